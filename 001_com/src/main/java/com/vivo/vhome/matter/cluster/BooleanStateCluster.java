/*
 * Wraps the Matter Boolean State cluster of one endpoint, whose tracked attribute is a single
 * true/false state. initClusterData turns attribute id 0 from an already-read map into StateValue
 * through the inherited objectToBoolean. The read methods query the device live through a new
 * ChipClusters.BooleanStateCluster per call and pass each result or exception to the caller's
 * AttributeCallback. Live reads do not refresh StateValue.
 */
package com.vivo.vhome.matter.cluster;

import chip.devicecontroller.ChipClusters;
import chip.devicecontroller.model.AttributeState;

import com.vivo.vhome.matter.listener.AttributeCallback;

import java.util.List;
import java.util.Map;

public class BooleanStateCluster extends MatterBaseCluster {

    /**
     * Primitive boolean, so it reads false both when the state is false and when no map containing
     * id 0 has been passed yet.
     */
    public boolean StateValue;

    @Override
    public void initClusterData(Map<Long, AttributeState> states) {
        for (Map.Entry<Long, AttributeState> entry : states.entrySet()) {
            int attributeId = keyToInt(entry.getKey());
            AttributeState state = entry.getValue();
            switch (attributeId) {
                case 0:
                    // Conversion from the untyped attribute value is left to objectToBoolean in
                    // the base class; entries with other ids are ignored.
                    StateValue = objectToBoolean(state.getValue());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public String toString() {
        return "BooleanStateCluster{" +
                ", IdentifyTime=" + StateValue +
                '}';
    }

    /**
     * 读取状态值
     */
    public void readStateValue(long deviceId, AttributeCallback<Boolean> callback) {
        // Reads the current state from the device; the library's primitive boolean is boxed to
        // Boolean for the caller.
        new ChipClusters.BooleanStateCluster(deviceId, endpointId).readStateValueAttribute(new ChipClusters.BooleanAttributeCallback() {
            @Override
            public void onSuccess(boolean on) {
                callback.onSuccess(on);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * 读取属性列表
     */
    public void readAttributeList(long deviceId, AttributeCallback<List<Long>> callback) {
        // The attribute id list needs the nested callback type of the BooleanStateCluster wrapper
        // rather than the shared scalar callbacks.
        new ChipClusters.BooleanStateCluster(deviceId, endpointId).readAttributeListAttribute(new ChipClusters.BooleanStateCluster.AttributeListAttributeCallback() {

            @Override
            public void onSuccess(List<Long> value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * 读取特征映射
     */
    public void readFeatureMap(long deviceId, AttributeCallback<Long> callback) {
        new ChipClusters.BooleanStateCluster(deviceId, endpointId).readFeatureMapAttribute(new ChipClusters.LongAttributeCallback() {
            @Override
            public void onSuccess(long value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * 读取修订属性
     */
    public void readClusterRevision(long deviceId, AttributeCallback<Integer> callback) {
        // Cluster revision comes back as an int and is boxed to Integer.
        new ChipClusters.BooleanStateCluster(deviceId, endpointId).readClusterRevisionAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * 读生成命令列表
     */
    public void readGeneratedCommandList(long deviceId, AttributeCallback<List<Long>> callback) {
        // Generated and accepted command lists are read the same way, each through its own nested
        // callback, and passed on as List<Long>.
        new ChipClusters.BooleanStateCluster(deviceId, endpointId).readGeneratedCommandListAttribute(new ChipClusters.BooleanStateCluster.GeneratedCommandListAttributeCallback() {
            @Override
            public void onSuccess(List<Long> commandList) {
                callback.onSuccess(commandList);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * 读取接受命令列表
     */
    public void readAcceptedCommandList(long deviceId, AttributeCallback<List<Long>> callback) {
        new ChipClusters.BooleanStateCluster(deviceId, endpointId).readAcceptedCommandListAttribute(new ChipClusters.BooleanStateCluster.AcceptedCommandListAttributeCallback() {
            @Override
            public void onSuccess(List<Long> commandList) {
                callback.onSuccess(commandList);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

}
