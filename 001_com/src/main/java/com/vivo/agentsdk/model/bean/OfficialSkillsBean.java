/*
 * Describes one entry in a list of official skills: an app's class, icon, drawable, name, content
 * and package, plus ranking, timing and install data. childList holds further OfficialSkillsBean
 * objects, so entries can nest into a tree. All members are plain accessors; nothing here reads or
 * changes one field when another is set.
 */
package com.vivo.agentsdk.model.bean;

import android.graphics.drawable.Drawable;

import java.util.List;

public class OfficialSkillsBean {
    /**
     * Constants defined beside mTypeFlag; no code in this class compares mTypeFlag against them,
     * so their meaning is fixed by whoever reads the flag.
     */
    public static final int TYPE_GROUP = 1;
    public static final int TYPE_SKILL = 2;
    public static final int TYPE_DIVIDER = 3;
    private String mAppClass;
    private String mAppIcon;
    /**
     * An in-memory Drawable kept alongside the mAppIcon string; the two are set separately and
     * neither is derived from the other.
     */
    private Drawable mAppDrawable;
    private String mAppName;
    private String mAppContent;
    private String mPackageName;
    private String verticalType;
    private long timestamp;
    private int rank;
    private String extraInfo;
    /**
     * installed and isInstall are two separate fields with their own accessors: setInstalled
     * leaves isInstall alone and setInstall leaves installed alone, so a caller must read the one
     * it wrote.
     */
    private boolean installed;

    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public int getRank() { return rank; }
    public void setRank(int rank) { this.rank = rank; }
    public String getExtraInfo() { return extraInfo; }
    public void setExtraInfo(String extraInfo) { this.extraInfo = extraInfo; }
    public boolean isInstalled() { return installed; }
    public void setInstalled(boolean installed) { this.installed = installed; }
    private long updateTime;
    private int sortNum;
    private String naviWord;
    private int mTypeFlag;
    private boolean isInstall;
    private List<OfficialSkillsBean> childList;

    /**
     * Leaves every field at its default: null references, 0 numbers, false flags and a null
     * childList.
     */
    public OfficialSkillsBean() {

    }

    public OfficialSkillsBean(int typeFlag, boolean isInstall) {
        mTypeFlag = typeFlag;
        this.isInstall = isInstall;
    }

    @Override
    public String toString() {
        // Only the app fields, verticalType, mTypeFlag and isInstall are printed; timestamp, rank,
        // extraInfo, installed, updateTime, sortNum, naviWord and childList are left out.
        return "OfficialSkillsBean{" + "mAppClass='" + mAppClass + '\'' + ", mAppIcon='" + mAppIcon + '\''
                + ", mAppDrawable=" + mAppDrawable + ", mAppName='" + mAppName + '\'' + ", mAppContent='" + mAppContent
                + '\'' + ", mPackageName='" + mPackageName + '\'' + ", verticalType='" + verticalType + '\''
                + ", mTypeFlag=" + mTypeFlag + ", isInstall=" + isInstall + '}';
    }

    public void setInstall(boolean install) {
        isInstall = install;
    }

    public String getVerticalType() {
        return verticalType;
    }

    public void setVerticalType(String verticalType) {
        this.verticalType = verticalType;
    }

    /**
     * Returns the stored list itself, which stays null until setChildList runs.
     */
    public List<OfficialSkillsBean> getChildList() {
        return childList;
    }

    public void setChildList(List<OfficialSkillsBean> childList) {
        this.childList = childList;
    }

    public int getTypeFlag() {
        return mTypeFlag;
    }

    public void setTypeFlag(int typeFlag) {
        this.mTypeFlag = typeFlag;
    }

    public String getAppIcon() {
        return mAppIcon;
    }

    public void setAppIcon(String appIcon) {
        mAppIcon = appIcon;
    }

    public Drawable getAppDrawable() {
        return mAppDrawable;
    }

    public void setAppDrawable(Drawable drawable) {
        mAppDrawable = drawable;
    }

    public boolean isInstall() {
        return isInstall;
    }

    public void setAppClass(String appClass) {
        mAppClass = appClass;
    }

    public String getAppClass() {
        return mAppClass;
    }

    public void setAppName(String appName) {
        mAppName = appName;
    }

    public String getAppName() {
        return mAppName;
    }

    public void setAppContent(String appContent) {
        mAppContent = appContent;
    }

    public String getAppContent() {
        return mAppContent;
    }

    public void setPackageName(String pkgName) {
        mPackageName = pkgName;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public String getNaviWord() {
        return naviWord;
    }

    public void setNaviWord(String naviWord) {
        this.naviWord = naviWord;
    }
}
