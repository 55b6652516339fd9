/*
 * Robolectric tests of input reaching the engine: touch and hover events with their tool types,
 * batched moves in normal and high scan rate mode, and Back in immersive mode. They also cover the
 * accelerometer and magnetic sensors, screen orientation requests and FeSurfaceView's render
 * request thread. Each test checks the logged engine calls, counted with count or read with last,
 * or the fields the core and view expose.
 */
package fareast.CloverLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

public class InputTest extends AppTestBase {
	/**
	 * Builds a one-pointer event from a stylus source, with down time 100, event time 116 and
	 * pressure 0.5, so tests can see how the tool type reaches the engine.
	 */
	static MotionEvent event(int action, int toolType, float x, float y) {
		MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
		properties.toolType = toolType;
		MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
		coords.x = x;
		coords.y = y;
		coords.pressure = 0.5f;
		return MotionEvent.obtain(100, 116, action, 1, new MotionEvent.PointerProperties[] {properties},
				new MotionEvent.PointerCoords[] {coords}, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_STYLUS, 0);
	}

	/**
	 * Counts every logged engine call with that name, where last() gives only the newest.
	 */
	static int count(String name) {
		int n = 0;
		for (String call : engine()) {
			if (call.startsWith(name + "(")) n++;
		}
		return n;
	}

	@Test
	public void touchHoverAndStylusReachTheEngine() {
		start();
		View view = mCore.mView;
		assertTrue(view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, MotionEvent.TOOL_TYPE_STYLUS, 12, 34)));
		// The stylus tool shows as 2.0 after x and y, and the event time of 116 ms is passed on in
		// nanoseconds as 116000000.
		assertTrue(last("onTouchEvent"), last("onTouchEvent").startsWith("onTouchEvent(0, 0, 0, 1, 0, [12.0, 34.0, 2.0, 0.0, "));
		assertTrue(last("onTouchEvent").endsWith(", 116000000, 0.0, 0.5, 0.0, 0.0, 0.0, 0.0, true)"));
		view.dispatchGenericMotionEvent(event(MotionEvent.ACTION_HOVER_MOVE, MotionEvent.TOOL_TYPE_ERASER, 5, 6));
		// A hover move arrives as action 7, with the eraser tool shown as 4.0.
		assertTrue(last("onTouchEvent"), last("onTouchEvent").startsWith("onTouchEvent(7, 0, 0, 1, 0, [5.0, 6.0, 4.0, 0.0, "));
	}

	@Test
	public void highScanRateSendsTheHistoricalSamplesInstead() {
		start();
		MotionEvent move = event(MotionEvent.ACTION_MOVE, MotionEvent.TOOL_TYPE_FINGER, 10, 10);
		// Adds a newer sample at 20,20 with time 132; the first sample at 10,10 becomes the
		// historical one.
		move.addBatch(132, 20, 20, 1, 1, 0);
		mCore.mView.dispatchTouchEvent(move);
		assertEquals(1, count("onTouchEvent"));
		// Normally the single call carries only the current sample, 20,20.
		assertTrue(last("onTouchEvent").startsWith("onTouchEvent(2, 0, 0, 1, 0, [20.0, 20.0, 1.0, "));
		mStab.dispatchSetBoolValue("HighScanRateMode", true);
		mCore.mView.dispatchTouchEvent(move);
		assertEquals(2, count("onTouchEvent"));
		// With high scan rate on, the call carries the historical sample, 10,10 at 116 ms,
		// instead.
		assertTrue(last("onTouchEvent").startsWith("onTouchEvent(2, 0, 0, 1, 0, [10.0, 10.0, 1.0, "));
		assertTrue(last("onTouchEvent").contains(", 116000000, "));
		assertTrue(last("onTouchEvent").endsWith(", true)"));
	}

	@Test
	public void aHeldBackRestoresImmersiveModeOtherKeysReachTheEngine() throws Exception {
		start();
		View view = mCore.mView;
		// The system shows the bars, as after a swipe in immersive mode.
		view.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_VISIBLE);
		view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		KeyEvent back = new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0);
		// The down reaches the engine and is not consumed: action 0, key code 4.
		assertFalse(mCore.dispatchKeyEvent(back));
		assertEquals("onKeyEvent(0, 4, 0, 0)", last("onKeyEvent"));
		// A short press is reset by its key-up.
		mCore.dispatchKeyEvent(KeyEvent.changeAction(back, KeyEvent.ACTION_UP));
		// A second press held 150 ms but released without a repeat leaves the bars shown; the four
		// calls are two downs and two ups.
		mCore.dispatchKeyEvent(back);
		Thread.sleep(150);
		assertFalse(mCore.dispatchKeyEvent(KeyEvent.changeAction(back, KeyEvent.ACTION_UP)));
		assertEquals(View.SYSTEM_UI_FLAG_VISIBLE, view.getSystemUiVisibility());
		assertEquals(4, count("onKeyEvent"));
		// Held past 100 ms: the repeat restores the flags and is consumed.
		mCore.dispatchKeyEvent(back);
		Thread.sleep(150);
		// The repeat after 150 ms is consumed and not logged: the fifth call is the down that
		// started this press.
		assertTrue(mCore.dispatchKeyEvent(KeyEvent.changeTimeRepeat(back, SystemClock.uptimeMillis(), 1)));
		assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY,
				view.getSystemUiVisibility());
		assertEquals(5, count("onKeyEvent"));
	}

	@Test
	public void sensorsGiveOrientationAnglesOrOneFalseCall() {
		start();
		// With no sensors, the boot reports one false call with zero angles.
		assertEquals("onSensorEvent(false, 0.0, 0.0, 0.0)", last("onSensorEvent"));
		SensorManager manager = (SensorManager) mCore.mActivity.getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager sensors = shadowOf(manager);
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
		// Pause and resume register listeners for the sensors added after start, with no new call
		// yet.
		mController.pause().resume();
		assertEquals(1, count("onSensorEvent"));
		// Held upright, facing east: gravity along y, the field north (to the left) and down.
		sensors.sendSensorEventToListeners(sensorEvent(manager, Sensor.TYPE_ACCELEROMETER, 0, 9.81f, 0));
		// The accelerometer alone gives no call; one comes only once a magnetic reading arrives
		// too.
		assertEquals(1, count("onSensorEvent"));
		sensors.sendSensorEventToListeners(sensorEvent(manager, Sensor.TYPE_MAGNETIC_FIELD, -20, -40, 0));
		assertEquals(2, count("onSensorEvent"));
		// Strips all but digits, dots, commas, E and minus, then splits; angles[0] is what is left
		// of the boolean, and 1 to 3 are the three angles.
		String[] angles = last("onSensorEvent").replaceAll("[^0-9.,E-]", "").split(",");
		// Facing east gives π/2 for the first angle, and the other two are 0, each within 1e-4.
		assertEquals(Math.PI / 2, Float.parseFloat(angles[1]), 1e-4);
		assertEquals(0, Float.parseFloat(angles[2]), 1e-4);
		assertEquals(0, Float.parseFloat(angles[3]), 1e-4);
	}

	static SensorEvent sensorEvent(SensorManager manager, int type, float x, float y, float z) {
		// Builds an event for the manager's default sensor of that type, carrying the three
		// values.
		return SensorEventBuilder.newBuilder(manager.getDefaultSensor(type), new float[] {x, y, z}).build();
	}

	@Test
	public void theEngineLocksAndRotatesTheScreen() throws Exception {
		start();
		mStab.lockScreenOrientation();
		// Locking requests portrait, and unlocking returns the request to unspecified.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, mCore.mActivity.getRequestedOrientation());
		mStab.unlockScreenOrientation();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, mCore.mActivity.getRequestedOrientation());
		// Called from another thread, the change is posted to the main looper, so it shows only
		// after idle().
		Thread engine = new Thread(() -> mStab.setUseSystemRotate(false));
		engine.start();
		engine.join();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, mCore.mActivity.getRequestedOrientation());
		idle();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, mCore.mActivity.getRequestedOrientation());
		// Direct rotate switches between unspecified and portrait at once, with no idle.
		mStab.setDirectSystemRotate(true, true);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, mCore.mActivity.getRequestedOrientation());
		mStab.setDirectSystemRotate(false, true);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, mCore.mActivity.getRequestedOrientation());
		// System rotation is handed back before full screen is turned off.
		mStab.setUseSystemRotate(true);
		// Full screen off: a held Back no longer restores the bars.
		mStab.setFullScreen(false, ScreenEventMng.kFSModeFSImmersive);
		mCore.mView.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_VISIBLE);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		mCore.dispatchKeyEvent(back);
		Thread.sleep(150);
		// The same held-Back sequence that was consumed in immersive mode now returns false.
		assertFalse(mCore.dispatchKeyEvent(KeyEvent.changeTimeRepeat(back, SystemClock.uptimeMillis(), 1)));
	}

	@Test
	public void renderRequestsWakeTheViewAndSizesAreQueued() throws Exception {
		start();
		FeSurfaceView view = mCore.mFeView;
		// requestRender stores the count and time on the view and sets mTrigNotify to 2.
		mStab.requestRender(3, 1234L);
		assertEquals(3, view.mRenderCount);
		assertEquals(1234L, view.mRenderTime);
		assertEquals(2, view.mTrigNotify);
		// The request thread that surfaceCreated would start; EGL can't run here.
		FeSurfaceView.ThreadRequestRender requests = view.new ThreadRequestRender(view);
		// The thread is put into the private field, so surfaceChanged finds it as surfaceCreated
		// would have left it.
		Field field = FeSurfaceView.class.getDeclaredField("mThreadRequestRender");
		field.setAccessible(true);
		field.set(view, requests);
		// Before the view counts as created, a size change is applied to it at once and raises
		// mResize.
		shadowOf(view).getFakeSurfaceHolder().emitSurfaceChanged(0, 200, 100);
		assertEquals(200, view.mWidth);
		assertTrue(view.mResize);
		view.mResize = false;
		// Once the view is created, a size change is queued instead, carrying the pending render
		// count 3.
		view.mIsCreated = true;
		shadowOf(view).getFakeSurfaceHolder().emitSurfaceChanged(0, 300, 150);
		List<FeSurfaceView.RequestInfo> queued = requests.mRenderCounts;
		assertEquals(1, queued.size());
		assertEquals(300, queued.get(0).mWidth);
		assertEquals(150, queued.get(0).mHeight);
		assertEquals(3, queued.get(0).mCount);
		view.mTrigNotify = 0;
		requests.start();
		while (!view.mResize) Thread.sleep(5);
		// The wait ends when the thread has applied the queued size and raised mResize; halting
		// and joining it leaves the queue empty and the height at 150.
		requests.requestHalt();
		requests.join();
		assertEquals(150, view.mHeight);
		assertEquals(1234L, view.mRenderTime);
		assertTrue(queued.isEmpty());
	}

	@Test
	public void eachSurfaceTeardownStopsItsRequestThread() throws Exception {
		start();
		FeSurfaceView view = mCore.mFeView;
		Field field = FeSurfaceView.class.getDeclaredField("mThreadRequestRender");
		field.setAccessible(true);
		// A second surface may go before its render thread gets going.
		for (int surface = 0; surface < 2; surface++) {
			// Each pass creates a surface, which starts a new request thread, then destroys it at
			// once; the thread must be dead when surfaceDestroyed returns, the second time as
			// well.
			view.surfaceCreated(view.getHolder());
			Thread requests = (Thread) field.get(view);
			view.surfaceDestroyed(view.getHolder());
			assertFalse(requests.isAlive());
		}
	}
}
