package in.tml.and.follokareena;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Keeps what MenuActivity needs to slide a screen aside: a picture of that screen's view and the
 * width of the menu in pixels. Call prepare just before starting MenuActivity.
 */
public class SlideoutActivity {

	private static Bitmap sCoverBitmap = null;
	private static int sWidth = 0;

	public static void prepare(Activity activity, int id, int width) {
		// The old picture is freed before a new one is taken, so a bitmap got earlier from
		// getCoverBitmap must not be drawn after this.
		if (sCoverBitmap != null)
			sCoverBitmap.recycle();
		sCoverBitmap = null;
		View v = activity.findViewById(id);
		// A view that has not been laid out yet has no picture to take
		if (v != null && v.getWidth() > 0 && v.getHeight() > 0) {
			sCoverBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
			v.draw(new Canvas(sCoverBitmap));
		}
		// The width is kept even when no picture was taken.
		sWidth = width;
	}

	public static Bitmap getCoverBitmap() {
		return sCoverBitmap;
	}

	public static int getWidth() {
		return sWidth;
	}
}
