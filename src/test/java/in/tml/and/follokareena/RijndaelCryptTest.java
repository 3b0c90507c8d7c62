/*
 * Encrypts the UTF-8 bytes of a sample line with RijndaelCrypt, expects a non-null result that
 * differs from the input even after trimming, and checks that a separate instance decrypts it back
 * to the same line.
 */
package in.tml.and.follokareena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/** RijndaelCrypt gives back what it encrypted. */
public class RijndaelCryptTest extends AppTestCase {

	@Test
	public void decryptGivesBackTheEncryptedText() throws Exception {
		String text = "riya.tester@example.com|100000000000042";
		String secret = new RijndaelCrypt().encrypt(text.getBytes("UTF-8"));
		assertNotNull(secret);
		assertNotEquals(text, secret.trim());
		assertEquals(text, new RijndaelCrypt().decrypt(secret));
	}
}
