/*
 * Reads illuminance measurement data from a Matter endpoint and keeps a local copy of the
 * measured, minimum, maximum, tolerance and sensor type attributes. The constructor sets the
 * numeric fields to -1 so that an attribute never seen still reads as -1. initClusterData then
 * overwrites each field whose id appears in an attribute map read earlier. Each read method is
 * independent: it creates a ChipClusters.IlluminanceMeasurementCluster for the given deviceId and
 * the inherited endpointId. It passes the asynchronous success or error on to the caller's
 * AttributeCallback without updating the local fields.
 */
package com.vivo.vhome.matter.cluster;

import chip.devicecontroller.ChipClusters;
import chip.devicecontroller.model.AttributeState;

import com.vivo.vhome.matter.listener.AttributeCallback;

import java.util.List;
import java.util.Map;

/**
 * 光照度测量群集，用于读取matter设备的光照度。
 */
public class IlluminanceCluster extends MatterBaseCluster {

    /**
     * 当前照度,默认-1
     */
    public int MeasuredValue;

    /**
     * 最小照度,默认-1
     */
    public int MinMeasuredValue;

    /**
     * 最大照度,默认-1
     */
    public int MaxMeasuredValue;

    /**
     * 传感器的容差
     */
    public int Tolerance;

    /**
     * 传感器的类型
     */
    public String LightSensorType;


    /**
     * 构造函数
     */
    public IlluminanceCluster() {
        // -1 marks a value that has not been filled yet. For example, if only MeasuredValue comes
        // back in the map, the minimum, maximum and tolerance fields stay -1 after
        // initClusterData.
        MeasuredValue = -1;
        MinMeasuredValue = -1;
        MaxMeasuredValue = -1;
        // Tolerance also starts at -1, while LightSensorType, which has no start value here, stays
        // null until its attribute arrives.
        Tolerance = -1;
    }

    /**
     * Iteration order does not matter, because each attribute id writes only its own field.
     * Unknown ids fall to default and are dropped, and an empty map changes nothing.
     */
    @Override
    public void initClusterData(Map<Long, AttributeState> map) {
        for (Map.Entry<Long, AttributeState> entry : map.entrySet()) {
            int id = keyToInt(entry.getKey());
            AttributeState state = entry.getValue();
            switch (id) {
                case IlluminanceConst.MeasuredValue:
                    MeasuredValue = objectToInt(state.getValue());
                    break;
                case IlluminanceConst.MinMeasuredValue:
                    MinMeasuredValue = objectToInt(state.getValue());
                    break;
                case IlluminanceConst.MaxMeasuredValue:
                    MaxMeasuredValue = objectToInt(state.getValue());
                    break;
                case IlluminanceConst.Tolerance:
                    Tolerance = objectToInt(state.getValue());
                    break;
                case IlluminanceConst.LightSensorType:
                    // Unlike the other fields, the sensor type is kept as text. String.valueOf
                    // turns a null attribute value into the string "null", so the field is then
                    // not null.
                    LightSensorType = String.valueOf(state.getValue());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public String toString() {
        return "IlluminanceMeasurementCluster{" +
            "MeasuredValue=" + MeasuredValue +
            ", MinMeasuredValue=" + MinMeasuredValue +
            ", MaxMeasuredValue=" + MaxMeasuredValue +
            ", Tolerance=" + Tolerance +
            ", LightSensorType='" + LightSensorType + '\'' +
            '}';
    }

    /**
     * 读取当前照度
     */
    public void readMeasuredValue(long deviceId, AttributeCallback<Integer> attributeCallback) {
        // Each call builds a new cluster object, so nothing is shared between concurrent reads.
        ChipClusters.IlluminanceMeasurementCluster cluster = new ChipClusters.IlluminanceMeasurementCluster(deviceId, endpointId);
        cluster.readMeasuredValueAttribute(new ChipClusters.IlluminanceMeasurementCluster.MeasuredValueAttributeCallback() {
            @Override
            public void onSuccess(Integer value) {
                // The value is a boxed Integer handed over as is, so if the library delivers null,
                // the caller receives null rather than -1.
                attributeCallback.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                attributeCallback.onError(ex);
            }
        });
    }

    /**
     * 读取最小照度
     */
    public void readMinMeasuredValue(long deviceId, AttributeCallback<Integer> attributeCallback) {
        ChipClusters.IlluminanceMeasurementCluster cluster = new ChipClusters.IlluminanceMeasurementCluster(deviceId, endpointId);
        cluster.readMinMeasuredValueAttribute(new ChipClusters.IlluminanceMeasurementCluster.MinMeasuredValueAttributeCallback() {
            @Override
            public void onSuccess(Integer value) {
                attributeCallback.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                attributeCallback.onError(ex);
            }
        });
    }

    /**
     * 读取最大照度
     */
    public void readMaxMeasuredValue(long deviceId, AttributeCallback<Integer> attributeCallback) {
        ChipClusters.IlluminanceMeasurementCluster cluster = new ChipClusters.IlluminanceMeasurementCluster(deviceId, endpointId);
        cluster.readMaxMeasuredValueAttribute(new ChipClusters.IlluminanceMeasurementCluster.MaxMeasuredValueAttributeCallback() {
            @Override
            public void onSuccess(Integer value) {
                attributeCallback.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                attributeCallback.onError(ex);
            }
        });
    }

    /**
     * 读取容差
     */
    public void readTolerance(long deviceId, AttributeCallback<Integer> attributeCallback) {
        ChipClusters.IlluminanceMeasurementCluster cluster = new ChipClusters.IlluminanceMeasurementCluster(deviceId, endpointId);
        // Tolerance uses the plain IntegerAttributeCallback with a primitive int, so this path
        // cannot pass null to the caller.
        cluster.readToleranceAttribute(new ChipClusters.IntegerAttributeCallback() {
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
     * 读取传感器的类型
     */
    public void readLightSensorType(long deviceId, AttributeCallback<Integer> attributeCallback) {
        // The result here is an Integer, while the LightSensorType field holds text, so the two
        // are not interchangeable without conversion.
        ChipClusters.IlluminanceMeasurementCluster cluster = new ChipClusters.IlluminanceMeasurementCluster(deviceId, endpointId);
        cluster.readLightSensorTypeAttribute(new ChipClusters.IlluminanceMeasurementCluster.LightSensorTypeAttributeCallback() {
            @Override
            public void onSuccess(Integer value) {
                // Forwarded unchanged; this read does not touch the LightSensorType field.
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
        ChipClusters.IlluminanceMeasurementCluster cluster = new ChipClusters.IlluminanceMeasurementCluster(deviceId, endpointId);
        // Returns the list of attribute ids the endpoint supports for this cluster, which callers
        // can check before reading optional attributes such as Tolerance or LightSensorType.
        cluster.readAttributeListAttribute(new ChipClusters.IlluminanceMeasurementCluster.AttributeListAttributeCallback() {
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
        ChipClusters.IlluminanceMeasurementCluster cluster = new ChipClusters.IlluminanceMeasurementCluster(deviceId, endpointId);
        // The feature bitmap arrives as a primitive long and is boxed to Long for the caller.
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
        ChipClusters.IlluminanceMeasurementCluster cluster = new ChipClusters.IlluminanceMeasurementCluster(deviceId, endpointId);
        // The cluster revision is read fresh from the device on each call and is never stored
        // locally.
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
        ChipClusters.IlluminanceMeasurementCluster cluster = new ChipClusters.IlluminanceMeasurementCluster(deviceId, endpointId);
        // Lists the ids of commands this cluster can generate, passed through from the library as
        // List<Long>.
        cluster.readGeneratedCommandListAttribute(new ChipClusters.IlluminanceMeasurementCluster.GeneratedCommandListAttributeCallback() {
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
     * 读取可接受的命令列表
     */
    public void readAcceptedCommandList(long deviceId, AttributeCallback<List<Long>> attributeCallback) {
        ChipClusters.IlluminanceMeasurementCluster cluster = new ChipClusters.IlluminanceMeasurementCluster(deviceId, endpointId);
        // Lists the ids of commands the endpoint accepts for this cluster, passed through from the
        // library as List<Long>.
        cluster.readAcceptedCommandListAttribute(new ChipClusters.IlluminanceMeasurementCluster.AcceptedCommandListAttributeCallback() {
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
     * 光照常量
     */
    private static final class IlluminanceConst {
        /**
         * 当前照度
         */
        public static final int MeasuredValue = 0x00;

        /**
         * 最小照度
         */
        public static final int MinMeasuredValue = 0x01;

        /**
         * 最大照度
         */
        public static final int MaxMeasuredValue = 0x02;

        /**
         * 传感器的容差
         */
        public static final int Tolerance = 0x03;

        /**
         * 传感器的类型
         */
        public static final int LightSensorType = 0x04;
    }
}
