package fareast.CloverLib;

/**
 * Native entry points for the GL renderer. Window size and DeX display size and rotation are
 * passed as separate values.
 */
public class FeJniGlRender {
	public static native void onCreate( Object assetManager
			, int windowSizeX, int windowSizeY, int dexWidth, int dexHeight
			, int dexRotation
			, int dexMode
		);
	public static native void onSurfaceChanged( boolean bPlane
			, int w, int h, int dW, int dH
			, int dexRotation
			, int dexMode
			);
	public static native void onDrawFrame( int frames, long millis );
	public static native void onPause();
	public static native void onRestart();
	public static native void onDestroy();
}
