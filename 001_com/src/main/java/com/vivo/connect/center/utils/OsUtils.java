/*
 * Reports whether the current ROM version, as a float, is at least 15.
 */
package com.vivo.connect.center.utils;

import com.torviria.core.utils.VRomVersionUtils;

public class OsUtils {
    public static boolean isEqualsOrGreaterThanROM15(){
        return VRomVersionUtils.getCurrentRomVersion() >= 15.0F;
    }
}
