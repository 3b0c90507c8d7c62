/*
 * Tests the save_image service behind a picture's Save image button. With storage mounted, a
 * Gallery picture is written as the only file in the app's Pictures subfolder, named Kareena_ plus
 * groups of eight and six digits. Its first bytes are the JPEG start marker and its path goes to
 * the media scanner. With storage removed, a Trivia picture is not saved and the scanner gets no
 * path.
 */
package in.tml.and.follokareena;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.AbsListView;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

/** A picture's download button saves it as a JPEG in Pictures/Kareena and tells the media scanner. */
public class SaveImageTest extends AppTestCase {

	private Intent tapSave(View item) throws Exception {
		// Empties the service queue first, so runNextService returns the intent started by this
		// tap.
		while (shadowOf(app).getNextStartedService() != null)
			;
		described(item, "Save image").performClick();
		// The Downloading toast shows when the button is tapped, before the service runs.
		assertEquals("Downloading....", ShadowToast.getTextOfLatestToast());
		return runNextService();
	}

	@Test
	public void theDownloadButtonSavesAJpegAndTellsTheMediaScanner() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		registered();
		MainActivity main = MainScreen.open(R.id.btnGallery, R.id.gallerygrid).get();
		Intent sent = tapSave(MainScreen.row(main, R.id.gallerygrid, 0));
		assertEquals("save_image", sent.getStringExtra("OP_OPCODE"));
		assertEquals("http://media.service-host.example/gallery/201.jpg", sent.getStringExtra("imgurl"));
		// Lists the public Pictures/Kareena folder, where this save must have left exactly one
		// file.
		File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/Kareena").listFiles();
		assertEquals(1, saved.length);
		// The name is Kareena_, eight digits, an underscore, six digits, then .jpg.
		assertTrue(saved[0].getName().matches("Kareena_\\d{8}_\\d{6}\\.jpg"));
		byte[] start = new byte[2];
		try (FileInputStream in = new FileInputStream(saved[0])) {
			in.read(start);
		}
		// 0xFF 0xD8 is the start-of-image marker every JPEG begins with.
		assertArrayEquals(new byte[] { (byte) 0xFF, (byte) 0xD8 }, start);
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));
		// The confirmation toast comes after the save finishes, so it is polled.
		until(() -> "Image saved to Pictures.".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void withoutAStorageCardNothingIsSavedAndTheUserIsTold() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		registered();
		MainActivity main = MainScreen.open(R.id.btnTrivia, R.id.triviaList).get();
		AbsListView list = (AbsListView) main.findViewById(R.id.triviaList);
		// the first picture's row, shown again by the scrolled list for the second picture
		Intent sent = tapSave(list.getAdapter().getView(3, MainScreen.row(main, R.id.triviaList, 1), list));
		assertEquals("http://media.service-host.example/trivia/404.jpg", sent.getStringExtra("imgurl"));
		until(() -> "No storage card is available to save the image.".equals(ShadowToast.getTextOfLatestToast()));
		// When nothing is written, no path reaches the media scanner.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
	}
}
