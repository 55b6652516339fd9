package fareast.CloverMemoLite;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Stand-in for the host's part of the start: Android is not here, so Robolectric runs the
 * launcher activity that the system property launcher names through create, start and resume
 * with the storage permission granted, one touch (down and up, through the activity as a
 * person's touch arrives) and one key, then pause, stop and destroy. The engine's stand-in logs
 * what reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public class RobolectricHost {
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(RobolectricHost.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws ClassNotFoundException {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Class<? extends Activity> launcher = Class.forName("fareast.CloverMemoLite." + System.getProperty("launcher")).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher).setup();
		long now = SystemClock.uptimeMillis();
		controller.get().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 120, 80, 0));
		controller.get().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 120, 80, 0));
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		controller.pause().stop().destroy();
	}
}
