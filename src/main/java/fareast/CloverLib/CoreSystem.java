/*
 * Connects an Android Activity to a native engine loaded from JNI libraries. The host activity
 * forwards lifecycle, key, touch, permission and configuration callbacks here, and they are passed
 * on to FeJniMain and to helper managers that share this instance. Boot begins in
 * dispatchOnCreateEx, which may wait for a storage permission result before onAppBoot runs
 * dispatchOnCreate. That step gathers paths, display and package data for FeJniMain.onCreate, then
 * sets up billing and the view. The native side calls back through the public methods for files,
 * resources, dialogs, toasts, billing and CloverSC tile work, and UI work from other threads is
 * posted to mHandler.
 */
package fareast.CloverLib;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import fareast.CloverLib.Billing.PurchaseWrapper;
import fareast.CloverPlugJaja.IJajaCallback;
import fareast.CloverPlugJaja.IJajaService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.List;

/**
 * rawtypes is suppressed because the resource classes and reflected methods are held as raw Class
 * values.
 */
@SuppressWarnings("rawtypes")
public class CoreSystem {
	static final String			TAG = "Core";
	/**
	 * Baseline density that mDIPpix is divided against; an xdpi of 320 gives 2.0.
	 */
	static final float			DEFAULT_DPI	= 160.0f;

	/**
	 * Value returned by getDisplayOrientation for a square configuration.
	 */
	static final int			ORIENTATION_SQUARE		= 3;
	/**
	 * Request code that dispatchOnRequestPermissionsResult matches before resuming boot.
	 */
	static public final int		REQUEST_STORAGE_PERMISSION = 3;

	/**
	 * Still false while the static block runs; dispatchOnCreateEx and dispatchOnCreate overwrite
	 * it later.
	 */
	static boolean DEBUG		= false;

	static {
		// Load native library.
		if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.ECLAIR_MR1)
		{
			// jnigraphics is loaded explicitly only on API level 7 or lower; a failed load is
			// caught so class initialisation goes on.
			try {
				System.loadLibrary("jnigraphics");
			} catch (UnsatisfiedLinkError e) {
				if (DEBUG) Log.e(TAG, e.getMessage());
			}
		}
		// Parsifal is loaded before Mains. Each failure is caught, and because DEBUG is still
		// false at class initialisation, nothing is logged here.
		try {
			System.loadLibrary("Parsifal");
		} catch (UnsatisfiedLinkError e) {
			if (DEBUG) Log.e(TAG, e.getMessage());
		}
		try {
			System.loadLibrary("Mains");
		} catch (UnsatisfiedLinkError e) {
			if (DEBUG) Log.e(TAG, e.getMessage());
		}
	}

	/**
	 * Static, so every instance shares it; dispatchOnDestroy sets it to null as its very last
	 * step.
	 */
	static public Activity		mActivity;
	int							mDisplayRotation;
	/**
	 * -1 matches no Configuration orientation value, so the first setDisplayOrientation call
	 * always reports a change.
	 */
	int							mDisplayOrientation = -1;
	/**
	 * Generated resource classes that ResAccess searches by field name, for example mClzString
	 * with "cant_access_storage".
	 */
	public Class				mClzLayout, mClzId, mClzString, mClzRaw, mClzDrawable;
	public View					mView;							// Main view
	public FeSurfaceView mFeView;								// [FeSurfaceView]ver.

	/**
	 * Horizontal density scale, computed in dispatchOnCreate as xdpi / DEFAULT_DPI.
	 */
	float						mDIPpix;
	/**
	 * Relative path appended to the external storage root to form mSdCardAppPath.
	 */
	String 						mAppPath;					// For storage application
	String 						mBodyAppPath;				// For storage application
	/**
	 * External storage root with a trailing slash appended.
	 */
	String 						mSdCardBodyPath;			// For storage SD-Card sub data
	/**
	 * Set to "" when the directory can neither be found nor created.
	 */
	String 						mSdCardAppPath;				// For storage SD-Card application
	static public boolean mSendReboot;
    int mVersionCode = 0;
	/**
	 * Set once onAppBoot finishes, so a late permission result does not boot a second time.
	 */
	boolean						mAppBoot = false;

	Vibrator					mVibrator = null;

	/**
	 * These managers are built during field initialisation, before the constructor body assigns
	 * mActivity.
	 */
	TouchEventMng	mTouchEvent = new TouchEventMng(this);
	SensorEventMng	mSensorEvent = new SensorEventMng(this);
	ScreenEventMng	mScreenEvent = new ScreenEventMng(this);
	public IntentCall			mIntent = new IntentCall(this);
	public ResAccess				mResAccess = null;
	public FileAccess			mFileAccess = null;
	public CloverDialog			mDialog = null;
	public JniStab				mJniStab = null;

	/**
	 * The looper thread of this handler is treated as the UI thread by setUseSystemRotate,
	 * setDirectSystemRotate and the posted dialogs and toasts.
	 */
	Handler						mHandler;

	// Billing
	PurchaseWrapper				mPurchase = null;
	/**
	 * Created only when billing is requested, and only after native onCreate succeeds.
	 */
	PurchaseListener			mPurchaseListener = null;
	/**
	 * Static; set in dispatchOnCreate and, ORed with IS_CLOVER_MEMO_LITE, passed to native
	 * onCreate.
	 */
	static boolean				EXIST_DONATION				= false;

	// ClozSC
	public CloverSC				mCloverSC = null;

	/*******************************************************************************
	* Constructor & Event methods
	********************************************************************************/

	public CoreSystem(Activity activity, String lPath,
			Class lClzLayout, Class lClzId, Class lClzString, Class lClzRaw, Class lClzDrawable,
			Handler lHandler)
	{
		// The fields are assigned before the helpers are built, so the helpers can read them from
		// this instance.
		mActivity		= activity;
		mAppPath		= lPath;
		mClzLayout		= lClzLayout;
		mClzId			= lClzId;
		mClzString		= lClzString;
		mClzRaw			= lClzRaw;
		mClzDrawable	= lClzDrawable;
		mHandler		= lHandler;

		// ResAccess, FileAccess, CloverDialog and JniStab are created eagerly, while display,
		// paths and the view wait for dispatchOnCreate.
		mResAccess		= new ResAccess(this);
		mFileAccess		= new FileAccess(this);
		mDialog			= new CloverDialog(this);

		mJniStab		= new JniStab(this);
	}

	/*******************************************************************************
	* Reflarct and Event methods
	********************************************************************************/
	Method[]				mViewMethods = null;
	/**
	 * Reflects the view's public methods once and passes the array to the touch and screen
	 * managers. Later calls with another view do nothing while mViewMethods is set.
	 */
	void getReflectMethods(View view)
	{
		if (mViewMethods==null) {
			mViewMethods	= view.getClass().getMethods();
			mTouchEvent.setReflectMethods(view, mViewMethods);
			mScreenEvent.setReflectMethods(view, this, mViewMethods);
		}
	}
	/**
	 * Scans every running service for the Jaja service class name; it returns true on the first
	 * match and false if none match.
	 */
	boolean isJajaServiceRunning() {
		ActivityManager manager = (ActivityManager) mActivity.getSystemService(Activity.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for the whole list, so no running service is left out.
		List<ActivityManager.RunningServiceInfo> lServices = manager.getRunningServices(Integer.MAX_VALUE);
		for (int i=0; i<lServices.size(); i++) {
			if (lServices.get(i).service.getClassName().equals("fareast.CloverPlugJaja.JajaService") == true){
				return true;
			}
		}

		return false;
	}

	/*******************************************************************************
	* Main event methods
	********************************************************************************/
	public boolean dispatchOnCreate(boolean lUseBilling, boolean lDebug, boolean lExistDonation) {
		// Public entry that calls the private overload with rev 0.
		return dispatchOnCreate(lUseBilling, lDebug, lExistDonation, 0);
	}

	/**
	 * Counts the /sys/devices/system/cpu/cpuN entries until one is missing and returns the larger
	 * of that count and availableProcessors. If availableProcessors is 4 and cpu0 to cpu7 exist,
	 * the loop stops at i = 8 and returns 8. If no entry exists, i = 0, which is below 4, so 4 is
	 * returned.
	 */
	public int getAvailCores() {
		int lCoreCnt	= Runtime.getRuntime().availableProcessors();
		int lAvailCnt	= 0;
		for (int i=0; ; i++) {
			String lCoreAddr = "/sys/devices/system/cpu/cpu" + String.valueOf(i);
			File lCoreFile = new File(lCoreAddr);
			if (lCoreFile.exists() == false) {
				// A first missing index below the runtime count means sysfs shows fewer CPUs than
				// the runtime reports, so the runtime count is used instead.
				if (i < lCoreCnt) {
					lAvailCnt	= lCoreCnt;
				} else {
					lAvailCnt	= i;
				}
				break;
			}
		}
		return lAvailCnt;
	}

	/**
	 * Boot entry for the host activity. The arguments are kept in the memory_ fields so onAppBoot
	 * can run either now or later from the permission callback. Returns true while waiting for the
	 * permission, otherwise it returns the result of onAppBoot.
	 */
	public boolean dispatchOnCreateEx(boolean lUseBilling, boolean lDebug, boolean lExistPaint, String lAppNameMine, String lAppNameTarget)
	{
		memory_useBilling = lUseBilling;
		memory_checkDonateByCloverPaintInstalled = lExistPaint;
		memory_appName = lAppNameMine;
		memory_appNameSCDonate = lAppNameTarget;

		DEBUG = lDebug;

		boolean lRval = false;

		// Runtime permissions exist from API 23 on; below that, the manifest grant is enough and
		// boot runs at once.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			if (mActivity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				// Boot continues after the permission result arrives
				mActivity.requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, REQUEST_STORAGE_PERMISSION);
				// Returned as true while boot is still pending; dispatchOnRequestPermissionsResult
				// calls onAppBoot when the answer arrives.
				lRval = true;
			} else {
				lRval = onAppBoot();
			}
		} else {
			lRval = onAppBoot();
		}
		return lRval;
	}

	/**
	 * Boot arguments saved by dispatchOnCreateEx for a boot that runs later.
	 */
	private boolean	memory_useBilling;
	private boolean	memory_checkDonateByCloverPaintInstalled;
	private String	memory_appName, memory_appNameSCDonate;
	/**
	 * Runs the main create step with the saved arguments and then marks boot as done.
	 */
	private boolean onAppBoot() {
		boolean	lFinalDebug = DEBUG;
		boolean	lFinalDonation;
		String lDonateSearch = "/system.bin";

		if (memory_checkDonateByCloverPaintInstalled == true) {
			String	lAppPathCloverPaint = mActivity.getFilesDir().getAbsolutePath().replace(memory_appName, "CloverPaint");
			File	lFileCloverPaintDir = new File(lAppPathCloverPaint);
			boolean	lExistCloverPaintDir;
			lExistCloverPaintDir = lFileCloverPaintDir.isDirectory();
		}

		// Forms a path by appending "/system.bin" to the files directory and replacing every
		// occurrence of memory_appName with memory_appNameSCDonate.
		lDonateSearch = mActivity.getFilesDir() + lDonateSearch;
		lDonateSearch = lDonateSearch.replace(memory_appName, memory_appNameSCDonate);
		FileInputStream lFile = null;
		try{
			lFile = new FileInputStream(lDonateSearch);
		} catch(FileNotFoundException e) {
		}
		lFinalDonation	= true;
		// mAppBoot is set after dispatchOnCreate returns, whether it succeeded or not.
		boolean lRval = dispatchOnCreate(memory_useBilling, lFinalDebug, lFinalDonation);
		mAppBoot	= true;
		return lRval;
	}
	/**
	 * The order matters here. DeXUtil, the paths, orientation and the version code must all exist
	 * before FeJniMain.onCreate reads them. Billing and the view are set up only after native init
	 * succeeds. A missing package entry or a native failure returns false and skips what follows.
	 */
	private boolean dispatchOnCreate(boolean lUseBilling, boolean lDebug, boolean lExistDonation, int rev) {
		// Vibrator
		mVibrator = (Vibrator)mActivity.getSystemService(Activity.VIBRATOR_SERVICE);

		//--------
		DEBUG				= lDebug;

		// Billing
		EXIST_DONATION		= lExistDonation;

		// The body path comes from FileAccess, which the constructor has already created.
		mBodyAppPath = getBodyAppPath();
		mSdCardBodyPath = android.os.Environment.getExternalStorageDirectory() + "/";
		mSdCardAppPath = mSdCardBodyPath + mAppPath;
		// Built here and not in the constructor, so dispatchOnConfigurationChanged relies on boot
		// having run first.
		mDeXUtil = new DeXUtil(mActivity);

		File lFile = new File(mSdCardAppPath);
		// mkdirs can fail, for example without storage permission; the second exists check catches
		// this and blanks the path instead of handing native a directory that is not there.
		if (!lFile.exists()) {
			lFile.mkdirs();
		}
		if (!lFile.exists()) {
			mSdCardAppPath = "";
		}

		// Jaja binding is used only in the FeSurfaceView mode and only if the service is already
		// running. Flag 0 binds without starting it.
		if (UtilityConf.USE_SC_VIEW == false) {
			if (isJajaServiceRunning() == true) {
				Intent bindIntent = new Intent(IJajaService.class.getName()).setPackage("fareast.CloverPlugJaja");
				// The bind result is remembered so dispatchOnDestroy unbinds only what was bound.
				mJajaInitialized = mActivity.bindService(bindIntent, mJajaServiceConnection, 0);
			}
		}

		Display lDisplay;
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.FROYO)//DensityF(8)
		{
			lDisplay = mActivity.getWindowManager().getDefaultDisplay();
		}
		else
		{
			lDisplay = mActivity.getWindowManager().getDefaultDisplay();
		}
		DisplayMetrics lDispMetrics = new DisplayMetrics();
		lDisplay.getMetrics(lDispMetrics);

		// The calendar fields feed only lIsEndTime, which compares the current date with a fixed
		// cutoff and becomes the last argument of native onCreate.
		Calendar lCalender = Calendar.getInstance();
		int lYear	= lCalender.get(Calendar.YEAR);
		int lMonth	= lCalender.get(Calendar.MONTH)+1;
		int lDay	= lCalender.get(Calendar.DATE);
		int lHour	= lCalender.get(Calendar.HOUR_OF_DAY);
		boolean lIsEndTime = ((lYear==2018 && lMonth<=4) || lYear<2018 ? true : false);

		// Rotation and the raw sizes are read from the Display, and the configuration orientation
		// is stored through setDisplayOrientation so getDisplayOrientation can report it below.
		mDisplayRotation				= lDisplay.getOrientation();
		int lScreenWidth				= lDisplay.getWidth();
		int lScreenHeight				= lDisplay.getHeight();
		// Portrate or Landscape
		setDisplayOrientation(mActivity.getResources().getConfiguration().orientation);

		String lVersionName	= null;
		PackageManager manager = mActivity.getPackageManager();
		try {
			// The version code is kept in mVersionCode for dispBootMessage. If the package cannot
			// be found, boot stops with false before native init.
			PackageInfo info = manager.getPackageInfo(mActivity.getPackageName(), PackageManager.GET_ACTIVITIES);
			mVersionCode = info.versionCode;
			lVersionName	= info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		// A 240 dpi screen gives 1.5.
		mDIPpix				= lDispMetrics.xdpi / DEFAULT_DPI;

		// Native init gets DeX-aware display values, CPU count, the three storage paths, device
		// strings, a fresh random UUID on each boot, and the feature flags.
		if (FeJniMain.onCreate(
			mDeXUtil.getCurrent().DPI, mDeXUtil.getCurrent().w, mDeXUtil.getCurrent().h, mDeXUtil.getCurrent().rotation,
			getDisplayOrientation(), android.os.Build.VERSION.SDK_INT,
			mVersionCode, getAvailCores(),
			mDeXUtil.mIsDeXSupport, mDeXUtil.mDeXMode, mDeXUtil.mIsActivityOnDeX,
			mJniStab, mSdCardBodyPath, mSdCardAppPath, mBodyAppPath,
			android.os.Build.BOARD, android.os.Build.BRAND, android.os.Build.DEVICE,
			java.util.UUID.randomUUID().toString(),
			EXIST_DONATION || UtilityConf.IS_CLOVER_MEMO_LITE,
			lIsEndTime
		) != true) {
			return false;
		}

		// PurchaseWrapper reports back through PurchaseListener, which forwards to native, so it
		// is created only after native init.
		if (lUseBilling == true) {
			mPurchaseListener = new PurchaseListener();
			mPurchase = new PurchaseWrapper(mActivity, mPurchaseListener);
			mPurchase.byCreate();
		}

		// The view is created last, after every native and billing setup.
		createView();

		return true;	
	}
	// Create view
	void createView()
	{
		// Pixel
		DisplayMetrics lDispMetrics;
		// These metrics are filled in but not read again in this method.
		lDispMetrics = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(lDispMetrics);

		// fe surface view
		if (UtilityConf.USE_SC_VIEW == true) {
			mCloverSC = new CloverSC(this);
		} else {
			// The static core reference is set before the FeSurfaceView constructor runs.
			FeSurfaceView.mCore		= this;
			mFeView	= new FeSurfaceView(mActivity, true, DEBUG);
			mView = mFeView;
		}

		//
		mActivity.setContentView(mView);
		// set reflected methods of the view
		getReflectMethods(mView);

		// set full screen
		mScreenEvent.applyFullScreen();
	}

	/**
	 * Storage permission answer. A denial only shows a toast, and boot goes ahead in both cases.
	 */
	public void dispatchOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if(requestCode == REQUEST_STORAGE_PERMISSION){
			// An empty grantResults counts as denied.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			} else {
				Toast.makeText(mActivity, mResAccess.getStringResourceByFieldName(mClzString, "cant_access_storage"), Toast.LENGTH_LONG).show();
			}

			// Guards against booting twice if the result arrives after boot has already run.
			if (mAppBoot == false) {
				onAppBoot();
			}
		}
	}

	/**
	 * Forwards the lifecycle event to native unchanged.
	 */
	public void dispatchOnStart() {
		FeJniMain.onStart();
	}
	public void dispatchOnStop() {
		FeJniMain.onStop();
	}
	public void dispatchOnRestart() {
		FeJniMain.onRestart();
	}
	/**
	 * Resume goes sensors, then surface, then native; dispatchOnPause runs the reverse order, so
	 * native pauses first and resumes last.
	 */
	public void dispatchOnResume() {
		// register for sensor events
		mSensorEvent.onResume();

		// Surfaceinvoke
		if (mFeView!=null) {
			mFeView.dispatchOnResume();
		}

        FeJniMain.onResume();
    }
	/**
	 * Native is paused before sensors and the surface stop delivering.
	 */
	public void dispatchOnPause()
	{
		FeJniMain.onPause();

		// unregister for sensor events
		mSensorEvent.onPause();

		// Surfaceinvoke
		if (mFeView != null) {
			mFeView.dispatchOnPause();
		}

	}
	/**
	 * Tears down in a fixed order: surface, CloverSC, Jaja callback and binding, native and GL
	 * render, bitmap pool, native onFinished, billing. mActivity is cleared last because
	 * unbindService above still needs it.
	 */
	public void dispatchOnDestroy()
	{
		// Surface
		if (mFeView!=null) {
			// Skipped when the surface is already gone, so its destroy handling does not run
			// twice.
			if (mFeView.mIsSurfaceDestroyed == false) {
				mFeView.dispatchSurfaceDestroy();
			}
		}

		// cloverSC
		if (mCloverSC != null) {
			mCloverSC.dispatchOnDestroy();
		}
		mView = null;

		// Jaja service
		if (UtilityConf.USE_SC_VIEW == false) {
			// The callback is unregistered before unbinding; a RemoteException means the remote
			// side is already gone and is ignored.
			if (mJajaService != null) {
				try {
					mJajaService.unregisterCallback(mJajaCallback);
				} catch (RemoteException e) {
					// pass
				}
			}
			// Unbinds only when bindService succeeded and no disconnect has cleared the flag.
			if (mJajaInitialized == true) {
				mActivity.unbindService(mJajaServiceConnection);
			}
		}

		// App
		FeJniMain.onDestroy();
		// The GL renderer is destroyed after native onDestroy.
		FeJniGlRender.onDestroy();

		// Work
		mResAccess.mBitmapPool.clear();

		// Called after the bitmap pool has been cleared.
		FeJniMain.onFinished();

		// Billing
		if (mPurchase != null) {
			// Nulled so the requestPurchaseManagedItem and restoreTransactions guards turn later
			// calls into no-ops.
			mPurchase.byDestroy();
			mPurchase = null;
		}

		// last
        mActivity = null;
	}

	// Billing ---------------------------------------
	private class PurchaseListener implements PurchaseWrapper.IListener {
		/**
		 * Forwards whether in-app and subscription purchase types are valid to native.
		 */
		@Override
		public void onDefinitionSupported() {
			FeJniMain.onPurchaseDefinitionSupported(
					mPurchase.validIAPTypeInApp(), mPurchase.validIAPTypeSubScription()
					);
		}
	}

	/**
	 * Ignored when billing was not enabled at boot.
	 */
	public void requestPurchaseManagedItem(String managedItem) {
		if (mPurchase != null) {mPurchase.requestPurchaseManagedItem(managedItem);}
	}

	// Billingby interface from elsewhere
	public void restoreTransactions() {
		if (mPurchase != null) {mPurchase.restoreTransactions();}
	}

	/*******************************************************************************
	* Event methods with interface
	********************************************************************************/
	
	// key event
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// get parameter
		int lActionType = event.getAction();
		// The fields are read up front so native gets the same values after the view layer has
		// seen the event.
		int lKeyCode = event.getKeyCode();
		int lRepeatCount = event.getRepeatCount();
		int lMetaState = event.getMetaState();

		// CloverSC ver.
		if (mCloverSC != null) {
			// The active view layer, either CloverSC or the screen manager, gets the event first;
			// if it consumes it, native never sees it.
			if (mCloverSC.dispatchKeyEvent(event) == true) {
				return true;
			}
		} else {
			if (mScreenEvent.dispatchKeyEvent(event) == true) {
				return true;
			}
		}

		// key event on native world
		if (FeJniMain.onKeyEvent(lActionType, lKeyCode, lRepeatCount, lMetaState)) {
			// Returning false lets the activity fall back to default key handling.
			return true;
		}		

		// super
		return false;
	}

	// touch event from android.
	public void notifyOnTouchEvent(int action, int pointer, int state,
			int num, int button,
			float[] pos, long time,
			float size, float pressure, float tilt, float rotation,
			float dist, float vscroll,
			boolean last) {
		
		// Touches reach this path only in CloverSC mode; otherwise the call is dropped.
		if (mCloverSC != null) {
			 mCloverSC.notifyOnTouchEvent(action, pointer, state,
					num, button,
					pos, time,
					size, pressure, tilt, rotation,
					dist, vscroll,
					last);
		}
	}
	
	// touch event
	
	public boolean dispatchTouchEventRel(MotionEvent event) {
		// The touch manager gets the raw MotionEvent through the reflected view methods set up in
		// getReflectMethods.
		return mTouchEvent.dispatchTouchEvent(event);	
	}

	// -----------------------------------------------------------------------------------
	// Set core parameter

	// Display Orientation
	boolean setDisplayOrientation(int orientation)
	{
		// Returns true only when the value changes. With the initial -1, a first call with 2
		// (landscape) returns true, and a repeat call with 2 returns false.
		if (this.mDisplayOrientation == orientation) {
			return false;
		}
		this.mDisplayOrientation = orientation;
		return	true;	
	}
	/**
	 * Maps the stored value to the code sent to native; 0 stands for undefined or unknown,
	 * including the -1 held before boot.
	 */
	int getDisplayOrientation() {
		// Portrate or Landscape
		switch (this.mDisplayOrientation)
		{
		// Configuration.ORIENTATION_SQUARE is 3 on Android, so it maps to the local constant with
		// the same value.
		case Configuration.ORIENTATION_SQUARE:
			return	ORIENTATION_SQUARE;
		case Configuration.ORIENTATION_LANDSCAPE:
			return	Configuration.ORIENTATION_LANDSCAPE;
		case Configuration.ORIENTATION_PORTRAIT:
			return	Configuration.ORIENTATION_PORTRAIT;
		default:
			return	0;
		}
	}

	/**
	 * Created in dispatchOnCreate; it supplies the DPI, size and rotation given to native.
	 */
	DeXUtil mDeXUtil;

	// Check DeX
	boolean checkDeXEnabled() {
		// Reads the device's desktop-mode fields by reflection from the current configuration.
		Configuration config = mActivity.getResources().getConfiguration();
		int enabled = 0, on_enabled = 0;
		boolean bReval = false;

		try {
			Class<?> classTypeSemConfig = config.getClass();
			// For a static field the object argument of getInt is ignored. A platform without
			// these fields throws NoSuchFieldException, so the method returns false.
			on_enabled = classTypeSemConfig.getField("SEM_DESKTOP_MODE_ENABLED").getInt(classTypeSemConfig);
			enabled = classTypeSemConfig.getField("semDesktopModeEnabled").getInt(config);

			if(enabled == on_enabled){
				bReval = true;
			}else{
				bReval = false;
			}
		} catch(NoSuchFieldException e){
		} catch(IllegalAccessException e){
		} catch(IllegalArgumentException e){
		}

		return bReval;
	}

	// Check DeX 
	boolean checkDeXEnabled(Configuration config) {
		// Same check as the no-argument version but against a given configuration, such as one
		// passed to onConfigurationChanged.
		int enabled = 0, on_enabled = 0;
		boolean bReval = false;

		try {
			Class<?> classTypeSemConfig = config.getClass();
			on_enabled = classTypeSemConfig.getField("SEM_DESKTOP_MODE_ENABLED").getInt(classTypeSemConfig);
			enabled = classTypeSemConfig.getField("semDesktopModeEnabled").getInt(config);

			if(enabled == on_enabled){
				bReval = true;
			}else{
				bReval = false;
			}
		} catch(NoSuchFieldException e){
		} catch(IllegalAccessException e){
		} catch(IllegalArgumentException e){
		}

		return bReval;
	}

	// Config Changed.
	public void dispatchOnConfigurationChanged(Configuration newConfig) {
		// Requires boot to have run, because mDeXUtil is created in dispatchOnCreate.
		mDeXUtil.dispatchOnConfigurationChanged(newConfig);
	}


	// Set full screen
	public void setFullScreen(boolean isFullScreen, int fullScreenMode) {
		// The full-screen mode value is passed through unchanged.
		mScreenEvent.setFullScreen(isFullScreen, fullScreenMode);
	}
	// Lock screen orientation
	public void lockScreenOrientation() {
		mScreenEvent.lockScreenOrientation();
	}
	// Unlock screen orientation
	public void unlockScreenOrientation() {
		mScreenEvent.unlockScreenOrientation();
	}

	// Use system rotate.
	public void setUseSystemRotate(boolean useSystemRotate) {
		// On the handler's looper thread the change is applied at once; on any other thread it is
		// posted to run there.
		if (Thread.currentThread().getId() == mHandler.getLooper().getThread().getId()) {
			mScreenEvent.setSystemRotate(useSystemRotate);
		} else {
			mHandler.post(
				new Runnable() {
					// The argument is copied into the runnable through setParam when it is posted.
					boolean mUseSystemRotate_;
					@Override
					public void run() {
						mScreenEvent.setSystemRotate(mUseSystemRotate_);
					}
					public Runnable setParam(boolean useSystemRotate)
					{
						mUseSystemRotate_ = useSystemRotate;
						return this;
					}
				}.setParam(useSystemRotate)
			);
		}
	}
	
	// Set direct System Rotate param
	public void setDirectSystemRotate(boolean valid, boolean systemRotate)
	{
		// The same thread test as setUseSystemRotate; the DEBUG logs show whether the call ran
		// directly, was posted, or ran later.
		if (Thread.currentThread().getId() == mHandler.getLooper().getThread().getId()) {
			if (DEBUG) Log.e(TAG, String.format("#send setDirectSystemRotate[%c:%c]", (valid?'o':'-'), (systemRotate?'o':'-') ));
			mScreenEvent.setDirectSystemRotate(valid, systemRotate);
		} else {
			if (DEBUG) Log.e(TAG, String.format("#post setDirectSystemRotate[%c:%c]", (valid?'o':'-'), (systemRotate?'o':'-') ));
			mHandler.post(
				new Runnable() {
					boolean mValid;
					boolean mSystemRotate_;
					@Override
					public void run() {
						if (DEBUG) Log.e(TAG, String.format("#run() setDirectSystemRotate[%c:%c]", (mValid?'o':'-'), (mSystemRotate_?'o':'-') ));
						mScreenEvent.setDirectSystemRotate(mValid, mSystemRotate_);
					}
					public Runnable setParam(boolean valid, boolean systemRotate)
					{
						mValid = valid;
						mSystemRotate_ = systemRotate;
						return this;
					}
				}
				.setParam(valid, systemRotate)
			);

		}
	}

	// Jaja Service --------------------------------------
	private IJajaService mJajaService = null;
	/**
	 * Becomes true on the first callback event.
	 */
	private boolean mJajaValid;
	/**
	 * Result of bindService; cleared on disconnect so dispatchOnDestroy does not unbind twice.
	 */
	private boolean mJajaInitialized;
	private ServiceConnection mJajaServiceConnection = new ServiceConnection() {
		public void onServiceDisconnected(ComponentName className) {
			// On disconnect, the connection unbinds itself and clears the service and flag.
			mActivity.unbindService(this);
			mJajaInitialized = false;
			mJajaService = null;
		}
		public void onServiceConnected(ComponentName className, IBinder service) {
			// The callback is registered as soon as the binder arrives; a RemoteException here
			// leaves the service bound but with no callback.
			mJajaService = IJajaService.Stub.asInterface(service);
			try {
				mJajaService.registerCallback(mJajaCallback);
			} catch (RemoteException e) {
				// pass
			}
		}
	};
	/**
	 * Negative codes report connection status, while 0 to 2 report changes in pressure or buttons.
	 */
	static final int eJajaError = -255;
	static final int eJajaSignalLost = -2;
	static final int eJajaSignalRestored = -1;
	static final int eJajaChangedPress = 0;
	static final int eJajaChangedButton1 = 1;
	static final int eJajaChangedButton2 = 2;
	/**
	 * Runs on a binder thread of the remote call, so toasts are posted to mHandler and not shown
	 * directly.
	 */
	IJajaCallback mJajaCallback = new IJajaCallback.Stub() {
		public void onEvent(final int eventType, boolean press, float value) throws RemoteException {
			// On the first event, native first gets a synthetic eJajaSignalRestored unless the
			// event is already one, so it always sees a restore before any data.
			if (mJajaValid == false) {
				// First event: report the signal as restored before passing it on
				if (eventType != eJajaSignalRestored)
					FeJniMain.onJajaEvent(eJajaSignalRestored, false, 0);
				// The toast is shown on the handler thread because this method runs on a binder
				// thread.
				mHandler.post(new Runnable() {
					public void run() {
						Toast.makeText(mActivity, "Jaja connected", Toast.LENGTH_LONG).show();
					}
				});
				mJajaValid = true;
			} else {
				// A later restore after signal loss shows the connected toast again.
				if (eventType == eJajaSignalRestored) {
					mHandler.post(new Runnable() {
						public void run() {
							Toast.makeText(mActivity, "Jaja connected", Toast.LENGTH_LONG).show();
						}});
				}
			}
			// Every event, the first one included, is forwarded to native after the status
			// handling above.
			FeJniMain.onJajaEvent(eventType, press, value);
		}
	};

	// Wake the render thread of the surface view
	public void requestRender(int renderCount, long renderTime) {
		// Does nothing in CloverSC mode, since no FeSurfaceView exists then.
		if (mFeView != null) {
			// notify must be called while holding mFeView's monitor, and the counts are written
			// under the same lock so the waiting thread reads them consistently.
			synchronized(mFeView) {
				mFeView.mRenderCount = mFeView.mLastRequestRenderCount = renderCount;
				mFeView.mRenderTime  = mFeView.mLastRequestRenderTime  = renderTime;
				// mTrigNotify is set to 2 before the wake-up, together with the request values.
				mFeView.mTrigNotify  = 2;
				mFeView.notify();
			}
		}
	}

	/*******************************************************************************
	* Methods of ClozSC interface
	********************************************************************************/
	public boolean getInfoTilesSC(int[] rvInfo) {
		// Always returns true; like the other tile methods below, it needs mCloverSC set, which
		// happens only in CloverSC mode.
		mCloverSC.getInfoTilesSC(rvInfo);
		return	true;
	}
	public boolean getBitmapTilesSC(Bitmap[] rvBitmaps) {
		return mCloverSC.getBitmapTilesSC(rvBitmaps);
	}
	public void invalidateTiles(int[] rInvalidTiles)
	{
		mCloverSC.invalidateTiles(rInvalidTiles);
	}
	public void useSpareBitmapTile(int tx, int ty) {
		mCloverSC.useSpareBitmapTile(tx, ty);
	}
	public void dispatchTouchDeviceAbility(int[] deviceAbilityInt, float[] deviceAbilityFloat) {
		mCloverSC.dispatchTouchDeviceAbility(deviceAbilityInt, deviceAbilityFloat);
	}
	public void dispatchCloverBenchResult(float[] score) {
		mCloverSC.dispatchCloverBenchResult(score);
	}
	public void dispatchTimeResInfo(float[] values) {
		mCloverSC.dispatchTimeResInfo(values);
	}
	/**
	 * The null check lets this run in either mode; "HighScanRateMode" also updates the touch
	 * manager's flag directly.
	 */
	public void dispatchSetBoolValue(String property, boolean value) {
		if (mCloverSC != null) {mCloverSC.dispatchSetBoolValue(property, value);}
		if (property.equals("HighScanRateMode") == true) {mTouchEvent.mHighScanRate = value;}
	}
	public void dispatchSetIntValue(String property, int value) {
		mCloverSC.dispatchSetIntValue(property, value);
	}
	public void setBackGroundColor(int colARGB) {
		mCloverSC.setBackGroundColor(colARGB);
	}

	/*******************************************************************************
	* Methods of application management
	********************************************************************************/
	public String getBodyAppPath() {
		// Delegates to FileAccess.
		return mFileAccess.getBodyAppPath();
	}

	/*******************************************************************************
	* File read and write methods
	********************************************************************************/
	public static ByteBuffer readFileFullPath(String filePath) {
		return FileAccess.readFileFullPath(filePath);
	}
	// read buffer size return
	public static int writeFileFullPath(String filePath, ByteBuffer buffer) {
		return FileAccess.writeFileFullPath(filePath, buffer);
	}

	public static boolean renameOverFileFullPath(String dirName, String strBeforeFileName, String strAfterFileName, boolean isDeleteSource) {
		return FileAccess.renameOverFileFullPath(dirName, strBeforeFileName, strAfterFileName, isDeleteSource);
	}

	public ByteBuffer readLocalFile(String filePath) {
		return mFileAccess.readLocalFile(filePath);
	}
	// read buffer size return
	public int writeLocalFile(String filePath, ByteBuffer buffer) {
		return mFileAccess.writeLocalFile(filePath, buffer);
	}

	// Folder
	public static boolean createFolderFullPath(String folderPath) {
		return FileAccess.createFolderFullPath(folderPath);
	}

	// delete / copy
	public static boolean deleteFileFullPath(String filePath) {
		return FileAccess.deleteFileFullPath(filePath);
	}
	public static boolean copyFileFullPath(String srcFilePath, String desFilePath) {
		return FileAccess.copyFileFullPath(desFilePath, srcFilePath);
	}

	// exist
	public static int[] checkExistFilesFullPath(String pathName, String prefixName, int fileNumberColumnSize, String suffixName) {
		return FileAccess.checkExistFilesFullPath(pathName, prefixName, fileNumberColumnSize, suffixName);
	}
	public static String[] enumExistFiles(String pathName, String filter) {
		return FileAccess.enumExistFiles(pathName, filter);
	}

	// systeminfo
	public ByteBuffer readSystemInfo() {
		return mFileAccess.readSystemInfo();
	}
	public int writeSystemInfo(ByteBuffer buf) {
		return mFileAccess.writeSystemInfo(buf);
	}
	// System icon
	public boolean checkExistPackageLocalFile(String packageName, String filePath) {
		return mFileAccess.checkExistPackageLocalFile(packageName, filePath);
	}
	// Get icon 
	public ByteBuffer readPackageLocalFile(String packageName, String filePath) {
		return mFileAccess.readPackageLocalFile(packageName, filePath);
	}
	// Copy
	public boolean copyFileFromPackageLocalFile(String packageName, String srcFileLocalPath, String desFileFullPath) {
		return mFileAccess.copyFileFromPackageLocalFile(desFileFullPath, packageName, srcFileLocalPath);
	}

	/*******************************************************************************
	* In-app service methods
	********************************************************************************/
	public void dispatchOnActivityResult(int requestCode, int resultCode, Intent data) {
		// Activity results and saved-state calls go to IntentCall, which also starts the share,
		// camera and image intents below.
		mIntent.dispatchOnActivityResult(requestCode, resultCode, data);
	}
	public void dispatchOnSaveInstanceState(Bundle outState) {
		mIntent.dispatchOnSaveInstanceState(outState);
	}
	public void dispatchOnRestoreInstanceState(Bundle savedInstanceState) {
		mIntent.dispatchOnRestoreInstanceState(savedInstanceState);
	}
	public void intentSendImage(String filePath, String mimeType) {
		mIntent.intentSendImage(filePath, mimeType);
	}
	public void intentCamera() {
		mIntent.intentCamera();
	}
	public void intentImage() {
		mIntent.intentImage();
	}
	public void intentImagePSD() {
		mIntent.intentImagePSD();
	}

	/*******************************************************************************
	* Dialog methods
	********************************************************************************/
	// Boot message
	static final int[] mBootMessages = {
		12500,
		12501,

		12503,
		12504,
		12505,
		12506,
		12507,
		12508,

		12520,
		12521,
		12522,

		12530,
		12531,
		12532,
		12535,
		12536,
		12537,
		12538,
		12539,
		12540,
		12541,
		12542,
		12543,
		12550,
		12551,

		12560,
		12561,
		12562,
		};
	/**
	 * Version thresholds used when LINK_ONLY_SC_LIB is set; mBootMessages is used otherwise.
	 */
	static final int[] mBootMessagesSC = {
		0,
		1000,
		1100,

		2000,
		3000,
		4000,
		4001
		};

	/**
	 * Builds the text from every table entry greater than the last version seen, using string
	 * resources named "B" plus the entry padded to four digits. Entries without a string are
	 * skipped. lForece is not read.
	 */
	public void dispBootMessage(int lLastVersionCode, boolean lForece, final Class lClzLayout, final Class lClzId, Class lClzString)
	{
		// A zero last version means first boot, so it is treated as mVersionCode - 1 and only
		// entries at or above the current version qualify.
		boolean lIsFirstBoot = (lLastVersionCode == 0);
		if(lLastVersionCode==0) {
			lLastVersionCode = mVersionCode - 1;
		}
		final Class	cClzLayout	= lClzLayout;
		final Class	cClzId		= lClzId;

		String lBootMsg = "";

		int[] lBootMessages; 
		if (UtilityConf.LINK_ONLY_SC_LIB) {
			lBootMessages = mBootMessagesSC;
		} else {
			lBootMessages = mBootMessages;
		}
		int lCount = lBootMessages.length;
		for(int i=0; i<lCount; i++)
		{
			int lVersion = lBootMessages[i];
			// For example, with mVersionCode 12540 on first boot the limit is 12539, so entries
			// 12540 through 12562 are read.
			if(lLastVersionCode < lVersion)
			{
				// "%04d" pads short values: 0 becomes B0000 and 1000 becomes B1000, while 12540
				// stays B12540.
				String lStr = mResAccess.getStringResourceByFieldName(lClzString, String.format("B%04d", lVersion));
				if(lStr!=null) {
					lBootMsg += lStr + "\n";
				}
			}
		}

		//------------
		// CloverSC
		if (lIsFirstBoot && mCloverSC != null) {
			// On first boot in CloverSC mode the help dialog is posted before the empty-message
			// check, so it opens even when there is no news.
			mHandler.post(new Runnable() {
				public void run() {
					mCloverSC.openCloverHelpInfoDialog();
				}
			});
		}

		// With no qualifying text, no dialog is posted.
		if(lBootMsg.length()==0) {
			return;
		}
		//------------
		final String cBootMsg = lBootMsg;

		// The message and the resource classes are copied into the runnable through setParam and
		// shown later on the handler thread.
		mHandler.post(new Runnable() {
			String mBootMsg;
			Class mClzLayout;
			Class mClzId;

			public void run() {
				dispBootMessageInternal(mBootMsg, mClzLayout, mClzId);
			}
			public Runnable setParam(String bootMsg, Class ClzLayout, Class ClzId)
			{
				mBootMsg = bootMsg;
				mClzLayout = ClzLayout;
				mClzId = ClzId;
				return this;
			}
		}.setParam(cBootMsg, cClzLayout, cClzId));
	}
	void dispBootMessageInternal(String lBootMsg, Class lClzLayout, Class lClzId)
	{
		// The layout and the EditText are found by resource name through the given classes; it
		// must run on the UI thread.
		LayoutInflater lIinflater = LayoutInflater.from(mActivity);
		View lLyInflater = lIinflater.inflate(mResAccess.getResourceId("dispbootmessage", lClzLayout), null);
		((EditText)lLyInflater.findViewById(mResAccess.getResourceId("dispBootMsg", lClzId))).setText(lBootMsg);

		// The OK listener is empty; pressing the positive button still dismisses the dialog.
		new AlertDialog.Builder(mActivity).setTitle("Clover News").setView(lLyInflater).setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}}).show();
	}

	// Toast message
	public void dispToast(String toastMessage, boolean isLong)
	{
		// Post to the UI thread
		final String	cMessage	= toastMessage;
		final boolean	cLong		= isLong;
		// The toast is posted to mHandler, so the native side can call this from any thread.
		mHandler.post(new Runnable() {
			String mText;
			boolean mIsLong;
			public void run() {
				dispToastInternal(mText, mIsLong);
			}
			public Runnable setParam(String text, boolean isLong)
			{
				mText = text;
				mIsLong = isLong;
				return this;
			}
		}.setParam(cMessage, cLong));
	}
	void dispToastInternal(String vToastMessage, boolean vLength)
	{
		// true selects LENGTH_LONG and false selects LENGTH_SHORT.
		Toast.makeText(mActivity, vToastMessage, vLength?Toast.LENGTH_LONG:Toast.LENGTH_SHORT).show();
	}



	/*******************************************************************************
	* Resource methods
	********************************************************************************/
	// Font bitmap
	public ResAccess.FontBitmap createFont(float a_PtSize) {
		// Delegates font bitmap creation at the given point size to ResAccess.
		return mResAccess.createFont(a_PtSize);
	}
	public ByteBuffer loadResourceRawData(String rawName, Class clz) {
		return mResAccess.loadResourceRawData(rawName, clz);
	}

	public Bitmap loadResourceBitmap(String fileName, Class clzDrawable) {
		return mResAccess.loadResourceBitmap(fileName, clzDrawable);
	}
	public String convSJIStoUTF8(ByteBuffer bufConv) {
		String lsevenByteCode = null;
		try {
			// Copies from position to limit, so the caller's buffer ends up with its position at
			// its limit.
			byte[] dst = new byte[bufConv.remaining()];
			bufConv.get(dst);
			// Decodes with the MS932 charset; if the charset is unsupported, the error is printed
			// and null is returned.
			lsevenByteCode = new String(dst, "MS932");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}	
		return lsevenByteCode;
	}
	public ByteBuffer convUTF8toSJIS(String str)
	{
		// Stays null if MS932 encoding is unsupported.
		ByteBuffer lBuf = null;
		try {
			byte[] bSrc = str.getBytes("MS932");
			// A direct buffer sized exactly to the encoded bytes, so native code can reach its
			// memory.
			lBuf = ByteBuffer.allocateDirect(bSrc.length);
			// After put, the position equals the capacity; a reader must rewind or flip the buffer
			// before reading from it.
			lBuf.put(bSrc);
		} catch (UnsupportedEncodingException e) {
			// pass
			e.printStackTrace();
		}
		return lBuf;
	}
}
