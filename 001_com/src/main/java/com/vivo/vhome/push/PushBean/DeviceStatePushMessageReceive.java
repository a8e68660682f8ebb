package com.vivo.vhome.push.PushBean;

/**
 * A message from the long connection: its type and its data, parsed later by type.
 */
public class DeviceStatePushMessageReceive extends BasePushMessage {
    private Object data;

    public Object getData() {
        return data;
    }
}
