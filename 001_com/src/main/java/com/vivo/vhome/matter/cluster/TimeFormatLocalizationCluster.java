/*
 * Mirrors a device's time-format localization settings: the hour format, the active calendar type,
 * and the list of supported calendar types. initClusterData caches these three from attribute ids
 * 0 to 2. The remaining methods talk to the device directly, and each call creates a fresh
 * ChipClusters wrapper bound to deviceId and the inherited endpointId. Two of those methods write
 * settings. Write results reach the listener as the constant 0, and neither the reads nor the
 * writes update the cached public fields.
 */
package com.vivo.vhome.matter.cluster;

import chip.devicecontroller.ChipClusters;
import chip.devicecontroller.model.AttributeState;

import com.vivo.vhome.matter.listener.AttributeCallback;

import java.util.List;
import java.util.Map;

public class TimeFormatLocalizationCluster extends MatterBaseCluster{
    /**
     * Public cached values that callers may read or change directly; initClusterData overwrites
     * them whenever its map carries the matching key.
     */
    public int HourFormat;
    public int ActiveCalendarType;
    /**
     * Holds the supported calendar types as a string rather than a list, so callers that need
     * individual entries must use readSupportedCalendarTypes.
     */
    public String SupportedCalendarTypes;
    /**
     * Maps attribute id 0 to HourFormat, 1 to ActiveCalendarType and 2 to SupportedCalendarTypes.
     * Other ids are skipped, and fields whose id is absent keep their earlier values.
     */
    @Override
    public void initClusterData(Map<Long, AttributeState> clusterMap) {
        for (Map.Entry<Long, AttributeState> entry : clusterMap.entrySet()) {
            int key = keyToInt(entry.getKey());
            AttributeState value = entry.getValue();
            switch (key){
                case 0:
                    HourFormat = objectToInt(value.getValue());
                    break;
                case 1:
                    ActiveCalendarType = objectToInt(value.getValue());
                    break;
                case 2:
                    // String.valueOf never throws here. A null value becomes the text "null", and
                    // a list becomes its toString form, such as "[0, 1]".
                    SupportedCalendarTypes = String.valueOf(value.getValue());
                    break;
            }
        }
    }


    /**
     * One asynchronous read. The primitive int from the device is boxed into the Integer the
     * listener expects.
     */
    public void readHourFormat(final long deviceId, final AttributeCallback<Integer> listener) {
        ChipClusters.TimeFormatLocalizationCluster timeFormatLocalizationCluster = new ChipClusters.TimeFormatLocalizationCluster(deviceId, endpointId);
        timeFormatLocalizationCluster.readHourFormatAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int value) {
                listener.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                listener.onError(ex);
            }
        });
    }
    /**
     * hourFormat is passed after the callback, matching the argument order of the wrapper's write
     * call. On success the listener receives 0, not the written value. The cached HourFormat stays
     * unchanged until initClusterData runs again.
     */
    public void writeHourFormat(final long deviceId, int hourFormat, final AttributeCallback<Integer> listener) {
        ChipClusters.TimeFormatLocalizationCluster timeFormatLocalizationCluster = new ChipClusters.TimeFormatLocalizationCluster(deviceId, endpointId);
        timeFormatLocalizationCluster.writeHourFormatAttribute(new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                listener.onSuccess(0);
            }

            @Override
            public void onError(Exception ex) {
                listener.onError(ex);
            }
        },hourFormat);
    }
    /**
     * Reads the active calendar type and forwards it boxed, leaving ActiveCalendarType untouched.
     */
    public void readActiveCalendarType(final long deviceId, final AttributeCallback<Integer> listener) {
        ChipClusters.TimeFormatLocalizationCluster timeFormatLocalizationCluster = new ChipClusters.TimeFormatLocalizationCluster(deviceId, endpointId);
        timeFormatLocalizationCluster.readActiveCalendarTypeAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int value) {
                listener.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                listener.onError(ex);
            }
        });
    }
    /**
     * Writes calendarType to the device. Success is signalled to the listener as 0, and errors are
     * passed through unchanged.
     */
    public void writeActiveCalendarType(final long deviceId, int calendarType, final AttributeCallback<Integer> listener) {
        ChipClusters.TimeFormatLocalizationCluster timeFormatLocalizationCluster = new ChipClusters.TimeFormatLocalizationCluster(deviceId, endpointId);
        timeFormatLocalizationCluster.writeActiveCalendarTypeAttribute(new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                listener.onSuccess(0);
            }

            @Override
            public void onError(Exception ex) {
                listener.onError(ex);
            }
        },calendarType);
    }
    /**
     * Unlike the cached string field, this delivers the device's list of calendar-type codes as a
     * List of Integer.
     */
    public void readSupportedCalendarTypes(final long deviceId, final AttributeCallback<List<Integer>> listener) {
        ChipClusters.TimeFormatLocalizationCluster timeFormatLocalizationCluster = new ChipClusters.TimeFormatLocalizationCluster(deviceId, endpointId);
        timeFormatLocalizationCluster.readSupportedCalendarTypesAttribute(new ChipClusters.TimeFormatLocalizationCluster.SupportedCalendarTypesAttributeCallback() {
            @Override
            public void onSuccess(List<Integer> value) {
                listener.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                listener.onError(ex);
            }
        });
    }
    /**
     * The feature map is read as a long and reaches the listener as a Long.
     */
    public void readFeatureMap(final long deviceId, final AttributeCallback<Long> listener){
        ChipClusters.TimeFormatLocalizationCluster timeFormatLocalizationCluster = new ChipClusters.TimeFormatLocalizationCluster(deviceId, endpointId);
        timeFormatLocalizationCluster.readFeatureMapAttribute(new ChipClusters.LongAttributeCallback() {
            @Override
            public void onSuccess(long value) {
                listener.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                listener.onError(ex);
            }
        });
    }
    /**
     * Reads the cluster revision and forwards it as an Integer.
     */
    public void readClusterRevision(final long deviceId, final AttributeCallback<Integer> listener){
        ChipClusters.TimeFormatLocalizationCluster timeFormatLocalizationCluster = new ChipClusters.TimeFormatLocalizationCluster(deviceId, endpointId);
        timeFormatLocalizationCluster.readClusterRevisionAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int value) {
                listener.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                listener.onError(ex);
            }
        });
    }
    /**
     * Delivers the list of generated command ids as Long values.
     */
    public void readGeneratedCommandList(final long deviceId, final AttributeCallback<List<Long>> listener){
        ChipClusters.TimeFormatLocalizationCluster timeFormatLocalizationCluster = new ChipClusters.TimeFormatLocalizationCluster(deviceId, endpointId);
        timeFormatLocalizationCluster.readGeneratedCommandListAttribute(new ChipClusters.TimeFormatLocalizationCluster.GeneratedCommandListAttributeCallback() {
            @Override
            public void onSuccess(List<Long> value) {
                listener.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                listener.onError(ex);
            }
        });
    }
    /**
     * Delivers the list of accepted command ids in the same form as the generated-command list.
     */
    public void readAcceptedCommandList(final long deviceId, final AttributeCallback<List<Long>> listener){
        ChipClusters.TimeFormatLocalizationCluster timeFormatLocalizationCluster = new ChipClusters.TimeFormatLocalizationCluster(deviceId, endpointId);
        timeFormatLocalizationCluster.readAcceptedCommandListAttribute(new ChipClusters.TimeFormatLocalizationCluster.AcceptedCommandListAttributeCallback() {
            @Override
            public void onSuccess(List<Long> value) {
                listener.onSuccess(value);
            }

            @Override
            public void onError(Exception ex) {
                listener.onError(ex);
            }
        });
    }
}
