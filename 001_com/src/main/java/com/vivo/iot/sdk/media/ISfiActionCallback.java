/*
 * Defines a Binder callback interface for casting actions and supplies the plumbing for both ends
 * of a call. A receiver subclasses Stub and implements the eight methods, and Stub.onTransact
 * reads each incoming Parcel and dispatches on its transaction code to those methods. A caller
 * gets an instance from Stub.asInterface. If the binder lives in the same process, that is the
 * local object. Otherwise it is a Proxy that writes each call into a Parcel and sends it with
 * IBinder.transact. Both ends must agree on the descriptor string, on each method's code and on
 * the order of arguments in the Parcel.
 */
package com.vivo.iot.sdk.media;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISfiActionCallback extends IInterface {
    /**
     * 寻找设备
     *
     * @throws RemoteException e
     */
    void findDevice() throws RemoteException;

    /**
     * 设置当前连接的设备id
     *
     * @throws RemoteException e
     */
    void setConnectDevice(String deviceId) throws RemoteException;

    /**
     * 手机端开始共享数据
     * @throws RemoteException
     */
    void startScreenCapture() throws RemoteException;

    /**
     * 手机端停止共享数据
     * @throws RemoteException
     */
    void stopScreenCapture() throws RemoteException;

    /**
     * 请求需要使用主屏还是副屏
     * @param screenIdx
     * @throws RemoteException
     */
    void setScreenIndex(int screenIdx) throws RemoteException;

    /**
     * 设置需要tv端打开的app包名
     * @throws RemoteException
     */
    void setCastPkg(String pkg) throws RemoteException;

    /**
     * 设置当前打开app的状态
     * @param status
     * @throws RemoteException
     */
    void setCastStatus(int status) throws RemoteException;
    /**
     * try to start app named by pkg in tv side!
     * @throws RemoteException
     */
    void startVirtualApp(String pkg) throws RemoteException;

    /**
     * Base class for the receiving side. Because it is a Binder, an instance can be handed to
     * another process. Calls arriving from another process run on one of the receiving process's
     * Binder threads, not on the caller's thread.
     */
    abstract class Stub extends Binder implements ISfiActionCallback {
        /**
         * Interface token written first into every request and checked by enforceInterface on
         * arrival. If only one side changes this string, the check rejects every call.
         */
        private static final String DESCRIPTOR = "com.vivo.iot.sdk.media.ISfiActionCallback";

        /**
         * Codes run consecutively from FIRST_CALL_TRANSACTION, so findDevice is
         * FIRST_CALL_TRANSACTION and startVirtualApp is FIRST_CALL_TRANSACTION + 7. Proxy and
         * onTransact share these constants, so a peer built with different values would reach the
         * wrong method.
         */
        static final int TRANSACTION_findDevice = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_setConnectDevice = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_startScreenCapture = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_stopScreenCapture = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_setScreenIndex = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_setCastPkg = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_setCastStatus = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_startVirtualApp = IBinder.FIRST_CALL_TRANSACTION + 7;

        /**
         * Attaches this object under DESCRIPTOR so that queryLocalInterface in asInterface finds
         * it when the binder is used inside the same process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. Otherwise it returns the implementation attached locally
         * under DESCRIPTOR, or else a new Proxy. A Proxy is created without asking the remote side
         * which interface it implements, so a mismatch only shows when a call is made.
         */
        public static ISfiActionCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof ISfiActionCallback) {
                return (ISfiActionCallback) iInterface;
            }
            return new Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // This is the framework's query for the descriptor. It carries no interface token,
                // so the descriptor is written back without calling enforceInterface.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_findDevice:
                    data.enforceInterface(DESCRIPTOR);
                    findDevice();
                    // writeNoException writes the header that Proxy's readException expects.
                    // Without it the caller would misread the reply.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setConnectDevice:
                    data.enforceInterface(DESCRIPTOR);
                    // readString yields null when the caller wrote null, so the implementation
                    // receives the id exactly as sent, including null.
                    setConnectDevice(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_startScreenCapture:
                    data.enforceInterface(DESCRIPTOR);
                    startScreenCapture();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_stopScreenCapture:
                    data.enforceInterface(DESCRIPTOR);
                    stopScreenCapture();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setScreenIndex:
                    data.enforceInterface(DESCRIPTOR);
                    setScreenIndex(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setCastPkg:
                    data.enforceInterface(DESCRIPTOR);
                    setCastPkg(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setCastStatus:
                    data.enforceInterface(DESCRIPTOR);
                    setCastStatus(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_startVirtualApp:
                    data.enforceInterface(DESCRIPTOR);
                    startVirtualApp(data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    // Unrecognised codes go to Binder's default handling, which serves a few
                    // framework codes and returns false for anything else.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements ISfiActionCallback {

            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void findDevice() throws RemoteException {
                // Both Parcels come from the framework's pool and are returned to it in finally,
                // whether the transaction succeeds or throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token has to be written first, because onTransact calls enforceInterface
                    // before it reads any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a two-way call: transact blocks until the receiver's
                    // method has returned and the reply has been filled.
                    mRemote.transact(Stub.TRANSACTION_findDevice, _data, _reply, 0);
                    // readException rethrows an exception reported in the reply header and
                    // otherwise just consumes the header. No method here returns data, so nothing
                    // else is read.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setConnectDevice(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_setConnectDevice, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startScreenCapture() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_startScreenCapture, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public void stopScreenCapture() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_stopScreenCapture, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setScreenIndex(int screenIdx) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(screenIdx);
                    mRemote.transact(Stub.TRANSACTION_setScreenIndex, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setCastPkg(String pkg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(pkg);
                    mRemote.transact(Stub.TRANSACTION_setCastPkg, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setCastStatus(int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(status);
                    mRemote.transact(Stub.TRANSACTION_setCastStatus, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startVirtualApp(String pkg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(pkg);
                    mRemote.transact(Stub.TRANSACTION_startVirtualApp, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }
}
