/*
 * Delivers a device's OnOffCluster state; it also declares the status codes STATUE_ON (1) and
 * STATUE_OFF (2).
 */
package com.vivo.vhome.matter.listener;

import com.vivo.vhome.matter.cluster.OnOffCluster;

public interface MatterPowerStateCallback {
    int STATUE_ON = 1;
    int STATUE_OFF = 2;

    void onGetPowerState(long deviceId, OnOffCluster onOffCluster);
}
