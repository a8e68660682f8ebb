/*
 * Adds an untyped slot map to the base card data, assigned directly by subclasses or through
 * setSlot.
 */
package com.vivo.agentsdk.model.carddata;

import java.util.Map;

public class ListCardData extends BaseCardData {
    protected Map mSlot;

    public ListCardData(int type) {
        super(type);
    }

    public void setSlot(Map slot){
        this.mSlot = slot;
    }

    public Map getSlot() {
        return mSlot;
    }
    
}
