/*
 * Mutable holder for one string, p2pMac, with no validation or default.
 */
package com.vivo.vhome.component.voice;

public class TvDeviceSeting {
    private String p2pMac;

    public String getP2pMac() {
        return p2pMac;
    }

    public void setP2pMac(String p2pMac) {
        this.p2pMac = p2pMac;
    }
}
