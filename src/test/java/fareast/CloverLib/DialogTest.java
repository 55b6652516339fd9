/*
 * Robolectric tests of the input dialogs the engine opens through mStab. Each test opens a dialog,
 * edits its fields, closes it with a button or cancel, and reads the call the engine got back with
 * last(). The first argument of that call tells apply from discard. Sizes are clamped only on
 * apply, ruler and move fields stay in step while typing, and numbers follow the default locale.
 */
package fareast.CloverLib;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.RadioButton;

import fareast.CloverMemoLite.R;

import java.util.Locale;

import org.junit.Test;

public class DialogTest extends AppTestBase {
	@Test
	public void nameDialogsHandTheirTextOnWithApplyDiscardOrCancel() {
		start();
		mStab.inputCloverName("Clover1", "my notes");
		AlertDialog dialog = dialog();
		assertEquals("Clover1", field(dialog, R.id.captionEdit).getText().toString());
		field(dialog, R.id.captionEdit).setText("Spring");
		press(dialog, BUTTON_POSITIVE);
		// Apply hands on the edited caption with true, and the second text unchanged.
		assertEquals("onTransInputCloverName(true, Spring, my notes)", last("onTransInputCloverName"));

		mStab.inputLayerName("Layer 1");
		dialog = dialog();
		field(dialog, R.id.labelEdit).setText("Ink");
		press(dialog, BUTTON_NEGATIVE);
		// The negative button still hands on the typed text, but with false.
		assertEquals("onTransInputLayerName(false, Ink)", last("onTransInputLayerName"));

		mStab.imageFileName("image001");
		dialog = dialog();
		// Cancel counts as discard: false with the name the dialog was opened with.
		dialog.cancel();
		idle();
		assertEquals("onTransImageFileName(false, image001)", last("onTransImageFileName"));
	}

	@Test
	public void sizeDialogsClampOnApplyOnly() {
		start();
		mStab.imageOutputSize(640, 480);
		AlertDialog dialog = dialog();
		field(dialog, R.id.imageOutputWidthEdit).setText("0");
		field(dialog, R.id.imageOutputHeightEdit).setText("40000");
		press(dialog, BUTTON_POSITIVE);
		// On apply, 0 is raised to 8 and 40000 is cut to 32768.
		assertEquals("onTransImageOutputSize(true, 8, 32768)", last("onTransImageOutputSize"));

		mStab.planeBoundSize(100, 200);
		dialog = dialog();
		field(dialog, R.id.planeBoundWidthEdit).setText("5");
		field(dialog, R.id.planeBoundHeightEdit).setText("12 ");
		press(dialog, BUTTON_NEGATIVE);
		// Discard skips clamping: width 5 stays below 8, and the text "12 " with a trailing space
		// is not taken, so the old height 200 comes back.
		assertEquals("onTransPlaneBoundSize(false, 5, 200)", last("onTransPlaneBoundSize"));

		mStab.planeBoundSize(100, 200);
		dialog = dialog();
		field(dialog, R.id.planeBoundWidthEdit).setText("abc");
		field(dialog, R.id.planeBoundHeightEdit).setText("99999");
		press(dialog, BUTTON_POSITIVE);
		// Text that is not a number keeps the old width 100, while 99999 clamps to 32768.
		assertEquals("onTransPlaneBoundSize(true, 100, 32768)", last("onTransPlaneBoundSize"));
	}

	@Test
	public void lineRulerKeepsAngleLengthAndHandleInSync() {
		start();
		mStab.inputRulerLineInfos(10, 10, 20, 10);
		AlertDialog dialog = dialog();
		// From 10,10 to 20,10 the length is 10 and the angle reads 90, so the angle runs clockwise
		// from straight up.
		assertEquals("90.00", field(dialog, R.id.rulerLineAngleEdit).getText().toString());
		assertEquals("10.00", field(dialog, R.id.rulerLineLengthEdit).getText().toString());
		type(dialog, R.id.rulerLineLengthEdit, "30");
		// Leaving the length field at 30 along the 90 degree angle moves the handle to x 10 + 30 =
		// 40.
		assertEquals("40.00", field(dialog, R.id.rulerLineHandleXEdit).getText().toString());
		type(dialog, R.id.rulerLineHandleYEdit, "40");
		// The handle at 40,40 is 30 right and 30 down from 10,10, so the angle becomes 135.
		assertEquals("135.00", field(dialog, R.id.rulerLineAngleEdit).getText().toString());
		press(dialog, BUTTON_POSITIVE);
		assertEquals("onInputRulerLineInfos(true, 10.0, 10.0, 40.0, 40.0)", last("onInputRulerLineInfos"));
	}

	/** Types into one field of the dialog the call opened, applies it, and gives what the engine got. */
	String apply(Runnable open, int id, String text, String call) {
		open.run();
		AlertDialog dialog = dialog();
		type(dialog, id, text);
		press(dialog, BUTTON_POSITIVE);
		return last(call);
	}

	@Test
	public void ellipseRulerHandsOnItsFieldsWithTheAngleInRadians() {
		start();
		Locale locale = Locale.getDefault();
		// Where the language writes a decimal comma, the fields show one and take one.
		Locale.setDefault(Locale.GERMANY);
		try {
			// Under the German locale the typed "3,5" becomes scale x 3.5, and the angle 1.5π
			// comes back as -π/2 radians, the float -1.5707964.
			assertEquals("onInputRulerEllipseInfos(true, 1.0, 2.0, 3.5, 4.0, -1.5707964, 5.0, 6.0, 7.0, 8.0, 9.0, 10.0, 11.0, 12.0)",
					apply(() -> mStab.inputRulerEllipseInfos(1, 2, 30, 4, (float) (1.5 * Math.PI), 5, 6, 7, 8, 9, 10, 11, 12),
							R.id.rulerEllipseScaleXEdit, "3,5", "onInputRulerEllipseInfos"));
		} finally {
			// The default locale is process-wide, so it is restored even when the assertion fails.
			Locale.setDefault(locale);
		}
	}

	@Test
	public void transformDialogsHandOnTheirFields() {
		start();
		// Each case types one field and expects it in that field's slot, with the other values
		// returned as given; here rotation 30 becomes 45.
		assertEquals("onTransInputTransMvRotScl(true, 1.0, 2.0, 45.0, 1.5, 2.0)",
				apply(() -> mStab.inputTransMvRotScl(1, 2, 30, 1.5f, 2), R.id.transRotateEdit, "45", "onTransInputTransMvRotScl"));
		assertEquals("onTransInputTransMvRotSclPivot(true, 7.5, 2.0)",
				apply(() -> mStab.inputTransMvRotSclPivot(1, 2), R.id.transPivotXEdit, "7.5", "onTransInputTransMvRotSclPivot"));
		assertEquals("onTransInputTransFree(true, 1.0, 2.0, 3.0, 4.0, 5.0, 6.0, 7.0, 8.0, 9.0, -1.0)",
				apply(() -> mStab.inputTransFree(1, 2, 3, 4, 5, 6, 7, 8, 9, 10), R.id.transFreePos3YEdit, "-1", "onTransInputTransFree"));
		// The base right edge 32, typed as 64, replaces the third value.
		assertEquals("onTransInputTransFreeBRect(true, 0.0, 0.0, 64.0, 48.0)",
				apply(() -> mStab.inputTransFreeBRect(0, 0, 32, 48), R.id.transFreeBaseREdit, "64", "onTransInputTransFreeBRect"));
		assertEquals("onTransInputTransPoleSkew(true, 1.0, 2.0, 0.25, 4.0)",
				apply(() -> mStab.inputTransPoleSkew(1, 2, 3, 4), R.id.transPoleSkewXEdit, "0.25", "onTransInputTransPoleSkew"));
		assertEquals("onTransInputTransPolePers(true, 1.0, 2.0, 9.0)",
				apply(() -> mStab.inputTransPolePers(1, 2, 3), R.id.transPolePersXEdit, "9", "onTransInputTransPolePers"));
		assertEquals("onTransInputTransPolePivot(true, 1.0, 5.0, 3.0)",
				apply(() -> mStab.inputTransPolePivot(1, 2, 3), R.id.transPolePivotYEdit, "5", "onTransInputTransPolePivot"));
	}

	@Test
	public void selectionDialogsHandOnTheirFields() {
		start();
		assertEquals("onTransInputSelectInfos(true, 0.0, 0.0, 100.0, 50.0, 15.0)",
				apply(() -> mStab.inputSelectInfos(0, 0, 100, 50, 0), R.id.selectRotateEdit, "15", "onTransInputSelectInfos"));
		// These dialogs hand on integers; y typed as -4 keeps its sign.
		assertEquals("onTransInputSelMoveInfos(true, 3, -4)",
				apply(() -> mStab.inputSelMoveInfos(3, 4), R.id.selMoveOffsetYEdit, "-4", "onTransInputSelMoveInfos"));
		assertEquals("onTransInputPivotInfos(true, 11, 2)",
				apply(() -> mStab.inputPivotInfos(1, 2), R.id.movePivotXEdit, "11", "onTransInputPivotInfos"));
	}

	@Test
	public void moveDialogHandsOnPositionRotationAndFlip() {
		start();
		mStab.inputMoveInfos(3, 4, 1, false);
		AlertDialog dialog = dialog();
		// Rotation code 1 opens the dialog with the 90 degree button checked.
		assertEquals(true, ((RadioButton) dialog.findViewById(R.id.moveRotate90)).isChecked());
		((CheckBox) dialog.findViewById(R.id.moveRotateFlip)).setChecked(true);
		type(dialog, R.id.movePosXEdit, "30");
		// A rotation picked while a field is still being typed in keeps what was typed.
		field(dialog, R.id.movePosYEdit).requestFocus();
		field(dialog, R.id.movePosYEdit).setText("40");
		// Clicking 180 while the y field still has focus must keep the typed 40; the result
		// carries 30, 40, rotation code 2 and the flip.
		dialog.findViewById(R.id.moveRotate180).performClick();
		assertEquals(false, ((RadioButton) dialog.findViewById(R.id.moveRotate90)).isChecked());
		press(dialog, BUTTON_POSITIVE);
		assertEquals("onTransInputMoveInfos(true, 30, 40, 2, true)", last("onTransInputMoveInfos"));
	}

	@Test
	public void aboutDialogsReportTheirButtons() {
		start();
		mStab.openAboutBrushExportDialog();
		AlertDialog dialog = dialog();
		((CheckBox) dialog.findViewById(R.id.notShowNextTime)).setChecked(true);
		press(dialog, BUTTON_POSITIVE);
		// The checked box becomes the second argument 1; the positive button reports 0.
		assertEquals("onCloseAboutBrushExportDialog(0, 1)", last("onCloseAboutBrushExportDialog"));
		mStab.openAboutPurchaseEfTDialog();
		press(dialog(), BUTTON_POSITIVE);
		assertEquals("onCloseAboutPurchaseEfTDialog(0)", last("onCloseAboutPurchaseEfTDialog"));
		mStab.openAboutLimitLicenseEfTDialog();
		press(dialog(), BUTTON_NEGATIVE);
		// The negative button reports 1.
		assertEquals("onCloseAboutLimitLicenseEfTDialog(1)", last("onCloseAboutLimitLicenseEfTDialog"));
	}
}
