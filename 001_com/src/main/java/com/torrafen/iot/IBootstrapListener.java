package com.torrafen.iot;

/**
 * Tells the host how a plugin's PluginBaseApplication.onCreate went.
 */
public interface IBootstrapListener {

    void onSuccess();

    void onError(String reason);
}
