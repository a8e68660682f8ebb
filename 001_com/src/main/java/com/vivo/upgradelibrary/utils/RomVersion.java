/*
 * Decides at class load whether the device ROM is at least 3.0, 3.5 or 4.0 by reading two system
 * properties through reflection; each flag is computed once by its own call to isRomAtLeast.
 */
package com.vivo.upgradelibrary.utils;

import com.vivo.upgradelibrary.log.LogPrinter;

import java.lang.reflect.Method;

/**
 * Rom版本信息.
 *
 */
public final class RomVersion {
    /**
     * is rom 3.0 or later.
     */
    public static final boolean isRom30 = isRomAtLeast(3.0f);
    /**
     * is rom 3.5 or later.
     */
    public static final boolean isRom35 = isRomAtLeast(3.5f);
    /**
     * is rom 4.0 or later.
     */
    public static final boolean isRom40 = isRomAtLeast(4.0f);

    /**
     * 判断rom版本.
     *
     * @param romType rom版本
     * @return true代表不低于该版本，false反之
     */
    private static boolean isRomAtLeast(final float romType) {
        float mVivoRomValue = 0.0f;
        float mVivoRomVersionValue = 0.0f;
        try {
            Class<?> spClz = Class.forName("android.os.SystemProperties");
            Method method = spClz.getDeclaredMethod("get", String.class, String.class);
            method.setAccessible(true);
            String romValue = (String) method.invoke(null, "ro.vivo.rom", "@><@");
            String version = (String) method.invoke(null, "ro.vivo.rom.version", "@><@");

            LogPrinter.print("romType:", romType, ", ro.vivo.rom:", romValue, ", ro.vivo.rom.version:",
                    version);

            try {
                // Drops the first four characters and parses the rest, e.g. a value of rom_3.5
                // yields 3.5; a failure here leaves this value at 0.
                mVivoRomValue = Float.parseFloat(romValue.substring(4));
            } catch (Exception e) {
                LogPrinter.print("parse ro.vivo.rom failed.", e.toString());
            }
            // Reached even if the first value did not parse.
            mVivoRomVersionValue = Float.parseFloat(version.substring(4));
        } catch (Exception e) {
            LogPrinter.print("get SystemProperties ro.vivo.rom/ro.vivo.rom.version failed.", e.toString());
        }
        // Either value alone meeting the threshold is enough; if both reads failed they stay 0,
        // and any positive threshold gives false.
        return mVivoRomValue >= romType || mVivoRomVersionValue >= romType;
    }

}
