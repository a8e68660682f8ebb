package com.vivo.analysis;

/**
 * Stand-in for the device maker's log-file add-on of its analysis SDK, a platform part that no
 * registry serves (only the member the quick-app log system calls). It has no log store here.
 */
public class VivoCloudFile {

    /** Where the add-on stored the log text; with no log store here, null. */
    public static String write(int moduleId, int excType, int level, String content) {
        return null;
    }
}
