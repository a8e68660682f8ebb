/*
 * Carries one plugin operation: the connection to act on, up to three untyped arguments, a
 * callback and a flag. ProcOperationHandler casts the fields by operation type, so what each field
 * holds depends on the type string. Equality and hashing ignore the connection and the flag.
 */
package com.vivo.iot.sdk.core;

public class PluginRequest {
    PluginConnection plugin;
    Object payload;
    Object extra;
    Object extraTwo;
    Object callback;
    private int flag;

    PluginRequest(PluginConnection plugin, Object payload, Object callback) {
        this.plugin = plugin;
        this.payload = payload;
        this.callback = callback;
    }

    PluginRequest(PluginConnection plugin, Object payload, Object extra, Object callback) {
        this(plugin, payload, callback);
        this.extra = extra;
    }

    PluginRequest(PluginConnection plugin, Object payload, Object extra, Object extraTwo, Object
            callback) {
        this(plugin, payload, extra, callback);
        this.extraTwo = extraTwo;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return this.flag;
    }

    public Object getPayload() {
        return this.payload;
    }

    public Object getExtra() {
        return this.extra;
    }

    /**
     * Starts at 23 and folds in each non-null argument and the callback with multiplier 37. Null
     * fields are skipped, so payload P alone hashes to 37*23+P.hashCode() whichever other fields
     * are null.
     */
    @Override
    public int hashCode() {
        final int prime = 37;
        int result = 23;

        if (payload != null) {
            result = prime * result + payload.hashCode();
        }
        if (extra != null) {
            result = prime * result + extra.hashCode();
        }
        if (extraTwo != null) {
            result = prime * result + extraTwo.hashCode();
        }
        if (callback != null) {
            result = prime * result + callback.hashCode();
        }

        return result;
    }

    /**
     * Compares the four fields by reference, not with equals. A non-PluginRequest argument fails
     * the cast and returns false through the catch.
     */
    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        try {
            if (this.payload != ((PluginRequest) object).payload) {
                return false;
            }
            if (this.extra != ((PluginRequest) object).extra) {
                return false;
            }
            if (this.extraTwo != ((PluginRequest) object).extraTwo) {
                return false;
            }
            if (this.callback != ((PluginRequest) object).callback) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
