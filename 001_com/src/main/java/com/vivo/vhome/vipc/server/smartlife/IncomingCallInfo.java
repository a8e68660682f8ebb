/*
 * Plain data holder for an incoming-call event from SmartLife, mapped by Gson from the request's
 * data field and re-serialized unchanged for the plugin.
 */
package com.vivo.vhome.vipc.server.smartlife;

/**
 * <p>Description: 来电信息</p>
 */
public class IncomingCallInfo {

    public static final int STATUS_INCOMING = 1; // 来电话
    public static final int STATUS_CONNECT = 2; // 接通
    public static final int STATUS_DISCONNECT = 3; // 挂断
    public static final int STATUS_IGNORE = 4; // 拒绝接听
    public static final int STATUS_ACCEPT = 5; // 接听

    public String number;
    public String attribution; //归属地
    public String mark; //标记信息
    public String contactName;
    public boolean isContact; // 是否为联系人
    public boolean starContact; // 是否为星标联系人
    /**
     * Holds one of the STATUS_ constants above; Gson leaves it 0 when the field is absent, which
     * matches none of them.
     */
    public int status;

    @Override
    public String toString() {
        return "IncomingCallInfo{" +
                "number='" + number + '\'' +
                ", attribution='" + attribution + '\'' +
                ", mark='" + mark + '\'' +
                ", contactName='" + contactName + '\'' +
                ", isContact='" + isContact + '\'' +
                ", starContact='" + starContact + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
