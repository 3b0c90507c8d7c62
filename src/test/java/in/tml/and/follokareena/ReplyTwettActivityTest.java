/*
 * Tests ReplyTwettActivity, reached from the Reply button of feed row 104 after a Twitter sign-in.
 * A reply is posted to the statuses update endpoint with the author's handle put in front and the
 * tweet id as in_reply_to_status_id. It is then logged to the backend through a saction service. A
 * blank message raises an alert and sends nothing. A second identical reply still reaches Twitter,
 * but shows the duplicate toast.
 */
package in.tml.and.follokareena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A reply to a tweet of the Buzz tab, a blank reply, and a duplicate. */
public class ReplyTwettActivityTest extends AppTestCase {

	@Test
	public void replyReachesTwitterAsAnAnswerToTheTweet() throws Exception {
		ReplyTwettActivity reply = openReply();
		assertTrue(texts(reply).contains("Reply to @the_celebrity"));
		tweet(reply, "Good luck for the premiere!");
		// Twitter's answer arrives later, so the test polls until the success toast appears, and
		// the screen must then be finishing.
		until(() -> app.getString(R.string.msgtweetsuccess).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(reply.isFinishing());

		JSONArray sent = requests("api.twitter.com/1.1/statuses/update.json");
		assertEquals(1, sent.length());
		String body = sent.getJSONObject(0).getString("body");
		// The body is form-encoded, with @ as %40, spaces as %20 and ! as %21, so the status is
		// the mention, a space, then the typed text. The body is also the assertion's message, so
		// it shows on failure.
		assertTrue(body, body.contains("status=%40the_celebrity%20Good%20luck%20for%20the%20premiere%21")
				&& body.contains("in_reply_to_status_id=1100000000000000001"));
		assertEquals("saction", runNextService().getStringExtra("OP_OPCODE"));
		assertEquals(1, requests("Task=LOGSOCIALACTIVITY", "socialtype=TW", "actiontype=replytweet", "feedid=104").length());
	}

	@Test
	public void blankReplyShowsAnAlert() throws Exception {
		ReplyTwettActivity reply = openReply();
		// A text of only spaces counts as blank and must raise the alert before any request is
		// sent.
		tweet(reply, "  ");
		assertEquals(app.getString(R.string.errtweetblk), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(0, requests("statuses/update.json").length());
	}

	@Test
	public void duplicateReplyShowsItsToast() throws Exception {
		ReplyTwettActivity reply = openReply();
		tweet(reply, "See you there");
		until(() -> app.getString(R.string.msgtweetsuccess).equals(ShadowToast.getTextOfLatestToast()));
		// Restarting with the same intent replies to the same tweet. Both posts reach the update
		// endpoint, and only the second ends in the duplicate toast.
		ReplyTwettActivity again = start(ReplyTwettActivity.class, reply.getIntent());
		tweet(again, "See you there");
		until(() -> app.getString(R.string.errtweetduplicate).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, requests("statuses/update.json").length());
	}

	/** A user signed in to Twitter taps Reply on the first tweet of the Buzz tab. */
	private ReplyTwettActivity openReply() throws Exception {
		registered();
		ActivityController<MainActivity> buzz = FeedItemSteps.buzz(Robolectric.buildActivity(MainActivity.class, new Intent()).setup());
		FeedItemSteps.signInToTwitter(buzz, "104");
		// Uses up the sign-in's slogin service, so the first test's runNextService gets the
		// reply's saction.
		runNextService();
		tap(FeedItemSteps.row(buzz.get(), "104"), "Reply");
		Intent next = nextStarted();
		assertEquals(ReplyTwettActivity.class.getName(), next.getComponent().getClassName());
		// The reply screen gets the Twitter id of the tweet, not the feed id, in tweetID.
		assertEquals("1100000000000000001", next.getStringExtra("tweetID"));
		return start(ReplyTwettActivity.class, next);
	}

	private static void tweet(ReplyTwettActivity reply, String text) {
		((EditText) reply.findViewById(R.id.edMessage)).setText(text);
		tap(reply, "Tweet");
	}
}
