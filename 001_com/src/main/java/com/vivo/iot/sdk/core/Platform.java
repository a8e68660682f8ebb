/*
 * Static path and architecture helpers: plugin files sit under rootPath/vendors/<vendor ID>, and
 * the base APK, optimized-code and library directories are resolved beneath a given folder, all
 * returned as absolute paths.
 */
package com.vivo.iot.sdk.core;

import com.vivo.iot.sdk.core.entity.SdkVendorInfo;

import java.io.File;

/**
 * iotpf 平台级对象
 */
public final class Platform {

    public static final int PLATFORM_ARCH_ARM = 1;
    public static final int PLATFORM_ARCH_ARM64 = 2;
    public static final int PLATFORM_ARCH_MIPS = 3;
    public static final int PLATFORM_ARCH_MIPS64 = 4;
    public static final int PLATFORM_ARCH_X86 = 5;
    public static final int PLATFORM_ARCH_X86_64 = 6;
    public static final String VENDOR_PLUGIN_PATH = "vendors";

    /**
     * 获取RPK插件在设备上的存储路径：vendors/厂商ID
     */
    public static String getPluginBasePath(String rootPath, SdkVendorInfo vendor) {
        // For rootPath "/data/p" and vendor ID "v1" this yields "/data/p/vendors/v1"; a null
        // vendor throws NullPointerException.
        File path = new File(rootPath, VENDOR_PLUGIN_PATH + File.separator + vendor.getVendorID());
        return path.getAbsolutePath();
    }

    public static String getOptimizedDirectory(String baseDir) {
        File path = new File(baseDir, "plugin_opt");
        return path.getAbsolutePath();
    }

    public static String getPluginLibraryPath(String baseDir) {
        File path = new File(baseDir, "lib");
        return path.getAbsolutePath();
    }

    public static String getPluginBaseApk(String pluginFolderPath) {
        File file = new File(pluginFolderPath, "BaseApk");
        return file.getAbsolutePath();
    }

    /**
     * 获取 so 文件的存储路径名
     */
    public static String getLibraryPathName(int nArch) {
        // Only the ARM and ARM64 codes map to an ABI folder name; MIPS, x86 and any other code
        // fall to default and return null, so callers must handle null.
        String path = null;
        switch (nArch) {
            case PLATFORM_ARCH_ARM:
                path = "armeabi";
                break;
            case PLATFORM_ARCH_ARM64:
                path = "arm64-v8a";
                break;
            default:
                break;
        }
        return path;
    }
}
