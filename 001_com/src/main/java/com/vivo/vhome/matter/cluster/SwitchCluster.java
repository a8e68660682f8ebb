/*
 * Caches three Switch cluster attributes for one endpoint and offers one-shot reads of those and
 * of the cluster's global attributes through the CHIP Java controller. initClusterData fills the
 * cached fields from an attribute-ID map. Each read method builds a new ChipClusters.SwitchCluster
 * from the device ID and the inherited endpointId, then passes the result or exception to an
 * AttributeCallback without updating the fields.
 */
package com.vivo.vhome.matter.cluster;

import chip.devicecontroller.ChipClusters;
import chip.devicecontroller.model.AttributeState;

import com.vivo.vhome.matter.listener.AttributeCallback;

import java.util.List;
import java.util.Map;

/**
 * Switch Cluster
 */
public class SwitchCluster extends MatterBaseCluster {

    /**
     * Each field stays -1 until initClusterData receives its key. They are public, so other code
     * can also change them directly.
     */
    public int NumberOfPositions = -1;
    public int CurrentPosition = -1;
    public int MultiPressMax = -1;

    @Override
    public void initClusterData(Map<Long, AttributeState> map) {
        // Keys 0, 1 and 2 map to NumberOfPositions, CurrentPosition and MultiPressMax, any other
        // key is skipped, and an absent key leaves its field unchanged. For example, a map holding
        // only key 1 with value 2 sets CurrentPosition to 2 and keeps the other two at -1.
        for (Map.Entry<Long, AttributeState> entry : map.entrySet()) {
            int key = keyToInt(entry.getKey());
            AttributeState value = entry.getValue();
            switch (key) {
                case 0:
                    NumberOfPositions = objectToInt(value.getValue());
                    break;
                case 1:
                    CurrentPosition = objectToInt(value.getValue());
                    break;
                case 2:
                    MultiPressMax = objectToInt(value.getValue());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public String toString() {
        // A -1 in this output marks a field that was never filled.
        return "SwitchCluster{" +
                "NumberOfPositions=" + NumberOfPositions +
                ", CurrentPosition=" + CurrentPosition +
                ", MultiPressMax=" + MultiPressMax +
                '}';
    }

    /**
     * The controller hands back a primitive int, which is autoboxed into an Integer for callback,
     * so a successful result here is never null.
     */
    public void readNumberOfPositions(long devId, AttributeCallback<Integer> callback) {
        new ChipClusters.SwitchCluster(devId, endpointId)
                .readNumberOfPositionsAttribute(new ChipClusters.IntegerAttributeCallback() {
                    @Override
                    public void onSuccess(int i) {
                        callback.onSuccess(i);
                    }

                    @Override
                    public void onError(Exception e) {
                        // Errors are passed through unchanged and not retried. Every read method
                        // in this class does the same.
                        callback.onError(e);
                    }
                });
    }

    /**
     * Reads CurrentPosition live. The public CurrentPosition field is not written, so it can
     * differ from the value delivered here.
     */
    public void readCurrentPosition(long devId, AttributeCallback<Integer> callback) {
        new ChipClusters.SwitchCluster(devId, endpointId)
                .readCurrentPositionAttribute(new ChipClusters.IntegerAttributeCallback() {
                    @Override
                    public void onSuccess(int i) {
                        callback.onSuccess(i);
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * Reads MultiPressMax live. The cached MultiPressMax field is left as initClusterData set it.
     */
    public void readMultiPressMax(long devId, AttributeCallback<Integer> callback) {
        new ChipClusters.SwitchCluster(devId, endpointId)
                .readMultiPressMaxAttribute(new ChipClusters.IntegerAttributeCallback() {
                    @Override
                    public void onSuccess(int i) {
                        callback.onSuccess(i);
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * Delivers the cluster's AttributeList, the IDs of the attributes the device exposes on this
     * cluster, as a List of Long passed straight through.
     */
    public void readAttributeList(long devId, AttributeCallback<List<Long>> callback) {
        new ChipClusters.SwitchCluster(devId, endpointId).readAttributeListAttribute(
                new ChipClusters.SwitchCluster.AttributeListAttributeCallback() {
                    @Override
                    public void onSuccess(List<Long> list) {
                        callback.onSuccess(list);
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * FeatureMap arrives as a primitive long and is boxed to Long for callback. This class keeps
     * no cached field for it.
     */
    public void readFeatureMap(long devId, AttributeCallback<Long> callback) {
        new ChipClusters.SwitchCluster(devId, endpointId)
                .readFeatureMapAttribute(new ChipClusters.LongAttributeCallback() {
                    @Override
                    public void onSuccess(long l) {
                        callback.onSuccess(l);
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * ClusterRevision arrives as a primitive int and is boxed to Integer. It is not stored on this
     * object.
     */
    public void readClusterRevision(long devId, AttributeCallback<Integer> callback) {
        new ChipClusters.SwitchCluster(devId, endpointId)
                .readClusterRevisionAttribute(new ChipClusters.IntegerAttributeCallback() {
                    @Override
                    public void onSuccess(int i) {
                        callback.onSuccess(i);
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * Delivers the GeneratedCommandList, the IDs of commands the cluster can send, unchanged to
     * callback.
     */
    public void readGeneratedCommandList(long devId, AttributeCallback<List<Long>> callback) {
        new ChipClusters.SwitchCluster(devId, endpointId).readGeneratedCommandListAttribute(
                new ChipClusters.SwitchCluster.GeneratedCommandListAttributeCallback() {
                    @Override
                    public void onSuccess(List<Long> list) {
                        callback.onSuccess(list);
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * Delivers the AcceptedCommandList, the IDs of commands the cluster accepts, unchanged to
     * callback.
     */
    public void readAcceptedCommandList(long devId, AttributeCallback<List<Long>> callback) {
        new ChipClusters.SwitchCluster(devId, endpointId).readAcceptedCommandListAttribute(
                new ChipClusters.SwitchCluster.AcceptedCommandListAttributeCallback() {
                    @Override
                    public void onSuccess(List<Long> list) {
                        callback.onSuccess(list);
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }
                });
    }
}
