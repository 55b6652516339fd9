package fareast.CloverLib;

/**
 * Native entry points for the GL renderer. The visible frame, the orientation and the display
 * rotation are passed as separate values.
 */
public class FeJniGlRender {
	public static native void onCreate( Object view
			, int left, int top, int width, int height
			, int orientation
			, int rotation
		);
	public static native void onSurfaceChanged( boolean useGLES20
			, int left, int top, int width, int height
			, int orientation
			, int rotation
			);
	public static native void onDrawFrame( int frames, long millis );
	public static native void onPause();
	public static native void onRestart();
	public static native void onDestroy();
}
