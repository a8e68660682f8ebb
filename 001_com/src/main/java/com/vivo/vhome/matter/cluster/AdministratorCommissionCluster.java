/*
 * Wraps the Matter Administrator Commissioning cluster for one device endpoint. initClusterData
 * copies attribute ids 0 to 2 from a read-back map into fields. Each read method, and the
 * RevokeCommissioning command, builds a fresh controller cluster object from the device address
 * and the inherited endpointId. It issues one asynchronous call and passes the result or exception
 * to the caller's AttributeCallback.
 */
package com.vivo.vhome.matter.cluster;

import chip.devicecontroller.ChipClusters;
import chip.devicecontroller.model.AttributeState;

import com.vivo.vhome.matter.listener.AttributeCallback;

import java.util.List;
import java.util.Map;

/**
 * ClusterAdministratorCommission
 * <p>
 * Administrator Commissioning Cluster
 */
public class AdministratorCommissionCluster extends MatterBaseCluster {
    /**
     * WindowStatus is kept as an int through objectToInt, while the fabric index and vendor id are
     * kept as strings.
     */
    public int WindowStatus;
    public String AdminFabricInDex;
    public String AdminVendorId;

    @Override
    public void initClusterData(Map<Long, AttributeState> attrMaps) {
        // Ids 0, 1 and 2 fill WindowStatus, AdminFabricInDex and AdminVendorId. Unknown ids are
        // skipped, and ids absent from the map leave their fields unchanged.
        for (Map.Entry<Long, AttributeState> entry : attrMaps.entrySet()) {
            int key = keyToInt(entry.getKey());
            AttributeState attribute = entry.getValue();
            switch (key) {

                case 0:
                    //WindowStatus
                    WindowStatus = objectToInt(attribute.getValue());
                    break;
                // String.valueOf stores a null value as the text "null".
                case 1:
                    //AdminFabricIndex
                    AdminFabricInDex = String.valueOf(attribute.getValue());
                    break;
                case 2:
                    //AdminVendorId
                    AdminVendorId = String.valueOf(attribute.getValue());
                    break;

            }
        }
    }

    /***********************************************************************************************
     *  读取属性
     **********************************************************************************************/

    /*****
     * Read WindowStatus
     */
    public void readWindowStatus(long addr, final AttributeCallback<Integer> attrCall) {
        // Each call builds its own local wrapper; nothing is cached between reads.
        ChipClusters.AdministratorCommissioningCluster AC = new ChipClusters.AdministratorCommissioningCluster(addr, endpointId);
        AC.readWindowStatusAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int i) {
                // WindowStatus arrives as a plain int and is forwarded unchanged.
                attrCall.onSuccess(i);
            }

            @Override
            public void onError(Exception ex) {
                attrCall.onError(ex);
            }
        });
    }

    /**
     * Read readAdminFabricInDex
     */
    public void readAdminFabricInDex(long addr, final AttributeCallback<Integer> attrCall) {
        ChipClusters.AdministratorCommissioningCluster AC = new ChipClusters.AdministratorCommissioningCluster(addr, endpointId);
        // This callback delivers a boxed Integer that is passed through as is, so a null value
        // reaches attrCall as null.
        AC.readAdminFabricIndexAttribute(new ChipClusters.AdministratorCommissioningCluster.AdminFabricIndexAttributeCallback() {
            @Override
            public void onSuccess(Integer integer) {
                attrCall.onSuccess(integer);
            }

            @Override
            public void onError(Exception ex) {
                attrCall.onError(ex);
            }
        });
    }

    /**
     * Read ReadAdminVendorId
     */
    public void readAdminVendorId(long addr, final AttributeCallback<Integer> attrCall) {
        ChipClusters.AdministratorCommissioningCluster AC = new ChipClusters.AdministratorCommissioningCluster(addr, endpointId);
        // The vendor id is handled the same way as the fabric index: boxed and passed through.
        AC.readAdminVendorIdAttribute(new ChipClusters.AdministratorCommissioningCluster.AdminVendorIdAttributeCallback() {
            @Override
            public void onSuccess(Integer integer) {
                attrCall.onSuccess(integer);
            }

            @Override
            public void onError(Exception ex) {
                attrCall.onError(ex);
            }
        });
    }

    /**
     * Read AttributeList
     */
    public void readAttributeList(long addr, final AttributeCallback<List<Long>> attrCall) {
        ChipClusters.AdministratorCommissioningCluster ATL = new ChipClusters.AdministratorCommissioningCluster(addr, endpointId);
        // The list of attribute ids is forwarded as received.
        ATL.readAttributeListAttribute(new ChipClusters.AdministratorCommissioningCluster.AttributeListAttributeCallback() {
            @Override
            public void onSuccess(List<Long> value) {
                attrCall.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                attrCall.onError(ex);
            }
        });
    }

    /**
     * Read FeatureMap
     */
    public void readFeatureMap(long addr, final AttributeCallback<Long> attrCall) {
        ChipClusters.AdministratorCommissioningCluster FM = new ChipClusters.AdministratorCommissioningCluster(addr, endpointId);
        // The feature bit map comes as a primitive long and is boxed into the Long callback.
        FM.readFeatureMapAttribute(new ChipClusters.LongAttributeCallback() {
            @Override
            public void onSuccess(long l) {
                attrCall.onSuccess(l);
            }

            @Override
            public void onError(Exception ex) {
                attrCall.onError(ex);
            }
        });
    }

    /**
     * Read ClusterRevision
     */
    public void readClusterRevision(long addr, final AttributeCallback<Integer> attrCall) {
        ChipClusters.AdministratorCommissioningCluster CR = new ChipClusters.AdministratorCommissioningCluster(addr, endpointId);
        // The revision is forwarded as the int returned.
        CR.readClusterRevisionAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int i) {
                attrCall.onSuccess(i);
            }

            @Override
            public void onError(Exception ex) {
                attrCall.onError(ex);
            }
        });
    }

    /**
     * Read GeneratedCommandList
     */
    public void readGeneratedCommandList(long addr, final AttributeCallback<List<Long>> attrCall) {
        ChipClusters.AdministratorCommissioningCluster GCL = new ChipClusters.AdministratorCommissioningCluster(addr, endpointId);
        // Unlike the AccessControlCluster version, this read hands the generated command id list
        // on instead of reporting 0.
        GCL.readGeneratedCommandListAttribute(new ChipClusters.AdministratorCommissioningCluster.GeneratedCommandListAttributeCallback() {
            @Override
            public void onSuccess(List<Long> value) {
                attrCall.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                attrCall.onError(ex);
            }
        });
    }

    /**
     * Read AcceptedCommandList
     */
    public void readAcceptedCommandList(long addr, final AttributeCallback<List<Long>> attrCall) {
        ChipClusters.AdministratorCommissioningCluster ACL = new ChipClusters.AdministratorCommissioningCluster(addr, endpointId);
        // Accepted command ids are forwarded as received.
        ACL.readAcceptedCommandListAttribute(new ChipClusters.AdministratorCommissioningCluster.AcceptedCommandListAttributeCallback() {
            @Override
            public void onSuccess(List<Long> value) {
                attrCall.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                attrCall.onError(ex);
            }
        });
    }

    /*******************************************
     * Commands
     ****************************/
    public void RevokeCommissioning(long addr, final AttributeCallback<Integer> attrCall) {
        // Sends the revoke command with 1000 passed as the timed-invoke timeout in milliseconds;
        // success carries no data and is reported as 0.
        ChipClusters.AdministratorCommissioningCluster RC = new ChipClusters.AdministratorCommissioningCluster(addr, endpointId);
        RC.revokeCommissioning(new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                attrCall.onSuccess(0);
            }

            @Override
            public void onError(Exception ex) {
                // Command failures are relayed unchanged through onError.
                attrCall.onError(ex);
            }
        }, 1000);
    }

}
