/*
 * Logger for this package that inherits every logging method from LogUtil.
 */
package com.vivo.connbase.connectcenter;

import com.vivo.aiengine.find.device.sdk.impl.util.LogUtil;

public class CCLogUtil extends LogUtil {
    private static final String TAG = "CC_SDK_";
}
