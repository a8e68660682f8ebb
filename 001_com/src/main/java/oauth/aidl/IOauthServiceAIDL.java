/*
 * Client-side binding for the account service's oauth entry point. asInterface turns the service
 * IBinder into an IOauthServiceAIDL, and Proxy2 marshals startOauth and cancelOauth into blocking
 * transactions. startOauth also passes an IOauthCallBack binder, which the service later uses to
 * report progress and results. Each proxy call writes the descriptor token and its arguments,
 * transacts with flag 0, rethrows any remote exception and then recycles both parcels.
 */
package oauth.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOauthServiceAIDL extends IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements IOauthServiceAIDL {
        private static final String DESCRIPTOR = "com.evmerel.account.aidl.OauthServiceAIDL";

        /**
         * These codes and the parcel layout must match what the service decodes. This Stub
         * declares no onTransact, so on this side it only sends.
         */
        static final int TRANSACTION_startOauth = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_cancelOauth = (IBinder.FIRST_CALL_TRANSACTION + 1);

        /**
         * Cast an IBinder object into an IOauthServiceAIDL interface,
         * generating a proxy if needed.
         */
        public static IOauthServiceAIDL asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A binder from the same process yields the local object itself and skips parceling;
            // any other binder is wrapped in a proxy.
            IInterface iIn = obj.queryLocalInterface(DESCRIPTOR);
            if (((iIn != null) && (iIn instanceof IOauthServiceAIDL))) {
                return ((IOauthServiceAIDL) iIn);
            }
            return (new Proxy2(obj));
        }

        public static class Proxy2 implements IOauthServiceAIDL {
            public IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void startOauth(Bundle params, IOauthCallBack cblistener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The presence flag is written as 1 unconditionally, followed by the Bundle's
                    // contents.
                    _data.writeInt(1);
                    params.writeToParcel(_data, 0);
                    // A null listener is sent as a null binder. Otherwise its binder lets the
                    // service call back into IOauthCallBack.Stub.onTransact.
                    _data.writeStrongBinder((((cblistener != null)) ? (cblistener.asBinder()) : (null)));
                    this.remote.transact(Stub.TRANSACTION_startOauth, _data, _reply, 0);
                    // readException rethrows any exception the service wrote into the reply, so a
                    // remote failure surfaces to the caller of this proxy method.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void cancelOauth(String appid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appid);
                    this.remote.transact(Stub.TRANSACTION_cancelOauth, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder rather than the proxy, so identity comparisons and
                // death links target the service.
                return remote;
            }
        }
    }

    public void startOauth(Bundle params, IOauthCallBack cblistener) throws RemoteException;

    public void cancelOauth(String appid) throws RemoteException;
}
