/*
 * Holds the app's feed rows as one shared in-memory store, filled from a JSON response and read by
 * position, content type, PID or celebrity-name search. fetchFeedDetails downloads and parses the
 * response under the instance lock, puts a bio row and up to 1024 feed rows into an all-list and
 * per-type lists, and then derives a list of image rows whose source is "follo". It also copies
 * each list into a snapshot that makeSearchedCelebrityAll filters into the live lists or restores
 * from. Most readers and mutators are synchronized on the same instance, so lists are never seen
 * half rebuilt by them. Like and comment updates change FeedObj objects that the live and snapshot
 * lists share.
 */
package in.tml.and.follokareena;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedsData {
	private static FeedsData theInstance = null;
	
	/**
	 * Last-seen IDs per content type and per source, all starting at "0"; only setlastValue writes
	 * them.
	 */
	public static String allimgID="0";
	public static String alltxtID="0";
	public static String allaudID="0";
	public static String allvidID="0";
	
	public static String alltwID="0";
	public static String allfbID="0";
	/**
	 * Live lists that readers index into; the per-type lists hold references to the same FeedObj
	 * objects as the all-list.
	 */
	private ArrayList<FeedObj> gFeedsArrayAll = null;
	private ArrayList<FeedObj> gFeedsArrayAllText = null;
	private ArrayList<FeedObj> gFeedsArrayAllImage = null;
	private ArrayList<FeedObj> gFeedsArrayAllVideo = null;
	private ArrayList<FeedObj> gFeedsArrayAllAudio = null;
	/**
	 * Image rows whose source is "follo", rebuilt after each successful fetch that leaves the
	 * image list non-empty.
	 */
	private ArrayList<FeedObj> gFeedsArrayFolloImage = null;
	
	/**
	 * Snapshots taken at the end of each fetch; searching filters from these, so the live lists
	 * can be narrowed and restored without a new download.
	 */
	private ArrayList<FeedObj> gFeedsArrayAllOri = null;
	private ArrayList<FeedObj> gFeedsArrayAllOriText = null;
	private ArrayList<FeedObj> gFeedsArrayAllOriImage = null;
	private ArrayList<FeedObj> gFeedsArrayAllOriVideo = null;
	private ArrayList<FeedObj> gFeedsArrayAllOriAudio = null;
	
	/**
	 * Five width/height pairs chosen by a bucket index 0 to 4 (for example, row 2 gives 408 by
	 * 365); any other index throws ArrayIndexOutOfBoundsException.
	 */
	private int[][] imgtwitterarr ={{204,182},{272,243},{408,365},{544,486},{870,777}};

	/**
	 * Time of the last fetch decision; null until isFeedFetchRequired first stamps it, which makes
	 * the first check always due.
	 */
	private Date fetchDateTimeAll = null;

	/**
	 * Upper bound on how many Buzz rows one fetch reads.
	 */
	private int gMaxFeedCount = 1024;

	private FeedsData() {

	}

	/**
	 * Lazy singleton guarded by the class lock, so two first callers cannot create two stores;
	 * init runs once, before the instance is handed out.
	 */
	public static synchronized FeedsData getInstance() {
		if (theInstance == null) {
			theInstance = new FeedsData();
			theInstance.init();
		}
		return theInstance;
	}

	/**
	 * Creates each list, or empties it when it already exists, so every field is non-null once
	 * getInstance returns.
	 */
	private synchronized void init() {
		if (gFeedsArrayAll == null)
			gFeedsArrayAll = new ArrayList<FeedObj>();
		else
			gFeedsArrayAll.removeAll(gFeedsArrayAll);
		if (gFeedsArrayAllText == null)
			gFeedsArrayAllText = new ArrayList<FeedObj>();
		else
			gFeedsArrayAllText.removeAll(gFeedsArrayAllText);
		if (gFeedsArrayAllImage == null)
			gFeedsArrayAllImage = new ArrayList<FeedObj>();
		else
			gFeedsArrayAllImage.removeAll(gFeedsArrayAllImage);
		if (gFeedsArrayAllVideo == null)
			gFeedsArrayAllVideo = new ArrayList<FeedObj>();
		else
			gFeedsArrayAllVideo.removeAll(gFeedsArrayAllVideo);
		if (gFeedsArrayAllAudio == null)
			gFeedsArrayAllAudio = new ArrayList<FeedObj>();
		else
			gFeedsArrayAllAudio.removeAll(gFeedsArrayAllAudio);
		if (gFeedsArrayFolloImage == null)
			gFeedsArrayFolloImage = new ArrayList<FeedObj>();
		else
			gFeedsArrayFolloImage.removeAll(gFeedsArrayFolloImage);
		
		if (gFeedsArrayAllOri == null)
			gFeedsArrayAllOri = new ArrayList<FeedObj>();
		else
			gFeedsArrayAllOri.removeAll(gFeedsArrayAllOri);
		if (gFeedsArrayAllOriText == null)
			gFeedsArrayAllOriText = new ArrayList<FeedObj>();
		else
			gFeedsArrayAllOriText.removeAll(gFeedsArrayAllOriText);
		if (gFeedsArrayAllOriImage == null)
			gFeedsArrayAllOriImage = new ArrayList<FeedObj>();
		else
			gFeedsArrayAllOriImage.removeAll(gFeedsArrayAllOriImage);
		if (gFeedsArrayAllOriVideo == null)
			gFeedsArrayAllOriVideo = new ArrayList<FeedObj>();
		else
			gFeedsArrayAllOriVideo.removeAll(gFeedsArrayAllOriVideo);
		if (gFeedsArrayAllOriAudio == null)
			gFeedsArrayAllOriAudio = new ArrayList<FeedObj>();
		else
			gFeedsArrayAllOriAudio.removeAll(gFeedsArrayAllOriAudio);
		
		
	}

	/**
	 * Filter type 0 is all, 1 image, 2 video, 3 audio; any other value gives 0, and the text list
	 * has no type code here.
	 */
	public synchronized int getCount(int filterType) {
		int nCount = 0;
		if (filterType == 0)
			nCount = gFeedsArrayAll.size();
		else if (filterType == 1)
			nCount = gFeedsArrayAllImage.size();
		else if (filterType == 2)
			nCount = gFeedsArrayAllVideo.size();
		else if (filterType == 3)
			nCount = gFeedsArrayAllAudio.size();
		return nCount;
	}

	public synchronized int getfolloCount() {
		return gFeedsArrayFolloImage.size();
	}
	
	/**
	 * Fetch is needed when the chosen list is empty or the ten-minute window has run out. The time
	 * is stamped when the check says yes and the window has run out, not when a fetch succeeds, so
	 * the next ten minutes count from this call. An empty list with a fresh stamp returns true
	 * without moving the stamp.
	 */
	public boolean isFeedFetchRequired(int type) {
		boolean isFetch = false;
		
			if (getCount(type) <= 0) {
				isFetch = true;
				if (isFeedTimeRequired()) {
					setFetchDT(new Date());
				}
			} else if (isFeedTimeRequired()) {
				isFetch = true;
				setFetchDT(new Date());
			} else {
				isFetch = false;
			}
		
		return isFetch;
	}

	/**
	 * Due when no time is stored or more than 600000 ms (10 × 60 × 1000) have passed: stamped at
	 * 12:00, a check at 12:09 gives false and one at 12:11 gives true; exactly ten minutes still
	 * gives false.
	 */
	public boolean isFeedTimeRequired() {
		boolean bretval = false;
		Date now = new Date();
		
			if (fetchDateTimeAll == null) {
				bretval = true;
			} else if ((now.getTime() - fetchDateTimeAll.getTime()) > 10 * 60 * 1000) {
				bretval = true;
			} else {
				bretval = false;
			}
		
		return bretval;
	}

	public void setFetchDT(java.util.Date datetime) {
		
		fetchDateTimeAll = datetime;
	}

	
	/**
	 * Returns true only when the request succeeds and the whole response parses; any exception,
	 * including a missing key, turns the result into false.
	 */
	public boolean fetchFeedDetails(String _url) {

		boolean isValidResult = false;
		try {
			UrlProcessor urlPro = new UrlProcessor(_url);
			urlPro.execute();
			isValidResult = urlPro.isSuccessful();
			if (isValidResult) {

				// Readers hold the same lock, so none sees the lists cleared or half filled.
				synchronized (this) {
					// In non-progressive mode the lists are emptied and refilled with a fresh bio
					// row; in progressive mode new Buzz rows are appended after the existing ones
					// and no bio row is added.
					if (!GlobalData.isProgressive) {

						FeedsData.getInstance().clearFeedsArrayList();
					}

					JSONObject json = new JSONObject(urlPro.getResponse());

					// The response is expected as
					// {"Table":[{"celebdetails":[...]},{"Buzz":[...]}]}: index 0 carries the bio
					// and index 1 the feed rows.
					JSONArray sjson = json.getJSONArray("Table");

					FeedObj feedsData;
					if (!GlobalData.isProgressive) {
						// INSERT BIO
						JSONArray bio = sjson.getJSONObject(0).getJSONArray(
								"celebdetails");
						// A bio that fails to parse is skipped on its own, so the Buzz rows are
						// still read; the bio is not put in the text list.
						try {
							feedsData = new FeedObj();
							feedsData.m_CelebId = bio.getJSONObject(0).getString(
									"cid");
							feedsData.m_Celebrity_Name = bio
									.getJSONObject(0)
									.getString("celebrity_name");
							feedsData.m_Total_Follower = bio.getJSONObject(0)
									.getString("Audio_Count");
							feedsData.m_Text = bio.getJSONObject(0).getString(
									"biography");
							feedsData.m_Content_Type = "Text";
							feedsData.m_Url = bio.getJSONObject(0).getString(
									"profile");
							feedsData.m_Likes = bio.getJSONObject(0).getString(
									"image_count");
							feedsData.m_Comment = bio.getJSONObject(0).getString(
									"video_count");
							feedsData.m_ispaid = bio.getJSONObject(0).getString(
									"ispaid");
							feedsData.m_Source = "BIO";
							// A paid flag of "1" in the bio is also saved to the user record, so
							// the paid state is stored outside these lists as well.
							if(bio.getJSONObject(0).getString(
									"ispaid").equalsIgnoreCase("1")){
								User.getInstance().saveUpgrade(bio.getJSONObject(0).getString("ispaid"));
							}
							gFeedsArrayAll.add(feedsData);
							// the bio is row 0 of each filter's list as well
							gFeedsArrayAllImage.add(feedsData);
							gFeedsArrayAllVideo.add(feedsData);
							gFeedsArrayAllAudio.add(feedsData);
						} catch (Exception e) {
						}
					}

					// A parse error from here on jumps to the outer catch, leaving whatever rows
					// were already added and skipping the follo rebuild and the snapshot step.
					JSONArray arr = sjson.getJSONObject(1).getJSONArray("Buzz");
				 
					int count = arr.length();
					// With 1500 rows in Buzz, only indices 0 to 1023 are read; 300 rows are all
					// read.
					if (count > gMaxFeedCount) {

						count = gMaxFeedCount;

					}
				

					for (int i = 0; i < count; i++) {

						JSONObject jsonObject = arr.getJSONObject(i);

						feedsData = new FeedObj();
						feedsData.m_isLike = jsonObject.getString("ISLIKE");
						feedsData.m_isCommented = jsonObject
								.getString("ISCOMMENTED");
						feedsData.m_Pid = jsonObject.getString("PID");
						feedsData.m_CelebId = jsonObject.getString("CELEBID");
						feedsData.m_Celebrity_Name = jsonObject
								.getString("CELEBRITY_NAME");
						feedsData.m_Text = jsonObject.getString("Text");
						feedsData.m_Content_Type = jsonObject
								.getString("CONTENT_TYPE");
						feedsData.m_Url = jsonObject.getString("URL");
						feedsData.m_DisplayUrl = jsonObject.getString("DisplayUrl");
						feedsData.m_Likes = jsonObject.getString("LIKES");
						feedsData.m_Comment = jsonObject.getString("COMMENT");
						feedsData.m_PTime = jsonObject.getString("PTIME");
						feedsData.m_Socialid = jsonObject.getString("YouTubeId");
						feedsData.m_ScreenName = jsonObject.optString("ScreenName");
						feedsData.m_Source = jsonObject.getString("ContentSource");

						// add to global feed
						if (feedsData.m_Content_Type.equalsIgnoreCase("text")) {
							gFeedsArrayAllText.add(feedsData);
						} else if (feedsData.m_Content_Type
								.equalsIgnoreCase("image")) {
												
							gFeedsArrayAllImage.add(feedsData);
						
						} else if (feedsData.m_Content_Type
								.equalsIgnoreCase("video")) {
							gFeedsArrayAllVideo.add(feedsData);
						} else if (feedsData.m_Content_Type
								.equalsIgnoreCase("audio")) {
							gFeedsArrayAllAudio.add(feedsData);
						}
						// Every row reaches the all-list; a content type other than text, image,
						// video or audio lands only here.
						gFeedsArrayAll.add(feedsData);
					}
					// The follo list is emptied before it is refilled, so a progressive fetch does
					// not add an image twice; an empty image list leaves the follo list as it was.
					if(gFeedsArrayAllImage.size()>0){
						gFeedsArrayFolloImage.removeAll(gFeedsArrayFolloImage);
						addFolloImage();
					}
					// the search starts again from these lists
					gFeedsArrayAllOri = (ArrayList<FeedObj>) gFeedsArrayAll.clone();
					gFeedsArrayAllOriText = (ArrayList<FeedObj>) gFeedsArrayAllText.clone();
					gFeedsArrayAllOriImage = (ArrayList<FeedObj>) gFeedsArrayAllImage.clone();
					gFeedsArrayAllOriVideo = (ArrayList<FeedObj>) gFeedsArrayAllVideo.clone();
					gFeedsArrayAllOriAudio = (ArrayList<FeedObj>) gFeedsArrayAllAudio.clone();
				}
			}
		} catch (Exception e) {

			// Network and JSON failures alike end here, so the caller sees false and no exception.
			isValidResult = false;
		}

		return isValidResult;

	}
	
	
	/**
	 * Sends the purchase to OpService as a "billing" operation with the product ID and response.
	 * With upgradeReq set, it also marks row 0 of the all-list, which a non-progressive fetch
	 * fills with the bio row, as paid, so getIsPaid reports true without a new fetch.
	 */
	synchronized public void savePurchase(String pID, String aResp,
			Boolean upgradeReq) {		
		Intent serviceintent1 = new Intent(GlobalData.gAppCtx,
				OpService.class);
		serviceintent1.putExtra("OP_OPCODE", "billing");
		serviceintent1.putExtra("pid", pID);
		serviceintent1.putExtra("response", aResp);
		GlobalData.gAppCtx.startService(serviceintent1);

		if (upgradeReq) {
			FeedsData.getInstance().getFeeds(0, 0).m_ispaid = "1";
			User.getInstance().saveUpgrade("1");
		}
	}

	/**
	 * Source "follo" picks the ID slot by content type; "twitter" and "facebook" each have one
	 * slot whatever the type; other sources and unknown types change nothing. Both string
	 * arguments must be non-null.
	 */
	synchronized private void setlastValue(String lid, String feedType, String source){
		
		if(source.equalsIgnoreCase("follo")){
			
			if(feedType.equalsIgnoreCase("text")){
				alltxtID=lid;
			}else if(feedType.equalsIgnoreCase("image")){
				allimgID=lid;
			}else if(feedType.equalsIgnoreCase("video")){
				allvidID=lid;
			}else if(feedType.equalsIgnoreCase("audio")){
				allaudID=lid;
			}
		}else if(source.equalsIgnoreCase("twitter")){
			
			alltwID=lid;
		}else if(source.equalsIgnoreCase("facebook")){

			allfbID=lid;
		}
	}

	/**
	 * Returns null for an index at or past the end of the list or for an unknown type; a negative
	 * index throws IndexOutOfBoundsException.
	 */
	public synchronized FeedObj getFeeds(int index, int type) { // 0=ALL,1=IMAGE, 2=VIDEO, 3=AUDIO

		FeedObj data = null;
		if (type == 0) {
			if (index < gFeedsArrayAll.size())
				data = gFeedsArrayAll.get(index);
		} else if (type == 1) {
			if (index < gFeedsArrayAllImage.size())
				data = gFeedsArrayAllImage.get(index);
		} else if (type == 2) {
			if (index < gFeedsArrayAllVideo.size())
				data = gFeedsArrayAllVideo.get(index);
		} else if (type == 3) {
			if (index < gFeedsArrayAllAudio.size())
				data = gFeedsArrayAllAudio.get(index);
		}
		return data;

	}

	
	/**
	 * Returns null when the index is at or past the end of the follo image list.
	 */
	public synchronized FeedObj getFolloImage(int index) {
		FeedObj data = null;
			if (index < gFeedsArrayFolloImage.size())
				data = gFeedsArrayFolloImage.get(index);
		return data;
	}
	
	/**
	 * Appends, without clearing, each image row whose source matches "follo" in any case; the bio
	 * row has source "BIO" and is left out.
	 */
	public synchronized void addFolloImage(){
		for(int i=0;i<gFeedsArrayAllImage.size();i++){
			if(gFeedsArrayAllImage.get(i).m_Source.equalsIgnoreCase("follo")){
			FeedObj data = gFeedsArrayAllImage.get(i);
			gFeedsArrayFolloImage.add(data);}
		}
	}
	
	/**
	 * Returns the position of the first case-insensitive PID match in the follo image list, or 0
	 * when none matches, the same value as a match at the first row.
	 */
	public synchronized int getImageIndex(String strpid){
		int nIndx=0;
		String strPID;
		for(int i=0 ;i<gFeedsArrayFolloImage.size();i++){
			strPID=gFeedsArrayFolloImage.get(i).m_Pid;
			if(strPID.equalsIgnoreCase(strpid)){
				nIndx = i;
				break;
			}
		}
		return nIndx;
	}
	
	/**
	 * Type 0 searches the all-list and type 1 the image list; other types, and no match, return 0.
	 */
	public synchronized int getfolloIndex(String strpid,int type){
		int nIndx=0;
		String strPID;
		if(type==0){
			for(int i=0 ;i<gFeedsArrayAll.size();i++){
				strPID=gFeedsArrayAll.get(i).m_Pid;
				if(strPID.equalsIgnoreCase(strpid)){
					nIndx = i;
					break;
				}
			}
		}else if(type==1){
			for(int i=0 ;i<gFeedsArrayAllImage.size();i++){
				strPID=gFeedsArrayAllImage.get(i).m_Pid;
				if(strPID.equalsIgnoreCase(strpid)){
					nIndx = i;
					break;
				}
			}
		}
		
		return nIndx;
	}
	
	/**
	 * Moves the row with this PID to position 1 of the all-list, keeping the bio at 0; the
	 * per-type lists and snapshots keep their order.
	 */
	public synchronized void bringPIDFirst(String pid){
		try{		
			FeedObj moveThis=null;
			
			int position = -1;
			// The loop does not stop at a match, so with duplicate PIDs the last one is moved;
			// indexOf finds it by equals, which for FeedObj is object identity.
			for(FeedObj _item: gFeedsArrayAll){
				if(_item.m_Pid.equals(pid) )
				{
					position = gFeedsArrayAll.indexOf(_item);
				}
			}
			
			if (position != -1)
			{	
				moveThis = gFeedsArrayAll.remove(position);
				if (moveThis != null){
					gFeedsArrayAll.add(1, moveThis); // index 0 holds the BIO entry, so insert at 1
				}
			}
			
			
		}catch(Exception e){
			
		}
	
	}
	
	/**
	 * Reads the paid flag from row 0 of the all-list; an empty list makes getFeeds return null,
	 * the resulting exception is caught, and the answer is false.
	 */
	public boolean getIsPaid(){
		boolean bflag=false;
		try{
			FeedsData.FeedObj fd=FeedsData.getInstance().getFeeds(0,0);
			
			if(fd.m_ispaid.equals("1")){
				bflag=true;
			}else{
				bflag=false;
			}
		}catch(Exception e){
			
		}
	
	return bflag;
	}

	/**
	 * Empties the live lists but leaves the snapshots, so a later empty search can restore the
	 * rows from before this call.
	 */
	public synchronized void clearFeedsArrayList() {
		
		gFeedsArrayAll.removeAll(gFeedsArrayAll);
		gFeedsArrayAllText.removeAll(gFeedsArrayAllText);
		gFeedsArrayAllImage.removeAll(gFeedsArrayAllImage);
		gFeedsArrayAllVideo.removeAll(gFeedsArrayAllVideo);
		gFeedsArrayAllAudio.removeAll(gFeedsArrayAllAudio);
		gFeedsArrayFolloImage.removeAll(gFeedsArrayFolloImage);
	}
	
	/**
	 * Takes a bucket index 0 to 4 into imgtwitterarr, not a raw density value.
	 */
	public int getImgWidthTwett(int dpi){
		return imgtwitterarr[dpi][0];
		
	}
	public int getImgHeightTwett(int dpi){
		return imgtwitterarr[dpi][1];
		
	}

	/**
	 * Marks every all-list row with this PID as liked; the per-type lists and snapshots hold the
	 * same objects, so they show the change too.
	 */
	public synchronized void refreshLikeFeedsArrayList(String _PID) {
		String pId = "";

		for (int cntr = 0; cntr < gFeedsArrayAll.size(); cntr++) {
			pId = gFeedsArrayAll.get(cntr).m_Pid;
			if (pId.equals(_PID)) {
				gFeedsArrayAll.get(cntr).m_isLike = "true";
				// With no server value ("0" or empty) the count goes up by one locally, "12"
				// becoming "13"; otherwise the server value replaces it. A non-numeric count
				// throws NumberFormatException.
				if ((GlobalData.gUpdatedValue.equals("0"))
						|| (GlobalData.gUpdatedValue.equals(""))) {
					gFeedsArrayAll.get(cntr).m_Likes = Integer.toString(Integer
							.parseInt(gFeedsArrayAll.get(cntr).m_Likes) + 1);
				} else {
					gFeedsArrayAll.get(cntr).m_Likes = GlobalData.gUpdatedValue;
				}
			}
		}

	}

	/**
	 * Same update as refreshLikeFeedsArrayList, applied to the comment flag and comment count.
	 */
	public synchronized void refreshCommentFeedsArrayList(String _PID) {
		String pId = "";

		for (int cntr = 0; cntr < gFeedsArrayAll.size(); cntr++) {
			pId = gFeedsArrayAll.get(cntr).m_Pid;
			if (pId.equals(_PID)) {
				gFeedsArrayAll.get(cntr).m_isCommented = "true";
				if ((GlobalData.gUpdatedValue.equals("0"))
						|| (GlobalData.gUpdatedValue.equals(""))) {
					gFeedsArrayAll.get(cntr).m_Comment = Integer
							.toString(Integer.parseInt(gFeedsArrayAll.get(cntr).m_Comment) + 1);
				} else {
					gFeedsArrayAll.get(cntr).m_Comment = GlobalData.gUpdatedValue;
				}
			}
		}
		
	}
	
	/**
	 * Empty text restores the live lists from copies of the snapshots. Other text keeps, in
	 * snapshot order, the rows whose celebrity name contains it, ignoring case. The follo image
	 * list is not filtered.
	 */
	public synchronized void makeSearchedCelebrityAll(String searchtext) {
		
		// These blocks only empty a live list when its snapshot is null; the step after them
		// replaces or refills every live list in either case.
		if(gFeedsArrayAllOri == null)
		{
			if (gFeedsArrayAll == null)
				gFeedsArrayAll = new ArrayList<FeedObj>();
			else
				gFeedsArrayAll.removeAll(gFeedsArrayAll);
		}
		if(gFeedsArrayAllOriText == null)
		{
			if (gFeedsArrayAllText == null)
				gFeedsArrayAllText = new ArrayList<FeedObj>();
			else
				gFeedsArrayAllText.removeAll(gFeedsArrayAllText);
		}
		if(gFeedsArrayAllOriImage == null)
		{
			if (gFeedsArrayAllImage == null)
				gFeedsArrayAllImage = new ArrayList<FeedObj>();
			else
				gFeedsArrayAllImage.removeAll(gFeedsArrayAllImage);
		}
		if(gFeedsArrayAllOriVideo == null)
		{
			if (gFeedsArrayAllVideo == null)
				gFeedsArrayAllVideo = new ArrayList<FeedObj>();
			else
				gFeedsArrayAllVideo.removeAll(gFeedsArrayAllVideo);
		}
		if(gFeedsArrayAllOriAudio == null)
		{
			if (gFeedsArrayAllAudio == null)
				gFeedsArrayAllAudio = new ArrayList<FeedObj>();
			else
				gFeedsArrayAllAudio.removeAll(gFeedsArrayAllAudio);
		}
		
		// Fresh copies are handed out so that later changes to the live lists do not alter the
		// snapshots; the copies are shallow, so both keep sharing the same FeedObj objects.
		if (searchtext.length() == 0) {
			gFeedsArrayAll =(ArrayList<FeedObj>) gFeedsArrayAllOri.clone();
			gFeedsArrayAllText =(ArrayList<FeedObj>) gFeedsArrayAllOriText.clone();
			gFeedsArrayAllImage =(ArrayList<FeedObj>) gFeedsArrayAllOriImage.clone();
			gFeedsArrayAllVideo =(ArrayList<FeedObj>) gFeedsArrayAllOriVideo.clone();
			gFeedsArrayAllAudio =(ArrayList<FeedObj>) gFeedsArrayAllOriAudio.clone();			
		}
		else
		{
			if (gFeedsArrayAll == null)
				gFeedsArrayAll = new ArrayList<FeedObj>();
			else
				gFeedsArrayAll.removeAll(gFeedsArrayAll);
			if (gFeedsArrayAllText == null)
				gFeedsArrayAllText = new ArrayList<FeedObj>();
			else
				gFeedsArrayAllText.removeAll(gFeedsArrayAllText);
			if (gFeedsArrayAllImage == null)
				gFeedsArrayAllImage = new ArrayList<FeedObj>();
			else
				gFeedsArrayAllImage.removeAll(gFeedsArrayAllImage);
			if (gFeedsArrayAllVideo == null)
				gFeedsArrayAllVideo = new ArrayList<FeedObj>();
			else
				gFeedsArrayAllVideo.removeAll(gFeedsArrayAllVideo);
			if (gFeedsArrayAllAudio == null)
				gFeedsArrayAllAudio = new ArrayList<FeedObj>();
			else
				gFeedsArrayAllAudio.removeAll(gFeedsArrayAllAudio);
			
			// Case is folded on both sides: "kar" matches "Kareena" because both become lower
			// case. The bio row is in the all, image, video and audio snapshots, so it stays when
			// its name matches.
			for (FeedObj celebrityObj : gFeedsArrayAllOri) 
			{
				String celebName = celebrityObj.m_Celebrity_Name;
				
			    if (celebName.toLowerCase().contains(searchtext.toLowerCase()))
			    {
			    	gFeedsArrayAll.add(celebrityObj);
			    }
			}
			
			for (FeedObj celebrityObj : gFeedsArrayAllOriText) 
			{
				String celebName = celebrityObj.m_Celebrity_Name;
				
			    if (celebName.toLowerCase().contains(searchtext.toLowerCase()))
			    {
			    	gFeedsArrayAllText.add(celebrityObj);
			    }
			}
			for (FeedObj celebrityObj : gFeedsArrayAllOriImage) 
			{
				String celebName = celebrityObj.m_Celebrity_Name;
				
			    if (celebName.toLowerCase().contains(searchtext.toLowerCase()))
			    {
			    	gFeedsArrayAllImage.add(celebrityObj);
			    }
			}
			for (FeedObj celebrityObj : gFeedsArrayAllOriVideo) 
			{
				String celebName = celebrityObj.m_Celebrity_Name;
				
			    if (celebName.toLowerCase().contains(searchtext.toLowerCase()))
			    {
			    	gFeedsArrayAllVideo.add(celebrityObj);
			    }
			}
			
			for (FeedObj celebrityObj : gFeedsArrayAllOriAudio) 
			{
				String celebName = celebrityObj.m_Celebrity_Name;
				
			    if (celebName.toLowerCase().contains(searchtext.toLowerCase()))
			    {
			    	gFeedsArrayAllAudio.add(celebrityObj);
			    }
			}
		}
	}

	/**
	 * One feed row or the bio row, with every value kept as a string, including counts and flags.
	 * Fields start as empty strings, so reads before parsing do not meet null.
	 */
	public static class FeedObj {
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
		/**
		 * Rows default to source "follo", so a FeedObj built without a source counts as a follo
		 * row in addFolloImage.
		 */
		public String m_Source = "follo";
		public String m_ispaid = "";
		public int m_addPos = 0; 
	
	}
}
