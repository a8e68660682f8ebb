package com.vivo.iot.sdk.media;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A recorder living in the media service: created with AudioRecord's parameters, then started,
 * stopped and released. Every call is two-way.
 */
public interface ICustomAudioRecord extends IInterface {

    boolean createAudioRecorder(int audioSource, int streamType, int sampleRate, int channelConfig,
            int audioFormat, int bufferSizeInBytes, IAudioListener listener) throws RemoteException;

    void startRecording() throws RemoteException;

    void stop() throws RemoteException;

    void release() throws RemoteException;

    public static abstract class Stub extends Binder implements ICustomAudioRecord {

        private static final String DESCRIPTOR = "com.vivo.iot.sdk.media.ICustomAudioRecord";

        static final int TRANSACTION_createAudioRecorder = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_startRecording = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_stop = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_release = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ICustomAudioRecord asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ICustomAudioRecord) {
                return (ICustomAudioRecord) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_createAudioRecorder: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = createAudioRecorder(data.readInt(), data.readInt(), data.readInt(), data.readInt(),
                            data.readInt(), data.readInt(), IAudioListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_startRecording:
                case TRANSACTION_stop:
                case TRANSACTION_release:
                    data.enforceInterface(DESCRIPTOR);
                    if (code == TRANSACTION_startRecording) {
                        startRecording();
                    } else if (code == TRANSACTION_stop) {
                        stop();
                    } else {
                        release();
                    }
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ICustomAudioRecord {

            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public boolean createAudioRecorder(int audioSource, int streamType, int sampleRate, int channelConfig,
                    int audioFormat, int bufferSizeInBytes, IAudioListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(audioSource);
                    data.writeInt(streamType);
                    data.writeInt(sampleRate);
                    data.writeInt(channelConfig);
                    data.writeInt(audioFormat);
                    data.writeInt(bufferSizeInBytes);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(TRANSACTION_createAudioRecorder, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            private void call(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void startRecording() throws RemoteException {
                call(TRANSACTION_startRecording);
            }

            @Override
            public void stop() throws RemoteException {
                call(TRANSACTION_stop);
            }

            @Override
            public void release() throws RemoteException {
                call(TRANSACTION_release);
            }
        }
    }
}
