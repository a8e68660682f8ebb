/*
 * Holds a list item's type code and animation flag, with a copy constructor and a compareAndSet
 * that pulls newer state from another instance.
 */
package com.vivo.connectcenter.common.bean;

import com.vivo.connectcenter.common.utils.VLog;

public class BaseInfo implements IData {

    private static final String TAG = "BaseInfo";

    /**
     * Stays -1 until setItemType is called.
     */
    private int itemType = -1;

    private boolean shouldAnim;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isShouldAnim() {
        return shouldAnim;
    }

    public void setShouldAnim(boolean shouldAnim) {
        this.shouldAnim = shouldAnim;
    }

    /**
     * Only shouldAnim is compared and copied from async, with the new value logged; itemType is
     * never compared. Returns false for null, otherwise whether shouldAnim differed.
     */
    public boolean compareAndSet(BaseInfo async) {
        if (async == null) {
            return false;
        }
        boolean changed = false;
        if (this.shouldAnim != async.isShouldAnim()) {
            this.shouldAnim = async.isShouldAnim();
            VLog.v(TAG, "shouldAnim changed to " + this.shouldAnim);
            changed = true;
        }
        return changed;
    }

    public BaseInfo() {
    }

    /**
     * A null source leaves the defaults in place: itemType -1 and shouldAnim false.
     */
    public BaseInfo(BaseInfo source) {
        if (source == null) {
            return;
        }
        this.itemType = source.itemType;
        this.shouldAnim = source.shouldAnim;
    }

    @Override
    public String toString() {
        return "BaseInfo{" +
                "itemType=" + itemType +
                ", shouldAnim=" + shouldAnim +
                '}';
    }
}
