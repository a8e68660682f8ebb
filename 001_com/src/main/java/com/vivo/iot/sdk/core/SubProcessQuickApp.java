/*
 * Represents a quick-app child process known by pid and uid, together with its plugin session, and
 * reports the process's death. As a binder death recipient, binderDied passes this object to the
 * IProcessCallback given at construction.
 */
package com.vivo.iot.sdk.core;

import android.os.IBinder;

import com.vivo.iot.host.remote.IPluginSession;

/**
 * 子进程
 */
public class SubProcessQuickApp extends SubProcess implements IBinder.DeathRecipient {

    public interface IProcessCallback {
        void quickAppProcessDie(SubProcessQuickApp sub);
    }

    private String rpk;
    private int pid;
    private int uid;

    /**
     * 插件服务端接口
     */
    private IPluginSession mPluginSession;

    private IProcessCallback callback;

    SubProcessQuickApp(ProcessManager manager, int pid, int uid, IPluginSession mPluginSession, IProcessCallback callback) {
        super(manager, manager);
        this.mPluginSession = mPluginSession;
        this.pid = pid;
        this.uid = uid;
        this.callback = callback;
    }

    /**
     * The constructor does not set rpk, so getRpk returns null until this is called.
     */
    public void setRpk(String rpk) {
        this.rpk = rpk;
    }

    public String getRpk() {
        return rpk;
    }

    @Override
    public int getPid() {
        return pid;
    }

    public int getUid() {
        return uid;
    }

    @Override
    public void binderDied() {
        // With a null callback the death goes unreported.
        if (callback != null) {
            callback.quickAppProcessDie(this);
        }
    }
}
