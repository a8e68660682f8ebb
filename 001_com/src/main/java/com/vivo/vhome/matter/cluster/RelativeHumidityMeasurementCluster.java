/*
 * Caches the Relative Humidity Measurement attributes for one endpoint, filled only by
 * initClusterData from an attribute-ID map.
 */
package com.vivo.vhome.matter.cluster;

import chip.devicecontroller.model.AttributeState;

import java.util.Map;

/**
 * Relative Humidity Measurement Cluster
 */
public class RelativeHumidityMeasurementCluster extends MatterBaseCluster {

    /**
     * These are boxed Integers with no initialiser, so each stays null until initClusterData sees
     * its key: 0 sets MeasuredValue, 1 sets MinMeasuredValue and 2 sets MaxMeasuredValue.
     */
    public Integer MaxMeasuredValue;
    public Integer MinMeasuredValue;
    public Integer MeasuredValue;

    @Override
    public void initClusterData(Map<Long, AttributeState> map) {
        for (Map.Entry<Long, AttributeState> entry : map.entrySet()) {
            int key = keyToInt(entry.getKey());
            AttributeState value = entry.getValue();
            switch (key) {
                case 0:
                    MeasuredValue = objectToInt(value.getValue());
                    break;
                case 1:
                    MinMeasuredValue = objectToInt(value.getValue());
                    break;
                case 2:
                    MaxMeasuredValue = objectToInt(value.getValue());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public String toString() {
        // Fields never filled print as null.
        return "{" +
                "MinMeasuredValue=" + MinMeasuredValue +
                ", MaxMeasuredValue=" + MaxMeasuredValue +
                ", MeasuredValue=" + MeasuredValue + "}";
    }
}
