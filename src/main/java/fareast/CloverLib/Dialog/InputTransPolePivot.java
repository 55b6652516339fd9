/*
 * Shows a dialog with three number fields for a pivot X, a pivot Y and a pers Y value, keeps those
 * values as floats, and reports them to native code through FeJniMain. The constructor inflates
 * the layout, finds the fields by resource name, attaches focus listeners, shows the dialog and
 * then fills the fields. When a field loses focus, its text is parsed with getFloatFromString,
 * stored in the matching float, and every field is rewritten with two decimals. Apply first clears
 * focus so the focused field is committed, then sends true with the values. Discard and cancel
 * send false with the values as stored.
 */
package fareast.CloverLib.Dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import fareast.CloverLib.FeJniMain;

public class InputTransPolePivot extends DialogUtil {

    View                    mView;
    float                   mPivotX;
    float                   mPivotY;
    float                   mPersY;
    EditText                mPivotXEdit;
    EditText                mPivotYEdit;
    EditText                mPersYEdit;

    /**
     * Rewrites all three fields from the stored floats, so 1.5 shows as "1.50"; after each commit
     * the text then matches exactly what will be sent.
     */
    void updateControls() {
        mPivotXEdit.setText(String.format("%.2f", mPivotX));
        mPivotYEdit.setText(String.format("%.2f", mPivotY));
        mPersYEdit.setText(String.format("%.2f", mPersY));
    }

    /**
     * Returns the stored value behind an edit, or 0 for any edit that is not one of the three;
     * onEditFocusChange passes this as the second argument to getFloatFromString.
     */
    float findValueFromEdit(EditText edit) {
        if (edit == mPivotXEdit) {
            return mPivotX;
        } else if (edit == mPivotYEdit) {
            return mPivotY;
        } else if (edit == mPersYEdit) {
            return mPersY;
        }

        return 0;
    }

    /**
     * Stores into the one field matching the edit; an edit that matches none changes nothing.
     */
    void setValueFromEdit(EditText edit, float value) {
        if (edit == mPivotXEdit && mPivotX != value) {
            mPivotX = value;
        }
        if (edit == mPivotYEdit && mPivotY != value) {
            mPivotY = value;
        }
        if (edit == mPersYEdit && mPersY != value) {
            mPersY = value;
        }
    }

    /**
     * On focus loss, parses, stores and refreshes. On focus gain, selects all text so that typing
     * replaces the old number.
     */
    void onEditFocusChange(EditText edit, boolean hasFocus) {
        if (!hasFocus) {
            String text = edit.getText().toString();
            float value = getFloatFromString(text, findValueFromEdit(edit));
            setValueFromEdit(edit, value);
            updateControls();
        } else{
            edit.selectAll();
        }
    }

    void setEditTextEvent(EditText edit) {
        edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The cast holds because the listener is attached only to the three EditText
                // fields.
                onEditFocusChange((EditText) v, hasFocus);
            }
        });
    }

    public InputTransPolePivot(float pivotX, float pivotY, float persY) {
        mPivotX = pivotX;
        mPivotY = pivotY;
        mPersY = persY;

        // mActivity, mResAccess and the mClz* values come from DialogUtil; the layout and ids are
        // looked up by name.
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        mView = inflater.inflate(mResAccess.getResourceId("inputtranspolepivot", mClzLayout), null);
        mPivotXEdit = mView.findViewById(mResAccess.getResourceId("transPolePivotXEdit", mClzId));
        mPivotYEdit = mView.findViewById(mResAccess.getResourceId("transPolePivotYEdit", mClzId));
        mPersYEdit = mView.findViewById(mResAccess.getResourceId("transPolePersYEdit", mClzId));

        setEditTextEvent(mPivotXEdit);
        setEditTextEvent(mPivotYEdit);
        setEditTextEvent(mPersYEdit);

        // The dialog is shown without blocking; the result reaches native code later from one of
        // the three callbacks below.
        new AlertDialog.Builder(mActivity)
                .setView(mView)

                .setPositiveButton(mResAccess.getResourceId("rulerLineDlgApply", mClzString), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Commit the value of the edit that still has focus
                        mView.clearFocus();
                        FeJniMain.onTransInputTransPolePivot(true, mPivotX, mPivotY, mPersY);
                    }
                })
                .setNegativeButton(mResAccess.getResourceId("rulerLineDlgDiscard", mClzString), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        FeJniMain.onTransInputTransPolePivot(false, mPivotX, mPivotY, mPersY);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Back press or an outside tap is handled like Discard.
                        FeJniMain.onTransInputTransPolePivot(false, mPivotX, mPivotY, mPersY);
                    }
                })
                .show();

        // The fields are filled only after the dialog is shown; setText does not move focus, so no
        // commit runs here.
        updateControls();
    }

}
