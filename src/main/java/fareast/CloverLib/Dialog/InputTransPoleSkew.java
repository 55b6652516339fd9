/*
 * Shows a dialog with four number fields for a position X/Y and a skew X/Y, keeps those values as
 * floats, and reports them to native code through FeJniMain. The constructor stores the starting
 * values, inflates the layout, finds the four fields by resource name, attaches focus listeners,
 * shows the dialog and then fills the fields. Leaving a field parses its text with
 * getFloatFromString, stores the result in the matching float and reformats all fields with two
 * decimals. Apply clears focus first so the field being edited is committed, then sends true with
 * the four values. Discard and cancel send false with the values as stored.
 */
package fareast.CloverLib.Dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import fareast.CloverLib.FeJniMain;

public class InputTransPoleSkew extends DialogUtil {

    View                    mView;
    float                   mPosX;
    float                   mPosY;
    float                   mSkewX;
    float                   mSkewY;
    EditText                mPosXEdit;
    EditText                mPosYEdit;
    EditText                mSkewXEdit;
    EditText                mSkewYEdit;

    /**
     * Formats every stored float with two decimals, for example -0.125 shows as "-0.13" while the
     * full float stays stored. Called after each commit so the visible text tracks the stored
     * values.
     */
    void updateControls() {
        mPosXEdit.setText(String.format("%.2f", mPosX));
        mPosYEdit.setText(String.format("%.2f", mPosY));
        mSkewXEdit.setText(String.format("%.2f", mSkewX));
        mSkewYEdit.setText(String.format("%.2f", mSkewY));
    }

    /**
     * Maps an edit to its stored value, giving 0 for an unknown edit; the result is the second
     * argument to getFloatFromString when the field is committed.
     */
    float findValueFromEdit(EditText edit) {
        if (edit == mPosXEdit) {
            return mPosX;
        } else if (edit == mPosYEdit) {
            return mPosY;
        } else if (edit == mSkewXEdit) {
            return mSkewX;
        } else if (edit == mSkewYEdit) {
            return mSkewY;
        }

        return 0;
    }

    /**
     * Assigns the value only to the field matching the edit; an edit that matches none leaves all
     * four unchanged.
     */
    void setValueFromEdit(EditText edit, float value) {
        if (edit == mPosXEdit && mPosX != value) {
            mPosX = value;
        }
        if (edit == mPosYEdit && mPosY != value) {
            mPosY = value;
        }
        if (edit == mSkewXEdit && mSkewX != value) {
            mSkewX = value;
        }
        if (edit == mSkewYEdit && mSkewY != value) {
            mSkewY = value;
        }
    }

    /**
     * Losing focus commits the typed text and reformats the fields. Gaining focus selects all, so
     * a new number overwrites the old one.
     */
    void onEditFocusChange(EditText edit, boolean hasFocus) {
        if (!hasFocus) {
            String text = edit.getText().toString();
            float value = getFloatFromString(text, findValueFromEdit(edit));
            setValueFromEdit(edit, value);
            updateControls();
        } else {
            edit.selectAll();
        }
    }

    void setEditTextEvent(EditText edit) {
        edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The cast holds because only the four EditText fields get this listener.
                onEditFocusChange((EditText) v, hasFocus);
            }
        });
    }

    public InputTransPoleSkew(float posX, float posY, float skewX, float skewY) {
        mPosX = posX;
        mPosY = posY;
        mSkewX = skewX;
        mSkewY = skewY;

        // Layout and ids are looked up by name through mResAccess with class holders from
        // DialogUtil.
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        mView = inflater.inflate(mResAccess.getResourceId("inputtranspoleskew", mClzLayout), null);
        mPosXEdit = mView.findViewById(mResAccess.getResourceId("transPolePosXEdit", mClzId));
        mPosYEdit = mView.findViewById(mResAccess.getResourceId("transPolePosYEdit", mClzId));
        mSkewXEdit = mView.findViewById(mResAccess.getResourceId("transPoleSkewXEdit", mClzId));
        mSkewYEdit = mView.findViewById(mResAccess.getResourceId("transPoleSkewYEdit", mClzId));

        setEditTextEvent(mPosXEdit);
        setEditTextEvent(mPosYEdit);
        setEditTextEvent(mSkewXEdit);
        setEditTextEvent(mSkewYEdit);

        // show() returns at once; the values are sent later from the Apply, Discard or cancel
        // callback.
        new AlertDialog.Builder(mActivity)
                .setView(mView)

                .setPositiveButton(mResAccess.getResourceId("rulerLineDlgApply", mClzString), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Commit the value of the edit that still has focus
                        mView.clearFocus();
                        FeJniMain.onTransInputTransPoleSkew(true, mPosX, mPosY, mSkewX, mSkewY);
                    }
                })
                .setNegativeButton(mResAccess.getResourceId("rulerLineDlgDiscard", mClzString), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        FeJniMain.onTransInputTransPoleSkew(false, mPosX, mPosY, mSkewX, mSkewY);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Back press or an outside tap reports the same as Discard.
                        FeJniMain.onTransInputTransPoleSkew(false, mPosX, mPosY, mSkewX, mSkewY);
                    }
                })
                .show();

        // Fills the fields after show(); setText causes no focus change, so no commit runs.
        updateControls();
    }

}
