/*
 * Shows a dialog for editing an integer X/Y pivot pair, keeping the values in mPivotX and mPivotY
 * and reporting them through FeJniMain.onTransInputPivotInfos. Each edit field commits its text
 * when it loses focus, parsing it with the stored value as fallback and then rewriting both fields
 * from the stored values. Apply passes true, while discard and cancel pass false along with
 * whatever values are stored. DialogUtil.init must run before construction, because the layout,
 * views and strings come from its static activity and resource fields.
 */
package fareast.CloverLib.Dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import fareast.CloverLib.FeJniMain;

public class InputMovePivot extends DialogUtil {
	View mView;
	int mPivotX;
	int mPivotY;

	EditText mMovePivotXEdit;
	EditText mMovePivotYEdit;

	/**
	 * Gives the stored value behind a field, used as the parse fallback; a field other than the
	 * two pivot edits yields 0.
	 */
	int findValueFromEdit(EditText loEdit) {
		if (loEdit == mMovePivotXEdit) {
			return mPivotX;
		} else if (loEdit == mMovePivotYEdit) {
			return mPivotY;
		}
		return 0;
	}

	void updateControls() {
		mMovePivotXEdit.setText(String.valueOf(mPivotX));
		mMovePivotYEdit.setText(String.valueOf(mPivotY));
	}

	/**
	 * 將編輯器的內容寫回下方變數
	 */
	void setValueFromEdit(EditText loEdit, int value) {
		if (loEdit == mMovePivotXEdit && mPivotX != value) {
			mPivotX = value;
		}
		if (loEdit == mMovePivotYEdit && mPivotY != value) {
			mPivotY = value;
		}
	}

	void onEditFocusChange(EditText loEdit, boolean hasFocus) {
		if (hasFocus == false) {
			// Text that does not parse as an int, such as an empty field or "1.5", keeps the
			// stored value: with mPivotX at 12, the field is rewritten to "12" by updateControls.
			int value = getIntegerFromString(loEdit.getText().toString(),
					findValueFromEdit(loEdit));
			setValueFromEdit(loEdit, value);
			updateControls();
		} else {
			loEdit.selectAll();
		}
	}

	/**
	 * 加入編輯器的 onFocus 事件
	 */
	void setEditTextEvent(EditText loEdit) {
		loEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				onEditFocusChange((EditText) v, hasFocus);
			}
		});
	}

	public InputMovePivot(int pivotX, int pivotY) {
		mPivotX = pivotX;
		mPivotY = pivotY;

		LayoutInflater inflater = LayoutInflater.from(mActivity);
		mView = inflater.inflate(mResAccess.getResourceId("inputmovepivot", mClzLayout), null);

		mMovePivotXEdit = (EditText) mView.findViewById(mResAccess
				.getResourceId("movePivotXEdit", mClzId));
		mMovePivotYEdit = (EditText) mView.findViewById(mResAccess
				.getResourceId("movePivotYEdit", mClzId));

		setEditTextEvent(mMovePivotXEdit);
		setEditTextEvent(mMovePivotYEdit);

		new AlertDialog.Builder(mActivity)
				.setTitle(mResAccess.getResourceId("inputPivotInfosTitle",mClzString))
				.setView(mView)
				.setPositiveButton(mResAccess.getResourceId("inputCloverApply",mClzString),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Clearing focus first commits a field that is still being typed
								// in, so the reported values include it.
								mView.clearFocus();
								FeJniMain.onTransInputPivotInfos(true,
										mPivotX, mPivotY);
							}
						})
				.setNegativeButton(mResAccess.getResourceId("inputCloverDiscard",mClzString),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								FeJniMain.onTransInputPivotInfos(false, mPivotX,
										mPivotY);
							}
						})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface arg0) {
						FeJniMain.onTransInputPivotInfos(false, mPivotX,
								mPivotY);
					}
				}).show();

		updateControls();
	}
}
