/*
 * Sends window-covering commands and motor-direction changes to a Matter node. Each public
 * operation first reads every attribute of cluster 258 on the given endpoint through
 * MatterPathInterface.requestClusters. It takes the first WindowCoveringCluster in the result,
 * issues the command on that object, and forwards the outcome to a QuickPropControlCallback. A
 * failed read or a missing covering cluster gives 401 with the offline string; 7001, 7002 and 7003
 * carry the generic failure string for command, argument and state problems. Two static helpers
 * turn a config status bit or a mode string into a direction flag.
 */
package com.vivo.vhome.matter.quick.helper;

import android.content.Context;
import android.text.TextUtils;

import chip.devicecontroller.ChipClusters;
import chip.devicecontroller.model.ChipAttributePath;
import chip.devicecontroller.model.ChipPathId;

import com.vivo.vhome.matter.MatterLog;
import com.vivo.vhome.matter.MatterPathInterface;
import com.vivo.vhome.matter.R;
import com.vivo.vhome.matter.cluster.MatterBaseCluster;
import com.vivo.vhome.matter.cluster.WindowCoveringCluster;
import com.vivo.vhome.matter.listener.ClusterRequestCallback;
import com.vivo.vhome.matter.quick.listener.QuickPropControlCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：窗帘相关
 */

public class WindowCoverHelper {

    private static final String TAG = "WindowCoverHelper";
    public static final String DIRECTION_NORMAL = "normal";
    public static final String DIRECTION_REVERSED = "reversed";

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile WindowCoverHelper sInstance;

    /**
     * Creates the single shared instance lazily. The second null check inside the lock stops two
     * threads that both saw null from each creating one. The class has no instance fields, so one
     * instance serves every caller.
     */
    public static WindowCoverHelper getInstance() {
        if (sInstance == null) {
            synchronized (WindowCoverHelper.class) {
                if (sInstance == null) {
                    sInstance = new WindowCoverHelper();
                }
            }
        }
        return sInstance;
    }

    private WindowCoverHelper() {

    }

    /**
     * Selects the action in control. Any value other than POSITION, OPEN or CLOSE, which means
     * STOP, falls through to the stop command.
     */
    public enum COMMAND_TYPE {
        POSITION,
        OPEN,
        CLOSE,
        STOP
    }

    /**
     * Example: 0x04 has bit 0 = 0 and returns true, while 0x05 returns false. The argument must
     * not be null, because the shift unboxes it.
     */
    public static boolean isMotorDirectionNormal(Integer configStatus) {
        // 获取Bit0的值，为0时视为正常方向
        int bit0 = (configStatus >> 0) & 0x01;
        return bit0 == 0;
    }

    /**
     * "normal" gives true and "reversed" gives false. Anything else, including null, gives null,
     * so callers must handle a third state.
     */
    public static Boolean isMotorDirectionNormal(String mode) {
        if (TextUtils.equals(DIRECTION_NORMAL, mode)) {
            return true;
        } else if (TextUtils.equals(DIRECTION_REVERSED, mode)) {
            return false;
        } else {
            return null;
        }
    }

    /**
     * Returns true when bit 0 of the config status is 0, and control then refuses to move the
     * covering. Callers check for null first, because the value is unboxed.
     */
    private boolean isUnOperational(Integer configStatus) {
        int bit0 = (configStatus >> 0) & 0x01;
        return bit0 == 0;
    }

    /**
     * liftPercentValue is read only for POSITION and may be null for the other commands. Inside
     * the read callback, the nodeId passed to each command is the one the callback delivers, which
     * shadows this parameter.
     */
    public void control(Context context, long nodeId, int endpointId, COMMAND_TYPE commandType, Integer liftPercentValue, QuickPropControlCallback callback) {
        // A single wildcard path covers all attributes of the covering cluster on this endpoint,
        // so ConfigStatus is available for the state check below.
        List<ChipAttributePath> attPathList = new ArrayList<>();
        // 258: Window Covering cluster
        attPathList.add(ChipAttributePath.newInstance(ChipPathId.forId(endpointId), ChipPathId.forId(258L), ChipPathId.forWildcard()));

        MatterPathInterface.requestClusters(context, nodeId, endpointId, attPathList, new ClusterRequestCallback<List<MatterBaseCluster>>() {
            @Override
            public void onSuccess(List<MatterBaseCluster> data, long nodeId) {
                // An empty read result is treated the same as an unreachable device, with code
                // 401.
                if (data == null || data.size() == 0) {
                    MatterLog.e(TAG, "[control] no cluster data");
                    callback.onError(401, context.getString(R.string.str_quick_offline));
                    return;
                }

                // Only the first covering cluster found is used; other cluster types in the result
                // are skipped.
                WindowCoveringCluster windowCoveringCluster = null;
                for (MatterBaseCluster matterBaseCluster : data) {
                    if (matterBaseCluster instanceof WindowCoveringCluster) {
                        windowCoveringCluster = (WindowCoveringCluster) matterBaseCluster;
                        break;
                    }
                }

                if (windowCoveringCluster == null) {
                    MatterLog.e(TAG, "[control] no windowCoveringCluster");
                    callback.onError(401, context.getString(R.string.str_quick_offline));
                    return;
                }

                // 不可运营
                if (windowCoveringCluster.ConfigStatus != null && isUnOperational(windowCoveringCluster.ConfigStatus)) {
                    // Reached when ConfigStatus is present and its bit 0 is 0. A null ConfigStatus
                    // skips this check, and the command is sent anyway.
                    MatterLog.i(TAG, "[control] windowCoveringCluster is setting,can not operational");
                    callback.onError(7003, context.getString(R.string.str_operation_failure));
                    return;
                }

                switch (commandType) {
                    // 取反方向，故取100 - 用户所选的值
                    case POSITION:
                        // Checking here, before the subtraction, avoids unboxing null, which would
                        // throw.
                        if (liftPercentValue == null) {
                            MatterLog.e(TAG, "[control] liftPercentValue is null");
                            callback.onError(7002, context.getString(R.string.str_operation_failure));
                            return;
                        }

                        // Example: a chosen 30 becomes 70 and 100 becomes 0. The range is not
                        // checked here.
                        int targetValue = 100 - liftPercentValue;
                        windowCoveringCluster.goToPercentagePosition(nodeId, new ChipClusters.DefaultClusterCallback() {
                            @Override
                            public void onSuccess() {
                                callback.onSuccess();
                            }

                            @Override
                            public void onError(Exception error) {
                                MatterLog.e(TAG, "[goToPercentagePosition] failure " + error.getMessage());
                                callback.onError(7001, context.getString(R.string.str_operation_failure));
                            }
                        }, targetValue);
                        break;
                    // OPEN and CLOSE take no argument, and like POSITION they report any command
                    // failure as 7001.
                    case OPEN:
                        windowCoveringCluster.open(nodeId, new ChipClusters.DefaultClusterCallback() {
                            @Override
                            public void onSuccess() {
                                callback.onSuccess();
                            }

                            @Override
                            public void onError(Exception error) {
                                MatterLog.e(TAG, "[upOrOpen] failure " + error.getMessage());
                                callback.onError(7001, context.getString(R.string.str_operation_failure));
                            }
                        });
                        break;
                    case CLOSE:
                        windowCoveringCluster.close(nodeId, new ChipClusters.DefaultClusterCallback() {
                            @Override
                            public void onSuccess() {
                                callback.onSuccess();
                            }

                            @Override
                            public void onError(Exception error) {
                                MatterLog.e(TAG, "[downOrClose] failure " + error.getMessage());
                                callback.onError(7001, context.getString(R.string.str_operation_failure));
                            }
                        });
                        break;
                    // Handles STOP, the only enum value left.
                    default:
                        windowCoveringCluster.stop(nodeId, new ChipClusters.DefaultClusterCallback() {
                            @Override
                            public void onSuccess() {
                                callback.onSuccess();
                            }

                            @Override
                            public void onError(Exception error) {
                                MatterLog.e(TAG, "[stopMotion] failure " + error.getMessage());
                                callback.onError(7001, context.getString(R.string.str_operation_failure));
                            }
                        });
                        break;
                }
            }

            @Override
            public void onError(String errorContent) {
                // Any failed read, including a connection failure, reports the device as offline
                // with 401.
                MatterLog.e(TAG, "[control] failure onConnectionFailure " + errorContent);
                callback.onError(401, context.getString(R.string.str_quick_offline));
            }
        });
    }

    /**
     * 切换窗帘轨道方向（正转反转）
     */
    public void changeMotorDirection(Context context, long nodeId, int endpoint, boolean isMotorDirectionNormal, QuickPropControlCallback callback) {
        // The same read as in control, but this method has no ConfigStatus check, so the direction
        // change is sent whatever the current state.
        List<ChipAttributePath> attPathList = new ArrayList<>();
        // 258: Window Covering cluster
        attPathList.add(ChipAttributePath.newInstance(ChipPathId.forId(endpoint), ChipPathId.forId(258L), ChipPathId.forWildcard()));

        MatterPathInterface.requestClusters(context, nodeId, endpoint, attPathList, new ClusterRequestCallback<List<MatterBaseCluster>>() {
            @Override
            public void onSuccess(List<MatterBaseCluster> data, long nodeId) {
                if (data == null || data.size() == 0) {
                    MatterLog.e(TAG, "[changeMotorDirection][requestClusters] no cluster data");
                    callback.onError(401, context.getString(R.string.str_quick_offline));
                    return;
                }

                WindowCoveringCluster windowCoveringCluster = null;
                for (MatterBaseCluster matterBaseCluster : data) {
                    if (matterBaseCluster instanceof WindowCoveringCluster) {
                        windowCoveringCluster = (WindowCoveringCluster) matterBaseCluster;
                        break;
                    }
                }

                if (windowCoveringCluster == null) {
                    MatterLog.e(TAG, "[changeMotorDirection][requestClusters] no windowCoveringCluster");
                    callback.onError(401, context.getString(R.string.str_quick_offline));
                    return;
                }
                // The requested direction goes straight to the cluster. As in control, the node id
                // used is the one returned by the read.
                windowCoveringCluster.changeMotorDirection(nodeId, isMotorDirectionNormal, new ChipClusters.DefaultClusterCallback() {
                    @Override
                    public void onSuccess() {
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(Exception error) {
                        MatterLog.w(TAG, "[changeMotorDirection] onError " + error.getMessage());
                        callback.onError(7001, context.getString(R.string.str_operation_failure));
                    }
                });
            }

            @Override
            public void onError(String errorContent) {
                MatterLog.w(TAG, "[changeMotorDirection][requestClusters] onError " + errorContent);
                callback.onError(401, context.getString(R.string.str_quick_offline));
            }
        });
    }

}
