package in.tml.and.follokareena;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.IntentService;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.Session;

import in.tml.and.follokareena.util.IabHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Base of the app's tests: a fresh app state and stand-in server for each test, and waits for the
 * app's background work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	static final String USER = "riya@example.com";

	Application app;

	@Before
	public void freshState() throws Exception {
		fetch("http://stub.server/reset");
		app = RuntimeEnvironment.getApplication();
		// Static fields keep their values from one test to the next in the same JVM, so each is
		// set back to what a fresh process starts with.
		GlobalData.gAppCtx = null;
		GlobalData.gChangeActivity = 0;
		GlobalData.MainActivityRefresh = true;
		GlobalData.feedsFilterType = 0;
		GlobalData.galleryFilterType = 0;
		GlobalData.styleType = 0;
		GlobalData.iPos = -1;
		GlobalData.gUpdatedValue = "0";
		GlobalData.imageloaderwork = null;
		MainActivity.strpostID = "";
		FeedsData.getInstance().clearFeedsArrayList();
		GalleryData.getInstance().clearGalleryArrayList();
		StyleData.getInstance().clearstyleArrayList();
		TriviaData.getInstance().clearTriviaArrayList();
		Session.reset();
		// a new process starts without the last test's Facebook user
		Field facebook = FacebookLogin.class.getDeclaredField("theInstance");
		facebook.setAccessible(true);
		facebook.set(null, null);
		// nor the last test's billing grant
		Field grant = IabHelper.class.getDeclaredField("bGrantNextPurchase");
		grant.setAccessible(true);
		grant.set(null, false);
	}

	/** A user who signed up on an earlier run. */
	void registered() {
		GlobalData.gAppCtx = app;
		User.getInstance().setLoginStatus(USER, "Riya Tester", "", "device1", User.LOGINSTATUS_IN);
		User.getInstance().saveCountryPref(User.USER_IND);
	}

	static String fetch(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
		String line = in.readLine();
		in.close();
		return line;
	}

	/** The requests the stand-in server got whose url holds each of the parts. */
	static JSONArray requests(String... parts) throws Exception {
		JSONArray all = new JSONArray(fetch("http://stub.server/requests"));
		JSONArray found = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject r = all.getJSONObject(i);
			boolean match = true;
			for (String part : parts)
				match &= r.getString("url").contains(part);
			if (match)
				found.put(r);
		}
		return found;
	}

	/** Taps with the stand-in server out of reach, as on a phone offline, and returns the alert that follows. */
	static AlertDialog offlineAlertAfter(Runnable tap) throws Exception {
		String proxyPort = System.getProperty("http.proxyPort");
		// Port 0 picks a free port, and the socket is closed again before the tap, so nothing
		// listens there and every proxied request is refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		try {
			tap.run();
			// A ProgressDialog is also an AlertDialog and shows while the request runs, so it does
			// not count as the alert.
			until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
					&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		} finally {
			// The proxy port is set back even when the wait times out.
			System.setProperty("http.proxyPort", proxyPort);
		}
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Runs the main looper until the condition holds, while the app's threads work. */
	static void until(Callable<Boolean> condition) throws Exception {
		// Gives the app 20 seconds, then fails the test.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			// Runs what the app's threads posted to the main thread, then sleeps so those threads
			// get time to work.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** Waits for the next Activity the app starts, and returns its intent. */
	Intent nextStarted() throws Exception {
		final Intent[] next = new Intent[1];
		// getNextStartedActivity takes the intent off Robolectric's queue, so the array hands the
		// one taken back out of the lambda.
		until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Handles the next intent the app sent to a Service of its own, as Android would. */
	Intent runNextService() throws Exception {
		final Intent[] next = new Intent[1];
		until(() -> (next[0] = shadowOf(app).getNextStartedService()) != null);
		handle(next[0]);
		return next[0];
	}

	/** What Android does with an intent sent to one of the app's services. */
	@SuppressWarnings("unchecked")
	static void handle(Intent intent) throws Exception {
		Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
		// Only onCreate runs here; the intent is delivered by hand below.
		Service service = Robolectric.buildService(type, intent).create().get();
		if (service instanceof IntentService) {
			// onHandleIntent is protected, so it is reached by reflection; it runs on this thread,
			// so the work is done when handle returns.
			Method onHandleIntent = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
			onHandleIntent.setAccessible(true);
			onHandleIntent.invoke(service, intent);
		} else {
			// Flags 0 and start id 1, as for a service's first start.
			service.onStartCommand(intent, 0, 1);
		}
	}

	/** The texts a user sees under the view, in order. */
	static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		if (view.getVisibility() != View.VISIBLE)
			return "";
		// A TextView with empty text adds no line.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			sb.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				sb.append(texts(((ViewGroup) view).getChildAt(i)));
		return sb.toString();
	}

	static String texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** Taps the view that shows the text, as a user would. */
	static void tap(View root, String text) {
		View found = find(root, text);
		if (found == null)
			fail("no view shows " + text);
		found.performClick();
	}

	static View find(View view, String text) {
		// Only the whole text matches; the first match in depth-first order wins.
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The first view under root that a user knows by that description (an icon with no text). */
	static View described(View root, String description) {
		ArrayList<View> found = new ArrayList<View>();
		// findViewsWithText matches descriptions case-insensitively and also where the description
		// only contains the searched text.
		root.findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		if (found.isEmpty())
			fail("no view described as " + description);
		return found.get(0);
	}

	static void tap(Activity activity, String text) {
		tap(activity.getWindow().getDecorView(), text);
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start, resume and on to being visible.
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
