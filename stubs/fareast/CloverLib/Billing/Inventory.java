package fareast.CloverLib.Billing;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the owned items of the billing service helper (see IabHelper): nothing is paid,
 * so it holds no purchase.
 */
public class Inventory {
	List<Purchase> mPurchases = new ArrayList<Purchase>();

	public List<Purchase> getAllPurchases() {
		return mPurchases;
	}
}
