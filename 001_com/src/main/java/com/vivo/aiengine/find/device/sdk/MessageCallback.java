/*
 * Carries one one-way onComplete(Bundle) call across a Binder boundary. A receiver extends Stub,
 * whose onTransact checks the interface token, rebuilds the optional Bundle and calls onComplete.
 * A caller wraps a remote IBinder with asInterface, which returns the local object for in-process
 * callers and a Proxy otherwise. Proxy sends the token, a presence flag and the Bundle without
 * waiting. When the transaction reports failure, the call goes to a process-wide default
 * implementation, which can be set only once.
 */
package com.vivo.aiengine.find.device.sdk;

import android.os.Bundle;

public interface MessageCallback extends android.os.IInterface {
    void onComplete(Bundle bundle) throws android.os.RemoteException;

    public static abstract class Stub extends android.os.Binder implements com.vivo.aiengine.find.device.sdk.MessageCallback {
        private static final java.lang.String DESCRIPTOR = "com.vivo.aiengine.find.device.sdk.MessageCallback";

        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface find it and skip the Proxy for in-process callers.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.vivo.aiengine.find.device.sdk.MessageCallback interface,
         * generating a proxy if needed.
         */
        public static com.vivo.aiengine.find.device.sdk.MessageCallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local object registered under the same descriptor but of another type falls
            // through to a new Proxy around obj.
            if (((iin != null) && (iin instanceof com.vivo.aiengine.find.device.sdk.MessageCallback))) {
                return ((com.vivo.aiengine.find.device.sdk.MessageCallback) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onComplete: {
                    // Throws SecurityException unless the sender first wrote the same token, as
                    // Proxy.onComplete does with writeInterfaceToken.
                    data.enforceInterface(descriptor);
                    android.os.Bundle _arg0;
                    // Reads the presence flag Proxy writes: 0 means the sender passed null, and
                    // any other value means a Bundle follows.
                    if ((0 != data.readInt())) {
                        _arg0 = android.os.Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onComplete(_arg0);
                    // Nothing is written to reply, matching the one-way send on the Proxy side.
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Stub.onTransact and Proxy.onComplete must agree on this code.
         */
        static final int TRANSACTION_onComplete = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        private static class Proxy implements com.vivo.aiengine.find.device.sdk.MessageCallback {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onComplete(android.os.Bundle result) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((result != null)) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // FLAG_ONEWAY makes transact return without waiting for onComplete to run, and
                    // an exception thrown by the receiver is not reported back here.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onComplete, _data, null, android.os.IBinder.FLAG_ONEWAY);
                    // The call goes to the local default object only when transact returns false
                    // and a default was registered. The finally block still recycles _data on that
                    // early return.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onComplete(result);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            public static com.vivo.aiengine.find.device.sdk.MessageCallback sDefaultImpl;
        }

        public static boolean setDefaultImpl(com.vivo.aiengine.find.device.sdk.MessageCallback impl) {
            // Only one user of this interface can use this function
            // at a time. This is a heuristic to detect if two different
            // users in the same process use this function.
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            // A null impl leaves the slot empty and returns false, so a later call with a real
            // implementation can still succeed.
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static com.vivo.aiengine.find.device.sdk.MessageCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * onComplete ignores the Bundle and asBinder returns null, so this object has no Binder to
     * hand to another process.
     */
    class Default implements com.vivo.aiengine.find.device.sdk.MessageCallback {
        @Override
        public void onComplete(android.os.Bundle result) throws android.os.RemoteException {
        }

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }
}
