/*
 * Models one NFC command as an action byte, a sub-action byte and a parameter string, on top of
 * the header bytes it inherits from NfcBaseAction. Instances are Serializable.
 */
package com.vivo.vhome.nfc.model;

import java.io.Serializable;

/**
 * description:nfc指令
 */
public class NfcAction extends NfcBaseAction implements Serializable {

    private byte mAction = 0x0;           // 命令
    private byte mSubAction;              // 子命令
    private String mParams;               // 参数

    public NfcAction() {
    }

    public NfcAction(byte action, byte subAction, String params) {
        mAction = action;
        mSubAction = subAction;
        mParams = params;
    }

    /**
     * Reads only data[0] and data[1]. An array shorter than two bytes throws
     * ArrayIndexOutOfBoundsException, and a null array throws NullPointerException.
     */
    public NfcAction (byte[] data, String cmdParams) {
        mAction = data[0];
        mSubAction = data[1];
        mParams = cmdParams;
    }

    /**
     * Widens the byte with sign extension, so a stored 0x80 comes back as -128, not 128.
     */
    public int getAction() {
        return mAction;
    }

    public void setAction(byte action) {
        mAction = action;
    }

    public int getSubAction() {
        return mSubAction;
    }

    public void setSubAction(byte subAction) {
        mSubAction = subAction;
    }

    public String getParams() {
        return mParams;
    }

    public void setParams(String params) {
        mParams = params;
    }

    @Override
    public String toString() {
        return "NfcAction{" +
                "mAction=" + mAction +
                ", mSubAction=" + mSubAction +
                ", mParams='" + mParams + '\'' +
                '}';
    }
}
