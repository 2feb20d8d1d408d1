/*
 * Stand-in for the AdMob ad request (an ad service, not rebuilt here); it carries nothing.
 */
package com.google.ads;

public class AdRequest {
	public void setTesting(boolean testing) {
	}
}
