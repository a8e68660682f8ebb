/*
 * Defines twelve fixed refresh states in sequence, where every odd-valued state is terminal and
 * each even-valued one leads to the state after it.
 */
package com.torviria.widget.smartrefresh.constant;

public class RefreshState2 {
    public final static RefreshState2
            STATE_0              = new RefreshState2(0, false)
            , STATE_1            = new RefreshState2(1, true)
            , STATE_2            = new RefreshState2(2, false)
            , STATE_3            = new RefreshState2(3, true)
            , STATE_4            = new RefreshState2(4, false)
            , STATE_5            = new RefreshState2(5, true)
            , STATE_6            = new RefreshState2(6, false)
            , STATE_7            = new RefreshState2(7, true)
            , STATE_8            = new RefreshState2(8, false)
            , STATE_9            = new RefreshState2(9, true)
            , STATE_10           = new RefreshState2(10, false)
            , STATE_11           = new RefreshState2(11, true);


    /**
     * Entries are ordered so that each state's value equals its index, which getNext depends on.
     */
    public static final RefreshState2[] VALUES = new RefreshState2[]{
            STATE_0, STATE_1, STATE_2, STATE_3, STATE_4, STATE_5
            , STATE_6, STATE_7, STATE_8, STATE_9, STATE_10, STATE_11
    };

    public final int value;
    public final boolean terminal;

    private RefreshState2(int value, boolean terminal) {
        this.value = value;
        this.terminal = terminal;
    }

    // A non-terminal state advances to the entry that follows it in VALUES.
    public RefreshState2 getNext() {
        if (!terminal) {
            // STATE_10 is the last non-terminal state, so value + 1 stays within the array.
            return VALUES[value + 1];
        }
        return this;
    }

    public boolean isBefore(RefreshState2 state) {
        // && binds tighter than ||, so a state is before any state with a higher value. It is also
        // before an equal one when it is non-terminal or is STATE_9: STATE_2 is before itself, but
        // STATE_3 is not.
        return this.value < state.value || (!this.terminal || STATE_9 == this) && this.value == state.value;
    }
}
