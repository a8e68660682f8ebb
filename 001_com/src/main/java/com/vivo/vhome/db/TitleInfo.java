/*
 * Holds a title name and a selection flag, starting as an empty name and unselected.
 */
package com.vivo.vhome.db;

public class TitleInfo extends BaseInfo{

    private String mTitleName = "";
    private boolean isSelected = false;

    public TitleInfo() {
    }

    public TitleInfo(String titleName ) {
        this.mTitleName = titleName;
    }

    public void setTitleName(String titleName) {
        mTitleName = titleName;
    }

    public String getTitleName() {
        return mTitleName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Returns this object so a call can be chained, as in new TitleInfo(name).setSelected(true).
     */
    public TitleInfo setSelected(boolean selected) {
        isSelected = selected;
        return this;
    }
}
