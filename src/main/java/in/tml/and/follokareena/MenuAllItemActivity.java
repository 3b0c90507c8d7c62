package in.tml.and.follokareena;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Opens the menu row given in the "id" extra: 1-4 switch MainActivity to that tab, 5 turns push
 * notifications on or off, 6-8 show the terms, policy and help pages, 9 opens the store.
 */
public class MenuAllItemActivity extends Activity implements RadioGroup.OnCheckedChangeListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A missing or unknown id falls to default and just closes.
		int id = getIntent().getIntExtra("id", 0);
		switch (id) {
		case 1:
		case 2:
		case 3:
		case 4:
			// MainActivity opens the tab when it resumes: 0 buzz, 1 gallery, 2 style, 3 trivia
			GlobalData.gChangeActivity = id - 1;
			GlobalData.MainActivityRefresh = true;
			Intent intent = new Intent(this, MainActivity.class);
			// CLEAR_TOP drops every screen above an existing MainActivity, so only one is ever in
			// the stack.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;
		case 5:
			setContentView(R.layout.notificationview);
			RadioGroup radioPush = (RadioGroup) findViewById(R.id.radioPush);
			// This is checked before the listener is set, so showing the saved choice sends
			// nothing.
			radioPush.check(User.getInstance().getPushPref() ? R.id.radioEnable : R.id.radioDisable);
			radioPush.setOnCheckedChangeListener(this);
			break;
		case 6:
			showPage(R.string.term, Urls.gTermsUrl);
			break;
		case 7:
			showPage(R.string.privacypolicy, Urls.gPolicyUrl);
			break;
		case 8:
			showPage(R.string.help, Urls.gHelpUrl);
			break;
		case 9:
			startActivity(new Intent(this, UpgradeActivity.class));
			finish();
			break;
		default:
			finish();
			break;
		}
	}

	private void showPage(int titleId, String url) {
		setContentView(R.layout.termsview);
		((TextView) findViewById(R.id.innertitle)).setText(titleId);
		WebView webview = (WebView) findViewById(R.id.webview);
		// Links open inside the page view
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(url);
	}

	/**
	 * Keeps the choice and sends this device's GCM token to the backend as active (1) or
	 * inactive (0); without a network the choice goes back to what it was.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		boolean bEnable = (checkedId == R.id.radioEnable);
		// This also stops the re-check below, which fires this listener again with the saved
		// choice.
		if (bEnable == User.getInstance().getPushPref())
			return;
		if (!GlobalData.checkNetworkConnection(this)) {
			Toast.makeText(this, getString(R.string.errpustendislater), Toast.LENGTH_SHORT).show();
			group.check(User.getInstance().getPushPref() ? R.id.radioEnable : R.id.radioDisable);
			return;
		}
		// Must be saved first, because the service reads getPushPref to send 1 or 0.
		User.getInstance().savePushPref(bEnable);
		startService(new Intent(this, RegistrationIntentService.class));
		Toast.makeText(this, getString(bEnable ? R.string.msgpushopen : R.string.msgpushclose), Toast.LENGTH_SHORT).show();
	}
}
