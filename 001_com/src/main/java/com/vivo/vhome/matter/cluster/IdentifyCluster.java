/*
 * Wraps the Matter Identify cluster of one endpoint, so a device can be told to make itself
 * noticeable and its identify attributes can be read or written. initClusterData fills the two
 * public fields from an attribute map that has already been read, matching each entry's id against
 * IdentifyConst. The other methods each build a fresh ChipClusters.IdentifyCluster from the given
 * deviceId and the inherited endpointId. They forward the library's asynchronous result to the
 * caller's AttributeCallback, so no method returns a value directly.
 */
package com.vivo.vhome.matter.cluster;

import chip.devicecontroller.ChipClusters;
import chip.devicecontroller.model.AttributeState;

import com.vivo.vhome.matter.MatterLog;
import com.vivo.vhome.matter.listener.AttributeCallback;

import java.util.List;
import java.util.Map;

/**
 * 识别群集为查找我的设备提供了一种标准机制，旨在尽快确认端点是否属于该设备。
 */
public class IdentifyCluster extends MatterBaseCluster {

    /**
     * 识别端点
     * 默认值:0
     */
    public int IdentifyTime;

    /**
     * 向用户传达的识别类型
     */
    public int IdentifyType;

    /**
     * Copies known attributes out of a read report; ids other than IdentifyTime and IdentifyType
     * are ignored. An empty map, or one without these ids, leaves the fields at their current
     * values.
     */
    @Override
    public void initClusterData(Map<Long, AttributeState> map) {
        for (Map.Entry<Long, AttributeState> entry : map.entrySet()) {
            // The Long attribute id is turned into an int so it can be matched against the int
            // constants in the switch.
            int id = keyToInt(entry.getKey());
            AttributeState state = entry.getValue();
            switch (id) {
                case IdentifyConst.IdentifyTime:
                    IdentifyTime = objectToInt(state.getValue());
                    break;
                case IdentifyConst.IdentifyType:
                    IdentifyType = objectToInt(state.getValue());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public String toString() {
        return "IdentifyCluster{" +
            ", IdentifyTime=" + IdentifyTime +
            '}';
    }

    /**
     * 读取识别端点
     */
    public void readIdentifyTime(long deviceId, AttributeCallback<Integer> attributeCallback) {
        // The cluster object is rebuilt on every call rather than cached, so each read uses the
        // endpointId current at call time. The value arrives later on the library's callback and
        // is passed through unchanged.
        ChipClusters.IdentifyCluster cluster = new ChipClusters.IdentifyCluster(deviceId, endpointId);
        cluster.readIdentifyTimeAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int value) {
                attributeCallback.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                attributeCallback.onError(ex);
            }
        });
    }

    /**
     * 写入识别端点
     */
    public void writeIdentifyTime(long deviceId, int data, AttributeCallback<Integer> attributeCallback) {
        // Logs the requested value before the write is sent, so a failed write can still be traced
        // to its input.
        MatterLog.d(TAG, "[writeIdentifyTime], data = " + data);
        ChipClusters.IdentifyCluster cluster = new ChipClusters.IdentifyCluster(deviceId, endpointId);
        // The write callback carries no value, so success is mapped to a fixed result for the
        // caller.
        cluster.writeIdentifyTimeAttribute(new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                // A successful write is reported as 0. Callers cannot read the new value from this
                // result and must call readIdentifyTime to get it.
                attributeCallback.onSuccess(0);
            }

            @Override
            public void onError(Exception ex) {
                attributeCallback.onError(ex);
            }
        }, data);
    }

    /**
     * 读取识别类型
     */
    public void readIdentifyType(long deviceId, AttributeCallback<Integer> attributeCallback) {
        ChipClusters.IdentifyCluster cluster = new ChipClusters.IdentifyCluster(deviceId, endpointId);
        cluster.readIdentifyTypeAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int value) {
                attributeCallback.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                attributeCallback.onError(ex);
            }
        });
    }

    /**
     * 读取属性列表
     */
    public void readAttributeList(long deviceId, AttributeCallback<List<Long>> attributeCallback) {
        // Returns the attribute ids the endpoint reports for this cluster, as a List<Long> passed
        // through from the library.
        ChipClusters.IdentifyCluster cluster = new ChipClusters.IdentifyCluster(deviceId, endpointId);
        cluster.readAttributeListAttribute(new ChipClusters.IdentifyCluster.AttributeListAttributeCallback() {
            @Override
            public void onSuccess(List<Long> value) {
                attributeCallback.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                attributeCallback.onError(ex);
            }
        });
    }

    /**
     * 读取 FeatureMap
     */
    public void readFeatureMap(long deviceId, AttributeCallback<Long> attributeCallback) {
        // FeatureMap is read as a long and handed over unchanged as a Long.
        ChipClusters.IdentifyCluster cluster = new ChipClusters.IdentifyCluster(deviceId, endpointId);
        cluster.readFeatureMapAttribute(new ChipClusters.LongAttributeCallback() {
            @Override
            public void onSuccess(long value) {
                attributeCallback.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                attributeCallback.onError(ex);
            }
        });
    }

    /**
     * 读取 ClusterRevision
     */
    public void readClusterRevision(long deviceId, AttributeCallback<Integer> attributeCallback) {
        ChipClusters.IdentifyCluster cluster = new ChipClusters.IdentifyCluster(deviceId, endpointId);
        cluster.readClusterRevisionAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int value) {
                attributeCallback.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                attributeCallback.onError(ex);
            }
        });
    }

    /**
     * 读取生成的命令列表
     */
    public void readGeneratedCommandList(long deviceId, AttributeCallback<List<Long>> attributeCallback) {
        ChipClusters.IdentifyCluster cluster = new ChipClusters.IdentifyCluster(deviceId, endpointId);
        cluster.readGeneratedCommandListAttribute(new ChipClusters.IdentifyCluster.GeneratedCommandListAttributeCallback() {
            @Override
            public void onSuccess(List<Long> value) {
                attributeCallback.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                attributeCallback.onError(ex);
            }
        });
    }

    /**
     * 读取接受的命令列表
     */
    public void readAcceptedCommandList(long deviceId, AttributeCallback<List<Long>> attributeCallback) {
        ChipClusters.IdentifyCluster cluster = new ChipClusters.IdentifyCluster(deviceId, endpointId);
        cluster.readAcceptedCommandListAttribute(new ChipClusters.IdentifyCluster.AcceptedCommandListAttributeCallback() {
            @Override
            public void onSuccess(List<Long> value) {
                attributeCallback.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                attributeCallback.onError(ex);
            }
        });
    }

    /**
     * 将端点置于识别模式
     */
    public void Identify(long deviceId, int data, AttributeCallback<Integer> attributeCallback) {
        // Sends the identify command, with data as its only argument besides the callback, and
        // does not change the local IdentifyTime field.
        ChipClusters.IdentifyCluster cluster = new ChipClusters.IdentifyCluster(deviceId, endpointId);
        cluster.identify(new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                // A successful command is reported as 1, unlike writeIdentifyTime, which reports
                // 0.
                attributeCallback.onSuccess(1);
            }

            @Override
            public void onError(Exception ex) {
                attributeCallback.onError(ex);
            }
        }, data);
    }

    /**
     * 激活标识效果命令
     */
    public void TriggerEffect(long deviceId, AttributeCallback<Integer> attributeCallback) {
        ChipClusters.IdentifyCluster cluster = new ChipClusters.IdentifyCluster(deviceId, endpointId);
        // The effect arguments are fixed at 0 and 0, so callers cannot choose them; success is
        // reported as 1.
        cluster.triggerEffect(new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                attributeCallback.onSuccess(1);
            }

            @Override
            public void onError(Exception ex) {
                attributeCallback.onError(ex);
            }
        }, 0, 0);
    }

    /**
     * 识别常量
     */
    private static final class IdentifyConst {
        /**
         * 识别端点属性
         */
        public static final int IdentifyTime = 0x00;

        /**
         * 指示传达给用户的识别类型的属性
         */
        public static final int IdentifyType = 0x01;
    }

}
