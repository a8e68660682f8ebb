package com.vivo.playersdk.common;

/**
 * Shared enums of the play SDK: player kinds, player states, buffer levels and player commands.
 */
public class Constants {

    /** The engine a UnitedPlayer plays with. */
    public enum PlayerType {
        EXO_PLAYER
    }

    /** States a player reports to its IPlayerListener. */
    public enum PlayerState {
        IDLE,
        PREPARED,
        BEGIN_PLAY,
        STARTED,
        PAUSED,
        STOPPED,
        BUFFERING_START,
        BUFFERING_END,
        PLAYBACK_COMPLETED,
        ERROR,
        RELEASED
    }

    /** Where the buffered duration stands against the load control's min and max. */
    public enum BufferLevelState {
        BUFFER_UNKNOWN,
        BUFFER_LEVEL_LOW,
        BUFFER_LEVEL_NORMAL,
        BUFFER_LEVEL_HIGH
    }

    /** Commands a player passes on to its listeners. */
    public enum PlayCMD {
    }
}
