/*
 * Chooses, by the device type number in the extra info, which PathSlot transform builds a device's
 * query slots. The private constructor fills a HashMap once and freezes it into an ImmutableMap,
 * and some transform objects are shared by several type codes. toPathSlotList looks up the type
 * and delegates, returning an empty list for types with no transform. The singleton keeps a single
 * table for the whole process.
 */
package com.vivo.vhome.matter.model;

import com.facebook.common.internal.ImmutableMap;
import com.vivo.vhome.matter.bean.VivoMatterExtraInfo;
import com.vivo.vhome.matter.model.transform.ContactSensorPathSlotTransform;
import com.vivo.vhome.matter.model.transform.LightSocketPathSlotTransform;
import com.vivo.vhome.matter.model.transform.OccupancySensorPathSlotTransform;
import com.vivo.vhome.matter.model.transform.TempHumidityPathSlotTransform;
import com.vivo.vhome.matter.model.transform.WindowCoverPathSlotTransform;
import com.vivo.vhome.matter.repo.bean.PathSlot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MatterDeviceTypeMapping {

    /**
     * ---------------------------------------- 单例 -------------------------------------------
     */
    private volatile static MatterDeviceTypeMapping sInstance;

    public static MatterDeviceTypeMapping getInstance() {
        if (sInstance == null) {
            synchronized (MatterDeviceTypeMapping.class) {
                if (sInstance == null) {
                    sInstance = new MatterDeviceTypeMapping();
                }
            }
        }
        return sInstance;
    }

    /**
     * Keyed by device type code. Several keys point at the same transform instance, so one object
     * serves every type mapped to it.
     */
    private final ImmutableMap<Integer, IQueryPathSlotTransform> mDeviceTypeTransformImmutableMap;

    private MatterDeviceTypeMapping() {
        Map<Integer, IQueryPathSlotTransform> transformMap = new HashMap<>();

        // 灯、插座
        LightSocketPathSlotTransform lightSocketPathSlotTransform = new LightSocketPathSlotTransform();
        // All six of these type codes share one LightSocketPathSlotTransform instance.
        transformMap.put(0x00_0100, lightSocketPathSlotTransform);
        transformMap.put(0x00_0101, lightSocketPathSlotTransform);
        transformMap.put(0x00_010C, lightSocketPathSlotTransform);
        transformMap.put(0x00_010D, lightSocketPathSlotTransform);
        transformMap.put(0x00_010A, lightSocketPathSlotTransform);
        transformMap.put(0x00_010B, lightSocketPathSlotTransform);

        // 人体感应器
        transformMap.put(0x00_0107, new OccupancySensorPathSlotTransform());

        // 窗帘（两种）
        WindowCoverPathSlotTransform windowCoverPathSlotTransform = new WindowCoverPathSlotTransform();
        // The two window cover codes share one instance, as do the two temperature and humidity
        // codes below.
        transformMap.put(0x00_0202, windowCoverPathSlotTransform);
        transformMap.put(0x00_0203, windowCoverPathSlotTransform);

        // 温湿度计（两种）
        TempHumidityPathSlotTransform tempHumidityPathSlotTransform = new TempHumidityPathSlotTransform();
        transformMap.put(0x00_0302, tempHumidityPathSlotTransform);
        transformMap.put(0x00_0307, tempHumidityPathSlotTransform);

        // 门磁
        transformMap.put(0x00_0015, new ContactSensorPathSlotTransform());

        // Frozen copy, so the table cannot change after construction.
        mDeviceTypeTransformImmutableMap = ImmutableMap.copyOf(transformMap);
    }

    public List<PathSlot> toPathSlotList(VivoMatterExtraInfo vivoMatterExtraInfo) {
        List<PathSlot> pathSlotList;

        // vivoMatterExtraInfo must be non-null. dt is an int boxed to Integer for the lookup, so a
        // dt matching none of the registered codes yields null and falls to the empty list.
        int deviceType = vivoMatterExtraInfo.dt;
        IQueryPathSlotTransform queryPathSlotTransform = mDeviceTypeTransformImmutableMap.get(deviceType);
        if (queryPathSlotTransform != null) {
            pathSlotList = queryPathSlotTransform.toPathSlotList(vivoMatterExtraInfo);
        } else {
            // 无对应的属性需要异步获取
            pathSlotList = new ArrayList<>();
        }
        return pathSlotList;
    }
}
