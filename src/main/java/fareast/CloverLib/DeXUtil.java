/*
 * Tracks Samsung DeX state for one activity and restarts it when that state or the display density
 * changes. The constructor probes Configuration by reflection for DeX fields. It also records
 * whether the activity is on DeX, the mode from the desktopmode system service and a
 * default-display snapshot. dispatchOnConfigurationChanged compares a new Configuration and the
 * current display against those records. On a difference it starts RestartActivity with the
 * activity's class name and finishes the activity.
 */
package fareast.CloverLib;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

//======================================================================================================================
public class DeXUtil {
	// ---------------------------------------------------------------------------------------------------------------------
	static final boolean DEBUG = true;
	/**
	 * Values returned by desktopModeGetter: 0 when DeX is off or unreadable, 1 for the standalone
	 * display type, 2 for the dual type.
	 */
	public static final int DEX_MODE_NONE = 0;
	public static final int DEX_MODE_STANDALONE = 1;
	public static final int DEX_MODE_DUAL = 2;

	// ---------------------------------------------------------------------------------------------------------------------
	boolean mIsDeXSupport = false;
	int mDeXMode = DEX_MODE_NONE;
	/**
	 * mIsActivityOnDeX is the accepted state and mCurrentIsActivityOnDeX the latest reading in
	 * dispatchOnConfigurationChanged; they differ only until that method copies one into the
	 * other.
	 */
	boolean mIsActivityOnDeX = false;
	private boolean mCurrentIsActivityOnDeX = false;

	Activity mActivity;
	/**
	 * Display snapshot: DPI is the horizontal xdpi, w and h the display size, rotation the value
	 * of Display.getOrientation.
	 */
	class DispInfos{
		public float DPI;
		public int w;
		public int h;
		public int rotation;
		DispInfos( float dpi, int w, int h, int rotation ){
			this.DPI = dpi;
			this.w = w;
			this.h = h;
			this.rotation = rotation;
		}
		DispInfos( Display disp ){
			final DisplayMetrics displayMetrics = new DisplayMetrics();
			disp.getMetrics(displayMetrics);
			this.DPI = displayMetrics.xdpi;
			this.w = disp.getWidth();
			this.h = disp.getHeight();
			this.rotation = disp.getOrientation();
		}
	}
	/**
	 * Set only in the constructor, so each DPI comparison in dispatchOnConfigurationChanged is
	 * against the density at creation.
	 */
	DispInfos mCurrentInfos;
	DeXUtil( Activity act ){
		this.mActivity = act;
		final Configuration config = act.getResources().getConfiguration();
		try {
			Class<?> clazz = config.getClass();
			// probe for the Samsung DeX configuration fields
			clazz.getField("SEM_DESKTOP_MODE_ENABLED").getInt(clazz);
			clazz.getField("semDesktopModeEnabled").getInt(config);
			this.mIsDeXSupport = true;
		} catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException ignored) {
			//ignored
		}
		// DeXModeのチェック.
		this.mIsActivityOnDeX = this.checkDeXEnabled();
		// Starts equal, so a later configuration change reports a difference only if the DeX state
		// really moved.
		this.mCurrentIsActivityOnDeX = this.mIsActivityOnDeX;

		// DeX mode がDex かFullか判定
		this.mDeXMode = DeXUtil.desktopModeGetter( this.mActivity.getApplicationContext() );
		Display display = this.mActivity.getWindowManager().getDefaultDisplay();
		final DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		this.mCurrentInfos = new DispInfos( display );
	}
	public DispInfos getCurrent(){ return this.mCurrentInfos; }
	/**
	 * Reads the desktopmode service by reflection. DeX counts as enabled when the state's
	 * getEnabled equals its ENABLED constant, and getDisplayType is then matched; for example,
	 * enabled with DISPLAY_TYPE_DUAL returns 2. A missing service, a disabled state, another type
	 * or a caught reflection error yields DEX_MODE_NONE.
	 */
	public static int desktopModeGetter( Context context ) {
		Object service = context.getSystemService( "desktopmode" );
		boolean m = false;
		if (service != null) {
			try {
				Method getState = service.getClass().getDeclaredMethod( "getDesktopModeState" );
				Object state = getState.invoke( service );
				Class<?> clStage = state.getClass();
				Method getEnabled = clStage.getDeclaredMethod( "getEnabled" );
				Method getType = clStage.getDeclaredMethod( "getDisplayType" );
				int enabled = (Integer) getEnabled.invoke( state ); // stateのEnabledの値を取得

				int enabledCheck = clStage.getDeclaredField("ENABLED").getInt( null ); // 定数の ENABLEDを取得
				int dex = clStage.getDeclaredField("DISPLAY_TYPE_DUAL").getInt( null );
				int full = clStage.getDeclaredField("DISPLAY_TYPE_STANDALONE").getInt( null );
				m =  enabled == enabledCheck;
				int type = (int)getType.invoke( state );
				if( m && type == full ){
					return 1;
				}else if( m && type == dex ){
					return 2;
				}
			} catch (NoSuchFieldException | NoSuchMethodException | InvocationTargetException | IllegalAccessException | IllegalArgumentException ignored) {

			}
		}
		return DEX_MODE_NONE;
	}
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static Display getDesktopDisplay( Context context ){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			DisplayManager manager = (DisplayManager)context.getSystemService(android.content.Context.DISPLAY_SERVICE);
			Display[] displays = manager.getDisplays(
					"com.samsung.android.hardware.display.category.DESKTOP");
			if (0 < displays.length) return displays[0];
		}
		return null;
	}
	/**
	 * With isDeXOnly and a desktop display listed, returns that display; otherwise the default
	 * display, taken from the window manager below KitKat.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static Display getCurrentMainDisplay( Activity activity, boolean isDeXOnly ){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			DisplayManager manager = (DisplayManager)activity.getApplicationContext().getSystemService(android.content.Context.DISPLAY_SERVICE);
			// DeXModeではメインDisplayはない.
			if( isDeXOnly ){
				Display[] displays = manager.getDisplays(
						"com.samsung.android.hardware.display.category.DESKTOP");
				if (0 < displays.length) return displays[0];
			}
			return manager.getDisplay(Display.DEFAULT_DISPLAY);
		}else{
			return activity.getWindowManager().getDefaultDisplay();
		}
	}
	Display getCurrentMainDisplay(){
		// Asks for the desktop display only when DeX is supported and the activity was last seen
		// on it.
		return getCurrentMainDisplay( this.mActivity, this.mIsDeXSupport && this.mIsActivityOnDeX );
	}
	boolean checkDeXEnabled(){
		return checkDeXEnabled(this.mActivity.getResources().getConfiguration());
	}
	/**
	 * True when the configuration's semDesktopModeEnabled equals the static
	 * SEM_DESKTOP_MODE_ENABLED; false when either field is absent.
	 */
	private boolean checkDeXEnabled(Configuration newConfig){
		boolean ret = false;
		try {
			Class<?> clazz = newConfig.getClass();
			int statBase = clazz.getField( "SEM_DESKTOP_MODE_ENABLED" ).getInt( clazz );
			int statSub = clazz.getField( "semDesktopModeEnabled" ).getInt( newConfig );
			ret = statBase == statSub ? true : false;
		} catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException ignored) {

		}
		return ret;
	}
	// ---------------------------------------------------------------------------------------------------------------------
	void dispatchOnConfigurationChanged(Configuration config){
		// dex mode check
		if(DEBUG)Log.e("DeXUtil", "+dispatchOnConfigurationChanged" );
		this.mCurrentIsActivityOnDeX = this.checkDeXEnabled(config);
		if( DEBUG ){
			Log.v("DeXUtil", String.format(
					"onConfigurationChanged isDeXSupport[%c] isDeXMode[%c/%c]"
					, (this.mIsDeXSupport ? 'o':'x')
					, (this.mIsActivityOnDeX ? 'o':'x')
					, (this.mCurrentIsActivityOnDeX ? 'o':'x')
			) );
		}
		// A DeX enter or exit records the new state and mode, then restarts: the new activity is
		// started from the application context before this one finishes, and the return skips the
		// DPI check.
		if( this.mIsActivityOnDeX != this.mCurrentIsActivityOnDeX ){
			this.mIsActivityOnDeX = this.mCurrentIsActivityOnDeX;
			Log.e("DeXUtil", "# dispatchOnConfigurationChanged:DeX mode -> restart" );
			this.mDeXMode = DeXUtil.desktopModeGetter(this.mActivity.getApplicationContext());
			{
				Display d = this.getCurrentMainDisplay();
				final DisplayMetrics displayMetrics = new DisplayMetrics();
				d.getMetrics(displayMetrics);
			}
			Context context = this.mActivity.getApplicationContext();
			context.startActivity(RestartActivity.createIntent(context, this.mActivity.getClass().getName()));
			this.mActivity.finish();
			return;
		}else{
			//DeX標準状態でのスケール変更
			Display display = this.mActivity.getWindowManager().getDefaultDisplay();
			final DisplayMetrics displayMetrics = new DisplayMetrics();
			display.getMetrics(displayMetrics);
			DispInfos info = new DispInfos(display);
			// Without a DeX switch, only a change in exact xdpi restarts, e.g. a scale change
			// moving xdpi from 320 to 280 against the creation snapshot; any other configuration
			// change keeps the activity.
			if( info.DPI != this.mCurrentInfos.DPI){
				Log.e("DeXUtil", "# dispatchOnConfigurationChanged:DPI -> restart" );
				Context context = this.mActivity.getApplicationContext();
				context.startActivity(RestartActivity.createIntent(context, this.mActivity.getClass().getName()));
				this.mActivity.finish();
				return;
			}
		}
		if(DEBUG)Log.e("DeXUtil", "-dispatchOnConfigurationChanged" );
	}
	// ---------------------------------------------------------------------------------------------------------------------
}
//======================================================================================================================
