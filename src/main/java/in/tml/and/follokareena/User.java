/*
 * Keeps the signed-in user's profile and app settings in private SharedPreferences files, reached
 * through the application context in GlobalData.gAppCtx, and makes the server calls for
 * registration and push-id upload. Callers share one lazily created instance from getInstance.
 * Most getters fall back to a default when the context or preferences are missing.
 * saveRegisteredUser sends the profile through updateUser first, and it stores the fields locally
 * and marks the user logged in only if that call succeeds. Several settings live in their own file
 * named after their key, so each value must be read from the same file it was written to.
 */
package in.tml.and.follokareena;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * All state lives in preference files rather than in fields, so every instance method reads or
 * writes storage directly.
 */
public class User {
	/**
	 * Country values: saveCountryPref maps USER_IND to GlobalData.gIndia and any other string to
	 * gIntl, while USER_OLD is only the fallback getUserCountry returns when nothing was saved.
	 */
	public static final String USER_IND = "India";
	public static final String USER_DEF = "Other";
	public static final String USER_OLD = "Old";

	/**
	 * LanguageName and LanguageCode are parallel arrays indexed by the USERLANG_* constants, e.g.
	 * USERLANG_GUJARATI (2) selects "Gujarati" and "GU_IN".
	 */
	public static final String[] LanguageName = { "English", "Hindi",
			"Gujarati", "Marathi" };
	public static final String[] LanguageCode = { "EN_US", "HI_IN", "GU_IN",
			"MR_IN" };
	public static final int USERLANG_ENGLISH = 0;
	public static final int USERLANG_HINDI = 1;
	public static final int USERLANG_GUJARATI = 2;
	public static final int USERLANG_MARATHI = 3;

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static User theInstance = null;
	/**
	 * Static because the static getProfileImagePath needs it; the same string is used both as the
	 * preference file name and as the key inside it.
	 */
	private static String gPrefKeyProfileImagePath = "PrefKeyProfileImagePath";
	/**
	 * Login states stored under gPrefKeyIn; LOGINSTATUS_NEW is also what getUserLoginStatus
	 * returns when nothing is stored.
	 */
	public static final int LOGINSTATUS_NEW = 1;
	public static final int LOGINSTATUS_IN = 2;
	/**
	 * Push-id states, kept by saveRegIDPref in the file named gPrefKeyReg rather than in
	 * gPrefName.
	 */
	public static final int REGIDSTATUS_NOTSAVED = 0;
	public static final int REGIDSTATUS_SAVED = 1;

	/**
	 * Main preference file; it holds the profile fields, login state, verification and push flags,
	 * pack and response strings, the upgrade string and the app-update flag.
	 */
	private final String gPrefName = "PrefRegister";
	private final String gPrefKeyFBId = "PrefKeyFBId";
	private final String gPrefKeyEmail = "PrefKeyEmail";
	private final String gPrefKeyName = "PrefKeyName";
	private final String gPrefKeyMobile = "PrefKeyMobile";
	private final String gPrefKeyGender = "PrefKeyGender";
	private final String gPrefKeyDeviceId = "PrefKeyDeviceId";
	private final String gPrefKeyIn = "PrefKeyIn";
	private final String gPrefKeyReg = "PrefKeyReg";
	private final String gPrefKeyPackToSave = "PrefKeyPackToSave";
	private final String gPrefKeyResponseToSave = "PrefKeyResponseToSave";
	private final String gPrefKeyAppUpdate = "PrefKeyAppUpdate";
	private final String gPrefKeyAppUpdateDialog = "PrefKeyAppUpdateDialog";
	/**
	 * Public and static, unlike the other keys, so other classes can refer to the verification key
	 * directly.
	 */
	public static String gPrefKeyVerifn = "PrefKeyVerifn";
	private final String gPrefKeyUpGrade = "PrefKeyUpGrade";
	/**
	 * Like gPrefSplash, gPrefCountry, gPrefKeyChatID and gPrefKeyAppUpdateDialog, this string
	 * names both a separate preference file and the key inside it.
	 */
	private final String gPrefLang = "PrefLang";
	private final String gPrefSplash = "PrefSplash";
	private final String gPrefKeyChatID = "PrefKeyChatID";
	private final String gPrefKeyStatusQueue = "PrefKeyStatusQueue";
	private final String gPrefCountry = "PrefCountry";
	private final String gPrefKeyPush = "PrefKeyPush";

	private User() {
	}

	public static User getInstance() {
		if (theInstance == null) {
			theInstance = new User();
		}
		return theInstance;
	}

	/**
	 * Returns false when there is no application context, when the server update fails, or when
	 * preferences cannot be opened. Local data is written only after a successful updateUser, so a
	 * failed registration leaves earlier stored values untouched.
	 */
	public boolean saveRegisteredUser(String name, String mobile,
			String gender, String Uid, String fbId, String deviceId,
			String fileName) {
		boolean bretval = false;
		// Without a context, neither the server call nor the local write happens.
		if (GlobalData.gAppCtx != null) {
			bretval = updateUser(name, mobile, gender, Uid, fbId, deviceId,
					fileName);
			if (bretval) {
				SharedPreferences prefs = GlobalData.gAppCtx
						.getSharedPreferences(gPrefName, Context.MODE_PRIVATE);
				if (prefs != null) {
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString(gPrefKeyName, name);
					// Uid is stored under the email key, so getRegUserEmail and
					// getRegUserChatEmail later return this Uid.
					editor.putString(gPrefKeyEmail, Uid);
					editor.putString(gPrefKeyMobile, mobile);
					editor.putString(gPrefKeyGender, gender);
					editor.putString(gPrefKeyFBId, fbId);
					editor.putString(gPrefKeyDeviceId, deviceId);
					editor.putInt(gPrefKeyIn, LOGINSTATUS_IN);
					// commit writes synchronously, so the values are on disk before this method
					// returns true.
					editor.commit();
				} else {
					bretval = false;
				}
			}
		}
		return bretval;
	}

	/**
	 * Returns an index into LanguageName and LanguageCode, or USERLANG_ENGLISH (0) when there is
	 * no context or no saved choice.
	 */
	public int getUserLanguage() {
		int bret = USERLANG_ENGLISH;
		if (GlobalData.gAppCtx != null) {
			SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
					gPrefLang, Context.MODE_PRIVATE);
			if (prefs != null) {
				bret = prefs.getInt(gPrefLang, USERLANG_ENGLISH);
			}
		}
		return bret;
	}

	/**
	 * The int is stored exactly as given and returned unchanged by getUserLanguage, so it must be
	 * one of the USERLANG_* indexes to be usable with the language arrays.
	 */
	public void saveLanguagePref(int lang) {
		if (GlobalData.gAppCtx != null) {
			SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
					gPrefLang, Context.MODE_PRIVATE);
			if (prefs != null) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt(gPrefLang, lang);
				editor.commit();
			}
		}
	}

	/**
	 * Updates only the local login record and makes no server call. A null argument leaves the
	 * stored value for that field unchanged.
	 */
	public void setLoginStatus(String email, String name,
			String uid, String deviceId, int loginStatus) {
		SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
				gPrefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		if (email != null) {
			editor.putString(gPrefKeyEmail, email);
			
		}
		if (name != null) {
			editor.putString(gPrefKeyName, name);
		}
		if (deviceId != null) {
			editor.putString(gPrefKeyDeviceId, deviceId);
		}
		// Only states above LOGINSTATUS_NEW are written, so passing LOGINSTATUS_NEW (1) keeps a
		// stored LOGINSTATUS_IN (2). This method cannot move a user back to the new state.
		if (loginStatus > LOGINSTATUS_NEW) {
			editor.putInt(gPrefKeyIn, loginStatus);
		}

		editor.commit();
	}
	/**
	 * Defaults to LOGINSTATUS_NEW, so a fresh install or a missing context both read as not logged
	 * in.
	 */
	public int getUserLoginStatus() {
		int bret = LOGINSTATUS_NEW;
		if (GlobalData.gAppCtx != null) {
			SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
					gPrefName, Context.MODE_PRIVATE);
			if (prefs != null) {
				bret = prefs.getInt(gPrefKeyIn, LOGINSTATUS_NEW);
			}
		}
		return bret;
	}

	/**
	 * Persists the choice and also updates GlobalData.gUserCountry in memory, so current code sees
	 * the change without reading preferences again. Country must be non-null because it is
	 * compared with equals.
	 */
	public void saveCountryPref(String Country) {
		if (GlobalData.gAppCtx != null) {
			SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
					gPrefCountry, Context.MODE_PRIVATE);
			if (prefs != null) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString(gPrefCountry, Country);
				editor.commit();
				// The comparison is exact and case-sensitive: "India" gives gIndia, while "india",
				// USER_DEF or any other value gives gIntl.
				if (Country.equals(USER_IND))
					GlobalData.gUserCountry = GlobalData.gIndia;
				else
					GlobalData.gUserCountry = GlobalData.gIntl;

			}
		}
	}

	/**
	 * USER_OLD differs from both USER_IND and USER_DEF, so a country that was never saved can be
	 * told apart from a real choice.
	 */
	public String getUserCountry() {
		String bret = USER_OLD;
		if (GlobalData.gAppCtx != null) {
			SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
					gPrefCountry, Context.MODE_PRIVATE);
			if (prefs != null) {
				bret = prefs.getString(gPrefCountry, USER_OLD);

			}
		}
		return bret;
	}

	/**
	 * Returns "" when there is no context, no preferences or no saved name. The mobile, email,
	 * gender, device-id and Facebook-id getters below follow the same rule for their keys.
	 */
	public String getRegUserName() {
		String strname = "";
		if (GlobalData.gAppCtx != null) {
			SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
					gPrefName, Context.MODE_PRIVATE);
			if (prefs != null) {
				strname = prefs.getString(gPrefKeyName, "");
			} else
				strname = "";
		}
		return strname;
	}

	public String getRegUserMobile() {
		String strmobile = "";
		if (GlobalData.gAppCtx != null) {
			SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
					gPrefName, Context.MODE_PRIVATE);
			if (prefs != null) {
				strmobile = prefs.getString(gPrefKeyMobile, "");
			} else
				strmobile = "";
		}
		return strmobile;
	}

	public String getRegUserEmail() {
		String userEmail = "";
		if (GlobalData.gAppCtx != null) {
			SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
					gPrefName, Context.MODE_PRIVATE);
			if (prefs != null) {
				userEmail = prefs.getString(gPrefKeyEmail, "");
			} else
				userEmail = "";
		}
		return userEmail;
	}

	public String getRegUserChatEmail() {
		String userEmail = "";
		try {
			userEmail = User.getInstance().getRegUserEmail().replace("@", "_");
		} catch (Exception e) {
		}
		return userEmail;
	}

	public String getRegUserGender() {
		String userGender = "";
		if (GlobalData.gAppCtx != null) {
			SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
					gPrefName, Context.MODE_PRIVATE);
			if (prefs != null) {
				userGender = prefs.getString(gPrefKeyGender, "");
			} else
				userGender = "";
		}
		return userGender;
	}

	public String getRegUserDeviceId() {
		String userDeviceId = "";
		if (GlobalData.gAppCtx != null) {
			SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
					gPrefName, Context.MODE_PRIVATE);
			if (prefs != null) {
				userDeviceId = prefs.getString(gPrefKeyDeviceId, "");
			} else
				userDeviceId = "";
		}
		return userDeviceId;
	}

	/**
	 * If the splash file is absent from the card, the stored version is ignored and "1.0" is
	 * returned. This makes the splash look out of date whenever its file is gone.
	 */
	public String getSplashVerion() {
		String bret = "";
		if (!SDCard.checkFile(SDCard.FILE_SPLASH)) {
			bret = "1.0";
		} else {
			if (GlobalData.gAppCtx != null) {
				SharedPreferences prefs = GlobalData.gAppCtx
						.getSharedPreferences(gPrefSplash, Context.MODE_PRIVATE);
				if (prefs != null) {
					bret = prefs.getString(gPrefSplash, "");
				}
			}
		}
		// Also maps a missing context or an empty stored string to "1.0", so callers never get a
		// blank version.
		if (bret.trim().equalsIgnoreCase(""))
			bret = "1.0";
		return bret;
	}

	public void saveSplashVersion(String strVer) {
		if (GlobalData.gAppCtx != null) {
			SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
					gPrefSplash, Context.MODE_PRIVATE);
			if (prefs != null) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString(gPrefSplash, strVer);
				editor.commit();
			}
		}
	}

	/**
	 * Builds one registration URL and chooses a transport. With an empty fileName, or with both
	 * fbId and fileName non-empty, the URL is sent through UrlProcessor. With fileName set and
	 * fbId empty, the stored profile image is POSTed to that URL. userName, mobile, gender, fbId,
	 * deviceId and fileName must be non-null: they are trimmed or encoded before any try block, so
	 * a null throws to the caller.
	 */
	private boolean updateUser(String userName, String mobile, String gender,
			String uid, String fbId, String deviceId, String fileName) {

		// Starts as true, so the POST branch succeeds unless the status is not 200 or an exception
		// occurs. The other branches reset it to false first, so an exception there means failure.
		boolean bRetVal = true;

		// Each parameter is URL-encoded, except uid, which goes in as every other request sends
		// it. The partner id is picked by the current GlobalData.gBuild index.
		String url = String.format(Urls.gUserLoginUrl,
				Urls.encodeString(userName.trim()), Urls.encodeString(mobile),
				Urls.encodeString(gender), uid, Urls.encodeString(fbId),
				Urls.encodeString(deviceId), Urls.encodeString(fileName),
				GlobalData.mPartnerId[GlobalData.gBuild]);
		// Empty fileName means there is no image to send.
		if (fileName.trim().equals("")) {
			bRetVal = false;
			try {
				UrlProcessor urlPro = new UrlProcessor(url);
				urlPro.execute();

				bRetVal = urlPro.isSuccessful();

			} catch (Exception e) {
			}

		} else if (!fbId.trim().equals("") && !fileName.trim().equals("")) {
			bRetVal = false;
			try {
				UrlProcessor urlPro = new UrlProcessor(url);
				urlPro.execute();

				bRetVal = urlPro.isSuccessful();

			} catch (Exception e) {
			}
		} else {
			// No Facebook id: upload the stored profile image with the request
			HttpEntity entity = null;
			try {
				final HttpPost httppost = new HttpPost(url);
				HttpResponse response;
				HttpParams params = new BasicHttpParams();
				// Waits 5 s for the connection and 10 s between reads; a timeout throws and is
				// reported as failure by the catch below.
				HttpConnectionParams.setConnectionTimeout(params, 5000);
				HttpConnectionParams.setSoTimeout(params, 10000);
				HttpClient httpclient = new DefaultHttpClient(params);

				// Uses the saved image path or, if none was saved, SDCard's FILE_MYIMAGE path; a
				// missing file fails the upload through the catch.
				File file = new File(getProfileImagePath());
				FileEntity reqEntity = new FileEntity(file,
						"image/jpg");
				httppost.setEntity(reqEntity);

				response = httpclient.execute(httppost);
				entity = response.getEntity();
				// Only exactly 200 counts as success; other 2xx codes also fail.
				if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
					bRetVal = false;
				}
				// Consuming the body releases the connection held by the client.
				if (entity != null) {
					entity.consumeContent();
				}
			} catch (Exception e) {
				bRetVal = false;
			}
		}
		return bRetVal;
	}

	public void saveVerifnPref(boolean verifn) {
		if (GlobalData.gAppCtx != null) {
			SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
					gPrefName, Context.MODE_PRIVATE);
			if (prefs != null) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean(gPrefKeyVerifn, verifn);
				editor.commit();
			}
		}
	}

	/**
	 * Defaults to true when nothing has been saved or there is no context.
	 */
	public boolean getVerifn() {
		boolean bret = true;
		if (GlobalData.gAppCtx != null) {
			SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
					gPrefName, Context.MODE_PRIVATE);
			if (prefs != null) {
				bret = prefs.getBoolean(gPrefKeyVerifn, true);
			}
		}
		return bret;
	}

	/**
	 * Stored in the main gPrefName file alongside the profile fields.
	 */
	public void savePushPref(boolean push) {
		if (GlobalData.gAppCtx != null) {
			SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
					gPrefName, Context.MODE_PRIVATE);
			if (prefs != null) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean(gPrefKeyPush, push);
				editor.commit();
			}
		}
	}

	/**
	 * Push notifications are on until the user turns them off.
	 */
	public boolean getPushPref() {
		boolean bret = true;
		if (GlobalData.gAppCtx != null) {
			SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
					gPrefName, Context.MODE_PRIVATE);
			if (prefs != null) {
				bret = prefs.getBoolean(gPrefKeyPush, true);
			}
		}
		return bret;
	}

	/**
	 * Sends the stored email value, the push id, the active flag, the logged-in Facebook user id
	 * and the device id, in the order the format string's placeholders expect. These values are
	 * inserted without encoding. Only on success is REGIDSTATUS_SAVED recorded; any exception
	 * returns false and leaves the stored status as it was.
	 */
	public boolean addUpdateGcmRegId(String gcmregid, int isactive) {

		boolean bretval = false;
		try {
			String gcmregurl = String.format(Urls.gGcmRegUrl, getRegUserEmail(),
					gcmregid, isactive, FacebookLogin.getInstance()
							.getLogedinUserID(), GlobalData.getDeviceId(GlobalData.gAppCtx));

			UrlProcessor urlPro = new UrlProcessor(gcmregurl);
			urlPro.execute();

			bretval = urlPro.isSuccessful();
			if (bretval) {
				User.getInstance().saveRegIDPref(REGIDSTATUS_SAVED);
			}
		} catch (Exception e) {
			bretval = false;
		}
		return bretval;
	}

	/**
	 * Read together with getResponseToSave; savePackToSave writes both in a single commit so the
	 * pair stays consistent.
	 */
	public String getPackToSave() {
		String bret = "";
		if (GlobalData.gAppCtx != null) {
			SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
					gPrefName, Context.MODE_PRIVATE);
			if (prefs != null) {
				bret = prefs.getString(gPrefKeyPackToSave, "");
			}
		}
		
		return bret;
	}
	public String getResponseToSave() {
		
		
		String bret = "";
		if (GlobalData.gAppCtx != null) {
			SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
					gPrefName, Context.MODE_PRIVATE);
			if (prefs != null) {
				bret = prefs.getString(gPrefKeyResponseToSave, ""); 
		
			}
		}
		return bret;
	}

	/**
	 * Both strings go into one editor commit, so they are written together.
	 */
	public void savePackToSave(String strPack, String strResponse) {
		if (GlobalData.gAppCtx != null) {
			SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
					gPrefName, Context.MODE_PRIVATE);
			if (prefs != null) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString(gPrefKeyPackToSave, strPack);
				editor.putString(gPrefKeyResponseToSave, strResponse);
				editor.commit();
			}
		}
	}

	/**
	 * Returns "0" when nothing is stored but "" when there is no context, so callers see two
	 * different empty forms.
	 */
	public String getUpgrade() {
		String bret = "";
		if (GlobalData.gAppCtx != null) {
			SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
					gPrefName, Context.MODE_PRIVATE);
			if (prefs != null) {
				bret = prefs.getString(gPrefKeyUpGrade, "0");
			}
		}
		return bret;
	}

	public void saveUpgrade(String strUpgrade) {
		if (GlobalData.gAppCtx != null) {
			SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
					gPrefName, Context.MODE_PRIVATE);
			if (prefs != null) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString(gPrefKeyUpGrade, strUpgrade);
				editor.commit();
			}
		}
	}

	/**
	 * Read from the file named gPrefKeyReg, the same one saveRegIDPref writes; defaults to
	 * REGIDSTATUS_NOTSAVED (0).
	 */
	public int getRegIdSaveStatus() {
		int bret = REGIDSTATUS_NOTSAVED;
		if (GlobalData.gAppCtx != null) {
			SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
					gPrefKeyReg, Context.MODE_PRIVATE);
			if (prefs != null) {
				bret = prefs.getInt(gPrefKeyReg, REGIDSTATUS_NOTSAVED);
			}
		}
		return bret;
	}

	public String getChatID() {
		String bret = "";
		if (GlobalData.gAppCtx != null) {
			SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
					gPrefKeyChatID, Context.MODE_PRIVATE);
			if (prefs != null) {
				bret = prefs.getString(gPrefKeyChatID, "");
			}
		}
		return bret;
	}

	/**
	 * Defaults to true when there is no context or nothing is stored.
	 */
	public boolean getChatStatusQueue() {
		boolean bret = true;
		if (GlobalData.gAppCtx != null) {
			SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
					gPrefKeyStatusQueue, Context.MODE_PRIVATE);
			if (prefs != null) {
				bret = prefs.getBoolean(gPrefKeyStatusQueue, true);
			}
		}
		return bret;
	}

	/**
	 * Stores the chat id and sets the status-queue flag to true in one commit in the
	 * gPrefKeyChatID file.
	 */
	public void saveChatStatusQueue(String strChatID) {
		if (GlobalData.gAppCtx != null) {
			SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
					gPrefKeyChatID, Context.MODE_PRIVATE);
			if (prefs != null) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString(gPrefKeyChatID, strChatID);
				editor.putBoolean(gPrefKeyStatusQueue, true);
				editor.commit();
			}
		}
	}

	/**
	 * Writes to the gPrefName file that getRegFbID reads, under the key saveRegisteredUser uses.
	 */
	public void saveFBIdPref(String strFBid) {
		if (GlobalData.gAppCtx != null) {
			SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
					gPrefName, Context.MODE_PRIVATE);
			if (prefs != null) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString(gPrefKeyFBId, strFBid);
				editor.commit();
			}
		}
	}

	public String getRegFbID() {
		String strfbID = "";
		if (GlobalData.gAppCtx != null) {
			SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
					gPrefName, Context.MODE_PRIVATE);
			if (prefs != null) {
				strfbID = prefs.getString(gPrefKeyFBId, "");
			} else
				strfbID = "";
		}
		return strfbID;
	}

	/**
	 * Written by addUpdateGcmRegId after a successful upload; callers can also store
	 * REGIDSTATUS_NOTSAVED to force a new upload.
	 */
	public void saveRegIDPref(int regStatus) {
		if (GlobalData.gAppCtx != null) {
			SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
					gPrefKeyReg, Context.MODE_PRIVATE);
			if (prefs != null) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt(gPrefKeyReg, regStatus);
				editor.commit();
			}
		}
	}

	public void saveProfileImagePath(String imagePath) {
		if (GlobalData.gAppCtx != null) {
			SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
					gPrefKeyProfileImagePath, Context.MODE_PRIVATE);
			if (prefs != null) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString(gPrefKeyProfileImagePath, imagePath);
				editor.commit();
			}
		}
	}

	/**
	 * Static so updateUser and other code can call it without an instance. Falls back to SDCard's
	 * FILE_MYIMAGE path when no path was saved, and returns "" only when there is no context.
	 */
	public static String getProfileImagePath() {
		String path = "";
		if (GlobalData.gAppCtx != null) {
			SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
					gPrefKeyProfileImagePath, Context.MODE_PRIVATE);
			if (prefs != null)
				path = prefs.getString(gPrefKeyProfileImagePath,
						SDCard.getFileName(SDCard.FILE_MYIMAGE));
		}
		return path;
	}

	/**
	 * Takes its Context as a parameter instead of using GlobalData.gAppCtx, so it still works when
	 * that global is not set; context must be non-null.
	 */
	public boolean getAppUpdateStatus(Context context) {
		boolean bret = false;
		SharedPreferences prefs = context.getSharedPreferences(gPrefName,
				Context.MODE_PRIVATE);
		if (prefs != null) {
			bret = prefs.getBoolean(gPrefKeyAppUpdate, false);
		}
		return bret;
	}

	public void saveAppUpdateStatus(Context context, boolean isAppUpdate) {
		SharedPreferences prefs = context.getSharedPreferences(gPrefName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(gPrefKeyAppUpdate, isAppUpdate);
		editor.commit();
	}

	/**
	 * A long kept in its own file, defaulting to 0 when no context or value exists.
	 */
	public long getAppUpdateDialogStatus() {
		long bret = 0;
		if (GlobalData.gAppCtx != null) {
			SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
					gPrefKeyAppUpdateDialog, Context.MODE_PRIVATE);
			if (prefs != null) {
				bret = prefs.getLong(gPrefKeyAppUpdateDialog, 0);
			}
		}
		return bret;
	}

	public void saveAppUpdateDialogStatus(long dialogStatus) {
		if (GlobalData.gAppCtx != null) {
			SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
					gPrefKeyAppUpdateDialog, Context.MODE_PRIVATE);
			if (prefs != null) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putLong(gPrefKeyAppUpdateDialog, dialogStatus);
				editor.commit();
			}
		}
	}

	/**
	 * Fetches the app's store listing page for this package and compares its published version
	 * with the installed one. This is a blocking network call of up to 30 s, and every failure
	 * yields false.
	 */
	public boolean appUpdateVersion(final Context context) {
		boolean bIsUpdate = false;
		Document doc;
		try {
			String packagename = context.getPackageName();
			String curVersion = GlobalData.getAppVersion(context);

			String newVersion = "";

			// Reads the published version from the store page
			doc = Jsoup
					.connect(
							"https://play.google.com/store/apps/details?id="
									+ packagename + "&hl=en")
					.timeout(30000)
					.userAgent(
							"Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
					.referrer("http://www.google.com").get();
			// Takes the first element marked as the software version; if the page has none,
			// first() returns null, ownText throws, and the catch returns false.
			Element div = doc.select("div[itemprop=softwareVersion]").first();
			newVersion = div.ownText();

			// Both strings go through GlobalData.value, and an update is reported only when the
			// installed value is strictly lower; equal values give false.
			if (GlobalData.value(curVersion) < GlobalData.value(newVersion)) {
				bIsUpdate = true;
			}

		} catch (Exception e) {
			// Network, parsing and comparison errors are only logged, so callers cannot tell a
			// failure from "no update".
			e.printStackTrace();
		}

		return bIsUpdate;
	}

}
