package com.vivo.healthservice.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the health service: state, the client's upload, the session (permission)
 * calls, subscriptions and named requests, answered through a {@link RemoteCallback}.
 * {@link #getBinder()} hands out the binder of the {@link DataManager}.
 */
public interface HealthManager extends IInterface {
    String DESCRIPTOR = "com.vivo.healthservice.ipc.HealthManager";

    boolean isEnabled() throws RemoteException;

    boolean isReady() throws RemoteException;

    void upload(Bundle data) throws RemoteException;

    IBinder getBinder() throws RemoteException;

    void request(String method, Bundle data, RemoteCallback callback) throws RemoteException;

    void startSession(Bundle data, RemoteCallback callback) throws RemoteException;

    void stopSession(Bundle data, RemoteCallback callback) throws RemoteException;

    void pauseSession(Bundle data, RemoteCallback callback) throws RemoteException;

    void resumeSession(Bundle data, RemoteCallback callback) throws RemoteException;

    void subscribe(int type, String pkgName, RemoteCallback callback) throws RemoteException;

    abstract class HealthManagerStub extends Binder implements HealthManager {
        static final int TRANSACTION_isEnabled = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_isReady = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_upload = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getBinder = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_request = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_startSession = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_stopSession = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_pauseSession = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_resumeSession = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_subscribe = IBinder.FIRST_CALL_TRANSACTION + 9;

        public HealthManagerStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static HealthManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof HealthManager) {
                return (HealthManager) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static Bundle readBundle(Parcel data) {
            return data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
        }

        private static RemoteCallback readCallback(Parcel data) {
            return RemoteCallback.RemoteCallbackStub.asInterface(data.readStrongBinder());
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code < TRANSACTION_isEnabled || code > TRANSACTION_subscribe) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            boolean result = false;
            IBinder binder = null;
            switch (code) {
                case TRANSACTION_isEnabled:
                    result = isEnabled();
                    break;
                case TRANSACTION_isReady:
                    result = isReady();
                    break;
                case TRANSACTION_upload:
                    upload(readBundle(data));
                    break;
                case TRANSACTION_getBinder:
                    binder = getBinder();
                    break;
                case TRANSACTION_request:
                    String method = data.readString();
                    request(method, readBundle(data), readCallback(data));
                    break;
                case TRANSACTION_startSession:
                    startSession(readBundle(data), readCallback(data));
                    break;
                case TRANSACTION_stopSession:
                    stopSession(readBundle(data), readCallback(data));
                    break;
                case TRANSACTION_pauseSession:
                    pauseSession(readBundle(data), readCallback(data));
                    break;
                case TRANSACTION_resumeSession:
                    resumeSession(readBundle(data), readCallback(data));
                    break;
                default:
                    int type = data.readInt();
                    subscribe(type, data.readString(), readCallback(data));
                    break;
            }
            reply.writeNoException();
            if (code == TRANSACTION_isEnabled || code == TRANSACTION_isReady) {
                reply.writeInt(result ? 1 : 0);
            } else if (code == TRANSACTION_getBinder) {
                reply.writeStrongBinder(binder);
            }
            return true;
        }

        private static class Proxy implements HealthManager {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            private static Parcel begin(Bundle bundle, boolean withBundle) {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                if (withBundle) {
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                }
                return data;
            }

            private boolean callBoolean(int code) throws RemoteException {
                Parcel reply = call(code, begin(null, false));
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            private void callSession(int code, Bundle bundle, RemoteCallback callback) throws RemoteException {
                Parcel data = begin(bundle, true);
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                call(code, data).recycle();
            }

            @Override
            public boolean isEnabled() throws RemoteException {
                return callBoolean(TRANSACTION_isEnabled);
            }

            @Override
            public boolean isReady() throws RemoteException {
                return callBoolean(TRANSACTION_isReady);
            }

            @Override
            public void upload(Bundle bundle) throws RemoteException {
                call(TRANSACTION_upload, begin(bundle, true)).recycle();
            }

            @Override
            public IBinder getBinder() throws RemoteException {
                Parcel reply = call(TRANSACTION_getBinder, begin(null, false));
                try {
                    return reply.readStrongBinder();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void request(String method, Bundle bundle, RemoteCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(method);
                if (bundle != null) {
                    data.writeInt(1);
                    bundle.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                call(TRANSACTION_request, data).recycle();
            }

            @Override
            public void startSession(Bundle bundle, RemoteCallback callback) throws RemoteException {
                callSession(TRANSACTION_startSession, bundle, callback);
            }

            @Override
            public void stopSession(Bundle bundle, RemoteCallback callback) throws RemoteException {
                callSession(TRANSACTION_stopSession, bundle, callback);
            }

            @Override
            public void pauseSession(Bundle bundle, RemoteCallback callback) throws RemoteException {
                callSession(TRANSACTION_pauseSession, bundle, callback);
            }

            @Override
            public void resumeSession(Bundle bundle, RemoteCallback callback) throws RemoteException {
                callSession(TRANSACTION_resumeSession, bundle, callback);
            }

            @Override
            public void subscribe(int type, String pkgName, RemoteCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(type);
                data.writeString(pkgName);
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                call(TRANSACTION_subscribe, data).recycle();
            }
        }
    }
}
