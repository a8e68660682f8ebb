/*
 * Holds a source code, a type code, an info string and a change-name flag as plain mutable fields.
 * NfcInfo keeps one of these.
 */
package com.vivo.vhome.nfc.model;

public class NfcDataReport {
    /**
     * Until they are set, the ints read 0, info reads null and the flag reads false.
     */
    private int mFrom;
    private int mType;
    private String mInfo;
    private boolean mChangeName;

    public int getFrom() {
        return mFrom;
    }

    public void setFrom(int from) {
        this.mFrom = from;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public String getInfo() {
        return mInfo;
    }

    public void setInfo(String info) {
        this.mInfo = info;
    }

    public boolean isChangeName() {
        return mChangeName;
    }

    public void setChangeName(boolean changeName) {
        this.mChangeName = changeName;
    }
}
