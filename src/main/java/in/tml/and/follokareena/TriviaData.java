/*
 * Holds the trivia feed in a lazily created singleton. fetchTriviaDetails downloads a JSON table
 * through UrlProcessor, keeps its text and image rows in gTriviaArray and mirrors the image rows
 * into gTriviaArrayImage. Adapters then read entries by index, look up positions by post id, and
 * update like and comment state in place after user actions. Accessors are synchronized on the
 * instance, and the parsing loop takes the same lock, so both lists change together. A stored
 * timestamp decides whether a new fetch is due.
 */
package in.tml.and.follokareena;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class TriviaData {

	private static TriviaData theInstance = null;
	private ArrayList<TriviaObj> gTriviaArray = null;
	private ArrayList<TriviaObj> gTriviaArrayImage = null;
	private Date fetchDateTimeAll = null;
	private int gMaxFeedCount = 1024;

	/**
	 * Square image sizes in pixels, one row per density index from 0 to 4; getImgWidthTrivia(2)
	 * returns 148, and an index outside that range throws.
	 */
	private int[][] imgTriviararr =
		{ 
			{74,74},
			{98,98},
			{148,148},
			{198,198},
			{298,298}
		};

	
	
	private TriviaData()
	{
	}

	/**
	 * Creation and init run under the class lock, so concurrent first calls get one instance with
	 * both lists allocated.
	 */
	public static synchronized TriviaData getInstance()
	{
		if (theInstance == null)
		{
			theInstance = new TriviaData();
			theInstance.init();
		}

		return theInstance;
	}
	
	private synchronized void init()
	{
		if(gTriviaArray == null) {
			gTriviaArray = new ArrayList<TriviaObj>();
		} else {
			gTriviaArray.removeAll(gTriviaArray);
		}
		if(gTriviaArrayImage == null) {
			gTriviaArrayImage = new ArrayList<TriviaObj>();
		} else {
			gTriviaArrayImage.removeAll(gTriviaArrayImage);
		}
	}

	public synchronized int getCount()
	{
		return gTriviaArray.size();
	}
	
	public synchronized int getCountImage()
	{
		return gTriviaArrayImage.size();
	}

	public int getImgWidthTrivia(int index) {
		return imgTriviararr[index][0];
	}

	public int getImgHeightTrivia(int index) {
		return imgTriviararr[index][1];
	}
	
	/**
	 * A fetch is needed only when the list is empty. In that case the timestamp is also reset to
	 * now when none was stored or more than ten minutes have passed, so the next
	 * isTriviaTimeRequired call returns false.
	 */
	public boolean isTriviaFetchRequired()
	{
		boolean isFetch = false;

		int count = getCount();

		if(count <= 0)
		{
			isFetch = true;

			if(isTriviaTimeRequired())
			{
				Date datetime = new Date();
				setFetchDT(datetime);
			}
		}

		return isFetch;
	}
	

	public boolean isTriviaTimeRequired()
	{
		boolean bretval = true;

		Date now = new Date();
		if (fetchDateTimeAll == null) {
			//previous time is null so refetch
			bretval = true;
		} else {
			if ((now.getTime() - fetchDateTimeAll.getTime()) > 600000) //fetch new data every 10 mins
				bretval = true;
			else
				bretval = false;
		}
		return bretval;
	}
	
	public void setFetchDT(Date datetime)
	{
		fetchDateTimeAll = datetime;
	}
	
	/**
	 * Returns true only when the request succeeds and the whole JSON parses. Any exception,
	 * including a missing key in one row, yields false, but rows added before the failing row stay
	 * in the lists.
	 */
	public boolean fetchTriviaDetails(String feedUrl)
	{
	    boolean isValidResult = false;

	    try
	    {
	        UrlProcessor urlPro = new UrlProcessor(feedUrl);

	        urlPro.execute();

	        isValidResult = urlPro.isSuccessful();

	        if (isValidResult)
	        {
	            String responseBody = urlPro.getResponse();
	            final JSONObject json = new JSONObject(responseBody);
	            
	            int count = 0;
	            
	            final JSONArray jsonArray = json.getJSONArray("Table");
	            int pjsonArrayLen = jsonArray.length();
	            // At most gMaxFeedCount rows are read: a table of 1500 rows is cut to its first
	            // 1024.
	            if (pjsonArrayLen > gMaxFeedCount) {
	            	count = gMaxFeedCount;
	            } else {
	            	count = pjsonArrayLen;
	            }

	            // Readers hold the same lock, so none sees the lists half filled.
	            synchronized (this) {
		            for (int i = 0; i < count; i++)
		            {
		            	JSONObject object = jsonArray.getJSONObject(i);
	                	TriviaObj triviaObj = new TriviaObj();
	                	triviaObj.m_isLike = object.getString("ISLIKE");
	                	triviaObj.m_isCommented = object.getString("ISCOMMENTED");
	                	triviaObj.m_Pid = object.getString("PostId");
	                	triviaObj.m_CelebId = object.getString("CelebId");
	                	triviaObj.m_Celebrity_Name = object.getString("Celebrity_Name");
	                	triviaObj.m_Text = object.getString("Description");
	                	triviaObj.m_Content_Type = object.getString("Feedtype");	                	
	                	triviaObj.m_Url = object.getString("ContentLink");
	                	triviaObj.m_DisplayUrl = object.getString("DisplayUrl");
	                	triviaObj.m_Likes = object.getString("LIKES");
	                	triviaObj.m_Comment = object.getString("COMMENT");
	                	triviaObj.m_PTime = object.getString("Posttime");
	                	triviaObj.m_Content_Type = object.getString("Feedtype");
	                	// Rows of any other Feedtype are parsed but dropped, and kept rows are
	                	// appended after whatever the list already holds.
	                	if(object.getString("Feedtype").equalsIgnoreCase("text") || object.getString("Feedtype").equalsIgnoreCase("image"))
	                	{
	                    	gTriviaArray.add(triviaObj);

	                	}
                	
		            }//for
	                // The image list is rebuilt from the whole trivia list rather than from this
	                // batch, so it stays an ordered subset of gTriviaArray.
	                if(gTriviaArray.size() > 0){
	                	gTriviaArrayImage.removeAll(gTriviaArrayImage);
	                	addTriviaImage();
	                }
	            }
	        }
	    } catch (Exception e) {
	    	isValidResult = false;
	    }

	    return isValidResult;
	}
	
    public synchronized void addTriviaImage(){
        for (int i=0; i < gTriviaArray.size(); i++)
        {
           
            if(gTriviaArray.get(i).m_Content_Type.equalsIgnoreCase("image"))
            {   TriviaObj data = gTriviaArray.get(i);
       
                gTriviaArrayImage.add(data);
            }
        }        
    }	

	/**
	 * Returns 0 when no post id matches, the same result as a match in the first slot; the
	 * comparison ignores case.
	 */
	public synchronized int getTriviaIndex(String strpid){
		int index = 0;

		for(int i=0; i<gTriviaArray.size(); i++){
			String strPID = gTriviaArray.get(i).m_Pid;
			if(strPID.equalsIgnoreCase(strpid)){
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * The loop keeps the position of the last matching entry. indexOf finds it by identity,
	 * because TriviaObj does not override equals. Only gTriviaArray is reordered, so indexes into
	 * gTriviaArrayImage are unchanged.
	 */
	public synchronized void bringPIDFirst(String pid){
		try {
			int position=-1;
			for (TriviaObj _item : gTriviaArray) {
				if (_item.m_Pid.equals(pid)) {
					position = gTriviaArray.indexOf(_item);
				}
			}
			if(position != -1){
				final TriviaObj moveThis = gTriviaArray.remove(position);
				if (moveThis != null) {
					gTriviaArray.add(0, moveThis);
				}
			}
		} catch (Exception ignore) {
		}

	}


	public synchronized int getImageIndex(String strpid){
		int index = 0;

		for(int i=0; i<gTriviaArrayImage.size(); i++){
			String strPID = gTriviaArrayImage.get(i).m_Pid;
			if(strPID.equalsIgnoreCase(strpid)){
				index = i;
				break;
			}
		}
		return index;
	}

	public synchronized TriviaObj getTriviaImage(int index)
	{
		TriviaObj data = null;
		// An index at or past the end gives null instead of throwing, but a negative index still
		// throws from ArrayList.get.
		if (index < getCountImage())
		{
			data = gTriviaArrayImage.get(index);
		}
		return data;
	}
	
	public synchronized TriviaObj getTrivia(int index)
	{
		TriviaObj data = null;
		if (index < getCount())
		{
			data = gTriviaArray.get(index);
		}
		return data;
	}
	
	public synchronized void clearTriviaArrayList()
	{
		gTriviaArray.removeAll(gTriviaArray);
		gTriviaArrayImage.removeAll(gTriviaArrayImage);
	}
	
	/**
	 * Matches the post id exactly, case included, and marks the entry commented. A non-empty
	 * GlobalData.gUpdatedValue other than "0" replaces the count outright. Otherwise the stored
	 * count is parsed and incremented, so "12" becomes "13", and a non-numeric count makes
	 * parseInt throw.
	 */
	public synchronized void refreshCommentTriviaArrayList(String pid){
		for(int i=0; i<gTriviaArray.size(); i++){
			String pId = gTriviaArray.get(i).m_Pid;
			if(pId.equals(pid)){
				gTriviaArray.get(i).m_isCommented = "true";
				if(!GlobalData.gUpdatedValue.equals("0") && !GlobalData.gUpdatedValue.equals(""))
					gTriviaArray.get(i).m_Comment = GlobalData.gUpdatedValue;
				else
					gTriviaArray.get(i).m_Comment = ""+(Integer.parseInt(gTriviaArray.get(i).m_Comment) + 1);
			}
		}
	}

	/**
	 * Same update as refreshCommentTriviaArrayList, applied to the like flag and the like count.
	 */
	public synchronized void refreshLikeTriviaArrayList(String pid){
		for(int i=0; i<gTriviaArray.size(); i++){
			String pId = gTriviaArray.get(i).m_Pid;
			if(pId.equals(pid)){
				gTriviaArray.get(i).m_isLike = "true";
				if(!GlobalData.gUpdatedValue.equals("0") && !GlobalData.gUpdatedValue.equals(""))
					gTriviaArray.get(i).m_Likes = GlobalData.gUpdatedValue;
				else
					gTriviaArray.get(i).m_Likes = ""+(Integer.parseInt(gTriviaArray.get(i).m_Likes) + 1);
			}
		}
	}
	
	/**
	 * One feed row with every value kept as a string, counts and flags included; readers compare
	 * the flags against "true" ignoring case. Fields that fetchTriviaDetails does not fill keep
	 * their defaults: empty, or "follo" for m_Source.
	 */
	public static class TriviaObj
	{
		public String m_Pid = "";
		public String m_CelebId = "";
		public String m_Celebrity_Name = "";
		public String m_Total_Follower = "";
		public String m_Text = "";
		public String m_Content_Type = "";
		public String m_Thumb = "";
		public String m_Url = "";
		public String m_DisplayUrl = "";
		public String m_Likes = "";
		public String m_Comment = "";
		public String m_PTime = "";
		public String m_isSub = "";
		public String m_isLike = "";
		public String m_isCommented = "";
		public String m_Socialid = "";
		public String m_ScreenName = "";
		public String m_Source = "follo";
		public String m_ispaid = "";
		
		public int m_addPos = 0;
	}
	
}
