/*
 * Holds a process-wide cache of gallery entries parsed from a JSON response, kept as one full list
 * plus three per-type lists (image, video, audio) that are chosen by an integer type from 0 to 3.
 * fetchGallery downloads the response and refills the lists, and isGalleryFetchRequired decides
 * whether a refetch is due, using a single ten-minute timestamp. Readers and updaters take the
 * instance lock. Like and comment updates walk only the full list, but the per-type lists hold the
 * same GalleryObj instances, so those lists see the changes too. A DPI-indexed table of thumbnail
 * sizes is also kept here.
 */
package in.tml.and.follokareena;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class GalleryData {

    /**
     * Holds the full list in server order, capped at gMaxGalleryCount; each entry is also
     * referenced from at most one of the per-type lists.
     */
    private ArrayList<GalleryObj> gGalleryArrayAll = null;

    private ArrayList<GalleryObj> gGalleryArrayAllImage = null;
    private ArrayList<GalleryObj> gGalleryArrayAllVideo = null;
    private ArrayList<GalleryObj> gGalleryArrayAllAudio = null;

    /**
     * A single timestamp is shared by all types, so deciding to fetch one type also resets the
     * staleness clock for the others.
     */
    private Date fetchDateTimeAll = null;
    /**
     * At most this many entries from the response are parsed; the rest are ignored.
     */
    private int gMaxGalleryCount = 1024;

    private static GalleryData theInstance = null;

    // thumbnail width/height, indexed by DPI class
    private int[][] imggallery = {{100, 100}, {133, 133}, {200, 200},
            {256, 256}, {447, 447}};

    /**
     * The constructor is private so that instances come only from getInstance, which also runs
     * init.
     */
    private GalleryData() {
    }

    /**
     * dpi must be between 0 and 4, since the table has five rows; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public int getImgWidth(int dpi) {
        return imggallery[dpi][0];
    }

    public int getImgHeight(int dpi) {
        return imggallery[dpi][1];
    }

    /**
     * Synchronized on the class, so concurrent first calls create a single instance, and init has
     * run before it is returned.
     */
    public static synchronized GalleryData getInstance() {
        if (theInstance == null) {
            theInstance = new GalleryData();
            theInstance.init();
        }
        return theInstance;
    }

    private synchronized void init() {

        if (gGalleryArrayAll == null)
            gGalleryArrayAll = new ArrayList<GalleryObj>();
        if (gGalleryArrayAllImage == null)
            gGalleryArrayAllImage = new ArrayList<GalleryObj>();
        if (gGalleryArrayAllVideo == null)
            gGalleryArrayAllVideo = new ArrayList<GalleryObj>();
        if (gGalleryArrayAllAudio == null)
            gGalleryArrayAllAudio = new ArrayList<GalleryObj>();

    }

    /**
     * Any type outside 0 to 3 returns 0.
     */
    public synchronized int getCount(int isType) {

        int nRetVal = 0;
        if (isType == 0)
            nRetVal = gGalleryArrayAll.size();
        else if (isType == 1)
            nRetVal = gGalleryArrayAllImage.size();
        else if (isType == 2)
            nRetVal = gGalleryArrayAllVideo.size();
        else if (isType == 3)
            nRetVal = gGalleryArrayAllAudio.size();
        return nRetVal;
    }// end getCount

    /**
     * An empty list always asks for a fetch, stamping the time only if the stamp is missing or
     * stale; a non-empty list asks only when the stamp is older than ten minutes, and then
     * restamps it. The stamp is set when the decision is made, not when a fetch succeeds.
     */
    public boolean isGalleryFetchRequired(int isType) {
        if (getCount(isType) <= 0) {
            if (isGalleryTimeRequired()) {
                setFetchDT(new Date());
            }
            return true;
        } else {
            if (isGalleryTimeRequired()) {
                setFetchDT(new Date());
                return true;
            } else
                return false;
        }
    }

    /**
     * 600000 ms is ten minutes; a missing timestamp counts as stale.
     */
    public boolean isGalleryTimeRequired() {
        Date now = new Date();
        boolean bretval = false;
        if (fetchDateTimeAll == null)
            bretval = true;
        else if (now.getTime() - fetchDateTimeAll.getTime() > 600000)
            bretval = true;
        else
            bretval = false;

        return bretval;
    }

    public void setFetchDT(Date _dt) {

        fetchDateTimeAll = _dt;

    }

    /**
     * The request runs without the lock; the lists are cleared and refilled under the lock that
     * the readers take.
     */
    public boolean fetchGallery(String _strUrl) {
        boolean isValidResult = false;
        try {

            // The response is read only after execute() returns, and only when isSuccessful()
            // reports success.
            UrlProcessor urlPro = new UrlProcessor(_strUrl);
            urlPro.execute();
            isValidResult = urlPro.isSuccessful();
            if (isValidResult) {

                synchronized (this) {
                    // getInstance() returns this same object, so the clear runs on these lists;
                    // the synchronized clear re-enters the lock already held, which Java allows.
                    GalleryData.getInstance().clearGalleryArrayList();
                    // If parsing throws partway through, the lists keep the entries added so far
                    // and the method returns false through the catch.
                    JSONObject responseObj = new JSONObject(urlPro.getResponse());
                    JSONArray jsonArray = responseObj.getJSONArray("Table");
                    int count = jsonArray.length();
                    // The cap limits the parsed entries, for example 1500 entries in the response
                    // become 1024.
                    if (count > gMaxGalleryCount)
                        count = gMaxGalleryCount;

                    for (int i = 0; i < count; i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        GalleryObj galleryObj = new GalleryObj();
                        // getString throws when a key is missing, which ends the whole loop and
                        // lands in the catch.
                        galleryObj.galleryId = object.getString("PID");
                        galleryObj.galleryCId = object.getString("CELEBID");
                        galleryObj.galleryName = object.getString("CELEBRITY_NAME");
                        galleryObj.galleryType = object.getString("CONTENT_TYPE");
                        galleryObj.gallerySmallImgUrl = object.getString("THUMB");
                        galleryObj.galleryMainUrl = object.getString("URL");
                        galleryObj.galleryDisplayUrl = object.getString("DisplayUrl");
                        galleryObj.galleryText = object.getString("Text");
                        galleryObj.galleryIsLike = object.getString("ISLIKE");
                        galleryObj.galleryLikes = object.getString("LIKES");
                        galleryObj.galleryIsCommented = object.getString("ISCOMMENTED");
                        galleryObj.galleryComments = object.getString("COMMENT");
                        galleryObj.ContentSource = object.getString("ContentSource");

                        // The type is matched ignoring case; entries of any other type go only
                        // into the full list.
                        if (galleryObj.galleryType.equalsIgnoreCase("image"))
                            gGalleryArrayAllImage.add(galleryObj);
                        else if (galleryObj.galleryType.equalsIgnoreCase("video"))
                            gGalleryArrayAllVideo.add(galleryObj);
                        else if (galleryObj.galleryType.equalsIgnoreCase("audio"))
                            gGalleryArrayAllAudio.add(galleryObj);
                        gGalleryArrayAll.add(galleryObj);

                    }// end for
                }

            }// end if

        } catch (Exception e) {
            // Network and JSON failures alike are reported as false, and the cause is not passed
            // on.
            isValidResult = false;
        }

        return isValidResult;
    }

    /**
     * Moves the entry to the front of the full list only, so indices in the per-type lists no
     * longer line up with it. If several entries match, the last match is moved, and any exception
     * is ignored.
     */
    public synchronized void bringPIDFirst(String pid) {
        try {
            GalleryObj moveThis = null;
            int location = -1;
            for (GalleryObj itr : gGalleryArrayAll) {
                if (itr.galleryId.equals(pid))
                    location = gGalleryArrayAll.indexOf(itr);
            }
            if (location != -1) {// means given pid found in gallery array
                moveThis = gGalleryArrayAll.remove(location);
                if (moveThis != null)
                    gGalleryArrayAll.add(0, moveThis);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns 0 when no image entry matches, which cannot be told apart from a match at index 0.
     */
    public synchronized int getImageIndex(String strpid) {

        int nIndex = 0;
        for (int i = 0; i < gGalleryArrayAllImage.size(); i++) {
            String strPID = gGalleryArrayAllImage.get(i).galleryId;
            if (strPID.equalsIgnoreCase(strpid)) {
                nIndex = i;
                break;
            }
        }

        return nIndex;

    }

    /**
     * Only types 0 and 1 are searched; any other type returns 0, as does a missing pid.
     */
    public synchronized int getGalleryIndex(String strpid, int isType) {

        int nIndex = 0;
        if (isType == 0) {
            for (int i = 0; i < gGalleryArrayAll.size(); i++) {
                String strPID = gGalleryArrayAll.get(i).galleryId;
                if (strPID.equalsIgnoreCase(strpid)) {
                    nIndex = i;
                    return nIndex;
                }
            }
        } else if (isType == 1) {
            for (int i = 0; i < gGalleryArrayAllImage.size(); i++) {
                String strPID = gGalleryArrayAllImage.get(i).galleryId;
                if (strPID.equalsIgnoreCase(strpid)) {
                    nIndex = i;
                    return nIndex;
                }
            }
        }

        return nIndex;

    }

    /**
     * Returns null for an index past the end or for an unknown type; GalleryAdapter uses that null
     * to hide an empty half. Only the upper bound is checked.
     */
    public synchronized GalleryObj getGallery(int index, int isType) {
        GalleryObj objReturn = null;
        if (isType == 0) {
            if (index < gGalleryArrayAll.size())
                objReturn = gGalleryArrayAll.get(index);
        } else if (isType == 1) {
            if (index < gGalleryArrayAllImage.size())
                objReturn = gGalleryArrayAllImage.get(index);
        } else if (isType == 2) {
            if (index < gGalleryArrayAllVideo.size())
                objReturn = gGalleryArrayAllVideo.get(index);
        } else if (isType == 3) {
            if (index < gGalleryArrayAllAudio.size())
                objReturn = gGalleryArrayAllAudio.get(index);
        }


        return objReturn;
    }

    /**
     * Marks the entry as commented. When GlobalData.gUpdatedValue is "0" or empty, the stored
     * count is incremented, so "12" becomes "13"; otherwise it is replaced with that value. A
     * non-numeric stored count makes parseInt throw.
     */
    public synchronized void refreshCommentGalleryArrayList(String _strPID) {

        for (int i = 0; i < gGalleryArrayAll.size(); i++) {
            String pid = gGalleryArrayAll.get(i).galleryId;
            if (pid.equals(_strPID)) {
                gGalleryArrayAll.get(i).galleryIsCommented = "true";
                if (GlobalData.gUpdatedValue.equals("0") || GlobalData.gUpdatedValue.equals(""))
                    gGalleryArrayAll.get(i).galleryComments = String.valueOf(Integer.parseInt(gGalleryArrayAll.get(i).galleryComments) + 1);
                else
                    gGalleryArrayAll.get(i).galleryComments = GlobalData.gUpdatedValue;
            }
        }
    }

    /**
     * Mirrors the comment update for likes: the flag becomes "true", and the count is either
     * incremented from its stored text or replaced with GlobalData.gUpdatedValue.
     */
    public synchronized void refreshLikeGalleryArrayList(String _strPID) {

        for (int i = 0; i < gGalleryArrayAll.size(); i++) {
            String pid = gGalleryArrayAll.get(i).galleryId;
            if (pid.equals(_strPID)) {
                gGalleryArrayAll.get(i).galleryIsLike = "true";
                if (GlobalData.gUpdatedValue.equals("0") || GlobalData.gUpdatedValue.equals(""))
                    gGalleryArrayAll.get(i).galleryLikes = String.valueOf(Integer.parseInt(gGalleryArrayAll.get(i).galleryLikes) + 1);
                else
                    gGalleryArrayAll.get(i).galleryLikes = GlobalData.gUpdatedValue;
            }
        }
    }

    /**
     * Passing each list to its own removeAll empties it.
     */
    public synchronized void clearGalleryArrayList() {
        gGalleryArrayAll.removeAll(gGalleryArrayAll);
        gGalleryArrayAllImage.removeAll(gGalleryArrayAllImage);
        gGalleryArrayAllVideo.removeAll(gGalleryArrayAllVideo);
        gGalleryArrayAllAudio.removeAll(gGalleryArrayAllAudio);
    }

    /**
     * A plain holder in which every field is a string that defaults to ""; fetchGallery fills all
     * of them except galleryIsSub.
     */
    public static class GalleryObj {
        public String galleryIsSub = "";
        public String galleryId = "";
        public String galleryCId = "";
        public String galleryName = "";
        public String gallerySmallImgUrl = "";
        public String galleryType = "";
        public String galleryMainUrl = "";
        public String galleryDisplayUrl = "";

        public String galleryText = "";
        public String galleryIsLike = "";
        public String galleryLikes = "";
        public String galleryIsCommented = "";
        public String galleryComments = "";
        public String ContentSource = "";

    }

}// end class
