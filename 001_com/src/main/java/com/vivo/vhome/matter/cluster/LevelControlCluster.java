/*
 * Mirrors a Matter Level Control cluster on one endpoint. initClusterData copies a map of reported
 * attribute states into the public int fields. Each read, write and command method builds a fresh
 * ChipClusters.LevelControlCluster from the given device id and the inherited endpointId, then
 * relays the asynchronous result to an AttributeCallback. Reads never store what they fetch: only
 * a successful MoveToLevel, a successful writeStartUpCurrentLevel and setCurrentLevel change a
 * cached field, so otherwise the fields reflect the last initClusterData call. Write successes
 * report 0 and command successes report 1, while every error is forwarded unchanged.
 */
package com.vivo.vhome.matter.cluster;

import chip.devicecontroller.ChipClusters;
import chip.devicecontroller.model.AttributeState;

import com.vivo.vhome.matter.MatterLog;
import com.vivo.vhome.matter.listener.AttributeCallback;

import java.util.List;
import java.util.Map;

/**
 * Until initClusterData has run, every int field holds 0. In that state getCurrentLevel returns 0,
 * while getMinLevel and getMaxLevel fall back to their defaults.
 */
public class LevelControlCluster extends MatterBaseCluster {

    // Attributes
    public int CurrentLevel;
    /**
     * Each of these fields is filled only by the initClusterData case whose Attribute id matches.
     * A field whose id is absent from the map keeps its previous value.
     */
    public int RemainingTime;
    public int MinLevel;
    public int MaxLevel;
    /**
     * The three frequency fields have read methods but no write methods here. They change only
     * through initClusterData.
     */
    public int CurrentFrequency;
    public int MinFrequency;
    public int MaxFrequency;
    /**
     * Stored as the plain int that objectToInt yields. writeOptions does not update it, so it can
     * differ from the device after a write.
     */
    public int Options;
    public int OnOffTransitionTime;
    /**
     * Like the transition-time fields, this is refreshed only by initClusterData; writeOnLevel
     * leaves it unchanged.
     */
    public int OnLevel;
    public int OnTransitionTime;
    public int OffTransitionTime;
    public int DefaultMoveRate;
    /**
     * The only attribute field that a successful write also refreshes, via
     * writeStartUpCurrentLevel.
     */
    public int StartUpCurrentLevel;

    @Override
    public void initClusterData(Map<Long, AttributeState> sAttrs) {
        // Entries are applied in map iteration order. Each id maps to a distinct field, so order
        // does not change the result. An empty map leaves every field untouched.
        for(Map.Entry<Long, AttributeState> entry : sAttrs.entrySet()) {
            // keyToInt narrows the long attribute id so it can be switched on against the int
            // constants in Attribute. For example, key 0x4000L selects the StartUpCurrentLevel
            // case.
            int attr = keyToInt(entry.getKey());
            AttributeState state = entry.getValue();
            switch (attr) {
                case Attribute.CurrentLevel:
                    // objectToInt, inherited from the base class, converts the reported value
                    // object to an int. How it treats null or non-numeric values is decided there,
                    // not here.
                    this.CurrentLevel = objectToInt(state.getValue());
                    break;
                case Attribute.RemainingTime:
                    this.RemainingTime = objectToInt(state.getValue());
                    break;
                case Attribute.MinLevel:
                    this.MinLevel = objectToInt(state.getValue());
                    break;
                case Attribute.MaxLevel:
                    this.MaxLevel = objectToInt(state.getValue());
                    break;
                case Attribute.CurrentFrequency:
                    this.CurrentFrequency = objectToInt(state.getValue());
                    break;
                case Attribute.MinFrequency:
                    this.MinFrequency = objectToInt(state.getValue());
                    break;
                case Attribute.MaxFrequency:
                    this.MaxFrequency = objectToInt(state.getValue());
                    break;
                case Attribute.Options:
                    this.Options = objectToInt(state.getValue());
                    break;
                case Attribute.OnOffTransitionTime:
                    this.OnOffTransitionTime = objectToInt(state.getValue());
                    break;
                case Attribute.OnLevel:
                    this.OnLevel = objectToInt(state.getValue());
                    break;
                case Attribute.OnTransitionTime:
                    this.OnTransitionTime = objectToInt(state.getValue());
                    break;
                case Attribute.OffTransitionTime:
                    this.OffTransitionTime = objectToInt(state.getValue());
                    break;
                case Attribute.DefaultMoveRate:
                    this.DefaultMoveRate = objectToInt(state.getValue());
                    break;
                case Attribute.StartUpCurrentLevel:
                    this.StartUpCurrentLevel = objectToInt(state.getValue());
                    break;
                // Ids with no case are skipped without error. This covers 0x07 through 0x0E, which
                // fall between MaxFrequency and Options, and any global attribute id.
                default:
                    break;
            }
        }
    }

    @Override
    public String toString() {
        // Only the four level fields are printed. Frequency, option, transition and startup values
        // are left out.
        return "LevelControlCluster{" +
                "CurrentLevel=" + CurrentLevel +
                ", RemainingTime=" + RemainingTime +
                ", MinLevel=" + MinLevel +
                ", MaxLevel=" + MaxLevel +
                '}';
    }

    /**
     * Changes only the cached value; nothing is sent to the device.
     */
    public void setCurrentLevel(int currentLevel) {
        this.CurrentLevel = currentLevel;
    }

    public int getCurrentLevel() {
        return CurrentLevel;
    }

    /**
     * The cluster-specific callback delivers a boxed Integer, which is forwarded without unboxing,
     * so no null check happens here. The value is not stored in CurrentLevel.
     */
    public void readCurrentLevel(long deviceId, AttributeCallback<Integer> callback) {
        // A new wrapper is built on each call from deviceId and whatever endpointId holds at that
        // moment. The same pattern repeats in every method below.
        ChipClusters.LevelControlCluster cluster = new ChipClusters.LevelControlCluster(deviceId, endpointId);
        cluster.readCurrentLevelAttribute(new ChipClusters.LevelControlCluster.CurrentLevelAttributeCallback() {
            @Override
            public void onSuccess(Integer currentLevel) {
                callback.onSuccess(currentLevel);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Uses the primitive IntegerAttributeCallback, so the int is boxed on its way to the caller's
     * AttributeCallback<Integer>.
     */
    public void readRemainingTime(long deviceId, AttributeCallback<Integer> callback) {
        ChipClusters.LevelControlCluster cluster = new ChipClusters.LevelControlCluster(deviceId, endpointId);
        cluster.readRemainingTimeAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        });
    }

    /**
     * The result goes only to the callback. MinLevel keeps its cached value, so getMinLevel still
     * answers from initClusterData data.
     */
    public void readMinLevel(long deviceId, AttributeCallback<Integer> callback) {
        ChipClusters.LevelControlCluster cluster = new ChipClusters.LevelControlCluster(deviceId, endpointId);
        cluster.readMinLevelAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Like readMinLevel, this leaves MaxLevel and therefore getMaxLevel unchanged.
     */
    public void readMaxLevel(long deviceId, AttributeCallback<Integer> callback) {
        ChipClusters.LevelControlCluster cluster = new ChipClusters.LevelControlCluster(deviceId, endpointId);
        cluster.readMaxLevelAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Same read-and-forward pattern; CurrentFrequency is not refreshed.
     */
    public void readCurrentFrequency(long deviceId, AttributeCallback<Integer> callback) {
        ChipClusters.LevelControlCluster cluster = new ChipClusters.LevelControlCluster(deviceId, endpointId);
        cluster.readCurrentFrequencyAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        });
    }

    public void readMinFrequency(long deviceId, AttributeCallback<Integer> callback) {
        ChipClusters.LevelControlCluster cluster = new ChipClusters.LevelControlCluster(deviceId, endpointId);
        cluster.readMinFrequencyAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        });
    }

    public void readMaxFrequency(long deviceId, AttributeCallback<Integer> callback) {
        ChipClusters.LevelControlCluster cluster = new ChipClusters.LevelControlCluster(deviceId, endpointId);
        cluster.readMaxFrequencyAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Uses the primitive int callback, unlike readOnLevel and the other transition reads, which
     * get boxed values.
     */
    public void readOnOffTransitionTime(long deviceId, AttributeCallback<Integer> callback) {
        ChipClusters.LevelControlCluster cluster = new ChipClusters.LevelControlCluster(deviceId, endpointId);
        cluster.readOnOffTransitionTimeAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        });
    }

    /**
     * The callback is passed first and the value last, matching the ChipClusters write signature.
     * DefaultClusterCallback.onSuccess carries no data, so the caller receives the constant 0.
     * OnOffTransitionTime is not updated.
     */
    public void writeOnOffTransitionTime(long deviceId, final int value, AttributeCallback<Integer> callback) {
        MatterLog.d(TAG, "[writeOnOffTransitionTime], value = " + value);
        ChipClusters.LevelControlCluster cluster = new ChipClusters.LevelControlCluster(deviceId, endpointId);
        cluster.writeOnOffTransitionTimeAttribute(new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(0);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        }, value);
    }

    /**
     * The cluster-specific callback hands over a boxed Integer, which is passed straight through
     * without unboxing.
     */
    public void readOnLevel(long deviceId, AttributeCallback<Integer> callback) {
        ChipClusters.LevelControlCluster cluster = new ChipClusters.LevelControlCluster(deviceId, endpointId);
        cluster.readOnLevelAttribute(new ChipClusters.LevelControlCluster.OnLevelAttributeCallback() {
            @Override
            public void onSuccess(Integer value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Success reports 0 and leaves OnLevel as it was. A later initClusterData is what brings the
     * cache in line.
     */
    public void writeOnLevel(long deviceId, final int value, AttributeCallback<Integer> callback) {
        MatterLog.d(TAG, "[writeOnLevel], value = " + value);
        ChipClusters.LevelControlCluster cluster = new ChipClusters.LevelControlCluster(deviceId, endpointId);
        cluster.writeOnLevelAttribute(new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(0);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        }, value);
    }

    /**
     * Boxed Integer, forwarded as received.
     */
    public void readOnTransitionTime(long deviceId, AttributeCallback<Integer> callback) {
        ChipClusters.LevelControlCluster cluster = new ChipClusters.LevelControlCluster(deviceId, endpointId);
        cluster.readOnTransitionTimeAttribute(new ChipClusters.LevelControlCluster.OnTransitionTimeAttributeCallback() {
            @Override
            public void onSuccess(Integer value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Same write pattern as writeOnLevel: 0 on success, with no cached field touched.
     */
    public void writeOnTransitionTime(long deviceId, final int value, AttributeCallback<Integer> callback) {
        MatterLog.d(TAG, "[writeOnTransitionTime], value = " + value);
        ChipClusters.LevelControlCluster cluster = new ChipClusters.LevelControlCluster(deviceId, endpointId);
        cluster.writeOnTransitionTimeAttribute(new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(0);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        }, value);
    }

    /**
     * Boxed Integer from the cluster-specific callback, forwarded as received.
     */
    public void readOffTransitionTime(long deviceId, AttributeCallback<Integer> callback) {
        ChipClusters.LevelControlCluster cluster = new ChipClusters.LevelControlCluster(deviceId, endpointId);
        cluster.readOffTransitionTimeAttribute(new ChipClusters.LevelControlCluster.OffTransitionTimeAttributeCallback() {
            @Override
            public void onSuccess(Integer value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Reports 0 on success; OffTransitionTime keeps its cached value.
     */
    public void writeOffTransitionTime(long deviceId, final int value, AttributeCallback<Integer> callback) {
        MatterLog.d(TAG, "[writeOffTransitionTime], value = " + value);
        ChipClusters.LevelControlCluster cluster = new ChipClusters.LevelControlCluster(deviceId, endpointId);
        cluster.writeOffTransitionTimeAttribute(new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(0);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        }, value);
    }

    /**
     * Boxed Integer from the cluster-specific callback, forwarded as received.
     */
    public void readDefaultMoveRate(long deviceId, AttributeCallback<Integer> callback) {
        ChipClusters.LevelControlCluster cluster = new ChipClusters.LevelControlCluster(deviceId, endpointId);
        cluster.readDefaultMoveRateAttribute(new ChipClusters.LevelControlCluster.DefaultMoveRateAttributeCallback() {
            @Override
            public void onSuccess(Integer value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Unlike the other writes, value is not final here, since the anonymous callback never reads
     * it.
     */
    public void writeDefaultMoveRate(long deviceId, int value, AttributeCallback<Integer> callback) {
        MatterLog.d(TAG, "[writeDefaultMoveRate], value = " + value);
        ChipClusters.LevelControlCluster cluster = new ChipClusters.LevelControlCluster(deviceId, endpointId);
        cluster.writeDefaultMoveRateAttribute(new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(0);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        }, value);
    }

    /**
     * Uses the primitive int callback. Options is not refreshed from the result.
     */
    public void readOptions(long deviceId, AttributeCallback<Integer> callback) {
        ChipClusters.LevelControlCluster cluster = new ChipClusters.LevelControlCluster(deviceId, endpointId);
        cluster.readOptionsAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Reports 0 on success and leaves Options unchanged.
     */
    public void writeOptions(long deviceId, int value, AttributeCallback<Integer> callback) {
        MatterLog.d(TAG, "[writeOptions], value = " + value);
        ChipClusters.LevelControlCluster cluster = new ChipClusters.LevelControlCluster(deviceId, endpointId);
        cluster.writeOptionsAttribute(new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(0);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        }, value);
    }

    /**
     * Boxed Integer from the cluster-specific callback, forwarded as received; StartUpCurrentLevel
     * is not refreshed by the read.
     */
    public void readStartUpCurrentLevel(long deviceId, AttributeCallback<Integer> callback) {
        ChipClusters.LevelControlCluster cluster = new ChipClusters.LevelControlCluster(deviceId, endpointId);
        cluster.readStartUpCurrentLevelAttribute(new ChipClusters.LevelControlCluster.StartUpCurrentLevelAttributeCallback() {
            @Override
            public void onSuccess(Integer value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        });
    }

    /**
     * value is final because the anonymous callback reads it to refresh StartUpCurrentLevel after
     * the device accepts the write.
     */
    public void writeStartUpCurrentLevel(long deviceId, final int value, AttributeCallback<Integer> callback) {
        MatterLog.d(TAG, "[writeStartUpCurrentLevel], value = " + value);
        ChipClusters.LevelControlCluster cluster = new ChipClusters.LevelControlCluster(deviceId, endpointId);
        cluster.writeStartUpCurrentLevelAttribute(new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                // The caller's callback runs before the field is set. Code inside that onSuccess
                // still sees the previous StartUpCurrentLevel, and if the callback throws, the
                // assignment below never runs.
                callback.onSuccess(0);
                StartUpCurrentLevel = value;
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        }, value);
    }

    // Commands
    public void MoveToLevel(long deviceId, final int level, AttributeCallback<Integer> callback) {
        // After level, the command gets the fixed arguments 0, 0 and 1, which callers cannot
        // change. The level is passed unchecked, so keeping it within getMinLevel()..getMaxLevel()
        // is left to the caller.
        MatterLog.d(TAG, "[MoveToLevel], level = " + level);
        ChipClusters.LevelControlCluster cluster = new ChipClusters.LevelControlCluster(deviceId, endpointId);
        cluster.moveToLevel(new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                // The cache takes the requested level, not a value read back, and is set before
                // the caller is notified, so callback code already sees it. For example,
                // MoveToLevel(id, 128, cb) leaves CurrentLevel at 128 once the device accepts.
                CurrentLevel = level;
                callback.onSuccess(1);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        }, level, 0, 0, 1);
    }

    /**
     * moveMode and rate go through as given, followed by fixed 0 and 1. No cached field changes on
     * success, since the resulting level is not known here.
     */
    public void Move(long deviceId, int moveMode, int rate, AttributeCallback<Integer> callback) {
        MatterLog.d(TAG, "[Move], moveMode = " + moveMode + ", rate = " + rate);
        ChipClusters.LevelControlCluster cluster = new ChipClusters.LevelControlCluster(deviceId, endpointId);
        cluster.move(new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(1);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        }, moveMode, rate, 0, 1);
    }

    /**
     * stepMode and stepSize are boxed Integers. A null one logs as "null" and is handed on without
     * a check here. The trailing fixed arguments are 0, 0 and 1.
     */
    public void Step(long deviceId, Integer stepMode, Integer stepSize, AttributeCallback<Integer> callback) {
        MatterLog.d(TAG, "[Step], stepMode = " + stepMode + ", stepSize = " + stepSize);
        ChipClusters.LevelControlCluster cluster = new ChipClusters.LevelControlCluster(deviceId, endpointId);
        cluster.step(new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(1);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        }, stepMode, stepSize, 0, 0, 1);
    }

    /**
     * Sends the fixed arguments 1 and 1 and, unlike most commands, logs nothing before sending.
     */
    public void Stop(long deviceId, AttributeCallback<Integer> callback) {
        ChipClusters.LevelControlCluster cluster = new ChipClusters.LevelControlCluster(deviceId, endpointId);
        cluster.stop(new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(1);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        }, 1, 1);
    }

    /**
     * Passes 10 where MoveToLevel passes 0 as the first fixed argument after level, followed by 0
     * and 1. CurrentLevel is not updated on success, so the cache lags until the next MoveToLevel,
     * setCurrentLevel or initClusterData.
     */
    public void MoveToLevelWithOnOff(long deviceId, Integer level, AttributeCallback<Integer> callback) {
        MatterLog.d(TAG, "[MoveToLevelWithOnOff], level = " + level);
        ChipClusters.LevelControlCluster cluster = new ChipClusters.LevelControlCluster(deviceId, endpointId);
        cluster.moveToLevelWithOnOff(new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(1);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        }, level, 10, 0, 1);
    }

    /**
     * Same fixed trailing 0 and 1 as Move; no cached field changes.
     */
    public void MoveWithOnOff(long deviceId, Integer moveMode, Integer rate, AttributeCallback<Integer> callback) {
        MatterLog.d(TAG, "[MoveWithOnOff], moveMode = " + moveMode + ", rate = " + rate);
        ChipClusters.LevelControlCluster cluster = new ChipClusters.LevelControlCluster(deviceId, endpointId);
        cluster.moveWithOnOff(new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(1);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        }, moveMode, rate, 0, 1);
    }

    /**
     * The fixed trailing arguments are 10, 1 and 1, whereas Step uses 0, 0 and 1.
     */
    public void StepWithOnOff(long deviceId, Integer stepMode, Integer stepSize, AttributeCallback<Integer> callback) {
        MatterLog.d(TAG, "[StepWithOnOff], stepMode = " + stepMode + ", stepSize = " + stepSize);
        ChipClusters.LevelControlCluster cluster = new ChipClusters.LevelControlCluster(deviceId, endpointId);
        cluster.stepWithOnOff(new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(1);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        }, stepMode, stepSize, 10, 1, 1);
    }

    /**
     * Sends fixed 0 and 1, whereas Stop sends 1 and 1; nothing is logged.
     */
    public void StopWithOnOff(long deviceId, AttributeCallback<Integer> callback) {
        ChipClusters.LevelControlCluster cluster = new ChipClusters.LevelControlCluster(deviceId, endpointId);
        cluster.stopWithOnOff(new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(1);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        }, 0, 1);
    }

    // Global attributes
    public void readAttributeList(long deviceId, AttributeCallback<List<Long>> callback) {
        // Delivers the list of attribute ids the device reports. None of these global-attribute
        // reads are cached; each call goes to the device.
        ChipClusters.LevelControlCluster cluster = new ChipClusters.LevelControlCluster(deviceId, endpointId);
        cluster.readAttributeListAttribute(new ChipClusters.LevelControlCluster.AttributeListAttributeCallback() {
            @Override
            public void onSuccess(List<Long> value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        });
    }

    /**
     * FeatureMap arrives as a primitive long through LongAttributeCallback and is boxed into the
     * caller's AttributeCallback<Long>.
     */
    public void readFeatureMap(long deviceId, AttributeCallback<Long> callback) {
        ChipClusters.LevelControlCluster cluster = new ChipClusters.LevelControlCluster(deviceId, endpointId);
        cluster.readFeatureMapAttribute(new ChipClusters.LongAttributeCallback() {
            @Override
            public void onSuccess(long value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Primitive int result boxed into AttributeCallback<Integer>.
     */
    public void readClusterRevision(long deviceId, AttributeCallback<Integer> callback) {
        ChipClusters.LevelControlCluster cluster = new ChipClusters.LevelControlCluster(deviceId, endpointId);
        cluster.readClusterRevisionAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        });
    }

    /**
     * List is forwarded exactly as the library returns it.
     */
    public void readGeneratedCommandList(long deviceId, AttributeCallback<List<Long>> callback) {
        ChipClusters.LevelControlCluster cluster = new ChipClusters.LevelControlCluster(deviceId, endpointId);
        cluster.readGeneratedCommandListAttribute(new ChipClusters.LevelControlCluster.GeneratedCommandListAttributeCallback() {
            @Override
            public void onSuccess(List<Long> value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        });
    }

    /**
     * List is forwarded exactly as the library returns it.
     */
    public void readAcceptedCommandList(long deviceId, AttributeCallback<List<Long>> callback) {
        ChipClusters.LevelControlCluster cluster = new ChipClusters.LevelControlCluster(deviceId, endpointId);
        cluster.readAcceptedCommandListAttribute(new ChipClusters.LevelControlCluster.AcceptedCommandListAttributeCallback() {
            @Override
            public void onSuccess(List<Long> value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        });
    }

    public int getMinLevel() {
        // Treats 0 or a negative value as unset and falls back to 1. Before initClusterData has
        // seen MinLevel, the field is 0 and this returns 1; a reported 5 returns 5.
        return MinLevel > 0 ? MinLevel : 1;
    }

    public int getMaxLevel() {
        // Same rule with 254 as the fallback. A cached MaxLevel of 200 returns 200; a cached 0
        // returns 254.
        return MaxLevel > 0 ? MaxLevel : 254;
    }

    // Attribute ids
    public static class Attribute {
        /**
         * These ids are compared against keyToInt of each map key in initClusterData. They must
         * stay distinct, since duplicate values would not compile as case labels.
         */
        public static final int CurrentLevel            = 0x00;
        public static final int RemainingTime           = 0x01;
        public static final int MinLevel                = 0x02;
        public static final int MaxLevel                = 0x03;
        public static final int CurrentFrequency        = 0x04;
        public static final int MinFrequency            = 0x05;
        public static final int MaxFrequency            = 0x06;
        public static final int Options                 = 0x0F;
        public static final int OnOffTransitionTime     = 0x10;
        public static final int OnLevel                 = 0x11;
        public static final int OnTransitionTime        = 0x12;
        public static final int OffTransitionTime       = 0x13;
        public static final int DefaultMoveRate         = 0x14;
        /**
         * The only id above 0x14, so the switch holds a gap from 0x15 up to it where every id
         * takes the default branch.
         */
        public static final int StartUpCurrentLevel     = 0x4000;
    }

}
