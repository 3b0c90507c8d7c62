package in.tml.and.follokareena;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rule the update check compares versions by. */
public class GlobalDataTest extends AppTestCase {

	@Test
	public void versionsOrderByTheirNumbersPartByPart() {
		assertTrue(GlobalData.value("2.0.1") < GlobalData.value("2.0.10"));
		assertTrue(GlobalData.value("2.0.9") < GlobalData.value("2.0.10"));
		assertTrue(GlobalData.value("2.0.10") < GlobalData.value("2.1"));
		assertTrue(GlobalData.value("2.1") == GlobalData.value("2.1.0"));
	}
}
