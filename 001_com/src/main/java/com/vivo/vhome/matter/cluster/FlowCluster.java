/*
 * Wraps the Matter Flow Measurement cluster of one endpoint through three access paths.
 * initClusterData caches the four numeric attributes from a map of read states. The read methods
 * fetch one attribute once, and the subscribe methods ask the library for ongoing reports of one
 * attribute. Both live paths create a ChipClusters.FlowMeasurementCluster from the node id and the
 * inherited endpointId, then forward each result or error to the caller's AttributeCallback.
 * Neither live path writes the cached fields; only initClusterData and setMeasuredValue do.
 */
package com.vivo.vhome.matter.cluster;

import chip.devicecontroller.ChipClusters;
import chip.devicecontroller.model.AttributeState;

import com.vivo.vhome.matter.listener.AttributeCallback;

import java.util.Map;

/**
 * The fields are private ints, so each reads 0 until set. A 0 from a getter can mean either a
 * reported zero or an attribute that was never initialized.
 */
public class FlowCluster extends MatterBaseCluster {
    //Flow Measurement
    private int MeasuredValue;//0x0000
    private int MinMeasuredValue;//0x0001
    private int MaxMeasuredValue;//0x0002
    private int Tolerance;//0x0003

    @Override
    public void initClusterData(Map<Long, AttributeState> attributeState) {
        // Ids 0 to 3 map to the four fields through objectToInt. Other ids are skipped, and
        // missing ids keep each field's current value.
        for (Map.Entry<Long, AttributeState> entry : attributeState.entrySet()) {
            int key = keyToInt(entry.getKey());
            AttributeState valueState = entry.getValue();
            switch (key) {
                case 0:
                    MeasuredValue = objectToInt(valueState.getValue());
                    break;
                case 1:
                    MinMeasuredValue = objectToInt(valueState.getValue());
                    break;
                case 2:
                    MaxMeasuredValue = objectToInt(valueState.getValue());
                    break;
                case 3:
                    Tolerance = objectToInt(valueState.getValue());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public String toString(){
        // Tolerance is not included in the text. For example, with 10, 0 and 100 cached the result
        // is FlowMeasurementCluster{MeasuredValue=10, MinMeasuredValue=0, MaxMeasuredValue=100}.
        return "FlowMeasurementCluster{" +
                "MeasuredValue="+MeasuredValue+
                ", MinMeasuredValue=" + MinMeasuredValue +
                ", MaxMeasuredValue=" + MaxMeasuredValue +
                '}';
    }

    /**
     * This is the only setter. The other three fields change only through initClusterData, and no
     * subscribe method calls it.
     */
    public void setMeasuredValue(int measuredValue) {
        MeasuredValue = measuredValue;
    }

    public int getMeasuredValue(){
        return MeasuredValue;
    }
    public int getMinMeasuredValue(){
        return MinMeasuredValue;
    }
    public int getMaxMeasuredValue(){
        return MaxMeasuredValue;
    }
    public int getTolerance(){
        return Tolerance;
    }

    /*
     * 0x0000MeasuredValueAttribute
     * */
    public void readMeasuredValue(long devId, AttributeCallback<Integer> devMeasuredValue) {
        ChipClusters.FlowMeasurementCluster  flowMeasurementCluster = new ChipClusters.FlowMeasurementCluster(devId, endpointId);
        // The value is a boxed Integer passed on without unboxing, so no conversion happens here.
        flowMeasurementCluster.readMeasuredValueAttribute(new ChipClusters.FlowMeasurementCluster.MeasuredValueAttributeCallback() {
            @Override
            public void onSuccess(Integer value) {
                devMeasuredValue.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                devMeasuredValue.onError(ex);
            }
        });
    }

    // 主动订阅MeasuredValueAttribute
    public void subscribeMeasuredValue(long devId, AttributeCallback<Integer> cb){
        ChipClusters.FlowMeasurementCluster flowMeasurementCluster = new ChipClusters.FlowMeasurementCluster(devId, endpointId);
        // Unlike a read, a subscription can deliver many onSuccess calls, one per report, and each
        // is forwarded to cb. The trailing 1, 1 are the library's minimum and maximum interval
        // arguments, so both bounds are equal.
        flowMeasurementCluster.subscribeMeasuredValueAttribute(new ChipClusters.FlowMeasurementCluster.MeasuredValueAttributeCallback() {
            @Override
            public void onSuccess(Integer value) {
                cb.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                cb.onError(ex);
            }
        },1, 1);
    }


    /*
     * 0x0001MinMeasuredValueAttribute
     * */
    public void readMinMeasuredValue(long devId, AttributeCallback<Integer> devMinMeasuredValue) {
        ChipClusters.FlowMeasurementCluster  flowMeasurementCluster = new ChipClusters.FlowMeasurementCluster(devId, endpointId);
        flowMeasurementCluster.readMinMeasuredValueAttribute(new ChipClusters.FlowMeasurementCluster.MinMeasuredValueAttributeCallback() {
            @Override
            public void onSuccess(Integer value) {
                devMinMeasuredValue.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                devMinMeasuredValue.onError(ex);
            }
        });
    }

    /**
     * Uses the same subscription pattern and the same 1, 1 intervals as subscribeMeasuredValue,
     * applied to the minimum value.
     */
    public void subscribeMinMeasuredValue(long devId, AttributeCallback<Integer> cb){
        ChipClusters.FlowMeasurementCluster  flowMeasurementCluster = new ChipClusters.FlowMeasurementCluster(devId, endpointId);
        flowMeasurementCluster.subscribeMinMeasuredValueAttribute(new ChipClusters.FlowMeasurementCluster.MinMeasuredValueAttributeCallback() {
            @Override
            public void onSuccess(Integer value) {
                cb.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                cb.onError(ex);
            }
        },1, 1);
    }

    /*
     * 0x0002MaxMeasuredValueAttribute
     * */
    public void readMaxMeasuredValue(long devId, AttributeCallback<Integer> devMaxMeasuredValue) {
        ChipClusters.FlowMeasurementCluster  flowMeasurementCluster = new ChipClusters.FlowMeasurementCluster(devId, endpointId);
        flowMeasurementCluster.readMaxMeasuredValueAttribute(new ChipClusters.FlowMeasurementCluster.MaxMeasuredValueAttributeCallback() {
            @Override
            public void onSuccess(Integer value) {
                devMaxMeasuredValue.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                devMaxMeasuredValue.onError(ex);
            }
        });
    }

    public void subscribeMaxMeasuredValue(long devId, AttributeCallback<Integer> cb){
        ChipClusters.FlowMeasurementCluster flowMeasurementCluster = new ChipClusters.FlowMeasurementCluster(devId, endpointId);
        flowMeasurementCluster.subscribeMaxMeasuredValueAttribute(new ChipClusters.FlowMeasurementCluster.MaxMeasuredValueAttributeCallback() {
            @Override
            public void onSuccess(Integer value) {
                cb.onSuccess(value);
            }
            @Override
            public void onError(Exception ex) {
                cb.onError(ex);
            }
        },1, 1);
    }


    /*
     * 0x0003ToleranceAttribute
     * */
    public void readTolerance(long devId, AttributeCallback<Integer> devTolerance) {
        ChipClusters.FlowMeasurementCluster  flowMeasurementCluster = new ChipClusters.FlowMeasurementCluster(devId, endpointId);
        // Tolerance uses the generic IntegerAttributeCallback with a primitive int, which is
        // autoboxed to Integer for the caller. This differs from the boxed Integer callbacks used
        // for the measured values.
        flowMeasurementCluster.readToleranceAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int value) {
                devTolerance.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                devTolerance.onError(ex);
            }
        });
    }


    public void subscribeTolerance(long devId, AttributeCallback<Integer> cb){
        ChipClusters.FlowMeasurementCluster flowMeasurementCluster = new ChipClusters.FlowMeasurementCluster(devId, endpointId);
        // Subscribes to tolerance with the same 1, 1 intervals, and each reported int is boxed
        // before reaching cb.
        flowMeasurementCluster.subscribeToleranceAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int value) {
                cb.onSuccess(value);
            }
            @Override
            public void onError(Exception ex) {
                cb.onError(ex);
            }
        },1, 1);
    }
}
