/*
 * Shows a dialog with ten float edits, an X and Y position plus four numbered X/Y points, and
 * reports the ten values to FeJniMain.onTransInputTransFree when the dialog ends. Each edit is
 * paired with one field, and findValueFromEdit and setValueFromEdit map an edit to its field by
 * reference identity. The constructor stores the starting values, inflates the layout, sets a
 * focus listener on every edit, shows the dialog and only then writes the fields into the edits.
 * Leaving an edit reads its text into its field and rewrites all ten edits with two decimals.
 * Apply sends true; discard and cancel send false with the same fields.
 */
package fareast.CloverLib.Dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import fareast.CloverLib.FeJniMain;

//---------------------------------------------------
//!
//!		@brief	フリー変形情報入力ダイアログ
//!
//---------------------------------------------------
public class InputTransFree extends DialogUtil {
	// ビュー
	View		mView;

	// 位置エディット
	EditText mPosXEdit;
	/**
	 * Each edit below shows the field with the same name in the next group; the two groups must
	 * stay in step with the ids, updateControls, findValueFromEdit and setValueFromEdit.
	 */
	EditText mPosYEdit;
	EditText mPos0XEdit;
	EditText mPos0YEdit;
	EditText mPos1XEdit;
	EditText mPos1YEdit;
	EditText mPos2XEdit;
	EditText mPos2YEdit;
	EditText mPos3XEdit;
	EditText mPos3YEdit;

	/**
	 * The values the dialog reports; the edits only mirror them.
	 */
	float	mPosX;
	float	mPosY;
	float	mPos0X;
	float	mPos0Y;
	float	mPos1X;
	float	mPos1Y;
	float	mPos2X;
	float	mPos2Y;
	float	mPos3X;
	float	mPos3Y;

	//---------------------------------------------------
	//!	制御情報の設定
	//---------------------------------------------------
	void updateControls() {
		// Formats each field to two decimals, e.g. 12.5f becomes "12.50" and 0.125f becomes
		// "0.13"; that shown text is what is read back when the edit next loses focus, so a value
		// with more digits can be cut to two once its edit is focused and left.
		mPosXEdit.setText(String.format("%.2f", mPosX));
		mPosYEdit.setText(String.format("%.2f", mPosY));
		mPos0XEdit.setText(String.format("%.2f", mPos0X));
		mPos0YEdit.setText(String.format("%.2f", mPos0Y));
		mPos1XEdit.setText(String.format("%.2f", mPos1X));
		mPos1YEdit.setText(String.format("%.2f", mPos1Y));
		mPos2XEdit.setText(String.format("%.2f", mPos2X));
		mPos2YEdit.setText(String.format("%.2f", mPos2Y));
		mPos3XEdit.setText(String.format("%.2f", mPos3X));
		mPos3YEdit.setText(String.format("%.2f", mPos3Y));
	}

	//---------------------------------------------------
	//!	エディット内容の取得
	//---------------------------------------------------
	float findValueFromEdit(EditText editText) {
		// Returns the field paired with the edit, checked by reference; a view that is none of the
		// ten gives 0.0f.
		if(editText == mPosXEdit)
			return mPosX;
		if(editText == mPosYEdit)
			return mPosY;
		if(editText == mPos0XEdit)
			return mPos0X;
		if(editText == mPos0YEdit)
			return mPos0Y;
		if(editText == mPos1XEdit)
			return mPos1X;
		if(editText == mPos1YEdit)
			return mPos1Y;
		if(editText == mPos2XEdit)
			return mPos2X;
		if(editText == mPos2YEdit)
			return mPos2Y;
		if(editText == mPos3XEdit)
			return mPos3X;
		if(editText == mPos3YEdit)
			return mPos3Y;
		return 0.0f;
	}

	//---------------------------------------------------
	//!	エディット内容の設定
	//---------------------------------------------------
	void setValueFromEdit(EditText editText, float val) {
		// Writes val into the single field paired with the edit; an unknown view changes nothing.
		if(editText == mPosXEdit) {
			if(mPosX != val)
				mPosX = val;
		}
		if(editText == mPosYEdit) {
			if(mPosY != val)
				mPosY = val;
		}
		if(editText == mPos0XEdit) {
			if(mPos0X != val)
				mPos0X = val;
		}
		if(editText == mPos0YEdit) {
			if(mPos0Y != val)
				mPos0Y = val;
		}
		if(editText == mPos1XEdit) {
			if(mPos1X != val)
				mPos1X = val;
		}
		if(editText == mPos1YEdit) {
			if(mPos1Y != val)
				mPos1Y = val;
		}
		if(editText == mPos2XEdit) {
			if(mPos2X != val)
				mPos2X = val;
		}
		if(editText == mPos2YEdit) {
			if(mPos2Y != val)
				mPos2Y = val;
		}
		if(editText == mPos3XEdit) {
			if(mPos3X != val)
				mPos3X = val;
		}
		if(editText == mPos3YEdit) {
			if(mPos3Y != val)
				mPos3Y = val;
		}
	}

	//---------------------------------------------------
	//!	エディットのフォーカス変更イベント
	//---------------------------------------------------
	void onEditFocusChange(EditText editText, boolean hasFocus) {
		// On losing focus the text is read as a float, with the field's current value passed as
		// the second argument, stored in the matching field, and then every edit is rewritten from
		// the fields. On gaining focus the whole text is selected so typing replaces it.
		if(hasFocus == false) {
			String str = editText.getText().toString();
			float val = getFloatFromString(str, findValueFromEdit(editText));
			setValueFromEdit(editText, val);
			updateControls();
		}
		else
			editText.selectAll();
	}

	//---------------------------------------------------
	//!	エディットのイベント設定
	//---------------------------------------------------
	void setEditTextEvent(final EditText editText) {
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View view, boolean hasFocus) {
				// The view handed to the listener is the edit it was set on, so the cast holds.
				onEditFocusChange((EditText)view, hasFocus);
			}
		});
	}

	//---------------------------------------------------
	//!	Constructor
	//---------------------------------------------------
	public InputTransFree(float px, float py, float p0x, float p0y, float p1x, float p1y,
			float p2x, float p2y, float p3x, float p3y) {
		// The fields must be set before updateControls runs after show(), since it copies them
		// into the edits.
		mPosX = px; mPosY = py;
		mPos0X = p0x; mPos0Y = p0y;
		mPos1X = p1x; mPos1Y = p1y;
		mPos2X = p2x; mPos2Y = p2y;
		mPos3X = p3x; mPos3Y = p3y;

		// ＸＭＬレイアウトのインフレート
		LayoutInflater factory = LayoutInflater.from(mActivity);
		// The layout and all ten view ids are resolved by resource name through mResAccess.
		mView = factory.inflate(mResAccess.getResourceId("inputtransfree", mClzLayout), null);

		mPosXEdit = (EditText)mView.findViewById(mResAccess.getResourceId("transFreePosXEdit", mClzId));
		mPosYEdit = (EditText)mView.findViewById(mResAccess.getResourceId("transFreePosYEdit", mClzId));
		mPos0XEdit = (EditText)mView.findViewById(mResAccess.getResourceId("transFreePos0XEdit", mClzId));
		mPos0YEdit = (EditText)mView.findViewById(mResAccess.getResourceId("transFreePos0YEdit", mClzId));
		mPos1XEdit = (EditText)mView.findViewById(mResAccess.getResourceId("transFreePos1XEdit", mClzId));
		mPos1YEdit = (EditText)mView.findViewById(mResAccess.getResourceId("transFreePos1YEdit", mClzId));
		mPos2XEdit = (EditText)mView.findViewById(mResAccess.getResourceId("transFreePos2XEdit", mClzId));
		mPos2YEdit = (EditText)mView.findViewById(mResAccess.getResourceId("transFreePos2YEdit", mClzId));
		mPos3XEdit = (EditText)mView.findViewById(mResAccess.getResourceId("transFreePos3XEdit", mClzId));
		mPos3YEdit = (EditText)mView.findViewById(mResAccess.getResourceId("transFreePos3YEdit", mClzId));

		// エディットボックスのイベント設定
		setEditTextEvent(mPosXEdit);
		setEditTextEvent(mPosYEdit);
		setEditTextEvent(mPos0XEdit);
		setEditTextEvent(mPos0YEdit);
		setEditTextEvent(mPos1XEdit);
		setEditTextEvent(mPos1YEdit);
		setEditTextEvent(mPos2XEdit);
		setEditTextEvent(mPos2YEdit);
		setEditTextEvent(mPos3XEdit);
		setEditTextEvent(mPos3YEdit);

		// ダイアログの設定
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity).setView(mView);
		// The buttons take their labels from the rulerLineDlgApply and rulerLineDlgDiscard string
		// names.
		builder.setPositiveButton(mResAccess.getResourceId("rulerLineDlgApply", mClzString),
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					// フォーカスのクリア
					mView.clearFocus();
					// Clearing focus first makes the focused edit lose it, so its listener commits
					// any typed text before the ten values are sent with true.
					FeJniMain.onTransInputTransFree(true, mPosX, mPosY,
						mPos0X, mPos0Y, mPos1X, mPos1Y, mPos2X, mPos2Y, mPos3X, mPos3Y);
				}
		}).setNegativeButton(mResAccess.getResourceId("rulerLineDlgDiscard", mClzString),
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					// Discard passes the current fields with false.
					FeJniMain.onTransInputTransFree(false, mPosX, mPosY,
						mPos0X, mPos0Y, mPos1X, mPos1Y, mPos2X, mPos2Y, mPos3X, mPos3Y);
				}
		}).setOnCancelListener(
			new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface arg0) {
					// Cancelling the dialog reports exactly as discard does.
					FeJniMain.onTransInputTransFree(false, mPosX, mPosY,
						mPos0X, mPos0Y, mPos1X, mPos1Y, mPos2X, mPos2Y, mPos3X, mPos3Y);
				}
		}).show();

		// 制御情報の設定
		updateControls();
	}
}
