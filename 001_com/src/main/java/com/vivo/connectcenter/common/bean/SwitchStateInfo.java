package com.vivo.connectcenter.common.bean;

import android.text.TextUtils;

/**
 * 请求打开的开关及其是否已打开；同一 id 视为同一开关
 */
public class SwitchStateInfo {

    private String id;

    private String name;

    private boolean enableState;

    public SwitchStateInfo(String id, String name, boolean enableState) {
        this.id = id;
        this.name = name;
        this.enableState = enableState;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isEnableState() {
        return enableState;
    }

    public void setEnableState(boolean enableState) {
        this.enableState = enableState;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SwitchStateInfo)) {
            return false;
        }
        return TextUtils.equals(id, ((SwitchStateInfo) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
