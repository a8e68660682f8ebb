/*
 * Turns a CHIP EndpointState read from a device into a MatterEndpoint. The result holds the
 * endpoint's device type, one cluster state object per non-Descriptor cluster, and one
 * ClusterIdentity per cluster giving its feature map and usable attribute ids. The Descriptor
 * cluster supplies only the device type. The identity list is then filtered through the
 * FeatureProfile singleton, which needs that device type, so filtering runs after every cluster
 * has been visited. Attribute values are read from per-attribute JSON whose keys are the attribute
 * id followed by a type tag.
 */
package com.vivo.vhome.matter.utils;

import android.text.TextUtils;

import chip.devicecontroller.ChipIdLookup;
import chip.devicecontroller.model.AttributeState;
import chip.devicecontroller.model.ClusterState;
import chip.devicecontroller.model.EndpointState;

import com.vivo.vhome.matter.MatterLog;
import com.vivo.vhome.matter.bean.endpoint.MatterEndpoint;
import com.vivo.vhome.matter.bean.function.ClusterIdentity;
import com.vivo.vhome.matter.cluster.MatterBaseCluster;
import com.vivo.vhome.matter.feature.FeatureProfile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MatterEndPointUtils {
    private static final String TAG = "MatterEndPointUtils";

    /**
     * Always returns a MatterEndpoint, even when nothing parses; in that case the device type
     * stays 0 and neither list is added.
     */
    public static MatterEndpoint covert(EndpointState endpointState, int endpoint) {
        MatterEndpoint matterEndpoint = new MatterEndpoint();
        //设备类型默认0，解析到DeviceTypeList后替换
        matterEndpoint.setDeviceType(0);
        matterEndpoint.setEndpoint(endpoint);
        List<ClusterIdentity> clusterIdentityList = new ArrayList<>();
        List<MatterBaseCluster> clusterStateList = new ArrayList<>();
        Map<Long, ClusterState> clusterStateMap = endpointState.getClusterStates();
        for (Map.Entry<Long, ClusterState> entry : clusterStateMap.entrySet()) {
            Long clusterId = entry.getKey();
            ClusterState clusterState = entry.getValue();
            // Null cluster states and clusters with no attributes are skipped entirely, so they
            // yield neither a state object nor an identity.
            if (clusterState == null) {
                continue;
            }
            String clusterName = ChipIdLookup.clusterIdToName(clusterId);
            Map<Long, AttributeState> attributeStateMap = clusterState.getAttributeStates();
            if ( attributeStateMap == null || attributeStateMap.size() == 0) {
                continue;
            }
            MatterBaseCluster matterBaseCluster = MatterClusterUtils.getCluster(endpoint, clusterId, clusterState);
            if (TextUtils.equals(clusterName, "Descriptor")) {
                for (Map.Entry<Long, AttributeState> listEntry : attributeStateMap.entrySet()) {
                    Long attributeId = listEntry.getKey();
                    AttributeState attributeState = listEntry.getValue();
                    String attributeName = ChipIdLookup.attributeIdToName(clusterId, attributeId);
                    if (!TextUtils.equals(attributeName, "DeviceTypeList")) {
                        continue;
                    }

                    try {
                        // The list is keyed as "<attributeId>:ARRAY-STRUCT", and only element 0
                        // and its field tagged "0:UINT" are read, so an endpoint listing several
                        // device types keeps just the first. A parse failure is logged and the
                        // type stays 0.
                        JSONArray jsonArray = attributeState.getJson().getJSONArray(attributeId + ":ARRAY-STRUCT");
                        int deviceType = jsonArray.getJSONObject(0).getInt("0:UINT");
                        matterEndpoint.setDeviceType(deviceType);
                    } catch (Exception e) {
                        MatterLog.e(TAG,"parse DeviceTypeList element failure " + attributeState.getJson() + " e = ", e);
                    }//end try
                    // The scan stops after the first DeviceTypeList attribute, whether or not
                    // parsing it worked.
                    break;
                }//end for

            } else {
                clusterStateList.add(matterBaseCluster);

                //Create Cluster Identity
                ClusterIdentity clusterIdentity = new ClusterIdentity();
                clusterIdentity.setFeatureMap(0);
                clusterIdentity.setId(clusterId);
                List<Long> supportAttributeList = new ArrayList<>();
                for (Map.Entry<Long, AttributeState> listEntry : attributeStateMap.entrySet()) {
                    Long attributeId = listEntry.getKey();
                    String attributeName = ChipIdLookup.attributeIdToName(clusterId, attributeId);
                    // These global bookkeeping attributes never reach the identity's attribute
                    // list.
                    if (TextUtils.equals(attributeName, "GeneratedCommandList") ||
                            TextUtils.equals(attributeName, "AcceptedCommandList") ||
                            TextUtils.equals(attributeName, "AttributeList") ||
                            TextUtils.equals(attributeName, "EventList") ||
                            TextUtils.equals(attributeName, "ClusterRevision")) {
                        continue;
                    }
                    MatterLog.d(TAG, String.format("[%s][%s :%X][%s : %X]",
                            "initDeviceType", clusterName, clusterId, attributeName, attributeId));
                    // FeatureMap becomes the identity's feature map instead of an attribute id.
                    // For attribute id 5 the value would be read from key "5:UINT", and a missing
                    // or non-integer value falls back to 0.
                    if (TextUtils.equals(attributeName, "FeatureMap")) {
                        AttributeState attributeState = listEntry.getValue();
                        int featureMap = 0;
                        try {
                            JSONObject jsonObject = attributeState.getJson();
                            featureMap = jsonObject.getInt(attributeId + ":UINT");
                        } catch (Exception e) {
                            MatterLog.e(TAG,"parse FeatureMap element failure " + attributeState.getJson() + " e = ", e);
                            featureMap = 0;
                        }
                        clusterIdentity.setFeatureMap(featureMap);
                    } else {
                        supportAttributeList.add(attributeId);
                    }
                }

                clusterIdentity.setAttributeIdList(supportAttributeList);
                clusterIdentityList.add(clusterIdentity);
            }

        }
        // Trimming waits until the loop ends because map order may put Descriptor after other
        // clusters, and the device type it sets is needed for the support check.
        if (clusterIdentityList.size() > 0) {
            trimClusterIdentityList(clusterIdentityList.iterator(), matterEndpoint.getDeviceType());
            matterEndpoint.addClusterIdentityList(clusterIdentityList);
        }
        // Cluster states are added without trimming, so this list can still hold clusters whose
        // identity was removed.
        if (clusterStateList.size() > 0) {
            matterEndpoint.addClusterStateList(clusterStateList);
        }

        return matterEndpoint;
    }

    /**
     * Removes identities in place through the given iterator. An identity is removed if it ended
     * with no attribute ids, for example a cluster exposing only FeatureMap and global attributes,
     * or if FeatureProfile rejects it for its feature map and the device type. Each remaining
     * identity is passed to FeatureProfile.analyze with an iterator over its attribute ids.
     */
    private static void trimClusterIdentityList(Iterator<ClusterIdentity> identityIterator, int deviceType) {
        while (identityIterator.hasNext()) {
            ClusterIdentity clusterIdentity = identityIterator.next();
            if (clusterIdentity.getAttributeIdList() == null || clusterIdentity.getAttributeIdList().size() == 0) {
                identityIterator.remove();
            } else if (FeatureProfile.getInstance()
                    .isNotSupportCluster(clusterIdentity.getId(), clusterIdentity.getFeatureMap(), deviceType)) {
                identityIterator.remove();
            } else {
                //分析支持的能力
                FeatureProfile.getInstance()
                        .analyze(clusterIdentity.getId(), clusterIdentity.getFeatureMap(),
                                clusterIdentity.getAttributeIdList().iterator());
            }
        }
    }

}
