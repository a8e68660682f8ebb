/*
 * Caches and fetches a device's temperature-measurement attributes: the current measured value,
 * its minimum and maximum bounds, and the tolerance. initClusterData fills the four cached fields
 * from a map of attribute states keyed by attribute id, and setMeasuredValue can overwrite the
 * current value locally. The read and subscribe methods go to the device instead. Each one builds
 * a new ChipClusters wrapper for the given deviceId and the inherited endpointId, then forwards
 * the result or error to the caller's AttributeCallback. None of the read or subscribe methods
 * write their results back into the cached fields.
 */
package com.vivo.vhome.matter.cluster;

import chip.devicecontroller.ChipClusters;
import chip.devicecontroller.model.AttributeState;

import com.vivo.vhome.matter.listener.AttributeCallback;

import java.util.Map;

public class TemperatureMeasurementCluster extends MatterBaseCluster{
    /**
     * Cached current reading. It holds 0 until initClusterData sees key 0 or setMeasuredValue is
     * called.
     */
    private int MeasuredValue;
    private int MinMeasuredValue;
    private int MaxMeasuredValue;
    private int Tolerance;

    /**
     * Walks every entry and uses the int form of its key to choose a field, so ids 0 to 3 map to
     * the four fields in declaration order. Keys outside 0 to 3 are ignored. Fields whose key is
     * absent keep their earlier values. For example, a map holding only keys 0 and 3 updates
     * MeasuredValue and Tolerance and leaves both bounds unchanged.
     */
    @Override
    public void initClusterData(Map<Long, AttributeState> clusterMap) {
        for (Map.Entry<Long, AttributeState> entry : clusterMap.entrySet()) {
            int key = keyToInt(entry.getKey());
            AttributeState value = entry.getValue();
            switch (key){
                case 0:
                    MeasuredValue = objectToInt(value.getValue());
                    break;
                case 1:
                    MinMeasuredValue = objectToInt(value.getValue());
                    break;
                case 2:
                    MaxMeasuredValue = objectToInt(value.getValue());
                    break;

                case 3:
                    Tolerance = objectToInt(value.getValue());
                    break;
            }
        }
    }

    /**
     * Prints only the current value and its two bounds; Tolerance is not included in the string.
     */
    @Override
    public String toString() {
        return "TemperatureMeasurementCluster{" +
                "MeasuredValue=" + MeasuredValue +
                ", MinMeasuredValue=" + MinMeasuredValue +
                ", MaxMeasuredValue=" + MaxMeasuredValue +
                '}';
    }

    /**
     * Changes only the cached field. No request is sent to the device, so the device's own value
     * is not affected.
     */
    public void setMeasuredValue(int value){
        this.MeasuredValue = value;
    }

    public int getMeasuredValue() {
        return MeasuredValue;
    }

    public int getMinMeasuredValue() {
        return MinMeasuredValue;
    }

    public int getMaxMeasuredValue() {
        return MaxMeasuredValue;
    }

    public int getTolerance() {
        return Tolerance;
    }
    /**
     * Performs one asynchronous read. The Integer delivered to the callback comes straight from
     * the device, and the cached MeasuredValue is left as it was.
     */
    public void readMeasuredValue(long deviceId, AttributeCallback<Integer> callback){
        ChipClusters.TemperatureMeasurementCluster temperatureMeasurementCluster = new ChipClusters.TemperatureMeasurementCluster(deviceId, endpointId);
        temperatureMeasurementCluster.readMeasuredValueAttribute(new ChipClusters.TemperatureMeasurementCluster.MeasuredValueAttributeCallback() {
            @Override
            public void onSuccess(Integer value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }
    /**
     * The trailing 1,1 are the minimum and maximum reporting intervals, both one second. After
     * subscribing, the callback may be invoked again for each report the device sends, not just
     * once.
     */
    public void subscribeMeasuredValue(long deviceId, AttributeCallback<Integer> callback){
        ChipClusters.TemperatureMeasurementCluster temperatureMeasurementCluster = new ChipClusters.TemperatureMeasurementCluster(deviceId, endpointId);
        temperatureMeasurementCluster.subscribeMeasuredValueAttribute(new ChipClusters.TemperatureMeasurementCluster.MeasuredValueAttributeCallback() {
            @Override
            public void onSuccess(Integer value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        },1,1);
    }
    /**
     * Reads the lower bound in the same way, without updating MinMeasuredValue.
     */
    public void readMinMeasuredValue(long deviceId, AttributeCallback<Integer> callback){
        ChipClusters.TemperatureMeasurementCluster temperatureMeasurementCluster = new ChipClusters.TemperatureMeasurementCluster(deviceId, endpointId);
        temperatureMeasurementCluster.readMinMeasuredValueAttribute(new ChipClusters.TemperatureMeasurementCluster.MinMeasuredValueAttributeCallback() {
            @Override
            public void onSuccess(Integer value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }
    /**
     * Subscribes to the lower bound with the same one-second intervals. Every report is forwarded
     * to the callback unchanged.
     */
    public void subscribeMinMeasuredValue(long deviceId, AttributeCallback<Integer> callback){
        ChipClusters.TemperatureMeasurementCluster temperatureMeasurementCluster = new ChipClusters.TemperatureMeasurementCluster(deviceId, endpointId);
        temperatureMeasurementCluster.subscribeMinMeasuredValueAttribute(new ChipClusters.TemperatureMeasurementCluster.MinMeasuredValueAttributeCallback() {
            @Override
            public void onSuccess(Integer value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        },1,1);
    }
    /**
     * Reads the upper bound and passes it to the callback; the MaxMeasuredValue field is not
     * updated.
     */
    public void readMaxMeasuredValue(long deviceId, AttributeCallback<Integer> callback){
        ChipClusters.TemperatureMeasurementCluster temperatureMeasurementCluster = new ChipClusters.TemperatureMeasurementCluster(deviceId, endpointId);
        temperatureMeasurementCluster.readMaxMeasuredValueAttribute(new ChipClusters.TemperatureMeasurementCluster.MaxMeasuredValueAttributeCallback() {
            @Override
            public void onSuccess(Integer value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }
    /**
     * Subscribes to the upper bound with one-second reporting intervals.
     */
    public void subscribeMaxMeasuredValue(long deviceId, AttributeCallback<Integer> callback){
        ChipClusters.TemperatureMeasurementCluster temperatureMeasurementCluster = new ChipClusters.TemperatureMeasurementCluster(deviceId, endpointId);
        temperatureMeasurementCluster.subscribeMaxMeasuredValueAttribute(new ChipClusters.TemperatureMeasurementCluster.MaxMeasuredValueAttributeCallback() {
            @Override
            public void onSuccess(Integer value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        },1,1);
    }
    /**
     * Tolerance arrives through the generic IntegerAttributeCallback as a primitive int. It is
     * autoboxed to Integer when passed on to the caller's callback.
     */
    public void readTolerance(long deviceId, AttributeCallback<Integer> callback){
        ChipClusters.TemperatureMeasurementCluster temperatureMeasurementCluster = new ChipClusters.TemperatureMeasurementCluster(deviceId, endpointId);
        temperatureMeasurementCluster.readToleranceAttribute(new ChipClusters.IntegerAttributeCallback() {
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
     * Subscribes to tolerance with one-second intervals and forwards each primitive int, boxed, to
     * the callback.
     */
    public void subscribeTolerance(long deviceId, AttributeCallback<Integer> callback){
        ChipClusters.TemperatureMeasurementCluster temperatureMeasurementCluster = new ChipClusters.TemperatureMeasurementCluster(deviceId, endpointId);
        temperatureMeasurementCluster.subscribeToleranceAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        },1,1);
    }
}
