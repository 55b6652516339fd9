package fareast.CloverLib.Billing;

/**
 * Stand-in for a purchase of the billing service helper (see IabHelper): the stand-in never
 * makes one, so only the members PurchaseWrapper reads are here.
 */
public class Purchase {
	String mSku;
	int mPurchaseState;
	long mPurchaseTime;
	String mDeveloperPayload;

	public String getSku() { return mSku; }
	public int getPurchaseState() { return mPurchaseState; }
	public long getPurchaseTime() { return mPurchaseTime; }
	public String getDeveloperPayload() { return mDeveloperPayload; }
}
