// Stand-in for the Google Mobile Ads InterstitialAd: never loads (no fill), so it is never shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

	private String m_AdUnitId = null;
	private AdListener m_AdListener = null;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		m_AdUnitId = adUnitId;
	}

	/** Test hook: the ad unit this interstitial was given. */
	public String getAdUnitId() {
		return m_AdUnitId;
	}

	public void setAdListener(AdListener adListener) {
		m_AdListener = adListener;
	}

	/** The failure is heard later on the main thread, by the listener set by then. */
	public void loadAd(AdRequest adRequest) {
		// The real class throws here when no ad unit id is set.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (m_AdListener != null)
					m_AdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
			}
		});
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
