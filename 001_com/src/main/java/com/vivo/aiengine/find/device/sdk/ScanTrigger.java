package com.vivo.aiengine.find.device.sdk;

import android.content.Context;

import com.vivo.aiengine.find.device.sdk.config.BleConfig;
import com.vivo.aiengine.find.device.sdk.config.IResult;
import com.vivo.aiengine.find.device.sdk.config.WifiConfig;
import com.vivo.aiengine.find.device.sdk.impl.TriggerImpl;

import java.util.List;

/**
 * <p>动态注册、反注册蓝牙、wifi扫描配置。触发扫描；</p>
 * <p>
 * 区分 注册配置 和 触发扫描。</br>
 * 注册配置：能否触发扫描，取决于注册的配置是否满足条件</br>
 * 反注册配置：反注册扫描配置，使其失效或者重置其信息</br>
 * 触发扫描：无论是注册的配置，还是固化的默认配置，都可主动触发一次单广播扫描</br>
 */
public abstract class ScanTrigger {

    /**
     * 创建实现类
     */
    public static ScanTrigger create(Context context) {
        // Each call builds a new TriggerImpl from the given context. Configs are registered on the
        // instance that add* was called on, and are removed through remove* with the same
        // listener.
        return new TriggerImpl(context);
    }

    /**
     * <p>注册Ble可扫描配置；</p>
     * <p>
     * 如果配置内的设备扫描到并且通过配置内其他项目的过滤，回调结果给开发者</br>
     *
     * @param bleConfigs ble扫描配置实体信息。单个配置是与运算：每个配置项都需要满足才会回调； 多个配置是或运算：只要其中一个配置满足就会回调
     * @param listener   ble注册后的结果回调
     */
    public abstract void addBleScanConfig(List<BleConfig> bleConfigs, IResult listener);

    /**
     * <p>注册Wifi可扫描配置</p>
     * <p>
     * 如果配置内的设备扫描到并且通过配置内其他项的过滤，回调结果给开发者</br>
     *
     * @param wifiConfigs wifi扫描配置实体信息；单个配置是与运算：每个配置项都需要满足才会回调； 多个配置是或运算：只要其中一个配置满足就会回调
     * @param listener    wifi注册后的结果回调
     */
    public abstract void addWifiScanConfig(List<WifiConfig> wifiConfigs, IResult listener);

    /**
     * <p>触发一次TRIGGER_SCAN扫描</p>
     * <p>
     * 包括默认配置、注册配置
     *
     * @param maxAllowDelay 最大允许延迟时间
     */
    public abstract void triggerBleScan(long maxAllowDelay);

    /**
     * <p>触发一次Wifi扫描</p>
     * <p>
     * 主动触发一次wifi扫描
     *
     * @param maxAllowDelay 最大允许延迟时间
     */
    public abstract void triggerWifiScan(long maxAllowDelay);

    /**
     * 触发ble及wifi扫描
     *
     * @param maxAllowDelay 最大允许延迟时间
     */
    public abstract void triggerBleAndWifiScan(long maxAllowDelay);

    /**
     * 反注册{@link #addBleScanConfig(List, IResult)} 注册的ble配置信息
     *
     * @param listener 反注册ble监听
     */
    public abstract void removeBleScanConfig(IResult listener);

    /**
     * 反注册{@link #addWifiScanConfig(List, IResult)} 注册的wifi配置信息
     *
     * @param listener 反注册wifi监听
     */
    public abstract void removeWifiScanConfig(IResult listener);

    /**
     * 存储 CC 配置
     *
     * @param configs  配置
     * @param listener 存储结果
     */
    public abstract void storeCCBleConfigs(List<BleConfig> configs, IResult listener);

    /**
     * <p>设置本地Ble 扫到的设备注册后RSSI阈值，低于此阈值的信号强度，该设备的回调信号会被过滤掉；</p>
     *
     * @param generalRssi RSSI阈值
     * @param listener    设置结果回调
     */
    public abstract void setGeneralRssi(int generalRssi, IResult listener);

    /**
     * <p>反注册 注册的配置，包含ble 、wifi 配置；</p>
     */
    public abstract void quitScan();
}
