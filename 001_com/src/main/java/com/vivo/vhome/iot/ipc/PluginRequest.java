/*
 * Holds one queued customInvoke call (owner connection, action, vendor info, data and callback) so
 * IpcDispatcher can later call customInvoke again with them. Equality decides whether the pending
 * list already holds the same call.
 */
package com.vivo.vhome.iot.ipc;

public class PluginRequest {

    private int state;
    Object action;
    Object vendorInfo;
    Object data;
    Object callback;
    DevicePluginConnection owner;

    PluginRequest(DevicePluginConnection owner, Object action, Object callback) {
        super();
        this.owner = owner;
        this.action = action;
        this.callback = callback;
    }

    PluginRequest(DevicePluginConnection owner, Object action, Object vendorInfo, Object callback) {
        this(owner, action, callback);
        this.vendorInfo = vendorInfo;
    }

    PluginRequest(DevicePluginConnection owner, Object action, Object vendorInfo, Object data, Object callback) {
        this(owner, action, vendorInfo, callback);
        this.data = data;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public Object getAction() {
        return action;
    }

    public Object getVendorInfo() {
        return vendorInfo;
    }

    /**
     * Starts at 23 and folds in each non-null field with factor 37, skipping nulls. With only
     * action set, the result is 37*23 + action.hashCode() = 851 + that hash. owner and state are
     * left out.
     */
    @Override public int hashCode() {
        int result = 23;
        if (action != null) {
            result = 37 * result + action.hashCode();
        }
        if (vendorInfo != null) {
            result = 37 * result + vendorInfo.hashCode();
        }
        if (data != null) {
            result = 37 * result + data.hashCode();
        }
        if (callback != null) {
            result = 37 * result + callback.hashCode();
        }
        return result;
    }

    @Override public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        try {
            PluginRequest request = (PluginRequest) obj;
            // Fields are compared by identity, not equals, so requests with equal but separately
            // built data strings differ. A non-PluginRequest argument throws ClassCastException,
            // which is caught and returns false.
            return this.action == request.action && this.vendorInfo == request.vendorInfo && this.data == request.data
                    && this.callback == request.callback;
        } catch (Exception e) {
            return false;
        }

    }
}
