/*
 * Binder interface for a single callback, onReceiveEvent(topic, msg), usable across processes. The
 * Stub is the receiving side: onTransact checks the interface token, reads an int and a string,
 * and calls onReceiveEvent. The Proxy is the calling side: it writes the token, topic and message
 * into a Parcel, transacts and waits, then rethrows any exception sent back. asInterface returns
 * the local object when the binder lives in the same process, otherwise it wraps the binder in a
 * Proxy.
 */
package fareast.CloverLib.Services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMessageCallback extends IInterface {
    void onReceiveEvent(int topic, String msg) throws RemoteException;

    abstract class Stub extends Binder implements IMessageCallback {

        /**
         * Written by the Proxy and checked by the Stub; both sides must use the same string.
         */
        private static final String DESCRIPTOR = "fareast.CloverLib.Services.IMessageCallback";
        /**
         * Transaction code shared by the Proxy and the Stub; they must agree on it.
         */
        static final int TRANSACTION_onReceiveEvent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A local implementation is returned directly, so calls skip
         * parceling; a remote binder gets a Proxy.
         */
        public static IMessageCallback asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IMessageCallback))) {
                return ((IMessageCallback) iin);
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
                // Answers the standard query for the interface descriptor.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onReceiveEvent: {

                    // Throws a SecurityException if the token written by the caller does not match
                    // DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    // Reads in the same order the Proxy writes: the int first, then the string.
                    _arg0 = data.readInt();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    this.onReceiveEvent(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled here go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IMessageCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }


            @Override
            public void onReceiveEvent(int topic, java.lang.String msg) throws RemoteException {
                // Parcels come from a pool and are recycled in finally, even when transact throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(topic);
                    _data.writeString(msg);
                    // Flag 0 makes this a blocking call that returns after the remote
                    // onReceiveEvent finishes.
                    mRemote.transact(Stub.TRANSACTION_onReceiveEvent, _data, _reply, 0);
                    // Rethrows an exception the Stub wrote into the reply. After writeNoException
                    // it returns normally.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

    }
}
