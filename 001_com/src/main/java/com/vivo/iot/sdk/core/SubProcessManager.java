/*
 * Starts and tracks plugin sub-processes on top of ProcessManager. createActivityIntent picks a
 * process name from the service, provider or activity info. If that name maps to a loading
 * connection, the callback is queued in callbacksByPkg. If nothing is mapped, it takes a
 * connection from the pool that injectInit fills, maps it and asks it to load the plugin. Outcomes
 * reach callers only through IVOptCallback, with queued callbacks answered alongside the first.
 * processMap and callbacksByPkg are read and changed under mSync, and the disconnect and death
 * handlers prune the map and kill related processes.
 */
package com.vivo.iot.sdk.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.vg.PluginDataCodec;
import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.iot.sdk.log.Logger2;
import com.vivo.iot.sdk.core.scheduler.ParallelScheduler;
import com.vivo.iot.sdk.core.entity.PluginInitData;
import com.vivo.iot.sdk.core.entity.SdkPluginInfo;
import com.vivo.iot.sdk.core.iotfaces.IPluginDatabaseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class SubProcessManager extends ProcessManager {
    private static final String TAG = "ProcessManagerEX";
    public static final String ACTION_SUB_PROC_TWO = "vivo.intent.action.VHOME_SUB_PROC_TWO";
    /**
     * Maps a process name to the connection serving it. An entry stays while the process is
     * loading or running and is dropped on load timeout, load error or disconnect.
     */
    private final Map<String, PluginConnection> processMap = new HashMap<>();
    /**
     * Pool of sub-process connections, filled by injectInit. createActivityIntent falls back to
     * its first element, and onPluginDied scans it.
     */
    private final List<PluginConnection> processList = new ArrayList<>();
    /**
     * Keyed by process name. It holds callbacks of requests that arrived
     * while that process was still loading.
     */
    private final Map<String, List<IVOptCallback>> callbacksByPkg = new HashMap<>();
    /**
     * Scheduler that picks a pool connection for a new plugin. It runs on the looper of the
     * inherited mHandler, so the super constructor must have created that handler first.
     */
    private final PluginFactory handler2;

    SubProcessManager(Context context, IPluginDatabaseListener cb, SdkConfig config) {
        super(context, cb, config);
        handler2 = new ParallelScheduler(this, mHandler.getLooper());
    }

    @Override
    protected void injectInit() {
        // Fills processList with the connections reached through ACTION_SUB_PROC_TWO.
        addSubProcesses(ACTION_SUB_PROC_TWO, processList);
    }

    @Override
    PluginConnection findProcessForVendor(String pkgName, String processName) {
        Logger2.e(TAG, "isPluginProcessRunning = " + pkgName + ", processName = " + processName);
        synchronized (mSync) {
            Set<String> keys = processMap.keySet();
            for (String key : keys) {
                PluginConnection pluginConnection = processMap.get(key);
                if (pluginConnection != null && TextUtils.equals(pkgName, pluginConnection.getRpkPackage())
                        && TextUtils.equals(processName, pluginConnection.getPluginId())) {
                    return pluginConnection;
                }
            }
            return null;
        }
    }

    @Override
    protected List<PluginConnection> getBrotherProcesses(String pkgName) {
        List<PluginConnection> conns = new ArrayList<>();
        synchronized (mSync) {
            Set<String> keys = processMap.keySet();
            for (String key : keys) {
                PluginConnection pluginConnection = processMap.get(key);
                if (TextUtils.equals(pkgName, pluginConnection.getRpkPackage())) {
                    conns.add(pluginConnection);
                }
            }
            return conns;
        }
    }

    @Override
    Intent createIntent(int cb, String pkgName, String id, ServiceInfo info) {
        PluginConnection pluginConnection = null;
        synchronized (mSync) {
            for (Entry<String, PluginConnection> entry : processMap.entrySet()) {
                // Keeps the last entry whose key is the service's process name and whose pid
                // equals cb. Outside the lock, the chosen connection turns the service info into a
                // stub intent, and any exception becomes a null result.
                if (TextUtils.equals(info.processName, entry.getKey()) && entry.getValue().getPid() == cb) {
                    pluginConnection = entry.getValue();
                }
            }
        }
        if (pluginConnection != null) {
            try {
                return pluginConnection.resolveStubIntent(info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    Intent createActivityIntent(String pkgName, String id, ActivityInfo activityInfo, boolean singleTask,
                                ServiceInfo serviceInfo, ProviderInfo providerInfo, IVOptCallback callback) {
        Logger2.e("requestNewProcess", "rpk = " + pkgName + ", pkg = " + id + ", s = " + serviceInfo + ", a = " + activityInfo + ", p = " + providerInfo);
        // An unknown rpk is reported through onError with code -1 and ends the request.
        SdkPluginInfo pluginInfo = mDataManager.queryDataByRPK(pkgName);
        if (pluginInfo == null) {
            if (callback != null) {
                try {
                    callback.onError(-1, "plugin not found");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
        String processName = null;
        // The process name comes from the service info first, then the provider, then the
        // activity. With none of them it stays null, which HashMap accepts as a key.
        if (serviceInfo != null)
            processName = serviceInfo.processName;
        else if (providerInfo != null)
            processName = providerInfo.processName;
        else if (activityInfo != null)
            processName = activityInfo.processName;
        synchronized (mSync) {
            PluginConnection pluginConnection = processMap.get(processName);
            // A mapped connection that is not loading is already up, so the request falls through
            // and does nothing more.
            if (pluginConnection != null && pluginConnection.isLoading()) {
                // The process is still loading: the callback is answered once loading succeeds.
                Logger2.log("requestNewProcess", "handle loading " + pluginConnection);
                List<IVOptCallback> list = callbacksByPkg.get(processName);
                if (list == null) {
                    list = new ArrayList<>();
                    callbacksByPkg.put(processName, list);
                }
                list.add(callback);
                return null;
            }
            if (pluginConnection == null) {
                List<Integer> infos = new ArrayList<>();
                PluginConnection created = handler2.createPlugin(getContext2(), processList, pluginInfo, infos);
                // When the scheduler yields no connection, the first pool entry is used, so
                // processList must not be empty here. The entry is mapped and flagged as loading
                // before loadPlugin, so requests made meanwhile are queued rather than starting a
                // second load.
                PluginConnection p = created == null ? processList.get(0) : created;
                p.setLoading(true);
                processMap.put(processName, p);
                // Records the pid of the parent connection for id. onProcessDisconnected later
                // kills this child when a process with that pid disconnects.
                p.setUserId(queryParentByPkg(id).getPid());
                String finalProcessName = processName;
                // The load result goes through this stub. onTimeout and onError first drop the map
                // entry and the queue under mSync, then notify outside the lock, each callback in
                // its own try so one failure does not stop the rest.
                LoadTask loadTask = new LoadTask(p, new IVOptCallback.Stub() {
                    @Override
                    public void onTimeout(int cb, String log) {
                        List<IVOptCallback> queued;
                        synchronized (mSync) {
                            // Dropping the entry lets the next request start a fresh load. Queued
                            // callbacks for this process name are notified as well.
                            processMap.remove(finalProcessName);
                            queued = callbacksByPkg.remove(finalProcessName);
                        }
                        try {
                            if (callback != null) {
                                callback.onTimeout(cb, log);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (queued != null) {
                            for (IVOptCallback cb2 : queued) {
                                try {
                                    cb2.onTimeout(cb, log);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int cb, String log) {
                        List<IVOptCallback> queued;
                        synchronized (mSync) {
                            processMap.remove(finalProcessName);
                            queued = callbacksByPkg.remove(finalProcessName);
                        }
                        try {
                            if (callback != null) {
                                callback.onError(cb, log);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (queued != null) {
                            for (IVOptCallback cb2 : queued) {
                                try {
                                    cb2.onError(cb, log);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onSccuess(int cb, String log) {
                        try {
                            if (callback != null) {
                                try {
                                    // Success reports the sub-process pid as text instead of the
                                    // loader's message. The queued list is read under the lock,
                                    // notified outside it, then removed.
                                    callback.onSccuess(cb, String.valueOf(p.getPid()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            List<IVOptCallback> list;
                            synchronized (mSync) {
                                list = callbacksByPkg.get(finalProcessName);
                            }
                            if (list != null) {
                                for (IVOptCallback cb2 : list) {
                                    try {
                                        cb2.onSccuess(cb, String.valueOf(p.getPid()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            synchronized (mSync) {
                                callbacksByPkg.remove(finalProcessName);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, mHandler);
                // Init data, with debug taken from mDebug and the main-process flag off, is
                // encoded and stored under iot-data in the plugin's service bundle before loading.
                Bundle bundle = new Bundle();
                PluginInitData data = new PluginInitData();
                data.setDebug(mDebug);
                data.setMainProcess(false);
                PluginDataCodec codec = new PluginDataCodec();
                String svr = codec.encode(data);
                if (mDebug) {
                    Logger2.e(TAG, "*init data = " + svr);
                }
                bundle.putString("iot-data", svr);
                PluginDataCodec codec2 = new PluginDataCodec();
                bundle.putString("iot-data", codec2.encode(data));
                pluginInfo.setServices(bundle);
                p.loadPlugin(pluginInfo, loadTask.getResultCallback(), processName);
                Logger2.e(TAG, "sub process = " + p.getPluginId());
            }
        }
        // Every path returns null, and results only reach the caller through its callback.
        return null;
    }

    @Override
    public void onProcessDisconnected(PluginConnection p) {
        super.onProcessDisconnected(p);
        synchronized (mSync) {
            // The iterator removes entries while walking the map, which avoids
            // ConcurrentModificationException. It drops the entry of p itself and also every
            // connection whose user id is p's pid, killing those children.
            Iterator<Entry<String, PluginConnection>> iterator = processMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<String, PluginConnection> entry = iterator.next();
                if (p == entry.getValue()) {
                    iterator.remove();
                    Logger2.e(TAG, "onDisconnect **remote : " + p);
                } else if (p.getPid() == entry.getValue().getUserId()) {
                    iterator.remove();
                    entry.getValue().kill();
                    Logger2.e(TAG, "onDisconnect ***remote : " + p);
                }
            }
        }
    }

    @Override
    boolean onPluginDied(PluginConnection p, List<String> rpkNames, int userId) {
        super.onPluginDied(p, rpkNames, userId);
        synchronized (mSync) {
            if (rpkNames != null) {
                // For each rpk name with stored plugin info, every pool process whose rpk package
                // equals that plugin's package is killed. Unknown names are skipped.
                for (String rpk : rpkNames) {
                    SdkPluginInfo pluginInfo = mDataManager.queryDataByRPK(rpk);
                    if (pluginInfo == null) continue;
                    for (PluginConnection pluginConnection : processList) {
                        if (TextUtils.equals(pluginConnection.getRpkPackage(), pluginInfo.getPkgName())) {
                            ProcessKiller.killProcess(TAG, pluginConnection.getPid(), "kill plugin sub proc");
                        }
                    }
                }
            }
            // Returns true whatever the superclass returned.
            return true;
        }
    }
}
