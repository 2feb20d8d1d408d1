/*
 * Stand-in for the Youmi offer wall (an ad and billing service, not rebuilt here). showOffers
 * only tells the user that no offers can be had here: nothing is ever earned through it.
 */
package net.youmi.android.appoffers;

import android.content.Context;
import android.widget.Toast;

public class YoumiOffersManager {
	public static void init(Context context, String appId, String appSecret) {
	}

	/** type 0: the offer wall; 1: the recommended apps list */
	public static void showOffers(Context context, int type) {
		Toast.makeText(context, (type == 1 ? "精品应用推荐" : "积分墙") + "在这里不可用，没有获得积分",
				Toast.LENGTH_LONG).show();
	}
}
