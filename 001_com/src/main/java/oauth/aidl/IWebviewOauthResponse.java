/*
 * Defines a three-call response channel (started, result, cancelled) for a webview oauth flow,
 * usable on either side of Binder. The receiving side subclasses Stub and implements the three
 * abstract methods, which onTransact calls after verifying the interface token. The sending side
 * gets a Proxy2 from asInterface, and each call blocks until the receiver replies. OauthResult
 * crosses as a presence flag followed by its own parcel form, so null is carried as well.
 */
package oauth.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.evmerel.account.oauth.OauthResult;

public interface IWebviewOauthResponse extends IInterface {

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements IWebviewOauthResponse {
        /**
         * Proxy2 writes this token and onTransact enforces it, so both ends must agree on it and
         * on the order of the codes below.
         */
        private static final java.lang.String DESCRIPTOR = "com.evmerel.account.aidl.WebviewOauthResponse";

        /**
         * Codes follow declaration order from FIRST_CALL_TRANSACTION; reordering them breaks peers
         * built with the old numbering.
         */
        static final int TRANSACTION_onStarted = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onResult = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onCancelled = (IBinder.FIRST_CALL_TRANSACTION + 2);

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // Registering under DESCRIPTOR lets asInterface hand back this object itself to
            // callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** Cast an IBinder object into an IWebviewOauthResponse interface,
         * generating a proxy if needed.
         */
        public static IWebviewOauthResponse asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A local binder returns the implementation directly, so its methods run on the
            // caller's thread without parceling; a remote one gets a Proxy2.
            IInterface iIn = obj.queryLocalInterface(DESCRIPTOR);
            if (((iIn != null) && (iIn instanceof IWebviewOauthResponse))) {
                return ((IWebviewOauthResponse) iIn);
            }
            return (new IWebviewOauthResponse.Stub.Proxy2(obj));
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onStarted: {
                    data.enforceInterface(DESCRIPTOR);
                    // When reached through a remote proxy, this runs on a binder thread of the
                    // receiving process, so the implementation must move any UI work elsewhere
                    // itself.
                    this.onStarted();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onResult: {
                    data.enforceInterface(DESCRIPTOR);
                    OauthResult _arg0;
                    // Mirrors Proxy2.onResult: flag 0 gives null, and any other value means an
                    // OauthResult follows and is rebuilt through its CREATOR.
                    if ((0 != data.readInt())) {
                        _arg0 = OauthResult.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onResult(_arg0);
                    // writeNoException lets the blocked proxy's readException return normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCancelled: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onCancelled();
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy2 implements IWebviewOauthResponse {
            public IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void onStarted() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes this a blocking two-way call, and the reply carries only the
                    // exception status.
                    this.remote.transact(Stub.TRANSACTION_onStarted, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onResult(OauthResult result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 then the result's parcel form, or 0 alone for null, which matches
                    // what onTransact reads back.
                    if ((result != null)) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.remote.transact(Stub.TRANSACTION_onResult, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder so that callers compare and link against the
                // real peer.
                return remote;
            }

            @Override
            public void onCancelled() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same empty-payload layout as onStarted; only the transaction code differs.
                    this.remote.transact(Stub.TRANSACTION_onCancelled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    public void onStarted() throws RemoteException;

    public void onResult(OauthResult result) throws RemoteException;

    public void onCancelled() throws RemoteException;
}
