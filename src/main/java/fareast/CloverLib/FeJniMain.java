/*
 * Declares the Java side of a native interface. Every member is a static native method, so each
 * call goes straight into native code, and a method with no bound implementation throws
 * UnsatisfiedLinkError. The groups cover startup, lifecycle, DeX changes, touch, sensor and key
 * input, purchase and dialog results, string resources, and transform and ruler values.
 */
package fareast.CloverLib;

/**
 * Native symbols resolve from the package, class and method names, so renaming any of them breaks
 * the binding unless the natives are registered explicitly.
 */
public class FeJniMain {
	/**
	 * DeXReceiver passes a direct ByteBuffer holding system.bin here and launches the app when
	 * this returns true.
	 */
	public static native boolean isAutoLaunchDeXMode( Object systemData );

	/**
	 * Parameter order and types must match the native definition exactly. isDeXSupport, deXMode
	 * and isActivityOnDeX share names with the DeXUtil fields, whose mode values are 0, 1 and 2.
	 */
	public static native boolean onCreate( float dpi
			, int width
			, int height , int rotation
			, int orientation , int sdkVersion
			, int versionCode
			, int cores
			, boolean isDeXSupport
			, int deXMode
			, boolean isActivityOnDeX
			, Object jniStab
			, String sdCardBodyPath
			, String sdCardAppPath
			, String bodyAppPath
			, String board
			, String brand
			, String device
			, String uuid
			, boolean bSupportFullscreen
			, boolean bQF);
	public static native void onStart();
	public static native void onRestart();
	public static native void onPause();
	public static native void onResume();
	public static native void onStop();
	public static native void onFinished();
	public static native void onDestroy();
	public static native String onGetPublicKey();

	/**
	 * Returns a boolean and takes its sizes after the DPI as two separate width and height pairs.
	 */
	public static native boolean onDeXModeChanged( boolean bEnable, float dpi, int dexWidth, int dexHeight, int dexSizeX, int dexSizeY );
	public static native boolean onEnterDesktopMode(int currentOrientation );
	public static native void onExitDesktopMode();

	/**
	 * The position array and the scalar touch values cross into native code unchanged. Their
	 * layout must match what the native side expects.
	 */
	public static native void onTouchEvent(int action, int pointer, int state,
			int num, int button, float[] pos, long time,
			float size, float pressure, float tilt, float rotation, float dist, float vscroll,
			boolean last );

	/**
	 * Accelerometer, orientation and magnetic events each pass three axis values as separate
	 * floats.
	 */
	public static native void onAccEvent(float x, float y, float z);

	public static native void onOriEvent(float x, float y, float z);

	public static native void onMagEvent(float x, float y, float z);

	public static native void onJajaEvent(int eventType, boolean press, float value);

	/**
	 * Unlike the other input calls, key events return a boolean.
	 */
	public static native boolean onKeyEvent(int action, int keyCode, int repeatCount, int metaState);

	public static native void onIntentImage(String szFilePath, int intentCode);

	public static native void onSetIntValue(String szVarName, int int_value);

	public static native void onSetBoolValue(String szVarName, boolean var_value);

	public static native void onSensorEvent(boolean bTrigger, float valuesX, float valuesY, float valuesZ);

	/**
	 * Purchase results arrive as strings plus a long purchase id. onPurchaseFinished puts the
	 * token before the id and onPurchaseStateChange puts the id before the token, so callers must
	 * match each signature.
	 */
	public static native void onBeginPurchaseStateChange(String szProdId);

	public static native void onPurchaseStateChange(String szPurchState, String szProdId, long purchId, String szPurchToken);

	public static native void onEndPurchaseStateChange(String szPurchErr);

	public static native void onPurchaseDefinitionSupported(boolean in_app_contents, boolean subscriptions_contents);

	public static native void onPurchaseFinished(String szPurchState, String szProdId, String szPurchToken, long purchId, String szPurchErr);

	public static native void onCloseAboutPurchaseEfTDialog(int result);

	public static native void onCloseAboutBrushExportDialog(int result, int is_checked);

	public static native void onCloseAboutLimitLicenseEfTDialog(int result);

	public static native void onTransStringResource(String szKey, String szValue);

	public static native void onEndTransStringResource();

	public static native void onClearTimeResBuffer();

	public static native void onTimeMeasure(int bTime, int index);

	public static native void onGetTimeResInfo(int seconds);

	public static native void onGetTouchDeviceAbility();

	public static native void onClearTouchDeviceAbility();

	public static native void onRunCloverBench();

	public static native void onTransImageFileName(boolean bApply, String szImageFileName);

	public static native void onTransInputMoveInfos(boolean bInputTrigger, int nInputX, int nInputY, int nRotate, boolean bFlip);

	public static native void onTransInputLayerName(boolean bApply, String szLayerName);

	public static native void onTransInputCloverName(boolean bApply, String szCaption, String szDescription);

	public static native void onTransInputPivotInfos(boolean bCenterTrigger, int nCenterX, int nCenterY);

	public static native void onTransInputSelectInfos(boolean bSelectTrigger, float x1, float y1, float x2, float y2, float degrees);

	public static native void onTransInputSelMoveInfos(boolean bSelectTrigger, int nOffsetX, int nOffsetY);

	public static native void onTransImageOutputSize(boolean bApply, int nWidth, int nHeight);

	public static native void onTransInputTransMvRotScl(boolean bTransTrigger, float fTransX, float fTransY, float fDegrees, float fScaleX, float fScaleY);

	public static native void onTransInputTransMvRotSclPivot(boolean bTransTrigger, float fRotX, float fRotY);

	public static native void onTransInputTransPolePers(boolean bTransTrigger, float fTransX, float fTransY, float fPersX);

	public static native void onTransInputTransPolePivot(boolean bTransTrigger, float fRotX, float fRotY, float fPersY);

	public static native void onTransInputTransPoleSkew(boolean bTransTrigger, float fTransX, float fTransY, float fSkewX, float fSkewY);

	public static native void onTransPlaneBoundSize(boolean bApply, int w, int h);

	/**
	 * Free transform passes one position and four corner x and y pairs as flat floats, so argument
	 * order alone ties each value to its corner.
	 */
	public static native void onTransInputTransFree(boolean bTransTrigger, float pos_x, float pos_y,
			float pos0_x, float pos0_y,
			float pos1_x, float pos1_y,
			float pos2_x, float pos2_y,
			float pos3_x, float pos3_y);

	public static native void onTransInputTransFreeBRect(boolean bTransTrigger, float rect_l, float rect_t, float rect_r, float rect_b);

	/**
	 * Ruler ellipse data is also flat: origin, scale, angle, then four free points, each in x, y
	 * order.
	 */
	public static native void onInputRulerEllipseInfos(boolean bApply,
			float origin_x, float origin_y,
			float scale_x, float scale_y,
			float angle,
			float free0_x, float free0_y,
			float free1_x, float free1_y,
			float free2_x, float free2_y,
			float free3_x, float free3_y);

	/**
	 * Line ruler input is an origin and a handle point, each passed as an x, y pair.
	 */
	public static native void onInputRulerLineInfos(boolean bApply,
			float origin_x, float origin_y,
			float handle_x, float handle_y);

}
