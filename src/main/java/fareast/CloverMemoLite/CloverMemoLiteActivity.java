/*
 * Launcher activity that hands its whole life cycle to a CoreSystem. onCreate sets the lite flag
 * in UtilityConf, builds the core and starts it with dispatchOnCreateEx; each later callback is
 * forwarded to the matching dispatch method. The core gets the app folder name, the generated R
 * classes and a Handler built here, which is bound to the thread running onCreate. The mCore field
 * is the one piece of shared state: the SC subclass routes touches to it, and the tests read it by
 * reflection.
 */
package fareast.CloverMemoLite;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import fareast.CloverLib.CoreSystem;
import fareast.CloverLib.UtilityConf;

public class CloverMemoLiteActivity extends Activity {
	/**
	 * Package-private, so CloverSCActivity in the same package can send touches to it; tests in
	 * another package reach it by reflection instead.
	 */
	CoreSystem mCore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The flag is raised before CoreSystem is built or started.
		UtilityConf.IS_CLOVER_MEMO_LITE = true;
		mCore = new CoreSystem(this, "/CloverMemoLite/", R.layout.class, R.id.class, R.string.class, R.raw.class, R.drawable.class, new Handler());
		mCore.dispatchOnCreateEx(true, false, false, "CloverMemoLite", "CloverSCDonate");
	}

	@Override
	protected void onStart() {
		super.onStart();
		mCore.dispatchOnStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		mCore.dispatchOnRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mCore.dispatchOnResume();
	}

	@Override
	protected void onPause() {
		// Teardown forwards to the core before the framework call, the reverse of start-up, where
		// super runs first.
		mCore.dispatchOnPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		mCore.dispatchOnStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		mCore.dispatchOnDestroy();
		super.onDestroy();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The core sees every key first; the framework's own handling runs only when the core
		// returns false.
		return mCore.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mCore.dispatchOnSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mCore.dispatchOnRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mCore.dispatchOnActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// super is not called here, so the core alone decides what a permission answer does;
		// CoreSystemTest drives the boot after a denial through this path.
		mCore.dispatchOnRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mCore.dispatchOnConfigurationChanged(newConfig);
	}
}
