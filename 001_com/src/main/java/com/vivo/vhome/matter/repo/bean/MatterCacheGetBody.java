/*
 * Immutable request body naming one device by type and uid, plus the inherited "from" value.
 */
package com.vivo.vhome.matter.repo.bean;

public class MatterCacheGetBody extends BaseRequestBody {


    public MatterCacheGetBody(String from, int deviceType, String deviceUid) {
        super(from);
        this.deviceType = deviceType;
        this.deviceUid = deviceUid;
    }

    private final int deviceType;
    private final String deviceUid;

    public int getDeviceType() {
        return deviceType;
    }

    public String getDeviceUid() {
        return deviceUid;
    }
}
