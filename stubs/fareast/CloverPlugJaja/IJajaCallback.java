/*
 * Binder interface with a single call, onEvent. Stub unpacks an incoming transaction and calls
 * onEvent. asInterface returns the local object when the binder lives in the same process, and
 * otherwise a Proxy. The Proxy writes eventType, press as 1 or 0, and value, waits for the reply
 * and rethrows any remote exception.
 */
package fareast.CloverPlugJaja;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the callback binder interface of the JaJa pen plug-in, another program that is
 * not here: the plug-in's service calls onEvent for each pen event.
 */
public interface IJajaCallback extends IInterface {
    void onEvent(int eventType, boolean press, float value) throws RemoteException;

    abstract class Stub extends Binder implements IJajaCallback {

        private static final String DESCRIPTOR = "fareast.CloverPlugJaja.IJajaCallback";
        static final int TRANSACTION_onEvent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IJajaCallback asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IJajaCallback))) {
                return ((IJajaCallback) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    boolean _arg1 = (0 != data.readInt());
                    float _arg2 = data.readFloat();
                    this.onEvent(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IJajaCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onEvent(int eventType, boolean press, float value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(eventType);
                    _data.writeInt(press ? 1 : 0);
                    _data.writeFloat(value);
                    mRemote.transact(Stub.TRANSACTION_onEvent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
