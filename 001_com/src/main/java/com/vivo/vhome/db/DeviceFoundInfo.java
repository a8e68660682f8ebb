/*
 * Serializable description of a found-device prompt: an int type, an app package, dialog text, an
 * add-button label and an optional DeleteInfo. Besides the usual accessors, it exposes aliases
 * that read and write the same fields under other names, so each pair of names always shares one
 * value.
 */
package com.vivo.vhome.db;

import java.io.Serializable;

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

    // The parser and the recommendation list name the fields differently: pkg and packageName are
    // appPkg, text is dialogText, category is type.

    public String getPkg() {
        return appPkg;
    }

    public void setPkg(String pkg) {
        this.appPkg = pkg;
    }

    /**
     * Read-only alias: there is no setPackageName, so writers must use setAppPkg or setPkg.
     */
    public String getPackageName() {
        return appPkg;
    }

    public String getText() {
        return dialogText;
    }

    public void setText(String text) {
        this.dialogText = text;
    }

    /**
     * Read-only alias of type, with no setter of its own; write it through setType.
     */
    public int getCategory() {
        return type;
    }

    @Override
    public String toString() {
        // deleteInfo is appended through DeleteInfo.toString, or printed as null when unset.
        return "DeviceFoundInfo{"
                + "type=" + type
                + ", appPkg='" + appPkg + '\''
                + ", dialogText='" + dialogText + '\''
                + ", addBtn='" + addBtn + '\''
                + ", deleteInfo=" + deleteInfo + '}';
    }
}
