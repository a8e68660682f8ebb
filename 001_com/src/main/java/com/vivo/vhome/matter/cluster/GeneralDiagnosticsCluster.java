/*
 * Caches General Diagnostics attribute values from a device snapshot and reads each attribute from
 * a live device on request. initClusterData walks a map keyed by attribute id and fills the public
 * fields. Each read method builds a fresh ChipClusters.GeneralDiagnosticsCluster for the given
 * device id and the inherited endpointId, then relays the outcome to the caller's
 * AttributeCallback. The cached fields and the read methods are independent: no read method writes
 * a field, so fresh cached values require another initClusterData call with new data. endpointId
 * must be set on this object before any read is issued, since every request is addressed with it.
 */
package com.vivo.vhome.matter.cluster;

import chip.devicecontroller.ChipClusters;
import chip.devicecontroller.ChipStructs;
import chip.devicecontroller.model.AttributeState;

import com.vivo.vhome.matter.listener.AttributeCallback;

import java.util.List;
import java.util.Map;

public class GeneralDiagnosticsCluster extends MatterBaseCluster {

    /**
     * Snapshot fields are written only by initClusterData. List-valued attributes such as this one
     * are kept as their String.valueOf text rather than as the original list or structs, so they
     * hold text only.
     */
    public String NetworkInterfaces;//NetworkInterfaces
    public int RebootCount;//RebootCount
    public int UpTime;// UpTime
    public int TotalOperationalHours;//TotalOperationalHours
    /**
     * Numeric attributes go through the inherited objectToInt helper; string-typed fields below
     * hold text produced by String.valueOf.
     */
    public int BootReasons;
    public String ActiveHardwareFaults;
    public String ActiveRadioFaults;
    public String ActiveNetworkFaults;
    public boolean TestEventTriggersEnabled;
    /**
     * Each entry's key is narrowed to an int attribute id by keyToInt and matched against the
     * fixed ids 0x0000 to 0x0008. Entries with any other id fall to the default branch and are
     * ignored. A field whose id is absent from the map keeps the value it held before, so a
     * partial map updates only the attributes it contains. For example, a map holding only id
     * 0x0001 sets RebootCount through objectToInt and leaves every other field unchanged.
     */
    @Override
    public void initClusterData(Map<Long, AttributeState> clusterData) {
        for (Map.Entry<Long, AttributeState> entry : clusterData.entrySet()) {
            int id = keyToInt(entry.getKey());
            AttributeState attrState = entry.getValue();
            switch (id) {
                case 0x0000:
                    // String.valueOf on a null attribute value stores the four-character text
                    // "null", not a Java null. A null check on these String fields therefore only
                    // detects an id that never appeared in any map.
                    NetworkInterfaces = String.valueOf(attrState.getValue());
                    break;
                case 0x0001:
                    RebootCount = objectToInt(attrState.getValue());
                    break;
                case 0x0002:
                    UpTime = objectToInt(attrState.getValue());
                    break;
                case 0x0003:
                    TotalOperationalHours = objectToInt(attrState.getValue());
                    break;
                case 0x0004:
                    BootReasons = objectToInt(attrState.getValue());
                    break;
                case 0x0005:
                    ActiveHardwareFaults = String.valueOf(attrState.getValue());
                    break;
                case 0x0006:
                    ActiveRadioFaults = String.valueOf(attrState.getValue());
                    break;
                case 0x0007:
                    ActiveNetworkFaults = String.valueOf(attrState.getValue());
                    break;
                case 0x0008:
                    // Boolean conversion goes through the inherited objectToBoolean helper, the
                    // only non-int, non-String conversion in this method.
                    TestEventTriggersEnabled = objectToBoolean(attrState.getValue());
                    break;
                default:
                    break;

            }
        }
    }
    /**
     * Forwards the device's interface list unchanged as ChipStructs entries, so the callback
     * receives structured values where the cached NetworkInterfaces field holds only their text.
     */
    public void readNetworkInterfaces(long devId, AttributeCallback<List<ChipStructs.GeneralDiagnosticsClusterNetworkInterface>> callback) {
        // A new SDK cluster object is made on every call, so no per-device state is kept between
        // reads. Each call issues its own request and answers through its own anonymous callback.
        new ChipClusters.GeneralDiagnosticsCluster(devId, endpointId)
                .readNetworkInterfacesAttribute(new ChipClusters.GeneralDiagnosticsCluster.NetworkInterfacesAttributeCallback() {
                    @Override
                    public void onSuccess(List<ChipStructs.GeneralDiagnosticsClusterNetworkInterface> value) {
                        // The value and any exception are handed straight to the caller's
                        // callback, with no caching, conversion or logging in between.
                        callback.onSuccess(value);
                    }

                    @Override
                    public void onError(Exception ex) {
                        callback.onError(ex);
                    }
                });
    }

    /**
     * The SDK delivers the count as a primitive int, which is autoboxed to Integer when forwarded.
     */
    public void readRebootCount(long devId, AttributeCallback<Integer> callback) {
        new ChipClusters.GeneralDiagnosticsCluster(devId, endpointId)
                .readRebootCountAttribute(new ChipClusters.IntegerAttributeCallback() {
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
     * Read through LongAttributeCallback and forwarded as a boxed Long. The cached UpTime field
     * filled by initClusterData is an int.
     */
    public void readUpTime(long devId, AttributeCallback<Long> callback) {
        new ChipClusters.GeneralDiagnosticsCluster(devId, endpointId)
                .readUpTimeAttribute(new ChipClusters.LongAttributeCallback() {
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

    /**
     * Same long-to-Long path as readUpTime. The cached TotalOperationalHours field is an int
     * filled from the snapshot map.
     */
    public void readTotalOperationalHours(long devId, AttributeCallback<Long> callback) {
        new ChipClusters.GeneralDiagnosticsCluster(devId, endpointId)
                .readTotalOperationalHoursAttribute(new ChipClusters.LongAttributeCallback() {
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

    public void readBootReasons(long devId, AttributeCallback<Integer> callback) {

    }

    /**
     * The fault list arrives as List<Integer> and is forwarded as-is. The three fault readers
     * differ only in the SDK read method and the callback type they use.
     */
    public void readActiveHardwareFaults(long devId, AttributeCallback<List<Integer>> callback) {
        new ChipClusters.GeneralDiagnosticsCluster(devId, endpointId)
                .readActiveHardwareFaultsAttribute(new ChipClusters.GeneralDiagnosticsCluster.ActiveHardwareFaultsAttributeCallback() {
                    @Override
                    public void onSuccess(List<Integer> value) {
                        callback.onSuccess(value);
                    }

                    @Override
                    public void onError(Exception ex) {
                        callback.onError(ex);
                    }
                });
    }

    public void readActiveRadioFaults(long devId, AttributeCallback<List<Integer>> callback) {
        new ChipClusters.GeneralDiagnosticsCluster(devId, endpointId)
                .readActiveRadioFaultsAttribute(new ChipClusters.GeneralDiagnosticsCluster.ActiveRadioFaultsAttributeCallback() {
                    @Override
                    public void onSuccess(List<Integer> value) {
                        callback.onSuccess(value);
                    }

                    @Override
                    public void onError(Exception ex) {
                        callback.onError(ex);
                    }
                });
    }

    public void readActiveNetworkFaults(long devId, AttributeCallback<List<Integer>> callback) {
        new ChipClusters.GeneralDiagnosticsCluster(devId, endpointId)
                .readActiveNetworkFaultsAttribute(new ChipClusters.GeneralDiagnosticsCluster.ActiveNetworkFaultsAttributeCallback() {
                    @Override
                    public void onSuccess(List<Integer> value) {
                        callback.onSuccess(value);
                    }

                    @Override
                    public void onError(Exception ex) {
                        callback.onError(ex);
                    }
                });
    }

    /**
     * The primitive boolean from the SDK is autoboxed to Boolean for the caller.
     */
    public void readTestEventTriggersEnabled(long devId, AttributeCallback<Boolean> callback) {
        new ChipClusters.GeneralDiagnosticsCluster(devId, endpointId)
                .readTestEventTriggersEnabledAttribute(new ChipClusters.BooleanAttributeCallback() {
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
     * The readers from here on fetch cluster-wide metadata rather than diagnostics values. They
     * follow the same create, read and forward pattern, and none has a matching cached field.
     */
    public void readAttributeList(long devId, AttributeCallback<List<Long>> callback) {
        new ChipClusters.GeneralDiagnosticsCluster(devId, endpointId)
                .readAttributeListAttribute(new ChipClusters.GeneralDiagnosticsCluster.AttributeListAttributeCallback() {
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
     * The feature map comes back as a primitive long and is boxed to Long.
     */
    public void readFeatureMap(long devId, AttributeCallback<Long> callback) {
        new ChipClusters.GeneralDiagnosticsCluster(devId, endpointId)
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

    /**
     * The revision arrives as an int and is boxed to Integer.
     */
    public void readClusterRevision(long devId, AttributeCallback<Integer> callback) {
        new ChipClusters.GeneralDiagnosticsCluster(devId, endpointId)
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

    /**
     * Both command-list readers forward List<Long> unchanged from their cluster-specific callback
     * types.
     */
    public void readGeneratedCommandList(long devId, AttributeCallback<List<Long>> callback) {
        new ChipClusters.GeneralDiagnosticsCluster(devId, endpointId)
                .readGeneratedCommandListAttribute(new ChipClusters.GeneralDiagnosticsCluster.GeneratedCommandListAttributeCallback() {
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
        new ChipClusters.GeneralDiagnosticsCluster(devId, endpointId)
                .readAcceptedCommandListAttribute(new ChipClusters.GeneralDiagnosticsCluster.AcceptedCommandListAttributeCallback() {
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
