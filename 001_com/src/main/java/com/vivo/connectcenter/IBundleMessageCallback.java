/*
 * Binder interface for a one-way onCallback(client id, Bundle) message between processes. Proxy
 * writes the int and then the Bundle, preceded by a presence flag, and sends it with FLAG_ONEWAY
 * and no reply parcel, so the caller does not wait and gets no remote exception back.
 * Stub.onTransact reads the same fields, rebuilds the Bundle (or null) and calls the local
 * implementation without writing a reply. The _Parcel helpers keep the flag format the same on
 * both ends; asInterface picks the local object or a Proxy, and Default ignores calls.
 */
package com.vivo.connectcenter;

import android.os.Bundle;

public interface IBundleMessageCallback extends android.os.IInterface {
    /**
     * Token written by Proxy and checked by Stub; both ends must match.
     */
    java.lang.String DESCRIPTOR = "com.vivo.connectcenter.IBundleMessageCallback";
    /**
     * Default implementation for IBundleMessageCallback.
     */
    public static class Default implements IBundleMessageCallback
    {
        @Override public void onCallback(int clientId, Bundle data) throws android.os.RemoteException
        {
        }

        @Override
        public android.os.IBinder asBinder() {
            // Returns null because this empty default has no binder.
            return null;
        }
    }
    /**
     * Shared helpers so the Bundle flag format is the same for writing in Proxy and reading in
     * Stub.
     */
    static class _Parcel{
        private static Bundle readTypedObject(android.os.Parcel parcel, android.os.Parcelable.Creator<Bundle> c) {
            // A leading 0 means the sender wrote null, so nothing more is read; any non-zero value
            // means a Bundle follows.
            if (parcel.readInt()!=0) {
                return c.createFromParcel(parcel);
            }else {
                return null;
            }
        }

        private static <T extends android.os.Parcelable>void writeTypedObject(android.os.Parcel parcel, T t, int parcelableFlags) {
            if (t!=null) {
                // Writes 1 and then the object, or only 0 for null; readTypedObject relies on this
                // flag.
                parcel.writeInt(1);
                t.writeToParcel(parcel, parcelableFlags);
            }else {
                parcel.writeInt(0);
            }
        }
    }

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements IBundleMessageCallback
    {
        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            // Registers the stub under DESCRIPTOR for same-process lookups.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IBundleMessageCallback interface,
         * generating a proxy if needed.
         */
        public static IBundleMessageCallback asInterface(android.os.IBinder obj)
        {
            if ((obj==null)) {
                return null;
            }
            // Returns the local object if the binder is in this process; otherwise it is wrapped
            // in a Proxy.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin!=null)&&(iin instanceof IBundleMessageCallback))) {
                return ((IBundleMessageCallback)iin);
            }
            return new IBundleMessageCallback.Stub.Proxy(obj);
        }
        @Override
        public android.os.IBinder asBinder()
        {
            return this;
        }
        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            java.lang.String descriptor = DESCRIPTOR;
            // Only user-range codes carry the interface token checked here.
            if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            switch (code)
            {
                case INTERFACE_TRANSACTION:
                {
                    // Descriptor query: returns the interface name.
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onCallback:
                {
                    int _arg0;
                    _arg0 = data.readInt();
                    Bundle _arg1;
                    // Read after the int, matching Proxy's write order; a null Bundle on the
                    // sending side arrives as null here.
                    _arg1 = _Parcel.readTypedObject(data, Bundle.CREATOR);
                    this.onCallback(_arg0, _arg1);
                    // Writes no reply because the call is one-way and the caller passes no reply
                    // parcel.
                    return true;
                }
                default:
                {
                    // Unknown codes are left to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }
        private static class Proxy implements IBundleMessageCallback
        {
            private android.os.IBinder mRemote;
            Proxy(android.os.IBinder remote)
            {
                mRemote = remote;
            }
            @Override
            public android.os.IBinder asBinder()
            {
                return mRemote;
            }
            public java.lang.String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }
            @Override public void onCallback(int clientId, Bundle data) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(clientId);
                    _Parcel.writeTypedObject(_data, data, 0);
                    // FLAG_ONEWAY with a null reply makes transact return without waiting for the
                    // remote side to run onCallback.
                    mRemote.transact(Stub.TRANSACTION_onCallback, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    // Only the request parcel is used, so only that one is recycled.
                    _data.recycle();
                }
            }
        }
        /**
         * The single user transaction, at offset 0 from FIRST_CALL_TRANSACTION.
         */
        static final int TRANSACTION_onCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    }
    public void onCallback(int clientId,  Bundle data) throws android.os.RemoteException;
}
