/*
 * Plain record of one notice row: a device MAC and name, how many notices went out, and a time
 * value. isSameDeviceFilter in the manager lets a device through only when noticeCount is below 2
 * and time is older than seven days.
 */
package com.vivo.vhome.aiefinddevice;

import com.vivo.vhome.db.BaseInfo;

public class NoticeDevice extends BaseInfo {
    private String deviceMac;
    private String deviceName;
    private int noticeCount;
    private long time;

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getNoticeCount() {
        return noticeCount;
    }

    public void setNoticeCount(int noticeCount) {
        this.noticeCount = noticeCount;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
