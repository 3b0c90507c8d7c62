/*
 * Collects the request addresses the app sends to its backend service. Each is a format template
 * whose %s slots, plus one %d slot for isactive in the registration template, are filled in the
 * order they appear. A helper percent-encodes a value before it goes into a slot. Most templates
 * carry the same client credentials and a mode flag, and get the app version from strAppVer joined
 * on when the class loads. Free text such as a comment should pass through encodeString first,
 * since an unescaped & or space would split or break the query string.
 */
package in.tml.and.follokareena;

import java.net.URLEncoder;

/**
 * Holds only static members, so it is used without creating an instance.
 */
public class Urls
{
	/**
	 * Read while the class initialises, where it is joined onto the templates below. Because it is
	 * not final, that text is fixed at that moment, and a later assignment changes only this
	 * field, not the templates already built.
	 */
	public static String strAppVer = "2.0.1";

	/**
	 * Returns param in application/x-www-form-urlencoded form using UTF-8, so "a b&c" becomes
	 * "a+b%26c"; spaces become + rather than %20.
	 */
	public static String encodeString(String param)
	{
		// Stays empty if encoding throws, so a null param, which makes URLEncoder throw
		// NullPointerException, yields an empty string instead of an error.
		String encodedParam = "";
		try
		{
			// The overload taking a charset name declares UnsupportedEncodingException, so the
			// call has to sit inside a try block.
			encodedParam = URLEncoder.encode(param, "utf-8");
		}
		catch (Exception e)
		{
		}
		return encodedParam;
	}

	// inserting like
	public static final String insertLikeUrl = "http://app.service-host.example/SingleCelebApp/AppRes.aspx?Task=INSERTLIKE&UserID=%s&mode=AND&FeedID=%s&FeedType=%s&celebid=%s&clientID=YOUR_CLIENT_ID&password=YOUR_PASSWORD&Handsettype=%s&tabtype=%s&version=" + strAppVer;

	// for getting comments
	public static final String getCommentsUrl = "http://app.service-host.example/SingleCelebApp/AppRes.aspx?Task=FETCHCOMMENTS&UserID=%s&clientID=YOUR_CLIENT_ID&password=YOUR_PASSWORD&Handsettype=%s&Page_Direction=down&feedid=%s&tabtype=%s&version=" + strAppVer;

	// css
	public static final String getStyleUrl = "http://app.service-host.example/SingleCelebApp/AppRes.aspx?FeedType=CELEB&Task=GETSTYLE&lang=English&UserID=%s&Handsettype=%s&celebid=%s&clientID=YOUR_CLIENT_ID&mode=AND&password=YOUR_PASSWORD&version=" + strAppVer;

	// posting comments
	public static final String commentsUploadUrl = "http://app.service-host.example/SingleCelebApp/AppRes.aspx?Task=INSERTCOMMENT&UserID=%s&mode=AND&clientID=YOUR_CLIENT_ID&password=YOUR_PASSWORD&FeedId=%s&Comment=%s&tabtype=%s&celebid=%s&version=" + strAppVer;
 
	// gallery
	public static final String getGalleryUrl = "http://app.service-host.example/SingleCelebApp/AppRes.aspx?Task=GETGALLERY&UserID=%s&which=Celeb&clientID=YOUR_CLIENT_ID&password=YOUR_PASSWORD&Handsettype=%s&lang=English&celebid=%s&version=" + strAppVer;

	// trivia
	public static final String getTrivaUrl = "http://app.service-host.example/SingleCelebApp/AppRes.aspx?Task=GETTRIVIA&UserID=%s&which=CELEB&clientID=YOUR_CLIENT_ID&password=YOUR_PASSWORD&Handsettype=%s&Page_Direction=down&feedid=0&celebid=%s&lang=English&version=" + strAppVer + "&timeunit=mins";

	// getting news
	public static final String getCelebsPostUrl = "http://app.service-host.example/SingleCelebApp/SingleCelebService.asmx/GetCelebFeedProgressiveApp?clientID=YOUR_CLIENT_ID&password=YOUR_PASSWORD&handsettype=%s&lang=English&mode=AND&userId=%s&celebid=%s&version=" + strAppVer + "&pageno=%s&PostId=";

	// gcm register url
	public static final String gGcmRegUrl = "http://app.service-host.example/SingleCelebApp/AppRes.aspx?clientID=YOUR_CLIENT_ID&password=YOUR_PASSWORD&mode=AND&version=" + strAppVer + "&task=SETREGID&userid=%s&regid=%s&isactive=%d&facebookid=%s&deviceid=%s";

	// login
	public static final String gUserLoginUrl = "https://app.service-host.example/SingleCelebApp/fileupload.aspx?task=USERLOGIN&clientID=YOUR_CLIENT_ID&password=YOUR_PASSWORD&mode=AND&version=" + strAppVer + "&username=%s&phone=%s&gender=%s&userid=%s&facebookid=%s&deviceid=%s&FileName=%s&partnerid=%s&subpartnerid=0";

	// feed data activity
	public static final String gLogFeedActivity = "http://app.service-host.example/SingleCelebApp/AppRes.aspx?Task=LOGFEEDACTIVITY&UserID=%s&clientID=YOUR_CLIENT_ID&password=YOUR_PASSWORD&Handsettype=%s&version=" + strAppVer + "&mode=AND&socialtype=%s&actiontype=%s&postid=%s&celebid=%s&feedtype=%s";

	// social login
	public static final String gSocialLogin = "http://app.service-host.example/SingleCelebApp/AppRes.aspx?Task=LOGSOCIALUSER&UserID=%s&clientID=YOUR_CLIENT_ID&password=YOUR_PASSWORD&Handsettype=%s&version=" + strAppVer + "&mode=AND&userame=%s&socialname=%s&socialid=%s&socialtype=%s";

	// social activity
	public static final String gSocialActivity = "http://app.service-host.example/SingleCelebApp/AppRes.aspx?Task=LOGSOCIALACTIVITY&UserID=%s&clientID=YOUR_CLIENT_ID&password=YOUR_PASSWORD&Handsettype=%s&version=" + strAppVer + "&mode=AND&socialtype=%s&actiontype=%s&socialfeedid=%s&feedid=%s&usertext=%s&count=%s";

	// in app biling url
	public static final String gInAppBillingUrl = "http://app.service-host.example/SingleCelebApp/AppRes.aspx?clientid=YOUR_CLIENT_ID&password=YOUR_PASSWORD&handsettype=%s&task=payment&mode=AND&UserID=%s&celebid=%s&pid=%s&appresponse=%s&version=" + strAppVer;

	// forcible update url
	public static final String gForceUpdateUrl = "http://app.service-host.example/SingleCelebApp/AppRes.aspx?clientID=YOUR_CLIENT_ID&Handsettype=%s&mode=AND&password=YOUR_PASSWORD&Task=CHECKAPPUPDATE&UserID=%s&version=%s&lang=%s&celebid=%s";

	// pushing enable url
	public static final String pushEnableUrl = "http://app.service-host.example/SingleCelebApp/AppRes.aspx?Task=PUSH&mode=APP&regid=%s&isactive=%s&clientID=YOUR_CLIENT_ID&password=YOUR_PASSWORD&Handsettype=%s&deviceid=%s&version=" + strAppVer;
	
	//service provider terms
	public static final String gTermsUrl = "http://app.service-host.example/SingleCelebApp/Terms.html";
	
	//sev provider policy
	public static final String gPolicyUrl = "http://app.service-host.example/SingleCelebApp/policy.html";
	
	/**
	 * Has no placeholders and no version parameter, so, like the terms and policy addresses above,
	 * it can be opened as it stands without formatting.
	 */
	public static final String gHelpUrl = "http://app.service-host.example/Help.aspx";

	//splash update url
	public static final String gSplashUpdateUrl = "http://app.service-host.example/SingleCelebApp/AppRes.aspx?clientID=YOUR_CLIENT_ID&Handsettype=%s&mode=AND&password=YOUR_PASSWORD&Task=CHECKSPLASH&UserID=%s&imgversion=%s&lang=%s&celebid=%s&version=" + strAppVer;
	
	//check app upgrade
	public static final String gUpgradeUrl = "http://app.service-host.example/singlecelebapp/AppRes.aspx?clientID=YOUR_CLIENT_ID&Handsettype=%s&mode=AND&password=YOUR_PASSWORD&Task=UPGRADEAPP&UserID=%s&celebid=%s&version=" + strAppVer;
		
}
