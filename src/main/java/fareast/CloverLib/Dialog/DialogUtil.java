package fareast.CloverLib.Dialog;

import android.app.Activity;

import fareast.CloverLib.CoreSystem;
import fareast.CloverLib.ResAccess;

public class DialogUtil {
	static Activity mActivity;
	static CoreSystem mCore;
	static Class mClzLayout;
	static Class mClzRaw;
	static Class mClzId;
	static Class mClzString;
	static ResAccess mResAccess;

	public static void init(CoreSystem loCore) {
		mCore = loCore;
		mResAccess = mCore.mResAccess;
		mActivity = CoreSystem.mActivity;
		mClzLayout = mCore.mClzLayout;
		mClzId = mCore.mClzId;
		mClzString = mCore.mClzString;
		mClzRaw = mCore.mClzRaw;
	}

	/**
	 * 將s字串轉為整數
	 * 若轉換有誤則回傳參數傳入的預設值
	 */
	static Integer getIntegerFromString(String s, int defaultValue) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * 將s字串轉為浮點數
	 * 若轉換有誤則回傳參數傳入的預設值
	 * Text that still reads as the fields show the default (two decimals, default locale) gives
	 * the default unrounded, and a decimal comma reads as a point.
	 */
	static Float getFloatFromString(String s, float defaultValue) {
		if (s.equals(String.format("%.2f", defaultValue))) return defaultValue;
		try {
			return Float.parseFloat(s.replace(',', '.'));
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

}
