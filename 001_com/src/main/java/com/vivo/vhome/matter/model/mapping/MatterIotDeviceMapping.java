/*
 * Converts a Matter cluster into the app's property model, choosing a transform by numeric cluster
 * id. The constants are base property names. BasicInformationClusterTransform and
 * BooleanStateClusterTransform append "_" and the endpoint id to them, so the same cluster on two
 * endpoints yields distinct keys. One immutable table, built once in the singleton's private
 * constructor, maps each id to one transform. toModelProps and toPropertyStates both look up that
 * table and return an empty list for ids with no transform.
 */
package com.vivo.vhome.matter.model.mapping;

import com.facebook.common.internal.ImmutableMap;
import com.vivo.vhome.matter.bean.PropertyState;
import com.vivo.vhome.matter.cluster.MatterBaseCluster;
import com.vivo.vhome.matter.model.mapping.transform.BasicInformationClusterTransform;
import com.vivo.vhome.matter.model.mapping.transform.BooleanStateClusterTransform;
import com.vivo.vhome.matter.model.mapping.transform.BridgedDeviceBasicInformationClusterTransform;
import com.vivo.vhome.matter.model.mapping.transform.ColorControlClusterTransform;
import com.vivo.vhome.matter.model.mapping.transform.LevelControlClusterTransform;
import com.vivo.vhome.matter.model.mapping.transform.NetworkCommissioningClusterTransform;
import com.vivo.vhome.matter.model.mapping.transform.OccupancySensingClusterTransform;
import com.vivo.vhome.matter.model.mapping.transform.OnOffClusterTransform;
import com.vivo.vhome.matter.model.mapping.transform.PowerSourceClusterTransform;
import com.vivo.vhome.matter.model.mapping.transform.RelativeHumidityMeasurementClusterTransform;
import com.vivo.vhome.matter.model.mapping.transform.TemperatureMeasurementClusterTransform;
import com.vivo.vhome.matter.model.mapping.transform.WindowCoveringClusterTransform;
import com.vivo.vhome.matter.model.server.ModelProp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MatterIotDeviceMapping {

    private static final String TAG = "MatterIotDeviceMapping";

    // model
    public static final String MODEL_FIELD_NAME = "vivo_std_model";
    // 固件版本
    public static final String SOFTVER_FIELD_NAME = "vivo_std_softver";
    // 硬件版本
    public static final String HARDVER_FIELD_NAME = "vivo_std_hardVer";
    // 制造商
    public static final String VENDOR_FIELD_NAME = "vivo_std_vendor";
    // 序列号
    public static final String SERIAL_NUMBER_FIELD_NAME = "vivo_std_serial_number";

    // 开关 窗帘
    public static final String WINDOW_COVER_FIELD_NAME = "vivo_std_window_covering";
    // 关窗帘
    public static final String WINDOW_CLOSE_FIELD_NAME = "vivo_std_window_close";
    // 开窗帘
    public static final String WINDOW_OPEN_FIELD_NAME = "vivo_std_window_open";
    // 暂停
    public static final String WINDOW_PAUSE_FIELD_NAME = "vivo_std_window_pause";

    // 电池
    public static final String BATTERY_FIELD_NAME = "vivo_std_battery";

    // 门磁
    public static final String WINDOW_DOOR_SENSOR_FIELD_NAME = "vivo_std_onoff";

    // 颜色
    public static final String COLOR_RGB_FIELD_NAME = "vivo_std_color_rgb";

    // 亮度
    public static final String BRIGHTNESS_FIELD_NAME = "vivo_std_brightness";

    // 模式
    public static final String LIGHT_MODE_FIELD_NAME = "vivo_std_mode";

    // 色温
    public static final String LIGHT_TEMPERATURE_FIELD_NAME = "vivo_std_light_temperature";

    // 湿度
    public static final String HUMIDITY_FIELD_NAME = "vivo_std_humidity";

    // 温度
    public static final String TEMPERATURE_FIELD_NAME = "vivo_std_temperature";

    // 人体移动
    public static final String PERSON_MOVE_FIELD_NAME = "vivo_std_person_move";

    // SSID
    public static final String NETWORK_COMMISSIONING_SSID_FIELD_NAME = "vivo_std_ssid";
    // RSSI
    public static final String NETWORK_COMMISSIONING_RSSI_FIELD_NAME = "vivo_std_rssi";

    // 窗帘电机反转
    public static final String WINDOW_MOTOR_DIRECTION_FIELD_NAME = "vivo_std_window_motor_direction";


    // 功率
    public static final String POWER_FIELD_NAME = "vivo_std_power";


    /**
     * ---------------------------------------- 单例 -------------------------------------------
     */
    private volatile static MatterIotDeviceMapping sInstance;

    public static MatterIotDeviceMapping getInstance() {
        if (sInstance == null) {
            synchronized (MatterIotDeviceMapping.class) {
                if (sInstance == null) {
                    sInstance = new MatterIotDeviceMapping();
                }
            }
        }
        return sInstance;
    }

    /**
     * One transform instance per cluster id. The keys are Long, so lookups take the boxed id
     * passed by callers.
     */
    private final ImmutableMap<Long, IClusterTransform> clusterTransformImmutableMap;


    private MatterIotDeviceMapping() {
        Map<Long, IClusterTransform> clusterTransformMap = new HashMap<>();

        // Ids and transforms pair one to one. A cluster id absent from this list produces no
        // properties and no states.
        clusterTransformMap.put(57L, new BridgedDeviceBasicInformationClusterTransform());
        clusterTransformMap.put(258L, new WindowCoveringClusterTransform());
        clusterTransformMap.put(47L, new PowerSourceClusterTransform());
        clusterTransformMap.put(69L, new BooleanStateClusterTransform());
        clusterTransformMap.put(768L, new ColorControlClusterTransform());
        clusterTransformMap.put(8L, new LevelControlClusterTransform());
        clusterTransformMap.put(1030L, new OccupancySensingClusterTransform());
        clusterTransformMap.put(6L, new OnOffClusterTransform());
        clusterTransformMap.put(1029L, new RelativeHumidityMeasurementClusterTransform());
        clusterTransformMap.put(1026L, new TemperatureMeasurementClusterTransform());
        clusterTransformMap.put(40L, new BasicInformationClusterTransform());
        clusterTransformMap.put(49L, new NetworkCommissioningClusterTransform());

        // Frozen copy, so the table cannot change after construction.
        clusterTransformImmutableMap = ImmutableMap.copyOf(clusterTransformMap);
    }

    /**
     * Delegates to the cluster's transform. The cluster object must match its id, because
     * transforms that cast, such as BasicInformationClusterTransform, throw ClassCastException on
     * a mismatched cluster.
     */
    public List<ModelProp> toModelProps(Long clusterId, MatterBaseCluster matterBaseCluster) {
        List<ModelProp> modelPropList;

        IClusterTransform clusterTransform = clusterTransformImmutableMap.get(clusterId);
        if (clusterTransform != null) {
            modelPropList = clusterTransform.toProperty(matterBaseCluster);
        } else {
            modelPropList = new ArrayList<>();
        }
        return modelPropList;
    }

    /**
     * Same lookup as toModelProps, but returns current values instead of property descriptions. An
     * unknown id gives a new empty list rather than null.
     */
    public List<PropertyState> toPropertyStates(Long clusterId, MatterBaseCluster matterBaseCluster) {
        List<PropertyState> propertyStateList;

        IClusterTransform clusterTransform = clusterTransformImmutableMap.get(clusterId);
        if (clusterTransform != null) {
            propertyStateList = clusterTransform.toPropertyStates(matterBaseCluster);
        } else {
            propertyStateList = new ArrayList<>();
        }
        return propertyStateList;
    }
}
