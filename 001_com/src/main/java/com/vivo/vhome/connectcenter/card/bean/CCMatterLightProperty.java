/*
 * Holds light state for one endpoint of a device: its power entry, its brightness with range, and
 * the endpoint number.
 */
package com.vivo.vhome.connectcenter.card.bean;

import com.vivo.vhome.connectcenter.card.bean.MultiPowerBean;

public class CCMatterLightProperty {
    public MultiPowerBean multiPowerBean;
    /**
     * Starts at -1, while the range fields start at 0 until something assigns them.
     */
    public int brightNess = -1;
    public int maxBrightNess;
    public int minBrightNess;
    public int endpointId;

    @Override
    public String toString() {
        return "CCMatterLightProperty{" +
                "multiPowerBean=" + multiPowerBean +
                ", brightNess=" + brightNess +
                ", maxBrightNess=" + maxBrightNess +
                ", minBrightNess=" + minBrightNess +
                ", endpointId=" + endpointId +
                '}';
    }
}
