/*
 * Binder interface for a single call, onBindDeviceResult(package, device id, result code,
 * message), sent between processes. Proxy writes string, string, int, string into a Parcel and
 * waits for the reply. Stub.onTransact unpacks the values in the same order, runs the local
 * implementation and writes a no-exception marker back, which Proxy reads. asInterface gives the
 * caller the local object when one is registered in this process and otherwise a Proxy around the
 * remote binder; Default is an empty implementation.
 */
package com.vivo.connectcenter;

public interface IBindDeviceResultCallback extends android.os.IInterface {
    /**
     * Used both as the token Proxy writes and as the value enforceInterface checks, so a caller
     * with a different string is rejected.
     */
    java.lang.String DESCRIPTOR = "com.vivo.connectcenter.IBindDeviceResultCallback";
    /**
     * Default implementation for IBindDeviceResultCallback.
     */
    public static class Default implements IBindDeviceResultCallback
    {
        @Override public void onBindDeviceResult(String pkgName, String deviceId, int resultCode, String resultMsg) throws android.os.RemoteException
        {
        }

        @Override
        public android.os.IBinder asBinder() {
            // The default is not backed by a binder, so this returns null.
            return null;
        }
    }
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements IBindDeviceResultCallback
    {
        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            // Attaches this stub under DESCRIPTOR so asInterface can return it directly to callers
            // in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IBindDeviceResultCallback interface,
         * generating a proxy if needed.
         */
        public static IBindDeviceResultCallback asInterface(android.os.IBinder obj)
        {
            if ((obj==null)) {
                return null;
            }
            // A non-null match means the binder is local, so the object is used without parceling.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin!=null)&&(iin instanceof IBindDeviceResultCallback))) {
                return ((IBindDeviceResultCallback)iin);
            }
            return new IBindDeviceResultCallback.Stub.Proxy(obj);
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
            // System transactions such as INTERFACE_TRANSACTION have no token to check; only the
            // user range does.
            if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            switch (code)
            {
                case INTERFACE_TRANSACTION:
                {
                    // Replies to a descriptor request with the interface name.
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onBindDeviceResult:
                {
                    // Values are read in the order pkgName, deviceId, resultCode, resultMsg;
                    // changing either side alone would mix up the fields.
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    int _arg2;
                    _arg2 = data.readInt();
                    java.lang.String _arg3;
                    _arg3 = data.readString();
                    this.onBindDeviceResult(_arg0, _arg1, _arg2, _arg3);
                    // Marks the reply as successful, which is what Proxy's readException expects.
                    reply.writeNoException();
                    return true;
                }
                default:
                {
                    // Any other code falls through to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }
        private static class Proxy implements IBindDeviceResultCallback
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
            @Override public void onBindDeviceResult(String pkgName, String deviceId, int resultCode, String resultMsg) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(pkgName);
                    _data.writeString(deviceId);
                    _data.writeInt(resultCode);
                    _data.writeString(resultMsg);
                    // Flag 0 means a two-way call, so this blocks until the remote implementation
                    // finishes.
                    mRemote.transact(Stub.TRANSACTION_onBindDeviceResult, _data, _reply, 0);
                    // Raises on this side any exception reported by the remote onBindDeviceResult.
                    _reply.readException();
                }
                finally {
                    // Both parcels go back to the pool in finally, whether or not the transaction
                    // succeeds.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
        /**
         * The only user transaction, at FIRST_CALL_TRANSACTION plus 0.
         */
        static final int TRANSACTION_onBindDeviceResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    }
    public void onBindDeviceResult(String pkgName, String deviceId, int resultCode, String resultMsg) throws android.os.RemoteException;
}
