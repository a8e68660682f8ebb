package com.vivo.iot.sdk.utils;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Names the plugin framework agrees on with its plugins and invokers: the invoker class and the
 * invoker jar under assets/pinvokers for each SDK level, the plugin's own config asset and the
 * meta-data key of its minimum SDK level.
 */
public class PluginUtils {

    /**
     * This host runs IoT plugins (PluginBaseApplication); other hosts run plain apps.
     */
    public static class PluginType {

        public static boolean isIot() {
            return true;
        }
    }

    public static String getInstrumentationName() {
        return "com.vivo.iot.plugin.invoker.InstrumentationV1";
    }

    public static String getInvokerName(int level) {
        return "invoker" + level + ".jar";
    }

    public static String getManifestName() {
        return "iot_config.xml";
    }

    public static String getMetaDataSdkLevelName() {
        return "min-iot-sdk-level";
    }

    public static boolean supportActivity() {
        return true;
    }

    public static boolean supportService() {
        return true;
    }

    /**
     * The process name from /proc/pid/cmdline; null when it can't be read.
     */
    public static String getProcName(int pid) {
        FileInputStream in = null;
        try {
            in = new FileInputStream("/proc/" + pid + "/cmdline");
            byte[] buffer = new byte[256];
            int len = in.read(buffer);
            int end = 0;
            while (end < len && buffer[end] != 0) {
                end++;
            }
            return new String(buffer, 0, end);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
        }
    }
}
