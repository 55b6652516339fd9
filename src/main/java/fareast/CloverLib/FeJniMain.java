package fareast.CloverLib;

/**
 * Native bridge for lifecycle, input, sensors, purchases and UI callbacks. Unless the library
 * registers methods with RegisterNatives, each method binds by the name
 * Java_fareast_CloverLib_FeJniMain_<method>. Renaming the package, the class or a method then
 * breaks linking. Calling any method before the library is loaded throws UnsatisfiedLinkError.
 */
public class FeJniMain {
	/**
	 * Receives the direct ByteBuffer built by DeXReceiver.readLocalFile, whose position sits at
	 * its limit.
	 */
	public static native boolean isAutoLaunchDeXMode( Object systemData );

	/**
	 * The parameter order and types form the native signature. Any change here needs the same
	 * change in the native code.
	 */
	public static native boolean onCreate( float dpi
			, int orientation
			, int deXWidth , int deXHeight
			, int dexSizeX , int dexSizeY
			, int density
			, int dexMode
			, boolean bMapMode
			, int opmlPos
			, boolean bExpansionFinished
			, Object assetManager
			, String userProperty0
			, String userProperty1
			, String userProperty2
			, String userProperty3
			, String userProperty4
			, String userProperty5
			, String userProperty6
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

	public static native boolean onDeXModeChanged( boolean bEnable, float dpi, int dexWidth, int dexHeight, int dexSizeX, int dexSizeY );
	public static native boolean onEnterDesktopMode(int currentOrientation );
	public static native void onExitDesktopMode();

	/**
	 * The historical array and the scalar touch values cross into native code unchanged. Their
	 * layout must match what the native side expects.
	 */
	public static native void onTouchEvent(int action, int index, int histSize,
			int pointerCount, int pointerId, float[] historical, long eventTime,
			float x, float y, float pressure, float tilt, float pitchDeg, float rollDeg,
			boolean is_pen_eraser );

	public static native void onAccEvent(float x, float y, float z);

	public static native void onOriEvent(float x, float y, float z);

	public static native void onMagEvent(float x, float y, float z);

	public static native void onJajaEvent(int nIncidentAngle, boolean nMoving, float nMovingDegree);

	public static native boolean onKeyEvent(int keyCode, int keyEventAction, int keyEventFlags, int repeatCount);

	public static native void onIntentImage(String szFilePath, int intentCode);

	public static native void onSetIntValue(String szVarName, int int_value);

	public static native void onSetBoolValue(String szVarName, boolean var_value);

	public static native void onSensorEvent(boolean bTrigger, float valuesX, float valuesY, float valuesZ);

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

	public static native void onGetTimeResInfo(int index);

	public static native void onGetTouchDeviceAbility();

	public static native void onClearTouchDeviceAbility();

	public static native void onRunCloverBench();

	public static native void onTransImageFileName(boolean bGalleryImage, String szImageFileName);

	public static native void onTransInputMoveInfos(boolean bInputTrigger, int nInputX, int nInputY, int nInputAction, boolean bRubber);

	public static native void onTransInputLayerName(boolean bSelectTrigger, String szSelecteNamed);

	public static native void onTransInputCloverName(boolean bLoadTrigger, String szLoadNamed, String szBorderNamed);

	public static native void onTransInputPivotInfos(boolean bCenterTrigger, int nCenterX, int nCenterY);

	public static native void onTransInputSelectInfos(boolean bSelectTrigger, float x1, float y1, float x2, float y2, float degrees);

	public static native void onTransInputSelMoveInfos(boolean bSelectTrigger, int nAngle, int nFlip);

	public static native void onTransImageOutputSize(boolean bCenterTrigger, int nCenterX, int nCenterY);

	public static native void onTransInputTransMvRotScl(boolean bTransTrigger, float fTransX, float fTransY, float fDegrees, float fScale, float fFlip);

	public static native void onTransInputTransMvRotSclPivot(boolean bTransTrigger, float fRotX, float fRotY);

	public static native void onTransInputTransPolePers(boolean bTransTrigger, float fTransX, float fTransY, float fFlip);

	public static native void onTransInputTransPolePivot(boolean bTransTrigger, float fRotX, float fRotY, float dScale);

	public static native void onTransInputTransPoleSkew(boolean bTransTrigger, float fTransX, float fTransY, float fRotX, float fRotY);

	public static native void onTransPlaneBoundSize(boolean b_type, int w, int h);

	public static native void onTransInputTransFree(boolean bTransTrigger, float pos_x, float pos_y,
			float vertical_x, float vertical_y,
			float horizon_x, float horizon_y,
			float rot_vec_x, float rot_vec_y,
			float scale, float flip);

	public static native void onTransInputTransFreeBRect(boolean bTransTrigger, float pos_x, float pos_y, float degrees, float scale);

	public static native void onInputRulerEllipseInfos(boolean bRubber,
			float center_x, float center_y,
			float circle_x, float circle_y,
			float vertical_x, float vertical_y,
			float horizon_x, float horizon_y,
			float rot_vec_x, float rot_vec_y,
			float touch_ptx, float touch_pty,
			float dScale);

	public static native void onInputRulerLineInfos(boolean bRubber,
			float nTouch1Y, float nTouch1X,
			float nTouch2Y, float nTouch2X);

}
