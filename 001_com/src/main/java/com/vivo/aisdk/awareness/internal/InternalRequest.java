package com.vivo.aisdk.awareness.internal;

import com.vivo.aisdk.model.ApiStat;

/**
 * What an awareness request carries to the engine: filled by the request's builder.
 */
public class InternalRequest {
    public int reqId;
    public int apiType;
    public int pid;
    public String appId;
    public String packageName;
    public Object data;
    public ApiStat apiStat = new ApiStat();

    @Override
    public String toString() {
        return "InternalRequest{" +
                "reqId=" + reqId +
                ", apiType=" + apiType +
                ", pid=" + pid +
                ", appId=" + appId +
                ", packageName=" + packageName +
                ", data=" + data +
                '}';
    }
}
