package com.vivo.shortcutcenter.sdk;

/**
 * Connection listener which gets called back when the SDK gets connected or disconnected to
 * the shortcutcenter service.
 * <p>shortcutcenter: com.vivo.shortcutcenter
 */
public interface ConnectionListener {

    /**
     * Called when the SDK gets connected to the shortcutcenter service.
     */
    void onConnected();

    /**
     * Called when the SDK gets disconnected from the shortcutcenter service.
     */
    void onDisconnected();
}
