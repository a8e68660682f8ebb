/*
 * Builds absolute file paths for a plugin's on-disk layout and maps ABI codes to names.
 * getVendorPath gives the per-vendor directory, which the other path helpers take as their
 * vendorDir argument.
 */
package com.vivo.iot.sdk.core;

import com.vivo.iot.sdk.core.entity.SdkVendorInfo;

import java.io.File;

public final class PluginPaths {
    public static final int ABI_ARMEABI = 1;
    public static final int ABI_ARM64_V8A = 2;
    public static final int ABI_ARMEABI_V7A = 3;
    public static final int ABI_X86 = 4;
    public static final int ABI_X86_64 = 5;
    public static final int ABI_MIPS = 6;
    public static final String VENDORS_DIR = "vendors";

    /**
     * Joins root, "vendors" and the vendor ID, so root "/data/p" with ID "v1" yields
     * "/data/p/vendors/v1".
     */
    public static String getVendorPath(String pluginRootPath, SdkVendorInfo vendorInfo) {
        return new File(pluginRootPath, VENDORS_DIR +
                              File.separator + vendorInfo.getVendorID()).getAbsolutePath();
    }

    public static String getOptPath(String vendorDir) {
        return new File(vendorDir, "plugin_opt").getAbsolutePath();
    }

    public static String getLibPath(String vendorDir) {
        return new File(vendorDir, "lib").getAbsolutePath();
    }

    public static String getBaseApkPath(String vendorDir) {
        return new File(vendorDir, "base.apk").getAbsolutePath();
    }

    /**
     * Codes 1 to 6 map to ABI directory names; any other code, such as 0, falls through the switch
     * and gives null, so the result needs a null check before use.
     */
    public static String getAbiName(int abi) {
        switch (abi) {
            case ABI_ARMEABI:
                return "armeabi";
            case ABI_ARM64_V8A:
                return "arm64-v8a";
            case ABI_ARMEABI_V7A:
                return "armeabi-v7a";
            case ABI_X86:
                return "x86";
            case ABI_X86_64:
                return "x86_64";
            case ABI_MIPS:
                return "mips";
        }
        return null;
    }
}
