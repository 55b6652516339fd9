/*
 * Lets the user edit the four floats mRectL, mRectT, mRectR and mRectB and sends them to
 * FeJniMain.onTransInputTransFreeBRect. The constructor stores the starting values, inflates the
 * layout and binds the four EditText boxes, giving each a focus listener. When a box loses focus,
 * its text is parsed back into the matching field and every box is redrawn with two decimals.
 * Apply clears focus first so the box being edited commits its text, then reports true; Discard
 * and cancel report false with the stored fields.
 */
package fareast.CloverLib.Dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import fareast.CloverLib.FeJniMain;

public class InputTransFreeBRect extends DialogUtil {

  /**
   * Kept so the Apply handler can clear focus from whichever box holds it.
   */
  View      mView;

  EditText  mRectLEdit;
  EditText  mRectTEdit;
  EditText  mRectREdit;
  EditText  mRectBEdit;

  /**
   * The fields, not the boxes, hold the real numbers: if a box is parsed as 1.236, the field keeps
   * that value while the box shows 1.24.
   */
  float     mRectL;
  float     mRectT;
  float     mRectR;
  float     mRectB;

  void updateControls() {

    mRectLEdit.setText(String.format("%.2f", mRectL));
    mRectTEdit.setText(String.format("%.2f", mRectT));
    mRectREdit.setText(String.format("%.2f", mRectR));
    mRectBEdit.setText(String.format("%.2f", mRectB));

  } // updateControls()

  /**
   * Matches the box by reference identity; an EditText that is none of the four yields 0.0f.
   */
  float findValueFromEdit(EditText editText) {

    if( editText == mRectLEdit )         return mRectL;
    else if( editText == mRectTEdit)     return mRectT;
    else if( editText == mRectREdit)     return mRectR;
    else if( editText == mRectBEdit)     return mRectB;

    return 0.0f;

  } // findValueFromEdit()

  /**
   * A box that matches none of the four fields leaves every field unchanged.
   */
  void setValueFromEdit(EditText editText, float value) {

    if( (editText == mRectLEdit) && (mRectL != value) )        mRectL = value;
    if( (editText == mRectTEdit) && (mRectT != value) )        mRectT = value;
    if( (editText == mRectREdit) && (mRectR != value) )        mRectR = value;
    if( (editText == mRectBEdit) && (mRectB != value) )        mRectB = value;

  } // setValueFromEdit()

  /**
   * Losing focus passes the box text and the field's current value to getFloatFromString, stores
   * the result and reformats all boxes. Gaining focus selects all the text, so typing replaces the
   * old number.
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

    // The cast to EditText in this listener holds because the listener is only attached to the
    // four boxes.
    editText.setOnFocusChangeListener(
      new View.OnFocusChangeListener() {
        public void onFocusChange(View v, boolean hasFocus) {
          onEditFocusChange( (EditText) v, hasFocus);
        }
      }
    );

  } // setEditTextEvent()

  //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

  public InputTransFreeBRect(float curRectL, float curRectT, float curRectR, float curRectB) {

    mRectL = curRectL;
    mRectT = curRectT;
    mRectR = curRectR;
    mRectB = curRectB;

    mView = LayoutInflater.from(mActivity).inflate(mResAccess.getResourceId("inputtransfreebrect", mClzLayout), null );

    mRectLEdit = (EditText) mView.findViewById(mResAccess.getResourceId("transFreeBaseLEdit", mClzId));
    mRectTEdit = (EditText) mView.findViewById(mResAccess.getResourceId("transFreeBaseTEdit", mClzId));
    mRectREdit = (EditText) mView.findViewById(mResAccess.getResourceId("transFreeBaseREdit", mClzId));
    mRectBEdit = (EditText) mView.findViewById(mResAccess.getResourceId("transFreeBaseBEdit", mClzId));
    
    setEditTextEvent(mRectLEdit);
    setEditTextEvent(mRectTEdit);
    setEditTextEvent(mRectREdit);
    setEditTextEvent(mRectBEdit);

    new AlertDialog.Builder(mActivity).setView(mView)
      .setPositiveButton(mResAccess.getResourceId("rulerLineDlgApply", mClzString), new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int which) {
                                 // This fires the focused box's listener before the fields are
                                 // read, so a number typed but not yet committed is included;
                                 // Discard and cancel skip this step, so such pending text is not
                                 // committed.
                                 mView.clearFocus();
                                 FeJniMain.onTransInputTransFreeBRect(true, mRectL, mRectT, mRectR, mRectB);
                           }
                         }
                        )
      .setNegativeButton(mResAccess.getResourceId("rulerLineDlgDiscard", mClzString), new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int which) {
                                 FeJniMain.onTransInputTransFreeBRect(false, mRectL, mRectT, mRectR, mRectB);
                           }
                         }
                        )
      .setOnCancelListener(new DialogInterface.OnCancelListener() {
                             public void onCancel(DialogInterface dialog) {
                                   FeJniMain.onTransInputTransFreeBRect(false, mRectL, mRectT, mRectR, mRectB);
                             }
                           }
                          )
      .show();

    // Fills the boxes from the constructor's values, so 10.0 shows as 10.00.
    updateControls();

  } // InputTransFreeBRect()

} // InputTransFreeBRect{}
