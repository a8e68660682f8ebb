package org.brivirel.widgets.video.manager;

import android.content.Context;

import org.brivirel.widgets.video.IMediaPlayer;

/**
 * Stand-in for the quick-app engine's player manager (the engine is not part of this tree and no
 * registry serves it): makes the players its video widgets play with.
 */
public interface PlayerManager {
    IMediaPlayer createPlayer(Context context);
}
