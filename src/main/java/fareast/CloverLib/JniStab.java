/*
 * Gathers platform services behind one object of package-private methods. Most methods pass their
 * arguments straight on to the CoreSystem given at construction, or to that core's dialog manager,
 * and return the result unchanged. External-storage file calls build full paths from the storage
 * root plus the core's mAppPath, while the FullPath variants take complete paths. Dialog calls
 * that need resources add the core's layout, id and string resource classes after their own
 * arguments. The work done here is bitmap creation, font metric and glyph cache calls into
 * ResAccess, app exit and relaunch.
 */
package fareast.CloverLib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Environment;
import android.util.Log;

import java.nio.ByteBuffer;

public class JniStab {
	/**
	 * Every call is routed to this core, which also supplies the activity, vibrator, resource
	 * classes and app path read below.
	 */
	CoreSystem	mCore;
	/**
	 * Captured once in the constructor, so this is the dialog manager the core held at that
	 * moment; replacing mCore.mDialog later is not seen here.
	 */
	CloverDialog	mDialog;		// ダイアログ管理

	/**
	 * dc must be non-null and must already have its dialog manager set, because its mDialog is
	 * read right away.
	 */
	JniStab( CoreSystem dc ) {
		mCore = dc;
		mDialog = dc.mDialog;		// ダイアログ管理
	}

	/**
	 * Both values go to the core unchanged; the meaning of fullScreenMode is decided there.
	 */
	void setFullScreen( boolean fullScreen, int fullScreenMode ) {
		mCore.setFullScreen( fullScreen, fullScreenMode );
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
	void setDirectSystemRotate( boolean valid, boolean systemRotate ) {
		mCore.setDirectSystemRotate( valid, systemRotate );	// システムを用いた画面の回転を直接指定
	}

	//--------------------------------
	String getStringResourceByFieldName( String fieldName ) {
		// Looks the name up against the core's string resource class rather than a class passed by
		// the caller.
		return mCore.mResAccess.getStringResourceByFieldName( mCore.mClzString, fieldName );		// String リソースを取得する
	}

	//--------------------------------
	Bitmap createBitmapARGB_8888( int width, int height ) {
		// Each pixel takes 4 bytes, so 256 x 256 gives a 262144-byte bitmap; a width or height of
		// zero or less makes Bitmap.createBitmap throw.
		return Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888 );
	}

	//--------------------------------
	ResAccess.FontBitmap createFont( float size ) {		// フォントデータを作成する
		// The returned FontBitmap keeps its own Paint, so the caller reuses it for every later
		// metrics and cache call at that size.
		return mCore.createFont( size );
	}

	//--------------------------------
	Paint.FontMetrics getFontMetrics( ResAccess.FontBitmap fontBitmap ) {	// フォントメトリクス情報を取得する
		// Returns the metrics computed once when the font was created, not a fresh measurement.
		return fontBitmap.getFontMetrics();
	}

	//--------------------------------
	void allocFontChars( ResAccess.FontBitmap fontBitamp, ResAccess.AllocFontCharsPacket[] items ) {
		// Works in place: allocCache writes each packet's bitmap and each glyph's measured width
		// back into items, so the caller reads its results from the same array.
		fontBitamp.allocCache( items );
	}

	/**
	 * infoIntData must hold at least four ints; width, height, bytes per row and a format code are
	 * written to its first four slots.
	 */
	static void getBitmapInfo( Bitmap bitmap, int[] infoIntData ) {
		ResAccess.getBitmapInfo( bitmap, infoIntData );
	}

	//-----------------------------------------------
	void requestRender( int renderCount, long renderTime ) {
		mCore.requestRender( renderCount, renderTime );
	}
	//--------------------------------
	// 振動させる
	void requestVibrate( int leng ) {
		// leng is handed to the core's vibrator unchanged, with no range check here.
		mCore.mVibrator.vibrate( leng );
	}

	//--------------------------------
	void requestAppExit() {
		// Only the core's activity is finished; nothing else is shut down by this method.
		mCore.mActivity.finish();
	}

	//-----------------------------------------------
	// データ読み込み
	ByteBuffer readFileFullPath( String fullPath ) {
		// A static core call, so the result does not depend on this instance's state.
		return CoreSystem.readFileFullPath( fullPath );
	}
	//---- データ読み込み
	ByteBuffer readSdCardFile( String fileName ) {
		// The three parts are joined with no separator added, so mAppPath and fileName must carry
		// their own slashes. A root of /sdcard, mAppPath "/app/" and "a.dat" give
		// /sdcard/app/a.dat.
		return readFileFullPath( Environment.getExternalStorageDirectory() + mCore.mAppPath + fileName );
	}

	//---- Rename SDCard File
	boolean renameOverFileFullPath( String dirPath, String source, String dest, boolean isDeleteSource ) {
		// dirPath is the folder that both names are resolved against; isDeleteSource is forwarded
		// as is.
		return CoreSystem.renameOverFileFullPath( dirPath, source, dest, isDeleteSource );
	}
	boolean renameOverSdCardFile( String source, String dest, boolean isDeleteSource ) {
		// source and dest are relative to the same root that readSdCardFile builds, with the
		// same joining rule.
		return renameOverFileFullPath( Environment.getExternalStorageDirectory() + mCore.mAppPath, source, dest, isDeleteSource );
	}

	//---- データ書き込み
	int writeSdCardFile( String fileName, ByteBuffer buf ) {
		// Same path joining as readSdCardFile, so fileName is relative to the application folder,
		// not absolute.
		return CoreSystem.writeFileFullPath( Environment.getExternalStorageDirectory() + mCore.mAppPath + fileName, buf );
	}
	//---- ローカルファイルに対するデータ読み込み
	ByteBuffer readLocalFile( String trunkName ) {
		// Unlike the SD card variants, no path is built here; the core resolves trunkName itself.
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
		// Both paths must be complete, because no application folder is put in front of them,
		// unlike the SdCard methods.
		return CoreSystem.copyFileFullPath( fromFullPath, toFullPath );
	}
	//---- ファイルの存在チェック
	int[] checkExistFilesFullPath( String pathName, String prefixName, int fileNumberColumnSize, String suffixName ) {
		// All four parts go to the core unchanged; the core decides what names they form and what
		// the returned array holds.
		return CoreSystem.checkExistFilesFullPath( pathName, prefixName, fileNumberColumnSize, suffixName );
	}
	//---- ファイルの列挙
	String [] enumExistFiles( String pathName, String filter ) {
		return CoreSystem.enumExistFiles( pathName, filter );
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
	void inputCloverName( String caption, String description ) {
		// Like the other dialog calls that need resources, it adds the core's layout, id and
		// string resource classes after its own arguments.
		mDialog.inputCloverName( caption, description, mCore.mClzLayout, mCore.mClzId, mCore.mClzString );
	}
	//---- レイヤー名を入力する
	void inputLayerName( String label ) {
		mDialog.inputLayerName( label, mCore.mClzLayout, mCore.mClzId, mCore.mClzString );
	}
	//---- 出力ファイル名を設定する
	void imageFileName( String fileName ) {
		mDialog.imageFileName( fileName, mCore.mClzLayout, mCore.mClzId, mCore.mClzString );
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
	void inputRulerLineInfos( float originX, float originY, float handleX, float handleY ) {
		// Ruler and transform values pass straight to the dialog manager without any resource
		// classes.
		mDialog.inputRulerLineInfos( originX, originY, handleX, handleY );
	}
	//---- ルーラー   楕円にたいする情報
	void inputRulerEllipseInfos( float originX, float originY, float scaleX, float scaleY, float angle, float free0X, float free0Y, float free1X, float free1Y, float free2X, float free2Y, float free3X, float free3Y ) {
		mDialog.inputRulerEllipseInfos( originX, originY, scaleX, scaleY, angle, free0X, free0Y, free1X, free1Y, free2X, free2Y, free3X, free3Y );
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
	void inputTransFree( float posX, float posY, float pos0X, float pos0Y, float pos1X, float pos1Y, float pos2X, float pos2Y, float pos3X, float pos3Y ) {
		mDialog.inputTransFree( posX, posY, pos0X, pos0Y, pos1X, pos1Y, pos2X, pos2Y, pos3X, pos3Y );
	}
	void inputTransFreeBRect( float rectL, float rectT, float rectR, float rectB ) {
		mDialog.inputTransFreeBRect( rectL, rectT, rectR, rectB );
	}
	//---- トランスフォーム   スキューコントローラ
	void inputTransPoleSkew( float posX, float posY, float skewX, float skewY ) {
		mDialog.inputTransPoleSkew( posX, posY, skewX, skewY );
	}
	//----    パースペクティブコントローラ
	void inputTransPolePers( float posX, float posY, float persX ) {
		mDialog.inputTransPolePers( posX, posY, persX );
	}
	//----    ピボットコントローラ
	void inputTransPolePivot( float pivotX, float pivotY, float persY ) {
		mDialog.inputTransPolePivot( pivotX, pivotY, persY );
	}

	// ---- 単体選択・移動コントローラ
	void inputSelectInfos( float rectL, float rectT, float rectR, float rectB, float rotate ) {
		mDialog.inputSelectInfos( rectL, rectT, rectR, rectB, rotate );
	}
	void inputSelMoveInfos( int dx, int dy ) {
		mDialog.inputSelMoveInfos( dx, dy );
	}
	// ---- 移動管理
	void inputMoveInfos( int posX, int posY, int rotate, boolean flip ) {
		mDialog.inputMoveInfos( posX, posY, rotate, flip );
	}
	// ---- ピボット管理
	void inputPivotInfos( int posX, int posY ) {
		mDialog.inputPivotInfos( posX, posY );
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
		// purchaseCode goes to the core unchanged; restoreTransactions below takes no code.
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
	void intentSendImage( String filePath, String mimeType ) {
		mCore.intentSendImage( filePath, mimeType );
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
		// The buffer must hold the Shift-JIS bytes to convert; the core does the decoding.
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
		// key is passed on unchanged; a bool value and an int value go to two different core
		// methods.
		mCore.dispatchSetBoolValue( key, value );
	}
	void dispatchSetIntValue( String key, int value ) {
		mCore.dispatchSetIntValue( key, value );
	}
	
	//----------------------------------------------------------
	//   ブート時のメッセージを表示する
	void dispBootMessage( int lastVersionCode ) {
		// The second argument is always true from this entry point; the core also receives the
		// caller's lastVersionCode and the resource classes.
		mCore.dispBootMessage( lastVersionCode, true, mCore.mClzLayout, mCore.mClzId, mCore.mClzString );
	}
	void relaunchAtDeX() {
		Log.e( "JniStab", "relaunchAtDeX" );
		// Started from the application context, with the running activity's fully qualified class
		// name given to RestartActivity.createIntent.
		Context context = mCore.mActivity.getApplicationContext();
		context.startActivity( RestartActivity.createIntent( context, mCore.mActivity.getClass().getName() ) );
	}
	void dispToast( String message, boolean longToast ) {
		mCore.dispToast( message, longToast );
	}

	ByteBuffer loadResourceRawData( String resourceName ) {		// リソース( R.XXX.XXX ) から rawデータを読み込む
		// Resolves resourceName against the core's raw resource class.
		return mCore.loadResourceRawData( resourceName, mCore.mClzRaw );
	}
	Bitmap loadResourceBitmap( String resourceName ) {			// リソース( R.XXX.XXX ) から Bitmap データを読み込む
		// Resolves resourceName against the core's drawable class.
		return mCore.loadResourceBitmap( resourceName, mCore.mClzDrawable );
	}
}
