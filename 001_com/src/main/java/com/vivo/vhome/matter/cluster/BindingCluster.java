/*
 * Wraps the Matter Binding cluster of one endpoint. initClusterData caches the binding attribute
 * as text from an already-read map. The read methods fetch the binding list, attribute list or
 * feature map live through a fresh ChipClusters.BindingCluster built from deviceId and the
 * inherited endpointId, and relay each result asynchronously to the caller's AttributeCallback.
 */
package com.vivo.vhome.matter.cluster;

import chip.devicecontroller.ChipClusters;
import chip.devicecontroller.ChipStructs;
import chip.devicecontroller.model.AttributeState;

import com.vivo.vhome.matter.listener.AttributeCallback;

import java.util.List;
import java.util.Map;

public class BindingCluster extends MatterBaseCluster {

    /**
     * Text form of attribute id 0 as String.valueOf renders it; the struct list itself is not kept
     * here.
     */
    public String Binding;

    @Override
    public void initClusterData(Map<Long, AttributeState> states) {
        for (Map.Entry<Long, AttributeState> entry : states.entrySet()) {
            int attributeId = keyToInt(entry.getKey());
            AttributeState state = entry.getValue();
            switch (attributeId) {
                case 0:
                    Binding = String.valueOf(state.getValue());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public String toString() {
        return "BindingCluster{" +
                ", Binding=" + Binding +
                '}';
    }

    /**
     * 读取绑定列表
     */
    public void readBinding(long deviceId, AttributeCallback<List<ChipStructs.BindingClusterTargetStruct>> callback) {
        // Unlike the cached text, this delivers the typed list of BindingClusterTargetStruct
        // entries through the cluster-specific BindingAttributeCallback.
        new ChipClusters.BindingCluster(deviceId, endpointId).readBindingAttribute(new ChipClusters.BindingCluster.BindingAttributeCallback() {

            @Override
            public void onSuccess(List<ChipStructs.BindingClusterTargetStruct> value) {
                callback.onSuccess(value);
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
        new ChipClusters.BindingCluster(deviceId, endpointId).readAttributeListAttribute(new ChipClusters.BindingCluster.AttributeListAttributeCallback() {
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
        // The feature map arrives as a long and is boxed to Long for the caller.
        new ChipClusters.BindingCluster(deviceId, endpointId).readFeatureMapAttribute(new ChipClusters.LongAttributeCallback() {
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

}
