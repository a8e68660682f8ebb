package com.vivo.unionsdk.command;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * A command of the union SDK: a command type and string parameters, exchanged with the union
 * service. onResult receives the service's answer; executeCompat runs the command on the old
 * method-name path.
 */
public class DataCommand {
    private final int mCommandType;
    private final HashMap<String, String> mParams = new HashMap<>();

    public DataCommand(int commandType) {
        mCommandType = commandType;
    }

    public int getCommandType() {
        return mCommandType;
    }

    public void putParam(String key, String value) {
        mParams.put(key, value);
    }

    public void putParams(Map<String, String> params) {
        if (params != null) {
            mParams.putAll(params);
        }
    }

    /**
     * "" for a key that was never put.
     */
    public String getParam(String key) {
        String value = mParams.get(key);
        return value == null ? "" : value;
    }

    public HashMap<String, String> getParams() {
        return mParams;
    }

    protected void onResult(Context context, String result) {
    }

    protected void executeCompat(Context context, String methodName) {
    }
}
