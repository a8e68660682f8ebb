package com.seldeno.app.data;

/**
 * An extra value of a remote key, by tag.
 */
public class RcRemoteKeyExt {
    private int tag;
    private String value;

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
