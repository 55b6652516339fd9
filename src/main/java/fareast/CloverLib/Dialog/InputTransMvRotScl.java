/*
 * Edits five floats, mPosX, mPosY, mRotate, mSclX and mSclY, in a dialog and passes them to
 * FeJniMain.onTransInputTransMvRotScl. Each EditText gets a focus listener: on focus loss, the
 * text is parsed into the matching field through getFloatFromString and every box is rewritten
 * with %.2f; on focus gain, the text is selected. Apply clears focus first so the box still being
 * edited is committed, then reports true. Discard and cancel report false with the values as
 * stored.
 */
package fareast.CloverLib.Dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import fareast.CloverLib.FeJniMain;

public class InputTransMvRotScl extends DialogUtil {

  /**
   * Root of the inflated layout; Apply calls clearFocus on it to commit the box being edited.
   */
  View      mView;

  EditText  mPosXEdit;
  EditText  mPosYEdit;
  EditText  mRotateEdit;
  EditText  mSclXEdit;
  EditText  mSclYEdit;

  /**
   * These fields hold the parsed numbers; the boxes only show them rounded to two decimals, so a
   * rotation parsed as 45.678 stays here while its box shows 45.68.
   */
  float     mPosX;
  float     mPosY;
  float     mRotate;
  float     mSclX;
  float     mSclY;

  void updateControls() {

    mPosXEdit.setText(String.format("%.2f", mPosX));
    mPosYEdit.setText(String.format("%.2f", mPosY));
    mRotateEdit.setText(String.format("%.2f", mRotate));
    mSclXEdit.setText(String.format("%.2f", mSclX));
    mSclYEdit.setText(String.format("%.2f", mSclY));

  } // updateControls()

  /**
   * Identifies the box by reference, not by text or id; a box that is none of the five yields
   * 0.0f.
   */
  float findValueFromEdit(EditText editText) {

    if( editText == mPosXEdit )         return mPosX;
    else if( editText == mPosYEdit)     return mPosY;
    else if( editText == mRotateEdit)   return mRotate;
    else if( editText == mSclXEdit)     return mSclX;
    else if( editText == mSclYEdit)     return mSclY;

    return 0.0f;

  } // findValueFromEdit()

  /**
   * Each test compares against one box, so at most one field changes per call.
   */
  void setValueFromEdit(EditText editText, float value) {

    if( (editText == mPosXEdit) && (mPosX != value) )        mPosX = value;
    if( (editText == mPosYEdit) && (mPosY != value) )        mPosY = value;
    if( (editText == mRotateEdit) && (mRotate != value) )    mRotate = value;
    if( (editText == mSclXEdit) && (mSclX != value) )        mSclX = value;
    if( (editText == mSclYEdit) && (mSclY != value) )        mSclY = value;

  } // setValueFromEdit()

  /**
   * The stored value for this box is passed to getFloatFromString as its second argument.
   * Afterwards, all five boxes are redrawn, not only the edited one.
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

    // The listener's cast to EditText holds because setEditTextEvent is only called with the five
    // boxes.
    editText.setOnFocusChangeListener(
      new View.OnFocusChangeListener() {
        public void onFocusChange(View v, boolean hasFocus) {
          onEditFocusChange( (EditText) v, hasFocus);
        }
      }
    );

  } // setEditTextEvent()

  //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

  public InputTransMvRotScl(float curPosX, float curPosY, float curRotate, float curSclX, float curSclY) {

    mPosX = curPosX;
    mPosY = curPosY;
    mRotate = curRotate;
    mSclX = curSclX;
    mSclY = curSclY;

    mView = LayoutInflater.from(mActivity).inflate(mResAccess.getResourceId("inputtransmvrotscl", mClzLayout), null );

    mPosXEdit = (EditText) mView.findViewById(mResAccess.getResourceId("transPosXEdit", mClzId));
    mPosYEdit = (EditText) mView.findViewById(mResAccess.getResourceId("transPosYEdit", mClzId));
    mRotateEdit = (EditText) mView.findViewById(mResAccess.getResourceId("transRotateEdit", mClzId));
    mSclXEdit = (EditText) mView.findViewById(mResAccess.getResourceId("transSclXEdit", mClzId));
    mSclYEdit = (EditText) mView.findViewById(mResAccess.getResourceId("transSclYEdit", mClzId));
    
    setEditTextEvent(mPosXEdit);
    setEditTextEvent(mPosYEdit);
    setEditTextEvent(mRotateEdit);
    setEditTextEvent(mSclXEdit);
    setEditTextEvent(mSclYEdit);

    // A positive or negative click and a cancel each end in a single native call with all five
    // fields; only Apply passes true.
    new AlertDialog.Builder(mActivity).setView(mView)
      .setPositiveButton(mResAccess.getResourceId("rulerLineDlgApply", mClzString), new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int which) {
                                 // Without this, a value typed into the focused box would not
                                 // reach its field before the fields are read below.
                                 mView.clearFocus();
                                 FeJniMain.onTransInputTransMvRotScl(true, mPosX, mPosY, mRotate, mSclX, mSclY);
                           }
                         }
                        )
      .setNegativeButton(mResAccess.getResourceId("rulerLineDlgDiscard", mClzString), new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int which) {
                                 // The fields still hold the last committed numbers, so text left
                                 // uncommitted in a box is not sent.
                                 FeJniMain.onTransInputTransMvRotScl(false, mPosX, mPosY, mRotate, mSclX, mSclY);
                           }
                         }
                        )
      .setOnCancelListener(new DialogInterface.OnCancelListener() {
                             public void onCancel(DialogInterface dialog) {
                                   FeJniMain.onTransInputTransMvRotScl(false, mPosX, mPosY, mRotate, mSclX, mSclY);
                             }
                           }
                          )
      .show();

    // Writes the starting values into the boxes as two-decimal text, so 1.0 shows as 1.00.
    updateControls();

  } // InputTransMvRotScl()

} // InputTransMvRotScl{}
