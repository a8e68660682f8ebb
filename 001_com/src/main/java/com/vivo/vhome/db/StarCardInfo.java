package com.vivo.vhome.db;

/**
 * A card the user collected (starred): the operation card with the collection's own id, kind,
 * icon and date, and whether it is checked in the edit list.
 */
public class StarCardInfo extends OperationCardInfo {
    private int id;
    private int type;
    private int contentId;
    private String iconUrl;
    private long createDate;
    private boolean checked;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getContentId() {
        return contentId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public long getCreateDate() {
        return createDate;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
