/*
 * Shows a purchase dialog that cannot be cancelled and runs an in-app billing purchase through
 * IabHelper. After construction, init must be called to build the window and wire up the buttons.
 * When FeedsData reports the user as unpaid, init also creates mHelper and starts its setup, which
 * queries the inventory if setup succeeds. Pressing Buy launches the purchase flow for the SKU
 * taken from GlobalData.sCelebPid, and mPurchaseFinishedListener saves a matching purchase to
 * FeedsData and closes the dialog. Cancel, a failed inventory query or a failed purchase also
 * close it.
 */
package in.tml.and.follokareena;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import in.tml.and.follokareena.util.IabHelper;
import in.tml.and.follokareena.util.IabResult;
import in.tml.and.follokareena.util.Inventory;
import in.tml.and.follokareena.util.Purchase;

public class AuctionPopupDlg extends Dialog {
	
	Activity mParent;
	TextView lblHeadingAppBilling;
	TextView lblErrorBid;
	Button btnBuy;
	Button btnCancel;
	Resources resources;

	/**
	 * Resources come from the given activity, which also hosts the purchase flow; the context only
	 * backs the dialog itself.
	 */
	public AuctionPopupDlg(Context context, Activity activity) {
		super(context);		
		this.mParent = activity;
		resources = mParent.getResources();
	}
	
	public void init() {
		// Window features have to be requested before setContentView, otherwise the platform
		// throws, so this step must stay first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(
			    new ColorDrawable(android.graphics.Color.TRANSPARENT));
		setContentView(R.layout.auctionpopup);
		setCanceledOnTouchOutside(false);
		// With both cancel options off, the back key and outside touches do nothing; only Cancel
		// or a billing outcome dismisses the dialog.
		setCancelable(false);
		
		lblErrorBid = (TextView) findViewById(R.id.lblerror);
		btnBuy = (Button) findViewById(R.id.btnbuy);
		btnCancel = (Button) findViewById(R.id.btncancel);
		
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GlobalData.InsertFlurryLog("Pay screen: Cancel");
				dismiss();
			}
		});
		btnBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GlobalData.InsertFlurryLog("Pay screen: Buy");
				Buy();
			}
		});
		
		Boolean isBillingRequired = false;
		boolean isPaid = FeedsData.getInstance().getIsPaid();
		if(!isPaid) {
			isBillingRequired = true;
		}
		
		// mHelper is created only here, so it stays null when the user was already paid at the
		// time init ran.
		if(isBillingRequired) {
			String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
			mHelper = new IabHelper(mParent, base64EncodedPublicKey);			
			mHelper.enableDebugLogging(true);
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {	
				public void onIabSetupFinished(IabResult result) {
					if (!result.isSuccess()) {
						MiscAlerts.ShowToast(GlobalData.gAppCtx, resources.getString(R.string.erroopsproblem), 5);
					} else {
						mHelper.queryInventoryAsync(mGotInventoryListener);
					}
				}
			});
		}
	}
    
    /**
     * Static, so all instances of the dialog share it. Each Buy call overwrites it, and the
     * finished purchase is compared against it, so it holds the SKU most recently launched.
     */
    static private String mUserSelectedSku = "testkareena4";
    // request code for the purchase flow
    private static final int RC_REQUEST = 10001;     
    String bResult="";	

    private IabHelper mHelper;
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			MiscAlerts.ShowAlert(mParent, MiscAlerts.ALERT_INF, "mGotInventoryListener", result.getMessage());
			// On success the dialog simply stays open for the user to press Buy; the returned
			// inventory is not read.
			if (result.isFailure()) {	
				MiscAlerts.ShowToast(GlobalData.gAppCtx, resources.getString(R.string.erroopbillfailed), 5);
				dismiss();	
			}
		}
	};
	
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase info) {
			MiscAlerts.ShowAlert(mParent, MiscAlerts.ALERT_INF, "Billing Finished", result.getMessage());
			if (result.isFailure()) {
				result.getResponse();
				MiscAlerts.ShowToast(GlobalData.gAppCtx, resources.getString(R.string.errooppurchasefailed), 5);
				dismiss();						
			} else {
				MiscAlerts.ShowAlert(mParent, MiscAlerts.ALERT_INF, "Billing 1", result.getMessage());
				// A successful purchase whose SKU differs is not saved and leaves the dialog open.
				if (info.getSku().equals(mUserSelectedSku)) {
					MiscAlerts.ShowAlert(mParent, MiscAlerts.ALERT_INF, "Billing 2", info.getSku());	
					FeedsData.getInstance().savePurchase(mUserSelectedSku, info.getOriginalJson().toString(), true);
					dismiss();
				}
			}
		}
	};

	public void Buy() {
		mUserSelectedSku = GlobalData.sCelebPid;
		// The purchase is attempted only while FeedsData still reports the user as unpaid;
		// otherwise the press does nothing.
		if(!FeedsData.getInstance().getIsPaid()) {		
			if (!GlobalData.isV3BillingSupported()) {
				MiscAlerts.ShowToast(GlobalData.gAppCtx, resources.getString(R.string.errbillingcompatible), 5);
			} else {
				try {
					MiscAlerts.ShowToast(mParent, "Billing Start", 1);
					mHelper.launchPurchaseFlow(mParent, mUserSelectedSku, RC_REQUEST,
						mPurchaseFinishedListener);					
				} catch (Exception e) {
					// Any exception from launching the flow ends in this warning alert, and the
					// dialog stays open.
					MiscAlerts.ShowAlert(mParent, MiscAlerts.ALERT_WAR, "Billing", resources.getString(R.string.erroopsproblem));
				}
			}
		}
	}     
	
}
