package in.tml.and.follokareena;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

/**
 * Gets this install's GCM token and sends it to the backend through PushNotif.saveGcmRegId, as
 * active (1) or inactive (0) by the notification setting; MainActivity starts it at each launch
 * and the setting's page at each change.
 */
public class RegistrationIntentService extends IntentService {

	public RegistrationIntentService() {
		super("RegistrationIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// The service can start before any screen has set gAppCtx, so it supplies its own
		// application context.
		if (GlobalData.gAppCtx == null)
			GlobalData.gAppCtx = getApplicationContext();
		// Any failure getting or sending the token is dropped, and the next launch or setting
		// change sends it again.
		try {
			String token = InstanceID.getInstance(this).getToken(PushNotif.PRO_KEY,
					GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
			PushNotif.saveGcmRegId(token, User.getInstance().getPushPref() ? 1 : 0);
		} catch (Exception e) {}
	}
}
