/*
 * A second binder interface with a hand-written Stub and Proxy, built the same way as
 * IPluginCaller. Its attach, detach and rebind methods take an IPluginCaller, so a caller passes
 * its own IPluginCaller binder to the process that implements this session. Proxy methods write
 * the interface token and their arguments, and Stub.onTransact checks the token and reads them in
 * the same order before calling the implementation. attach, detach, loadPlugin, gc and rebind are
 * one-way, while getPid, isLoad, queryLoadRPKS, customInvoke and resolveStubIntent wait for a
 * reply and rethrow any remote exception. queryLoadRPKS fills a list passed in by the caller
 * instead of returning one.
 */
package com.vivo.iot.host.remote;

import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.vivo.iot.sdk.core.entity.SdkPluginInfo;
import com.vivo.iot.sdk.core.entity.SdkVendorInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * plugin服务端远端口
 */
public interface IPluginSession extends IInterface {

    /**
     * The listener crosses as a binder; on the receiving side it becomes an IPluginCaller proxy,
     * or null when null was passed.
     */
    void attach(IPluginCaller listener) throws RemoteException;

    void detach(IPluginCaller listener) throws RemoteException;

    /**
     * Two-way: the proxy waits for the int the implementation returns.
     */
    int getPid() throws RemoteException;

    /**
     * 远程加载插件
     * rpk:rpk的信息
     */
    void loadPlugin(SdkPluginInfo rpk, IVOptCallback optCallback) throws RemoteException;

    /**
     * 远程gc
     */
    void gc() throws RemoteException;

    /**
     * 判断远端插件是否存在
     * rpkName:插件名字，全路径
     */
    boolean isLoad(String rpkName) throws RemoteException;


    /**
     * 绑定解绑时，通知服务端已被销毁
     * @param host
     * @throws RemoteException
     */
    void rebind(IPluginCaller host) throws RemoteException;


    /**
     * 查询已经加载的插件
     * rpks : 插件名字集合
     */
    void queryLoadRPKS(List<String> rpks) throws RemoteException;


    /**
     * 自定义调用接口,谨慎使用，传参和回调全部自己控制
     * @param methodName: 方法名
     * @param sdkVendorInfo: 保留参数
     * @param json: 方法参数
     * @param optCallback: 远程回调
     */
    void customInvoke(String methodName, SdkVendorInfo sdkVendorInfo, String json, IVOptCallback optCallback) throws RemoteException;

    /**
     * The stub-service Intent under which the plugin process runs the given plugin service.
     */
    Intent resolveStubIntent(ServiceInfo serviceInfo) throws RemoteException;


    /**
     * Subclassed by the implementing side; onTransact dispatches each code to the matching method
     * of the subclass.
     */
    abstract class Stub extends Binder implements IPluginSession {

        /**
         * Must equal the token Proxy writes, because enforceInterface rejects any transaction that
         * carries a different one.
         */
        private static final String DESCRIPTOR = "com.vivo.iot.host.remote.IPluginSession";

        /**
         * The codes are offsets from FIRST_CALL_TRANSACTION and form the wire protocol, so both
         * processes must share them. Each code has its own case in onTransact.
         */
        static final int TRANSACTION_attach = (IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_detach = (IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_getPid = (IBinder.FIRST_CALL_TRANSACTION + 2);

        static final int TRANSACTION_loadPlugin = (IBinder.FIRST_CALL_TRANSACTION + 3);

        static final int TRANSACTION_gc = (IBinder.FIRST_CALL_TRANSACTION + 4);

        static final int TRANSACTION_isLoad = (IBinder.FIRST_CALL_TRANSACTION + 5);

        static final int TRANSACTION_rebind = (IBinder.FIRST_CALL_TRANSACTION + 6);

        static final int TRANSACTION_queryLoadRPKS = (IBinder.FIRST_CALL_TRANSACTION + 7);

        static final int TRANSACTION_customInvoke = (IBinder.FIRST_CALL_TRANSACTION + 8);

        static final int TRANSACTION_resolveStubIntent = (IBinder.FIRST_CALL_TRANSACTION + 9);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);

        }

        /**
         * Cast an IBinder object into an IPluginSession interface,
         * generating a proxy if needed.
         */
        public static IPluginSession asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Finds this same-process Stub when obj is local, so calls can skip parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IPluginSession))) {
                return ((IPluginSession) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // One-way: no reply is written, and the listener binder is wrapped through
                // IPluginCaller.Stub.asInterface.
                case TRANSACTION_attach: {
                    data.enforceInterface(DESCRIPTOR);
                    IPluginCaller listener = IPluginCaller.Stub.asInterface(data.readStrongBinder());
                    this.attach(listener);
                    return true;
                }
                case TRANSACTION_detach: {
                    data.enforceInterface(DESCRIPTOR);
                    IPluginCaller listener = IPluginCaller.Stub.asInterface(data.readStrongBinder());
                    this.detach(listener);
                    return true;
                }

                case TRANSACTION_getPid: {
                    data.enforceInterface(DESCRIPTOR);
                    int pid = this.getPid();
                    reply.writeNoException();
                    reply.writeInt(pid);
                    return true;
                }


                // A presence int comes before the plugin info so that a null rpk survives the
                // crossing; the callback binder follows it.
                case TRANSACTION_loadPlugin: {
                    data.enforceInterface(DESCRIPTOR);
                    SdkPluginInfo rpk;
                    if (data.readInt() != 0) {
                        rpk = SdkPluginInfo.CREATOR.createFromParcel(data);
                    } else {
                        rpk = null;
                    }
                    IVOptCallback optCallback = IVOptCallback.Stub.asInterface(data.readStrongBinder());
                    this.loadPlugin(rpk, optCallback);
                    return true;
                }
                case TRANSACTION_gc: {
                    data.enforceInterface(DESCRIPTOR);
                    this.gc();
                    return true;
                }
                case TRANSACTION_isLoad: {
                    data.enforceInterface(DESCRIPTOR);
                    String rpkName = data.readString();
                    boolean isLoad = this.isLoad(rpkName);
                    reply.writeNoException();
                    // The boolean travels as 1 or 0, and the proxy treats any nonzero int as true.
                    reply.writeInt(isLoad ? 1 : 0);
                    return true;
                }
                case TRANSACTION_rebind: {
                    data.enforceInterface(DESCRIPTOR);
                    IPluginCaller host = IPluginCaller.Stub.asInterface(data.readStrongBinder());
                    this.rebind(host);
                    return true;
                }

                case TRANSACTION_queryLoadRPKS: {
                    data.enforceInterface(DESCRIPTOR);
                    // An out-parameter call: the stub makes an empty list, the implementation adds
                    // to it, and the filled list is written back as the reply.
                    List<String> rpks = new ArrayList<String>();
                    this.queryLoadRPKS(rpks);
                    reply.writeNoException();
                    reply.writeStringList(rpks);
                    return true;
                }

                case TRANSACTION_customInvoke:{
                    data.enforceInterface(DESCRIPTOR);
                    String methodName = data.readString();
                    SdkVendorInfo sdkVendorInfo;
                    if (data.readInt() != 0) {
                        sdkVendorInfo = SdkVendorInfo.CREATOR.createFromParcel(data);
                    } else {
                        sdkVendorInfo = null;
                    }
                    String json = data.readString();
                    IVOptCallback optCallback = IVOptCallback.Stub.asInterface(data.readStrongBinder());
                    this.customInvoke(methodName, sdkVendorInfo, json, optCallback);
                    // customInvoke returns nothing, but the proxy waits for a reply and calls
                    // readException, so the header must still be written.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_resolveStubIntent: {
                    data.enforceInterface(DESCRIPTOR);
                    // Uses the same presence-int convention as the other nullable arguments, and
                    // the result Intent goes back behind one too.
                    ServiceInfo serviceInfo = data.readInt() != 0 ? ServiceInfo.CREATOR.createFromParcel(data) : null;
                    Intent result = this.resolveStubIntent(serviceInfo);
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }


        private static class Proxy implements IPluginSession {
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
            public void attach(IPluginCaller resp) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((resp != null)) ? (resp.asBinder()) : (null)));
                    // FLAG_ONEWAY with a null reply means attach returns at once and cannot report
                    // a remote failure.
                    mRemote.transact(TRANSACTION_attach, _data, null, FLAG_ONEWAY);

                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void detach(IPluginCaller resp) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((resp != null)) ? (resp.asBinder()) : (null)));
                    mRemote.transact(TRANSACTION_detach, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public int getPid() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getPid, _data, _reply, 0);
                    // Rethrows an exception written by the remote side before the pid is read.
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void loadPlugin(SdkPluginInfo sdkPluginInfo, IVOptCallback optCallback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((sdkPluginInfo != null)) {
                        _data.writeInt(1);
                        sdkPluginInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder((((optCallback != null)) ? (optCallback.asBinder()) : (null)));
                    mRemote.transact(TRANSACTION_loadPlugin, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void gc() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_gc, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public boolean isLoad(String rpkName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(rpkName);
                    mRemote.transact(TRANSACTION_isLoad, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int counts as true, matching the stub's 1 or 0.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void rebind(IPluginCaller resp) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((resp != null)) ? (resp.asBinder()) : (null)));
                    mRemote.transact(TRANSACTION_rebind, _data, null, FLAG_ONEWAY);

                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void queryLoadRPKS(List<String> rpks) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_queryLoadRPKS, _data, _reply, 0);
                    _reply.readException();
                    // Fills the list the caller passed with the names from the reply; that list is
                    // how the result comes back.
                    _reply.readStringList(rpks);

                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void customInvoke(String methodName, SdkVendorInfo sdkVendorInfo, String json, IVOptCallback optCallback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(methodName);
                    if ((sdkVendorInfo != null)) {
                        _data.writeInt(1);
                        sdkVendorInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(json);
                    _data.writeStrongBinder((((optCallback != null)) ? (optCallback.asBinder()) : (null)));
                    // Synchronous despite the void return: the caller blocks until the
                    // implementation finishes and sees any exception it reported.
                    mRemote.transact(TRANSACTION_customInvoke, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Intent resolveStubIntent(ServiceInfo serviceInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (serviceInfo != null) {
                        _data.writeInt(1);
                        serviceInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_resolveStubIntent, _data, _reply, 0);
                    _reply.readException();
                    // Reads the presence int the stub wrote and rebuilds the Intent only when that
                    // int is nonzero.
                    return _reply.readInt() != 0 ? Intent.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
