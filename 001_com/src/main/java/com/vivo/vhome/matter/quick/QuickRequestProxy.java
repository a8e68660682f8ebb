/*
 * Routes quick requests for Matter devices to four public static entry points. They read
 * attributes into a SimpleMatterDevice, list the fabrics on a node as connected apps, remove
 * fabrics, and apply a JSON property command to a window covering. Each entry point first checks
 * its input and either fails the callback at once with a QuickResponseCode or starts an
 * asynchronous Matter read, connection or command, whose listener later reports onSuccess or
 * onError. The class keeps no state apart from the log tag, so the entry points need no call order
 * between them.
 */
package com.vivo.vhome.matter.quick;

import android.content.Context;
import android.text.TextUtils;

import chip.devicecontroller.ChipClusters;
import chip.devicecontroller.ChipStructs;
import chip.devicecontroller.model.ChipAttributePath;
import chip.devicecontroller.model.EndpointState;
import chip.devicecontroller.model.NodeState;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vivo.vhome.matter.ChipClient;
import com.vivo.vhome.matter.MatterLog;
import com.vivo.vhome.matter.MatterPathInterface;
import com.vivo.vhome.matter.R;
import com.vivo.vhome.matter.bean.BridgeDevice;
import com.vivo.vhome.matter.bean.SimpleMatterDevice;
import com.vivo.vhome.matter.bean.SimpleSubMatterDevice;
import com.vivo.vhome.matter.bean.state.MatterClusterStateList;
import com.vivo.vhome.matter.cluster.BasicInformationCluster;
import com.vivo.vhome.matter.cluster.MatterBaseCluster;
import com.vivo.vhome.matter.listener.INodeStateCallback;
import com.vivo.vhome.matter.model.mapping.MatterIotDeviceMapping;
import com.vivo.vhome.matter.quick.bean.ConnectedApp;
import com.vivo.vhome.matter.quick.bean.RemoveConnectedApp;
import com.vivo.vhome.matter.quick.helper.FabricRemoveTask;
import com.vivo.vhome.matter.quick.helper.WindowCoverHelper;
import com.vivo.vhome.matter.quick.listener.QuickCallback;
import com.vivo.vhome.matter.quick.listener.QuickDeviceRequestCallback;
import com.vivo.vhome.matter.quick.listener.QuickPropControlCallback;
import com.vivo.vhome.matter.utils.MatterClusterUtils;
import com.vivo.vhome.matter.utils.ModelPropUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *  快控请求代理
 */
public class QuickRequestProxy {

    private static String TAG = "QuickRequestProxy";

    /**
     * Dispatches a device request by its type string. Only "quickControl" is handled, and it reads
     * attrList from the node; any other type fails at once with CODE_NOT_SUPPORT and never
     * contacts the device.
     */
    public static void handleMatterDeviceQuickRequest(final Context context, long nodeId, int iotDeviceType,
                                                      String requestType, List<ChipAttributePath> attrList,
                                                      final QuickDeviceRequestCallback callback) {
        MatterLog.i(TAG, "[handleMatterQuickRequest], nodeId = " + nodeId + ", requestType = " + requestType);
        switch (requestType) {
            case "quickControl":
                requestControlData(context, nodeId, iotDeviceType, attrList, callback);
                break;
            default:
                MatterLog.e(TAG, "[quickControlParams], unSupport " + requestType);
                callback.onError(QuickResponseCode.CODE_NOT_SUPPORT, context.getString(R.string.str_operation_failure));
                break;
        }

    }

    /**
     * Dispatches a cluster query, and only "connectedApp" is handled. The callback is cast
     * unchecked to a callback for a list of ConnectedApp, so callers must pass one built for that
     * type.
     */
    public static void handleMatterClusterQuickQuery(final Context context, long nodeId, int iotDeviceType,
                                                      String requestType, final QuickCallback<?> callback) {
        MatterLog.i(TAG, "[handleMatterClusterQuickQuery], nodeId = " + nodeId + ", requestType = " + requestType);
        switch (requestType) {
            case "connectedApp":
                requestConnectedApp(context, nodeId, (QuickCallback<List<ConnectedApp>>) callback);
                break;
            default:
                MatterLog.e(TAG, "[quickControlParams], unSupport " + requestType);
                callback.onError(QuickResponseCode.CODE_NOT_SUPPORT, context.getString(R.string.str_operation_failure));
                break;
        }

    }

    /**
     * Expects a JSON object with name and value fields. Malformed JSON ends here with
     * CODE_PARAM_ERROR, while a parse that gives null or an object without a name is rejected
     * inside doPropControl.
     */
    public static void handleMatterQuickControl(final Context context, long nodeId, String controlParams,
                                                 final QuickPropControlCallback callback) {
        MatterLog.i(TAG, "[handleMatterQuickControl], nodeId = " + nodeId + ", controlParams = " + controlParams);
        QuickControlParams quickControlParams;
        try {
            quickControlParams = new Gson().fromJson(controlParams, QuickControlParams.class);
        } catch (JsonSyntaxException e) {
            MatterLog.e(TAG, "[quickControlParams], json parse error ", e);
            callback.onError(QuickResponseCode.CODE_PARAM_ERROR, context.getString(R.string.str_operation_failure));
            return;
        }
        doPropControl(context, nodeId, quickControlParams, callback);
    }

    /**
     * Connects to the node first and only then hands removal and reporting to FabricRemoveTask. If
     * no connection is made, the callback gets CODE_OFFLINE and the task is never created.
     */
    public static void handleMatterQuickDelete(final Context context, final long nodeId, final List<Integer> fabricIdIndexList,
                                               final QuickCallback<RemoveConnectedApp> callback) {
        ChipClient.getConnectedDevicePointer(context, nodeId, new ChipClient.ConnectedDeviceCallback() {
            @Override
            public void onDeviceConnected(long devicePointer) {
                // In Matter the Operational Credentials cluster lives on the root node, hence
                // endpoint 0.
                ChipClusters.OperationalCredentialsCluster operationalCredentialsCluster =
                        new ChipClusters.OperationalCredentialsCluster(devicePointer, 0);
                // The task is built inside onDeviceConnected because the cluster it receives is
                // bound to this connection's device pointer.
                FabricRemoveTask fabricRemoveTask = new FabricRemoveTask(context, nodeId, operationalCredentialsCluster, fabricIdIndexList, callback);
                fabricRemoveTask.execute();
            }

            @Override
            public void onConnectionFailure(String error) {
                MatterLog.i(TAG, "[handleMatterQuickDelete] onConnectionFailure " + error);
                callback.onError(QuickResponseCode.CODE_OFFLINE, context.getString(R.string.str_quick_offline));
            }
        });
    }

    /**
     * Reads the given attribute paths and folds the resulting node state into one
     * SimpleMatterDevice. A lost connection or a missing state is reported as CODE_OFFLINE.
     */
    private static void requestControlData(final Context context, final long nodeId, final int iotDeviceType,
                                           List<ChipAttributePath> attrList,
                                           final QuickDeviceRequestCallback callback) {
        MatterPathInterface.readAttributePaths(context, nodeId, attrList, new INodeStateCallback() {
            // Nothing to do here, since results arrive through onGetNodeState.
            @Override
            public void onConnected(long devicePointer) {

            }

            @Override
            public void onDisconnected() {
                MatterLog.i(TAG, "[requestControlData] onDisconnected");
                callback.onError(QuickResponseCode.CODE_OFFLINE, context.getString(R.string.str_quick_offline));
            }

            @Override
            public void onGetNodeState(long nodeId, NodeState nodeState) {
                // A null state or a null endpoint map is treated as the device being offline, not
                // as an empty result.
                if (nodeState == null || nodeState.getEndpointStates() == null) {
                    MatterLog.i(TAG, "[requestControlData][onGetNodeState] nodeState null");
                    callback.onError(QuickResponseCode.CODE_OFFLINE, context.getString(R.string.str_quick_offline));
                    return;
                }

                SimpleMatterDevice simpleMatterDevice = new SimpleMatterDevice();
                Map<Integer, EndpointState> endpointStateMap = nodeState.getEndpointStates();
                // Type 14 selects the bridge layout, with sub-devices. Every other type is treated
                // as one device whose clusters are merged.
                if (iotDeviceType == 14) { // 网桥
                    // 处理网桥设备
                    List<BridgeDevice> bridgeDeviceList = new ArrayList<>();
                    for (Map.Entry<Integer, EndpointState> entry : endpointStateMap.entrySet()) {
                        Integer endpoint = entry.getKey();
                        EndpointState state = entry.getValue();

                        // This check comes before the endpoint == 0 test because that comparison
                        // unboxes the key and would throw on null.
                        if (state == null || endpoint == null) {
                            MatterLog.w(TAG, "endpointState is null");
                            continue;
                        }

                        // Endpoint 0 holds the bridge's own information, which goes onto the
                        // top-level device rather than onto a sub-device.
                        if (endpoint == 0) {
                            // 40 为 BasicInformation cluster id
                            MatterBaseCluster cluster =
                                    MatterClusterUtils.fillerCluster(state, endpoint, 40L);
                            if (cluster == null) {
                                MatterLog.w(TAG, "BasicInformationCluster is null");
                                continue;
                            }
                            BasicInformationCluster basicInformationCluster = (BasicInformationCluster) cluster;
                            simpleMatterDevice.addPropertyStateList(MatterIotDeviceMapping.getInstance().toPropertyStates(basicInformationCluster.getClusterId(), basicInformationCluster));
                            continue;
                        }

                        // 1 表示聚合器,不提纯
                        if (endpoint == 1) {
                            continue;
                        }

                        // Every endpoint above 1 becomes a candidate; for example, keys 0, 1, 2
                        // and 3 yield candidates for 2 and 3 only.
                        BridgeDevice bridgedDevice = ModelPropUtils.covertFromBridge(state, endpoint);
                        bridgeDeviceList.add(bridgedDevice);
                    }

                    // Only candidates kept by filterTerminalNodeDevice become sub-devices, so
                    // bridgeDeviceList is not used after this.
                    List<BridgeDevice> terminalNodeDeviceList = ModelPropUtils.filterTerminalNodeDevice(bridgeDeviceList);
                    for (BridgeDevice bridgeDevice : terminalNodeDeviceList) {
                        // Entries without a uuid are dropped, so the result may list fewer
                        // sub-devices than there were bridged endpoints.
                        if (TextUtils.isEmpty(bridgeDevice.getUuid())) {
                            MatterLog.i(TAG, "device uuid is null,ignore it");
                            continue;
                        }
                        SimpleSubMatterDevice simpleSubMatterDevice = new SimpleSubMatterDevice();
                        // A null reachable flag counts as unreachable, since only Boolean.TRUE
                        // passes.
                        simpleSubMatterDevice.setReachable(Boolean.TRUE.equals(bridgeDevice.getReachable()));
                        simpleSubMatterDevice.setDeviceUuid(bridgeDevice.getUuid());
                        simpleSubMatterDevice.addPropertyStateList(bridgeDevice.getPropertyStates());
                        simpleMatterDevice.addDevice(simpleSubMatterDevice);
                    }
                } else {
                    MatterClusterStateList matterClusterStateList;
                    for (Map.Entry<Integer, EndpointState> entry : endpointStateMap.entrySet()) {
                        Integer endpoint = entry.getKey();
                        EndpointState state = entry.getValue();
                        if (endpoint == 0) { // 跳过basicInfo
                            continue;
                        }
                        // An endpoint whose conversion yields no clusters adds nothing to the
                        // device.
                        matterClusterStateList = MatterClusterUtils.covert(state, endpoint);
                        if (null == matterClusterStateList.getClusters() || matterClusterStateList.getClusters().size() == 0) {
                            continue;
                        }
                        // 所有 endpoint 的 cluster 都归入同一个设备
                        for (MatterBaseCluster cluster : matterClusterStateList.getClusters()) {
                            simpleMatterDevice.addPropertyStateList(MatterIotDeviceMapping.getInstance().toPropertyStates(cluster.getClusterId(), cluster));
                        }
                    }
                }
                MatterLog.d(TAG, "matterClusterStateList " + simpleMatterDevice);
                // Success is reported even when no endpoint added anything, for example with an
                // empty endpoint map, giving an empty device.
                callback.onSuccess(nodeId, simpleMatterDevice);
            }
        });
    }

    /**
     * Lists the node's fabrics as ConnectedApp entries and leaves out fabrics of the vendor ID
     * filtered below. A null or empty response yields a new empty list rather than an error, and
     * null entries are skipped.
     */
    private static void requestConnectedApp(final Context context, final long nodeId,
                                            final QuickCallback<List<ConnectedApp>> callback) {
        ChipClient.getConnectedDevicePointer(context, nodeId, new ChipClient.ConnectedDeviceCallback() {
            @Override
            public void onDeviceConnected(long devicePointer) {
                // Same root endpoint as in handleMatterQuickDelete.
                ChipClusters.OperationalCredentialsCluster clusters = new ChipClusters.OperationalCredentialsCluster(
                        devicePointer, 0);
                // The trailing false is the fabric-filter flag, so the read is not limited to the
                // fabric making the request.
                clusters.readFabricsAttributeWithFabricFilter(new ChipClusters.OperationalCredentialsCluster.FabricsAttributeCallback() {
                    @Override
                    public void onSuccess(List<ChipStructs.OperationalCredentialsClusterFabricDescriptorStruct> response) {
                        if (response == null || response.size() == 0) {
                            callback.onSuccess(nodeId, new ArrayList<>());
                            return;
                        }
                        List<ConnectedApp> connectedApps = new ArrayList<>();
                        for (ChipStructs.OperationalCredentialsClusterFabricDescriptorStruct struct: response) {
                            if (struct == null) {
                                continue;
                            }
                            if (5164 == struct.vendorID) { // 从app列表中过滤该厂商 ID 的 fabric
                                continue;
                            }
                            ConnectedApp connectedApp = new ConnectedApp();
                            // The id is the fabric index in decimal; for example, index 3 gives
                            // "3".
                            connectedApp.setId(String.valueOf(struct.fabricIndex));
                            // Without a label, the app name falls back to the vendor ID in
                            // lowercase hex; for example, 255 becomes "ff".
                            if (TextUtils.isEmpty(struct.label)) {
                                String hexVendorId = Integer.toHexString(struct.vendorID);
                                connectedApp.setAppName(hexVendorId);
                            } else {
                                connectedApp.setAppName(struct.label);
                            }
                            connectedApps.add(connectedApp);
                        }
                        callback.onSuccess(nodeId, connectedApps);
                    }

                    @Override
                    public void onError(Exception ex) {
                        MatterLog.i(TAG, "[requestConnectedApp][readFabrics] failure " + ex.getMessage());
                        // A read that fails after connecting is CODE_EXE_ERROR, unlike the
                        // CODE_OFFLINE used when no connection is made.
                        callback.onError(QuickResponseCode.CODE_EXE_ERROR,
                                context.getString(R.string.str_operation_failure));
                    }
                }, false);
            }

            @Override
            public void onConnectionFailure(String error) {
                MatterLog.i(TAG, "[requestConnectedApp][onConnectionFailure] " + error);;
                callback.onError(QuickResponseCode.CODE_OFFLINE, context.getString(R.string.str_quick_offline));
            }
        });
    }

    /**
     * Chooses the window-covering action by the prefix of name, and the text after the prefix
     * carries the endpoint. Each branch rejects an endpoint that cannot be parsed with
     * CODE_PARAM_ERROR before calling WindowCoverHelper. A name matching none of the five prefixes
     * gets CODE_NOT_SUPPORT. No prefix starts another, so the order of the branches does not
     * change which one matches.
     */
    private static void doPropControl(final Context context, final long nodeId, QuickControlParams quickControlParams,
                                      QuickPropControlCallback callback) {

        if (quickControlParams == null || TextUtils.isEmpty(quickControlParams.name)) {
            MatterLog.w(TAG, "[doPropControl] param invalid");
            callback.onError(QuickResponseCode.CODE_PARAM_ERROR, context.getString(R.string.str_operation_failure));
            return;
        }
        if (quickControlParams.name.startsWith("vivo_std_window_covering")) {
            int endpoint = parseEndpointFromIdParam(quickControlParams.name, "vivo_std_window_covering");
            if (endpoint == -1) {
                MatterLog.w(TAG, "[doPropControl] param name invalid");
                callback.onError(QuickResponseCode.CODE_PARAM_ERROR, context.getString(R.string.str_operation_failure));
                return;
            }
            try {
                // The value must be a decimal integer, so "40" sends position 40. A null or
                // non-numeric value throws here and is reported as CODE_PARAM_ERROR.
                int percent = Integer.parseInt(quickControlParams.value);
                WindowCoverHelper.getInstance().control(context, nodeId, endpoint,
                        WindowCoverHelper.COMMAND_TYPE.POSITION, percent, callback);
            } catch (Exception e) {
                MatterLog.e(TAG, "[doPropControl] param value invalid " + quickControlParams.value);
                callback.onError(QuickResponseCode.CODE_PARAM_ERROR, context.getString(R.string.str_operation_failure));
            }
        } else if (quickControlParams.name.startsWith("vivo_std_window_open")) {
            int endpoint = parseEndpointFromIdParam(quickControlParams.name, "vivo_std_window_open");
            if (endpoint == -1) {
                MatterLog.w(TAG, "[doPropControl] param name invalid for parsing endpoint");
                callback.onError(QuickResponseCode.CODE_PARAM_ERROR, context.getString(R.string.str_operation_failure));
                return;
            }
            // Open, close and pause take no argument, so null is passed and any value in the
            // request is ignored.
            WindowCoverHelper.getInstance().control(context, nodeId, endpoint,
                    WindowCoverHelper.COMMAND_TYPE.OPEN, null, callback);
        } else if (quickControlParams.name.startsWith("vivo_std_window_close")) {
            int endpoint = parseEndpointFromIdParam(quickControlParams.name, "vivo_std_window_close");
            if (endpoint == -1) {
                MatterLog.w(TAG, "[doPropControl] param name invalid for parsing endpoint");
                callback.onError(QuickResponseCode.CODE_PARAM_ERROR, context.getString(R.string.str_operation_failure));
                return;
            }
            WindowCoverHelper.getInstance().control(context, nodeId, endpoint,
                    WindowCoverHelper.COMMAND_TYPE.CLOSE, null, callback);
        } else if (quickControlParams.name.startsWith("vivo_std_window_pause")) {
            int endpoint = parseEndpointFromIdParam(quickControlParams.name, "vivo_std_window_pause");
            if (endpoint == -1) {
                MatterLog.w(TAG, "[doPropControl] param name invalid for parsing endpoint");
                callback.onError(QuickResponseCode.CODE_PARAM_ERROR, context.getString(R.string.str_operation_failure));
                return;
            }
            WindowCoverHelper.getInstance().control(context, nodeId, endpoint,
                    WindowCoverHelper.COMMAND_TYPE.STOP, null, callback);
        } else if (quickControlParams.name.startsWith("vivo_std_window_motor_direction")) {
            int endpoint = parseEndpointFromIdParam(quickControlParams.name, "vivo_std_window_motor_direction");
            if (endpoint == -1) {
                MatterLog.w(TAG, "[doPropControl] param name invalid for parsing endpoint");
                callback.onError(QuickResponseCode.CODE_PARAM_ERROR, context.getString(R.string.str_operation_failure));
                return;
            }
            // Motor direction needs a value. isMotorDirectionNormal returns null for a value it
            // does not recognise, and that is rejected too.
            if (TextUtils.isEmpty(quickControlParams.value)) {
                MatterLog.w(TAG, "[doPropControl] param value is empty");
                callback.onError(QuickResponseCode.CODE_PARAM_ERROR, context.getString(R.string.str_operation_failure));
                return;
            }
            Boolean isNormal = WindowCoverHelper.isMotorDirectionNormal(quickControlParams.value);
            if (isNormal == null) {
                MatterLog.e(TAG, "[doPropControl] param value invalid " + quickControlParams.value);
                callback.onError(QuickResponseCode.CODE_PARAM_ERROR, context.getString(R.string.str_operation_failure));
                return;
            }
            WindowCoverHelper.getInstance().changeMotorDirection(context, nodeId, endpoint, isNormal, callback);
        } else {
            MatterLog.w(TAG, "[doPropControl] unSupport " + quickControlParams.name);
            callback.onError(QuickResponseCode.CODE_NOT_SUPPORT, context.getString(R.string.str_operation_failure));
        }
    }

    /**
     * Removes every occurrence of prefix plus underscore, then parses the text up to the next
     * underscore. For example, with prefix P, "P_2_a" becomes "2_a", then "2", giving 2. A name
     * equal to the bare prefix keeps non-numeric text, so it returns -1, as does any parse error;
     * callers treat -1 as invalid.
     */
    private static int parseEndpointFromIdParam(String name, String prefix) {
        String endpointStr = name.replace(prefix + "_", "");
        String[] endpointSplit = endpointStr.split("_");
        try {
            int endpoint = Integer.parseInt(endpointSplit[0]);
            return endpoint;
        } catch (Exception e) {
            MatterLog.e(TAG, "param endpoint error " + e.getMessage());
            return -1;
        }
    }

    /**
     * Gson target for controlParams. A field stays null when the JSON omits it.
     */
    private static class QuickControlParams {
        public String name;
        public String value;
    }
}
