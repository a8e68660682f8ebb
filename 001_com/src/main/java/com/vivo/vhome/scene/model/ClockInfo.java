package com.vivo.vhome.scene.model;

import java.io.Serializable;

/**
 * 系统闹钟的一个闹钟
 */
public class ClockInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private int clockId;
    private String clockUuid;
    private String clockTime;
    /**
     * 备注
     */
    private String remark;
    /**
     * 重复规则
     */
    private String rule;
    private String timeAMOrPM;
    private boolean check;

    public int getClockId() {
        return clockId;
    }

    public void setClockId(int clockId) {
        this.clockId = clockId;
    }

    public String getClockUuid() {
        return clockUuid;
    }

    public void setClockUuid(String clockUuid) {
        this.clockUuid = clockUuid;
    }

    public String getClockTime() {
        return clockTime;
    }

    public void setClockTime(String clockTime) {
        this.clockTime = clockTime;
    }

    public String getRemark() {
        return remark;
    }

    public String getRule() {
        return rule;
    }

    public String getTimeAMOrPM() {
        return timeAMOrPM;
    }

    public void setTimeAMOrPM(String timeAMOrPM) {
        this.timeAMOrPM = timeAMOrPM;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
