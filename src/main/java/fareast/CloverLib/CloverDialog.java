/*
 * Shows the application's dialogs and passes user choices back through static FeJniMain callbacks.
 * Info dialogs read a raw HTML resource, decode it as UTF-8 and show it in a WebView. Name and
 * size dialogs pre-fill edit fields and report each button press or cancel with a boolean apply
 * flag. The transform and selection methods build objects from the Dialog package and keep the
 * newest in fields. Most entry points copy their arguments into a Runnable and post it to the
 * core's handler, and the matching Internal method runs there and resolves layouts, ids and
 * strings by name through ResAccess.
 */
package fareast.CloverLib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import fareast.CloverLib.Dialog.DialogUtil;
import fareast.CloverLib.Dialog.InputMovePivot;
import fareast.CloverLib.Dialog.InputMovePos;
import fareast.CloverLib.Dialog.InputRulerEllipse;
import fareast.CloverLib.Dialog.InputRulerLine;
import fareast.CloverLib.Dialog.InputSelMove;
import fareast.CloverLib.Dialog.InputSelect;
import fareast.CloverLib.Dialog.InputTransFree;
import fareast.CloverLib.Dialog.InputTransFreeBRect;
import fareast.CloverLib.Dialog.InputTransMvRotScl;
import fareast.CloverLib.Dialog.InputTransMvRotSclPivot;
import fareast.CloverLib.Dialog.InputTransPolePers;
import fareast.CloverLib.Dialog.InputTransPolePivot;
import fareast.CloverLib.Dialog.InputTransPoleSkew;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

/**
 * Depends on the CoreSystem given to the constructor for its handler, resource lookup and resource
 * class objects.
 */
class CloverDialog {

	/**
	 * Inclusive range that saturateRangePlaneBoundSize clamps plane bound widths and heights to.
	 */
	final static int kMinPlaneBoundSize = 8;
	final static int kMaxPlaneBoundSize = 32768;
	/**
	 * Inclusive range that saturateRangeImageSize clamps image output widths and heights to.
	 */
	final static int kMinImageSize = 8;
	final static int kMaxImageSize = 32768;

	/**
	 * Supplies mHandler, to which every deferred dialog request is posted.
	 */
	CoreSystem mCore;
	ResAccess mResAccess;
	Activity mActivity;

	/**
	 * Resource class objects, copied from the core, that getResourceId searches when resolving
	 * names for the info dialogs. The name and size dialogs use the class objects passed in by
	 * their callers instead.
	 */
	public Class mClzLayout;
	public Class mClzId;
	public Class mClzString;
	public Class mClzRaw;

	/**
	 * Each field holds the newest input object of its kind. The matching input method replaces it
	 * when its posted Runnable runs, so these fields are written only on the handler's thread.
	 */
	InputRulerLine mInputRulerLine;
	InputRulerEllipse mInputRulerEllipse;
	InputTransMvRotScl mInputTransMvRotScl;
	InputTransMvRotSclPivot mInputTransMvRotSclPivot;
	InputTransFree mInputTransFree;
	InputTransFreeBRect mInputTransFreeBRect;
	InputTransPoleSkew mInputTransPoleSkew;
	InputTransPolePers mInputTransPolePers;
	InputTransPolePivot mInputTransPolePivot;
	InputSelect mInputSelect;
	InputSelMove mInputSelMove;
	InputMovePos mInputMovePos;
	InputMovePivot mInputMovePivot;


	/**
	 * Reads the resource helpers and the activity from the core, so the core must have set them up
	 * before this object is built.
	 */
	CloverDialog(CoreSystem core) {
		mCore = core;
		mResAccess = mCore.mResAccess;
		mActivity = CoreSystem.mActivity;
		mClzLayout = mCore.mClzLayout;
		mClzId = mCore.mClzId;
		mClzString = mCore.mClzString;
		mClzRaw = mCore.mClzRaw;

		// Hands the core to the Dialog package's shared helper before any of its input objects are
		// created by the methods below.
		DialogUtil.init(mCore);
	}

	/**
	 * Defers the license dialog by posting it to the core's handler. The dialog is built later
	 * when openAboutLimitLicenseEfTDialogInternal runs there.
	 */
	void openAboutLimitLicenseEfTDialog() {
		Runnable r = new Runnable() {
			public void run() {
				openAboutLimitLicenseEfTDialogInternal();
			}
		};
		mCore.mHandler.post(r);
	}

	/**
	 * Defers the brush export dialog in the same way, through openAboutBrushExportDialogInternal.
	 */
	void openAboutBrushExportDialog() {
		Runnable r = new Runnable() {
			public void run() {
				openAboutBrushExportDialogInternal();
			}
		};
		mCore.mHandler.post(r);
	}

	/**
	 * Defers the purchase dialog in the same way, through openAboutPurchaseEfTDialogInternal.
	 */
	void openAboutPurchaseEfTDialog() {
		Runnable r = new Runnable() {
			public void run() {
				openAboutPurchaseEfTDialogInternal();
			}
		};
		mCore.mHandler.post(r);
	}

	/**
	 * Builds and shows the dialog at once on the calling thread instead of posting to the handler.
	 * Its only button is a Return button that closes the dialog without a callback.
	 */
	void openCBSv2Dialog () {
		LayoutInflater inflater = LayoutInflater.from(CoreSystem.mActivity);
		View helpLayout = inflater.inflate(mResAccess.getResourceId("helpinfo", mClzLayout), null);
		WebView helpView = (WebView)helpLayout.findViewById(mResAccess.getResourceId("dispHelpInfo", mClzId));

		try {

			String info = null;

			{
				// A null buffer leaves info null, so the WebView is left without loaded content
				// but the dialog is still shown.
				final ByteBuffer bb = mResAccess.loadResourceRawData("cbsv2", mClzRaw);
				if (null != bb) {
					// The read-only view is read with absolute get calls over indices 0 to
					// limit-1, so the source buffer's position is neither used nor moved. For
					// example, a limit of 512 gives a 512-byte array.
					final ByteBuffer roBB = bb.asReadOnlyBuffer();
					byte [] array = new byte[roBB.limit()];
					for (int idx=0; idx<roBB.limit(); ++idx) {
						array[idx] = roBB.get(idx);
					}
					// UTF-8 is a charset every Java platform must support, so this constructor's
					// checked UnsupportedEncodingException does not arise here.
					info = new String(array, "UTF-8");
				}
			}

			// The MIME type and encoding arguments both declare UTF-8, so the WebView reads the
			// HTML string as UTF-8 text.
			if (null != info)
				helpView.loadData(info, "text/html; charset=utf-8", "utf-8");
		}
		catch (UnsupportedEncodingException ex) {

		}

		// A null listener on the negative button only closes the dialog, and nothing is reported
		// back.
		AlertDialog.Builder helpBuilder = new AlertDialog.Builder(mActivity)
		.setView(helpLayout)
		.setNegativeButton(mResAccess.getResourceId("dialog_Return", mClzString), null);
		helpBuilder.show();
	}


	/**
	 * Uses the same steps as openCBSv2Dialog with the cloversccm raw resource, and also runs
	 * directly on the calling thread.
	 */
	void openCloverSCCMDialog () {
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		View helpLayout = inflater.inflate(mResAccess.getResourceId("helpinfo", mClzLayout), null);
		WebView helpView = (WebView)helpLayout.findViewById(mResAccess.getResourceId("dispHelpInfo", mClzId));

		try {

			String info = null;

			{
				final ByteBuffer bb = mResAccess.loadResourceRawData("cloversccm", mClzRaw);
				if (null != bb) {
					final ByteBuffer roBB = bb.asReadOnlyBuffer();
					byte [] array = new byte[roBB.limit()];
					for (int idx=0; idx<roBB.limit(); ++idx) {
						array[idx] = roBB.get(idx);
					}
					info = new String(array, "UTF-8");
				}
			}

			if (null != info)
				helpView.loadData(info, "text/html; charset=utf-8", "utf-8");
		}
		catch (UnsupportedEncodingException ex) {

		}

		AlertDialog.Builder helpBuilder = new AlertDialog.Builder(mActivity)
		.setView(helpLayout)
		.setNegativeButton(mResAccess.getResourceId("dialog_Return", mClzString), null);
		helpBuilder.show();
	}

	/**
	 * Uses the aboutpurchaseeft layout and purchaseeft page, the same ones as the purchase dialog,
	 * and differs only in its button labels and callback. No cancel listener is set, so closing
	 * the dialog without a button sends no callback.
	 */
	void openAboutLimitLicenseEfTDialogInternal() {
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		View thisLayout = inflater.inflate(mResAccess.getResourceId("aboutpurchaseeft", mClzLayout), null);
		WebView helpView = (WebView)thisLayout.findViewById(mResAccess.getResourceId("dispHelpInfo", mClzId));

		try {

			String info = null;

			{
				final ByteBuffer bb = mResAccess.loadResourceRawData("purchaseeft", mClzRaw);
				if (null != bb) {
					final ByteBuffer roBB = bb.asReadOnlyBuffer();
					byte [] array = new byte[roBB.limit()];
					for (int idx=0; idx<roBB.limit(); ++idx) {
						array[idx] = roBB.get(idx);
					}
					info = new String(array, "UTF-8");
				}
			}

			if (null != info)
				helpView.loadData(info, "text/html; charset=utf-8", "utf-8");
		}
		catch (UnsupportedEncodingException ex) {

		}

		AlertDialog.Builder thisBuilder = new AlertDialog.Builder(mActivity)
			.setView(thisLayout)
			.setPositiveButton(
				mResAccess.getResourceId("dialog_TryOut", mClzString),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// A code of 0 means the try-out button was chosen.
						FeJniMain.onCloseAboutLimitLicenseEfTDialog(0);
					}
				}
			)
			.setNegativeButton(
				mResAccess.getResourceId("dialog_Cancel", mClzString),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// A code of 1 means the cancel button was chosen.
						FeJniMain.onCloseAboutLimitLicenseEfTDialog(1);
					}
				}
			);
		thisBuilder.show();
	}

	/**
	 * Works like the other info dialogs but also finds the notShowNextTime checkbox, whose state
	 * goes to the callback with the button code.
	 */
	void openAboutBrushExportDialogInternal() {
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		View thisLayout = inflater.inflate(mResAccess.getResourceId("aboutbrushexport", mClzLayout), null);
		WebView helpView = (WebView)thisLayout.findViewById(mResAccess.getResourceId("dispHelpInfo", mClzId));
		// Looked up before the builder so both button listeners can be bound to this same
		// checkbox.
		CheckBox checkBox = (CheckBox)thisLayout.findViewById(mResAccess.getResourceId("notShowNextTime", mClzId));

		try {

			String info = null;

			{
				final ByteBuffer bb = mResAccess.loadResourceRawData("brushexport", mClzRaw);
				if (null != bb) {
					final ByteBuffer roBB = bb.asReadOnlyBuffer();
					byte [] array = new byte[roBB.limit()];
					for (int idx=0; idx<roBB.limit(); ++idx) {
						array[idx] = roBB.get(idx);
					}
					info = new String(array, "UTF-8");
				}
			}

			if (null != info)
				helpView.loadData(info, "text/html; charset=utf-8", "utf-8");
		}
		catch (UnsupportedEncodingException ex) {

		}

		AlertDialog.Builder thisBuilder = new AlertDialog.Builder(mActivity)
			.setView(thisLayout)
			.setPositiveButton(
				mResAccess.getResourceId("dialog_Accept", mClzString),
				new DialogInterface.OnClickListener() {
					// Stores the checkbox in the listener's own field and returns the listener, so
					// the anonymous class can be set up inline inside the builder chain.
					public DialogInterface.OnClickListener setShow(final CheckBox checkBox) {
						mNotShowNextTime = checkBox;
						return this;
					}
					public void onClick(DialogInterface dialog, int which) {
						// Sends button code 0 with the checkbox state read at the moment of the
						// click, as 1 if checked and 0 otherwise.
						FeJniMain.onCloseAboutBrushExportDialog(0, mNotShowNextTime.isChecked()?1:0);
					}
					CheckBox mNotShowNextTime;
				}.setShow(checkBox)
			)
			.setNegativeButton(
				mResAccess.getResourceId("dialog_Cancel", mClzString),
				new DialogInterface.OnClickListener() {
					public DialogInterface.OnClickListener setShow(final CheckBox checkBox) {
						mNotShowNextTime = checkBox;
						return this;
					}
					public void onClick(DialogInterface dialog, int which) {
						// Sends button code 1 with the checkbox state. As in the other info
						// dialogs, closing without a button sends no callback.
						FeJniMain.onCloseAboutBrushExportDialog(1, mNotShowNextTime.isChecked()?1:0);
					}
					CheckBox mNotShowNextTime;
				}.setShow(checkBox)
			);
		thisBuilder.show();
	}

	/**
	 * Shows the purchase page with Purchase and Cancel buttons and reports 0 or 1 through
	 * onCloseAboutPurchaseEfTDialog.
	 */
	void openAboutPurchaseEfTDialogInternal() {
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		View thisLayout = inflater.inflate(mResAccess.getResourceId("aboutpurchaseeft", mClzLayout), null);
		WebView helpView = (WebView)thisLayout.findViewById(mResAccess.getResourceId("dispHelpInfo", mClzId));

		try {
			String info = null;

			{
				final ByteBuffer bb = mResAccess.loadResourceRawData("purchaseeft", mClzRaw);
				if (null != bb) {
					final ByteBuffer roBB = bb.asReadOnlyBuffer();
					byte [] array = new byte[roBB.limit()];
					for (int idx=0; idx<roBB.limit(); ++idx) {
						array[idx] = roBB.get(idx);
					}
					info = new String(array, "UTF-8");
				}
			}

			if (null != info)
				helpView.loadData(info, "text/html; charset=utf-8", "utf-8");
		}
		catch (UnsupportedEncodingException ex) {

		}

		AlertDialog.Builder thisBuilder = new AlertDialog.Builder(mActivity)
			.setView(thisLayout)
			.setPositiveButton(
				mResAccess.getResourceId("dialog_Purchase", mClzString),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						FeJniMain.onCloseAboutPurchaseEfTDialog(0);
					}
				}
			)
			.setNegativeButton(
				mResAccess.getResourceId("dialog_Cancel", mClzString),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						FeJniMain.onCloseAboutPurchaseEfTDialog(1);
					}
				}
			);
		thisBuilder.show();
	}


	/**
	 * Copies the caption, description and resource classes into the Runnable through setParam,
	 * then posts it so inputCloverNameInternal runs on the handler's thread.
	 */
	void inputCloverName(final String caption, final String description, final Class clzLayout, final Class clzId, final Class clzString) {
		Runnable r = new Runnable() {
			String mCaption;
			String mDescription;
			Class mClzLayout;
			Class mClzId;
			Class mClzString;
			public void run() {
				inputCloverNameInternal(mCaption, mDescription, mClzLayout, mClzId, mClzString);
			}
			// Returns this so the Runnable can be built and filled in one expression.
			public Runnable setParam(String caption, String description, Class clzLayout, Class clzId, Class clzString) {
				mCaption = caption;
				mDescription = description;
				mClzLayout = clzLayout;
				mClzId = clzId;
				mClzString = clzString;
				return this;
			}
		}.setParam(caption, description, clzLayout, clzId, clzString);

		mCore.mHandler.post(r);
	}

	/**
	 * Pre-fills both fields, then reports the edited texts once, through whichever of Apply,
	 * Discard or cancel ends the dialog.
	 */
	void inputCloverNameInternal(String caption, String description, Class clzLayout, Class clzId, Class clzString) {
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		View inputCloverNameLayout = inflater.inflate(mResAccess.getResourceId("inputclovername", clzLayout), null);
		final EditText capEdit = (EditText)inputCloverNameLayout.findViewById(mResAccess.getResourceId("captionEdit", clzId));
		final EditText descEdit = (EditText)inputCloverNameLayout.findViewById(mResAccess.getResourceId("descriptionEdit", clzId));

		// Both fields start with the caller's values, so a discard still sends back the text as
		// shown or edited.
		capEdit.setText(caption);
		descEdit.setText(description);

		AlertDialog.Builder inputCloverNameBuilder = new AlertDialog.Builder(mActivity)
		.setTitle(mResAccess.getResourceId("inputCloverName", clzString))
		.setView(inputCloverNameLayout)
		.setPositiveButton(mResAccess.getResourceId("inputCloverApply", clzString), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// true marks Apply, and the texts are read when the button is pressed.
				FeJniMain.onTransInputCloverName(true, capEdit.getText().toString(), descEdit.getText().toString());
			}
		})
		.setNegativeButton(mResAccess.getResourceId("inputCloverDiscard", clzString), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Discard sends false but still passes the current texts.
				FeJniMain.onTransInputCloverName(false, capEdit.getText().toString(), descEdit.getText().toString());
			}
		})
		.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				// A back press or outside touch cancels the dialog and is reported the same way as
				// Discard.
				FeJniMain.onTransInputCloverName(false, capEdit.getText().toString(), descEdit.getText().toString());
			}
		});
		inputCloverNameBuilder.show();
	}


	/**
	 * Posts a Runnable that forwards the label and resource classes to imageLayerNameInternal on
	 * the handler's thread.
	 */
	void inputLayerName(final String label, final Class clzLayout, final Class clzId, final Class clzString) {
		Runnable r = new Runnable() {
			Class mClzLayout;
			Class mClzId;
			Class mClzString;
			String mLabel;
			public void run() {
				imageLayerNameInternal(mLabel, mClzLayout, mClzId, mClzString);
			}
			public Runnable setParam(String label, Class clzLayout, Class clzId, Class clzString) {
				mLabel = label;
				mClzLayout = clzLayout;
				mClzId = clzId;
				mClzString = clzString;
				return this;
			}
		}.setParam(label, clzLayout, clzId, clzString);

		mCore.mHandler.post(r);
	}

	/**
	 * Pre-fills labelEdit with the current label and reports it through onTransInputLayerName. The
	 * flag is true only for Apply and false for Discard or cancel.
	 */
	void imageLayerNameInternal(String label, Class clzLayout, Class clzId, Class clzString) {
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		View inputImageLayerNameLayout = inflater.inflate(mResAccess.getResourceId("inputlayername", clzLayout), null);
		final EditText labelEdit = (EditText)inputImageLayerNameLayout.findViewById(mResAccess.getResourceId("labelEdit", clzId));

		labelEdit.setText(label);

		AlertDialog.Builder inputCloverNameBuilder = new AlertDialog.Builder(mActivity)
		.setTitle(mResAccess.getResourceId("inputLayerName", clzString))
		.setView(inputImageLayerNameLayout)
		.setPositiveButton(mResAccess.getResourceId("inputCloverApply", clzString), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				FeJniMain.onTransInputLayerName(true, labelEdit.getText().toString());
			}
		})
		.setNegativeButton(mResAccess.getResourceId("inputCloverDiscard", clzString), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				FeJniMain.onTransInputLayerName(false, labelEdit.getText().toString());
			}
		})
		.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				FeJniMain.onTransInputLayerName(false, labelEdit.getText().toString());
			}
		});
		inputCloverNameBuilder.show();
	}


	/**
	 * Posts a Runnable that forwards the file name and resource classes to imageFileNameInternal
	 * on the handler's thread.
	 */
	public void imageFileName(final String fileName, final Class clzLayout, final Class clzId, final Class clzString) {
		Runnable r = new Runnable() {
			Class mClzLayout;
			Class mClzId;
			Class mClzString;
			String mFileName;
			public void run() {
				imageFileNameInternal(mFileName, mClzLayout, mClzId, mClzString);
			}
			public Runnable setParam(String fileName, Class clzLayout, Class clzId, Class clzString) {
				mFileName = fileName;
				mClzLayout = clzLayout;
				mClzId = clzId;
				mClzString = clzString;
				return this;
			}
		}.setParam(fileName, clzLayout, clzId, clzString);

		mCore.mHandler.post(r);
	}

	/**
	 * Pre-fills filenameEdit and reports its text through onTransImageFileName, with true for
	 * Apply and false for Discard or cancel.
	 */
	void imageFileNameInternal(String fileName, Class clzLayout, Class clzId, Class clzString) {
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		View imageFileNameLayout = inflater.inflate(mResAccess.getResourceId("imagefilename", clzLayout), null);
		final EditText filenameEdit = (EditText)imageFileNameLayout.findViewById(mResAccess.getResourceId("filenameEdit", clzId));

		filenameEdit.setText(fileName);

		AlertDialog.Builder imageFileNameBuilder = new AlertDialog.Builder(mActivity)
		.setTitle(mResAccess.getResourceId("imageFileName", clzString))
		.setView(imageFileNameLayout)
		.setPositiveButton(mResAccess.getResourceId("inputCloverApply", clzString), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				FeJniMain.onTransImageFileName(true, filenameEdit.getText().toString());
			}
		})
		.setNegativeButton(mResAccess.getResourceId("inputCloverDiscard", clzString), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				FeJniMain.onTransImageFileName(false, filenameEdit.getText().toString());
			}
		})
		.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				FeJniMain.onTransImageFileName(false, filenameEdit.getText().toString());
			}
		});
		imageFileNameBuilder.show();
	}

	/**
	 * Posts a Runnable that forwards the starting width, height and resource classes to
	 * imageOutputSizeInternal on the handler's thread.
	 */
	void imageOutputSize(final int width, final int height, final Class clzLayout, final Class clzId, final Class clzString) {
		Runnable r = new Runnable() {
			int mWidth;
			int mHeight;
			Class mClzLayout;
			Class mClzId;
			Class mClzString;
			public void run() {
				imageOutputSizeInternal(mWidth, mHeight, mClzLayout, mClzId, mClzString);
			}
			public Runnable setParam(int width, int height, Class clzLayout, Class clzId, Class clzString) {
				mWidth = width;
				mHeight = height;
				mClzLayout = clzLayout;
				mClzId = clzId;
				mClzString = clzString;
				return this;
			}
		}.setParam(width, height, clzLayout, clzId, clzString);

		mCore.mHandler.post(r);
	}

	/**
	 * Shows the starting size as decimal text. Each listener keeps that starting size as its
	 * fallback for text that does not parse.
	 */
	void imageOutputSizeInternal(int width, int height, Class clzLayout, Class clzId, Class clzString) {
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		View imageOutputSizeLayout = inflater.inflate(mResAccess.getResourceId("imageoutputsize", clzLayout), null);
		final EditText widthEdit = (EditText)imageOutputSizeLayout.findViewById(mResAccess.getResourceId("imageOutputWidthEdit", clzId));
		final EditText heightEdit = (EditText)imageOutputSizeLayout.findViewById(mResAccess.getResourceId("imageOutputHeightEdit", clzId));

		widthEdit.setText(String.valueOf(width));
		heightEdit.setText(String.valueOf(height));

		AlertDialog.Builder imageOutputSizeBuilder = new AlertDialog.Builder(mActivity)
		.setTitle(mResAccess.getResourceId("imageOutputSizeName", clzString))
		.setView(imageOutputSizeLayout)
		.setPositiveButton(mResAccess.getResourceId("inputCloverApply", clzString), new DialogInterface.OnClickListener() {
			// The starting values given through setParam, used when an edit field does not hold a
			// valid integer.
			private int width_;
			private int height_;

			DialogInterface.OnClickListener setParam(int dwidth, int dheight) {
				width_ = dwidth;
				height_ = dheight;
				return this;
			}
			public void onClick(DialogInterface dialog, int which) {
				// Text that does not parse falls back to the starting value. For example, "abc"
				// with a starting width of 1024 gives 1024.
				final int width = getIntegerFromString(widthEdit.getText().toString(), width_);
				final int height = getIntegerFromString(heightEdit.getText().toString(), height_);
				// Only Apply clamps the values into the range 8 to 32768. For example, a typed 5
				// is sent as 8 and 40000 as 32768.
				FeJniMain.onTransImageOutputSize(true,
					saturateRangeImageSize(width),
					saturateRangeImageSize(height)
				);
			}
		}.setParam(width, height))
		.setNegativeButton(mResAccess.getResourceId("inputCloverDiscard", clzString), new DialogInterface.OnClickListener() {
			private int width_;
			private int height_;

			DialogInterface.OnClickListener setParam(int dwidth, int dheight) {
				width_ = dwidth;
				height_ = dheight;
				return this;
			}
			public void onClick(DialogInterface dialog, int which) {
				// Discard sends false with the parsed values unclamped, so an out-of-range number
				// typed by the user, such as 5, reaches the callback as 5.
				FeJniMain.onTransImageOutputSize(false, getIntegerFromString(widthEdit.getText().toString(), width_), getIntegerFromString(heightEdit.getText().toString(), height_));
			}
		}.setParam(width, height))
		.setOnCancelListener(new DialogInterface.OnCancelListener() {
			private int width_;
			private int height_;

			DialogInterface.OnCancelListener setParam(int dwidth, int dheight) {
				width_ = dwidth;
				height_ = dheight;
				return this;
			}

			// Cancel is reported like Discard: false, with unclamped parsed values.
			public void onCancel(DialogInterface dialog) {
				FeJniMain.onTransImageOutputSize(false, getIntegerFromString(widthEdit.getText().toString(), width_), getIntegerFromString(heightEdit.getText().toString(), height_));
			}
		}.setParam(width, height));
		imageOutputSizeBuilder.show();
	}

	/**
	 * Posts a Runnable that forwards the starting plane bound size and resource classes to
	 * planeBoundSizeInternal on the handler's thread.
	 */
	void planeBoundSize(final int width, final int height, final Class clzLayout, final Class clzId, final Class clzString) {
		Runnable r = new Runnable() {
			int mWidth;
			int mHeight;
			Class mClzLayout;
			Class mClzId;
			Class mClzString;
			public void run() {
				planeBoundSizeInternal(mWidth, mHeight, mClzLayout, mClzId, mClzString);
			}
			public Runnable setParam(int width, int height, Class clzLayout, Class clzId, Class clzString) {
				mWidth = width;
				mHeight = height;
				mClzLayout = clzLayout;
				mClzId = clzId;
				mClzString = clzString;
				return this;
			}
		}.setParam(width, height, clzLayout, clzId, clzString);

		mCore.mHandler.post(r);
	}

	/**
	 * Parse an integer value from a string parameter.<br>
	 * <br>
	 * @param s        The string parameter to parse.
	 * @param default_ A default value to use if fails to extract integer.
	 * @return Integer.
	 */
	static Integer getIntegerFromString(String s, int default_) {
		// The default is boxed first and kept if parseInt throws. NumberFormatException covers
		// null, empty text, surrounding spaces and out-of-range numbers. For example, " 12" and
		// "40000000000" both give the default, while "-3" parses to -3.
		Integer value = default_;
		try {
			value = Integer.parseInt(s);
		} catch (NumberFormatException ex) {
		}
		return value;
	}

	/**
	 * Parse a float value from a string parameter.<br>
	 * <br>
	 * @param s        The string parameter to parse.
	 * @param default_ A default value to use if fails to extract float.
	 * @return Float.
	 */
	static Float getFloatFromString(String s, float default_) {
		// Float.parseFloat trims surrounding whitespace and accepts forms such as "1e3" and "NaN".
		// Bad text keeps the boxed default, for example "x" with default 1.5 gives 1.5. A null s
		// makes parseFloat throw NullPointerException, which this catch does not handle.
		Float value = default_;
		try {
			value = Float.parseFloat(s);
		} catch (NumberFormatException ex) {
		}
		return value;
	}

	/**
	 * Mirrors imageOutputSizeInternal for the plane bound layout, its ids and
	 * onTransPlaneBoundSize.
	 */
	void planeBoundSizeInternal(int width, int height, Class clzLayout, Class clzId, Class clzString) {
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		View planeBoundSizeLayout = inflater.inflate(mResAccess.getResourceId("planeboundsize", clzLayout), null);
		final EditText widthEdit = (EditText)planeBoundSizeLayout.findViewById(mResAccess.getResourceId("planeBoundWidthEdit", clzId));
		final EditText heightEdit = (EditText)planeBoundSizeLayout.findViewById(mResAccess.getResourceId("planeBoundHeightEdit", clzId));

		widthEdit.setText(String.valueOf(width));
		heightEdit.setText(String.valueOf(height));

		AlertDialog.Builder planeBoundSizeBuilder = new AlertDialog.Builder(mActivity)
		.setTitle(mResAccess.getResourceId("planeBoundSizeName", clzString))
		.setView(planeBoundSizeLayout)
		.setPositiveButton(mResAccess.getResourceId("inputCloverApply", clzString), new DialogInterface.OnClickListener() {
			private int width_;
			private int height_;
			DialogInterface.OnClickListener setParam(int dwidth, int dheight) {
				width_ = dwidth;
				height_ = dheight;
				return this;
			}
			public void onClick(DialogInterface dialog, int which) {
				// Unparsable text falls back to the starting size before clamping. For example,
				// "40000" becomes 32768 on Apply.
				final int width = getIntegerFromString(widthEdit.getText().toString(), width_);
				final int height = getIntegerFromString(heightEdit.getText().toString(), height_);
				// Only Apply clamps to the plane bound range of 8 to 32768.
				FeJniMain.onTransPlaneBoundSize(true, saturateRangePlaneBoundSize(width), saturateRangePlaneBoundSize(height));
			}
		}.setParam(width, height))
		.setNegativeButton(mResAccess.getResourceId("inputCloverDiscard", clzString), new DialogInterface.OnClickListener() {
			private int width_;
			private int height_;
			DialogInterface.OnClickListener setParam(int dwidth, int dheight) {
				width_ = dwidth;
				height_ = dheight;
				return this;
			}
			public void onClick(DialogInterface dialog, int which) {
				// Discard and cancel send false with the parsed values unclamped.
				FeJniMain.onTransPlaneBoundSize(false, getIntegerFromString(widthEdit.getText().toString(), width_), getIntegerFromString(heightEdit.getText().toString(), height_));
			}
		}.setParam(width, height))
		.setOnCancelListener(new DialogInterface.OnCancelListener() {
			private int width_;
			private int height_;
			DialogInterface.OnCancelListener setParam(int dwidth, int dheight) {
				width_ = dwidth;
				height_ = dheight;
				return this;
			}
			public void onCancel(DialogInterface dialog) {
				FeJniMain.onTransPlaneBoundSize(false, getIntegerFromString(widthEdit.getText().toString(), width_), getIntegerFromString(heightEdit.getText().toString(), height_));
			}
		}.setParam(width, height));
		planeBoundSizeBuilder.show();
	}


	/**
	 * Posts a Runnable that, on the handler's thread, replaces mInputRulerLine with a new
	 * InputRulerLine built from the origin and handle points.
	 */
	void inputRulerLineInfos(final float ox, final float oy, final float hx, final float hy) {
		Runnable r = new Runnable() {
			float mOriginX;
			float mOriginY;
			float mHandleX;
			float mHandleY;
			public void run() {
				mInputRulerLine = new InputRulerLine(mOriginX, mOriginY, mHandleX, mHandleY);
			}
			public Runnable setParam(float originX, float originY, float handleX, float handleY) {
				mOriginX = originX;
				mOriginY = originY;
				mHandleX = handleX;
				mHandleY = handleY;
				return this;
			}
		}.setParam(ox, oy, hx, hy);

		mCore.mHandler.post(r);
	}


	/**
	 * Copies all thirteen ellipse values into the Runnable, then posts it to replace
	 * mInputRulerEllipse on the handler's thread. The arguments are passed to the constructor in
	 * the same order they are received.
	 */
	void inputRulerEllipseInfos(final float originX, final float originY, final float scaleX, final float scaleY, final float angle, final float free0X, final float free0Y, final float free1X, final float free1Y, final float free2X, final float free2Y, final float free3X, final float free3Y) {
		Runnable r = new Runnable() {
			float mOriginX;
			float mOriginY;
			float mScaleX;
			float mScaleY;
			float mAngle;
			float mFree0X;
			float mFree0Y;
			float mFree1X;
			float mFree1Y;
			float mFree2X;
			float mFree2Y;
			float mFree3X;
			float mFree3Y;
			public void run() {
				mInputRulerEllipse = new InputRulerEllipse(mOriginX, mOriginY, mScaleX, mScaleY, mAngle, mFree0X, mFree0Y, mFree1X, mFree1Y, mFree2X, mFree2Y, mFree3X, mFree3Y);
			}
			public Runnable setParam(float originX, float originY, float scaleX, float scaleY, float angle, float free0X, float free0Y, float free1X, float free1Y, float free2X, float free2Y, float free3X, float free3Y) {
				mOriginX = originX;
				mOriginY = originY;
				mScaleX = scaleX;
				mScaleY = scaleY;
				mAngle = angle;
				mFree0X = free0X;
				mFree0Y = free0Y;
				mFree1X = free1X;
				mFree1Y = free1Y;
				mFree2X = free2X;
				mFree2Y = free2Y;
				mFree3X = free3X;
				mFree3Y = free3Y;
				return this;
			}
		}.setParam(originX, originY, scaleX, scaleY, angle, free0X, free0Y, free1X, free1Y, free2X, free2Y, free3X, free3Y);

		mCore.mHandler.post(r);
	}


	/**
	 * Posts a Runnable that replaces mInputTransMvRotScl with a new InputTransMvRotScl built from
	 * the position, rotation and scale given here.
	 */
	void inputTransMvRotScl(final float posX, final float posY, final float rotate, final float scaleX, final float scaleY) {
		Runnable r = new Runnable() {
			float mPos_x;
			float mPos_y;
			float mRotate;
			float mScale_x;
			float mScale_y;
			public void run() {
				mInputTransMvRotScl = new InputTransMvRotScl(mPos_x, mPos_y, mRotate, mScale_x, mScale_y);
			}
			public Runnable setParam(float posX, float posY, float rotate, float scaleX, float scaleY) {
				mPos_x = posX;
				mPos_y = posY;
				mRotate = rotate;
				mScale_x = scaleX;
				mScale_y = scaleY;
				return this;
			}
		}.setParam(posX, posY, rotate, scaleX, scaleY);

		mCore.mHandler.post(r);
	}


	/**
	 * Posts a Runnable that replaces mInputTransMvRotSclPivot with a new InputTransMvRotSclPivot
	 * built from the pivot point.
	 */
	void inputTransMvRotSclPivot(final float pivotX, final float pivotY) {
		Runnable r = new Runnable() {
			float mPivot_x;
			float mPivot_y;
			public void run() {
				mInputTransMvRotSclPivot = new InputTransMvRotSclPivot(mPivot_x, mPivot_y);
			}
			public Runnable setParam(float pivotX, float pivotY) {
				mPivot_x = pivotX;
				mPivot_y = pivotY;
				return this;
			}
		}.setParam(pivotX, pivotY);

		mCore.mHandler.post(r);
	}


	/**
	 * Posts a Runnable that replaces mInputTransFree with a new InputTransFree built from one
	 * position and four corner points, in argument order.
	 */
	void inputTransFree(final float posX, final float posY, final float pos0X, final float pos0Y, final float pos1X, final float pos1Y, final float pos2X, final float pos2Y, final float pos3X, final float pos3Y) {
		Runnable r = new Runnable() {
			float mPos_x;
			float mPos_y;
			float mPos0_x;
			float mPos0_y;
			float mPos1_x;
			float mPos1_y;
			float mPos2_x;
			float mPos2_y;
			float mPos3_x;
			float mPos3_y;
			public void run() {
				mInputTransFree = new InputTransFree(mPos_x, mPos_y, mPos0_x, mPos0_y, mPos1_x, mPos1_y, mPos2_x, mPos2_y, mPos3_x, mPos3_y);
			}
			public Runnable setParam(float posX, float posY, float pos0X, float pos0Y, float pos1X, float pos1Y, float pos2X, float pos2Y, float pos3X, float pos3Y) {
				mPos_x = posX;
				mPos_y = posY;
				mPos0_x = pos0X;
				mPos0_y = pos0Y;
				mPos1_x = pos1X;
				mPos1_y = pos1Y;
				mPos2_x = pos2X;
				mPos2_y = pos2Y;
				mPos3_x = pos3X;
				mPos3_y = pos3Y;
				return this;
			}
		}.setParam(posX, posY, pos0X, pos0Y, pos1X, pos1Y, pos2X, pos2Y, pos3X, pos3Y);

		mCore.mHandler.post(r);
	}

	/**
	 * Posts a Runnable that replaces mInputTransFreeBRect with a new InputTransFreeBRect built
	 * from left, top, right and bottom, in that order.
	 */
	void inputTransFreeBRect(final float rectL, final float rectT, final float rectR, final float rectB) {
		Runnable r = new Runnable() {
			float mRect_l;
			float mRect_t;
			float mRect_r;
			float mRect_b;
			public void run() {
				mInputTransFreeBRect = new InputTransFreeBRect(mRect_l, mRect_t, mRect_r, mRect_b);
			}
			public Runnable setParam(float rectL, float rectT, float rectR, float rectB) {
				mRect_l = rectL;
				mRect_t = rectT;
				mRect_r = rectR;
				mRect_b = rectB;
				return this;
			}
		}.setParam(rectL, rectT, rectR, rectB);

		mCore.mHandler.post(r);
	}

	/**
	 * Posts a Runnable that replaces mInputTransPoleSkew with a new InputTransPoleSkew built from
	 * the position and skew values.
	 */
	void inputTransPoleSkew(final float posX, final float posY, final float skewX, final float skewY) {
		Runnable r = new Runnable() {
			float mPos_x;
			float mPos_y;
			float mSkew_x;
			float mSkew_y;
			public void run() {
				mInputTransPoleSkew = new InputTransPoleSkew(mPos_x, mPos_y, mSkew_x, mSkew_y);
			}
			public Runnable setParam(float posX, float posY, float skewX, float skewY) {
				mPos_x = posX;
				mPos_y = posY;
				mSkew_x = skewX;
				mSkew_y = skewY;
				return this;
			}
		}.setParam(posX, posY, skewX, skewY);

		mCore.mHandler.post(r);
	}

	/**
	 * Posts a Runnable that replaces mInputTransPolePers with a new InputTransPolePers built from
	 * the position and persX.
	 */
	void inputTransPolePers(final float posX, final float posY, final float persX) {
		Runnable r = new Runnable() {
			float mPos_x;
			float mPos_y;
			float mPers_x;
			public void run() {
				mInputTransPolePers = new InputTransPolePers(mPos_x, mPos_y, mPers_x);
			}
			public Runnable setParam(float posX, float posY, float persX) {
				mPos_x = posX;
				mPos_y = posY;
				mPers_x = persX;
				return this;
			}
		}.setParam(posX, posY, persX);

		mCore.mHandler.post(r);
	}


	/**
	 * Posts a Runnable that replaces mInputTransPolePivot with a new InputTransPolePivot built
	 * from the pivot and persY.
	 */
	void inputTransPolePivot(final float pivotX, final float pivotY, final float persY) {
		Runnable r = new Runnable() {
			float mPivot_x;
			float mPivot_y;
			float mPers_y;
			public void run() {
				mInputTransPolePivot = new InputTransPolePivot(mPivot_x, mPivot_y, mPers_y);
			}
			public Runnable setParam(float pivotX, float pivotY, float persY) {
				mPivot_x = pivotX;
				mPivot_y = pivotY;
				mPers_y = persY;
				return this;
			}
		}.setParam(pivotX, pivotY, persY);

		mCore.mHandler.post(r);
	}



	/**
	 * Posts a Runnable that replaces mInputSelect with a new InputSelect built from the rectangle
	 * edges and rotation.
	 */
	void inputSelectInfos(final float rectL, final float rectT, final float rectR, final float rectB, final float rotate) {
		Runnable r = new Runnable() {
			public void run() {
				mInputSelect = new InputSelect(mRect_l, mRect_t, mRect_r, mRect_b, mRotate);
			}
			float mRect_l;
			float mRect_t;
			float mRect_r;
			float mRect_b;
			float mRotate;
			public Runnable setParam(float rectL, float rectT, float rectR, float rectB, float rotate) {
				mRect_l = rectL;
				mRect_t = rectT;
				mRect_r = rectR;
				mRect_b = rectB;
				mRotate = rotate;
				return this;
			}
		}.setParam(rectL, rectT, rectR, rectB, rotate);

		mCore.mHandler.post(r);
	}

	/**
	 * Posts a Runnable that replaces mInputSelMove with a new InputSelMove built from the integer
	 * offsets.
	 */
	void inputSelMoveInfos(final int offsetX, final int offsetY) {
		Runnable r = new Runnable() {
			public void run() {
				mInputSelMove = new InputSelMove(mOffset_x, mOffset_y);
			}
			int mOffset_x;
			int mOffset_y;
			public Runnable setParam(int offsetX, int offsetY) {
				mOffset_x = offsetX;
				mOffset_y = offsetY;
				return this;
			}
		}.setParam(offsetX, offsetY);

		mCore.mHandler.post(r);
	}

	/**
	 * Posts a Runnable that replaces mInputMovePos with a new InputMovePos built from the integer
	 * position, rotation and flip flag.
	 */
	void inputMoveInfos(final int posX, final int posY, final int rotate, final boolean flip) {
		Runnable r = new Runnable() {
			public void run() {
				mInputMovePos = new InputMovePos(mPos_x, mPos_y, mRotate, mFlip);
			}
			int mPos_x;
			int mPos_y;
			int mRotate;
			boolean mFlip;
			public Runnable setParam(int posX, int posY, int rotate, boolean flip) {
				mPos_x = posX;
				mPos_y = posY;
				mRotate = rotate;
				mFlip = flip;
				return this;
			}
		}.setParam(posX, posY, rotate, flip);

		mCore.mHandler.post(r);
	}

	/**
	 * Posts a Runnable that replaces mInputMovePivot with a new InputMovePivot built from the
	 * integer pivot position.
	 */
	void inputPivotInfos(final int posX, final int posY) {
		Runnable r = new Runnable() {
			public void run() {
				mInputMovePivot = new InputMovePivot(mPos_x, mPos_y);
			}
			int mPos_x;
			int mPos_y;
			public Runnable setParam(int posX, int posY) {
				mPos_x = posX;
				mPos_y = posY;
				return this;
			}
		}.setParam(posX, posY);

		mCore.mHandler.post(r);
	}


	/**
	 * Clamps into the inclusive range kMinImageSize to kMaxImageSize. For example, 0 gives 8, 100
	 * stays 100 and 40000 gives 32768.
	 */
	int saturateRangeImageSize(int size) {
		if (size < kMinImageSize) size = kMinImageSize;
		if (size > kMaxImageSize) size = kMaxImageSize;
		return size;
	}

	/**
	 * Clamps into the inclusive range kMinPlaneBoundSize to kMaxPlaneBoundSize. For example, -1
	 * gives 8 and 32769 gives 32768.
	 */
	int saturateRangePlaneBoundSize(int size) {
		if (size < kMinPlaneBoundSize) size = kMinPlaneBoundSize;
		if (size > kMaxPlaneBoundSize) size = kMaxPlaneBoundSize;
		return size;
	}
}
