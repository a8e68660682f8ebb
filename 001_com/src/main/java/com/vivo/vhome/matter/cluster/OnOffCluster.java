/*
 * Caches the on/off attributes of one endpoint and sends on/off commands, attribute reads and
 * attribute writes through ChipClusters.OnOffCluster. initClusterData fills the public fields from
 * a map of attribute ID to AttributeState. Each command or access method creates a new
 * ChipClusters cluster object from the device pointer and the inherited endpointId, issues one
 * call, and forwards success or failure to an AttributeCallback. Only the success paths of
 * handleOnOff and toggle change the cached OnOff value; reads, writes and the effect and timed-off
 * commands leave every cached field as it was.
 */
package com.vivo.vhome.matter.cluster;

import chip.devicecontroller.ChipClusters;
import chip.devicecontroller.model.AttributeState;

import com.vivo.vhome.matter.MatterLog;
import com.vivo.vhome.matter.listener.AttributeCallback;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The fields are public and start at false or 0 until initClusterData fills them, so a zero OnTime
 * cannot be told apart from a missing attribute.
 */
public class OnOffCluster extends MatterBaseCluster {

    /**
     * 设备开关状态
     */
    public boolean OnOff;

    /**
     * 全局场景控制标识
     */
    public boolean GlobalSceneControl;

    /**
     * 开启时间
     */
    public int OnTime;

    /**
     * 关闭等待时间
     */
    public int OffWaitTime;

    /**
     * 上电开关状态
     */
    public int StartUpOnOff;

    /**
     * Attribute IDs 0x00 and 0x4000 through 0x4003 are matched; any other ID in the map is
     * skipped, and fields whose IDs are absent keep their current values.
     */
    @Override
    public void initClusterData(Map<Long, AttributeState> resultMap){
        Set<Long> attrIdList = resultMap.keySet();
        for (Long attrIdLong : attrIdList) {
            int attrId = keyToInt(attrIdLong);
            AttributeState attributeState = resultMap.get(attrIdLong);
            // The value is pulled out once per key; the boolean attributes go through
            // objectToBoolean and the numeric ones through objectToInt.
            Object object = attributeState.getValue();
            switch (attrId) {
                case 0x00:// OnOff
                    OnOff = objectToBoolean(object);
                    break;
                case 0x4000:// GlobalSceneControl
                    GlobalSceneControl = objectToBoolean(object);
                    break;
                case 0x4001:// OnTime
                    OnTime = objectToInt(object);
                    break;
                case 0x4002:// OffWaitTime
                    OffWaitTime = objectToInt(object);
                    break;
                case 0x4003:// StartUpOnOff
                    StartUpOnOff = objectToInt(object);
                    break;
            }
        }
    }

    /**
     * The string lists OnOff, GlobalSceneControl, OnTime and OffWaitTime; StartUpOnOff does not
     * appear in it.
     */
    @Override
    public String toString() {
        return "OnOffCluster{" +
                "OnOff=" + OnOff +
                ", GlobalSceneControl=" + GlobalSceneControl +
                ", OnTime=" + OnTime +
                ", OffWaitTime=" + OffWaitTime +
                '}';
    }

    public boolean isOn() {
        return OnOff;
    }

    /**
     * Changes only the local cache and sends nothing to the device.
     */
    public void setOn(boolean on) {
        OnOff = on;
    }


    /**
     * 开关命令
     * @param devicePtr 设备指针
     * @param open 是否需要打开
     * @param callback 结果回调
     */
    public void handleOnOff(long devicePtr, boolean open ,AttributeCallback<Boolean> callback){
        // open picks the command: true sends on and false sends off, and both branches report
        // through the same callback.
        ChipClusters.OnOffCluster cluster = new ChipClusters.OnOffCluster(devicePtr, endpointId);
        if (open) {
            cluster.on(new ChipClusters.DefaultClusterCallback() {
                @Override
                public void onSuccess() {
                    MatterLog.d(TAG, "[handleOnOff] on onSuccess");
                    // The cache is updated before the callback runs, so code inside the callback
                    // that calls isOn() already sees the new state.
                    setOn(true);
                    // The value true means the command succeeded, not that the device is on; the
                    // off branch passes true as well.
                    callback.onSuccess(true);
                }

                @Override
                public void onError(Exception ex) {
                    MatterLog.e(TAG, "[handleOnOff] on error = ", ex);
                    callback.onError(ex);
                }
            });
        } else {
            // A failed off command leaves the cached OnOff unchanged and only passes the exception
            // on.
            cluster.off(new ChipClusters.DefaultClusterCallback() {
                @Override
                public void onSuccess() {
                    MatterLog.d(TAG, "[handleOnOff] off onSuccess");
                    setOn(false);
                    callback.onSuccess(true);
                }
                @Override
                public void onError(Exception error){
                    MatterLog.d(TAG, "[handleOnOff] off error = ", error);
                    callback.onError(error);
                }
            });
        }
    }


    /**
     * 开关命令 拥有超时时间
     * @param devicePtr 设备指针
     * @param open 是否需要打开
     * @param callback 结果回调
     */
    public void handleOnOff(long devicePtr, boolean open, int timedInvokeTimeoutMs ,AttributeCallback<Boolean> callback) {
        // Same flow as the untimed overload, except timedInvokeTimeoutMs is passed as an extra
        // argument to on and off and is also written to the success logs.
        ChipClusters.OnOffCluster cluster = new ChipClusters.OnOffCluster(devicePtr, endpointId);
        if (open) {
            cluster.on(new ChipClusters.DefaultClusterCallback() {
                @Override
                public void onSuccess() {
                    MatterLog.d(TAG, "[handleOnOff] on onSuccess" + " timedInvokeTimeoutMs=" + timedInvokeTimeoutMs);
                    setOn(true);
                    callback.onSuccess(true);
                }

                @Override
                public void onError(Exception ex) {
                    MatterLog.d(TAG, "[handleOnOff] on error = ", ex);
                    callback.onError(ex);
                }
            }, timedInvokeTimeoutMs);
        } else {
            cluster.off(new ChipClusters.DefaultClusterCallback() {
                @Override
                public void onSuccess() {
                    MatterLog.d(TAG, "[handleOnOff] off onSuccess" + " timedInvokeTimeoutMs=" + timedInvokeTimeoutMs);
                    setOn(false);
                    callback.onSuccess(true);
                }

                @Override
                public void onError(Exception error) {
                    MatterLog.d(TAG, "[handleOnOff] off error = ", error);
                    callback.onError(error);
                }
            }, timedInvokeTimeoutMs);
        }
    }


    /**
     * Read-only pass-through; GlobalSceneControl in the cache keeps whatever initClusterData
     * stored.
     */
    public void readGlobalSceneControl(long devicePtr, AttributeCallback<Boolean> callback){
        ChipClusters.OnOffCluster cluster = new ChipClusters.OnOffCluster(devicePtr, endpointId);
        cluster.readGlobalSceneControlAttribute(new ChipClusters.BooleanAttributeCallback() {
            @Override
            public void onSuccess(boolean value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }
    /**
     * The read value is forwarded as is; the cached OnTime field is not refreshed.
     */
    public void readOnTime(long devicePtr, AttributeCallback<Integer> callback){
        ChipClusters.OnOffCluster cluster = new ChipClusters.OnOffCluster(devicePtr, endpointId);
        cluster.readOnTimeAttribute(new ChipClusters.IntegerAttributeCallback() {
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
     * A write returns no data, so success is reported as 0; the cached OnTime is not set to the
     * written value.
     */
    public void writeOnTime(long devicePtr, Integer value, AttributeCallback<Integer> callback){
        MatterLog.d(TAG, "[writeOnTime], value = " + value);
        ChipClusters.OnOffCluster cluster = new ChipClusters.OnOffCluster(devicePtr, endpointId);
        cluster.writeOnTimeAttribute(new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(0);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        }, value);
    }

    /**
     * Identical to the untimed writeOnTime except that timedInvokeTimeoutMs is passed to
     * writeOnTimeAttribute after the value.
     */
    public void writeOnTime(long devicePtr, Integer value, int timedInvokeTimeoutMs, AttributeCallback<Integer> callback) {
        MatterLog.d(TAG, "[writeOnTime], value = " + value + " timedInvokeTimeoutMs=" + timedInvokeTimeoutMs);
        ChipClusters.OnOffCluster cluster = new ChipClusters.OnOffCluster(devicePtr, endpointId);
        cluster.writeOnTimeAttribute(new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(0);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        }, value, timedInvokeTimeoutMs);
    }

    /**
     * Forwards the device's OffWaitTime without caching it.
     */
    public void readOffWaitTime(long devicePtr, AttributeCallback<Integer> callback){
        ChipClusters.OnOffCluster cluster = new ChipClusters.OnOffCluster(devicePtr, endpointId);
        cluster.readOffWaitTimeAttribute(new ChipClusters.IntegerAttributeCallback() {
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
     * Success is reported as 0 and the cached OffWaitTime is left alone.
     */
    public void writeOffWaitTime(long devicePtr, Integer value, AttributeCallback<Integer> callback){
        MatterLog.d(TAG, "[writeOffWaitTime], value = " + value);
        ChipClusters.OnOffCluster cluster = new ChipClusters.OnOffCluster(devicePtr, endpointId);
        cluster.writeOffWaitTimeAttribute(new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(0);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        }, value);
    }

    /**
     * Passes timedInvokeTimeoutMs to writeOffWaitTimeAttribute; the log line records only the
     * value, not the timeout.
     */
    public void writeOffWaitTime(long devicePtr, Integer value, int timedInvokeTimeoutMs, AttributeCallback<Integer> callback) {
        MatterLog.d(TAG, "[writeOffWaitTime], value = " + value);
        ChipClusters.OnOffCluster cluster = new ChipClusters.OnOffCluster(devicePtr, endpointId);
        cluster.writeOffWaitTimeAttribute(new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(0);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        }, value, timedInvokeTimeoutMs);
    }

    /**
     * The result arrives as a boxed Integer rather than an int, so it may be null, and it reaches
     * the caller's callback without any check.
     */
    public void readStartUpOnOff(long devicePtr, AttributeCallback<Integer> callback){
        ChipClusters.OnOffCluster cluster = new ChipClusters.OnOffCluster(devicePtr, endpointId);
        cluster.readStartUpOnOffAttribute(new ChipClusters.OnOffCluster.StartUpOnOffAttributeCallback() {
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
     * The written value is not copied into StartUpOnOff, so the cache differs from the device
     * until initClusterData runs again.
     */
    public void writeStartUpOnOff(long devicePtr, Integer value, AttributeCallback<Integer> callback){
        MatterLog.d(TAG, "[writeStartUpOnOff], value = " + value);
        ChipClusters.OnOffCluster cluster = new ChipClusters.OnOffCluster(devicePtr, endpointId);
        cluster.writeStartUpOnOffAttribute(new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(0);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        }, value);
    }

    /**
     * Timed variant; timedInvokeTimeoutMs follows the value in the writeStartUpOnOffAttribute
     * call.
     */
    public void writeStartUpOnOff(long devicePtr, Integer value,int timedInvokeTimeoutMs, AttributeCallback<Integer> callback) {
        MatterLog.d(TAG, "[writeStartUpOnOff], value = " + value);
        ChipClusters.OnOffCluster cluster = new ChipClusters.OnOffCluster(devicePtr, endpointId);
        cluster.writeStartUpOnOffAttribute(new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(0);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        }, value, timedInvokeTimeoutMs);
    }

    /**
     * The device state is only forwarded; callers who want isOn() to match it must call setOn
     * themselves.
     */
    public void readOnOff(long devicePtr, AttributeCallback<Boolean> callback){
        ChipClusters.OnOffCluster cluster = new ChipClusters.OnOffCluster(devicePtr, endpointId);
        cluster.readOnOffAttribute(new ChipClusters.BooleanAttributeCallback() {
            @Override
            public void onSuccess(boolean value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }
    /**
     * The new cached state is computed by inverting the cached value, not read back from the
     * device. Example: the cache says false, toggle succeeds, the cache becomes true. The callback
     * runs before the flip, so isOn() inside the callback still returns the old value.
     */
    public void toggle(long devicePtr, AttributeCallback<Boolean> callback){
        ChipClusters.OnOffCluster cluster = new ChipClusters.OnOffCluster(devicePtr, endpointId);
        cluster.toggle(new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(true);
                setOn(!isOn());
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * effectIdentifier and effectVariant are passed unchanged to offWithEffect; success reports
     * true and does not set the cached OnOff to false.
     */
    public void OffWithEffect(long devicePtr,Integer effectIdentifier, Integer effectVariant, AttributeCallback<Boolean> callback){
        MatterLog.d(TAG, "[OffWithEffect], effectIdentifier = " + effectIdentifier + ", effectVariant = " + effectVariant);
        ChipClusters.OnOffCluster cluster = new ChipClusters.OnOffCluster(devicePtr, endpointId);
        cluster.offWithEffect(new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(true);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        }, effectIdentifier,effectVariant);
    }

    /**
     * The cached OnOff is not changed on success; only true is reported.
     */
    public void OnWithRecallGlobalScene(long devicePtr, AttributeCallback<Boolean> callback){
        ChipClusters.OnOffCluster cluster = new ChipClusters.OnOffCluster(devicePtr, endpointId);
        cluster.onWithRecallGlobalScene(new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(true);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * The three arguments go to onWithTimedOff in the order onOffControl, onTime, offWaitTime; the
     * cached OnOff, OnTime and OffWaitTime are not updated.
     */
    public void OnWithTimedOff(long devicePtr, Integer onOffControl, Integer onTime, Integer offWaitTime, AttributeCallback<Boolean> callback){
        MatterLog.d(TAG, "[OnWithTimedOff], onOffControl = " + onOffControl + ", onTime = " + onTime + ", offWaitTime = " + offWaitTime);
        ChipClusters.OnOffCluster cluster = new ChipClusters.OnOffCluster(devicePtr, endpointId);
        cluster.onWithTimedOff(new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(true);
            }
            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        }, onOffControl, onTime, offWaitTime);
    }


    /**
     * Returns the attribute ID list as the library delivers it, which lets a caller check which of
     * the attributes handled above the device exposes.
     */
    public void readAttributeList(long devicePtr, AttributeCallback<List<Long>> callback){
        ChipClusters.OnOffCluster cluster = new ChipClusters.OnOffCluster(devicePtr, endpointId);
        cluster.readAttributeListAttribute(new ChipClusters.OnOffCluster.AttributeListAttributeCallback() {
            @Override
            public void onSuccess(List<Long> value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }
    /**
     * The feature map is delivered as a long and forwarded unchanged.
     */
    public void readFeatureMap(long devicePtr, AttributeCallback<Long> callback){
        ChipClusters.OnOffCluster cluster = new ChipClusters.OnOffCluster(devicePtr, endpointId);
        cluster.readFeatureMapAttribute(new ChipClusters.LongAttributeCallback() {
            @Override
            public void onSuccess(long value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }
    /**
     * Forwards the revision as an int with no caching.
     */
    public void readClusterRevision(long devicePtr, AttributeCallback<Integer> callback){
        ChipClusters.OnOffCluster cluster = new ChipClusters.OnOffCluster(devicePtr, endpointId);
        cluster.readClusterRevisionAttribute(new ChipClusters.IntegerAttributeCallback() {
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
     * Like the other list reads, the List<Long> is passed straight to the callback.
     */
    public void readGeneratedCommandList(long devicePtr, AttributeCallback<List<Long>> callback){
        ChipClusters.OnOffCluster cluster = new ChipClusters.OnOffCluster(devicePtr, endpointId);
        cluster.readGeneratedCommandListAttribute(new ChipClusters.OnOffCluster.GeneratedCommandListAttributeCallback() {
            @Override
            public void onSuccess(List<Long> value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }
    /**
     * The accepted command IDs are forwarded as delivered, which lets a caller check whether
     * commands such as offWithEffect are supported before sending them.
     */
    public void readAcceptedCommandList(long devicePtr, AttributeCallback<List<Long>> callback){
        ChipClusters.OnOffCluster cluster = new ChipClusters.OnOffCluster(devicePtr, endpointId);
        cluster.readAcceptedCommandListAttribute(new ChipClusters.OnOffCluster.AcceptedCommandListAttributeCallback() {
            @Override
            public void onSuccess(List<Long> value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

}
