/*
 * Gives every IPlayerListener callback an empty body, so a subclass overrides only the events it
 * needs, as UnitedPlayerWrapper does with onStateChanged.
 */
package com.vivo.widget.player;

import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.player.base.IPlayerListener;

import java.util.Map;

public class PlayerListenerAdapter implements IPlayerListener {
    @Override
    public void onStateChanged(Constants.PlayerState state) {

    }

    @Override
    public void onTrackChanged(int i) {

    }

    @Override
    public void onBufferingUpdate(int i) {

    }

    @Override
    public void onBufferingSpeedUpdate(long l) {

    }

    @Override
    public void onError(int i, String s, Map<String, Object> map) {

    }

    @Override
    public void onVideoSizeChanged(int i, int i1) {

    }

    @Override
    public void onReleased() {

    }

    @Override
    public void onCmd(Constants.PlayCMD playCMD) {

    }
}
