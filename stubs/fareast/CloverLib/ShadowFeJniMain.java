package fareast.CloverLib;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;

/**
 * Stand-in for the native engine (libMains), which is not here: a Robolectric shadow of
 * FeJniMain's natives. Each call is logged with its arguments under the tag FeJniMain and
 * answered neutrally; it decides nothing and calls nothing back.
 */
@Implements(FeJniMain.class)
public class ShadowFeJniMain {
	@Implementation
	protected static boolean isAutoLaunchDeXMode(Object systemData) {
		return log("FeJniMain", false, "isAutoLaunchDeXMode", systemData);
	}

	@Implementation
	protected static boolean onCreate(float dpi, int orientation, int deXWidth, int deXHeight, int dexSizeX, int dexSizeY, int density, int dexMode, boolean bMapMode, int opmlPos, boolean bExpansionFinished, Object assetManager, String userProperty0, String userProperty1, String userProperty2, String userProperty3, String userProperty4, String userProperty5, String userProperty6, boolean bSupportFullscreen, boolean bQF) {
		return log("FeJniMain", true, "onCreate", dpi, orientation, deXWidth, deXHeight, dexSizeX, dexSizeY, density, dexMode, bMapMode, opmlPos, bExpansionFinished, assetManager, userProperty0, userProperty1, userProperty2, userProperty3, userProperty4, userProperty5, userProperty6, bSupportFullscreen, bQF);
	}

	@Implementation
	protected static void onStart() {
		log("FeJniMain", null, "onStart");
	}

	@Implementation
	protected static void onRestart() {
		log("FeJniMain", null, "onRestart");
	}

	@Implementation
	protected static void onPause() {
		log("FeJniMain", null, "onPause");
	}

	@Implementation
	protected static void onResume() {
		log("FeJniMain", null, "onResume");
	}

	@Implementation
	protected static void onStop() {
		log("FeJniMain", null, "onStop");
	}

	@Implementation
	protected static void onFinished() {
		log("FeJniMain", null, "onFinished");
	}

	@Implementation
	protected static void onDestroy() {
		log("FeJniMain", null, "onDestroy");
	}

	@Implementation
	protected static String onGetPublicKey() {
		return log("FeJniMain", null, "onGetPublicKey");
	}

	@Implementation
	protected static boolean onDeXModeChanged(boolean bEnable, float dpi, int dexWidth, int dexHeight, int dexSizeX, int dexSizeY) {
		return log("FeJniMain", false, "onDeXModeChanged", bEnable, dpi, dexWidth, dexHeight, dexSizeX, dexSizeY);
	}

	@Implementation
	protected static boolean onEnterDesktopMode(int currentOrientation) {
		return log("FeJniMain", false, "onEnterDesktopMode", currentOrientation);
	}

	@Implementation
	protected static void onExitDesktopMode() {
		log("FeJniMain", null, "onExitDesktopMode");
	}

	@Implementation
	protected static void onTouchEvent(int action, int index, int histSize, int pointerCount, int pointerId, float[] historical, long eventTime, float x, float y, float pressure, float tilt, float pitchDeg, float rollDeg, boolean is_pen_eraser) {
		log("FeJniMain", null, "onTouchEvent", action, index, histSize, pointerCount, pointerId, historical, eventTime, x, y, pressure, tilt, pitchDeg, rollDeg, is_pen_eraser);
	}

	@Implementation
	protected static void onAccEvent(float x, float y, float z) {
		log("FeJniMain", null, "onAccEvent", x, y, z);
	}

	@Implementation
	protected static void onOriEvent(float x, float y, float z) {
		log("FeJniMain", null, "onOriEvent", x, y, z);
	}

	@Implementation
	protected static void onMagEvent(float x, float y, float z) {
		log("FeJniMain", null, "onMagEvent", x, y, z);
	}

	@Implementation
	protected static void onJajaEvent(int nIncidentAngle, boolean nMoving, float nMovingDegree) {
		log("FeJniMain", null, "onJajaEvent", nIncidentAngle, nMoving, nMovingDegree);
	}

	@Implementation
	protected static boolean onKeyEvent(int keyCode, int keyEventAction, int keyEventFlags, int repeatCount) {
		return log("FeJniMain", false, "onKeyEvent", keyCode, keyEventAction, keyEventFlags, repeatCount);
	}

	@Implementation
	protected static void onIntentImage(String szFilePath, int intentCode) {
		log("FeJniMain", null, "onIntentImage", szFilePath, intentCode);
	}

	@Implementation
	protected static void onSetIntValue(String szVarName, int int_value) {
		log("FeJniMain", null, "onSetIntValue", szVarName, int_value);
	}

	@Implementation
	protected static void onSetBoolValue(String szVarName, boolean var_value) {
		log("FeJniMain", null, "onSetBoolValue", szVarName, var_value);
	}

	@Implementation
	protected static void onSensorEvent(boolean bTrigger, float valuesX, float valuesY, float valuesZ) {
		log("FeJniMain", null, "onSensorEvent", bTrigger, valuesX, valuesY, valuesZ);
	}

	@Implementation
	protected static void onBeginPurchaseStateChange(String szProdId) {
		log("FeJniMain", null, "onBeginPurchaseStateChange", szProdId);
	}

	@Implementation
	protected static void onPurchaseStateChange(String szPurchState, String szProdId, long purchId, String szPurchToken) {
		log("FeJniMain", null, "onPurchaseStateChange", szPurchState, szProdId, purchId, szPurchToken);
	}

	@Implementation
	protected static void onEndPurchaseStateChange(String szPurchErr) {
		log("FeJniMain", null, "onEndPurchaseStateChange", szPurchErr);
	}

	@Implementation
	protected static void onPurchaseDefinitionSupported(boolean in_app_contents, boolean subscriptions_contents) {
		log("FeJniMain", null, "onPurchaseDefinitionSupported", in_app_contents, subscriptions_contents);
	}

	@Implementation
	protected static void onPurchaseFinished(String szPurchState, String szProdId, String szPurchToken, long purchId, String szPurchErr) {
		log("FeJniMain", null, "onPurchaseFinished", szPurchState, szProdId, szPurchToken, purchId, szPurchErr);
	}

	@Implementation
	protected static void onCloseAboutPurchaseEfTDialog(int result) {
		log("FeJniMain", null, "onCloseAboutPurchaseEfTDialog", result);
	}

	@Implementation
	protected static void onCloseAboutBrushExportDialog(int result, int is_checked) {
		log("FeJniMain", null, "onCloseAboutBrushExportDialog", result, is_checked);
	}

	@Implementation
	protected static void onCloseAboutLimitLicenseEfTDialog(int result) {
		log("FeJniMain", null, "onCloseAboutLimitLicenseEfTDialog", result);
	}

	@Implementation
	protected static void onTransStringResource(String szKey, String szValue) {
		log("FeJniMain", null, "onTransStringResource", szKey, szValue);
	}

	@Implementation
	protected static void onEndTransStringResource() {
		log("FeJniMain", null, "onEndTransStringResource");
	}

	@Implementation
	protected static void onClearTimeResBuffer() {
		log("FeJniMain", null, "onClearTimeResBuffer");
	}

	@Implementation
	protected static void onTimeMeasure(int bTime, int index) {
		log("FeJniMain", null, "onTimeMeasure", bTime, index);
	}

	@Implementation
	protected static void onGetTimeResInfo(int index) {
		log("FeJniMain", null, "onGetTimeResInfo", index);
	}

	@Implementation
	protected static void onGetTouchDeviceAbility() {
		log("FeJniMain", null, "onGetTouchDeviceAbility");
	}

	@Implementation
	protected static void onClearTouchDeviceAbility() {
		log("FeJniMain", null, "onClearTouchDeviceAbility");
	}

	@Implementation
	protected static void onRunCloverBench() {
		log("FeJniMain", null, "onRunCloverBench");
	}

	@Implementation
	protected static void onTransImageFileName(boolean bGalleryImage, String szImageFileName) {
		log("FeJniMain", null, "onTransImageFileName", bGalleryImage, szImageFileName);
	}

	@Implementation
	protected static void onTransInputMoveInfos(boolean bInputTrigger, int nInputX, int nInputY, int nInputAction, boolean bRubber) {
		log("FeJniMain", null, "onTransInputMoveInfos", bInputTrigger, nInputX, nInputY, nInputAction, bRubber);
	}

	@Implementation
	protected static void onTransInputLayerName(boolean bSelectTrigger, String szSelecteNamed) {
		log("FeJniMain", null, "onTransInputLayerName", bSelectTrigger, szSelecteNamed);
	}

	@Implementation
	protected static void onTransInputCloverName(boolean bLoadTrigger, String szLoadNamed, String szBorderNamed) {
		log("FeJniMain", null, "onTransInputCloverName", bLoadTrigger, szLoadNamed, szBorderNamed);
	}

	@Implementation
	protected static void onTransInputPivotInfos(boolean bCenterTrigger, int nCenterX, int nCenterY) {
		log("FeJniMain", null, "onTransInputPivotInfos", bCenterTrigger, nCenterX, nCenterY);
	}

	@Implementation
	protected static void onTransInputSelectInfos(boolean bSelectTrigger, float x1, float y1, float x2, float y2, float degrees) {
		log("FeJniMain", null, "onTransInputSelectInfos", bSelectTrigger, x1, y1, x2, y2, degrees);
	}

	@Implementation
	protected static void onTransInputSelMoveInfos(boolean bSelectTrigger, int nAngle, int nFlip) {
		log("FeJniMain", null, "onTransInputSelMoveInfos", bSelectTrigger, nAngle, nFlip);
	}

	@Implementation
	protected static void onTransImageOutputSize(boolean bCenterTrigger, int nCenterX, int nCenterY) {
		log("FeJniMain", null, "onTransImageOutputSize", bCenterTrigger, nCenterX, nCenterY);
	}

	@Implementation
	protected static void onTransInputTransMvRotScl(boolean bTransTrigger, float fTransX, float fTransY, float fDegrees, float fScale, float fFlip) {
		log("FeJniMain", null, "onTransInputTransMvRotScl", bTransTrigger, fTransX, fTransY, fDegrees, fScale, fFlip);
	}

	@Implementation
	protected static void onTransInputTransMvRotSclPivot(boolean bTransTrigger, float fRotX, float fRotY) {
		log("FeJniMain", null, "onTransInputTransMvRotSclPivot", bTransTrigger, fRotX, fRotY);
	}

	@Implementation
	protected static void onTransInputTransPolePers(boolean bTransTrigger, float fTransX, float fTransY, float fFlip) {
		log("FeJniMain", null, "onTransInputTransPolePers", bTransTrigger, fTransX, fTransY, fFlip);
	}

	@Implementation
	protected static void onTransInputTransPolePivot(boolean bTransTrigger, float fRotX, float fRotY, float dScale) {
		log("FeJniMain", null, "onTransInputTransPolePivot", bTransTrigger, fRotX, fRotY, dScale);
	}

	@Implementation
	protected static void onTransInputTransPoleSkew(boolean bTransTrigger, float fTransX, float fTransY, float fRotX, float fRotY) {
		log("FeJniMain", null, "onTransInputTransPoleSkew", bTransTrigger, fTransX, fTransY, fRotX, fRotY);
	}

	@Implementation
	protected static void onTransPlaneBoundSize(boolean b_type, int w, int h) {
		log("FeJniMain", null, "onTransPlaneBoundSize", b_type, w, h);
	}

	@Implementation
	protected static void onTransInputTransFree(boolean bTransTrigger, float pos_x, float pos_y, float vertical_x, float vertical_y, float horizon_x, float horizon_y, float rot_vec_x, float rot_vec_y, float scale, float flip) {
		log("FeJniMain", null, "onTransInputTransFree", bTransTrigger, pos_x, pos_y, vertical_x, vertical_y, horizon_x, horizon_y, rot_vec_x, rot_vec_y, scale, flip);
	}

	@Implementation
	protected static void onTransInputTransFreeBRect(boolean bTransTrigger, float pos_x, float pos_y, float degrees, float scale) {
		log("FeJniMain", null, "onTransInputTransFreeBRect", bTransTrigger, pos_x, pos_y, degrees, scale);
	}

	@Implementation
	protected static void onInputRulerEllipseInfos(boolean bRubber, float center_x, float center_y, float circle_x, float circle_y, float vertical_x, float vertical_y, float horizon_x, float horizon_y, float rot_vec_x, float rot_vec_y, float touch_ptx, float touch_pty, float dScale) {
		log("FeJniMain", null, "onInputRulerEllipseInfos", bRubber, center_x, center_y, circle_x, circle_y, vertical_x, vertical_y, horizon_x, horizon_y, rot_vec_x, rot_vec_y, touch_ptx, touch_pty, dScale);
	}

	@Implementation
	protected static void onInputRulerLineInfos(boolean bRubber, float nTouch1Y, float nTouch1X, float nTouch2Y, float nTouch2X) {
		log("FeJniMain", null, "onInputRulerLineInfos", bRubber, nTouch1Y, nTouch1X, nTouch2Y, nTouch2X);
	}

	static <T> T log(String tag, T answer, String name, Object... args) {
		String s = Arrays.deepToString(args);
		Log.i(tag, name + "(" + s.substring(1, s.length() - 1) + ")");
		return answer;
	}
}
