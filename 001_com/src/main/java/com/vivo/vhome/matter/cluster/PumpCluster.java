/*
 * Holds cached PumpConfigurationAndControl attribute values for one endpoint, and makes live reads
 * and subscriptions for them through the CHIP Java controller. initClusterData fills the cached
 * fields from a map keyed by attribute ID, and the getters return those cached numbers. setSpeed
 * is the only setter. Each read or subscribe method builds a fresh
 * ChipClusters.PumpConfigurationAndControlCluster from the given device ID and the inherited
 * endpointId. It passes the success value or the exception to the caller's AttributeCallback and
 * never writes the cached fields, so the cache changes only through initClusterData or setSpeed.
 */
package com.vivo.vhome.matter.cluster;

import chip.devicecontroller.ChipClusters;
import chip.devicecontroller.model.AttributeState;

import com.vivo.vhome.matter.listener.AttributeCallback;

import java.util.Map;

/**
 * PumpConfigurationAndControl Cluster
 */
public class PumpCluster extends MatterBaseCluster {

    /**
     * These seven fields start at -1 so a caller can tell an attribute that was never reported
     * from a real reading. Each keeps -1 until initClusterData sees its key.
     */
    private int MaxPressure = -1;
    private int MaxSpeed = -1;
    private int Speed = -1;
    private int MinConstPressure = -1;
    private int MaxConstPressure = -1;
    private int MinCompPressure = -1;
    private int MaxCompPressure = -1;

    /**
     * These six fields have no initialiser, so they hold 0 until initClusterData sees keys 7 to
     * 12. toString does not print them.
     */
    private int MinConstSpeed;
    private int MaxConstSpeed;
    private int MinConstFlow;
    private int MaxConstFlow;
    private int MinConstTemp;
    private int MaxConstTemp;

    @Override
    public void initClusterData(Map<Long, AttributeState> map) {
        for (Map.Entry<Long, AttributeState> entry : map.entrySet()) {
            int key = keyToInt(entry.getKey());
            AttributeState value = entry.getValue();
            // Example: an entry with key 1 and value 3000 sets MaxSpeed to 3000, while an entry
            // with key 2 is dropped because no case handles it.
            switch (key) {
                case 0:
                    MaxPressure = objectToInt(value.getValue());
                    break;
                case 1:
                    MaxSpeed = objectToInt(value.getValue());
                    break;
                case 3:
                    MinConstPressure = objectToInt(value.getValue());
                    break;
                case 4:
                    MaxConstPressure = objectToInt(value.getValue());
                    break;
                case 5:
                    MinCompPressure = objectToInt(value.getValue());
                    break;
                case 6:
                    MaxCompPressure = objectToInt(value.getValue());
                    break;
                case 7:
                    MinConstSpeed = objectToInt(value.getValue());
                    break;
                case 8:
                    MaxConstSpeed = objectToInt(value.getValue());
                    break;
                case 9:
                    MinConstFlow = objectToInt(value.getValue());
                    break;
                case 10:
                    MaxConstFlow = objectToInt(value.getValue());
                    break;
                case 11:
                    MinConstTemp = objectToInt(value.getValue());
                    break;
                case 12:
                    MaxConstTemp = objectToInt(value.getValue());
                    break;
                // Attribute 20 lies past the gap from 13 to 19, none of which this switch reads.
                case 20:
                    Speed = objectToInt(value.getValue());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public String toString() {
        // Prints only the seven fields that start at -1, so a -1 here means that attribute was
        // never filled in.
        return "PumpConfigurationAndControlCluster{" +
                "MaxPressure=" + MaxPressure +
                ", MaxSpeed=" + MaxSpeed +
                ", Speed=" + Speed +
                ", MinConstPressure=" + MinConstPressure +
                ", MaxConstPressure=" + MaxConstPressure +
                ", MinCompPressure=" + MinCompPressure +
                ", MaxCompPressure=" + MaxCompPressure +
                '}';
    }

    public int getMaxPressure() {
        return MaxPressure;
    }

    public int getMaxSpeed() {
        return MaxSpeed;
    }

    /**
     * Overwrites the cached Speed directly. None of the read or subscribe methods store their
     * result, so this is how a freshly read speed can be kept on this object.
     */
    public void setSpeed(int speed) {
        Speed = speed;
    }

    public int getSpeed() {
        return Speed;
    }

    public int getMinConstPressure() {
        return MinConstPressure;
    }

    public int getMaxConstPressure() {
        return MaxConstPressure;
    }

    public int getMinCompPressure() {
        return MinCompPressure;
    }

    public int getMaxCompPressure() {
        return MaxCompPressure;
    }

    public int getMinConstSpeed() {
        return MinConstSpeed;
    }

    public int getMaxConstSpeed() {
        return MaxConstSpeed;
    }

    public int getMinConstFlow() {
        return MinConstFlow;
    }

    public int getMaxConstFlow() {
        return MaxConstFlow;
    }

    public int getMinConstTemp() {
        return MinConstTemp;
    }

    public int getMaxConstTemp() {
        return MaxConstTemp;
    }

    /**
     * Asks the device for MaxPressure now. The reply reaches callback on whatever thread the
     * controller delivers it. MaxPressure on this object is left unchanged, so a caller who wants
     * the cache current must store the value itself.
     */
    public void readMaxPressure(long devId, AttributeCallback<Integer> callback) {
        // A new cluster handle is made on each call from devId and the current endpointId, so a
        // later change to endpointId affects only calls made after it.
        new ChipClusters.PumpConfigurationAndControlCluster(devId, endpointId)
                .readMaxPressureAttribute(new ChipClusters.PumpConfigurationAndControlCluster.MaxPressureAttributeCallback() {
                    @Override
                    public void onSuccess(Integer value) {
                        // The Integer is passed on untouched, with no conversion or range check.
                        callback.onSuccess(value);
                    }

                    @Override
                    public void onError(Exception e) {
                        // Failures go to callback.onError with the exception the controller
                        // supplied, and nothing is retried.
                        callback.onError(e);
                    }
                });
    }

    /**
     * Registers a subscription instead of a single read, so callback.onSuccess can fire many times
     * as reports arrive rather than once.
     */
    public void subscribeMaxPressure(long devId, AttributeCallback<Integer> callback) {
        // The trailing 1, 1 are the minimum and maximum reporting intervals for the subscription,
        // and every subscribe method in this class passes the same pair.
        new ChipClusters.PumpConfigurationAndControlCluster(devId, endpointId)
                .subscribeMaxPressureAttribute(new ChipClusters.PumpConfigurationAndControlCluster.MaxPressureAttributeCallback() {
                    @Override
                    public void onSuccess(Integer value) {
                        callback.onSuccess(value);
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }
                }, 1, 1);
    }

    /**
     * Works the same way as readMaxPressure, for MaxSpeed. The result goes only to callback, not
     * into the field filled from key 1.
     */
    public void readMaxSpeed(long devId, AttributeCallback<Integer> callback) {
        new ChipClusters.PumpConfigurationAndControlCluster(devId, endpointId)
                .readMaxSpeedAttribute(new ChipClusters.PumpConfigurationAndControlCluster.MaxSpeedAttributeCallback() {
                    @Override
                    public void onSuccess(Integer value) {
                        callback.onSuccess(value);
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * Subscription form of readMaxSpeed, with the same 1, 1 intervals, forwarding each report
     * unchanged.
     */
    public void subscribeMaxSpeed(long devId, AttributeCallback<Integer> callback) {
        new ChipClusters.PumpConfigurationAndControlCluster(devId, endpointId)
                .subscribeMaxSpeedAttribute(new ChipClusters.PumpConfigurationAndControlCluster.MaxSpeedAttributeCallback() {
                    @Override
                    public void onSuccess(Integer value) {
                        callback.onSuccess(value);
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }
                }, 1, 1);
    }

    /**
     * One-shot read of MinConstPressure. The cached value from key 3 is not refreshed by it.
     */
    public void readMinConstPressure(long devId, AttributeCallback<Integer> callback) {
        new ChipClusters.PumpConfigurationAndControlCluster(devId, endpointId)
                .readMinConstPressureAttribute(new ChipClusters.PumpConfigurationAndControlCluster.MinConstPressureAttributeCallback() {
                    @Override
                    public void onSuccess(Integer value) {
                        callback.onSuccess(value);
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * Keeps reporting MinConstPressure to callback while the subscription lasts, forwarding each
     * report unchanged.
     */
    public void subscribeMinConstPressure(long devId, AttributeCallback<Integer> callback) {
        new ChipClusters.PumpConfigurationAndControlCluster(devId, endpointId)
                .subscribeMinConstPressureAttribute(new ChipClusters.PumpConfigurationAndControlCluster.MinConstPressureAttributeCallback() {
                    @Override
                    public void onSuccess(Integer value) {
                        callback.onSuccess(value);
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }
                }, 1, 1);
    }

    /**
     * Reads MaxConstPressure once. It matches key 4 in initClusterData, but the result is given
     * only to callback.
     */
    public void readMaxConstPressure(long devId, AttributeCallback<Integer> callback) {
        new ChipClusters.PumpConfigurationAndControlCluster(devId, endpointId)
                .readMaxConstPressureAttribute(new ChipClusters.PumpConfigurationAndControlCluster.MaxConstPressureAttributeCallback() {
                    @Override
                    public void onSuccess(Integer value) {
                        callback.onSuccess(value);
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * Subscription for MaxConstPressure. Errors the controller reports arrive through
     * callback.onError, as with the reads.
     */
    public void subscribeMaxConstPressure(long devId, AttributeCallback<Integer> callback) {
        new ChipClusters.PumpConfigurationAndControlCluster(devId, endpointId)
                .subscribeMaxConstPressureAttribute(new ChipClusters.PumpConfigurationAndControlCluster.MaxConstPressureAttributeCallback() {
                    @Override
                    public void onSuccess(Integer value) {
                        callback.onSuccess(value);
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }
                }, 1, 1);
    }

    /**
     * Reads MinCompPressure once, the live counterpart of the value cached from key 5.
     */
    public void readMinCompPressure(long devId, AttributeCallback<Integer> callback) {
        new ChipClusters.PumpConfigurationAndControlCluster(devId, endpointId)
                .readMinCompPressureAttribute(new ChipClusters.PumpConfigurationAndControlCluster.MinCompPressureAttributeCallback() {
                    @Override
                    public void onSuccess(Integer value) {
                        callback.onSuccess(value);
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * Subscribes to MinCompPressure, so callback may receive several values over time.
     */
    public void subscribeMinCompPressure(long devId, AttributeCallback<Integer> callback) {
        new ChipClusters.PumpConfigurationAndControlCluster(devId, endpointId)
                .subscribeMinCompPressureAttribute(new ChipClusters.PumpConfigurationAndControlCluster.MinCompPressureAttributeCallback() {
                    @Override
                    public void onSuccess(Integer value) {
                        callback.onSuccess(value);
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }
                }, 1, 1);
    }

    /**
     * Reads MaxCompPressure once, the live counterpart of the value cached from key 6. The field
     * itself is untouched.
     */
    public void readMaxCompPressure(long devId, AttributeCallback<Integer> callback) {
        new ChipClusters.PumpConfigurationAndControlCluster(devId, endpointId)
                .readMaxCompPressureAttribute(new ChipClusters.PumpConfigurationAndControlCluster.MaxCompPressureAttributeCallback() {
                    @Override
                    public void onSuccess(Integer value) {
                        callback.onSuccess(value);
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * Subscribes to MaxCompPressure with the shared 1, 1 intervals.
     */
    public void subscribeMaxCompPressure(long devId, AttributeCallback<Integer> callback) {
        new ChipClusters.PumpConfigurationAndControlCluster(devId, endpointId)
                .subscribeMaxCompPressureAttribute(new ChipClusters.PumpConfigurationAndControlCluster.MaxCompPressureAttributeCallback() {
                    @Override
                    public void onSuccess(Integer value) {
                        callback.onSuccess(value);
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }
                }, 1, 1);
    }

    /**
     * Reads MinConstSpeed once. getMinConstSpeed instead returns the cached key 7 entry, or 0 if
     * none arrived.
     */
    public void readMinConstSpeed(long devId, AttributeCallback<Integer> callback) {
        new ChipClusters.PumpConfigurationAndControlCluster(devId, endpointId)
                .readMinConstSpeedAttribute(new ChipClusters.PumpConfigurationAndControlCluster.MinConstSpeedAttributeCallback() {
                    @Override
                    public void onSuccess(Integer value) {
                        callback.onSuccess(value);
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * Subscription for MinConstSpeed. Reports go only to callback.
     */
    public void subscribeMinConstSpeed(long devId, AttributeCallback<Integer> callback) {
        new ChipClusters.PumpConfigurationAndControlCluster(devId, endpointId)
                .subscribeMinConstSpeedAttribute(new ChipClusters.PumpConfigurationAndControlCluster.MinConstSpeedAttributeCallback() {
                    @Override
                    public void onSuccess(Integer value) {
                        callback.onSuccess(value);
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }
                }, 1, 1);
    }

    /**
     * Reads MaxConstSpeed once. getMaxConstSpeed still returns the key 8 value, or 0 if none
     * arrived.
     */
    public void readMaxConstSpeed(long devId, AttributeCallback<Integer> callback) {
        new ChipClusters.PumpConfigurationAndControlCluster(devId, endpointId)
                .readMaxConstSpeedAttribute(new ChipClusters.PumpConfigurationAndControlCluster.MaxConstSpeedAttributeCallback() {
                    @Override
                    public void onSuccess(Integer value) {
                        callback.onSuccess(value);
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * Subscription for MaxConstSpeed, forwarding each report and error unchanged.
     */
    public void subscribeMaxConstSpeed(long devId, AttributeCallback<Integer> callback) {
        new ChipClusters.PumpConfigurationAndControlCluster(devId, endpointId)
                .subscribeMaxConstSpeedAttribute(new ChipClusters.PumpConfigurationAndControlCluster.MaxConstSpeedAttributeCallback() {
                    @Override
                    public void onSuccess(Integer value) {
                        callback.onSuccess(value);
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }
                }, 1, 1);
    }

    /**
     * Reads MinConstFlow once. The cached field filled from key 9 keeps its value.
     */
    public void readMinConstFlow(long devId, AttributeCallback<Integer> callback) {
        new ChipClusters.PumpConfigurationAndControlCluster(devId, endpointId)
                .readMinConstFlowAttribute(new ChipClusters.PumpConfigurationAndControlCluster.MinConstFlowAttributeCallback() {
                    @Override
                    public void onSuccess(Integer value) {
                        callback.onSuccess(value);
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * Subscription for MinConstFlow, with the shared 1, 1 intervals.
     */
    public void subscribeMinConstFlow(long devId, AttributeCallback<Integer> callback) {
        new ChipClusters.PumpConfigurationAndControlCluster(devId, endpointId)
                .subscribeMinConstFlowAttribute(new ChipClusters.PumpConfigurationAndControlCluster.MinConstFlowAttributeCallback() {
                    @Override
                    public void onSuccess(Integer value) {
                        callback.onSuccess(value);
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }
                }, 1, 1);
    }

    /**
     * Reads MaxConstFlow once. getMaxConstFlow returns the key 10 value, not this reply.
     */
    public void readMaxConstFlow(long devId, AttributeCallback<Integer> callback) {
        new ChipClusters.PumpConfigurationAndControlCluster(devId, endpointId)
                .readMaxConstFlowAttribute(new ChipClusters.PumpConfigurationAndControlCluster.MaxConstFlowAttributeCallback() {
                    @Override
                    public void onSuccess(Integer value) {
                        callback.onSuccess(value);
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * Subscription for MaxConstFlow. Each report reaches callback as received.
     */
    public void subscribeMaxConstFlow(long devId, AttributeCallback<Integer> callback) {
        new ChipClusters.PumpConfigurationAndControlCluster(devId, endpointId)
                .subscribeMaxConstFlowAttribute(new ChipClusters.PumpConfigurationAndControlCluster.MaxConstFlowAttributeCallback() {
                    @Override
                    public void onSuccess(Integer value) {
                        callback.onSuccess(value);
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }
                }, 1, 1);
    }

    /**
     * Reads MinConstTemp once. The cached field filled from key 11 is not changed.
     */
    public void readMinConstTemp(long devId, AttributeCallback<Integer> callback) {
        new ChipClusters.PumpConfigurationAndControlCluster(devId, endpointId)
                .readMinConstTempAttribute(new ChipClusters.PumpConfigurationAndControlCluster.MinConstTempAttributeCallback() {
                    @Override
                    public void onSuccess(Integer value) {
                        callback.onSuccess(value);
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * Subscription for MinConstTemp, with the shared 1, 1 intervals.
     */
    public void subscribeMinConstTemp(long devId, AttributeCallback<Integer> callback) {
        new ChipClusters.PumpConfigurationAndControlCluster(devId, endpointId)
                .subscribeMinConstTempAttribute(new ChipClusters.PumpConfigurationAndControlCluster.MinConstTempAttributeCallback() {
                    @Override
                    public void onSuccess(Integer value) {
                        callback.onSuccess(value);
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }
                }, 1, 1);
    }

    /**
     * Reads MaxConstTemp once. getMaxConstTemp returns the key 12 value, or 0 if none arrived.
     */
    public void readMaxConstTemp(long devId, AttributeCallback<Integer> callback) {
        new ChipClusters.PumpConfigurationAndControlCluster(devId, endpointId)
                .readMaxConstTempAttribute(new ChipClusters.PumpConfigurationAndControlCluster.MaxConstTempAttributeCallback() {
                    @Override
                    public void onSuccess(Integer value) {
                        callback.onSuccess(value);
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * Subscription for MaxConstTemp, forwarding each report and error unchanged.
     */
    public void subscribeMaxConstTemp(long devId, AttributeCallback<Integer> callback) {
        new ChipClusters.PumpConfigurationAndControlCluster(devId, endpointId)
                .subscribeMaxConstTempAttribute(new ChipClusters.PumpConfigurationAndControlCluster.MaxConstTempAttributeCallback() {
                    @Override
                    public void onSuccess(Integer value) {
                        callback.onSuccess(value);
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }
                }, 1, 1);
    }

    /**
     * Reads Speed once. To keep getSpeed in step, a caller can pass the result to setSpeed,
     * because this method does not store it.
     */
    public void readSpeed(long devId, AttributeCallback<Integer> callback) {
        new ChipClusters.PumpConfigurationAndControlCluster(devId, endpointId)
                .readSpeedAttribute(new ChipClusters.PumpConfigurationAndControlCluster.SpeedAttributeCallback() {
                    @Override
                    public void onSuccess(Integer value) {
                        callback.onSuccess(value);
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * Subscription for Speed. Each report goes to callback only, so getSpeed changes only if the
     * caller calls setSpeed with it.
     */
    public void subscribeSpeed(long devId, AttributeCallback<Integer> callback) {
        new ChipClusters.PumpConfigurationAndControlCluster(devId, endpointId)
                .subscribeSpeedAttribute(new ChipClusters.PumpConfigurationAndControlCluster.SpeedAttributeCallback() {
                    @Override
                    public void onSuccess(Integer value) {
                        callback.onSuccess(value);
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }
                }, 1, 1);
    }
}
