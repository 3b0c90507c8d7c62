/*
 * Checks that GlobalData.value compares versions as numbers part by part and ignores a trailing
 * zero part. Under xhdpi, the feed request must carry handsettype=xhdpi, and getDPI must return 3.
 */
package in.tml.and.follokareena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The rules the update check compares versions by, and the screen density sent to the backend. */
public class GlobalDataTest extends AppTestCase {

	@Test
	public void versionsOrderByTheirNumbersPartByPart() {
		// 1 < 10 as numbers, even though "10" sorts before "1" as text.
		assertTrue(GlobalData.value("2.0.1") < GlobalData.value("2.0.10"));
		assertTrue(GlobalData.value("2.0.9") < GlobalData.value("2.0.10"));
		assertTrue(GlobalData.value("2.0.10") < GlobalData.value("2.1"));
		// A missing last part counts the same as 0.
		assertTrue(GlobalData.value("2.1") == GlobalData.value("2.1.0"));
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void feedIsAskedForTheScreensDensity() throws Exception {
		registered();
		start(MainActivity.class, new Intent());
		until(() -> requests("GetCelebFeedProgressiveApp", "handsettype=xhdpi").length() == 1);
		assertEquals(3, GlobalData.getDPI());
	}
}
