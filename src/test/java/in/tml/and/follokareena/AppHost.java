package in.tml.and.follokareena;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the app from its launcher, with the host's part that Robolectric
 * leaves out: each activity and service the app starts is started in turn, until nothing more is
 * started for a few seconds. Prints each screen's texts and saves the last one as
 * target/last-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost extends AppTestCase {

	@Test
	public void startTheApp() throws Exception {
		ActivityController<? extends Activity> screen = show(null, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		long quietSince = System.currentTimeMillis();
		// The loop ends only after 4 seconds in which nothing new was started; every activity or
		// service handled resets the clock.
		while (System.currentTimeMillis() - quietSince < 4000) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null)
				screen = show(screen, next);
			else if ((next = shadowOf(app).getNextStartedService()) != null)
				handle(next);
			else {
				// App threads may still be working: sleep briefly and idle again, skipping the
				// reset of the quiet clock.
				Thread.sleep(20);
				continue;
			}
			quietSince = System.currentTimeMillis();
		}
		print(screen.get());
		View decor = screen.get().getWindow().getDecorView();
		// The size comes from the layout that setup() ran, so the picture matches what the screen
		// showed.
		Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(picture));
		File png = new File("target/last-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Last screen saved as " + png.getAbsolutePath());
	}

	/** Starts the activity as Android would, over the one shown before, which is shown no more. */
	@SuppressWarnings("unchecked")
	private static ActivityController<? extends Activity> show(ActivityController<? extends Activity> previous, Intent intent) throws Exception {
		if (previous != null) {
			print(previous.get());
			// Paused and stopped as when a new activity covers it, but not destroyed.
			previous.pause().stop();
		}
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	private static void print(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName() + " ==\n" + shown(screen.getWindow().getDecorView()));
	}

	/** The texts of the views on screen, in order. */
	private static String shown(View view) {
		// A hidden view, or one laid out wholly off screen, adds no text, and neither does
		// anything under it.
		if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect()))
			return "";
		String text = view instanceof TextView && ((TextView) view).length() > 0 ? ((TextView) view).getText() + "\n" : "";
		// For a view that is not a group the loop ends at once.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			text += shown(((ViewGroup) view).getChildAt(i));
		return text;
	}
}
