package com.vivo.vhome.scene.model;

import java.io.Serializable;

/**
 * 设备属性的一个枚举值
 */
public class DataEnumBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String value;
    private String displayText;
    private boolean checked;

    public DataEnumBean(String value, String displayText) {
        this.value = value;
        this.displayText = displayText;
    }

    public String getValue() {
        return value;
    }

    public String getDisplayText() {
        return displayText;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
