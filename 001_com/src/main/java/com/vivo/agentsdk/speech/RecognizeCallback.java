/*
 * Carries speech recognition events from one process to another over Binder. RecognizeCallbackStub
 * runs on the receiving side: it maps each transaction code to one of the twelve event methods and
 * decodes the arguments. Its private proxy runs on the sending side and writes the interface token
 * and arguments into a Parcel before a one-way transact. asInterface chooses between the local
 * object and a proxy. Both sides must agree on the descriptor, the code numbers and the order of
 * argument reads and writes, or calls reach the wrong method or read garbage.
 */
package com.vivo.agentsdk.speech;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.vivo.aisdk.net.intents.Word;

import java.util.List;

/**
 * description: Binder callback for speech recognition events
 */
public interface RecognizeCallback extends IInterface {
    void onBeginOfSpeech() throws RemoteException;

    void onVolumeChanged(int volume)  throws RemoteException;

    void onEvent(int eventType, Bundle params) throws RemoteException;

    void onError(int error, String message) throws RemoteException;

    void onResult(AsrOutput result) throws RemoteException;

    void onWordsResult(List<Word> words) throws RemoteException;

    /**
     * The array and readBytes travel as separate values, so the receiver gets the whole array
     * along with the count given by the sender.
     */
    void onAudioData(byte[] audioData, int readBytes) throws RemoteException;

    void onEndOfSpeech() throws RemoteException;

    void onNotify(int notification, String message) throws RemoteException;

    void onReady() throws RemoteException;

    void onStopped() throws RemoteException;

    void onCancelled() throws RemoteException;

    public abstract class RecognizeCallbackStub extends Binder implements RecognizeCallback {

        /**
         * Interface token that every proxy call writes first and every stub case checks with
         * enforceInterface; both ends must use the same string.
         */
        private static final String DESCRIPTOR = "com.vivo.agentsdk.speech.IRecognizeCallback";

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION, and only this numbering links a proxy
         * call to a stub case. Renumbering one side alone sends events to the wrong handler.
         */
        static final int TRANSACTION_onError = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onWordsResult = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onResult = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onNotify = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_onBeginOfSpeech = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_onEndOfSpeech = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_onReady = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_onStopped = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_onCancelled = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_onVolumeChanged = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_onAudioData = (IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_onEvent = (IBinder.FIRST_CALL_TRANSACTION + 11);

        public RecognizeCallbackStub() {
            // Registers this object under the descriptor, so queryLocalInterface in the same
            // process finds it.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder in the same process returns the object itself, so
         * calls go straight to Java methods with no parceling. Any other binder is wrapped in a
         * proxy that marshals each call.
         */
        public static RecognizeCallback asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof RecognizeCallback))) {
                return ((RecognizeCallback) iin);
            }
            return new RecognizeCallbackProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case checks the token, reads arguments in the order the proxy wrote them, and calls
         * the handler. Nothing is written to the reply, because proxies send one-way with no reply
         * parcel. It returns true when the code was handled.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the framework's descriptor query, which is the only case that writes
                    // to reply.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onError: {
                    // enforceInterface throws SecurityException when the leading token does not
                    // match DESCRIPTOR, so the handler never runs for a foreign interface.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    this.onError(_arg0, _arg1);
                    return true;
                }
                case TRANSACTION_onWordsResult: {
                    data.enforceInterface(DESCRIPTOR);
                    java.util.List<Word> _arg0;
                    // Reads the list written by writeTypedList, building each element through
                    // Word.CREATOR; a null list sent by the proxy arrives as null.
                    _arg0 = data.createTypedArrayList(Word.CREATOR);
                    this.onWordsResult(_arg0);
                    return true;
                }
                case TRANSACTION_onResult: {
                    data.enforceInterface(DESCRIPTOR);
                    AsrOutput _arg0;
                    // A leading int flags presence: 0 means the proxy sent null, and any other
                    // value means the AsrOutput fields follow.
                    if ((0 != data.readInt())) {
                        _arg0 = AsrOutput.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onResult(_arg0);
                    return true;
                }
                case TRANSACTION_onNotify: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    this.onNotify(_arg0, _arg1);
                    return true;
                }
                case TRANSACTION_onBeginOfSpeech: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onBeginOfSpeech();
                    return true;
                }
                case TRANSACTION_onEndOfSpeech: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onEndOfSpeech();
                    return true;
                }
                case TRANSACTION_onReady: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onReady();
                    return true;
                }
                case TRANSACTION_onStopped: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onStopped();
                    return true;
                }
                case TRANSACTION_onCancelled: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onCancelled();
                    return true;
                }
                case TRANSACTION_onVolumeChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.onVolumeChanged(_arg0);
                    return true;
                }
                case TRANSACTION_onAudioData: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg0;
                    // createByteArray reads a length-prefixed array as written by writeByteArray,
                    // and a null array stays null.
                    _arg0 = data.createByteArray();
                    int _arg1;
                    _arg1 = data.readInt();
                    this.onAudioData(_arg0, _arg1);
                    return true;
                }
                case TRANSACTION_onEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    android.os.Bundle _arg1;
                    // Uses the same presence flag as onResult: 0 gives a null Bundle, otherwise
                    // the Bundle is read from the parcel.
                    if ((0 != data.readInt())) {
                        _arg1 = android.os.Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.onEvent(_arg0, _arg1);
                    return true;
                }
                default: {
                    // Unknown codes go to Binder's default handling, which reports them as not
                    // handled.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Sending side of the interface. Each method obtains a pooled Parcel, writes the token and
         * arguments, and sends with FLAG_ONEWAY and a null reply. The call therefore returns
         * without waiting for the handler, and no result or handler exception comes back.
         */
        private static class RecognizeCallbackProxy implements RecognizeCallback {
            private IBinder remote;

            RecognizeCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onError(int error, String message) throws RemoteException {
                // The finally block recycles the parcel even when transact throws RemoteException;
                // every proxy method below follows the same obtain, write, transact and recycle
                // pattern.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the int and then the string, the order that the onError case in
                    // onTransact reads them.
                    _data.writeInt(error);
                    _data.writeString(message);
                    remote.transact(RecognizeCallbackStub.TRANSACTION_onError, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onWordsResult(List<Word> words) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeTypedList writes a count and then each element, which
                    // createTypedArrayList on the stub side expects.
                    _data.writeTypedList(words);
                    remote.transact(RecognizeCallbackStub.TRANSACTION_onWordsResult, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onResult(AsrOutput result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The presence flag lets a null result cross the process boundary; without it
                    // the stub would try to read fields that were never written.
                    if ((result != null)) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(RecognizeCallbackStub.TRANSACTION_onResult, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onNotify(int notification, String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(notification);
                    _data.writeString(message);
                    remote.transact(RecognizeCallbackStub.TRANSACTION_onNotify, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onBeginOfSpeech() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(RecognizeCallbackStub.TRANSACTION_onBeginOfSpeech, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onEndOfSpeech() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(RecognizeCallbackStub.TRANSACTION_onEndOfSpeech, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onReady() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(RecognizeCallbackStub.TRANSACTION_onReady, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onStopped() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(RecognizeCallbackStub.TRANSACTION_onStopped, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onCancelled() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(RecognizeCallbackStub.TRANSACTION_onCancelled, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onVolumeChanged(int volume)  throws RemoteException{
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(volume);
                    remote.transact(RecognizeCallbackStub.TRANSACTION_onVolumeChanged, _data,
                            null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onAudioData(byte[] audioData, int readBytes)  throws RemoteException{
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The full array is sent whatever readBytes says; the count is written after
                    // it as a separate int.
                    _data.writeByteArray(audioData);
                    _data.writeInt(readBytes);
                    remote.transact(RecognizeCallbackStub.TRANSACTION_onAudioData, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onEvent(int eventType, Bundle params)  throws RemoteException{
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(eventType);
                    // Same presence flag scheme as onResult, so a null Bundle arrives as null.
                    if ((params != null)) {
                        _data.writeInt(1);
                        params.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(RecognizeCallbackStub.TRANSACTION_onEvent, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
