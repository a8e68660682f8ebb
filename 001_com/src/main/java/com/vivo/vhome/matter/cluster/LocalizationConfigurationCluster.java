/*
 * Mirrors a Matter Localization Configuration cluster. initClusterData caches ActiveLocale and
 * SupportedLocales as strings from reported attribute states. The read methods fetch fresh values
 * through a new ChipClusters.LocalizationConfigurationCluster per call and hand them to an
 * AttributeCallback without caching them. No method here writes to the device.
 */
package com.vivo.vhome.matter.cluster;

import chip.devicecontroller.ChipClusters;
import chip.devicecontroller.model.AttributeState;

import com.vivo.vhome.matter.listener.AttributeCallback;

import java.util.List;
import java.util.Map;

/**
 * Localization Configuration Cluster
 */
public class LocalizationConfigurationCluster extends MatterBaseCluster {

    // Attributes
    public String ActiveLocale;
    /**
     * Holds the String.valueOf form of whatever was reported, not a list, whereas
     * readSupportedLocales delivers a List<String>.
     */
    public String SupportedLocales;

    @Override
    public void initClusterData(Map<Long, AttributeState> sAttrs) {
        // An empty map changes nothing, and ids without a case fall to the default branch and are
        // ignored.
        for(Map.Entry<Long, AttributeState> entry : sAttrs.entrySet()) {
            int attr = keyToInt(entry.getKey());
            AttributeState state = entry.getValue();
            switch (attr) {
                case Attribute.ActiveLocale:
                    // String.valueOf turns a null value into the text "null" rather than leaving
                    // the field null. A reported null therefore differs from a never-reported
                    // attribute, which keeps the field null.
                    this.ActiveLocale = String.valueOf(state.getValue());
                    break;
                case Attribute.SupportedLocales:
                    this.SupportedLocales = String.valueOf(state.getValue());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public String toString() {
        // Prints ActiveLocale only; SupportedLocales is omitted.
        return "LocalizationConfigurationCluster{" +
                ", ActiveLocale=" + ActiveLocale +
                '}';
    }

    /**
     * The string from CharStringAttributeCallback goes only to the caller; ActiveLocale is not
     * refreshed.
     */
    public void readActiveLocale(long deviceId, AttributeCallback<String> callback) {
        ChipClusters.LocalizationConfigurationCluster cluster = new ChipClusters.LocalizationConfigurationCluster(deviceId, endpointId);
        cluster.readActiveLocaleAttribute(new ChipClusters.CharStringAttributeCallback() {
            @Override
            public void onSuccess(String value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Delivers the list as the library returns it, unlike the flattened string cached in
     * SupportedLocales.
     */
    public void readSupportedLocales(long deviceId, AttributeCallback<List<String>> callback) {
        ChipClusters.LocalizationConfigurationCluster cluster = new ChipClusters.LocalizationConfigurationCluster(deviceId, endpointId);
        cluster.readSupportedLocalesAttribute(new ChipClusters.LocalizationConfigurationCluster.SupportedLocalesAttributeCallback() {
            @Override
            public void onSuccess(List<String> value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        });
    }

    // Global attributes
    public void readFeatureMap(long deviceId, AttributeCallback<Long> callback) {
        // FeatureMap arrives as a primitive long and is boxed into the caller's
        // AttributeCallback<Long>.
        ChipClusters.LocalizationConfigurationCluster cluster = new ChipClusters.LocalizationConfigurationCluster(deviceId, endpointId);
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

    public void readClusterRevision(long deviceId, AttributeCallback<Integer> callback) {
        ChipClusters.LocalizationConfigurationCluster cluster = new ChipClusters.LocalizationConfigurationCluster(deviceId, endpointId);
        cluster.readClusterRevisionAttribute(new ChipClusters.IntegerAttributeCallback() {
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

    public void readGeneratedCommandList(long deviceId, AttributeCallback<List<Long>> callback) {
        ChipClusters.LocalizationConfigurationCluster cluster = new ChipClusters.LocalizationConfigurationCluster(deviceId, endpointId);
        cluster.readGeneratedCommandListAttribute(new ChipClusters.LocalizationConfigurationCluster.GeneratedCommandListAttributeCallback() {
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

    public void readAcceptedCommandList(long deviceId, AttributeCallback<List<Long>> callback) {
        ChipClusters.LocalizationConfigurationCluster cluster = new ChipClusters.LocalizationConfigurationCluster(deviceId, endpointId);
        cluster.readAcceptedCommandListAttribute(new ChipClusters.LocalizationConfigurationCluster.AcceptedCommandListAttributeCallback() {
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

    // Attribute ids
    public static class Attribute {
        /**
         * Matched against keyToInt of the map key in initClusterData. These ids are separate from
         * LevelControlCluster's, since each class switches only on its own Attribute constants.
         */
        public static final int ActiveLocale               = 0x00;
        public static final int SupportedLocales           = 0x01;
    }

}
