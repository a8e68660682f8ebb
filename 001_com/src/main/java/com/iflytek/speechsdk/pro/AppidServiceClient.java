/*
 * Routes engine calls for each appid to one of five bound Android services over IPC, so that each
 * appid keeps its own remote service instance. getServiceWrap looks an appid up in a five-entry
 * LRU cache. On a miss it takes a free service class from a queue, binds it, and blocks up to ten
 * seconds until onServiceConnected fills in the IPC proxy. When no class is free, it evicts the
 * least recently used appid so its class can be reused. Every engine call checks the destroyed
 * flag, resolves the wrap, forwards to the proxy, and on a remote failure reports the appid to the
 * listener and rebinds. TTS and ISR begin calls record their wrap in a field that later appid-less
 * calls use until the matching end call clears it.
 */
package com.iflytek.speechsdk.pro;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.LruCache;

import com.iflytek.msc.MSCSessionInfo;
import com.iflytek.yd.speech.msc.ipc.Appid0Service;
import com.iflytek.yd.speech.msc.ipc.Appid1Service;
import com.iflytek.yd.speech.msc.ipc.Appid2Service;
import com.iflytek.yd.speech.msc.ipc.Appid3Service;
import com.iflytek.yd.speech.msc.ipc.Appid4Service;
import com.iflytek.yd.speech.msc.ipc.MSCSessionInfoIpc;

import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class AppidServiceClient implements SpeechEngineApi {
    private final String tag = "AppidClient";

    // ***************************************** 初始化服务 ****************************************

    private Context context;

    /**
     * Told an appid lost its service in three cases: LRU eviction (unless the client is released),
     * any remote failure of a forwarded call, and a service disconnect.
     */
    public interface ServiceUnavailableListener {
        void onAppidUnavailable(String appid);
    }

    private ServiceUnavailableListener listener;

    /**
     * Only stores its arguments; no service is bound until the first call that resolves an appid.
     */
    public AppidServiceClient(Context context, ServiceUnavailableListener listener) {
        if (DebugLog.isDebugEnabled()) DebugLog.logDebug(tag, "constructor");
        this.context = context;
        this.listener = listener;
    }

    /**
     * Pool of service classes not assigned to an appid. getServiceWrap peeks the head and polls it
     * only after a successful connect. entryRemoved offers an evicted entry's class back, so a
     * class returns here when its appid leaves the cache.
     */
    private final ConcurrentLinkedQueue<Class> serviceClasses = new ConcurrentLinkedQueue<Class>() {
        { // 初始化
            // Five classes, so at most five appids hold a service at once. serviceCache reads this
            // queue's size in its own initializer, which only works because this field is declared
            // and initialised first.
            offer(Appid0Service.class);
            offer(Appid1Service.class);
            offer(Appid2Service.class);
            offer(Appid3Service.class);
            offer(Appid4Service.class);
        }
    };

    /**
     * Maps appid to its bound wrap, with capacity equal to the initial class count of five.
     * Reaching capacity is what frees a class: one more put trims the least recently used entry
     * and runs entryRemoved with evicted set to true.
     */
    private final LruCache<String, AppidServiceWrap> serviceCache = new LruCache<String, AppidServiceWrap>(serviceClasses.size()) {
        @Override
        protected void entryRemoved(boolean evicted, String key, AppidServiceWrap oldValue, AppidServiceWrap newValue) {
            // Only evictions (trim or evictAll) release resources. remove and value replacement
            // pass evicted as false, so removing the placeholder key never offers its null class
            // to the queue.
            if (evicted) {
                // Skipped once released, so shutdown does not report every cached appid as
                // unavailable.
                if (!destroyed) listener.onAppidUnavailable(oldValue.appid);
                serviceClasses.offer(oldValue.serviceClass); // LRU自动淘汰，回收class资源到可用队列
                unbindService(oldValue); // LRU自动淘汰，解绑
            }
            super.entryRemoved(evicted, key, oldValue, newValue);
        }
    };
    /**
     * Serializes whole getServiceWrap lookups, including the wait of up to ten seconds, so only
     * one appid is resolved at a time. It is separate from the client monitor because wait() gives
     * that monitor up for the connection callback but keeps this one.
     */
    private final Object lock = new Object();

    /**
     * Set only by release and never cleared. It is volatile so calls on other threads see it
     * without taking a lock.
     */
    private volatile boolean destroyed = false;

    /**
     * Sets destroyed before evicting, so entryRemoved skips listener notifications and any later
     * rebindService returns without binding. A lookup that is binding while this runs evicts again
     * after its own put.
     */
    @Override
    public void release() {
        if (DebugLog.isDebugEnabled()) DebugLog.logDebug(tag, "destroy");
        destroyed = true;
        serviceCache.evictAll(); // LRU force淘汰所有，回收appidServiceClazz，解绑
    }

    // ***************************************** MSC接口 *****************************************

    @Override
    public boolean hasParam(String appid) {
        // Like every forwarding method below, checks destroyed first, then resolves the appid's
        // service (which may block while binding), then makes one IPC call. This one reports every
        // failure as false rather than an error code.
        if (destroyed) {
            if (DebugLog.isDebugEnabled()) DebugLog.logWarn(tag, "isJniLoaded | destroyed");
            return false;
        }

        // On a cache miss this may block for up to ten seconds while the service connects, and it
        // may evict another appid's service.
        final AppidServiceWrap appidServiceWrap = getServiceWrap(appid);
        if (appidServiceWrap == null) {
            if (DebugLog.isDebugEnabled()) DebugLog.logDebug(tag, "isJniLoaded | appidServiceWrap = null");
            return false;
        }

        boolean ret = false;
        try {
            ret = appidServiceWrap.serviceIpc.isAppidValid(appid);
        } catch (RemoteException e) {
            if (DebugLog.isDebugEnabled()) DebugLog.logErrorWithThrowable(tag, "", e);
            // After a remote failure the listener hears about the appid and the same wrap is
            // rebound in place. ret keeps its default. The rebind does not wait for the new
            // connection, so the next call may still reach the old proxy.
            listener.onAppidUnavailable(appidServiceWrap.appid);
            rebindService(appidServiceWrap);
        }
        return ret;
    }

    /**
     * Returns 21003 when destroyed, when no service could be bound, or when the remote call
     * throws; otherwise returns the service's own result.
     */
    @Override
    public int setBooleanParam(String appid, boolean b) {
        if (destroyed) {
            if (DebugLog.isDebugEnabled()) DebugLog.logWarn(tag, "debugLog | destroyed");
            return 21003;
        }

        final AppidServiceWrap appidServiceWrap = getServiceWrap(appid);
        if (appidServiceWrap == null) {
            if (DebugLog.isDebugEnabled()) DebugLog.logDebug(tag, "debugLog | appidServiceWrap = null");
            return 21003;
        }

        // Default kept as the result if the IPC call throws.
        int ret = 21003;
        try {
            ret = appidServiceWrap.serviceIpc.setAppidFlag(appid, b);
        } catch (RemoteException e) {
            if (DebugLog.isDebugEnabled()) DebugLog.logErrorWithThrowable(tag, "", e);
            listener.onAppidUnavailable(appidServiceWrap.appid);
            rebindService(appidServiceWrap);
        }
        return ret;
    }

    /**
     * Same contract as setBooleanParam: 21003 on every local or remote failure, the service's
     * result otherwise.
     */
    @Override
    public int setCharParam(String appid, char[] chars) {
        if (destroyed) {
            if (DebugLog.isDebugEnabled()) DebugLog.logWarn(tag, "aiuiClear | destroyed");
            return 21003;
        }

        final AppidServiceWrap appidServiceWrap = getServiceWrap(appid);
        if (appidServiceWrap == null) {
            if (DebugLog.isDebugEnabled()) DebugLog.logDebug(tag, "aiuiClear | appidServiceWrap = null");
            return 21003;
        }

        int ret = 21003;
        try {
            ret = appidServiceWrap.serviceIpc.checkMixedText(appid, chars);
        } catch (RemoteException e) {
            if (DebugLog.isDebugEnabled()) DebugLog.logErrorWithThrowable(tag, "", e);
            listener.onAppidUnavailable(appidServiceWrap.appid);
            rebindService(appidServiceWrap);
        }
        return ret;
    }

    /**
     * Returns 21003 on failure. Callers cannot tell that value apart from a status the service
     * itself returns as 21003.
     */
    @Override
    public int getIntParam(String appid) {
        if (destroyed) {
            if (DebugLog.isDebugEnabled()) DebugLog.logWarn(tag, "mspLogOut | destroyed");
            return 21003;
        }

        final AppidServiceWrap appidServiceWrap = getServiceWrap(appid);
        if (appidServiceWrap == null) {
            if (DebugLog.isDebugEnabled()) DebugLog.logDebug(tag, "mspLogOut | appidServiceWrap = null");
            return 21003;
        }

        int ret = 21003;
        try {
            ret = appidServiceWrap.serviceIpc.getAppidStatus(appid);
        } catch (RemoteException e) {
            if (DebugLog.isDebugEnabled()) DebugLog.logErrorWithThrowable(tag, "", e);
            listener.onAppidUnavailable(appidServiceWrap.appid);
            rebindService(appidServiceWrap);
        }
        return ret;
    }

    /**
     * Forwards four values to the service in one call with the usual 21003 failure contract.
     */
    @Override
    public int setBinaryParams(String appid, byte[] params, byte[] data, byte[] signature) {
        if (destroyed) {
            if (DebugLog.isDebugEnabled()) DebugLog.logWarn(tag, "mspLogin | destroyed");
            return 21003;
        }

        final AppidServiceWrap appidServiceWrap = getServiceWrap(appid);
        if (appidServiceWrap == null) {
            if (DebugLog.isDebugEnabled()) DebugLog.logDebug(tag, "mspLogin | appidServiceWrap = null");
            return 21003;
        }

        int ret = 21003;
        try {
            ret = appidServiceWrap.serviceIpc.submitAuthBlobs(appid, params, data, signature);
        } catch (Throwable e) {
            if (DebugLog.isDebugEnabled()) DebugLog.logErrorWithThrowable(tag, "", e);
            listener.onAppidUnavailable(appidServiceWrap.appid);
            rebindService(appidServiceWrap);
        }
        return ret;
    }

    /**
     * Methods taking an MSCSessionInfo report failure twice: they return null (or 21003) and write
     * 21003 into errorInfo.errorcode. errorInfo must therefore be non-null even on the early
     * exits.
     */
    @Override
    public byte[] readDataBlock(String appid, byte[] params, byte[] data, int dataLen,
                        byte[] signature, MSCSessionInfo errorInfo) {
        if (destroyed) {
            if (DebugLog.isDebugEnabled()) DebugLog.logWarn(tag, "mspUploadData | destroyed");
            errorInfo.errorcode = 21003;
            return null;
        }

        final AppidServiceWrap appidServiceWrap = getServiceWrap(appid);
        if (appidServiceWrap == null) {
            if (DebugLog.isDebugEnabled()) DebugLog.logDebug(tag, "mspUploadData | appidServiceWrap = null");
            errorInfo.errorcode = 21003;
            return null;
        }

        byte[] ret = null;
        try {
            // errorInfo reaches the service only through a new MSCSessionInfoIpc built from it for
            // this call.
            ret = appidServiceWrap.serviceIpc.processSessionBlob(appid, params, data, dataLen,
                    signature, new MSCSessionInfoIpc(errorInfo));
        } catch (RemoteException e) {
            if (DebugLog.isDebugEnabled()) DebugLog.logErrorWithThrowable(tag, "", e);
            // Writes 21003 after a remote failure, whatever errorcode held before the call.
            errorInfo.errorcode = 21003;
            listener.onAppidUnavailable(appidServiceWrap.appid);
            rebindService(appidServiceWrap);
        }
        return ret;
    }

    /**
     * Plain int contract: 21003 on local or remote failure, with no errorInfo to fill.
     */
    @Override
    public int setBinaryParamWithData(String appid, byte[] config, byte[] signature) {
        if (destroyed) {
            if (DebugLog.isDebugEnabled()) DebugLog.logWarn(tag, "mspSetParam | destroyed");
            return 21003;
        }

        final AppidServiceWrap appidServiceWrap = getServiceWrap(appid);
        if (appidServiceWrap == null) {
            if (DebugLog.isDebugEnabled()) DebugLog.logDebug(tag, "mspSetParam | appidServiceWrap = null");
            return 21003;
        }

        int ret = 21003;
        try {
            ret = appidServiceWrap.serviceIpc.verifyAuthBlobs(appid, config, signature);
        } catch (RemoteException e) {
            if (DebugLog.isDebugEnabled()) DebugLog.logErrorWithThrowable(tag, "", e);
            listener.onAppidUnavailable(appidServiceWrap.appid);
            rebindService(appidServiceWrap);
        }
        return ret;
    }

    /**
     * Both returns and writes 21003 on the early exits and on remote failure, so callers may check
     * either one.
     */
    @Override
    public int setBinaryParam(String appid, byte[] params, MSCSessionInfo errorInfo) {
        if (destroyed) {
            if (DebugLog.isDebugEnabled()) DebugLog.logWarn(tag, "mspGetParam | destroyed");
            errorInfo.errorcode = 21003;
            return 21003;
        }

        final AppidServiceWrap appidServiceWrap = getServiceWrap(appid);
        if (appidServiceWrap == null) {
            if (DebugLog.isDebugEnabled()) DebugLog.logDebug(tag, "mspGetParam | appidServiceWrap = null");
            errorInfo.errorcode = 21003;
            return 21003;
        }

        int ret = 21003;
        try {
            ret = appidServiceWrap.serviceIpc.startSession(appid, params, new MSCSessionInfoIpc(errorInfo));
        } catch (RemoteException e) {
            if (DebugLog.isDebugEnabled()) DebugLog.logErrorWithThrowable(tag, "", e);
            errorInfo.errorcode = 21003;
            listener.onAppidUnavailable(appidServiceWrap.appid);
            rebindService(appidServiceWrap);
        }
        return ret;
    }

    /**
     * Returns null together with errorcode 21003 on any failure. A null from the service itself
     * leaves errorcode as the service set it.
     */
    @Override
    public byte[] readBinaryResult(String appid, byte[] params, MSCSessionInfo errorInfo) {
        if (destroyed) {
            if (DebugLog.isDebugEnabled()) DebugLog.logWarn(tag, "mspGetVersion | destroyed");
            errorInfo.errorcode = 21003;
            return null;
        }

        final AppidServiceWrap appidServiceWrap = getServiceWrap(appid);
        if (appidServiceWrap == null) {
            if (DebugLog.isDebugEnabled()) DebugLog.logDebug(tag, "mspGetVersion | appidServiceWrap = null");
            errorInfo.errorcode = 21003;
            return null;
        }

        byte[] ret = null;
        try {
            ret = appidServiceWrap.serviceIpc.fetchSessionBlob(appid, params, new MSCSessionInfoIpc(errorInfo));
        } catch (RemoteException e) {
            if (DebugLog.isDebugEnabled()) DebugLog.logErrorWithThrowable(tag, "", e);
            errorInfo.errorcode = 21003;
            listener.onAppidUnavailable(appidServiceWrap.appid);
            rebindService(appidServiceWrap);
        }
        return ret;
    }

    /**
     * Same null-plus-errorcode convention as readBinaryResult, forwarded to a different remote
     * method.
     */
    @Override
    public byte[] getBinaryStatus(String appid, byte[] params, MSCSessionInfo errorInfo) {
        if (destroyed) {
            if (DebugLog.isDebugEnabled()) DebugLog.logWarn(tag, "mspDownloadData | destroyed");
            errorInfo.errorcode = 21003;
            return null;
        }

        final AppidServiceWrap appidServiceWrap = getServiceWrap(appid);
        if (appidServiceWrap == null) {
            if (DebugLog.isDebugEnabled()) DebugLog.logDebug(tag, "mspDownloadData | appidServiceWrap = null");
            errorInfo.errorcode = 21003;
            return null;
        }

        byte[] ret = null;
        try {
            ret = appidServiceWrap.serviceIpc.updateSessionBlob(appid, params, new MSCSessionInfoIpc(errorInfo));
        } catch (RemoteException e) {
            if (DebugLog.isDebugEnabled()) DebugLog.logErrorWithThrowable(tag, "", e);
            errorInfo.errorcode = 21003;
            listener.onAppidUnavailable(appidServiceWrap.appid);
            rebindService(appidServiceWrap);
        }
        return ret;
    }

    /**
     * Takes an extra input array and otherwise follows the same null-plus-errorcode convention.
     */
    @Override
    public byte[] readData(String appid, byte[] params, byte[] input, MSCSessionInfo errorInfo) {
        if (destroyed) {
            if (DebugLog.isDebugEnabled()) DebugLog.logWarn(tag, "mspSearch | destroyed");
            errorInfo.errorcode = 21003;
            return null;
        }

        final AppidServiceWrap appidServiceWrap = getServiceWrap(appid);
        if (appidServiceWrap == null) {
            if (DebugLog.isDebugEnabled()) DebugLog.logDebug(tag, "mspSearch | appidServiceWrap = null");
            errorInfo.errorcode = 21003;
            return null;
        }

        byte[] ret = null;
        try {
            ret = appidServiceWrap.serviceIpc.transformSessionBlob(appid, params, input, new MSCSessionInfoIpc(errorInfo));
        } catch (RemoteException e) {
            if (DebugLog.isDebugEnabled()) DebugLog.logErrorWithThrowable(tag, "", e);
            errorInfo.errorcode = 21003;
            listener.onAppidUnavailable(appidServiceWrap.appid);
            rebindService(appidServiceWrap);
        }
        return ret;
    }

    /**
     * Returns the char[] from the service, or null with errorcode 21003 on failure. Unlike the TTS
     * and ISR begin calls, it records no session wrap.
     */
    @Override
    public char[] getCharState(String appid, byte[] params, MSCSessionInfo errorInfo) {
        if (destroyed) {
            if (DebugLog.isDebugEnabled()) DebugLog.logWarn(tag, "aiuiSessionBegin | destroyed");
            errorInfo.errorcode = 21003;
            return null;
        }

        final AppidServiceWrap appidServiceWrap = getServiceWrap(appid);
        if (appidServiceWrap == null) {
            if (DebugLog.isDebugEnabled()) DebugLog.logDebug(tag, "aiuiSessionBegin | appidServiceWrap = null");
            errorInfo.errorcode = 21003;
            return null;
        }

        char[] ret = null;
        try {
            ret = appidServiceWrap.serviceIpc.loadTextResult(appid, params, new MSCSessionInfoIpc(errorInfo));
        } catch (RemoteException e) {
            if (DebugLog.isDebugEnabled()) DebugLog.logErrorWithThrowable(tag, "", e);
            errorInfo.errorcode = 21003;
            listener.onAppidUnavailable(appidServiceWrap.appid);
            rebindService(appidServiceWrap);
        }
        return ret;
    }

    /**
     * Forwards data, extra, signature and len unchanged. Failures return 21003 and also set it in
     * errorInfo.
     */
    @Override
    public int writeDataMulti(String appid, char[] params, byte[] data, byte[] extra,
                                byte[] signature, int len, MSCSessionInfo errorInfo) {
        if (destroyed) {
            if (DebugLog.isDebugEnabled()) DebugLog.logWarn(tag, "aiuiDataWrite | destroyed");
            errorInfo.errorcode = 21003;
            return 21003;
        }

        final AppidServiceWrap appidServiceWrap = getServiceWrap(appid);
        if (appidServiceWrap == null) {
            if (DebugLog.isDebugEnabled()) DebugLog.logDebug(tag, "aiuiDataWrite | appidServiceWrap = null");
            errorInfo.errorcode = 21003;
            return 21003;
        }

        int ret = 21003;
        try {
            ret = appidServiceWrap.serviceIpc.submitMixedBlobs(appid, params, data, extra,
                    signature, len, new MSCSessionInfoIpc(errorInfo));
        } catch (RemoteException e) {
            if (DebugLog.isDebugEnabled()) DebugLog.logErrorWithThrowable(tag, "", e);
            errorInfo.errorcode = 21003;
            listener.onAppidUnavailable(appidServiceWrap.appid);
            rebindService(appidServiceWrap);
        }
        return ret;
    }

    /**
     * No errorInfo here, so 21003 in the return value is the only failure signal.
     */
    @Override
    public int writeDataWithParams(String appid, char[] params, byte[] data, byte[] signature) {
        if (destroyed) {
            if (DebugLog.isDebugEnabled()) DebugLog.logWarn(tag, "aiuiSetParam | destroyed");
            return 21003;
        }

        final AppidServiceWrap appidServiceWrap = getServiceWrap(appid);
        if (appidServiceWrap == null) {
            if (DebugLog.isDebugEnabled()) DebugLog.logDebug(tag, "aiuiSetParam | appidServiceWrap = null");
            return 21003;
        }

        int ret = 21003;
        try {
            ret = appidServiceWrap.serviceIpc.verifyMixedBlobs(appid, params, data, signature);
        } catch (RemoteException e) {
            if (DebugLog.isDebugEnabled()) DebugLog.logErrorWithThrowable(tag, "", e);
            listener.onAppidUnavailable(appidServiceWrap.appid);
            rebindService(appidServiceWrap);
        }
        return ret;
    }

    /**
     * Both returns and sets 21003 on every failure path.
     */
    @Override
    public int writeDataWithSession(String appid, char[] params, byte[] data, MSCSessionInfo errorInfo) {
        if (destroyed) {
            if (DebugLog.isDebugEnabled()) DebugLog.logWarn(tag, "aiuiGetParam | destroyed");
            errorInfo.errorcode = 21003;
            return 21003;
        }

        final AppidServiceWrap appidServiceWrap = getServiceWrap(appid);
        if (appidServiceWrap == null) {
            if (DebugLog.isDebugEnabled()) DebugLog.logDebug(tag, "aiuiGetParam | appidServiceWrap = null");
            errorInfo.errorcode = 21003;
            return 21003;
        }

        int ret = 21003;
        try {
            ret = appidServiceWrap.serviceIpc.submitMixedSession(appid, params, data, new MSCSessionInfoIpc(errorInfo));
        } catch (RemoteException e) {
            if (DebugLog.isDebugEnabled()) DebugLog.logErrorWithThrowable(tag, "", e);
            errorInfo.errorcode = 21003;
            listener.onAppidUnavailable(appidServiceWrap.appid);
            rebindService(appidServiceWrap);
        }
        return ret;
    }

    /**
     * offset and length are passed to the service without any local range check against data.
     */
    @Override
    public int writeDataWindowed(String appid, char[] params, byte[] data,
                          byte[] signature, int offset, int length, MSCSessionInfo errorInfo) {
        if (destroyed) {
            if (DebugLog.isDebugEnabled()) DebugLog.logWarn(tag, "aiuiSyncData | destroyed");
            errorInfo.errorcode = 21003;
            return 21003;
        }

        final AppidServiceWrap appidServiceWrap = getServiceWrap(appid);
        if (appidServiceWrap == null) {
            if (DebugLog.isDebugEnabled()) DebugLog.logDebug(tag, "aiuiSyncData | appidServiceWrap = null");
            errorInfo.errorcode = 21003;
            return 21003;
        }

        int ret = 21003;
        try {
            ret = appidServiceWrap.serviceIpc.submitMixedRange(appid, params, data,
                    signature, offset, length, new MSCSessionInfoIpc(errorInfo));
        } catch (RemoteException e) {
            if (DebugLog.isDebugEnabled()) DebugLog.logErrorWithThrowable(tag, "", e);
            errorInfo.errorcode = 21003;
            listener.onAppidUnavailable(appidServiceWrap.appid);
            rebindService(appidServiceWrap);
        }
        return ret;
    }

    /**
     * Passes len through unchecked, with the same dual 21003 reporting as writeDataWindowed.
     */
    @Override
    public int writeDataChunk(String appid, char[] params, byte[] data,
                                      byte[] signature, int len, MSCSessionInfo errorInfo) {
        if (destroyed) {
            if (DebugLog.isDebugEnabled()) DebugLog.logWarn(tag, "aiuiSendLog | destroyed");
            errorInfo.errorcode = 21003;
            return 21003;
        }

        final AppidServiceWrap appidServiceWrap = getServiceWrap(appid);
        if (appidServiceWrap == null) {
            if (DebugLog.isDebugEnabled()) DebugLog.logDebug(tag, "aiuiSendLog | appidServiceWrap = null");
            errorInfo.errorcode = 21003;
            return 21003;
        }

        int ret = 21003;
        try {
            ret = appidServiceWrap.serviceIpc.submitMixedRecord(appid, params, data,
                      signature, len, new MSCSessionInfoIpc(errorInfo));
        } catch (RemoteException e) {
            if (DebugLog.isDebugEnabled()) DebugLog.logErrorWithThrowable(tag, "", e);
            errorInfo.errorcode = 21003;
            listener.onAppidUnavailable(appidServiceWrap.appid);
            rebindService(appidServiceWrap);
        }
        return ret;
    }

    /**
     * Int-only contract: 21003 when destroyed, unbound, or on remote failure.
     */
    @Override
    public int writeData(String appid, char[] params, byte[] data) {
        if (destroyed) {
            if (DebugLog.isDebugEnabled()) DebugLog.logWarn(tag, "aiuiSessionEnd | destroyed");
            return 21003;
        }

        final AppidServiceWrap appidServiceWrap = getServiceWrap(appid);
        if (appidServiceWrap == null) {
            if (DebugLog.isDebugEnabled()) DebugLog.logDebug(tag, "aiuiSessionEnd | appidServiceWrap = null");
            return 21003;
        }

        int ret = 21003;
        try {
            ret = appidServiceWrap.serviceIpc.verifyMixedData(appid, params, data);
        } catch (RemoteException e) {
            if (DebugLog.isDebugEnabled()) DebugLog.logErrorWithThrowable(tag, "", e);
            listener.onAppidUnavailable(appidServiceWrap.appid);
            rebindService(appidServiceWrap);
        }
        return ret;
    }

    /**
     * Wraps the callback in a new NotifyCallbackWrapper binder stub on each call, so the remote
     * service can call back into this process. Nothing here keeps or unregisters the wrapper.
     */
    @Override
    public int startCallbackSession(String appid, char[] params, ResultCallback callback) {
        if (destroyed) {
            if (DebugLog.isDebugEnabled()) DebugLog.logWarn(tag, "aiuiRegisterNotify | destroyed");
            return 21003;
        }

        final AppidServiceWrap appidServiceWrap = getServiceWrap(appid);
        if (appidServiceWrap == null) {
            if (DebugLog.isDebugEnabled()) DebugLog.logDebug(tag, "aiuiRegisterNotify | appidServiceWrap = null");
            return 21003;
        }

        int ret = 21003;
        try {
            ret = appidServiceWrap.serviceIpc.registerCallback(appid, params, new NotifyCallbackWrapper(callback));
        } catch (RemoteException e) {
            if (DebugLog.isDebugEnabled()) DebugLog.logErrorWithThrowable(tag, "", e);
            listener.onAppidUnavailable(appidServiceWrap.appid);
            rebindService(appidServiceWrap);
        }
        return ret;
    }

    /**
     * Binder stub that relays each remote callback to the caller's ResultCallback, with arguments
     * in the same order. The names do not line up one to one: onResult goes to onEvent, onEvent to
     * onResult, onStatus to onResultWithFlag, onAudioProgress to onResultPartial, and onError to
     * onStatus. Remote calls arrive on binder threads of this process.
     */
    class NotifyCallbackWrapper extends AiuiListener.Stub {
        /**
         * Shadows the outer listener field; inside this class the name means the ResultCallback.
         */
        private ResultCallback listener;

        public NotifyCallbackWrapper(ResultCallback listener) {
            this.listener = listener;
        }

        @Override
        public void onResult(String appid, char[] params, byte[] data, byte[] info, Map map) {
            listener.onEvent(appid, params, data, info, map);
        }

        @Override
        public void onEvent(String appid, char[] params, int event, byte[] data) {
            listener.onResult(appid, params, event, data);
        }

        @Override
        public void onStatus(String appid, char[] params, int status, byte[] info, int key) {
            listener.onResultWithFlag(appid, params, status, info, key);
        }

        @Override
        public void onAudioProgress(String appid, char[] params, int error, int event, byte[] data, int progress) {
            listener.onResultPartial(appid, params, error, event, data, progress);
        }

        @Override
        public void onError(String appid, char[] params, byte[] data, byte[] info, Map keys) {
            listener.onStatus(appid, params, data, info, keys);
        }
    }

    // ***************************************** TTS接口 *****************************************

    private AppidServiceWrap ttsServiceWrap;

    /**
     * Begins a TTS session. On a non-null result the resolved wrap goes into ttsServiceWrap, and
     * the following appid-less TTS calls go to that service until finishRecord clears it. A null
     * result or a remote failure leaves any earlier session's wrap in place, and a second
     * successful begin replaces it.
     */
    @Override
    public char[] getCharStatus(String appid, byte[] params, MSCSessionInfo errorInfo) {
        if (destroyed) {
            if (DebugLog.isDebugEnabled()) DebugLog.logWarn(tag, "ttsSessionBegin | destroyed");
            errorInfo.errorcode = 21003;
            return null;
        }

        final AppidServiceWrap appidServiceWrap = getServiceWrap(appid);
        if (appidServiceWrap == null) {
            if (DebugLog.isDebugEnabled()) DebugLog.logDebug(tag, "ttsSessionBegin | appidServiceWrap = null");
            errorInfo.errorcode = 21003;
            return null;
        }

        char[] ret = null;
        try {
            ret = appidServiceWrap.serviceIpc.getTextResult(appid, params, new MSCSessionInfoIpc(errorInfo));
            // Only a non-null session result records the wrap.
            if (ret != null) {
                ttsServiceWrap = appidServiceWrap;
            }
        } catch (RemoteException e) {
            if (DebugLog.isDebugEnabled()) DebugLog.logErrorWithThrowable(tag, "", e);
            errorInfo.errorcode = 21003;
            listener.onAppidUnavailable(appidServiceWrap.appid);
            rebindService(appidServiceWrap);
        }
        return ret;
    }

    /**
     * Uses the wrap recorded by getCharStatus. Returns 21004 rather than 21003 when no TTS session
     * is open, for example before any begin or after finishRecord.
     */
    @Override
    public int writeRecord(char[] params, byte[] data) {
        if (destroyed) {
            if (DebugLog.isDebugEnabled()) DebugLog.logWarn(tag, "ttsTextPut | destroyed");
            return 21003;
        }

        // Read once into a local, so a concurrent finishRecord clearing the field cannot null it
        // between the check and the call.
        final AppidServiceWrap appidServiceWrap = ttsServiceWrap;
        if (appidServiceWrap == null) {
            if (DebugLog.isDebugEnabled()) DebugLog.logDebug(tag, "ttsTextPut | appidServiceWrap = null");
            return 21004;
        }

        int ret = 21003;
        try {
            ret = appidServiceWrap.serviceIpc.verifyCharData(params, data);
        } catch (RemoteException e) {
            if (DebugLog.isDebugEnabled()) DebugLog.logErrorWithThrowable(tag, "", e);
            listener.onAppidUnavailable(appidServiceWrap.appid);
            rebindService(appidServiceWrap);
        }
        return ret;
    }

    /**
     * Writes 21004 into errorInfo and returns null when no TTS session is open. A remote failure
     * gives 21003 instead.
     */
    @Override
    public byte[] readRecord(char[] params, MSCSessionInfo errorInfo) {
        if (destroyed) {
            if (DebugLog.isDebugEnabled()) DebugLog.logWarn(tag, "ttsAudioGet | destroyed");
            errorInfo.errorcode = 21003;
            return null;
        }

        final AppidServiceWrap appidServiceWrap = ttsServiceWrap;
        if (appidServiceWrap == null) {
            if (DebugLog.isDebugEnabled()) DebugLog.logDebug(tag, "ttsAudioGet | appidServiceWrap = null");
            errorInfo.errorcode = 21004;
            return null;
        }

        byte[] ret = null;
        try {
            ret = appidServiceWrap.serviceIpc.encodeCharData(params, new MSCSessionInfoIpc(errorInfo));
        } catch (RemoteException e) {
            if (DebugLog.isDebugEnabled()) DebugLog.logErrorWithThrowable(tag, "", e);
            errorInfo.errorcode = 21003;
            listener.onAppidUnavailable(appidServiceWrap.appid);
            rebindService(appidServiceWrap);
        }
        return ret;
    }

    /**
     * Same session lookup as writeRecord. It both returns and writes 21004 when no session is
     * open.
     */
    @Override
    public int writeRecordWithSession(char[] params, byte[] data, MSCSessionInfo errorInfo) {
        if (destroyed) {
            if (DebugLog.isDebugEnabled()) DebugLog.logWarn(tag, "ttsGetParam | destroyed");
            errorInfo.errorcode = 21003;
            return 21003;
        }

        final AppidServiceWrap appidServiceWrap = ttsServiceWrap;
        if (appidServiceWrap == null) {
            if (DebugLog.isDebugEnabled()) DebugLog.logDebug(tag, "ttsGetParam | appidServiceWrap = null");
            errorInfo.errorcode = 21004;
            return 21004;
        }

        int ret = 21003;
        try {
            ret = appidServiceWrap.serviceIpc.submitCharData(params, data, new MSCSessionInfoIpc(errorInfo));
        } catch (RemoteException e) {
            if (DebugLog.isDebugEnabled()) DebugLog.logErrorWithThrowable(tag, "", e);
            errorInfo.errorcode = 21003;
            listener.onAppidUnavailable(appidServiceWrap.appid);
            rebindService(appidServiceWrap);
        }
        return ret;
    }

    /**
     * Ends the TTS session. The recorded wrap is cleared even when the remote call fails, so the
     * next TTS call returns 21004 until getCharStatus succeeds again.
     */
    @Override
    public int finishRecord(char[] params, byte[] data) {
        if (destroyed) {
            if (DebugLog.isDebugEnabled()) DebugLog.logWarn(tag, "ttsSessionEnd | destroyed");
            return 21003;
        }

        final AppidServiceWrap appidServiceWrap = ttsServiceWrap;
        if (appidServiceWrap == null) {
            if (DebugLog.isDebugEnabled()) DebugLog.logDebug(tag, "ttsSessionEnd | appidServiceWrap = null");
            return 21004;
        }

        int ret = 21003;
        try {
            ret = appidServiceWrap.serviceIpc.getCharStatus(params, data);
        } catch (RemoteException e) {
            if (DebugLog.isDebugEnabled()) DebugLog.logErrorWithThrowable(tag, "", e);
            listener.onAppidUnavailable(appidServiceWrap.appid);
            rebindService(appidServiceWrap);
        }
        ttsServiceWrap = null; // 清除全局变量
        return ret;
    }

    // ***************************************** ISR接口 *****************************************

    private AppidServiceWrap isrServiceWrap;

    /**
     * Begins an ISR session the same way as the TTS begin, recording the wrap in isrServiceWrap on
     * a non-null result. The byte[] named errorInfo is forwarded as the third argument, while
     * errorInfo1 receives the error code. TTS and ISR sessions are tracked separately, so one of
     * each can be open at once, possibly on different services.
     */
    @Override
    public char[] readCharResult(String appid, byte[] params, byte[] errorInfo, MSCSessionInfo errorInfo1) {
        if (destroyed) {
            if (DebugLog.isDebugEnabled()) DebugLog.logWarn(tag, "isrSessionBegin | destroyed");
            errorInfo1.errorcode = 21003;
            return null;
        }

        final AppidServiceWrap appidServiceWrap = getServiceWrap(appid);
        if (appidServiceWrap == null) {
            if (DebugLog.isDebugEnabled()) DebugLog.logDebug(tag, "isrSessionBegin | appidServiceWrap = null");
            errorInfo1.errorcode = 21003;
            return null;
        }

        char[] ret = null;
        try {
            ret = appidServiceWrap.serviceIpc.fetchCharResult(appid, params, errorInfo
                                                                  , new MSCSessionInfoIpc(errorInfo1));
            // Only a non-null result opens the session.
            if (ret != null) {
                isrServiceWrap = appidServiceWrap;
            }
        } catch (RemoteException e) {
            if (DebugLog.isDebugEnabled()) DebugLog.logErrorWithThrowable(tag, "", e);
            errorInfo1.errorcode = 21003;
            listener.onAppidUnavailable(appidServiceWrap.appid);
            rebindService(appidServiceWrap);
        }
        return ret;
    }

    /**
     * Uses the ISR wrap. It returns and writes 21004 when no ISR session is open, and 21003 on
     * remote failure.
     */
    @Override
    public int finishRecordWithSession(char[] params, byte[] signature, MSCSessionInfo errorInfo) {
        if (destroyed) {
            if (DebugLog.isDebugEnabled()) DebugLog.logWarn(tag, "isrGetParam | destroyed");
            errorInfo.errorcode = 21003;
            return 21003;
        }

        final AppidServiceWrap appidServiceWrap = isrServiceWrap;
        if (appidServiceWrap == null) {
            if (DebugLog.isDebugEnabled()) DebugLog.logDebug(tag, "isrGetParam | appidServiceWrap = null");
            errorInfo.errorcode = 21004;
            return 21004;
        }

        int ret = 21003;
        try {
            ret = appidServiceWrap.serviceIpc.checkCharSession(params, signature, new MSCSessionInfoIpc(errorInfo));
        } catch (RemoteException e) {
            if (DebugLog.isDebugEnabled()) DebugLog.logErrorWithThrowable(tag, "", e);
            errorInfo.errorcode = 21003;
            listener.onAppidUnavailable(appidServiceWrap.appid);
            rebindService(appidServiceWrap);
        }
        return ret;
    }

    /**
     * Returns 21004 without an open ISR session. There is no errorInfo to fill.
     */
    @Override
    public int writeRecordWithParams(char[] params, byte[] data, byte[] signature) {
        if (destroyed) {
            if (DebugLog.isDebugEnabled()) DebugLog.logWarn(tag, "isrSetParam | destroyed");
            return 21003;
        }

        final AppidServiceWrap appidServiceWrap = isrServiceWrap;
        if (appidServiceWrap == null) {
            if (DebugLog.isDebugEnabled()) DebugLog.logDebug(tag, "isrSetParam | appidServiceWrap = null");
            return 21004;
        }

        int ret = 21003;
        try {
            ret = appidServiceWrap.serviceIpc.verifyCharBlobs(params, data, signature);
        } catch (RemoteException e) {
            if (DebugLog.isDebugEnabled()) DebugLog.logErrorWithThrowable(tag, "", e);
            listener.onAppidUnavailable(appidServiceWrap.appid);
            rebindService(appidServiceWrap);
        }
        return ret;
    }

    /**
     * offset and length are forwarded unchecked to the service bound at session begin.
     */
    @Override
    public int writeRecordWindowed(char[] params, byte[] data, int offset, int length, MSCSessionInfo errorInfo) {
        if (destroyed) {
            if (DebugLog.isDebugEnabled()) DebugLog.logWarn(tag, "isrAudioWrite | destroyed");
            errorInfo.errorcode = 21003;
            return 21003;
        }

        final AppidServiceWrap appidServiceWrap = isrServiceWrap;
        if (appidServiceWrap == null) {
            if (DebugLog.isDebugEnabled()) DebugLog.logDebug(tag, "isrAudioWrite | appidServiceWrap = null");
            errorInfo.errorcode = 21004;
            return 21004;
        }

        int ret = 21003;
        try {
            ret = appidServiceWrap.serviceIpc.writeCharRange(params, data,
                    offset, length, new MSCSessionInfoIpc(errorInfo));
        } catch (RemoteException e) {
            if (DebugLog.isDebugEnabled()) DebugLog.logErrorWithThrowable(tag, "", e);
            errorInfo.errorcode = 21003;
            listener.onAppidUnavailable(appidServiceWrap.appid);
            rebindService(appidServiceWrap);
        }
        return ret;
    }

    /**
     * Returns null with errorcode 21004 before any ISR begin or after endRecord, and null with
     * 21003 after a remote failure.
     */
    @Override
    public byte[] readResult(char[] params, MSCSessionInfo errorInfo) {
        if (destroyed) {
            if (DebugLog.isDebugEnabled()) DebugLog.logWarn(tag, "isrGetResult | destroyed");
            errorInfo.errorcode = 21003;
            return null;
        }

        final AppidServiceWrap appidServiceWrap = isrServiceWrap;
        if (appidServiceWrap == null) {
            if (DebugLog.isDebugEnabled()) DebugLog.logDebug(tag, "isrGetResult | appidServiceWrap = null");
            errorInfo.errorcode = 21004;
            return null;
        }

        byte[] ret = null;
        try {
            ret = appidServiceWrap.serviceIpc.decodeCharData(params, new MSCSessionInfoIpc(errorInfo));
        } catch (RemoteException e) {
            if (DebugLog.isDebugEnabled()) DebugLog.logErrorWithThrowable(tag, "", e);
            errorInfo.errorcode = 21003;
            listener.onAppidUnavailable(appidServiceWrap.appid);
            rebindService(appidServiceWrap);
        }
        return ret;
    }

    /**
     * Ends the ISR session on the service recorded at begin.
     */
    @Override
    public int endRecord(char[] params, byte[] data) {
        if (destroyed) {
            if (DebugLog.isDebugEnabled()) DebugLog.logWarn(tag, "isrSessionEnd | destroyed");
            return 21003;
        }

        final AppidServiceWrap appidServiceWrap = isrServiceWrap;
        if (appidServiceWrap == null) {
            if (DebugLog.isDebugEnabled()) DebugLog.logDebug(tag, "isrSessionEnd | appidServiceWrap = null");
            return 21004;
        }

        int ret = 21003;
        try {
            ret = appidServiceWrap.serviceIpc.resetCharData(params, data);
        } catch (RemoteException e) {
            if (DebugLog.isDebugEnabled()) DebugLog.logErrorWithThrowable(tag, "", e);
            listener.onAppidUnavailable(appidServiceWrap.appid);
            rebindService(appidServiceWrap);
        }
        // Cleared regardless of the remote result, so later ISR calls return 21004 until a new
        // begin succeeds.
        isrServiceWrap = null;
        return ret;
    }

    // ***************************************** Helper ******************************************

    private final String placeholderKey = "placeholder"; // LRU清空时的占位key，以触发自动淘汰
    private final int maxServices = 100;
    /**
     * Returns the bound wrap for appid. On a cache miss it binds a free service class, and it
     * returns null when none could be connected or the client was released meanwhile. A hit only
     * refreshes the LRU order. Monitors are taken in the order lock, then this. Bind, unbind and
     * the connection callbacks take only this, and wait() releases this but not lock. That lets
     * the callback deliver the proxy while other lookups stay queued behind lock.
     */
    private AppidServiceWrap getServiceWrap(String appid) {
        synchronized (lock) { // 全局锁，lock类对象而非this
            synchronized (this) { // 对象锁，同bindService/unbindService
                // get also marks appid as most recently used, which shields it from the next
                // forced eviction.
                AppidServiceWrap serviceWrap = serviceCache.get(appid);
                if (serviceWrap == null) {
                    serviceWrap = new AppidServiceWrap();
                    serviceWrap.appid = appid;
                    serviceWrap.serviceClass = serviceClasses.peek(); // 如果没有可用的Class，则peek为null
                    // Example: five appids cached and the queue empty. Putting the placeholder
                    // makes six entries, so LruCache trims the eldest real appid, and entryRemoved
                    // offers its class back and unbinds it. The placeholder is then removed,
                    // leaving four entries and one queued class.
                    if (serviceWrap.serviceClass == null) {
                        if (DebugLog.isDebugEnabled()) DebugLog.logWarn(tag, "appidServiceClazz = null, LRU force");
                        // LRU强制一个老Service，淘汰出queue
                        serviceCache.put(placeholderKey, serviceWrap);
                        // Removed at once so the placeholder never occupies a slot. remove reports
                        // evicted as false, so entryRemoved leaves the queue alone.
                        serviceCache.remove(placeholderKey);
                        serviceWrap.serviceClass = serviceClasses.peek(); // 继续peek可用的class
                        // Still null when the placeholder put did not exceed capacity, so no entry
                        // was evicted.
                        if (serviceWrap.serviceClass == null) {
                            if (DebugLog.isDebugEnabled()) DebugLog.logError(tag, "again appidServiceClazz = null");
                            return null;
                        } else {
                            // Only the forced-eviction path pauses 100 ms; a class taken straight
                            // from the queue is bound at once.
                            SystemClock.sleep(100);
                        }
                    }
                    // A refused or throwing bind returns null with the class still queued, since
                    // nothing was polled.
                    if (!bindService(serviceWrap)) return null;
                    if (DebugLog.isDebugEnabled()) DebugLog.logDebug(tag, "before wait");
                    // wait() is called while holding this, as Java requires, and it releases this
                    // so onServiceConnected can enter its synchronized block. The timeout, an
                    // interrupt, or any notify on this client ends the wait, including one from
                    // another service's onServiceDisconnected. Success is therefore judged only by
                    // serviceIpc below.
                    try {
                        wait(10000L); // 等待连接回调，最多10秒
                    } catch (InterruptedException e) {
                        // The interrupt is logged, and the wrap is then checked the same way as
                        // after a timeout.
                        if (DebugLog.isDebugEnabled()) DebugLog.logWarnWithThrowable(tag, "", e);
                    }
                    // 走到这里，要么是业务回调notify，要么是超时
                    if (serviceWrap.serviceIpc == null) {
                        if (DebugLog.isDebugEnabled()) DebugLog.logError(tag, "appidServiceIpc = null");
                        // Unbinds so a failed attempt keeps no binding. The class was never
                        // polled, so it stays at the queue head for the next try.
                        unbindService(serviceWrap);
                        return null;
                    }
                    serviceClasses.poll(); // 真正消费Class，成功时才poll出去，可用
                    // Putting here makes appid the most recently used entry.
                    serviceCache.put(appid, serviceWrap);
                    // release may have set destroyed and run its evictAll while this thread
                    // waited. This entry was added after that, so without the second evictAll it
                    // would stay bound.
                    if (destroyed) {
                        serviceCache.evictAll(); // release ran during the bind: unbind again
                        return null;
                    }
                }
                return serviceWrap;
            }
        }
    }

    /**
     * Starts an asynchronous bind of the wrap's class with BIND_AUTO_CREATE, which creates the
     * service if needed. true means only that the bind was accepted; the proxy arrives later
     * through the wrap's connection. Exceptions from the platform call are logged and returned as
     * false.
     */
    private boolean bindService(AppidServiceWrap serviceWrap) {
        synchronized (this) {
            Intent intent = new Intent(context, serviceWrap.serviceClass);
            boolean status = false;
            try {
                status = context.bindService(intent, serviceWrap.connection, Context.BIND_AUTO_CREATE);
            } catch (Throwable e) {
                DebugLog.logErrorWithThrowable(tag, "", e);
            }
            if (DebugLog.isDebugEnabled()) DebugLog.logDebug(tag, "bindService | status = " + status);
            return status;
        }
    }

    /**
     * Unbinds the wrap's connection. Exceptions are logged and ignored, such as the
     * IllegalArgumentException Android throws when that connection is not currently bound.
     */
    private void unbindService(AppidServiceWrap serviceWrap) {
        synchronized (this) {
            if (DebugLog.isDebugEnabled()) DebugLog.logDebug(tag, "unbindService");
            try {
                context.unbindService(serviceWrap.connection);
            } catch (Throwable e) {
                DebugLog.logWarnThrowable(tag, e);
            }
        }
    }

    /**
     * Rebinds the same wrap in place with the same appid, class and ServiceConnection, so the
     * cache entry and any recorded TTS or ISR wrap still point at it. It does not wait for the new
     * connection, and serviceIpc keeps the previous proxy until onServiceConnected replaces it. A
     * failed bind shows only in the return value, which every caller here ignores.
     */
    private boolean rebindService(AppidServiceWrap serviceWrap) {
        if (destroyed) {
            if (DebugLog.isDebugEnabled()) DebugLog.logWarn(tag, "rebindService | destroyed");
            return false;
        }
        synchronized (this) {
            unbindService(serviceWrap);
            // The pause is taken while holding this, so connection callbacks and other bind or
            // unbind calls wait through it too.
            SystemClock.sleep(100);
            return bindService(serviceWrap);
        }
    }

    /**
     * One appid's binding: its assigned service class, the IPC proxy (null until the first
     * onServiceConnected), and the ServiceConnection used for every bind and unbind of it. Keeping
     * one connection object per wrap is what lets unbindService and rebindService address the same
     * binding.
     */
    class AppidServiceWrap {
        public String appid;
        public Class serviceClass;
        /**
         * Written by onServiceConnected under the client monitor and read by getServiceWrap after
         * wait(). The forwarding methods read it without a lock.
         */
        public AppidService serviceIpc;

        public final ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (DebugLog.isDebugEnabled()) DebugLog.logInfo(tag,
                        "onServiceConnected | name = " + name + ", service = " + service);
                // Sets the proxy and notifies under the same monitor the waiting lookup holds, so
                // the assignment is visible when wait() returns there.
                synchronized (AppidServiceClient.this) {
                    serviceIpc = AppidService.AppidServiceStub.asInterface(service);
                    AppidServiceClient.this.notify();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                if (DebugLog.isDebugEnabled()) DebugLog.logInfo(tag,
                        "onServiceDisconnected | name = " + name);
                // The listener is told first, then any waiting lookup is woken and the wrap is
                // rebound. serviceIpc is not cleared, so calls made before the reconnect still
                // reach the old proxy and fail with a RemoteException.
                listener.onAppidUnavailable(appid);
                synchronized (AppidServiceClient.this) {
                    // This notify can also wake a getServiceWrap waiting for a different wrap.
                    // That lookup then finds its own serviceIpc still null and gives up.
                    AppidServiceClient.this.notify();
                    rebindService(AppidServiceWrap.this);
                }
            }
        };

        /**
         * Private, so wraps are created only inside this client, by getServiceWrap.
         */
        private AppidServiceWrap() {}
    }
}
