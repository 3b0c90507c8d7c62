/*
 * Shows an update prompt whose heading, message and background image come from the launching
 * intent's extras. Its update button opens the store listing for this app's own package and closes
 * the screen. Any failure while filling the views is swallowed, leaving the layout's defaults in
 * place.
 */
package in.tml.and.follokareena;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class UpdateActivity  extends  Activity {
	Bundle bundle;
	String strVersion = "";
	String strPackage = "";

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updateactivity);
        bundle = getIntent().getExtras();

        TextView txtheading = (TextView) findViewById(R.id.lblHeader);
        TextView txtMsg = (TextView) findViewById(R.id.lblmsg);
        final ImageView imgbg = (ImageView) findViewById(R.id.imgbg);
       
        try{
	        if(bundle != null){
		        txtheading.setText(bundle.getString("title"));
				txtMsg.setText(bundle.getString("desc"));
				ImageLoader imageLoaderMain =new ImageLoader(this);
				// A bitmap already held in the medium image bag is used directly; otherwise the
				// default drawable shows until ImageLoader fills the view from the same URL.
				Bitmap bmpMainImage = ImageData.getInstance().getImage(bundle.getString("strBGUrl"), ImageData.IMGBAG_MEDIUM);
				if(bmpMainImage == null){
					imgbg.setBackgroundResource(R.drawable.default_img);
					imageLoaderMain.DisplayImage(bundle.getString("strBGUrl"), imgbg, true, ImageData.IMGBAG_MEDIUM, true);
				}else{
					imgbg.setBackgroundDrawable(new BitmapDrawable(bmpMainImage));
				}
	        }
        }catch(Exception e){ }
    }
	
	public void onClick_Update(View v){	
		 // Get package version and name
		try {
			// Read on each click; the package name becomes the id in the market link below.
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			strVersion = pInfo.versionName;
			strPackage = pInfo.packageName;
		} catch (Exception e) {	}
				
		Intent marketIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="+strPackage));
		startActivity(marketIntent);
		finish();		
	}	
}
