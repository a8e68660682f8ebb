/*
 * Defines a binder interface a client uses to drive a script runtime held by the implementer, with
 * each request carrying an app instance id. It covers registering a runtime with a listener,
 * running scripts and named functions, delivering callback results, switching the runtime thread
 * on or off, shutting it down and recording a host id. Stub unpacks incoming transactions into
 * calls on the abstract methods, Proxy packs calls into parcels for an IBinder, and asInterface
 * returns the Stub itself when the binder is local. registerJsRuntime ties the two interfaces
 * together, because the client's ICardV8Listener travels as a binder and reaches the
 * implementation as a listener it can call back. Five methods wait for a reply, and the other four
 * are sent one-way.
 */
package org.brivirel.vcard.card;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method takes the app instance id as its first argument, and Proxy writes it first in every
 * request, right after the token.
 */
public interface ICardV8Service extends IInterface {
    /**
     * Client registers one JS runtime.
     *
     * @param appInstanceId The App Instance ID that registering JS runtime.
     * @param listener      The ICardV8Listener.
     * @return The JS runtime handle
     * @throws RemoteException RemoteException
     */
    int registerJsRuntime(String appInstanceId, ICardV8Listener listener) throws RemoteException;

    /**
     * Execute JS script without a return value.
     *
     * @param appInstanceId The App Instance ID that executing raw JS scripts.
     * @param js            The JS string that should be delivered to V8.
     * @throws RemoteException RemoteException
     */
    void executeVoidJavaScript(String appInstanceId, String js) throws RemoteException;

    /**
     * Execute JS script.
     *
     * @param appInstanceId The App Instance ID that executing raw JS scripts.
     * @param js            The JS string that should be delivered to V8.
     * @throws RemoteException RemoteException
     */
    void executeJavaScript(String appInstanceId, String js) throws RemoteException;

    /**
     * Execute JS function.
     *
     * @param appInstanceId The App Instance ID that executing JS function.
     * @param functionName  The JS function name that should be executed in V8.
     * @param args          The Stringified JSON.
     */
    void executeV8Function(String appInstanceId, String functionName, String args)
            throws RemoteException;

    /**
     * Execute a JS callback with the given results.
     *
     * @param appInstanceId The App Instance ID.
     * @param callbackId    callbackId
     * @param results       The result returned to JS
     * @throws RemoteException RemoteException
     */
    void executeFunction(String appInstanceId, int callbackId, String results)
            throws RemoteException;

    /**
     * Shut down V8 Runtime.
     *
     * @param appInstanceId The App Instance ID.
     * @param timeout       The timeout.
     * @throws RemoteException RemoteException
     */
    void shutDown(String appInstanceId, long timeout) throws RemoteException;

    /**
     * Change the status of the JS thread.
     *
     * @param appInstanceId The App Instance ID.
     * @param enable        The new status.
     * @throws RemoteException RemoteException
     */
    void changeV8ThreadStatus(String appInstanceId, boolean enable) throws RemoteException;

    /**
     * Execute JS Boolean script and return the JS val to Client.
     *
     * @param appInstanceId   The App Instance ID.
     * @param isSyncOperation whether delivered scripts should be executed synchronously.
     * @param js              The JS string that should be delivered to V8.
     * @return true or false.
     * @throws RemoteException RemoteException
     */
    boolean executeBooleanScript(String appInstanceId, boolean isSyncOperation, String js)
            throws RemoteException;

    /**
     * Recording host Id of card
     *
     * @param appInstanceId The App Instance ID
     * @param hostId        The host Id
     * @throws RemoteException RemoteException
     */
    void setHostId(String appInstanceId, String hostId) throws RemoteException;

    /**
     * Receiving side: a subclass supplies the nine methods and is handed to clients as an IBinder.
     */
    abstract class Stub extends Binder implements ICardV8Service {
        /**
         * Proxy writes this token at the head of each request, and onTransact checks it before
         * reading arguments.
         */
        private static final String DESCRIPTOR = "org.brivirel.vcard.card.ICardV8Service";

        /**
         * These codes are consecutive offsets from FIRST_CALL_TRANSACTION and alone select the
         * method, so the peer across the binder must use the same numbering.
         */
        static final int TRANSACTION_registerJsRuntime = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_executeVoidJavaScript = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_executeJavaScript = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_executeV8Function = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_executeFunction = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_shutDown = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_changeV8ThreadStatus = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_executeBooleanScript = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_setHostId = IBinder.FIRST_CALL_TRANSACTION + 8;

        public Stub() {
            // This registration makes queryLocalInterface return this object, which is how
            // asInterface detects a same-process caller.
            attachInterface(this, DESCRIPTOR);
        }

        public static ICardV8Service asInterface(IBinder obj) {
            // A null binder gives a null service rather than a Proxy.
            if (obj == null) {
                return null;
            }
            // This is non-null only for a binder in this process registered under the same
            // descriptor; calls on it run directly without parcels.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if ((iin != null) && (iin instanceof ICardV8Service)) {
                return (ICardV8Service) iin;
            }
            // Otherwise calls on the result are marshalled through transact.
            return new Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // Answers the framework's query for the interface name with the descriptor alone.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_registerJsRuntime: {
                    // Throws SecurityException when the token written by the caller differs from
                    // this descriptor.
                    data.enforceInterface(DESCRIPTOR);
                    String appInstanceId = data.readString();
                    // The listener arrives as a raw binder. asInterface turns a null binder into
                    // null, a same-process binder into the client's own Stub, and anything else
                    // into a Proxy whose calls travel back to the client.
                    ICardV8Listener listener = ICardV8Listener.Stub.asInterface(
                            data.readStrongBinder());
                    int jsHandle = registerJsRuntime(appInstanceId, listener);
                    // The header goes before the handle because Proxy calls readException before
                    // readInt.
                    reply.writeNoException();
                    reply.writeInt(jsHandle);
                    return true;
                }
                case TRANSACTION_executeVoidJavaScript: {
                    data.enforceInterface(DESCRIPTOR);
                    String appInstanceId = data.readString();
                    String js = data.readString();
                    executeVoidJavaScript(appInstanceId, js);
                    // Nothing is returned, yet a status header is still written, because the
                    // matching Proxy method waits for a reply and calls readException on it.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_executeJavaScript: {
                    data.enforceInterface(DESCRIPTOR);
                    String appInstanceId = data.readString();
                    String js = data.readString();
                    executeJavaScript(appInstanceId, js);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_executeV8Function: {
                    data.enforceInterface(DESCRIPTOR);
                    String appInstanceId = data.readString();
                    String functionName = data.readString();
                    String args = data.readString();
                    // No reply is written: Proxy sends this code with FLAG_ONEWAY and no reply
                    // parcel.
                    executeV8Function(appInstanceId, functionName, args);
                    return true;
                }
                case TRANSACTION_executeFunction: {
                    data.enforceInterface(DESCRIPTOR);
                    String appInstanceId = data.readString();
                    // The int is read before the string, mirroring the order in which Proxy writes
                    // callbackId and results.
                    int callBackId = data.readInt();
                    String callBackJson = data.readString();
                    executeFunction(appInstanceId, callBackId, callBackJson);
                    return true;
                }
                case TRANSACTION_shutDown: {
                    data.enforceInterface(DESCRIPTOR);
                    String appInstanceId = data.readString();
                    // Read as a long to match writeLong on the sending side; reading an int here
                    // would misalign nothing else but would lose the high bits.
                    long timeout = data.readLong();
                    shutDown(appInstanceId, timeout);
                    return true;
                }
                case TRANSACTION_changeV8ThreadStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    String appInstanceId = data.readString();
                    // Booleans travel as an int; any nonzero value reads as true.
                    boolean enable = data.readInt() != 0;
                    changeV8ThreadStatus(appInstanceId, enable);
                    return true;
                }
                case TRANSACTION_executeBooleanScript: {
                    data.enforceInterface(DESCRIPTOR);
                    String appInstanceId = data.readString();
                    // For example, isSyncOperation true is written as 1 and read back here as
                    // true. A false result is written below as 0, and Proxy's readInt() != 0
                    // returns false.
                    boolean isSyncOperation = data.readInt() != 0;
                    String js = data.readString();
                    boolean result = executeBooleanScript(appInstanceId, isSyncOperation, js);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setHostId: {
                    data.enforceInterface(DESCRIPTOR);
                    String appInstanceId = data.readString();
                    String hostId = data.readString();
                    setHostId(appInstanceId, hostId);
                    // setHostId waits for a reply like the script runners, so its header is
                    // required.
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes go to Binder, which handles framework codes and otherwise reports the
            // transaction as not handled.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements ICardV8Service {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public int registerJsRuntime(String appInstanceId, ICardV8Listener listener)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(appInstanceId);
                    // A null listener is sent as a null binder, which Stub's asInterface turns
                    // back into a null listener.
                    data.writeStrongBinder((listener != null ? listener.asBinder() : null));
                    // Flag 0 blocks until the implementation has returned the handle.
                    mRemote.transact(TRANSACTION_registerJsRuntime, data, reply, 0);
                    // Rethrows an exception reported by the other side; otherwise it skips the
                    // header so readInt gets the handle.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    // Recycling in finally returns both parcels to the pool even if transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void executeVoidJavaScript(String appInstanceId, String js)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(appInstanceId);
                    data.writeString(js);
                    // This blocks even though nothing comes back, so the caller cannot go on
                    // before the implementation's method has returned. It also sees any exception
                    // that method reported.
                    mRemote.transact(TRANSACTION_executeVoidJavaScript, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void executeJavaScript(String appInstanceId, String js) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(appInstanceId);
                    data.writeString(js);
                    // Same blocking pattern as executeVoidJavaScript, with no result read after
                    // the header.
                    mRemote.transact(TRANSACTION_executeJavaScript, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void executeV8Function(String appInstanceId, String functionName, String args)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(appInstanceId);
                    data.writeString(functionName);
                    data.writeString(args);
                    // One-way: transact returns at once, no reply exists, and a remote exception
                    // never reaches the caller.
                    mRemote.transact(TRANSACTION_executeV8Function, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void executeFunction(String appInstanceId, int callbackId, String results)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(appInstanceId);
                    // callbackId is written before results because Stub reads the int first.
                    data.writeInt(callbackId);
                    data.writeString(results);
                    mRemote.transact(TRANSACTION_executeFunction, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void shutDown(String appInstanceId, long timeout) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(appInstanceId);
                    data.writeLong(timeout);
                    // The shutdown request is one-way too, so this returns without waiting for the
                    // runtime to stop or for the timeout to pass.
                    mRemote.transact(TRANSACTION_shutDown, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void changeV8ThreadStatus(String appInstanceId, boolean enable)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(appInstanceId);
                    // true is written as 1 and false as 0; Stub maps any nonzero value back to
                    // true.
                    data.writeInt(enable ? 1 : 0);
                    // One-way like shutDown, so the caller does not learn when the status change
                    // takes effect.
                    mRemote.transact(TRANSACTION_changeV8ThreadStatus, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public boolean executeBooleanScript(String appInstanceId, boolean isSyncOperation,
                    String js) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(appInstanceId);
                    // The flag is written before the script, matching the read order in Stub.
                    data.writeInt(isSyncOperation ? 1 : 0);
                    data.writeString(js);
                    // Blocks for the boolean result regardless of isSyncOperation; that flag is
                    // only passed through as data.
                    mRemote.transact(TRANSACTION_executeBooleanScript, data, reply, 0);
                    reply.readException();
                    // 1 from Stub becomes true and 0 becomes false.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setHostId(String appInstanceId, String hostId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(appInstanceId);
                    data.writeString(hostId);
                    // Blocks until setHostId has returned on the other side.
                    mRemote.transact(TRANSACTION_setHostId, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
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
