// Stand-in for the YouTube player API's YouTubeInitializationResult: the failures the app tells apart.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
	SERVICE_MISSING,
	SERVICE_VERSION_UPDATE_REQUIRED;

	/** Both are fixed by installing or updating the YouTube app. */
	public boolean isUserRecoverableError() {
		return true;
	}

	public Dialog getErrorDialog(Activity activity, int requestCode) {
		return new AlertDialog.Builder(activity).setMessage("YouTube: " + name()).create();
	}
}
