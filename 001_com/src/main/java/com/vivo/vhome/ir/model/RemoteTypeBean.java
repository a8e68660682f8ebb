package com.vivo.vhome.ir.model;

/**
 * One IR remote type: its type id, its name and the icon and picture resources shown for it.
 */
public class RemoteTypeBean {
    private int type;
    private String name;
    private int icon;
    private int pic;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getPic() {
        return pic;
    }

    public void setPic(int pic) {
        this.pic = pic;
    }
}
