/*
 * Opens items from the main screen's gallery and feeds tabs and checks the viewer each one starts.
 * It covers GalleryImageActivity's pager with likes, comments and an interstitial request on the
 * tenth page change, and a zoomable TouchImageView in CelebImageViewActivity. It also covers the
 * VideoView for gallery video and audio, and YoutubePlayActivity's player. Each test registers,
 * opens a tab through MainScreen, clicks a row and starts the activity from the Intent that the
 * click produced. scale and pinch read and drive the image's matrix with synthetic two-finger
 * touch events.
 */
package in.tml.and.follokareena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

/** The pager, the image and media viewer and the YouTube player that a tapped item opens. */
public class ViewersTest extends AppTestCase {

	@Test
	public void galleryPagerLikesCommentsAndAsksForAnInterstitialEveryTenSwipes() throws Exception {
		registered();
		MainActivity main = MainScreen.open(R.id.btnGallery, R.id.gallerygrid).get();
		described(MainScreen.row(main, R.id.gallerygrid, 0), "Gallery item").performClick();
		Intent next = nextStarted();
		assertEquals(GalleryImageActivity.class.getName(), next.getComponent().getClassName());
		GalleryImageActivity pager = start(GalleryImageActivity.class, next);
		assertTrue(texts(pager).startsWith("Portrait, studio session.\n44 Likes\n1 Comments"));

		pager.findViewById(R.id.imglike).performClick();
		until(() -> texts(pager).contains("45 Likes"));
		assertTrue(pager.findViewById(R.id.imglike).isSelected());
		// The like is recorded against gallery item 201, so the count moves from 44 to 45.
		assertEquals(1, requests("Task=INSERTLIKE", "FeedID=201", "tabtype=gallery").length());

		pager.findViewById(R.id.imgcomment).performClick();
		next = nextStarted();
		assertEquals(CommentsActivity.class.getName(), next.getComponent().getClassName());
		// The extra tells CommentsActivity which screen the comment belongs to.
		assertEquals("Gallery", next.getStringExtra("screen"));

		// Three photos: right, right, left, left, ... ten page changes
		ViewPager pages = (ViewPager) pager.findViewById(R.id.myfivepanelpager);
		// The pager starts on page 0, so these nine calls are nine page changes:
		// 0→1→2→1→0→1→2→1→0→1.
		int[] swipes = { 1, 2, 1, 0, 1, 2, 1, 0, 1 };
		for (int page : swipes)
			pages.setCurrentItem(page);
		// After nine changes no ad has been created yet.
		assertNull(ReflectionHelpers.getField(pager, "interstitial"));
		// The tenth change, 1→2, is the one that creates the interstitial.
		pages.setCurrentItem(2);
		InterstitialAd ad = ReflectionHelpers.getField(pager, "interstitial");
		assertEquals("YOUR_INTERSTITIAL_AD_UNIT_ID", ad.getAdUnitId());
		until(() -> true); // the ad service answers: no fill
		assertFalse(pager.isFinishing());
		// Page 2 is the third photo, so its caption and likes replace the first photo's.
		assertTrue(texts(pager).startsWith("Magazine cover shoot.\n77 Likes"));
	}

	@Test
	public void aFacebookPictureOpensZoomableUpToThreeTimes() throws Exception {
		registered();
		MainActivity main = MainScreen.open(R.id.btnFeeds, R.id.feedList).get();
		described(MainScreen.row(main, R.id.feedList, 6), "Post picture").performClick();
		CelebImageViewActivity viewer = start(CelebImageViewActivity.class, nextStarted());
		ViewGroup content = (ViewGroup) viewer.findViewById(android.R.id.content);
		until(() -> content.getChildAt(0) instanceof TouchImageView);
		TouchImageView image = (TouchImageView) content.getChildAt(0);
		assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() > 0);
		until(() -> image.getWidth() > 0);
		// The scale of the fitted image, before any gesture, is the baseline.
		float fitted = scale(image);
		pinch(image, 100, 2000);
		// The pinch widens the span twentyfold (100 to 2000 px), yet the zoom stops at three times
		// the fitted scale.
		assertEquals(3f, scale(image) / fitted, 0.01f);
	}

	/**
	 * With no rotation in the matrix, MSCALE_X is the zoom factor applied to the bitmap.
	 */
	private static float scale(TouchImageView image) {
		float[] values = new float[9];
		image.getImageMatrix().getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/** Two fingers on the view's centre moving apart from one span to the other. */
	private static void pinch(View view, float fromSpan, float toSpan) {
		long time = SystemClock.uptimeMillis();
		PointerProperties[] fingers = { new PointerProperties(), new PointerProperties() };
		// The first finger keeps the default id 0, so the two pointers have distinct ids.
		fingers[1].id = 1;
		PointerCoords[] at = { new PointerCoords(), new PointerCoords() };
		for (int step = 0; step <= 10; step++) {
			// Step 0 gives a half-span of 50 and step 10 gives 1000; each step widens the full
			// span by 190 px, e.g. step 5 gives (100 + 950) / 2 = 525.
			float half = (fromSpan + (toSpan - fromSpan) * step / 10) / 2;
			at[0].x = view.getWidth() / 2 - half;
			at[1].x = view.getWidth() / 2 + half;
			at[0].y = at[1].y = view.getHeight() / 2;
			// The pointer index 1 is shifted into the action bits, so the first two-finger event
			// reports the second finger going down; every later event is a move of both fingers.
			int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
			// A gesture starts with ACTION_DOWN, so the first finger goes down alone (pointer
			// count 1, using only the first entries of fingers and at) before the second joins.
			if (step == 0)
				view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
			// The steps are stamped 20 ms apart, so the whole pinch spans 200 ms.
			view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 20, action, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
		}
	}

	@Test
	public void galleryVideoAndAudioPlayInTheVideoView() throws Exception {
		registered();
		MainActivity main = MainScreen.open(R.id.btnGallery, R.id.gallerygrid).get();
		View row = MainScreen.row(main, R.id.gallerygrid, 1);
		// Row 1 of the grid holds the video and the audio item as its first two children, in this
		// order.
		String[] expected = { "gallery/203.mp4", "gallery/204.mp3" };
		for (int i = 0; i < 2; i++) {
			described(((ViewGroup) row).getChildAt(i), "Gallery item").performClick();
			CelebImageViewActivity viewer = start(CelebImageViewActivity.class, nextStarted());
			VideoView video = (VideoView) viewer.findViewById(R.id.celebsVideoView);
			assertEquals(View.VISIBLE, video.getVisibility());
			assertEquals(View.GONE, viewer.findViewById(R.id.celebsImageView).getVisibility());
			ShadowVideoView player = shadowOf(video);
			assertTrue(player.getVideoURIString().endsWith(expected[i]));
			// The shadow does not prepare media on its own, so the activity's listener is called
			// directly; the activity is expected to respond by starting playback.
			player.getOnPreparedListener().onPrepared(null);
			assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
		}
	}

	@Test
	public void aBuzzPictureLikedBackFromItsCommentsIsTheOneShown() throws Exception {
		registered();
		MainActivity main = MainScreen.open(R.id.btnFeeds, R.id.feedList).get();
		described(MainScreen.row(main, R.id.feedList, 2), "Post picture").performClick();
		Intent next = nextStarted();
		assertEquals(GalleryImageActivity.class.getName(), next.getComponent().getClassName());
		GalleryImageActivity pager = start(GalleryImageActivity.class, next);
		assertTrue(texts(pager).startsWith("On the set of the new film.\n340 Likes"));

		pager.findViewById(R.id.imgcomment).performClick();
		// The comments screen comes back with RESULT_OK and no data before the like is tapped.
		shadowOf(pager).receiveResult(shadowOf(pager).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		pager.findViewById(R.id.imglike).performClick();
		// The count rises from 340 to 341 on the same picture, so the pager still shows the item
		// it was opened with.
		until(() -> texts(pager).startsWith("On the set of the new film.\n341 Likes"));
		// The like goes to buzz item 102, not to a gallery item.
		assertEquals(1, requests("Task=INSERTLIKE", "FeedID=102", "tabtype=buzz").length());
	}

	@Test
	public void aYoutubeItemLoadsItsVideoInThePlayer() throws Exception {
		registered();
		MainActivity main = MainScreen.open(R.id.btnFeeds, R.id.feedList).get();
		// Row 3 of the feeds list is the YouTube post, so its click starts YoutubePlayActivity.
		described(MainScreen.row(main, R.id.feedList, 3), "Post picture").performClick();
		Intent next = nextStarted();
		assertEquals(YoutubePlayActivity.class.getName(), next.getComponent().getClassName());
		YoutubePlayActivity play = start(YoutubePlayActivity.class, next);
		YouTubePlayerView view = (YouTubePlayerView) play.findViewById(R.id.youtube_view);
		until(() -> view.getPlayer() != null);
		assertEquals("yt0000001ab", view.getPlayer().getVideoId());
		assertTrue(view.getPlayer().isPlaying());
	}
}
