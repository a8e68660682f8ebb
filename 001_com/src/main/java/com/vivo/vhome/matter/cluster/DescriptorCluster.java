/*
 * Wraps the Matter Descriptor cluster of one endpoint on a device. initClusterData copies a map of
 * already-read attribute states into four String fields, while the read methods fetch single
 * attributes live. Each read builds a ChipClusters.DescriptorCluster from the given node id and
 * the inherited endpointId, then relays the library's success or error callback to the caller's
 * AttributeCallback without transforming the value. The cached fields and the live reads are
 * separate: no read method writes a field.
 */
package com.vivo.vhome.matter.cluster;

import chip.devicecontroller.ChipClusters;
import chip.devicecontroller.ChipStructs;
import chip.devicecontroller.model.AttributeState;

import com.vivo.vhome.matter.MatterLog;
import com.vivo.vhome.matter.listener.AttributeCallback;

import java.util.List;
import java.util.Map;

/**
 * The cached fields below hold String.valueOf of the raw attribute values, so they are text
 * snapshots rather than typed lists. Each stays null until initClusterData sees its attribute id.
 */
public class DescriptorCluster extends MatterBaseCluster {

    //Descriptor Cluster
    public String DeviceTypeList;//0x0000
    public String ServerList;//0x0001
    public String ClientList;//0x0002
    public String PartsList;//0x0003

    @Override
    public void initClusterData(Map<Long, AttributeState> attributeState) {
        // Each entry is keyed by attribute id, narrowed by keyToInt for the switch. Ids 0 to 3
        // fill the matching field and any other id is skipped. Entries are handled independently,
        // so map order does not matter. An id absent from the map leaves its field at whatever
        // value it held before.
        for (Map.Entry<Long, AttributeState> entry : attributeState.entrySet()) {
            int key = keyToInt(entry.getKey());
            AttributeState valueState = entry.getValue();
            switch (key) {
                case 0: {
                    // String.valueOf turns a null attribute value into the four-character text
                    // "null". The field is therefore non-null once id 0 has been seen, even if no
                    // value was stored for it.
                    DeviceTypeList = String.valueOf(valueState.getValue());
                    break;
                }

                case 1: {
                    ServerList = String.valueOf(valueState.getValue());
                    break;
                }

                case 2: {
                    ClientList = String.valueOf(valueState.getValue());
                    break;
                }

                case 3: {
                    PartsList = String.valueOf(valueState.getValue());
                    break;
                }

                default:
                    break;
            }
        }
    }

    @Override
    public String toString(){
        // Only DeviceTypeList and PartsList appear in the text, with ServerList and ClientList
        // left out. For example, the result is {DeviceTypeList=[...],PartsList=null} when id 3 was
        // never seen.
        return "{"+
                "DeviceTypeList="+DeviceTypeList+
                ",PartsList="+PartsList+
                "}";
    }


    //属性读取方法
      /*
    * 0x0000 DeviceTypeListAttribute
    * */
    public void readDeviceTypeList(long devId, AttributeCallback<List<ChipStructs.DescriptorClusterDeviceTypeStruct>> devTypeList) {
        // A new library cluster object is built on every call, bound to devId and to whatever
        // endpointId holds at call time. This class keeps no per-device read state between calls.
        ChipClusters.DescriptorCluster descriptorCluster = new ChipClusters.DescriptorCluster(devId, endpointId);
        // The list of device type structs reaches the caller unchanged through onSuccess, and
        // failures go to onError. Results come back through the callback rather than as a return
        // value.
        descriptorCluster.readDeviceTypeListAttribute(new ChipClusters.DescriptorCluster.DeviceTypeListAttributeCallback() {
            @Override
            public void onSuccess(List<ChipStructs.DescriptorClusterDeviceTypeStruct> value) {
                devTypeList.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                devTypeList.onError(ex);
            }
        });
    }


    /*
     * 0x0001 ServerListAttribute
     * */
    public void readServerList(long devId, AttributeCallback<List<Long>> devServerList) {
        ChipClusters.DescriptorCluster descriptorCluster = new ChipClusters.DescriptorCluster(devId, endpointId);
        // Within this file, only this read logs its start, success and error through MatterLog
        // under the inherited TAG.
        MatterLog.d(TAG, "readServerList");
        descriptorCluster.readServerListAttribute(new ChipClusters.DescriptorCluster.ServerListAttributeCallback() {
            @Override
            public void onSuccess(List<Long> arrayServerList) {
                MatterLog.d(TAG, "onSuccess");
                devServerList.onSuccess(arrayServerList);
            }

            @Override
            public void onError(Exception ex) {
                MatterLog.d(TAG, "onError = ", ex);
                devServerList.onError(ex);
            }
        });
    }


    /*
     * 0x0002 ClientListAttribute
     * */
    public void readClientList(long devId, AttributeCallback<List<Long>> devClientList) {
        ChipClusters.DescriptorCluster descriptorCluster = new ChipClusters.DescriptorCluster(devId, endpointId);
        descriptorCluster.readClientListAttribute(new ChipClusters.DescriptorCluster.ClientListAttributeCallback() {
            @Override
            public void onSuccess(List<Long> arrayClientList) {
                devClientList.onSuccess(arrayClientList);
            }

            @Override
            public void onError(Exception ex) {
                devClientList.onError(ex);
            }
        });
    }


    /*
     * 0x0003 PartsListAttribute
     * */
    public void readPartsList(long devId, AttributeCallback<List<Integer>> devPartsList) {
        // Parts list entries come back as Integer, unlike the Long lists of the server, client and
        // attribute-list reads, and are forwarded as is.
        ChipClusters.DescriptorCluster descriptorCluster = new ChipClusters.DescriptorCluster(devId, endpointId);
        descriptorCluster.readPartsListAttribute(new ChipClusters.DescriptorCluster.PartsListAttributeCallback() {
            @Override
            public void onSuccess(List<Integer> arrayPartsList) {
                devPartsList.onSuccess(arrayPartsList);
            }

            @Override
            public void onError(Exception ex) {
                devPartsList.onError(ex);
            }
        });
    }


    /*
     * AttributeListAttribute
     * */
    public void readAttributeList(long devId, AttributeCallback<List<Long>> devArrayAttributeList) {
        ChipClusters.DescriptorCluster descriptorCluster = new ChipClusters.DescriptorCluster(devId, endpointId);
        descriptorCluster.readAttributeListAttribute(new ChipClusters.DescriptorCluster.AttributeListAttributeCallback() {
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
     * FeatureMapAttribute
     * */
    public void readFeatureMap(long devId, AttributeCallback<Long> devFeatureMap) {
        ChipClusters.DescriptorCluster descriptorCluster = new ChipClusters.DescriptorCluster(devId, endpointId);
        // The feature map arrives as a primitive long and is autoboxed into the Long the caller's
        // callback expects.
        descriptorCluster.readFeatureMapAttribute(new ChipClusters.LongAttributeCallback() {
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
    public void readClusterRevision(long devId, AttributeCallback<Integer> devClusterRevision) {
        ChipClusters.DescriptorCluster descriptorCluster = new ChipClusters.DescriptorCluster(devId, endpointId);
        // The primitive int revision is autoboxed to Integer before it is handed to the caller.
        descriptorCluster.readClusterRevisionAttribute(new ChipClusters.IntegerAttributeCallback() {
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
    public void readGeneratedCommandList(long devId, AttributeCallback<List<Long>> devArrayGenerateCommandList) {
        ChipClusters.DescriptorCluster descriptorCluster = new ChipClusters.DescriptorCluster(devId, endpointId);
        descriptorCluster.readGeneratedCommandListAttribute(new ChipClusters.DescriptorCluster.GeneratedCommandListAttributeCallback() {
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
    public void readAcceptedCommandList(long devId, AttributeCallback<List<Long>> devArrayAcceptedCommandList) {
        ChipClusters.DescriptorCluster descriptorCluster = new ChipClusters.DescriptorCluster(devId, endpointId);
        descriptorCluster.readAcceptedCommandListAttribute(new ChipClusters.DescriptorCluster.AcceptedCommandListAttributeCallback() {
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

}
