/*
 * Plain mutable holder for one menu button: an icon resource id, a button name, and two
 * accessibility strings, one spoken by default and one for the double-click state. Fields start as
 * null or zero. Setters store values unchanged, with no validation or null handling.
 */
package com.vivo.vhome.db;

/**
 * 菜单信息
 *
 */

public class MenuItemInfo {
    /**
     * 图标resId
     */
    private int iconRes;
    /**
     * 无障碍默认文字
     */
    private String talkbackString;
    /**
     * 无障碍双击状态文字
     */
    private String talkbackDoubleClickString;
    //按钮名称
    private String buttonName;

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getTalkbackString() {
        return talkbackString;
    }

    public void setTalkbackString(String talkbackString) {
        this.talkbackString = talkbackString;
    }

    public String getTalkbackDoubleClickString() {
        return talkbackDoubleClickString;
    }

    public void setTalkbackDoubleClickString(String talkbackDoubleClickString) {
        this.talkbackDoubleClickString = talkbackDoubleClickString;
    }

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }
}
