/*
 * Holds the settings shared by scan configurations: scene permissions, owning package, signal
 * threshold, minimum service version, a notify timestamp and an on/off switch. The fields are
 * protected so subclasses can fill fullJsonString and priority, which have no accessors here. Only
 * nextNotify and enabled can be changed through setters after construction.
 */
package com.vivo.aiengine.find.device.sdk.config;

public abstract class BaseConfig {

    /**
     * 为了可以直接发送给设备端，把原始的json串传递出来
     */
    protected String fullJsonString;

    /**
     * 优先级，该项暂时不会用来过滤扫描，业务方可自行过滤
     */
    protected int priority;

    /**
     * 通知开发者的时间，距离 1970，01，01 的毫秒数，用于客户端的缓存管理
     * 数字 < 0 表示此条配置已经过期
     * 数字 = 0 表示此条配置还未使用过
     * 数字 > 0 表示此条配置的过期时间
     */
    protected long nextNotify = 0;

    /**
     * 是否允许 系统托管：Game_Mode 模式的场景允许扫描
     */
    protected boolean allowGameMode;

    /**
     * 是否允许任意锁屏场景都扫描
     */
    protected boolean screenOffScan;

    /**
     * 配置所属的包名
     */
    protected String pkg;
    /**
     * 是否忽略有效 time 属性，使配置永久生效
     */
    protected boolean ignoreTime;

    /**
     * 远程控制：是否可用
     */
    protected boolean enabled;

    /**
     * 通用类型配置的 Rssi 过滤值
     */
    protected int min_rssi;

    /**
     * 支持此配置所需要的最低 SDK 版本号
     */
    protected long minVersionCode;

    /**
     * Leaves every field at its Java default of null, zero or false, so enabled starts false and
     * nextNotify 0.
     */
    public BaseConfig() { }

    /**
     * fullJsonString, priority and enabled are not set here, so isEnabled returns false until
     * setEnabled(true) is called, and nextNotify stays 0.
     */
    public BaseConfig(boolean allowGameMode, boolean screenOffScan, String pkg, boolean ignoreTime, int min_rssi, long minVersionCode) {
        this.allowGameMode = allowGameMode;
        this.screenOffScan = screenOffScan;
        this.pkg = pkg;
        this.ignoreTime = ignoreTime;
        this.min_rssi = min_rssi;
        this.minVersionCode = minVersionCode;
    }

    public long getNextNotify() {
        return nextNotify;
    }

    public void setNextNotify(long nextNotify) {
        this.nextNotify = nextNotify;
    }

    public boolean isAllowGameMode() {
        return allowGameMode;
    }

    public boolean isScreenOffScan() {
        return screenOffScan;
    }

    public String getPkg() {
        return pkg;
    }

    public boolean isIgnoreTime() {
        return ignoreTime;
    }

    public int getMin_rssi() {
        return min_rssi;
    }

    public long getMinVersionCode() {
        return minVersionCode;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
