/*
 * Checks Like, Comment and Share on Buzz post 106, a Facebook post, each signing the user in to
 * Facebook first. Request.getPosted returns what was sent to a Graph path, so the Facebook side of
 * each action can be asserted. After each action the app starts a service; runNextService runs it,
 * and requests counts the backend calls whose query holds all the given parts. Like and comment
 * are logged with the "saction" opcode and LOGSOCIALACTIVITY, while share uses "logfeedactivity"
 * and LOGFEEDACTIVITY.
 */
package in.tml.and.follokareena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.facebook.Request;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Like, comment on and share a Facebook post of the Buzz tab, signing in to Facebook first. */
public class MainActivityFacebookTest extends AppTestCase {
	/**
	 * The Facebook id of feed 106, joined with the "/likes" and "/comments" Graph paths.
	 */
	private static final String POST = "100000000000001_200000000000106";

	@Test
	public void likeSignsInLikesThePostAndCountsIt() throws Exception {
		registered();
		MainActivity main = FeedItemSteps.openBuzz();
		tap(FeedItemSteps.row(main, "106"), "Like");
		// Exactly one like must reach Facebook before the row's count is checked.
		until(() -> Request.getPosted(POST + "/likes").size() == 1);
		// The count text is the number joined with the R.string.likes text.
		until(() -> texts(FeedItemSteps.row(main, "106")).contains("1501" + app.getString(R.string.likes)));

		assertEquals("saction", runNextService().getStringExtra("OP_OPCODE"));
		// The log names both ids: socialfeedid is the Facebook id, and feedid is the app's own
		// post id 106.
		assertEquals(1, requests("Task=LOGSOCIALACTIVITY", "socialtype=FB", "actiontype=like", "socialfeedid=" + POST, "feedid=106").length());
	}

	@Test
	public void postedCommentIsListedWhenTheCommentsOpenAgain() throws Exception {
		registered();
		MainActivity main = FeedItemSteps.openBuzz();
		tap(FeedItemSteps.row(main, "106"), "Comment");
		Intent open = nextStarted();
		assertEquals(FBCommentsActivity.class.getName(), open.getComponent().getClassName());
		// openComments waits for the list adapter, so the comment box's row exists before writing.
		FBCommentsActivity comments = openComments(open);
		FeedItemSteps.write(comments, "What a view");
		comments.findViewById(R.id.post_button_image).performClick();
		until(() -> app.getString(R.string.msgpostsuccess).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("What a view", Request.getPosted(POST + "/comments").get(0).getString("message"));
		// A successful post empties the input box.
		assertEquals("", ((EditText) comments.findViewById(R.id.editViewPost)).getText().toString());
		// The Buzz row in MainActivity already shows the new count while the comments screen is
		// still open.
		assertTrue(texts(FeedItemSteps.row(main, "106")).contains("65" + app.getString(R.string.comments)));
		assertEquals("saction", runNextService().getStringExtra("OP_OPCODE"));
		// The comment text is sent URL-encoded, with %20 in place of each space.
		assertEquals(1, requests("Task=LOGSOCIALACTIVITY", "actiontype=comment", "socialfeedid=" + POST, "usertext=What%20a%20view").length());

		// Starting the same intent again builds a new screen that reloads the comments, so the new
		// comment must come back from the post and not from the old list.
		String shown = FeedItemSteps.rows(list(openComments(open)));
		assertTrue(shown, shown.contains("Riya Tester\n") && shown.endsWith("What a view\n"));
	}

	@Test
	public void blankFacebookCommentShowsAnAlert() throws Exception {
		registered();
		MainActivity main = FeedItemSteps.openBuzz();
		tap(FeedItemSteps.row(main, "106"), "Comment");
		FBCommentsActivity comments = openComments(nextStarted());
		// The alert must come from the post button's own check of an empty box, since the box has
		// no focus yet.
		comments.findViewById(R.id.post_button_image).performClick(); // before the box has focus
		assertEquals(app.getString(R.string.errcommentblk), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// An empty comment must not reach Facebook at all.
		assertEquals(0, Request.getPosted(POST + "/comments").size());
	}

	@Test
	public void shareSignsInAndPostsToTheWall() throws Exception {
		registered();
		MainActivity main = FeedItemSteps.openBuzz();
		tap(FeedItemSteps.row(main, "106"), "Share");
		until(() -> app.getString(R.string.errpostsuccesswall).equals(ShadowToast.getTextOfLatestToast()));
		// The share goes to the user's own wall through the "me/feed" path, with the post's name,
		// caption and full-size picture.
		JSONObject wall = Request.getPosted("me/feed").get(0);
		assertEquals("Post of The Celebrity.", wall.getString("name"));
		assertEquals("A quiet morning walk.", wall.getString("caption"));
		assertEquals("http://media.service-host.example/facebook/106.jpg", wall.optString("picture"));
		// Sharing is logged as a feed activity, not as a social activity like the like and comment
		// above.
		assertEquals("logfeedactivity", runNextService().getStringExtra("OP_OPCODE"));
		assertEquals(1, requests("Task=LOGFEEDACTIVITY", "socialtype=facebook", "actiontype=facebook", "postid=106").length());
	}

	private static FBCommentsActivity openComments(Intent intent) throws Exception {
		FBCommentsActivity comments = start(FBCommentsActivity.class, intent);
		until(() -> list(comments).getAdapter() != null);
		return comments;
	}

	private static ListView list(FBCommentsActivity comments) {
		return (ListView) comments.findViewById(R.id.commentList);
	}
}
