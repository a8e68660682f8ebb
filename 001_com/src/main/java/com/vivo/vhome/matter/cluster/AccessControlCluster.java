/*
 * Wraps the Matter Access Control cluster for one endpoint of a device. initClusterData copies
 * attribute ids 0 to 4 from a read-back attribute map into string fields. Each read or write
 * method builds a fresh controller cluster object from the given device address and the inherited
 * endpointId. It then starts one asynchronous request and relays the outcome to the caller's
 * AttributeCallback. Several methods report a placeholder 0 instead of the data returned.
 */
package com.vivo.vhome.matter.cluster;

import chip.devicecontroller.ChipClusters;
import chip.devicecontroller.ChipStructs;
import chip.devicecontroller.model.AttributeState;

import com.vivo.vhome.matter.MatterLog;
import com.vivo.vhome.matter.listener.AttributeCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AccessControlCluster extends MatterBaseCluster {
    /**
     * Access Control 属性
     */
    public String ACL; //Access Control List
    /**
     * Extension, the two per-entry limits and the per-fabric entry limit hold attribute values as
     * strings, and only initClusterData fills them.
     */
    public String Extension;
    public String SubjectsPerAccessControlEntry;
    public String TargetsPerAccessControlEntry;
    public String AccessControlEntriesPerFabric;

    @Override
    public void initClusterData(Map<Long, AttributeState> attrMaps) {
        // Ids 0 to 4 map to ACL, Extension, SubjectsPerAccessControlEntry,
        // TargetsPerAccessControlEntry and AccessControlEntriesPerFabric. Other ids are ignored,
        // and any field whose id is absent keeps its earlier value.
        for (Map.Entry<Long, AttributeState> entry : attrMaps.entrySet()) {
            int key = keyToInt(entry.getKey());
            AttributeState attribute = entry.getValue();

            switch (key) {
                // String.valueOf turns a null attribute value into the text "null", not a null
                // field; the same holds for every case here.
                case 0:
                    //ACL
                    ACL = String.valueOf(attribute.getValue());
                    break;
                case 1:
                    //Extension
                    Extension = String.valueOf(attribute.getValue());
                    break;
                case 2:
                    //SubjectsPerAccessControlEntry
                    SubjectsPerAccessControlEntry = String.valueOf(attribute.getValue());
                    break;
                case 3:
                    //TargetsPerAccessControlEntry
                    TargetsPerAccessControlEntry = String.valueOf(attribute.getValue());
                    break;
                case 4:
                    //AccessControlEntriesPerFabric
                    AccessControlEntriesPerFabric = String.valueOf(attribute.getValue());
                    break;
            }
        }
    }

    @Override
    public String toString() {
        // Only ACL is included; the other four fields are left out.
        return "AccessControlCluster{"
                + ", ACL=" + ACL + '}';
    }

    /**
     * 获取ACL 属性
     */
    public void readACL(long addr, final AttributeCallback<List<ChipStructs.AccessControlClusterAccessControlEntryStruct>> listAttributeCallback) {
        // The wrapper is a local object, rebuilt on every call from addr and endpointId, so no
        // connection state is kept between calls.
        ChipClusters.AccessControlCluster cluster = new ChipClusters.AccessControlCluster(addr, endpointId);
        cluster.readAclAttribute(new ChipClusters.AccessControlCluster.AclAttributeCallback() {
            @Override
            public void onSuccess(List<ChipStructs.AccessControlClusterAccessControlEntryStruct> value) {
                listAttributeCallback.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                // Controller errors are relayed unchanged; every method below follows the same
                // pattern.
                listAttributeCallback.onError(ex);
            }
        });
    }

    /**
     * wirte ACL 属性
     */
    public void writeACL(long addr, ArrayList<ChipStructs.AccessControlClusterAccessControlEntryStruct> ACL, final AttributeCallback<Integer> intAttributeCallback) {
        // The ACL parameter shadows the field of the same name. A null or empty list fails at once
        // through onError without contacting the device, and the field itself is never changed by
        // this write.
        if (ACL == null || ACL.size() == 0) {
            intAttributeCallback.onError(new Exception("acl data is empty"));
            return;
        }
        MatterLog.d(TAG, "[writeACL], value = " + ACL);
        ChipClusters.AccessControlCluster cluster = new ChipClusters.AccessControlCluster(addr, endpointId);
        // 1000 is passed as the timed-write timeout in milliseconds; on success the caller gets 0,
        // since the write returns no value.
        cluster.writeAclAttribute(new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                intAttributeCallback.onSuccess(0);
            }

            @Override
            public void onError(Exception ex) {
                intAttributeCallback.onError(ex);
            }
        }, ACL, 1000);
    }

    /**
     * get Extension
     */
    public void readExtension(long addr, final AttributeCallback<Integer> intAttributeCallback) {
        ChipClusters.AccessControlCluster cluster = new ChipClusters.AccessControlCluster(addr, endpointId);
        cluster.readExtensionAttribute(new ChipClusters.AccessControlCluster.ExtensionAttributeCallback() {
            @Override
            public void onSuccess(List<ChipStructs.AccessControlClusterAccessControlExtensionStruct> value) {
                // The extension list is discarded and 0 is reported, so callers learn only that
                // the read succeeded.
                intAttributeCallback.onSuccess(0);
            }

            @Override
            public void onError(Exception ex) {
                intAttributeCallback.onError(ex);
            }
        });
    }

    /**
     * write Extension 属性
     */
    public void writeExtension(long addr, String Extension, final AttributeCallback<Integer> intAttributeCallback) {
        ChipClusters.AccessControlCluster cluster = new ChipClusters.AccessControlCluster(addr, endpointId);
        ArrayList<ChipStructs.AccessControlClusterAccessControlExtensionStruct> data = new ArrayList<>();
        // The Extension parameter shadows the field. One struct is written from the string's bytes
        // in the platform default charset, with 1 as its second field. A null Extension throws
        // NullPointerException here, before any request is sent.
        data.add(new ChipStructs.AccessControlClusterAccessControlExtensionStruct(Extension.getBytes(), 1));

        // Like writeACL, this write uses a 1000 ms timed-write timeout and reports 0 on success.
        cluster.writeExtensionAttribute(new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                intAttributeCallback.onSuccess(0);
            }

            @Override
            public void onError(Exception ex) {
                intAttributeCallback.onError(ex);
            }
        }, data, 1000);
    }

    /**
     * get SubjectsPerAccessControlEntry
     */
    public void readSubjectsPerAccessControlEntry(long addr, final AttributeCallback<Integer> intAttributeCallback) {
        ChipClusters.AccessControlCluster cluster = new ChipClusters.AccessControlCluster(addr, endpointId);
        // The three limit reads forward the integer from the device unchanged.
        cluster.readSubjectsPerAccessControlEntryAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int i) {
                intAttributeCallback.onSuccess(i);
            }

            @Override
            public void onError(Exception ex) {
                intAttributeCallback.onError(ex);
            }
        });
    }

    /**
     * get TargetsPerAccessControlEntry
     *
     * @param addr
     * @param intAttributeCallback
     */
    public void readTargetsPerAccessControlEntry(long addr, final AttributeCallback<Integer> intAttributeCallback) {
        ChipClusters.AccessControlCluster cluster = new ChipClusters.AccessControlCluster(addr, endpointId);
        cluster.readTargetsPerAccessControlEntryAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int i) {
                intAttributeCallback.onSuccess(i);
            }

            @Override
            public void onError(Exception ex) {
                intAttributeCallback.onError(ex);
            }
        });
    }

    /**
     * get AccessControlEntriesPerFabric
     */
    public void readAccessControlEntriesPerFabric(long addr, final AttributeCallback<Integer> intAttributeCallback) {
        ChipClusters.AccessControlCluster cluster = new ChipClusters.AccessControlCluster(addr, endpointId);
        cluster.readAccessControlEntriesPerFabricAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int i) {
                intAttributeCallback.onSuccess(i);
            }

            @Override
            public void onError(Exception ex) {
                intAttributeCallback.onError(ex);
            }
        });
    }

    /**
     * get GeneratedCommandList
     */
    public void readGeneratedCommandList(long addr, final AttributeCallback<Integer> intAttributeCallback) {
        ChipClusters.AccessControlCluster cluster = new ChipClusters.AccessControlCluster(addr, endpointId);
        cluster.readGeneratedCommandListAttribute(new ChipClusters.AccessControlCluster.GeneratedCommandListAttributeCallback() {
            @Override
            public void onSuccess(List<Long> value) {
                // The command id list is dropped and 0 is reported, unlike
                // readAcceptedCommandList, which hands its list on.
                intAttributeCallback.onSuccess(0);
            }

            @Override
            public void onError(Exception ex) {
                intAttributeCallback.onError(ex);
            }
        });
    }

    /**
     * get AcceptedCommandList
     */
    public void readAcceptedCommandList(long addr, final AttributeCallback<List<Long>> intAttributeCallback) {
        ChipClusters.AccessControlCluster cluster = new ChipClusters.AccessControlCluster(addr, endpointId);
        cluster.readAcceptedCommandListAttribute(new ChipClusters.AccessControlCluster.AcceptedCommandListAttributeCallback() {
            @Override
            public void onSuccess(List<Long> value) {
                // Forwards the accepted command id list as received.
                intAttributeCallback.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                intAttributeCallback.onError(ex);
            }
        });
    }

    /**
     * Reports the ids of the attributes this cluster supports on the endpoint, as a list of longs.
     */
    public void readAttributeList(long addr, final AttributeCallback<List<Long>> listAttributeCallback) {
        ChipClusters.AccessControlCluster cluster = new ChipClusters.AccessControlCluster(addr, endpointId);
        cluster.readAttributeListAttribute(new ChipClusters.AccessControlCluster.AttributeListAttributeCallback() {
            @Override
            public void onSuccess(List<Long> value) {
                listAttributeCallback.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                listAttributeCallback.onError(ex);
            }
        });
    }

    /**
     * FeatureMap arrives as a primitive long bit map and is forwarded unchanged.
     */
    public void readFeatureMap(long addr, final AttributeCallback<Long> longAttributeCallback) {
        ChipClusters.AccessControlCluster cluster = new ChipClusters.AccessControlCluster(addr, endpointId);
        cluster.readFeatureMapAttribute(new ChipClusters.LongAttributeCallback() {
            @Override
            public void onSuccess(long value) {
                longAttributeCallback.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                longAttributeCallback.onError(ex);
            }
        });
    }

    /**
     * ClusterRevision is forwarded as the int the device reports.
     */
    public void readClusterRevision(long addr, final AttributeCallback<Integer> intAttributeCallback) {
        ChipClusters.AccessControlCluster cluster = new ChipClusters.AccessControlCluster(addr, endpointId);
        cluster.readClusterRevisionAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int i) {
                intAttributeCallback.onSuccess(i);
            }

            @Override
            public void onError(Exception ex) {
                intAttributeCallback.onError(ex);
            }
        });
    }
}
