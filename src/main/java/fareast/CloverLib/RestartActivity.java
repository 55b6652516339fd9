/*
 * Relaunches an activity of this app after the process that asked for it has ended. createIntent
 * runs in the old process and packs that process's pid and a target class into an intent for this
 * activity. onCreate starts a worker thread that checks the running-process list every 100 ms
 * until the pid drops out. The worker then starts the target class from the package's launch
 * intent and posts finish to the main thread. onDestroy waits for the worker before killing the
 * current process, so the launch is always issued before the process goes.
 */
package fareast.CloverLib;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.util.List;

public class RestartActivity extends Activity {
	public static final String TAG = "RestartActivity";
	static final boolean DEBUG = true;
	static final String EXTRA_MAIN_PID = "RestartActivity.main_pid";
	static final String EXTRA_MAIN_CLSNAME = "RestartActivity.main_clsname";
	Handler mHandler = new Handler();
	
	/**
	 * The pid comes from android.os.Process.myPid() at call time, so the activity waits for the
	 * caller's process. FLAG_ACTIVITY_NEW_TASK lets the intent be started from a non-activity
	 * context. A null clsName makes the worker launch nothing.
	 */
	public static Intent createIntent(Context context, String clsName) {
		Intent intent = new Intent();
		intent.setClassName(context.getPackageName(), RestartActivity.class.getName());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(EXTRA_MAIN_PID, android.os.Process.myPid());
		intent.putExtra(EXTRA_MAIN_CLSNAME, clsName);
		return intent;
	}
	
	/**
	 * A pid counts as running while its importance is anything from foreground to background. Empty
	 * or gone reads as ended.
	 */
	private boolean isProcessRunning(int pid) {
		ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
		final List<RunningAppProcessInfo> procs = am.getRunningAppProcesses();
		for (RunningAppProcessInfo appInfo : procs) {
			Log.e(TAG, String.format("  - appInfo.pid:%d importance:%d", appInfo.pid, appInfo.importance));
			if( appInfo.importance < RunningAppProcessInfo.IMPORTANCE_EMPTY ) {
				if(appInfo.pid == pid) return true;
			}
		}
		return false;
	}

	private Thread mThread = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Delays the rest of onCreate on the main thread by 1.5 seconds, including the thread
			// start and the layout. An interrupt only cuts the wait short.
			Thread.sleep(1500);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		Log.e(TAG, ("# onCreate"));

		String packageName = getApplicationContext().getPackageName();
		Intent intent = getIntent();
		// A missing pid extra gives -1, which matches no process, so the wait loop ends on its
		// first check.
		final int mainPid = intent.getIntExtra(RestartActivity.EXTRA_MAIN_PID, -1);
		final String mainClassName = intent.getStringExtra(RestartActivity.EXTRA_MAIN_CLSNAME);
		
		mThread = new Thread(new Runnable() {
			String mPackageName;
			String mClsName;
			int mMainPid;
			// Stores the values in the runnable's fields before the thread exists. It returns the
			// same runnable so the call can sit inside the Thread constructor.
			Runnable setParam(String pakName, String clsName, int mainPid) {
				mPackageName = pakName;
				mClsName = clsName;
				mMainPid = mainPid;
				return this;
			}

			@Override
			public void run() {
				Log.e(TAG, "---0 begin");

				// wait for process die
				Log.e(TAG, String.format("---1  mainPid%d",mMainPid));
				// There is no timeout: the thread stays here while the pid keeps an importance
				// from foreground to background.
				while(true) {
					boolean isRunning = isProcessRunning(mMainPid);
					if(!isRunning) break;
					Log.e(TAG, "---1 waiting...");
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
				// application execute.
				Log.e(TAG, "---2 restarting");
				// The launch runs on this thread, so it is done before onDestroy's join returns and
				// the process is killed. With a null class name nothing is launched, but the finish
				// below still runs.
				new Runnable(){
					@Override
					public void run() {
						Context context = getApplicationContext();
						Intent intent2 = context.getPackageManager().getLaunchIntentForPackage(mPackageName);
						if( mClsName != null ){
							// Replaces the launch intent's component with the named class in the
							// same package; the intent's other fields are kept.
							intent2.setClassName(mPackageName, mClsName);
							intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent2);
						}					
					}				
				}.run();
				Log.e(TAG, "---3 restart.end");
				
				// Posted to the main thread after the launch, so finish always follows the launch
				// attempt.
				mHandler.post(new Runnable(){
					@Override
					public void run() {
						finish();
					}					
				});
			}			
		}.setParam(packageName, mainClassName, mainPid));
		
		Log.e(TAG, "::start::");
		mThread.start();
		setContentView(getResources().getIdentifier("restartactivity", "layout", packageName));
		
		// 大きな画面ではテキストサイズを拡大する
		Window window = getWindow();
		View decorView = window.getDecorView();
		final int textId = getResources().getIdentifier("textView", "id", packageName);
		View view = decorView.findViewById(textId);
		if( view instanceof TextView ){
			TextView textview = (TextView)(view);
			float orgSize = textview.getTextSize();
			Log.e(TAG, String.format("# found TextView size:%5.2f",orgSize));
			{
				fareast.CloverLib.DeXUtil dexUtil = new DeXUtil(this);
				DeXUtil.DispInfos infos = dexUtil.getCurrent();
				// The shorter side decides the scale. Example: w=2560, h=1600, DPI=320 gives
				// min=1600 and 1600*180/320 = 900. That is above 600, so the ratio is
				// sqrt(900/600) ≈ 1.225 and 24 px text becomes about 29.4 px. With min=1080 and
				// DPI=480 the value is 405 and the size stays as it is.
				int min = (infos.w < infos.h) ? infos.w : infos.h;
				float currentDispSizeWithScaling = (((float)min)*180)/infos.DPI;
				Log.e(TAG, String.format("# wh(%d,%d) DPI:%5.2f dispSize:=%5.2f",infos.w,infos.h,infos.DPI,currentDispSizeWithScaling));
				if(currentDispSizeWithScaling > 600){
					// 補正が必要と思われる値が来た時のみテキストサイズの再設定を行う
					float ratio = (float)(Math.sqrt(currentDispSizeWithScaling / 600.0));
					textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, orgSize * ratio);
				}
			}
		}
	}
	
	 @Override
    protected void onStart() {
        Log.e(TAG, ("# onStart"));
        super.onStart();
	}
	 
	 @Override
	    protected void onStop() {
	        Log.e(TAG, ("# onStop"));
	        super.onStop();
		}
	 
    @Override
    protected void onResume() {
        Log.e(TAG, ("# onResume"));
        super.onResume();
	}

	@Override
    protected void onPause() {
        Log.e(TAG, "# onPause");
        super.onPause();
	}

	 @Override
	protected void onDestroy() {
	        Log.e(TAG, "# onDestroy");
	        super.onDestroy();

	    	// プロセスを殺すタイミングで、スレッドのjoinはとっておく。
	    	try {
				// If the activity is destroyed before the old pid has gone, this blocks the main
				// thread until the wait loop ends and the launch is done.
				mThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
	    	// killProcess then ends this process even though the activity is already destroyed.
	    	mThread = null;

	    	// 最後はかならずプロセスを消す
	    	android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void finish() {
		super.finish();
		// 遷移アニメーションなし
		overridePendingTransition(0, 0);
	}
}
