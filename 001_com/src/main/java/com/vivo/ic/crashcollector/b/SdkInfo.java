package com.vivo.ic.crashcollector.b;

import com.vivo.ic.crashcollector.constant.CollectorConstants;

/**
 * The SDK's version, sent with each record.
 */
public final class SdkInfo {
    public static final String VERSION = CollectorConstants.SDK_VERSION;

    private SdkInfo() {
    }
}
