/*
 * Defines a Binder IPC contract with two calls, each sending one string and getting back an int,
 * to add or remove a fence center. Stub is the receiving side: it unpacks incoming transactions by
 * code and dispatches them to the implementing subclass. Proxy is the calling side: it writes the
 * interface token and the argument into a Parcel, sends it synchronously and reads the reply.
 * asInterface picks between the two, so callers in the same process skip marshalling.
 */
package com.vivo.aiengine.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IGeofenceManager extends IInterface {

    /**
     * 新增一个围栏
     */
    int addFenceCenter(String param) throws RemoteException;

    /**
     * 移除一个围栏
     */
    int removeFenceCenter(String param) throws RemoteException;

    abstract class Stub extends Binder implements IGeofenceManager{
        /**
         * Written as the interface token by Proxy and checked by enforceInterface in onTransact,
         * so both sides must use the same string.
         */
        private static final String DESCRIPTOR = "com.vivo.aiengine.remote.IGeofenceManager";
        /**
         * Proxy sends these codes and onTransact switches on them, so a change on one side alone
         * would send calls to the wrong method or to the Binder default.
         */
        static final int TRANSACTION_addFenceCenter = 1;
        static final int TRANSACTION_removeFenceCenter = 2;

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in the same process
            // returns it directly.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A local Stub is returned as it is, and any other binder is
         * wrapped in a new Proxy.
         */
        public static IGeofenceManager asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IGeofenceManager))) {
                return ((IGeofenceManager) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;

            switch (code) {
                // Answers the standard interface query with the descriptor, so a remote caller can
                // learn which interface the binder serves.
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                case TRANSACTION_addFenceCenter: {
                    // Reads the token Proxy wrote and rejects the transaction if it differs from
                    // DESCRIPTOR.
                    data.enforceInterface(descriptor);
                    String center = data.readString();
                    int result = this.addFenceCenter(center);
                    // The no-exception marker is written before the result because Proxy calls
                    // readException before readInt and expects that order.
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_removeFenceCenter: {
                    data.enforceInterface(descriptor);
                    String center = data.readString();
                    int result = this.removeFenceCenter(center);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
            }

            // Codes other than the ones handled above go to the Binder default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IGeofenceManager {

            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public int addFenceCenter(String center) throws RemoteException {
                // Parcels come from a shared pool and are recycled in the finally block, even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(getInterfaceDescriptor());
                    data.writeString(center);
                    // Flag 0 makes this a synchronous call that blocks until the reply arrives.
                    mRemote.transact(Stub.TRANSACTION_addFenceCenter, data, reply, 0);
                    // Rethrows any exception the remote side wrote into the reply before the
                    // result is read.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int removeFenceCenter(String center) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(getInterfaceDescriptor());
                    data.writeString(center);
                    mRemote.transact(Stub.TRANSACTION_removeFenceCenter, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }
}
