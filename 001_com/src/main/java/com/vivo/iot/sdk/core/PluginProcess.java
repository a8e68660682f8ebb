/*
 * Represents a plugin process whose IPluginSession and pid are given at construction instead of
 * coming from a bind. getPid returns that stored pid, so isAlive follows it. As a binder death
 * recipient, it reports its own death to its DeathListener. The slot and process tag are only
 * stored for callers to read.
 */
package com.vivo.iot.sdk.core;

import android.os.IBinder;

import com.vivo.iot.host.remote.IPluginSession;

public class PluginProcess extends PluginConnection implements IBinder.DeathRecipient {

    private IPluginSession session2;
    private int pid2;
    private int slot;
    private String processTag;
    private DeathListener deathListener;
    public interface DeathListener {
        void onProcessDied(PluginProcess who);
    }
    PluginProcess(ProcessManager host, int pid, int slot, IPluginSession session, DeathListener listener) {
        super(host, host);
        this.session2 = session;
        this.pid2 = pid;
        this.slot = slot;
        this.deathListener = listener;
    }

    public void setProcessTag(String tag) {
        processTag = tag;
    }



    public String getProcessTag() {
        return processTag;
    }

    /**
     * Returns the pid passed in, not the inherited field that onServiceConnected sets.
     */
    @Override
    public int getPid() {
        return pid2;
    }

    public int getSlot() {
        return slot;
    }

    @Override
    public void binderDied() {
        if(deathListener!=null){
            deathListener.onProcessDied(this);
        }
    }
}
