/*
 * Holds the string keys that name device state fields. They cover general state such as power and
 * online status, climate values such as temperatures, wind and modes, and washing values such as
 * program, water level and spin settings.
 */
package com.vivo.vhome.utils;

/**
 * 设备状态key
 */
public class DeviceStatusKeys {
    /**
     * Each value is a compile-time constant, so Java copies it into every class that reads it.
     * After changing one, those classes must be recompiled, and the text must still match exactly
     * wherever the keys are compared as text.
     */
    public static final String POWER = "power";  // 电源
    public static final String CHILD_LOCK = "childLock";  // 儿童锁
    public static final String ONLINE = "online";  // 是否在线
    public static final String OUTDOOR_TEMPERATURE = "outdoorTemperature";  // 室外温度
    public static final String INDOOR_TEMPERATURE = "indoorTemperature";  // 室内温度
    public static final String HUMIDITY = "humidity";  // 湿度
    public static final String CURRENT_TEMPERATURE = "currentTemperature";  // 当前温度
    public static final String TARGET_TEMPERATURE = "targetTemperature";  // 目标温度
    public static final String MODE = "mode";  // 模式
    public static final String WIND_SPEED = "windSpeed";  // 风速
    public static final String WIND_DIRECTION_VERTICAL = "windDirectionVertical";  // 垂直风向
    public static final String WIND_DIRECTION_HORIZONTAL = "windDirectionHorizontal";  // 水平风向
    public static final String ECO = "eco";  // 节能
    public static final String ELECTRIC_HEATING_STATUS = "electricHeatingStatus";  // 电加热状态
    public static final String DRY = "dry";  // 干燥
    public static final String SLEEP = "sleep";  // 睡眠
    public static final String SELF_CLEANING_STATUS = "selfCleaningStatus";  // 自清洁状态
    public static final String RAPID_MODE = "rapidMode";  // 快速模式
    /**
     * The value is spelled all in lower case, unlike the camel-case form of the other keys, so
     * lookups must use it exactly as written.
     */
    public static final String RUNNING_STATUS = "runningstatus";  // 运行状态
    public static final String RUNNING_CONTROL = "runningControl";  // 运行控制
    public static final String PROGRAM = "program";  // 程序
    public static final String WATER_LEVEL = "waterLevel";  // 水位
    public static final String WASH_CYCLE = "washCycle";  // 洗涤循环
    public static final String WASH_TIME = "washTime";  // 洗涤时间
    public static final String WASH_TEMPERATURE = "washTemperature";  // 洗涤温度
    public static final String SPIN_SPEED = "spinSpeed";  // 脱水转速
    public static final String SPIN_TIME = "spinTime";  // 脱水时间
}
