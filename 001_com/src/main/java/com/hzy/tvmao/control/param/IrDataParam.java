package com.hzy.tvmao.control.param;

/**
 * Which remote's IR codes to fetch.
 */
public class IrDataParam {
    private final String remoteId;
    private final int deviceType;
    private boolean allowAccessExpiredRid;

    public IrDataParam(String remoteId, int deviceType) {
        this.remoteId = remoteId;
        this.deviceType = deviceType;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public boolean isAllowAccessExpiredRid() {
        return allowAccessExpiredRid;
    }

    public void setAllowAccessExpiredRid(boolean allowAccessExpiredRid) {
        this.allowAccessExpiredRid = allowAccessExpiredRid;
    }
}
