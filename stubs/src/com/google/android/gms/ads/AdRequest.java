// Stand-in for the Google Mobile Ads AdRequest: an empty request; there is no ad network to fill it.
package com.google.android.gms.ads;

public class AdRequest {

	public static final int ERROR_CODE_NO_FILL = 3;

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}

	private AdRequest() {
	}
}
