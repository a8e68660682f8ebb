package com.vivo.playersdk.player.base;

import com.vivo.playersdk.common.Constants;

import java.util.Map;

/**
 * Events a player sends to the listeners added with addPlayListener.
 */
public interface IPlayerListener {
    void onStateChanged(Constants.PlayerState state);

    void onTrackChanged(int track);

    void onBufferingUpdate(int percent);

    void onBufferingSpeedUpdate(long speed);

    void onError(int code, String message, Map<String, Object> extra);

    void onVideoSizeChanged(int width, int height);

    void onReleased();

    void onCmd(Constants.PlayCMD cmd);
}
