/*
 * Replaces FeJniMain's native methods under Robolectric with fixed answers whatever the arguments:
 * onCreate returns true, every other boolean method returns false, onGetPublicKey returns null,
 * and the void methods return nothing. The shared log helper renders the arguments with
 * Arrays.deepToString and strips its outer brackets. So onAccEvent(1f, 2f, 3f) logs
 * "onAccEvent(1.0, 2.0, 3.0)", a float[] such as pos shows its elements inside its own brackets,
 * and a call with no arguments logs "onStart()".
 */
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
	protected static boolean onCreate(float dpi, int width, int height, int rotation, int orientation, int sdkVersion, int versionCode, int cores, boolean isDeXSupport, int deXMode, boolean isActivityOnDeX, Object jniStab, String sdCardBodyPath, String sdCardAppPath, String bodyAppPath, String board, String brand, String device, String uuid, boolean bSupportFullscreen, boolean bQF) {
		return log("FeJniMain", true, "onCreate", dpi, width, height, rotation, orientation, sdkVersion, versionCode, cores, isDeXSupport, deXMode, isActivityOnDeX, jniStab, sdCardBodyPath, sdCardAppPath, bodyAppPath, board, brand, device, uuid, bSupportFullscreen, bQF);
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
	protected static void onTouchEvent(int action, int pointer, int state, int num, int button, float[] pos, long time, float size, float pressure, float tilt, float rotation, float dist, float vscroll, boolean last) {
		log("FeJniMain", null, "onTouchEvent", action, pointer, state, num, button, pos, time, size, pressure, tilt, rotation, dist, vscroll, last);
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
	protected static void onJajaEvent(int eventType, boolean press, float value) {
		log("FeJniMain", null, "onJajaEvent", eventType, press, value);
	}

	@Implementation
	protected static boolean onKeyEvent(int action, int keyCode, int repeatCount, int metaState) {
		return log("FeJniMain", false, "onKeyEvent", action, keyCode, repeatCount, metaState);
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
	protected static void onGetTimeResInfo(int seconds) {
		log("FeJniMain", null, "onGetTimeResInfo", seconds);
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
	protected static void onTransImageFileName(boolean bApply, String szImageFileName) {
		log("FeJniMain", null, "onTransImageFileName", bApply, szImageFileName);
	}

	@Implementation
	protected static void onTransInputMoveInfos(boolean bInputTrigger, int nInputX, int nInputY, int nRotate, boolean bFlip) {
		log("FeJniMain", null, "onTransInputMoveInfos", bInputTrigger, nInputX, nInputY, nRotate, bFlip);
	}

	@Implementation
	protected static void onTransInputLayerName(boolean bApply, String szLayerName) {
		log("FeJniMain", null, "onTransInputLayerName", bApply, szLayerName);
	}

	@Implementation
	protected static void onTransInputCloverName(boolean bApply, String szCaption, String szDescription) {
		log("FeJniMain", null, "onTransInputCloverName", bApply, szCaption, szDescription);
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
	protected static void onTransInputSelMoveInfos(boolean bSelectTrigger, int nOffsetX, int nOffsetY) {
		log("FeJniMain", null, "onTransInputSelMoveInfos", bSelectTrigger, nOffsetX, nOffsetY);
	}

	@Implementation
	protected static void onTransImageOutputSize(boolean bApply, int nWidth, int nHeight) {
		log("FeJniMain", null, "onTransImageOutputSize", bApply, nWidth, nHeight);
	}

	@Implementation
	protected static void onTransInputTransMvRotScl(boolean bTransTrigger, float fTransX, float fTransY, float fDegrees, float fScaleX, float fScaleY) {
		log("FeJniMain", null, "onTransInputTransMvRotScl", bTransTrigger, fTransX, fTransY, fDegrees, fScaleX, fScaleY);
	}

	@Implementation
	protected static void onTransInputTransMvRotSclPivot(boolean bTransTrigger, float fRotX, float fRotY) {
		log("FeJniMain", null, "onTransInputTransMvRotSclPivot", bTransTrigger, fRotX, fRotY);
	}

	@Implementation
	protected static void onTransInputTransPolePers(boolean bTransTrigger, float fTransX, float fTransY, float fPersX) {
		log("FeJniMain", null, "onTransInputTransPolePers", bTransTrigger, fTransX, fTransY, fPersX);
	}

	@Implementation
	protected static void onTransInputTransPolePivot(boolean bTransTrigger, float fRotX, float fRotY, float fPersY) {
		log("FeJniMain", null, "onTransInputTransPolePivot", bTransTrigger, fRotX, fRotY, fPersY);
	}

	@Implementation
	protected static void onTransInputTransPoleSkew(boolean bTransTrigger, float fTransX, float fTransY, float fSkewX, float fSkewY) {
		log("FeJniMain", null, "onTransInputTransPoleSkew", bTransTrigger, fTransX, fTransY, fSkewX, fSkewY);
	}

	@Implementation
	protected static void onTransPlaneBoundSize(boolean bApply, int w, int h) {
		log("FeJniMain", null, "onTransPlaneBoundSize", bApply, w, h);
	}

	@Implementation
	protected static void onTransInputTransFree(boolean bTransTrigger, float pos_x, float pos_y, float pos0_x, float pos0_y, float pos1_x, float pos1_y, float pos2_x, float pos2_y, float pos3_x, float pos3_y) {
		log("FeJniMain", null, "onTransInputTransFree", bTransTrigger, pos_x, pos_y, pos0_x, pos0_y, pos1_x, pos1_y, pos2_x, pos2_y, pos3_x, pos3_y);
	}

	@Implementation
	protected static void onTransInputTransFreeBRect(boolean bTransTrigger, float rect_l, float rect_t, float rect_r, float rect_b) {
		log("FeJniMain", null, "onTransInputTransFreeBRect", bTransTrigger, rect_l, rect_t, rect_r, rect_b);
	}

	@Implementation
	protected static void onInputRulerEllipseInfos(boolean bApply, float origin_x, float origin_y, float scale_x, float scale_y, float angle, float free0_x, float free0_y, float free1_x, float free1_y, float free2_x, float free2_y, float free3_x, float free3_y) {
		log("FeJniMain", null, "onInputRulerEllipseInfos", bApply, origin_x, origin_y, scale_x, scale_y, angle, free0_x, free0_y, free1_x, free1_y, free2_x, free2_y, free3_x, free3_y);
	}

	@Implementation
	protected static void onInputRulerLineInfos(boolean bApply, float origin_x, float origin_y, float handle_x, float handle_y) {
		log("FeJniMain", null, "onInputRulerLineInfos", bApply, origin_x, origin_y, handle_x, handle_y);
	}

	static <T> T log(String tag, T answer, String name, Object... args) {
		String s = Arrays.deepToString(args);
		Log.i(tag, name + "(" + s.substring(1, s.length() - 1) + ")");
		return answer;
	}
}
