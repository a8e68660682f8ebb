/*
 * Wraps the Matter network commissioning cluster of one endpoint. initClusterData copies the eight
 * cluster-specific attributes from a ClusterState map into string fields at init time. The read
 * methods query a node live, and the command methods scan, add, remove, connect or reorder
 * networks. Each live call builds a new library cluster object from the given node id and the
 * stored endpointId, then hands the library's result or exception to the caller's
 * AttributeCallback. Commands report the device's networking status through onSuccess even when it
 * is non-zero, so callers must check it themselves.
 */
package com.vivo.vhome.matter.cluster;

import android.text.TextUtils;

import chip.devicecontroller.ChipClusters;
import chip.devicecontroller.ChipStructs;
import chip.devicecontroller.model.AttributeState;

import com.vivo.vhome.matter.MatterLog;
import com.vivo.vhome.matter.listener.AttributeCallback;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class NetworkCommissioningCluster extends MatterBaseCluster {

    /**
     * These fields hold the text form of the attributes as seen at init time. No read or command
     * method updates them, so they can drift from the device after live calls.
     */
    public String MaxNetworks;
    public String Networks;
    public String ScanMaxTimeSeconds;
    public String ConnectMaxTimeSeconds;
    public String InterfaceEnabled;
    public String LastNetworkingStatus;
    public String LastNetworkID;
    public String LastConnectErrorValue;

    /**
     * Called by MatterBaseCluster.init before the shared fields are filled. Keys not listed in
     * NetworkCommissioningClusterInfo, including the shared ones, reach the default branch here
     * and are handled by the base pass instead.
     */
    @Override
    public void initClusterData(Map<Long, AttributeState> attributeStateMap) {

        for (Map.Entry<Long, AttributeState> entry : attributeStateMap.entrySet()) {
            int key = MatterBaseCluster.keyToInt(entry.getKey());
            AttributeState attributeState = entry.getValue();
            switch (key) {
                case NetworkCommissioningClusterInfo.MaxNetworks:
                    MaxNetworks = String.valueOf(attributeState.getValue());
                    break;
                case NetworkCommissioningClusterInfo.Networks:
                    // Values are stored as text, so a list of networks becomes its toString output
                    // and a null value becomes "null".
                    Networks = String.valueOf(attributeState.getValue());
                    break;
                case NetworkCommissioningClusterInfo.ScanMaxTimeSeconds:
                    ScanMaxTimeSeconds = String.valueOf(attributeState.getValue());
                    break;
                case NetworkCommissioningClusterInfo.ConnectMaxTimeSeconds:
                    ConnectMaxTimeSeconds = String.valueOf(attributeState.getValue());
                    break;
                case NetworkCommissioningClusterInfo.InterfaceEnabled:
                    InterfaceEnabled = String.valueOf(attributeState.getValue());
                    break;
                case NetworkCommissioningClusterInfo.LastNetworkingStatus:
                    LastNetworkingStatus = String.valueOf(attributeState.getValue());
                    break;
                case NetworkCommissioningClusterInfo.LastNetworkID:
                    LastNetworkID = String.valueOf(attributeState.getValue());
                    break;
                case NetworkCommissioningClusterInfo.LastConnectErrorValue:
                    LastConnectErrorValue = String.valueOf(attributeState.getValue());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reads are asynchronous: the method returns at once, and the callback fires later with the
     * boxed int or the library's exception. endpointId must already be set by init or
     * setEndpointId, because it picks the endpoint on the node.
     */
    public void readMaxNetworks(long nodeId, AttributeCallback<Integer> callback) {
        ChipClusters.NetworkCommissioningCluster cluster = new ChipClusters.NetworkCommissioningCluster(nodeId, endpointId);

        cluster.readMaxNetworksAttribute(new ChipClusters.IntegerAttributeCallback() {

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
     * Forwards the library's list of network info structs unchanged; the Networks field is not
     * touched.
     */
    public void readNetworks(long nodeId, AttributeCallback<List<ChipStructs.NetworkCommissioningClusterNetworkInfoStruct>> callback) {
        ChipClusters.NetworkCommissioningCluster cluster = new ChipClusters.NetworkCommissioningCluster(nodeId, endpointId);

        cluster.readNetworksAttribute(new ChipClusters.NetworkCommissioningCluster.NetworksAttributeCallback() {

            @Override
            public void onSuccess(List<ChipStructs.NetworkCommissioningClusterNetworkInfoStruct> networkInfoStruct) {
                callback.onSuccess(networkInfoStruct);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    public void readScanMaxTimeSeconds(long nodeId, AttributeCallback<Integer> callback) {
        ChipClusters.NetworkCommissioningCluster cluster = new ChipClusters.NetworkCommissioningCluster(nodeId, endpointId);

        cluster.readScanMaxTimeSecondsAttribute(new ChipClusters.IntegerAttributeCallback() {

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

    public void readConnectMaxTimeSeconds(long nodeId, AttributeCallback<Integer> callback) {
        ChipClusters.NetworkCommissioningCluster cluster = new ChipClusters.NetworkCommissioningCluster(nodeId, endpointId);

        cluster.readConnectMaxTimeSecondsAttribute(new ChipClusters.IntegerAttributeCallback() {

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
     * The primitive boolean from the library is boxed before it reaches the Boolean callback.
     */
    public void readInterfaceEnabled(long nodeId, AttributeCallback<Boolean> callback) {
        ChipClusters.NetworkCommissioningCluster cluster = new ChipClusters.NetworkCommissioningCluster(nodeId, endpointId);

        cluster.readInterfaceEnabledAttribute(new ChipClusters.BooleanAttributeCallback() {

            @Override
            public void onSuccess(boolean value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * Unlike readMaxNetworks, this library callback hands over an Integer object, which is
     * forwarded as received.
     */
    public void readLastNetworkingStatus(long nodeId, AttributeCallback<Integer> callback) {
        ChipClusters.NetworkCommissioningCluster cluster = new ChipClusters.NetworkCommissioningCluster(nodeId, endpointId);

        cluster.readLastNetworkingStatusAttribute(new ChipClusters.NetworkCommissioningCluster.LastNetworkingStatusAttributeCallback() {

            @Override
            public void onSuccess(Integer value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * The raw network id bytes are passed on without any conversion to text.
     */
    public void readLastNetworkID(long nodeId, AttributeCallback<byte[]> callback) {
        ChipClusters.NetworkCommissioningCluster cluster = new ChipClusters.NetworkCommissioningCluster(nodeId, endpointId);

        cluster.readLastNetworkIDAttribute(new ChipClusters.NetworkCommissioningCluster.LastNetworkIDAttributeCallback() {

            @Override
            public void onSuccess(byte[] value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * The Long from the library callback goes to the caller as received.
     */
    public void readLastConnectErrorValue(long nodeId, AttributeCallback<Long> callback) {
        ChipClusters.NetworkCommissioningCluster cluster = new ChipClusters.NetworkCommissioningCluster(nodeId, endpointId);

        cluster.readLastConnectErrorValueAttribute(new ChipClusters.NetworkCommissioningCluster.LastConnectErrorValueAttributeCallback() {

            @Override
            public void onSuccess(Long value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * FeatureMap arrives here as a long, while MatterBaseCluster stores its init-time copy as an
     * int.
     */
    public void readFeatureMap(long nodeId, AttributeCallback<Long> callback) {
        ChipClusters.NetworkCommissioningCluster cluster = new ChipClusters.NetworkCommissioningCluster(nodeId, endpointId);

        cluster.readFeatureMapAttribute(new ChipClusters.LongAttributeCallback() {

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

    public void readClusterRevision(long nodeId, AttributeCallback<Integer> callback) {
        ChipClusters.NetworkCommissioningCluster cluster = new ChipClusters.NetworkCommissioningCluster(nodeId, endpointId);

        cluster.readClusterRevisionAttribute(new ChipClusters.IntegerAttributeCallback() {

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
     * Command id lists come back as List<Long> and are forwarded unchanged; the matching init-time
     * field holds only their text.
     */
    public void readGeneratedCommandList(long nodeId, AttributeCallback<List<Long>> callback) {
        ChipClusters.NetworkCommissioningCluster cluster = new ChipClusters.NetworkCommissioningCluster(nodeId, endpointId);
        cluster.readGeneratedCommandListAttribute(new ChipClusters.NetworkCommissioningCluster.GeneratedCommandListAttributeCallback() {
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

    public void readAcceptedCommandList(long nodeId, AttributeCallback<List<Long>> callback) {
        ChipClusters.NetworkCommissioningCluster cluster = new ChipClusters.NetworkCommissioningCluster(nodeId, endpointId);
        cluster.readAcceptedCommandListAttribute(new ChipClusters.NetworkCommissioningCluster.AcceptedCommandListAttributeCallback() {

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
     * ssid and breadcrumb go straight to scanNetworks as Optionals, so Optional.empty() sends no
     * value for that argument. Only the networking status reaches the caller; the Wi-Fi and Thread
     * scan result lists are not passed on.
     */
    public void ScanNetworks(long nodeId, AttributeCallback<Integer> callback, Optional<byte[]> ssid, Optional<Long> breadcrumb) {
        ChipClusters.NetworkCommissioningCluster cluster = new ChipClusters.NetworkCommissioningCluster(nodeId, endpointId);

        cluster.scanNetworks(new ChipClusters.NetworkCommissioningCluster.ScanNetworksResponseCallback() {

            @Override
            public void onSuccess(Integer networkingStatus,
                                  Optional<String> debugText,
                                  Optional<ArrayList<ChipStructs.NetworkCommissioningClusterWiFiInterfaceScanResultStruct>> wiFiScanResults,
                                  Optional<ArrayList<ChipStructs.NetworkCommissioningClusterThreadInterfaceScanResultStruct>> threadScanResults) {
                // A non-zero status is only logged with the device's debug text, or an empty
                // string when none is sent. It is still delivered through onSuccess, not onError.
                if (networkingStatus != null && networkingStatus != 0) {
                    MatterLog.w(TAG, "addOrUpdateWiFiNetwork:" + debugText.orElse(""));
                }
                callback.onSuccess(networkingStatus);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        }, ssid, breadcrumb);
    }

    /**
     * 设置WI-FI网络
     *
     * @param nodeId
     * @param ssid
     * @param credentials
     * @param breadcrumb
     * @param callback
     */
    public void AddOrUpdateWiFiNetwork(long nodeId, String ssid, String credentials, Optional<Long> breadcrumb, AttributeCallback<Integer> callback) {
        ChipClusters.NetworkCommissioningCluster cluster = new ChipClusters.NetworkCommissioningCluster(nodeId, endpointId);
        MatterLog.d(TAG, "[AddOrUpdateWiFiNetwork],ssid = " + ssid);
        // A null or empty ssid calls onError and returns, so no command reaches the device.
        if (TextUtils.isEmpty(ssid)) {
            callback.onError(new Exception("ssid is invalid"));
            return;
        }
        // The ssid is sent as UTF-8 bytes, so "Home" becomes 4 bytes, while the credentials use
        // the platform default charset. credentials must not be null, or getBytes throws before
        // any callback runs.
        byte[] ssidBytes = ssid.getBytes(StandardCharsets.UTF_8);
        byte[] credentialsBytes = credentials.getBytes();
        cluster.addOrUpdateWiFiNetwork(new ChipClusters.NetworkCommissioningCluster.NetworkConfigResponseCallback() {

            @Override
            public void onSuccess(Integer networkingStatus, Optional<String> debugText, Optional<Integer> networkIndex) {
                // The log line appends the network index from the response, or 0 when the device
                // sends none.
                if (networkingStatus != null && networkingStatus != 0) {
                    MatterLog.w(TAG, "addOrUpdateWiFiNetwork:" + debugText.orElse("") + networkIndex.orElse(0));
                }
                callback.onSuccess(networkingStatus);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        }, ssidBytes, credentialsBytes, breadcrumb);
    }

    /**
     * 设置THREAD网络
     *
     * @param nodeId
     * @param operationalDataset
     * @param breadcrumb
     * @param callback
     */
    public void addOrUpdateThreadNetwork(long nodeId, String operationalDataset, Optional<Long> breadcrumb, AttributeCallback<Integer> callback) {
        // Unlike the Wi-Fi path, there is no empty check here. operationalDataset must be
        // non-null, and its characters are sent as bytes in the platform default charset.
        ChipClusters.NetworkCommissioningCluster cluster = new ChipClusters.NetworkCommissioningCluster(nodeId, endpointId);
        MatterLog.d(TAG, "[addOrUpdateThreadNetwork]");
        byte[] operationalDatasetBytes = operationalDataset.getBytes();
        cluster.addOrUpdateThreadNetwork(new ChipClusters.NetworkCommissioningCluster.NetworkConfigResponseCallback() {

            @Override
            public void onSuccess(Integer networkingStatus, Optional<String> debugText, Optional<Integer> networkIndex) {
                if (networkingStatus != null && networkingStatus != 0) {
                    MatterLog.w(TAG, "addOrUpdateThreadNetwork:" + debugText.orElse("") + networkIndex.orElse(0));
                }
                callback.onSuccess(networkingStatus);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        }, operationalDatasetBytes, breadcrumb);
    }

    public void RemoveNetwork(long nodeId, String networkId, Optional<Long> breadcrumb, AttributeCallback<Integer> callback) {
        // The id is checked before the library cluster is created; a null or empty id goes to
        // onError, and no request is sent.
        MatterLog.d(TAG, "[RemoveNetwork],networkID = " + networkId);
        if (TextUtils.isEmpty(networkId)) {
            callback.onError(new Exception("networkId is invalid"));
            return;
        }
        ChipClusters.NetworkCommissioningCluster cluster = new ChipClusters.NetworkCommissioningCluster(nodeId, endpointId);
        // The id string is encoded as UTF-8, so "Office" becomes 6 bytes, while each non-ASCII
        // character takes 2 to 4 bytes.
        byte[] networkIdBytes = networkId.getBytes(StandardCharsets.UTF_8);
        cluster.removeNetwork(new ChipClusters.NetworkCommissioningCluster.NetworkConfigResponseCallback() {

            @Override
            public void onSuccess(Integer networkingStatus, Optional<String> debugText, Optional<Integer> networkIndex) {
                if (networkingStatus != null && networkingStatus != 0) {
                    MatterLog.w(TAG, "RemoveNetwork:" + debugText.orElse("") + networkIndex.orElse(0));
                }
                callback.onSuccess(networkingStatus);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        }, networkIdBytes, breadcrumb);
    }

    public void ConnectNetwork(long nodeId, String networkId, Optional<Long> breadcrumb, AttributeCallback<Integer> callback) {
        MatterLog.d(TAG, "[ConnectNetwork],networkID = " + networkId);
        if (TextUtils.isEmpty(networkId)) {
            callback.onError(new Exception("networkId is invalid"));
            return;
        }
        ChipClusters.NetworkCommissioningCluster cluster = new ChipClusters.NetworkCommissioningCluster(nodeId, endpointId);
        byte[] networkIdBytes = networkId.getBytes(StandardCharsets.UTF_8);
        // The local value 1000 is passed as the final argument of connectNetwork, after the
        // breadcrumb.
        int CONNECT_NETWORK_TIMEOUT_MS = 1000;
        cluster.connectNetwork(new ChipClusters.NetworkCommissioningCluster.ConnectNetworkResponseCallback() {

            @Override
            public void onSuccess(Integer networkingStatus, Optional<String> debugText, Long errorValue) {
                // This response carries a plain Long error value instead of a network index. It is
                // concatenated as is, so the log shows "null" when the device sends none.
                if (networkingStatus != null && networkingStatus != 0) {
                    MatterLog.w(TAG, "ConnectNetwork:" + debugText.orElse("") + errorValue);
                }
                callback.onSuccess(networkingStatus);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        }, networkIdBytes, breadcrumb, CONNECT_NETWORK_TIMEOUT_MS);
    }

    /**
     * networkIndex is sent along with the id bytes. The id is checked first, and an empty one ends
     * in onError without a request.
     */
    public void ReorderNetwork(long nodeId, String networkId, int networkIndex, Optional<Long> breadcrumb, AttributeCallback<Integer> callback) {
        MatterLog.d(TAG, "[ReorderNetwork],networkID = " + networkId + ", networkIndex = " + networkIndex);
        if (TextUtils.isEmpty(networkId)) {
            callback.onError(new Exception("networkId is invalid"));
            return;
        }
        ChipClusters.NetworkCommissioningCluster cluster = new ChipClusters.NetworkCommissioningCluster(nodeId, endpointId);
        byte[] networkIdBytes = networkId.getBytes(StandardCharsets.UTF_8);
        cluster.reorderNetwork(new ChipClusters.NetworkCommissioningCluster.NetworkConfigResponseCallback() {

            @Override
            public void onSuccess(Integer networkingStatus, Optional<String> debugText, Optional<Integer> networkIndex) {
                // Inside this callback, networkIndex is the response's Optional, which shadows the
                // method's int argument. The log therefore shows the index the device reported, or
                // 0.
                if (networkingStatus != null && networkingStatus != 0) {
                    MatterLog.w(TAG, "reorderNetwork:" + debugText.orElse("") + networkIndex.orElse(0));
                }
                callback.onSuccess(networkingStatus);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        }, networkIdBytes, networkIndex, breadcrumb);
    }

    /**
     * Attribute ids 0 through 7 of this cluster, used as the case labels in initClusterData. They
     * must stay compile-time constants for that switch to compile.
     */
    public static class NetworkCommissioningClusterInfo {
        public static final int MaxNetworks = 0x0000;
        public static final int Networks = 0x0001;
        public static final int ScanMaxTimeSeconds = 0x0002;
        public static final int ConnectMaxTimeSeconds = 0x0003;
        public static final int InterfaceEnabled = 0x0004;
        public static final int LastNetworkingStatus = 0x0005;
        public static final int LastNetworkID = 0x0006;
        public static final int LastConnectErrorValue = 0x0007;
    }

    /**
     * Prints only endpointId and the init-time Networks text; the other attribute fields are left
     * out.
     */
    @Override
    public String toString() {
        return "NetworkCommissioningCluster{" +
                "endpointId=" + endpointId +
                ", Networks='" + Networks + '\'' +
                '}';
    }
}
