package com.bun.miitmdid.core;

/**
 * Stand-in for the MSA OAID SDK's (miit_mdid) entry point. Off a phone there is no id service:
 * it answers "device not supported" at once through the listener, as the SDK does.
 */
public final class MdidSdkHelper {
    /** The SDK's code for a device without the id service. */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    private MdidSdkHelper() {
    }

    public static int InitSdk(Object context, boolean isLogOn, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, null);
        }
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
