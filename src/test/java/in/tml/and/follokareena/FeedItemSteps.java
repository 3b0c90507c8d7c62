package in.tml.and.follokareena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.net.HttpURLConnection;
import java.net.URL;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Steps shared by the tests of comments, sharing, Facebook and Twitter on the Buzz tab's items. */
final class FeedItemSteps {

	private FeedItemSteps() {
	}

	/** MainActivity opened by a registered user, with the first page of the Buzz tab shown. */
	static MainActivity openBuzz() throws Exception {
		return buzz(MainScreen.open(R.id.btnFeeds, R.id.feedList)).get();
	}

	static ActivityController<MainActivity> buzz(ActivityController<MainActivity> controller) throws Exception {
		MainActivity main = controller.get();
		// The adapter is set only once the first page of Buzz is loaded.
		AppTestCase.until(() -> list(main).getAdapter() != null);
		// the push registration and the update check that every start sends belong to other jobs
		while (shadowOf(main.getApplication()).getNextStartedService() != null)
			;
		return controller;
	}

	static ListView list(MainActivity main) {
		return (ListView) main.findViewById(R.id.feedList);
	}

	/** The Buzz row showing the post, as the list builds it. */
	static View row(MainActivity main, String pid) {
		ListView list = list(main);
		// Adapter positions match FeedsData's order under the current filter; a null convertView
		// makes getView build a fresh row.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (FeedsData.getInstance().getFeeds(i, GlobalData.feedsFilterType).m_Pid.equals(pid))
				return list.getAdapter().getView(i, null, list);
		fail("no row shows post " + pid);
		return null;
	}

	/**
	 * Signs in to Twitter from a tweet's Reply, as a user does: the app opens the sign-in page, whose
	 * answer sends the browser on to oauth://MYMAINKAR, which Android hands to the activity that
	 * declares it. Returns once the app keeps the access token.
	 */
	static void signInToTwitter(ActivityController<MainActivity> buzz, String pid) throws Exception {
		MainActivity main = buzz.get();
		AppTestCase.tap(row(main, pid), "Reply");
		assertEquals(main.getString(R.string.errtweetlogin), ShadowToast.getTextOfLatestToast());
		Intent[] browse = new Intent[1];
		AppTestCase.until(() -> (browse[0] = shadowOf(main.getApplication()).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, browse[0].getAction());

		HttpURLConnection page = (HttpURLConnection) new URL(browse[0].getDataString()).openConnection();
		page.setInstanceFollowRedirects(false);
		assertEquals(302, page.getResponseCode());
		Intent callback = new Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location"))).addCategory(Intent.CATEGORY_BROWSABLE);
		page.disconnect();
		// The manifest must route the callback to MainActivity; newIntent then delivers it to the
		// running activity.
		assertEquals(MainActivity.class.getName(), main.getPackageManager().resolveActivity(callback, 0).activityInfo.name);
		buzz.newIntent(callback);
		// The access token is kept under "oauth_token" in the app's preferences.
		AppTestCase.until(() -> main.getSharedPreferences(GlobalData.PREFERENCE_NAME, 0).getString("oauth_token", null) != null);
	}

	/** Types into the comment box, as a user does. */
	static void write(Activity screen, String text) {
		EditText box = (EditText) screen.findViewById(R.id.editViewPost);
		box.requestFocus();
		// Robolectric keeps no focused view of its own: tell it, as a device's touch would.
		shadowOf(screen).setCurrentFocus(box);
		box.setText(text);
	}

	/** The texts of every row of the list, in order. */
	static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			sb.append(AppTestCase.texts(list.getAdapter().getView(i, null, list)));
		return sb.toString();
	}
}
