/*
 * Declares a recognition callback that can cross process boundaries, together with a hand-written
 * Binder Stub and Proxy. A caller holding a remote binder gets a Proxy from Stub.asInterface. Each
 * Proxy method writes the interface token and its arguments into a Parcel and sends them one-way
 * under a TRANSACTION_ code. The receiving Stub.onTransact checks the token, reads the arguments
 * in the same order and calls the matching method on the implementation. Both sides must agree on
 * the codes, the argument order and the 1/0 marker written before each nullable parcelable, or the
 * receiver reads the wrong values.
 */
package com.vivo.agentsdk.speech;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import com.vivo.aisdk.net.intents.Word;

import java.util.List;

/**
 * Extends IInterface so implementations expose asBinder; any method called through a Proxy may
 * throw RemoteException.
 */
public interface IRecognizeCallback extends android.os.IInterface{

    void onInit(int code, String msg) throws android.os.RemoteException;

    void onWordList(List<Word> wordList) throws android.os.RemoteException;

    void onParallelText(AsrOutput result) throws android.os.RemoteException;

    void onError(int code, String msg) throws android.os.RemoteException;

    void onRecordStart() throws android.os.RemoteException;

    void onRecordEnd() throws android.os.RemoteException;

    void onSpeechStart() throws android.os.RemoteException;

    void onSpeechEnd() throws android.os.RemoteException;

    void onEnd() throws android.os.RemoteException;

    void onVolumeChanged(int volume) throws android.os.RemoteException;

    void onAudioProcess(byte[] audio, int state) throws android.os.RemoteException;
    /**
     * params may be null; the marker int written before it tells the receiver which case applies.
     */
    void onEvent(int eventType, Bundle params) throws RemoteException;
    /**
     * Implementations extend Stub. The constructor attaches this object under DESCRIPTOR, so
     * queryLocalInterface in the same process returns it directly.
     */
    abstract class Stub extends android.os.Binder implements IRecognizeCallback {

        /**
         * The codes are consecutive offsets 0 to 11 from FIRST_CALL_TRANSACTION, in declaration
         * order; for example, onVolumeChanged is FIRST_CALL_TRANSACTION + 9. Proxy and onTransact
         * both read these fields, so the sender and receiver must see the same numbers.
         */
        static final int TRANSACTION_onInit = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onWordList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onParallelText = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_onRecordStart = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_onRecordEnd = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_onSpeechStart = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_onSpeechEnd = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_onEnd = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_onVolumeChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_onAudioProcess = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_onEvent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);

        /**
         * Written as the interface token by every Proxy call and checked by each onTransact case,
         * so it must match exactly on both sides.
         */
        private static final String DESCRIPTOR = "com.vivo.agentsdk.speech.IRecognizeCallback";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. It returns the local Stub itself when the binder lives
         * in this process, so calls are plain Java calls with no parceling; otherwise it returns a
         * new Proxy wrapping the binder.
         */
        public static IRecognizeCallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IRecognizeCallback))) {
                return ((IRecognizeCallback) iin);
            }
            return new IRecognizeCallback.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Decodes one incoming call. Every handled case returns true without writing a reply,
         * matching the one-way sends in Proxy, and unknown codes go to Binder.onTransact.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the platform's descriptor query, the only case that writes to reply.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onInit: {
                    // enforceInterface throws SecurityException when the token is missing or
                    // differs from DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    int code1 = data.readInt();
                    java.lang.String msg = data.readString();
                    this.onInit(code1, msg);
                    return true;
                }
                case TRANSACTION_onWordList: {
                    data.enforceInterface(DESCRIPTOR);
                    // createTypedArrayList pairs with writeTypedList, so a null list sent by the
                    // Proxy arrives as null.
                    List<Word> wordList = data.createTypedArrayList(Word.CREATOR);
                    this.onWordList(wordList);
                    return true;
                }
                case TRANSACTION_onParallelText: {
                    data.enforceInterface(DESCRIPTOR);
                    AsrOutput output;
                    // A 0 marker means the sender passed null; any other value means an AsrOutput
                    // body follows.
                    if ((0 != data.readInt())) {
                        output = AsrOutput.CREATOR.createFromParcel(data);
                    } else {
                        output = null;
                    }
                    this.onParallelText(output);
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    int errorCode;
                    errorCode = data.readInt();
                    java.lang.String errorMsg;
                    errorMsg = data.readString();
                    this.onError(errorCode, errorMsg);
                    return true;
                }
                case TRANSACTION_onRecordStart: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onRecordStart();
                    return true;
                }
                case TRANSACTION_onRecordEnd: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onRecordEnd();
                    return true;
                }
                case TRANSACTION_onSpeechStart: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onSpeechStart();
                    return true;
                }
                case TRANSACTION_onSpeechEnd: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onSpeechEnd();
                    return true;
                }
                case TRANSACTION_onEnd: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onEnd();
                    return true;
                }
                case TRANSACTION_onVolumeChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    int volume = data.readInt();
                    this.onVolumeChanged(volume);
                    return true;
                }
                case TRANSACTION_onAudioProcess: {
                    data.enforceInterface(DESCRIPTOR);
                    // createByteArray pairs with writeByteArray, and a null array comes back as
                    // null. state is read after the bytes, matching the write order.
                    byte[] bytes = data.createByteArray();
                    int audioState = data.readInt();
                    this.onAudioProcess(bytes, audioState);
                    return true;
                }
                case TRANSACTION_onEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    int eventType = data.readInt();
                    final Bundle params;
                    // Same null marker scheme as onParallelText, here for a Bundle.
                    if ((0 != data.readInt())) {
                        params = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        params = null;
                    }
                    this.onEvent(eventType, params);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }


        /**
         * Sender side returned by asInterface for a remote binder. Each method obtains a Parcel,
         * writes the token and then its arguments, and transacts. The Parcel is recycled in
         * finally even when transact throws.
         */
        private static class Proxy implements IRecognizeCallback {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            /**
             * Not part of IRecognizeCallback; returns the same DESCRIPTOR the Stub checks.
             */
            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onInit(int result, java.lang.String msg) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(result);
                    data.writeString(msg);
                    // 0x00000001 is IBinder.FLAG_ONEWAY, which later methods name directly. The
                    // call returns without waiting, reply is null, and exceptions thrown by the
                    // receiver are not reported back.
                    mRemote.transact(Stub.TRANSACTION_onInit, data, null, 0x00000001);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onWordList(List<Word> wordList) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // writeTypedList records the length, or -1 for null, before the elements.
                    data.writeTypedList(wordList);
                    mRemote.transact(Stub.TRANSACTION_onWordList, data, null, 0x00000001);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onParallelText(AsrOutput result) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The 1/0 marker lets onTransact tell null from a present result. Flag 0 is
                    // used because this is an argument, not a return value.
                    if ((result != null)) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onParallelText, data, null, 0x00000001);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onError(int code, java.lang.String msg) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(code);
                    data.writeString(msg);
                    mRemote.transact(Stub.TRANSACTION_onError, data, null, 0x00000001);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onRecordStart() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onRecordStart, data, null, 0x00000001);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onRecordEnd() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onRecordEnd, data, null, 0x00000001);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onSpeechStart() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onSpeechStart, data, null, 0x00000001);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onSpeechEnd() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onSpeechEnd, data, null, 0x00000001);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onEnd() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onEnd, data, null, 0x00000001);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onVolumeChanged(int volume) throws RemoteException {
                android.os.Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(volume);
                    // One-way delivery keeps frequent volume updates from blocking the caller.
                    mRemote.transact(Stub.TRANSACTION_onVolumeChanged, data, null, FLAG_ONEWAY);
                } finally {

                    data.recycle();
                }
            }

            @Override
            public void onAudioProcess(byte[] audio, int state) throws RemoteException {
                android.os.Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The whole array is copied into the Parcel, so large chunks count against the
                    // binder transaction buffer limit.
                    data.writeByteArray(audio);
                    data.writeInt(state);
                    mRemote.transact(Stub.TRANSACTION_onAudioProcess, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onEvent(int eventType, Bundle params) throws RemoteException {
                android.os.Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(eventType);
                    // Same 1/0 marker as onParallelText, so a null Bundle is sent as the single
                    // int 0.
                    if ((params != null)) {
                        data.writeInt(1);
                        params.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onEvent, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }


        }
    }
}
