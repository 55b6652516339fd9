/*
 * Shows a dialog for editing an integer X/Y position, a quarter-turn rotation and a flip flag, and
 * reports them through FeJniMain.onTransInputMoveInfos. State lives in mPosX, mPosY, mRotate and
 * mFlip. The edit fields commit on focus loss, with the stored value as parse fallback. The radio
 * buttons set mRotate as an index from 0 to 3, and updateControls rewrites every control from that
 * state. Apply passes true, while discard and cancel pass false with the stored values.
 * DialogUtil.init must run first, because views and strings come from its static fields.
 */
package fareast.CloverLib.Dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import fareast.CloverLib.FeJniMain;

public class InputMovePos extends DialogUtil {

	View mView;
	int mPosX;
	int mPosY;
	int mRotate;
	boolean mFlip;
	RadioButton mRadioButton0, mRadioButton90, mRadioButton180, mRadioButton270;
	CheckBox mCheckFlip;

	EditText mMovePosXEdit;
	EditText mMovePosYEdit;

	/**
	 * Reads the rotation index from whichever button is checked, testing 0, 90, 180 and 270 in
	 * that order; with none checked it returns mRotate.
	 */
	int getRotate() {
		if (mRadioButton0.isChecked()) {
			return 0;
		} else if (mRadioButton90.isChecked()) {
			return 1;
		} else if (mRadioButton180.isChecked()) {
			return 2;
		} else if (mRadioButton270.isChecked()) {
			return 3;
		}
		return mRotate;
	}

	/**
	 * 依選取框回傳對應的旋轉值
	 */
	int getRotateFromButton(RadioButton value) {
		if (value == mRadioButton0) {
			return 0;
		} else if (value == mRadioButton90) {
			return 1;
		} else if (value == mRadioButton180) {
			return 2;
		} else if (value == mRadioButton270) {
			return 3;
		}
		return 0;
	}

	/**
	 * Stored value for a field, used as the parse fallback; any other field gives 0.
	 */
	int findValueFromEdit(EditText loEdit) {
		if (loEdit == mMovePosXEdit) {
			return mPosX;
		} else if (loEdit == mMovePosYEdit) {
			return mPosY;
		}
		return 0;
	}

	/**
	 * 更新所有控制項,包含是否被選,字串內容等等
	 */
	void updateControls() {
		mMovePosXEdit.setText(String.valueOf(mPosX));
		mMovePosYEdit.setText(String.valueOf(mPosY));

		// Every button is set, so exactly one is checked when mRotate is 0 to 3 and none for any
		// other value; the listeners fired by unchecking see isChecked false and do nothing.
		mRadioButton0.setChecked(mRotate == 0);
		mRadioButton90.setChecked(mRotate == 1);
		mRadioButton180.setChecked(mRotate == 2);
		mRadioButton270.setChecked(mRotate == 3);
		mCheckFlip.setChecked(mFlip);
	}

	/**
	 * 將編輯器的內容寫回下方變數
	 */
	void setValueFromEdit(EditText loEdit, int value) {
		if (loEdit == mMovePosXEdit && mPosX != value) {
			mPosX = value;
		}
		if (loEdit == mMovePosYEdit && mPosY != value) {
			mPosY = value;
		}
	}

	void onEditFocusChange(EditText loEdit, boolean hasFocus) {
		if (hasFocus == false) {
			// Unparsable text, such as an empty field, keeps the stored value: typing "abc" over
			// mPosY 30 leaves mPosY at 30, and the field shows "30" again.
			int value = getIntegerFromString(loEdit.getText().toString(),
					findValueFromEdit(loEdit));
			setValueFromEdit(loEdit, value);
			updateControls();
		} else {
			loEdit.selectAll();
		}
	}

	/**
	 * 加入選取框的 onCheckedChanged 事件
	 */
	void setEditRadioEvent(final RadioButton loRadio) {
		loRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					mRotate = getRotateFromButton((RadioButton) buttonView);
					// A field still being typed in is committed first, as apply does.
					mView.clearFocus();
					updateControls();
				}
			}
		});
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

	public InputMovePos(int posX, int posY, int rotate, boolean flip) {
		mPosX = posX;
		mPosY = posY;
		mRotate = rotate;
		mFlip = flip;
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		mView = inflater.inflate(mResAccess.getResourceId("inputmovepos", mClzLayout), null);
		mMovePosXEdit = (EditText) mView.findViewById(mResAccess
				.getResourceId("movePosXEdit", mClzId));
		mMovePosYEdit = (EditText) mView.findViewById(mResAccess
				.getResourceId("movePosYEdit", mClzId));
		mRadioButton0 = (RadioButton) mView.findViewById(mResAccess
				.getResourceId("moveRotate0", mClzId));
		mRadioButton90 = (RadioButton) mView.findViewById(mResAccess
				.getResourceId("moveRotate90", mClzId));
		mRadioButton180 = (RadioButton) mView.findViewById(mResAccess
				.getResourceId("moveRotate180", mClzId));
		mRadioButton270 = (RadioButton) mView.findViewById(mResAccess
				.getResourceId("moveRotate270", mClzId));
		mCheckFlip = (CheckBox) mView.findViewById(mResAccess
				.getResourceId("moveRotateFlip", mClzId));

		setEditTextEvent(mMovePosXEdit);
		setEditTextEvent(mMovePosYEdit);
		setEditRadioEvent(mRadioButton0);
		setEditRadioEvent(mRadioButton90);
		setEditRadioEvent(mRadioButton180);
		setEditRadioEvent(mRadioButton270);
		// The flip box writes mFlip directly; no other control depends on it, so no refresh is
		// needed.
		mCheckFlip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mFlip = isChecked;
			}
		});

		new AlertDialog.Builder(mActivity)
				.setTitle(mResAccess.getResourceId("inputMoveInfosTitle", mClzString))
				.setView(mView)
				.setPositiveButton(mResAccess.getResourceId("inputCloverApply", mClzString),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								mView.clearFocus();
								FeJniMain.onTransInputMoveInfos(true, mPosX,
										mPosY, mRotate, mFlip);
							}
						})
				.setNegativeButton(mResAccess.getResourceId("inputCloverDiscard", mClzString),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								FeJniMain.onTransInputMoveInfos(false, mPosX,
										mPosY, mRotate, mFlip);
							}
						})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface arg0) {
						FeJniMain.onTransInputMoveInfos(false, mPosX,
								mPosY, mRotate, mFlip);
					}
				}).show();

		// Loads the passed position, rotation and flip into the controls once the listeners are
		// attached and the dialog is shown.
		updateControls();
	}
}
