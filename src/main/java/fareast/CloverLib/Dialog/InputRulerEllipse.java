/*
 * Shows a dialog with thirteen numeric fields for an ellipse ruler: origin, scale, angle and four
 * free points, each with X and Y. The constructor copies the values into float fields, inflates
 * the layout and looks up each EditText. It then attaches a focus listener to each field, shows an
 * AlertDialog and fills the fields. An edit is committed only when its field loses focus: the text
 * is parsed, stored in the matching float, and every field is rewritten with two decimals. The
 * angle is held in degrees while the dialog is open but arrives, and leaves through
 * FeJniMain.onInputRulerEllipseInfos, in radians, with true for Apply and false for Discard or
 * cancel.
 */
package fareast.CloverLib.Dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import fareast.CloverLib.FeJniMain;

public class InputRulerEllipse extends DialogUtil {
    /**
     * Filled in by the constructor and compared by reference to tell which float a focus change
     * belongs to.
     */
    EditText mOriginXEdit;
    EditText mOriginYEdit;
    EditText mScaleXEdit;
    EditText mScaleYEdit;
    EditText mAngleEdit;

    EditText mFree0XEdit;
    EditText mFree0YEdit;
    EditText mFree1XEdit;
    EditText mFree1YEdit;

    EditText mFree2XEdit;
    EditText mFree2YEdit;
    EditText mFree3XEdit;
    EditText mFree3YEdit;

    View    mView;

    /**
     * Values behind the fields; mAngle is in degrees, the rest are kept exactly as passed to the
     * constructor until edited.
     */
    float   mOriginX;
    float   mOriginY;
    float   mScaleX;
    float   mScaleY;
    float   mAngle;
    float   mFree0X;
    float   mFree0Y;
    float   mFree1X;
    float   mFree1Y;
    float   mFree2X;
    float   mFree2Y;
    float   mFree3X;
    float   mFree3Y;

    /**
     * Formats every float with two decimals, so a stored 12.3456 shows as 12.35.
     */
    void updateControls() {

        mOriginXEdit.setText (String.format ("%.2f", mOriginX));
        mOriginYEdit.setText (String.format ("%.2f", mOriginY));
        mScaleXEdit.setText  (String.format ("%.2f", mScaleX));
        mScaleYEdit.setText  (String.format ("%.2f", mScaleY));
        mAngleEdit.setText   (String.format ("%.2f", mAngle));

        mFree0XEdit.setText (String.format ("%.2f", mFree0X));
        mFree0YEdit.setText (String.format ("%.2f", mFree0Y));
        mFree1XEdit.setText (String.format ("%.2f", mFree1X));
        mFree1YEdit.setText (String.format ("%.2f", mFree1Y));

        mFree2XEdit.setText (String.format ("%.2f", mFree2X));
        mFree2YEdit.setText (String.format ("%.2f", mFree2Y));
        mFree3XEdit.setText (String.format ("%.2f", mFree3X));
        mFree3YEdit.setText (String.format ("%.2f", mFree3Y));
    }


    /**
     * Reference comparison picks the float for a field; a view that is none of the thirteen fields
     * gives 0.
     */
    float findValueFromEdit (EditText pEditText) {
        if (pEditText == mOriginXEdit)  return mOriginX;
        if (pEditText == mOriginYEdit)  return mOriginY;
        if (pEditText == mScaleXEdit)   return mScaleX;
        if (pEditText == mScaleYEdit)   return mScaleY;
        if (pEditText == mAngleEdit)    return mAngle;

        if (pEditText == mFree0XEdit)   return mFree0X;
        if (pEditText == mFree0YEdit)   return mFree0Y;
        if (pEditText == mFree1XEdit)   return mFree1X;
        if (pEditText == mFree1YEdit)   return mFree1Y;

        if (pEditText == mFree2XEdit)   return mFree2X;
        if (pEditText == mFree2YEdit)   return mFree2Y;
        if (pEditText == mFree3XEdit)   return mFree3X;
        if (pEditText == mFree3YEdit)   return mFree3Y;
        return 0;
    }

    /**
     * Stores pValue in the float matching the field; the inequality checks only skip writing an
     * equal value. No range is applied here, so an angle typed as 270 stays 270 and is sent as its
     * radian value.
     */
    void setValueFromEdit (EditText pEditText, float pValue) {
        if (pEditText == mOriginXEdit   &&  mOriginX != pValue) mOriginX = pValue;
        if (pEditText == mOriginYEdit   &&  mOriginY != pValue) mOriginY = pValue;
        if (pEditText == mScaleXEdit    &&  mScaleX != pValue)  mScaleX = pValue;
        if (pEditText == mScaleYEdit    &&  mScaleY != pValue)  mScaleY = pValue;
        if (pEditText == mAngleEdit     &&  mAngle != pValue)   mAngle = pValue;

        if (pEditText == mFree0XEdit    &&  mFree0X != pValue)  mFree0X = pValue;
        if (pEditText == mFree0YEdit    &&  mFree0Y != pValue)  mFree0Y = pValue;
        if (pEditText == mFree1XEdit    &&  mFree1X != pValue)  mFree1X = pValue;
        if (pEditText == mFree1YEdit    &&  mFree1Y != pValue)  mFree1Y = pValue;

        if (pEditText == mFree2XEdit    &&  mFree2X != pValue)  mFree2X = pValue;
        if (pEditText == mFree2YEdit    &&  mFree2Y != pValue)  mFree2Y = pValue;
        if (pEditText == mFree3XEdit    &&  mFree3X != pValue)  mFree3X = pValue;
        if (pEditText == mFree3YEdit    &&  mFree3Y != pValue)  mFree3Y = pValue;
    }


    /**
     * Gaining focus selects the whole text so typing replaces it. Losing focus parses the text,
     * passing the field's current value as the second argument to getFloatFromString, then stores
     * the result and refreshes every field. Because the fields show two decimals, leaving a field
     * untouched still stores the shown value: a stored 12.3456 reads back as 12.35.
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


    public InputRulerEllipse (final float pOriginX, final float pOriginY, final float pScaleX, final float pScaleY, float pAngle,
                              final float pFree0X, final float pFree0Y, final float pFree1X, final float pFree1Y,
                              final float pFree2X, final float pFree2Y, final float pFree3X, final float pFree3Y) {
        super();
        // The points and scales are stored unchanged; only the angle below is converted, e.g. a
        // pAngle of 3π/2 becomes 270 degrees and wraps to -90.
        mOriginX = pOriginX;
        mOriginY = pOriginY;
        mScaleX  = pScaleX;
        mScaleY  = pScaleY;
        // Angle is edited in degrees, kept within [-180, 180)
        mAngle   = (float) Math.toDegrees (pAngle);
        while (mAngle >= 180)   mAngle -= 360;
        while (mAngle < -180)   mAngle += 360;

        mFree0X  = pFree0X;
        mFree0Y  = pFree0Y;
        mFree1X  = pFree1X;
        mFree1Y  = pFree1Y;

        mFree2X  = pFree2X;
        mFree2Y  = pFree2Y;
        mFree3X  = pFree3X;
        mFree3Y  = pFree3Y;

        // Layout and ids are looked up by name through mResAccess, so the layout must contain each
        // id; findViewById returns null for a missing one and setting its listener below would
        // then throw.
        LayoutInflater  lInflater = LayoutInflater.from (mActivity);
        mView = lInflater.inflate (mResAccess.getResourceId ("inputrulerellipse",    mClzLayout), null);
        mOriginXEdit = (EditText) mView.findViewById (mResAccess.getResourceId ("rulerEllipseOriginXEdit", mClzId));
        mOriginYEdit = (EditText) mView.findViewById (mResAccess.getResourceId ("rulerEllipseOriginYEdit", mClzId));
        mScaleXEdit  = (EditText) mView.findViewById (mResAccess.getResourceId ("rulerEllipseScaleXEdit", mClzId));
        mScaleYEdit  = (EditText) mView.findViewById (mResAccess.getResourceId ("rulerEllipseScaleYEdit", mClzId));
        mAngleEdit   = (EditText) mView.findViewById (mResAccess.getResourceId ("rulerEllipseAngleEdit", mClzId));

        mFree0XEdit  = (EditText) mView.findViewById (mResAccess.getResourceId ("rulerEllipseFree0XEdit", mClzId));
        mFree0YEdit  = (EditText) mView.findViewById (mResAccess.getResourceId ("rulerEllipseFree0YEdit", mClzId));
        mFree1XEdit  = (EditText) mView.findViewById (mResAccess.getResourceId ("rulerEllipseFree1XEdit", mClzId));
        mFree1YEdit  = (EditText) mView.findViewById (mResAccess.getResourceId ("rulerEllipseFree1YEdit", mClzId));

        mFree2XEdit  = (EditText) mView.findViewById (mResAccess.getResourceId ("rulerEllipseFree2XEdit", mClzId));
        mFree2YEdit  = (EditText) mView.findViewById (mResAccess.getResourceId ("rulerEllipseFree2YEdit", mClzId));
        mFree3XEdit  = (EditText) mView.findViewById (mResAccess.getResourceId ("rulerEllipseFree3XEdit", mClzId));
        mFree3YEdit  = (EditText) mView.findViewById (mResAccess.getResourceId ("rulerEllipseFree3YEdit", mClzId));

        // Every field needs a listener, since typed values reach the floats only through focus
        // loss.
        setEditTextEvent (mOriginXEdit);
        setEditTextEvent (mOriginYEdit);
        setEditTextEvent (mScaleXEdit);
        setEditTextEvent (mScaleYEdit);
        setEditTextEvent (mAngleEdit);

        setEditTextEvent (mFree0XEdit);
        setEditTextEvent (mFree0YEdit);
        setEditTextEvent (mFree1XEdit);
        setEditTextEvent (mFree1YEdit);

        setEditTextEvent (mFree2XEdit);
        setEditTextEvent (mFree2YEdit);
        setEditTextEvent (mFree3XEdit);
        setEditTextEvent (mFree3YEdit);

        // Apply, Discard and cancel all report the current floats; only Apply passes true.
        new  AlertDialog.Builder(mActivity)
            .setTitle (mResAccess.getResourceId ("rulerEllipseDlgTitle", mClzString))
            .setView  (mView)
            .setPositiveButton (mResAccess.getResourceId ("rulerEllipseDlgApply", mClzString), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Canceling Focus
                    mView.clearFocus();
                    // Clearing focus first makes the focused field run its focus-loss handler, so
                    // text typed but not yet committed is stored before the values are sent; the
                    // angle goes back to radians.
                    FeJniMain.onInputRulerEllipseInfos (true, mOriginX, mOriginY, mScaleX, mScaleY, (float)Math.toRadians (mAngle), mFree0X, mFree0Y, mFree1X, mFree1Y, mFree2X, mFree2Y, mFree3X, mFree3Y);
                }
            })
            .setNegativeButton (mResAccess.getResourceId ("rulerEllipseDlgDiscard", mClzString), new DialogInterface.OnClickListener() {
                public void onClick (DialogInterface dialog, int whichButton) {
                    // Focus is not cleared here, so text still in the focused field is not parsed;
                    // the values sent are the last committed ones.
                    FeJniMain.onInputRulerEllipseInfos (false, mOriginX, mOriginY, mScaleX, mScaleY, (float)Math.toRadians (mAngle), mFree0X, mFree0Y, mFree1X, mFree1Y, mFree2X, mFree2Y, mFree3X, mFree3Y);
                }
            })
            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    FeJniMain.onInputRulerEllipseInfos (false, mOriginX, mOriginY, mScaleX, mScaleY, (float)Math.toRadians (mAngle), mFree0X, mFree0Y, mFree1X, mFree1Y, mFree2X, mFree2Y, mFree3X, mFree3Y);
                }
            })
            .show();

            // Fills the fields after the dialog is shown; until then they hold whatever the layout
            // defines.
            updateControls ();
    }
}
