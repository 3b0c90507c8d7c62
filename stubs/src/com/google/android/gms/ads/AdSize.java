// Stand-in for the Google Mobile Ads AdSize: the banner size the app asks for.
package com.google.android.gms.ads;

public final class AdSize {

	/** Full width, height chosen by the device. */
	public static final AdSize SMART_BANNER = new AdSize(-1, -2);

	private final int m_Width;
	private final int m_Height;

	private AdSize(int width, int height) {
		m_Width = width;
		m_Height = height;
	}

	@Override
	public String toString() {
		return "AdSize " + m_Width + "x" + m_Height;
	}
}
