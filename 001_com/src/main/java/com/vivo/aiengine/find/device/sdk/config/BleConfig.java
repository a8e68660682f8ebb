package com.vivo.aiengine.find.device.sdk.config;

import org.json.JSONObject;

/**
 * Plain public-field holder. It does not extend BaseConfig, so the common fields are declared
 * again here.
 */
public class BleConfig {
    // ----------------------- 公共字段 -----------------------

    /**
     * 是否是通用类型
     */
    public boolean isGeneralConfig;

    /**
     * 针对 Keyguard 场景优化，表示此条 BleConfig 支持目标 Keyguard 状态下扫描
     */
    public boolean keyguardScan;

    /**
     * 是否包含已配对
     */
    public boolean include_connected;

    /**
     * item内容是json，其他内容，直接缓存原文字符串，用于透传给设备方
     */
    public String custom_data;

    /**
     * 是否允许 系统托管：Game_Mode 模式的场景允许扫描
     */
    public boolean game_mode;

    /**
     * 设备灭屏的情况下是否进行扫描
     */
    public boolean screen_off_enable;

    /**
     * 优先级，该项暂时不会用来过滤扫描，业务方可自行过滤
     */
    public int priority;

    /**
     * 信号强度过滤，只回调 rssi >= min_rssi 的扫描结果
     */
    public int min_rssi;

    /**
     * 是否忽略配置中时间的过滤, true:永生效，false:不忽略状态，判断时间
     */
    public boolean ignore_time;

    // ----------------------- 蓝牙字段 -----------------------

    /**
     * BLE Uuid
     */
    public String uuid;

    /**
     * BLE mac地址
     */
    public String mac;

    /**
     * 蓝牙厂家id
     */
    public String manufacturerID;

    /**
     * JSON form kept next to manufacturerDataArg. Nothing in this class keeps the two in sync.
     */
    public JSONObject manufacturerData;

    /**
     * 蓝牙广播 manufacturerData
     */
    public byte[] manufacturerDataArg;

    /**
     * 蓝牙广播的mask；位操作的方式与 manufacturerData 进行比较，都为1则通过过滤
     */
    public byte[] manufacturerMaskArg;

    /**
     * Ble 名字正则过滤
     */
    public String name_regex;

}
