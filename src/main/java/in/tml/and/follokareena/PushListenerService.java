package in.tml.and.follokareena;

import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;

/**
 * Receives GCM messages and shows each as a notification; the data carries notificationid
 * (100 buzz, 101 gallery, 102 fashion, 103 beauty, 104 trivia), message, celebid and postid.
 */
public class PushListenerService extends GcmListenerService {

	@Override
	public void onMessageReceived(String from, Bundle data) {
		// A key missing from the message reaches genNotif as null.
		PushNotif.genNotif(this, data.getString("notificationid"), data.getString("message"),
				data.getString("celebid"), data.getString("postid"));
	}
}
