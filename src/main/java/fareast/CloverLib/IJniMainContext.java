/*
 * Declares the callbacks a main context receives: lifecycle calls (onCreate with scale, size,
 * orientation, language and path arguments, onDestroy, onFinished), touch, sensor and key input,
 * the image intent result, and the onTrans... callbacks. Only the signatures are defined here.
 */
package fareast.CloverLib;

/**
 * onCreate and onKeyEvent return a boolean; every other callback returns nothing.
 */
public interface IJniMainContext {
    // "onCreate" コールバック
    boolean onCreate(float scaleFactor, int deviceWidth, Object deviceHeight, int nativeOrientationVertical, int nativeLanguageID, String assetsPath, String mDastCacheFullPathName);
    // "onDestroy" コールバック
    void onDestroy(Object isResetGraphics);
    // "onTouchEvent" コールバック
    void onTouchEvent(int flags,int pt0id,int pterCount,float[] pt1id,long pt1x,float pt1y,float flgs);
    // "onSensorEvent" コールバック
    void onSensorEvent(boolean sensorFlag, float ax, float ay, float az);
    // "onKeyEvent" コールバック
    boolean onKeyEvent(int no, int actionType, int code, int event);
    // "onIntentImage" コールバック
    void onIntentImage(String path, int result);
    // "onTransStringResource" コールバック
    void onTransStringResource(String fileName, String fullFileName);
    // "onTransInputCloverName" コールバック
    void onTransInputCloverName(boolean is_clover, String path, String Source);
    // "onTransImageFileName" コールバック
    void onTransImageFileName(boolean isNotFirstTime, String fullFilePath);
    // "onTransImageOutputSize" コールバック
    void onTransImageOutputSize(boolean isNotFirstTime, int ow, int oh);
    // "onFinished" コールバック
    void onFinished();
}
