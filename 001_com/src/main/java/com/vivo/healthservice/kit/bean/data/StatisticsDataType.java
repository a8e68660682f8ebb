package com.vivo.healthservice.kit.bean.data;

/**
 * 系统与健康统计类数据
 */
public final class StatisticsDataType {
    /**
     * 日步数统计数据
     */
    public static final DataType STATISTICS_STEPS_TOTAL = new DataType("com.vivo.statistics.steps.total",
        0, DataType.fieldList(StatisticsField.STEPS, StatisticsField.DURATION));

    /**
     * 日总距离数据
     */
    public static final DataType STATISTICS_DISTANCE_TOTAL = new DataType("com.vivo.statistics.distance.total",
        0, DataType.fieldList(StatisticsField.DISTANCE));
    /**
     * 日游泳总距离数据
     */
    public static final DataType STATISTICS_SWIMMING_DISTANCE_TOTAL = new DataType("com.vivo.statistics.swimming.distance.total",
            0, DataType.fieldList(StatisticsField.DISTANCE));
    /**
     * 日滑雪总距离数据
     */
    public static final DataType STATISTICS_SKIING_DISTANCE_TOTAL = new DataType("com.vivo.statistics.skiing.distance.total",
            0, DataType.fieldList(StatisticsField.DISTANCE));
    /**
     * 日总热量数据
     */
    public static final DataType STATISTICS_CALORIES_TOTAL = new DataType("com.vivo.statistics.calories.total",
        0, DataType.fieldList(StatisticsField.CALORIES_TOTAL));

    /**
     * 日静息总热量数据
     */
    public static final DataType STATISTICS_RESTING_CALORIES_TOTAL = new DataType("com.vivo.statistics.resting.calories.total",
        0, DataType.fieldList(StatisticsField.CALORIES_RESTING_TOTAL));

    /**
     * 日动态总热量数据
     */
    public static final DataType STATISTICS_DYNAMIC_CALORIES_BURNT_TOTAL = new DataType("com.vivo.statistics.dynamic.calories.total",
        0, DataType.fieldList(StatisticsField.CALORIES_TOTAL));

    /**
     * 速度统计数据
     */
    public static final DataType STATISTICS_SPEED = new DataType("com.vivo.statistics.speed",
        0, DataType.fieldList(StatisticsField.FIELD_MAX, StatisticsField.FIELD_MIN, StatisticsField.FIELD_AVG));



    /**
     * 步频统计数据
     */
    public static final DataType STATISTICS_STEPS_RATE = new DataType("com.vivo.statistics.steps.rate",
        0, DataType.fieldList(StatisticsField.FIELD_MAX, StatisticsField.FIELD_MIN, StatisticsField.FIELD_AVG));

    /**
     * 配速统计数据
     */
    public static final DataType STATISTICS_PACE = new DataType("com.vivo.statistics.pace",
        0, DataType.fieldList(StatisticsField.FIELD_MAX_INT, StatisticsField.FIELD_MIN_INT, StatisticsField.FIELD_AVG_INT));

    /**
     * 海拔统计数据
     */
    public static final DataType STATISTICS_ALTITUDE = new DataType("com.vivo.statistics.altitude",
        0, DataType.fieldList(StatisticsField.FIELD_MAX, StatisticsField.FIELD_MIN,
            StatisticsField.FIELD_AVG, StatisticsField.TOTAL_UP, StatisticsField.TOTAL_DOWN));

    /**
     * 爬楼层数总计数据
     */
    public static final DataType STATISTICS_CLIMBING_FLOOR_TOTAL = new DataType("com.vivo.statistics.climbing.floor.total",
        0, DataType.fieldList(StatisticsField.CLIMBING_FLOOR_TOTAL));


    /**
     * 跳绳速度统计数据
     */
    public static final DataType STATISTICS_SKIP_SPEED = new DataType("com.vivo.statistics.skip.speed",
            0, DataType.fieldList(StatisticsField.FIELD_MAX_INT, StatisticsField.FIELD_MIN_INT,
                    StatisticsField.FIELD_AVG_INT));


    /**
     * 跑步步态统计数据
     */
    public static final DataType STATISTICS_RUN_POSTURE = new DataType("com.vivo.statistics.run.posture",
        1, DataType.fieldList(StatisticsField.AVG_GROUND_CONTACT_TIME, StatisticsField.AVG_GROUND_IMPACT_ACCELERATION,
            StatisticsField.AVG_SWING_ANGLE, StatisticsField.AVG_EVERSION_EXCURSION, StatisticsField.AVG_HANG_TIME,
            StatisticsField.AVG_GROUND_HANG_TIME_RATE, StatisticsField.FORE_FOOT_STRIKE_PATTERN,
            StatisticsField.HIND_FOOT_STRIKE_PATTERN, StatisticsField.WHOLE_FOOT_STRIKE_PATTERN));

    /**
     * 游泳划频
     */
    public static final DataType STATISTICS_SWIMMING_PULL_RATE = new DataType("com.vivo.statistics.swimming.pull.rate",
            0, DataType.fieldList(StatisticsField.FIELD_MAX_INT, StatisticsField.FIELD_MIN_INT,
                    StatisticsField.FIELD_AVG_INT));

    /**
     * 游泳配速
     */
    public static final DataType STATISTICS_SWIMMING_PACE = new DataType("com.vivo.statistics.swimming.pace",
            0, DataType.fieldList(StatisticsField.FIELD_MAX_INT, StatisticsField.FIELD_MIN_INT,
                    StatisticsField.FIELD_AVG_INT));

    /**
     * 游泳总划水次数 Swimming stroke count
     */
    public static final DataType STATISTICS_SWIMMING_STROKE_COUNT_TOTAL = new DataType("com.vivo.statistics.swimming.stroke.count.total",
            0, DataType.fieldList(StatisticsField.FIELD_SWIMMING_STROKE_COUNT));


    /**
     * 跳绳总个数
     */
    public static final DataType STATISTICS_SKIP_COUNT_TOTAL = new DataType("com.vivo.statistics.skip.count.total",
            0, DataType.fieldList(StatisticsField.FIELD_SKIP_NUMBER));
    /**
     * 锻炼强度
     */
    public static final DataType STATISTICS_EXERCISE_INTENSITY = new DataType("com.vivo.statistics.exercise.intensity",
            0, DataType.fieldList(StatisticsField.FIELD_EXERCISE_INTENSITY));

    /**
     * 运动效果
     */
    public static final DataType STATISTICS_ACTIVITY_EFFECT = new DataType("com.vivo.statistics.activity.effect",
            0, DataType.fieldList(StatisticsField.FIELD_AEROBIC_EFFECT, StatisticsField.FIELD_ANAEROBIC_EFFECT,
                    StatisticsField.FIELD_RECOVERYU_TIME));


    /**
     * 日心率统计数据
     */
    public static final DataType STATISTICS_HEART_RATE = new DataType("com.vivo.statistics.heart.rate",
        0, DataType.fieldList(StatisticsField.FIELD_MAX, StatisticsField.FIELD_MIN, StatisticsField.FIELD_AVG));

    /**
     * 运动相关 心率统计数据
     */
    public static final DataType STATISTICS_EXERCISE_HEART_RATE = new DataType("com.vivo.statistics.exercise.heart.rate",
            0, DataType.fieldList(StatisticsField.FIELD_MAX, StatisticsField.FIELD_MIN, StatisticsField.FIELD_AVG));

    /**
     * 日静息心率统计数据
     */
    public static final DataType STATISTICS_RESTING_HEART_RATE = new DataType("com.vivo.statistics.resting.heart.rate",
        0, DataType.fieldList(StatisticsField.FIELD_MAX, StatisticsField.FIELD_MIN, StatisticsField.FIELD_AVG));

    /**
     * 运动相关 游泳效率数据
     */
    public static final DataType STATISTICS_EXERCISE_SWOLF = new DataType("com.vivo.statistics.exercise.swolf",
            0, DataType.fieldList(StatisticsField.FIELD_MAX_INT, StatisticsField.FIELD_MIN_INT,
                    StatisticsField.FIELD_AVG_INT));


    /**
     * 公里级数据
     */
    public static final DataType STATISTICS_ACTIVITY_PACE = new DataType("com.vivo.statistics.activity.pace",
            0, DataType.fieldList(StatisticsField.KILOMETER_DISTANCE_AVG, StatisticsField.KILOMETER_DISTANCE_BEST, StatisticsField.KILOMETER_PACE,
                    StatisticsField.KILOMETER_TIME, StatisticsField.KILOMETER_PACE_LAST,
                    StatisticsField.KILOMETER_DISTANCE_LAST));

    /**
     * 日体重统计数据
     */
    public static final DataType STATISTICS_WEIGHT = new DataType("com.vivo.statistics.weight",
        0, DataType.fieldList(StatisticsField.FIELD_MAX_INT, StatisticsField.FIELD_MIN_INT,
            StatisticsField.FIELD_AVG_INT));

    /**
     * 压力统计数据
     */
    public static final DataType STATISTICS_STRESS = new DataType("com.vivo.statistics.stress",
        0, DataType.fieldList(StatisticsField.FIELD_MAX_INT, StatisticsField.FIELD_MIN_INT,
            StatisticsField.FIELD_AVG_INT, StatisticsField.FIELD_LAST_INT, StatisticsField.FIELD_MEASURE_COUNT));

    /**
     * 血压统计数据
     */
    public static final DataType STATISTICS_BLOOD_PRESSURE = new DataType("com.vivo.statistics.blood.pressure",
        0, DataType.fieldList(StatisticsField.FIELD_SYSTOLIC_PRESSURE_AVG,
            StatisticsField.FIELD_SYSTOLIC_PRESSURE_MAX,
            StatisticsField.FIELD_SYSTOLIC_PRESSURE_MIN,
            StatisticsField.FIELD_DIASTOLIC_PRESSURE_AVG,
            StatisticsField.FIELD_DIASTOLIC_PRESSURE_MAX,
            StatisticsField.FIELD_DIASTOLIC_PRESSURE_MIN,
            StatisticsField.FIELD_SPHYGMUS_AVG,
            StatisticsField.FIELD_SPHYGMUS_MAX,
            StatisticsField.FIELD_SPHYGMUS_MIN,
            StatisticsField.FIELD_SPHYGMUS_LAST));

    /**
     * 睡眠统计数据
     */
    public static final DataType STATISTICS_SLEEP = new DataType("com.vivo.statistics.sleep", 0,
            DataType.fieldList(HealthFields.SLEEP_IN_TIME,
                    HealthFields.SLEEP_OUT_TIME,
                    HealthFields.SLEEP_LIGHT_TIME,
                    HealthFields.SLEEP_DEEP_TIME,
                    HealthFields.SLEEP_AWAKE_TIME,
                    HealthFields.SLEEP_MOVE_TIME,
                    HealthFields.SLEEP_NAP_TIME,
                    HealthFields.SLEEP_ALL_TIME,
                    HealthFields.SLEEP_LIE_TIME,
                    HealthFields.SLEEP_AWAKE_COUNT,
                    HealthFields.SLEEP_SCORE,
                    HealthFields.SLEEP_GO_BED_TIME));

    /**
     * 血氧类
     */
    public static final DataType STATISTICS_SPO2 = new DataType("com.vivo.statistics.spo2", 0,
            DataType.fieldList(StatisticsField.FIELD_SATURATION_MAX, StatisticsField.FIELD_SATURATION_MIN,
                    StatisticsField.FIELD_SATURATION_AVG,
                    StatisticsField.FIELD_OXYGEN_SUPPLY_AVG,
                    StatisticsField.FIELD_OXYGEN_SUPPLY_MAX,
                    StatisticsField.FIELD_OXYGEN_SUPPLY_MIN,
                    StatisticsField.FIELD_OXYGEN_MEASUREMENT_POSTURE,
                    StatisticsField.FIELD_OXYGEN_MEASUREMENT_APPROACH));

    /**
     * 心率变异性
     */
    public static final DataType STATISTICS_HEART_RATE_VARIABILITY = new DataType("com.vivo.statistics.heart.rate.variability", 0,
            DataType.fieldList(StatisticsField.FIELD_PRESSURE));
}
