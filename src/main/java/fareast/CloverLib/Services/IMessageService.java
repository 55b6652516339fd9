/*
 * Binder interface for the message service, with callback registration and event sending. The Stub
 * decodes incoming transactions and calls the abstract methods, and the Proxy encodes calls on the
 * client side. registerCallback and unregisterCallback are one-way: the Proxy sends no reply
 * parcel and does not wait, and the Stub writes no reply. sendEvent is a blocking call whose reply
 * carries any exception back. Callbacks cross the boundary as binders, and
 * IMessageCallback.Stub.asInterface turns them back into callable objects.
 */
package fareast.CloverLib.Services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMessageService extends IInterface {
    void registerCallback(IMessageCallback callback) throws RemoteException;
    void unregisterCallback(IMessageCallback callback) throws RemoteException;
    void sendEvent(int topic, java.lang.String msg) throws RemoteException;

    abstract class Stub extends Binder implements IMessageService {

        private static final String DESCRIPTOR = "fareast.CloverLib.Services.IMessageService";
        /**
         * The codes are consecutive from FIRST_CALL_TRANSACTION, 0 to 2. The Proxy and the Stub
         * must use the same numbering.
         */
        static final int TRANSACTION_registerCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_unregisterCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_sendEvent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A same-process implementation is returned as is; otherwise
         * calls go through a Proxy.
         */
        public static IMessageService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IMessageService))) {
                return ((IMessageService) iin);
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
                case TRANSACTION_registerCallback: {

                    // Throws a SecurityException when the caller's interface token is not
                    // DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    IMessageCallback _arg0;
                    // Turns the received binder back into a callback. A null binder gives a null
                    // callback.
                    _arg0 = IMessageCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerCallback(_arg0);
                    // No writeNoException here, because the Proxy sends these calls one-way and
                    // reads no reply.
                    return true;
                }
                case TRANSACTION_unregisterCallback: {

                    data.enforceInterface(DESCRIPTOR);
                    IMessageCallback _arg0;
                    _arg0 = IMessageCallback.Stub.asInterface(data.readStrongBinder());
                    this.unregisterCallback(_arg0);
                    return true;
                }
                // Reads the int then the string, matching the write order in Proxy.sendEvent.
                case TRANSACTION_sendEvent: {

                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    this.sendEvent(_arg0, _arg1);
                    // Writes the no-exception header that Proxy.sendEvent consumes with
                    // readException.
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IMessageService {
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
            public void registerCallback(IMessageCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder, which the Stub turns back into
                    // null.
                    _data.writeStrongBinder(((callback != null)) ? (callback.asBinder()) : (null));
                    // FLAG_ONEWAY with a null reply returns as soon as the call is queued.
                    // Exceptions thrown by the service's registerCallback never reach this caller.
                    mRemote.transact(Stub.TRANSACTION_registerCallback, _data, null, Binder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void unregisterCallback(IMessageCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((callback != null)) ? (callback.asBinder()) : (null));
                    mRemote.transact(Stub.TRANSACTION_unregisterCallback, _data, null, Binder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void sendEvent(int topic, java.lang.String msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(topic);
                    _data.writeString(msg);
                    // Blocking. In MessageService the call also waits for every registered
                    // callback's onReceiveEvent to return.
                    mRemote.transact(Stub.TRANSACTION_sendEvent, _data, _reply, 0);
                    // Rethrows an exception the service side wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
