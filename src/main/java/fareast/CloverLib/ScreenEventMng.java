/*
 * Controls full-screen system UI and screen-orientation locking for CoreSystem.mActivity.
 * setReflectMethods picks the View's setSystemUiVisibility and listener-setter methods out of a
 * given array and installs a dynamic proxy listener. Its callbacks store the latest visibility
 * flags in mLastSystemUiVisibility. applyFullScreen and dispatchKeyEvent call
 * setSystemUiVisibility reflectively, so setReflectMethods must run first. lockScreenOrientation
 * turns the current rotation into a fixed requested orientation and uses the display's reported
 * rotation to learn whether landscape or portrait runs reversed.
 */
package fareast.CloverLib;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

class ScreenEventMng {

	//
	// Screen
	//
	public static final int kFSModeNoStatus = 0;
	public static final int kFSModeLowProfile = 1;
	public static final int kFSModeLowProfileWithStatus = 2;
	public static final int kFSModeFSImmersive = 3;
	public static final int kFSModeFSImmersiveSticky = 4;
	/**
	 * These carry the same bit values as the View.SYSTEM_UI_FLAG_* constants, so they can be
	 * passed unchanged to the reflectively called setSystemUiVisibility.
	 */
	static final int SYSTEM_UI_FLAG_VISIBLE = 0;
	static final int SYSTEM_UI_FLAG_LOW_PROFILE = 1;
	static final int SYSTEM_UI_FLAG_HIDE_NAVIGATION = 2;
	static final int SYSTEM_UI_FLAG_FULLSCREEN = 4;
	static final int SYSTEM_UI_FLAG_LAYOUT_STABLE = 256;
	static final int SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION = 512;
	static final int SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN = 1024;
	static final int SYSTEM_UI_FLAG_IMMERSIVE = 2048;
	static final int SYSTEM_UI_FLAG_IMMERSIVE_STICKY = 4096;

	/**
	 * Same values as ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, PORTRAIT, REVERSE_LANDSCAPE and
	 * REVERSE_PORTRAIT.
	 */
	static final int kSCREEN_ORIENTATION_LANDSCAPE = 0;
	static final int kSCREEN_ORIENTATION_PORTRAIT = 1;
	static final int kSCREEN_ORIENTATION_REVERSE_LANDSCAPE = 8;
	static final int kSCREEN_ORIENTATION_REVERSE_PORTRAIT = 9;

	/**
	 * Static, so the setting is shared by every instance and outlives any one of them.
	 */
	static boolean mUseSystemRotate = true; // 「システムに従う」設定が初期値
	View mView = null;
	CoreSystem mCore;

	/**
	 * When set, setLockScreenOrientation swaps the landscape (L) or portrait (P) request for its
	 * reverse. Both flags are recomputed whenever the display reports a rotation other than the
	 * one passed in.
	 */
	boolean mIsReverseL = false;
	boolean mIsReverseP = false;
	boolean mRestoreImmersiveCounter = false;
	long mRestoreImmersiveCounterBaseTime = 0;
	/**
	 * mLocking and the saved rotation and orientation let a later lock or restore reapply the
	 * first captured orientation instead of the current one.
	 */
	boolean mLocking = false;
	int mLockingRotation = 0;
	int mLockingOrientation = 0;
	boolean mRotateInitialized = false;

	// リフレクションで取得するViewの画面制御系メソッド
	Method mMtSetSystemUiVisibility = null;
	Method mMtSetOnSystemUiVisibilityChangeListener = null;

	/**
	 * -1 has every bit set, so dispatchKeyEvent treats the bars as hidden until the first
	 * visibility callback arrives.
	 */
	int mLastSystemUiVisibility = -1;
	int mLastSetSystemUiVisibility = SYSTEM_UI_FLAG_VISIBLE;
	
	// Fullscreen flags
	private boolean mFullScreen = true;
	private int mFullScreenMode = kFSModeFSImmersiveSticky;
	
	public ScreenEventMng(CoreSystem cs) {
		mCore = cs;
		
		String deviceCode = Build.DEVICE;
		
		// Devices whose Build.DEVICE contains this code start with landscape requests reversed.
		if( deviceCode.indexOf("D01E") != -1 ){
			mIsReverseL = true;
		}
	}

	/**
	 * If a name appears more than once in methods, the last match is kept. A failure while
	 * creating or registering the proxy is swallowed, and the found method fields stay set.
	 */
	public void setReflectMethods(View view, CoreSystem cs, Method[] methods) {

		mView = view;

		// 画面制御系の関数を取得する
		for (Method method : methods) {
			if (method.getName().compareTo("setSystemUiVisibility") == 0) {
				mMtSetSystemUiVisibility = method;
			}
			if (method.getName().compareTo("setOnSystemUiVisibilityChangeListener") == 0) {
				mMtSetOnSystemUiVisibilityChangeListener = method;
			}
		}
		
		// システムUIの表示変化を受け取る為のハンドラを設定
		if (null != mMtSetOnSystemUiVisibilityChangeListener) {
			Class<?> cls_OnSystemUiVisibilityChangeListener;
			try {
				cls_OnSystemUiVisibilityChangeListener = Class.forName("android.view.View$OnSystemUiVisibilityChangeListener");
				SystemUiVisibilityChangeInvocationHandler systemUiVisibilityChangeHandler = new SystemUiVisibilityChangeInvocationHandler();
				Object proxy = Proxy.newProxyInstance(cls_OnSystemUiVisibilityChangeListener.getClassLoader(),
						new Class[] { cls_OnSystemUiVisibilityChangeListener }, systemUiVisibilityChangeHandler);
				// Every callback of the proxy goes to SystemUiVisibilityChangeInvocationHandler,
				// which keeps mLastSystemUiVisibility current.
				mMtSetOnSystemUiVisibilityChangeListener.invoke(view, proxy);
			} catch (ClassNotFoundException e) {
			} catch (SecurityException e) {
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
	}
	

	//
	//  フルスクリーンオプションを利用する際、バックキーの処理を仕込む必要がある。
	//    
	boolean RestoreImmersive_CountUp() {
		// 最初の押下で計測を始め、100ms を超えて押下が続いたら true を返す
		if(false == mRestoreImmersiveCounter){
			mRestoreImmersiveCounterBaseTime = System.currentTimeMillis();
			mRestoreImmersiveCounter = true;
		}
		else {
			// The gap must be strictly more than 100 ms. Calls at 0, 80 and 150 ms return false,
			// false, true, and the true result clears the flag so the next call starts a new
			// count.
			if((System.currentTimeMillis() - mRestoreImmersiveCounterBaseTime) > 100){
				mRestoreImmersiveCounter = false;
				return true;
			}
		}
		return false;
	}
	void RestoreImmersive_Reset(){
		mRestoreImmersiveCounter = false;
	}

	boolean dispatchKeyEvent(KeyEvent event) {
		boolean needReset = false;		
		int action = event.getAction();
		int keyCode = event.getKeyCode();
		int repeatCount = event.getRepeatCount();
		int metaState = event.getMetaState();
		// Counting happens only in these conditions: full screen in an immersive mode, KitKat or
		// later, setSystemUiVisibility found, and the last reported flags show neither FULLSCREEN
		// nor HIDE_NAVIGATION, so the bars are showing. Within that, only BACK with ACTION_DOWN
		// counts; any other key or action resets the timer.
		if( mFullScreen 
		   && ((mFullScreenMode == kFSModeFSImmersive) || (mFullScreenMode == kFSModeFSImmersiveSticky))
		   && (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.KITKAT)
		   && (null != mMtSetSystemUiVisibility)
		   && ((mLastSystemUiVisibility & (SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_HIDE_NAVIGATION)) == 0) ){
			if( keyCode == KeyEvent.KEYCODE_BACK ){
				if(action == KeyEvent.ACTION_DOWN){
					needReset = RestoreImmersive_CountUp();
				}
				else {
					RestoreImmersive_Reset();
				}
			}
			else{
				RestoreImmersive_Reset();
			}
		}
		else {
			RestoreImmersive_Reset();
		}
		// Once back has been held past 100 ms, the flags for the current immersive mode are
		// applied again and true reports the event as handled. For sticky mode they are 2|4|4096 =
		// 4102. Every other case returns false.
		if( needReset && (mView != null) ){
			if(mFullScreenMode == kFSModeFSImmersive){
				try {
					mMtSetSystemUiVisibility.invoke(mView, new Integer(
							SYSTEM_UI_FLAG_HIDE_NAVIGATION
							| SYSTEM_UI_FLAG_FULLSCREEN
							| SYSTEM_UI_FLAG_IMMERSIVE) );
				} catch (IllegalArgumentException e) {
				} catch (IllegalAccessException e) {
				} catch (InvocationTargetException e) {
				}
				
			}
			else {
				try {
					mMtSetSystemUiVisibility.invoke(mView, new Integer(
							SYSTEM_UI_FLAG_HIDE_NAVIGATION
							| SYSTEM_UI_FLAG_FULLSCREEN
							| SYSTEM_UI_FLAG_IMMERSIVE_STICKY) );
				} catch (IllegalArgumentException e) {
				} catch (IllegalAccessException e) {
				} catch (InvocationTargetException e) {
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * The first branch holds when rotation 0 is landscape for this display, that is, landscape at
	 * 0 or 180 or portrait at 90 or 270. The else branch covers displays where rotation 0 is
	 * portrait. Each maps the rotation to a fixed requested orientation, swapped by the reverse
	 * flags.
	 */
	private void setLockScreenOrientation(int rotation, int orientation) {
		CoreSystem cs = mCore;
		Activity activity = CoreSystem.mActivity;
		WindowManager manager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		if ((orientation == Configuration.ORIENTATION_LANDSCAPE && (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180))
				|| (orientation == Configuration.ORIENTATION_PORTRAIT && (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270))) {
			// 横向きの場合

			switch (rotation) {
			case Surface.ROTATION_0:
				if (!mIsReverseL) {
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
				else {
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				}
				break;

			case Surface.ROTATION_90:
				if (!mIsReverseP) {
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
				}
				else {
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				break;

			case Surface.ROTATION_180:
				if (!mIsReverseL) {
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				}
				else {
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
				break;

			case Surface.ROTATION_270:
				if (!mIsReverseP) {
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				else {
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
				}
				break;
			}
			// Both values odd means one is ROTATION_90 and the other ROTATION_270, so portrait is
			// marked reversed. An OR of 2 means one is ROTATION_0 and the other ROTATION_180, so
			// landscape is marked reversed. Example: rotation 1 with display 3 gives 1&3&1 = 1,
			// which sets mIsReverseP, and 1|3 = 3, which clears mIsReverseL.
			int displayrotation = manager.getDefaultDisplay().getRotation();
			if (rotation != displayrotation) {
				if (((rotation & displayrotation & Surface.ROTATION_90) == Surface.ROTATION_90)) {
					mIsReverseP = true;
				}
				else {
					mIsReverseP = false;
				}

				if ((rotation | displayrotation) == (Surface.ROTATION_0 | Surface.ROTATION_180)) {
					mIsReverseL = true;
				}
				else {
					mIsReverseL = false;
				}
			}


		}
		else {
			switch (rotation) {
			case Surface.ROTATION_0:
				if (!mIsReverseP) {
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				else {
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
				}
				break;

			case Surface.ROTATION_90:
				if (!mIsReverseL) {
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
				else {
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				}
				break;

			case Surface.ROTATION_180:
				if (!mIsReverseP) {
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
				}
				else {
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				break;

			case Surface.ROTATION_270:
				if (!mIsReverseL) {
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				}
				else {
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
				break;
			}
			// Same test with the roles swapped, since on these displays rotations 90 and 270 are
			// the landscape ones.
			int displayrotation = manager.getDefaultDisplay().getRotation();
			if (rotation != displayrotation) {
				if (((rotation & displayrotation & Surface.ROTATION_90) == Surface.ROTATION_90)) {
					mIsReverseL = true;
				}
				else {
					mIsReverseL = false;
				}

				if ((rotation | displayrotation) == (Surface.ROTATION_0 | Surface.ROTATION_180)) {
					mIsReverseP = true;
				}
				else {
					mIsReverseP = false;
				}
			}
		}
	}

	/**
	 * A saved lock is reapplied; otherwise the normal rotation setting comes back and the lock
	 * flag is cleared.
	 */
	void restoreLockingScreenOrientation() {
		if (mLocking) {
			setLockScreenOrientation(mLockingRotation, mLockingOrientation);
		}
		else {
			unlockScreenOrientation();
		}
	}	

	public void lockScreenOrientation() {
		{
			// When already locked the saved pair is reused, so repeated calls keep the orientation
			// captured by the first one.
			if(mLocking){
				setLockScreenOrientation(mLockingRotation, mLockingOrientation);
			}
			else {
				CoreSystem cs = mCore;
				Activity activity = CoreSystem.mActivity;
				WindowManager manager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
				int rotation = manager.getDefaultDisplay().getRotation();
				Configuration configuration = activity.getResources().getConfiguration();
				int orientation = configuration.orientation;
				setLockScreenOrientation(rotation, orientation);
				mLocking = true;
				mLockingOrientation = orientation;
				mLockingRotation = rotation;
			}
		}
	}

	/**
	 * mLocking is cleared here, so the next lockScreenOrientation reads the rotation afresh.
	 */
	public void unlockScreenOrientation() {
		applyScreenRotate();
		mLocking = false;
	}

	void applyScreenRotate() {
		// Free rotation when mUseSystemRotate is set, otherwise fixed portrait.
		if (mUseSystemRotate) {
			CoreSystem cs = mCore;
			CoreSystem.mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
		else {
			CoreSystem cs = mCore;
			CoreSystem.mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	boolean isUseSystemRotate() {
		return mUseSystemRotate;
	}
	
	int getFullScreenMode() {
		return mFullScreenMode;
	}

	void setFullScreen(boolean fullScreen, int fullScreenMode) {
		mFullScreen = fullScreen;
		mFullScreenMode = fullScreenMode;
	}

	void setSystemRotate(boolean systemRotate) {
		// The first call always applies, even when the value equals the default true. Later calls
		// return early if nothing changes.
		if (mRotateInitialized) {
			if (mUseSystemRotate == systemRotate) {
				return;
			}
		}
		else {
			mRotateInitialized = true;
		}
		mUseSystemRotate = systemRotate;
		applyScreenRotate();
	}

	void setDirectSystemRotate(boolean enable, boolean systemRotate) {
		// With enable set, the orientation is forced directly and mUseSystemRotate is left alone.
		// Turning it off returns to the stored setting and any lock.
		if (enable) {
			if (systemRotate) {
				CoreSystem cs = mCore;
				CoreSystem.mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}
			else {
				CoreSystem cs = mCore;
				CoreSystem.mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
		else {
			restoreLockingScreenOrientation();
		}
	}

	class SystemUiVisibilityChangeInvocationHandler implements InvocationHandler {

		@SuppressWarnings("null")
		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			// The proxy implements View.OnSystemUiVisibilityChangeListener, whose single callback
			// passes the flags as its only int argument, boxed here as an Integer.
			int visibility = (Integer) args[0];
			dispatchOnSystemUiVisibilityChange(visibility);
			return null;
		}
	}

	void dispatchOnSystemUiVisibilityChange(int visibility) {
		if( ((mLastSystemUiVisibility & (SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_HIDE_NAVIGATION)) == (SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_HIDE_NAVIGATION))
				&& ((mLastSystemUiVisibility & (SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_HIDE_NAVIGATION)) == SYSTEM_UI_FLAG_VISIBLE) ){
			Rect _rect = new Rect();
			synchronized (mView) {
				mView.getWindowVisibleDisplayFrame(_rect);
			}
		}
		// These are the flags dispatchKeyEvent checks to see whether the bars are showing.
		mLastSystemUiVisibility = visibility;
	}

	void applyFullScreen() {
		// A missing reflective method overwrites the mode with kFSModeNoStatus, and so does an
		// immersive mode below KitKat. The change persists, and getFullScreenMode reports it
		// afterwards.
		if( (mMtSetSystemUiVisibility == null) || (mMtSetOnSystemUiVisibilityChangeListener == null)){
			mFullScreenMode = kFSModeNoStatus;
		}
		{
			// KITKAT未満ではimmersiveモードは使えない
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
				if((mFullScreenMode==kFSModeFSImmersive) || (mFullScreenMode==kFSModeFSImmersiveSticky)){
					mFullScreenMode = kFSModeNoStatus;
				}
			}
			boolean fullScreen = mFullScreen;
			if (fullScreen) {
				CoreSystem.mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

				// With kFSModeNoStatus the window flag alone hides the status bar and the view
				// flags sent are 0. Sticky mode sends 2|4|4096 = 4102.
				int mode = mFullScreenMode;
				switch (mode) {
				case kFSModeNoStatus:
					mLastSetSystemUiVisibility = SYSTEM_UI_FLAG_VISIBLE;
					break;
				case kFSModeLowProfile:
					mLastSetSystemUiVisibility = SYSTEM_UI_FLAG_LOW_PROFILE;
					break;
				case kFSModeLowProfileWithStatus:
					mLastSetSystemUiVisibility = SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_LOW_PROFILE;
					break;

				case kFSModeFSImmersive:
					mLastSetSystemUiVisibility = SYSTEM_UI_FLAG_HIDE_NAVIGATION
							| SYSTEM_UI_FLAG_FULLSCREEN
							| SYSTEM_UI_FLAG_IMMERSIVE;
					break;
				case kFSModeFSImmersiveSticky:
					mLastSetSystemUiVisibility = SYSTEM_UI_FLAG_HIDE_NAVIGATION
							| SYSTEM_UI_FLAG_FULLSCREEN
							| SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
					break;
				}
				if (null != mMtSetSystemUiVisibility) {
					try {
						mMtSetSystemUiVisibility.invoke(mView, new Integer(mLastSetSystemUiVisibility));
					} catch (IllegalArgumentException e) {
					} catch (IllegalAccessException e) {
					} catch (InvocationTargetException e) {
					}
				}
			}
			else {
				// Clears only FLAG_FULLSCREEN from the window and leaves the other window flags
				// unchanged. The view flags are not sent again here.
				CoreSystem.mActivity.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		}
	}
	
}
