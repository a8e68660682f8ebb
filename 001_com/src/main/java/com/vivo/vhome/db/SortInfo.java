package com.vivo.vhome.db;

/**
 * One entry of the home list's order as sent to the server: the item's type and id.
 */
public class SortInfo {
    private int type;
    private String id;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
