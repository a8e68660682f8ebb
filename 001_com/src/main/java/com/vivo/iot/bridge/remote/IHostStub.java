/*
 * Binder IPC contract with four calls. quickAppInvoke sends two strings and an optional callback
 * binder, processAttach sends a process's pid, uid, userId, name and a token binder,
 * getSdkPluginInfoByRPK returns an SdkPluginInfo or null, and notifyQuickAppState is one-way. Stub
 * is the receiving side: it registers under DESCRIPTOR, and onTransact unpacks each transaction
 * code into the matching abstract method. Proxy is the calling side: it writes the same fields in
 * the same order into a Parcel and sends them through the remote binder, with asInterface choosing
 * between the two. Both sides must agree on the descriptor, the codes and the field order.
 */
package com.vivo.iot.bridge.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.iot.sdk.core.entity.SdkPluginInfo;

public interface IHostStub extends IInterface {
    public void quickAppInvoke(String action, String params, IVOptCallback callback) throws RemoteException;

    public void processAttach(int pid, int uid, int userId, String processName, IBinder token) throws RemoteException;

    public SdkPluginInfo getSdkPluginInfoByRPK(String rpkName) throws RemoteException;

    public void notifyQuickAppState(String rpkName, int type, String data) throws RemoteException;

    public abstract static class Stub extends Binder implements IHostStub {
        /**
         * Interface token that every proxy call writes first and every receive checks with
         * enforceInterface, so a parcel meant for another interface is rejected rather than
         * misread.
         */
        private static final String DESCRIPTOR = "com.vivo.iot.bridge.remote.IHostStub";

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION, so reordering or inserting one changes
         * the wire protocol for both sides.
         */
        static final int TRANSACTION_quickAppInvoke = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_processAttach = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getSdkPluginInfoByRPK = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_notifyQuickAppState = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            // Registering this object as the local implementation is what lets queryLocalInterface
            // in asInterface find it without IPC.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the Stub itself when the binder lives in this process,
         * and otherwise a new Proxy that marshals each call.
         */
        public static IHostStub asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }

            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IHostStub))) {
                return ((IHostStub) iin);
            }

            return new IHostStub.Stub.Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query without checking a token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // Reads action, params and the callback binder in exactly the order the proxy
                // wrote them.
                case TRANSACTION_quickAppInvoke: {
                    data.enforceInterface(DESCRIPTOR);
                    this.quickAppInvoke(data.readString(), data.readString(), IVOptCallback.Stub.asInterface(data.readStrongBinder()));
                    // Marks success so the caller's readException returns normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_processAttach: {
                    data.enforceInterface(DESCRIPTOR);
                    this.processAttach(data.readInt(), data.readInt(), data.readInt(), data.readString(), data.readStrongBinder());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getSdkPluginInfoByRPK: {
                    data.enforceInterface(DESCRIPTOR);
                    SdkPluginInfo _result = this.getSdkPluginInfoByRPK(data.readString());
                    reply.writeNoException();
                    // A leading int says whether an object follows, 1 then the object or 0 for
                    // null; Proxy reads the same flag before calling CREATOR.
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                }
                case TRANSACTION_notifyQuickAppState: {
                    data.enforceInterface(DESCRIPTOR);
                    // No reply is written because the proxy sends this call with FLAG_ONEWAY and
                    // no reply parcel.
                    this.notifyQuickAppState(data.readString(), data.readInt(), data.readString());
                    return true;
                }
            }
            // Codes not handled above fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IHostStub {
            /**
             * Binder of the remote Stub; each call goes through its transact.
             */
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void quickAppInvoke(String appKey, String ext, IVOptCallback callback) throws RemoteException {
                // Parcels come from a pool and are recycled in finally, even when transact or
                // readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appKey);
                    _data.writeString(ext);
                    // A null callback is sent as a null binder.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    mRemote.transact(TRANSACTION_quickAppInvoke, _data, _reply, 0);
                    // Rethrows on the caller's side any exception the receiver recorded in the
                    // reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void processAttach(int pid, int uid, int userId, String processName, IBinder token) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(pid);
                    _data.writeInt(uid);
                    _data.writeInt(userId);
                    _data.writeString(processName);
                    _data.writeStrongBinder(token);
                    mRemote.transact(TRANSACTION_processAttach, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public SdkPluginInfo getSdkPluginInfoByRPK(String rpkName) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(rpkName);
                    mRemote.transact(TRANSACTION_getSdkPluginInfoByRPK, _data, _reply, 0);
                    _reply.readException();
                    SdkPluginInfo _result = null;
                    // Example: a reply holding 0 after the header yields null; 1 means
                    // SdkPluginInfo fields follow.
                    if (0 != _reply.readInt()) {
                        _result = SdkPluginInfo.CREATOR.createFromParcel(_reply);
                    }

                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void notifyQuickAppState(String rpkName, int pid, String result) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(rpkName);
                    _data.writeInt(pid);
                    _data.writeString(result);
                    mRemote.transact(TRANSACTION_notifyQuickAppState, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }


    }
}
