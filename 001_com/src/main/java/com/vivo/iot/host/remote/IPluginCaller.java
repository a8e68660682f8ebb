package com.vivo.iot.host.remote;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

/**
 * 宿主被插件调用的接口
 */
public interface IPluginCaller extends IInterface {


    /**
     * This call is one-way, like every void method here. The caller does not wait and never sees
     * an exception thrown by the host.
     */
    void onJsonResult(String str, int pluginPid) throws RemoteException;

    void onProcessReady(String pluginName) throws RemoteException;


    void handleUnhandleError(List<String> result, int throwPid) throws RemoteException;

    /**
     * 上报统计信息
     */
    void programeReport(int statisticKey, String statisticValue) throws RemoteException;

    /**
     * 处理插件服务
     * @param pluginServerName：必须填，插件服务名字
     * @param pluginService:必须填，插件服务名称
     * @param bundle:可以为null 传递给插件服务的数据，
     * @param voptCallback：可以为空，binder回调, 宿主不需要binder回调的情况下可以是null
     */
    Bundle pluginServerInvoke(String pluginServerName, String pluginService, Bundle bundle, IVOptCallback voptCallback) throws RemoteException;

    /**
     * 插件的前台状态发生改变时回调
     */
    void notifyActivityState(int code) throws RemoteException;

    /**
     * This is the receiving side. Subclasses implement the methods, and onTransact unpacks the
     * data that Proxy wrote.
     */
    public static abstract class Stub extends Binder implements IPluginCaller {

        //binder 协议类型
        private static final String DESCRIPTOR = "com.vivo.iot.host.remote.IPluginCaller";

        /**
         * The transaction codes are the wire contract between the two processes, so both sides
         * must use the same numbers. pluginServerInvoke is +5 even though it is declared before
         * notifyActivityState. The codes, not the declaration order, define the protocol.
         */
        static final int TRANSACTION_onJsonResult = (IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_onProcessReady = (IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_handleUnhandleError = (IBinder.FIRST_CALL_TRANSACTION + 2);

        static final int TRANSACTION_programeReport = (IBinder.FIRST_CALL_TRANSACTION + 3);

        static final int TRANSACTION_notifyActivityState = (IBinder.FIRST_CALL_TRANSACTION + 4);

        static final int TRANSACTION_pluginServerInvoke = (IBinder.FIRST_CALL_TRANSACTION + 5);

        /**
         * This registers the object so that queryLocalInterface can find it when the caller is in
         * the same process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IPluginCaller interface,
         * generating a proxy if needed.
         */
        public static IPluginCaller asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // In the same process the local object is returned and calls skip parceling. Otherwise
            // a Proxy forwards each call through the binder.
            IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IPluginCaller))) {
                return ((IPluginCaller) iin);
            }
            return new IPluginCaller.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // This answers the framework's query for which interface descriptor this binder
                // implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onJsonResult: {
                    // Rejects a parcel whose interface token does not match DESCRIPTOR, which
                    // Proxy writes first with writeInterfaceToken.
                    data.enforceInterface(DESCRIPTOR);
                    // Reads must follow the exact order in which Proxy wrote the values: the
                    // string first, then the pid.
                    String json = data.readString();
                    int pluginPid = data.readInt();
                    this.onJsonResult(json, pluginPid);
                    // This is a one-way call, so nothing is written to reply.
                    return true;
                }

                case TRANSACTION_onProcessReady: {
                    data.enforceInterface(DESCRIPTOR);
                    String pluginName = data.readString();
                    this.onProcessReady(pluginName);
                    return true;
                }

                case TRANSACTION_handleUnhandleError: {
                    data.enforceInterface(DESCRIPTOR);
                    List<String> result = data.createStringArrayList();
                    int pid = data.readInt();
                    this.handleUnhandleError(result, pid);
                    return true;
                }


                case TRANSACTION_programeReport: {
                    data.enforceInterface(DESCRIPTOR);
                    int statisticKey = data.readInt();

                    String statisticValue = data.readString();

                    this.programeReport(statisticKey, statisticValue);
                    return true;
                }

                case TRANSACTION_notifyActivityState: {
                    data.enforceInterface(DESCRIPTOR);
                    int code_ = data.readInt();
                    this.notifyActivityState(code_);
                    return true;
                }

                case TRANSACTION_pluginServerInvoke: {
                    data.enforceInterface(DESCRIPTOR);
                    String pluginServerName_ = data.readString();
                    String pluginService = data.readString();
                    Bundle bundle;
                    // A leading 0 marks a null Bundle. A 1 means a Bundle follows in the parcel.
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }
                    // A null binder gives a null callback, which the method contract allows.
                    IVOptCallback voptCallback = IVOptCallback.Stub.asInterface(data.readStrongBinder());
                    Bundle _result = this.pluginServerInvoke(pluginServerName_, pluginService, bundle, voptCallback);
                    // This must come before the result, so that Proxy's readException finds no
                    // error and then reads the presence flag.
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
            }
            // Codes that are not listed fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * This is the calling side. It writes the arguments in the same order that onTransact
         * reads them.
         */
        private static class Proxy implements IPluginCaller {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onJsonResult(String str, int pluginPid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(str);
                    _data.writeInt(pluginPid);
                    // FLAG_ONEWAY with a null reply returns without waiting for the host to run
                    // the method.
                    mRemote.transact(Stub.TRANSACTION_onJsonResult, _data, null,
                            Stub.FLAG_ONEWAY);
                } finally {
                    // In finally, so the parcel goes back to the pool even when transact throws.
                    _data.recycle();
                }
            }

            @Override
            public void onProcessReady(String pluginName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(pluginName);
                    mRemote.transact(Stub.TRANSACTION_onProcessReady, _data, null,
                            Stub.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }


            @Override
            public void handleUnhandleError(List<String> result, int pid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringList(result);
                    _data.writeInt(pid);
                    mRemote.transact(Stub.TRANSACTION_handleUnhandleError, _data, null,
                            Stub.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void programeReport(int statisticKey, String statisticValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(statisticKey);
                    _data.writeString(statisticValue);
                    mRemote.transact(TRANSACTION_programeReport, _data, null,
                            Stub.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void notifyActivityState(int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    mRemote.transact(TRANSACTION_notifyActivityState, _data, null,
                            Stub.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }


            @Override
            public Bundle pluginServerInvoke(String pluginServerName, String pluginService, Bundle bundle, IVOptCallback voptCallback) throws RemoteException {
                Bundle _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(pluginServerName);
                    _data.writeString(pluginService);
                    if (bundle != null) {
                        _data.writeInt(1);
                        bundle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder((((voptCallback != null)) ? (voptCallback.asBinder()) : (null)));
                    // Flag 0 makes this call block until the remote method has returned.
                    mRemote.transact(Stub.TRANSACTION_pluginServerInvoke, _data, _reply, 0);
                    // Rethrows an exception that the remote side wrote into the reply.
                    _reply.readException();
                    // Mirrors the server: a 0 flag means the result is null, a 1 means a Bundle
                    // follows.
                    if (0 != _reply.readInt()) {
                        _result = Bundle.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    // Both parcels are recycled on every path, including when an exception is
                    // thrown.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
