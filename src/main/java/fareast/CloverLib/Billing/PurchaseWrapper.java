package fareast.CloverLib.Billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import fareast.CloverLib.FeJniMain;

public class PurchaseWrapper {

	// Debug tag, for logging
	private static final String TAG = "PurchaseWrapper";

	public void requestPurchaseManagedItem(String sku) {
		mHelper.launchPurchaseFlow(mActivity, sku, "inapp", 4,
				mPurchaseFinishedListener, "");
	}

	// Called when a purchase flow finishes
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			// If we were disposed of in the meantime, quit.
			if (mHelper == null)
				return;

			if (result.isFailure()) {
				if (purchase == null) {
					String response = result.getResponseString();
					FeJniMain.onPurchaseFinished(response, "", "", 0L, "");
				} else {
					FeJniMain.onPurchaseFinished(result.getResponseString(),
							purchase.getSku(),
							PurchaseState.valueOf(purchase.getPurchaseState())
									.toString(), purchase.getPurchaseTime(),
							purchase.getDeveloperPayload());
				}
				complain("Error purchasing: " + result);
				return;
			}
			if (!verifyDeveloperPayload(purchase)) {
				String response = IabResult.getResponseString(5);
				FeJniMain.onPurchaseFinished(response, purchase.getSku(),
						PurchaseState.valueOf(purchase.getPurchaseState())
								.toString(), purchase.getPurchaseTime(),
						purchase.getDeveloperPayload());
				complain("Error purchasing. Authenticity verification failed.");
				return;
			}
			FeJniMain.onPurchaseFinished(result.getResponseString(),
					purchase.getSku(),
					PurchaseState.valueOf(purchase.getPurchaseState())
							.toString(), purchase.getPurchaseTime(),
					purchase.getDeveloperPayload());

		}
	};

	// The helper object
	private IabHelper mHelper;
	Activity mActivity;
	private boolean mIAPTypeInApp = false;
	private boolean mIAPTypeSubScription = false;
	private IListener mListener; // 取得監聽回呼物件
	private Handler mHandler;

	public PurchaseWrapper(Activity loActivity, IListener loListener) {
		String base64EncodedPublicKey = FeJniMain.onGetPublicKey();
		mHelper = new IabHelper(loActivity, base64EncodedPublicKey);
		mActivity = loActivity;
		mListener = loListener;
	}

	/**
	 * The kind of purchase state
	 */

	public enum PurchaseState {
		PURCHASED, CANCELED, REFUNDED;
		public static PurchaseState valueOf(int value) {
			PurchaseState[] values = PurchaseState.values();
			if (value >= 0 && value < values.length) {
				return values[value];
			} else {
				return CANCELED;
			}
		}
	}

	/**
	 * Definition of event function prototype.
	 * 
	 */
	public interface IListener {
		void onDefinitionSupported();
	}

	// Listener that's called when we finish querying the items and
	// subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			// If we were disposed of in the meantime, quit.
			if (mHelper == null)
				return;

			if (result.isFailure()) {
				FeJniMain.onBeginPurchaseStateChange(result.getResponseString());
				FeJniMain.onEndPurchaseStateChange(result.getResponseString());
				complain("Failed to query inventory: " + result);
				return;
			}

			FeJniMain.onBeginPurchaseStateChange(result.getResponseString());
			for (Purchase loPurchase : inventory.getAllPurchases()) {
				if (verifyDeveloperPayload(loPurchase)) {
					FeJniMain.onPurchaseStateChange(loPurchase.getSku(),
							PurchaseState.valueOf(loPurchase.getPurchaseState())
									.toString(), loPurchase.getPurchaseTime(),
							loPurchase.getDeveloperPayload());
				}
			}
			FeJniMain.onEndPurchaseStateChange(result.getResponseString());
		}
	};

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Pass on the activity result to the helper for handling
		if (mHelper == null)
			return;
		mHelper.handleActivityResult(requestCode, resultCode, data);
	}

	public boolean validIAPTypeInApp() {
		return this.mIAPTypeInApp;
	}

	public boolean validIAPTypeSubScription() {
		return this.mIAPTypeSubScription;
	}

	public void restoreTransactions() {
		mHelper.queryInventoryAsync(mGotInventoryListener);
	}

	// ////////////////////////////////////////////////////////
	// Android LifeCycle for IAP
	// ////////////////////////////////////////////////////////

	public void byDestroy() {
		mHelper.dispose();
		mActivity = null;
		mListener = null;
	}

	void complain(String message) {
	}

	// The developer payload is not checked; every purchase is accepted.
	boolean verifyDeveloperPayload(Purchase p) {
		return true;
	}

	public void byCreate() {
		// Set up the helper and report which purchase types are supported
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					complain("Problem setting up in-app billing: " + result);
					return;
				}
				// Have we been disposed of in the meantime? If so, quit.
				if (mHelper == null)
					return;
				PurchaseWrapper.this.mIAPTypeInApp = true;
				PurchaseWrapper.this.mIAPTypeSubScription = PurchaseWrapper.this.mHelper
						.subscriptionsSupported();
				PurchaseWrapper.this.mListener.onDefinitionSupported();
			}
		});
	}
}
