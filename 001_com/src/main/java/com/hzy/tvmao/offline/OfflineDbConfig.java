package com.hzy.tvmao.offline;

/**
 * Name of the offline IR code database, shipped in the app's assets and copied to its files.
 */
public final class OfflineDbConfig {
    private static String dbName = "kksdk.db";

    private OfflineDbConfig() {
    }

    public static void setDbName(String name) {
        dbName = name;
    }

    public static String getDbName() {
        return dbName;
    }
}
