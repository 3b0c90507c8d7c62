// Stand-in for the GCM InstanceID: no network; one random token per install, kept in SharedPreferences.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

	private static final String PREFS_NAME = "com.google.android.gms.iid.stub";
	private static final String KEY_TOKEN = "token";

	private final Context m_Context;

	private InstanceID(Context context) {
		m_Context = context;
	}

	public static InstanceID getInstance(Context context) {
		return new InstanceID(context);
	}

	/** The first call makes the token; later calls return the same one. */
	public synchronized String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
		SharedPreferences prefs = m_Context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Arguments are ignored: one token for every sender and scope, unlike the real InstanceID.
		String token = prefs.getString(KEY_TOKEN, null);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(KEY_TOKEN, token).commit();
		}
		return token;
	}
}
