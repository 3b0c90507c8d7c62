/*
 * Checks the share picker of a Buzz post: SMS, email, Google+, WhatsApp and Facebook. Post 102 is
 * an image post and post 101 a text post. The image post's messages carry its thumbnail URL, and
 * the text post's messages carry its text. After each channel, assertLogged runs the next started
 * service and checks for one LOGFEEDACTIVITY call with "follo" as the source, the channel name as
 * the action and "Image" or "Text" as the feed type.
 */
package in.tml.and.follokareena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

import com.facebook.Request;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The share picker of a Buzz post, each channel logged to the backend. */
public class MainActivityShareTest extends AppTestCase {

	@Test
	public void smsShareOpensTheMessengerWithThePostAndIsLogged() throws Exception {
		registered();
		MainActivity main = FeedItemSteps.openBuzz();
		Dialog picker = share(main, "102", R.id.imgmsg);
		// The picker closes itself once a channel is chosen.
		assertFalse(picker.isShowing());

		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// SMS is sent through a chooser, so the actual message intent sits inside it as
		// EXTRA_INTENT.
		Intent sms = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		// The body is the heading line, the thumbnail URL and the celebrity's URL from GlobalData,
		// each on its own line.
		assertEquals("A Image from Kareena \nhttp://media.service-host.example/buzz/102_thumb.jpg\n" + GlobalData.sCelebUrl,
				sms.getStringExtra("sms_body"));
		assertLogged("sms", "102", "follo", "Image");
	}

	@Test
	public void emailAndGooglePlusOfATextPostCarryItsText() throws Exception {
		registered();
		MainActivity main = FeedItemSteps.openBuzz();
		share(main, "101", R.id.imgmail);
		Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("A Text from Kareena", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// For a text post, the email text starts with the post text, then a space and a blank
		// line.
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Thank you all for the lovely wishes today! \n\n"));
		assertLogged("email", "101", "follo", "Text");

		share(main, "101", R.id.imggoogle);
		Intent plus = nextStarted();
		// Google+ is targeted by package directly, with no chooser, and its text is the trimmed
		// post text followed by the celebrity URL.
		assertEquals("com.google.android.apps.plus", plus.getPackage());
		assertEquals("Thank you all for the lovely wishes today!\n" + GlobalData.sCelebUrl, plus.getStringExtra(Intent.EXTRA_TEXT));
		assertLogged("gplus", "101", "follo", "Text");
	}

	@Test
	public void whatsAppMissingShowsAToast() throws Exception {
		registered();
		MainActivity main = FeedItemSteps.openBuzz();
		share(main, "102", R.id.imgwhatsapp);
		assertEquals(app.getString(R.string.errwhatsappclient), ShadowToast.getTextOfLatestToast());
		// When nothing handles the share, no activity is started, yet the share is still logged.
		assertEquals(null, shadowOf(app).getNextStartedActivity());
		assertLogged("whatsapp", "102", "follo", "Image");
	}

	@Test
	public void installedWhatsAppGetsThePost() throws Exception {
		registered();
		ResolveInfo whatsApp = new ResolveInfo();
		whatsApp.activityInfo = new ActivityInfo();
		whatsApp.activityInfo.packageName = "com.whatsapp";
		whatsApp.activityInfo.name = "com.whatsapp.ContactPicker";
		whatsApp.activityInfo.applicationInfo = new ApplicationInfo();
		whatsApp.activityInfo.applicationInfo.packageName = "com.whatsapp";
		// Registering a resolver for a plain-text ACTION_SEND makes the package manager report
		// WhatsApp as installed.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), whatsApp);
		MainActivity main = FeedItemSteps.openBuzz();
		share(main, "102", R.id.imgwhatsapp);
		Intent sent = nextStarted();
		// The share goes straight to that resolved component rather than through a chooser.
		assertEquals("com.whatsapp/com.whatsapp.ContactPicker", sent.getComponent().flattenToString());
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("http://media.service-host.example/buzz/102_thumb.jpg \n\n"));
	}

	@Test
	public void facebookShareSignsInPostsToTheWallAndIsLogged() throws Exception {
		registered();
		MainActivity main = FeedItemSteps.openBuzz();
		share(main, "102", R.id.imgfb);
		// The Facebook share signs in and then posts to the wall; the success toast marks the end
		// of that chain.
		until(() -> app.getString(R.string.errpostsuccesswall).equals(ShadowToast.getTextOfLatestToast()));
		JSONObject wall = Request.getPosted("me/feed").get(0);
		assertEquals("Post of Kareena.", wall.getString("name"));
		assertEquals("On the set of the new film.", wall.getString("caption"));
		assertEquals("http://media.service-host.example/buzz/102_thumb.jpg", wall.getString("picture"));
		assertLogged("facebook", "102", "follo", "Image");
	}

	/** Taps Share on the post's row, then the channel in the picker; returns the picker. */
	private static Dialog share(MainActivity main, String pid, int channel) {
		tap(FeedItemSteps.row(main, pid), "Share");
		Dialog picker = ShadowDialog.getLatestDialog();
		// The picker must be the app's shareDialog and be open before a channel is tapped.
		assertTrue(picker instanceof shareDialog && picker.isShowing());
		picker.findViewById(channel).performClick();
		return picker;
	}

	/** The log the app's service sends for the share. */
	private void assertLogged(String channel, String pid, String source, String type) throws Exception {
		Intent log = runNextService();
		// Share logs use the OpService.OP_LOGFEEDACTIVITY opcode, not the "saction" used for
		// Facebook likes and comments.
		assertEquals(OpService.OP_LOGFEEDACTIVITY, log.getStringExtra("OP_OPCODE"));
		assertEquals(1, requests("Task=LOGFEEDACTIVITY", "UserID=" + USER, "socialtype=" + source, "actiontype=" + channel,
				"postid=" + pid, "celebid=1", "feedtype=" + type).length());
	}
}
