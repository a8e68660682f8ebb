/*
 * Callback type passed to DbUtils.create, given the DbUtils and the old and new version numbers.
 */
package com.seldeno.sdk.db;

public interface DbUpgradeListener {
    /**
     * 数据库升级时回调
     */
    void onUpgrade(DbUtils dbUtils, int oldVersion, int newVersion);
}
