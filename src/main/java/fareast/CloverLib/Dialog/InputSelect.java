/*
 * Shows a dialog for a selection rectangle's left, top, right and bottom positions and a rotation,
 * all floats, and reports them to FeJniMain.onTransInputSelectInfos when the dialog ends. The
 * constructor stores the five starting values, inflates the layout, sets a focus listener on each
 * of the five edits, shows the dialog and then fills the edits from the fields. Each time an edit
 * loses focus its text is read back into its own field and all five edits are rewritten with two
 * decimals, so the fields hold what gets reported. Apply sends true; discard and cancel send false
 * with the same values.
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
//!		@brief	選択領域設定情報入力ダイアログ
//!
//---------------------------------------------------
public class InputSelect extends DialogUtil {
	// ビュー
	View			mView;
	// 選択領域Ｌエディット
	EditText		mSelectRectLEdit;
	// 選択領域Ｔエディット
	EditText		mSelectRectTEdit;
	// 選択領域Ｒエディット
	EditText		mSelectRectREdit;
	// 選択領域Ｂエディット
	EditText		mSelectRectBEdit;
	// 選択Ｚ回転エディット
	EditText		mSelectRotateEdit;
	// 選択領域Ｌ位置
	float			mRectL;
	// 選択領域Ｔ位置
	float			mRectT;
	// 選択領域Ｒ位置
	float			mRectR;
	// 選択領域Ｂ位置
	float			mRectB;
	// 回転
	float			mRotate;

	//---------------------------------------------------
	//!	エディット内容の取得
	//---------------------------------------------------
	float findValueFromEdit(EditText editText) {
		// Picks the field shown by the given edit by reference identity; a view that is none of
		// the five gives 0.0f.
		if(editText == mSelectRectLEdit)
			return mRectL;
		if(editText == mSelectRectTEdit)
			return mRectT;
		if(editText == mSelectRectREdit)
			return mRectR;
		if(editText == mSelectRectBEdit)
			return mRectB;
		if(editText == mSelectRotateEdit)
			return mRotate;
		return 0.0f;
	}

	//---------------------------------------------------
	//!	制御情報の設定
	//---------------------------------------------------
	void updateControls() {
		// Each value is shown with two decimals, e.g. 3.5f shows as "3.50" and 1.234f as "1.23";
		// the shown text is what gets read back the next time that edit loses focus.
		mSelectRectLEdit.setText(String.format("%.2f", mRectL));
		mSelectRectTEdit.setText(String.format("%.2f", mRectT));
		mSelectRectREdit.setText(String.format("%.2f", mRectR));
		mSelectRectBEdit.setText(String.format("%.2f", mRectB));
		mSelectRotateEdit.setText(String.format("%.2f", mRotate));
	}

	//---------------------------------------------------
	//!	エディット内容の設定
	//---------------------------------------------------
	void setValueFromEdit(EditText editText, float val) {
		// Stores val only in the field matching the edit; an unknown view leaves all five
		// unchanged.
		if(editText == mSelectRectLEdit) {
			if(mRectL != val)
				mRectL = val;
		}
		if(editText == mSelectRectTEdit) {
			if(mRectT != val)
				mRectT = val;
		}
		if(editText == mSelectRectREdit) {
			if(mRectR != val)
				mRectR = val;
		}
		if(editText == mSelectRectBEdit) {
			if(mRectB != val)
				mRectB = val;
		}
		if(editText == mSelectRotateEdit) {
			if(mRotate != val)
				mRotate = val;
		}
	}

	//---------------------------------------------------
	//!	エディットのフォーカス変更イベント
	//---------------------------------------------------
	void onEditFocusChange(EditText editText, boolean hasFocus) {
		// On losing focus the text is read as a float, with the field's current value passed as
		// the second argument, saved to the field, and every edit is refreshed. Gaining focus
		// selects the whole text so new input replaces it.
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
				// The view passed in is the edit the listener was set on, so the cast to EditText
				// holds.
				onEditFocusChange((EditText)view, hasFocus);
			}
		});
	}

	//---------------------------------------------------
	//!	Constructor
	//---------------------------------------------------
	public InputSelect(float l, float t, float r, float b, float rot) {
		// The fields are filled before anything else because updateControls, called after show(),
		// copies them into the edits.
		mRectL = l; mRectT = t; mRectR = r; mRectB = b; mRotate = rot;
		// ＸＭＬレイアウトのインフレート
		LayoutInflater factory = LayoutInflater.from(mActivity);
		// The layout and the five view ids are resolved by resource name through mResAccess.
		mView = factory.inflate(mResAccess.getResourceId("inputselectinfos", mClzLayout), null);

		mSelectRectLEdit = (EditText)mView.findViewById(mResAccess.getResourceId("selectRectLEdit", mClzId));
		mSelectRectTEdit = (EditText)mView.findViewById(mResAccess.getResourceId("selectRectTEdit", mClzId));
		mSelectRectREdit = (EditText)mView.findViewById(mResAccess.getResourceId("selectRectREdit", mClzId));
		mSelectRectBEdit = (EditText)mView.findViewById(mResAccess.getResourceId("selectRectBEdit", mClzId));
		mSelectRotateEdit = (EditText)mView.findViewById(mResAccess.getResourceId("selectRotateEdit", mClzId));

		// エディットボックスのイベント設定
		setEditTextEvent(mSelectRectLEdit);
		setEditTextEvent(mSelectRectTEdit);
		setEditTextEvent(mSelectRectREdit);
		setEditTextEvent(mSelectRectBEdit);
		setEditTextEvent(mSelectRotateEdit);

		// ダイアログの設定
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity).setView(mView);
		builder.setPositiveButton(mResAccess.getResourceId("inputCloverApply", mClzString),
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					// フォーカスのクリア
					mView.clearFocus();
					// Clearing focus first makes the focused edit lose it, so its listener commits
					// typed text into the fields before the values are sent with true.
					FeJniMain.onTransInputSelectInfos(true, mRectL, mRectT, mRectR, mRectB, mRotate);
				}
		}).setNegativeButton(mResAccess.getResourceId("inputCloverDiscard", mClzString),
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					// Discard sends the current fields with false.
					FeJniMain.onTransInputSelectInfos(false, mRectL, mRectT, mRectR, mRectB, mRotate);
				}
		}).setOnCancelListener(
			new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface arg0) {
					// Cancelling the dialog reports exactly as discard does.
					FeJniMain.onTransInputSelectInfos(false, mRectL, mRectT, mRectR, mRectB, mRotate);
				}
		}).show();

		// 制御情報の設定
		updateControls();
	}
}
