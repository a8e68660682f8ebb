/*
 * One user who received a shared device, with that user's identity and the time of the share.
 */
package com.vivo.vhome.share.response.sharemanager;

import com.vivo.vhome.db.BaseInfo;

/**
 * 指定某个accepterUserList的数据
 */
public class AccepterUserList extends BaseInfo {

    private String deviceId;
    private String accepterVivoOpenId;
    private String accepterNickName;
    private String accepterAvatar;
    /**
     * ShareDeviceManager sorts shared-out devices by the createDate of the last entry in each
     * device's accepter list.
     */
    private long createDate;

    /**
     * Returns copy() instead of calling Object.clone, so it never throws
     * CloneNotSupportedException.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getAccepterVivoOpenId() {
        return accepterVivoOpenId;
    }

    public String getAccepterNickName() {
        return accepterNickName;
    }

    public String getAccepterAvatar() {
        return accepterAvatar;
    }

    public long getCreateDate() {
        return createDate;
    }

    /**
     * 复制一个AccepterUserList
     * @return
     */
    public AccepterUserList copy() {
        // Every field is a string or a long, so this field-by-field copy shares no mutable state
        // with the source.
        AccepterUserList accepterUserList = new AccepterUserList();
        accepterUserList.deviceId = deviceId;
        accepterUserList.accepterVivoOpenId = accepterVivoOpenId;
        accepterUserList.accepterNickName = accepterNickName;
        accepterUserList.accepterAvatar = accepterAvatar;
        accepterUserList.createDate = createDate;
        return accepterUserList;
    }

    @Override
    public String toString() {
        return "AccepterUserList{" +
                "deviceId='" + deviceId + '\'' +
                ", accepterVivoOpenId='" + accepterVivoOpenId + '\'' +
                ", accepterNickName='" + accepterNickName + '\'' +
                ", accepterAvatar='" + accepterAvatar + '\'' +
                ", createDate=" + createDate +
                '}';
    }
}
