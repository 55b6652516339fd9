/*
 * Robolectric tests that start CloverSCActivity and drive its Back menu, settings, touch cursor
 * and result pages. Each step is checked by the newest matching engine call from the log and by
 * the state of the core's CloverSC parts. The @After step tears the activity down and sets the
 * three UtilityConf flags back to false; CloverSCActivity sets them statically, so they would
 * otherwise carry into later tests.
 */
package fareast.CloverLib;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import fareast.CloverMemoLite.CloverSCActivity;
import fareast.CloverMemoLite.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class CloverSCTest extends AppTestBase {
	@After
	public void stopSC() {
		// Guarded, so a test that never started the activity, or already destroyed it, does not
		// fail in teardown.
		if (mController != null && !mController.get().isDestroyed()) mController.pause().stop().destroy();
		UtilityConf.USE_SC_VIEW = false;
		UtilityConf.LINK_ONLY_SC_LIB = false;
		UtilityConf.IS_SC_BENCH = false;
	}

	AlertDialog mainMenu() {
		// A Back key-up opens the main menu; dialog() idles the main looper so the posted dialog
		// exists before it is returned.
		mController.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		return dialog();
	}

	@Test
	public void backOpensTheMainMenuWhoseBoxesReachTheEngine() {
		start(CloverSCActivity.class);
		assertTrue(mCore.mView instanceof CloverSC.BaseSC);
		AlertDialog menu = mainMenu();
		CheckBox guide = (CheckBox) menu.findViewById(R.id.DelayGuide);
		// The delay guide starts checked, so one click turns it off: the engine gets false and the
		// guide part is hidden.
		assertTrue(guide.isChecked());
		guide.performClick();
		assertEquals("onSetBoolValue(CloverSCDelayGuide, false)", last("onSetBoolValue"));
		assertEquals(View.INVISIBLE, mCore.mCloverSC.mTilesSC.getDelayGuide().getVisibility());
		menu.findViewById(R.id.TimeResolution).performClick();
		assertEquals("onGetTimeResInfo(0)", last("onGetTimeResInfo"));
		menu.findViewById(R.id.StylusAbility).performClick();
		assertEquals("onGetTouchDeviceAbility()", last("onGetTouchDeviceAbility"));
		// Holding Back ends the app.
		mController.get().dispatchKeyEvent(KeyEvent.changeTimeRepeat(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK), 0, 1));
		// The repeat count of 1 given by changeTimeRepeat turns the key-down into a repeat, which
		// is how a held key arrives; that repeat finishes the activity.
		assertTrue(mController.get().isFinishing());
	}

	@Test
	public void settingsReachTheEngine() {
		start(CloverSCActivity.class);
		mainMenu().findViewById(R.id.Setting).performClick();
		AlertDialog settings = dialog();
		settings.findViewById(R.id.PenSlideMode).performClick();
		AlertDialog modes = dialog();
		// The label of item 1 is checked before the click, tying the engine value 1 to that text.
		assertEquals("Finger, right-handed", modes.getListView().getAdapter().getItem(1));
		shadowOf(modes).clickOnItem(1);
		assertEquals("onSetIntValue(PenSlideMode, 1)", last("onSetIntValue"));
		settings.findViewById(R.id.HighScanRateOnOff).performClick();
		assertEquals("onSetBoolValue(HighScanRateMode, true)", last("onSetBoolValue"));
		// The setting is also copied into the touch handler, where InputTest shows it switching
		// moves to their historical samples.
		assertTrue(mCore.mTouchEvent.mHighScanRate);
	}

	@Test
	public void aTouchMovesTheCursorAndFillsTheTouchInfo() {
		start(CloverSCActivity.class);
		// The cursor setting is switched on first, so the down event below has a cursor to show.
		mStab.dispatchSetBoolValue("CloverSCCursor", true);
		((CheckBox) mainMenu().findViewById(R.id.TouchInfo)).performClick();
		assertNotNull(mCore.mCloverSC.mTouchInfoView);
		mController.get().dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_DOWN, 100, 120, 0));
		TilesSC.Parts cursor = mCore.mCloverSC.mTilesSC.getNormalCursor();
		assertEquals(View.VISIBLE, cursor.getVisibility());
		// The cursor part sits 4 px up and left of the touch: a touch at 100, 120 puts it at 96,
		// 116.
		assertEquals(100 - 4, cursor.mLayoutParams.x);
		assertEquals(120 - 4, cursor.mLayoutParams.y);
		CloverSC.TouchInfoDoc doc = mCore.mCloverSC.mTouchInfoDoc;
		// The newest history slot holds the touch x, and one event gives a history count of 1.
		assertEquals(100f, doc.mPosX[doc.mHistoryIndex], 0);
		assertEquals(1, doc.mHistoryCount);
		assertTrue(last("onTouchEvent").startsWith("onTouchEvent(0, 0, 0, 1, 0, [100.0, 120.0, "));
		List<String> rows = new ArrayList<String>();
		// A Canvas whose drawText records each row lets the drawn text be checked without any
		// bitmap.
		mCore.mCloverSC.mTouchInfoView.onDraw(new Canvas() {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				rows.add(text);
			}
		});
		// The last row starts with the event time 40 as four digits, then the position to two
		// decimals; rows.toString() serves as the failure message.
		assertTrue(rows.toString(), rows.get(rows.size() - 1).startsWith("0040( 100.00, 120.00)"));
		mController.get().dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, 100, 120, 0));
		// The up event hides the cursor again.
		assertEquals(View.INVISIBLE, cursor.getVisibility());
	}

	@Test
	public void resultScreensShowWhatTheyAreGiven() {
		start(CloverSCActivity.class);
		float[] bench = {12.5f, 1.25f, 30f, 3f};
		mCore.dispatchCloverBenchResult(bench);
		// Each result dialog loads HTML into a WebView; the shadow's last loaded data gives the
		// page text.
		String page = shadowOf((WebView) dialog().findViewById(R.id.dispCloverBench)).getLastLoadData().data;
		// 12.5 and 1.25 come back with two decimals, the second padded to width five, and the
		// third value 30 lands in the not-shown row.
		assertTrue(page, page.contains("<td>7 px, shown</td><td align=\"right\">12.50</td><td align=\"right\"> 1.25</td>"));
		assertTrue(page.contains("<td>7 px, not shown</td><td align=\"right\">30.00</td>"));

		int[] ints = new int[25];
		float[] floats = new float[50];
		mCore.dispatchTouchDeviceAbility(ints, floats);
		AlertDialog ability = dialog();
		assertTrue(shadowOf((WebView) ability.findViewById(R.id.dispDeviceAbility)).getLastLoadData().data.contains("<li>Stylus</li>"));
		// The positive button on the ability page asks the engine to clear its ability data.
		press(ability, BUTTON_POSITIVE);
		assertEquals("onClearTouchDeviceAbility()", last("onClearTouchDeviceAbility"));

		float[] times = new float[50];
		times[0] = 40;
		times[1] = 8;
		times[2] = 1;
		// times[0] = 40 shows up as the Samples count on the page.
		mCore.dispatchTimeResInfo(times);
		AlertDialog timeRes = dialog();
		page = shadowOf((WebView) timeRes.findViewById(R.id.dispGetTimeResInfo)).getLastLoadData().data;
		assertTrue(page, page.contains("<td>Score</td><td align=\"right\"> 980.58pt</td>"));
		assertTrue(page.contains("<td>Samples</td><td align=\"right\">40</td>"));
		assertTrue(page.contains("<td>No data</td>"));
		press(timeRes, BUTTON_POSITIVE);
		// Closing the time page with the positive button clears the engine's time buffer.
		assertEquals("onClearTimeResBuffer()", last("onClearTimeResBuffer"));
	}

	@Test
	public void firstBootShowsTheHelp() {
		start(CloverSCActivity.class);
		// Boot message 0 opens the help page, whose text sends the user to Back for the menu.
		mStab.dispBootMessage(0);
		String page = shadowOf((WebView) dialog().findViewById(R.id.dispHelpInfo)).getLastLoadData().data;
		assertTrue(page, page.contains("Press Back for the menu"));
	}
}
