/*
 * Reads and writes a device's user-defined label list and related cluster attributes.
 * initClusterData stores attribute 0 as a string in LabelList. readLabelList returns the device's
 * labels as ChipStructs. writeLabelList sends a new one-entry list built from the caller's text.
 * Each device call creates its own ChipClusters.UserLabelCluster for deviceId and the inherited
 * endpointId and forwards the asynchronous outcome to the listener.
 */
package com.vivo.vhome.matter.cluster;

import chip.devicecontroller.ChipClusters;
import chip.devicecontroller.ChipStructs;
import chip.devicecontroller.model.AttributeState;

import com.vivo.vhome.matter.listener.AttributeCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserLabelCluster extends MatterBaseCluster{
    /**
     * String form of the cached label list. A null attribute value is stored as the text "null".
     */
    public String LabelList;

    /**
     * Picks out attribute id 0 and ignores every other key, so LabelList keeps its old value when
     * that id is absent.
     */
    @Override
    public void initClusterData(Map<Long, AttributeState> clusterMap) {
        for (Map.Entry<Long, AttributeState> entry : clusterMap.entrySet()) {
            int key = keyToInt(entry.getKey());
            AttributeState value = entry.getValue();
            switch (key){
                case 0:
                    LabelList = String.valueOf(value.getValue());
                    break;
            }
        }
    }
    /**
     * Prints the inherited FeatureMap field rather than LabelList. The text also begins with a
     * comma right after the opening brace.
     */
    @Override
    public String toString() {
        return "FixedLabelCluster{" +
                ", FeatureMap=" + FeatureMap +
                '}';
    }

    /**
     * Hands the listener the device's labels as a List of UserLabelClusterLabelStruct; LabelList
     * is not updated.
     */
    public void readLabelList(final long deviceId,  final AttributeCallback<List<ChipStructs.UserLabelClusterLabelStruct>> listener) {
        ChipClusters.UserLabelCluster fixedLabel = new ChipClusters.UserLabelCluster(deviceId, endpointId);
        fixedLabel.readLabelListAttribute(new ChipClusters.UserLabelCluster.LabelListAttributeCallback() {
            @Override
            public void onSuccess(List<ChipStructs.UserLabelClusterLabelStruct> value) {
                listener.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                listener.onError(ex);
            }
        });
    }
    /**
     * Whatever the device held before, the attribute is written with exactly one label. On success
     * the listener receives 0.
     */
    public void writeLabelList(final long deviceId, String reportContent, final AttributeCallback<Integer> listener) {
        ChipClusters.UserLabelCluster fixedLabel = new ChipClusters.UserLabelCluster(deviceId, endpointId);
        ArrayList<ChipStructs.UserLabelClusterLabelStruct> labels = new ArrayList<>();
        // reportContent becomes the first field of the single struct, and a fixed literal is used
        // for the second.
        labels.add(new ChipStructs.UserLabelClusterLabelStruct(reportContent,"2222"));
        fixedLabel.writeLabelListAttribute(new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                listener.onSuccess(0);
            }

            @Override
            public void onError(Exception ex) {
                listener.onError(ex);
            }
        },labels);
    }
    /**
     * Forwards the feature map as a Long.
     */
    public void readFeatureMap(final long deviceId,  final AttributeCallback<Long> listener) {
        ChipClusters.UserLabelCluster fixedLabel = new ChipClusters.UserLabelCluster(deviceId, endpointId);
        fixedLabel.readFeatureMapAttribute(new ChipClusters.LongAttributeCallback() {
            @Override
            public void onSuccess(long value) {
                listener.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                listener.onError(ex);
            }
        });
    }
    /**
     * Reads the cluster revision and passes it on as an Integer.
     */
    public void readClusterRevision(final long deviceId,  final AttributeCallback<Integer> listener){
        ChipClusters.UserLabelCluster fixedLabel = new ChipClusters.UserLabelCluster(deviceId, endpointId);
        fixedLabel.readClusterRevisionAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int value) {
                listener.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                listener.onError(ex);
            }
        });
    }
    /**
     * Forwards the generated command ids.
     */
    public void readGeneratedCommandList(final long deviceId,  final AttributeCallback<List<Long>> listener){
        ChipClusters.UserLabelCluster fixedLabel = new ChipClusters.UserLabelCluster(deviceId, endpointId);
        fixedLabel.readGeneratedCommandListAttribute(new ChipClusters.UserLabelCluster.GeneratedCommandListAttributeCallback() {
            @Override
            public void onSuccess(List<Long> value) {
                listener.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                listener.onError(ex);
            }
        });
    }
    /**
     * Forwards the accepted command ids.
     */
    public void readAcceptedCommandList(final long deviceId,  final AttributeCallback<List<Long>> listener){
        ChipClusters.UserLabelCluster fixedLabel = new ChipClusters.UserLabelCluster(deviceId, endpointId);
        fixedLabel.readAcceptedCommandListAttribute(new ChipClusters.UserLabelCluster.AcceptedCommandListAttributeCallback() {
            @Override
            public void onSuccess(List<Long> value) {
                listener.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                listener.onError(ex);
            }
        });
    }




}
