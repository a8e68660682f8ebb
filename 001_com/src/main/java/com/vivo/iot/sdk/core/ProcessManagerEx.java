/*
 * Assigns plugin components to a fixed pool of sub-processes and tracks which process serves each
 * component process name. requestNewProcess resolves the plugin and then takes one of three paths.
 * It returns an already loaded process, or queues the caller while that process is loading, or
 * picks a pool member through the scheduler and starts the plugin there, sending the outcome to
 * every queued callback. onDisconnect and pluginProcessDied prune the name map and kill dependent
 * processes. The name map, pool and callback queues are accessed under the inherited mSync lock,
 * while the vendor ID map uses its own lock.
 */
package com.vivo.iot.sdk.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vg.JsonUtils;
import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.iot.sdk.compact.ProviderBean;
import com.vivo.iot.sdk.core.entity.PluginInitData;
import com.vivo.iot.sdk.core.entity.SdkPluginInfo;
import com.vivo.iot.sdk.core.iotfaces.IPluginDatabaseListener;
import com.vivo.iot.sdk.core.strategy.ParallelScheduler;
import com.vivo.iot.sdk.debug.LocalLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ProcessManagerEx extends ProcessManager {
    private static final String TAG = "ProcessManagerEX";
    public static final String ACTION_SUB_PROC2 = "vivo.intent.action.VHOME_SUB_PROC_TWO";
    /**
     * Maps a component process name to the SubProcess running it. One SubProcess may appear under
     * several names, and a name is mapped as soon as its load starts.
     */
    private final Map<String, SubProcess> mPluginSubProcMap = new HashMap();
    /**
     * Pool of sub-processes filled by injectInit; this class only reads it, and its first entry is
     * the fallback when the scheduler finds no candidate.
     */
    private final List<SubProcess> mProcessInfos = new ArrayList();
    /**
     * Holds the callbacks of callers that asked for a process name while it was still loading. The
     * list is drained on success and dropped on error or timeout.
     */
    private final Map<String, List<IVOptCallback>> mStartProcessCallbacks = new HashMap<>();
    // RPK package -> vendor ID of plugins the host's plugin proxy serves without installing them.
    private final Map<String, String> mVendorIDs = new HashMap<>();
    /**
     * A field initializer runs after the superclass constructor, so mHandler is read as that
     * constructor left it. requestNewProcess asks this scheduler to choose a pool member.
     */
    private final IProcessSheduler mProcessSchduler = new ParallelScheduler(this, this.mHandler.getLooper());

    ProcessManagerEx(Context context, IPluginDatabaseListener listener, StartConfig config) {
        super(context, listener, config);
    }

    /**
     * Passes the second sub-process action and the pool list to the base class so it can populate
     * the pool.
     */
    @Override
    protected void injectInit() {
        initProcessInfo(ACTION_SUB_PROC2, this.mProcessInfos);
    }

    /**
     * Searches the name map first, then the whole pool, and returns the first process hosting both
     * the package and the process name. Entries with a pid of 0 or less count as not running and
     * are skipped; null means no match.
     */
    @Override
    SubProcess isPluginProcessRunning(String pkg, String name) {
        LocalLog.d(TAG, "isPluginProcessRunning = " + pkg + ", processName = " + name);
        synchronized (this.mSync) {
            Iterator rlt = this.mPluginSubProcMap.keySet().iterator();
            while (rlt.hasNext()) {
                SubProcess value = this.mPluginSubProcMap.get((String) rlt.next());
                if (value != null && TextUtils.equals(pkg, value.getPluginPkg()) && TextUtils.equals(name, value.getPluginProcessName()) && value.getPid() > 0) {
                    LocalLog.d(TAG, "isPluginProcessRunning found sub process : " + value.getPid());
                    return value;
                }
            }
            for (SubProcess process : this.mProcessInfos) {
                if (process != null && TextUtils.equals(pkg, process.getPluginPkg()) && TextUtils.equals(name, process.getPluginProcessName()) && process.getPid() > 0) {
                    LocalLog.d(TAG, "isPluginProcessRunning found process : " + process.getPid());
                    return process;
                }
            }
            return null;
        }
    }

    /**
     * Returns a new list, empty when nothing matches, of the mapped processes hosting pkg. A
     * process mapped under two names is added twice.
     */
    protected List<SubProcess> getPluginBrothorProcess(String pkg) {
        List<SubProcess> result = new ArrayList();

        Iterator it;
        synchronized (this.mSync) {
            it = this.mPluginSubProcMap.keySet().iterator();

            while (it.hasNext()) {
                SubProcess sub = this.mPluginSubProcMap.get((String) it.next());
                if (TextUtils.equals(pkg, sub.getPluginPkg())) {
                    result.add(sub);
                }
            }

            return result;
        }
    }

    /**
     * Keys are unique, so at most one entry can match the service's process name, and it counts
     * only if its pid equals pid.
     */
    Intent getServicePorxy(int pid, String rpk, String callingPkg, ServiceInfo oriServiceInfo) {
        SubProcess oProcess = null;
        Intent oIntent = null;
        synchronized (this.mSync) {
            for (Map.Entry<String, SubProcess> item : this.mPluginSubProcMap.entrySet()) {
                if (TextUtils.equals(oriServiceInfo.processName, item.getKey()) && item.getValue().getPid() == pid) {
                    oProcess = item.getValue();
                }
            }
        }
        // The stub intent is resolved after mSync is released. Null is returned when nothing
        // matched or when resolution throws.
        if (oProcess != null) {
            try {
                oIntent = oProcess.resovleStubIntent(oriServiceInfo);
            } catch (Exception e) {
                LocalLog.e(TAG, "[getServicePorxy], e = ", e);
            }
        }
        return oIntent;
    }

    /**
     * Returns a process only when one is already loaded. Null means either the plugin was not
     * found, with the error already reported, or the result will arrive through callback. The
     * plugin is looked up by RPK name first, then by package.
     */
    SubProcess requestNewProcess(String rpkName, final String pkg, ActivityInfo aInfo, boolean isExported, ServiceInfo sInfo, ProviderInfo pInfo, final IVOptCallback callback) {
        String processName;
        LocalLog.d("requestNewProcess", "rpk = " + rpkName + ", pkg = " + pkg + ", s = " + sInfo + ", a = " + aInfo + ", p = " + pInfo);
        final SdkPluginInfo pInfoTmp = this.mDataManager.queryDataByRPK(rpkName);
        SdkPluginInfo oPluginInfo = pInfoTmp;
        if (pInfoTmp == null) {
            oPluginInfo = this.mDataManager.queryDataByPKG(pkg);
            if (oPluginInfo == null) {
                if (callback != null) {
                    try {
                        callback.onError(-1, "plugin not found");
                    } catch (Exception e) {
                        LocalLog.e(TAG, "[requestNewProcess], e = ", e);
                    }
                }
                return null;
            }
        }
        // Service info wins over provider info, and provider info over activity info. With none of
        // them set, the key is null, which HashMap accepts.
        if (sInfo != null) {
            processName = sInfo.processName;
        } else if (pInfo != null) {
            processName = pInfo.processName;
        } else if (aInfo != null) {
            processName = aInfo.processName;
        } else {
            processName = null;
        }
        synchronized (this.mSync) {
            SubProcess subProcess = this.mPluginSubProcMap.get(processName);
            // A loaded process answers at once, with its pid as the message. A process still
            // loading queues the callback for the success or failure handling below.
            if (subProcess != null) {
                if (!subProcess.isLoading()) {
                  LocalLog.v("requestNewProcess", "process exist : " + subProcess);
                    if (callback != null) {
                        try {
                          callback.onSccuess(0, String.valueOf(subProcess.getPid()));
                        } catch (Exception e) {
                            LocalLog.e(TAG, "[requestNewProcess], e = ", e);
                        }
                    }
                    return subProcess;
                  } else if (subProcess != null) {
                      // still loading: queue the callback until the load finishes
                      LocalLog.e("requestNewProcess", "handle loading " + subProcess);
                      List<IVOptCallback> cbList = this.mStartProcessCallbacks.get(processName);
                        if (cbList == null) {
                            cbList = new ArrayList<>();
                            this.mStartProcessCallbacks.put(processName, cbList);
                        }
                        cbList.add(callback);
                  }
            } else if (subProcess == null) {
                // The scheduler chooses among the pool for this plugin, given a fresh empty list.
                // If it returns no candidate, the first pool entry is reused.
                SubProcess candidate = this.mProcessSchduler.lookforProcessLocked(getContext(), this.mProcessInfos, oPluginInfo, new ArrayList());
                final SubProcess process = candidate == null ? this.mProcessInfos.get(0) : candidate;

                // Marking the process as loading and mapping the name inside mSync, before the
                // start, means a concurrent request for the same name takes the queue branch
                // instead of starting a second load.
                process.setLoading(true);
                this.mPluginSubProcMap.put(processName, process);
                // Recording the main plugin's pid as parent lets onDisconnect kill this process
                // when the parent's connection drops.
                final SubProcess mainPlugin = super.queryParentByPkg(pkg);
                if (mainPlugin != null) {
                    process.setParentPID(mainPlugin.getPid());
                }

                // On success the direct caller and then every queued caller receive the pid. The
                // list is read and removed under mSync, but the callbacks run outside it, so no
                // remote call holds the lock. The name mapping is kept.
                LoadRunner runner = new LoadRunner(process, new IVOptCallback.Stub() {
                    public void onSccuess(int state, String msg) throws RemoteException {
                        try {

                          if (callback != null) {
                                try {
                                    callback.onSccuess(state, String.valueOf(process.getPid()));
                                } catch (Exception e) {
                                    LocalLog.e(TAG, "[requestNewProcess], e2 = ", e);
                                }
                            }

                            List<IVOptCallback> callbackList;
                            synchronized (mSync) {
                            callbackList = mStartProcessCallbacks.get(processName);    //成功后读取list，通知完成后移除
                          }

                            if (callbackList != null) {
                                for (IVOptCallback cb : callbackList) {
                                    try {
                                        cb.onSccuess(state, String.valueOf(process.getPid()));
                                    } catch (Exception e) {
                                        LocalLog.e(TAG, "[requestNewProcess], e2 = ", e);
                                    }
                                }

                            }
                            synchronized (mSync) {
                            mStartProcessCallbacks.remove(processName);
                          }
                        } catch (Exception e) {
                            LocalLog.e(TAG, "[requestNewProcess], e2 = ", e);
                        }
                    }

                    // Error and timeout remove the mapping and the queue together under the lock,
                    // so the next request starts a fresh load. Every caller is then notified
                    // outside the lock.
                    public void onError(int state, String msg) throws RemoteException {
                      List<IVOptCallback> callbackList;
                      synchronized (mSync) {
                          mPluginSubProcMap.remove(processName);
                          callbackList = mStartProcessCallbacks.remove(processName);
                        }
                        try {
                            if (callback != null) {
                                callback.onError(state, msg);
                            }
                        } catch (Exception e) {
                            LocalLog.e(TAG, "[requestNewProcess], e3 = ", e);
                        }
                        if (callbackList != null) {
                            for (IVOptCallback cb : callbackList) {
                                try {
                                    cb.onError(state, msg);
                                } catch (Exception e) {
                                    LocalLog.e(TAG, "[requestNewProcess], e3 = ", e);
                                }
                            }
                        }
                    }

                    public void onTimeout(int state, String msg) throws RemoteException {
                          List<IVOptCallback> callbackList;
                          synchronized (mSync) {
                            mPluginSubProcMap.remove(processName);
                             callbackList = mStartProcessCallbacks.remove(processName);
                          }
                        try {
                            if (callback != null) {
                                callback.onTimeout(state, msg);
                            }
                        } catch (Exception e) {
                            LocalLog.e(TAG, "[requestNewProcess], e4 = ", e);
                        }
                        if (callbackList != null) {
                            for (IVOptCallback cb : callbackList) {
                                try {
                                    cb.onTimeout(state, msg);
                                } catch (Exception e) {
                                    LocalLog.e(TAG, "[requestNewProcess], e4 = ", e);
                                }
                            }
                        }
                    }
                }, this.mHandler);
                // The plugin receives a JSON init payload under the iot-data key, marking it as a
                // non-main process and carrying the manager's debug flag.
                Bundle param = new Bundle();
                PluginInitData data = new PluginInitData();
                data.setDebug(this.mDebug);
                data.setMainProcess(false);
                String initData = new JsonUtils().toJson(data);
                if (this.mDebug) {
                    LocalLog.d(TAG, "*init data = " + initData);
                }
                param.putString("iot-data", initData);
                param.putString("iot-data", new JsonUtils().toJson(data));
                oPluginInfo.setServices(param);
                // Copies run flag 8 from the main plugin's process when that bit is set there.
                if (!(mainPlugin == null || (mainPlugin.getRunFlag() & 8) == 0)) {
                    process.addRunFlag(8);
                }
                // runPlugin reports to the runner's load listener, which leads to the callback
                // built above.
                process.runPlugin(oPluginInfo, runner.getLoadListener(), processName);
                LocalLog.d(TAG, "sub process = " + process.getPluginProcessName());
            }
            return null;
        }
    }
    /**
     * After the base handling, removes every name mapped to the disconnected process, and kills
     * and unmaps each process whose parent pid is its pid. Iterator.remove lets entries be removed
     * during the loop without ConcurrentModificationException.
     */
    public void onDisconnect(SubProcess process) {
        super.onDisconnect(process);
        synchronized (this.mSync) {
            Iterator<Map.Entry<String, SubProcess>> iter = this.mPluginSubProcMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, SubProcess> entry = iter.next();
                if (process == entry.getValue()) {
                    iter.remove();
                    LocalLog.d(TAG, "onDisconnect **remote : " + process);
                } else if (process.getPid() == entry.getValue().getParentPid()) {
                    iter.remove();
                    entry.getValue().killSelf("bind disconnect");
                    LocalLog.v(TAG, "onDisconnect ***remote : " + process);
                }
            }
        }
    }

    /**
     * For each brother RPK name that resolves to a plugin, kills every pool process hosting that
     * plugin's package. A null brothers list skips this, and true is returned whatever the base
     * call returned.
     */
    boolean pluginProcessDied(SubProcess sub, List<String> brothers, int reason) {
        super.pluginProcessDied(sub, brothers, reason);
        synchronized (this.mSync) {
            if (brothers != null) {
                for (String rpkName : brothers) {
                    SdkPluginInfo oTmpInfo = this.mDataManager.queryDataByRPK(rpkName);
                    if (oTmpInfo != null) {
                        for (SubProcess info : this.mProcessInfos) {
                            if (TextUtils.equals(info.getPluginPkg(), oTmpInfo.getPkgName())) {
                                IotPFRuntime.killProcess(TAG, info.getPid(), "kill plugin sub proc");
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Blocks the calling thread until the provider's process is available, then stores the
     * provider fetched by authority under ContentProviderHolder. Null is returned only for a
     * missing bean or provider info; a failed start yields an empty bundle.
     */
    Bundle getContentProviderHolder(ProviderBean pBean) {
        if (pBean == null || pBean.getProviderInfo() == null) {
            return null;
        }
        final Bundle res = new Bundle();
        // The flag lets a callback that fires before wait() is reached, such as the synchronous
        // not-found error, still end the wait. The loop also absorbs spurious wakeups.
        final boolean[] done = new boolean[1];
        ProviderInfo pInfo = pBean.getProviderInfo();
        SubProcess subProcess = requestNewProcess(null, pInfo.packageName, null, false, null, pInfo, new IVOptCallback.Stub() {
            public void onSccuess(int state, String msg) throws RemoteException {
                synchronized (res) {
                    done[0] = true;
                    res.notify();
                    LocalLog.d(TAG, "resume getContentProviderHolder1");
                }
            }

            public void onError(int state, String msg) throws RemoteException {
                synchronized (res) {
                    done[0] = true;
                    res.notify();
                    LocalLog.d(TAG, "resume getContentProviderHolder2");
                }
            }

            public void onTimeout(int state, String msg) throws RemoteException {
                synchronized (res) {
                    done[0] = true;
                    res.notify();
                    LocalLog.d(TAG, "resume getContentProviderHolder3");
                }
            }
        });
        // Only a null result means the outcome is pending. An interrupt is logged and ends the
        // wait, and the code continues with whatever the map holds.
        if (subProcess == null) {
            synchronized (res) {
                try {
                    while (!done[0]) {
                        res.wait();
                    }
                } catch (InterruptedException e) {
                    LocalLog.e(TAG, "[getContentProviderHolder], e = ", e);
                }
            }
        }
        // When requestNewProcess returned null, the process a successful load mapped is read back
        // from the map.
        synchronized (this.mSync) {
            if (subProcess == null) {
                subProcess = this.mPluginSubProcMap.get(pInfo.processName);
            }
        }
        if (subProcess != null) {
            res.putParcelable("ContentProviderHolder", subProcess.getContentProvider(pInfo.authority));
        }
        LocalLog.d(TAG, "resume getContentProviderHolder");
        return res;
    }

    /**
     * Guarded by the map itself rather than mSync; a later call for the same package replaces the
     * stored ID.
     */
    void mapVendorID(String rpkPackageName, String vendorID) {
        synchronized (mVendorIDs) {
            mVendorIDs.put(rpkPackageName, vendorID);
        }
    }

    /**
     * Null when the package was never mapped.
     */
    String getVendorID(String rpkPackageName) {
        synchronized (mVendorIDs) {
            return mVendorIDs.get(rpkPackageName);
        }
    }
}
