/*
 * Serializable base for list items, holding check, edit, ordering, item type, card style and
 * selection-mode state that subclasses such as CombineInfo and AppToH5PramsInfo inherit. The fixed
 * serialVersionUID keeps serialized objects readable as long as the field layout stays compatible.
 */
package com.vivo.vhome.db;

import java.io.Serializable;

public class BaseInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Protected, like isChecked and flagMode, so subclasses can read and change it directly
     * without going through the setters.
     */
    protected boolean isCanCheck = false;
    protected boolean isChecked = false;
    private long orderId = 0;
    /**
     * Defaults to -1 until setItemType is called, so an unset type can be told apart from type 0.
     */
    private int itemType = -1;
    private boolean isEdit = false;
    private int cardStyle = 0;
    /**
     * List selection state: 0 none, 1 selectable (long press), 2 selected.
     */
    protected int flagMode = 0;

    public boolean isCanCheck() {
        return isCanCheck;
    }

    public void setCanCheck(boolean canCheck) {
        isCanCheck = canCheck;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isEdit() {
        return  isEdit;
    }

    public void setEdit(boolean edit) {
         isEdit = edit;
    }

    public int getCardStyle() {
        return cardStyle;
    }

    public void setCardStyle(int cardStyle) {
        this.cardStyle = cardStyle;
    }

    public int getFlagMode() {
        return flagMode;
    }

    public void setFlagMode(int flagMode) {
        this.flagMode = flagMode;
    }
}
