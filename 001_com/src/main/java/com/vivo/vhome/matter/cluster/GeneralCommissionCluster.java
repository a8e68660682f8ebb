/*
 * Wraps the Matter General Commissioning cluster of one endpoint. initClusterData caches four
 * attributes as text, the read methods fetch single attributes live, and armFailSafe sends the
 * ArmFailSafe command and reports its result code. Every live call builds a
 * ChipClusters.GeneralCommissioningCluster from the node id and the inherited endpointId. It then
 * relays the library's success or error to the caller's AttributeCallback, and none of these calls
 * updates the cached fields.
 */
package com.vivo.vhome.matter.cluster;

import chip.devicecontroller.ChipClusters;
import chip.devicecontroller.model.AttributeState;

import com.vivo.vhome.matter.listener.AttributeCallback;

import java.util.List;
import java.util.Map;

/**
 * The cached fields skip id 1. Each holds String.valueOf of the raw value, so booleans and numbers
 * become text such as "true" or "0". A field stays null until its id is seen.
 */
public class GeneralCommissionCluster extends MatterBaseCluster {
    //General Commissioning Cluster
    public String Breadcrumb;//0x0000
    public String RegulatoryConfig;//0x0002
    public String LocationCapability;//0x0003
    public String SupportsConcurrentConnection;//0x0004

    @Override
    public void initClusterData(Map<Long, AttributeState> attributeState) {
        for (Map.Entry<Long, AttributeState> entry : attributeState.entrySet()) {
            int key = keyToInt(entry.getKey());
            AttributeState valueState = entry.getValue();
            // There is no case 1, so an entry with id 1 falls to default and is dropped along with
            // any other unmatched id. Missing ids leave their fields unchanged.
            switch (key) {
                case 0:
                    Breadcrumb = String.valueOf(valueState.getValue());
                    break;
                case 2:
                    RegulatoryConfig = String.valueOf(valueState.getValue());
                    break;
                case 3:
                    LocationCapability = String.valueOf(valueState.getValue());
                    break;
                case 4:
                    SupportsConcurrentConnection = String.valueOf(valueState.getValue());
                    break;
                default:
                    break;
            }
        }
    }

    /*
     * 0x0000 BreadcrumbAttribute
     * */
    public void readBreadcrumb(long nodeId, AttributeCallback<Long> breadcrumb) {
        // The breadcrumb arrives as a primitive long and is autoboxed to Long for the caller.
        ChipClusters.GeneralCommissioningCluster generalCommissioningCluster = new ChipClusters.GeneralCommissioningCluster(nodeId, endpointId);
        generalCommissioningCluster.readBreadcrumbAttribute(new ChipClusters.LongAttributeCallback() {
            @Override
            public void onSuccess(long value) {
                breadcrumb.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                breadcrumb.onError(ex);
            }
        });
    }



    /*
     * 0x0004 SupportsConcurrentConnectionAttribute
     * */
    public void readSupportsConcurrentConnection(long nodeId, AttributeCallback<Boolean> SupportsConcurrentConnection) {
        // The parameter name matches the SupportsConcurrentConnection field. Inside this method
        // the name therefore refers to the callback, not the cached String.
        ChipClusters.GeneralCommissioningCluster generalCommissioningCluster = new ChipClusters.GeneralCommissioningCluster(nodeId, endpointId);
        // The boolean result is boxed to Boolean and passed on; the cached field is not set.
        generalCommissioningCluster.readSupportsConcurrentConnectionAttribute(new ChipClusters.BooleanAttributeCallback() {
            @Override
            public void onSuccess(boolean SupportsConcurrentConnectionValue) {
                SupportsConcurrentConnection.onSuccess(SupportsConcurrentConnectionValue);
            }

            @Override
            public void onError(Exception ex) {
                SupportsConcurrentConnection.onError(ex);
            }
        });
    }


    /*
     * 0x0003LocationCapabilityAttribute
     * */
    public void readLocationCapability(long nodeId, AttributeCallback<Integer> locationCapability) {
        ChipClusters.GeneralCommissioningCluster generalCommissioningCluster = new ChipClusters.GeneralCommissioningCluster(nodeId, endpointId);
        generalCommissioningCluster.readLocationCapabilityAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int LocationCapability) {
                // Here LocationCapability is the int argument and shadows the field, while the
                // lower-case locationCapability is the caller's callback. The same shadowing
                // happens with RegulatoryConfig below.
                locationCapability.onSuccess(LocationCapability);
            }

            @Override
            public void onError(Exception ex) {
                locationCapability.onError(ex);
            }
        });
    }


    /*
     * 0x0002RegulatoryConfigAttribute
     * */
    public void readRegulatoryConfig(long nodeId, AttributeCallback<Integer> regulatoryConfig) {
        ChipClusters.GeneralCommissioningCluster generalCommissioningCluster = new ChipClusters.GeneralCommissioningCluster(nodeId, endpointId);
        generalCommissioningCluster.readRegulatoryConfigAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int RegulatoryConfig) {
                regulatoryConfig.onSuccess(RegulatoryConfig);
            }

            @Override
            public void onError(Exception ex) {
                regulatoryConfig.onError(ex);
            }
        });
    }

    /*
     * FeatureMapAttribute
     * */
    public void readFeatureMap(long nodeId, AttributeCallback<Long> devFeatureMap) {
        ChipClusters.GeneralCommissioningCluster generalCommissioningCluster = new ChipClusters.GeneralCommissioningCluster(nodeId, endpointId);
        // The primitive long feature map is autoboxed to Long for the caller.
        generalCommissioningCluster.readFeatureMapAttribute(new ChipClusters.LongAttributeCallback() {
            @Override
            public void onSuccess(long featureMap) {
                devFeatureMap.onSuccess(featureMap);
            }

            @Override
            public void onError(Exception ex) {
                devFeatureMap.onError(ex);
            }
        });
    }


    /*
     * ClusterRevisionAttribute
     * */
    public void readClusterRevision(long nodeId, AttributeCallback<Integer> devClusterRevision) {
        ChipClusters.GeneralCommissioningCluster generalCommissioningCluster = new ChipClusters.GeneralCommissioningCluster(nodeId, endpointId);
        generalCommissioningCluster.readClusterRevisionAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int clusterRevision) {
                devClusterRevision.onSuccess(clusterRevision);
            }

            @Override
            public void onError(Exception ex) {
                devClusterRevision.onError(ex);
            }
        });
    }

    /*
     * GeneratedCommandListAttribute
     * */
    public void readGeneratedCommandList(long nodeId, AttributeCallback<List<Long>> devArrayGenerateCommandList) {
        ChipClusters.GeneralCommissioningCluster generalCommissioningCluster = new ChipClusters.GeneralCommissioningCluster(nodeId, endpointId);
        // The command-list and attribute-list reads follow the same relay pattern, each forwarding
        // a List<Long> unchanged.
        generalCommissioningCluster.readGeneratedCommandListAttribute(new ChipClusters.GeneralCommissioningCluster.GeneratedCommandListAttributeCallback() {
            @Override
            public void onSuccess(List<Long> arrayGenerateCommandList) {
                devArrayGenerateCommandList.onSuccess(arrayGenerateCommandList);
            }

            @Override
            public void onError(Exception ex) {
                devArrayGenerateCommandList.onError(ex);
            }
        });
    }

    /*
     * AcceptedCommandListAttribute
     * */
    public void readAcceptedCommandList(long nodeId, AttributeCallback<List<Long>> devArrayAcceptedCommandList) {
        ChipClusters.GeneralCommissioningCluster generalCommissioningCluster = new ChipClusters.GeneralCommissioningCluster(nodeId, endpointId);
        generalCommissioningCluster.readAcceptedCommandListAttribute(new ChipClusters.GeneralCommissioningCluster.AcceptedCommandListAttributeCallback() {
            @Override
            public void onSuccess(List<Long> arrayAcceptedCommandList) {
                devArrayAcceptedCommandList.onSuccess(arrayAcceptedCommandList);
            }

            @Override
            public void onError(Exception ex) {
                devArrayAcceptedCommandList.onError(ex);
            }
        });
    }

    /*
     * AttributeListAttribute
     * */
    public void readAttributeList(long nodeId, AttributeCallback<List<Long>> devArrayAttributeList) {
        ChipClusters.GeneralCommissioningCluster generalCommissioningCluster = new ChipClusters.GeneralCommissioningCluster(nodeId, endpointId);
        generalCommissioningCluster.readAttributeListAttribute(new ChipClusters.GeneralCommissioningCluster.AttributeListAttributeCallback() {
            @Override
            public void onSuccess(List<Long> arrayAttributeList) {
                devArrayAttributeList.onSuccess(arrayAttributeList);
            }

            @Override
            public void onError(Exception ex) {
                devArrayAttributeList.onError(ex);
            }
        });
    }



    /*
     *  发送ArmFailSafe命令
     * */
    public void armFailSafe(long nodeId, AttributeCallback<Integer> cb, Integer expiryLengthSeconds, Long breadcrumb) {
        // expiryLengthSeconds and breadcrumb are passed to the library unchanged, after the
        // callback. The method adds no defaults or range checks, so a null or any other value goes
        // through as given.
        ChipClusters.GeneralCommissioningCluster generalCommissioningCluster = new ChipClusters.GeneralCommissioningCluster(nodeId, endpointId);
        // The command response carries an error code and debug text, but only the error code
        // reaches cb.onSuccess and the debug text is dropped. Whatever code the response holds
        // arrives through onSuccess, so the caller must inspect it. onError only receives
        // exceptions from the library.
        generalCommissioningCluster.armFailSafe(new ChipClusters.GeneralCommissioningCluster.ArmFailSafeResponseCallback() {
            @Override
            public void onSuccess(Integer errorCode, String debugText) {
                cb.onSuccess(errorCode);
            }

            @Override
            public void onError(Exception ex) {
                cb.onError(ex);
            }
        }, expiryLengthSeconds, breadcrumb);
    }
}
