/*
 * Drives CommentsActivity from a registered user's Buzz tab and checks the toasts, alerts and
 * requests the server recorded. Each test opens post 102's comments through openComments, then
 * acts as the user would: typing, tapping Post, or picking or capturing media. pick answers the
 * app's chooser with a content URI, and the MediaFiles provider maps that URI to a file that file
 * wrote into the cache. MediaFiles.path is static, so pick sets it before the result is delivered.
 */
package in.tml.and.follokareena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The comments of a Buzz post, a text comment, and attached files. */
public class CommentsActivityTest extends AppTestCase {

	@Test
	public void commentIconListsTheCommentsAndPostsAText() throws Exception {
		registered();
		MainActivity main = FeedItemSteps.openBuzz();
		CommentsActivity comments = openComments(main, "102");
		// Opening the screen fetches the comments exactly once, for this post and tab.
		assertEquals(1, requests("Task=FETCHCOMMENTS", "feedid=102", "tabtype=buzz").length());
		String shown = FeedItemSteps.rows(list(comments));
		assertTrue(shown, shown.contains("Looks great!") && shown.contains("Can't wait for the film."));

		FeedItemSteps.write(comments, "Lovely picture");
		tap(comments, "Post");
		// Posting runs in the background, so the test waits for the success toast before it reads
		// the server's requests.
		until(() -> app.getString(R.string.msgcommentsuccess).equals(ShadowToast.getTextOfLatestToast()));

		JSONArray sent = requests("Task=INSERTCOMMENT", "UserID=" + USER, "FeedId=102", "tabtype=buzz");
		assertEquals(1, sent.length());
		// The comment is form-encoded, so its space arrives as '+'.
		assertTrue(sent.toString(), sent.getJSONObject(0).getString("url").contains("Comment=Lovely+picture"));
		shown = FeedItemSteps.rows(list(comments));
		assertTrue(shown, shown.endsWith("Lovely picture\n"));
		// The new comment goes to the end of the list, and the count in the header rises to 3.
		assertTrue(shown, shown.contains("Comments: \n3\n"));
		// row rebuilds the Buzz row from FeedsData, so this checks that the shared feed data took
		// the new count, not only this screen.
		assertTrue(texts(FeedItemSteps.row(main, "102")).contains("3" + app.getString(R.string.comments)));
	}

	@Test
	public void blankCommentShowsAnAlertAndAPhotoPickedNextIsPosted() throws Exception {
		registered();
		CommentsActivity comments = openComments(FeedItemSteps.openBuzz(), "102");
		// The box has never had focus here, yet the blank alert still appears.
		tap(comments, "Post"); // before the box has focus
		assertEquals(app.getString(R.string.errcommentblk), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// A comment of spaces only is treated as blank.
		FeedItemSteps.write(comments, "   ");
		tap(comments, "Post");
		assertEquals(app.getString(R.string.errcommentblk), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		tap(comments, "Photo");
		// The first item of the media dialog leads to the chooser that pick expects.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		pick(comments, file("pic.jpg", 10), "images/media/7");
		until(() -> "Your image post has been posted successfully!".equals(ShadowToast.getTextOfLatestToast()));
		// The text box was left blank, so the photo upload sends no text comment with it.
		assertEquals(0, requests("Task=INSERTCOMMENT").length());
	}

	@Test
	public void pickedImageIsUploadedAndShownAsAComment() throws Exception {
		registered();
		CommentsActivity comments = openComments(FeedItemSteps.openBuzz(), "102");
		FeedItemSteps.write(comments, "My photo");
		tap(comments, "Photo");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		pick(comments, file("pic.jpg", 10), "images/media/7");
		until(() -> "Your image post has been posted successfully!".equals(ShadowToast.getTextOfLatestToast()));

		// Here the '@' in the user id is percent-encoded as %40, unlike the INSERTCOMMENT url.
		JSONArray sent = requests("fileupload.aspx?task=IMAGEUPLOAD", "UserID=" + USER.replace("@", "%40"), "FeedId=102", "FileName=pic.jpg");
		assertEquals(1, sent.length());
		// file("pic.jpg", 10) writes '0' + i % 10 for i = 0..9, so the body is exactly those ten
		// digits.
		assertEquals("0123456789", sent.getJSONObject(0).getString("body"));
		String shown = FeedItemSteps.rows(list(comments));
		// The typed text becomes the new last comment, and the count rises to 3 as for a text
		// post.
		assertTrue(shown, shown.endsWith("My photo\n") && shown.contains("Comments: \n3\n"));
	}

	@Test
	public void capturedVideoJustUnderFourMegabytesIsUploaded() throws Exception {
		registered();
		CommentsActivity comments = openComments(FeedItemSteps.openBuzz(), "102");
		// a photo pick cancelled first
		tap(comments, "Photo");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// The photo pick is cancelled with no data; the video capture that follows must still
		// work.
		shadowOf(comments).receiveResult(shadowOf(comments).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		tap(comments, "Video");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent capture = shadowOf(comments).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
		// the camera app writes the video where it is told
		File video = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		video.getParentFile().mkdirs();
		// 4190000 bytes is 4304 below 4 * 1024 * 1024 = 4194304, so it is just under the limit.
		Files.write(video.toPath(), new byte[4190000]);
		shadowOf(comments).receiveResult(capture, Activity.RESULT_OK, new Intent());
		until(() -> "Your video post has been posted successfully!".equals(ShadowToast.getTextOfLatestToast()));

		JSONArray sent = requests("fileupload.aspx?task=VIDEOUPLOAD", "FeedId=102", "FileName=follo_video.mp4");
		assertEquals(1, sent.length());
		// The server records a body this large by its size in brackets rather than its bytes.
		assertEquals("[4190000 bytes]", sent.getJSONObject(0).getString("body"));
	}

	@Test
	public void fileOfFourMegabytesIsRefused() throws Exception {
		registered();
		CommentsActivity comments = openComments(FeedItemSteps.openBuzz(), "102");
		tap(comments, "Audio");
		// The second item of the Audio dialog also leads to the chooser.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// 4 * 1024 * 1024 bytes, exactly 4 MB, is refused before any progress dialog or request.
		pick(comments, file("song.mp3", 4 * 1024 * 1024), "audio/media/3");
		assertEquals("File you are uploading is too large! Please try again later.", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertEquals(0, requests("fileupload.aspx").length());

		// a document whose provider gives no file path
		tap(comments, "Photo");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent chooser = shadowOf(comments).getNextStartedActivityForResult().intent;
		// No provider is set up for this authority, so the app gets no file path from the URI and
		// reports a failure instead of uploading.
		shadowOf(comments).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://documents.example/document/9")));
		until(() -> "Your image post has been failed! Please check your wi-fi/mobile network.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, requests("fileupload.aspx").length());
	}

	/**
	 * Taps the row's Comment button, checks that the started intent names CommentsActivity, and
	 * starts that activity with the same intent so its extras arrive.
	 */
	private CommentsActivity openComments(MainActivity main, String pid) throws Exception {
		tap(FeedItemSteps.row(main, pid), "Comment");
		Intent next = nextStarted();
		assertEquals(CommentsActivity.class.getName(), next.getComponent().getClassName());
		CommentsActivity comments = start(CommentsActivity.class, next);
		// The adapter is set only once the comments fetch has finished.
		until(() -> list(comments).getAdapter() != null);
		return comments;
	}

	private static ListView list(Activity comments) {
		return (ListView) comments.findViewById(R.id.commentList);
	}

	/**
	 * Writes size bytes of repeating ASCII digits into the app's cache, so the server can compare
	 * the uploaded body byte for byte.
	 */
	private File file(String name, int size) throws Exception {
		File file = new File(app.getCacheDir(), name);
		byte[] bytes = new byte[size];
		for (int i = 0; i < size; i++)
			bytes[i] = (byte) ('0' + i % 10);
		Files.write(file.toPath(), bytes);
		return file;
	}

	/** The gallery picker answers with a media item, which the device's media store maps to the file. */
	private static void pick(CommentsActivity comments, File file, String item) {
		// Takes the app's pending for-result intent, which must be a chooser, and answers it with
		// a media URI under the "media" authority.
		Intent chooser = shadowOf(comments).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// query reads path, so it is set before the provider can be asked.
		MediaFiles.path = file.getAbsolutePath();
		// Registers the provider under the authority that the URI on the next line uses.
		Robolectric.setupContentProvider(MediaFiles.class, "media");
		shadowOf(comments).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/" + item)));
	}

	/** The device's media store: every item is the file last picked. */
	public static class MediaFiles extends ContentProvider {
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Whatever the URI, projection or selection, the answer is one row whose DATA column
			// holds the picked file's path.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.MediaColumns.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		/**
		 * The provider only answers queries: insert returns null, and delete and update change no
		 * rows.
		 */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
