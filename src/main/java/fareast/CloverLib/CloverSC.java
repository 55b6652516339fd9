/*
 * Runs the drawing-test screen. The constructor makes a single-colour SurfaceView the activity's
 * view and builds a TilesSC for tiles and cursors. Key events, touch events and native callbacks
 * then arrive through the methods of this class. Releasing Back opens a main menu whose buttons
 * lead to settings, help, benchmark and response-time dialogs, and several of these ask FeJniMain
 * to start native work. Results return through the dispatch methods, which build HTML tables and
 * show them in WebViews. A SaveCursorMode snapshot hides the cursors while a measurement runs,
 * blocks the menu, and is restored when the result dialog appears.
 */
package fareast.CloverLib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.UnsupportedAddressTypeException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * シミュレータ本体。カーソル表示・各種メニュー・測定結果表示を扱う。
 */
public class CloverSC {
    // 定数群
    static final String kBeginTable = "<P><table cellspacing=\"0\" cellpadding=\"4\" border=\"2\">";
    static final String kEndTable = "</table></P>";
    /**
     * Number of slots in each TouchInfoDoc ring. It is also the most history rows the overlay
     * lists, one per slot.
     */
    static final int kTouchInfoHistorySize = 10;
    /**
     * Left margin in pixels of every text line in the TouchInfoView overlay.
     */
    static final int kTouchInfoXOffs = 20;
    /**
     * Baseline of the first overlay line. Later lines add multiples of kTouchInfoSpaceY to it.
     */
    static final int kTouchInfoYOffs = 20;
    static final int kTouchInfoSpaceY = 15;
    /**
     * Ints per touch device in dispatchTouchDeviceAbility. Device slot k starts at k * 5 in the
     * int array.
     */
    static final int kDeviceIntAbility = 5;
    /**
     * Floats per touch device. Device slot k starts at k * 10 in the float array.
     */
    static final int kDeviceFltAbility = 10;
    /**
     * Device slots in each ability array. The arrays must hold exactly 5 * 5 = 25 ints and 5 * 10
     * = 50 floats, or no dialog is shown.
     */
    static final int kTouchDeviceMax = 5;
    // 保持変数群
    int mPenSlideMode = 0;      // ペンスライドのキーロックモード(0=Stylus/1=FigR/2=FigL)
    /**
     * Read by checkEraserButtonHolding. Written by the settings picker and by dispatchSetIntValue.
     */
    int mEraserButton = 0;      // 消しゴムスイッチ機能試行のボタン(0=Stylus1stButton/1=VolUp/2=VolDw)
    /**
     * Used in this class only to preselect the settings picker. Changes are forwarded through
     * FeJniMain.onSetIntValue.
     */
    int mPredFactor = 0;    // 予測フレーム数(0=None/1..3=Frame)
    boolean mDelayGuide = true;     // 遅延ガイドを表示する(false:しない)
    boolean mCloverSCCursor = false;    // 通常カーソルを表示する(false:しない)
    boolean mCloverSCDelay = false;     // 遅延カーソルを表示する(false:しない)
    boolean mCloverSCEraser = true;     // 消しゴムカーソルを表示する(false:しない)
    boolean mCloverSCDotStroke = false; // ドットをStrokeで書く(false:しない)
    int mDispCursorOffsetX = 0;     // カーソル表示用の補正値
    int mDispCursorOffsetY = 0;     // カーソル表示用の補正値
    /**
     * Set on the key's down event and cleared on its up event in dispatchKeyEvent. Consulted only
     * when mEraserButton is 1.
     */
    boolean mVolumeUpHolding = false;   // Volume Up SWが押下されているか？
    boolean mVolumeDownHolding = false; // Volume Down SWが押下されているか？
    // スコアボードに設定状態を表示する為のフラグ達…
    boolean mIsUseSCGuide = false;  // 遅延ガイドを表示させた事があるか
    boolean mIsUseSCCursor = false; // 通常カーソルを表示させた事があるか
    boolean mIsUseSCDelay = false;  // 遅延カーソルを表示させた事があるか
    boolean mIsUseSCEraser = false; // 消しゴムカーソルを表示させた事があるか
    boolean mIsUseSCInfo = false;   // タッチイベント情報表示を表示させた事があるか
    boolean mNoUseSCGuide = false;  // 遅延ガイドを表示させなかった事があるか
    boolean mNoUseSCCursor = false; // 通常カーソルを表示させなかった事があるか
    boolean mNoUseSCDelay = false;  // 遅延カーソルを表示させなかった事があるか
    boolean mNoUseSCEraser = false; // 消しゴムカーソルを表示させなかった事があるか
    boolean mNoUseSCInfo = false;   // タッチイベント情報表示を表示させなかった事があるか
    /**
     * Non-null while a measurement or benchmark is running. During that time
     * isEnableOpenMenuCloverSC returns false. The result dispatch methods restore it and set it
     * back to null.
     */
    SaveCursorMode mSaveCursorMode = null;  // BenchMark/応答性能測定ダイアログを開く前のカーソル表示状態を保存しておく為の変数
    /**
     * When true, dispatchTimeResInfo leaves out the settings summary, shows no Clear button, and
     * clears the buffer as soon as the dialog is shown.
     */
    boolean mIsStartFromWhenDispOff = false;    // 応答性能測定ダイアログの初期化用状態記憶。
    // メンバ変数群
    TilesSC mTilesSC;   // TilesSC動かすクラス
    TouchInfoDoc mTouchInfoDoc; // タッチイベントログデータの入れ物
    TouchInfoView mTouchInfoView;   // タッチイベントログデータ(mTouchInfoDoc)の表示ウィンドウ
    /**
     * Assigned when the Back key opens the menu. The measurement and benchmark start handlers
     * cancel it without a null check, so they expect the menu to be open.
     */
    Dialog mMainMenuDialog; // KeyEventでオープンした際にDialogを記憶しておくと、closeが容易ですので…
    Dialog mTimeResWhenDispOffDialog;
    CoreSystem mCore;   // コア機能群への参照=親インスタンス参照
    ResAccess mResAccess;   // mCore.mResAccessのキャッシュ
    BaseSC mBaseSC; // 本処理のベースViewもどき
    float mDIPpix;  // mCore.mDIPpixのキャッシュ
    /**
     * Static, so it is shared by all instances. It holds the previous event's position, which
     * makes the delay cursor trail the normal cursor by exactly one event.
     */
    static int mBefX;   // 遅延カーソル制御用タッチ前座標
    static int mBefY;   // 遅延カーソル制御用タッチ前座標

    /** タッチイベントログデータ(最新値と履歴) */
    class TouchInfoDoc {
        int[] mAction = new int[kTouchInfoHistorySize];
        int[] mIndex = new int[kTouchInfoHistorySize];
        long[] mTime = new long[kTouchInfoHistorySize];
        float[] mPress = new float[kTouchInfoHistorySize];
        float[] mTiltS = new float[kTouchInfoHistorySize];
        float[] mOrieS = new float[kTouchInfoHistorySize];
        int[] mBtnA = new int[kTouchInfoHistorySize];
        float[] mPosX = new float[kTouchInfoHistorySize];
        float[] mPosY = new float[kTouchInfoHistorySize];
        /**
         * Starts at 0, but setAction advances before writing, so the first event lands in slot 1.
         * The tenth event wraps round to slot 0.
         */
        int mHistoryIndex = 0;  // setAction()で最後に書き込んだ配列index
        /**
         * Zero means no event has arrived yet. onDraw tests this and draws nothing in that case.
         */
        int mHistoryCount = 0;  // Actionされた回数がHistorySize以内回ならAction回数を、それ以上ならHistorySize固定になるモノ。

        int mMeta, mNPnt, mBtns;                        // TouchEvent最新値。
        float mSize, mPressure, mTilt, mOrientation, mDistance; // TouchEvent最新値。

        /**
         * Black by default. setBackGroundColor switches it between black and white so the text
         * contrasts with the background.
         */
        int mColor = 0xff000000;

        void setColor(int c) { mColor = c; }

        /**
         * Advances the slot with wraparound and caps the count, then writes all nine arrays at the
         * same slot. From index 9 the next call writes slot 0 and overwrites the oldest event, and
         * the count stays at 10 from the tenth call on.
         */
        void setAction(int action, int index, long time, float pres, float tilt, float orie, int btn, float x, float y) {
            mHistoryIndex++;
            if (mHistoryIndex >= kTouchInfoHistorySize) mHistoryIndex = 0;
            mHistoryCount++;
            if (mHistoryCount > kTouchInfoHistorySize) mHistoryCount = kTouchInfoHistorySize;
            mAction[mHistoryIndex] = action;
            mIndex[mHistoryIndex] = index;
            mTime[mHistoryIndex] = time;
            mPress[mHistoryIndex] = pres;
            mTiltS[mHistoryIndex] = tilt;
            mOrieS[mHistoryIndex] = orie;
            mBtnA[mHistoryIndex] = btn;
            mPosX[mHistoryIndex] = x;
            mPosY[mHistoryIndex] = y;
        }
    }

    /** タッチイベントログデータ表示ウィンドウ。左上に384x320で重ねて表示 */
    class TouchInfoView extends View {
        /**
         * The same TouchInfoDoc that CloverSC.mTouchInfoDoc refers to. A new overlay therefore
         * shows history recorded while no overlay was open.
         */
        TouchInfoDoc mDoc;
        Paint mPaint = new Paint();

        String mFmtAction, mFmtMeta, mFmtNPnt, mFmtPress, mFmtBtns;
        String mFmtBtnA, mFmtPos, mFmtTime, mFmtSize, mFmtPressure;
        String mFmtTilt, mFmtOrientation, mFmtDistance;

        /** Action Code取得文字列化 */
        String getActionName(int action, int index) {
            String rc = "Unknown";
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    rc = "DOWN";
                    break;
                case MotionEvent.ACTION_UP:
                    rc = "UP";
                    break;
                case MotionEvent.ACTION_MOVE:
                    rc = "MOVE";
                    break;
                case MotionEvent.ACTION_CANCEL:
                    rc = "CANCEL";
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    rc = "DOWN(" + Integer.toString(index, 10) + ")";
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    rc = "UP(" + Integer.toString(index, 10) + ")";
                    break;
                case MotionEvent.ACTION_HOVER_MOVE:
                    rc = "HOVER_MOVE";
                    break;
                case MotionEvent.ACTION_HOVER_ENTER:
                    rc = "HOVER_ENTER";
                    break;
                case MotionEvent.ACTION_HOVER_EXIT:
                    rc = "HOVER_EXIT";
                    break;
            }
            return rc;
        }

        /** コンストラクタ */
        public TouchInfoView(Activity activity, TouchInfoDoc touchInfoDoc) {
            super(activity);
            mDoc = touchInfoDoc;
            mPaint.setColor(mDoc.mColor);
            WindowManager windowManager = (WindowManager) activity.getSystemService(Service.WINDOW_SERVICE);
            // A 384x320 window at the origin with the activity's application window type and a
            // translucent pixel format. Because it is neither focusable nor touchable, key and
            // touch input pass through to the views beneath it.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    384, 320, 0, 0, WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.LEFT;
            windowManager.addView(this, params);

            // Each label is placed in front of a format specifier in onDraw, so the label text
            // becomes part of the pattern given to String.format. The same labels also serve as
            // the headings of the history columns.
            mFmtAction = mResAccess.getStringResourceByFieldName(mCore.mClzString, "touchinfo_FmtAction");
            mFmtMeta = mResAccess.getStringResourceByFieldName(mCore.mClzString, "touchinfo_FmtMeta");
            mFmtNPnt = mResAccess.getStringResourceByFieldName(mCore.mClzString, "touchinfo_FmtNPnt");
            mFmtPress = mResAccess.getStringResourceByFieldName(mCore.mClzString, "touchinfo_FmtPress");
            mFmtBtns = mResAccess.getStringResourceByFieldName(mCore.mClzString, "touchinfo_FmtBtns");
            mFmtBtnA = mResAccess.getStringResourceByFieldName(mCore.mClzString, "touchinfo_FmtBtnA");
            mFmtPos = mResAccess.getStringResourceByFieldName(mCore.mClzString, "touchinfo_FmtPos");
            mFmtTime = mResAccess.getStringResourceByFieldName(mCore.mClzString, "touchinfo_FmtTime");
            mFmtSize = mResAccess.getStringResourceByFieldName(mCore.mClzString, "touchinfo_FmtSize");
            mFmtPressure = mResAccess.getStringResourceByFieldName(mCore.mClzString, "touchinfo_FmtPressure");
            mFmtTilt = mResAccess.getStringResourceByFieldName(mCore.mClzString, "touchinfo_FmtTilt");
            mFmtOrientation = mResAccess.getStringResourceByFieldName(mCore.mClzString, "touchinfo_FmtOrientation");
            mFmtDistance = mResAccess.getStringResourceByFieldName(mCore.mClzString, "touchinfo_FmtDistgance");
        }

        /** 描画 */
        @Override
        protected void onDraw(Canvas canvas) {
            String wk;
            // Clears with full transparency so only the text covers whatever lies beneath the
            // overlay.
            canvas.drawColor(Color.TRANSPARENT);

            if (mDoc.mHistoryCount == 0) return;        // 一回もイベントが来ていなければ何もしない
            // TouchEvent最新値。
            wk = String.format(mFmtPressure + "%6.4f", mDoc.mPressure);
            canvas.drawText(wk, kTouchInfoXOffs, kTouchInfoYOffs, mPaint);
            wk = String.format(mFmtSize + "%6.4f", mDoc.mSize);
            canvas.drawText(wk, kTouchInfoXOffs, kTouchInfoYOffs + kTouchInfoSpaceY, mPaint);
            wk = String.format(mFmtMeta + "0x%08x", mDoc.mMeta);
            canvas.drawText(wk, kTouchInfoXOffs, kTouchInfoYOffs + kTouchInfoSpaceY * 2, mPaint);
            wk = String.format(mFmtNPnt + "%d", mDoc.mNPnt);
            canvas.drawText(wk, kTouchInfoXOffs, kTouchInfoYOffs + kTouchInfoSpaceY * 3, mPaint);
            // Tests the 2 and 4 bits of the button state. Each bit prints as a circle when set and
            // as a full-width dash when clear.
            wk = String.format(mFmtBtns + "%s/%s",
                    ((mDoc.mBtns & 2) != 0) ? "\u25ef" : "\uff0d",
                    ((mDoc.mBtns & 4) != 0) ? "\u25ef" : "\uff0d");
            canvas.drawText(wk, kTouchInfoXOffs, kTouchInfoYOffs + kTouchInfoSpaceY * 4, mPaint);
            // Converts radians to degrees, so 0.7854 prints as 45.00. Orientation on the next line
            // uses the same conversion.
            wk = String.format(mFmtTilt + "%5.2f", (mDoc.mTilt * 180.0f / Math.PI));
            canvas.drawText(wk, kTouchInfoXOffs, kTouchInfoYOffs + kTouchInfoSpaceY * 5, mPaint);
            wk = String.format(mFmtOrientation + "%5.2f", (mDoc.mOrientation * 180.0f / Math.PI));
            canvas.drawText(wk, kTouchInfoXOffs, kTouchInfoYOffs + kTouchInfoSpaceY * 6, mPaint);
            wk = String.format(mFmtDistance + "%5.4f", mDoc.mDistance);
            canvas.drawText(wk, kTouchInfoXOffs, kTouchInfoYOffs + kTouchInfoSpaceY * 7, mPaint);
            // Builds the heading row for the history table from the same label strings, padded to
            // roughly the column widths.
            wk = String.format("%4s / %-12s / %-5s / %-5s / %-5s /%s/ %s",
                    mFmtTime, mFmtPos, mFmtPress, mFmtTilt, mFmtOrientation, mFmtBtnA, mFmtAction);
            canvas.drawText(wk, kTouchInfoXOffs, kTouchInfoYOffs + kTouchInfoSpaceY * 9, mPaint);

            // 履歴再生(新しい順)
            int w = mDoc.mHistoryIndex;
            for (int i = 0, y = kTouchInfoYOffs + kTouchInfoSpaceY * 10; i < mDoc.mHistoryCount; i++, y += kTouchInfoSpaceY) {
                // Only the last four decimal digits of the time in milliseconds are shown: an
                // event at 1234567 ms (1234567000000 ns) prints as 4567 and one at 57 ms as 0057.
                // Tilt and orientation are converted from radians to degrees, and the two button
                // bits print as o when set and - when clear.
                wk = String.format("%04d(%7.2f,%7.2f) %6.4f %6.2f %6.2f[%c/%c] %s",
                        (mDoc.mTime[w] / 1000000 % 10000),
                        mDoc.mPosX[w],
                        mDoc.mPosY[w],
                        mDoc.mPress[w],
                        mDoc.mTiltS[w] * 180.0f / Math.PI,
                        mDoc.mOrieS[w] * 180.0f / Math.PI,
                        (mDoc.mBtnA[w] & 2) != 0 ? 'o' : '-',
                        (mDoc.mBtnA[w] & 4) != 0 ? 'o' : '-',
                        getActionName(mDoc.mAction[w], mDoc.mIndex[w])
                );
                canvas.drawText(wk, kTouchInfoXOffs, y, mPaint);
                w--;
                if (w < 0) w = kTouchInfoHistorySize - 1;
            }
        }

        /**
         * Changes only the paint, not the doc's colour. The caller must invalidate the view for
         * the change to appear.
         */
        void setColor(int c) {
            mPaint.setColor(c);
        }
    }

    /** 背景色で塗り潰すだけのベースSurfaceView */
    class BaseSC extends SurfaceView implements SurfaceHolder.Callback {
        SurfaceHolder mHolder;
        int mColor;
        /**
         * Stays null until the first surfaceCreated. Until then setColor stores the colour without
         * queueing a repaint.
         */
        ScheduledExecutorService mExecutor = null;

        public BaseSC(Activity activity, int w, int h) {
            super(activity);
            init();
            mColor = Color.WHITE;
        }

        /**
         * The repaint is submitted only when the executor exists. Before the first surface is
         * created, the stored colour is simply used by the draw inside surfaceCreated.
         */
        public void setColor(int color) {
            mColor = color;
            // 再描画はExecutorのスレッドで行う
            if (mExecutor != null) {
                mExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        draw();
                    }
                });
            }
        }

        /**
         * The callback registration makes surfaceCreated perform the first paint. Focusability
         * lets key events reach this view.
         */
        void init() {
            mHolder = getHolder();
            mHolder.addCallback(this);
            setFocusable(true); // Key入力を受け付けたい
            requestFocus();
        }

        /**
         * Locks the whole surface, floods it with mColor and posts it. The lock and unlock must
         * stay paired, or the surface remains held.
         */
        void draw() {
            Canvas canvas = mHolder.lockCanvas();
            canvas.drawColor(mColor);
            mHolder.unlockCanvasAndPost(canvas);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        /**
         * The first paint runs on the thread that delivers the callback. Only later colour changes
         * go through the executor.
         */
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            draw();
            // One executor serves every later surface of this view.
            if (mExecutor == null) mExecutor = Executors.newSingleThreadScheduledExecutor();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {

        }
    }

    /** 計測中にカーソル表示状態を退避し、終了後に元に戻す為の記憶領域 */
    class SaveCursorMode {
        boolean mSaveDelayGuide, mSaveSCCursor, mSaveSCDelay, mSaveSCEraser, mTouchInfo;

        public SaveCursorMode() {
            mSaveDelayGuide = mDelayGuide;
            mSaveSCCursor = mCloverSCCursor;
            mSaveSCDelay = mCloverSCDelay;
            mSaveSCEraser = mCloverSCEraser;
            // Records whether the overlay was open, so that reset knows whether to create a new
            // one.
            mTouchInfo = (mTouchInfoView != null) ? true : false;
            mCloverSCCursor = false;
            mCloverSCDelay = false;
            mCloverSCEraser = false;
            mDelayGuide = false;
            // The guide is hidden at once. The cursors follow on the next touch event, because
            // notifyOnTouchEvent reads the flags that were just cleared.
            mTilesSC.getDelayGuide().setVisible(false);
            if (mTouchInfoView != null) {
                WindowManager windowManager = (WindowManager) mCore.mActivity.getSystemService(Service.WINDOW_SERVICE);
                windowManager.removeView(mTouchInfoView);
                mTouchInfoView = null;
            }
        }

        /**
         * Restores the four flags and the guide's visibility. If the overlay had been open, it
         * builds a new overlay bound to the same doc, so the history survives. The caller still
         * has to set mSaveCursorMode to null.
         */
        public void reset() {
            mDelayGuide = mSaveDelayGuide;
            mCloverSCCursor = mSaveSCCursor;
            mCloverSCDelay = mSaveSCDelay;
            mCloverSCEraser = mSaveSCEraser;
            mTilesSC.getDelayGuide().setVisible(mDelayGuide);
            if (mTouchInfo) {
                mTouchInfoView = new TouchInfoView(mCore.mActivity, mTouchInfoDoc);
            }
        }
    }

    /** 各種初期化等 */
    CloverSC(CoreSystem mainCore) {
        mCore = mainCore;
        mResAccess = mCore.mResAccess;
        mDIPpix = mCore.mDIPpix;

        // BaseSCを生成し、mCore.mView設定。然る後に、TilesSC生成。
        Display display = mCore.mActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        mBaseSC = new BaseSC(mCore.mActivity, display.getWidth(), display.getHeight());
        mCore.mView = mBaseSC;
        // TilesSCを生成…
        mTilesSC = new TilesSC(mCore.mActivity, mCore.mHandler, display.getWidth(), display.getHeight(), metrics.xdpi);
        // Brings the guide in line with mDelayGuide's initial true value. The doc is created last
        // and stays non-null afterwards.
        mTilesSC.getDelayGuide().setVisible(mDelayGuide);
        mTouchInfoDoc = new TouchInfoDoc();
    }

    /** 各種Keyをフックする処理。*/
    boolean dispatchKeyEvent(KeyEvent event) {
        boolean rc = false;
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        int repeatCount = event.getRepeatCount();

        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (action == KeyEvent.ACTION_DOWN) {
                mVolumeUpHolding = true;
            } else if (action == KeyEvent.ACTION_UP) {
                mVolumeUpHolding = false;
            }
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (action == KeyEvent.ACTION_DOWN) {
                mVolumeDownHolding = true;
            } else if (action == KeyEvent.ACTION_UP) {
                mVolumeDownHolding = false;
            }
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The menu opens only on the release of a press that did not repeat, and only while no
            // measurement holds mSaveCursorMode.
            if (action == KeyEvent.ACTION_UP && repeatCount == 0) { // Backボタンを離したらメインメニューを開く
                if (isEnableOpenMenuCloverSC()) {
                    LayoutInflater inflater = LayoutInflater.from(mCore.mActivity);
                    View content = inflater.inflate(mResAccess.getResourceId("mainmenu", mCore.mClzLayout), null);

                    final CheckBox delayGuideChkBox = (CheckBox) content.findViewById(mResAccess.getResourceId("DelayGuide", mCore.mClzId));
                    final Button timeResButton = (Button) content.findViewById(mResAccess.getResourceId("TimeResolution", mCore.mClzId));
                    final Button timeResWhenDispOffButton = (Button) content.findViewById(mResAccess.getResourceId("TimeResWhenDispOff", mCore.mClzId));
                    final Button stylusAbilityButton = (Button) content.findViewById(mResAccess.getResourceId("StylusAbility", mCore.mClzId));
                    final CheckBox touchInfoChkBox = (CheckBox) content.findViewById(mResAccess.getResourceId("TouchInfo", mCore.mClzId));
                    final Button cloverBenchButton = (Button) content.findViewById(mResAccess.getResourceId("CloverBench", mCore.mClzId));
                    final Button settingButton = (Button) content.findViewById(mResAccess.getResourceId("Setting", mCore.mClzId));
                    final Button helpInfoButton = (Button) content.findViewById(mResAccess.getResourceId("HelpInfo", mCore.mClzId));

                    delayGuideChkBox.setChecked(mDelayGuide);
                    delayGuideChkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            mTilesSC.getDelayGuide().setVisible(b);
                            mDelayGuide = b;
                            // Every setting change is also sent to native code under a key name.
                            // dispatchSetBoolValue accepts the same key names when values come
                            // back.
                            FeJniMain.onSetBoolValue("CloverSCDelayGuide", mDelayGuide);
                        }
                    });
                    timeResButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A plain measurement: the flag is cleared and 0 is passed as the
                            // duration. Unlike the display-off variant, it saves no cursor state
                            // and leaves the menu open.
                            mIsStartFromWhenDispOff = false;
                            FeJniMain.onGetTimeResInfo(0);
                        }
                    });
                    timeResWhenDispOffButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openTimeResWhenDispOffDialog();
                        }
                    });
                    stylusAbilityButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            FeJniMain.onGetTouchDeviceAbility();
                        }
                    });
                    // The checkbox reflects whether the overlay currently exists.
                    touchInfoChkBox.setChecked((mTouchInfoView != null) ? true : false);
                    touchInfoChkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            // Ignores the checked value and just flips the overlay between created
                            // and removed.
                            if (mTouchInfoView == null) {
                                mTouchInfoView = new TouchInfoView(mCore.mActivity, mTouchInfoDoc);
                            } else {
                                WindowManager windowManager = (WindowManager) mCore.mActivity.getSystemService(Service.WINDOW_SERVICE);
                                windowManager.removeView(mTouchInfoView);
                                mTouchInfoView = null;
                            }
                        }
                    });
                    cloverBenchButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openCloverBenchDialog();
                        }
                    });
                    settingButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openSettingDialog();
                        }
                    });
                    helpInfoButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openCloverHelpInfoDialog();
                        }
                    });

                    // Remembered so the measurement and benchmark handlers can close the menu. The
                    // positive button finishes the activity and moves its task to the back.
                    mMainMenuDialog = new AlertDialog.Builder(mCore.mActivity).setView(content)
                            .setPositiveButton(mResAccess.getResourceId("dialog_AppExit", mCore.mClzString), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    mCore.mActivity.finish();
                                    mCore.mActivity.moveTaskToBack(true);
                                }
                            })
                            .setNegativeButton(mResAccess.getResourceId("dialog_Return", mCore.mClzString), null)
                            .show();
                }
            }
            // Backボタン長押し(リピート)でアプリ終了
            if (action == KeyEvent.ACTION_DOWN && repeatCount != 0) {
                mCore.mActivity.finish();
                mCore.mActivity.moveTaskToBack(true);
            }
            rc = true;  // Backボタンのイベントは全て吸い取る
        }

        return rc;
    }

    /** タッチイベント毎のカーソル表示とタッチイベントログの更新 */
    void notifyOnTouchEvent(int action, int index, int meta, int npnt, int btns, float[] movePos, long time, float size, float pressure, float tilt, float orientation, float distance, float vscroll, boolean last) {
        int cx = (int) mCore.mTouchEvent.mMousePos[0];
        int cy = (int) mCore.mTouchEvent.mMousePos[1];

        // Resynchronises the guide's visibility if mDelayGuide was changed elsewhere, for example
        // by dispatchSetBoolValue.
        if ((mTilesSC.getDelayGuide().getVisibility() == View.VISIBLE) != mDelayGuide) {
            mTilesSC.getDelayGuide().setVisible(mDelayGuide);
        }
        // The delay cursor is drawn at the previous event's position and the other two at the
        // current one. After events at (100,200) and then (110,205), the delay cursor sits at the
        // corrected (100,200).
        mTilesSC.getDelayCursor().setLocate(dispCursorModX(mBefX), dispCursorModY(mBefY));
        mTilesSC.getNormalCursor().setLocate(dispCursorModX(cx), dispCursorModY(cy));
        mTilesSC.getEraserCursor().setLocate(dispCursorModX(cx), dispCursorModY(cy));

        // Down, hover-enter and hover-move show either the eraser cursor or the normal and delay
        // cursors, depending on the eraser button. Up and hover-exit hide all three. Any other
        // action, such as MOVE, leaves visibility as it was.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (checkEraserButtonHolding(btns)) {
                    mTilesSC.getDelayCursor().setVisible(false);
                    mTilesSC.getNormalCursor().setVisible(false);
                    mTilesSC.getEraserCursor().setVisible(mCloverSCEraser);
                } else {
                    mTilesSC.getDelayCursor().setVisible(mCloverSCDelay);
                    mTilesSC.getNormalCursor().setVisible(mCloverSCCursor);
                    mTilesSC.getEraserCursor().setVisible(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                mTilesSC.getDelayCursor().setVisible(false);
                mTilesSC.getNormalCursor().setVisible(false);
                mTilesSC.getEraserCursor().setVisible(false);
                break;
            case MotionEvent.ACTION_HOVER_MOVE:
            case MotionEvent.ACTION_HOVER_ENTER:
                if (checkEraserButtonHolding(btns)) {
                    mTilesSC.getDelayCursor().setVisible(false);
                    mTilesSC.getNormalCursor().setVisible(false);
                    mTilesSC.getEraserCursor().setVisible(mCloverSCEraser);
                } else {
                    mTilesSC.getDelayCursor().setVisible(mCloverSCDelay);
                    mTilesSC.getNormalCursor().setVisible(mCloverSCCursor);
                    mTilesSC.getEraserCursor().setVisible(false);
                }
                break;
            case MotionEvent.ACTION_HOVER_EXIT:
                mTilesSC.getDelayCursor().setVisible(false);
                mTilesSC.getNormalCursor().setVisible(false);
                mTilesSC.getEraserCursor().setVisible(false);
                break;
        }
        // Updated only after the cursors are placed, so the delay cursor always uses the position
        // from before this event.
        mBefX = cx;
        mBefY = cy;

        // メニューからON&OFFの場合があるので、各種フラグを立てておく
        if (mCloverSCCursor) mIsUseSCCursor = true;
        else mNoUseSCCursor = true;
        if (mCloverSCDelay) mIsUseSCDelay = true;
        else mNoUseSCDelay = true;
        if (mCloverSCEraser) mIsUseSCEraser = true;
        else mNoUseSCEraser = true;
        if (mDelayGuide) mIsUseSCGuide = true;
        else mNoUseSCGuide = true;
        if (mTouchInfoView != null) mIsUseSCInfo = true;
        else mNoUseSCInfo = true;

        // The doc is updated whether or not the overlay is open. Only the invalidate depends on
        // the overlay.
        if (mTouchInfoDoc != null) {
            mTouchInfoDoc.mMeta = meta;
            mTouchInfoDoc.mNPnt = npnt;
            mTouchInfoDoc.mBtns = btns;
            // Stores the unmasked action value, so pointer events keep their index bits in the
            // history.
            mTouchInfoDoc.setAction(action, index, time, pressure, tilt, orientation, btns, mCore.mTouchEvent.mMousePos[0], mCore.mTouchEvent.mMousePos[1]);
            mTouchInfoDoc.mSize = size;
            mTouchInfoDoc.mPressure = pressure;
            mTouchInfoDoc.mTilt = tilt;
            mTouchInfoDoc.mOrientation = orientation;
            mTouchInfoDoc.mDistance = distance;
            if (mTouchInfoView != null)
                mTouchInfoView.invalidate();
        }
    }

    /** 終了時にTilesSCを停止する */
    void dispatchOnDestroy() {
        if (mTilesSC != null) mTilesSC.terminate();
    }

    /** カーソル表示位置補正:mDispCursorOffs値と、ペンスライド補正値(32,-16(dip))による位置補正を掛ける */
    int dispCursorModX(int x) {
        int rc = 0;
        switch (mPenSlideMode) {
            case 0: // PenSlideなし
            default:
                rc = x - mDispCursorOffsetX;
                break;
            case 1:  // 横位置補正(右手指の場合)
                rc = (int) (x - mDispCursorOffsetX - 32 * mDIPpix);
                break;
            case 2:  // 横位置補正(左手指の場合)
                rc = (int) (x - mDispCursorOffsetX + 32 * mDIPpix);
                break;
        }
        return rc;
    }

    /**
     * Both finger modes raise the cursor by 16 dip. With mDIPpix 2, y 800 and an offset of 0, the
     * result is 768. Mode 0 and unknown modes subtract only the offset.
     */
    int dispCursorModY(int y) {
        int rc = 0;
        switch (mPenSlideMode) {
            case 0: // PenSlideなし
            default:
                rc = y - mDispCursorOffsetY;
                break;
            case 1:  // 縦位置補正
            case 2:  // 縦位置補正
                rc = (int) (y - mDispCursorOffsetY - 16 * mDIPpix);
                break;
        }
        return rc;
    }

    /** カーソル表示位置の補正値設定 */
    public void setDispCursorOffset(int x, int y) {
        mDispCursorOffsetX = x;
        mDispCursorOffsetY = y;
    }

    /** CloverSCメニューを開けるかどうか(計測中は開けない) */
    boolean isEnableOpenMenuCloverSC() {
        return (mSaveCursorMode == null) ? true : false;
    }

    /** 測定したデータリセットと各種フラグのクリア - clear test data */
    void clearTimeResBuffer() {
        mIsUseSCCursor = false;
        mNoUseSCCursor = false;
        mIsUseSCDelay = false;
        mNoUseSCDelay = false;
        mIsUseSCEraser = false;
        mNoUseSCEraser = false;
        mIsUseSCGuide = false;
        mNoUseSCGuide = false;
        mIsUseSCInfo = false;
        mNoUseSCInfo = false;
        FeJniMain.onClearTimeResBuffer();
    }

    /** 表示OFF時の応答性能測定ダイアログ */
    void openTimeResWhenDispOffDialog() {
        LayoutInflater inflater = LayoutInflater.from(mCore.mActivity);
        View content = inflater.inflate(mResAccess.getResourceId("timereswhendispoff", mCore.mClzLayout), null);

        final Button run10SecTimeResBtn = (Button) content.findViewById(mResAccess.getResourceId("Run10SecTimeRes", mCore.mClzId));
        final Button run30SecTimeResBtn = (Button) content.findViewById(mResAccess.getResourceId("Run30SecTimeRes", mCore.mClzId));

        run10SecTimeResBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMainMenuDialog.cancel();
                mMainMenuDialog = null;
                // mTimeResWhenDispOffDialog is assigned at the end of this method, before any
                // button can be tapped, so it is set by the time this runs.
                mTimeResWhenDispOffDialog.cancel();
                mTimeResWhenDispOffDialog = null;
                mIsStartFromWhenDispOff = true;
                // The snapshot is taken before the buffer is cleared and before sampling starts,
                // so the hidden cursors are in effect for the whole run.
                mSaveCursorMode = new SaveCursorMode();
                clearTimeResBuffer();
                FeJniMain.onGetTimeResInfo(10);
            }
        });

        run30SecTimeResBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMainMenuDialog.cancel();
                mMainMenuDialog = null;
                mTimeResWhenDispOffDialog.cancel();
                mTimeResWhenDispOffDialog = null;
                mIsStartFromWhenDispOff = true;
                mSaveCursorMode = new SaveCursorMode();
                clearTimeResBuffer();
                FeJniMain.onGetTimeResInfo(30);
            }
        });
        mTimeResWhenDispOffDialog = new AlertDialog.Builder(mCore.mActivity).setView(content)
                .setNegativeButton(mResAccess.getResourceId("dialog_Return", mCore.mClzString), null)
                .show();
    }

    /** Clover説明ダイアログ。 */
    void openCloverHelpInfoDialog() {
        ByteBuffer b;
        String s = null;
        LayoutInflater inflater = LayoutInflater.from(mCore.mActivity);
        View content = inflater.inflate(mResAccess.getResourceId("helpinfo", mCore.mClzLayout), null);

        final WebView dispHelpInfo = (WebView) content.findViewById(mResAccess.getResourceId("dispHelpInfo", mCore.mClzId));
        try {
            b = null;
            if (UtilityConf.IS_SC_BENCH)
                b = mCore.loadResourceRawData("helpinfobench", mCore.mClzRaw);
            else if (UtilityConf.IS_SC_DONATE)
                b = mCore.loadResourceRawData("helpinfodonate", mCore.mClzRaw);
            if (b != null) {
                // Absolute get(i) reads each byte without moving the buffer's position.
                b = b.asReadOnlyBuffer();
                byte[] bb = new byte[b.limit()];
                for (int i = 0; i < b.limit(); i++)
                    bb[i] = b.get(i);
                String shiftJis = "UTF-8";
                // The bytes are decoded as UTF-8 and loaded as HTML. An encoding failure is
                // swallowed, and the dialog still opens with an empty view.
                s = new String(bb, shiftJis);
            }
            if (s != null)
                dispHelpInfo.loadData(s, "text/html; charset=utf-8", "utf-8");
        } catch (UnsupportedEncodingException | UnsupportedAddressTypeException e) {
        }

        AlertDialog dlg = new AlertDialog.Builder(mCore.mActivity).setView(content)
                .setNegativeButton(mResAccess.getResourceId("dialog_Return", mCore.mClzString), null)
                .show();
    }

    /**
     * The confirm button closes the main menu, saves and hides the cursor state, and starts the
     * native benchmark. dispatchCloverBenchResult later shows the figures and restores the cursor
     * state.
     */
    void openCloverBenchDialog() {
        LayoutInflater inflater = LayoutInflater.from(mCore.mActivity);
        View content = inflater.inflate(mResAccess.getResourceId("cloverbench", mCore.mClzLayout), null);

        final EditText dispCloverBenchDesc = (EditText) content.findViewById(mResAccess.getResourceId("dispCloverBenchDesc", mCore.mClzId));

        dispCloverBenchDesc.setText(mResAccess.getStringResourceByFieldName(mCore.mClzString, "cloverbench_Desc"));
        new AlertDialog.Builder(mCore.mActivity).setView(content)
                .setPositiveButton(mResAccess.getResourceId("dialog_RunCloverBench", mCore.mClzString), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mMainMenuDialog.cancel();
                        mMainMenuDialog = null;
                        mSaveCursorMode = new SaveCursorMode();
                        FeJniMain.onRunCloverBench();
                    }
                })
                .setNegativeButton(mResAccess.getResourceId("dialog_Return", mCore.mClzString), null)
                .show();
    }

    /** 各種設定画面。 */
    void openSettingDialog() {
        LayoutInflater inflater = LayoutInflater.from(mCore.mActivity);
        View content = inflater.inflate(mResAccess.getResourceId("settingmenu", mCore.mClzLayout), null);

        final Button penSlideButton = (Button) content.findViewById(mResAccess.getResourceId("PenSlideMode", mCore.mClzId));
        final Button eraserButton = (Button) content.findViewById(mResAccess.getResourceId("EraserButton", mCore.mClzId));
        final CheckBox penCursorOnOffcChkBox = (CheckBox) content.findViewById(mResAccess.getResourceId("PenCursorOnOff", mCore.mClzId));
        final CheckBox penDelayOnOffChkBox = (CheckBox) content.findViewById(mResAccess.getResourceId("PenDelayOnOff", mCore.mClzId));
        final CheckBox penEraserOnOffChkBox = (CheckBox) content.findViewById(mResAccess.getResourceId("PenEraserOnOff", mCore.mClzId));
        final CheckBox penDotStrokeOnOffChkBox = (CheckBox) content.findViewById(mResAccess.getResourceId("PenDotStrokeOnOff", mCore.mClzId));
        final CheckBox highScanRateModeOnOffChkBox = (CheckBox) content.findViewById(mResAccess.getResourceId("HighScanRateOnOff", mCore.mClzId));
        final Button predFactorButton = (Button) content.findViewById(mResAccess.getResourceId("PredFactor", mCore.mClzId));

        penSlideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] items = {
                        mResAccess.getStringResourceByFieldName(mCore.mClzString, "penslidemode_Stylus"),
                        mResAccess.getStringResourceByFieldName(mCore.mClzString, "penslidemode_FingerRightHanded"),
                        mResAccess.getStringResourceByFieldName(mCore.mClzString, "penslidemode_FingerLeftHanded")
                };
                // The picker's indices 0, 1 and 2 are used directly as mPenSlideMode values.
                // Choosing an item stores it, forwards it and dismisses the picker.
                AlertDialog.Builder dialog = new AlertDialog.Builder(mCore.mActivity).setSingleChoiceItems(items, mPenSlideMode, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mPenSlideMode = i;
                        FeJniMain.onSetIntValue("PenSlideMode", mPenSlideMode);
                        dialogInterface.cancel();
                    }
                });
                dialog.setPositiveButton(mResAccess.getResourceId("dialog_Return", mCore.mClzString), null).show();
            }
        });
        eraserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] items = {
                        mResAccess.getStringResourceByFieldName(mCore.mClzString, "eraserbtn_StylusBtn1"),
                        mResAccess.getStringResourceByFieldName(mCore.mClzString, "eraserbtn_VolumeUp"),
                        mResAccess.getStringResourceByFieldName(mCore.mClzString, "eraserbtn_VolumeDown")
                };
                // Indices 0, 1 and 2 map directly onto the cases in checkEraserButtonHolding.
                AlertDialog.Builder dialog = new AlertDialog.Builder(mCore.mActivity).setSingleChoiceItems(items, mEraserButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mEraserButton = i;
                        FeJniMain.onSetIntValue("EraserButton", mEraserButton);
                        dialogInterface.cancel();
                    }
                });
                dialog.setPositiveButton(mResAccess.getResourceId("dialog_Return", mCore.mClzString), null).show();
            }
        });
        predFactorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] items = {
                        mResAccess.getStringResourceByFieldName(mCore.mClzString, "predfactor_None"),
                        mResAccess.getStringResourceByFieldName(mCore.mClzString, "predfactor_1Frame"),
                        mResAccess.getStringResourceByFieldName(mCore.mClzString, "predfactor_2Frame"),
                        mResAccess.getStringResourceByFieldName(mCore.mClzString, "predfactor_3Frame")
                };
                // Indices 0 to 3 are stored directly as the number of predicted frames.
                AlertDialog.Builder dialog = new AlertDialog.Builder(mCore.mActivity).setSingleChoiceItems(items, mPredFactor, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mPredFactor = i;
                        FeJniMain.onSetIntValue("PredFactor", mPredFactor);
                        dialogInterface.cancel();
                    }
                });
                dialog.setPositiveButton(mResAccess.getResourceId("dialog_Return", mCore.mClzString), null).show();
            }
        });

        penCursorOnOffcChkBox.setChecked(mCloverSCCursor);
        penCursorOnOffcChkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                mCloverSCCursor = b;
                FeJniMain.onSetBoolValue("CloverSCCursor", mCloverSCCursor);
            }
        });

        penDelayOnOffChkBox.setChecked(mCloverSCDelay);
        penDelayOnOffChkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                mCloverSCDelay = b;
                FeJniMain.onSetBoolValue("CloverSCDelay", mCloverSCDelay);
            }
        });

        penEraserOnOffChkBox.setChecked(mCloverSCEraser);
        penEraserOnOffChkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                mCloverSCEraser = b;
                FeJniMain.onSetBoolValue("CloverSCEraser", mCloverSCEraser);
            }
        });
        penDotStrokeOnOffChkBox.setChecked(mCloverSCDotStroke);
        penDotStrokeOnOffChkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                mCloverSCDotStroke = b;
                FeJniMain.onSetBoolValue("CloverSCDotStroke", mCloverSCDotStroke);
            }
        });
        // This option is kept on mCore.mTouchEvent rather than in this class.
        highScanRateModeOnOffChkBox.setChecked(mCore.mTouchEvent.mHighScanRate);
        highScanRateModeOnOffChkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                mCore.mTouchEvent.mHighScanRate = b;
                FeJniMain.onSetBoolValue("HighScanRateMode", mCore.mTouchEvent.mHighScanRate);
            }
        });
        new AlertDialog.Builder(mCore.mActivity).setView(content)
                .setNegativeButton(mResAccess.getResourceId("dialog_Return", mCore.mClzString), null)
                .show();
    }

    /** 消しゴムに割り当てたボタンが押下されているか否か */
    boolean checkEraserButtonHolding(int button) {
        boolean rc = false;

        switch (mEraserButton) {
            case 0: // Stylus 1stButton
                rc = ((button & 2) != 0) ? true : false;
                break;
            case 1: // Volume Up
                rc = mVolumeUpHolding;
                break;
            case 2: // Volume Down
                rc = mVolumeDownHolding;
                break;
            default:
                break;
        }
        return rc;
    }

    /** Tiles個数等(横/縦/予備) */
    public boolean getInfoTilesSC(int t[]) {
        if (mTilesSC == null) return false;
        t[0] = mTilesSC.getTilesW();
        t[1] = mTilesSC.getTilesH();
        t[2] = mTilesSC.getSpareTiles();
        return true;
    }

    /** Tiles達のBitmap(通常Tilesの後に予備Tiles) */
    public boolean getBitmapTilesSC(Bitmap tiles[]) {
        if (mTilesSC == null) return false;
        int tilesNum = mTilesSC.getTilesSize();
        int spareNum = mTilesSC.getSpareTiles();
        if (tiles.length != tilesNum + spareNum) return false;
        for (int i = 0; i < tilesNum + spareNum; i++) {
            if (i < tilesNum)
                tiles[i] = mTilesSC.getTilesBitmap(i);
            else
                tiles[i] = mTilesSC.getSpareTileBitmap(i - tilesNum);
        }
        return true;
    }

    /** 指定Tilesの再描画をUIスレッドへ依頼 */
    public void invalidateTiles(int[] incs) {
        mCore.mHandler.post(new Runnable() {
            int[] mIncs;

            @Override
            public void run() {
                mTilesSC.invalidateTiles(mIncs);
            }

            public Runnable setParam(int[] incs) {
                mIncs = incs;
                return this;
            }
        }.setParam(incs));
    }

    /**
     * Captures the coordinates by value through setParam and runs the TilesSC call on the
     * handler's thread.
     */
    public void useSpareBitmapTile(int x, int y) {
        mCore.mHandler.post(new Runnable() {
            int mX, mY;

            @Override
            public void run() {
                mTilesSC.useSpareBitmapTile(mX, mY);
            }

            public Runnable setParam(int x, int y) {
                mX = x;
                mY = y;
                return this;
            }
        }.setParam(x, y));
    }

    /**
     * Builds HTML rows only, without a table element. Callers wrap the text in table tags
     * themselves. The order must be beginRow, then addData as often as needed, then endRow,
     * because beginRow discards any cell added before it.
     */
    class BuildHtmlTable {
        String mText = "";
        String mTextRow = "";

        public String getText() {
            return mText;
        }

        public void beginRow() {
            mTextRow = "<tr>";
        }

        /**
         * The row reaches mText only here. A row that never gets endRow is not part of getText.
         */
        public void endRow() {
            mTextRow += "</tr>";
            mText += mTextRow;
        }

        /**
         * Align -1 writes a plain cell, 0 a centred cell and 1 a right-aligned cell. Any other
         * value writes the data and the closing tag with no opening tag.
         */
        public void addData(String data, int align) {
            switch (align) {
                case -1:
                    mTextRow += "<td>";
                    break;
                case 0:
                    mTextRow += "<td align=\"center\">";
                    break;
                case 1:
                    mTextRow += "<td align=\"right\">";
                    break;
                default:
                    break;
            }
            mTextRow += data;
            mTextRow += "</td>";
        }

        public BuildHtmlTable() {
        }
    }

    /**
     * Reads five floats starting at index: count, average, standard deviation, minimum and
     * maximum, with the times in milliseconds. A count of 0 produces a single row with the
     * not-found message and no statistics.
     */
    String buildTimeResInfoText(float[] gs, int index) {
        float average = 0, standardDev = 0, min = 0, max = 0;
        double score = 0;
        int size = 0;
        BuildHtmlTable buildHtml = new BuildHtmlTable();
        size = (int) (gs[index + 0]);
        if (size != 0) {
            average = gs[index + 1];
            standardDev = gs[index + 2];
            min = gs[index + 3];
            max = gs[index + 4];
            // With average 8 and deviation 1 the score is 10000 / sqrt((8 + 5) * 8) = 10000 /
            // 10.198, about 980.58. A lower average or a smaller spread gives a higher score.
            score = 10000.0 / Math.sqrt((average + 5.0f * standardDev) * average);
            buildHtml.beginRow();
            buildHtml.addData(mResAccess.getStringResourceByFieldName(mCore.mClzString, "timeresinfo_Score"), -1);
            buildHtml.addData(String.format("%7.2fpt", score), 1);
            buildHtml.addData("", 1);
            buildHtml.endRow();

            buildHtml.beginRow();
            buildHtml.addData(mResAccess.getStringResourceByFieldName(mCore.mClzString, "timeresinfo_Size"), -1);
            buildHtml.addData(Integer.toString(size, 10), 1);
            buildHtml.addData("", 1);
            buildHtml.endRow();

            buildHtml.beginRow();
            buildHtml.addData(mResAccess.getStringResourceByFieldName(mCore.mClzString, "timeresinfo_Average"), -1);
            buildHtml.addData(String.format("%7.2fms", average), 1);
            // Converts an interval into a rate, so an 8 ms average prints as 125.00 pps.
            buildHtml.addData(String.format("(%7.2fpps)", 1000.0f / average), 1);
            buildHtml.endRow();

            buildHtml.beginRow();
            buildHtml.addData(mResAccess.getStringResourceByFieldName(mCore.mClzString, "timeresinfo_StdDevi"), -1);
            buildHtml.addData(String.format("%7.2fms", standardDev), 1);
            buildHtml.addData("", 1);
            buildHtml.endRow();

            buildHtml.beginRow();
            buildHtml.addData(mResAccess.getStringResourceByFieldName(mCore.mClzString, "timeresinfo_MinValue"), -1);
            buildHtml.addData(String.format("%7.2fms", min), 1);
            buildHtml.addData(String.format("(%7.2fpps)", 1000.0f / min), 1);
            buildHtml.endRow();

            buildHtml.beginRow();
            buildHtml.addData(mResAccess.getStringResourceByFieldName(mCore.mClzString, "timeresinfo_MaxValue"), -1);
            buildHtml.addData(String.format("%7.2fms", max), 1);
            buildHtml.addData(String.format("(%7.2fpps)", 1000.0f / max), 1);
            buildHtml.endRow();
        } else {
            buildHtml.beginRow();
            buildHtml.addData(mResAccess.getStringResourceByFieldName(mCore.mClzString, "timeresinfo_DataNotFound"), -1);
            buildHtml.endRow();
        }
        return buildHtml.getText();
    }

    // 測定結果ダイアログ表示
    public void dispatchTimeResInfo(float[] values) {
        LayoutInflater inflator;
        View content;
        String info = "";

        // For each option the summary shows [o] if it was on at every event, [x] if it was off at
        // every event, [/] if both occurred, and nothing if no touch event arrived.
        if (!mIsStartFromWhenDispOff) {
            info = "<BR>";
            if (mIsUseSCGuide && mNoUseSCGuide)
                info += "Guide[/] ";
            else if (mIsUseSCGuide)
                info += "Guide[o] ";
            else if (mNoUseSCGuide)
                info += "Guide[x] ";
            if (mIsUseSCCursor && mNoUseSCCursor)
                info += "Csr[/] ";
            else if (mIsUseSCCursor)
                info += "Csr[o] ";
            else if (mNoUseSCCursor)
                info += "Csr[x] ";
            if (mIsUseSCDelay && mNoUseSCDelay)
                info += "Dly[/] ";
            else if (mIsUseSCDelay)
                info += "Dly[o] ";
            else if (mNoUseSCDelay)
                info += "Dly[x] ";
            if (mIsUseSCEraser && mNoUseSCEraser)
                info += "Ers[/] ";
            else if (mIsUseSCEraser)
                info += "Ers[o] ";
            else if (mNoUseSCEraser)
                info += "Ers[x] ";
            if (mIsUseSCInfo && mNoUseSCInfo)
                info += "Inf[/]";
            else if (mIsUseSCInfo)
                info += "Inf[o]";
            else if (mNoUseSCInfo)
                info += "Inf[x]";
        }

        inflator = LayoutInflater.from(mCore.mActivity);
        content = inflator.inflate(mResAccess.getResourceId("dispgettimeresinfo", mCore.mClzLayout), null);

        final WebView dispGetTimeResInfo = (WebView) content.findViewById(mResAccess.getResourceId("dispGetTimeResInfo", mCore.mClzId));

        String s = "<html><head><meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\"></head>";
        s += "<body>";

        s += "<ul>";
        s += "<B><BIG><li>" + mResAccess.getStringResourceByFieldName(mCore.mClzString, "timeresinfo_TypeStylus") + "</li></BIG></B>";
        s += info;
        s += "<P>";
        s += "<table cellspacing=\"0\" cellpadding=\"4\" border=\"2\">";
        s += buildTimeResInfoText(values, 0);
        s += "</table>";
        s += "</P>";

        s += "<B><BIG><li>" + mResAccess.getStringResourceByFieldName(mCore.mClzString, "timeresinfo_TypeHover") + "</li></BIG></B>";
        s += info;
        s += "<P>";
        s += "<table cellspacing=\"0\" cellpadding=\"4\" border=\"2\">";
        s += buildTimeResInfoText(values, 5);
        s += "</table>";
        s += "</P>";

        s += "<B><BIG><li>" + mResAccess.getStringResourceByFieldName(mCore.mClzString, "timeresinfo_TypeFinger") + "</li></BIG></B>";
        s += info;
        s += "<P>";
        s += "<table cellspacing=\"0\" cellpadding=\"4\" border=\"2\">";
        s += buildTimeResInfoText(values, 10);
        s += "</table>";
        s += "</P>";

        s += "<B><BIG><li>" + mResAccess.getStringResourceByFieldName(mCore.mClzString, "timeresinfo_TypeEraser") + "</li></BIG></B>";
        s += info;
        s += "<P>";
        s += "<table cellspacing=\"0\" cellpadding=\"4\" border=\"2\">";
        s += buildTimeResInfoText(values, 15);
        s += "</table>";
        s += "</P>";

        s += "<B><BIG><li>" + mResAccess.getStringResourceByFieldName(mCore.mClzString, "timeresinfo_TypeUnknown") + "</li></BIG></B>";
        s += info;
        s += "<P>";
        s += "<table cellspacing=\"0\" cellpadding=\"4\" border=\"2\">";
        s += buildTimeResInfoText(values, 20);
        s += "</table>";
        s += "</P>";

        s += "<B><BIG><li>" + mResAccess.getStringResourceByFieldName(mCore.mClzString, "timeresinfo_TypeStylus5") + "</li></BIG></B>";
        s += info;
        s += "<P>";
        s += "<table cellspacing=\"0\" cellpadding=\"4\" border=\"2\">";
        s += buildTimeResInfoText(values, 25);
        s += "</table>";
        s += "</P>";

        s += "<B><BIG><li>" + mResAccess.getStringResourceByFieldName(mCore.mClzString, "timeresinfo_TypeHover5") + "</li></BIG></B>";
        s += info;
        s += "<P>";
        s += "<table cellspacing=\"0\" cellpadding=\"4\" border=\"2\">";
        s += buildTimeResInfoText(values, 30);
        s += "</table>";
        s += "</P>";

        s += "<B><BIG><li>" + mResAccess.getStringResourceByFieldName(mCore.mClzString, "timeresinfo_TypeFinger5") + "</li></BIG></B>";
        s += info;
        s += "<P>";
        s += "<table cellspacing=\"0\" cellpadding=\"4\" border=\"2\">";
        s += buildTimeResInfoText(values, 35);
        s += "</table>";
        s += "</P>";

        s += "<B><BIG><li>" + mResAccess.getStringResourceByFieldName(mCore.mClzString, "timeresinfo_TypeEraser5") + "</li></BIG></B>";
        s += info;
        s += "<P>";
        s += "<table cellspacing=\"0\" cellpadding=\"4\" border=\"2\">";
        s += buildTimeResInfoText(values, 40);
        s += "</table>";
        s += "</P>";

        s += "<B><BIG><li>" + mResAccess.getStringResourceByFieldName(mCore.mClzString, "timeresinfo_TypeUnknown5") + "</li></BIG></B>";
        s += info;
        s += "<P>";
        s += "<table cellspacing=\"0\" cellpadding=\"4\" border=\"2\">";
        s += buildTimeResInfoText(values, 45);
        s += "</table>";
        s += "</P>";

        s += "</ul>";

        s += "</body></html>";
        dispGetTimeResInfo.loadData(s, "text/html; charset=utf-8", "utf-8");

        // A display-off run clears the data as soon as its result is shown. A normal run offers a
        // Clear button and otherwise keeps accumulating.
        if (mIsStartFromWhenDispOff) {
            new AlertDialog.Builder(mCore.mActivity).setView(content)
                    .setNegativeButton(mResAccess.getResourceId("dialog_Return", mCore.mClzString), null)
                    .show();
            clearTimeResBuffer();
        } else
            new AlertDialog.Builder(mCore.mActivity).setView(content)
                    .setPositiveButton(mResAccess.getResourceId("dialog_ClearTimeResInfo", mCore.mClzString), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            clearTimeResBuffer();
                        }
                    })
                    .setNegativeButton(mResAccess.getResourceId("dialog_Return", mCore.mClzString), null)
                    .show();

        // Done after the dialog is shown, whichever branch ran. This also lifts the menu block.
        if (mSaveCursorMode != null) {
            mSaveCursorMode.reset();
            mSaveCursorMode = null;
        }
    }

    /**
     * Reads five ints from offset iii and ten floats from offset fff. A pressure-size value of 0
     * is taken to mean the device slot has no data. Button rows appear only for the stylus.
     */
    String buildTouchDeviceAbilityText(int deviceAbilityInt[], int iii, float deviceAbilityFloat[], int fff, boolean forStylus) {
        float pressureMin = 0, pressureMax = 0, sizeMin = 0, sizeMax = 0, tiltMin = 0, tiltMax = 0, orientationMin = 0, orientationMax = 0, distanceMin = 0, distanceMax = 0;
        int btns = 0, hoverBtns = 0, posn = 0, meta = 0, pressSize = 0;
        BuildHtmlTable buildHtml = new BuildHtmlTable();
        meta = deviceAbilityInt[iii + 0];
        posn = deviceAbilityInt[iii + 1];
        btns = deviceAbilityInt[iii + 2];
        hoverBtns = deviceAbilityInt[iii + 3];
        pressSize = deviceAbilityInt[iii + 4];
        sizeMin = deviceAbilityFloat[fff + 0];
        sizeMax = deviceAbilityFloat[fff + 1];
        pressureMin = deviceAbilityFloat[fff + 2];
        pressureMax = deviceAbilityFloat[fff + 3];
        tiltMin = deviceAbilityFloat[fff + 4];
        tiltMax = deviceAbilityFloat[fff + 5];
        orientationMin = deviceAbilityFloat[fff + 6];
        orientationMax = deviceAbilityFloat[fff + 7];
        distanceMin = deviceAbilityFloat[fff + 8];
        distanceMax = deviceAbilityFloat[fff + 9];

        if (pressSize != 0) {
            buildHtml.beginRow();
            buildHtml.addData(mResAccess.getStringResourceByFieldName(mCore.mClzString, "devability_Posn"), -1);
            buildHtml.addData(String.format("%d", posn), 1);
            buildHtml.endRow();
            if (forStylus) {
                buildHtml.beginRow();
                buildHtml.addData(mResAccess.getStringResourceByFieldName(mCore.mClzString, "devability_Btns"), -1);
                buildHtml.addData(String.format("%s/%s",
                        ((btns & 2) != 0) ? "\u25ef" : "\uff0d",
                        ((btns & 4) != 0) ? "\u25ef" : "\uff0d"), 0);
                buildHtml.endRow();
                buildHtml.beginRow();
                buildHtml.addData(mResAccess.getStringResourceByFieldName(mCore.mClzString, "devability_HoverBtns"), -1);
                buildHtml.addData(String.format("%s/%s",
                        ((hoverBtns & 2) != 0) ? "\u25ef" : "\uff0d",
                        ((hoverBtns & 4) != 0) ? "\u25ef" : "\uff0d"), 0);
                buildHtml.endRow();
            }
            buildHtml.beginRow();
            buildHtml.addData(mResAccess.getStringResourceByFieldName(mCore.mClzString, "devability_Meta"), -1);
            buildHtml.addData(String.format("0x%08x", meta), 1);
            buildHtml.endRow();
            buildHtml.beginRow();
            buildHtml.addData(mResAccess.getStringResourceByFieldName(mCore.mClzString, "devability_PressureRange"), -1);
            // A range is shown only when its minimum and maximum differ. Otherwise a centred dash
            // stands for "no range reported".
            if (pressureMin != pressureMax)
                buildHtml.addData(String.format("%5.4f\uff5e%5.4f", pressureMin, pressureMax), 1);
            else
                buildHtml.addData("\uff0d", 0);
            buildHtml.endRow();
            buildHtml.beginRow();
            buildHtml.addData(mResAccess.getStringResourceByFieldName(mCore.mClzString, "devability_PressSize"), -1);
            buildHtml.addData(String.format("%d", pressSize), 1);
            buildHtml.endRow();
            buildHtml.beginRow();
            buildHtml.addData(mResAccess.getStringResourceByFieldName(mCore.mClzString, "devability_SizeRange"), -1);
            if (sizeMin != sizeMax)
                buildHtml.addData(String.format("%5.4f\uff5e%5.4f", sizeMin, sizeMax), 1);
            else
                buildHtml.addData("\uff0d", 0);
            buildHtml.endRow();
            buildHtml.beginRow();
            buildHtml.addData(mResAccess.getStringResourceByFieldName(mCore.mClzString, "devability_TiltRange"), -1);
            // Tilt and orientation ranges are converted from radians to degrees before they are
            // printed.
            if (tiltMin != tiltMax)
                buildHtml.addData(String.format("%5.4f\u00b0\uff5e%5.4f\u00b0", tiltMin * 180.0f / Math.PI, tiltMax * 180.0f / Math.PI), 1);
            else
                buildHtml.addData("\uff0d", 0);
            buildHtml.endRow();
            buildHtml.beginRow();
            buildHtml.addData(mResAccess.getStringResourceByFieldName(mCore.mClzString, "devability_OrientationRange"), -1);
            if (orientationMin != orientationMax)
                buildHtml.addData(String.format("%5.4f\u00b0\uff5e%5.4f\u00b0", orientationMin * 180.0f / Math.PI, orientationMax * 180.0f / Math.PI), 1);
            else
                buildHtml.addData("\uff0d", 0);
            buildHtml.endRow();
            buildHtml.beginRow();
            buildHtml.addData(mResAccess.getStringResourceByFieldName(mCore.mClzString, "devability_DistanceRange"), -1);
            if (distanceMin != distanceMax)
                buildHtml.addData(String.format("%5.4f\uff5e%5.4f", distanceMin, distanceMax), 1);
            else
                buildHtml.addData("\uff0d", 0);
            buildHtml.endRow();
        } else {
            buildHtml.beginRow();
            buildHtml.addData(mResAccess.getStringResourceByFieldName(mCore.mClzString, "devability_DataNotFound"), -1);
            buildHtml.endRow();
        }
        return buildHtml.getText();
    }

    /** タッチパネルデバイス：諸元情報取得ダイアログ */
    public void dispatchTouchDeviceAbility(int[] deviceAbilityInt, float[] deviceAbilityFloat) {
        LayoutInflater inflator;
        View content;

        // Any other array length returns without showing a dialog.
        if (deviceAbilityInt.length != (kTouchDeviceMax * kDeviceIntAbility)) return;
        if (deviceAbilityFloat.length != (kTouchDeviceMax * kDeviceFltAbility)) return;
        inflator = LayoutInflater.from(mCore.mActivity);
        content = inflator.inflate(mResAccess.getResourceId("dispdeviceability", mCore.mClzLayout), null);

        final WebView dispDeviceAbility = (WebView) content.findViewById(mResAccess.getResourceId("dispDeviceAbility", mCore.mClzId));

        // 配列はデバイス種別毎に並ぶ(0=Unknown/1=Finger/2=Stylus/4=Eraser)
        String s = "<html><head><meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\"></head>";
        s += "<body>";

        s += "<ul>";
        s += "<B><BIG><li>" + mResAccess.getStringResourceByFieldName(mCore.mClzString, "devability_TypeStylus") + "</li></BIG></B>";
        s += "<P>";
        s += "<table cellspacing=\"0\" cellpadding=\"4\" border=\"2\">";
        // The display order is stylus, finger, eraser and unknown, taken from device slots 2, 1, 4
        // and 0.
        s += buildTouchDeviceAbilityText(deviceAbilityInt, kDeviceIntAbility * 2, deviceAbilityFloat, kDeviceFltAbility * 2, true);
        s += "</table>";
        s += "</P>";

        s += "<B><BIG><li>" + mResAccess.getStringResourceByFieldName(mCore.mClzString, "devability_TypeFinger") + "</li></BIG></B>";
        s += "<P>";
        s += "<table cellspacing=\"0\" cellpadding=\"4\" border=\"2\">";
        s += buildTouchDeviceAbilityText(deviceAbilityInt, kDeviceIntAbility, deviceAbilityFloat, kDeviceFltAbility, false);
        s += "</table>";
        s += "</P>";

        s += "<B><BIG><li>" + mResAccess.getStringResourceByFieldName(mCore.mClzString, "devability_TypeEraser") + "</li></BIG></B>";
        s += "<P>";
        s += "<table cellspacing=\"0\" cellpadding=\"4\" border=\"2\">";
        s += buildTouchDeviceAbilityText(deviceAbilityInt, kDeviceIntAbility * 4, deviceAbilityFloat, kDeviceFltAbility * 4, false);
        s += "</table>";
        s += "</P>";

        s += "<B><BIG><li>" + mResAccess.getStringResourceByFieldName(mCore.mClzString, "devability_TypeUnknown") + "</li></BIG></B>";
        s += "<P>";
        s += "<table cellspacing=\"0\" cellpadding=\"4\" border=\"2\">";
        s += buildTouchDeviceAbilityText(deviceAbilityInt, 0, deviceAbilityFloat, 0, false);
        s += "</table>";
        s += "</P>";

        s += "</ul>";

        s += "</body></html>";
        dispDeviceAbility.loadData(s, "text/html; charset=utf-8", "utf-8");

        // The positive button asks native code to clear the stored device data. This dialog leaves
        // the cursor state alone.
        AlertDialog dlg = new AlertDialog.Builder(mCore.mActivity).setView(content)
                .setPositiveButton(mResAccess.getResourceId("dialog_ClearDeviceAbility", mCore.mClzString), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        FeJniMain.onClearTouchDeviceAbility();
                    }
                })
                .setNegativeButton(mResAccess.getResourceId("dialog_Return", mCore.mClzString), null)
                .show();
    }

    /** BenchResultダイアログ */
    public void dispatchCloverBenchResult(float gg[]) {
        LayoutInflater inflator;
        View content;
        String info = "";

        inflator = LayoutInflater.from(mCore.mActivity);
        content = inflator.inflate(mResAccess.getResourceId("dispcloverbench", mCore.mClzLayout), null);

        final WebView dispCloverBench = (WebView) content.findViewById(mResAccess.getResourceId("dispCloverBench", mCore.mClzId));

        String s = "<html><head><meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\"></head>";
        s += "<body>";
        s += "<ul>";
        s += "<B><BIG><li>" + mResAccess.getStringResourceByFieldName(mCore.mClzString, "cloverbench_Title") + "</li></BIG></B>";
        s += "<B><BIG>" + Build.MANUFACTURER + " / " + Build.MODEL + " (" + Build.PRODUCT + ") on Android " + Build.VERSION.RELEASE + "</li></BIG></B>" + "<BR>";

        String firstLine;
        int pos;
        try {
            FileReader fr = null;
            fr = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(fr);
            for (; ; ) {
                if ((firstLine = br.readLine()) == null) break;
                // The offsets 11 and 10 are the lengths of the matched prefixes, so only the text
                // after the colon is kept. Any exception while reading ends the scan but keeps the
                // lines already added.
                if ((pos = firstLine.indexOf("Processor\t:")) != -1) {
                    info = mResAccess.getStringResourceByFieldName(mCore.mClzString, "cloverbench_Processor") + firstLine.substring(pos + 11);
                    s += "<B>" + info + "</B>" + "<BR>";
                }
                if ((pos = firstLine.indexOf("Hardware\t:")) != -1) {
                    info = mResAccess.getStringResourceByFieldName(mCore.mClzString, "cloverbench_Hardware") + firstLine.substring(pos + 10);
                    s += "<B>" + info + "</B>" + "<BR>";
                }
            }
            br.close();
        } catch (Exception e) {
        }

        s += "<P>";
        s += "<table cellspacing=\"0\" cellpadding=\"4\" border=\"2\">";
        BuildHtmlTable buildHtml = new BuildHtmlTable();
        buildHtml.beginRow();
        buildHtml.addData(mResAccess.getStringResourceByFieldName(mCore.mClzString, "cloverbench_StrokeColSetting"), -1);
        buildHtml.addData(mResAccess.getStringResourceByFieldName(mCore.mClzString, "cloverbench_StrokeColAbsolute"), -1);
        buildHtml.addData(mResAccess.getStringResourceByFieldName(mCore.mClzString, "cloverbench_StrokeColRelative"), -1);
        buildHtml.endRow();

        int i = 0;
        for (float f:gg) {
            // Indices 12 and above fall outside the switch and get rows with no label cell. A
            // trailing value without a partner never reaches the text, because only endRow commits
            // a row.
            if ((i & 1) == 0) {
                buildHtml.beginRow();
                switch (i / 2) {
                    case 0:
                        buildHtml.addData(mResAccess.getStringResourceByFieldName(mCore.mClzString, "cloverbench_StrokeSize7Disp"), -1);
                        break;
                    case 1:
                        buildHtml.addData(mResAccess.getStringResourceByFieldName(mCore.mClzString, "cloverbench_StrokeSize7NoDisp"), -1);
                        break;
                    case 2:
                        buildHtml.addData(mResAccess.getStringResourceByFieldName(mCore.mClzString, "cloverbench_StrokeSize30Disp"), -1);
                        break;
                    case 3:
                        buildHtml.addData(mResAccess.getStringResourceByFieldName(mCore.mClzString, "cloverbench_StrokeSize30NoDisp"), -1);
                        break;
                    case 4:
                        buildHtml.addData(mResAccess.getStringResourceByFieldName(mCore.mClzString, "cloverbench_StrokeSize30MixDisp"), -1);
                        break;
                    case 5:
                        buildHtml.addData(mResAccess.getStringResourceByFieldName(mCore.mClzString, "cloverbench_StrokeSize30MixNoDisp"), -1);
                        break;
                }
                buildHtml.addData(String.format("%5.2f", f), 1);
            } else {
                buildHtml.addData(String.format("%5.2f", f), 1);
                buildHtml.endRow();
            }
            i++;
        }
        s += buildHtml.getText();
        s += "</table>";
        s += "</P>";
        s += "</ul>";
        s += "<dl><dd>" + mResAccess.getStringResourceByFieldName(mCore.mClzString, "cloverbench_StrokeDesc") + "</dl>";

        s += "</body></html>";
        dispCloverBench.loadData(s, "text/html; charset=utf-8", "utf-8");

        AlertDialog dlg = new AlertDialog.Builder(mCore.mActivity).setView(content)
                .setNegativeButton(mResAccess.getResourceId("dialog_Return", mCore.mClzString), null)
                .show();

        // Restores the cursor state saved when the benchmark started and lifts the menu block.
        if (mSaveCursorMode != null) {
            mSaveCursorMode.reset();
            mSaveCursorMode = null;
        }
    }

    /**
     * Uses the same key names the menus send through onSetBoolValue, and ignores any other key.
     * Visibility is not changed here. The guide is resynchronised on the next touch event, and the
     * cursors follow their flags on the next down or hover event.
     */
    public void dispatchSetBoolValue(String key, boolean value) {
        if (key.equals("CloverSCDelayGuide"))
            mDelayGuide = value;
        if (key.equals("CloverSCCursor"))
            mCloverSCCursor = value;
        if (key.equals("CloverSCDelay"))
            mCloverSCDelay = value;
        if (key.equals("CloverSCEraser"))
            mCloverSCEraser = value;
        if (key.equals("CloverSCDotStroke"))
            mCloverSCDotStroke = value;
    }

    /**
     * The incoming PenSlideMode codes differ from the stored ones: -1 becomes 2, 1 stays 1, and
     * both 2 and -2 become 0. Any other value leaves the mode unchanged. PredFactor and
     * EraserButton are stored exactly as received.
     */
    public void dispatchSetIntValue(String key, int value) {
        if (key.equals("PenSlideMode")) {
            switch (value) {
                case -1:
                    mPenSlideMode = 2;   // LeftHanded
                    break;
                case 1:
                    mPenSlideMode = 1;   // RightHanded
                    break;
                case 2:
                    mPenSlideMode = 0;
                    break;
                case -2:
                    mPenSlideMode = 0;
                    break;
            }
        }
        if (key.equals("PredFactor"))
            mPredFactor = value;
        if (key.equals("EraserButton"))
            mEraserButton = value;
    }

    /**
     * Repaints the base surface through its executor. A pure white background gets black overlay
     * text and any other colour gets white text, and both the doc and an open overlay are updated
     * and redrawn.
     */
    public void setBackGroundColor(int colARGB) {
        if (mBaseSC != null) {
            mBaseSC.setColor(colARGB);
            mBaseSC.postInvalidate();
        }
        if (mTouchInfoDoc != null) {
            if (colARGB == 0xffffffff) {
                mTouchInfoDoc.setColor(0xff000000);
                if (mTouchInfoView != null)
                    mTouchInfoView.setColor(0xff000000);
            } else {
                mTouchInfoDoc.setColor(0xffffffff);
                if (mTouchInfoView != null)
                    mTouchInfoView.setColor(0xffffffff);
            }
            if (mTouchInfoView != null)
                mTouchInfoView.postInvalidate();
        }
    }
}
