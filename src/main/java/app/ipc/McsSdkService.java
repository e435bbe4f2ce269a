/*
 * Defines a Binder interface with a single call, sendBundle, plus a client-side proxy that sends
 * it across processes. The proxy writes the interface token, a presence flag and the Bundle into a
 * pooled Parcel, and calls transact with FIRST_CALL_TRANSACTION on the remote binder. It then
 * reads the reply so that an exception from the remote side is rethrown to the caller.
 */
package app.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface McsSdkService extends IInterface {

    abstract class McsSdkStub extends Binder implements McsSdkService {

        public static final int transactionId = 0;

        public static final class McsSdkProxy implements McsSdkService {
            public final IBinder remote;

            public McsSdkProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }

            @Override
            public final void sendBundle(Bundle data) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.mcs.aidl.IMcsSdkService");
                    // The 1 marks a non-null parcelable argument, which the receiving side reads
                    // before unflattening the Bundle.
                    parcel.writeInt(1);
                    data.writeToParcel(parcel, 0);
                    if (!this.remote.transact(IBinder.FIRST_CALL_TRANSACTION, parcel, reply, 0)) {
                        int unused = McsSdkStub.transactionId;
                    }
                    // Rethrows any exception the remote side wrote into the reply; if there was
                    // none it returns normally.
                    reply.readException();
                    return;
                } finally {
                    // Runs even when transact or readException throws, so both pooled parcels
                    // always go back to the pool.
                    reply.recycle();
                    parcel.recycle();
                }
            }
        }
    }

    void sendBundle(Bundle bundle) throws RemoteException;
}
