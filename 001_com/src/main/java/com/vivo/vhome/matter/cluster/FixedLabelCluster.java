/*
 * Wraps the Matter Fixed Label cluster of one endpoint. initClusterData caches the label list
 * attribute, id 0, as text. The read methods each build a ChipClusters.FixedLabelCluster for the
 * given node id and the inherited endpointId, and pass the library's result or exception straight
 * to the caller's AttributeCallback. Live reads leave the cached LabelList untouched.
 */
package com.vivo.vhome.matter.cluster;

import chip.devicecontroller.ChipClusters;
import chip.devicecontroller.ChipStructs;
import chip.devicecontroller.model.AttributeState;

import com.vivo.vhome.matter.listener.AttributeCallback;

import java.util.List;
import java.util.Map;

/**
 * LabelList holds String.valueOf of the raw value. It is null before initialization, and it holds
 * the text "null" if the stored value itself was null.
 */
public class FixedLabelCluster extends MatterBaseCluster {

    //Fixed Label Cluster
    public String LabelList;//0x0000

    @Override
    public void initClusterData(Map<Long, AttributeState> attributeState) {
        // Only id 0 is used; every other entry falls to default and is ignored. A map without id 0
        // leaves LabelList as it was.
        for (Map.Entry<Long, AttributeState> entry : attributeState.entrySet()) {
            int key = keyToInt(entry.getKey());
            AttributeState valueState = entry.getValue();
            switch (key) {
                case 0:
                    LabelList = String.valueOf(valueState.getValue());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public String toString() {
        // The output contains LabelList alone, for example FixedLabelCluster{, FeatureMap=null}
        // before any initialization.
        return  "FixedLabelCluster{"+
                ", FeatureMap=" + LabelList +
                '}';
    }

    /*
    * 0x0000 LabelListAttribute
    * */
    public void readLabelList(long nodeId, AttributeCallback<List<ChipStructs.FixedLabelClusterLabelStruct>> callback) {
        // The library's struct list is forwarded as is and nothing is copied into LabelList, so
        // that field only changes through initClusterData.
        ChipClusters.FixedLabelCluster fixedLabelCluster = new ChipClusters.FixedLabelCluster(nodeId, endpointId);
        fixedLabelCluster.readLabelListAttribute(new ChipClusters.FixedLabelCluster.LabelListAttributeCallback() {
            @Override
            public void onSuccess(List<ChipStructs.FixedLabelClusterLabelStruct> value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }



    /*
     * AttributeListAttribute
     * */
    public void readAttributeList(long devId, AttributeCallback<List<Long>> devArrayAttributeList) {
        // Follows the same pattern as readLabelList: a fresh cluster object per call, with success
        // and error relayed one to one.
        ChipClusters.FixedLabelCluster fixedLabelCluster = new ChipClusters.FixedLabelCluster(devId, endpointId);
        fixedLabelCluster.readAttributeListAttribute(new ChipClusters.FixedLabelCluster.AttributeListAttributeCallback() {
            @Override
            public void onSuccess(List<Long> arrayAttributeList) {
                devArrayAttributeList.onSuccess(arrayAttributeList);
            }

            @Override
            public void onError(Exception ex) {
                devArrayAttributeList.onError(ex);
            }
        });
    }


    /*
     * FeatureMapAttribute
     * */
    public void readFeatureMap(long devId, AttributeCallback<Long> devFeatureMap) {
        ChipClusters.FixedLabelCluster fixedLabelCluster = new ChipClusters.FixedLabelCluster(devId, endpointId);
        // The primitive long feature map is autoboxed to Long for the caller.
        fixedLabelCluster.readFeatureMapAttribute(new ChipClusters.LongAttributeCallback() {
            @Override
            public void onSuccess(long featureMap) {
                devFeatureMap.onSuccess(featureMap);
            }

            @Override
            public void onError(Exception ex) {
                devFeatureMap.onError(ex);
            }
        });
    }


    /*
     * ClusterRevisionAttribute
     * */
    public void readClusterRevision(long devId, AttributeCallback<Integer> devClusterRevision) {
        ChipClusters.FixedLabelCluster fixedLabelCluster = new ChipClusters.FixedLabelCluster(devId, endpointId);
        // The primitive int revision is autoboxed to Integer for the caller.
        fixedLabelCluster.readClusterRevisionAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int clusterRevision) {
                devClusterRevision.onSuccess(clusterRevision);
            }

            @Override
            public void onError(Exception ex) {
                devClusterRevision.onError(ex);
            }
        });
    }


    /*
     * GeneratedCommandListAttribute
     * */
    public void readGeneratedCommandList(long devId, AttributeCallback<List<Long>> devArrayGenerateCommandList) {
        ChipClusters.FixedLabelCluster fixedLabelCluster = new ChipClusters.FixedLabelCluster(devId, endpointId);
        // The generated and accepted command list reads both hand the library's List<Long> to the
        // caller unchanged.
        fixedLabelCluster.readGeneratedCommandListAttribute(new ChipClusters.FixedLabelCluster.GeneratedCommandListAttributeCallback() {
            @Override
            public void onSuccess(List<Long> arrayGenerateCommandList) {
                devArrayGenerateCommandList.onSuccess(arrayGenerateCommandList);
            }

            @Override
            public void onError(Exception ex) {
                devArrayGenerateCommandList.onError(ex);
            }
        });
    }


    /*
     * AcceptedCommandListAttribute
     * */
    public void readAcceptedCommandList(long devId, AttributeCallback<List<Long>> devArrayAcceptedCommandList) {
        ChipClusters.FixedLabelCluster fixedLabelCluster = new ChipClusters.FixedLabelCluster(devId, endpointId);
        fixedLabelCluster.readAcceptedCommandListAttribute(new ChipClusters.FixedLabelCluster.AcceptedCommandListAttributeCallback() {
            @Override
            public void onSuccess(List<Long> arrayAcceptedCommandList) {
                devArrayAcceptedCommandList.onSuccess(arrayAcceptedCommandList);
            }

            @Override
            public void onError(Exception ex) {
                devArrayAcceptedCommandList.onError(ex);
            }
        });
    }



}
