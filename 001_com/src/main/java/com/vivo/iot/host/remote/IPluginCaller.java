/*
 * A binder interface with a hand-written Stub, subclassed by the implementing side, and a Proxy
 * that another process calls through. A proxy method writes the interface token and its arguments
 * into a Parcel in a fixed order, and transact sends them under a numbered code. Stub.onTransact
 * checks the token, reads the arguments back in the same order and calls the implementation; for
 * two-way calls it then writes an exception header and the result. Reports and notifications go
 * one-way with no reply, while the component queries, process requests and pluginServerInvoke wait
 * for one. Nullable Parcelables travel as a 1/0 presence int followed by the object, and
 * ProviderBean lists use their own count-prefixed layout, so each writer helper in Stub must
 * change together with its reader.
 */
package com.vivo.iot.host.remote;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.vivo.iot.sdk.compact.ActivityBean;
import com.vivo.iot.sdk.compact.ProviderBean;
import com.vivo.iot.sdk.compact.ServiceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 宿主被插件调用的接口
 */
public interface IPluginCaller extends IInterface {


    /**
     * The proxy sends this one-way, so the caller does not wait and gets no result or remote
     * exception back. The same holds for onProcessReady, handleUnhandleError, programeReport and
     * notifyActivityState.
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
     * What the host knows of a plugin package's components, asked for by the plugin process.
     */
    ActivityInfo queryActivityInfo(String pkg, Intent intent) throws RemoteException;

    /**
     * The four query methods from queryActivityInfo to queryProviderInfo share one wire layout, a
     * package string then a nullable Intent. Each returns null when the host's implementation
     * returns null.
     */
    ActivityInfo queryReceiverInfo(String pkg, Intent intent) throws RemoteException;

    ServiceInfo queryServiceInfo(String pkg, Intent intent) throws RemoteException;

    ProviderInfo queryProviderInfo(String pkg, Intent intent) throws RemoteException;

    ApplicationInfo queryApplication(String pkg) throws RemoteException;

    /**
     * The list getters return whatever list the host builds, including null, which travels as a -1
     * count. getAllProviders goes through writeProviders and readProviders instead of a creator.
     */
    List<ActivityBean> getAllReceivers(String pkg) throws RemoteException;

    List<ProviderBean> getAllProviders(String pkg) throws RemoteException;

    List<ActivityBean> getAllActivities(String pkg) throws RemoteException;

    List<ServiceBean> getAllServices(String pkg) throws RemoteException;

    /**
     * The proxy returns the host's int unchanged, read straight from the reply after the exception
     * header.
     */
    int isProcessRunning(String rpk, String name) throws RemoteException;

    /**
     * Two-way: the proxy blocks until the host's Intent comes back. cb crosses as a binder, so the
     * host gets a proxy to the caller's callback, or null when cb is null.
     */
    Intent requestNewProcess(String manufactureID, String rpk, ActivityInfo info, boolean singleton,
            ServiceInfo serviceInfo, ProviderInfo provider, IVOptCallback cb) throws RemoteException;

    Intent getServiceProxy(String servicePackage, String serviceName, String caller, ServiceInfo info) throws RemoteException;

    /**
     * Across processes the argument travels as a presence int, then the provider's info and its
     * filter list, and the stub rebuilds a new ProviderBean from them.
     */
    Bundle getContentProviderHolder(ProviderBean provider) throws RemoteException;

    /**
     * requestSync and requestAsync both carry a nullable Bundle, but only requestSync waits and
     * returns a Bundle.
     */
    Bundle requestSync(Bundle params) throws RemoteException;

    /**
     * One-way, like notifyPluginService.
     */
    void requestAsync(Bundle params, ISDKCallback cb) throws RemoteException;

    /**
     * A null list stays null, because writeStringList and createStringArrayList both use a -1
     * count for it.
     */
    void notifyPluginService(List<String> list) throws RemoteException;

    /**
     * The host side subclasses this, implements the interface methods and hands the instance out
     * as a binder; onTransact turns each incoming transaction back into one of those calls.
     */
    public static abstract class Stub extends Binder implements IPluginCaller {

        //binder 协议类型
        private static final String DESCRIPTOR = "com.vivo.iot.host.remote.IPluginCaller";

        /**
         * The codes are offsets from FIRST_CALL_TRANSACTION and form the wire protocol, so both
         * ends must use the same numbers. onTransact's range test also needs queryActivityInfo
         * through notifyPluginService to stay contiguous and last.
         */
        static final int TRANSACTION_onJsonResult = (IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_onProcessReady = (IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_handleUnhandleError = (IBinder.FIRST_CALL_TRANSACTION + 2);

        static final int TRANSACTION_programeReport = (IBinder.FIRST_CALL_TRANSACTION + 3);

        static final int TRANSACTION_notifyActivityState = (IBinder.FIRST_CALL_TRANSACTION + 4);

        static final int TRANSACTION_pluginServerInvoke = (IBinder.FIRST_CALL_TRANSACTION + 5);

        static final int TRANSACTION_queryActivityInfo = (IBinder.FIRST_CALL_TRANSACTION + 6);

        static final int TRANSACTION_queryReceiverInfo = (IBinder.FIRST_CALL_TRANSACTION + 7);

        static final int TRANSACTION_queryServiceInfo = (IBinder.FIRST_CALL_TRANSACTION + 8);

        static final int TRANSACTION_queryProviderInfo = (IBinder.FIRST_CALL_TRANSACTION + 9);

        static final int TRANSACTION_queryApplication = (IBinder.FIRST_CALL_TRANSACTION + 10);

        static final int TRANSACTION_getAllReceivers = (IBinder.FIRST_CALL_TRANSACTION + 11);

        static final int TRANSACTION_getAllProviders = (IBinder.FIRST_CALL_TRANSACTION + 12);

        static final int TRANSACTION_getAllActivities = (IBinder.FIRST_CALL_TRANSACTION + 13);

        static final int TRANSACTION_getAllServices = (IBinder.FIRST_CALL_TRANSACTION + 14);

        static final int TRANSACTION_isProcessRunning = (IBinder.FIRST_CALL_TRANSACTION + 15);

        static final int TRANSACTION_requestNewProcess = (IBinder.FIRST_CALL_TRANSACTION + 16);

        static final int TRANSACTION_getServiceProxy = (IBinder.FIRST_CALL_TRANSACTION + 17);

        static final int TRANSACTION_getContentProviderHolder = (IBinder.FIRST_CALL_TRANSACTION + 18);

        static final int TRANSACTION_requestSync = (IBinder.FIRST_CALL_TRANSACTION + 19);

        static final int TRANSACTION_requestAsync = (IBinder.FIRST_CALL_TRANSACTION + 20);

        static final int TRANSACTION_notifyPluginService = (IBinder.FIRST_CALL_TRANSACTION + 21);

        /**
         * Writes 1 and then the object, or only 0 for null, so readValue can tell a missing value
         * from an empty one.
         */
        static void writeValue(Parcel p, Parcelable value) {
            if (value != null) {
                p.writeInt(1);
                value.writeToParcel(p, 0);
            } else {
                p.writeInt(0);
            }
        }

        /**
         * Mirror of writeValue: it reads the presence int and only then calls the creator. If the
         * reader does not meet the same 1/0 int the writer emitted, every later field is misread.
         */
        static <T> T readValue(Parcel p, Parcelable.Creator<T> creator) {
            return p.readInt() != 0 ? creator.createFromParcel(p) : null;
        }

        // ProviderBean is not Parcelable: its info and filters travel one after the other.
        static void writeProvider(Parcel p, ProviderBean bean) {
            // The provider info goes first, with its own presence int, then the filter list, and
            // readProvider reads them in exactly this order. bean itself must be non-null, so
            // callers send a separate flag when it may be absent.
            writeValue(p, bean.getProviderInfo());
            p.writeTypedList(bean.getIntentFilterList());
        }

        /**
         * Always returns a new bean, even when both parts were null on the wire.
         */
        static ProviderBean readProvider(Parcel p) {
            ProviderBean bean = new ProviderBean();
            bean.setProviderInfo(readValue(p, ProviderInfo.CREATOR));
            bean.setIntentFilterList(p.createTypedArrayList(IntentFilter.CREATOR));
            return bean;
        }

        /**
         * Count-prefixed like Parcel's own typed lists: null writes -1 and nothing else, and an
         * empty list writes 0. Example: two providers give 2, then for each one a presence int,
         * the info and its filter list. Elements must be non-null, since writeProvider reads from
         * each one.
         */
        static void writeProviders(Parcel p, List<ProviderBean> list) {
            p.writeInt(list == null ? -1 : list.size());
            if (list != null) {
                for (ProviderBean bean : list) {
                    writeProvider(p, bean);
                }
            }
        }

        static List<ProviderBean> readProviders(Parcel p) {
            int size = p.readInt();
            // A negative count, written only for a null list, gives back null rather than an empty
            // list, so null and empty stay distinct.
            if (size < 0) {
                return null;
            }
            List<ProviderBean> list = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                list.add(readProvider(p));
            }
            return list;
        }

        /**
         * attachInterface lets queryLocalInterface find this object by DESCRIPTOR, which
         * asInterface relies on for same-process callers.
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
            // Non-null only when obj lives in this process and was registered under the same
            // descriptor. Calls then go straight to the object, with no parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IPluginCaller))) {
                return ((IPluginCaller) iin);
            }
            // Otherwise obj is a remote binder, and every call is marshalled through Proxy.
            return new IPluginCaller.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query without checking a token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // One-way: enforceInterface rejects data whose token is not DESCRIPTOR, and
                // nothing is written to reply because the proxy sent none.
                case TRANSACTION_onJsonResult: {
                    data.enforceInterface(DESCRIPTOR);
                    String json = data.readString();
                    int pluginPid = data.readInt();
                    this.onJsonResult(json, pluginPid);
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

                // The only two-way call in this switch. Fields are read in the proxy's write
                // order: two strings, a presence int with an optional Bundle, then the callback
                // binder.
                case TRANSACTION_pluginServerInvoke: {
                    data.enforceInterface(DESCRIPTOR);
                    String pluginServerName_ = data.readString();
                    String pluginService = data.readString();
                    Bundle bundle;
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }
                    // A null binder yields a null callback, so the implementation must accept a
                    // null voptCallback.
                    IVOptCallback voptCallback = IVOptCallback.Stub.asInterface(data.readStrongBinder());
                    Bundle _result = this.pluginServerInvoke(pluginServerName_, pluginService, bundle, voptCallback);
                    // The exception header has to come before the result, because the proxy calls
                    // readException before it reads the presence int.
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
            // Codes from queryActivityInfo to notifyPluginService have no case above and land
            // here. Example: FIRST_CALL_TRANSACTION + 9 misses the switch, lies between +6 and
            // +21, and ends in queryProviderInfo. A code outside that range goes to Binder's
            // default handling.
            if (code >= TRANSACTION_queryActivityInfo && code <= TRANSACTION_notifyPluginService) {
                data.enforceInterface(DESCRIPTOR);
                transactQuery(code, data, reply);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Runs after the token check. Exceptions from the implementation are not caught here and
         * leave onTransact before any reply is written.
         */
        private void transactQuery(int code, Parcel data, Parcel reply) throws RemoteException {
            // requestAsync and notifyPluginService arrive one-way, so they return without touching
            // reply.
            if (code == TRANSACTION_requestAsync) {
                requestAsync(readValue(data, Bundle.CREATOR), ISDKCallback.Stub.asInterface(data.readStrongBinder()));
                return;
            }
            if (code == TRANSACTION_notifyPluginService) {
                notifyPluginService(data.createStringArrayList());
                return;
            }
            // The four component queries share a layout, a package string then a nullable Intent,
            // so one block reads them and a chain of code tests picks the method. The result goes
            // back behind a presence int.
            if (code >= TRANSACTION_queryActivityInfo && code <= TRANSACTION_queryProviderInfo) {
                String pkg = data.readString();
                Intent intent = readValue(data, Intent.CREATOR);
                Parcelable result = code == TRANSACTION_queryActivityInfo ? queryActivityInfo(pkg, intent)
                        : code == TRANSACTION_queryReceiverInfo ? queryReceiverInfo(pkg, intent)
                        : code == TRANSACTION_queryServiceInfo ? (Parcelable) queryServiceInfo(pkg, intent)
                        : queryProviderInfo(pkg, intent);
                reply.writeNoException();
                writeValue(reply, result);
                return;
            }
            // Covers each code from queryApplication to requestSync, so every code admitted by the
            // range test has a handler; there is no default.
            switch (code) {
                case TRANSACTION_queryApplication: {
                    ApplicationInfo result = queryApplication(data.readString());
                    reply.writeNoException();
                    writeValue(reply, result);
                    break;
                }
                case TRANSACTION_getAllReceivers: {
                    List<ActivityBean> result = getAllReceivers(data.readString());
                    reply.writeNoException();
                    // writeTypedList pairs with createTypedArrayList in the proxy's callForList,
                    // and a null list travels as -1.
                    reply.writeTypedList(result);
                    break;
                }
                case TRANSACTION_getAllProviders: {
                    List<ProviderBean> result = getAllProviders(data.readString());
                    reply.writeNoException();
                    // Providers use the count-prefixed layout of writeProviders, which the proxy
                    // reads back with readProviders.
                    writeProviders(reply, result);
                    break;
                }
                case TRANSACTION_getAllActivities: {
                    List<ActivityBean> result = getAllActivities(data.readString());
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    break;
                }
                case TRANSACTION_getAllServices: {
                    List<ServiceBean> result = getAllServices(data.readString());
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    break;
                }
                case TRANSACTION_isProcessRunning: {
                    // Java evaluates arguments left to right, so rpk is read before name, matching
                    // the order the proxy wrote them.
                    int result = isProcessRunning(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(result);
                    break;
                }
                case TRANSACTION_requestNewProcess: {
                    // The read order must match the proxy exactly: two strings, a nullable
                    // ActivityInfo, singleton as an int, a nullable ServiceInfo, a nullable
                    // ProviderInfo, then the callback binder.
                    String manufactureID = data.readString();
                    String rpk = data.readString();
                    ActivityInfo info = readValue(data, ActivityInfo.CREATOR);
                    boolean singleton = data.readInt() != 0;
                    ServiceInfo serviceInfo = readValue(data, ServiceInfo.CREATOR);
                    ProviderInfo provider = readValue(data, ProviderInfo.CREATOR);
                    IVOptCallback cb = IVOptCallback.Stub.asInterface(data.readStrongBinder());
                    Intent result = requestNewProcess(manufactureID, rpk, info, singleton, serviceInfo, provider, cb);
                    reply.writeNoException();
                    writeValue(reply, result);
                    break;
                }
                case TRANSACTION_getServiceProxy: {
                    String servicePackage = data.readString();
                    String serviceName = data.readString();
                    String caller = data.readString();
                    Intent result = getServiceProxy(servicePackage, serviceName, caller, readValue(data, ServiceInfo.CREATOR));
                    reply.writeNoException();
                    writeValue(reply, result);
                    break;
                }
                case TRANSACTION_getContentProviderHolder: {
                    // An outer presence int guards readProvider, because readProvider cannot
                    // express a missing bean by itself.
                    Bundle result = getContentProviderHolder(data.readInt() != 0 ? readProvider(data) : null);
                    reply.writeNoException();
                    writeValue(reply, result);
                    break;
                }
                case TRANSACTION_requestSync: {
                    Bundle result = requestSync(readValue(data, Bundle.CREATOR));
                    reply.writeNoException();
                    writeValue(reply, result);
                    break;
                }
            }
        }

        /**
         * Used only for remote binders. Each method either sends one-way and returns, or waits for
         * the reply and rethrows any exception the host side reported.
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
                // Parcels come from the pool and go back in finally, even when transact throws.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(str);
                    _data.writeInt(pluginPid);
                    // A null reply together with FLAG_ONEWAY makes transact return without waiting
                    // for the host.
                    mRemote.transact(Stub.TRANSACTION_onJsonResult, _data, null,
                            Stub.FLAG_ONEWAY);
                } finally {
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
                    // A null callback is sent as a null binder, which the stub turns back into
                    // null.
                    _data.writeStrongBinder((((voptCallback != null)) ? (voptCallback.asBinder()) : (null)));
                    // flags 0 makes this call synchronous: it blocks until the host's onTransact
                    // has written the reply.
                    mRemote.transact(Stub.TRANSACTION_pluginServerInvoke, _data, _reply, 0);
                    // Rethrows an exception the remote side wrote in place of the no-exception
                    // header. It must be read before the presence int.
                    _reply.readException();
                    if (0 != _reply.readInt()) {
                        _result = Bundle.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Each proxy Parcel starts with the token that enforceInterface checks on the host.
             * The caller owns this Parcel until it passes it to call or recycles it.
             */
            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            /**
             * Sends data (and recycles it); the reply, past its exception header, is the caller's
             * to read and recycle.
             */
            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RuntimeException | RemoteException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            /**
             * Combines call with readValue for single nullable results, and recycles the reply
             * whether or not the read throws.
             */
            private <T> T callForValue(int code, Parcel data, Parcelable.Creator<T> creator) throws RemoteException {
                Parcel reply = call(code, data);
                try {
                    return readValue(reply, creator);
                } finally {
                    reply.recycle();
                }
            }

            /**
             * Builds the one-string request itself, since all three list getters take only a
             * package name.
             */
            private <T> List<T> callForList(int code, String pkg, Parcelable.Creator<T> creator) throws RemoteException {
                Parcel data = start();
                data.writeString(pkg);
                Parcel reply = call(code, data);
                try {
                    return reply.createTypedArrayList(creator);
                } finally {
                    reply.recycle();
                }
            }

            /**
             * transactQuery reads this layout back for the four query codes: the package, then a
             * presence int and the Intent.
             */
            private Parcel query(String pkg, Intent intent) {
                Parcel data = start();
                data.writeString(pkg);
                writeValue(data, intent);
                return data;
            }

            @Override
            public ActivityInfo queryActivityInfo(String pkg, Intent intent) throws RemoteException {
                return callForValue(TRANSACTION_queryActivityInfo, query(pkg, intent), ActivityInfo.CREATOR);
            }

            @Override
            public ActivityInfo queryReceiverInfo(String pkg, Intent intent) throws RemoteException {
                return callForValue(TRANSACTION_queryReceiverInfo, query(pkg, intent), ActivityInfo.CREATOR);
            }

            @Override
            public ServiceInfo queryServiceInfo(String pkg, Intent intent) throws RemoteException {
                return callForValue(TRANSACTION_queryServiceInfo, query(pkg, intent), ServiceInfo.CREATOR);
            }

            @Override
            public ProviderInfo queryProviderInfo(String pkg, Intent intent) throws RemoteException {
                return callForValue(TRANSACTION_queryProviderInfo, query(pkg, intent), ProviderInfo.CREATOR);
            }

            @Override
            public ApplicationInfo queryApplication(String pkg) throws RemoteException {
                Parcel data = start();
                data.writeString(pkg);
                return callForValue(TRANSACTION_queryApplication, data, ApplicationInfo.CREATOR);
            }

            @Override
            public List<ActivityBean> getAllReceivers(String pkg) throws RemoteException {
                return callForList(TRANSACTION_getAllReceivers, pkg, ActivityBean.CREATOR);
            }

            @Override
            public List<ProviderBean> getAllProviders(String pkg) throws RemoteException {
                // Sends the same request as callForList, but decodes the reply with readProviders
                // instead of a creator.
                Parcel data = start();
                data.writeString(pkg);
                Parcel reply = call(TRANSACTION_getAllProviders, data);
                try {
                    return readProviders(reply);
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public List<ActivityBean> getAllActivities(String pkg) throws RemoteException {
                return callForList(TRANSACTION_getAllActivities, pkg, ActivityBean.CREATOR);
            }

            @Override
            public List<ServiceBean> getAllServices(String pkg) throws RemoteException {
                return callForList(TRANSACTION_getAllServices, pkg, ServiceBean.CREATOR);
            }

            @Override
            public int isProcessRunning(String rpk, String name) throws RemoteException {
                Parcel data = start();
                data.writeString(rpk);
                data.writeString(name);
                Parcel reply = call(TRANSACTION_isProcessRunning, data);
                try {
                    return reply.readInt();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public Intent requestNewProcess(String manufactureID, String rpk, ActivityInfo info, boolean singleton,
                    ServiceInfo serviceInfo, ProviderInfo provider, IVOptCallback cb) throws RemoteException {
                Parcel data = start();
                data.writeString(manufactureID);
                data.writeString(rpk);
                writeValue(data, info);
                // The stub reads any nonzero int as true.
                data.writeInt(singleton ? 1 : 0);
                writeValue(data, serviceInfo);
                writeValue(data, provider);
                data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                return callForValue(TRANSACTION_requestNewProcess, data, Intent.CREATOR);
            }

            @Override
            public Intent getServiceProxy(String servicePackage, String serviceName, String caller, ServiceInfo info) throws RemoteException {
                Parcel data = start();
                data.writeString(servicePackage);
                data.writeString(serviceName);
                data.writeString(caller);
                writeValue(data, info);
                return callForValue(TRANSACTION_getServiceProxy, data, Intent.CREATOR);
            }

            @Override
            public Bundle getContentProviderHolder(ProviderBean provider) throws RemoteException {
                Parcel data = start();
                // The presence flag lets a null provider cross, since writeProvider would
                // dereference it.
                data.writeInt(provider != null ? 1 : 0);
                if (provider != null) {
                    writeProvider(data, provider);
                }
                return callForValue(TRANSACTION_getContentProviderHolder, data, Bundle.CREATOR);
            }

            @Override
            public Bundle requestSync(Bundle params) throws RemoteException {
                Parcel data = start();
                writeValue(data, params);
                return callForValue(TRANSACTION_requestSync, data, Bundle.CREATOR);
            }

            @Override
            public void requestAsync(Bundle params, ISDKCallback cb) throws RemoteException {
                // There is no reply Parcel here: the call is one-way, so only data needs
                // recycling.
                Parcel data = start();
                try {
                    writeValue(data, params);
                    data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                    mRemote.transact(TRANSACTION_requestAsync, data, null, Stub.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void notifyPluginService(List<String> list) throws RemoteException {
                Parcel data = start();
                try {
                    data.writeStringList(list);
                    mRemote.transact(TRANSACTION_notifyPluginService, data, null, Stub.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
