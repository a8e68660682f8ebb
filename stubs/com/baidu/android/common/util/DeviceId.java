package com.baidu.android.common.util;

// Stand-in for the Baidu common SDK's DeviceId (com.baidu.android.common.util), which no registry serves:
// only the device-id call (obfuscated name a) the pass SDK makes. The SDK's id store is not here, so the
// call fails and its caller takes its own fallback id.

import android.content.Context;

public class DeviceId {
    public static String a(Context context) {
        throw new UnsupportedOperationException("Baidu device id service is not available");
    }
}
