/*
 * Holds a catalogue of predefined data fields, covering body composition, steps and running form,
 * location, heart rate, blood and oxygen readings, temperature, diet, skin, cycle tracking,
 * climbing, swimming and rope skipping. Each constant is a Field built once when the class
 * initializes, either from a name, a data type code, a required flag and a unit name, or from a
 * name, a flag and a ready-made field type such as DistanceFieldType, LongFieldType or
 * RoundOneFieldType. The int codes TYPE_INT through TYPE_MAP label a field's data type, and
 * getFormatString turns such a code into a short readable name.
 */
package com.vivo.healthservice.kit.bean.data;

import com.vivo.healthservice.kit.bean.data.field.type.DistanceFieldType;
import com.vivo.healthservice.kit.bean.data.field.type.LongFieldType;
import com.vivo.healthservice.kit.bean.data.field.type.RoundOneFieldType;

/**
 * Every Field constant is created once during static initialization and the same object is shared
 * by all code that reads it. Field.equals and hashCode use only the name string, and the name
 * strings in this class are all distinct. They do not always follow the Java identifier:
 * CLIMBING_FLOOR is keyed "activity_climbing_floor" and SKIP_COUNT "activity_skip_number", so code
 * that matches fields must compare getName results. The four-argument constructor receives MUST
 * (1) or OPTIONAL (0) in third place, which Field.getOptional returns unchanged, and the unit
 * strings are stored as given and reach callers through Field.getUnit.
 */
public final class Fields {
    /**
     * 整型
     */
    public static final int TYPE_INT = 1;
    /**
     * 浮点型
     */
    public static final int TYPE_FLOAT = 2;
    /**
     * 双浮点型
     */
    public static final int TYPE_DOUBLE = 3;
    /**
     * 长整型
     */
    public static final int TYPE_LONG = 4;
    /**
     * 字符
     */
    public static final int TYPE_TEXT = 5;
    /**
     * 字节
     */
    public static final int TYPE_BYTES = 6;
    /**
     * 结构化
     */
    public static final int TYPE_MAP = 7;

    /**
     * 指标为必填项 OPTIONAL OR MUST
     */
    public static final int MUST = 1;
    /**
     * 指标为可选项 OPTIONAL OR MUST
     */
    public static final int OPTIONAL = 0;

    /**
     * 身高
     */
    public static final Field HEIGHT = new Field("height", Fields.TYPE_FLOAT, MUST, "plural_unit_m");
    /**
     * 体重
     */
    public static final Field BODY_WEIGHT = new Field("body_weight", Fields.TYPE_FLOAT, MUST, "unit_kg");
    /**
     * 身体质量指数
     */
    public static final Field BMI = new Field("bmi", Fields.TYPE_FLOAT, OPTIONAL, "unit_bmi");
    /**
     * 体脂含量
     */
    public static final Field BODY_FAT = new Field("body_fat", Fields.TYPE_FLOAT, OPTIONAL, "unit_weight_mass");
    /**
     * 体脂率
     */
    public static final Field BODY_FAT_RATE = new Field("body_fat_rate", Fields.TYPE_FLOAT, OPTIONAL, "unit_percent");
    /**
     * 肌肉量
     */
    public static final Field MUSCLE_MASS = new Field("muscle_mass", Fields.TYPE_FLOAT, OPTIONAL, "unit_weight_mass");
    /**
     * 基础代谢
     */
    public static final Field BASAL_METABOLISM = new Field("basal_metabolism", Fields.TYPE_FLOAT, OPTIONAL, "unit_basal_metabolism");
    /**
     * 水分
     */
    public static final Field MOISTURE = new Field("moisture", Fields.TYPE_FLOAT, OPTIONAL, "unit_weight_mass");
    /**
     * 水分率
     */
    public static final Field MOISTURE_RATE = new Field("moisture_rate", Fields.TYPE_FLOAT, OPTIONAL, "unit_percent");
    /**
     * 内脏脂肪水平
     */
    public static final Field VISCERAL_FAT_LEVEL = new Field("visceral_fat_level", Fields.TYPE_FLOAT, OPTIONAL, "-");
    /**
     * 骨盐
     */
    public static final Field BONE_SALT = new Field("bone_salt", Fields.TYPE_FLOAT, OPTIONAL, "unit_weight_mass");
    /**
     * 蛋白质比率
     */
    public static final Field PROTEIN_RATE = new Field("protein_rate", Fields.TYPE_FLOAT, OPTIONAL, "unit_percent");
    /**
     * 身体年龄
     */
    public static final Field BODY_AGE = new Field("body_age", Fields.TYPE_INT, OPTIONAL, "-");
    /**
     * 身体评分
     */
    public static final Field BODY_SCORE = new Field("body_score", Fields.TYPE_FLOAT, OPTIONAL, "unit_percent");
    /**
     * 骨骼肌肉质量
     */
    public static final Field SKELETAL_MUSCLEL_MASS = new Field("skeletal_musclel_mass", Fields.TYPE_FLOAT, OPTIONAL, "unit_weight_mass");
    /**
     * 电阻抗值
     */
    public static final Field IMPEDANCE = new Field("impedance", Fields.TYPE_FLOAT, OPTIONAL, "unit_ohm");

    /**
     * 步数增量
     */
    public static final Field STEPS_DELTA = new Field("steps_delta", Fields.TYPE_INT, MUST, "plural_unit_step");
    /**
     * 距离增量
     */
    public static final Field DISTANCE_DELTA = new Field("distance_delta", Fields.TYPE_INT, new DistanceFieldType());
    /**
     * 速度
     */
    public static final Field SPEED = new Field("speed", Fields.TYPE_FLOAT, MUST, "plural_unit_speed");
    /**
     * 步频
     */
    public static final Field STEP_RATE = new Field("step_rate", Fields.TYPE_INT, new LongFieldType("plural_unit_step_rate", Fields.TYPE_FLOAT));
    /**
     * 纬度
     */
    public static final Field LATITUDE = new Field("latitude", Fields.TYPE_DOUBLE, MUST, "unit_latitude_longitude");
    /**
     * 经度
     */
    public static final Field LONGITUDE = new Field("longitude", Fields.TYPE_DOUBLE, MUST, "unit_latitude_longitude");
    /**
     * 精度
     */
    public static final Field PRECISION = new Field("precision", Fields.TYPE_DOUBLE, MUST, "plural_unit_m");
    /**
     * 海拔
     */
    public static final Field ALTITUDE = new Field("altitude", OPTIONAL, new LongFieldType("plural_unit_m", Fields.TYPE_DOUBLE));
    /**
     * 坐标
     */
    public static final Field COORDINATE = new Field("coordinate", Fields.TYPE_INT, MUST, "-");
    /**
     * 起跳高度
     */
    public static final Field JUMP_HEIGHT = new Field("jump_height", Fields.TYPE_FLOAT, MUST, "plural_unit_m");
    /**
     * 通过时长
     */
    public static final Field PASSAGE_DURATION = new Field("passage_duration", Fields.TYPE_INT, MUST, "unit_ms");
    /**
     * 跳绳速度
     */
    public static final Field SKIP_SPEED = new Field("skip_speed", Fields.TYPE_INT, MUST, "unit_pieces_minute");
    /**
     * 落地时间
     */
    public static final Field GROUND_CONTACT_TIME = new Field("ground_contact_time", Fields.TYPE_INT, MUST, "unit_ms");
    /**
     * 落地冲击加速度
     */
    public static final Field GROUND_IMPACT_ACCELERATION = new Field("ground_impact_acceleration", Fields.TYPE_INT, MUST, "unit_ground_impact_acceleration");
    /**
     * 摆动角度
     */
    public static final Field SWING_ANGLE = new Field("swing_angle", Fields.TYPE_INT, OPTIONAL, "unit_latitude_longitude");
    /**
     * 外翻偏移
     */
    public static final Field EVERSION_EXCURSION = new Field("eversion_excursion", Fields.TYPE_INT, OPTIONAL, "unit_latitude_longitude");
    /**
     * 滞空时间
     */
    public static final Field HANG_TIME = new Field("hang_time", Fields.TYPE_INT, OPTIONAL, "unit_ms");
    /**
     * 落地空中时间比值
     */
    public static final Field GROUND_HANG_TIME_RATE = new Field("ground_hang_time_rate", Fields.TYPE_DOUBLE, OPTIONAL, "-");
    /**
     * 前脚掌着地次数
     */
    public static final Field FORE_FOOT_STRIKE_PATTERN = new Field("fore_foot_strike_pattern", Fields.TYPE_INT, OPTIONAL, "plural_unit_step");
    /**
     * 后脚掌着地次数
     */
    public static final Field HIND_FOOT_STRIKE_PATTERN = new Field("hind_foot_strike_pattern", Fields.TYPE_INT, OPTIONAL, "plural_unit_step");
    /**
     * 全脚掌着地次数
     */
    public static final Field WHOLE_FOOT_STRIKE_PATTERN = new Field("whole_foot_strike_pattern", Fields.TYPE_INT, OPTIONAL, "plural_unit_step");


    /**
     * 卡路里
     */
    public static final Field CALORIES = new Field("calories", TYPE_FLOAT, MUST, "unit_calories");
    /**
     * 运动类型
     */
    public static final Field EXERCISE_TYPE = new Field("exercise_type", TYPE_INT, MUST, "array");
    /**
     * 转速rpm
     */
    public static final Field RPM = new Field("rpm", TYPE_FLOAT, MUST, "unit_rpm");
    /**
     * 睡眠状态
     */
    public static final Field SLEEP_STATE = new Field("sleep_state", TYPE_INT, MUST, "array");

    /**
     * 心率value
     */
    public static final Field BPM = new Field("bpm", TYPE_INT, new LongFieldType("unit_bpm", TYPE_FLOAT));
    /**
     * 分值
     */
    public static final Field SCORE = new Field("score", TYPE_INT, MUST, "unit_score");
    /**
     * 异常感知等级
     */
    public static final Field GRADE = new Field("grade", TYPE_INT, MUST, "array");
    /**
     * 测量类型
     */
    public static final Field MEASURE_TYPE = new Field("measure_type", TYPE_INT, OPTIONAL, "array");
    /**
     * 血糖值
     */
    public static final Field LEVEL = new Field("level", TYPE_FLOAT, MUST, "unit_mmol");
    /**
     * 测量时间
     */
    public static final Field MEASURE_TIME = new Field("measure_time", TYPE_INT, MUST, "array");
    /**
     * 样品来源
     */
    public static final Field SAMPLE_SOURCE = new Field("sample_source", TYPE_INT, OPTIONAL, "array");
    /**
     * 血氧饱和度
     */
    public static final Field SATURATION = new Field("saturation", TYPE_FLOAT, MUST, "百分比");
    /**
     * 氧气供给流量
     */
    public static final Field OXYGEN_SUPPLY_FLOW_RATE = new Field("oxygen_supply_flow_rate", TYPE_FLOAT, MUST, "unit_flow_rate");
    /**
     * 氧疗参数
     */
    public static final Field OXYGEN_THERAPY = new Field("oxygen_therapy", TYPE_INT, OPTIONAL, "array");
    /**
     * 测量机理
     */
    public static final Field SPOTYPE_FLOAT_MEASUREMENT_MECHANISM = new Field("spoTYPE_float_measurement_mechanism", TYPE_INT, OPTIONAL, "array");
    /**
     * 测量方法
     */
    public static final Field SPOTYPE_FLOAT_MEASUREMENT_APPROACH = new Field("spoTYPE_float_measurement_approach", TYPE_INT, OPTIONAL, "array");

    /**
     * 温度
     */
    public static final Field TEMPERATURE = new Field("temperature", TYPE_FLOAT, MUST, "unit_temperature");
    /**
     * 测量体温部位
     */
    public static final Field MEASURE_BODY_PART_OF_TEMPERATURE = new Field("measure_body_part_of_temperature", TYPE_INT, OPTIONAL, "array");
    /**
     * 站立分钟
     */
    public static final Field STAND_MINUTE = new Field("stand_minute", TYPE_INT, MUST, "unit_minute");
    /**
     * 站立小时
     */
    public static final Field STAND_HOUR = new Field("stand_hour", TYPE_INT, MUST, "unit_hour");
    /**
     * 环境音量
     */
    public static final Field ENVIRONMENT_VOLUME = new Field("environment_volume", TYPE_INT, MUST, "unit_db");
    /**
     * 耳机音量
     */
    public static final Field HEADSET_VOLUME = new Field("headset_volume", TYPE_INT, MUST, "unit_db");
    /**
     * 呼吸率
     */
    public static final Field RESPIRATORY_RATE = new Field("respiratory_rate", TYPE_INT, MUST, "unit_bpm");
    /**
     * 有氧能力
     */
    public static final Field AEROBIC_FITNESS = new Field("aerobic_fitness", TYPE_INT, MUST, "unit_aerobic_fitness");
    /**
     * 最大肺活量
     */
    public static final Field MAX_LUNG_CAPACITY = new Field("max_lung_capacity", TYPE_INT, MUST, "unit_lung_capacity");
    /**
     * 膳食-克
     */
    public static final Field DIETARY_GRAM = new Field("dietary_gram", TYPE_FLOAT, MUST, "unit_gram");
    /**
     * 膳食-毫克
     */
    public static final Field DIETARY_MILLIGRAM = new Field("dietary_milligram", TYPE_FLOAT, MUST, "unit_milligram");
    /**
     * 膳食-微克
     */
    public static final Field DIETARY_MICROGRAMME = new Field("dietary_microgramme", TYPE_FLOAT, MUST, "unit_microgramme");
    /**
     * 膳食-毫升
     */
    public static final Field DIETARY_MILLILITER = new Field("dietary_milliliter", TYPE_FLOAT, MUST, "unit_lung_capacity");
    /**
     * 膳食-千卡
     */
    public static final Field DIETARY_KILOCALORIE = new Field("dietary_kilocalorie", TYPE_FLOAT, MUST, "unit_calories");
    /**
     * 肤质
     */
    public static final Field SKIN_TYPE = new Field("skin_type", TYPE_INT, MUST, "array");
    /**
     * 皮肤年龄
     */
    public static final Field SKIN_AGE = new Field("skin_age", TYPE_INT, OPTIONAL, "unit_skin_age");
    /**
     * 肤色
     */
    public static final Field SKIN_COMPLEXION = new Field("skin_complexion", TYPE_INT, OPTIONAL, "array");
    /**
     * 痘痘件数
     */
    public static final Field SKIN_ACNE = new Field("skin_acne", TYPE_INT, OPTIONAL, "plural_unit_number");
    /**
     * 皮肤黑眼圈-左
     */
    public static final Field SKIN_DARK_CIRCLE_LEFT = new Field("skin_dark_circle_left", TYPE_INT, OPTIONAL, "array");
    /**
     * 皮肤黑眼圈-右
     */
    public static final Field SKIN_DARK_CIRCLE_RIGHT = new Field("skin_dark_circle_right", TYPE_INT, OPTIONAL, "array");
    /**
     * 皮肤黑头等级
     */
    public static final Field SKIN_BLACKHEAD = new Field("skin_blackhead", TYPE_INT, OPTIONAL, "array");
    /**
     * 皮肤皱纹等级
     */
    public static final Field SKIN_WRINKLE = new Field("skin_wrinkle", TYPE_INT, OPTIONAL, "array");
    /**
     * 皮肤毛孔等级
     */
    public static final Field SKIN_PORE = new Field("skin_pore", TYPE_INT, OPTIONAL, "array");
    /**
     * 皮肤红区等级
     */
    public static final Field SKIN_RED_SECTOR = new Field("skin_red_sector", TYPE_INT, OPTIONAL, "array");


    /**
     * 心率变异性
     */
    public static final Field HEART_RATE_VARIABILITY = new Field("heart_rate_variability", TYPE_INT, MUST, "unit_ms");
    /**
     * flo期间天数
     */
    public static final Field FLO_DAYS = new Field("flo_days", TYPE_INT, MUST, "plural_unit_day");
    /**
     * 月经期
     */
    public static final Field MENSTRUATION_DAYS = new Field("menstruation_days", TYPE_INT, MUST, "plural_unit_day");
    /**
     * 下次预测
     */
    public static final Field NEXT_FORECAST = new Field("next_forecast", TYPE_INT, MUST, "plural_unit_day");


    /**
     * 爬楼层数
     */
    public static final Field CLIMBING_FLOOR = new Field("activity_climbing_floor", TYPE_INT, MUST, "plural_unit_floor");
    /**
     * 爬楼上升高度
     */
    public static final Field CLIMBING_FLOOR_HEIGHT = new Field("activity_climbing_floor_height", TYPE_INT, new RoundOneFieldType("plural_unit_m", TYPE_FLOAT));
    /**
     * 滑雪距离
     */
    public static final Field SKIING_DISTANCE = new Field("activity_skiing_distance", TYPE_INT, new DistanceFieldType());
    /**
     * 骑行距离
     */
    public static final Field RIDING_DISTANCE = new Field("activity_riding_distance", TYPE_FLOAT, MUST, "unit_km");
    /**
     * 游泳距离
     */
    public static final Field SWIMMING_DISTANCE = new Field("activity_swimming_distance", TYPE_INT, new LongFieldType("plural_unit_m", TYPE_FLOAT));
    /**
     * 游泳划水圈数
     */
    public static final Field SWIMMING_STROKE_COUNT = new Field("activity_swimming_stroke_count", TYPE_INT, MUST, "plural_unit_count");
    /**
     * 跳绳个数
     */
    public static final Field SKIP_COUNT = new Field("activity_skip_number", TYPE_INT, MUST, "plural_unit_number");
    /**
     * 游泳划水速度
     */
    public static final Field SWIMMING_PULL_SPEED = new Field("swimming_pull_speed", TYPE_FLOAT, MUST, "plural_unit_speed");
    /**
     * 爬楼上升速度
     */
    public static final Field STAIR_ASCENT_SPEED = new Field("stair_scent_speed", TYPE_FLOAT, MUST, "plural_unit_speed");
    /**
     * 爬楼下降速度
     */
    public static final Field STAIR_DESCENT_SPEED = new Field("stair_descent_speed", TYPE_FLOAT, MUST, "plural_unit_speed");
    /**
     * 步行双脚着地时占步行周期百分比
     */
    public static final Field WALKING_DOUBLE_SUPPORT_PERCENTAGE = new Field("walking_double_support_percentage", TYPE_INT, MUST, "unit_percent");
    /**
     * 步行两只脚的不对称性
     */
    public static final Field WALKING_ASYMMETRY_PERCENTAGE = new Field("walking_asymmetry_percentage", TYPE_INT, MUST, "unit_percent");
    /**
     * 步长
     */
    public static final Field WALKING_STEP_LENGTH = new Field("walking_step_length", TYPE_INT, MUST, "unit_centimeter");
    /**
     * 步行稳定性
     */
    public static final Field WALKING_STABILITY = new Field("walking_stability", TYPE_INT, MUST, "枚举");
    /**
     * 步行和跑步速度
     */
    public static final Field WALKING_SPEED = new Field("walking_speed", TYPE_FLOAT, MUST, "plural_unit_km_hour");
    /**
     * 6分钟步行行走距离
     */
    public static final Field SIX_MINUTE_WALK_DISTANCE = new Field("six_minute_walk_distance", TYPE_FLOAT, MUST, "plural_unit_m");

    /**
     * 泳姿
     */
    public static final Field SWIMMING_POSTURE = new Field("workout_swimming_posture", TYPE_INT, OPTIONAL, "枚举");
    /**
     * 游泳趟数
     */
    public static final Field SWIMMING_LYING = new Field("workout_swimming_lying", TYPE_INT, OPTIONAL, "plural_unit_trip");
    /**
     * 泳池长度
     */
    public static final Field SWIMMING_LENGTH = new Field("workout_swimming_length", TYPE_INT, OPTIONAL, "plural_unit_m");
    /**
     * 跳绳个数
     */
    public static final Field SKIP_ROPE_COUNT = new Field("workout_skip_rope_count", TYPE_INT, OPTIONAL, "plural_unit_count");
    /**
     * 最多连跳
     */
    public static final Field SKIP_MAX_TIMES = new Field("workout_skip_max_times", TYPE_INT, OPTIONAL, "plural_unit_number");
    /**
     * 双摇次数
     */
    public static final Field SKIP_DOUBLE_SHAKE = new Field("workout_skip_double_shake", TYPE_INT, OPTIONAL, "plural_unit_number");
    /**
     * 三摇次数
     */
    public static final Field SKIP_TRIPLE_SHAKE = new Field("workout_skip_triple_shake", TYPE_INT, OPTIONAL, "plural_unit_number");


    /**
     * Maps a data type code to a short name: the codes 1 to 7 give Int, Float, Double, Long, Text,
     * Byte and Map, and every other int, including 0, negatives and anything above 7, gives
     * "none". It reads no state and creates nothing, so it can be called from any thread. For
     * example, getFormatString(TYPE_DOUBLE) passes 3 and returns "Double", while
     * getFormatString(8) returns "none".
     */
    public static String getFormatString(int format) {
        // Starts as "none" so any code the switch does not match, such as 0 or 8, reaches the
        // default branch and is returned as this fallback; the result is never null.
        String format_s = "none";
        // The case labels are literal numbers equal to TYPE_INT through TYPE_MAP rather than
        // references to those constants, so renumbering a type constant or adding a new one needs
        // a matching change here, or the affected code comes back as "none".
        switch (format) {
            // 1 equals TYPE_INT, the code given to whole-number fields such as STEPS_DELTA,
            // BODY_AGE, SCORE, EXERCISE_TYPE and SLEEP_STATE.
            case 1:
                format_s = "Int";
                break;
            // 2 equals TYPE_FLOAT, used by fields such as HEIGHT, BODY_WEIGHT and CALORIES, and
            // passed as the second argument to the LongFieldType behind BPM and STEP_RATE and to
            // the RoundOneFieldType behind CLIMBING_FLOOR_HEIGHT.
            case 2:
                format_s = "Float";
                break;
            // 3 equals TYPE_DOUBLE, the code for LATITUDE, LONGITUDE, PRECISION and
            // GROUND_HANG_TIME_RATE, and the one given to the LongFieldType behind ALTITUDE.
            case 3:
                format_s = "Double";
                break;
            // 4 equals TYPE_LONG. This code is separate from the LongFieldType class used by
            // STEP_RATE, BPM, ALTITUDE and SWIMMING_DISTANCE, whose own second argument is
            // TYPE_FLOAT or TYPE_DOUBLE.
            case 4:
                format_s = "Long";
                break;
            // 5 equals TYPE_TEXT, the character data type.
            case 5:
                format_s = "Text";
                break;
            // 6 equals TYPE_BYTES; note the result is the singular "Byte", not the constant's
            // plural form.
            case 6:
                format_s = "Byte";
                break;
            // 7 equals TYPE_MAP, the structured type, and is the highest code this method knows.
            case 7:
                format_s = "Map";
                break;
            // Nothing to do here because format_s already holds "none"; Field.getFormat returns 0
            // for a Field without a type, so such a field lands in this branch.
            default:
                break;
        }
        // A single return after the switch; each case's break keeps one mapping from falling into
        // the next, so dropping a break would return the following case's name, for example 1
        // would come back as "Float".
        return format_s;
    }
}
