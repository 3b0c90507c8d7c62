// Stand-in for the Facebook SDK 3 AppEventsLogger: no network; activating the app does nothing.
package com.facebook;

import android.content.Context;

public class AppEventsLogger {

	/**
	 * Does nothing here, unlike the SDK, which reports the activation to Facebook.
	 */
	public static void activateApp(Context context, String applicationId) {
	}
}
