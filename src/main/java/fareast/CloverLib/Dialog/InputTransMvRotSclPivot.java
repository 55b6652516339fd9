/*
 * Edits the two floats mPivotX and mPivotY in a dialog and reports them to
 * FeJniMain.onTransInputTransMvRotSclPivot. The constructor stores the inputs, inflates the
 * layout, binds both EditText boxes and attaches focus listeners. These listeners write parsed
 * text back into the fields on focus loss and reformat both boxes. Apply commits the focused box
 * by clearing focus, then reports true; Discard and cancel report false.
 */
package fareast.CloverLib.Dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import fareast.CloverLib.FeJniMain;

public class InputTransMvRotSclPivot extends DialogUtil {

  View      mView;

  EditText  mPivotXEdit;
  EditText  mPivotYEdit;

  /**
   * The fields keep full float precision while the boxes show %.2f, so a field of 0.125 displays
   * as a rounded two-decimal string.
   */
  float     mPivotX;
  float     mPivotY;

  void updateControls() {

    mPivotXEdit.setText(String.format("%.2f", mPivotX));
    mPivotYEdit.setText(String.format("%.2f", mPivotY));

  } // updateControls()

  /**
   * Compares by reference; any other EditText yields 0.0f.
   */
  float findValueFromEdit(EditText editText) {

    if( editText == mPivotXEdit )         return mPivotX;
    else if( editText == mPivotYEdit)     return mPivotY;

    return 0.0f;

  } // findValueFromEdit()

  void setValueFromEdit(EditText editText, float value) {

    if( (editText == mPivotXEdit) && (mPivotX != value) )        mPivotX = value;
    if( (editText == mPivotYEdit) && (mPivotY != value) )        mPivotY = value;

  } // setValueFromEdit()

  /**
   * On focus loss, the text and the current field value go to getFloatFromString, the result is
   * stored, and both boxes are refreshed. On focus gain, all text is selected for overtyping.
   */
  void onEditFocusChange(EditText editText, boolean hasFocus) {

    if( hasFocus == false ) {
      setValueFromEdit( editText, getFloatFromString( editText.getText().toString(), findValueFromEdit( editText) ) );
      updateControls();
    }
    else {
      editText.selectAll();
    }

  } // onEditFocusChange()

  void setEditTextEvent(EditText editText) {

    editText.setOnFocusChangeListener(
      new View.OnFocusChangeListener() {
        public void onFocusChange(View v, boolean hasFocus) {
          onEditFocusChange( (EditText) v, hasFocus);
        }
      }
    );

  } // setEditTextEvent()

  //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

  public InputTransMvRotSclPivot(float curPivotX, float curPivotY) {

    mPivotX = curPivotX;
    mPivotY = curPivotY;

    mView = LayoutInflater.from(mActivity).inflate(mResAccess.getResourceId("inputtransmvrotsclpivot", mClzLayout), null );

    mPivotXEdit = (EditText) mView.findViewById(mResAccess.getResourceId("transPivotXEdit", mClzId));
    mPivotYEdit = (EditText) mView.findViewById(mResAccess.getResourceId("transPivotYEdit", mClzId));

    setEditTextEvent(mPivotXEdit);
    setEditTextEvent(mPivotYEdit);

    // Every way the dialog closes reaches the native call: Apply with true, and Discard or cancel
    // with false.
    new AlertDialog.Builder(mActivity).setView(mView)
      .setPositiveButton(mResAccess.getResourceId("rulerLineDlgApply", mClzString), new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int which) {
                                 // Clearing focus triggers onEditFocusChange for the focused box,
                                 // so its typed text is stored before the fields are sent.
                                 mView.clearFocus();
                                 FeJniMain.onTransInputTransMvRotSclPivot(true, mPivotX, mPivotY);
                           }
                         }
                        )
      .setNegativeButton(mResAccess.getResourceId("rulerLineDlgDiscard", mClzString), new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int which) {
                                 FeJniMain.onTransInputTransMvRotSclPivot(false, mPivotX, mPivotY);
                           }
                         }
                        )
      .setOnCancelListener(new DialogInterface.OnCancelListener() {
                             public void onCancel(DialogInterface dialog) {
                                   FeJniMain.onTransInputTransMvRotSclPivot(false, mPivotX, mPivotY);
                             }
                           }
                          )
      .show();

    // Puts the starting pivot values into the boxes with two decimals.
    updateControls();

  } // InputTransMvRotSclPivot()

} // InputTransMvRotSclPivot{}
