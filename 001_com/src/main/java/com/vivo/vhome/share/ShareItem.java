/*
 * Plain mutable holder for a label, an integer type and a count, each with a getter and setter;
 * they stay null or 0 until set.
 */
package com.vivo.vhome.share;

public class ShareItem {

    private String label;
    private int type;
    private int count;

    public ShareItem() {
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
