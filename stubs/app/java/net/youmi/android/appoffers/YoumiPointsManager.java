/*
 * Stand-in for the Youmi points wallet (a billing service, not rebuilt here). The balance lives
 * in the app's own preferences and starts at 0, as for a user who has paid nothing; the offer
 * wall stand-in never awards points.
 */
package net.youmi.android.appoffers;

import android.content.Context;
import android.content.SharedPreferences;

public class YoumiPointsManager {
	private static final String PREFERENCES = "youmi_points";
	private static final String POINTS = "points";

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	public static int queryPoints(Context context) {
		return preferences(context).getInt(POINTS, 0);
	}

	public static boolean awardPoints(Context context, int points) {
		return preferences(context).edit().putInt(POINTS, queryPoints(context) + points).commit();
	}

	/** Refuses, and changes nothing, when the balance is too small. */
	public static boolean spendPoints(Context context, int points) {
		int balance = queryPoints(context);
		return balance >= points && preferences(context).edit().putInt(POINTS, balance - points).commit();
	}
}
