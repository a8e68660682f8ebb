/*
 * Holds one recognizer update request: an integer type, which UpdateSlotHandler uses as its cache
 * key, plus slot and extra string arrays; the no-argument constructor leaves type 0 and both
 * arrays null.
 */
package com.vivo.agentsdk.speech;

public class UpdateSlotTask {

    private int mType;
    private String[] mSlot;
    private String[] mExtra;

    public UpdateSlotTask(){

    }

    public UpdateSlotTask(int type, String[] slot, String[] extra){
        mType = type;
        mSlot = slot;
        mExtra = extra;
    }

    public int getType() {
        return mType;
    }

    public String[] getExtra() {
        return mExtra;
    }

    public String[] getSlot() {
        return mSlot;
    }
}
