/*
 * Base listener whose connect and disconnect hooks are empty, so subclasses override only what
 * they need.
 */
package com.vivo.carlink.kit.listener;

public abstract class CarStateListener {
    public void onConnected() {}
    public void onDisconnected() {}
}
