package com.vivo.vcodecommon.module;

/**
 * Ids of the events the SDK sends itself, one set per module: the module id and a fixed code.
 */
public final class CommonEventUtil {
    private CommonEventUtil() {
    }

    private static String eventId(String moduleId, String code) {
        return moduleId + "|" + code;
    }

    public static String getAccountEventId(String moduleId) {
        return eventId(moduleId, "001");
    }

    public static String getFirstLaunchEventId(String moduleId) {
        return eventId(moduleId, "002");
    }

    public static String getExposureEventId(String moduleId) {
        return eventId(moduleId, "003");
    }

    public static String getPubFirstLaunchEventId(String moduleId) {
        return eventId(moduleId, "004");
    }

    public static String getLaunchEventId(String moduleId) {
        return eventId(moduleId, "005");
    }

    public static String getExitEventId(String moduleId) {
        return eventId(moduleId, "006");
    }
}
