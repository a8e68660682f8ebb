/*
 * Tracks, per user, how many snackbars were closed by the user and how many closed by timeout, the
 * time of the last change, and the mute configuration in effect. Its log form masks the open id.
 */
package com.vivo.pointsdk.bean;

import com.vivo.pointsdk.utils.CommUtils;

public class SnackbarMuteRecord {
    /**
     * 关闭弹窗次数
     */
    private int closeCounter;
    /**
     * 自动关闭弹窗次数
     */
    private int timeoutCounter;
    /**
     * 对应用户id
     */
    private String openId;
    /**
     * 记录最后一次修改时间
     */
    private long updateTimestamp;
    /**
     * 记录当前生效的配置
     */
    NotifyConfigBean.Business muteConfig;

    /**
     * Counters start at zero. A null openId is stored here as an empty string, though setOpenId
     * stores null as given.
     */
    public SnackbarMuteRecord( long timestamp, String openId ) {
        this.updateTimestamp = timestamp;
        this.openId = openId == null ? "" : openId;
    }

    /**
     * Neither increment touches updateTimestamp; callers refresh it through setUpdateTimestamp.
     */
    public void addCloseCounter() {
        closeCounter++;
    }

    public void addTimeoutCounter() {
        timeoutCounter++;
    }

    public int getCloseCounter() {
        return closeCounter;
    }

    public NotifyConfigBean.Business getMuteConfig() {
        return muteConfig;
    }

    public String getOpenId() {
        return openId;
    }

    public int getTimeoutCounter() {
        return timeoutCounter;
    }

    public long getUpdateTimestamp() {
        return updateTimestamp;
    }

    public void setCloseCounter( int closeCounter ) {
        this.closeCounter = closeCounter;
    }

    public void setMuteConfig( NotifyConfigBean.Business muteConfig ) {
        this.muteConfig = muteConfig;
    }

    public void setOpenId( String openId ) {
        this.openId = openId;
    }

    public void setTimeoutCounter( int timeoutCounter ) {
        this.timeoutCounter = timeoutCounter;
    }

    public void setUpdateTimestamp( long updateTimestamp ) {
        this.updateTimestamp = updateTimestamp;
    }

    @Override
    public String toString() {
        // The open id is masked via CommUtils.maskSensitive, and muteConfig is printed through its
        // own toString.
        return "SnackbarMuteRecord{" + "closeCounter=" + closeCounter + ", timeoutCounter=" + timeoutCounter + ", openId='" + CommUtils.maskSensitive( openId ) + '\'' + ", updateTimestamp=" + updateTimestamp + ", muteConfig=" + muteConfig + '}';
    }
}
