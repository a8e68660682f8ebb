package com.vivo.aisdk.awareness.ipc;

/**
 * Told when the connection to the AI engine's awareness service comes up or goes down.
 */
public interface IPCConnListener {
    void onServiceConnected(String pkgName);

    void onServiceDisconnected(String pkgName);
}
