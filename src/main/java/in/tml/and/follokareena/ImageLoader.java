/*
 * Loads images off the UI thread and shows them in ImageViews, dropping any result whose view has
 * since been given another URL. DisplayImage records the view's latest URL in a shared
 * synchronized map, then queuePhoto wraps the request in a PhotoToLoad and submits a PhotosLoader
 * to a pool of ten threads. The worker fetches the bitmap through ImageData and posts a
 * BitmapDisplayer to the view's Activity UI thread. imageViewReused is checked before the fetch,
 * after it, and again on the UI thread. DisplayImage must not be called after shutdownImageLoader,
 * since queuePhoto would then submit to a null pool.
 */
package in.tml.and.follokareena;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader
{

    /**
     * Maps each view to the URL most recently asked for it. Weak keys let discarded views be
     * collected, and the synchronized wrapper lets pool threads read while the UI thread writes.
     */
    private Map<ImageView, String> imageViews = Collections.synchronizedMap(
            new WeakHashMap<ImageView, String>());
    // thread pool
    ExecutorService executorService;

    public ImageLoader(Context context)
    {
        // Ten worker threads, so at most ten fetches run at once; further requests wait in the
        // pool's queue.
        executorService = Executors.newFixedThreadPool(10);
    }

    public void shutdownImageLoader()
    {
        if(executorService!=null)
        {
            executorService.shutdown();
            // Nulling the field makes a second call skip the shutdown. Tasks already submitted
            // still run, because shutdown does not cancel them.
            executorService = null;
        }
    }

    public void DisplayImage(String url, ImageView imageView, boolean tobesaved, int bagid,boolean isBgd)
    {
        // The URL is recorded before queueing, so an earlier pending request for the same view
        // sees a different URL and is dropped.
        imageViews.put(imageView, url);
        queuePhoto(url, imageView, tobesaved, bagid, isBgd);
    }
    
    /**
     * Leaves bBgd false, so the bitmap goes into the image content rather than the background.
     */
    public void DisplayImage(String url, ImageView imageView, boolean tobesaved, int bagid)
    {
        imageViews.put(imageView, url);
        queuePhoto(url, imageView, tobesaved, bagid);
    }
    /**
     * Same path, with the given width and height carried in the request.
     */
    public void DisplayImage(String url, ImageView imageView, boolean tobesaved, int bagid,int width, int height)
    {
        imageViews.put(imageView, url);
        queuePhoto(url, imageView, tobesaved, bagid,width,height);
    }



    private void queuePhoto(String url, ImageView imageView, boolean tobesaved, int bagid,boolean isBgd)
    {
        PhotoToLoad p = new PhotoToLoad(url, imageView, tobesaved, bagid,isBgd);
        executorService.submit(new PhotosLoader(p));
    }

    private void queuePhoto(String url, ImageView imageView, boolean tobesaved, int bagid)
    {
        PhotoToLoad p = new PhotoToLoad(url, imageView, tobesaved, bagid);
        executorService.submit(new PhotosLoader(p));
    }

    private void queuePhoto(String url, ImageView imageView, boolean tobesaved, int bagid,int width, int height)
    {
        PhotoToLoad p = new PhotoToLoad(url, imageView, tobesaved, bagid,width,height);
        executorService.submit(new PhotosLoader(p));
    }

    // Task for the queue
    private class PhotoToLoad
    {
        public boolean saveOrNot = true;
        public String url;
        public ImageView imageView;
        public int imgWidth;
        public int imgHeight;
        public boolean bBgd;
        /**
         * Every constructor overwrites this default with the bag passed in.
         */
        public int bagId = ImageData.IMGBAG_SMALL;

        public PhotoToLoad(String u, ImageView i, boolean tobesaved, int bagid)
        {
            url = u;
            imageView = i;
            saveOrNot = tobesaved;
            imgWidth = 0;
            imgHeight = 0;
            bagId = bagid;
        }
        public PhotoToLoad(String u, ImageView i, boolean tobesaved,int bagid,int width, int height)
        {
            url = u;
            imageView = i;
            saveOrNot = tobesaved;
            imgWidth = width;
            imgHeight = height;
            bagId = bagid;
        }
        public PhotoToLoad(String u, ImageView i, boolean tobesaved, int bagid,boolean isBgd)
        {
            url = u;
            imageView = i;
            saveOrNot = tobesaved;
            imgWidth = 0;
            imgHeight = 0;
            bagId = bagid;
            bBgd = isBgd;
        }
    }

    class PhotosLoader implements Runnable
    {
        PhotoToLoad photoToLoad;

        PhotosLoader(PhotoToLoad photoToLoad)
        {
            this.photoToLoad = photoToLoad;
        }

        @Override
        public void run()
        {
            try
            {
                // Checking before the fetch skips the download when the view already wants another
                // URL.
                if (imageViewReused(photoToLoad))
                    return;

                Bitmap bmp = ImageData.getInstance().FetchImage(
                        photoToLoad.url,
                        photoToLoad.saveOrNot, photoToLoad.bagId);
                // With no bitmap nothing is posted, and the view keeps whatever it showed before.
                if (bmp == null)
                    return;
                if (imageViewReused(photoToLoad))
                    return;
                BitmapDisplayer bd = new BitmapDisplayer(bmp, photoToLoad);
                // Requires the view's context to be an Activity; any other context throws here,
                // and the catch below only prints it.
                Activity a = (Activity) photoToLoad.imageView.getContext();
                a.runOnUiThread(bd);
            }
            catch (Throwable th)
            {
                // Any failure, including errors, is only printed, so the view simply keeps its
                // current image.
                th.printStackTrace();
            }
        }
    }

    /**
     * True only when the map holds a different URL for the view; a missing entry counts as not
     * reused. Example: a view asks for A and then B, so A's task finds B here and stops.
     */
    boolean imageViewReused(PhotoToLoad photoToLoad)
    {
        String tag = imageViews.get(photoToLoad.imageView);
        if (tag != null && !tag.equals(photoToLoad.url))
            return true;
        return false;
    }

    // Used to display bitmap in the UI thread
    class BitmapDisplayer implements Runnable
    {
        Bitmap bitmap;
        PhotoToLoad photoToLoad;

        public BitmapDisplayer(Bitmap b, PhotoToLoad p)
        {
            bitmap = b;
            photoToLoad = p;
        }

        @SuppressWarnings("deprecation")
        public void run()
        {
            // Checked again on the UI thread, because the view may have been given a new URL while
            // this runnable waited to run.
            if (imageViewReused(photoToLoad))
                return;
            if (bitmap != null)
            {
                // bBgd routes the bitmap to the view's background instead of its image.
                if (photoToLoad.bBgd == true)
                {
                    // This constructor takes no Resources, which is why run suppresses deprecation
                    // warnings.
                    BitmapDrawable ob = new BitmapDrawable(bitmap);
                    if (imageViewReused(photoToLoad))
                        return;
                    photoToLoad.imageView.setBackgroundDrawable(ob);
                }
                else
                {
                    if (imageViewReused(photoToLoad))
                        return;
                    photoToLoad.imageView.setImageBitmap(bitmap);
                }
            }
            else
            {
                photoToLoad.imageView.setImageBitmap(null);
            }
        }
    }
}
