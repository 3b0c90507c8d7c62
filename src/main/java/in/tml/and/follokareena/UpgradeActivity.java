/*
 * Sells a one-time upgrade that removes ads through in-app billing, with the price and description
 * fetched from a server. onCreate starts IntProgress with this activity as its JobInf: DoJob
 * fetches the pack details and PostJob writes them into the two text views. Billing setup runs
 * only when FeedsData reports the user has not paid. The upgrade button opens a confirmation
 * dialog whose buy button calls Buy, which launches the purchase flow. The result comes back
 * through onActivityResult to the helper and then to the purchase listener, which records the
 * purchase and drops cached content before closing.
 */
package in.tml.and.follokareena;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import in.tml.and.follokareena.util.IabHelper;
import in.tml.and.follokareena.util.IabResult;
import in.tml.and.follokareena.util.Inventory;
import in.tml.and.follokareena.util.Purchase;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpgradeActivity extends Activity implements JobInf{
	private IabHelper mHelper;
	private static final int RC_REQUEST = 10001;
	boolean bProgressResult = false;
	/**
	 * Defaults shown when the fetch fails; fetchStatus replaces both from the server reply.
	 */
	String strAmount = "120";
	String strDescription = "Get rid of advertisements\n and get a high quality \nexperience";
	/**
	 * Static and overwritten by Buy, so the purchase listener compares the returned SKU with the
	 * one last requested.
	 */
	private static String mUserSelectedSku ="noadskareena";
	TextView tvdesc = null;
	TextView tvAmount = null;
	/**
	 * Static so the billing listeners can look up strings; set in onCreate before any listener is
	 * registered.
	 */
	static Resources resources;
	Activity activity = null;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        resources = getResources();
        setContentView(R.layout.upgradestore);
        Boolean isBillingRequired = false;
        tvdesc = ((TextView)findViewById(R.id.lable3));
        tvAmount = ((TextView)findViewById(R.id.llimage));

        IntProgress process = new IntProgress(this);
        process.execute();
        
        // When already paid, mHelper is never created and no billing setup happens here.
        isBillingRequired = !FeedsData.getInstance().getIsPaid();
        if(isBillingRequired){
        	 // In-App Billing Configuration - v3
	        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
	        // Create the helper, passing it our context and the public key to verify signatures with
	        mHelper = new IabHelper(this, base64EncodedPublicKey);
	        // enable debug logging (for a production application, you should set this to false).
	        mHelper.enableDebugLogging(true);
	
	        // Inventory is queried only after setup succeeds; a failed setup just shows a toast.
	        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
	    		public void onIabSetupFinished(IabResult result) {
	    			if (!result.isSuccess()) {
	    				MiscAlerts.ShowToast(GlobalData.gAppCtx, resources.getString(R.string.erroopsproblem), 5);
	    			}else{
	    				mHelper.queryInventoryAsync(mGotInventoryListener);
	    			}
	    		}
	    	});
        }
	}
	/**
	 * Only reports a failed query; a successful inventory is not inspected.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,Inventory inventory) {
			// Is it a failure?
			if (result.isFailure()) {
				MiscAlerts.ShowToast(GlobalData.gAppCtx, resources.getString(R.string.erroopbillfailed) , 5);
				return;
			}
		}
	};
	 // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase)
        {
            if (result.isFailure()) {
            	result.getResponse();
    			MiscAlerts.ShowToast(GlobalData.gAppCtx, resources.getString(R.string.errooppurchasefailed) , 5);
                return;
            }
            // A purchase for any other SKU is ignored without feedback.
            if (purchase.getSku().equals(mUserSelectedSku)) {
            	//Save purchase object
    			FeedsData.getInstance().savePurchase(mUserSelectedSku, purchase.getOriginalJson().toString(), true);
            	MiscAlerts.ShowToast(GlobalData.gAppCtx,"You have successfully purchased the upgrade pack. Now NO advertisements shall be displayed" , 5);
            	
            	// The cached feed, gallery, style and trivia lists are emptied and
            	// MainActivityRefresh is raised before finishing, for the main screen to pick up
            	// the paid state.
            	FeedsData.getInstance().clearFeedsArrayList();
            	GalleryData.getInstance().clearGalleryArrayList();
            	StyleData.getInstance().clearstyleArrayList();
            	TriviaData.getInstance().clearTriviaArrayList();

            	GlobalData.MainActivityRefresh = true;
            	finish();
            }
        }
    };
	@Override
    protected void onResume() {
     super.onResume();
   	FlurryAgent.onPageView();
    // The application context is stored only if none is set yet; the toasts in this class use it.
    if(GlobalData.gAppCtx == null)
		GlobalData.gAppCtx = getApplicationContext();
    GlobalData.setLanguage(User.getInstance().getUserLanguage());
	}
	public void onClick_Upgrade(View v){
		GlobalData.InsertFlurryLog("NoAdds : Upgrade");
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.auctionpopup);
		// The dialog can only be closed through its two buttons.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		 
		 
		Button btnYes = (Button) dialog.findViewById(R.id.btnbuy);
		Button btnNo = (Button) dialog.findViewById(R.id.btncancel);
		
		btnYes.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				dialog.dismiss();
				Buy();
			}
		});
		
		btnNo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			dialog.dismiss();
	 			}
			});
		 dialog.show();
	}
		
	
	public void Buy() {				
		// The SKU comes from GlobalData.sCelebPid at purchase time, replacing the initial value.
		mUserSelectedSku = GlobalData.sCelebPid;
		if(!FeedsData.getInstance().getIsPaid()){
			if(GlobalData.isV3BillingSupported() == false){
				MiscAlerts.ShowToast(GlobalData.gAppCtx, resources.getString(R.string.errbillingcompatible), 5);
			}else{
				try{
					// RC_REQUEST tags the purchase activity so handleActivityResult can recognise
					// its result; launch errors show a billing warning instead.
					mHelper.launchPurchaseFlow(this, mUserSelectedSku, RC_REQUEST, mPurchaseFinishedListener);					
				}catch(Exception e){
					MiscAlerts.ShowAlert(this, MiscAlerts.ALERT_WAR, "Billing", resources.getString(R.string.erroopsproblem));				
				}		
			}
		}
	}	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // The helper consumes the purchase result first; other results go to the default handling.
	    if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
	        super.onActivityResult(requestCode, resultCode, data);            
	    }
	}	
	
	@Override
	public void PreJob() {
	}
	@Override
	public void DoJob() {
		//Fetch upgrade pack details
			String url = String.format(Urls.gUpgradeUrl, GlobalData.getDPIText(), User.getInstance().getRegUserEmail(), String.valueOf(GlobalData.iBuildCeleb));
			bProgressResult = fetchStatus(url);
		
	}
	@Override
	public void PostJob() {
		if (bProgressResult) {		
			try{
			    	// The server description separates lines with ';'; each piece is trimmed and
			    	// joined with newlines, e.g. 'No ads ; HD images' becomes 'No ads' and 'HD
			    	// images' on two lines.
			    	String[] strDes = strDescription.split(";");
			    	strDescription = "";
			    	
				     for(int i = 0; i < strDes.length; i++){
				    	 if(strDescription.equalsIgnoreCase("")){
				    		 strDescription = strDescription + strDes[i].trim();
				    	 }else{
				    		 strDescription = strDescription + "\n" +  strDes[i].trim();
				    	 }
				      }				     
			tvdesc.setText(strDescription);
			tvAmount.setText("Rs." + strAmount);
			}catch(Exception ex){
				
			}
		}else{
			// On a failed fetch the description is shown without splitting.
			tvdesc.setText(strDescription);
			tvAmount.setText("Rs. " + strAmount);
		}
	}
	
	/***
	 * Fetch Status 
	 * 
	 * @param updateUrl
	 * @return
	 */

	public boolean fetchStatus(String updateUrl ) {
		boolean isValidResult = false;
		try {
			//Process URL
			UrlProcessor urlPro = new UrlProcessor(updateUrl);
			urlPro.execute();
				
			isValidResult = urlPro.isSuccessful();
				
			// Expects a JSON object with a 'Table' array whose rows carry 'amount' and
			// 'description' strings.
			if (isValidResult) {
				JSONArray jsonArray = null;
				JSONObject jsonObject = new JSONObject(urlPro.getResponse());
				//Extract the actual message from the JSON object
				jsonArray = jsonObject.getJSONArray("Table");
				JSONObject object;
							
				// Each row overwrites the fields, so the last row wins; an empty array keeps the
				// defaults and still returns true.
				for (int i = 0; i < jsonArray.length(); i++) {
					object = jsonArray.getJSONObject(i);
					  strAmount = object.getString("amount");
					  strDescription = object.getString("description");	
				}
			}
				
			return isValidResult;
		} catch (Exception ex) {
			return false;
		}
	}
}
