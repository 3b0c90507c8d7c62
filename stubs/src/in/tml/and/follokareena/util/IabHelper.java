// Stand-in for the in-app billing helper IabHelper: no store; answers unpaid unless a test grants the next purchase.
package in.tml.and.follokareena.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Setup succeeds and the inventory owns nothing. A purchase flow ends as cancelled by the user,
 * unless a test called grantNextPurchaseForTest() first. Every listener is called later on the
 * main thread.
 */
public class IabHelper {

	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int IABHELPER_USER_CANCELLED = -1005;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	private static boolean bGrantNextPurchase = false;

	private final Context m_Context;

	public IabHelper(Context context, String base64PublicKey) {
		// The key is ignored; the real helper checks purchase signatures with it.
		m_Context = context.getApplicationContext() == null ? context : context.getApplicationContext();
	}

	/** Test hook, the only way to a paid purchase: the next purchase flow (of any helper) succeeds. */
	public static synchronized void grantNextPurchaseForTest() {
		bGrantNextPurchase = true;
	}

	private static synchronized boolean takeGrant() {
		boolean bGrant = bGrantNextPurchase;
		bGrantNextPurchase = false;
		return bGrant;
	}

	/** The stand-in has nothing to log. */
	public void enableDebugLogging(boolean enable) {
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		post(new Runnable() {
			public void run() {
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			}
		});
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		post(new Runnable() {
			public void run() {
				listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), new Inventory());
			}
		});
	}

	public void launchPurchaseFlow(Activity act, final String sku, int requestCode, final OnIabPurchaseFinishedListener listener) {
		// There is no setup-done or busy check; the real helper throws IllegalStateException for
		// both.
		final boolean bGrant = takeGrant();
		post(new Runnable() {
			public void run() {
				if (!bGrant) {
					listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
					return;
				}
				try {
					long now = System.currentTimeMillis();
					JSONObject json = new JSONObject();
					json.put("orderId", "STANDIN." + now);
					json.put("packageName", m_Context.getPackageName());
					json.put("productId", sku);
					json.put("purchaseTime", now);
					json.put("purchaseState", 0);
					json.put("developerPayload", "");
					json.put("purchaseToken", UUID.randomUUID().toString());
					listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(json.toString()));
				} catch (JSONException e) {
					listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, e.getMessage()), null);
				}
			}
		});
	}

	/** No purchase screen is ever started, so no activity result belongs to the helper. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
