package com.vivo.iot.sdk.media;

/**
 * Told when the media or screen-cast service is bound, and when it goes away.
 */
public interface IInitListener {

    void onConnectSuccess();

    void onDisConnect();
}
