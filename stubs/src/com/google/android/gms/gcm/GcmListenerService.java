// Stand-in for GCM's GcmListenerService: the intent that starts it is the message; no network.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Each start hands the intent's "from" extra and its extras to onMessageReceived, then the
 * service stops itself.
 */
public abstract class GcmListenerService extends Service {

	public void onMessageReceived(String from, Bundle data) {
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			Bundle data = intent.getExtras() == null ? new Bundle() : intent.getExtras();
			onMessageReceived(data.getString("from"), data);
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
