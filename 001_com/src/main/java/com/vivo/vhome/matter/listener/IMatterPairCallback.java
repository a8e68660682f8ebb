/*
 * Pairing result callback: device id, IP and pairing code on success, and an integer code on
 * error.
 */
package com.vivo.vhome.matter.listener;

public interface IMatterPairCallback {

    void onPairSuccess(long deviceId, String ip, String pairedCode);

    void onError(int error);
}
