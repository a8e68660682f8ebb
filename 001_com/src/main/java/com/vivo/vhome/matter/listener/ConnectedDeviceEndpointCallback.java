/*
 * Single-method callback that hands over a device id together with the chip controller's NodeState
 * for that device.
 */
package com.vivo.vhome.matter.listener;

import chip.devicecontroller.model.NodeState;

public interface ConnectedDeviceEndpointCallback {

    void onGetNodeState(long deviceId,NodeState nodeState);
}
