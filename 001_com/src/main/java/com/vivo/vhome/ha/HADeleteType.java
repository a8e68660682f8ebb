/*
 * Categories that HADeviceManager.deleteType returns for a selection of bridges and sub devices.
 */
package com.vivo.vhome.ha;

public enum HADeleteType {
    NO_HA,
    ONLY_BRIDGE,
    ONLY_SUB_DEVICE,
    BRIDGE_SOME_SUB_DEVICE,
    BRIDGE_ALL_SUB_DEVICE;

}
