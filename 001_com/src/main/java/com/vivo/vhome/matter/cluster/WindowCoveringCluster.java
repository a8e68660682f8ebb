/*
 * Caches window-covering attributes as Integers and sends open, close, stop, position and
 * motor-direction commands through the Matter (CHIP) Java controller, each on a fresh
 * ChipClusters.WindowCoveringCluster bound to the device id and the inherited endpointId.
 * initClusterData fills the fields from read attribute states; goToPercentagePosition reads the
 * inherited FeatureMap to pick lift or tilt, and changeMotorDirection needs Mode to have been
 * filled first, because it rewrites Mode from its cached value.
 */
package com.vivo.vhome.matter.cluster;

import chip.devicecontroller.ChipClusters;
import chip.devicecontroller.model.AttributeState;

import com.vivo.vhome.matter.feature.FeatureProfile;

import java.util.Iterator;
import java.util.Map;

/**
 * 窗帘集群
 *
 */
public class WindowCoveringCluster extends MatterBaseCluster{

    /**
     * Each field stays null until initClusterData meets its attribute id; toString prints nulls as
     * "null".
     */
    public Integer Type;
    public Integer ConfigStatus;
    public Integer CurrentPositionLiftPercentage;
    public Integer OperationalStatus;
    public Integer CurrentPositionTiltPercentage;
    public Integer EndProductType;
    public Integer Mode;

    /**
     * 根据map到集群对象的属性中
     *
     * @param cluster
     */
    @Override
    public void initClusterData(Map<Long, AttributeState> cluster) {
        Iterator<Map.Entry<Long, AttributeState>> iter = cluster.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Long, AttributeState> entry = iter.next();
            Long attributeId = entry.getKey();
            int attributeKey = keyToInt(attributeId);
            AttributeState state = entry.getValue();
            // Only ids 0, 7, 8, 9, 10, 13 and 23 after keyToInt are kept; case order does not
            // matter, and any other id is skipped, leaving the earlier field values unchanged.
            switch (attributeKey) {
                case 0:
                    Type = objectToInt(state.getValue());
                    break;
                case 7:
                    ConfigStatus = objectToInt(state.getValue());
                    break;
                case 8:
                    CurrentPositionLiftPercentage = objectToInt(state.getValue());
                    break;
                case 10:
                    OperationalStatus = objectToInt(state.getValue());
                    break;
                case 9:
                    CurrentPositionTiltPercentage = objectToInt(state.getValue());
                    break;
                case 13:
                    EndProductType = objectToInt(state.getValue());
                    break;
                case 23:
                    Mode = objectToInt(state.getValue());
                    break;
            }
        }
    }

    /**
     * 窗帘开
     *
     * @param deviceId
     * @param callback
     */
    public void open(long deviceId, ChipClusters.DefaultClusterCallback callback) {
        // The caller's callback goes straight to the library command, so success and error come
        // back without any local handling.
        ChipClusters.WindowCoveringCluster cluster = new ChipClusters.WindowCoveringCluster(deviceId, endpointId);
        cluster.upOrOpen(callback);
    }

    /**
     * 窗帘关
     *
     * @param deviceId
     * @param callback
     */
    public void close(long deviceId, ChipClusters.DefaultClusterCallback callback) {
        ChipClusters.WindowCoveringCluster cluster = new ChipClusters.WindowCoveringCluster(deviceId, endpointId);
        cluster.downOrClose(callback);
    }

    /**
     * 窗帘暂停
     *
     * @param deviceId
     * @param callback
     */
    public void stop(long deviceId, ChipClusters.DefaultClusterCallback callback) {
        ChipClusters.WindowCoveringCluster cluster = new ChipClusters.WindowCoveringCluster(deviceId, endpointId);
        cluster.stopMotion(callback);
    }

    /**
     * 将百分比结果转换为控制百分比
     *
     * @param deviceId 设备id
     * @param callback 命令回调
     * @param value    value*100:滑动条控制,(0,100)
     */
    public void goToPercentagePosition(long deviceId, ChipClusters.DefaultClusterCallback callback, Integer value) {
        ChipClusters.WindowCoveringCluster cluster = new ChipClusters.WindowCoveringCluster(deviceId, endpointId);
        // Turns a 0-100 percentage into the 0-10000 scale sent to the device, then clamps it: 45
        // becomes 4500, 120 becomes 12000 and is cut to 10000, and -5 becomes -500 and is raised
        // to 0. value must be non-null, because unboxing null throws NullPointerException.
        value = value * 100;
        if (value > 10000) {
            value = 10000;
        }
        if (value < 0) {
            value = 0;
        }
        //判断是否具备LIFT特性
        if (FeatureProfile.getInstance().isSupportWindowCoverLiftPosition(FeatureMap)) {
            // Moves the lift position when the inherited FeatureMap shows lift support per
            // FeatureProfile; in every other case the same scaled value drives tilt.
            cluster.goToLiftPercentage(callback, value);
        } else {
            cluster.goToTiltPercentage(callback, value);
        }
    }

    /**
     * 窗帘电机方向 转动方向 0 关闭 1 开启
     *
     * @param deviceId
     * @param isOpen
     * @param callback
     */
    public void changeMotorDirection(long deviceId, boolean isOpen, ChipClusters.DefaultClusterCallback callback) {
        ChipClusters.WindowCoveringCluster cluster = new ChipClusters.WindowCoveringCluster(deviceId, endpointId);
        //Mode属性的第0位 MotorDirectionReversed
        // int 转二级制 setBit = 0 代表电机转动方向正向0  1 是反向
        if (Mode == null) {
            // Without a cached Mode there is no bit pattern to change, so the caller gets an error
            // and no write is sent.
            callback.onError(new IllegalStateException("Mode attribute not available"));
            return;
        }
        // Only bit 0 changes, cleared when opening and set otherwise: a Mode of 5 (binary 101)
        // with isOpen true gives 4, and 4 with isOpen false gives 5.
        final int changeMode = setBit(Mode, 0, isOpen ? 0 : 1);
        cluster.writeModeAttribute(new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                // The cached Mode is updated only after the device accepts the write, so a failed
                // write leaves the old value in place for the next attempt.
                Mode = changeMode;
                callback.onSuccess();
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        }, changeMode);

    }

    @Override
    public String toString() {
        return "{" +
                "Type=" + Type +
                ", ConfigStatus=" + ConfigStatus +
                ", CurrentPositionLiftPercentage=" + CurrentPositionLiftPercentage +
                ", OperationalStatus=" + OperationalStatus +
                ", CurrentPositionTiltPercentage=" + CurrentPositionTiltPercentage +
                ", EndProductType=" + EndProductType +
                ", Mode=" + Mode +
                '}';
    }

    /**
     * Returns shifts with one bit changed: value 1 sets the bit and any other value clears it; for
     * shifts 6 at bit 0, value 1 gives 7 and value 0 gives 6.
     */
    private static int setBit(int shifts, int bit, int value) {
        int result;
        if (value == 1) {
            //左移位 求或
            result = shifts | (1 << bit);
        } else {
            //左移位 取反，求与
            result = shifts & (~(1 << bit));
        }
        return result;
    }
}
