package fareast.CloverLib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Environment;
import android.util.Log;

import java.nio.ByteBuffer;

/**
 * Bridge whose methods are called from the native side. Each one forwards to CoreSystem or to the
 * dialog manager and adds no checks of its own, so null or out-of-range arguments reach those
 * targets unchanged.
 */
public class JniStab {
	CoreSystem	mCore;
	CloverDialog	mDialog;		// ダイアログ管理

	JniStab( CoreSystem dc ) {
		mCore = dc;
		// The dialog manager is taken once here. If CoreSystem later replaces mDialog, this object
		// keeps using the one it was built with.
		mDialog = dc.mDialog;		// ダイアログ管理
	}

	void setFullScreen( boolean bFlag, int mode ) {
		mCore.setFullScreen( bFlag, mode );
	}
	//---- 画面の向き操作
	void lockScreenOrientation() {
		mCore.lockScreenOrientation();		// 画面の向きを固定する
	}
	void unlockScreenOrientation() {
		mCore.unlockScreenOrientation();		// 画面の向きを変えられるようにする
	}
	//--------------------------------
	void setUseSystemRotate( boolean useSystem ) {
		mCore.setUseSystemRotate( useSystem );		// システムを用いた画面の回転を有効に設定
	}
	void setDirectSystemRotate( boolean direct, boolean forPattern ) {
		mCore.setDirectSystemRotate( direct, forPattern );	// システムを用いた画面の回転を直接指定
	}

	//--------------------------------
	String getStringResourceByFieldName( String fieldName ) {
		// Returns null when fieldName is not a readable field of the string class.
		return mCore.mResAccess.getStringResourceByFieldName( mCore.mClzString, fieldName );		// String リソースを取得する
	}

	//--------------------------------
	Bitmap createBitmapARGB_8888( int width, int height ) {
		// Both sizes must be positive, or Bitmap.createBitmap throws. Each pixel takes 4 bytes, so
		// 64 by 32 needs 8192 bytes.
		return Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888 );
	}

	//--------------------------------
	ResAccess.FontBitmap createFont( float size ) {		// フォントデータを作成する
		return mCore.createFont( size );
	}

	//--------------------------------
	Paint.FontMetrics getFontMetrics( ResAccess.FontBitmap fontBitmap ) {	// フォントメトリクス情報を取得する
		// Returns the metrics object the FontBitmap holds, not a copy, so changes made to it are
		// seen by that font.
		return fontBitmap.getFontMetrics();
	}

	//--------------------------------
	void allocFontChars( ResAccess.FontBitmap fontBitamp, ResAccess.AllocFontCharsPacket[] items ) {
		// Fills each packet in place: the bitmap reference and the width slot of every character,
		// as done in ResAccess.FontBitmap.allocCache.
		fontBitamp.allocCache( items );
	}

	/**
	 * Static, so it needs no CoreSystem; infoIntData must hold at least four ints.
	 */
	static void getBitmapInfo( Bitmap bitmap, int[] infoIntData ) {
		ResAccess.getBitmapInfo( bitmap, infoIntData );
	}

	//-----------------------------------------------
	void requestRender( int mode, long param ) {
		mCore.requestRender( mode, param );
	}
	//--------------------------------
	// 振動させる
	void requestVibrate( int leng ) {
		mCore.mVibrator.vibrate( leng );
	}

	//--------------------------------
	void requestAppExit() {
		// Only finishes the activity; ending the process is left to the system.
		mCore.mActivity.finish();
	}

	//-----------------------------------------------
	// データ読み込み
	ByteBuffer readFileFullPath( String fullPath ) {
		return CoreSystem.readFileFullPath( fullPath );
	}
	//---- データ読み込み
	ByteBuffer readSdCardFile( String fullPath ) {
		// The three parts are joined with no separator added, so mAppPath and fullPath must carry
		// their own slashes. A root of /sdcard, mAppPath "/app/" and "a.dat" give
		// /sdcard/app/a.dat.
		return readFileFullPath( Environment.getExternalStorageDirectory() + mCore.mAppPath + fullPath );
	}

	//---- Rename SDCard File
	boolean renameOverFileFullPath( String baseFolder, String fromName, String toName, boolean noOverwrite ) {
		return CoreSystem.renameOverFileFullPath( baseFolder, fromName, toName, noOverwrite );
	}
	boolean renameOverSdCardFile( String fromName, String toName, boolean noOverwrite ) {
		// fromName and toName are relative to the same root that readSdCardFile builds, with the
		// same joining rule.
		return renameOverFileFullPath( Environment.getExternalStorageDirectory() + mCore.mAppPath, fromName, toName, noOverwrite );
	}

	//---- データ書き込み
	int writeSdCardFile( String fullPath, ByteBuffer buf ) {
		// Same path joining as readSdCardFile, so fullPath is relative to the application folder,
		// not absolute.
		return CoreSystem.writeFileFullPath( Environment.getExternalStorageDirectory() + mCore.mAppPath + fullPath, buf );
	}
	//---- ローカルファイルに対するデータ読み込み
	ByteBuffer readLocalFile( String trunkName ) {
		return mCore.readLocalFile( trunkName );
	}
	//---- ローカルファイルに対するデータ書き込み
	int writeLocalFile( String trunkName, ByteBuffer buf ) {
		return mCore.writeLocalFile( trunkName, buf );
	}
	//---- フォルダ作成
	boolean createFolderFullPath( String fullPath ) {
		return CoreSystem.createFolderFullPath( fullPath );
	}
	//---- ファイル削除
	boolean deleteFileFullPath( String fullPath ) {
		return CoreSystem.deleteFileFullPath( fullPath );
	}
	//---- ファイルコピー
	boolean copyFileFullPath( String fromFullPath, String toFullPath ) {
		return CoreSystem.copyFileFullPath( fromFullPath, toFullPath );
	}
	//---- ファイルの存在チェック
	int[] checkExistFilesFullPath( String fullPathFormat, String extent, int minusSearchCount, String errorString ) {
		return CoreSystem.checkExistFilesFullPath( fullPathFormat, extent, minusSearchCount, errorString );
	}
	//---- ファイルの列挙
	String [] enumExistFiles( String fullPathFormat, String extent ) {
		return CoreSystem.enumExistFiles( fullPathFormat, extent );
	}
	//---- システムプロバイダーからデータを読み込む
	ByteBuffer readSystemInfo() {
		return mCore.readSystemInfo();
	}
	//---- システムプロバイダーにデータを書き込む
	int writeSystemInfo( ByteBuffer buf ) {
		return mCore.writeSystemInfo( buf );
	}
	
	//--- 外部パッケージのローカルファイルの存在チェック
	boolean checkExistPackageLocalFile( String packageName, String trunkName ) {
		return mCore.checkExistPackageLocalFile( packageName, trunkName );
	}
	ByteBuffer readPackageLocalFile( String packageName, String trunkName ) { 
		return mCore.readPackageLocalFile( packageName, trunkName );
	}
	//--- 外部パッケージのローカルファイルから外にコピー
	boolean copyFileFromPackageLocalFile( String packageName, String fromTrunkFileName, String toFullPathFileName ) {
		return mCore.copyFileFromPackageLocalFile( packageName, fromTrunkFileName, toFullPathFileName );
	}


	//-----------------------------------------------
	//---- Clover 名を入力する
	void inputCloverName( String title, String caption ) {
		// The R class holders are passed so the dialog can find its layouts, views and strings by
		// field name.
		mDialog.inputCloverName( title, caption, mCore.mClzLayout, mCore.mClzId, mCore.mClzString );
	}
	//---- レイヤー名を入力する
	void inputLayerName( String caption ) {
		mDialog.inputLayerName( caption, mCore.mClzLayout, mCore.mClzId, mCore.mClzString );
	}
	//---- 出力ファイル名を設定する
	void imageFileName( String caption ) {
		mDialog.imageFileName( caption, mCore.mClzLayout, mCore.mClzId, mCore.mClzString );
	}
	//---- 出力画像サイズを設定する
	void imageOutputSize( int width, int height ) {
		mDialog.imageOutputSize( width, height, mCore.mClzLayout, mCore.mClzId, mCore.mClzString );
	}
	//---- キャンバスの境界（画面外の余白）サイズを設定する
	void planeBoundSize( int width, int height ) {
		mDialog.planeBoundSize( width, height, mCore.mClzLayout, mCore.mClzId, mCore.mClzString );
	}
	// ---- ルーラー   直線にたいする情報
	void inputRulerLineInfos( float lineX, float lineY, float fromX, float fromY ) {
		mDialog.inputRulerLineInfos( lineX, lineY, fromX, fromY );
	}
	//---- ルーラー   楕円にたいする情報
	void inputRulerEllipseInfos( float fromX, float fromY, float crossX, float crossY, float rectHW, float rectHH, float rectDist, float rectAngle, float rectTX, float rectTY, float basePointX, float basePointY, float basePointA ) {
		mDialog.inputRulerEllipseInfos( fromX, fromY, crossX, crossY, rectHW, rectHH, rectDist, rectAngle, rectTX, rectTY, basePointX, basePointY, basePointA );
	}

	//-----------------------------------------------
	// 移動・回転・拡大縮小コントローラが使うウィンドウに値をセットする
	//---- 移動・回転・拡大縮小コントローラ
	void inputTransMvRotScl( float posx, float posy, float rotz, float scalex, float scaley ) {
		mDialog.inputTransMvRotScl( posx, posy, rotz, scalex, scaley );
	}
	void inputTransMvRotSclPivot( float pivotX, float pivotY ) {
		mDialog.inputTransMvRotSclPivot( pivotX, pivotY );
	}
	//---- トランスフォーム  フリートランスフォーム
	void inputTransFree( float cen_px, float cen_py, float rsize_x, float rsize_y, float tf_p0x, float tf_p0y, float tf_p1x, float tf_p1y, float tf_p2x, float tf_p2y ) {
		mDialog.inputTransFree( cen_px, cen_py, rsize_x, rsize_y, tf_p0x, tf_p0y, tf_p1x, tf_p1y, tf_p2x, tf_p2y );
	}
	void inputTransFreeBRect( float x, float y, float width, float height ) {
		mDialog.inputTransFreeBRect( x, y, width, height );
	}
	//---- トランスフォーム   スキューコントローラ
	void inputTransPoleSkew( float moveX, float moveY, float fromX, float fromY ) {
		mDialog.inputTransPoleSkew( moveX, moveY, fromX, fromY );
	}
	//----    パースペクティブコントローラ
	void inputTransPolePers( float moveX, float moveY, float tx ) {
		mDialog.inputTransPolePers( moveX, moveY, tx );
	}
	//----    ピボットコントローラ
	void inputTransPolePivot( float apx, float apy, float rotAngle ) {
		mDialog.inputTransPolePivot( apx, apy, rotAngle );
	}

	// ---- 単体選択・移動コントローラ
	void inputSelectInfos( float firstX, float firstY, float lastX, float lastY, float mode ) {
		mDialog.inputSelectInfos( firstX, firstY, lastX, lastY, mode );
	}
	void inputSelMoveInfos( int dx, int dy ) {
		mDialog.inputSelMoveInfos( dx, dy );
	}
	// ---- 移動管理
	void inputMoveInfos( int width, int height, int gridAlign, boolean canMove ) {
		mDialog.inputMoveInfos( width, height, gridAlign, canMove );
	}
	// ---- ピボット管理
	void inputPivotInfos( int width, int height ) {
		mDialog.inputPivotInfos( width, height );
	}

	//----------------------------------------------------------
	// ブラシ転送パネルを表示させる
	void openAboutBrushExportDialog() {
		mDialog.openAboutBrushExportDialog();
	}

	//----------------------------------------------------------
	// 機能購入パネルを表示させる
	void openAboutPurchaseEfTDialog() {
		mDialog.openAboutPurchaseEfTDialog();
	}
	// 試用版機能使用パネルを表示させる
	void openAboutLimitLicenseEfTDialog() {
		mDialog.openAboutLimitLicenseEfTDialog();
	}

	//----------------------------------------------------------
	void requestPurchaseManagedItem( String purchaseCode ) {
		mCore.requestPurchaseManagedItem( purchaseCode );		// 商品購入手続きをする
	}
	void restoreTransactions() {
		mCore.restoreTransactions();
	}


	//----------------------------------------------------------
	//    デバイスのカメラにアクセスし、インテントを取得
	void intentCamera() {
		mCore.intentCamera();
	}

	//----------------------------------------------------------
	//    デバイスの画像保存データを送信
	void intentSendImage( String filePath, String title ) {
		mCore.intentSendImage( filePath, title );
	}

	//----------------------------------------------------------
	//   画像ファイルを指定してインテントを取得
	void intentImage() {
		mCore.intentImage();
	}
	//----------------------------------------------------------
	//    PhotoShop ファイルを指定してインテントを取得
	void intentImagePSD() {
		mCore.intentImagePSD();
	}
	

	//----------------------------------------------------------
	//   Shift-JIS から UTF-8 に変換する
	String convSJIStoUTF8( ByteBuffer sjis ) {
		return mCore.convSJIStoUTF8( sjis );
	}

	//----------------------------------------------------------
	//   UTF-8 から Shift-JIS に変換する
	ByteBuffer convUTF8toSJIS( String utf8 ) {
		return mCore.convUTF8toSJIS( utf8 );
	}

	//----------------------------------------------------------
	//   C++ 側から Java の値保存フィールドに bool 値を保存する
	void dispatchSetBoolValue( String key, boolean value ) {
		mCore.dispatchSetBoolValue( key, value );
	}
	void dispatchSetIntValue( String key, int value ) {
		mCore.dispatchSetIntValue( key, value );
	}
	
	//----------------------------------------------------------
	//   ブート時のメッセージを表示する
	void dispBootMessage( int payload ) {
		// From this entry point the boolean argument is always true.
		mCore.dispBootMessage( payload, true, mCore.mClzLayout, mCore.mClzId, mCore.mClzString );
	}
	void relaunchAtDeX() {
		Log.e( "JniStab", "relaunchAtDeX" );
		// The restart activity is started from the application context and is handed the current
		// activity's class name.
		Context context = mCore.mActivity.getApplicationContext();
		context.startActivity( RestartActivity.createIntent( context, mCore.mActivity.getClass().getName() ) );
	}
	void dispToast( String message, boolean longToast ) {
		mCore.dispToast( message, longToast );
	}

	ByteBuffer loadResourceRawData( String resourceName ) {		// リソース( R.XXX.XXX ) から rawデータを読み込む
		// resourceName must equal a field name of the raw class exactly; any other name yields
		// null.
		return mCore.loadResourceRawData( resourceName, mCore.mClzRaw );
	}
	Bitmap loadResourceBitmap( String resourceName ) {			// リソース( R.XXX.XXX ) から Bitmap データを読み込む
		// Same rule against the drawable class; an unknown name yields null.
		return mCore.loadResourceBitmap( resourceName, mCore.mClzDrawable );
	}
}
