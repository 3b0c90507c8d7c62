/*
 * Checks the Gallery grid. It loads once with GETGALLERY, selects its tab button, and puts two
 * items in each row, with video and audio items marked by overlay icons. As the expected strings
 * show, rows joins each row's texts with "|". Each left or right half holds a caption, Like, a
 * like count, Comment, a comment count and Share. The filter buttons narrow the grid to one media
 * type and leave an odd last cell empty.
 */
package in.tml.and.follokareena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.AbsListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;

/** The Gallery tab (GalleryAdapter, GalleryData). */
public class MainActivityGalleryTest extends MainTabsTestCase {

	@Test
	public void galleryShowsTwoItemsARow() throws Exception {
		MainActivity main = openTab(R.id.btnGallery, R.id.gallerygrid);
		AbsListView grid = (AbsListView) main.findViewById(R.id.gallerygrid);

		assertEquals(1, requests("Task=GETGALLERY", "UserID=" + USER).length());
		assertEquals("Gallery", ((TextView) main.findViewById(R.id.titleTextView)).getText().toString());
		// Opening Gallery must select its own tab button and clear the Buzz one.
		assertTrue(main.findViewById(R.id.btnGallery).isSelected() && !main.findViewById(R.id.btnFeeds).isSelected());
		// Six items fill three rows of two.
		assertEquals(Arrays.asList("Portrait, studio session.|Like|44|Comment|1|Share|At the film festival.|Like|31|Comment|0|Share",
				"Dance rehearsal.|Like|58|Comment|0|Share|Interview on the radio.|Like|12|Comment|0|Share",
				"Magazine cover shoot.|Like|77|Comment|0|Share|Trailer of the new film.|Like|120|Comment|0|Share"), rows(grid));
		// The left item of row 0 has no overlay, so its icon is GONE and not just hidden.
		assertEquals(View.GONE, row(grid, 0).findViewById(R.id.galleryiconleft).getVisibility());
		View row = row(grid, 1);
		assertEquals(R.drawable.video_gallery_overlay, picture(row, R.id.galleryiconleft));
		assertEquals(R.drawable.gal_audio_overlay, picture(row, R.id.galleryiconright));
	}

	/**
	 * Resolves which drawable resource the cell's ImageView was loaded from, using the shadow's
	 * record.
	 */
	private static int picture(View row, int id) {
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void filtersShowOnlyThatTypeAndBlankTheLastOddCell() throws Exception {
		MainActivity main = openTab(R.id.btnGallery, R.id.gallerygrid);
		AbsListView grid = (AbsListView) main.findViewById(R.id.gallerygrid);

		main.findViewById(R.id.btnPhoto).performClick();
		assertTrue(main.findViewById(R.id.btnPhoto).isSelected() && !main.findViewById(R.id.btnAll).isSelected());
		// Three photos make two rows, and the second row holds only one item.
		assertEquals(Arrays.asList("Portrait, studio session.|Like|44|Comment|1|Share|At the film festival.|Like|31|Comment|0|Share",
				"Magazine cover shoot.|Like|77|Comment|0|Share"), rows(grid));
		// The empty right half is INVISIBLE, not GONE, so the single item keeps the width of a
		// left half.
		assertEquals(View.INVISIBLE, row(grid, 1).findViewById(R.id.llRight).getVisibility());

		main.findViewById(R.id.btnVideo).performClick();
		// Two videos fill exactly one row.
		assertEquals(Arrays.asList("Dance rehearsal.|Like|58|Comment|0|Share|Trailer of the new film.|Like|120|Comment|0|Share"), rows(grid));

		main.findViewById(R.id.btnAudio).performClick();
		// One audio item leaves one row with a single item.
		assertEquals(Arrays.asList("Interview on the radio.|Like|12|Comment|0|Share"), rows(grid));

		main.findViewById(R.id.btnAll).performClick();
		// "All" restores the three rows of the full list, without needing another load.
		assertEquals(3, rows(grid).size());
	}
}
