/*
 * Encrypts bytes to Base64 text and decrypts such text back with AES in CBC mode. The constructor
 * derives the key and IV once. encrypt and decrypt re-initialise the shared cipher on each call
 * and return null on any crypto error they catch.
 */
package in.tml.and.follokareena;

import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class RijndaelCrypt 
{
  /**
   * These are static, so every instance shares one Cipher, key and IV; each constructor rebuilds
   * them from the same constants.
   */
  private static Cipher _cipher;	
  private static IvParameterSpec _IVParamSpec;		
  private static SecretKey _password;
  
  private final static String enkey = "YOUR_ENCRYPTION_KEY";
  
  //This parameter specifies the encryption scheme to use
  private static String TRANSFORMATION = "AES/CBC/PKCS7Padding";
  
  //This parameter specifies the name to be associated with the SecretKey object
  private static String ALGORITHM = "AES";
  
  //This parameter specifies the algorithm used to hash the passed password 
  private static String DIGEST = "MD5";

  //Initialization vector
  private static byte[] IV = "ExampleVendorIV.".getBytes();
  
  boolean constructionError = false;

  public RijndaelCrypt() 
  {
    try
    {
        MessageDigest digest = MessageDigest.getInstance(DIGEST);
        // MD5 yields 16 bytes, so the key is AES-128.
        _password = new SecretKeySpec(digest.digest(enkey.getBytes()), ALGORITHM);
        _cipher = Cipher.getInstance(TRANSFORMATION);
        _IVParamSpec = new IvParameterSpec(IV);
    }
    catch(NoSuchAlgorithmException  ex1)
    {
      // When this flag is set, encrypt and decrypt skip all work and return null.
      constructionError = true;
    }
    catch(NoSuchPaddingException  ex2)
    {
      constructionError = true;
    }
  }
  
  public String encrypt(byte[] text)
  {  
      String result = null;
      byte[] cipherText = null; 
      
      if(!constructionError)
      {        
          // Encrypt the string
          try 
          {
              _cipher.init(Cipher.ENCRYPT_MODE, _password, _IVParamSpec);
              // PKCS7 padding always adds 1 to 16 bytes: 5 input bytes become 16 cipher bytes, or
              // 24 Base64 characters, and 16 input bytes become 32.
              cipherText  = _cipher.doFinal(text);
              result = Base64.encodeToString(cipherText, Base64.DEFAULT);
          }
          catch(InvalidKeyException e)
          {
          }
          catch(InvalidAlgorithmParameterException e)
          {
          }
          catch(IllegalBlockSizeException e)
          {
          }
          catch (BadPaddingException e) 
          {
          } 
      }      
      return result;
  }
  
  public String decrypt(String text)
  {
      String result = null;
      byte[] decryptedVal = null;  
      if(!constructionError)
      {
          // Decrypt the string
          try 
          {
              _cipher.init(Cipher.DECRYPT_MODE, _password, _IVParamSpec);
              // Base64.DEFAULT decoding accepts the line breaks that DEFAULT encoding inserts;
              // malformed Base64 throws IllegalArgumentException, which no catch here handles, so
              // it reaches the caller.
              byte[] decodedValue = Base64.decode(text.getBytes(), Base64.DEFAULT);
              decryptedVal = _cipher.doFinal(decodedValue);                
              // Both this and getBytes above use the platform default charset.
              result = new String(decryptedVal);
          } 
          catch (InvalidKeyException e) 
          {
          } 
          catch (InvalidAlgorithmParameterException e) 
          {
          } 
          catch (IllegalBlockSizeException e) 
          {
          } 
          catch (BadPaddingException e) 
          {
          } 
      }
      return result;
  }
  
}
