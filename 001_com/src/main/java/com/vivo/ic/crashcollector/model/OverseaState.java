package com.vivo.ic.crashcollector.model;

/**
 * Whether the phone counts as overseas: 0 unknown, 1 overseas, 2 not overseas.
 */
public class OverseaState {
    private int mState;

    public void setState(int state) {
        mState = state;
    }

    public int getState() {
        return mState;
    }
}
