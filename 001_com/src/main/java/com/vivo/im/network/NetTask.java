/*
 * Declares a resettable network task that can report whether it is ready.
 */
package com.vivo.im.network;

public interface NetTask {
    void reset();

    boolean isReady();
}
