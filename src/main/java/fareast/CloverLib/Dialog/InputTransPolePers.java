/*
 * Edits the three floats mPosX, mPosY and mPersX in a dialog and sends them to
 * FeJniMain.onTransInputTransPolePers. Each of the three EditText boxes has a focus listener. On
 * focus loss, the listener parses the box text into its field and rewrites all boxes with two
 * decimals; on focus gain, it selects the text. Apply clears focus first so the box being edited
 * is committed, then reports true. Discard and cancel report false with the fields as last
 * committed.
 */
package fareast.CloverLib.Dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import fareast.CloverLib.FeJniMain;

public class InputTransPolePers extends DialogUtil {

  View      mView;

  EditText  mPosXEdit;
  EditText  mPosYEdit;
  EditText  mPersXEdit;

  /**
   * The fields hold the parsed values; each box shows its field through %.2f, so 2.5 appears as
   * 2.50.
   */
  float     mPosX;
  float     mPosY;
  float     mPersX;

  void updateControls() {

    mPosXEdit.setText(String.format("%.2f", mPosX));
    mPosYEdit.setText(String.format("%.2f", mPosY));
    mPersXEdit.setText(String.format("%.2f", mPersX));

  } // updateControls()

  /**
   * Chooses the field by which box object is passed; a box that is none of the three yields 0.0f.
   */
  float findValueFromEdit(EditText editText) {

    if( editText == mPosXEdit )         return mPosX;
    else if( editText == mPosYEdit)     return mPosY;
    else if( editText == mPersXEdit)    return mPersX;

    return 0.0f;

  } // findValueFromEdit()

  void setValueFromEdit(EditText editText, float value) {

    // Only the field whose box matches is written, so a stray EditText changes nothing.
    if( (editText == mPosXEdit) && (mPosX != value) )        mPosX = value;
    if( (editText == mPosYEdit) && (mPosY != value) )        mPosY = value;
    if( (editText == mPersXEdit) && (mPersX != value) )      mPersX = value;

  } // setValueFromEdit()

  /**
   * Commits on focus loss: the box text and this field's current value go to getFloatFromString,
   * then all three boxes are reformatted.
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

  /**
   * Attached only to the three boxes, which makes the EditText cast in the listener hold.
   */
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

  public InputTransPolePers(float curPosX, float curPosY, float curPersX) {

    mPosX = curPosX;
    mPosY = curPosY;
    mPersX = curPersX;

    mView = LayoutInflater.from(mActivity).inflate(mResAccess.getResourceId("inputtranspolepers", mClzLayout), null );

    mPosXEdit = (EditText) mView.findViewById(mResAccess.getResourceId("transPolePosXEdit", mClzId));
    mPosYEdit = (EditText) mView.findViewById(mResAccess.getResourceId("transPolePosYEdit", mClzId));
    mPersXEdit = (EditText) mView.findViewById(mResAccess.getResourceId("transPolePersXEdit", mClzId));
    
    setEditTextEvent(mPosXEdit);
    setEditTextEvent(mPosYEdit);
    setEditTextEvent(mPersXEdit);

    // Apply, Discard and cancel each end in one native call with all three fields; the flag tells
    // Apply (true) from the other two (false).
    new AlertDialog.Builder(mActivity).setView(mView)
      .setPositiveButton(mResAccess.getResourceId("rulerLineDlgApply", mClzString), new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int which) {
                                 // Forces the focused box to lose focus and commit its text before
                                 // mPosX, mPosY and mPersX are read.
                                 mView.clearFocus();
                                 FeJniMain.onTransInputTransPolePers(true, mPosX, mPosY, mPersX);
                           }
                         }
                        )
      .setNegativeButton(mResAccess.getResourceId("rulerLineDlgDiscard", mClzString), new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int which) {
                                 FeJniMain.onTransInputTransPolePers(false, mPosX, mPosY, mPersX);
                           }
                         }
                        )
      .setOnCancelListener(new DialogInterface.OnCancelListener() {
                             public void onCancel(DialogInterface dialog) {
                                   FeJniMain.onTransInputTransPolePers(false, mPosX, mPosY, mPersX);
                             }
                           }
                          )
      .show();

    // Shows the starting values in the boxes as two-decimal text.
    updateControls();

  } // InputTransPolePers()


} // InputTransPolePers{}
