/*
 * Binder interface with no methods of its own beyond asBinder: the Stub only answers the
 * descriptor query, and Proxy2 wraps a remote binder.
 */
package com.vivo.aiengine.find.device.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IClientRequest extends IInterface {

    abstract class Stub extends Binder implements IClientRequest {
        /**
         * Returns the local object when the binder has one that implements this interface;
         * otherwise, including when the local object is of another type, it wraps the binder in
         * Proxy2. A null binder gives null.
         */
        public static IClientRequest asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface localInterface = obj.queryLocalInterface("com.vivo.aiengine.find.device.sdk.IClientRequest");
            if (localInterface != null) {
                if (!(localInterface instanceof IClientRequest)) {
                    return new Proxy2(obj);
                }
                return (IClientRequest) localInterface;
            }
            return new Proxy2(obj);
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only the descriptor query is handled here; every other code goes to Binder's default
            // handling.
            switch (code)
            {
            default:
                return super.onTransact(code, data, reply, flags);
            case 1598968902:
                reply.writeString("com.vivo.aiengine.find.device.sdk.IClientRequest");
                return true;
            }
        }

        public static class Proxy2 implements IClientRequest {
            private IBinder mRemote;

            public Proxy2(IBinder remote)
            {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }
        }
    }
}
