/*
 * Starts the activities the app hands off to the system: a share chooser, a camera capture, a
 * gallery pick and an image content picker. Each launch is posted to mCore.mHandler, so it starts
 * later on that handler's thread. Results come back through dispatchOnActivityResult, keyed by the
 * request-code constants, where the returned Uri is turned into a file path and passed to
 * FeJniMain.onIntentImage; billing results are forwarded to mCore.mPurchase. The camera target Uri
 * is the one piece of state shared between launch and result, and the save/restore dispatchers
 * carry it across activity recreation.
 */
package fareast.CloverLib;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class IntentCall
{
    CoreSystem mCore;

    /**
     * Request codes for startActivityForResult, also passed as the second argument of
     * onIntentImage. INTENT_CANCEL (0) is what onIntentImage receives whenever no image was
     * obtained.
     */
    public static final int INTENT_CANCEL = 0;
    public static final int INTENT_CAMERA = 1;
    public static final int INTENT_IMAGE = 2;
    public static final int INTENT_IMAGE_PSD = 3;
    /**
     * Results under this code are only forwarded and are not reported through onIntentImage.
     */
    public static final int INTENT_BILLING = 4;

    /**
     * Capture target set in intentCameraInternal and read again in dispatchOnActivityResult for
     * INTENT_CAMERA. The saved instance state keeps it while the activity is recreated.
     */
    private Uri mImageUri;
    /**
     * Bundle key under which mImageUri is saved and restored.
     */
    static final String kImageUriKey = "IntentCall.mImageUri";

    IntentCall(CoreSystem core)
    {
        mCore = core;
    }

    /**
     * Maps a Uri to a local file path, or returns null. On KitKat and later, document Uris are
     * decoded by authority: an external-storage id such as "primary:DCIM/a.jpg" becomes the
     * external storage directory plus "/DCIM/a.jpg", and "ABCD-1234:Pictures/b.jpg" becomes
     * "/storage/ABCD-1234/Pictures/b.jpg". Other Uris fall through to the scheme check, where
     * content Uris are looked up by their _data column and file Uris give their path.
     */
    private String getPathFromUri(Context context, Uri uri)
    {
        //DocumentProviderのURIを調べる
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT &&
            DocumentsContract.isDocumentUri(context, uri)) {
            //External Storage
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                String docId = DocumentsContract.getDocumentId(uri);
                String[] split = docId.split(":");
                // An id without a colon skips this branch and reaches the content-scheme lookup at
                // the end.
                if (split.length >= 2) {
                    String type = split[0];
                    if ("primary".equalsIgnoreCase(type)) {
                        return Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                    return "/storage/" + type + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {//Downloads
                final String id = DocumentsContract.getDocumentId(uri);
                final String[] split = id.split(":");
                // An id with a "raw:" prefix carries the path after the colon; any other prefixed
                // id gives null.
                if (split.length >= 2) {
                    final String type = split[0];
                    if ("raw".equalsIgnoreCase(split[0])) {
                        return split[1];
                    }
                    return null;
                } else {
                    try { return getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id)), null, null); }
                    catch (NumberFormatException e) { return null; }
                }
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) { //MediaStore(Images, Audio,Video)
                // Media ids look like "image:42"; whatever the type prefix, the number after the
                // colon is matched against _id in the external Files table.
                String docId = DocumentsContract.getDocumentId(uri);
                String [] split = docId.split(":");
                String type = split[0];
                return getDataColumn(context, MediaStore.Files.getContentUri("external"), "_id=?", new String[]{split[1]});
            } else if ("com.google.android.apps.docs.storage.legacy".equals(uri.getAuthority())) { // GoogleDrive  
                // This authority and the next one are not resolved to a path.
                return null;
            } else if ("com.google.android.apps.docs.storage".equals(uri.getAuthority())) { // GoogleDrive
                return null;
            }
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Queries only the _data column and returns the first row's value, or null when the query
     * gives no cursor or no rows. getColumnIndexOrThrow throws if the provider lacks that column,
     * and the finally block closes the cursor on every path.
     */
    private static String getDataColumn(Context context, Uri uri,String selection, String[] selectionArgs)
    {
        Cursor cursor = null;
        String column = "_data";
        String[] projection = { column };
        //検索の実行
        String retPath = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if(cursor != null && cursor.moveToFirst()) {
                //データの取得
                int column_index = cursor.getColumnIndexOrThrow(column);
                //データの受け取り
                retPath = cursor.getString(column_index);
            }
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return retPath;
    }

    public void dispatchOnSaveInstanceState(Bundle outState)
    {
        // A null mImageUri is stored as null, so a later restore also yields null.
        outState.putParcelable(kImageUriKey, mImageUri);
    }

    public void dispatchOnRestoreInstanceState(Bundle savedInstanceState)
    {
        // getParcelable returns null when the key is absent.
        mImageUri = savedInstanceState.getParcelable(kImageUriKey);
    }

    public String getUriFilePath(Uri uri)
    {
        return getPathFromUri(mCore.mActivity, uri);
    }

    /**
     * Routes a finished activity by its request code and ignores unknown codes. Any result code
     * other than RESULT_CANCELED is handled as success.
     */
    public void dispatchOnActivityResult(int requestCode, int resultCode, Intent data)
    {   
        switch(requestCode) {
            case INTENT_CAMERA:
                // On cancel, the placeholder made by intentCameraInternal is removed: the file at
                // its path, and for a content Uri also its MediaStore row.
                if (resultCode == Activity.RESULT_CANCELED) {
                    // キャンセル時の処理
                    // mImageUriを破棄するのであればここ
                    if (mImageUri != null) {
                        java.io.File file = new java.io.File(getUriFilePath(mImageUri));
                        if(file.exists()) file.delete();
                        if ("content".equals(mImageUri.getScheme())) {
                            mCore.mActivity.getContentResolver().delete(mImageUri, null, null);
                        }
                    }
                    FeJniMain.onIntentImage(null, 0);
                    return;
                }
                String filename;
                // With no returned Uri, the photo is taken to be at mImageUri.
                if (data == null || data.getData() == null) {
                    filename = getUriFilePath(mImageUri);
                } else {
                    // CamaraアプリからIntentでdataを取得できる場合もある。
                    // その場合は変わったほうを優先する
                    Uri returnUri = data.getData();
                    // When the camera returns a different Uri, the returned one is used and the
                    // file at the unused mImageUri path is deleted.
                    if (returnUri.toString().equals(mImageUri.toString()) == false) {
                        java.io.File file = new java.io.File(getUriFilePath(mImageUri));
                        if(file.exists()) file.delete();
                    }
                    filename = getUriFilePath(returnUri);
                }
                // requestCode here is INTENT_CAMERA (1).
                FeJniMain.onIntentImage(filename, requestCode);
                break;

            case INTENT_IMAGE:
                if (resultCode == Activity.RESULT_CANCELED) {
                    // キャンセル時の処理
                    FeJniMain.onIntentImage(null, 0);
                    return;
                }
                // A result with no data Uri is reported like a cancel, with null and 0.
                Uri returnUri = data.getData();
                if (returnUri != null) {
                    filename = getUriFilePath(returnUri);
                    FeJniMain.onIntentImage(filename, requestCode);
                } else {
                    FeJniMain.onIntentImage(null, 0);
                }
                break;

            case INTENT_IMAGE_PSD:
                if (resultCode == Activity.RESULT_CANCELED) {
                    //キャンセル時の処理
                    FeJniMain.onIntentImage(null, 0);
                    return;
                }
                // Handled the same way as INTENT_IMAGE, but reported with code 3 instead of 2.
                Uri retUri = data.getData();
                if (retUri != null) {
                    filename = getUriFilePath(retUri);
                    FeJniMain.onIntentImage(filename, requestCode);
                } else {
                    FeJniMain.onIntentImage(null, 0);
                }
                break;

            case INTENT_BILLING:
                // The purchase object receives the raw request code, result code and Intent.
                mCore.mPurchase.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * The public entry points only post work to mCore.mHandler and return at once; the launch
     * itself happens when the handler runs the Runnable.
     */
    public void intentSendImage(String fullImagePath, String mimeType)
    {
        mCore.mHandler.post(new Runnable() { 
            String mImagePath;
            String mMimeType;
            @Override
            public void run() {
                intentSendImageInternal(mImagePath, mMimeType);
            }
            // Stores the arguments in the anonymous Runnable and returns it, so they can be set
            // inline inside the post call.
            public Runnable setParam(String imgpath, String mimetype) {
                mImagePath = imgpath;
                mMimeType = mimetype;
                return this;
            }
        }.setParam(fullImagePath, mimeType));
	}

    public void intentCamera()
    {
        mCore.mHandler.post(new Runnable() { 
            @Override
            public void run() {
                intentCameraInternal();
            }
        });
	}

    public void intentImage()
    {
        mCore.mHandler.post(new Runnable() { 
            @Override
            public void run() {
                intentImageInternal();
            }
        });
    }

    public void intentImagePSD()
    {
        mCore.mHandler.post(new Runnable() { 
            @Override
            public void run() {
                intentImagePSDInternal();
            }
        });
    }

    void intentSendImageInternal(String fullImagePath, String mimeType)
    {
        java.io.File file = new java.io.File(fullImagePath);
        if (file.exists() == false) {
            android.widget.Toast.makeText(
                mCore.mActivity, "image not found", android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType(mimeType);
        Uri uri = Uri.fromFile(file);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, "");
        intent.putExtra("sms_body", "");
        
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        //ユーザが選択可能なIntentを出力
        mCore.mActivity.startActivity(Intent.createChooser(intent, "Select App"));
    }

    /**
     * Returns true when Build.BOARD or Build.DEVICE contains any of the listed model strings. Such
     * devices get a file path target in intentCameraInternal instead of a MediaStore row.
     */
    boolean isNeedSharpCamera()
    {
        // 撮影先をファイルパスで直接指定する機種の判定
        if (android.os.Build.BOARD.indexOf("SHI03") != -1) return true;
        if (android.os.Build.BOARD.indexOf("SH03C") != -1) return true;
        if (android.os.Build.BOARD.indexOf("003SH") != -1) return true;
        if (android.os.Build.BOARD.indexOf("DM009SH") != -1) return true;
        if (android.os.Build.BOARD.indexOf("005SH") != -1) return true;
        if (android.os.Build.BOARD.indexOf("SHI05") != -1) return true;
        if (android.os.Build.BOARD.indexOf("SH12C") != -1) return true;
        if (android.os.Build.BOARD.indexOf("006SH") != -1) return true;
	
        if (android.os.Build.BOARD.indexOf("007SH") != -1) return true;

        if (android.os.Build.BOARD.indexOf("SHX11") != -1) return true;
        if (android.os.Build.BOARD.indexOf("SHI12") != -1) return true;
        if (android.os.Build.BOARD.indexOf("SHI11") != -1) return true;
    
        if (android.os.Build.DEVICE.indexOf("SHI03") != -1) return true;
        if (android.os.Build.DEVICE.indexOf("SH03C") != -1) return true;	
        if (android.os.Build.DEVICE.indexOf("003SH") != -1) return true;	
        if (android.os.Build.DEVICE.indexOf("DM009SH") != -1) return true;	
        if (android.os.Build.DEVICE.indexOf("005SH") != -1) return true;
        if (android.os.Build.DEVICE.indexOf("SHI05") != -1) return true;
        if (android.os.Build.DEVICE.indexOf("SH12C") != -1) return true;
        if (android.os.Build.DEVICE.indexOf("006SH") != -1) return true;
    
        if (android.os.Build.DEVICE.indexOf("007SH") != -1) return true;
    
        if (android.os.Build.DEVICE.indexOf("SHX11") != -1) return true;
        if (android.os.Build.DEVICE.indexOf("SHI12") != -1) return true;
        if (android.os.Build.DEVICE.indexOf("SHI11") != -1) return true;
        return false;
    }
    /**
     * Prepares the capture target and stores it in mImageUri before launching, because
     * dispatchOnActivityResult reads it back to find or delete the photo.
     */
    void intentCameraInternal()
    {
        // Named from the current time in milliseconds plus ".jpg", and used only on the file-path
        // branch.
        String fileName = System.currentTimeMillis() + ".jpg";
        if (isNeedSharpCamera() == true) {
		    mImageUri = Uri.fromFile(new java.io.File(Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera", fileName));
        } else {
			ContentValues values = new ContentValues();
		    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		    // Inserts an empty image/jpeg row and uses its content Uri; the cancel path deletes
		    // this row.
		    mImageUri = mCore.mActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        
        // The result arrives in dispatchOnActivityResult under INTENT_CAMERA.
        mCore.mActivity.startActivityForResult(intent, INTENT_CAMERA);
    }

    /**
     * Picks from external images through a chooser, with the result handled under INTENT_IMAGE.
     */
    void intentImageInternal()
    {
        Intent intent = new Intent();
        intent.setAction(intent.ACTION_PICK);
        intent.setData(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        mCore.mActivity.startActivityForResult(
            Intent.createChooser(intent, "Select App"), INTENT_IMAGE);
    }

    void intentImagePSDInternal()
    {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        mCore.mActivity.startActivityForResult(
            Intent.createChooser(intent, "Select App"), INTENT_IMAGE_PSD);
    }
}
