/*
 * Robolectric tests of CoreSystem's boot and life cycle, started through CloverMemoLiteActivity
 * and checked against the engine call log. They cover three cases. The first is the boot order,
 * ending with the full-screen view as content. The second is a denied storage permission, which
 * shows a toast and still boots. The third is a pause, resume, restart and destroy run, after
 * which the sensor listener is gone and the core's view, bitmaps and purchase are released.
 */
package fareast.CloverLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.ViewGroup;
import android.view.WindowManager;

import fareast.CloverMemoLite.CloverMemoLiteActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class CoreSystemTest extends AppTestBase {
	@Test
	public void startBootsTheEngineThenBillingThenTheFullScreenView() {
		start();
		List<String> calls = engine();
		String create = calls.get(0);
		// Only the leading onCreate arguments and the folder name are matched; the text between
		// them is left unchecked.
		assertTrue(create, create.startsWith("onCreate(160.0, 320, 470, 0, 1, 35, 12562, "));
		assertTrue(create, create.contains("/CloverMemoLite/, "));
		// The billing call must be the third engine call, and onStart must come after it.
		assertEquals("onPurchaseDefinitionSupported(true, false)", calls.get(2));
		assertTrue(calls.indexOf("onStart()") > 2);
		Activity activity = mController.get();
		assertTrue(mCore.mView instanceof FeSurfaceView);
		// The core's view must be the first child of the content frame, that is, the activity's
		// content view.
		assertSame(mCore.mView, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
	}

	@Test
	public void deniedStorageShowsAToastAndTheBootGoesOn() {
		// create() alone, without start(): nothing granted the permission, so no engine call has
		// happened yet and a request is pending.
		mController = Robolectric.buildActivity(CloverMemoLiteActivity.class).create();
		assertTrue(engine().isEmpty());
		assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE),
				Arrays.asList(shadowOf(mController.get()).getLastRequestedPermission().requestedPermissions));
		// The denial goes through the activity, which forwards it to the core; the boot then
		// proceeds.
		mController.get().onRequestPermissionsResult(CoreSystem.REQUEST_STORAGE_PERMISSION,
				new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
		assertEquals("Can't access the storage. Files can't be saved or loaded.", ShadowToast.getTextOfLatestToast());
		assertTrue(engine().get(0).startsWith("onCreate("));
		// FeSurfaceView.mCore is read statically, since this test never attached its own mCore.
		assertTrue(FeSurfaceView.mCore.mView instanceof FeSurfaceView);
	}

	@Test
	public void lifeCycleReachesTheEngineAndDestroyReleasesAll() {
		start();
		SensorManager manager = (SensorManager) mCore.mActivity.getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer is added after start, so a pause and resume are needed before the
		// core's listener is registered.
		shadowOf(manager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		mController.pause().resume();
		assertTrue(shadowOf(manager).hasListener(mCore.mSensorEvent));
		mController.pause();
		assertTrue(mCore.mFeView.mIsPausing);
		assertFalse(shadowOf(manager).hasListener(mCore.mSensorEvent));
		mController.stop().restart().resume();
		assertFalse(mCore.mFeView.mIsPausing);
		FeSurfaceView view = mCore.mFeView;
		ResAccess res = mCore.mResAccess;
		mController.pause().stop().destroy();
		List<String> calls = engine();
		// The last nine calls cover the two cycles through destroy, with onFinished after
		// onDestroy.
		assertEquals(Arrays.asList("onPause()", "onStop()", "onRestart()", "onStart()", "onResume()",
				"onPause()", "onStop()", "onDestroy()", "onFinished()"), calls.subList(calls.size() - 9, calls.size()));
		// The render side logs under its own tag, FeJniGlRender.
		assertEquals("onDestroy()", ShadowLog.getLogsForTag("FeJniGlRender").get(0).msg);
		assertTrue(view.mIsSurfaceDestroyed);
		assertNull(mCore.mView);
		// The view and resource access are held from before destroy, because destroy clears the
		// core's references to them.
		assertTrue(res.mBitmapPool.isEmpty());
		assertNull(mCore.mPurchase);
	}
}
