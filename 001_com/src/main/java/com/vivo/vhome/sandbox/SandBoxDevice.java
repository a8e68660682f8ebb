package com.vivo.vhome.sandbox;

/**
 * One device of the sand-table model. Each state has its own one-letter action code: the code of
 * the current state is what is written to the model, and what the model echoes back in its state
 * string.
 */
public class SandBoxDevice {

    private final String mName;
    private final int mOnAction;
    private final int mOffAction;
    private boolean mIsOn;

    public SandBoxDevice(String name, int onAction, int offAction) {
        mName = name;
        mOnAction = onAction;
        mOffAction = offAction;
    }

    public String getName() {
        return mName;
    }

    public int getOnAction() {
        return mOnAction;
    }

    public int getOffAction() {
        return mOffAction;
    }

    public boolean isOn() {
        return mIsOn;
    }

    public void turnOn() {
        mIsOn = true;
    }

    public void turnOff() {
        mIsOn = false;
    }

    public void toggleState() {
        mIsOn = !mIsOn;
    }

    public int getCurrentAction() {
        return mIsOn ? mOnAction : mOffAction;
    }

    public int getControlCode() {
        return getCurrentAction();
    }

    @Override
    public String toString() {
        return mName + (mIsOn ? ":on" : ":off");
    }
}
