// Stand-in for the Google Mobile Ads AdListener: the ad events the app listens for.
package com.google.android.gms.ads;

/**
 * Lacks onAdOpened and onAdLeftApplication of the real AdListener.
 */
public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdClosed() {
	}
}
