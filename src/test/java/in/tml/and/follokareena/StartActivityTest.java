/*
 * Tests how StartActivity routes. A new user goes to SplashScreen tagged with screen
 * startactivity. A registered user goes to SplashScreenMain. A registered user launched with a
 * notification's extras goes straight to MainActivity with postid and notificationid passed on.
 * With no active network the launch goes to HttpErrorActivity, whose Close button ends it with
 * result code 999.
 */
package in.tml.and.follokareena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;

/** The launcher routes by network, sign-up and notification. */
public class StartActivityTest extends AppTestCase {

	@Test
	public void newUserSeesTheWalkthrough() throws Exception {
		start(StartActivity.class, new Intent());
		Intent next = nextStarted();
		assertEquals(SplashScreen.class.getName(), next.getComponent().getClassName());
		assertEquals("startactivity", next.getStringExtra("screen"));
	}

	@Test
	public void registeredUserSeesTheSplash() throws Exception {
		registered();
		start(StartActivity.class, new Intent());
		assertEquals(SplashScreenMain.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void notificationOpensMainActivityWithThePost() throws Exception {
		registered();
		// These are the extras a push notification's intent carries.
		Intent intent = new Intent().putExtra("notificationid", "101").putExtra("postid", "G2").putExtra("celebid", "1");
		start(StartActivity.class, intent);
		Intent next = nextStarted();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("G2", next.getStringExtra("postid"));
		assertEquals("101", next.getStringExtra("notificationid"));
	}

	@Test
	public void offlineShowsTheNetworkErrorWhoseCloseAnswers999() throws Exception {
		// A null active network makes the device offline, so the launch goes to the error screen
		// even though no user is registered.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		start(StartActivity.class, new Intent());
		Intent next = nextStarted();
		assertEquals(HttpErrorActivity.class.getName(), next.getComponent().getClassName());

		// fromactivity is added here, as if the error had come from MainActivity, before the error
		// screen is started.
		HttpErrorActivity error = start(HttpErrorActivity.class, next.putExtra("fromactivity", "MainActivity"));
		assertTrue(texts(error).contains("NETWORK ERROR"));
		tap(error, "Close");
		assertEquals(999, shadowOf(error).getResultCode());
		assertTrue(error.isFinishing());
	}
}
