package in.tml.and.follokareena;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

/**
 * Gets this install's GCM token and sends it to the backend through PushNotif.saveGcmRegId: as
 * active when MainActivity starts, or with the "isactive" extra (1 or 0) from the notification
 * setting.
 */
public class RegistrationIntentService extends IntentService {

	public RegistrationIntentService() {
		super("RegistrationIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (GlobalData.gAppCtx == null)
			GlobalData.gAppCtx = getApplicationContext();
		try {
			String token = InstanceID.getInstance(this).getToken(PushNotif.PRO_KEY,
					GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
			PushNotif.saveGcmRegId(token, intent.getIntExtra("isactive", 1));
		} catch (Exception e) {}
	}
}
