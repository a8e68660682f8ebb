/*
 * Defines the Binder contract between a client and a speech service. It covers initialization,
 * recognition control, raw audio feeding and text-to-speech playback control. A client gets an
 * implementation from Stub.asInterface. Across processes each call goes through Proxy, which
 * writes the interface token and then the arguments into a Parcel, and Stub.onTransact on the
 * service side checks the token and reads the arguments back in the same order. All calls are
 * one-way and return at once except startRecognize, isOnRecording and ttsIsPlaying, which wait for
 * a reply. Later progress reaches the client only through the callback binders passed to
 * initAsrSdk, setRecognizeCallback and play.
 */
package com.vivo.agentsdk.speech;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISmartVoiceService extends IInterface {

    /**
     * Sent one-way, so it returns before the service acts; the only channel back is the callback,
     * and a null callback arrives at the service as null.
     */
    void initAsrSdk(boolean isTtsInitDelay, boolean isAsrInitDelay,
                    ISdkInitCallback callback) throws RemoteException;

    /**
     * The only void method the Proxy sends two-way. The caller blocks until the service has run
     * it, and any exception the service recorded in the reply is rethrown here.
     */
    void startRecognize(Bundle asrParams) throws RemoteException;

    void stopRecognize() throws RemoteException;

    void cancelRecognize(int reason)
            throws RemoteException;

    void uploadSlot(int asrType) throws RemoteException;

    /**
     * Two-way: the caller blocks until the service writes the boolean back as 1 or 0.
     */
    boolean isOnRecording() throws RemoteException;

    /**
     * One-way, so successive chunks are sent without waiting for the service to process earlier
     * ones.
     */
    void feedAudioData(byte[] buffer) throws RemoteException;

    void setRecognizeCallback(IRecognizeCallback callback)
            throws RemoteException;

    void destroyRecognize() throws RemoteException;

    /**
     * Five arguments travel in a fixed order: id, act, params, the flag as an int, then the
     * callback binder.
     */
    void play(int id, String act, String params, boolean isFlush, ITtsCallback callback)
            throws RemoteException;

    void stop() throws RemoteException;

    void pause() throws RemoteException;

    void resume() throws RemoteException;

    /**
     * Like isOnRecording, this blocks for a boolean reply.
     */
    boolean ttsIsPlaying() throws RemoteException;

    void enableNetwork() throws RemoteException;

    void updateTtsFile() throws RemoteException;

    abstract class Stub extends Binder implements ISmartVoiceService {
        /**
         * Written first by every Proxy call and checked by enforceInterface before any arguments
         * are read.
         */
        private static final String DESCRIPTOR =
                "com.vivo.agentsdk.speech.ISmartVoiceService";

        /**
         * Codes run consecutively from FIRST_CALL_TRANSACTION to FIRST_CALL_TRANSACTION + 15, one
         * per method. Proxy and Stub match only on these numbers, so inserting a method in the
         * middle shifts every later code and breaks any peer still using the old values.
         */
        static final int TRANSACTION_initAsrSdk = IBinder.FIRST_CALL_TRANSACTION;

        static final int TRANSACTION_startRecognize = IBinder.FIRST_CALL_TRANSACTION + 1;

        static final int TRANSACTION_stopRecognize = IBinder.FIRST_CALL_TRANSACTION + 2;

        static final int TRANSACTION_cancelRecognize = IBinder.FIRST_CALL_TRANSACTION + 3;

        static final int TRANSACTION_uploadSlot = IBinder.FIRST_CALL_TRANSACTION + 4;

        static final int TRANSACTION_isOnRecording = IBinder.FIRST_CALL_TRANSACTION + 5;

        static final int TRANSACTION_feedAudioData = IBinder.FIRST_CALL_TRANSACTION + 6;

        static final int TRANSACTION_setRecognizeCallback = IBinder.FIRST_CALL_TRANSACTION + 7;

        static final int TRANSACTION_destroyRecognize = IBinder.FIRST_CALL_TRANSACTION + 8;

        static final int TRANSACTION_play = IBinder.FIRST_CALL_TRANSACTION + 9;

        static final int TRANSACTION_stop = IBinder.FIRST_CALL_TRANSACTION + 10;

        static final int TRANSACTION_pause = IBinder.FIRST_CALL_TRANSACTION + 11;

        static final int TRANSACTION_resume = IBinder.FIRST_CALL_TRANSACTION + 12;

        static final int TRANSACTION_ttsIsPlaying = IBinder.FIRST_CALL_TRANSACTION + 13;

        static final int TRANSACTION_enableNetwork = IBinder.FIRST_CALL_TRANSACTION + 14;

        static final int TRANSACTION_updateTtsFile = IBinder.FIRST_CALL_TRANSACTION + 15;

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Registering this object under the descriptor lets queryLocalInterface return it,
            // which is how asInterface skips the Proxy for callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.vivo.agentsdk.speech.ISmartVoiceService
         * interface, generating a proxy if needed.
         */
        public static com.vivo.agentsdk.speech.ISmartVoiceService asInterface(
                android.os.IBinder obj) {
            // Null binder yields null. A binder in this process yields the Stub itself, so no
            // Parcel is used. Any other binder gets a new Proxy.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof com.vivo.agentsdk.speech.ISmartVoiceService) {
                return (com.vivo.agentsdk.speech.ISmartVoiceService) iin;
            }
            return new com.vivo.agentsdk.speech.ISmartVoiceService.Stub.Proxy(obj);
        }


        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_initAsrSdk: {
                    data.enforceInterface(DESCRIPTOR);
                    // Booleans travel as ints. Any nonzero value reads as true, which covers the 1
                    // or 0 the Proxy writes.
                    boolean _arg0 = (0 != data.readInt());
                    boolean _arg1 = (0 != data.readInt());
                    // A missing callback is written as a null binder, and asInterface turns that
                    // back into null before initAsrSdk runs.
                    ISdkInitCallback _arg2 = ISdkInitCallback.Stub.asInterface(
                            data.readStrongBinder());
                    this.initAsrSdk(_arg0, _arg1, _arg2);
                    return true;
                }
                case TRANSACTION_startRecognize: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _arg0;
                    // The leading int is a presence flag. A 1 means a Bundle follows; a 0 means
                    // the caller passed null, so startRecognize must accept a null Bundle.
                    if (0 != data.readInt()) {
                        _arg0 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.startRecognize(_arg0);
                    // Reached only if startRecognize returns normally; the Proxy's readException
                    // consumes this marker.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopRecognize: {
                    data.enforceInterface(DESCRIPTOR);
                    this.stopRecognize();
                    return true;
                }
                case TRANSACTION_cancelRecognize: {
                    data.enforceInterface(DESCRIPTOR);
                    // The reason arrives as a plain int, with no range check here.
                    this.cancelRecognize(data.readInt());
                    return true;
                }
                case TRANSACTION_uploadSlot: {
                    data.enforceInterface(DESCRIPTOR);
                    this.uploadSlot(data.readInt());
                    return true;
                }
                case TRANSACTION_isOnRecording: {
                    data.enforceInterface(DESCRIPTOR);
                    final boolean _result = this.isOnRecording();
                    reply.writeNoException();
                    // The result follows the no-exception marker as 1 or 0, the order the Proxy
                    // reads them back.
                    reply.writeInt((_result ? 1 : 0));
                    return true;
                }
                case TRANSACTION_feedAudioData: {
                    data.enforceInterface(DESCRIPTOR);
                    // createByteArray reads the length prefix written by writeByteArray and
                    // allocates a fresh array; a null buffer on the client side comes back as
                    // null.
                    this.feedAudioData(data.createByteArray());
                    return true;
                }
                case TRANSACTION_setRecognizeCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null binder from the client passes through asInterface as a null callback.
                    this.setRecognizeCallback(IRecognizeCallback.Stub.asInterface(
                            data.readStrongBinder()));
                    return true;
                }
                case TRANSACTION_destroyRecognize: {
                    data.enforceInterface(DESCRIPTOR);
                    this.destroyRecognize();
                    return true;
                }
                case TRANSACTION_play: {
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so these reads happen in the order
                    // the Proxy wrote them. Swapping either side would misread every later field;
                    // for example, the flag int would be taken as a string.
                    this.play(data.readInt(), data.readString(), data.readString(),
                            0 != data.readInt(),
                            ITtsCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;
                }
                case TRANSACTION_stop: {
                    data.enforceInterface(DESCRIPTOR);
                    this.stop();
                    return true;
                }
                case TRANSACTION_pause: {
                    data.enforceInterface(DESCRIPTOR);
                    this.pause();
                    return true;
                }
                case TRANSACTION_resume: {
                    data.enforceInterface(DESCRIPTOR);
                    this.resume();
                    return true;
                }
                case TRANSACTION_ttsIsPlaying: {
                    data.enforceInterface(DESCRIPTOR);
                    final boolean _result = this.ttsIsPlaying();
                    reply.writeNoException();
                    reply.writeInt((_result ? 1 : 0));
                    return true;
                }
                case TRANSACTION_enableNetwork: {
                    data.enforceInterface(DESCRIPTOR);
                    this.enableNetwork();
                    return true;
                }
                case TRANSACTION_updateTtsFile: {
                    data.enforceInterface(DESCRIPTOR);
                    this.updateTtsFile();
                    return true;
                }
            }
            // Unknown codes, including the system ones, fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Returned by asInterface when the service binder is not in this process. Each method
         * packs its arguments into a Parcel and calls transact on the held binder.
         */
        private static class Proxy implements ISmartVoiceService {
            private IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Not part of the interface; it reports the same descriptor the Stub enforces.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void initAsrSdk(boolean isTtsInitDelay, boolean isAsrInitDelay,
                                   ISdkInitCallback callBack) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt((isTtsInitDelay ? 1 : 0));
                    _data.writeInt((isAsrInitDelay ? 1 : 0));
                    _data.writeStrongBinder((callBack != null ? callBack.asBinder() : null));
                    // One-way with no reply Parcel: transact returns at once, and an exception
                    // thrown by the service never reaches this caller.
                    mRemote.transact(Stub.TRANSACTION_initAsrSdk, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void startRecognize(Bundle asrParams) throws RemoteException {
                Parcel _data = Parcel.obtain();
                // A reply Parcel is obtained only here and in the two query methods, because only
                // these three calls wait for an answer.
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (asrParams != null) {
                        _data.writeInt(1);
                        asrParams.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_startRecognize, _data, _reply, 0);
                    // Rethrows an exception the service recorded in the reply; otherwise it
                    // consumes the no-exception marker.
                    _reply.readException();
                } finally {
                    // Both Parcels go back to the pool in finally, even if transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopRecognize() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_stopRecognize, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void cancelRecognize(int reason) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(reason);
                    mRemote.transact(Stub.TRANSACTION_cancelRecognize, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void uploadSlot(int asrType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(asrType);
                    mRemote.transact(Stub.TRANSACTION_uploadSlot, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public boolean isOnRecording() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isOnRecording, _data, _reply, 0);
                    _reply.readException();
                    // The boolean is read only after readException because the service writes the
                    // marker first.
                    return 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void feedAudioData(byte[] buffer) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The whole buffer is copied into the Parcel, so each call carries one
                    // complete chunk.
                    _data.writeByteArray(buffer);
                    mRemote.transact(Stub.TRANSACTION_feedAudioData, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void setRecognizeCallback(IRecognizeCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Passing null clears nothing on this side; it simply sends a null binder,
                    // which the service receives as a null callback.
                    _data.writeStrongBinder((callback != null ? callback.asBinder() : null));
                    mRemote.transact(Stub.TRANSACTION_setRecognizeCallback, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void destroyRecognize() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_destroyRecognize, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void play(int id, String act, String params, boolean isFlush,
                             ITtsCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    _data.writeString(act);
                    _data.writeString(params);
                    _data.writeInt((isFlush ? 1 : 0));
                    _data.writeStrongBinder((callback != null ? callback.asBinder() : null));
                    // One-way, so play returns before speech starts; progress reaches the caller
                    // only through the callback.
                    mRemote.transact(Stub.TRANSACTION_play, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void stop() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_stop, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void pause() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_pause, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void resume() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_resume, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public boolean ttsIsPlaying() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Synchronous like isOnRecording: flags 0 and a reply Parcel make the caller
                    // block for the answer.
                    mRemote.transact(Stub.TRANSACTION_ttsIsPlaying, _data, _reply, 0);
                    _reply.readException();
                    return 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void enableNetwork() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_enableNetwork, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void updateTtsFile() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sent one-way like the other commands, so the caller cannot tell from this
                    // call whether the update succeeded.
                    mRemote.transact(Stub.TRANSACTION_updateTtsFile, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
