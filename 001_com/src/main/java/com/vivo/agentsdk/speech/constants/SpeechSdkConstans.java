/*
 * Groups six string key constants; NET_STATUE holds "net_status", so its name and its value do not
 * match letter for letter.
 */
package com.vivo.agentsdk.speech.constants;

public class SpeechSdkConstans {

    public static final String PROPERTY = "property";

    public static final String IMEI = "imei";

    public static final String VAID = "vaid";

    public static final String APPID = "appid";

    public static final String NET_STATUE = "net_status";

    public static final String VERSION_CODE = "version_code";
}
