/*
 * Builds Matter interaction paths from endpoint, cluster, attribute or event ids, where a null or
 * empty id means a wildcard, and runs reads and subscriptions against a device through the CHIP
 * device controller. Most public methods first ask ChipClient for a connected device pointer,
 * build their path list inside that connection callback, and then pass it to the controller. Every
 * attribute read goes through readAttributePathInner. Results return as NodeState reports through
 * listener callbacks, and a null NodeState is the usual sign of a connection failure or read
 * error. requestCluster(s) also turn each reported ClusterState into a MatterBaseCluster, and
 * fetchDeviceType reads the Descriptor cluster's device type list. Every method is static, and the
 * only field is a constant-valued log tag, so calls share no state.
 */
package com.vivo.vhome.matter;

import android.content.Context;
import android.text.TextUtils;

import chip.devicecontroller.ClusterIDMapping;
import chip.devicecontroller.ReportCallback;
import chip.devicecontroller.SubscriptionEstablishedCallback;
import chip.devicecontroller.model.AttributeState;
import chip.devicecontroller.model.ChipAttributePath;
import chip.devicecontroller.model.ChipEventPath;
import chip.devicecontroller.model.ChipPathId;
import chip.devicecontroller.model.ClusterState;
import chip.devicecontroller.model.EndpointState;
import chip.devicecontroller.model.NodeState;

import com.vivo.vhome.matter.cluster.MatterBaseCluster;
import com.vivo.vhome.matter.listener.ClusterRequestCallback;
import com.vivo.vhome.matter.listener.ConnectedDeviceEndpointCallback;
import com.vivo.vhome.matter.listener.IMatterDeviceTypeCallback;
import com.vivo.vhome.matter.listener.INodeStateCallback;
import com.vivo.vhome.matter.utils.MatterClusterUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * All members are static, so the methods are called on the class itself with no instance.
 */
public class MatterPathInterface {
    /**
     * Log tag passed to every MatterLog call in this class.
     */
    private static String TAG = "MatterPathInterface";

    /**
     * 根据文本描述获取路径ID对象
     * @param id 要获取的端点ID，可以为null，为null时表示获取所有端点
     * @return 返回ChipPathId对象，如果id为null则返回wildcard对象
     */
    public static ChipPathId getChipPathIdForText(String id) {
        // 如果id为null，返回wildcard对象，否则返回根据id创建的路径对象
        return TextUtils.isEmpty(id) ? ChipPathId.forWildcard() : ChipPathId.forId(Long.parseLong(id));
    }

    /**
     * 根据传入的Long类型id创建并返回一个ChipPathId对象。
     * 
     * @param id 用于创建ChipPathId的Long类型id值。
     * @return 返回一个ChipPathId对象，如果传入的id为null，则返回一个wildcard对象；否则返回一个根据id创建的路径对象。
     */
    public static ChipPathId getChipPathId(Long id) {
        // 判断传入的id是否为null，如果是则返回wildcard对象
        return id == null ? ChipPathId.forWildcard() : ChipPathId.forId(id);
    }

    /**
     * 读取属性路径
     * @param context 上下文对象
     * @param devicePointer 设备指针
     * @param nodeId 节点ID
     * @param attributePaths 属性路径列表
     * @param getNodeStateCallback 节点状态回调
     */
    public static void readAttributePaths(final Context context,
                                                long devicePointer,
                                                final long nodeId,
                                                List<ChipAttributePath> attributePaths,
                                                ConnectedDeviceEndpointCallback getNodeStateCallback) {
        // The caller must already hold a connected device pointer, because no connection is made
        // here. The inner helper takes nodeId before devicePointer, so the two longs are reordered
        // in this call. A timeout of 0 is passed on to the controller read.
        readAttributePathInner(context, nodeId, devicePointer, attributePaths, 0,
                getNodeStateCallback);
    }

    /**
     * Reads one concrete attribute on an already connected device. Each primitive id is boxed into
     * a non-null Long, so getChipPathId always takes the forId branch and this overload never
     * builds a wildcard. The String overloads handle wildcards.
     */
    public static void readAttributePath(final Context context,
                                         long devicePointer,
                                         final long nodeId,
                                         long endpointId,
                                         long clusterId,
                                         long attributeId,
                                         ConnectedDeviceEndpointCallback getNodeStateCallback) {
        List<ChipAttributePath> attributePaths = new ArrayList<>();
        // Example: endpoint 1, cluster 6, attribute 0 builds the single path (1, 6, 0).
        ChipAttributePath chipAtrributePath = ChipAttributePath.newInstance(getChipPathId(endpointId),
                getChipPathId(clusterId), getChipPathId(attributeId));
        attributePaths.add(chipAtrributePath);
        // Uses the same timeout of 0 as the list overload. The report, or null on error, arrives
        // on getNodeStateCallback.
        readAttributePathInner(context, nodeId, devicePointer, attributePaths, 0,
                getNodeStateCallback);
    }

    /**
     * Connects to nodeId first, then reads. The callback gets onConnected before the read starts,
     * then onGetNodeState with the report or null. If the connection fails, only onDisconnected is
     * called and no node state is delivered.
     */
    public static void readAttributePaths(final Context context,
                                          final long nodeId,
                                          List<ChipAttributePath> attributePaths,
                                          INodeStateCallback callback) {
        ChipClient.getConnectedDevicePointer(context, nodeId, new ChipClient.ConnectedDeviceCallback() {
            public void onDeviceConnected(long devicePointer) {
                callback.onConnected(devicePointer);
                // A non-empty caller list is sent as it is. A null or empty one is replaced, not
                // modified.
                List<ChipAttributePath> paths = attributePaths;
                // A null or empty list becomes one path that is a wildcard in all three positions,
                // so it reads every attribute of every cluster on every endpoint.
                if (paths == null || paths.size() == 0) {
                    paths = new ArrayList<>();
                    ChipPathId endpointId = ChipPathId.forWildcard();
                    ChipPathId clusterId = ChipPathId.forWildcard();
                    ChipPathId attributeId = ChipPathId.forWildcard();
                    MatterLog.d(TAG, "[readAttributePath] " + clusterId);
                    ChipAttributePath chipAtrributePath = ChipAttributePath.newInstance(endpointId, clusterId, attributeId);
                    paths.add(chipAtrributePath);
                } else {
                    MatterLog.d(TAG, "[readAttributePath] size is " + paths.size());
                }

                // Wraps the INodeStateCallback in a ConnectedDeviceEndpointCallback, which the
                // inner read expects. Its node state, or null on error, is forwarded unchanged.
                readAttributePathInner(context, nodeId, devicePointer, paths, 0,
                        new ConnectedDeviceEndpointCallback() {
                            @Override
                            public void onGetNodeState(long nodeId, NodeState nodeState) {
                                callback.onGetNodeState(nodeId, nodeState);
                            }
                        });
            }

            // The error text is dropped here; only the disconnect itself is reported.
            public void onConnectionFailure(String error) {
                callback.onDisconnected();
            }
        });
    }

    /**
     * Reads every attribute of the given clusters on all endpoints. Callback order matches the
     * list-based overload: onConnected then onGetNodeState, or onDisconnected alone when the
     * connection fails.
     */
    public static void readAttributePath(final Context context, final long nodeId, List<Long> clusterIds, INodeStateCallback callback) {
        ChipClient.getConnectedDevicePointer(context, nodeId, new ChipClient.ConnectedDeviceCallback() {
            public void onDeviceConnected(long devicePointer) {
                callback.onConnected(devicePointer);
                List<ChipAttributePath> attributePaths = new ArrayList<>();
                if (clusterIds != null && clusterIds.size() != 0) {
                    // Builds one path per cluster id, with endpoint and attribute left as
                    // wildcards. Example: ids [6, 8] give (*, 6, *) and (*, 8, *). A null element
                    // becomes a wildcard cluster through getChipPathId, so that one path covers
                    // all clusters.
                    for (Long clusterId : clusterIds) {
                        ChipPathId endpointId = ChipPathId.forWildcard();
                        ChipPathId pathId = getChipPathId(clusterId);
                        ChipPathId attributeId = ChipPathId.forWildcard();
                        MatterLog.d(TAG, "[readAttributePath] " + pathId);
                        ChipAttributePath chipAtrributePath = ChipAttributePath.newInstance(endpointId, pathId, attributeId);
                        attributePaths.add(chipAtrributePath);
                    }
                } else {
                    // With no ids at all, this falls back to the all-wildcard path, the same as
                    // the list-based overload does for an empty path list.
                    ChipPathId endpointId = ChipPathId.forWildcard();
                    ChipPathId clusterId = ChipPathId.forWildcard();
                    ChipPathId attributeId = ChipPathId.forWildcard();
                    MatterLog.d(TAG, "[readAttributePath] " + clusterId);
                    ChipAttributePath chipAtrributePath = ChipAttributePath.newInstance(endpointId, clusterId, attributeId);
                    attributePaths.add(chipAtrributePath);
                }

                readAttributePathInner(context, nodeId, devicePointer, attributePaths, 0,
                        new ConnectedDeviceEndpointCallback() {
                            @Override
                            public void onGetNodeState(long nodeId, NodeState nodeState) {
                                callback.onGetNodeState(nodeId, nodeState);
                            }
                        });
            }

            public void onConnectionFailure(String error) {
                callback.onDisconnected();
            }
        });
    }

    /**
     * Reads a single path given by id strings. A null or empty string becomes a wildcard. Any
     * other string must parse as a long, or getChipPathIdForText throws NumberFormatException
     * inside onDeviceConnected before any read is issued.
     */
    public static void readAttributePath(final Context context,
                                         final long nodeId,
                                         final String endpointId,
                                         final String clusterId,
                                         final String attributeId,
                                         ConnectedDeviceEndpointCallback getNodeStateCallback) {
        ChipClient.getConnectedDevicePointer(context, nodeId, new ChipClient.ConnectedDeviceCallback() {
            public void onDeviceConnected(long devicePointer) {
                List<ChipAttributePath> attributePaths = new ArrayList<>();
                // Example: endpointId "1", clusterId "6", attributeId "" yields (1, 6, *), which
                // reads all attributes of that cluster on endpoint 1.
                ChipPathId endpoint = getChipPathIdForText(endpointId);
                ChipPathId cluster = getChipPathIdForText(clusterId);
                ChipPathId attribute = getChipPathIdForText(attributeId);
                MatterLog.d(TAG, "[readAttributePath], endpointId = " + endpointId +
                        ", clusterId = " + clusterId + ", attributeId = " + attributeId);
                ChipAttributePath chipAtrributePath = ChipAttributePath.newInstance(endpoint, cluster, attribute);
                attributePaths.add(chipAtrributePath);


                readAttributePathInner(context, nodeId, devicePointer, attributePaths, 0, getNodeStateCallback);
            }

            @Override
            public void onConnectionFailure(String errorMessage) {
                // A connection failure and a read error look the same to the caller here: both
                // arrive as a null NodeState.
                getNodeStateCallback.onGetNodeState(nodeId, null);
            }
        });
    }

    /**
     * Reads several attributes of one endpoint and cluster in one request, using the caller's
     * timeout. attributeIdList must be non-null, and it is only iterated after the device
     * connects.
     */
    public static void readAttributePath(final Context context,
                                         final long nodeId,
                                         final String endpointId,
                                         final String clusterId,
                                         final List<String> attributeIdList,
                                         int timeoutMs,
                                         ConnectedDeviceEndpointCallback getNodeStateCallback) {
        ChipClient.getConnectedDevicePointer(context, nodeId, new ChipClient.ConnectedDeviceCallback() {
            public void onDeviceConnected(long devicePointer) {
                List<ChipAttributePath> attributePaths = new ArrayList<>();
                // The endpoint and cluster paths are rebuilt for each element but are the same
                // every time; only the attribute differs. Example: endpoint "1", cluster "6",
                // attributes ["0", ""] give (1, 6, 0) and (1, 6, *). An empty list sends an empty
                // path list to the read.
                for (String attributeId : attributeIdList) {
                    ChipPathId endpoint = getChipPathIdForText(endpointId);
                    ChipPathId cluster = getChipPathIdForText(clusterId);
                    ChipPathId attribute = getChipPathIdForText(attributeId);
                    MatterLog.d(TAG, "[readAttributePath], endpointId = " + endpointId
                            + ", clusterId = " + clusterId + ", attributeId = " + attributeId);
                    ChipAttributePath chipAtrributePath = ChipAttributePath.newInstance(endpoint, cluster, attribute);
                    attributePaths.add(chipAtrributePath);
                }

                // Unlike the other read overloads, this one forwards timeoutMs instead of 0.
                readAttributePathInner(context, nodeId, devicePointer, attributePaths, timeoutMs, getNodeStateCallback);
            }

            public void onConnectionFailure(String error) {
                getNodeStateCallback.onGetNodeState(nodeId, null);
            }
        });
    }

    /**
     * 获取节点集群
     * 
     * @param context 上下文对象
     * @param nodeId 节点ID
     * @param endpointId 端点ID
     * @param attributePaths 属性路径列表
     * @param getNodeClusterCallback 获取节点集群的回调接口
     */
    public static void requestClusters(final Context context,
                                       final long nodeId,
                                       final int endpointId, 
                                       final List<ChipAttributePath> attributePaths,
                                       ClusterRequestCallback<List<MatterBaseCluster>> getNodeClusterCallback) {
        // Reads the given paths and turns every reported cluster into a MatterBaseCluster,
        // delivered as one list together with the device pointer. Every cluster is built with the
        // endpointId argument, whatever endpoint the report files it under. A report spanning
        // several endpoints therefore yields clusters all tagged with this one id.
        ChipClient.getConnectedDevicePointer(context, nodeId, new ChipClient.ConnectedDeviceCallback() {
            public void onDeviceConnected(long devicePointer) {
                MatterLog.d(TAG, "[requestClusters], attributePaths = " + attributePaths);
                readAttributePathInner(context, nodeId, devicePointer, attributePaths, 0, new ConnectedDeviceEndpointCallback() {
                    public void onGetNodeState(long nodeId, NodeState nodeState) {
                        // A null state means readAttributePathInner hit a controller error or
                        // exception. It is turned into onError, and onSuccess is not called.
                        if (nodeState == null) {
                            getNodeClusterCallback.onError("nodeState null");
                            return;
                        }
                        Map<Integer, EndpointState> nodeStateMap = nodeState.getEndpointStates();
                        if (nodeStateMap == null) {
                            getNodeClusterCallback.onError("nodeStateMap null");
                            return;
                        }

                        List<MatterBaseCluster> clusterList = new ArrayList<>();
                        // Endpoints with a null state are skipped with a warning instead of
                        // failing the whole result.
                        for (Map.Entry<Integer, EndpointState> endpointStateKv : nodeStateMap.entrySet()) {
                            EndpointState endpointState = endpointStateKv.getValue();
                            if (endpointState == null) {
                                MatterLog.w(TAG, "endpointState is null");
                                continue;
                            }

                            Map<Long, ClusterState> clusterStates = endpointState.getClusterStates();
                            for (Map.Entry<Long, ClusterState> kv : clusterStates.entrySet()) {
                                ClusterState clusterState = kv.getValue();
                                // Cluster ids arrive as Long keys. Math.toIntExact throws
                                // ArithmeticException for a value outside int range instead of
                                // truncating it, and that exception leaves this callback without
                                // any call to getNodeClusterCallback.
                                int clusterId = Math.toIntExact(kv.getKey());

                                MatterBaseCluster cluster = MatterClusterUtils.getCluster(endpointId, clusterId, clusterState);
                                clusterList.add(cluster);
                            }
                        }

                        // onSuccess is still called when the report holds no clusters, with an
                        // empty list.
                        getNodeClusterCallback.onSuccess(clusterList, devicePointer);
                    }
                });

            }

            // A connection failure passes the controller's error text straight to onError, while a
            // missing state uses the fixed messages above.
            public void onConnectionFailure(String error) {
                getNodeClusterCallback.onError(error);
            }
        });
    }

    public static void requestClusters(final Context context,
                                       final long nodeId,
                                       final List<ChipAttributePath> attributePaths,
                                       ClusterRequestCallback<List<MatterBaseCluster>> getNodeClusterCallback) {
        // Same flow as the overload that takes an endpointId, except that each cluster is tagged
        // with the endpoint it was reported under.
        ChipClient.getConnectedDevicePointer(context, nodeId, new ChipClient.ConnectedDeviceCallback() {
            public void onDeviceConnected(long devicePointer) {
                MatterLog.d(TAG, "[requestClusters], attributePaths = " + attributePaths);
                readAttributePathInner(context, nodeId, devicePointer, attributePaths, 0, new ConnectedDeviceEndpointCallback() {
                    public void onGetNodeState(long nodeId, NodeState nodeState) {
                        if (nodeState == null) {
                            getNodeClusterCallback.onError("nodeState null");
                            return;
                        }
                        Map<Integer, EndpointState> nodeStateMap = nodeState.getEndpointStates();
                        if (nodeStateMap == null) {
                            getNodeClusterCallback.onError("nodeStateMap null");
                            return;
                        }

                        List<MatterBaseCluster> clusterList = new ArrayList<>();
                        for (Map.Entry<Integer, EndpointState> endpointStateKv : nodeStateMap.entrySet()) {
                            EndpointState endpointState = endpointStateKv.getValue();
                            // The map key is the reporting endpoint. Example: every cluster found
                            // under key 2 is built with endpoint 2 through intValue below.
                            Integer endpointId = endpointStateKv.getKey();
                            if (endpointState == null) {
                                MatterLog.w(TAG, "endpointState is null");
                                continue;
                            }

                            Map<Long, ClusterState> clusterStates = endpointState.getClusterStates();
                            for (Map.Entry<Long, ClusterState> kv : clusterStates.entrySet()) {
                                ClusterState clusterState = kv.getValue();
                                int clusterId = Math.toIntExact(kv.getKey());

                                MatterBaseCluster cluster = MatterClusterUtils.getCluster(endpointId.intValue(), clusterId, clusterState);
                                clusterList.add(cluster);
                            }
                        }

                        getNodeClusterCallback.onSuccess(clusterList, devicePointer);
                    }
                });

            }

            public void onConnectionFailure(String error) {
                getNodeClusterCallback.onError(error);
            }
        });
    }

    /**
     * 获取节点集群
     * @param context 上下文对象
     * @param nodeId 节点ID
     * @param endpointId 端点ID
     * @param clusterId 集群ID
     * @param getNodeClusterCallback 获取节点集群的回调接口
     */
    public static void requestCluster(final Context context,
                                      final long nodeId,
                                      final String endpointId,
                                      final long clusterId,
                                      ClusterRequestCallback<MatterBaseCluster> getNodeClusterCallback) {
        // Reads all attributes of one cluster on one endpoint. Unlike requestClusters, onSuccess
        // fires once for each reported cluster instead of once per request. If the report holds no
        // clusters, no callback is made.
        ChipClient.getConnectedDevicePointer(context, nodeId, new ChipClient.ConnectedDeviceCallback() {
            public void onDeviceConnected(long devicePointer) {
                List<ChipAttributePath> attributePaths = new ArrayList<>();
                ChipPathId endpoint = getChipPathIdForText(endpointId);
                // The long clusterId goes through its decimal string so the text helper can be
                // reused. Passing "" for the attribute makes it a wildcard.
                ChipPathId cluster = getChipPathIdForText(String.valueOf(clusterId));
                ChipPathId attribute = getChipPathIdForText("");
                MatterLog.d(TAG, "[requestCluster], endpointId = " + endpointId + ", clusterId = " + clusterId);
                ChipAttributePath chipAtrributePath = ChipAttributePath.newInstance(endpoint, cluster, attribute);
                attributePaths.add(chipAtrributePath);

                readAttributePathInner(context, nodeId, devicePointer, attributePaths, 0, new ConnectedDeviceEndpointCallback() {
                    public void onGetNodeState(long nodeId, NodeState nodeState) {
                        if (nodeState == null) {
                            getNodeClusterCallback.onError("nodeState null");
                            return;
                        }
                        // Each reported cluster is tagged through Integer.parseInt(endpointId), so
                        // this step needs a decimal int string. An empty endpointId, which builds
                        // a wildcard path above, throws NumberFormatException here.
                        Map<Integer, EndpointState> nodeStateMap = nodeState.getEndpointStates();

                        for (Map.Entry<Integer, EndpointState> endpointStateKv : nodeStateMap.entrySet()) {
                            EndpointState endpointState = endpointStateKv.getValue();
                            Map<Long, ClusterState> clusterStates = endpointState.getClusterStates();
                            for (Map.Entry<Long, ClusterState> kv : clusterStates.entrySet()) {
                                ClusterState clusterState = kv.getValue();
                                // This local shadows the outer clusterId parameter and holds the
                                // id taken from the report.
                                int clusterId = Math.toIntExact(kv.getKey());

                                MatterBaseCluster cluster = MatterClusterUtils.getCluster(Integer.parseInt(endpointId), clusterId, clusterState);
                                getNodeClusterCallback.onSuccess(cluster, devicePointer);
                            }
                        }
                    }
                });
            }

            public void onConnectionFailure(String error) {
                getNodeClusterCallback.onError(error);
            }
        });
    }

    /**
     * 从设备控制器中读取属性路径信息
     * 
     * @param context 上下文对象
     * @param nodeId 节点ID
     * @param devicePointer 设备指针
     * @param attributePaths 属性路径列表
     * @param timeoutMs 超时时间
     * @param getNodeStateCallback 节点状态回调
     */
    private static void readAttributePathInner(final Context context,
                                               final long nodeId, long devicePointer,
                                               final List<ChipAttributePath> attributePaths,
                                               int timeoutMs,
                                               final ConnectedDeviceEndpointCallback getNodeStateCallback) {
        // Every attribute read reaches the device controller through this method. Each outcome
        // ends in getNodeStateCallback. A report passes its NodeState through unchanged. A
        // controller error, or a synchronous exception such as one from getDeviceController, is
        // reduced to a null state, and only its message is logged.
        MatterLog.d(TAG, "[readAttributePathInner], imTimeoutMs = " + timeoutMs
                + ", attributePaths = " + attributePaths);
        try {
            ChipClient.getDeviceController(context).readAttributePath(new ReportCallback() {
                public void onError(ChipAttributePath attributePath, ChipEventPath eventPath, Exception e) {
                    MatterLog.e(TAG, "[readAttributePathInner], onError:" + e.getMessage());
                    getNodeStateCallback.onGetNodeState(nodeId, null);
                }

                public void onReport(final NodeState nodeState) {
                    // Forwards the report without inspecting it; each caller checks for missing
                    // endpoints or clusters itself.
                    getNodeStateCallback.onGetNodeState(nodeId, nodeState);
                }
            }, devicePointer, attributePaths, timeoutMs);
        } catch (Exception e) {
            MatterLog.e(TAG, "[readAttributePathInner], e:" + e.getMessage());

            // Catching here means that a failure to start the read still reaches the callback
            // instead of leaving the caller with no answer.
            getNodeStateCallback.onGetNodeState(nodeId, null);
        }
    }

    /**
     * 订阅属性路径信息。
     * @param context 上下文对象
     * @param nodeId 节点ID
     * @param minInterval 最小间隔时间
     * @param maxInterval 最大间隔时间
     * @param timeoutMs 超时时间
     * @param attributePaths 属性路径集合
     * @param callback 节点状态回调
     */
    public static void subscribeAttributeList(Context context,
                                              long nodeId,
                                              int minInterval,
                                              int maxInterval,
                                              int timeoutMs,
                                              List<ChipAttributePath> attributePaths,
                                              ConnectedDeviceEndpointCallback callback) {
        // Subscribes to the given attribute paths, passing the caller's minimum and maximum
        // reporting intervals and the timeout to the controller unchanged. Each report goes to
        // callback as it arrives, so onGetNodeState can fire many times for one call. A connection
        // failure, a subscription error and an exception while subscribing all show up as a null
        // state.
        MatterLog.d(TAG, "[subscribeAttributeList]"
                + ", minInterval = " + minInterval
                + ", maxInterval = " + maxInterval
                + ", imTimeoutMs = " + timeoutMs
                + ", attributePaths = " + attributePaths);
        ChipClient.getConnectedDevicePointer(context, nodeId, new ChipClient.ConnectedDeviceCallback() {
            @Override
            public void onDeviceConnected(long devicePointer) {
                try {
                    // getDeviceController and subscribeToAttributePath run inside try, so a
                    // synchronous failure to start the subscription still yields a null state.
                    ChipClient.getDeviceController(context).subscribeToAttributePath(new SubscriptionEstablishedCallback() {
                                public void onSubscriptionEstablished(long subscriptionId) {
                                }
                            }, new ReportCallback() {
                                public void onError(ChipAttributePath attributePath, ChipEventPath eventPath, Exception e) {
                                    MatterLog.e(TAG, "[subscribeAttributeList]"
                                            + " subscribeToAttributePath, onError = ", e);
                                    callback.onGetNodeState(nodeId, null);
                                }

                                public void onReport(final NodeState nodeState) {
                                    callback.onGetNodeState(nodeId, nodeState);
                                }
                            }, devicePointer, attributePaths, minInterval, maxInterval, timeoutMs);
                } catch (Exception e) {
                    MatterLog.e(TAG, "[subscribeAttributeList] e = ", e);
                    callback.onGetNodeState(nodeId, null);
                }
            }

            public void onConnectionFailure(String error) {
                callback.onGetNodeState(nodeId, null);
            }
        });
    }

    public static void subscribeAttributeList(Context context,
                                              long nodeId,
                                              int minInterval,
                                              int maxInterval,
                                              int timeoutMs,
                                              List<String> endpointIdList,
                                              List<String> clusterIdList,
                                              List<String> attributeIdList,
                                              ConnectedDeviceEndpointCallback callback) {
        // Builds the subscribed paths from three parallel string lists. Index i of each list forms
        // one path, and an empty or null string at any position is a wildcard.
        MatterLog.d(TAG, "[subscribeAttributeList]"
                + ", minInterval = " + minInterval
                + ", maxInterval = " + maxInterval
                + ", imTimeoutMs = " + timeoutMs
                + ", endpointIdList = " + endpointIdList
                + ", clusterIdList = " + clusterIdList
                + ", attributeIdList = " + attributeIdList);
        // getChipPathIdForText turns this value into a wildcard, so it stands for "any" in every
        // position of the fallback path.
        final String defaultId = "";
        ChipClient.getConnectedDevicePointer(context, nodeId, new ChipClient.ConnectedDeviceCallback() {
            @Override
            public void onDeviceConnected(long devicePointer) {
                try {
                    List<ChipAttributePath> attributePaths = new ArrayList<>();

                    // An empty endpointIdList is enough to trigger the all-wildcard path, whatever
                    // the other two lists hold. endpointIdList must be non-null.
                    if (endpointIdList.size() == 0) {
                        ChipPathId endpoint = getChipPathIdForText(defaultId);
                        ChipPathId cluster = getChipPathIdForText(defaultId);
                        ChipPathId attribute = getChipPathIdForText(defaultId);
                        ChipAttributePath chipAtrributePath = ChipAttributePath.newInstance(endpoint, cluster, attribute);
                        attributePaths.add(chipAtrributePath);
                    } else {
                        // The loop is driven by endpointIdList. clusterIdList and attributeIdList
                        // need at least as many elements, or get(i) throws
                        // IndexOutOfBoundsException, which the catch below handles; any extra
                        // elements are ignored. Example: endpoints ["1", ""], clusters ["6", "8"],
                        // attributes ["0", ""] give (1, 6, 0) and (*, 8, *).
                        for (int i = 0; i < endpointIdList.size(); i++) {
                            String endpointId = endpointIdList.get(i);
                            String clusterId = clusterIdList.get(i);
                            String attributeId = attributeIdList.get(i);

                            ChipPathId endpoint = getChipPathIdForText(endpointId);
                            ChipPathId cluster = getChipPathIdForText(clusterId);
                            ChipPathId attribute = getChipPathIdForText(attributeId);
                            MatterLog.d(TAG, "[subscribeAttributeList], endpointId = " + endpointId
                                    + ", clusterId = " + clusterId + ", attributeId = " + attributeId);
                            ChipAttributePath chipAtrributePath = ChipAttributePath.newInstance(endpoint, cluster, attribute);
                            attributePaths.add(chipAtrributePath);
                        }
                    }

                    ChipClient.getDeviceController(context).subscribeToAttributePath(new SubscriptionEstablishedCallback() {
                                public void onSubscriptionEstablished(long subscriptionId) {
                                }
                            }, new ReportCallback() {
                                public void onError(ChipAttributePath attributePath, ChipEventPath eventPath, Exception e) {
                                    MatterLog.e(TAG, "[subscribeAttributeList]"
                                            + " subscribeToAttributePath, onError = ", e);
                                    callback.onGetNodeState(nodeId, null);
                                }

                                public void onReport(final NodeState nodeState) {
                                    callback.onGetNodeState(nodeId, nodeState);
                                }
                            }, devicePointer, attributePaths, minInterval, maxInterval, timeoutMs);
                } catch (Exception e) {
                    // An exception here, including one from building the paths, is only logged.
                    // Unlike the list-based overload, the callback receives no null state.
                    MatterLog.e(TAG, "[subscribeAttributeList] e = ", e);
                }
            }

            public void onConnectionFailure(String error) {
                callback.onGetNodeState(nodeId, null);
            }
        });
    }

    /**
     * Reads events of one endpoint and cluster, with one path per event id. Each id string is
     * handled like an attribute id, so an empty or null string means a wildcard.
     */
    public static void readEventPath(Context context,
                                     long nodeId,
                                     int timeoutMs,
                                     String endpointId,
                                     String clusterId,
                                     List<String> eventIdList,
                                     ConnectedDeviceEndpointCallback callback) {
        MatterLog.d(TAG, "[readEventPath]"
                + ", imTimeoutMs = " + timeoutMs
                + ", endpointId = " + endpointId
                + ", clusterId = " + clusterId
                + ", eventIdList = " + eventIdList);
        ChipClient.getConnectedDevicePointer(context, nodeId, new ChipClient.ConnectedDeviceCallback() {
            @Override
            public void onDeviceConnected(long devicePointer) {

                List<ChipEventPath> eventPaths = new ArrayList<>();
                // eventIdList must be non-null. Example: endpoint "1", cluster "6", events ["0",
                // "1"] give the two event paths (1, 6, 0) and (1, 6, 1).
                for (String eventId : eventIdList) {
                    ChipPathId endpoint = getChipPathIdForText(endpointId);
                    ChipPathId cluster = getChipPathIdForText(clusterId);
                    ChipPathId event = getChipPathIdForText(eventId);
                    MatterLog.d(TAG, "[subscribeAttributeList], endpointId = " + endpointId
                            + ", clusterId = " + clusterId + ", eventId = " + eventId);
                    ChipEventPath chipEventPath = ChipEventPath.newInstance(endpoint, cluster, event);
                    eventPaths.add(chipEventPath);
                }

                try {
                    // Only a report or a connection failure reaches the callback. A read error or
                    // an exception is only logged, so in those cases the caller gets no call at
                    // all.
                    ChipClient.getDeviceController(context).readEventPath(new ReportCallback() {
                        @Override
                        public void onError(ChipAttributePath attributePath, ChipEventPath eventPath, Exception exception) {
                            MatterLog.d(TAG, "[readEventPathInner] onError, e = ", exception);
                        }

                        @Override
                        public void onReport(NodeState nodeState) {
                            // For this event read, the reported NodeState arrives through the same
                            // callback type used for attribute reads.
                            callback.onGetNodeState(nodeId, nodeState);
                        }
                    }, devicePointer, eventPaths, 0);
                } catch (Exception e) {
                    MatterLog.e(TAG, "[readEventPath] e = ", e);
                }
            }

            public void onConnectionFailure(String error) {
                callback.onGetNodeState(nodeId, null);
            }
        });
    }

    /**
     * Event version of the parallel-list subscribeAttributeList. It uses the same index pairing,
     * the same all-wildcard fallback for an empty endpointIdList, and the same logging-only
     * handling of exceptions. Report errors and connection failures still arrive as a null state.
     */
    public static void subscribeEventPath(Context context,
                                          long nodeId,
                                          int minInterval,
                                          int maxInterval,
                                          int timeoutMs,
                                          List<String> endpointIdList,
                                          List<String> clusterIdList,
                                          List<String> eventIdList,
                                          ConnectedDeviceEndpointCallback callback) {
        MatterLog.d(TAG, "[subscribeEventPath]"
                + ", minInterval = " + minInterval
                + ", maxInterval = " + maxInterval
                + ", imTimeoutMs = " + timeoutMs
                + ", endpointIdList = " + endpointIdList
                + ", clusterIdList = " + clusterIdList
                + ", eventIdList = " + eventIdList);
        final String defaultId = "";
        ChipClient.getConnectedDevicePointer(context, nodeId, new ChipClient.ConnectedDeviceCallback() {
            @Override
            public void onDeviceConnected(long devicePointer) {
                try {
                    List<ChipEventPath> eventPaths = new ArrayList<>();

                    if (endpointIdList.size() == 0) {
                        ChipPathId endpoint = getChipPathIdForText(defaultId);
                        ChipPathId cluster = getChipPathIdForText(defaultId);
                        ChipPathId event = getChipPathIdForText(defaultId);
                        ChipEventPath chipEventPath = ChipEventPath.newInstance(endpoint, cluster, event);
                        eventPaths.add(chipEventPath);
                    } else {
                        // Event ids pair with endpoints and clusters by index. If the cluster or
                        // event list is shorter than endpointIdList, get(i) throws, and the catch
                        // below only logs it.
                        for (int i = 0; i < endpointIdList.size(); i++) {
                            String endpointId = endpointIdList.get(i);
                            String clusterId = clusterIdList.get(i);
                            String eventId = eventIdList.get(i);

                            ChipPathId endpoint = getChipPathIdForText(endpointId);
                            ChipPathId cluster = getChipPathIdForText(clusterId);
                            ChipPathId event = getChipPathIdForText(eventId);
                            MatterLog.d(TAG, "[subscribeEventPath], endpointId = " + endpointId
                                    + ", clusterId = " + clusterId + ", eventId = " + eventId);
                            ChipEventPath chipEventPath = ChipEventPath.newInstance(endpoint, cluster, event);
                            eventPaths.add(chipEventPath);
                        }
                    }

                    ChipClient.getDeviceController(context).subscribeToEventPath(new SubscriptionEstablishedCallback() {
                                public void onSubscriptionEstablished(long subscriptionId) {
                                }
                            }, new ReportCallback() {
                                public void onError(ChipAttributePath attributePath, ChipEventPath eventPath, Exception e) {
                                    MatterLog.e(TAG, "[subscribeEventPath]"
                                            + " subscribeToEventPath, onError = ", e);
                                    callback.onGetNodeState(nodeId, null);
                                }

                                public void onReport(final NodeState nodeState) {
                                    callback.onGetNodeState(nodeId, nodeState);
                                }
                            }, devicePointer, eventPaths, minInterval, maxInterval, timeoutMs);
                } catch (Exception e) {
                    MatterLog.e(TAG, "[subscribeEventPath] e = ", e);
                }
            }

            public void onConnectionFailure(String error) {
                callback.onGetNodeState(nodeId, null);
            }
        });
    }

    /**
     * Reads the device type list from the Descriptor cluster on endpoint 1 and reports the type
     * number of the first entry. A lost connection or a null report, meaning a read error, goes to
     * onFailure. A report lacking the endpoint, cluster or attribute, an empty list, or a parse
     * problem goes to onError.
     */
    public static void fetchDeviceType(Context context,
                                       long nodeId,
                                       final IMatterDeviceTypeCallback matterDeviceTypeCallback) {
        List<ChipAttributePath> chipAttributePathList = new ArrayList<>();
        // The path is fully concrete, endpoint 1, cluster 29 and the DeviceTypeList attribute, so
        // only this one attribute is read.
        ChipAttributePath attributePath = ChipAttributePath.newInstance(1, 29L,
                ClusterIDMapping.Descriptor.Attribute.DeviceTypeList.getID());
        chipAttributePathList.add(attributePath);
        // Uses the overload that connects first. The list is non-empty, so it is sent as it is,
        // without the wildcard fallback.
        MatterPathInterface.readAttributePaths(context, nodeId, chipAttributePathList,
                new INodeStateCallback() {
                    @Override
                    public void onConnected(long devicePointer) {

                    }

                    @Override
                    public void onDisconnected() {
                        matterDeviceTypeCallback.onFailure("disconnected");
                    }

                    @Override
                    public void onGetNodeState(long nodeId, NodeState nodeState) {
                        if (nodeState == null || nodeState.getEndpointStates() == null) {
                            matterDeviceTypeCallback.onFailure("nodeState null");
                            return;
                        }
                        // Must equal the endpoint in the read path above, or the lookup finds no
                        // state.
                        final int APPLICATION_ENDPOINT_ID = 1;
                        EndpointState appEndpointState = nodeState.getEndpointState(APPLICATION_ENDPOINT_ID);
                        if (appEndpointState == null) {
                            matterDeviceTypeCallback.onError("app endpoint state is null");
                            return;
                        }
                        // 0x1D equals the 29L used to build the read path, so the lookup targets
                        // the cluster that was requested.
                        final long CLUSTER_ID_DESCRIPTION = 0X1dL;
                        ClusterState descriptionClusterState = appEndpointState.getClusterState(CLUSTER_ID_DESCRIPTION);
                        if (descriptionClusterState == null) {
                            matterDeviceTypeCallback.onError("description cluster state is null");
                            return;
                        }

                        AttributeState deviceTypeAttribute = descriptionClusterState.getAttributeState(ClusterIDMapping.Descriptor.Attribute.DeviceTypeList.getID());
                        if (deviceTypeAttribute == null) {
                            matterDeviceTypeCallback.onError("deviceType Attribute is null");
                            return;
                        }


                        try {
                            // The code expects the list in the attribute's JSON under the key
                            // "<attribute id>:ARRAY-STRUCT", and reads the field "0:UINT" from
                            // each struct as the device type.
                            JSONArray attributes = deviceTypeAttribute.getJson().getJSONArray(ClusterIDMapping.Descriptor.Attribute.DeviceTypeList.getID() + ":ARRAY-STRUCT");
                            if (attributes.length() == 0) {
                                matterDeviceTypeCallback.onError("deviceType list is empty");
                                return;
                            }
                            // Only the first entry is reported, so a device that lists several
                            // types yields only index 0. A missing key or a non-integer value
                            // throws and lands in the catch below as a parse error.
                            int deviceType = attributes.getJSONObject(0).getInt("0:UINT");
                            matterDeviceTypeCallback.onSuccess(deviceType);
                            return;
                        } catch (Exception e) {
                            // The error message includes the whole attribute state, so the
                            // malformed content can be seen in the failure.
                            matterDeviceTypeCallback.onError("deviceType parse error " + deviceTypeAttribute);
                            return;
                        }
                    }
                });
    }

}
