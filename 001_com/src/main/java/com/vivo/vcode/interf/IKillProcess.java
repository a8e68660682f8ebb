package com.vivo.vcode.interf;

/**
 * Told before the app's process is killed, to flush what it holds.
 */
public interface IKillProcess {
    void onKillProcess();
}
