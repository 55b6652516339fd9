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
	protected static void onCreate(Object view, int left, int top, int width, int height, int orientation, int rotation) {
		ShadowFeJniMain.log("FeJniGlRender", null, "onCreate", view, left, top, width, height, orientation, rotation);
	}

	@Implementation
	protected static void onSurfaceChanged(boolean useGLES20, int left, int top, int width, int height, int orientation, int rotation) {
		ShadowFeJniMain.log("FeJniGlRender", null, "onSurfaceChanged", useGLES20, left, top, width, height, orientation, rotation);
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
