package fareast.CloverLib.Billing;

/** Represents the result of an in-app billing operation. */
public class IabResult {
	int mResponse;
	String mMessage;

	public IabResult(int response, String message) {
		mResponse = response;
		if (message == null || message.trim().length() == 0) {
			mMessage = IabHelper.getResponseDesc(response);
		} else {
			mMessage = message + " (response: "
					+ IabHelper.getResponseDesc(response) + ")";
		}
	}

	public String getResponseString() {
		return getResponseString(mResponse);
	}

	/** API used to get response code
	 * 
	 * @return 返回 response code
	 */
	public int getResponse() {
		return mResponse;
	}

	/** API used to get mMessage
	 * 
	 * @return 返回 mMessage
	 */
	public String getMessage() {
		return mMessage;
	}

	/** API used to 检查 mResponse 是否為 Success
	 * 
	 * @return 返回 mResponse 是否為 Success
	 */
	public boolean isSuccess() {
		return mResponse == 0;
	}

	/** API used to 检查 mResponse 是否為 Failure
	 * 
	 * @return 返回 mResponse 是否為 Failure
	 */
	public boolean isFailure() {
		return !isSuccess();
	}

	/** API used to displaying mMessage when this object was printed.
	 * 
	 * @return 返回 the string toString().
	 */
	@Override
	public String toString() {
		return "IabResult: " + getMessage();
	}

	public static String getResponseString(int response) {
		String RESPONSE;
		switch (response) {
		case 0:
			RESPONSE = "OK";
			break;
		case 1:
			RESPONSE = "USER_CANCELED";
			break;
		case 3:
			RESPONSE = "BILLING_UNAVAILABLE";
			break;
		case 4:
			RESPONSE = "ITEM_UNAVAILABLE";
			break;
		case 5:
			RESPONSE = "DEVELOPER_ERROR";
			break;
		case 6:
			RESPONSE = "ERROR";
			break;
		case 7:
			RESPONSE = "ITEM_ALREADY_OWNED";
			break;
		case 8:
			RESPONSE = "ITEM_NOT_OWNED";
			break;

		case -1000:
			RESPONSE = "IABHELPER_ERROR_BASE";
			break;
		case -1001:
			RESPONSE = "IABHELPER_ERROR_REMOTE_EXCEPTION";
			break;
		case -1002:
			RESPONSE = "IABHELPER_ERROR_BAD_RESPONSE";
			break;
		case -1003:
			RESPONSE = "IABHELPER_ERROR_VERIFICATION_FAILED";
			break;
		case -1004:
			RESPONSE = "IABHELPER_ERROR_SEND_INTENT_FAILED";
			break;
		case -1005:
			RESPONSE = "IABHELPER_ERROR_USER_CANCELLED";
			break;
		case -1006:
			RESPONSE = "IABHELPER_ERROR_UNKNOWN_PURCHASE_RESPONSE";
			break;
		case -1007:
			RESPONSE = "IABHELPER_ERROR_MISSING_TOKEN";
			break;
		case -1008:
			RESPONSE = "IABHELPER_ERROR_UNKNOWN_ERROR";
			break;
		case -1009:
			RESPONSE = "IABHELPER_ERROR_SUBSCRIPTIONS_NOT_AVAILABLE";
			break;
		case -1010:
			RESPONSE = "IABHELPER_ERROR_INVALID_CONSUMPTION";
			break;

		default:
			RESPONSE = "ERROR_UNKNOWN_RESPONSE";
			break;
		}
		return RESPONSE;
	}
};
