/*
 * Handles the DeX enter broadcast. When CoreSystem.mActivity is set, it only queries the desktop
 * mode through DeXUtil. Otherwise it reads the private file system.bin and asks native code
 * whether to auto-launch. The exit broadcast is accepted and ignored.
 */
package fareast.CloverLib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;

public class DeXReceiver extends BroadcastReceiver {

	/**
	 * Reads a whole app-private file, sized by available(), into a direct buffer (a kind JNI code
	 * can address). Returns null when the file is missing, reading fails or one read returns fewer
	 * bytes.
	 */
	ByteBuffer readLocalFile( Context context, String fname ){
		try {
			FileInputStream fin;
			fin = context.openFileInput(fname);
			int length = fin.available();
			byte buf[] = new byte[length];
			int len = fin.read(buf);
			if( len != length) return null;
			ByteBuffer bbuf = ByteBuffer.allocateDirect(length);
			bbuf.put(buf);
			fin.close();
			return bbuf;
		} catch( FileNotFoundException e ){
			e.printStackTrace();
			return null;
		} catch( IOException e ){
			e.printStackTrace();
			return null;
		}
	}
	@Override
	public void onReceive(Context context, Intent intent) {

		final String action = intent.getAction();
		if("android.app.action.ENTER_KNOX_DESKTOP_MODE".equals(action)){
			if( CoreSystem.mActivity != null ){
				DeXUtil.desktopModeGetter( context );
			}else{
				//ロードされていないことがある.自動起動チェックだけ行う.
				ByteBuffer buf = readLocalFile( context, "system.bin");
				if( buf == null )return;
				// A true result launches the app in a new task.
				if( FeJniMain.isAutoLaunchDeXMode( buf ) ){
					if( DeXUtil.DEBUG ) Log.e("DeXReceiver", String.format("packageName[%s]", context.getPackageName() ) );
					Intent launch = context.getPackageManager().getLaunchIntentForPackage( context.getPackageName() );
					// Starting an activity from a receiver's non-activity context needs
					// FLAG_ACTIVITY_NEW_TASK, and setFlags replaces any flags the launch intent
					// carried.
					launch.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
					context.startActivity( launch );
				}
			}
		}else if("android.app.action.EXIT_KNOX_DESKTOP_MODE".equals(action)) {
		}
	}
}
