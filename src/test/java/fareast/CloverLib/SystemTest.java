/*
 * Robolectric tests of the app's process-level behavior. They cover relaunching for desktop mode
 * through RestartActivity, the desktop-mode broadcast when no activity is loaded, RestartActivity
 * waiting for the old process, the MessageService relay between bound clients, the pen plug-in
 * service connection, and reading free memory from /proc/meminfo. Some tests start the app through
 * AppTestBase. Others clear CoreSystem.mActivity or build activities and services directly with
 * Robolectric. Engine answers come from the FeJniMain shadow, which ShadowAutoLaunchEngine
 * overrides for one test.
 */
package fareast.CloverLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.widget.TextView;

import fareast.CloverLib.Services.IMessageCallback;
import fareast.CloverLib.Services.IMessageService;
import fareast.CloverLib.Services.MessageService;
import fareast.CloverMemoLite.CloverMemoLiteActivity;
import fareast.CloverPlugJaja.IJajaService;
import fareast.CloverPlugJaja.JajaService;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class SystemTest extends AppTestBase {
	@Test
	public void desktopModeRelaunchesThroughRestartActivity() {
		start();
		Application app = RuntimeEnvironment.getApplication();
		// The main activity is not restarted directly. RestartActivity is started with the main
		// class name and this process id, so it can wait for this process before launching.
		mStab.relaunchAtDeX();
		Intent restart = shadowOf(app).getNextStartedActivity();
		assertEquals(RestartActivity.class.getName(), restart.getComponent().getClassName());
		assertEquals(CloverMemoLiteActivity.class.getName(), restart.getStringExtra(RestartActivity.EXTRA_MAIN_CLSNAME));
		assertEquals(android.os.Process.myPid(), restart.getIntExtra(RestartActivity.EXTRA_MAIN_PID, -1));
		// A configuration change at the same DPI keeps the activity; a new DPI restarts it.
		mController.configurationChange(app.getResources().getConfiguration());
		// The same configuration at the same DPI starts nothing, and the activity keeps running.
		assertTrue(shadowOf(app).getNextStartedActivity() == null && !mController.get().isFinishing());
		// Changing the display's xdpi makes the next configuration change count as a new DPI.
		shadowOf(mCore.mActivity.getWindowManager().getDefaultDisplay()).setXdpi(320);
		mController.configurationChange(app.getResources().getConfiguration());
		assertEquals(RestartActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(mController.get().isFinishing());
	}

	@Test
	public void desktopModeBroadcastChecksAutoLaunchWhenTheAppIsNotLoaded() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Clearing the static activity makes the app look not loaded, which is the case the
		// broadcast handles.
		CoreSystem.mActivity = null;
		app.sendBroadcast(new Intent("android.app.action.ENTER_KNOX_DESKTOP_MODE"));
		idle();
		// Without saved system data, the engine is not asked at all.
		assertTrue(engine().isEmpty());
		try (FileOutputStream out = app.openFileOutput("system.bin", 0)) {
			out.write(new byte[] {1, 2, 3});
		}
		app.sendBroadcast(new Intent("android.app.action.ENTER_KNOX_DESKTOP_MODE"));
		idle();
		// The file's three bytes reach the engine in a direct ByteBuffer whose position sits at
		// its end, as the buffer string shows.
		assertEquals("isAutoLaunchDeXMode(java.nio.DirectByteBuffer[pos=3 lim=3 cap=3])", last("isAutoLaunchDeXMode"));
		// Under the default engine shadow, no activity is started.
		assertNull(shadowOf((Application) app).getNextStartedActivity());
	}

	/** The engine's part when its saved settings ask to start in desktop mode. */
	@Implements(FeJniMain.class)
	public static class ShadowAutoLaunchEngine extends ShadowFeJniMain {
		/**
		 * Answers true whatever the saved data holds, so the broadcast has to launch the app.
		 */
		@Implementation
		protected static boolean isAutoLaunchDeXMode(Object systemData) {
			return true;
		}
	}

	@Test
	@Config(shadows = ShadowAutoLaunchEngine.class)
	public void desktopModeBroadcastLaunchesTheAppWhenTheEngineAsks() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		CoreSystem.mActivity = null;
		try (FileOutputStream out = app.openFileOutput("system.bin", 0)) {
			out.write(new byte[] {1});
		}
		app.sendBroadcast(new Intent("android.app.action.ENTER_KNOX_DESKTOP_MODE"));
		idle();
		Intent launch = shadowOf(app).getNextStartedActivity();
		assertEquals(CloverMemoLiteActivity.class.getName(), launch.getComponent().getClassName());
		// The launch carries exactly FLAG_ACTIVITY_NEW_TASK, which Android requires when an
		// activity is started from a non-activity context such as a broadcast receiver.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, launch.getFlags());
	}

	@Test
	public void restartActivityWaitsForTheOldProcessThenLaunches() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		// The entry with this process id is the process the restart waits on. The entry with the
		// next id is the restarting process itself and stays listed throughout.
		ActivityManager.RunningAppProcessInfo old = new ActivityManager.RunningAppProcessInfo("old", android.os.Process.myPid(), null);
		old.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
		ActivityManager.RunningAppProcessInfo self = new ActivityManager.RunningAppProcessInfo("new", android.os.Process.myPid() + 1, null);
		self.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		shadowOf(manager).setProcesses(List.of(old, self));
		Intent intent = RestartActivity.createIntent(app, CloverMemoLiteActivity.class.getName());
		ActivityController<RestartActivity> restart = Robolectric.buildActivity(RestartActivity.class, intent).create();
		assertTrue(restart.get().findViewById(app.getResources().getIdentifier("textView", "id", app.getPackageName())) instanceof TextView);
		// 300 ms with the old process still listed must not be enough to launch.
		Thread.sleep(300);
		idle();
		assertFalse(restart.get().isFinishing());
		shadowOf(manager).setProcesses(List.of(self));
		// Polls up to 100 times at 20 ms, about two seconds, for the launch after the old process
		// leaves the list.
		for (int i = 0; i < 100 && !restart.get().isFinishing(); i++) {
			Thread.sleep(20);
			idle();
		}
		assertTrue(restart.get().isFinishing());
		Intent launched = shadowOf(app).getNextStartedActivity();
		assertEquals(CloverMemoLiteActivity.class.getName(), launched.getComponent().getClassName());
		assertTrue((launched.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// Still visible, the old process keeps the next restart waiting; Back then waits with it and
		// launches before this process is killed.
		old.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
		shadowOf(manager).setProcesses(List.of(old, self));
		restart = Robolectric.buildActivity(RestartActivity.class, intent).create();
		Thread.sleep(300);
		idle();
		assertFalse(restart.get().isFinishing());
		shadowOf(manager).setProcesses(List.of(self));
		restart.pause().stop().destroy();
		assertEquals(CloverMemoLiteActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// Destroying the waiting activity still launches the main activity, and it kills the
		// process with this process id.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void messageServiceRelaysEventsToEachRegisteredClient() throws Exception {
		MessageService service = Robolectric.setupService(MessageService.class);
		IMessageService binder = IMessageService.Stub.asInterface(service.onBind(new Intent()));
		final List<String> received = new ArrayList<String>();
		IMessageCallback first = new IMessageCallback.Stub() {
			public void onReceiveEvent(int topic, String msg) {
				received.add("first " + topic + " " + msg);
			}
		};
		IMessageCallback second = new IMessageCallback.Stub() {
			public void onReceiveEvent(int topic, String msg) {
				try {
					// The second client holds the topic 7 broadcast for 300 ms, so a send made
					// meanwhile would overlap it unless sends are serialized.
					if (topic == 7) Thread.sleep(300);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
				received.add("second " + topic + " " + msg);
			}
		};
		binder.registerCallback(first);
		binder.registerCallback(second);
		binder.sendEvent(5, "saved");
		// After unregistering, only the second client gets topic 6.
		binder.unregisterCallback(first);
		binder.sendEvent(6, "closed");
		// Sorting discards the delivery order between clients, which this part does not check.
		Collections.sort(received);
		assertEquals(List.of("first 5 saved", "second 5 saved", "second 6 closed"), received);
		// Two clients sending at once: the later event waits for the earlier one's broadcast.
		received.clear();
		Thread slow = new Thread(() -> {
			try {
				binder.sendEvent(7, "slow");
			} catch (RemoteException e) {
				throw new AssertionError(e);
			}
		});
		slow.start();
		// The 100 ms pause lets the slow send start its broadcast before the fast one is made.
		// Only the second client is still registered.
		Thread.sleep(100);
		binder.sendEvent(8, "fast");
		slow.join();
		assertEquals(List.of("second 7 slow", "second 8 fast"), received);
	}

	/**
	 * The plug-in's service component, used both as the running service the app looks for and as
	 * the bind target.
	 */
	static final ComponentName JAJA = new ComponentName("fareast.CloverPlugJaja", JajaService.class.getName());

	/** Runs the pen plug-in's service where the app looks for it, then starts the app. */
	JajaService startWithJaja() {
		Application app = RuntimeEnvironment.getApplication();
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = JAJA;
		// Lists the plug-in as a running service. The binding below maps an IJajaService intent
		// for the plug-in's package to the service's binder.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(running));
		JajaService service = Robolectric.setupService(JajaService.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(IJajaService.class.getName()).setPackage(JAJA.getPackageName()), JAJA, service.onBind(null));
		start();
		// idle() runs the posted bind work, so the connection exists before the service sends
		// events.
		idle();
		return service;
	}

	@Test
	public void jajaPenEventsReachTheEngineWhileItsServiceRuns() throws RemoteException {
		Application app = RuntimeEnvironment.getApplication();
		JajaService service = startWithJaja();
		service.sendPenEvent(CoreSystem.eJajaChangedPress, true, 0.5f);
		service.sendPenEvent(CoreSystem.eJajaChangedButton1, false, 0);
		List<String> calls = engine();
		// The engine sees an event with -1 before the two pen events. Each pen event is then
		// passed on with its change code, flag and value, so Press arrives as 0 with true and 0.5.
		assertEquals(List.of("onJajaEvent(-1, false, 0.0)", "onJajaEvent(0, true, 0.5)", "onJajaEvent(1, false, 0.0)"),
				calls.subList(calls.size() - 3, calls.size()));
		idle();
		assertEquals("Jaja connected", ShadowToast.getTextOfLatestToast());
		mController.pause().stop().destroy();
		int count = engine().size();
		service.sendPenEvent(CoreSystem.eJajaChangedPress, false, 0);
		// Once the activity is destroyed, pen events no longer reach the engine, and the
		// connection was unbound exactly once.
		assertEquals(count, engine().size());
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
	}

	@Test
	public void aJajaServiceThatDiesIsUnboundOnce() {
		Application app = RuntimeEnvironment.getApplication();
		startWithJaja();
		// A disconnect reported before destroy still leaves exactly one unbind after destroy.
		shadowOf(app).getBoundServiceConnections().get(0).onServiceDisconnected(JAJA);
		mController.pause().stop().destroy();
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
	}

	@Test
	public void freeMemoryIsMemFreePlusCached() throws Exception {
		long free = 0, cached = 0;
		for (String line : Files.readAllLines(Paths.get("/proc/meminfo"))) {
			// Values in /proc/meminfo are in kB. Stripping every non-digit leaves the number, and
			// multiplying by 1024 gives bytes.
			if (line.startsWith("MemFree:")) free = Long.parseLong(line.replaceAll("\\D", "")) * 1024;
			if (line.startsWith("Cached:")) cached = Long.parseLong(line.replaceAll("\\D", "")) * 1024;
		}
		// A 5% tolerance, (free + cached) / 20, allows for memory changing between the two reads.
		assertEquals(free + cached, ProcMemInfo.readAvailMem(), (free + cached) / 20.0);
	}
}
