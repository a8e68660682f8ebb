/*
 * Serial variant of the scheduler: after the inherited choice in createPlugin, it kills every
 * other alive connection that lacks mode bit 1, so among those the chosen one is left alone. Its
 * activity kill timers are shared across all connections rather than kept per connection. Both
 * intervals are 300000 ms, so destroy kills from bindPlugins wait five minutes.
 */
package com.vivo.iot.sdk.core.scheduler;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.vivo.iot.sdk.log.Logger2;
import com.vivo.iot.sdk.core.PluginConnection;
import com.vivo.iot.sdk.core.ProcessManager;
import com.vivo.iot.sdk.core.entity.SdkPluginInfo;

import java.util.Iterator;
import java.util.List;

public class SerialScheduler extends ParallelScheduler {
    public SerialScheduler(ProcessManager processManager, Looper looper) {
        super(processManager, looper, 300000L, 300000L);
        this.mTag = "SerialScheduler";
    }

    @Override
    public PluginConnection createPlugin(Context context, List<PluginConnection> processInfos, SdkPluginInfo rpkInfo, List<Integer> list) {
        PluginConnection t = super.createPlugin(context, processInfos, rpkInfo, list);
        Iterator iterator = processInfos.iterator();

        while(iterator.hasNext()) {
            PluginConnection processInfo = (PluginConnection)iterator.next();
            // The chosen connection and any connection with mode bit 1 are spared. A kill that
            // throws is printed, and the loop goes on with the rest.
            if (processInfo != t && (processInfo.getMode() & 1) == 0 && processInfo.isAlive()) {
                Logger2.debug(this.mTag, "KILL " + processInfo.getPid());

                try {
                    processInfo.kill();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return t;
    }

    @Override
    public void setPluginState(PluginConnection processInfo, int state) {
        Logger2.info(this.mTag, "notify activity state " + state + " act " + processInfo.getPid());
        processInfo.setState(state);
        Message msg;
        switch (state) {
            case 0:
                break;
            case 1:
                msg = this.mHandler.obtainMessage();
                msg.obj = processInfo;
                // Without an obj argument this removes pending kills for every connection,
                // including destroy kills from bindPlugins, not only this one.
                if (this.mHandler.hasMessages(MSG_KILL_PROCESS)) {
                    this.mHandler.removeMessages(MSG_KILL_PROCESS);
                }

                msg.what = MSG_KILL_PROCESS;
                msg.arg1 = state;
                // State 1 kills after a fixed 2000 ms instead of mDestroyKillInterval.
                this.mHandler.sendMessageDelayed(msg, 2000L);
                break;
            case 2:
                if (this.mHandler.hasMessages(MSG_KILL_PROCESS)) {
                    this.mHandler.removeMessages(MSG_KILL_PROCESS);
                }
                break;
        }

    }

}
