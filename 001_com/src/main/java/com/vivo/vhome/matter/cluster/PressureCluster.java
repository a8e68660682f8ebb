/*
 * Caches the attributes of a Matter Pressure Measurement cluster and wraps the CHIP controller's
 * read and subscribe calls for each attribute. initClusterData fills the fields from a map of
 * attribute ids to AttributeState, and the getters return those cached values. Each read or
 * subscribe method builds a new PressureMeasurementCluster for the given nodeId and the endpointId
 * field from MatterBaseCluster. It then forwards success or error to the caller's
 * AttributeCallback without touching the cached fields. Only initClusterData and setMeasuredValue
 * write fields, so cached values change only through those two calls.
 */
package com.vivo.vhome.matter.cluster;

import chip.devicecontroller.ChipClusters.IntegerAttributeCallback;
import chip.devicecontroller.ChipClusters.PressureMeasurementCluster;
import chip.devicecontroller.model.AttributeState;

import com.vivo.vhome.matter.listener.AttributeCallback;

import java.util.Map;

/**
 * @description : Pressure Measurement
 */
public class PressureCluster extends MatterBaseCluster {
    /**
     * The three measured-value fields start at -1 until initClusterData or setMeasuredValue writes
     * them. The fields below have no initializer and start at Java's default 0, so a 0 from their
     * getters cannot be told apart from an attribute absent from the map.
     */
    private int MeasuredValue = -1;
    private int MinMeasuredValue = -1;
    private int MaxMeasuredValue = -1;
    private int Tolerance ; // 气压测量误差
    private int ScaledValue ;   // 缩放值
    private int MinScaledValue ;    // 最小缩放值
    private int MaxScaledValue ;    // 最大缩放值
    private int ScaledTolerance ;   // 缩放容差
    private int Scale ; // 比例

    /**
     * Fields whose id is missing from the map keep their previous values, so calling this twice
     * with partial maps merges the results rather than resetting. Map keys are unique, so each
     * field is written at most once per call and entry order does not matter.
     */
    @Override
    public void initClusterData(Map<Long, AttributeState> map) {
        for (Map.Entry<Long, AttributeState> entry : map.entrySet()) {
            // keyToInt and objectToInt come from the base class; each case relies on them to turn
            // the Long attribute id and the stored value into ints.
            int key = keyToInt(entry.getKey());
            AttributeState val = entry.getValue();
            // Cases 0 to 3 and 16 to 20 (0x10 to 0x14) match the Pressure Measurement attribute
            // ids in the Matter specification for the field each case sets. For example, an entry
            // keyed 17 lands in MinScaledValue.
            switch (key) {
                case 0:
                    MeasuredValue = objectToInt(val.getValue());
                    break;
                case 1:
                    MinMeasuredValue = objectToInt(val.getValue());
                    break;
                case 2:
                    MaxMeasuredValue = objectToInt(val.getValue());
                    break;
                case 3:
                    Tolerance = objectToInt(val.getValue());
                    break;
                case 16:
                    ScaledValue = objectToInt(val.getValue());
                    break;
                case 17:
                    MinScaledValue = objectToInt(val.getValue());
                    break;
                case 18:
                    MaxScaledValue = objectToInt(val.getValue());
                    break;
                case 19:
                    ScaledTolerance = objectToInt(val.getValue());
                    break;
                case 20:
                    Scale = objectToInt(val.getValue());
                    break;
                // Any other id, such as the cluster's global attributes, is skipped, so extra
                // entries in the map are harmless.
                default:
                    break;
            }
        }
    }


    /**
     * Only the three measured-value fields appear in the output; tolerance and the scaled fields
     * are left out, so a log of this string will not show them.
     */
    @Override
    public String toString() {
        return "PressureMeasurementCluster{" +
                "MeasuredValue=" + MeasuredValue +
                ", MinMeasuredValue=" + MinMeasuredValue +
                ", MaxMeasuredValue=" + MaxMeasuredValue +
                '}';
    }

    /**
     * The only setter in the class. Read and subscribe results never reach the fields on their
     * own, so a caller that wants getMeasuredValue to reflect a fresh reading must pass it in
     * here.
     */
    public void setMeasuredValue(int measuredValue) {
        MeasuredValue = measuredValue;
    }

    /**
     * 气压测量值
     */
    public int getMeasuredValue() {
        return MeasuredValue;
    }

    /**
     * 气压测量最小值
     */
    public int getMinMeasuredValue() {
        return MinMeasuredValue;
    }

    /**
     * 气压测量最大值
     */
    public int getMaxMeasuredValue() {
        return MaxMeasuredValue;
    }

    /**
     * 气压测量误差
     */
    public int getTolerance() {
        return Tolerance;
    }

    /**
     * 压力缩放值
     */
    public int getScaledValue() {
        return ScaledValue;
    }

    /**
     * 最小压力缩放值
     */
    public int getMinScaledValue() {
        return MinScaledValue;
    }

    /**
     * 最大压力缩放值
     */
    public int getMaxScaledValue() {
        return MaxScaledValue;
    }

    /**
     * 压力缩放误差
     */
    public int getScaledTolerance() {
        return ScaledTolerance;
    }

    /**
     * 压力比例
     */
    public int getScale() {
        return Scale;
    }

    // 获取气压测量值
    public void readMeasuredValue(long nodeId, AttributeCallback<Integer> callback) {
        // Every read builds a throwaway PressureMeasurementCluster bound to nodeId and the current
        // endpointId, so endpointId must be set before the call. The Integer from the controller
        // is handed straight to the caller's callback and is not stored in MeasuredValue.
        new PressureMeasurementCluster(nodeId, endpointId).readMeasuredValueAttribute(new PressureMeasurementCluster.MeasuredValueAttributeCallback() {
            @Override
            public void onSuccess(Integer integer) {
                callback.onSuccess(integer);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    // 获取气压测量值
    public void subscribeMeasuredValue(long nodeId, AttributeCallback<Integer> callback) {
        // The two trailing 1s are the minimum and maximum reporting intervals passed to the
        // controller's subscribe call. Every subscribe method in this class passes the same pair.
        // Each report goes to callback.onSuccess; the cached field is not updated.
        new PressureMeasurementCluster(nodeId, endpointId).subscribeMeasuredValueAttribute(new PressureMeasurementCluster.MeasuredValueAttributeCallback() {
            @Override
            public void onSuccess(Integer integer) {
                callback.onSuccess(integer);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }, 1, 1);
    }

    // 获取气压测量最小值
    public void readMinMeasuredValue(long nodeId, AttributeCallback<Integer> callback) {
        // Same pattern as readMeasuredValue. Results go only to the callback, so
        // getMinMeasuredValue keeps whatever initClusterData last stored.
        new PressureMeasurementCluster(nodeId, endpointId).readMinMeasuredValueAttribute(new PressureMeasurementCluster.MinMeasuredValueAttributeCallback() {
            @Override
            public void onSuccess(Integer integer) {
                callback.onSuccess(integer);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    // 获取气压测量最小值
    public void subscribeMinMeasuredValue(long nodeId, AttributeCallback<Integer> callback) {
        // Shares the 1, 1 interval pair and forward-only behaviour of subscribeMeasuredValue.
        new PressureMeasurementCluster(nodeId, endpointId).subscribeMinMeasuredValueAttribute(new PressureMeasurementCluster.MinMeasuredValueAttributeCallback() {
            @Override
            public void onSuccess(Integer integer) {
                callback.onSuccess(integer);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }, 1, 1);
    }

    // 获取气压测量最大值
    public void readMaxMeasuredValue(long nodeId, AttributeCallback<Integer> callback) {
        // Forwards the maximum measured value; the MaxMeasuredValue field is left unchanged.
        new PressureMeasurementCluster(nodeId, endpointId).readMaxMeasuredValueAttribute(new PressureMeasurementCluster.MaxMeasuredValueAttributeCallback() {
            @Override
            public void onSuccess(Integer integer) {
                callback.onSuccess(integer);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    // 获取气压测量最大值
    public void subscribeMaxMeasuredValue(long nodeId, AttributeCallback<Integer> callback) {
        new PressureMeasurementCluster(nodeId, endpointId).subscribeMaxMeasuredValueAttribute(new PressureMeasurementCluster.MaxMeasuredValueAttributeCallback() {
            @Override
            public void onSuccess(Integer integer) {
                callback.onSuccess(integer);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }, 1, 1);
    }

    // 气压测量误差
    public void readTolerance(long nodeId, AttributeCallback<Integer> callback) {
        // Tolerance uses the generic IntegerAttributeCallback, whose onSuccess takes a primitive
        // int. Passing it to AttributeCallback<Integer> autoboxes the value, so the caller always
        // gets a non-null Integer here.
        new PressureMeasurementCluster(nodeId, endpointId).readToleranceAttribute(new IntegerAttributeCallback() {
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

    // 气压测量误差
    public void subscribeTolerance(long nodeId, AttributeCallback<Integer> callback) {
        // Subscription form of readTolerance. The primitive int from each report is boxed before
        // it is forwarded.
        new PressureMeasurementCluster(nodeId, endpointId).subscribeToleranceAttribute(new IntegerAttributeCallback() {
            @Override
            public void onSuccess(int i) {
                callback.onSuccess(i);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }, 1, 1);
    }

    // 压力缩放值
    public void readScaledValue(long nodeId, AttributeCallback<Integer> callback) {
        // Uses the cluster-specific ScaledValueAttributeCallback, which delivers an Integer object
        // that is passed on unchanged, unlike the primitive-int callbacks used for tolerance and
        // scale.
        new PressureMeasurementCluster(nodeId, endpointId).readScaledValueAttribute(new PressureMeasurementCluster.ScaledValueAttributeCallback() {
            @Override
            public void onSuccess(Integer integer) {
                callback.onSuccess(integer);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    // 压力缩放值
    public void subscribeScaledValue(long nodeId, AttributeCallback<Integer> callback) {
        // Reports are forwarded as they arrive; ScaledValue keeps the value from initClusterData.
        new PressureMeasurementCluster(nodeId, endpointId).subscribeScaledValueAttribute(new PressureMeasurementCluster.ScaledValueAttributeCallback() {
            @Override
            public void onSuccess(Integer integer) {
                callback.onSuccess(integer);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }, 1, 1);
    }

    // 最小压力缩放值
    public void readMinScaledValue(long nodeId, AttributeCallback<Integer> callback) {
        // Forwards the minimum scaled value without writing MinScaledValue.
        new PressureMeasurementCluster(nodeId, endpointId).readMinScaledValueAttribute(new PressureMeasurementCluster.MinScaledValueAttributeCallback() {
            @Override
            public void onSuccess(Integer integer) {
                callback.onSuccess(integer);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    // 最小压力缩放值
    public void subscribeMinScaledValue(long nodeId, AttributeCallback<Integer> callback) {
        // Same 1, 1 intervals as the other subscriptions; each update goes only to the callback.
        new PressureMeasurementCluster(nodeId, endpointId).subscribeMinScaledValueAttribute(new PressureMeasurementCluster.MinScaledValueAttributeCallback() {
            @Override
            public void onSuccess(Integer integer) {
                callback.onSuccess(integer);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }, 1, 1);
    }

    // 最大压力缩放值
    public void readMaxScaledValue(long nodeId, AttributeCallback<Integer> callback) {
        // Forwards the maximum scaled value; getMaxScaledValue is not affected by this read.
        new PressureMeasurementCluster(nodeId, endpointId).readMaxScaledValueAttribute(new PressureMeasurementCluster.MaxScaledValueAttributeCallback() {
            @Override
            public void onSuccess(Integer integer) {
                callback.onSuccess(integer);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    // 最大压力缩放值
    public void subscribeMaxScaledValue(long nodeId, AttributeCallback<Integer> callback) {
        // Subscription form of readMaxScaledValue with the shared interval pair.
        new PressureMeasurementCluster(nodeId, endpointId).subscribeMaxScaledValueAttribute(new PressureMeasurementCluster.MaxScaledValueAttributeCallback() {
            @Override
            public void onSuccess(Integer integer) {
                callback.onSuccess(integer);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }, 1, 1);
    }

    // 压力缩放误差
    public void readScaledTolerance(long nodeId, AttributeCallback<Integer> callback) {
        // Like readTolerance, this gets a primitive int through IntegerAttributeCallback and boxes
        // it for the caller.
        new PressureMeasurementCluster(nodeId, endpointId).readScaledToleranceAttribute(new IntegerAttributeCallback() {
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

    // 压力缩放误差
    public void subscribeScaledTolerance(long nodeId, AttributeCallback<Integer> callback) {
        // Each scaled-tolerance report is boxed from int and forwarded; ScaledTolerance is not
        // updated.
        new PressureMeasurementCluster(nodeId, endpointId).subscribeScaledToleranceAttribute(new IntegerAttributeCallback() {
            @Override
            public void onSuccess(int i) {
                callback.onSuccess(i);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }, 1, 1);
    }

    // 压力缩放比例
    public void readScale(long nodeId, AttributeCallback<Integer> callback) {
        // Scale also comes back as a primitive int through IntegerAttributeCallback. The value
        // goes to the callback only, so getScale still returns the field set by initClusterData,
        // or 0 if that never ran with id 20.
        new PressureMeasurementCluster(nodeId, endpointId).readScaleAttribute(new IntegerAttributeCallback() {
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

    // 压力缩放比例
    public void subscribeScale(long nodeId, AttributeCallback<Integer> callback) {
        // Last of the subscribe wrappers; it uses the same 1, 1 intervals and passes each boxed
        // scale report straight to the caller.
        new PressureMeasurementCluster(nodeId, endpointId).subscribeScaleAttribute(new IntegerAttributeCallback() {
            @Override
            public void onSuccess(int i) {
                callback.onSuccess(i);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }, 1, 1);
    }


}
