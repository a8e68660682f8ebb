/*
 * Builds and maintains cached per-endpoint cluster state for Matter devices from CHIP read
 * results. covert turns one EndpointState into a MatterClusterStateList, wrapping each non-empty
 * cluster through getCluster and taking the device type from the Descriptor's DeviceTypeList;
 * fillerCluster builds a single cluster the same way. updateMap merges a newly built cluster into
 * a cached map through tryUpdateCluster, and doAction toggles an on/off cluster on a connected
 * device. The typed getters pick one cluster out of a list.
 */
package com.vivo.vhome.matter.utils;

import android.content.Context;
import android.text.TextUtils;

import chip.devicecontroller.ChipIdLookup;
import chip.devicecontroller.model.AttributeState;
import chip.devicecontroller.model.ClusterState;
import chip.devicecontroller.model.EndpointState;

import com.vivo.vhome.matter.ChipClient;
import com.vivo.vhome.matter.MatterLog;
import com.vivo.vhome.matter.bean.state.MatterClusterStateList;
import com.vivo.vhome.matter.cluster.AccessControlCluster;
import com.vivo.vhome.matter.cluster.AdministratorCommissionCluster;
import com.vivo.vhome.matter.cluster.BasicInformationCluster;
import com.vivo.vhome.matter.cluster.BooleanStateCluster;
import com.vivo.vhome.matter.cluster.BridgedDeviceBasicInformationCluster;
import com.vivo.vhome.matter.cluster.ColorControlCluster;
import com.vivo.vhome.matter.cluster.DescriptorCluster;
import com.vivo.vhome.matter.cluster.FixedLabelCluster;
import com.vivo.vhome.matter.cluster.GeneralCommissionCluster;
import com.vivo.vhome.matter.cluster.GeneralDiagnosticsCluster;
import com.vivo.vhome.matter.cluster.GroupCluster;
import com.vivo.vhome.matter.cluster.GroupKeyManagementCluster;
import com.vivo.vhome.matter.cluster.IdentifyCluster;
import com.vivo.vhome.matter.cluster.IlluminanceCluster;
import com.vivo.vhome.matter.cluster.LevelControlCluster;
import com.vivo.vhome.matter.cluster.LocalizationConfigurationCluster;
import com.vivo.vhome.matter.cluster.MatterBaseCluster;
import com.vivo.vhome.matter.cluster.NetworkCommissioningCluster;
import com.vivo.vhome.matter.cluster.OccupancySensingCluster;
import com.vivo.vhome.matter.cluster.OnOffCluster;
import com.vivo.vhome.matter.cluster.OperationalCredentialCluster;
import com.vivo.vhome.matter.cluster.PowerSourceCluster;
import com.vivo.vhome.matter.cluster.RelativeHumidityMeasurementCluster;
import com.vivo.vhome.matter.cluster.SwitchCluster;
import com.vivo.vhome.matter.cluster.TemperatureMeasurementCluster;
import com.vivo.vhome.matter.cluster.TimeFormatLocalizationCluster;
import com.vivo.vhome.matter.cluster.UnitLocalizationCluster;
import com.vivo.vhome.matter.cluster.UserLabelCluster;
import com.vivo.vhome.matter.cluster.WifiNetworkDiagnosticsCluster;
import com.vivo.vhome.matter.cluster.WindowCoveringCluster;
import com.vivo.vhome.matter.exception.DeviceUnConnectedException;
import com.vivo.vhome.matter.listener.AttributeCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MatterClusterUtils {
    private static final String TAG = "MatterClusterUtils";

    /**
     * Factory keyed by the cluster id cast to int, so only its low 32 bits are compared; e.g.
     * 0x0006 yields an OnOffCluster and any unlisted id a plain MatterBaseCluster, so the result
     * is never null and every instance is initialised with endpoint, id and state before it is
     * returned.
     */
    public static MatterBaseCluster getCluster(int endpointId, long id, ClusterState clusterState){
        MatterBaseCluster cluster;
        switch ((int) id){
            case 0x0045:
                cluster = new BooleanStateCluster();
                break;
            case 0x001D:
                cluster = new DescriptorCluster();
                break;
            case 0x0003:
                cluster = new IdentifyCluster();
                break;
            case 0x0406:
                cluster = new OccupancySensingCluster();
                break;
            case 0x03B:
                cluster = new SwitchCluster();
                break;
            case 0x0028:
                cluster = new BasicInformationCluster();
                break;
            case 0x002F:
                cluster = new PowerSourceCluster();
                break;
            case 0x0036:
                cluster = new WifiNetworkDiagnosticsCluster();
                break;
            case 0x0031 :
                cluster = new NetworkCommissioningCluster();
                break;
            case 0x002B :
                cluster = new LocalizationConfigurationCluster();
                break;
            case 0x002C :
                cluster = new TimeFormatLocalizationCluster();
                break;
            case 0x002D:
                cluster = new UnitLocalizationCluster();
                break;
            case 0x0402 :
                cluster = new TemperatureMeasurementCluster();
                break;
            case 0x0041:
                cluster = new UserLabelCluster();
                break;
            case 0x400:
                cluster = new IlluminanceCluster();
                break;
            case 0x0040:
                cluster = new FixedLabelCluster();
                break;
            case 0x004:
                cluster = new GroupCluster();
                break;
            case 0x0405:
                cluster = new RelativeHumidityMeasurementCluster();
                break;
            case 0X0006 :
                cluster = new OnOffCluster();
                break;
            case 0x0300:
                cluster = new ColorControlCluster();
                break;
            case 0x0008:
                cluster = new LevelControlCluster();
                break;
            case 0x0102:
                cluster = new WindowCoveringCluster();
                break;
            case 0x0030:
                cluster = new GeneralCommissionCluster();
                break;
            case 0x0003F:
                cluster = new GroupKeyManagementCluster();
                break;
            case 0x001F: // 31
                cluster = new AccessControlCluster();
                break;
            case 0x0033: // 51
                cluster = new GeneralDiagnosticsCluster();
                break;
            case 0x003C: // 60
                cluster = new AdministratorCommissionCluster();
                break;
            case 0x003E: // 62
                cluster = new OperationalCredentialCluster();
                break;
            case 0x0039: // 57
                cluster = new BridgedDeviceBasicInformationCluster();
                break;
            default:
                cluster = new MatterBaseCluster();
        }

        cluster.init(endpointId, id, clusterState);
        return cluster;
    }

    /**
     * The device type starts at 0 and changes only through a parsed DeviceTypeList; clusters whose
     * state is null or holds no attributes are skipped, and the Descriptor cluster supplies the
     * device type but is left out of the returned cluster list.
     */
    public static MatterClusterStateList covert(EndpointState endpointState, int endpointId){
        MatterClusterStateList matterClusterStateList = new MatterClusterStateList();
        matterClusterStateList.setEndPoint(endpointId);
        matterClusterStateList.setDeviceType(0);

        Map<Long, ClusterState> map = endpointState.getClusterStates();
        List<MatterBaseCluster> clusterList = new ArrayList<>();
        for (Map.Entry<Long, ClusterState> entry : map.entrySet()) {
            Long clusterStateId = entry.getKey();
            ClusterState clusterState = entry.getValue();
            if (clusterState == null) {
                continue;
            }
            // The name lookup, not the wrapper class chosen by getCluster, is what selects the
            // Descriptor branch below.
            String s = ChipIdLookup.clusterIdToName(clusterStateId);
            Map<Long, AttributeState> map2 = clusterState.getAttributeStates();
            if (map2 == null || map2.size() == 0) continue;
            MatterBaseCluster cluster = getCluster(endpointId, clusterStateId, clusterState);
            if (TextUtils.equals(s, "Descriptor")){
                // 找到一个DeviceType不是19（Aggregator），就直接返回该DeviceType，否则为0
                for (Map.Entry<Long, AttributeState> entry2 : map2.entrySet()) {
                    Long id = entry2.getKey();
                    AttributeState attrState = entry2.getValue();
                    String s2 = ChipIdLookup.attributeIdToName(clusterStateId, id);
                    if (TextUtils.equals(s2, "DeviceTypeList")){
                        try {
                            // The JSON key is the attribute id followed by ":ARRAY-STRUCT", e.g.
                            // id 0 gives "0:ARRAY-STRUCT", and each element's type is read from
                            // its "0:UINT" field. Example: types [19, 256] give 256, and [19]
                            // gives 0.
                            JSONArray ret = attrState.getJson().getJSONArray(id + ":ARRAY-STRUCT");
                            // The first value other than 19 wins; if every entry is 19 or the
                            // array is empty the result is 0.
                            int deviceType = 0;
                            for (int i = 0, z = ret.length(); i < z; i++) {
                                JSONObject deviceTypeDetails = ret.getJSONObject(i);
                                int type = deviceTypeDetails.getInt("0:UINT");
                                if (type != 19){
                                    deviceType = type;
                                    break;
                                }
                            }
                            matterClusterStateList.setDeviceType(deviceType);
                        }catch (Exception e){
                            MatterLog.e(TAG, "parse DeviceTypeList element failure " + attrState.getJson() + " e = ", e);
                        }
                        // Stops at the first DeviceTypeList attribute, whether or not it parsed.
                        break;
                    }
                }
            }

            // The DescriptorCluster wrapper was still created and initialised above, but it is not
            // kept.
            if (cluster instanceof DescriptorCluster) {
                continue;
            }
            clusterList.add(cluster);
        }

        // An endpoint with no usable clusters gets no addAllClusterState call at all.
        if (clusterList.size() > 0){
            matterClusterStateList.addAllClusterState(clusterList);
        }
        return matterClusterStateList;
    }

    /**
     * Returns the first OnOffCluster in list order, or null for a null or empty list or when there
     * is none; the three getters below follow the same rule for their own types.
     */
    public static OnOffCluster getPowerOnOffCluster(List<MatterBaseCluster> clusterList){
        if (clusterList == null || clusterList.size() == 0) return null;
        for (MatterBaseCluster cluster: clusterList){
            if (cluster instanceof OnOffCluster) {
                return ((OnOffCluster)cluster);
            }
        }
        return null;
    }

    public static LevelControlCluster getLevelControlCluster(List<MatterBaseCluster> clusterList){
        if (clusterList == null || clusterList.size() == 0) return null;
        for (MatterBaseCluster cluster: clusterList){
            if (cluster instanceof LevelControlCluster) {
                return ((LevelControlCluster)cluster);
            }
        }
        return null;
    }

    public static ColorControlCluster getColorControlCluster(List<MatterBaseCluster> clusterList){
        if (clusterList == null || clusterList.size() == 0) return null;
        for (MatterBaseCluster cluster: clusterList){
            if (cluster instanceof ColorControlCluster) {
                return ((ColorControlCluster)cluster);
            }
        }
        return null;
    }

    public static SwitchCluster getSwitchCluster(List<MatterBaseCluster> clusterList){
        if (clusterList == null || clusterList.size() == 0) return null;
        for (MatterBaseCluster cluster: clusterList){
            if (cluster instanceof SwitchCluster) {
                return ((SwitchCluster)cluster);
            }
        }
        return null;
    }

    public static void doAction(Context context, long deviceId, MatterBaseCluster baseCluster, AttributeCallback callback) {
        // The work happens only inside the callbacks passed to ChipClient, once a device pointer
        // or a failure is delivered.
        ChipClient.getConnectedDevicePointer(context, deviceId, new ChipClient.ConnectedDeviceCallback() {
            @Override
            public void onDeviceConnected(long devicePointer) {
                if (baseCluster instanceof OnOffCluster) {
                    // The command asks for the opposite of the cached isOn value, so the toggle is
                    // relative to what this wrapper last held, not to a fresh read from the
                    // device.
                    OnOffCluster onOffCluster = (OnOffCluster) baseCluster;
                    // 目前只有onoff类的操作
                    onOffCluster.handleOnOff(devicePointer, !onOffCluster.isOn(), callback);
                }
            }

            @Override
            public void onConnectionFailure(String messge) {
                // A connection failure reaches the caller as a DeviceUnConnectedException carrying
                // the message.
                callback.onError(new DeviceUnConnectedException(messge));
            }
        });
    }

    /**
     * Finds the cached cluster with the same endpoint and cluster id and merges the new state into
     * it. Returns the map key when tryUpdateCluster reports a change, and null when nothing
     * changed, no match exists or the map is null. Matching uses each value's own endpoint, not
     * the map key.
     */
    public static Integer updateMap(ConcurrentHashMap<Integer, MatterClusterStateList> map, MatterBaseCluster cluster){
        if (map == null) return null;
        int endPointId = cluster.getEndpointId();
        long clusterId = cluster.getClusterId();
        Iterator<Map.Entry<Integer, MatterClusterStateList>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry<Integer, MatterClusterStateList> next = iterator.next();
            int key = next.getKey();
            MatterClusterStateList value = next.getValue();
            // A null value ends the whole scan, so entries after it are never compared.
            if (value == null) break;
            if (endPointId == value.getEndPoint()){
                List<MatterBaseCluster> clusterList = value.getClusters();
                // An endpoint match with no clusters moves on to the next entry instead of
                // stopping.
                if (clusterList == null || clusterList.size() == 0) continue;
                for (MatterBaseCluster cluster2 : clusterList){
                    if (cluster2.getClusterId() == clusterId) {
                        // Only the first cluster with a matching id is considered, and its outcome
                        // returns at once.
                        boolean notUpdate  = tryUpdateCluster(cluster2, cluster);
                        if (!notUpdate){
                            return key;
                        }else {
                            MatterLog.w(TAG, "[updateMap] not change");
                            return null;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns true when nothing needs changing. Only OnOffCluster state is compared; for other
     * types it returns false, so updateMap reports their key as changed without copying anything.
     * Example: cached off and incoming on returns false and copies on into the cached cluster.
     */
    private static boolean tryUpdateCluster(MatterBaseCluster cluster1, MatterBaseCluster cluster2) {
        boolean same = false;
        if(cluster2 instanceof OnOffCluster) {
            // cluster1 must also be an OnOffCluster, which updateMap relies on by pairing clusters
            // through equal cluster ids.
            OnOffCluster onOffCluster1 = (OnOffCluster) cluster1;
            OnOffCluster onOffCluster2 = (OnOffCluster) cluster2;
            same = onOffCluster2.isOn() == onOffCluster1.isOn();
            if (!same){
                onOffCluster1.setOn(onOffCluster2.isOn());
            }
        }
        return same;
    }

    /**
     * Builds a fresh wrapper for one cluster id of the endpoint; returns null when the id is
     * absent, its state is null or it has no attributes.
     */
    public static MatterBaseCluster fillerCluster(
            EndpointState endpointState, Integer endpointId,  long clusterId){
        Map<Long, ClusterState> map = endpointState.getClusterStates();
        for (Map.Entry<Long, ClusterState> entry : map.entrySet()) {
            Long clusterStateId = entry.getKey();
            // The boxed key is unboxed to compare with the primitive id, so the values are
            // compared numerically.
            if (clusterStateId != clusterId) continue;
            ClusterState clusterState = entry.getValue();
            if (clusterState != null){
                Map<Long, AttributeState> map2 = clusterState.getAttributeStates();
                if (map2 == null || map2.size() == 0) break;
                return getCluster(endpointId, clusterStateId, clusterState);
            }else {
                break;
            }
        }
        return null;
    }

}
