/*
 * Plain data holder that extends the base notification message with five extra fields for in-app
 * (React) delivery. Its getters and setters do no checking, so null strings and lists pass through
 * as given. toString puts the superclass's own text first and then each added field, which suits
 * log output.
 */
package com.vivo.push.model;

import java.util.List;

/**
 * 应用内增强回调实体类
 */
public class UPSReactNotificationMessage extends UPSNotificationMessage {

    private int    mAppType;//内容类型
    private String mReactPackage;//React包名
    private boolean   mIsShowBigPicOnMobileNet;  //在移动网络环境下是否展示大图
    /**
     * The setter stores the caller's list reference itself, so later changes the caller makes to
     * that list show through the getter.
     */
    private List<String> mSuitReactVersionList;//React版本列表
    private int mMessageType;

    public int getAppType() {
        return mAppType;
    }

    public void setAppType(int appType) {
        mAppType = appType;
    }

    public String getReactPackage() {
        return mReactPackage;
    }
    public void setReactPackage(String reactPackage) {
        mReactPackage = reactPackage;
    }

    public boolean isShowBigPicOnMobileNet() {
        return mIsShowBigPicOnMobileNet;
    }

    public void setIsShowBigPicOnMobileNet(boolean isShowBigPicOnMobileNet) {
        this.mIsShowBigPicOnMobileNet = isShowBigPicOnMobileNet;
    }

    public List<String> getSuitReactVersionList() {
        return mSuitReactVersionList;
    }

    public void setSuitReactVersionList(List<String> suitReactVersionList) {
        this.mSuitReactVersionList = suitReactVersionList;
    }

    public int getMessageType() {
        return mMessageType;
    }

    public void setMessageType(int messageType) {
        this.mMessageType = messageType;
    }

    /**
     * Wraps the superclass text as "super=" so both layers appear in one line, e.g. in a log
     * entry.
     */
    @Override
    public String toString() {
        return "UPSReactNotificationMessage{" +
                "super=" + super.toString() +
                ", mAppType=" + mAppType +
                ", mReactPackage='" + mReactPackage + '\'' +
                ", mIsShowBigPicOnMobileNet=" + mIsShowBigPicOnMobileNet +
                ", mSuitReactVersionList=" + mSuitReactVersionList +
                ", mMessageType=" + mMessageType +
                '}';
    }
}
