/*
 * Splits the screen into a grid of overlay windows so that pixel data written into their bitmaps
 * shows on screen. Each window is a view that draws a 256-pixel square bitmap, and invalidateTiles
 * maps dirty 128-pixel cells onto those windows for redraw. It also builds small overlay windows
 * for two crosshair cursors, an eraser disc and a striped guide band. The constructor ends by
 * starting a background thread. While the guide is visible, that thread moves it down the screen
 * over time and posts each new position through the handler; terminate stops and joins the thread.
 */
package fareast.CloverLib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

class TilesSC implements Runnable {

    Activity mActivity;					// Activity
    int mScreenW;						// スクリーンの幅(ピクセル単位)
    int mScreenH;						// スクリーンの高さ(ピクセル単位)
    int mTilesW;						// タイルの数（横）
    int mTilesH;						// タイルの数（縦）
    TileSC[] mTiles;					// タイル群
    Bitmap[] mSpareTileBitmap;			// 予備のビットマップ群
    int mUsedSpareTile;					// 予備のビットマップを使用したカウント数
    Parts mNormalCursor;				// カーソル
    Parts mDelayCursor;					// カーソル-ディレイ
    Parts mEraserCursor;				// カーソル-消しゴム
    Parts mDelayGuide;					// ディレイガイド
    int mDelayGuideH;					// ディレイガイドの高さ
    WindowManager mWindowManager;
    float mDPI;

    static final int kCursorBegin = 2;
    static final int kCursorCenter = 4;
    static final int kCursorSize = 9;
    static final int kEraserCenter = 13;
    static final int kEraserSize = 26;
    static final int kTileSize = 256;
    static final int kTilePixels = 128;
    static final int kSpareTileBitmap = 32;

    Handler mHandler;
    Thread mThread;
    volatile boolean mIsTerminate = false;
    float mDelayGuideLocY = 0;

    public TilesSC(Activity act, Handler handler, int width, int height, float dpi) {

        mActivity = act;
        mHandler = handler;
        mScreenW = width;
        mScreenH = height;
        mDPI = dpi;
        // Ceiling division, so a partial strip still gets a tile: a width of 1080 gives
        // (1080+255)/256 = 5 columns.
        mTilesW = (mScreenW + kTileSize - 1) / kTileSize;
        mTilesH = (mScreenH + kTileSize - 1) / kTileSize;
        // Tiles are stored row by row at index x + y * mTilesW, the same indexing used by
        // invalidateTiles and useSpareBitmapTile.
        mTiles = new TileSC[mTilesW * mTilesH];
        mSpareTileBitmap = new Bitmap[kSpareTileBitmap];
        mUsedSpareTile = 0;
        mWindowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        // One params object is reused for every tile; its position and size fields are overwritten
        // before each addView below.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                kTileSize, kTileSize,
                0, 0, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSPARENT);
        params.gravity = Gravity.LEFT | Gravity.TOP;

        // スペア分のタイルを作成.
        int NSpareTiles = getSpareTiles();
        // getSpareTiles returns the array length, so every spare slot gets a full 256 x 256 bitmap
        // up front.
        for (int s = 0; s < NSpareTiles; s++) {
            mSpareTileBitmap[s] = Bitmap.createBitmap(kTileSize, kTileSize, Bitmap.Config.ARGB_8888);
        }

        // タイルを作成
        int atile = 0;
        for (int y = 0; y < mTilesH; y++) {
            for (int x = 0; x < mTilesW; x++) {
                int wx = x * kTileSize;
                // Edge tiles get a smaller window, for example 1080 - 4 * 256 = 56 pixels wide;
                // their bitmap stays 256 square and only its top-left part is shown.
                int ww = min(mScreenW - wx, kTileSize);
                int wy = y * kTileSize;
                int wh = min(mScreenH - wy, kTileSize);
                TileSC tile = new TileSC(mActivity);
                params.x = wx;
                params.y = wy;
                params.width = ww;
                params.height = wh;
                mWindowManager.addView(tile, params);
                mTiles[atile++] = tile;
            }
        }

        // ディレイのカーソルを作成.
        final int kDelayCursorSize = 9;			// カーソルは 9 x 9 の大きさ
        final int kDelayCursorCenter = 4;			// カーソルの中心位置
        final int kDelayCursorBegin = 2;			// カーソルの描画開始位置
        mDelayCursor = new Parts(act, kDelayCursorSize, kDelayCursorSize);
        mDelayCursor.setCenter(kDelayCursorCenter, kDelayCursorCenter);
        mDelayCursor.setVisible(false);
        Bitmap bmp = mDelayCursor.getBitmap();
        // Only pixels on the centre row or column are drawn, skipping those with both offsets
        // under 2. On 9 x 9 with centre 4, each arm covers 0..2 or 6..8, leaving a 3-pixel gap in
        // the middle.
        for (int y = 0; y < kDelayCursorSize; y++) {
            for (int x = 0; x < kDelayCursorSize; x++) {
                if (x == kDelayCursorCenter || y == kDelayCursorCenter) {
                    if (Math.abs(x - kDelayCursorCenter) < kDelayCursorBegin &&
                            Math.abs(y - kDelayCursorCenter) < kDelayCursorBegin) {
                    } else {
                        bmp.setPixel(x, y, 0xff0000ff);
                    }
                }
            }
        }

        // ノーマルのカーソルを作成.
        final int kNormalCursorSize = 9;			// カーソルは 9 x 9 の大きさ
        final int kNormalCursorCenter = 4;			// カーソルの中心位置
        final int kNormalCursorBegin = 2;			// カーソルの描画開始位置
        mNormalCursor = new Parts(act, kNormalCursorSize, kNormalCursorSize);
        mNormalCursor.setCenter(kNormalCursorCenter, kNormalCursorCenter);
        mNormalCursor.setVisible(false);
        bmp = mNormalCursor.getBitmap();
        for (int y = 0; y < kNormalCursorSize; y++) {
            for (int x = 0; x < kNormalCursorSize; x++) {
                if (x == kNormalCursorCenter || y == kNormalCursorCenter) {
                    if (Math.abs(x - kNormalCursorCenter) < kNormalCursorBegin &&
                            Math.abs(y - kNormalCursorCenter) < kNormalCursorBegin) {
                    } else {
                        bmp.setPixel(x, y, 0xffff0000);
                    }
                }
            }
        }

        // 消しゴムのカーソルを作成.
        int size = 16 + 10;
        mEraserCursor = new Parts(act, size, size);
        mEraserCursor.setCenter(size / 2, size / 2);
        mEraserCursor.setVisible(false);
        bmp = mEraserCursor.getBitmap();
        for (int cy = 0; cy < size; cy++) {
            float dy = cy - size / 2;
            for (int cx = 0; cx < size; cx++) {
                float dx = cx - size / 2;
                float rs = dy * dy + dx * dx;
                float rsmax = (size / 2) * (size / 2);
                // Fills a disc of radius 13 with grey whose alpha falls with squared distance and
                // is capped at half. At the centre a = 1, which is capped to 0.5, giving alpha
                // 127. At dx = 12, dy = 0: a = (169 - 144) / 169 ≈ 0.148, giving alpha 37.
                if (rs < rsmax) {
                    float a = (rsmax - rs) / rsmax;
                    if (a > 0.5f) a = 0.5f;
                    int ia = (int) (a * 255);
                    int color = 0xa0a0a0 | (ia << 24);
                    bmp.setPixel(cx, cy, color);
                }
            }
        }

        // ディレイガイドを作成.
        int dgw = mScreenW / 2;
        // dpi / 2.54 is pixels per centimetre, so this is 2 cm; at 320 dpi it gives (int) 251.97 =
        // 251 pixels.
        int dgh = (int) (2 * dpi / 2.54f);	// 2cm
        mDelayGuideH = dgh;
        mDelayGuide = new Parts(act, dgw, dgh);
        // The guide is never hidden here, so it keeps the view's default VISIBLE state and run
        // starts moving it at once.
        mDelayGuide.setLocate(dgw, 0);
        bmp = mDelayGuide.getBitmap();
        int color0 = 0xff40ff40;
        int color1 = (16 << 24) | 0x40ff40;
        for (int y = 0; y < dgh; y++) {
            for (int x = 0; x < dgw; x++) {
                // The top, bottom and middle rows are opaque green; every other pixel is the same
                // green at alpha 16.
                if (y == 0 || y == dgh - 1 || y == (dgh - 1) / 2) {
                    bmp.setPixel(x, y, color0);
                } else {
                    bmp.setPixel(x, y, color1);
                }
            }
        }

        // 別スレッドを開始する.
        mThread = new Thread(this);
        mThread.start();
    }

    int getTilesW() {
        return mTilesW;
    }

    int getTilesH() {
        return mTilesH;
    }

    int getTilesSize() {
        return mTiles.length;
    }

    int getSpareTiles() {
        return kSpareTileBitmap;
    }

    Bitmap getTilesBitmap(int tile) {
        TileSC sc = mTiles[tile];
        return sc.getBitmap();
    }

    Bitmap getSpareTileBitmap(int tile) {
        return mSpareTileBitmap[tile];
    }

    /**
     * The array holds x,y pairs of cell coordinates in 128-pixel units, two cells per tile side.
     * Cell (5,3) maps to tile (2,1), local cell (1,1), which redraws pixels 128..256 of that tile.
     */
    void invalidateTiles(int[] invalidtiles) {
        for (int i = 0; i < invalidtiles.length; i += 2) {
            int ix = invalidtiles[i + 0];
            int iy = invalidtiles[i + 1];
            int tx = ix / (kTileSize / kTilePixels);
            int ty = iy / (kTileSize / kTilePixels);
            TileSC tile = mTiles[tx + ty * mTilesW];
            ix -= tx * (kTileSize / kTilePixels);
            iy -= ty * (kTileSize / kTilePixels);
            tile.registerInvalidate(ix, iy);
        }
    }

    /**
     * Points the tile's view at the next spare bitmap, so its onDraw shows the spare from then on.
     * Each call uses up one of the 32 spares, and the counter is never reset.
     */
    void useSpareBitmapTile(int tx, int ty) {
        TileSC tile = mTiles[tx + ty * mTilesW];
        tile.mBitmap = mSpareTileBitmap[mUsedSpareTile];
        ++mUsedSpareTile;
    }

    Parts getNormalCursor() {
        return mNormalCursor;
    }

    Parts getDelayCursor() {
        return mDelayCursor;
    }

    Parts getEraserCursor() {
        return mEraserCursor;
    }

    Parts getDelayGuide() {
        return mDelayGuide;
    }

    /**
     * The volatile flag ends the run loop within one 16 ms pass. join waits for that pass; if the
     * join is interrupted, the thread reference is dropped anyway.
     */
    void terminate() {
        mIsTerminate = true;
        if (mThread != null) {
            try {
                mThread.join();
            } catch (InterruptedException ex) {
            }
            mThread = null;
        }
    }

    @Override
    public void run() {

        // Start time of the current sweep of the guide down the screen.
        long delay_base = System.currentTimeMillis();
        while (mIsTerminate == false) {
            long now = System.currentTimeMillis();
            if (mDelayGuide.getVisibility() == View.VISIBLE) {
                // Milliseconds divided by 100 gives centimetres, times pixels per cm, so the guide
                // moves 10 cm per second. It starts at -mDelayGuideH so it slides in from above
                // the top edge.
                mDelayGuideLocY = ((now - delay_base) * mDPI / 2.54f / 100.0f) - mDelayGuideH;
                // Once the guide passes the bottom edge, the sweep restarts above the top.
                if (mDelayGuideLocY > mScreenH) {
                    mDelayGuideLocY = -mDelayGuideH;
                    delay_base = now;
                }
                // The field value keeps changing on this thread, so setParam copies it into the
                // posted Runnable. The Runnable's own field of the same name shadows the outer
                // one.
                mHandler.post((new Runnable() {
                    float mDelayGuideLocY;

                    @Override
                    public void run() {
                        // The guide is half the screen wide and its centre offset is 0, so a left
                        // edge at a quarter of the width centres it.
                        mDelayGuide.setLocate(mScreenW / 4, (int) mDelayGuideLocY);
                    }

                    public Runnable setParam(float val) {
                        mDelayGuideLocY = val;
                        return this;
                    }
                }).setParam(mDelayGuideLocY));
            }

            long sleeptime;
            long lasttime = now;
            // Sleeps until at least 16 ms have passed since now, about 60 passes per second; if a
            // sleep ends early, the loop sleeps for the remainder.
            do {
                sleeptime = 16 - (lasttime - now);
                try {
                    Thread.sleep(sleeptime);
                } catch (InterruptedException e) {
                }
                lasttime = System.currentTimeMillis();
            } while ((lasttime - now) < 16);
        }
    }

    int min(int x, int y) {
        return x < y ? x : y;
    }

    int max(int x, int y) {
        return x > y ? x : y;
    }

    /**
     * A screen tile window; its bitmap is always 256 square even when the window is smaller.
     */
    class TileSC extends View {
        Bitmap mBitmap;

        public TileSC(Context context) {
            super(context);
            mBitmap = Bitmap.createBitmap(kTileSize, kTileSize, Bitmap.Config.ARGB_8888);
            setWillNotCacheDrawing(true);
        }

        public Bitmap getBitmap() {
            return mBitmap;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The calls with 0 before and 1 after bracket the bitmap draw.
            FeJniMain.onTimeMeasure(2, 0);
            canvas.drawBitmap(mBitmap, 0, 0, null);
            FeJniMain.onTimeMeasure(2, 1);
        }

        void setPixel(int x, int y, int color) {
            mBitmap.setPixel(x, y, color);
        }

        /**
         * x and y are local cells, 0 or 1, so this invalidates one 128-pixel quarter of the tile.
         */
        void registerInvalidate(int x, int y) {
            int sx = x * kTilePixels;
            int sy = y * kTilePixels;
            int ex = sx + kTilePixels;
            int ey = sy + kTilePixels;
            invalidate(sx + 0, sy + 0, ex + 0, ey + 0);
        }
    }

    class Parts extends View {
        Bitmap mBitmap;
        int mWidth;
        int mHeight;
        int mCenterX;
        int mCenterY;
        WindowManager.LayoutParams mLayoutParams;

        /**
         * Each Parts adds itself as an overlay window on creation, so mWindowManager must already
         * be set.
         */
        public Parts(Context context, int width, int height) {
            super(context);
            mCenterX = 0;
            mCenterY = 0;
            mWidth = width;
            mHeight = height;
            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            setWillNotCacheDrawing(true);

            mLayoutParams = new WindowManager.LayoutParams(
                    width, height,
                    0, 0, WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    PixelFormat.TRANSPARENT);
            mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            mWindowManager.addView(this, mLayoutParams);
        }

        public Bitmap getBitmap() {
            return mBitmap;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }

        /**
         * setLocate skips layout updates while the view is hidden, so showing it first applies any
         * position stored meanwhile.
         */
        void setVisible(boolean visible) {
            if (visible) {
                mWindowManager.updateViewLayout(this, mLayoutParams);
                setVisibility(View.VISIBLE);
            } else {
                setVisibility(View.INVISIBLE);
            }
        }

        void setCenter(int x, int y) {
            mCenterX = x;
            mCenterY = y;
        }

        /**
         * Stores the point minus the centre offset, so the given point lands on the centre pixel.
         * For a cursor with centre 4, setLocate(100, 50) puts the window at (96, 46).
         */
        void setLocate(int x, int y) {
            mLayoutParams.x = x - mCenterX;
            mLayoutParams.y = y - mCenterY;
            if (getVisibility() == View.VISIBLE) {
                mWindowManager.updateViewLayout(this, mLayoutParams);
            }
        }
    }

}
