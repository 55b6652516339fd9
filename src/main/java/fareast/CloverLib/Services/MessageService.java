/*
 * Bound service that relays events between clients. Each client binds, receives the same mStub,
 * and registers an IMessageCallback. Any client's sendEvent is then delivered to every registered
 * callback. The service asks to be restarted when started, and on destroy it kills its own
 * process.
 */
package fareast.CloverLib.Services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

public class MessageService extends Service {
    final static String TAG = "fareast,MessageService";
    static final boolean DEBUG = true;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStart(intent, startId);
        if (DEBUG) {
            Log.v(TAG, "onStart");
        }
        // START_STICKY asks the system to recreate the service if its process is killed while
        // started.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (DEBUG) {
            Log.v(TAG, "onCreate");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (DEBUG) {
            Log.v(TAG, "onDestroy");
        }
        // Ends the whole process, including any other component running in it, right after the
        // service is destroyed.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * One stub is shared by every bound client, so mCallbacks holds the callbacks of all clients.
     */
    IMessageService.Stub mStub = new IMessageService.Stub() {
        // RemoteCallbackList keys callbacks by binder and drops the ones whose hosting process
        // dies.
        private RemoteCallbackList<IMessageCallback> mCallbacks = new RemoteCallbackList<>();

        @Override
        public void registerCallback(IMessageCallback cb) throws RemoteException {
            Log.e(TAG, "registerCallback");
            // Registering a binder that is already in the list adds no second entry.
            mCallbacks.register(cb);
        }

        @Override
        public void unregisterCallback(IMessageCallback cb) throws RemoteException {
            Log.e(TAG, "unregisterCallback");
            mCallbacks.unregister(cb);
        }

        @Override
        public synchronized void sendEvent(int topic, java.lang.String msg) throws RemoteException {
            // Broadcast to all clients the new value. Only one broadcast may be open at a time, so
            // events from several binder threads are sent one after another.
            final int N = mCallbacks.beginBroadcast();
            Log.e(TAG, String.format("sendEvent n[%d] type(%d) msg:%s", N, topic, msg));
            for (int i = 0; i < N; i++) {
                try {
                    // Each delivery blocks until that client returns, so a slow client delays the
                    // others while holding the lock.
                    mCallbacks.getBroadcastItem(i).onReceiveEvent(topic, msg);
                } catch (RemoteException e) {
                    // The RemoteCallbackList will take care of removing
                    // the dead object for us.
                }
            }
            // Must follow every beginBroadcast; without it, the next beginBroadcast throws
            // IllegalStateException.
            mCallbacks.finishBroadcast();
        }

    };

    @Override
    public IBinder onBind(Intent intent) {
        if (DEBUG) {
            Log.v(TAG, "onBind");
        }
        // Every bind gets the same stub instance.
        return mStub;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        boolean flag = super.onUnbind(intent);
        if (DEBUG) {
            Log.v(TAG, "onUnbind");
        }
        return flag;
    }

}
