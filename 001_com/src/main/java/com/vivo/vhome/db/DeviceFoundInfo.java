package com.vivo.vhome.db;

import java.io.Serializable;

/**
 * Serializable holder for what to show when a device is found. deleteInfo may be null.
 */
public class DeviceFoundInfo implements Serializable {
    private int type;
    private String appPkg;
    private String dialogText;
    private String addBtn;
    private DeleteInfo deleteInfo;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAppPkg() {
        return appPkg;
    }

    public void setAppPkg(String appPkg) {
        this.appPkg = appPkg;
    }

    public String getDialogText() {
        return dialogText;
    }

    public void setDialogText(String dialogText) {
        this.dialogText = dialogText;
    }

    public String getAddBtn() {
        return addBtn;
    }

    public void setAddBtn(String addBtn) {
        this.addBtn = addBtn;
    }

    public DeleteInfo getDeleteInfo() {
        return deleteInfo;
    }

    public void setDeleteInfo(DeleteInfo deleteInfo) {
        this.deleteInfo = deleteInfo;
    }

    /**
     * deleteInfo prints through its own toString, or as "null" when absent.
     */
    @Override
    public String toString() {
        return "DeviceFoundInfo{"
                + "type=" + type
                + ", appPkg='" + appPkg + '\''
                + ", dialogText='" + dialogText + '\''
                + ", addBtn='" + addBtn + '\''
                + ", deleteInfo=" + deleteInfo + '}';
    }
}
