package com.vivo.vipc.databus.request;

/**
 * Stand-in for the data bus SDK's request parameter (com.vivo.vipc.databus; no registry serves
 * it): the action and the string body a caller sent.
 */
public class Param {

    private final int mAction;
    private final String mStringData;

    public Param(int action, String stringData) {
        mAction = action;
        mStringData = stringData;
    }

    public int getAction() {
        return mAction;
    }

    public String getStringData() {
        return mStringData;
    }
}
