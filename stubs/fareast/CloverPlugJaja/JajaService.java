package fareast.CloverPlugJaja;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

/**
 * Stand-in for the JaJa pen plug-in's service, a device driver in another program that is not
 * here. It keeps the registered callbacks and relays each pen event it is given to all of them.
 */
public class JajaService extends Service {
    final RemoteCallbackList<IJajaCallback> mCallbacks = new RemoteCallbackList<>();

    final IJajaService.Stub mStub = new IJajaService.Stub() {
        @Override
        public void registerCallback(IJajaCallback cb) {
            mCallbacks.register(cb);
        }

        @Override
        public void unregisterCallback(IJajaCallback cb) {
            mCallbacks.unregister(cb);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mStub;
    }

    // A pen event from the device, relayed to every registered callback.
    public void sendPenEvent(int eventType, boolean press, float value) {
        final int N = mCallbacks.beginBroadcast();
        for (int i = 0; i < N; i++) {
            try {
                mCallbacks.getBroadcastItem(i).onEvent(eventType, press, value);
            } catch (RemoteException e) {
                // The RemoteCallbackList drops the dead object.
            }
        }
        mCallbacks.finishBroadcast();
    }
}
