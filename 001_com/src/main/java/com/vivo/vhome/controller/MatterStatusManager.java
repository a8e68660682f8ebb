/*
 * Keeps the latest online/offline state and summary of each Matter device in memory, keyed by
 * cpDeviceId, and tells observers over RxBus when that state changes. refreshAllStatus loads the
 * account's Matter devices from the database. Each device is queried on HeavyWorkerThread once its
 * chip client is ready. The query reads either an endpoint attribute path (lights and sockets) or
 * the whole node state (bridges). Every outcome ends in a listener that goes through
 * publishStatus: the new MatterStatusInfo is cached only if it differs from the cached one, then
 * events are posted for the device and each of its sub-devices. UI code reads copies through
 * getStatusSnapshot.
 */
package com.vivo.vhome.controller;

import android.text.TextUtils;

import chip.devicecontroller.ClusterIDMapping;
import chip.devicecontroller.model.ChipAttributePath;
import chip.devicecontroller.model.ChipPathId;
import chip.devicecontroller.model.EndpointState;
import chip.devicecontroller.model.NodeState;

import com.vivo.vhome.R;
import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.callback.OnControllerEventListener;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.matter.ChipClient;
import com.vivo.vhome.matter.MatterLog;
import com.vivo.vhome.matter.MatterPathInterface;
import com.vivo.vhome.matter.bean.Bridge;
import com.vivo.vhome.matter.bean.BridgeDevice;
import com.vivo.vhome.matter.bean.PropertyState;
import com.vivo.vhome.matter.bean.VivoMatterExtraInfo;
import com.vivo.vhome.matter.cluster.BridgedDeviceBasicInformationCluster;
import com.vivo.vhome.matter.cluster.MatterBaseCluster;
import com.vivo.vhome.matter.cluster.OnOffCluster;
import com.vivo.vhome.matter.event.MatterStatusEvent;
import com.vivo.vhome.matter.feature.FeatureProfile;
import com.vivo.vhome.matter.listener.ClusterRequestCallback;
import com.vivo.vhome.matter.listener.INodeStateCallback;
import com.vivo.vhome.matter.manager.ChipDeviceControllerManager;
import com.vivo.vhome.matter.model.summary.IntSummary;
import com.vivo.vhome.matter.model.summary.MatterSummary;
import com.vivo.vhome.matter.model.summary.PropStateSummary;
import com.vivo.vhome.matter.model.summary.help.SummaryHelp;
import com.vivo.vhome.matter.repo.MatterCloudRepo;
import com.vivo.vhome.matter.repo.bean.GatewayDevice;
import com.vivo.vhome.matter.utils.MatterUtils;
import com.vivo.vhome.matter.utils.ModelPropUtils;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public class MatterStatusManager {
    private static final String TAG = "MatterStatusManager";
    /**
     * Latest published status per top-level cpDeviceId; sub-device entries live inside the
     * parent's MatterStatusInfo.subDeviceStatusMap rather than as keys here.
     */
    private final Map<String, MatterStatusInfo> statusCache = new ConcurrentHashMap<>();

    //keys:cpDeviceId
    private final ConcurrentHashMap<String, Boolean> syncingFlags = new ConcurrentHashMap<>();

    /**
     * Holder-class singleton: the JVM creates INSTANCE when getInstance first touches
     * SingletonHolder, so creation is lazy and needs no locking.
     */
    private static class SingletonHolder {
        public static MatterStatusManager INSTANCE = new MatterStatusManager();
    }

    public static MatterStatusManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Starts one asynchronous status query per stored Matter device of the current account; it
     * returns right away and results arrive later through publishStatus. An empty or absent device
     * list does nothing.
     */
    public void refreshAllStatus() {
        ArrayList<DeviceInfo> deviceList =
                DbUtils.loadMatterDevice(AccountManager2.getInstance().getOpenId(), "vivo_matter");
        if (CollectionUtils.isCollectionEmpty(deviceList)) {
            return;
        }

        for (DeviceInfo deviceInfo : deviceList) {
            requestDeviceStatus(deviceInfo);
        }
    }

    /**
     * Sends one device's query and publishes its result, unless a query for the same cpDeviceId is
     * still running.
     */
    private void requestDeviceStatus(DeviceInfo deviceInfo) {
        MatterLog.d(TAG, "[requestDeviceStatus] " + deviceInfo.getName() + " : " + deviceInfo.getCpDeviceId());
        Boolean syncing = syncingFlags.get(deviceInfo.getCpDeviceId());
        // A second refresh while the first is outstanding is dropped rather than queued, so at
        // most one query per device runs at a time.
        if (syncing != null && syncing) {
            MatterLog.d(TAG, "[requestDeviceStatus] " + deviceInfo.getName() +" syncing,ignore sync");
            return;
        }
        // Set before the query starts so that a request arriving during it sees the flag; the
        // listener below clears it.
        syncingFlags.put(deviceInfo.getCpDeviceId(), true);
        queryMatterStatus(deviceInfo, new OnControllerEventListener() {
            @Override
            public void onStateChanged(MatterStatusInfo statusInfo, long cost) {
                //更新缓存
                MatterLog.d(TAG, String.format(Locale.CHINESE,"[requestDeviceStatus-cost] %s spent %d ms,statusInfo =" +
                                " %s", deviceInfo.getName(), (System.currentTimeMillis() - cost), statusInfo));
                // The cost argument is the start timestamp taken in queryMatterStatus, so the
                // logged time is now minus start; for example, a start of 1000 and a callback at
                // 1350 log 350 ms. Publishing happens before the flag is cleared, so a new request
                // cannot start until this result is cached.
                publishStatus(statusInfo);
                syncingFlags.put(statusInfo.cpDeviceId,false);
            }
        });
    }

    /**
     * Caches and announces a status only when it differs from the cached one under
     * MatterStatusInfo.equals, which also compares the sub-device map; an identical repeat posts
     * no events.
     */
    private void publishStatus(MatterStatusInfo matterStatusInfo) {
        if (isStatusChanged(matterStatusInfo)) {
            // Caching comes before posting, so a subscriber that reacts by calling
            // getStatusSnapshot finds the new values.
            cacheStatus(matterStatusInfo.cpDeviceId, matterStatusInfo);
            RxBus.getInstance().post(new MatterStatusEvent(4228, matterStatusInfo.cpDeviceId));

            // Each sub-device gets its own event with its own cpDeviceId, so views showing a child
            // refresh as well. The loop walks a copy of the map, so entries added meanwhile do not
            // change which ids are announced.
            if (matterStatusInfo.subDeviceStatusMap != null) {
                Map<String, MatterStatusInfo.SubDeviceStatusInfo> subDeviceStatusInfo =
                        new ConcurrentHashMap<>(matterStatusInfo.subDeviceStatusMap);
                for (Map.Entry<String, MatterStatusInfo.SubDeviceStatusInfo> info : subDeviceStatusInfo.entrySet()) {
                    if (info != null) {
                        String subDeviceCpDeviceId = info.getKey();
                        RxBus.getInstance().post(new MatterStatusEvent(4228, subDeviceCpDeviceId));
                    }
                }
            }
        }
    }

    /**
     * Returns true for a device never cached; otherwise compares field by field, including every
     * sub-device entry.
     */
    private boolean isStatusChanged(MatterStatusInfo statusInfo) {
        String cpDeviceId = statusInfo.cpDeviceId;
        MatterStatusInfo matterStatusInfo = this.statusCache.get(cpDeviceId);
        if (matterStatusInfo == null) {
            return true;
        }
        return !Objects.equals(matterStatusInfo, statusInfo);
    }

    /**
     * An empty id is ignored. ConcurrentHashMap rejects null values, so statusInfo must not be
     * null.
     */
    public void cacheStatus(String cpDeviceId, MatterStatusInfo statusInfo) {
        if (TextUtils.isEmpty(cpDeviceId)) {
            return;
        }
        //更新缓存
        statusCache.put(cpDeviceId, statusInfo);
    }

    /**
     * Stores one child's status inside its parent's cached MatterStatusInfo. Nothing is stored if
     * either id is empty or the parent has no cached status yet.
     */
    public void updateSubDeviceCache(String cpDeviceId, String subDeviceCpDeviceId,
                                     MatterStatusInfo.SubDeviceStatusInfo subDeviceStatusInfo) {
        if (TextUtils.isEmpty(cpDeviceId)) {
            return;
        }
        if (TextUtils.isEmpty(subDeviceCpDeviceId)) {
            return;
        }
        //1.更新缓存 subDeviceStatusInfoMap
        MatterStatusInfo masterMatterStatusInfo = this.statusCache.get(cpDeviceId);
        if (masterMatterStatusInfo == null) {
            MatterLog.d(TAG, "[updateSubDeviceCache] masterMatterStatusInfo");
            return;
        }
        // Writes into the cached object's map in place and posts no event; observers learn of it
        // only through a later snapshot or publish.
        masterMatterStatusInfo.subDeviceStatusMap.put(subDeviceCpDeviceId, subDeviceStatusInfo);
    }

    /**
     * With no parent id, builds a view of a top-level device's cached status; with a parent id,
     * looks the device up in that parent's sub-device map. Returns null when nothing is cached.
     * The returned object is new, but its summary is the same instance held in the cache.
     */
    public MatterStatusUI getStatusSnapshot(String cpDeviceId, String parentCpDeviceId) {
        if (TextUtils.isEmpty(parentCpDeviceId)) {
            MatterStatusInfo matterStatusInfo = this.statusCache.get(cpDeviceId);
            if (matterStatusInfo != null) {
                MatterStatusUI statusUI = new MatterStatusUI();
                statusUI.cpDeviceId = matterStatusInfo.cpDeviceId;
                statusUI.state = matterStatusInfo.state;
                statusUI.status = matterStatusInfo.status;
                statusUI.summary = matterStatusInfo.summary;
                return statusUI;
            }
        } else {
            // query subDevice's status in master device.
            MatterStatusInfo masterMatterStatusInfo = this.statusCache.get(parentCpDeviceId);
            if (masterMatterStatusInfo != null && masterMatterStatusInfo.subDeviceStatusMap != null) {
                MatterStatusInfo.SubDeviceStatusInfo subDeviceStatusInfo =
                        masterMatterStatusInfo.subDeviceStatusMap.get(cpDeviceId);
                // The parent is cached but has no entry for this child, for example because
                // updateCache skipped its device type.
                if (subDeviceStatusInfo == null) {
                    return null;
                }
                MatterStatusUI statusUI = new MatterStatusUI();
                statusUI.cpDeviceId = subDeviceStatusInfo.cpDeviceId;
                statusUI.state = subDeviceStatusInfo.state;
                statusUI.status = subDeviceStatusInfo.status;
                statusUI.summary = subDeviceStatusInfo.summary;
                return statusUI;
            }
        }
        return null;
    }


    /**
     * Reads a light or socket over an attribute path and turns the answer into state 0 or 1, a
     * status string and an on/off summary. Every branch reports through the listener exactly once,
     * and each one clears subDeviceStatusMap, since these devices have no children.
     */
    private void querySingleDeviceStatus(MatterStatusInfo matterStatusInfo,
                                         VivoMatterExtraInfo matterInfo,
                                         OnControllerEventListener listener, long cost) {
        int endpointId = MatterUtils.parseEndpointId(matterInfo);
        //获取单个设备状态
        List<ChipAttributePath> paths = new ArrayList<>();
        // Path for cluster 6, attribute 0 on the endpoint parsed from the extra info; the handler
        // below looks for an OnOffCluster in the response.
        paths.add(ChipAttributePath.newInstance(ChipPathId.
                forId(endpointId), ChipPathId.forId(6), ChipPathId.forId(0)));
        boolean isBridgeDevice = MatterUtils.isBridgeDevice(matterInfo);
        // Bridged devices also request the Reachable attribute, so a device behind a bridge can be
        // reported offline even when its on/off value is still readable.
        if (isBridgeDevice) {
            //query Reachable
            paths.add(ChipAttributePath.newInstance(ChipPathId.
                            forId(endpointId),
                    ChipPathId.forId(ClusterIDMapping.BridgedDeviceBasicInformation.ID),
                    ChipPathId.forId(ClusterIDMapping.
                            BridgedDeviceBasicInformation.Attribute.Reachable.getID())));
        }
        MatterPathInterface.requestClusters(AppContextHolder.context, matterInfo.nid, paths,
                new ClusterRequestCallback() {
                    @Override
                    public void onSuccess(Object response, long nodeId) {
                        // The callback's response is cast to a list of MatterBaseCluster without a
                        // type check.
                        List<MatterBaseCluster> list = (List<MatterBaseCluster>) response;
                        handleClusters(list, nodeId);
                    }

                    public void handleClusters(List<MatterBaseCluster> response, long nodeId) {
                        // No clusters at all is reported as offline with no summary.
                        if (CollectionUtils.isCollectionEmpty(response)) {
                            matterStatusInfo.state = 0;
                            matterStatusInfo.status = AppContextHolder.context.getString(R.string.dev_offline);
                            matterStatusInfo.summary = null;
                            matterStatusInfo.subDeviceStatusMap.clear();
                            listener.onStateChanged(matterStatusInfo, cost);
                            return;
                        }

                        OnOffCluster onOffCluster = null;
                        BridgedDeviceBasicInformationCluster
                                bridgedDeviceBasicInformationCluster = null;
                        // Picks out the clusters by type; if a type appears more than once, the
                        // last one wins.
                        for (MatterBaseCluster base : response) {
                            if (base instanceof OnOffCluster) {
                                onOffCluster = (OnOffCluster) base;
                            }
                            if (base instanceof BridgedDeviceBasicInformationCluster) {
                                bridgedDeviceBasicInformationCluster =
                                        (BridgedDeviceBasicInformationCluster) base;
                            }
                        }
                        // Without an on/off value the device counts as offline, even if Reachable
                        // came back.
                        if (onOffCluster == null) {
                            matterStatusInfo.state = 0;
                            matterStatusInfo.status =
                                    AppContextHolder.context.getString(R.string.dev_offline);
                            matterStatusInfo.subDeviceStatusMap.clear();
                            matterStatusInfo.summary = null;
                        } else {
                            matterStatusInfo.summary =
                                    SummaryHelp.toOnOffSummary(onOffCluster.isOn(), endpointId);
                            matterStatusInfo.state = 1;
                            matterStatusInfo.subDeviceStatusMap.clear();
                            // Reachable overrides the default online state only for bridged
                            // devices that returned it. For example, Reachable false gives state
                            // 0, the offline string and a null summary, even though the on/off
                            // summary was built first.
                            if (isBridgeDevice && bridgedDeviceBasicInformationCluster != null) {
                                matterStatusInfo.state =
                                        bridgedDeviceBasicInformationCluster.Reachable ?
                                        1 : 0;
                            }
                            if (matterStatusInfo.state == 1) {
                                matterStatusInfo.status =
                                        AppContextHolder.context.getString(R.string.dev_online);
                            } else {
                                matterStatusInfo.status =
                                        AppContextHolder.context.getString(R.string.dev_offline);
                                matterStatusInfo.summary = null;
                            }
                        }
                        listener.onStateChanged(matterStatusInfo, cost);
                    }

                    @Override
                    public void onError(String msg) {
                        MatterLog.i(TAG, "[onError] msg = " + msg);
                        matterStatusInfo.state = 0;
                        matterStatusInfo.status = AppContextHolder.context.getString(R.string.dev_offline);
                        matterStatusInfo.summary = null;
                        matterStatusInfo.subDeviceStatusMap.clear();
                        listener.onStateChanged(matterStatusInfo, cost);
                    }
                });
    }

    /**
     * Builds a fresh MatterStatusInfo for the device and routes it by the device type in its extra
     * JSON. The chip client for the device's fabric must be prepared before any Matter read, so
     * all routing happens inside onPrepared.
     */
    private void queryMatterStatus(DeviceInfo deviceInfo, final OnControllerEventListener listener) {
        MatterLog.d(TAG, "[requestDeviceStatus] deviceInfo = " + deviceInfo.getName());
        // Runs off the caller's thread because initialising the client and parsing JSON can block.
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                MatterStatusInfo statusInfo = new MatterStatusInfo();
                statusInfo.cpDeviceId = deviceInfo.getCpDeviceId();
                VivoMatterExtraInfo matterInfo =
                        MatterUtils.getMatterInfo(deviceInfo.getExtraJson());
                // Unparseable extra JSON cannot be queried, so it is reported as offline at once,
                // with the start time still passed for the cost log.
                if (matterInfo == null) {
                    MatterLog.w(TAG, "[requestDeviceStatus] extraInfo is null");
                    statusInfo.state = 0;
                    statusInfo.status = AppContextHolder.context.getString(R.string.dev_offline);
                    statusInfo.summary = null;
                    statusInfo.subDeviceStatusMap.clear();
                    listener.onStateChanged(statusInfo, start);
                    return;
                }
                // Prepares the client for matterInfo.fid; the answer comes back either as
                // onPrepared or as onUnavailable, and each branch below ends by calling the
                // listener.
                ChipDeviceControllerManager.getInstance().initChipClient(
                        VHomeApplication.getInstance(),
                        matterInfo.fid, new ChipClient.CertPreparedCallback() {

                            @Override
                            public void onPrepared() {
                                // A device type of 0 is treated as unknown and reported offline
                                // without a Matter read.
                                if (matterInfo.dt == 0) {
                                    statusInfo.state = 0;
                                    statusInfo.status = AppContextHolder.context.getString(R.string.dev_offline);
                                    statusInfo.summary = null;
                                    statusInfo.subDeviceStatusMap.clear();
                                    listener.onStateChanged(statusInfo, start);
                                    return;
                                }
                                // Lights and sockets are read directly; bridges read their whole
                                // node. Any other type is logged and reported offline.
                                if (FeatureProfile.
                                        isLight(matterInfo.dt) || FeatureProfile.isSocket(matterInfo.dt)) {
                                    querySingleDeviceStatus(statusInfo, matterInfo, listener, start);
                                } else if (FeatureProfile.isBridge(matterInfo.dt)) {
                                    queryBridgeStatus(statusInfo, deviceInfo.getCpDeviceId(),
                                            deviceInfo.getDeviceUid(), matterInfo, listener, start);
                                } else {
                                    MatterLog.w(TAG, "not support " + matterInfo.dt);
                                    statusInfo.state = 0;
                                    statusInfo.status = AppContextHolder.context.getString(R.string.dev_offline);
                                    statusInfo.summary = null;
                                    statusInfo.subDeviceStatusMap.clear();
                                    listener.onStateChanged(statusInfo, start);
                                }
                            }

                            @Override
                            public void onUnavailable(String msg) {
                                MatterLog.w(TAG, "unavailable " + msg);
                                statusInfo.state = 0;
                                statusInfo.status = AppContextHolder.context.getString(R.string.dev_offline);
                                statusInfo.summary = null;
                                statusInfo.subDeviceStatusMap.clear();
                                listener.onStateChanged(statusInfo, start);
                            }
                        });
            }
        });
    }

    /**
     * Reads a bridge's node state and reports the bridge as online, with a summary counting its
     * terminal child devices. On disconnect or an empty node state, the bridge and every child
     * stored in the database for it are marked offline.
     */
    private void queryBridgeStatus(MatterStatusInfo statusInfo, String cpDeviceId, String deviceUid,
                                   VivoMatterExtraInfo matterInfo,
                                   OnControllerEventListener listener, long start) {
        final long nodeId = matterInfo.nid;
        final long fabricId = matterInfo.fid;
        final int vId = matterInfo.vid;
        final int pId = matterInfo.pid;
        //获取nodeState;
        List<Long> clusters = FeatureProfile.getInstance().getSupportClusters(14);
        // Reads the clusters FeatureProfile lists for type 14 across the bridge node. The answer
        // arrives through onDisconnected or onGetNodeState.
        MatterPathInterface.readAttributePath(VHomeApplication.
                getInstance(), nodeId, clusters, new INodeStateCallback() {
            @Override
            public void onConnected(long connectedNodeId) {
                MatterLog.d(TAG, nodeId + " onConnected");
                //nothing
            }

            @Override
            public void onDisconnected() {
                MatterLog.d(TAG, nodeId + " onDisconnected");
                statusInfo.state = 0;
                statusInfo.status = AppContextHolder.context.getString(R.string.dev_offline);
                statusInfo.summary = null;
                markSubDevicesOffline(cpDeviceId, statusInfo);
                listener.onStateChanged(statusInfo, start);
            }

            @Override
            public void onGetNodeState(long nodeId1, NodeState nodeState) {
                // A missing node state or endpoint map is treated like a disconnect.
                if (nodeState == null || nodeState.getEndpointStates() == null) {
                    MatterLog.w(TAG, "nodeState is null");
                    statusInfo.state = 0;
                    statusInfo.status = AppContextHolder.context.getString(R.string.dev_offline);
                    statusInfo.summary = null;
                    markSubDevicesOffline(cpDeviceId, statusInfo);
                    listener.onStateChanged(statusInfo, start);
                    return;
                }
                List<BridgeDevice> bridgeDevices = new ArrayList<>();
                for (Map.Entry<Integer, EndpointState> entry :
                        nodeState.getEndpointStates().entrySet()) {
                    Integer endpoint = entry.getKey();
                    EndpointState endpointState = entry.getValue();
                    if (endpointState == null || endpoint == null) {
                        MatterLog.w(TAG, "endpointState is null");
                        continue;
                    }

                    // Endpoints 0 and 1 are skipped and only the remaining endpoints become
                    // BridgeDevice entries; for example, endpoints {0, 1, 2, 3} yield two entries
                    // before filtering.
                    if (endpoint == 0 || endpoint == 1) {
                        continue;
                    }

                    BridgeDevice bridgeDevice =
                            ModelPropUtils.covertFromBridge(endpointState, endpoint);
                    // Stamped with the node id from the callback and the bridge's fabric id, so
                    // each child can be traced back to this bridge.
                    bridgeDevice.setNodeId(nodeId1);
                    bridgeDevice.setFabricId(fabricId);
                    bridgeDevices.add(bridgeDevice);
                }
                GatewayDevice gatewayDevice = new GatewayDevice();
                // Only devices kept by filterTerminalNodeDevice are counted and sent on.
                List<BridgeDevice> filterList =
                        ModelPropUtils.
                                filterTerminalNodeDevice(bridgeDevices);
                gatewayDevice.setSubDeviceList(filterList);
                gatewayDevice.setNodeId(nodeId1);
                Bridge bridge = new Bridge(vId, pId,
                        "vivo_matter", cpDeviceId, deviceUid);
                gatewayDevice.setBridge(bridge);

                if (VHomeLog.DEBUG_ENABLE) {
                    VHomeLog.logInfo(TAG, "sync bridge " + gatewayDevice);
                }
                MatterLog.d(TAG, nodeId1 + " sync device size is " + filterList.size());
                int total = filterList.size();
                // The bridge is online when a node state arrived. Its summary is the filtered
                // child count: for example, three bridged endpoints of which two pass the filter
                // give IntSummary(2).
                statusInfo.state = 1;
                statusInfo.status = AppContextHolder.context.getString(R.string.dev_online);
                statusInfo.summary = new IntSummary(total);
                // Hands the gateway and this same statusInfo to MatterCloudRepo before the
                // listener runs, passing the object that is about to be published.
                MatterCloudRepo.getInstance().register(gatewayDevice,statusInfo);
                listener.onStateChanged(statusInfo, start);
            }
        });
    }

    /**
     * Fills statusInfo.subDeviceStatusMap from bridged devices, keyed by each device's uuid.
     * Unreachable devices become offline entries, unsupported types get no entry, devices without
     * property states are offline, and the rest are online with a PropStateSummary. An empty list
     * changes nothing.
     */
    public void updateCache(List<BridgeDevice> bridgeDevices, MatterStatusInfo statusInfo) {
        if (CollectionUtils.isCollectionEmpty(bridgeDevices)) {
            MatterLog.d(TAG, "[updateCache] list is null");
            return;
        }
        for (BridgeDevice device : bridgeDevices) {
            MatterStatusInfo.SubDeviceStatusInfo subDeviceStatusInfo =
                    new MatterStatusInfo.SubDeviceStatusInfo();
            subDeviceStatusInfo.cpDeviceId = device.getUuid();
            // Boolean.FALSE.equals is false for a null reachable value, so an unknown reachability
            // falls through to the checks below instead of being marked offline.
            if (Boolean.FALSE.equals(device.getReachable())) {
                subDeviceStatusInfo.state = 0;
                subDeviceStatusInfo.
                        status = AppContextHolder.context.getString(R.string.dev_offline);
                subDeviceStatusInfo.summary = null;
                statusInfo.subDeviceStatusMap.put(subDeviceStatusInfo.cpDeviceId, subDeviceStatusInfo);
                continue;
            }
            // Types outside the six checked here are skipped, so getStatusSnapshot returns null
            // for them unless an earlier entry exists.
            if (!FeatureProfile.isWindowCovering(device.getDeviceType())
                    && !FeatureProfile.isTempHumiditySensor(device.getDeviceType())
                    && !FeatureProfile.isContactSensor(device.getDeviceType())
                    && !FeatureProfile.isOccupancySensor(device.getDeviceType())
                    && !FeatureProfile.isLight(device.getDeviceType())
                    && !FeatureProfile.isSocket(device.getDeviceType())) {
                MatterLog.w(TAG, "[updateCache] not support for " + device.getDeviceType());
                continue;
            }
            List<PropertyState> propertyStateList = device.getPropertyStates();
            // A supported device that reported no properties cannot be summarised and is shown as
            // offline.
            if (CollectionUtils.isCollectionEmpty(propertyStateList)) {
                MatterLog.e(TAG, "[updateCache] propertyStateList is empty");
                subDeviceStatusInfo.state = 0;
                subDeviceStatusInfo.
                        status = AppContextHolder.context.getString(R.string.dev_offline);
                subDeviceStatusInfo.summary = null;
            } else {
                subDeviceStatusInfo.state = 1;
                subDeviceStatusInfo.
                        status = AppContextHolder.context.getString(R.string.dev_online);
                subDeviceStatusInfo.summary = new PropStateSummary(propertyStateList);
            }

            MatterLog.d(TAG, "[updateCache] " + device.getUuid() + " :" + subDeviceStatusInfo);
            statusInfo.subDeviceStatusMap.put(subDeviceStatusInfo.cpDeviceId, subDeviceStatusInfo);
        }
    }

    /**
     * Looks up, for the current account, every child cpDeviceId stored under this gateway and
     * marks each one offline in statusInfo.
     */
    private void markSubDevicesOffline(String cpDeviceId, MatterStatusInfo statusInfo) {
        String openId = AccountManager2.getInstance().getOpenId();
        List<String> cpDeviceIdList = DbUtils.querySubDeviceCpDeviceIdListWithParentCpId(
                openId,
                cpDeviceId);
        markOffline(cpDeviceIdList, statusInfo, "gateway offline");
    }

    /**
     * Puts an offline entry for each id into statusInfo's sub-device map, replacing any entry
     * already there; reason is used only in the log. A null or empty list does nothing.
     */
    public void markOffline(List<String> cpDeviceIdList, MatterStatusInfo statusInfo, String reason) {
        if (CollectionUtils.isCollectionEmpty(cpDeviceIdList)) {
            return;
        }
        for (String subDeviceCpDeviceId : cpDeviceIdList) {
            MatterLog.d(TAG, reason + ":" + subDeviceCpDeviceId);
            MatterStatusInfo.SubDeviceStatusInfo subDeviceStatusInfo =
                    new MatterStatusInfo.SubDeviceStatusInfo();
            subDeviceStatusInfo.cpDeviceId = subDeviceCpDeviceId;
            subDeviceStatusInfo.state = 0;
            subDeviceStatusInfo.
                    status = AppContextHolder.context.getString(R.string.dev_offline);
            subDeviceStatusInfo.summary = null;
            statusInfo.subDeviceStatusMap.put(subDeviceCpDeviceId, subDeviceStatusInfo);
        }
    }

    /**
     * One device's published status. Instances are compared by value in isStatusChanged, so equals
     * must cover every field that affects what observers see.
     */
    public static class MatterStatusInfo {
        public String cpDeviceId;
        /**
         * The code writes only 1 (online) or 0 (offline); status holds the matching localized
         * string.
         */
        public int state = 0;
        public String status;
        public MatterSummary summary;
        /**
         * Child statuses keyed by child cpDeviceId; it is created empty and cleared for devices
         * without children.
         */
        public Map<String, SubDeviceStatusInfo> subDeviceStatusMap =
                new ConcurrentHashMap<>();

        /**
         * Status of one device behind a bridge, stored in its parent's subDeviceStatusMap.
         */
        public static class SubDeviceStatusInfo {
            public String cpDeviceId;
            public int state = 0;
            public String status;
            public MatterSummary summary;

            /**
             * Equal when state, cpDeviceId, status and summary all match; TextUtils.equals treats
             * two null strings as equal.
             */
            @Override
            public boolean equals(Object obj) {
                if (this == obj) {
                    return true;
                }

                if (!(obj instanceof SubDeviceStatusInfo)) {
                    return false;
                }

                SubDeviceStatusInfo matterStatusInfo = (SubDeviceStatusInfo) obj;
                return (this.state == matterStatusInfo.state &&
                        TextUtils.equals(this.cpDeviceId, matterStatusInfo.cpDeviceId) &&
                        TextUtils.equals(this.status, matterStatusInfo.status)) &&
                        Objects.equals(this.summary, matterStatusInfo.summary);
            }

            /**
             * Hashes the same four fields that equals compares, so equal entries hash alike inside
             * the parent's map.
             */
            @Override
            public int hashCode() {
                return Objects.hash(this.cpDeviceId, this.state, this.status, this.summary);
            }

            @Override
            public String toString() {
                return "SubDeviceStatusInfo{" +
                        "cpDeviceId='" + cpDeviceId + '\'' +
                        ", state=" + state +
                        ", status='" + status + '\'' +
                        ", summary=" + summary +
                        '}';
            }
        }

        @Override
        public String toString() {
            return "MatterStatusInfo{" +
                    "cpDeviceId='" + cpDeviceId + '\'' +
                    ", state=" + state +
                    ", status='" + status + '\'' +
                    ", summary=" + summary +
                    ", subDeviceStatusInfoMap=" + subDeviceStatusMap +
                    '}';
        }

        /**
         * Map equality here calls SubDeviceStatusInfo.equals for each entry, so a change in any
         * child's state makes the whole status differ.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }

            if (!(obj instanceof MatterStatusInfo)) {
                return false;
            }

            MatterStatusInfo matterStatusInfo = (MatterStatusInfo) obj;
            return (this.state == matterStatusInfo.state &&
                    Objects.equals(this.cpDeviceId, matterStatusInfo.cpDeviceId) &&
                    Objects.equals(this.status, matterStatusInfo.status)) &&
                    Objects.equals(this.summary, matterStatusInfo.summary) &&
                    Objects.equals(this.subDeviceStatusMap, matterStatusInfo.subDeviceStatusMap);
        }

        @Override
        public int hashCode() {
            return Objects.hash(this.cpDeviceId, this.state, this.status, this.summary,
                    this.subDeviceStatusMap);
        }
    }

    /**
     * Read-only view handed out by getStatusSnapshot, without the sub-device map.
     */
    public static class MatterStatusUI {
        public String cpDeviceId;
        public int state = 0;
        public String status;
        public MatterSummary summary;

        @Override
        public String toString() {
            return "MatterStatusUI{" +
                    "cpDeviceId='" + cpDeviceId + '\'' +
                    ", state=" + state +
                    ", status='" + status + '\'' +
                    ", summary=" + summary +
                    '}';
        }
    }

}
