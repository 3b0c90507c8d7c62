/*
 * Tests SplashScreen, the walkthrough a new user gets from StartActivity. It is a four-page
 * ViewPager where only the current page's dot is selected, followed by a Facebook sign-up. The
 * sign-up sends USERLOGIN. On success it marks the user logged in, starts MainActivity tagged as
 * from LoginActivity and finishes. On refusal it shows the offline alert and keeps the login
 * panel. The stub.facebook property points at a properties file holding the Facebook user, and the
 * @After hook clears it after every test.
 */
package in.tml.and.follokareena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.io.File;
import java.io.FileWriter;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The walkthrough of a new user and the Facebook sign-up. */
public class SplashScreenTest extends AppTestCase {

	@After
	public void facebookUserBack() {
		// Clearing the property after every test keeps a replaced Facebook user from carrying over
		// into the next test.
		System.clearProperty("stub.facebook");
	}

	/** The walkthrough as the launcher opens it for a new user. */
	private SplashScreen walkthrough() throws Exception {
		start(StartActivity.class, new Intent());
		return start(SplashScreen.class, nextStarted());
	}

	@Test
	public void fourPagesWithDotsThenFacebookSignUpOpensMainActivity() throws Exception {
		SplashScreen walk = walkthrough();
		ViewPager pager = (ViewPager) walk.findViewById(R.id.myfivepanelpager);
		int[] dots = { R.id.imgdot1, R.id.imgdot2, R.id.imgdot3, R.id.imgdot4 };
		String[] words = { "News, Gossip", "Image, Videos", "Fashion, Beauty", "Hidden Secrets" };
		assertEquals(4, pager.getAdapter().getCount());
		// Walks the pages backwards from 3 to 0 without animation. On each page its words must
		// show and only its own dot may be selected, so page 2 selects imgdot3 alone.
		for (int page = 3; page >= 0; page--) {
			pager.setCurrentItem(page, false);
			assertTrue(texts(pager).contains(words[page]));
			for (int dot = 0; dot < 4; dot++)
				assertEquals(dot == page, walk.findViewById(dots[dot]).isSelected());
		}

		tap(walk, "Sign up with Facebook");
		Intent next = nextStarted();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("LoginActivity", next.getStringExtra("fromactivity"));
		// over TLS, each value whole, the picture's address with its own query
		JSONArray login = requests("https://app.service-host.example/SingleCelebApp/fileupload.aspx?task=USERLOGIN", "username=Riya+Tester",
				"userid=riya.tester@example.com", "facebookid=100000000000042",
				"FileName=https%3A%2F%2Fgraph.facebook.com%2F100000000000042%2Fpicture%3Fwidth%3D100%26height%3D100&");
		assertEquals(1, login.length());
		assertEquals(User.LOGINSTATUS_IN, User.getInstance().getUserLoginStatus());
		// Saving another Facebook id and reading it back checks that the id preference still works
		// after sign-up.
		User.getInstance().saveFBIdPref("100000000000043");
		assertEquals("100000000000043", User.getInstance().getRegFbID());
		assertTrue(walk.isFinishing());
	}

	@Test
	public void backendRefusingTheSignUpShowsAnAlertAndStays() throws Exception {
		// A Facebook account that shares no e-mail: the backend answers a USERLOGIN without userid NOK
		File user = File.createTempFile("fbuser", ".properties");
		// Writes a properties file with only an id and a name, no e-mail, and points stub.facebook
		// at it.
		user.deleteOnExit();
		FileWriter out = new FileWriter(user);
		out.write("id=100000000000077\nname=No Mail\n");
		out.close();
		System.setProperty("stub.facebook", user.getPath());

		SplashScreen walk = walkthrough();
		tap(walk, "Sign up with Facebook");
		// the progress dialog comes first: wait for the alert after it
		String offline = walk.getString(R.string.erroffline);
		// The alert is matched by whether it is showing and by its message, since the latest
		// dialog may still be the progress one.
		until(() -> {
			AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
			return alert != null && alert.isShowing() && offline.equals(String.valueOf(shadowOf(alert).getMessage()));
		});
		assertEquals(1, requests("task=USERLOGIN", "facebookid=100000000000077").length());
		// After the refusal the user stays new, the walkthrough stays open and its login panel
		// remains visible.
		assertEquals(User.LOGINSTATUS_NEW, User.getInstance().getUserLoginStatus());
		assertFalse(walk.isFinishing());
		assertEquals(View.VISIBLE, walk.findViewById(R.id.lllogin).getVisibility());
	}
}
