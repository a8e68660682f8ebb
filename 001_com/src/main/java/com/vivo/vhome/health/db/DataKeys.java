/*
 * Holds the names that health data sync uses for each data type and the value field inside it,
 * kept in type and field pairs in a nested holder class.
 */
package com.vivo.vhome.health.db;

/**
 * 健康数据同步使用的数据类型名称和字段名称
 */
public class DataKeys {
    /**
     * Each pair couples a dotted type name with the field name used under it. The members are
     * static but not final, so a reassignment anywhere is seen by every later reader.
     */
    public static class SyncKeys {

        public static String stepsDeltaPackage = "com.vivo.continuous.steps.delta";
        public static String stepsDeltaName = "steps_delta";

        public static String distanceDeltaPackage = "com.vivo.continuous.distance.delta";
        public static String distanceDeltaName = "distance_delta";

        public static String caloriesBurntPackage = "com.vivo.continuous.calories.burnt";
        public static String caloriesName = "calories";

        public static String heartRatePackage = "com.vivo.instantaneous.heart_rate";
        public static String heartRateName = "bpm";

        public static String sleepFragmentPackage = "com.vivo.continuous.sleep.fragment";
        public static String sleepStateName = "sleep_state";


    }
}
