package com.vivo.aiarch.easyipc.core.channel;

/**
 * Told when the channel to a service package's IpcService comes up or goes down.
 */
public interface IpcListener {
    void onIpcConnected(String packageName, Class<? extends IpcService> serviceClass);

    void onIpcDisconnected(String packageName, Class<? extends IpcService> serviceClass);
}
