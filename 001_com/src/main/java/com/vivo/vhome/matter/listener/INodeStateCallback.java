/*
 * Connection callback for a node: the node id on connect, a disconnect notice with no arguments,
 * and the NodeState of a device.
 */
package com.vivo.vhome.matter.listener;

import chip.devicecontroller.model.NodeState;

public interface INodeStateCallback {

    void onConnected(long nodeId);

    void onDisconnected();

    void onGetNodeState(long deviceId,NodeState nodeState);
}
