// Stand-in for the Google Mobile Ads AdView: an empty banner view; every load fails with no fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {

	private AdSize m_AdSize = null;
	private String m_AdUnitId = null;
	private AdListener m_AdListener = null;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		m_AdSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		m_AdUnitId = adUnitId;
	}

	/** Test hook: the ad unit this banner was given. */
	public String getAdUnitId() {
		return m_AdUnitId;
	}

	public void setAdListener(AdListener adListener) {
		m_AdListener = adListener;
	}

	/** A destroyed banner loads no more: a load still under way is no longer heard. */
	public void destroy() {
		m_AdListener = null;
	}

	/** The failure is heard later on the main thread, by the listener set by then. */
	public void loadAd(AdRequest adRequest) {
		// Never checks size or unit id, which the real AdView requires before loading.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (m_AdListener != null)
					m_AdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
			}
		});
	}
}
