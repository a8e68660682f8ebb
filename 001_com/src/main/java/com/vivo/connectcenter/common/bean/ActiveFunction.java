/*
 * Models a function a device actively offers. Its on/off flag is stored as the inherited integer
 * enable state, 1 for on and 0 for off, and every change is logged.
 */
package com.vivo.connectcenter.common.bean;

import com.vivo.connectcenter.common.utils.VLog;

/**
 * 主动功能项
 *
 * @see CommonFunction 主动和被动属性，从某种意义上，是生产者和使用者角色的变化，其实没有本质的不同
 */
public class ActiveFunction extends CommonFunction implements Cloneable {
    private static final String TAG = "ActiveFunction";

    public ActiveFunction() {
    }

    /**
     * Passes ACTION_TYPE_NONE, null action data and true to the parent, then stores the flag
     * through setEnable, so construction also writes a log line.
     */
    public ActiveFunction(String id, String name, boolean enable) {
        super(id, name, ACTION_TYPE_NONE, null, true);
        setEnable(enable);
    }

    /**
     * Only a stored state of exactly 1 reads as enabled; any other value reads as false.
     */
    public boolean isEnable() {
        return getEnableState() == 1;
    }

    public void setEnable(boolean enable) {
        VLog.i(TAG, "[setEnable] name: " + getName() + ", enable = " + enable);
        setEnableState(enable ? 1 : 0);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
