package in.tml.and.follokareena;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Process-wide store of the comments for the item currently open, filled from the server or added
 * locally.
 */
public class CommentsData {

	public static class CommentsObj {

		public String m_Msisdn;
		public String m_UserFBId;
		public String m_UserName;
		public String m_UserPic;
		public String m_FeedId;  
		public String m_CommentedText;
		public String m_CommentType;
		public String m_CommentURL;
		public String m_dateTime;

	}

	private static CommentsData theInstance = null;

	public static synchronized CommentsData getInstance() {   
		if (theInstance == null) {         
			theInstance = new CommentsData();         
			theInstance.init();       
		}         
		return theInstance;
	}

	private ArrayList<CommentsObj> gCommentsArray = null;
	/**
	 * At most this many comments are taken from one server response. Comments added locally are
	 * not capped.
	 */
	private int gMaxCommentsCount = 256; 

	private CommentsData() {}    

	private synchronized void init() { 
		if (gCommentsArray == null) {
			gCommentsArray = new ArrayList<CommentsObj>();       
		}
	}

	public synchronized int getCount() {
		return gCommentsArray.size();
	}

	/**
	 * The request runs without the lock; the list is cleared and refilled under it, and only
	 * after a successful request, so a failed fetch keeps the old comments. A JSON error partway
	 * through leaves a partial list and returns false.
	 */
	public boolean fetchCommentsDetails(String commentsUrl){

		boolean isValidResult = false;

		try	{

			// Getting the Raw data from URL
			UrlProcessor urlPro = new UrlProcessor(commentsUrl);

			urlPro.execute();
			isValidResult = urlPro.isSuccessful();

			if (isValidResult) {

				// Readers hold the same lock, so none sees the list cleared or half filled.
				synchronized (this) {
					getInstance().clearCommentsArrayList();

					// Converting Raw data to JSON
					JSONObject json = new JSONObject(urlPro.getResponse());              
					// The response must contain a "Table" array, and each entry needs every key read
					// below, since getString throws when a key is missing.
					JSONArray jsonArray = json.getJSONArray("Table");
					int count = jsonArray.length();

					if (count > gMaxCommentsCount)
						count = gMaxCommentsCount;

					for (int i=0; i<count; i++) 
					{
						JSONObject object = jsonArray.getJSONObject(i);                 
						CommentsObj commentsData = new CommentsObj();
						commentsData.m_Msisdn = object.getString("MSISDN");
						commentsData.m_UserFBId = object.getString("USERFBID");
						commentsData.m_UserName = object.getString("USERNAME");
						commentsData.m_UserPic = object.getString("USERPIC");
						commentsData.m_FeedId = object.getString("FEEDID");
						commentsData.m_CommentedText = object.getString("COMMENTEDTEXT");
						commentsData.m_CommentType = object.getString("COMMENTTYPE");
						commentsData.m_CommentURL = object.getString("COMMENTURL");
						commentsData.m_dateTime = object.getString("DATETIME");

						gCommentsArray.add(commentsData);
					}       
				}
			} 
		}

		catch (Exception e) 
		{    
			isValidResult = false;
		}

		return isValidResult;
	}

	public synchronized void addCommentData(CommentsObj commentsData) { 

		gCommentsArray.add(commentsData);

	}

	/**
	 * Returns null when the index is past the end. A negative index still throws.
	 */
	public synchronized CommentsObj getComments(int index) {
		CommentsObj data = null;
		if (index<gCommentsArray.size())
			data = gCommentsArray.get(index);
		return data;
	}

	public synchronized void clearCommentsArrayList(){
		gCommentsArray.removeAll(gCommentsArray);
	}
}
