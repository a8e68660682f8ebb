/*
 * Binder interface that carries speech-recognition progress across processes: start and end of
 * speech, RMS level, raw audio chunks, and partial and final result bundles. Stub is the receiving
 * side, turning incoming transaction codes back into calls on its own methods. Proxy is the
 * sending side: each method writes the interface token and its arguments into a Parcel and sends a
 * one-way transaction, so the call returns without waiting and no reply is read. asInterface
 * chooses between the two and returns the local object when the binder belongs to the same
 * process.
 */
package com.vivo.agent.interact;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RecognitionListener extends IInterface {

    /**
     * The beginning of a segment of speech.
     */
    void onBeginningOfSpeech() throws RemoteException;

    /**
     * The RMS dB value has changed.
     *
     * @param rmsdB the new RMS dB value
     */
    void onRmsChanged(float rmsdB) throws RemoteException;

    /**
     * More sound has been received.
     *
     * @param buffer the received audio data
     */
    void onBufferReceived(byte[] buffer) throws RemoteException;

    /**
     * The end of a segment of speech.
     */
    void onEndOfSpeech() throws RemoteException;

    /**
     * Called with the final result.
     *
     * @param results the final result.
     */
    void onResults(Bundle results) throws RemoteException;

    /**
     * Called with the partial recognised result.
     *
     * @param results the partial result.
     */
    void onPartialResults(Bundle results) throws RemoteException;

    /**
     * Subclass this in the listening process and implement the six callbacks; the Binder it
     * extends is what a sender wraps in a Proxy.
     */
    abstract class Stub extends Binder implements RecognitionListener {

        /**
         * Both sides must use the same value: each proxy method writes it as the interface token,
         * and onTransact checks it with enforceInterface before reading any argument.
         */
        private static final String DESCRIPTOR = "com.vivo.agent.interact.IRecognitionListener";

        /**
         * Codes are FIRST_CALL_TRANSACTION plus 0 to 5 in method order, so onResults is
         * FIRST_CALL_TRANSACTION + 4. Sender and receiver must agree, so renumbering these changes
         * the wire protocol.
         */
        private static final int TRANSACTION_onBeginningOfSpeech = (IBinder.FIRST_CALL_TRANSACTION
                + 0);
        private static final int TRANSACTION_onRmsChanged = (IBinder.FIRST_CALL_TRANSACTION + 1);
        private static final int TRANSACTION_onBufferReceived = (IBinder.FIRST_CALL_TRANSACTION
                + 2);
        private static final int TRANSACTION_onEndOfSpeech = (IBinder.FIRST_CALL_TRANSACTION + 3);
        private static final int TRANSACTION_onResults = (IBinder.FIRST_CALL_TRANSACTION + 4);
        private static final int TRANSACTION_onPartialResults = (IBinder.FIRST_CALL_TRANSACTION
                + 5);

        public Stub() {
            // Registering the descriptor lets queryLocalInterface find this object, so asInterface
            // in the same process returns it directly instead of wrapping it in a Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A local Stub is returned as it is. A remote binder, for which
         * queryLocalInterface returns null, is wrapped in a new Proxy on every call.
         */
        public static RecognitionListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof RecognitionListener) {
                return (RecognitionListener) iin;
            }
            return new RecognitionListener.Stub.Proxy(obj);
        }

        /**
         * Returns the fallback that Proxy calls when transact reports failure; it stays null until
         * some code assigns Proxy.defaultImpl.
         */
        public static RecognitionListener getDefaultImpl() {
            return RecognitionListener.Stub.Proxy.defaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // INTERFACE_TRANSACTION answers a descriptor query. Each other known code reads its
            // arguments in the order the proxy wrote them, calls the callback and returns true
            // without writing to reply. Unknown codes go to Binder's own handling.
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onBeginningOfSpeech:
                    // enforceInterface throws when the token the sender wrote is not DESCRIPTOR,
                    // so the callback is never reached for a foreign caller.
                    data.enforceInterface(DESCRIPTOR);
                    onBeginningOfSpeech();
                    return true;
                case TRANSACTION_onRmsChanged:
                    data.enforceInterface(DESCRIPTOR);
                    float rmsdB = data.readFloat();
                    onRmsChanged(rmsdB);
                    return true;
                case TRANSACTION_onBufferReceived:
                    data.enforceInterface(DESCRIPTOR);
                    // Parcel.createByteArray yields null when the sender wrote a null array, so
                    // onBufferReceived must accept null.
                    byte[] buffer = data.createByteArray();
                    onBufferReceived(buffer);
                    return true;
                case TRANSACTION_onEndOfSpeech:
                    data.enforceInterface(DESCRIPTOR);
                    onEndOfSpeech();
                    return true;
                case TRANSACTION_onResults:
                    data.enforceInterface(DESCRIPTOR);
                    Bundle results;
                    // A leading int marks whether a Bundle follows: 0 means the sender passed
                    // null, and any other value means the Bundle is unparceled next. This matches
                    // the 1 or 0 that Proxy.onResults writes.
                    if ((0 != data.readInt())) {
                        results = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        results = null;
                    }
                    onResults(results);
                    return true;
                case TRANSACTION_onPartialResults:
                    data.enforceInterface(DESCRIPTOR);
                    Bundle results1;
                    // Same presence-flag decoding as onResults, kept in its own variable because
                    // both cases share one switch scope.
                    if ((0 != data.readInt())) {
                        results1 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        results1 = null;
                    }
                    onPartialResults(results1);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Wraps the remote binder. Each call takes a Parcel from the pool and recycles it in
         * finally, even when transact throws.
         */
        public static class Proxy implements RecognitionListener {

            /**
             * One static fallback shared by every Proxy; when it is set, it receives calls whose
             * transact returns false.
             */
            public static RecognitionListener defaultImpl;
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onBeginningOfSpeech() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // FLAG_ONEWAY makes transact return without waiting for the receiver, which is
                    // why the reply Parcel is null and exceptions thrown by the remote callback
                    // are not reported here.
                    boolean _status = remote
                            .transact(RecognitionListener.Stub.TRANSACTION_onBeginningOfSpeech,
                                    _data, null, Binder.FLAG_ONEWAY);
                    // When transact returns false, the same call goes to defaultImpl if one is
                    // set; otherwise the failure passes silently.
                    if (!_status && RecognitionListener.Stub.getDefaultImpl() != null) {
                        RecognitionListener.Stub.getDefaultImpl().onBeginningOfSpeech();
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onRmsChanged(float rmsdB) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The float is written right after the token, where onTransact reads it with
                    // readFloat.
                    _data.writeFloat(rmsdB);
                    boolean _status = remote
                            .transact(RecognitionListener.Stub.TRANSACTION_onRmsChanged, _data,
                                    null, Binder.FLAG_ONEWAY);
                    if (!_status && RecognitionListener.Stub.getDefaultImpl() != null) {
                        RecognitionListener.Stub.getDefaultImpl().onRmsChanged(rmsdB);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onBufferReceived(byte[] buffer) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeByteArray also accepts null and writes a length marker, so a null
                    // buffer reaches the receiver as null.
                    _data.writeByteArray(buffer);
                    boolean _status = remote
                            .transact(RecognitionListener.Stub.TRANSACTION_onBufferReceived, _data,
                                    null, Binder.FLAG_ONEWAY);
                    if (!_status && RecognitionListener.Stub.getDefaultImpl() != null) {
                        RecognitionListener.Stub.getDefaultImpl().onBufferReceived(buffer);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onEndOfSpeech() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = remote
                            .transact(RecognitionListener.Stub.TRANSACTION_onEndOfSpeech, _data,
                                    null, Binder.FLAG_ONEWAY);
                    if (!_status && RecognitionListener.Stub.getDefaultImpl() != null) {
                        RecognitionListener.Stub.getDefaultImpl().onEndOfSpeech();
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onResults(Bundle results) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 followed by the Bundle, or 0 for null; onTransact reads this flag
                    // back before unparceling.
                    if ((results != null)) {
                        _data.writeInt(1);
                        results.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = remote
                            .transact(RecognitionListener.Stub.TRANSACTION_onResults, _data, null,
                                    Binder.FLAG_ONEWAY);
                    if (!_status && RecognitionListener.Stub.getDefaultImpl() != null) {
                        RecognitionListener.Stub.getDefaultImpl().onResults(results);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onPartialResults(Bundle results) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same presence-flag encoding as onResults, so a null partial result arrives
                    // as null on the receiving side.
                    if ((results != null)) {
                        _data.writeInt(1);
                        results.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = remote.transact(RecognitionListener.Stub
                            .TRANSACTION_onPartialResults, _data, null, Binder.FLAG_ONEWAY);
                    if (!_status && RecognitionListener.Stub.getDefaultImpl() != null) {
                        RecognitionListener.Stub.getDefaultImpl().onPartialResults(results);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
