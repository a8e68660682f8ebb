/*
 * Holds a device's temperature-unit setting and reads unit-localization attributes from it.
 * initClusterData caches only attribute 0 into TemperatureUnit. Every read method creates its own
 * ChipClusters wrapper for deviceId and the inherited endpointId, then forwards the asynchronous
 * result or exception to the listener unchanged. No method here writes to the device or refreshes
 * the cached field from a read.
 */
package com.vivo.vhome.matter.cluster;

import chip.devicecontroller.ChipClusters;
import chip.devicecontroller.model.AttributeState;

import com.vivo.vhome.matter.listener.AttributeCallback;

import java.util.List;
import java.util.Map;

public class UnitLocalizationCluster extends MatterBaseCluster{
    /**
     * Starts at 0 and changes only through initClusterData or direct assignment, since it is
     * public.
     */
    public int TemperatureUnit;

    /**
     * Only key 0 is recognised; every other attribute id in the map is ignored. An empty map
     * leaves TemperatureUnit as it was.
     */
    @Override
    public void initClusterData(Map<Long, AttributeState> clusterMap) {
        for (Map.Entry<Long, AttributeState> entry : clusterMap.entrySet()) {
            int key = keyToInt(entry.getKey());
            AttributeState value = entry.getValue();
            switch (key){
                case 0:
                    TemperatureUnit = objectToInt(value.getValue());
                    break;
            }
        }
    }


    /**
     * Reads the current unit from the device without touching the cached TemperatureUnit field.
     */
    public void readTemperatureUnit(final long deviceId, final AttributeCallback<Integer> listener){
        ChipClusters.UnitLocalizationCluster unitLocalizationCluster = new ChipClusters.UnitLocalizationCluster(deviceId, endpointId);
        unitLocalizationCluster.readTemperatureUnitAttribute(new ChipClusters.IntegerAttributeCallback() {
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
     * Returns the attribute ids the device reports for this cluster, as a List of Long.
     */
    public void readAttributeList(final long deviceId, final AttributeCallback<List<Long>> listener){
        ChipClusters.UnitLocalizationCluster unitLocalizationCluster = new ChipClusters.UnitLocalizationCluster(deviceId, endpointId);
        unitLocalizationCluster.readAttributeListAttribute(new ChipClusters.UnitLocalizationCluster.AttributeListAttributeCallback() {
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
     * Forwards the feature map as a Long.
     */
    public void readFeatureMap(final long deviceId, final AttributeCallback<Long> listener){
        ChipClusters.UnitLocalizationCluster unitLocalizationCluster = new ChipClusters.UnitLocalizationCluster(deviceId, endpointId);
        unitLocalizationCluster.readFeatureMapAttribute(new ChipClusters.LongAttributeCallback() {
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
     * Forwards the cluster revision, boxed from the primitive int callback.
     */
    public void readClusterRevision(final long deviceId, final AttributeCallback<Integer> listener){
        ChipClusters.UnitLocalizationCluster unitLocalizationCluster = new ChipClusters.UnitLocalizationCluster(deviceId, endpointId);
        unitLocalizationCluster.readClusterRevisionAttribute(new ChipClusters.IntegerAttributeCallback() {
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
     * Forwards the ids of commands generated by this cluster.
     */
    public void readGeneratedCommandList(final long deviceId, final AttributeCallback<List<Long>> listener){
        ChipClusters.UnitLocalizationCluster unitLocalizationCluster = new ChipClusters.UnitLocalizationCluster(deviceId, endpointId);
        unitLocalizationCluster.readGeneratedCommandListAttribute(new ChipClusters.UnitLocalizationCluster.GeneratedCommandListAttributeCallback() {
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
     * Forwards the ids of commands this cluster accepts; errors go to the listener's onError.
     */
    public void readAcceptedCommandList(final long deviceId, final AttributeCallback<List<Long>> listener){
        ChipClusters.UnitLocalizationCluster unitLocalizationCluster = new ChipClusters.UnitLocalizationCluster(deviceId, endpointId);
        unitLocalizationCluster.readAcceptedCommandListAttribute(new ChipClusters.UnitLocalizationCluster.AcceptedCommandListAttributeCallback() {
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
