/*
 * Holds two fixed locations of VCodeImpl.apk, one under the system partition and one under data.
 */
package com.vivo.vcode.constants;

import com.vivo.vcodecommon.StringUtil;

public final class VCodeImplPaths {

    public static final String SYSTEM_APK_PATH = StringUtil.concat("/system/res/vcode/", "VCodeImpl.apk");

    public static final String DATA_APK_PATH = StringUtil.concat("/data/bbkcore/vcode/", "VCodeImpl.apk");
}
