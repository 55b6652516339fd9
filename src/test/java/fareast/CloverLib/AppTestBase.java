package fareast.CloverLib;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.widget.EditText;

import fareast.CloverMemoLite.CloverMemoLiteActivity;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Starts the app as its launcher does; the engine's stand-in logs each call it gets. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	ActivityController<? extends CloverMemoLiteActivity> mController;
	CoreSystem mCore;
	JniStab mStab;

	void start() {
		start(CloverMemoLiteActivity.class);
	}

	void start(Class<? extends CloverMemoLiteActivity> launcher) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		mController = Robolectric.buildActivity(launcher).setup();
		attach();
	}

	/** Takes the core and the engine's calls of the activity that runs now. */
	void attach() {
		try {
			Field core = CloverMemoLiteActivity.class.getDeclaredField("mCore");
			core.setAccessible(true);
			mCore = (CoreSystem) core.get(mController.get());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		mStab = mCore.mJniStab;
	}

	static void idle() {
		ShadowLooper.idleMainLooper();
	}

	/** The dialog the last posted call opened. */
	static AlertDialog dialog() {
		idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static EditText field(AlertDialog dialog, int id) {
		return (EditText) dialog.findViewById(id);
	}

	/** Types into a field as a person would: focus it, type, then leave it. */
	static void type(AlertDialog dialog, int id, String text) {
		EditText edit = field(dialog, id);
		edit.requestFocus();
		edit.setText(text);
		edit.clearFocus();
	}

	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}

	/** How many files this process holds open. */
	static int openFiles() {
		return new java.io.File("/proc/self/fd").list().length;
	}

	/** The engine's calls so far, as "name(arguments)". */
	static List<String> engine() {
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FeJniMain")) {
			calls.add(item.msg);
		}
		return calls;
	}

	static String last(String name) {
		String found = null;
		for (String call : engine()) {
			if (call.startsWith(name + "(")) found = call;
		}
		return found;
	}
}
