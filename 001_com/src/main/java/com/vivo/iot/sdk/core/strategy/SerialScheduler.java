/*
 * Runs plugins one process at a time: after the parent picks a process, every other process that
 * is alive and not loading is killed. Both intervals are 300000 ms, and activity-destroy kills
 * wait 2000 ms.
 */
package com.vivo.iot.sdk.core.strategy;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.vivo.iot.sdk.core.ProcessManager;
import com.vivo.iot.sdk.core.SubProcess;
import com.vivo.iot.sdk.core.entity.SdkPluginInfo;
import com.vivo.iot.sdk.debug.LocalLog;

import java.util.List;

public class SerialScheduler extends ParallelScheduler {

    public SerialScheduler(ProcessManager ProcManager, Looper looper) {
        super(ProcManager, looper, 5 * 60 * 1000, 5 * 60 * 1000);
        TAG = "SerialScheduler";
    }

    @Override
    public SubProcess lookforProcessLocked(Context context, List<SubProcess> processInfos, SdkPluginInfo current, List<Integer> ignores) {
        // The parent's choice also reorders mQueue, and it may already have killed an evicted
        // process.
        SubProcess process = super.lookforProcessLocked(context, processInfos, current, ignores);
        for (SubProcess temp : processInfos) {
            if (temp == process) {
                continue;
            }
            // Loading processes are spared even though they are not the chosen one.
            if ((temp.getRunFlag() & 1) != 0 ) {//process info loading, cant kill it.
                continue;
            }
            if (!temp.isAlive()) {
                continue;
            }
            LocalLog.v(TAG, "KILL " + temp.getPid());
            // A failed kill is printed and the loop continues with the remaining processes.
            try {
                temp.killSelf("[serial] kill for looking");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return process;
    }

    /**
     * Unlike the parent, these hasMessages and removeMessages calls ignore the process. A state 1
     * or 2 for any process therefore cancels every pending kill, including destroy kills that
     * notifyQuickAppState posted for other apps.
     */
    @Override
    public void notifyActivityState(SubProcess process, int state) {
        LocalLog.d(TAG, "notify activity state " + state + " act " + process.getPid());
        process.setActivityState(state);
        switch (state) {
            case 1:
                Message message = mHandler.obtainMessage();
                message.obj = process;
                // After an activity destroy, the kill follows in 2000 ms rather than after
                // DESTROY_KILL_INTERVAL.
                long delay = 2000;
                if (mHandler.hasMessages(MSG_KILL_PROCESS)) {
                    mHandler.removeMessages(MSG_KILL_PROCESS);
                }

                message.what=  MSG_KILL_PROCESS;
                message.arg1 = state;
                mHandler.sendMessageDelayed(message, delay);
                break;
            case 2:
                if (mHandler.hasMessages(MSG_KILL_PROCESS)) {
                    mHandler.removeMessages(MSG_KILL_PROCESS);
                }
                break;
        }
    }
}
