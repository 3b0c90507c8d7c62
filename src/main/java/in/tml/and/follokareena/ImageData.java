/*
 * Holds one process-wide pair of bitmap caches keyed by URL: a small bag of 50 entries and a
 * medium bag of 5. getImage only reads a cache, while FetchImage downloads through
 * GlobalData.getBitmapFromURL and can store the result. Each cache is locked on its own object for
 * reads and writes. makeImageUrl builds the URL of the image variant for the current screen
 * density.
 */
package in.tml.and.follokareena;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class ImageData {
	
	private LruCache<String, Bitmap> imageListSmall;
	private LruCache<String, Bitmap> imageListMedium;
	
    private static ImageData theInstance = null; 
    
    public static int IMGBAG_SMALL = 0;
    public static int IMGBAG_MEDIUM = 1;
    
    private ImageData() 
    { 
    	imageListSmall = null;
    	imageListMedium = null;
    	
    	// LruCache counts each entry as 1 by default, so these limits are numbers of bitmaps, not
    	// bytes.
    	imageListSmall = new LruCache<String, Bitmap>(50);
    	imageListMedium = new LruCache<String, Bitmap>(5);
    } 
    
    /**
     * Synchronized, so simultaneous first calls still create only one instance.
     */
    public synchronized static ImageData getInstance() 
    { 
    	if(theInstance == null) 
    		theInstance = new ImageData(); 
    	
    	return theInstance; 
    } 
	
	
	/**
	 * Returns null for a URL that is not cached or for a bag value other than IMGBAG_SMALL or
	 * IMGBAG_MEDIUM.
	 */
	public Bitmap getImage(String url, int bag) {
		
		Bitmap bmp = null;
		
		if (bag == IMGBAG_SMALL) {
			synchronized (imageListSmall) {
				bmp = imageListSmall.get(url);
			}
		}else if (bag == IMGBAG_MEDIUM) {
			synchronized (imageListMedium) {
				bmp = imageListMedium.get(url);
			}
		}
		
		return bmp;
	}
	
	public Bitmap FetchImage(String url, boolean toBeSaved, int bag) {
		
		// Downloads on every call without checking the cache first; callers use getImage for that.
		Bitmap bmp = GlobalData.getBitmapFromURL(url);
		
		// A failed download is returned as null and is never cached; an unknown bag also skips
		// caching.
		if (bmp != null) {
			if (toBeSaved) {
				if (bag == IMGBAG_SMALL) {
					synchronized (imageListSmall) {
						imageListSmall.put(url, bmp);
					}
				}else if (bag == IMGBAG_MEDIUM) {
					synchronized (imageListMedium) {
						imageListMedium.put(url, bmp);
					}
				}
			}
		}
		return bmp;
		
	}
	
	/**
	 * Example: imageName "a.png", fileType "jpg" on an hdpi device gives "a_hdpi.jpg", which is
	 * formatted into urlRoot. Any unknown density falls back to the ldpi name, and a name without
	 * ".png" is used unchanged.
	 */
	public String makeImageUrl(String urlRoot,String imageName, String fileType) {
		String url = "";
		if (GlobalData.gDeviceDPI == GlobalData.dpi.ldpi) {
			url = String.format(
					urlRoot,
					imageName.replace(".png", 	"_ldpi."+fileType));
		} else if (GlobalData.gDeviceDPI == GlobalData.dpi.mdpi) {
			url = String.format(
					urlRoot,
					imageName.replace(".png", 	"_mdpi."+fileType));
		} else if (GlobalData.gDeviceDPI == GlobalData.dpi.hdpi) {
			url = String.format(
					urlRoot,
					imageName.replace(".png", 	"_hdpi."+fileType));
		} else if (GlobalData.gDeviceDPI == GlobalData.dpi.xhdpi) {
			url = String.format(
					urlRoot,
					imageName.replace(".png", 	"_xhdpi."+fileType));
		} else if (GlobalData.gDeviceDPI == GlobalData.dpi.xxhdpi) {
			url = String.format(
					urlRoot,
					imageName.replace(".png", 	"_xxhdpi."+fileType));
		}else {
			url = String.format(
					urlRoot,
					imageName.replace(".png", 	"_ldpi."+fileType));
		}
		return url;
	}
	
	
}
