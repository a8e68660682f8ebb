/*
 * Picks which plugin process connection to reuse when a quick app starts, and schedules delayed
 * kills, reloads and inits for those processes on a Handler bound to the supplied Looper.
 * createPlugin chooses a free connection or evicts the least recently chosen one from
 * mProcessQueue, then moves its pick to the queue's tail. bindPlugins, setPluginState and
 * checkPermissions only post messages. CallBack handles them later on the looper thread, where it
 * checks the current top record from mPluginHost before killing or loading. Each kill message
 * carries its PluginConnection in msg.obj, so a later state change can cancel or replace that one
 * process's kill. The callback never kills a connection with mode bit 1 or 2 set.
 */
package com.vivo.iot.sdk.core.scheduler;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.iot.sdk.log.LogConfig;
import com.vivo.iot.sdk.log.Logger2;
import com.vivo.iot.sdk.core.PluginConnection;
import com.vivo.iot.sdk.core.PluginFactory;
import com.vivo.iot.sdk.core.PluginManager;
import com.vivo.iot.sdk.core.ProcessManager;
import com.vivo.iot.sdk.core.QuickAppRecord;
import com.vivo.iot.sdk.core.entity.SdkPluginInfo;
import com.vivo.iot.sdk.core.entity.SdkVendorInfo;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public class ParallelScheduler implements PluginFactory {
    /**
     * Host that reports the current top quick-app record through getStatus, loads plugins and
     * supplies the context for record logging; the callback reads it when each message runs, so
     * decisions use the state at delivery time.
     */
    private ProcessManager mPluginHost;

    private final long mStopKillInterval;

    /**
     * Delay before a scheduled kill after a quick app reports "destroy" or an activity reports
     * state 1; the two-argument constructor sets it to 120000 ms.
     */
    private final long mDestroyKillInterval;
    private class CallBack implements Handler.Callback {
        /**
         * Runs each posted message on the handler's looper. Returning false lets the Handler fall
         * through to its own handleMessage; every other path, including a caught exception,
         * reports the message as handled.
         */
        @Override
        public boolean handleMessage(Message msg) {
            try {
                Bundle bundle;
                QuickAppRecord source;
                PluginConnection target;
                String quickAppName;
                switch (msg.what) {
                    case MSG_KILL_PROCESS:
                        // Message.getData lazily creates an empty Bundle, so kill messages posted
                        // by setPluginState without data still pass the null check, and their
                        // "app" value is null.
                        bundle = msg.getData();
                        source = mPluginHost.getStatus();
                        if (bundle != null && source != null && msg.obj != null) {
                            Logger2.verbose("current record " + source + ", obj = " + msg.obj + ", state = " + msg.arg1);
                            target = (PluginConnection)msg.obj;
                            if ((target.getMode() & 2) != 0) {
                                return true;
                            }

                            if ((target.getMode() & 1) != 0) {
                                return true;
                            }

                            // Only kills tagged arg1 = 1 by setPluginState kill outright while the
                            // record is "rpk_unknow"; destroy kills from bindPlugins carry arg1 0
                            // and fall through to the top-app check below.
                            if (TextUtils.equals(source.getState(), "rpk_unknow") && msg.obj != null &&
                                    msg.arg1 == 1) {
                                Logger2.debug(mTag, "kill for activity destroy at : " + target.getPid());
                                target.kill();
                                return true;
                            } else if (TextUtils.equals("rpk_load", source.getState())) {
                                source.setState("rpk_unknow");
                                Message msg2 = Message.obtain(msg);
                                mHandler.sendMessageDelayed(msg2, 2000L);
                                return true;
                            } else {
                                quickAppName = bundle.getString("app");
                                // For example, a destroy kill for "a" that fires while getStatus
                                // reports "a" in state "init" is ignored, but one that fires while
                                // "a" is still "destroy", or while another app is on top, kills
                                // the process.
                                if (TextUtils.equals(quickAppName, source.getRpkName()) &&
                                        !TextUtils.equals("destroy", source.getState())) {
                                    Logger2.debug(mTag, "ignore kill, top rpk = " + quickAppName);
                                    return true;
                                } else {
                                    target.kill();
                                    Logger2.debug(
                                            mTag,
                                            String.format("kill %s for %s ", target, msg.getData().getString("state")));
                                    return true;
                                }
                            }
                        } else {
                            return false;
                        }
                    case MSG_RELOAD_PLUGIN:
                        if (msg.obj == null) {
                            return false;
                        } else {
                            // obj is the package name posted by checkPermissions; the plugin is
                            // reloaded only if that app is still the top record when the message
                            // runs, otherwise the message is consumed with no effect.
                            quickAppName = (String)msg.obj;
                            source = mPluginHost.getStatus();
                            if (source != null && TextUtils.equals(quickAppName, source.getRpkName())) {
                                SdkVendorInfo info = new SdkVendorInfo();
                                info.setRpkPackageName(quickAppName);
                                SdkPluginInfo sdkvendorinfo = PluginManager.getInstance().querySdkPluginInfo(info);
                                if (sdkvendorinfo != null) {
                                    Logger2.info(mTag, "reload plugin for top " + quickAppName);
                                    mPluginHost.loadPlugin(sdkvendorinfo, null, -1, 0);
                                    return true;
                                } else {
                                    return true;
                                }
                            } else {
                                return true;
                            }
                        }
                    case MSG_INIT_PLUGIN:
                        // Unlike the reload path, init loads the plugin without checking that the
                        // app is still on top.
                        quickAppName = msg.getData().getString("app");
                        SdkVendorInfo info = new SdkVendorInfo();
                        info.setRpkPackageName(quickAppName);
                        SdkPluginInfo sdkvendorinfo = PluginManager.getInstance().querySdkPluginInfo(info);
                        if (sdkvendorinfo != null) {
                            Logger2.info(mTag, "try init plugin for top " + quickAppName);
                            mPluginHost.loadPlugin(sdkvendorinfo, null, -1, 0);
                            return true;
                        } else {
                            return true;
                        }
                    default:
                        return true;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }

            return true;
        }
    }

    private CallBack mCallback = new CallBack();

    /**
     * Message codes shared with SerialScheduler; kill messages carry the PluginConnection in obj
     * so they can be found and removed per process.
     */
    protected static final int MSG_KILL_PROCESS = 1;

    protected static final int MSG_RELOAD_PLUGIN = 2;

    protected static final int MSG_INIT_PLUGIN = 3;

    protected String mTag = "ParallelScheduler";
    protected final Handler mHandler;
    /**
     * Connections in the order createPlugin last chose them: the head is the least recently
     * chosen. A connection enters only when createPlugin returns it.
     */
    private LinkedList<PluginConnection> mProcessQueue = new LinkedList();

    public ParallelScheduler(ProcessManager processManager, Looper looper) {
        // Defaults are 300000 ms for the stop interval and 120000 ms for the destroy interval.
        this(processManager, looper, 300000L, 120000L);
    }

    public ParallelScheduler(ProcessManager processManager, Looper looper,
                             long stopKillInterval, long destroyKillInterval) {
        this.mStopKillInterval = stopKillInterval;
        this.mDestroyKillInterval = destroyKillInterval;
        this.mHandler = new Handler(looper, this.mCallback);
        this.mPluginHost = processManager;
        Logger2.info(mTag, "STOP_KILL_INTERVAL = " + this.mStopKillInterval + ", DESTROY_KILL_INTERVAL = "
                + this.mDestroyKillInterval);
    }

    /**
     * Picks the last entry that has pid -1, or that is not in list, not alive and lacks mode bit
     * 1. Otherwise it kills and reuses the oldest queued entry. If the queue has no entry lacking
     * mode bit 1 and nothing qualifies, it falls back to the first entry, so processInfos must not
     * be empty.
     */
    @Override
    public PluginConnection createPlugin(Context context, List<PluginConnection> processInfos,
                                         SdkPluginInfo rpkInfo, List<Integer> list) {
        PluginConnection processInfo = null;
        PluginConnection longestIdle = null;
        PluginConnection temp;
        Logger2.info(mTag, "looking processInfos size = " + processInfos.size());
        Iterator iterator = processInfos.iterator();
        while (iterator.hasNext()) {
            temp = (PluginConnection)iterator.next();
            // && binds tighter than ||, so a pid of -1 always qualifies; any other connection
            // needs its pid absent from list, not alive and mode bit 1 clear. Later matches
            // overwrite earlier ones, so with qualifying A then C the result is C.
            if (temp.getPid() == -1 || !list.contains(temp.getPid()) && !temp.isAlive() && (temp.getMode() & 1) == 0) {
                processInfo = temp;
            } else {
                Logger2.info(mTag, "skip " + temp);
            }
        }

        if (processInfo == null) {
            try {
                if (this.mProcessQueue.size() > 0) {
                    // Rotate the queue until an entry without mode bit 1 is found
                    for(int i = 0; i < this.mProcessQueue.size(); ++i) {
                        // Each examined entry is removed and, if skipped, appended again, so the
                        // size is the same at each test and every entry is checked once. Example:
                        // queue [X(bit 1), Y, Z] picks Y and leaves [Z, X], and Y is appended at
                        // the end of the method.
                        longestIdle = this.mProcessQueue.removeFirst();
                        if ((longestIdle.getMode() & 1) == 0) {
                            break;
                        }
                        this.mProcessQueue.addLast(longestIdle);
                        longestIdle = null;
                    }
                }
            } catch (NoSuchElementException e) {
                e.printStackTrace();
            }

            if (longestIdle == null) {
                // With neither a free nor an evictable connection, the first listed one is
                // returned without being killed.
                processInfo = processInfos.get(0);
            }

            if (longestIdle != null) {
                String tag = longestIdle.toString();
                // The evicted process is killed before its connection is handed back for reuse,
                // and Logger2.record keeps the eviction under the host's context.
                longestIdle.kill();
                Logger2.record(this.mPluginHost.getContext2(), this.mTag,
                        "kill process which not being use most long enough -> " + tag);
                processInfo = longestIdle;
            }
        }

        if (processInfo != null) {
            // Moving the pick to the tail keeps least-recently-chosen order; remove does nothing
            // for a connection that is not yet queued.
            this.mProcessQueue.remove(processInfo);
            this.mProcessQueue.addLast(processInfo);
        }

        Logger2.info(mTag, "found target " + processInfo);
        return processInfo;
    }

    /**
     * "init" posts an immediate init. "destroy" replaces this process's pending kill with one
     * delayed by mDestroyKillInterval. Any other state leaves what at 0, which the callback ignores.
     */
    @Override
    public void bindPlugins(Map<String, PluginConnection> olds, QuickAppRecord quickAppRecord) {
        Logger2.debug(mTag, "notifyQuickAppState");
        // Connections are keyed by quick-app package name; an app without a connection gets no
        // message.
        PluginConnection info = olds.get(quickAppRecord.getRpkName());
        if (info == null) {
            return;
        }

        Message msg = this.mHandler.obtainMessage();
        msg.obj = info;
        Bundle bundle = new Bundle();
        bundle.putString("state", quickAppRecord.getState());
        bundle.putString("app", quickAppRecord.getRpkName());
        msg.setData(bundle);
        long delayTime = 0L;
        // A null state throws NullPointerException in this String switch, before anything is
        // posted.
        switch (quickAppRecord.getState()) {
            case "init":
                msg.what = MSG_INIT_PLUGIN;
                break;
            case "destroy":
                // This removes the pending kills for this process only.
                if (mHandler.hasMessages(MSG_KILL_PROCESS, info)) {
                    mHandler.removeMessages(MSG_KILL_PROCESS, info);
                }

                msg.what = MSG_KILL_PROCESS;
                // Any pending kill for this connection, including one from setPluginState, is
                // replaced, so a repeated "destroy" restarts the countdown.
                delayTime = this.mDestroyKillInterval;
                break;
        }

        if (LogConfig.isDebugEnabled()) {
            Logger2.info(mTag, "what = " + msg.what + ", state = " + quickAppRecord.getState() + ", delay = " + delayTime);
        }

        this.mHandler.sendMessageDelayed(msg, delayTime);
    }

    @Override
    public boolean checkPermissions(List<String> needSyncApps) {
        Logger2.info(mTag, "reloadProcess " + needSyncApps);
        // Reloads are staggered one second apart: for [a, b, c] they run at 1000, 2000 and 3000
        // ms. An empty list posts nothing, and the result is always true.
        long delayTime = 1000L;

        String rpkName;
        for(Iterator iterator = needSyncApps.iterator(); iterator.hasNext();
            delayTime += 1000L
        ) {
            rpkName = (String)iterator.next();
            Message msg = this.mHandler.obtainMessage(MSG_RELOAD_PLUGIN);
            msg.obj = rpkName;
            this.mHandler.sendMessageDelayed(msg, delayTime);
        }

        return true;
    }

    /**
     * State 1 replaces this process's pending kill with one tagged arg1 = 1 after
     * mDestroyKillInterval. State 2 cancels its pending kills, and the other states only record the value.
     */
    @Override
    public void setPluginState(PluginConnection processInfo, int pluginState) {
        Logger2.info(mTag, "notify activity state " + pluginState + " act " + processInfo.getPid());
        processInfo.setState(pluginState);
        Message msg;
        switch (pluginState) {
            case 0:
                break;
            case 1:
                msg = this.mHandler.obtainMessage();
                msg.obj = processInfo;
                // Removal matches this connection only, so other processes keep their pending
                // kills.
                if (this.mHandler.hasMessages(MSG_KILL_PROCESS, processInfo)) {
                    this.mHandler.removeMessages(MSG_KILL_PROCESS, processInfo);
                }

                msg.what = MSG_KILL_PROCESS;
                // arg1 = 1 is what lets the callback kill outright while the top record is
                // "rpk_unknow".
                msg.arg1 = pluginState;
                this.mHandler.sendMessageDelayed(msg, this.mDestroyKillInterval);
                break;
            case 2:
                // State 2 only cancels and schedules nothing, so the process stays until another
                // kill is posted or createPlugin evicts it.
                if (this.mHandler.hasMessages(MSG_KILL_PROCESS, processInfo)) {
                    this.mHandler.removeMessages(MSG_KILL_PROCESS, processInfo);
                }
                break;
        }
    }

}
