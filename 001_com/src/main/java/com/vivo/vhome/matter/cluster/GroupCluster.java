/*
 * Wraps the Groups cluster of a device: it caches the NameSupport attribute from a snapshot map,
 * reads the cluster's attributes, and sends the group commands add, view, membership query,
 * remove, remove-all and add-if-identifying. Every network method creates a new
 * ChipClusters.GroupsCluster for the device id and the inherited endpointId, sends one request,
 * and reports through the caller's callback. Command responses are reduced to a single Integer:
 * the status or capacity field where the response has one, or the constant 1 where the SDK
 * callback carries no payload. endpointId must be set before any of them is called.
 */
package com.vivo.vhome.matter.cluster;

import android.text.TextUtils;

import chip.devicecontroller.ChipClusters;
import chip.devicecontroller.model.AttributeState;

import com.vivo.vhome.matter.MatterLog;
import com.vivo.vhome.matter.listener.AttributeCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroupCluster extends MatterBaseCluster {

    /**
     * This is the only cached attribute. It is filled from id 0x0000 and otherwise keeps its
     * previous value, which is 0 on a new object.
     */
    public int NameSupport;

    /**
     * Any key other than 0x0000 is skipped, so extra attributes in the map have no effect. An
     * empty map leaves NameSupport untouched.
     */
    @Override
    public void initClusterData(Map<Long, AttributeState> clusterData) {
        for (Map.Entry<Long, AttributeState> entry : clusterData.entrySet()) {
            int id = keyToInt(entry.getKey());
            AttributeState attrState = entry.getValue();
            switch (id) {
                case 0x0000:
                    NameSupport = objectToInt(attrState.getValue());
                    break;
                default:
                    break;

            }
        }
    }

    @Override
    public String toString() {
        return "GroupCluster{" +
                ", IdentifyTime=" + NameSupport +
                '}';
    }

    /**
     * The primitive int from the SDK is autoboxed to Integer. No read method here updates the
     * cached NameSupport field.
     */
    public void readNameSupport(long devId, AttributeCallback<Integer> callback) {
        new ChipClusters.GroupsCluster(devId, endpointId)
                .readNameSupportAttribute(new ChipClusters.IntegerAttributeCallback() {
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
     * The metadata readers below follow the same create, read and forward pattern and keep nothing
     * on this object.
     */
    public void readAttributeList(long devId, AttributeCallback<List<Long>> callback) {
        new ChipClusters.GroupsCluster(devId, endpointId)
                .readAttributeListAttribute(new ChipClusters.GroupsCluster.AttributeListAttributeCallback() {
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

    public void readFeatureMap(long devId, AttributeCallback<Long> callback) {
        new ChipClusters.GroupsCluster(devId, endpointId)
                .readFeatureMapAttribute(new ChipClusters.LongAttributeCallback() {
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

    public void readClusterRevision(long devId, AttributeCallback<Integer> callback) {
        new ChipClusters.GroupsCluster(devId, endpointId)
                .readClusterRevisionAttribute(new ChipClusters.IntegerAttributeCallback() {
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

    public void readGeneratedCommandList(long devId, AttributeCallback<List<Long>> callback) {
        new ChipClusters.GroupsCluster(devId, endpointId)
                .readGeneratedCommandListAttribute(new ChipClusters.GroupsCluster.GeneratedCommandListAttributeCallback() {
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

    public void readAcceptedCommandList(long devId, AttributeCallback<List<Long>> callback) {
        new ChipClusters.GroupsCluster(devId, endpointId)
                .readAcceptedCommandListAttribute(new ChipClusters.GroupsCluster.AcceptedCommandListAttributeCallback() {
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
     * Logs the request, then sends addGroup with the id and name. Only the response's status
     * reaches the caller; the echoed group id is dropped. Example: a response of status 0 and
     * groupID 5 calls callback.onSuccess(0).
     */
    public void AddGroup(long devId, int groupID, String groupName, AttributeCallback<Integer> callback) {
        MatterLog.d(TAG, "[AddGroup], groupID = " + groupID + ", groupName = " + groupName);
        new ChipClusters.GroupsCluster(devId, endpointId)
                .addGroup(new ChipClusters.GroupsCluster.AddGroupResponseCallback() {
                    @Override
                    public void onSuccess(Integer status, Integer groupID) {
                        callback.onSuccess(status);
                    }
                    @Override
                    public void onError(Exception ex) {
                        callback.onError(ex);
                    }
                }, groupID, groupName);
    }

    /**
     * Uses the same reduction as AddGroup. The response also carries the group id and name, but
     * only the status is forwarded, so this method does not give callers the group's name.
     */
    public void ViewGroup(long devId, int groupID, AttributeCallback<Integer> callback) {
        MatterLog.d(TAG, "[ViewGroup], groupID = " + groupID );
        new ChipClusters.GroupsCluster(devId, endpointId)
                .viewGroup(new ChipClusters.GroupsCluster.ViewGroupResponseCallback() {
                    @Override
                    public void onSuccess(Integer status, Integer groupID, String groupName) {
                        callback.onSuccess(status);
                    }

                    @Override
                    public void onError(Exception ex) {
                        callback.onError(ex);
                    }
                }, groupID);
    }

    /**
     * Builds the group id list from the two strings. Each non-empty one is parsed with
     * Integer.parseInt and appended, groupID first. With groupID "3" and groupName "" the list is
     * [3]; with both null or empty the list is empty. A non-numeric string throws
     * NumberFormatException before any request is sent. Only capacity is forwarded from the
     * response; the returned group list is dropped.
     */
    public void GetGroupMembership(long devId, String groupID, String groupName, AttributeCallback<Integer> callback) {
        ChipClusters.GroupsCluster cluster = new ChipClusters.GroupsCluster(devId, endpointId);
        ArrayList<Integer> grouplist = new ArrayList<Integer>();
        // TextUtils.isEmpty treats null and "" alike, so either value skips that string rather
        // than failing.
        if (!TextUtils.isEmpty(groupID)) {
            grouplist.add(Integer.parseInt(groupID));
        }
        if (!TextUtils.isEmpty(groupName)) {
            grouplist.add(Integer.parseInt(groupName));
        }
        MatterLog.d(TAG, "[GetGroupMembership], groupList = " + grouplist );
        cluster.getGroupMembership(new ChipClusters.GroupsCluster.GetGroupMembershipResponseCallback() {
            @Override
            public void onSuccess(Integer capacity, ArrayList<Integer> groupList) {
                callback.onSuccess(capacity);
            }
            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        }, grouplist);
    }

    /**
     * groupID is passed to the SDK as the given Integer. Only the response status is forwarded and
     * the echoed id is dropped.
     */
    public void RemoveGroup(long devId, Integer groupID, AttributeCallback<Integer> callback) {
        MatterLog.d(TAG, "[RemoveGroup], groupID = " + groupID );
        new ChipClusters.GroupsCluster(devId, endpointId)
                .removeGroup(new ChipClusters.GroupsCluster.RemoveGroupResponseCallback() {
                    @Override
                    public void onSuccess(Integer status, Integer groupID) {
                        callback.onSuccess(status);
                    }
                    @Override
                    public void onError(Exception ex) {
                        callback.onError(ex);
                    }
                }, groupID);
    }

    /**
     * DefaultClusterCallback has no payload, so success is reported as the constant 1 rather than
     * a device status value.
     */
    public void RemoveAllGroups(long devId, AttributeCallback<Integer> callback) {
        new ChipClusters.GroupsCluster(devId, endpointId)
                .removeAllGroups(new ChipClusters.DefaultClusterCallback() {
                    @Override
                    public void onSuccess() {
                        callback.onSuccess(1);
                    }

                    @Override
                    public void onError(Exception ex) {
                        callback.onError(ex);
                    }
                });
    }

    /**
     * Logs the id and name, then sends addGroupIfIdentifying. Success is reported as the constant
     * 1, as in RemoveAllGroups, because the SDK callback carries no status.
     */
    public void AddGroupIfIdentifying(long devId, Integer groupID, String groupName, AttributeCallback<Integer> callback) {
        MatterLog.d(TAG, "[AddGroupIfIdentifying], groupID = " + groupID + ", groupName = " + groupName);
        new ChipClusters.GroupsCluster(devId, endpointId).addGroupIfIdentifying(new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(1);
            }
            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        }, groupID, groupName);
    }

}
