package in.tml.and.follokareena;

import android.content.Context;
import android.widget.ImageView;

/**
 * The shared loader of the tabs (GlobalData.imageloaderwork): ImageLoader's download pool, with
 * the placeholder drawable shown until the picture arrives.
 */
public class ImageLoaderWork extends ImageLoader
{
    public ImageLoaderWork(Context context)
    {
        super(context);
    }

    /**
     * tobesaved keeps the downloaded picture in ImageData's medium bag.
     */
    public void DisplayImage(String url, ImageView imageView, int defaultResId, boolean tobesaved)
    {
        // The placeholder goes in first, so the view never shows an earlier picture while this one
        // downloads.
        imageView.setImageResource(defaultResId);
        DisplayImage(url, imageView, tobesaved, ImageData.IMGBAG_MEDIUM);
    }

    /**
     * A shut-down pool takes no more work, so the shared reference is dropped too and the next
     * MainActivity makes a new loader.
     */
    @Override
    public void shutdownImageLoader()
    {
        super.shutdownImageLoader();
        // Clears the shared field only when it points at this loader, so other loaders shutting
        // down leave it alone.
        if (GlobalData.imageloaderwork == this)
            GlobalData.imageloaderwork = null;
    }
}
