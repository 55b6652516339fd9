/*
 * Shows a dialog with two integer edits for an X and Y move offset, and reports the offsets in
 * mOfsX and mOfsY to FeJniMain.onTransInputSelMoveInfos when the dialog ends. The constructor
 * stores the starting offsets, inflates the layout, sets a focus listener on each edit, shows the
 * dialog and then fills the edits from the fields. While the dialog is open, leaving an edit reads
 * its text back into the matching field and rewrites both edits, so the fields, not the raw edit
 * text, are what gets reported. Apply reports true, while the discard button and cancelling report
 * false with the same fields.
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
//!		@brief	移動操作情報入力ダイアログ
//!
//---------------------------------------------------
public class InputSelMove extends DialogUtil {
	// 移動オフセットＸエディット
	EditText		mMoveOfsXEdit;
	// 移動オフセットＹエディット
	EditText		mMoveOfsYEdit;
	// ビュー
	View			mView;
	// 移動オフセットＸ
	int				mOfsX;
	// 移動オフセットＹ
	int				mOfsY;

	//---------------------------------------------------
	//!	エディット内容の取得
	//---------------------------------------------------
	int findValueFromEdit(EditText editText) {
		// Maps an edit to the field it shows by reference identity; any other view gives 0.
		if(editText == mMoveOfsXEdit)
			return mOfsX;
		if(editText == mMoveOfsYEdit)
			return mOfsY;
		return 0;
	}

	//---------------------------------------------------
	//!	制御情報の設定
	//---------------------------------------------------
	void updateControls() {
		mMoveOfsXEdit.setText(String.valueOf(mOfsX));
		mMoveOfsYEdit.setText(String.valueOf(mOfsY));
	}

	//---------------------------------------------------
	//!	エディット内容の設定
	//---------------------------------------------------
	void setValueFromEdit(EditText editText, int val) {
		// Stores val in the field that belongs to the edit; an edit that is neither of the two
		// changes nothing.
		if(editText == mMoveOfsXEdit) {
			if(mOfsX != val)
				mOfsX = val;
		}
		if(editText == mMoveOfsYEdit) {
			if(mOfsY != val)
				mOfsY = val;
		}
	}

	//---------------------------------------------------
	//!	エディットのフォーカス変更イベント
	//---------------------------------------------------
	void onEditFocusChange(EditText editText, boolean hasFocus) {
		// On losing focus the edit's text is read as an integer, with the field's current value
		// passed as the second argument, stored in that field, and then both edits are rewritten
		// from the fields. On gaining focus the whole text is selected so typing replaces it.
		if(hasFocus == false) {
			String str = editText.getText().toString();
			int val = getIntegerFromString(str, findValueFromEdit(editText));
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
				// The listener receives the view whose focus changed, which is the edit it was set
				// on, so the cast holds.
				onEditFocusChange((EditText)view, hasFocus);
			}
		});
	}

	//---------------------------------------------------
	//!	Constructor
	//---------------------------------------------------
	public InputSelMove(int mox, int moy) {
		// The fields are set first because updateControls, run after show(), writes them into the
		// edits.
		mOfsX = mox; mOfsY = moy;
		// ＸＭＬレイアウトのインフレート
		LayoutInflater factory = LayoutInflater.from(mActivity);
		// The layout and the view ids are looked up by resource name through mResAccess.
		mView = factory.inflate(mResAccess.getResourceId("inputselmoveinfos", mClzLayout), null);

		mMoveOfsXEdit = (EditText)mView.findViewById(mResAccess.getResourceId("selMoveOffsetXEdit", mClzId));
		mMoveOfsYEdit = (EditText)mView.findViewById(mResAccess.getResourceId("selMoveOffsetYEdit", mClzId));

		// エディットボックスのイベント設定
		setEditTextEvent(mMoveOfsXEdit);
		setEditTextEvent(mMoveOfsYEdit);

		// ダイアログの設定
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity).setView(mView);
		builder.setPositiveButton(mResAccess.getResourceId("inputCloverApply", mClzString),
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					// フォーカスのクリア
					mView.clearFocus();
					// Clearing focus makes the focused edit lose it, so its listener moves any
					// typed text into the fields before they are sent with true.
					FeJniMain.onTransInputSelMoveInfos(true, mOfsX, mOfsY);
				}
		}).setNegativeButton(mResAccess.getResourceId("inputCloverDiscard", mClzString),
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					// Discard still passes the current fields, but with false.
					FeJniMain.onTransInputSelMoveInfos(false, mOfsX, mOfsY);
				}
		}).setOnCancelListener(
			new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface arg0) {
					// Cancelling the dialog reports exactly as discard does.
					FeJniMain.onTransInputSelMoveInfos(false, mOfsX, mOfsY);
				}
		}).show();

		// 制御情報の設定
		updateControls();
	}
}
