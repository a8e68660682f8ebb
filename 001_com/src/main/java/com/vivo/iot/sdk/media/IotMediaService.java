/*
 * Declares a Binder IPC interface with eighteen calls, plus the two classes that carry those calls
 * between processes. A client gets an instance through Stub.asInterface. That returns the service
 * object itself when it lives in the same process, and otherwise a Proxy wrapped around the remote
 * IBinder. Each Proxy method writes the interface token and its arguments into a Parcel, then
 * transacts with a fixed numeric code. On the receiving side, Stub.onTransact checks the token,
 * reads the arguments back in the same order and calls the abstract method that a concrete
 * subclass implements. Every call except createAudioRecorder is one-way and returns before the
 * service acts on it.
 */
package com.vivo.iot.sdk.media;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.Surface;

/**
 * Every method declares RemoteException because, through a Proxy, the call crosses a process
 * boundary and the transaction can fail, for example when the remote process has died.
 */
public interface IotMediaService extends IInterface {
    void addISfiActionCallback(ISfiActionCallback callback) throws RemoteException;

    /**
     * This is the only call that waits for a reply. The result arrives as a binder wrapped by
     * ICustomAudioRecord.Stub.asInterface, so it can be null when the service sends none.
     */
    ICustomAudioRecord createAudioRecorder() throws RemoteException;

    /**
     * Both surface and listener may be null. Proxy and onTransact each handle null for them
     * explicitly.
     */
    void createVirtualDisplay(int displayId, Surface surface, int width, int height, int densityDpi, IDisplayListener listener) throws RemoteException;

    void destroyServiceEnd() throws RemoteException;

    void destroyVirtualDisplay(int displayId, Surface surface) throws RemoteException;

    void onConnectError() throws RemoteException;

    void onConnectSuccess(String result) throws RemoteException;

    void onDeviceConnectResult(String result) throws RemoteException;

    void onSearchDeviceComplete(String result) throws RemoteException;

    void onSearchDeviceError() throws RemoteException;

    void registerNfcListener(INfcListener listener) throws RemoteException;

    void screenConnectFail(int code, String message) throws RemoteException;

    void screenConnectSuccess() throws RemoteException;

    void screenDisconnected() throws RemoteException;

    void sendFile(int id, String filePath, String fileName) throws RemoteException;

    void startApp(int id, String packageName) throws RemoteException;

    void stopApp(String packageName) throws RemoteException;

    void unRegisterNfcListener(INfcListener listener) throws RemoteException;

    public static abstract class Stub extends Binder implements IotMediaService {
        /**
         * DESCRIPTOR is written at the head of every request and checked by enforceInterface on
         * receipt. It is also the key used by attachInterface and queryLocalInterface, so both
         * processes must hold the same string.
         */
        private static final String DESCRIPTOR = "com.vivo.iot.sdk.media.IotMediaService";
        /**
         * These are the transaction codes. Proxy passes the same values as literals and onTransact
         * mostly matches on literals too, so changing a code here alone would route calls to the
         * wrong method.
         */
        static final int TRANSACTION_addISfiActionCallback = 18;
        static final int TRANSACTION_createAudioRecorder = 7;
        static final int TRANSACTION_createVirtualDisplay = 4;
        static final int TRANSACTION_destroyServiceEnd = 12;
        static final int TRANSACTION_destroyVirtualDisplay = 5;
        static final int TRANSACTION_onConnectError = 17;
        static final int TRANSACTION_onConnectSuccess = 16;
        static final int TRANSACTION_onDeviceConnectResult = 13;
        static final int TRANSACTION_onSearchDeviceComplete = 15;
        static final int TRANSACTION_onSearchDeviceError = 14;
        static final int TRANSACTION_registerNfcListener = 10;
        static final int TRANSACTION_screenConnectFail = 2;
        static final int TRANSACTION_screenConnectSuccess = 1;
        static final int TRANSACTION_screenDisconnected = 3;
        static final int TRANSACTION_sendFile = 6;
        static final int TRANSACTION_startApp = 8;
        static final int TRANSACTION_stopApp = 9;
        static final int TRANSACTION_unRegisterNfcListener = 11;

        /**
         * Client-side implementation that forwards every call to mRemote. It keeps no state
         * besides that binder and does no work locally.
         */
        private static class Proxy implements IotMediaService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Returns the descriptor locally, without any transaction.
             */
            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override // com.vivo.iot.sdk.media.IotMediaService
            public void screenConnectSuccess() throws RemoteException {
                // Parcels are taken from a pool by obtain and handed back by recycle in the
                // finally block, so they are released even when transact throws.
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Flag 1 is IBinder.FLAG_ONEWAY. No reply parcel is passed, transact returns
                    // without waiting, and an exception thrown inside the service is not reported
                    // back to this caller.
                    this.mRemote.transact(1, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override // com.vivo.iot.sdk.media.IotMediaService
            public void screenConnectFail(int code, String message) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Parcel values carry no names, so the int must be written before the string;
                    // case 2 of onTransact reads them in exactly this order.
                    data.writeInt(code);
                    data.writeString(message);
                    this.mRemote.transact(2, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override // com.vivo.iot.sdk.media.IotMediaService
            public void screenDisconnected() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(3, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override // com.vivo.iot.sdk.media.IotMediaService
            public void createVirtualDisplay(int displayId, Surface surface, int width, int height, int densityDpi, IDisplayListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(displayId);
                    // A presence flag precedes the Surface: 1 followed by its parcelled form, or 0
                    // alone for null. Case 4 of onTransact reads this flag before deciding whether
                    // to call Surface.CREATOR.
                    if (surface != null) {
                        data.writeInt(1);
                        surface.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Dimensions and density follow the surface in this fixed order. For example,
                    // a 1920x1080 display at 320 dpi writes 1920, 1080 and then 320.
                    data.writeInt(width);
                    data.writeInt(height);
                    data.writeInt(densityDpi);
                    // The listener crosses as a binder reference rather than a copy, so the
                    // service can call back into it. A null listener is written as a null binder.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.mRemote.transact(4, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override // com.vivo.iot.sdk.media.IotMediaService
            public void destroyVirtualDisplay(int displayId, Surface surface) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(displayId);
                    // This uses the same 1-or-0 presence scheme as createVirtualDisplay, and case
                    // 5 of onTransact decodes it.
                    if (surface != null) {
                        data.writeInt(1);
                        surface.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.mRemote.transact(5, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override // com.vivo.iot.sdk.media.IotMediaService
            public void sendFile(int id, String filePath, String fileName) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(id);
                    data.writeString(filePath);
                    data.writeString(fileName);
                    this.mRemote.transact(6, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override // com.vivo.iot.sdk.media.IotMediaService
            public ICustomAudioRecord createAudioRecorder() throws RemoteException {
                Parcel data = Parcel.obtain();
                // This is a two-way call, so a reply parcel is also obtained, and both parcels are
                // recycled in the finally block.
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Flag 0 makes transact block until the service's onTransact has filled in the
                    // reply.
                    this.mRemote.transact(7, data, reply, 0);
                    // readException consumes the status header written by writeNoException and
                    // rethrows any exception the service reported, so it must come before the
                    // binder is read.
                    reply.readException();
                    // asInterface returns null when the reply carried a null binder.
                    return ICustomAudioRecord.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.vivo.iot.sdk.media.IotMediaService
            public void startApp(int id, String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(id);
                    data.writeString(packageName);
                    this.mRemote.transact(8, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override // com.vivo.iot.sdk.media.IotMediaService
            public void stopApp(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(packageName);
                    this.mRemote.transact(9, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override // com.vivo.iot.sdk.media.IotMediaService
            public void registerNfcListener(INfcListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A null listener goes out as a null binder, and on the receiving side
                    // asInterface then yields null.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.mRemote.transact(10, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override // com.vivo.iot.sdk.media.IotMediaService
            public void unRegisterNfcListener(INfcListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // As in registerNfcListener, only listener.asBinder() crosses the process
                    // boundary, so the service sees the listener's binder rather than this Java
                    // object.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.mRemote.transact(11, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override // com.vivo.iot.sdk.media.IotMediaService
            public void destroyServiceEnd() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(12, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override // com.vivo.iot.sdk.media.IotMediaService
            public void onDeviceConnectResult(String result) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // writeString accepts null, and the matching readString in onTransact returns
                    // null for it. The same holds for the other single-string calls below.
                    data.writeString(result);
                    this.mRemote.transact(13, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override // com.vivo.iot.sdk.media.IotMediaService
            public void onSearchDeviceError() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(14, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override // com.vivo.iot.sdk.media.IotMediaService
            public void onSearchDeviceComplete(String result) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(result);
                    this.mRemote.transact(15, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override // com.vivo.iot.sdk.media.IotMediaService
            public void onConnectSuccess(String result) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(result);
                    this.mRemote.transact(16, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override // com.vivo.iot.sdk.media.IotMediaService
            public void onConnectError() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(17, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override // com.vivo.iot.sdk.media.IotMediaService
            public void addISfiActionCallback(ISfiActionCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The callback crosses as a binder reference, so the service can invoke it
                    // later from its own process.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.mRemote.transact(18, data, null, 1);
                } finally {
                    data.recycle();
                }
            }
        }

        /**
         * attachInterface registers this object under DESCRIPTOR. That lets queryLocalInterface
         * find it, so callers in the same process skip parceling entirely.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder yields null. If the binder belongs to this process and was attached with
         * DESCRIPTOR, the object itself is returned and calls run directly on the caller's thread.
         * Otherwise a new Proxy is built around the binder, and this includes a local interface of
         * some other type.
         */
        public static IotMediaService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (localInterface == null || !(localInterface instanceof IotMediaService)) {
                return new Proxy(binder);
            }
            return (IotMediaService) localInterface;
        }

        /**
         * Returns this object, so passing the service to writeStrongBinder sends the service's own
         * binder.
         */
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            Surface surface;
            // Code 1598968902 is answered by writing only the descriptor into the reply, with no
            // token check. This lets a caller ask which interface this binder serves.
            if (code == 1598968902) {
                reply.writeString(DESCRIPTOR);
                return true;
            } else {
                switch (code) {
                    case 1:
                        // enforceInterface reads the token that Proxy wrote first and rejects a
                        // parcel naming another interface. It must run before any argument is
                        // read, because the token sits at the start of the parcel.
                        data.enforceInterface(DESCRIPTOR);
                        screenConnectSuccess();
                        return true;
                    case 2:
                        data.enforceInterface(DESCRIPTOR);
                        screenConnectFail(data.readInt(), data.readString());
                        return true;
                    case 3:
                        data.enforceInterface(DESCRIPTOR);
                        screenDisconnected();
                        return true;
                    case 4:
                        data.enforceInterface(DESCRIPTOR);
                        // displayId is read into a local first, so it is consumed before the
                        // Surface presence flag, matching the write order.
                        int displayId = data.readInt();
                        if (data.readInt() != 0) {
                            surface = Surface.CREATOR.createFromParcel(data);
                        } else {
                            surface = null;
                        }
                        // Java evaluates arguments left to right, so width, height and densityDpi
                        // are read in the order Proxy wrote them, followed by the listener binder.
                        createVirtualDisplay(displayId, surface, data.readInt(), data.readInt(), data.readInt(), IDisplayListener.Stub.asInterface(data.readStrongBinder()));
                        return true;
                    case 5:
                        data.enforceInterface(DESCRIPTOR);
                        // Left-to-right evaluation again reads displayId, then the presence flag,
                        // and then a Surface only if that flag was nonzero.
                        destroyVirtualDisplay(data.readInt(), data.readInt() != 0 ? Surface.CREATOR.createFromParcel(data) : null);
                        return true;
                    case 6:
                        data.enforceInterface(DESCRIPTOR);
                        sendFile(data.readInt(), data.readString(), data.readString());
                        return true;
                    case TRANSACTION_createAudioRecorder /*{ENCODED_INT: 7}*/:
                        data.enforceInterface(DESCRIPTOR);
                        ICustomAudioRecord record = createAudioRecorder();
                        // writeNoException puts the success header that the Proxy's readException
                        // expects ahead of the binder.
                        reply.writeNoException();
                        // A null recorder is sent as a null binder, which the Proxy turns back
                        // into null.
                        reply.writeStrongBinder(record != null ? record.asBinder() : null);
                        return true;
                    case TRANSACTION_startApp /*{ENCODED_INT: 8}*/:
                        data.enforceInterface(DESCRIPTOR);
                        // One-way calls like this write nothing to reply.
                        startApp(data.readInt(), data.readString());
                        return true;
                    case TRANSACTION_stopApp /*{ENCODED_INT: 9}*/:
                        data.enforceInterface(DESCRIPTOR);
                        stopApp(data.readString());
                        return true;
                    case 10:
                        data.enforceInterface(DESCRIPTOR);
                        registerNfcListener(INfcListener.Stub.asInterface(data.readStrongBinder()));
                        return true;
                    case 11:
                        data.enforceInterface(DESCRIPTOR);
                        unRegisterNfcListener(INfcListener.Stub.asInterface(data.readStrongBinder()));
                        return true;
                    case 12:
                        data.enforceInterface(DESCRIPTOR);
                        destroyServiceEnd();
                        return true;
                    case 13:
                        data.enforceInterface(DESCRIPTOR);
                        onDeviceConnectResult(data.readString());
                        return true;
                    case 14:
                        data.enforceInterface(DESCRIPTOR);
                        onSearchDeviceError();
                        return true;
                    case 15:
                        data.enforceInterface(DESCRIPTOR);
                        onSearchDeviceComplete(data.readString());
                        return true;
                    case 16:
                        data.enforceInterface(DESCRIPTOR);
                        onConnectSuccess(data.readString());
                        return true;
                    case 17:
                        data.enforceInterface(DESCRIPTOR);
                        onConnectError();
                        return true;
                    case TRANSACTION_addISfiActionCallback /*{ENCODED_INT: 18}*/:
                        data.enforceInterface(DESCRIPTOR);
                        addISfiActionCallback(ISfiActionCallback.Stub.asInterface(data.readStrongBinder()));
                        return true;
                    default:
                        // Unknown codes are handed to Binder.onTransact, which decides whether
                        // they are handled.
                        return super.onTransact(code, data, reply, flags);
                }
            }
        }
    }
}
