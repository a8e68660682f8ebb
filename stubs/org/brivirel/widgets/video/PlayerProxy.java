package org.brivirel.widgets.video;

/**
 * Stand-in for the quick-app engine's player proxy (the engine is not part of this tree and no
 * registry serves it): forwards calls to the player attached to it. The engine's player pool,
 * which bind() asks for a player, is not here: a player comes only through attach().
 */
public class PlayerProxy<P extends IMediaPlayer> implements IMediaPlayer {
    protected P mPlayer;

    protected void bind() {
    }

    public void attach(P player) {
        mPlayer = player;
        onAttach();
    }

    protected void onAttach() {
    }

    @Override
    public void prepare() {
        if (mPlayer != null) {
            mPlayer.prepare();
        }
    }

    @Override
    public void start() {
        if (mPlayer != null) {
            mPlayer.start();
        }
    }
}
