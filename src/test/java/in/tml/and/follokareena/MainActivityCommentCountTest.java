/*
 * Checks that after a comment is posted from a Buzz row, the row shows the new comment count when
 * MainActivity gets control back. Each test taps a row's Comment button and catches the intent it
 * starts. It runs that intent's comments screen through the comment helper, which posts a comment
 * and finishes the screen. It then hands a canceled result back to MainActivity and reads the row
 * again, so the row updates without any result data.
 */
package in.tml.and.follokareena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;

import org.junit.Test;

/** A comment made from a tab's row shows in that row's count when the tab comes back. */
public class MainActivityCommentCountTest extends MainTabsTestCase {

	@Test
	public void commentShowsTheServersCountOnTheRow() throws Exception {
		MainActivity main = openTab(R.id.btnFeeds, R.id.feedList);
		AbsListView feeds = (AbsListView) main.findViewById(R.id.feedList);
		// another fan comments from another phone meanwhile
		fetch(String.format(Urls.commentsUploadUrl, "fan.three@mail.example", "102", "Lovely", "buzz", 1));
		find(row(feeds, 2), "Comment").performClick();
		Intent next = nextStarted();

		// The CommentsActivity post button is found by its "Post" text, while the Facebook screen
		// below uses the R.string.comment label.
		comment(start(CommentsActivity.class, next), "Post");
		// RESULT_CANCELED with null data still refreshes the row, so the count can't come from the
		// returned intent.
		shadowOf(main).receiveResult(next, Activity.RESULT_CANCELED, null);
		assertTrue(texts(row(feeds, 2)).contains("4 Comments"));
		// The hover drawable marks a row this user has commented on, beyond the count change.
		assertEquals("sf_follo_comment_hover", drawableOf(find(row(feeds, 2), "Comment")));
	}

	@Test
	public void facebookCommentWithoutACountAddsOne() throws Exception {
		MainActivity main = openTab(R.id.btnFeeds, R.id.feedList);
		AbsListView feeds = (AbsListView) main.findViewById(R.id.feedList);
		// Row 6 is a Facebook post, so Comment opens FBCommentsActivity instead of
		// CommentsActivity.
		find(row(feeds, 6), "Comment").performClick();
		Intent next = nextStarted();
		assertEquals(FBCommentsActivity.class.getName(), next.getComponent().getClassName());

		comment(start(FBCommentsActivity.class, next), app.getString(R.string.comment));
		shadowOf(main).receiveResult(next, Activity.RESULT_CANCELED, null);
		assertTrue(texts(row(feeds, 6)).contains("65 Comments"));
	}

	/** Types a comment in the comments screen's box, posts it, waits until it is listed, and goes back. */
	private static void comment(Activity comments, String postButton) throws Exception {
		final AbsListView list = (AbsListView) comments.findViewById(R.id.commentList);
		// The comments list fills in the background, so its adapter can still be null just after
		// start.
		until(() -> list.getAdapter() != null);
		final int before = list.getAdapter().getCount();
		// Item 1 of the comments list is the row that holds the input box and the post button.
		View box = row(list, 1);
		EditText edit = (EditText) box.findViewById(R.id.editViewPost);
		edit.requestFocus();
		// Focus is set both on the view and on the shadow activity, so code that reads the
		// activity's current focus finds the box.
		shadowOf(comments).setCurrentFocus(edit);
		edit.setText("Congratulations!");
		find(box, postButton).performClick();
		// Waiting for the list to grow proves the post has landed before the screen is finished.
		until(() -> list.getAdapter().getCount() > before);
		comments.finish();
	}
}
