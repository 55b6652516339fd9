/*
 * Provides a SurfaceView that runs its own GL render thread and a second thread that feeds it
 * render requests. surfaceCreated starts both threads. The render thread sets up EGL with a scored
 * config and then loops, calling the FeJniGlRender hooks: onCreate or onRestart, onSurfaceChanged,
 * onDrawFrame and finally onPause. The request thread takes queued requests, copies their count
 * and time into the view, records any pending size change under the view's monitor, and wakes the
 * render loop through mTrigNotify and notifyAll. dispatchSurfaceDestroy stops and joins the
 * request thread first, then the render thread.
 */
package fareast.CloverLib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public class FeSurfaceView extends SurfaceView implements SurfaceHolder.Callback,Runnable {
    static final String TAG = "surface";
    public static CoreSystem mCore;

    // configurable   
    static final boolean USE_GLES20 = false;
    static boolean DEBUG = false;
    static boolean CHOOSE_DEBUG = false;
    static final int kItemNum = 10;
    static final int kItemSize = 3;
    
    boolean mResize = false;
    /**
     * Wake-up trigger shared with the render loop. Resume, teardown and the request thread set it
     * to 2. In push mode the loop decrements it after each wait, so a value of 2 buys one paced
     * frame, and at 1 the next pass waits up to 10 seconds for a new trigger.
     */
    int mTrigNotify = 0 ;
    
    boolean mUseableGLES20 = false;
    boolean mUseGLES20 = false;
    boolean mIsCreated = false;
    boolean mIsSurfaceDestroyed = false;
    boolean mIsPausing = false;
    /**
     * Scratch output for eglGetConfigAttrib; only findConfigAttrib uses it.
     */
    private int[] mValue = new int[1];
    float[] mMousePos = new float[30];
    Method[] mMotionEventMethods = null;
    Method mMtGetButtonState;
    Method mMtGetToolType;
    Rect outRect = new Rect();

    /**
     * Last request count and time, kept so surfaceChanged can resubmit them together with the new
     * surface size.
     */
    int mLastRequestRenderCount = 0;
    long mLastRequestRenderTime = 0;
    /**
     * Written by the request thread and passed to onDrawFrame on the render thread.
     */
    int mRenderCount = 0;
    long mRenderTime = 0;
    /**
     * Values most recently sent to onSurfaceChanged.
     */
    int mLastSurfaceO = 0 , mLastSurfaceR = 0 , mLastSurfaceL = 0 , mLastSurfaceT=0,mLastSurfaceW=0,mLastSurfaceH=0;
    /**
     * Pending surface size and orientation for the next resize; orientation and rotation stay -1
     * until a request supplies them.
     */
    int mWidth = 0 , mHeight = 0, mOrientation = -1, mRotate = -1;
    protected Thread mThread;
    protected EGLContext mGlContext;
    protected SurfaceHolder mHolder;
    protected boolean mRunning;
    private ThreadRequestRender mThreadRequestRender;
    /**
     * Chooses the render loop's wait mode: true means trigger-driven frames, false means
     * continuous frames paced to about 16 ms.
     */
    boolean mPushModeSwap;
    Activity mActivity;
    ChooseSurfaceParam mParam;

    /**
     * The mMin* sizes are hard limits: they go into the EGL attribute list and also filter configs
     * in chooseConfig. mR, mG, mB and mA are only the targets used for scoring. The setters return
     * this so calls can be chained.
     */
    public static class ChooseSurfaceParam{
        int mMinR = 4, mMinG = 4, mMinB = 4, mMinA = 0;
        int mR = 5, mG = 6, mB = 5, mA = 0;
        int mDepth= 16;
        int mStencil = 0;
        boolean mPrioES20 = false;
        ChooseSurfaceParam setDepth(int d){
            mDepth = d;
            return this;
        }
        ChooseSurfaceParam setStencil(int d){
            mStencil = d;
            return this;
        }
    }
    FeSurfaceView(Activity context, ChooseSurfaceParam param){
        super(context);
        mActivity = context;
        mParam = param;
        mHolder = getHolder();
        mHolder.addCallback(this);
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
    }
    public FeSurfaceView(Activity context, boolean pushSwap, boolean dbg) {
        // Depth 0 lets chooseConfig accept configs without a depth buffer. DEBUG is static, so it
        // applies to every instance.
        this(context,new ChooseSurfaceParam().setDepth(0));
        mPushModeSwap = pushSwap;
        DEBUG = dbg;
    }

    /**
     * Every touch goes to the static mCore, so mCore must be set before the first touch arrives or
     * this throws NullPointerException.
     */
    public boolean dispatchTouchEvent(MotionEvent event){
        return mCore.dispatchTouchEventRel(event);
    }
    @Override   
    protected void onAttachedToWindow(){
        super.onAttachedToWindow();
    }
    @Override   
    protected void onDetachedFromWindow () {
        super.onDetachedFromWindow();

    }
    
    @Override
    public void surfaceChanged(SurfaceHolder hold, int format, int w, int h){
        int rotate = CoreSystem.mActivity.getWindowManager().getDefaultDisplay().getOrientation();
        int orient = CoreSystem.mActivity.getResources().getConfiguration().orientation;

        getWindowVisibleDisplayFrame(outRect);
        // Resubmits the last count and time with the new size; when no request thread is running,
        // only the stored values change.
        setRequestRender(mLastRequestRenderCount , mLastRequestRenderTime , w, h,orient,rotate);
        
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Set before the thread starts, so a teardown that comes first still stops it.
        mRunning = true;
        mIsSurfaceDestroyed = false;
        mThread = new Thread(this);
        mThread.start();
        if (true){
            mThreadRequestRender = new ThreadRequestRender(this);
            mThreadRequestRender.start();
        }
    }
    /**
     * The order matters. The request thread is halted and joined first so it can no longer wake
     * the render loop. mRunning is cleared before notifyAll, so a render thread blocked in its
     * 10-second wait returns at once, sees the flag and leaves its loop. Interrupted joins are
     * ignored.
     */
    public void dispatchSurfaceDestroy(){
        // Teardown runs at most once until the next surfaceCreated clears the flag again.
        if(mIsSurfaceDestroyed)
            return;
        mRunning = false;
        if(mThreadRequestRender != null){
            mThreadRequestRender.requestHalt();
            try{
                mThreadRequestRender.join();
            }
            catch(InterruptedException ex){
            }
            mThreadRequestRender = null;
        }
        if (mThread != null) {      
            synchronized(this){
                mTrigNotify = 2;
                notifyAll();
            }
            try {
                mThread.join();
            } catch (InterruptedException ex) {
                // do nothing
            } 
        }              
        mThread = null;
        mIsSurfaceDestroyed = true;
        mTrigNotify = 0;
    }
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {      
        dispatchSurfaceDestroy();
    }
    
    /**
     * Returns defaultValue when the attribute query fails; mValue is overwritten on each call.
     */
    private int findConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config,int attribute, int defaultValue) {
        if(egl.eglGetConfigAttrib(display, config, attribute, mValue)) {
            return mValue[0];
        }
        return defaultValue;
    }
    
    private void printConfigs(EGL10 egl, EGLDisplay display,EGLConfig[] configs) {
        for (EGLConfig config : configs) {
            printConfig(egl, display, config);
        }
    }
    
    /**
     * attributes and names are parallel arrays read with the same index. When a query fails, the
     * EGL error queue is drained so the failure cannot show up in a later eglGetError check.
     */
    private void printConfig(EGL10 egl, EGLDisplay display,EGLConfig config) {
        
        int[] attributes = {
            EGL10.EGL_BUFFER_SIZE,
                EGL10.EGL_ALPHA_SIZE,
                EGL10.EGL_BLUE_SIZE,
                EGL10.EGL_GREEN_SIZE,
                EGL10.EGL_RED_SIZE,
                EGL10.EGL_DEPTH_SIZE,
                EGL10.EGL_STENCIL_SIZE,
                EGL10.EGL_CONFIG_CAVEAT,
                EGL10.EGL_CONFIG_ID,
                EGL10.EGL_LEVEL,
                EGL10.EGL_MAX_PBUFFER_HEIGHT,
                EGL10.EGL_MAX_PBUFFER_PIXELS,
                EGL10.EGL_MAX_PBUFFER_WIDTH,
                EGL10.EGL_NATIVE_RENDERABLE,
                EGL10.EGL_NATIVE_VISUAL_ID,
                EGL10.EGL_NATIVE_VISUAL_TYPE,
                0x3030, // EGL_PRESERVED_RESOURCES
                EGL10.EGL_SAMPLES,
                EGL10.EGL_SAMPLE_BUFFERS,
                EGL10.EGL_SURFACE_TYPE,
                EGL10.EGL_TRANSPARENT_TYPE,
                EGL10.EGL_TRANSPARENT_RED_VALUE,
                EGL10.EGL_TRANSPARENT_GREEN_VALUE,
                EGL10.EGL_TRANSPARENT_BLUE_VALUE,
                0x3039, // EGL_BIND_TO_TEXTURE_RGB
                0x303A, // EGL_BIND_TO_TEXTURE_RGBA
                0x303B, // EGL_MIN_SWAP_INTERVAL
                0x303C, // EGL_MAX_SWAP_INTERVAL
                EGL10.EGL_LUMINANCE_SIZE,
                EGL10.EGL_ALPHA_MASK_SIZE,
                EGL10.EGL_COLOR_BUFFER_TYPE,
                EGL10.EGL_RENDERABLE_TYPE,
                0x3042, // EGL_CONFORMANT
                };
        String[] names = {
            "EGL_BUFFER_SIZE",
                "EGL_ALPHA_SIZE",
                "EGL_BLUE_SIZE",
                "EGL_GREEN_SIZE",
                "EGL_RED_SIZE",
                "EGL_DEPTH_SIZE",
                "EGL_STENCIL_SIZE",
                "EGL_CONFIG_CAVEAT",
                "EGL_CONFIG_ID",
                "EGL_LEVEL",
                "EGL_MAX_PBUFFER_HEIGHT",
                "EGL_MAX_PBUFFER_PIXELS",
                "EGL_MAX_PBUFFER_WIDTH",
                "EGL_NATIVE_RENDERABLE",
                "EGL_NATIVE_VISUAL_ID",
                "EGL_NATIVE_VISUAL_TYPE",
                "EGL_PRESERVED_RESOURCES",
                "EGL_SAMPLES",
                "EGL_SAMPLE_BUFFERS",
                "EGL_SURFACE_TYPE",
                "EGL_TRANSPARENT_TYPE",
                "EGL_TRANSPARENT_RED_VALUE",
                "EGL_TRANSPARENT_GREEN_VALUE",
                "EGL_TRANSPARENT_BLUE_VALUE",
                "EGL_BIND_TO_TEXTURE_RGB",
                "EGL_BIND_TO_TEXTURE_RGBA",
                "EGL_MIN_SWAP_INTERVAL",
                "EGL_MAX_SWAP_INTERVAL",
                "EGL_LUMINANCE_SIZE",
                "EGL_ALPHA_MASK_SIZE",
                "EGL_COLOR_BUFFER_TYPE",
                "EGL_RENDERABLE_TYPE",
                "EGL_CONFORMANT",
                };
        int[] value = new int[1];
        for (int i = 0; i < attributes.length; i++) {
            int attribute = attributes[i];
            String name = names[i];
            if (!egl.eglGetConfigAttrib(display, config, attribute, value)) {
                // drain pending EGL errors
                while (egl.eglGetError() != EGL10.EGL_SUCCESS);
            }
        }
    }
    /**
     * The first eglChooseConfig call only counts matches; the second fills an array of that size.
     * Configs whose depth, stencil or channel sizes fall below mParam are skipped. The rest lose
     * one point per bit of difference from the target, five per bit below it, and 100 when red,
     * green and blue differ. With targets 5/6/5/0: RGB565 scores 0-100 = -100, RGBA8888 scores
     * -(3+2+3+8) = -16, and RGB888 scores -8 and wins. Ties keep the first config found, and a
     * score of -1000 or lower is never chosen.
     */
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display,  int[] attribs) {
        int count[] = new int[1];
        egl.eglChooseConfig(display, attribs, null, 0, count);

        int numConfigs = count[0];

        // No config meets the minimums, so the caller receives null.
        if (numConfigs <= 0) {
            return null;
        }
        EGLConfig bestConfig = null;
        int bestScore=-1000;
        EGLConfig[] configs = new EGLConfig[numConfigs];
        egl.eglChooseConfig(display, attribs, configs, numConfigs, count);
        for (EGLConfig config : configs) {
            int d = findConfigAttrib(egl, display, config,EGL10.EGL_DEPTH_SIZE, 0);
            int s = findConfigAttrib(egl, display, config,EGL10.EGL_STENCIL_SIZE, 0);
            if ((d >= mParam.mDepth) && (s >= mParam.mStencil)) {
                int r = findConfigAttrib(egl, display, config,EGL10.EGL_RED_SIZE, 0);
                int g = findConfigAttrib(egl, display, config,EGL10.EGL_GREEN_SIZE, 0);
                int b = findConfigAttrib(egl, display, config,EGL10.EGL_BLUE_SIZE, 0);        
                int a = findConfigAttrib(egl, display, config,EGL10.EGL_ALPHA_SIZE, 0);

                if ((r >= mParam.mMinR) && (g >= mParam.mMinG) &&
                    (b >= mParam.mMinB) && (a >= mParam.mMinA)) {

                    int score = 0;
                    score-=(r < mParam.mR ? Math.abs(r-mParam.mR)*5:Math.abs(r-mParam.mR));
                    score-=(g < mParam.mG ? Math.abs(g-mParam.mG)*5:Math.abs(g-mParam.mG));
                    score-=(b < mParam.mB ? Math.abs(b-mParam.mB)*5:Math.abs(b-mParam.mB));
                    score-=(a < mParam.mA ? Math.abs(a-mParam.mA)*5:Math.abs(a-mParam.mA));
                    if(r!=g || g!= b)
                        score-=100;
                    if(score>bestScore){
                        bestScore=score;
                        bestConfig = config;
                    }
                }
            }
        }
        return bestConfig;
    }

    @Override
    public void run() {
        // Everything from here to the end of run happens on the render thread, so the context is
        // current only on this thread.
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay disp = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        egl.eglInitialize(disp, version);

        int[] attribs = {
            EGL10.EGL_RED_SIZE, mParam.mMinR,
            EGL10.EGL_GREEN_SIZE, mParam.mMinG,
            EGL10.EGL_BLUE_SIZE, mParam.mMinB,
            EGL10.EGL_ALPHA_SIZE, mParam.mMinA,
            EGL10.EGL_NONE
        };
        EGLConfig config = chooseConfig(egl ,disp ,attribs);
        EGLContext ctx = egl.eglCreateContext(disp, config,EGL10.EGL_NO_CONTEXT, null);
        EGLSurface surf = egl.eglCreateWindowSurface(disp, config, mHolder, null);
        egl.eglMakeCurrent(disp, surf, surf, ctx);

        GL10 gl = (GL10) ctx.getGL();
        init(gl);

      
        long lastTime = System.currentTimeMillis();
        // Lets the first frame draw without waiting for an external trigger.
        mTrigNotify = 2;
        while (mRunning) {
            // waiting to render called
            
            try {
                if(mPushModeSwap){
                    synchronized(this){
                        // Having already drawn for the last trigger, the loop waits until notified
                        // or 10 seconds pass. Otherwise it waits only for the rest of the 16 ms
                        // frame interval.
                        if(mTrigNotify == 1)
                            wait(10000);
                        else{
                            long elapsed = System.currentTimeMillis()-lastTime;
                            if(elapsed < 16)
                                wait(16-elapsed);
                        }
                    }
                    if(mTrigNotify >= 2)
                        mTrigNotify-=1;
                }
                else{
                    // Continuous mode: frames are paced about 16 ms apart and never wait for a
                    // trigger.
                    long elapsed = System.currentTimeMillis()-lastTime;
                    if(elapsed < 16){
                        synchronized(this){
                            wait(16-elapsed);
                        }
                    }
                }
            } catch (InterruptedException ex) {
                // just continue rendering
            }
            lastTime = System.currentTimeMillis();

            // outRect is also filled by surfaceChanged on the UI thread, so the render thread
            // fills it under the view's lock.
            synchronized(this){
                this.getWindowVisibleDisplayFrame(outRect);    
            }

            drawFrame(gl, outRect.left , outRect.top , outRect.right - outRect.left, outRect.bottom -outRect.top);
            
            egl.eglSwapBuffers(disp, surf);

 
            // eglGetError also clears the error, so this check only sees errors raised since the
            // last call.
            if (egl.eglGetError() == EGL11.EGL_CONTEXT_LOST) { // just restart this activity
                Context c = getContext();
                if (c instanceof Activity) {
                    ((Activity) c).finish();
                }
            }
        }
        // After the loop, onPause is called while the context is still current, then the surface
        // and context are released in reverse order of creation.
        FeJniGlRender.onPause();

        egl.eglMakeCurrent(disp, EGL10.EGL_NO_SURFACE,EGL10.EGL_NO_SURFACE,EGL10.EGL_NO_CONTEXT);
        egl.eglDestroySurface(disp, surf);
        egl.eglDestroyContext(disp, ctx);
        egl.eglTerminate(disp);
    }
    
    /**
     * Handles a pending resize before drawing. If the visible frame matches the requested size in
     * exactly one dimension, the full requested size at origin 0,0 is used instead. For example, a
     * request of 1080x1920 against a visible frame of 1080x1800 sends 0,0,1080,1920. If both
     * dimensions differ or both match, the visible rectangle is used as-is.
     */
    private void drawFrame(GL10 gl, int x , int y , int w, int h) {
        boolean isPause = true;
        synchronized(this){
            isPause = mIsPausing || (!mIsCreated) ;
        }
        if (mResize) { // auto expand

            boolean expand = false;
            synchronized(this){
                if(mWidth != w || mHeight != h)
                    expand = mWidth == w || mHeight == h;
                if(expand){
                    w = mWidth;
                    h = mHeight;
                    x = 0;
                    y = 0;
                }
                // While a resize is pending and the view is paused or not yet created, this
                // returns without drawing and leaves mResize set, so the resize is retried on the
                // next frame.
                if (isPause)
                    return;
                mResize = false;
            }
            updateSurface(gl , x , y , w , h , mOrientation, mRotate);
        }
            
        drawFrame(gl);        
    }
    /**
     * The count and time are stored even when there is no request thread, so a later
     * surfaceChanged can resubmit them.
     */
    public void setRequestRender(int renderCount , long renderTime , int w, int h, int orient, int rotate){
        mLastRequestRenderCount = renderCount;
        mLastRequestRenderTime = renderTime;
        if(mThreadRequestRender != null)
            mThreadRequestRender.requestRender(renderCount , renderTime , w,h,orient, rotate);
    }
    
    /**
     * Records the values before forwarding them, so the mLastSurface fields always match the last
     * onSurfaceChanged call.
     */
    protected void updateSurface(GL10 gl, int x , int y , int w , int h,int o,int r){
        mLastSurfaceL = x;
        mLastSurfaceT = y;
        mLastSurfaceW = w;
        mLastSurfaceH = h;
        mLastSurfaceO = o;
        mLastSurfaceR = r;        
        FeJniGlRender.onSurfaceChanged(mUseGLES20, mLastSurfaceL, mLastSurfaceT ,mLastSurfaceW,mLastSurfaceH, mLastSurfaceO,mLastSurfaceR );
    }
    
    /**
     * Clears the pause flag and sets a trigger, so a render loop waiting in push mode draws again
     * promptly.
     */
    public void dispatchOnResume(){
        synchronized(this){
            mIsPausing = false;
            mTrigNotify = 2;
            notify();
        }
    }
    /**
     * Only sets the flag. The loop keeps running, and drawFrame withholds any pending resize until
     * resume.
     */
    public void dispatchOnPause(){
        synchronized(this){
            mIsPausing = true;
        }
    }
    /**
     * mIsCreated is never cleared, so the first surface calls onCreate with the current visible
     * frame, orientation and rotation, and each later surface for the same view calls onRestart.
     */
    protected void init(GL10 gl) {
        if (!mIsCreated) {
            Rect r = new Rect();
            synchronized(this){
                this.getWindowVisibleDisplayFrame(r);
            }
            int orient = CoreSystem.mActivity.getResources().getConfiguration().orientation;
            int rotate = CoreSystem.mActivity.getWindowManager().getDefaultDisplay().getOrientation();
            FeJniGlRender.onCreate(this,r.left , r.top , r.right - r.left, r.bottom -r.top , orient , rotate);
            mIsCreated = true;
        }
        else{
            FeJniGlRender.onRestart();
            mIsSurfaceDestroyed = false;
        }
        
    }

    /**
     * Passes the latest count and time written by the request thread.
     */
    protected void drawFrame(GL10 gl) {
        FeJniGlRender.onDrawFrame(mRenderCount , mRenderTime );
    }

    /**
     * One queued render request: its count, time, size, orientation and rotation.
     */
    class RequestInfo{
        int mCount;
        long mTime;
        int mWidth,mHeight , mOrientation , mRotate;
        public RequestInfo(int c , long t , int w, int h,int o,int r){
            mCount = c;
            mTime = t;
            mWidth = w;
            mHeight = h;
            mOrientation = o;
            mRotate = r;
        }
    };
    /**
     * Uses a FIFO queue guarded by this thread's own monitor. Each pass takes one request and then
     * wakes the render loop, so several queued requests produce several triggers.
     */
    class ThreadRequestRender extends Thread{
        List<RequestInfo> mRenderCounts = new ArrayList<RequestInfo>();
        FeSurfaceView mOwner;
        boolean mHalt = false;
        ThreadRequestRender(FeSurfaceView owner){
            mOwner = owner;

        }
        public void run(){
            int o = -1, w= 0 ,h = 0,roat = -1;
            while(true){                
                synchronized(this){
                    if(mHalt)
                        break;
                    if(mRenderCounts.isEmpty()){
                        try{
                            // Waits at most one second so the halt flag is checked regularly even
                            // if no notify arrives.
                            wait(1000);
                        }   
                        catch(InterruptedException ex){                            
                        }
                        if(mHalt)
                            break;
                        if(mRenderCounts.isEmpty())
                            continue;
                    }
                    
                    mOwner.mRenderCount = mRenderCounts.get(0).mCount;                    
                    mOwner.mRenderTime = mRenderCounts.get(0).mTime;
                    w = mRenderCounts.get(0).mWidth;
                    h = mRenderCounts.get(0).mHeight;
                    o = mRenderCounts.get(0).mOrientation;
                    roat = mRenderCounts.get(0).mRotate;
                    // A request with rotation -1 or width 0 only updates count and time. A new
                    // size becomes a pending resize only when it differs from the current one.
                    if(roat !=-1 && w!=0){
                        if (mOwner.mWidth != w || mOwner.mHeight != h){
                            synchronized(mOwner){
                                mOwner.mWidth = w;
                                mOwner.mHeight = h;
                                mOwner.mOrientation = o;
                                mOwner.mRotate = roat;
                                mOwner.mResize = true;
                            }
                        }
                        
                    }
                    mRenderCounts.remove(0);
                }
                // need sleep a moment, bypass message
                try{
                    Thread.sleep(2);
                }
                catch(InterruptedException iex){
                    
                }
                synchronized(mOwner){
                    mOwner.mTrigNotify = 2;
                    mOwner.notifyAll();
                }
            }
        }
        /**
         * notifyAll cuts short a wait(1000) in run, so the join in dispatchSurfaceDestroy does not
         * wait for the timeout.
         */
        void requestHalt(){
            synchronized(this){
                mHalt = true;
                notifyAll();
            }
        }
        /**
         * Until the view has been created, the size is written straight into the pending-resize
         * fields and the count and time are not queued; after creation, each call adds one request
         * to the queue.
         */
        void requestRender(int i , long t , int w, int h, int o, int r){
            if(!mIsCreated){
                synchronized(mOwner){
                    mOwner.mWidth = w;
                    mOwner.mHeight = h;
                    mOwner.mOrientation = o;
                    mOwner.mRotate = r;
                    mOwner.mResize = true;
                }                    
                return;
            }
            synchronized(this){ 
                mRenderCounts.add(new RequestInfo(i,t , w,h,o,r));
                notifyAll();
            }
        }
    };
}
