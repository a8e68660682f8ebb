/*
 * An UpdateSlotTask that keeps its own type, slot and extra arrays; UpdateSlotHandler checks for
 * this class to send the task as a hot-word update instead of a slot update.
 */
package com.vivo.agentsdk.speech;

public class UpdateHotwordTask extends UpdateSlotTask {
    private int mType;
    private String[] mSlot;
    private String[] mExtra;

    public UpdateHotwordTask(int type, String[] slot, String[] extra){
        mType = type;
        mSlot = slot;
        mExtra = extra;
    }

    @Override
    public int getType() {
        return mType;
    }

    @Override
    public String[] getExtra() {
        return mExtra;
    }

    @Override
    public String[] getSlot() {
        return mSlot;
    }
}
