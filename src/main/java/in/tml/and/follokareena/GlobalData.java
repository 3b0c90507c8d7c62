/*
 * Holds static state that screens set and read between each other: the application context, the
 * current tab, filter types, the count from the last like or comment post and the shared image
 * loader. Beside it sit static helpers for posts, downloads, device facts and version numbers.
 * setLanguage does nothing until initSystem or RegistrationIntentService has stored the
 * application context, and insertLogActivity also starts its service through that context. Likes
 * and comments go through UrlProcessor, and on success the server's updated count is left in
 * gUpdatedValue for the caller to show. Activity logs are handed to OpService instead of being
 * sent here.
 */
package in.tml.and.follokareena;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.flurry.android.FlurryAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.Random;

import org.json.JSONObject;

/**
 * The app's shared state and helpers, reached statically from every screen.
 */
public class GlobalData {
	/**
	 * The application context, kept statically for the helpers; stored by the first initSystem
	 * call or by RegistrationIntentService.
	 */
	public static Context gAppCtx = null;

	// current tab: 0 buzz, 1 gallery, 2 style, 3 trivia
	public static int gChangeActivity = 0;
	public static boolean MainActivityRefresh = true;
	public static int feedsFilterType = 0;
	public static int galleryFilterType = 0;
	public static int styleType = 0;
	public static int feedType = 0;
	public static int iPos = -1;
	public static boolean isProgressive = false;
	/**
	 * FBCommentListAdapter's comment row clears its box and draft when it finds this true, then
	 * sets it back to false.
	 */
	public static boolean isCommented = false;
	/**
	 * Count text from the last successful like or comment reply; "0" when that reply held none.
	 */
	public static String gUpdatedValue = "0";
	/**
	 * ImageLoaderWork.shutdownImageLoader sets this back to null when it shuts down the loader
	 * stored here.
	 */
	public static ImageLoaderWork imageloaderwork = null;

	// login type handed to FacebookLogin; 0 means a failed permission step
	public static final int gLPFBLogin = 101;

	public static final int gIndia = 1;
	public static final int gIntl = 2;
	public static int gUserCountry = gIndia;

	public static int iBuildCeleb = 1;
	public static String sCelebName = "Kareena";
	public static String sCelebUrl = "https://play.google.com/store/apps/details?id=in.tml.and.follokareena";
	public static String sCelebPid = "in.tml.and.follokareena.noads";

	public static int gBuild = 0;
	public static final String[] mPartnerId = { "1" };
	public static final String[] mFlurryApiKey = { "YOUR_FLURRY_API_KEY" };
	public static final String CONSUMER_KEY = "YOUR_CONSUMER_KEY";
	public static final String CONSUMER_SECRET = "YOUR_CONSUMER_SECRET";
	public static final String PREFERENCE_NAME = "twitter_oauth";

	/**
	 * getDPI returns the ordinal, so ldpi is 0 and xxhdpi is 4; inserting an entry would shift
	 * every index after it.
	 */
	public enum dpi {
		ldpi, mdpi, hdpi, xhdpi, xxhdpi
	}

	public static dpi gDeviceDPI = dpi.mdpi;

	// row 0 is filled with the user's name by MenuAdapter
	public static String[] menuListItem = { "", "Buzz", "Gallery", "Style",
			"Trivia", "Notifications", "Terms & Conditions", "Privacy Policy",
			"Help", "Upgrade" };
	/**
	 * Parallel to menuListItem: the same index gives a row's label and its icon, ten of each.
	 */
	public static int[] menuListItemImage = { R.drawable.menu_profile_thumb,
			R.drawable.nav_buzz, R.drawable.nav_gallery, R.drawable.nav_style,
			R.drawable.nav_trivia, R.drawable.notification_icon,
			R.drawable.information_icon, R.drawable.information_icon,
			R.drawable.information_icon, R.drawable.upgrade_now_btn };

	public static void initSystem(Activity act) {
		// Only the first call stores the context; later calls only redo the density class.
		if (gAppCtx == null) {
			gAppCtx = act.getApplicationContext();
		}
		int density = act.getResources().getDisplayMetrics().densityDpi;
		// Each class takes the densities up to its threshold: 240 dpi is hdpi, 320 is xhdpi, and
		// 400 falls through to xxhdpi.
		if (density <= DisplayMetrics.DENSITY_LOW)
			gDeviceDPI = dpi.ldpi;
		else if (density <= DisplayMetrics.DENSITY_MEDIUM)
			gDeviceDPI = dpi.mdpi;
		else if (density <= DisplayMetrics.DENSITY_HIGH)
			gDeviceDPI = dpi.hdpi;
		else if (density <= DisplayMetrics.DENSITY_XHIGH)
			gDeviceDPI = dpi.xhdpi;
		else
			gDeviceDPI = dpi.xxhdpi;
	}

	// index of the size tables kept by the data classes
	public static int getDPI() {
		return gDeviceDPI.ordinal();
	}

	public static String getDPIText() {
		return gDeviceDPI.name();
	}

	public static void setLanguage(int lang) {
		if (gAppCtx == null)
			return;
		// Each User.LanguageCode entry must hold a language and a country joined by an underscore;
		// the language part is lower-cased.
		String[] code = User.LanguageCode[lang].split("_");
		Locale locale = new Locale(code[0].toLowerCase(), code[1]);
		// Both the default locale and the app's resources are switched, so strings loaded
		// afterwards come in the new language.
		Locale.setDefault(locale);
		Resources res = gAppCtx.getResources();
		Configuration config = res.getConfiguration();
		config.locale = locale;
		res.updateConfiguration(config, res.getDisplayMetrics());
	}

	public static void InsertFlurryLog(String strEvent) {
		FlurryAgent.logEvent(strEvent);
	}

	public static void insertLogActivity(String source, String action,
			String pid, String celebid, String feedtype) {
		// The log is handed to OpService as a started service, so the caller does not wait for the
		// request.
		Intent intent = new Intent(gAppCtx, OpService.class);
		intent.putExtra("OP_OPCODE", OpService.OP_LOGFEEDACTIVITY);
		intent.putExtra("stype", source);
		intent.putExtra("action", action);
		intent.putExtra("postid", pid);
		intent.putExtra("celebid", celebid);
		intent.putExtra("feedtype", feedtype);
		gAppCtx.startService(intent);
	}

	/**
	 * A like count in the reply goes into gUpdatedValue; without one the callers add one.
	 */
	public static boolean insertLike(String url) {
		UrlProcessor urlPro = new UrlProcessor(url);
		urlPro.execute();
		if (urlPro.isSuccessful())
			gUpdatedValue = countIn(urlPro.getResponse(), "LIKES");
		return urlPro.isSuccessful();
	}

	/**
	 * The count under key in the reply's first row, which the callers show in place of adding
	 * one; "0" when there is none.
	 */
	private static String countIn(String reply, String key) {
		// A reply such as {"Table":[{"LIKES":"12"}]} gives "12" for LIKES; text that is not JSON
		// or an empty Table ends in the catch, and a missing key takes the optString default, so
		// each of these gives "0".
		try {
			return new JSONObject(reply).getJSONArray("Table").getJSONObject(0)
					.optString(key, "0");
		} catch (Exception e) {
			return "0";
		}
	}

	private static String getTabType() {
		// Indexed by gChangeActivity, which must be 0 to 3 here.
		String[] tabs = { "buzz", "gallery", "style", "trivia" };
		return tabs[gChangeActivity];
	}

	public static boolean postComment(String task, String email,
			String fileName, String pid, String text, String type) {
		// The format string takes the email, post id, encoded text, tab and celebrity id, in that
		// order.
		String url = String.format(Urls.commentsUploadUrl, email, pid,
				Urls.encodeString(text), getTabType(), iBuildCeleb);
		UrlProcessor urlPro = new UrlProcessor(url);
		urlPro.execute();
		if (urlPro.isSuccessful())
			gUpdatedValue = countIn(urlPro.getResponse(), "COMMENT");
		return urlPro.isSuccessful();
	}

	/**
	 * Sends the file at path as the POST body, with the comment's fields in the query.
	 */
	public static boolean postCommentWithFileUpload(String task, String email,
			String fileName, String pid, String text, String type,
			String path, int mediaType, String mime) {
		boolean bRetVal = false;
		HttpURLConnection conn = null;
		try {
			// Email, comment and file name are URL-encoded; task, pid and type go in as given, so
			// they must hold no characters that need escaping.
			String url = "http://app.service-host.example/SingleCelebApp/fileupload.aspx?task="
					+ task + "&UserID=" + Urls.encodeString(email) + "&FeedId=" + pid
					+ "&Comment=" + Urls.encodeString(text) + "&FileName="
					+ Urls.encodeString(fileName) + "&CommentType=" + type
					+ "&mediatype=" + mediaType + "&tabtype=" + getTabType()
					+ "&celebid=" + iBuildCeleb + "&version=" + Urls.strAppVer;
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Five seconds to connect and ten per read; a timeout ends in the catch and returns
			// false.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", mime);
			InputStream in = new FileInputStream(new File(path));
			OutputStream out = conn.getOutputStream();
			byte[] buf = new byte[8192];
			int n;
			// The file is copied in 8 KB chunks into the request body until read reports the end.
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			in.close();
			out.close();
			// Only a 200 reply is read, and only its first line; a missing line or one starting
			// with "NOK:" counts as a failure.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				String reply = new BufferedReader(new InputStreamReader(
						conn.getInputStream())).readLine();
				bRetVal = reply != null && !reply.startsWith("NOK:");
				if (bRetVal)
					gUpdatedValue = countIn(reply, "COMMENT");
			}
		} catch (Exception e) {
			bRetVal = false;
		} finally {
			// The connection is closed on every path, errors included.
			if (conn != null)
				conn.disconnect();
		}
		return bRetVal;
	}

	/**
	 * Blocks the calling thread for the download; any error gives null, as does data that
	 * BitmapFactory cannot decode.
	 */
	public static Bitmap getBitmapFromURL(String src) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(src).openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			Bitmap bmp = BitmapFactory.decodeStream(input);
			input.close();
			return bmp;
		} catch (Exception e) {
			return null;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}

	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			// The built-in version string stands in when the package lookup fails.
			return Urls.strAppVer;
		}
	}

	/**
	 * A number for a dotted version, each part taking three digits, so that "2.0.1" comes before
	 * "2.0.10" and "2.0.10" before "2.1".
	 */
	public static long value(String version) {
		// Only the first four parts count, and each must stay below 1000 to keep its place:
		// "2.0.10" gives 2000010000 and "2.1" gives 2001000000.
		String[] parts = version.trim().split("\\.");
		long lValue = 0;
		for (int i = 0; i < 4; i++) {
			lValue = lValue * 1000
					+ (i < parts.length ? Long.parseLong(parts[i]) : 0);
		}
		return lValue;
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	public static String getCountryName(Context context) {
		String country = "";
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The network's country comes first, then the default locale's; "IN" in any case maps to
		// USER_IND and anything else to USER_DEF.
		if (tm != null && tm.getNetworkCountryIso() != null)
			country = tm.getNetworkCountryIso();
		if (country.equals(""))
			country = Locale.getDefault().getCountry();
		return country.equalsIgnoreCase("IN") ? User.USER_IND : User.USER_DEF;
	}

	public static boolean checkNetworkConnection(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means no connection.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void scanFile(Context context, String path, String mime) {
		MediaScannerConnection.scanFile(context, new String[] { path },
				new String[] { mime }, null);
	}

	public static int GenerateNotifNumber(int digits) {
		// For digits 4, min is 1000 and nextInt(9000) gives 0 to 8999, so the result lies from
		// 1000 to 9999, always exactly four digits.
		int min = (int) Math.pow(10, digits - 1);
		return min + new Random().nextInt(9 * min);
	}

	// in-app billing v3 needs API 8 or later
	public static boolean isV3BillingSupported() {
		return Build.VERSION.SDK_INT >= 8;
	}
}
