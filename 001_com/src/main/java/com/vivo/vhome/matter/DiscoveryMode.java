/*
 * Three discovery states: none, on-network, or Bluetooth LE.
 */
package com.vivo.vhome.matter;

public enum DiscoveryMode {
    NONE_MODE,
    ON_NET_MODE,
    BLE_MODE,
}
