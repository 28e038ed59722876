/*
 * Carries a result code and a Bundle over Binder through a one-method interface: Stub receives
 * transactions and Proxy sends them. Callers pass an IBinder to Stub.asInterface. In the same
 * process they get the Stub itself and call it directly; across processes they get a Proxy whose
 * call is parceled. The Proxy writes the interface token, the int and the Bundle in that order,
 * and onTransact reads them back in the same order, so the two sides must change together.
 */
package app.result;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface through which a ResultReceiver that was handed on in a Parcel delivers a
 * result back to the original.
 */
public interface ResultCallback extends IInterface {

    void onReceiveResult(int resultCode, Bundle resultData) throws RemoteException;

    abstract class Stub extends Binder implements ResultCallback {
        private static final String DESCRIPTOR = "app.result.ResultCallback";
        /**
         * This is the only code handled here; any other code falls through to Binder's default
         * handling.
         */
        static final int TRANSACTION_onReceiveResult = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registering the descriptor lets queryLocalInterface return this Stub, so callers in
            // this process skip the Parcel round trip.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * null for null, the Stub itself when the binder lives in this process, else a proxy.
         */
        public static ResultCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ResultCallback) {
                return (ResultCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onReceiveResult) {
                // The interface token is checked against DESCRIPTOR before any field is read.
                data.enforceInterface(DESCRIPTOR);
                int resultCode = data.readInt();
                // reply is left untouched because the call is one-way and returns nothing.
                onReceiveResult(resultCode, data.readBundle(getClass().getClassLoader()));
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ResultCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * One-way: returns without waiting for the other side.
             */
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(resultCode);
                    data.writeBundle(resultData);
                    // With a null reply and FLAG_ONEWAY, the caller cannot learn whether or when
                    // the receiver ran.
                    remote.transact(TRANSACTION_onReceiveResult, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
