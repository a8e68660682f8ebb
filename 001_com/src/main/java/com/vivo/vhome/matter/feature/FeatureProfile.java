/*
 * Singleton table of supported Matter device types, the cluster ids each type may expose, and the
 * bit tests on feature maps and colour capabilities that decide which clusters and attributes
 * stay. getInstance builds every table once in the private constructor. Afterwards the shown
 * methods only read them. isNotSupportCluster first checks a cluster id against getSupportClusters
 * for the device type, then applies the colour capability bits to Color Control. analyze hands the
 * feature map and an attribute iterator to the ability registered for that cluster, which removes
 * the attributes that map does not enable. getTempArray and kelvinToColor turn a colour
 * temperature range into display swatches.
 */
package com.vivo.vhome.matter.feature;

import android.graphics.Color;
import android.util.ArraySet;

import com.vivo.vhome.matter.MatterLog;
import com.vivo.vhome.matter.feature.ability.ColorAbility;
import com.vivo.vhome.matter.feature.ability.LevelControllerAbility;
import com.vivo.vhome.matter.feature.ability.OnOffAbility;
import com.vivo.vhome.matter.feature.ability.SwitchAbility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class FeatureProfile {
    private static final String TAG = "FeatureProfile";

    /**
     * Device type ids that key mSupportDeviceType and mDeviceTypeCluster; 259, 260, 261, 2112, 15,
     * 17 and 19 have no cluster list in the map.
     */
    public static final int AGGREGATOR_DEVICE_TYPE = 14;
    public static final int BRIDGED_NODE_DEVICE_TYPE = 19;

    public static final int COLOR_DIMMER_SWITCH_DEVICE_TYPE = 261;
    public static final int COLOR_TEMPERATURE_LIGHT_DEVICE_TYPE = 268;
    public static final int CONTACT_SENSOR_DEVICE_TYPE = 21;
    public static final int DIMMABLE_LIGHT_DEVICE_TYPE = 257;
    public static final int DIMMABLE_PLUGIN_UNIT_DEVICE_TYPE = 267;
    public static final int DIMMER_SWITCH_DEVICE_TYPE = 260;
    public static final int EXTENDED_COLOR_LIGHT_DEVICE_TYPE = 269;
    public static final int EXTENDED_SWITCH_DEVICE_TYPE = 2112;
    public static final int HUMIDITY_SENSOR_DEVICE_TYPE = 775;
    public static final int LIGHT_SENSOR_DEVICE_TYPE = 262;
    public static final int OCCUPANCY_SENSOR_DEVICE_TYPE = 263;
    public static final int ON_OFF_LIGHT_DEVICE_TYPE = 256;
    public static final int ON_OFF_LIGHT_SWITCH_DEVICE_TYPE = 259;
    public static final int ON_OFF_PLUGIN_UNIT_DEVICE_TYPE = 266;
    public static final int TEMPERATURE_SENSOR_DEVICE_TYPE = 770;
    public static final int WINDOW_COVERING_CONTROLLER_DEVICE_TYPE = 515;
    public static final int WINDOW_COVERING_DEVICE_TYPE = 514;
    public static final int NORMAL_SWITCH_DEVICE_TYPE = 15;
    public static final int POWER_SOURCE_DEVICE_TYPE = 17;
    
    // 功能 clusterId 集合
    public static final List<Long> FUN_CLUSTER_ID_LIST = Arrays.asList(0x0006L, 0x0008L, 0x0300L, 0x0102L, 0x002fL, 0x0402L, 0x0405L, 0x0406L, 0x0045L, 0x0400L);
    //忽略的deviceType
    public static final List<Integer> IGNORE_DEVICE_TYPE = Arrays.asList(BRIDGED_NODE_DEVICE_TYPE, POWER_SOURCE_DEVICE_TYPE);
    private final Long mOnOffClusterId = 0x0006L;
    /**
     * Types accepted by isSupport; it includes BRIDGED_NODE_DEVICE_TYPE, which has no cluster
     * list, so getSupportClusters(19) logs and returns an empty list.
     */
    private final Set<Integer> mSupportDeviceType;
    /**
     * Device type to the cluster ids it may expose; several types share one Arrays.asList
     * instance, so the lists are fixed-size and must not be resized by callers.
     */
    private final HashMap<Integer, List<Long>> mDeviceTypeCluster;
    private final Long mLevelControlClusterId = 0x0008L;
    private final Long mColorControlClusterId = 0x0300L;

    /**
     * Cluster id to the ability that prunes attributes by feature map; only on/off, level, colour
     * and 0x003B have one, and analyze passes every other cluster through untouched.
     */
    private final HashMap<Long, ClusterIdAbility> mClusterAbility = new HashMap<>();

    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully built
     * instance.
     */
    private static volatile FeatureProfile sInstance;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each constructing one.
     */
    public static FeatureProfile getInstance() {
        if (sInstance == null) {
            synchronized (FeatureProfile.class) {
                if (sInstance == null) {
                    sInstance = new FeatureProfile();
                }
            }
        }
        return sInstance;
    }


    /**
     * Fills every lookup table; the maps are plain HashMap and ArraySet, and nothing shown writes
     * to them after this constructor.
     */
    private FeatureProfile() {
        mSupportDeviceType = new ArraySet<>();
        mClusterAbility.put(mOnOffClusterId, new OnOffAbility());
        mClusterAbility.put(mLevelControlClusterId, new LevelControllerAbility());
        mClusterAbility.put(mColorControlClusterId, new ColorAbility());
        mClusterAbility.put(0x003BL, new SwitchAbility());
        mSupportDeviceType.addAll(Arrays.asList(
                ON_OFF_LIGHT_DEVICE_TYPE,
                DIMMABLE_LIGHT_DEVICE_TYPE,
                COLOR_TEMPERATURE_LIGHT_DEVICE_TYPE,
                EXTENDED_COLOR_LIGHT_DEVICE_TYPE,
                ON_OFF_PLUGIN_UNIT_DEVICE_TYPE,
                DIMMABLE_PLUGIN_UNIT_DEVICE_TYPE,
                AGGREGATOR_DEVICE_TYPE,
                BRIDGED_NODE_DEVICE_TYPE,
                OCCUPANCY_SENSOR_DEVICE_TYPE,
                LIGHT_SENSOR_DEVICE_TYPE,
                CONTACT_SENSOR_DEVICE_TYPE,
                WINDOW_COVERING_DEVICE_TYPE,
                WINDOW_COVERING_CONTROLLER_DEVICE_TYPE,
                TEMPERATURE_SENSOR_DEVICE_TYPE,
                HUMIDITY_SENSOR_DEVICE_TYPE
        ));
        // All four light types share this list; the socket list below is the same without colour
        // control, so a plug never reports Color Control as supported.
        final List<Long> simpleLightClusters = Arrays.asList(
                mOnOffClusterId,
                mLevelControlClusterId,
                mColorControlClusterId,
                0x001DL//Descriptor
        );
        final List<Long> socketClusters = Arrays.asList(
                mOnOffClusterId,
                mLevelControlClusterId,
                0x001DL
        );
        final Long occupancySensing = 0x0406L;
        final Long power_source = 0x002fL;
        final Long descriptor = 0x001dL;
        final Long illuminanceMeasurement = 0x0400L;
        final Long booleanState = 0x0045L;
        final Long windowCover = 0x0102L;
        final Long temperatureMeasurement = 0x0402L;
        final Long humidityMeasurement = 0x0405L;
        // Each sensor or cover list pairs its own measuring cluster with power source and
        // descriptor.
        final List<Long> occupancySensorClusters = Arrays.asList(
                occupancySensing,
                power_source,
                descriptor
        );
        final List<Long> lightSensorClusters = Arrays.asList(
                illuminanceMeasurement,
                power_source,
                descriptor
        );
        final List<Long> statusSensorClusters = Arrays.asList(
                booleanState,
                power_source,
                descriptor
        );
        final List<Long> windowCoverClusters = Arrays.asList(
                windowCover,
                power_source,
                descriptor
        );
        final List<Long> tempSensorClusters = Arrays.asList(
                temperatureMeasurement,
                power_source,
                descriptor
        );
        final List<Long> humiditySensorClusters = Arrays.asList(
                humidityMeasurement,
                power_source,
                descriptor
        );
        // The aggregator gets the union of every light, socket, sensor and cover cluster plus
        // 0x0039, so a bridge can expose any of its children's clusters.
        final List<Long> bridgeClusters = Arrays.asList(
                mOnOffClusterId,
                mLevelControlClusterId,
                mColorControlClusterId,
                0x001DL,//Descriptor
                windowCover,
                power_source,
                0x0039L,
                temperatureMeasurement,
                humidityMeasurement,
                occupancySensing,
                illuminanceMeasurement,
                booleanState
        );
        mDeviceTypeCluster = new HashMap<>();
        mDeviceTypeCluster.put(ON_OFF_LIGHT_DEVICE_TYPE, simpleLightClusters);
        mDeviceTypeCluster.put(DIMMABLE_LIGHT_DEVICE_TYPE, simpleLightClusters);
        mDeviceTypeCluster.put(COLOR_TEMPERATURE_LIGHT_DEVICE_TYPE, simpleLightClusters);
        mDeviceTypeCluster.put(EXTENDED_COLOR_LIGHT_DEVICE_TYPE, simpleLightClusters);
        mDeviceTypeCluster.put(ON_OFF_PLUGIN_UNIT_DEVICE_TYPE, socketClusters);
        mDeviceTypeCluster.put(DIMMABLE_PLUGIN_UNIT_DEVICE_TYPE, socketClusters);
        mDeviceTypeCluster.put(OCCUPANCY_SENSOR_DEVICE_TYPE, occupancySensorClusters);
        mDeviceTypeCluster.put(LIGHT_SENSOR_DEVICE_TYPE, lightSensorClusters);
        mDeviceTypeCluster.put(CONTACT_SENSOR_DEVICE_TYPE, statusSensorClusters);
        mDeviceTypeCluster.put(WINDOW_COVERING_DEVICE_TYPE, windowCoverClusters);
        mDeviceTypeCluster.put(WINDOW_COVERING_CONTROLLER_DEVICE_TYPE, windowCoverClusters);
        mDeviceTypeCluster.put(TEMPERATURE_SENSOR_DEVICE_TYPE, tempSensorClusters);
        mDeviceTypeCluster.put(HUMIDITY_SENSOR_DEVICE_TYPE, humiditySensorClusters);
        mDeviceTypeCluster.put(AGGREGATOR_DEVICE_TYPE, bridgeClusters);
    }

    /**
     * A cluster is not supported when the device type does not list it, or when it is Color Control
     * and its feature map (the same bits as the colour capabilities) allows no colour mode.
     */
    public boolean isNotSupportCluster(long clusterId, int featureMap, int deviceType) {
        // An unknown type yields an empty list, so every cluster is unsupported for it; type 0
        // checks against the union of all lists instead.
        if (!getSupportClusters(deviceType).contains(clusterId)) {
            return true;
        }
        // The Long field is unboxed against the primitive argument, so this is a value comparison;
        // only for Color Control does the feature map matter, e.g. feature map 0x08 (bit 3 only)
        // fails all three colour tests and the cluster is dropped.
        return mColorControlClusterId == clusterId && !isSupportColorControl(featureMap);
    }

    /**
     * Removes from attributeIds those the cluster's feature map does not enable; clusters without
     * an ability keep all of theirs.
     */
    public void analyze(long clusterId, int featureMap, Iterator<Long> attributeIds) {
        // A cluster with no registered ability leaves the iterator untouched, so all its
        // attributes are kept.
        ClusterIdAbility ability = mClusterAbility.get(clusterId);
        if (ability != null) {
            ability.analyze(featureMap, attributeIds);
        }
    }

    public boolean isSupport(int type) {
        // Checks only the support set, independent of whether the type has a cluster list.
        return mSupportDeviceType.contains(type);
    }


    public List<Long> getSupportClusters(int deviceType) {
        // Type 0 means no specific type, so the union of all supported clusters is returned.
        if (deviceType == 0) {
            return getAllSupportClusters();
        }
        List<Long> clusters = mDeviceTypeCluster.get(deviceType);
        // A missing or empty entry is logged and answered with Collections.emptyList(), which is
        // immutable, so callers must not add to the result.
        if (clusters == null || clusters.size() == 0) {
            MatterLog.e(TAG, "Unknown deviceType " + deviceType);
            return Collections.emptyList();
        }
        return clusters;
    }

    private List<Long> getAllSupportClusters() {
        // A HashSet removes ids shared between lists, such as the descriptor; order is unspecified
        // and a new list is built on each call.
        Set<Long> clusters = new HashSet<>();
        for (List<Long> cls : mDeviceTypeCluster.values()) {
            clusters.addAll(cls);
        }
        return new ArrayList<>(clusters);
    }

    /**
     * Bit 0 of the capabilities enables hue/saturation, bit 1 enhanced hue and bit 4 colour
     * temperature; enhanced hue also turns on the other two, so 0x02 passes all three tests.
     */
    public boolean isSupportColorControl(int colorCapabilities) {
        return isSupportColorTemp(colorCapabilities) || isSupportColorEHUE(colorCapabilities) || isSupportColorHS(colorCapabilities);
    }

    public boolean isSupportColorEHUE(int colorCapabilities) {
        return (colorCapabilities >> 1 & 1) == 1;
    }

    public boolean isSupportColorHS(int colorCapabilities) {
        return (colorCapabilities >> 0 & 1) == 1 || isSupportColorEHUE(colorCapabilities);
    }

    public boolean isSupportColorTemp(int colorCapabilities) {
        return (colorCapabilities >> 4 & 1) == 1 || isSupportColorEHUE(colorCapabilities);
    }

    /**
     * Splits the range into 1000-unit steps while tempMax is at most 9000, otherwise into 10
     * steps. Each sample uses i / size and so never reaches tempMax. Example: min 2000 and max
     * 6000 give size 5 and samples 2000, 2800, 3600, 4400 and 5200, mapped by kelvinToColor. With
     * min 5000 and max 2000 the size is -2 and array creation throws NegativeArraySizeException.
     */
    public int[] getTempArray(int tempMin, int tempMax) {
        int tempLevelSize;
        int[] levelArray;
        if (tempMax <= 9000) {
            tempLevelSize = (tempMax - tempMin) / 1000 + 1;
        } else {
            tempLevelSize = 10;
        }
        levelArray = new int[tempLevelSize];
        for (int i = 0; i < levelArray.length; i++) {
            // The float product keeps fractional steps, e.g. min 2000 and max 9000 give size 8 and
            // a step of 875.
            levelArray[i] = kelvinToColor(tempMin + (tempMax - tempMin) * ((float) i / tempLevelSize));
        }
        return levelArray;
    }

    /**
     * Buckets are 1000 K wide with an inclusive upper bound: exactly 2000 returns the second
     * colour, 1500 also returns (237, 90, 0), and anything above 9000 returns the last one.
     */
    public static int kelvinToColor(float kelvin) {
        if (kelvin <= 1000) {//1000k
            return Color.rgb(229, 41, 5);
        } else if (kelvin <= 2000) {//2000k
            return Color.rgb(237, 90, 0);
        } else if (kelvin <= 3000) {//3000k
            return Color.rgb(237, 155, 0);
        } else if (kelvin <= 4000) {//4000k
            return Color.rgb(240, 199, 54);
        } else if (kelvin <= 5000) {//5000k
            return Color.rgb(245, 230, 163);
        } else if (kelvin <= 6000) {//6000k
            return Color.rgb(228, 245, 250);
        } else if (kelvin <= 7000) {//7000k
            return Color.rgb(106, 211, 237);
        } else if (kelvin <= 8000) {//8000k
            return Color.rgb(0, 187, 236);
        } else if (kelvin <= 9000) {//9000k
            return Color.rgb(1, 126, 239);
        } else {//大于9000k
            return Color.rgb(8, 51, 239);
        }
    }

    /**
     * Window cover bit tests: bit 0 is lift, bit 2 lift position (only with bit 0), and bits 1 and
     * 4 together give tilt position. Example: 0x05 supports lift position and 0x12 supports tilt
     * position.
     */
    public boolean isSupportWindowCoverLift(int type) {
        return (type >> 0 & 1) == 1;
    }

    public boolean isSupportWindowCoverLiftPosition(int type) {
        return isSupportWindowCoverLift(type) && (type >> 2 & 1) == 1;
    }

    public boolean isSupportWindowCoverTiltPosition(int type) {
        return (type >> 1 & 1) == 1 && (type >> 4 & 1) == 1;
    }

    public boolean isSupportWindowCoverPosition(int type) {
        return isSupportWindowCoverLiftPosition(type) || isSupportWindowCoverTiltPosition(type);
    }

    /**
     * These static predicates compare against the constants only and consult neither the support
     * set nor the cluster map.
     */
    public static boolean isBridge(int deviceType) {
        return deviceType == AGGREGATOR_DEVICE_TYPE;
    }

    public static boolean isContactSensor(int deviceType) {
        return deviceType == CONTACT_SENSOR_DEVICE_TYPE;
    }

    public static boolean isHumiditySensor(int deviceType) {
        return deviceType == HUMIDITY_SENSOR_DEVICE_TYPE;
    }

    /**
     * True for exactly the four light types that share the simple light cluster list.
     */
    public static boolean isLight(int deviceType) {
        return deviceType == ON_OFF_LIGHT_DEVICE_TYPE || deviceType == DIMMABLE_LIGHT_DEVICE_TYPE || deviceType == COLOR_TEMPERATURE_LIGHT_DEVICE_TYPE || deviceType == EXTENDED_COLOR_LIGHT_DEVICE_TYPE;
    }

    public static boolean isLightSensor(int deviceType) {
        return deviceType == LIGHT_SENSOR_DEVICE_TYPE;
    }

    public static boolean isOccupancySensor(int deviceType) {
        return deviceType == OCCUPANCY_SENSOR_DEVICE_TYPE;
    }

    public static boolean isSocket(int deviceType) {
        return deviceType == ON_OFF_PLUGIN_UNIT_DEVICE_TYPE || deviceType == DIMMABLE_PLUGIN_UNIT_DEVICE_TYPE;
    }

    public static boolean isTempSensor(int deviceType) {
        return deviceType == TEMPERATURE_SENSOR_DEVICE_TYPE;
    }

    /**
     * Matches either of the two sensor types, so it covers both isTempSensor and isHumiditySensor.
     */
    public static boolean isTempHumiditySensor(int deviceType) {
        return deviceType == TEMPERATURE_SENSOR_DEVICE_TYPE || deviceType == HUMIDITY_SENSOR_DEVICE_TYPE;
    }

    public static boolean isWindowCovering(int deviceType) {
        return deviceType == WINDOW_COVERING_DEVICE_TYPE || deviceType == WINDOW_COVERING_CONTROLLER_DEVICE_TYPE;
    }
}
