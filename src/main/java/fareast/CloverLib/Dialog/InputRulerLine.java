/*
 * Shows a dialog for a line ruler given by an origin and a handle point, with fields for both
 * points plus an angle and a length derived from them. Edits are committed when a field loses
 * focus. A point edit recomputes angle and length through updatePosToAng, an angle or length edit
 * moves the handle through updateAngToPos, and all six fields are then rewritten. Only the two
 * points are sent to FeJniMain.onInputRulerLineInfos, with true for Apply and false for Discard or
 * cancel.
 */
package fareast.CloverLib.Dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import fareast.CloverLib.FeJniMain;

public class InputRulerLine extends DialogUtil {
    EditText mOriginXEdit;
    EditText mOriginYEdit;
    EditText mHandleXEdit;
    EditText mHandleYEdit;
    EditText mAngleEdit;
    EditText mLengthEdit;
    View    mView;

    /**
     * mAngle and mLength are derived from the two points and kept in step with them by the two
     * update methods.
     */
    float   mOriginX;
    float   mOriginY;
    float   mHandleX;
    float   mHandleY;
    float   mAngle;
    float   mLength;

    void updateControls() {
        mOriginXEdit.setText (String.format ("%.2f", mOriginX));
        mOriginYEdit.setText (String.format ("%.2f", mOriginY));
        mHandleXEdit.setText (String.format ("%.2f", mHandleX));
        mHandleYEdit.setText (String.format ("%.2f", mHandleY));
        mAngleEdit.setText   (String.format ("%.2f", mAngle));
        mLengthEdit.setText  (String.format ("%.2f", mLength));
    }


    // Angle in degrees (0 points up), kept within [-180, 180)
    void updatePosToAng() {
        // Example: origin (0,0) and handle (0,-10) give atan2(-10,0) = -π/2, plus π/2 is 0
        // degrees, length 10; handle (10,0) gives 90 degrees. If both points coincide, atan2(0,0)
        // is 0, so the angle becomes 90 and the length 0.
        float lLengthX = (mHandleX - mOriginX);
        float lLengthY = (mHandleY - mOriginY);
        mAngle         = (float) Math.toDegrees (Math.atan2 (lLengthY, lLengthX) + (Math.PI * 0.5));
        while (mAngle >= 180)   mAngle -= 360;
        while (mAngle < -180)   mAngle += 360;
        mLength        = (float) Math.sqrt (lLengthX * lLengthX + lLengthY * lLengthY);
    }


    /**
     * Subtracting 90 undoes the quarter turn added in updatePosToAng: angle 90, length 10 and
     * origin (0,0) put the handle at (10,0). The origin never moves here, and a negative length
     * places the handle on the opposite side.
     */
    void updateAngToPos() {
        double lAngle = Math.toRadians (mAngle - 90);
        mHandleX = (float) (mOriginX + Math.cos (lAngle) * mLength);
        mHandleY = (float) (mOriginY + Math.sin (lAngle) * mLength);
    }


    /**
     * Reference comparison picks the float; any other view gives 0.
     */
    float findValueFromEdit (EditText pEditText) {
        if (pEditText == mOriginXEdit) return mOriginX;
        if (pEditText == mOriginYEdit) return mOriginY;
        if (pEditText == mHandleXEdit) return mHandleX;
        if (pEditText == mHandleYEdit) return mHandleY;
        if (pEditText == mAngleEdit)   return mAngle;
        if (pEditText == mLengthEdit)  return mLength;
        return 0;
    }

    /**
     * A point edit keeps the other point fixed and recomputes angle and length; an angle or length
     * edit keeps the origin fixed and moves the handle. An equal value triggers no recompute, but
     * a rounded one does: a stored length of 14.1421 reads back as 14.14 and moves the handle
     * slightly.
     */
    void setValueFromEdit (EditText pEditText, float pValue) {
        if (pEditText == mOriginXEdit && mOriginX != pValue)    { mOriginX = pValue; updatePosToAng (); }
        if (pEditText == mOriginYEdit && mOriginY != pValue)    { mOriginY = pValue; updatePosToAng (); }
        if (pEditText == mHandleXEdit && mHandleX != pValue)    { mHandleX = pValue; updatePosToAng (); }
        if (pEditText == mHandleYEdit && mHandleY != pValue)    { mHandleY = pValue; updatePosToAng (); }
        if (pEditText == mAngleEdit   && mAngle   != pValue)    { mAngle   = pValue; updateAngToPos (); }
        if (pEditText == mLengthEdit  && mLength  != pValue)    { mLength  = pValue; updateAngToPos (); }
    }


    /**
     * The field's current value is the second argument to getFloatFromString; all six fields are
     * refreshed afterwards because one edit changes two other values.
     */
    void onEditFocusChange (EditText pEditText, boolean pFocused) {
        if (pFocused == false) {
            float lFloat = getFloatFromString (pEditText.getText().toString(), findValueFromEdit (pEditText));
            setValueFromEdit (pEditText, lFloat);
            updateControls ();
        }
        else pEditText.selectAll();
    }



    /**
     * The cast holds because this listener is only attached to EditText fields.
     */
    void setEditTextEvent (final EditText pEditText) {
        pEditText.setOnFocusChangeListener (new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                onEditFocusChange ((EditText) view, focused);
            }
        });
    }


    /**
     * Angle and length are derived before the fields exist, so the first updateControls shows
     * values consistent with the points.
     */
    public InputRulerLine (float pOriginX, float pOriginY, float pHandleX, float pHandleY) {
        super();
        mOriginX = pOriginX;
        mOriginY = pOriginY;
        mHandleX = pHandleX;
        mHandleY = pHandleY;

        updatePosToAng ();

        // Every id must exist in the layout; findViewById returns null for a missing one and
        // setting its listener below would then throw.
        LayoutInflater  lInflater = LayoutInflater.from (mActivity);
        mView = lInflater.inflate (mResAccess.getResourceId ("inputrulerline",    mClzLayout), null);
        mOriginXEdit = (EditText) mView.findViewById (mResAccess.getResourceId ("rulerLineOriginXEdit", mClzId));
        mOriginYEdit = (EditText) mView.findViewById (mResAccess.getResourceId ("rulerLineOriginYEdit", mClzId));
        mHandleXEdit = (EditText) mView.findViewById (mResAccess.getResourceId ("rulerLineHandleXEdit", mClzId));
        mHandleYEdit = (EditText) mView.findViewById (mResAccess.getResourceId ("rulerLineHandleYEdit", mClzId));
        mAngleEdit   = (EditText) mView.findViewById (mResAccess.getResourceId ("rulerLineAngleEdit", mClzId));
        mLengthEdit  = (EditText) mView.findViewById (mResAccess.getResourceId ("rulerLineLengthEdit", mClzId));
        setEditTextEvent (mOriginXEdit);
        setEditTextEvent (mOriginYEdit);
        setEditTextEvent (mHandleXEdit);
        setEditTextEvent (mHandleYEdit);
        setEditTextEvent (mAngleEdit);
        setEditTextEvent (mLengthEdit);

        new  AlertDialog.Builder(mActivity)
            .setTitle (mResAccess.getResourceId ("rulerLineDlgTitle", mClzString))
            .setView (mView)
            .setPositiveButton (mResAccess.getResourceId ("rulerLineDlgApply", mClzString), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Canceling Focus
                    mView.clearFocus();
                    // Clearing focus commits text pending in the focused field first; only origin
                    // and handle are sent, so angle and length edits count only through the handle
                    // they moved.
                    FeJniMain.onInputRulerLineInfos (true, mOriginX, mOriginY, mHandleX, mHandleY);
                }
            })
            .setNegativeButton (mResAccess.getResourceId ("rulerLineDlgDiscard", mClzString), new DialogInterface.OnClickListener() {
                public void onClick (DialogInterface dialog, int whichButton) {
                    // Sends false without committing text still in the focused field.
                    FeJniMain.onInputRulerLineInfos (false, mOriginX, mOriginY, mHandleX, mHandleY);
                }
            })
            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    FeJniMain.onInputRulerLineInfos (false, mOriginX, mOriginY, mHandleX, mHandleY);
                }
            })
            .show();

            // Fills the fields once the dialog is up; until then they hold whatever the layout
            // defines.
            updateControls ();
    }
}
