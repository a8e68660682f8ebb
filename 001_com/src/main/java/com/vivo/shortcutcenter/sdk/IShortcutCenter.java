/*
 * Defines a Binder interface with four shortcut operations that each take string keys and return a
 * boolean. On the calling side, Proxy writes the interface token and the string arguments into a
 * Parcel, sends it under a fixed transaction code, and reads back a status and an int result. On
 * the serving side, Stub checks the token, reads the strings in the same order, calls the
 * implementing method, and writes a no-exception marker followed by 1 or 0. Proxy and Stub must
 * agree on the transaction codes and on the order of arguments.
 */
package com.vivo.shortcutcenter.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * AIDL interface for shortcutcenter SDK service
 */
public interface IShortcutCenter extends IInterface {

    boolean clearShortcutFunction(String shortcutKey, String functionKey)
            throws RemoteException;

    /**
     * The four strings travel in this parameter order, and Stub reads them back in the same order,
     * so reordering them on only one side would swap the values.
     */
    boolean updateShortcut(String shortcutKey, String functionKey, String subTitle,
            String functionValue) throws RemoteException;

    boolean clearShortcutSubTitle(String shortcutKey, String functionKey)
            throws RemoteException;

    boolean clearShortcutValue(String shortcutKey, String functionKey)
            throws RemoteException;

    /**
     * A service implements the four abstract methods, and onTransact dispatches incoming calls to
     * them.
     */
    public static abstract class Stub extends Binder implements IShortcutCenter {
        private static final String DESCRIPTOR = "com.vivo.shortcutcenter.sdk.IShortcutCenter";

        //define transaction id
        static final int TRANSACTION_clearShortcutFunction = IBinder.FIRST_CALL_TRANSACTION + 0;
        /**
         * Codes are consecutive offsets from FIRST_CALL_TRANSACTION, so updateShortcut is
         * FIRST_CALL_TRANSACTION + 1; Proxy and Stub both use these constants to pick the
         * operation.
         */
        static final int TRANSACTION_updateShortcut = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_clearShortcutSubTitle = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_clearShortcutValue = IBinder.FIRST_CALL_TRANSACTION + 3;

        /**
         * Construct the stub
         */
        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface on this binder return this
            // object within the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IShortcutCenter interface
         */
        public static IShortcutCenter asInterface(IBinder b) {
            // A null binder yields a null interface rather than a Proxy around nothing.
            if (b == null) {
                return null;
            }
            // A binder local to this process returns the Stub itself, so calls skip parceling
            // entirely.
            IInterface iIntf = b.queryLocalInterface(DESCRIPTOR);
            if (iIntf != null && iIntf instanceof IShortcutCenter) {
                return (IShortcutCenter) iIntf;
            }
            // Any other binder is wrapped, and every call then goes through transact.
            return new Proxy(b);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // Reports the descriptor for the framework's interface query transaction.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;

                case TRANSACTION_clearShortcutFunction:
                    // Rejects a parcel whose leading token differs from DESCRIPTOR; the two
                    // strings are then read as shortcutKey, then functionKey.
                    data.enforceInterface(DESCRIPTOR);
                    boolean clearFunctionRet = clearShortcutFunction(data.readString(),
                        data.readString());
                    // The no-exception marker must precede the result, because Proxy calls
                    // readException before readInt.
                    reply.writeNoException();
                    reply.writeInt(clearFunctionRet ? 1 : 0);
                    return true;
                    
                case TRANSACTION_updateShortcut:
                    // Reads four strings in the order Proxy writes them: shortcutKey, functionKey,
                    // subTitle, functionValue.
                    data.enforceInterface(DESCRIPTOR);
                    boolean updateRet = updateShortcut(data.readString(), data.readString(),
                        data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(updateRet ? 1 : 0);
                    return true;

                case TRANSACTION_clearShortcutSubTitle:
                    data.enforceInterface(DESCRIPTOR);
                    boolean clearSubTitleRet = clearShortcutSubTitle(data.readString(),
                        data.readString());
                    reply.writeNoException();
                    reply.writeInt(clearSubTitleRet ? 1 : 0);
                    return true;

                case TRANSACTION_clearShortcutValue:
                    data.enforceInterface(DESCRIPTOR);
                    boolean clearValueRet = clearShortcutValue(data.readString(),
                        data.readString());
                    reply.writeNoException();
                    reply.writeInt(clearValueRet ? 1 : 0);
                    return true;
            }
            // Codes outside the four defined here fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IShortcutCenter {
            /**
             * Remote binder that all transactions are sent through; asBinder returns it.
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
            public boolean clearShortcutFunction(String shortcutKey,
                    String functionKey) throws RemoteException {
                // Both parcels come from Parcel's pool and are recycled in the finally block, even
                // when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean ret = false;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(shortcutKey);
                    data.writeString(functionKey);
                    // Flag 0 makes this a blocking call that waits for the reply parcel.
                    mRemote.transact(TRANSACTION_clearShortcutFunction, data, reply, 0);
                    // Rethrows any exception the service wrote into the reply; otherwise the next
                    // int is the result, and any nonzero value means true.
                    reply.readException();
                    ret = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public boolean updateShortcut(String shortcutKey, String functionKey,
                    String subTitle, String functionValue) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean ret = false;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(shortcutKey);
                    data.writeString(functionKey);
                    data.writeString(subTitle);
                    data.writeString(functionValue);
                    // The write order above must match the four reads in onTransact's
                    // updateShortcut case.
                    mRemote.transact(TRANSACTION_updateShortcut, data, reply, 0);
                    reply.readException();
                    ret = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public boolean clearShortcutSubTitle(String shortcutKey,
                    String functionKey) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean ret = false;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(shortcutKey);
                    data.writeString(functionKey);
                    // Uses the subtitle code; the parcel layout is identical to
                    // clearShortcutFunction's, so only the code tells the two calls apart.
                    mRemote.transact(TRANSACTION_clearShortcutSubTitle, data, reply, 0);
                    reply.readException();
                    ret = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public boolean clearShortcutValue(String shortcutKey, String functionKey)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean ret = false;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(shortcutKey);
                    data.writeString(functionKey);
                    // Like the other two-key calls, this relies on the Stub reading shortcutKey
                    // and then functionKey for this code.
                    mRemote.transact(TRANSACTION_clearShortcutValue, data, reply, 0);
                    reply.readException();
                    ret = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }
        }
    }

}
