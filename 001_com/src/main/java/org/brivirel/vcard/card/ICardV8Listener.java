/*
 * Defines a binder interface through which a remote side calls back into whoever implements it. It
 * carries named method callbacks with string arguments, one waiting for a string result and one
 * not, a liveness query, a native-call notice and an exception notice. Stub receives transactions
 * and unpacks each parcel into a call on the abstract methods, and Proxy packs each call into a
 * parcel and sends it through an IBinder. asInterface picks between the two, so a caller in the
 * same process gets the Stub itself and skips parceling. Proxy writes and Stub reads the arguments
 * in the same order under a shared transaction code, so a change to one side needs the matching
 * change on the other.
 */
package org.brivirel.vcard.card;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICardV8Listener extends IInterface {
    String v8MethodCallbackSync(String methodName, String args) throws RemoteException;

    void v8MethodCallbackAsync(String methodName, String args) throws RemoteException;

    boolean isClientJsThreadDied() throws RemoteException;

    void callNative(int functionIndex, String callNativeInfo) throws RemoteException;

    void processV8Exception(String errorMessage, String callbackJson) throws RemoteException;

    abstract class Stub extends Binder implements ICardV8Listener {
        /**
         * Proxy writes this token first into every request, and Stub checks it before reading any
         * argument, so both ends must use exactly this string.
         */
        private static final String DESCRIPTOR = "org.brivirel.vcard.card.ICardV8Listener";

        /**
         * The code is the only thing that identifies the method on the wire. Reordering or
         * inserting a constant shifts the dispatch of every later method on a peer built with
         * different numbering.
         */
        static final int TRANSACTION_v8MethodCallbackSync = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_v8MethodCallbackAsync = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_isClientJsThreadDied = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_callNative = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_processV8Exception = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            // Registering the descriptor lets queryLocalInterface on this binder return this
            // object, which asInterface relies on for same-process calls.
            attachInterface(this, DESCRIPTOR);
        }

        public static ICardV8Listener asInterface(IBinder obj) {
            // A null binder yields a null listener rather than a Proxy around nothing.
            if (obj == null) {
                return null;
            }
            // This is non-null only when the binder lives in this process and was registered under
            // the same descriptor.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if ((iin != null) && (iin instanceof ICardV8Listener)) {
                return (ICardV8Listener) iin;
            }
            // Otherwise every call is marshalled through transact to the other process.
            return new Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's query for which interface this binder implements; the
                // reply holds only the descriptor.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_v8MethodCallbackSync: {
                    // Throws SecurityException if the caller's token differs, before any argument
                    // is read.
                    data.enforceInterface(DESCRIPTOR);
                    String methodName = data.readString();
                    String args = data.readString();
                    String result = v8MethodCallbackSync(methodName, args);
                    // The status header must come before the result, because Proxy calls
                    // readException before readString.
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_v8MethodCallbackAsync: {
                    data.enforceInterface(DESCRIPTOR);
                    String methodName = data.readString();
                    String args = data.readString();
                    // Nothing is written to reply: Proxy sends this code with FLAG_ONEWAY and
                    // passes no reply parcel.
                    v8MethodCallbackAsync(methodName, args);
                    return true;
                }
                case TRANSACTION_isClientJsThreadDied: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isClientJsThreadDied();
                    reply.writeNoException();
                    // Booleans travel as an int, 1 for true and 0 for false.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_callNative: {
                    data.enforceInterface(DESCRIPTOR);
                    int functionIndex = data.readInt();
                    String callNativeInfo = data.readString();
                    // This is one-way like the asynchronous callback, so no status header or
                    // result is written.
                    callNative(functionIndex, callNativeInfo);
                    return true;
                }
                case TRANSACTION_processV8Exception: {
                    data.enforceInterface(DESCRIPTOR);
                    String errorMessage = data.readString();
                    String callbackJson = data.readString();
                    // This is one-way as well, so the reply stays untouched.
                    processV8Exception(errorMessage, callbackJson);
                    return true;
                }
            }
            // Unknown codes fall through to Binder, which handles framework codes and otherwise
            // reports the transaction as not handled.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements ICardV8Listener {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public String v8MethodCallbackSync(String methodName, String args) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(methodName);
                    data.writeString(args);
                    // Flag 0 makes this thread block until the other side has filled reply.
                    mRemote.transact(TRANSACTION_v8MethodCallbackSync, data, reply, 0);
                    // Rethrows an exception reported by the other side; otherwise it consumes the
                    // no-exception header so the next read gets the result.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void v8MethodCallbackAsync(String methodName, String args) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(methodName);
                    data.writeString(args);
                    // Because the call is one-way, transact returns without waiting and no reply
                    // parcel exists. An exception thrown by the remote implementation therefore
                    // never reaches this caller.
                    mRemote.transact(TRANSACTION_v8MethodCallbackAsync, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public boolean isClientJsThreadDied() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isClientJsThreadDied, data, reply, 0);
                    reply.readException();
                    // Any nonzero int reads as true, matching the 1 or 0 that Stub writes.
                    return (reply.readInt() != 0);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void callNative(int functionIndex, String callNativeInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The index goes before the string because Stub reads the int first, then the
                    // string.
                    data.writeInt(functionIndex);
                    data.writeString(callNativeInfo);
                    mRemote.transact(TRANSACTION_callNative, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void processV8Exception(String errorMessage, String callbackJson) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(errorMessage);
                    data.writeString(callbackJson);
                    mRemote.transact(TRANSACTION_processV8Exception, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Returns the same token this proxy writes at the head of each request.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }
}
