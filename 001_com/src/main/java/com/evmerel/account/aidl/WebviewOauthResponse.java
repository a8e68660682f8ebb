/*
 * Binder interface with three calls that report a loading start, an OAuth result and a loading
 * end, split into a Stub that a receiver extends and a Proxy that a remote caller uses. Each proxy
 * method writes DESCRIPTOR as the interface token, plus any argument, into a Parcel and sends it
 * with a fixed transaction code. Stub.onTransact checks the token, rebuilds the argument and calls
 * the matching method on the receiver. Code numbers and argument layout are shared by both
 * classes, so they must change together.
 */
package com.evmerel.account.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.evmerel.account.oauth.OauthResult;

public interface WebviewOauthResponse extends IInterface {

    public abstract void onStartLoading() throws RemoteException;

    /**
     * The result crosses processes through OauthResult's Parcelable form, written with
     * writeToParcel and rebuilt through its CREATOR.
     */
    public abstract void onResult(com.evmerel.account.oauth.OauthResult resultMap) throws RemoteException;

    public abstract void onEndLoading() throws RemoteException;

    /** Local-side IPC implementation stub class. */
    public abstract class Stub extends Binder implements WebviewOauthResponse {
        /**
         * This token differs from the other interface's descriptor, so a parcel written for one
         * cannot pass enforceInterface for the other.
         */
        private static final String DESCRIPTOR = "com.evmerel.account.aidl.WebviewOauthResponse";

        /**
         * Offsets 0, 1 and 2 above FIRST_CALL_TRANSACTION pick the method; proxy and stub read the
         * same constants, so they stay in step.
         */
        static final int TRANSACTION_onStartLoading = (IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_onResult = (IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_onEndLoading = (IBinder.FIRST_CALL_TRANSACTION + 2);

        public Stub() {
            // Attaching under DESCRIPTOR lets asInterface hand back this object directly to
            // callers in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.evmerel.account.aidl.WebviewOauthResponse
         * interface, generating a proxy if needed.
         */
        public static WebviewOauthResponse asInterface(IBinder obj) {
            // Returns null for a null binder and the local receiver when it lives in this process;
            // otherwise it wraps the binder in a new Proxy.
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof WebviewOauthResponse))) {
                return ((WebviewOauthResponse) iin);
            }
            return new WebviewOauthResponse.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // The descriptor query is answered before any token check, since it carries no
                // token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onStartLoading: {
                    // Every method call first checks the token the proxy wrote; the no-argument
                    // calls read nothing more.
                    data.enforceInterface(DESCRIPTOR);
                    this.onStartLoading();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onResult: {
                    data.enforceInterface(DESCRIPTOR);
                    com.evmerel.account.oauth.OauthResult _arg0;
                    // A presence flag of 0 yields a null result; otherwise the object is rebuilt
                    // from the bytes that follow.
                    if ((0 != data.readInt())) {
                        _arg0 = com.evmerel.account.oauth.OauthResult.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onResult(_arg0);
                    // Marks the reply as successful, so the proxy's readException returns
                    // normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onEndLoading: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onEndLoading();
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not listed above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements WebviewOauthResponse {
            /**
             * Every proxy call goes through this remote binder, and asBinder returns it rather
             * than the proxy.
             */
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
            public void onStartLoading() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // With flags 0 this blocks until the receiver's onStartLoading returns.
                    mRemote.transact(Stub.TRANSACTION_onStartLoading, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onResult(OauthResult resultMap) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The 1 or 0 written first lets the stub tell a null result from a real one.
                    if ((resultMap != null)) {
                        _data.writeInt(1);
                        resultMap.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onResult, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Parcels are recycled in finally so that a failed transact does not leak
                    // them.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onEndLoading() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same blocking pattern as onStartLoading, with nothing in the parcel beyond
                    // the token.
                    mRemote.transact(Stub.TRANSACTION_onEndLoading, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
