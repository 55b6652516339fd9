package fareast.CloverLib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native engine (libMains), which is not here: a Robolectric shadow of
 * FeJniGlRender's natives. Each call is logged with its arguments under the tag FeJniGlRender and
 * answered neutrally; it decides nothing and calls nothing back.
 */
@Implements(FeJniGlRender.class)
public class ShadowFeJniGlRender {
	@Implementation
	protected static void onCreate(Object assetManager, int windowSizeX, int windowSizeY, int dexWidth, int dexHeight, int dexRotation, int dexMode) {
		ShadowFeJniMain.log("FeJniGlRender", null, "onCreate", assetManager, windowSizeX, windowSizeY, dexWidth, dexHeight, dexRotation, dexMode);
	}

	@Implementation
	protected static void onSurfaceChanged(boolean bPlane, int w, int h, int dW, int dH, int dexRotation, int dexMode) {
		ShadowFeJniMain.log("FeJniGlRender", null, "onSurfaceChanged", bPlane, w, h, dW, dH, dexRotation, dexMode);
	}

	@Implementation
	protected static void onDrawFrame(int frames, long millis) {
		ShadowFeJniMain.log("FeJniGlRender", null, "onDrawFrame", frames, millis);
	}

	@Implementation
	protected static void onPause() {
		ShadowFeJniMain.log("FeJniGlRender", null, "onPause");
	}

	@Implementation
	protected static void onRestart() {
		ShadowFeJniMain.log("FeJniGlRender", null, "onRestart");
	}

	@Implementation
	protected static void onDestroy() {
		ShadowFeJniMain.log("FeJniGlRender", null, "onDestroy");
	}

}
