/*
 * Reports text-to-speech playback events across processes: start, buffering progress, pause,
 * resume and completion with a code. The side that receives the events subclasses Stub and passes
 * it as a binder. The sending side calls these methods through a Proxy from asInterface. Each
 * Proxy call writes the interface token and at most one int, then sends it one-way.
 * Stub.onTransact checks the token, reads that int back and calls the matching method.
 */
package com.vivo.agentsdk.speech;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITtsCallback extends IInterface {

    void onSpeakBegin() throws RemoteException;

    void onBufferProgress(int percent) throws RemoteException;

    void onSpeakPaused() throws RemoteException;

    void onSpeakResumed() throws RemoteException;

    void onCompleted(int code) throws RemoteException;

    abstract class Stub extends Binder implements ITtsCallback {
        /**
         * Every Proxy call writes this token first, and enforceInterface checks it before anything
         * is read.
         */
        private static final String DESCRIPTOR = "com.vivo.agentsdk.speech.ITtsCallback";

        /**
         * Five consecutive codes starting at FIRST_CALL_TRANSACTION, one per method. Proxy and
         * Stub must number them identically, so inserting a method shifts all later codes.
         */
        static final int TRANSACTION_onSpeakBegin = IBinder.FIRST_CALL_TRANSACTION;

        static final int TRANSACTION_onBufferProgress = IBinder.FIRST_CALL_TRANSACTION + 1;

        static final int TRANSACTION_onSpeakPaused = IBinder.FIRST_CALL_TRANSACTION + 2;

        static final int TRANSACTION_onSpeakResumed = IBinder.FIRST_CALL_TRANSACTION + 3;

        static final int TRANSACTION_onCompleted = IBinder.FIRST_CALL_TRANSACTION + 4;

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Registers this object so queryLocalInterface can find it; that is what lets
            // asInterface return the Stub directly within one process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.vivo.agentsdk.speech.ITtsCallback
         * interface, generating a proxy if needed.
         */
        public static com.vivo.agentsdk.speech.ITtsCallback asInterface(
                android.os.IBinder obj) {
            // Null binder yields null, which is how a service sees a client that passed no
            // callback. A binder in this process yields the Stub itself, and any other binder is
            // wrapped in a new Proxy.
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.vivo.agentsdk.speech.ITtsCallback))) {
                return ((com.vivo.agentsdk.speech.ITtsCallback) iin);
            }
            return new com.vivo.agentsdk.speech.ITtsCallback.Stub.Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply,
                                  int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onSpeakBegin: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onSpeakBegin();
                    return true;
                }
                case TRANSACTION_onBufferProgress: {
                    data.enforceInterface(DESCRIPTOR);
                    // The percent is passed through as read, with no range check.
                    this.onBufferProgress(data.readInt());
                    return true;
                }
                case TRANSACTION_onSpeakPaused: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onSpeakPaused();
                    return true;
                }
                case TRANSACTION_onSpeakResumed: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onSpeakResumed();
                    return true;
                }
                case TRANSACTION_onCompleted: {
                    data.enforceInterface(DESCRIPTOR);
                    // Whatever int the sender wrote is delivered unchanged as the completion code.
                    this.onCompleted(data.readInt());
                    return true;
                }
            }
            // Codes not matched above, including the system ones, fall through to Binder's default
            // handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Used on the sending side when the callback binder belongs to another process. Each
         * method packs its arguments into a Parcel and calls transact on the held binder.
         */
        private static class Proxy implements ITtsCallback {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            /**
             * Not part of the interface; it reports the same descriptor the Stub enforces.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onSpeakBegin() throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // One-way with a null reply: the sender does not wait for the receiver to
                    // handle the event, so a slow or failing handler does not block the sender.
                    mRemote.transact(Stub.TRANSACTION_onSpeakBegin, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the pooled Parcel even if transact throws.
                    _data.recycle();
                }
            }

            @Override
            public void onBufferProgress(int percent) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The only payload is the int, which is read back with readInt before
                    // onBufferProgress is called.
                    _data.writeInt(percent);
                    mRemote.transact(Stub.TRANSACTION_onBufferProgress, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onSpeakPaused() throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onSpeakPaused, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onSpeakResumed() throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onSpeakResumed, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onCompleted(int code) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    // Events sent one-way through the same binder are delivered in the order sent.
                    // So a completion sent after the last progress update is not handled before
                    // it.
                    mRemote.transact(Stub.TRANSACTION_onCompleted, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
