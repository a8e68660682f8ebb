/*
 * Keeps a text snapshot of a device's Wi-Fi network diagnostics attributes and offers one-shot
 * asynchronous reads of each attribute, plus a counter-reset command, through the Matter (CHIP)
 * Java controller library. initClusterData fills the public fields from a map of already-read
 * attribute states keyed by attribute id, and it is the only code here that writes them. Each read
 * or command method builds a fresh ChipClusters.WiFiNetworkDiagnosticsCluster for the given device
 * id and the inherited endpointId, then relays the library's success or error result to the
 * caller's AttributeCallback. The read methods return nothing and never update the fields, so
 * refreshing the snapshot means passing new states through initClusterData.
 */
package com.vivo.vhome.matter.cluster;

import chip.devicecontroller.ChipClusters;
import chip.devicecontroller.model.AttributeState;

import com.vivo.vhome.matter.listener.AttributeCallback;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WifiNetworkDiagnosticsCluster extends MatterBaseCluster {
        /**
         * Every cached attribute is stored as the String form of whatever object its attribute
         * state held, not as a typed value, so numbers and byte data alike end up as text; each
         * field stays null until initClusterData meets its attribute id.
         */
        public String Bssid;
        public String SecurityType;
        public String WiFiVersion;
        public String ChannelNumber;
        public String Rssi;
        public String BeaconLostCount;
        public String BeaconRxCount;
        public String PacketMulticastRxCount;
        public String PacketMulticastTxCount;
        public String PacketUnicastRxCount;
        public String PacketUnicastTxCount;
        public String CurrentMaxRate;
        public String OverrunCount;

        /**
         * 根据map到集群对象的属性中
         *
         * @param cluster
         */
        @Override
        public void initClusterData(Map<Long, AttributeState> cluster) {
            // Each map entry is visited once, and map keys are unique, so no field is assigned
            // twice in one call; a field whose id is missing from the map keeps the value it had
            // before this call.
            Iterator<Map.Entry<Long, AttributeState>> iter = cluster.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Long, AttributeState> entry = iter.next();
                Long attributeId = entry.getKey();
                // The switch dispatches on the int that the inherited keyToInt yields, so the case
                // labels 0 to 12 must match that conversion for each attribute id; with no default
                // branch, any other id is skipped without error.
                int attributeKey = keyToInt(attributeId);
                AttributeState state = entry.getValue();
                switch (attributeKey) {
                        case 0:
                        // String.valueOf(Object) turns a null attribute value into the four-letter
                        // text "null" rather than leaving the field null, so after initialization
                        // a field may hold "null" as text; the same holds for every case below.
                        Bssid = String.valueOf(state.getValue());
                        break;
                        case 1:
                        SecurityType = String.valueOf(state.getValue());
                        break;
                        case 2:
                        WiFiVersion = String.valueOf(state.getValue());
                        break;
                        case 3:
                        ChannelNumber = String.valueOf(state.getValue());
                        break;
                        case 4:
                        Rssi = String.valueOf(state.getValue());
                        break;
                        case 5:
                        BeaconLostCount = String.valueOf(state.getValue());
                        break;
                        case 6:
                        BeaconRxCount = String.valueOf(state.getValue());
                        break;
                        case 7:
                        PacketMulticastRxCount = String.valueOf(state.getValue());
                        break;
                        case 8:
                        PacketMulticastTxCount = String.valueOf(state.getValue());
                        break;
                        case 9:
                        PacketUnicastRxCount = String.valueOf(state.getValue());
                        break;
                        case 10:
                        PacketUnicastTxCount = String.valueOf(state.getValue());
                        break;
                        case 11:
                        CurrentMaxRate = String.valueOf(state.getValue());
                        break;
                        case 12:
                        OverrunCount = String.valueOf(state.getValue());
                        break;

                }
            }
        }

        /**
         * Reads Bssid live from the device: the byte array from the library goes unchanged to
         * callback.onSuccess and any failure goes to callback.onError; the cached Bssid field is
         * not touched.
         */
        public void readBssid(long deviceId, AttributeCallback<byte[]> callback) {
            // A new library cluster object per call ties the read to deviceId and the endpointId
            // held by the base class; none is kept between calls, so these read methods can be
            // called in any order and none depends on another having run.
            ChipClusters.WiFiNetworkDiagnosticsCluster cluster = new ChipClusters.WiFiNetworkDiagnosticsCluster(deviceId, endpointId);
            cluster.readBssidAttribute(new ChipClusters.WiFiNetworkDiagnosticsCluster.BssidAttributeCallback() {
                @Override
                public void onSuccess(byte[] value) {
                    callback.onSuccess(value);
                }

                @Override
                public void onError(Exception error) {
                    callback.onError(error);
                }
            });
        }

        /**
         * Same relay pattern as readBssid; the Integer from the library's typed callback passes
         * straight through, and the result arrives only through the callback, never as a return
         * value.
         */
        public void readSecurityType(long deviceId, AttributeCallback<Integer> callback) {
            ChipClusters.WiFiNetworkDiagnosticsCluster cluster = new ChipClusters.WiFiNetworkDiagnosticsCluster(deviceId, endpointId);
            cluster.readSecurityTypeAttribute(new ChipClusters.WiFiNetworkDiagnosticsCluster.SecurityTypeAttributeCallback() {
                @Override
                public void onSuccess(Integer value) {
                    callback.onSuccess(value);
                }

                @Override
                public void onError(Exception error) {
                    callback.onError(error);
                }
            });
        }

        /**
         * Relays the WiFiVersion attribute as the Integer the library reports, with errors
         * forwarded unchanged.
         */
        public void readWiFiVersion(long deviceId, AttributeCallback<Integer> callback) {
            ChipClusters.WiFiNetworkDiagnosticsCluster cluster = new ChipClusters.WiFiNetworkDiagnosticsCluster(deviceId, endpointId);
            cluster.readWiFiVersionAttribute(new ChipClusters.WiFiNetworkDiagnosticsCluster.WiFiVersionAttributeCallback() {
                @Override
                public void onSuccess(Integer value) {
                    callback.onSuccess(value);
                }

                @Override
                public void onError(Exception error) {
                    callback.onError(error);
                }
            });
        }

        /**
         * Relays the ChannelNumber attribute as an Integer; the cached ChannelNumber text is left
         * as it was.
         */
        public void readChannelNumber(long deviceId, AttributeCallback<Integer> callback) {
            ChipClusters.WiFiNetworkDiagnosticsCluster cluster = new ChipClusters.WiFiNetworkDiagnosticsCluster(deviceId, endpointId);
            cluster.readChannelNumberAttribute(new ChipClusters.WiFiNetworkDiagnosticsCluster.ChannelNumberAttributeCallback() {
                @Override
                public void onSuccess(Integer value) {
                    callback.onSuccess(value);
                }

                @Override
                public void onError(Exception error) {
                    callback.onError(error);
                }
            });
        }

        /**
         * Relays the Rssi attribute as the Integer the library reports, without conversion or
         * range checks.
         */
        public void readRssi(long deviceId, AttributeCallback<Integer> callback) {
            ChipClusters.WiFiNetworkDiagnosticsCluster cluster = new ChipClusters.WiFiNetworkDiagnosticsCluster(deviceId, endpointId);
            cluster.readRssiAttribute(new ChipClusters.WiFiNetworkDiagnosticsCluster.RssiAttributeCallback() {
                @Override
                public void onSuccess(Integer value) {
                    callback.onSuccess(value);
                }

                @Override
                public void onError(Exception error) {
                    callback.onError(error);
                }
            });
        }

        /**
         * The counter reads from here on take AttributeCallback<Long>, matching the Long-typed
         * attribute callbacks the library uses for these counts.
         */
        public void readBeaconLostCount(long deviceId, AttributeCallback<Long> callback) {
            ChipClusters.WiFiNetworkDiagnosticsCluster cluster = new ChipClusters.WiFiNetworkDiagnosticsCluster(deviceId, endpointId);
            cluster.readBeaconLostCountAttribute(new ChipClusters.WiFiNetworkDiagnosticsCluster.BeaconLostCountAttributeCallback() {
                @Override
                public void onSuccess(Long value) {
                    callback.onSuccess(value);
                }

                @Override
                public void onError(Exception error) {
                    callback.onError(error);
                }
            });
        }

        /**
         * Relays the BeaconRxCount counter as a Long, errors forwarded unchanged.
         */
        public void readBeaconRxCount(long deviceId, AttributeCallback<Long> callback) {
            ChipClusters.WiFiNetworkDiagnosticsCluster cluster = new ChipClusters.WiFiNetworkDiagnosticsCluster(deviceId, endpointId);
            cluster.readBeaconRxCountAttribute(new ChipClusters.WiFiNetworkDiagnosticsCluster.BeaconRxCountAttributeCallback() {
                @Override
                public void onSuccess(Long value) {
                    callback.onSuccess(value);
                }

                @Override
                public void onError(Exception error) {
                    callback.onError(error);
                }
            });
        }

        /**
         * Relays the PacketMulticastRxCount counter as a Long.
         */
        public void readPacketMulticastRxCount(long deviceId, AttributeCallback<Long> callback) {
            ChipClusters.WiFiNetworkDiagnosticsCluster cluster = new ChipClusters.WiFiNetworkDiagnosticsCluster(deviceId, endpointId);
            cluster.readPacketMulticastRxCountAttribute(new ChipClusters.WiFiNetworkDiagnosticsCluster.PacketMulticastRxCountAttributeCallback() {
                @Override
                public void onSuccess(Long value) {
                    callback.onSuccess(value);
                }

                @Override
                public void onError(Exception error) {
                    callback.onError(error);
                }
            });
        }

        /**
         * Relays the PacketMulticastTxCount counter as a Long.
         */
        public void readPacketMulticastTxCount(long deviceId, AttributeCallback<Long> callback) {
            ChipClusters.WiFiNetworkDiagnosticsCluster cluster = new ChipClusters.WiFiNetworkDiagnosticsCluster(deviceId, endpointId);
            cluster.readPacketMulticastTxCountAttribute(new ChipClusters.WiFiNetworkDiagnosticsCluster.PacketMulticastTxCountAttributeCallback() {
                @Override
                public void onSuccess(Long value) {
                    callback.onSuccess(value);
                }

                @Override
                public void onError(Exception error) {
                    callback.onError(error);
                }
            });
        }

        /**
         * Relays the PacketUnicastRxCount counter as a Long; the cached text field is not updated.
         */
        public void readPacketUnicastRxCount(long deviceId, AttributeCallback<Long> callback) {
            ChipClusters.WiFiNetworkDiagnosticsCluster cluster =
                    new ChipClusters.WiFiNetworkDiagnosticsCluster(deviceId, endpointId);
            cluster.readPacketUnicastRxCountAttribute(
                    new ChipClusters.WiFiNetworkDiagnosticsCluster.PacketUnicastRxCountAttributeCallback() {
                        @Override
                        public void onSuccess(Long value) {
                            callback.onSuccess(value);
                        }

                        @Override
                        public void onError(Exception error) {
                            callback.onError(error);
                        }
                    });
        }

        /**
         * Relays the PacketUnicastTxCount counter as a Long.
         */
        public void readPacketUnicastTxCount(long deviceId, AttributeCallback<Long> callback) {
            ChipClusters.WiFiNetworkDiagnosticsCluster cluster =
                    new ChipClusters.WiFiNetworkDiagnosticsCluster(deviceId, endpointId);
            cluster.readPacketUnicastTxCountAttribute(
                    new ChipClusters.WiFiNetworkDiagnosticsCluster.PacketUnicastTxCountAttributeCallback() {
                        @Override
                        public void onSuccess(Long value) {
                            callback.onSuccess(value);
                        }
                        @Override
                        public void onError(Exception error) {
                            callback.onError(error);
                        }
                    });
        }

        /**
         * Relays the CurrentMaxRate attribute as a Long, without unit conversion.
         */
        public void readCurrentMaxRate(long deviceId, AttributeCallback<Long> callback) {
            ChipClusters.WiFiNetworkDiagnosticsCluster cluster =
                    new ChipClusters.WiFiNetworkDiagnosticsCluster(deviceId, endpointId);
            cluster.readCurrentMaxRateAttribute(
                    new ChipClusters.WiFiNetworkDiagnosticsCluster.CurrentMaxRateAttributeCallback() {
                        @Override
                        public void onSuccess(Long value) {
                            callback.onSuccess(value);
                        }
                        @Override
                        public void onError(Exception error) {
                            callback.onError(error);
                        }
                    });
        }

        /**
         * Relays the OverrunCount counter as a Long.
         */
        public void readOverrunCount(long deviceId, AttributeCallback<Long> callback) {
            ChipClusters.WiFiNetworkDiagnosticsCluster cluster =
                    new ChipClusters.WiFiNetworkDiagnosticsCluster(deviceId, endpointId);
            cluster.readOverrunCountAttribute(
                    new ChipClusters.WiFiNetworkDiagnosticsCluster.OverrunCountAttributeCallback() {
                        @Override
                        public void onSuccess(Long value) {
                            callback.onSuccess(value);
                        }
                        @Override
                        public void onError(Exception error) {
                            callback.onError(error);
                        }
                    });
        }

        /**
         * Reads the list of attribute ids the device reports for this cluster; the List<Long> from
         * the library is handed to the caller as the same object.
         */
        public void readAttributeList(long deviceId, AttributeCallback<List<Long>> callback) {
            ChipClusters.WiFiNetworkDiagnosticsCluster cluster =
                    new ChipClusters.WiFiNetworkDiagnosticsCluster(deviceId, endpointId);
            cluster.readAttributeListAttribute(
                    new ChipClusters.WiFiNetworkDiagnosticsCluster.AttributeListAttributeCallback() {
                        @Override
                        public void onSuccess(List<Long> value) {
                            callback.onSuccess(value);
                        }
                        @Override
                        public void onError(Exception error) {
                            callback.onError(error);
                        }
                    });
        }

        /**
         * The library's generic LongAttributeCallback delivers a primitive long, which Java
         * autoboxes to Long when passed to the caller's AttributeCallback<Long>.
         */
        public void readFeatureMap(long deviceId, AttributeCallback<Long> callback) {
            ChipClusters.WiFiNetworkDiagnosticsCluster cluster =
                    new ChipClusters.WiFiNetworkDiagnosticsCluster(deviceId, endpointId);
            cluster.readFeatureMapAttribute(new ChipClusters.LongAttributeCallback() {
                        @Override
                        public void onSuccess(long value) {
                            callback.onSuccess(value);
                        }
                        @Override
                        public void onError(Exception error) {
                            callback.onError(error);
                        }
                    });
        }

        /**
         * The generic IntegerAttributeCallback gives a primitive int, autoboxed to Integer for the
         * caller.
         */
        public void readClusterRevision(long deviceId, AttributeCallback<Integer> callback) {
            ChipClusters.WiFiNetworkDiagnosticsCluster cluster =
                    new ChipClusters.WiFiNetworkDiagnosticsCluster(deviceId, endpointId);
            cluster.readClusterRevisionAttribute(
                    new ChipClusters.IntegerAttributeCallback() {
                        @Override
                        public void onSuccess(int value) {
                            callback.onSuccess(value);
                        }
                        @Override
                        public void onError(Exception error) {
                            callback.onError(error);
                        }
                    });
        }

        /**
         * Relays the generated command list as a List<Long>, unchanged.
         */
        public void readGeneratedCommandList(long deviceId, AttributeCallback<List<Long>> callback) {
            ChipClusters.WiFiNetworkDiagnosticsCluster cluster =
                    new ChipClusters.WiFiNetworkDiagnosticsCluster(deviceId, endpointId);
            cluster.readGeneratedCommandListAttribute(
                    new ChipClusters.WiFiNetworkDiagnosticsCluster.GeneratedCommandListAttributeCallback() {
                        @Override
                        public void onSuccess(List<Long> value) {
                            callback.onSuccess(value);
                        }
                        @Override
                        public void onError(Exception error) {
                            callback.onError(error);
                        }
                    });
        }

        /**
         * Relays the accepted command list as a List<Long>, unchanged.
         */
        public void readAcceptedCommandList(long deviceId, AttributeCallback<List<Long>> callback) {
            ChipClusters.WiFiNetworkDiagnosticsCluster cluster =
                    new ChipClusters.WiFiNetworkDiagnosticsCluster(deviceId, endpointId);
            cluster.readAcceptedCommandListAttribute(
                    new ChipClusters.WiFiNetworkDiagnosticsCluster.AcceptedCommandListAttributeCallback() {
                        @Override
                        public void onSuccess(List<Long> value) {
                            callback.onSuccess(value);
                        }
                        @Override
                        public void onError(Exception error) {
                            callback.onError(error);
                        }
                    });
        }

        /**
         * Sends the reset-counts command instead of reading an attribute; the library's success
         * carries no value, so the caller's Integer callback gets 0 on success. The cached counter
         * fields here are not cleared, so they keep their old text until initClusterData runs
         * again.
         */
        public void ResetCounts(long deviceId, AttributeCallback<Integer> callback) {
            ChipClusters.WiFiNetworkDiagnosticsCluster cluster =
                    new ChipClusters.WiFiNetworkDiagnosticsCluster(deviceId, endpointId);
            cluster.resetCounts(new ChipClusters.DefaultClusterCallback() {
                @Override
                public void onSuccess() {
                    callback.onSuccess(0);

                }

                @Override
                public void onError(Exception error) {
                    callback.onError(error);
                }
            });
        }
}
