/*
 * Wraps the Group Key Management cluster of a device: it caches four attributes from a snapshot
 * map as strings, reads attributes from a live device, writes a group key map, and issues key set
 * write, read, remove and read-all-indices commands. Each network method builds a fresh
 * ChipClusters.GroupKeyManagementCluster from the device id and the inherited endpointId and
 * forwards the outcome to an AttributeCallback. Attribute reads pass the SDK value through
 * unchanged. The write and key set commands report success as the constant 0 and drop any response
 * payload. The key set read and remove commands always pass the same fixed argument 1 rather than
 * a caller-supplied one.
 */
package com.vivo.vhome.matter.cluster;

import chip.devicecontroller.ChipClusters;
import chip.devicecontroller.ChipStructs;
import chip.devicecontroller.model.AttributeState;

import com.vivo.vhome.matter.listener.AttributeCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroupKeyManagementCluster extends MatterBaseCluster {

    /**
     * All four fields are stored as the String.valueOf text of the raw value, numeric ones
     * included, and a null value becomes the text "null". An id missing from the map leaves its
     * field null or at its previous text.
     */
    public String GroupKeyMap;
    public String GroupTable;
    public String MaxGroupsPerFabric;
    public String MaxGroupKeysPerFabric;

    /**
     * Ids 0x0000 through 0x0003 are matched through keyToInt; any other entry falls to the default
     * branch and is ignored. Absent ids leave their fields unchanged, so a partial map updates
     * only what it contains.
     */
    @Override
    public void initClusterData(Map<Long, AttributeState> clusterData) {
        for (Map.Entry<Long, AttributeState> entry : clusterData.entrySet()) {
            int id = keyToInt(entry.getKey());
            AttributeState attrState = entry.getValue();
            switch (id) {
                case 0x0000:
                    GroupTable = String.valueOf(attrState.getValue());
                    break;
                case 0x0001:
                    GroupKeyMap = String.valueOf(attrState.getValue());
                    break;
                case 0x0002:
                    MaxGroupsPerFabric = String.valueOf(attrState.getValue());
                    break;
                case 0x0003:
                    MaxGroupKeysPerFabric = String.valueOf(attrState.getValue());
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * Forwards the list of ChipStructs map entries from the device unchanged.
     */
    public void readGroupKeyMap(long devId, AttributeCallback<List<ChipStructs.GroupKeyManagementClusterGroupKeyMapStruct>> callback) {
        new ChipClusters.GroupKeyManagementCluster(devId, endpointId)
                .readGroupKeyMapAttribute(new ChipClusters.GroupKeyManagementCluster.GroupKeyMapAttributeCallback() {
                    @Override
                    public void onSuccess(List<ChipStructs.GroupKeyManagementClusterGroupKeyMapStruct> value) {
                        callback.onSuccess(value);
                    }

                    @Override
                    public void onError(Exception ex) {
                        callback.onError(ex);
                    }
                });
    }

    /**
     * Writes a list of exactly one map entry. Its first field is groupName parsed as an int and
     * its other two fields are the fixed value 1. groupName must be a decimal integer string: "12"
     * yields an entry built from (12, 1, 1), while a non-numeric or null string throws
     * NumberFormatException before the write is issued. On success the caller receives 0.
     */
    public void writeGroupKeyMap(long devId, String groupName, AttributeCallback<Integer> callback) {
        ChipClusters.GroupKeyManagementCluster cluster = new ChipClusters.GroupKeyManagementCluster(devId, endpointId);
        ArrayList<ChipStructs.GroupKeyManagementClusterGroupKeyMapStruct> grouplist = new ArrayList<ChipStructs.GroupKeyManagementClusterGroupKeyMapStruct>();
        grouplist.add(new ChipStructs.GroupKeyManagementClusterGroupKeyMapStruct(Integer.parseInt(groupName),1,1));
        cluster.writeGroupKeyMapAttribute(new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(0);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        }, grouplist);
    }

    /**
     * The group table arrives as a list of ChipStructs info entries and is forwarded unchanged;
     * the cached GroupTable field holds only text.
     */
    public void readGroupTable(long devId, AttributeCallback<List<ChipStructs.GroupKeyManagementClusterGroupInfoMapStruct>> callback) {
        new ChipClusters.GroupKeyManagementCluster(devId, endpointId)
                .readGroupTableAttribute(new ChipClusters.GroupKeyManagementCluster.GroupTableAttributeCallback() {
                    @Override
                    public void onSuccess(List<ChipStructs.GroupKeyManagementClusterGroupInfoMapStruct> value) {
                        callback.onSuccess(value);
                    }

                    @Override
                    public void onError(Exception ex) {
                        callback.onError(ex);
                    }
                });
    }

    /**
     * The value is delivered as an int and boxed to Integer. The cached MaxGroupsPerFabric field
     * holds only its string form.
     */
    public void readMaxGroupsPerFabric(long devId, AttributeCallback<Integer> callback) {
        new ChipClusters.GroupKeyManagementCluster(devId, endpointId)
                .readMaxGroupsPerFabricAttribute(new ChipClusters.IntegerAttributeCallback() {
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
     * Same int-to-Integer path as readMaxGroupsPerFabric.
     */
    public void readMaxGroupKeysPerFabric(long devId, AttributeCallback<Integer> callback) {
        new ChipClusters.GroupKeyManagementCluster(devId, endpointId)
                .readMaxGroupKeysPerFabricAttribute(new ChipClusters.IntegerAttributeCallback() {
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
     * The feature map arrives as a primitive long and is boxed to Long.
     */
    public void readFeatureMap(long devId, AttributeCallback<Long> callback) {
        new ChipClusters.GroupKeyManagementCluster(devId, endpointId)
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
        new ChipClusters.GroupKeyManagementCluster(devId, endpointId)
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
        new ChipClusters.GroupKeyManagementCluster(devId, endpointId)
                .readGeneratedCommandListAttribute(new ChipClusters.GroupKeyManagementCluster.GeneratedCommandListAttributeCallback() {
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
        new ChipClusters.GroupKeyManagementCluster(devId, endpointId)
                .readAcceptedCommandListAttribute(new ChipClusters.GroupKeyManagementCluster.AcceptedCommandListAttributeCallback() {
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
     * Converts the three key strings with String.getBytes(), which uses the platform default
     * charset, so each byte array's length follows the characters given rather than a fixed size.
     * The struct combines these arrays with fixed numeric values; a null key string throws
     * NullPointerException before anything is sent. Success is reported as 0 and errors are passed
     * through.
     */
    public void keySetWrite(long devId, String epokey0, String epokey1, String epokey2, AttributeCallback<Integer> callback) {
        ChipClusters.GroupKeyManagementCluster cluster = new ChipClusters.GroupKeyManagementCluster(devId, endpointId);
        byte[] bytes0 = epokey0.getBytes();
        byte[] bytes1 = epokey1.getBytes();
        byte[] bytes2 = epokey2.getBytes();
        ChipStructs.GroupKeyManagementClusterGroupKeySetStruct grouplist = new ChipStructs.GroupKeyManagementClusterGroupKeySetStruct(1, 0, bytes0, 2220000L, bytes1, 2220001L, bytes2, 2220002L);
        cluster.keySetWrite(new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(0);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        }, grouplist);
    }

    /**
     * Requests the key set for the fixed argument 1. The returned struct is discarded, so the
     * caller learns only success (0) or the error.
     */
    public void keySetRead(long devId, AttributeCallback<Integer> callback) {
        new ChipClusters.GroupKeyManagementCluster(devId, endpointId)
                .keySetRead(new ChipClusters.GroupKeyManagementCluster.KeySetReadResponseCallback() {
                    @Override
                    public void onSuccess(ChipStructs.GroupKeyManagementClusterGroupKeySetStruct value) {
                        callback.onSuccess(0);
                    }

                    @Override
                    public void onError(Exception ex) {
                        callback.onError(ex);
                    }

                }, Integer.valueOf(1));
    }

    /**
     * Sends keySetRemove with the fixed argument 1 and reports 0 on success, because
     * DefaultClusterCallback carries no payload.
     */
    public void keySetRemove(long devId, AttributeCallback<Integer> callback) {
        new ChipClusters.GroupKeyManagementCluster(devId, endpointId)
                .keySetRemove(new ChipClusters.DefaultClusterCallback() {
                    @Override
                    public void onSuccess() {
                        callback.onSuccess(0);
                    }

                    @Override
                    public void onError(Exception ex) {
                        callback.onError(ex);
                    }

                }, Integer.valueOf(1));
    }

    /**
     * The returned index list is discarded and the caller gets 0 on success. The trailing 1 is
     * passed to the SDK as given.
     */
    public void keySetReadAllIndices(long devId, AttributeCallback<Integer> callback) {
        new ChipClusters.GroupKeyManagementCluster(devId, endpointId)
                .keySetReadAllIndices(new ChipClusters.GroupKeyManagementCluster.KeySetReadAllIndicesResponseCallback() {
                    @Override
                    public void onSuccess(ArrayList<Integer> value) {
                        callback.onSuccess(0);
                    }

                    @Override
                    public void onError(Exception ex) {
                        callback.onError(ex);
                    }

                }, 1);
    }

    /**
     * Forwards the attribute id list unchanged. It follows the same create, read and forward
     * pattern as the other readers and keeps nothing on this object.
     */
    public void readAttributeList(long devId, AttributeCallback<List<Long>> callback) {
        new ChipClusters.GroupKeyManagementCluster(devId, endpointId)
                .readAttributeListAttribute(new ChipClusters.GroupKeyManagementCluster.AttributeListAttributeCallback() {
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
