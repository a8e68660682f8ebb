package com.vivo.upnp.listener;

import com.vivo.upnpserver.sdk.PositionInfo;

/**
 * Stand-in for the cast client SDK's PlayerListener (the client library of the phone maker's UPnP cast
 * server app, served by no registry).
 */
public interface PlayerListener {

    void onMuteChanged(boolean mute);

    void onPositionChanged(PositionInfo positionInfo);

    void onLoopChanged(boolean loop);

    void onPlay();

    void onPause();

    void onStop();

    void onNext();

    void onPrevious();

    void onBuffering();

    void onEnded();

    void onShuffleChanged(boolean shuffle);

    void onUriChanged(String uri);

    void onFailure();
}
