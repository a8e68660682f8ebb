/*
 * Chooses which SubProcess a plugin runs in and schedules delayed kills, init retries and reloads
 * on a Handler bound to the given Looper. lookforProcessLocked prefers an idle process. Otherwise
 * it evicts the process that has gone longest without being handed out, which mQueue tracks. The
 * notify methods post messages, and when each one fires the callback re-checks the current quick
 * app record from ProcessManager, then kills, retries later or loads the top plugin. A process
 * whose runFlag has bit value 1 or 2 set is never killed by the callback, and bit value 1 also
 * shields it from eviction.
 */
package com.vivo.iot.sdk.core.strategy;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.iot.sdk.core.IProcessSheduler;
import com.vivo.iot.sdk.core.PluginManager;
import com.vivo.iot.sdk.core.ProcessManager;
import com.vivo.iot.sdk.core.QuickAppRecord;
import com.vivo.iot.sdk.core.SubProcess;
import com.vivo.iot.sdk.core.entity.SdkPluginInfo;
import com.vivo.iot.sdk.core.entity.SdkVendorInfo;
import com.vivo.iot.sdk.debug.DebugUtils;
import com.vivo.iot.sdk.debug.LocalLog;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public class ParallelScheduler implements IProcessSheduler {
    protected static final int MSG_KILL_PROCESS = 1;
    protected static final int MSG_RESTART_PLUGIN = 2;
    protected static final int MSG_RETRY_INIT = 3;

    /**
     * Both intervals are set once in the constructor and are in milliseconds.
     * DESTROY_KILL_INTERVAL is the wait before a kill after a destroy state or an activity state
     * 1.
     */
    private final long STOP_KILL_INTERVAL;//default 5min
    private final long DESTROY_KILL_INTERVAL; //default 2min
    protected String TAG = "ParallelScheduler";
    /**
     * The handler is bound to the constructor's Looper, so every scheduled kill, retry and reload
     * runs on that Looper's thread.
     */
    protected final Handler mHandler;

    private ProcessManager mProcessManager;

    /**
     * Processes are ordered by when lookforProcessLocked last returned them. The head has waited
     * longest and is the first eviction candidate.
     */
    private LinkedList<SubProcess> mQueue = new LinkedList<>();

    /**
     * If a branch throws, the exception is printed and the message still counts as handled.
     */
    private Handler.Callback mCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case MSG_KILL_PROCESS:
                        Bundle data = msg.getData();
                        QuickAppRecord currentRpk = mProcessManager.getmCurrentQuickApp();
                        if (data == null || currentRpk == null || msg.obj == null) {
                            return false;
                        }

                        LocalLog.i("current record " + currentRpk + ", obj = " + msg.obj + ", state = " + msg.arg1);
                        SubProcess process = (SubProcess) msg.obj;
                        // A process with runFlag bit value 1 or 2 is never killed here, and the
                        // message is consumed without a retry.
                        if (((process.getRunFlag() & 2) != 0)
                                || ((process.getRunFlag() & 1) != 0)) {
                            return true;
                        }

                        // notifyActivityState sets arg1 to 1 on its activity-destroy path, while
                        // notifyQuickAppState leaves it at 0. When the current app's state is
                        // unknown, such a message kills at once.
                        if (TextUtils.equals(currentRpk.getState(), "rpk_unknow")
                                && msg.obj != null && msg.arg1 == 1) {
                            LocalLog.v(TAG, "kill for activity destroy at : " + process.getPid());
                            process.killSelf("quick app unknow state");

                            return true;
                        }

                        // While the current app is loading, it is marked rpk_unknow and a copy of
                        // the message fires after 2000 ms. A copy is needed because the original
                        // is recycled once handled. On that second pass, a message with arg1 1
                        // reaches the branch above.
                        if (TextUtils.equals("rpk_load", currentRpk.getState())) {
                            currentRpk.setState("rpk_unknow");
                            Message retry = Message.obtain(msg);
                            mHandler.sendMessageDelayed(retry, 2000);//retry shortly
                            return true;
                        }

                        // Messages from notifyActivityState carry no "app" entry. topRpk is then
                        // null and normally fails the match below, which leads to the kill.
                        String topRpk = data.getString("app");

                        // Example: app A is destroyed, then becomes current again in state start
                        // before the delay ends. The pending kill for its process is then ignored.
                        if (TextUtils.equals(topRpk, currentRpk.getRpkName())
                                && !TextUtils.equals("destroy", currentRpk.getState())) {
                            LocalLog.v(TAG, "ignore kill, top rpk = " + topRpk);
                            return true;
                        }

                        process.killSelf("quick app exit");
                        LocalLog.v(TAG, String.format("kill %s for %s ", process, msg.getData().getString("state")));
                        break;

                    // The reload happens only if the named app is still the current quick app when
                    // the delayed message fires.
                    case MSG_RESTART_PLUGIN:
                        if (msg.obj == null) {
                            return false;
                        }

                        String rpkName = (String) msg.obj;
                        currentRpk = mProcessManager.getmCurrentQuickApp();
                        if (currentRpk != null && TextUtils.equals(rpkName, currentRpk.getRpkName())) {
                            SdkVendorInfo vendorInfo = new SdkVendorInfo();
                            vendorInfo.setRpkPackageName(rpkName);
                            SdkPluginInfo pluginInfo = PluginManager.getInstance().querySdkPluginInfo(vendorInfo);
                            if (pluginInfo != null) {
                                LocalLog.d(TAG, "reload plugin for top " + rpkName);
                                mProcessManager.loadPlugin(pluginInfo, null, -1, 0, false);
                            }
                        }
                        break;

                    // Loads the plugin for the app named in the message without checking the
                    // current record.
                    case MSG_RETRY_INIT:
                        String topRpkName = msg.getData().getString("app");
                        SdkVendorInfo info = new SdkVendorInfo();
                        info.setRpkPackageName(topRpkName);
                        SdkPluginInfo engPlugin = PluginManager.getInstance().querySdkPluginInfo(info);
                        if (engPlugin != null) {
                            LocalLog.d(TAG, "try init plugin for top " + topRpkName);
                            mProcessManager.loadPlugin(engPlugin, null, -1, 0, false);
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    };

    /**
     * The defaults are 5 * 60 * 1000 = 300000 ms for the stop interval and 2 * 60 * 1000 = 120000
     * ms for the destroy interval.
     */
    public ParallelScheduler(ProcessManager ProcManager, Looper looper) {
        this(ProcManager, looper, 5 * 60 * 1000, 2 * 60 * 1000);
    }

    /**
     * @param ProcManager
     * @param looper
     * @param kill stop kill interval
     * @param destroy destroy kill interval
     */
    public ParallelScheduler(ProcessManager ProcManager, Looper looper, long kill, long destroy) {
        STOP_KILL_INTERVAL = kill;
        DESTROY_KILL_INTERVAL = destroy;
        mHandler = new Handler(looper, mCallback);
        mProcessManager = ProcManager;
        LocalLog.d(TAG, "STOP_KILL_INTERVAL = " + STOP_KILL_INTERVAL + ", DESTROY_KILL_INTERVAL = " + DESTROY_KILL_INTERVAL);
    }

    /**
     * The first pass looks for an idle process. If none is found, the head-most non-loading
     * process in mQueue is killed and reused; if there is none of those either, the first list
     * entry is given out. The result then moves to the tail of mQueue.
     */
    @Override
    public SubProcess lookforProcessLocked(Context context, List<SubProcess> processInfos, SdkPluginInfo current, List<Integer> ignores) {
        LocalLog.d(TAG, "looking processInfos size = " + processInfos.size());
        SubProcess target = null;
        // The loop never breaks, so among several eligible processes the last one in the list
        // wins. A process with pid -1 is never skipped.
        for (SubProcess process : processInfos) {
            if ((process.getPid() != -1) && (ignores.contains(process.getPid())
                    || process.isAlive() || (process.getRunFlag() & 1) != 0)) {
                LocalLog.d(TAG, "skip " + process);
                continue;
            } else {
                target = process;
            }
        }
        if (target == null) {//所有的进程都在使用中，使用时间最久的一个进程将被打断.
            SubProcess old = null;
            try {
                if (mQueue.size() > 0) {//对于可以使用的queue进行遍历
                    // Rotates the queue at most once: loading processes go back to the tail, and
                    // the first other one stays removed as old. Example: [P1 loading, P2, P3]
                    // leaves [P3, P1] with old = P2.
                    for (int i = 0 ; i < mQueue.size(); i++) {
                        old = mQueue.removeFirst();
                        if ((old.getRunFlag() & 1) == 0 ) {//正处于加载状态中的进程跳过替换.
                            break;
                        } else {
                            mQueue.addLast(old);
                            old = null;
                        }
                    }
                }
            } catch (NoSuchElementException e) {//ignore this exception.
                e.printStackTrace();
            }

            // With an empty queue, or every queued process still loading, the first process is
            // handed out without a kill. An empty
            // processInfos throws here.
            target =  old == null ? processInfos.get(0) : null;

            // old has already left mQueue and is re-added at the tail below, so the killed process
            // becomes the most recently used one.
            if (old != null) {
                String desc = old.toString();
                old.killSelf("kill for looking");//kill the least recently used process first.
                LocalLog.debugWithContext(mProcessManager.getContext(), TAG, "kill process which not being use most long enough -> " + desc);
                target = old;
            }
        }
        // Removing before adding keeps each process in the list at most once.
        if (target != null) {
            mQueue.remove(target);
            mQueue.addLast(target);
        }
        LocalLog.d(TAG, "found target " + target);
        return target;
    }

    /**
     * quick app 状态回调
     * @param processManager
     * @param record
     */
    @Override
    public void notifyQuickAppState(Map<String, SubProcess> processManager, QuickAppRecord record) {
        // Posts one message for the record's process. init posts MSG_RETRY_INIT at once. destroy
        // replaces that process's pending kill with one after DESTROY_KILL_INTERVAL. Other states
        // post a what-0 message with no delay, and the callback has no case for it.
        LocalLog.v(TAG, "notifyQuickAppState " + (record == null ? "null" : record.getState()));
        if (record == null) {
            return;
        }
        // Nothing is posted when no process is registered under this rpk name.
        SubProcess process = processManager.get(record.getRpkName());
        if (process == null) {
            return;
        }
        Message message = mHandler.obtainMessage();
        message.obj = process;
        Bundle bundle = new Bundle();
        bundle.putString("state", record.getState());
        bundle.putString("app", record.getRpkName());
        message.setData(bundle);

        long delay = 0;
        switch (record.getState()) {
            case "init":
                message.what = MSG_RETRY_INIT;//try to init top process
                break;
            case "start":
                break;
            case "stop":
                break;
            case "destroy":
                // This drops the pending kills for this process only.
                if (mHandler.hasMessages(MSG_KILL_PROCESS, process)) {
                    mHandler.removeMessages(MSG_KILL_PROCESS, process);
                }
                // Example with the defaults: a destroy at time t schedules the kill for t + 120000
                // ms, and another destroy before then restarts the wait.
                message.what = MSG_KILL_PROCESS;
                delay = 1 * DESTROY_KILL_INTERVAL;
                break;
        }
        if (DebugUtils.isAllowDebug()) {
            LocalLog.d(TAG, "what = " + message.what + ", state = " + record.getState() + ", delay = " + delay);
        }
        mHandler.sendMessageDelayed(message, delay);
    }

    /**
     * Messages are staggered one second apart, starting at one second: three names fire at 1000,
     * 2000 and 3000 ms. The method returns true regardless, and whether each reload happens is
     * decided when its message fires.
     */
    @Override
    public boolean reloadProcess(List<String> rpkNames) {
        boolean ret = true;
        LocalLog.d(TAG, "reloadProcess " + rpkNames);
        long delay = 1 * 1000;//1秒之后
        for (String rpkName : rpkNames) {
            Message message = mHandler.obtainMessage(MSG_RESTART_PLUGIN);
            message.obj = rpkName;
            mHandler.sendMessageDelayed(message, delay);//短暂延迟，对rpk进行启动
            delay += 1 * 1000;
        }
        return ret;
    }

    /**
     * State 1 replaces this process's pending kill with a new one after DESTROY_KILL_INTERVAL.
     * State 2 cancels it, and other values are only recorded. removeMessages with an object
     * matches by identity, so kills pending for other processes stay queued.
     */
    @Override
    public void notifyActivityState(SubProcess process, int state) {
        LocalLog.d(TAG, "notify activity state " + state + " act " + process.getPid());
        process.setActivityState(state);
        switch (state) {
            case 1:
                Message message = mHandler.obtainMessage();
                message.obj = process;
                long delay = DESTROY_KILL_INTERVAL;
                if (mHandler.hasMessages(MSG_KILL_PROCESS, process)) {
                    mHandler.removeMessages(MSG_KILL_PROCESS, process);
                }

                message.what=  MSG_KILL_PROCESS;
                // arg1 carries state 1, so the callback can kill at once when the current app's
                // state is rpk_unknow.
                message.arg1 = state;
                mHandler.sendMessageDelayed(message, delay);
                //发送消息
                break;
            case 2:
                if (mHandler.hasMessages(MSG_KILL_PROCESS, process)) {
                    mHandler.removeMessages(MSG_KILL_PROCESS, process);
                }
                break;
        }
    }
}
