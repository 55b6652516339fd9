/*
 * Connects Android resources with a glyph cache. Resource lookups use reflection to resolve a
 * field name on a given resource class to an int id, then load raw bytes, a bitmap or a string,
 * and give null or 0 on failure. transStringResources sends every string of a class to FeJniMain
 * and then makes one end call. FontBitmap draws glyphs into 256 x 256 RGB_565 bitmaps kept in a
 * pool keyed by id and shared by all fonts of the instance; the constructor fills ids 1 to 9, and
 * other ids are created on demand. getBitmapInfo writes a bitmap's size, row stride and format
 * code into an int array.
 */
package fareast.CloverLib;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ResAccess {

	/**
	 * The pool is filled before mCore is stored; the core must already have its activity and
	 * resource classes set, because they are copied once here.
	 */
	public ResAccess( CoreSystem core ) {
		for( int n = 1 ; n < 10 ; n++ ) {
			Bitmap bitmap = Bitmap.createBitmap( CACHE_IMAGE_SIZE, CACHE_IMAGE_SIZE, Bitmap.Config.RGB_565 );
			FontImage cacheBuffer = new FontImage( bitmap, new Canvas( bitmap ) );
			mBitmapPool.put( n, cacheBuffer );
		}

		mCore = core;
		mActivity = mCore.mActivity;
		mClzLayout = mCore.mClzLayout;
		mClzId = mCore.mClzId;
		mClzString = mCore.mClzString;
		mClzRaw = mCore.mClzRaw;
	}

	//-----------------------------------------------------------
	// キャッシュサイズ
	static final short CACHE_IMAGE_SIZE = 256;
	// テクスチャのマージン
	static final int TEXTURE_MARGIN = 4;

	//-----------------------------------------------------------
	CoreSystem			mCore;
	/**
	 * Keyed by the mBitmapId of AllocFontCharsPacket; the LinkedHashMap keeps ids in insertion
	 * order.
	 */
	HashMap<Integer, FontImage>	mBitmapPool = new LinkedHashMap<Integer, FontImage>();	// ビットマッププール

	//-----------------------------------------------------------
	Activity			mActivity;		// このロジックのアクティビティ
	public Class		mClzLayout;		// R.Layout のクラスの ID
	public Class		mClzId;			// R.id のクラスの ID
	public Class		mClzString;		// R.string のクラスの ID
	public Class		mClzRaw;

	//-----------------------------------------------------------
	// リソースから rawフォルダのバイナリデータを読み込む
	ByteBuffer loadResourceRawData( String id, Class rawClass ) {		// リソース( R.raw.XXX ) から rawデータを読み込む
		try {
			// getDeclaredField finds only fields declared on rawClass itself, and getInt(null)
			// reads the field as a static int.
			Field idField = rawClass.getDeclaredField( id );
			int rid = 0;
			try {
				rid = idField.getInt(null);
			} catch ( IllegalArgumentException e ) {
				return null;
			} catch ( IllegalAccessException e ) {
				return null;
			}
			try ( InputStream stream = mActivity.getResources().openRawResource( rid ) ) {
				// The size comes from available() and reads are repeated until it is filled. The
				// buffer is returned unflipped, with its position at capacity. Null when the field
				// is missing or unreadable, or the stream ends early or throws.
				int capacity = stream.available();
				byte[] buffer = new byte[ capacity ];
				ByteBuffer resultBuf = ByteBuffer.allocateDirect( capacity );
				new DataInputStream( stream ).readFully( buffer );
				resultBuf.put( buffer  );
				return resultBuf;
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (NoSuchFieldException e) {
			return null;
		}
		return null;
	}

	// リソースからビットマップを読み込む
	Bitmap loadResourceBitmap( String id, Class drawableClass ) {		// リソース( R.drawable.XXX ) から drawable データを読み込む
		try {
			Field idField = drawableClass.getDeclaredField( id );
			int rid = 0;
			try {
				rid = idField.getInt(null);
			} catch ( IllegalArgumentException e ) {
				return null;
			} catch ( IllegalAccessException e ) {
				return null;
			}
			Resources res = mActivity.getResources();
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
			// inScaled false keeps the decoded size equal to the file's pixel size instead of
			// scaling it for screen density; the result is null when the field is missing or when
			// BitmapFactory cannot decode the resource.
			opts.inScaled = false;
			return BitmapFactory.decodeResource( res, rid, opts );
		} catch (NoSuchFieldException e) {
			return null;
		}
	}

	// R.string.* を指定することで文字列を取得する
	public String getStringResourceByFieldName( Class stringClass, String idFieldName ) {
		try {
			// Returns null on any lookup failure; a field that exists but is not a static int also
			// ends here with null.
			Field idField = stringClass.getDeclaredField( idFieldName );
			int rid = 0;
			try {
				rid = idField.getInt(null);
				return mActivity.getString( rid );
			} catch ( IllegalArgumentException e ) {
			} catch ( IllegalAccessException e ) {
			}
		} catch (NoSuchFieldException e) {
		}
		return null;
	}

	// 全 R.string.* の文字列をネイティブ側へ渡す
	public void transStringResources( Class stringClass ) {
		// Names come from every declared field of the class in HashMap order, so the order in
		// which FeJniMain receives the strings is not defined.
		Map<String, String> identifiers = getFields( stringClass );
		Iterator<String> identifyIterator = identifiers.keySet().iterator();
		while ( identifyIterator.hasNext() ) {
			String idFieldName = identifyIterator.next();
			try {
				Field idField = stringClass.getDeclaredField( idFieldName );
				int rid = 0;
				try {
					rid = idField.getInt(null);
					String text = mActivity.getString( rid );
					// A field that cannot be read is skipped silently, and the other name and text
					// pairs are still sent one at a time.
					FeJniMain.onTransStringResource( idFieldName, text );
				} catch ( IllegalArgumentException e ) {
				} catch ( IllegalAccessException e ) {
				}
			} catch (NoSuchFieldException e) {
			}
		}
		// Called once after the loop, even when no strings were sent.
		FeJniMain.onEndTransStringResource();
	}

	/**
	 * Maps each declared field name to its getter method name, or to null when the class declares
	 * no such method without parameters.
	 */
	static Map<String, String> getFields( Class clazz ) {
		Map<String, String> identifiers = new HashMap<String, String>();
		Field[] fields = clazz.getDeclaredFields();
		for ( int index = 0; index < fields.length; index++ ) {
			Field field = fields[index];
			String name = field.getName();
			identifiers.put(name, getGetterName(clazz, name));
		}
		return identifiers;
	}

	static String getGetterName( Class clzss, String name ) {
		// For example, field "title" becomes "getTitle"; the name is returned only if clzss
		// declares that method with no parameters.
		String getter = "get"
				+ name.substring(0, 1).toUpperCase()
				+ name.substring(1);
		try {
			Method getterMethod = clzss.getDeclaredMethod( getter );
			return getterMethod.getName();
		} catch ( Exception e ) {
		}
		return null;
	}

	//-----------------------------------------------------------
	// フォントデータを取得
	public class FontBitmap {
		Paint		mPaint;
		Paint.FontMetrics			mMetrics;
		Paint		mPaintBack;
		int			mItemSize;		// 座標の配分サイズ

		public Paint.FontMetrics getFontMetrics() {
			return mMetrics;
		}

		public FontBitmap( float size ) {
			mPaint = new Paint();

			mPaintBack = new Paint();
			mPaintBack.setColor( Color.BLACK );

			mPaint.setTextSize( size );
			mPaint.setFlags( Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG );
			mPaint.setColor( Color.WHITE );

			mMetrics = mPaint.getFontMetrics();
			// Cell size for one glyph: top is negative above the baseline, so bottom - top is the
			// full line height. With top -25.3 and bottom 6.4, ceil(31.7) = 32, plus the 4-pixel
			// margin gives 36.
			mItemSize = (int)Math.ceil( mMetrics.bottom - mMetrics.top ) + TEXTURE_MARGIN;
		}

		/**
		 * Each packet's mAllocChars holds groups of four shorts, so its length must be a multiple
		 * of four: char code, x, y, and a slot that receives the measured width.
		 */
		public void allocCache( AllocFontCharsPacket[] array ) {
			for( AllocFontCharsPacket item : array ) {
				// Packets with the same mBitmapId share one pooled bitmap, whichever FontBitmap
				// asks; an id not yet in the pool gets a new 256 x 256 bitmap that is added to the
				// pool.
				FontImage cacheBuffer = mBitmapPool.get( item.mBitmapId );
				if( cacheBuffer == null ) {
					Bitmap bitmap = Bitmap.createBitmap( CACHE_IMAGE_SIZE, CACHE_IMAGE_SIZE, Bitmap.Config.RGB_565 );
					cacheBuffer = new FontImage( bitmap, new Canvas( bitmap ) );
					mBitmapPool.put( item.mBitmapId, cacheBuffer );
				}

				item.mBitmap = cacheBuffer.mBitmap;		// 合致するビットマップを登録する

				for( int offset = 0 ; offset < item.mAllocChars.length; offset+=4 ) {
		        	char c16 = (char)item.mAllocChars[offset+0];
		        	short dx = item.mAllocChars[offset+1];
		        	short dy = item.mAllocChars[offset+2];

					// Clears a mItemSize square with black first, so a glyph drawn earlier at that
					// spot does not show through.
					cacheBuffer.mCanvas.drawRect( dx, dy, dx + mItemSize, dy + mItemSize, mPaintBack );
		        	// drawText places text by its baseline, so y is moved down by -top to put the
		        	// glyph's top edge at dy.
		        	cacheBuffer.mCanvas.drawText( Character.toString( c16 ), dx, dy - mMetrics.top, mPaint );

		        	float w = mPaint.measureText( Character.toString( c16 ) );

		        	// The short cast drops the fraction of the advance width, so 12.7 becomes 12.
		        	item.mAllocChars[offset+3] = (short)w;
				}
			}
		}
	}

	public static class AllocFontCharsPacket {
		int			mBitmapId;
		short		mAllocChars[];
		Bitmap		mBitmap;		// 実際に確保したメモリ
	}

	//------------------------------------------------------------
	// フォントイメージを取得する
	public FontBitmap createFont( float size ) {
		return new FontBitmap( size );
	}

	//------------------------------------------------------------
	// Resource 文字列から ID値を取得する
	public static int getResourceId( String id, Class resClass ) {
		// Returns 0 both when the field is missing and when it cannot be read as a static int.
		try {
			Field idField = resClass.getDeclaredField( id );
			int rid = 0;
			try {
				rid = idField.getInt(null);
				return rid;
			} catch ( IllegalArgumentException e ) {
			} catch ( IllegalAccessException e ) {
			}
		} catch (NoSuchFieldException e) {
			return 0;
		}
		return 0;
	}


	//------------------------------------------------------------
	//-	JNI 用ユーティリティ
	//------------------------------------------------------------

	//-----------------------------------------------
	// 描画機能
	public static void getBitmapInfo( Bitmap bitmap, int[] d ) {
		// d needs at least four slots. For a 256-wide RGB_565 bitmap the row is 256 * 2 = 512
		// bytes and the code is 4; any config not listed gets width bytes per row and code 0.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int bytesPerRow;
		int format;		// フォーマット
		switch( bitmap.getConfig() ) {
		case ALPHA_8:
			bytesPerRow = width;
			format = 8;		// "ALPHA_8";
			break;
		case ARGB_4444:
			bytesPerRow = width * 2;
			format = 7;		// "ARGB_4444"
			break;

		case ARGB_8888:
			bytesPerRow = width * 4;
			format = 1;		// "RGBA_8888";
			break;
		case RGB_565:
			bytesPerRow = width * 2;
			format = 4;		// "RGB_565";
			break;
		default:
			bytesPerRow = width;
			format = 0;
		}
		d[0] = width;
		d[1] = height;
		d[2] = bytesPerRow;
		d[3] = format;
	}
	/**
	 * Pairs a pool bitmap with the Canvas that draws into it, so glyphs are drawn straight into
	 * the bitmap that packets receive.
	 */
	static class FontImage {
		FontImage() {}
		FontImage( Bitmap bitmap, Canvas canvas ) {
			mBitmap = bitmap;
			mCanvas = canvas;
		}
		Bitmap		mBitmap;
		Canvas		mCanvas;
	}
}
