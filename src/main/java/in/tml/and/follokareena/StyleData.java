/*
 * Holds the process-wide cache of style items fetched from a JSON endpoint, split into a Fashion
 * list (type 0) and a Beauty list (type 1). getInstance builds the single instance and its two
 * lists on first use. fetchstyle downloads the data, clears both lists and refills them by each
 * item's Tag. Callers read through getCount and getStyle and patch like and comment counts in
 * place. A shared fetch timestamp decides, through isstyleFetchRequired and isstyleTimeRequired,
 * when the data is stale.
 */
package in.tml.and.follokareena;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class StyleData {
	// ***********************************************************************************
	// Private Static Record Variables
	// ***********************************************************************************/
	private static StyleData theInstance = null;
	
	/**
	 * Record for one item; every field keeps the server's string form, including "true"/"false"
	 * flags and the numeric like and comment counts.
	 */
	public static class StyleObj{
		public String styleIsSub = "";
		public String styleId = "";
		public String styleCId	 = "";
		public String styleName = "";
		public String styleSmallImgUrl = "";
		public String styleType = "";
		public String styleMainUrl = "";
		public String styleDisplayUrl = "";
		public String styleText = "";
		public String styleIsLike = "";
		public String styleLikes = "";
		public String styleIsCommented = "";
		public String styleComments = "";
		public String styleTag = "";
	}
	/**
	 * Items tagged Fashion, in server order; created once in init and afterwards only emptied and
	 * refilled, never replaced.
	 */
	private ArrayList<StyleObj> gStyleArrayFashion = null;
	private ArrayList<StyleObj> gStyleArrayBeauty = null;
    /**
     * Time of the last fetch the timer accepted; while it is null, isstyleTimeRequired always
     * reports that a refetch is due.
     */
    private Date fetchDateTimeAll = null;
	/**
	 * Caps how many array entries one response may supply, counted before tag filtering, so the
	 * two lists together hold at most 1024 items.
	 */
	private int gMaxstyleCount = 1024;
	
	private StyleData() {
	}
	
	/**
	 * Runs under the class lock, so concurrent first calls still build only one instance.
	 */
	public static synchronized  StyleData getInstance() {
	      if (theInstance == null) {
	    	  theInstance = new StyleData();
	    	  theInstance.init();
	      }
	      return theInstance;
	}

	private synchronized  void init() {
		if(gStyleArrayFashion == null){
			gStyleArrayFashion = new ArrayList<StyleObj>(); 
		}
		if(gStyleArrayBeauty == null){
			gStyleArrayBeauty = new ArrayList<StyleObj>(); 
		}
	}
	/**
	 * Type 0 counts Fashion and 1 counts Beauty; any other value returns 0.
	 */
	public synchronized int getCount(int filterType) {
		int count = 0;
		if(filterType == 0){
	    	count = gStyleArrayFashion.size();
		}else if(filterType == 1){
			count = gStyleArrayBeauty.size();
		}
		return count;
	}

	/**
	 * Returns true when the list for type is empty or the timer has expired, but restamps the time
	 * only in the expired case. Example: an empty list with a fetch 3 minutes ago returns true and
	 * keeps the old time, while a filled list keeps returning false until the 10 minutes have
	 * passed.
	 */
	public boolean isstyleFetchRequired(int type){
		boolean isFetch = false;
		if (getCount(type)<=0) { 
			isFetch = true;
			if( isstyleTimeRequired()){
                setFetchDT(new Date());
			}
		}else if(isstyleTimeRequired()){
			isFetch = true;
            setFetchDT(new Date());
		}
		return isFetch;
	}

	// A refetch is due when no fetch happened yet or more than 10 minutes have passed
	public boolean isstyleTimeRequired(){
		boolean bretval = false;
		Date now  = new Date();
		if (fetchDateTimeAll == null){ 
	    	bretval =true;
	    }
	    else if ((now.getTime() - fetchDateTimeAll.getTime()) > 600000L) {
			bretval =true;
	    }else{ 
	    	bretval =false;
	    }
		return bretval;
	}

	public void setFetchDT(Date datetime) {
		fetchDateTimeAll = datetime;
	}

	/**
	 * The request runs without the lock; the shared lists are cleared and refilled under the lock
	 * that the synchronized readers take. Returns false on any network or parse error.
	 */
	public boolean fetchstyle(String styleUrl) { 
    	boolean isValidResult = false;
		int i;
		int count =0;
		try{
			// The request runs outside the instance lock, so synchronized readers are not held up
			// while it waits on the network.
			UrlProcessor urlPro = new UrlProcessor(styleUrl);
			urlPro.execute();
			isValidResult = urlPro.isSuccessful();
			
			if(isValidResult){ 
		
				synchronized (this) {
					// Clearing and refilling happen under one lock, so synchronized readers see
					// either the old lists or the new ones; if parsing throws midway, the items
					// added so far stay.
					getInstance().clearstyleArrayList();
					JSONObject jObject = new JSONObject(urlPro.getResponse());
					// The response must be an object holding a "Table" array; if that key or any
					// field read below is missing, getString or getJSONArray throws and the method
					// returns false.
					JSONArray jArray = jObject.getJSONArray("Table");
					count = jArray.length();
				
					if(count > gMaxstyleCount) {count = gMaxstyleCount;}
				
					JSONObject style;
					for(i=0;i<count;i++){
						style = jArray.getJSONObject(i);
						StyleObj styleObj = new StyleObj();
						styleObj.styleId = style.getString("PID");
						styleObj.styleCId = style.getString("CELEBID");
						styleObj.styleName = style.getString("CELEBRITY_NAME");
						styleObj.styleType = style.getString("CONTENT_TYPE");
						styleObj.styleSmallImgUrl = style.getString("THUMB");
						styleObj.styleMainUrl = style.getString("URL");
						styleObj.styleDisplayUrl = style.getString("DisplayUrl");
						styleObj.styleText = style.getString("Text");
						styleObj.styleIsLike = style.getString("ISLIKE");
						styleObj.styleLikes = style.getString("LIKES");
						styleObj.styleIsCommented = style.getString("ISCOMMENTED");
						styleObj.styleComments = style.getString("COMMENT");
						styleObj.styleTag = style.getString("Tag");
						// Tags match in any case; items with any other tag are dropped but still
						// count toward the cap.
						if(styleObj.styleTag.equalsIgnoreCase("Fashion")){
							gStyleArrayFashion.add(styleObj);
						}else if(styleObj.styleTag.equalsIgnoreCase("Beauty")){
							gStyleArrayBeauty.add(styleObj);
						}
					}
				}
				
			}
		
		}catch(Exception e){
			isValidResult = false;
		}
		
		return isValidResult; 
		
	}

	
	/**
	 * The list is chosen by GlobalData.styleType, not by an argument. If several items share the
	 * PID, the last match moves to index 0; with no match, the list is left as it was.
	 */
	public synchronized void bringPIDFirst(String pid){
		int position = -1;
		//If PID passed as a parameter then change the position of PID in StyleArrayList
		if(GlobalData.styleType == 0){
			try
			{   //Sets the position of the PID in ArrayList
				for (StyleObj item : gStyleArrayFashion) {
				    if(item.styleId.equals(pid)){
				    	position = gStyleArrayFashion.indexOf(item);
					}
				}
	            if (position != -1){
	            	//Removes the Object in the position and sets that object in 0th pos
	            	StyleObj moveThis = gStyleArrayFashion.remove(position);
		            if(moveThis != null){
		            	gStyleArrayFashion.add(0, moveThis);
		            }
	         }
	            
	         } catch (Exception e){}
		}
		if(GlobalData.styleType == 1){
	         try
	         {      
	            for (StyleObj item : gStyleArrayBeauty) {
				    if(item.styleId.equals(pid)){
				    	position = gStyleArrayBeauty.indexOf(item);
					}
				}
	            if (position != -1){
	            	StyleObj moveThis = gStyleArrayBeauty.remove(position);
		            
		            if(moveThis != null){
		            	gStyleArrayBeauty.add(0, moveThis);
		            }
	         }
	        
	         } catch (Exception e){ }
		}
	   
	}

	//Used to refresh Comment count & IsComment Field in StyleArrayList [Object]
	public synchronized void refreshCommentStyleArrayList(String pid,int type){
		String pId;
		// Marks every item with this PID as commented. If GlobalData.gUpdatedValue is "" or "0",
		// the stored count is incremented, so "4" becomes "5"; this needs the count to parse as an
		// int. Otherwise gUpdatedValue replaces the count. Any type other than 0 edits the Beauty
		// list.
		if (type == 0) {
			for (int i = 0; i < gStyleArrayFashion.size(); i++) {
				pId = gStyleArrayFashion.get(i).styleId;
				if (pId.equals(pid)) {
					gStyleArrayFashion.get(i).styleIsCommented = "true";
					if(GlobalData.gUpdatedValue.equals("0") || GlobalData.gUpdatedValue.equals("")){
					gStyleArrayFashion.get(i).styleComments = String.valueOf(Integer
							.parseInt(gStyleArrayFashion.get(i).styleComments) + 1);
					}
					else{
						gStyleArrayFashion.get(i).styleComments = GlobalData.gUpdatedValue;
					}
				}
			}
		}else{
			for (int i = 0; i < gStyleArrayBeauty.size(); i++) {
				pId = gStyleArrayBeauty.get(i).styleId;
				if (pId.equals(pid)) {
					gStyleArrayBeauty.get(i).styleIsCommented = "true";
					if(GlobalData.gUpdatedValue.equals("0") || GlobalData.gUpdatedValue.equals("")){
					gStyleArrayBeauty.get(i).styleComments = String.valueOf(Integer
							.parseInt(gStyleArrayBeauty.get(i).styleComments) + 1);
					}
					else{
						gStyleArrayBeauty.get(i).styleComments = GlobalData.gUpdatedValue;
					}
				}
			}
		}
	}
	/**
	 * Same rule as for comments, applied to the like flag and like count: "12" becomes "13" unless
	 * GlobalData.gUpdatedValue supplies the new count.
	 */
	public synchronized void refreshLikeStyleArrayList(String pid,int type){
		String pId;
		if (type == 0) {
			for (int i = 0; i < gStyleArrayFashion.size(); i++) {
				pId = gStyleArrayFashion.get(i).styleId;
				if (pId.equals(pid)) {
					gStyleArrayFashion.get(i).styleIsLike = "true";
					if(GlobalData.gUpdatedValue.equals("0") || GlobalData.gUpdatedValue.equals("")){
						gStyleArrayFashion.get(i).styleLikes = String.valueOf(Integer
								.parseInt(gStyleArrayFashion.get(i).styleLikes) + 1);
					}else{
						gStyleArrayFashion.get(i).styleLikes = GlobalData.gUpdatedValue;
					}
				}
			}
		}else{
			for (int i = 0; i < gStyleArrayBeauty.size(); i++) {
				pId = gStyleArrayBeauty.get(i).styleId;
				if (pId.equals(pid)) {
					gStyleArrayBeauty.get(i).styleIsLike = "true";
					if(GlobalData.gUpdatedValue.equals("0") || GlobalData.gUpdatedValue.equals("")){
						gStyleArrayBeauty.get(i).styleLikes = String.valueOf(Integer
								.parseInt(gStyleArrayBeauty.get(i).styleLikes) + 1);
					}
					else{
						gStyleArrayBeauty.get(i).styleLikes = GlobalData.gUpdatedValue;
					}
				}
			}
		}
	}
	
	/**
	 * Returns null when index is past the end or type is neither 0 nor 1; index must not be
	 * negative.
	 */
	public synchronized StyleObj getStyle(int index,int type) {
		StyleObj data = null;
		if(type == 0){
			if (index < gStyleArrayFashion.size()) data = gStyleArrayFashion.get(index);
		}else if(type == 1){
			if (index < gStyleArrayBeauty.size()) data = gStyleArrayBeauty.get(index);
		}
		return data;
	}
	
	public synchronized  void clearstyleArrayList() {
		// Removing a list's elements from itself empties it and keeps the same list object.
		gStyleArrayFashion.removeAll(gStyleArrayFashion);
		gStyleArrayBeauty.removeAll(gStyleArrayBeauty);
	}
}
