/*
 * Chooses which temperature and humidity MeasuredValue paths to query from a device's extra info.
 * With no terminal nodes, the device-level type and endpoint decide the slots. With terminal
 * nodes, each node adds a slot for its own endpoint based on its own type.
 */
package com.vivo.vhome.matter.model.transform;

import chip.devicecontroller.ClusterIDMapping;

import com.vivo.vhome.matter.bean.TerminalNode;
import com.vivo.vhome.matter.bean.VivoMatterExtraInfo;
import com.vivo.vhome.matter.model.IQueryPathSlotTransform;
import com.vivo.vhome.matter.repo.bean.PathSlot;
import com.vivo.vhome.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class TempHumidityPathSlotTransform implements IQueryPathSlotTransform {
    @Override
    public List<PathSlot> toPathSlotList(VivoMatterExtraInfo extraInfo) {
        // A null vaf yields an empty list, so nothing is queried. extraInfo itself is dereferenced
        // without a null check.
        List<PathSlot> list = new ArrayList<>();
        if (null == extraInfo.vaf) {
            return list;
        }


        // Fallback when there are no terminal nodes: type 775 gives humidity only, 770 gives
        // temperature only, and any other type gives both, temperature first, on the same
        // endpoint.
        if (CollectionUtils.isCollectionEmpty(extraInfo.vaf.tns)) {
            int dt = extraInfo.dt;
            int index = extraInfo.vaf.eid;
            if (dt == TempHumidityPathSlotTransform.HUMIDITY_PRODUCT) {
                PathSlot humidity = new PathSlot(index, 1029L, ClusterIDMapping.RelativeHumidityMeasurement.Attribute.MeasuredValue.getID());
                list.add(humidity);
            } else if (dt == TempHumidityPathSlotTransform.TEMPERATURE_PRODUCT) {
                PathSlot temperature = new PathSlot(index, 1026L, ClusterIDMapping.TemperatureMeasurement.Attribute.MeasuredValue.getID());
                list.add(temperature);
            } else {
                PathSlot temperature = new PathSlot(index, 1026L, ClusterIDMapping.TemperatureMeasurement.Attribute.MeasuredValue.getID());
                list.add(temperature);

                PathSlot humidity = new PathSlot(index, 1029L, ClusterIDMapping.RelativeHumidityMeasurement.Attribute.MeasuredValue.getID());
                list.add(humidity);
            }

            return list;
        }

        // Example: nodes (eid 1, dt 770) and (eid 2, dt 775) give temperature at endpoint 1, then
        // humidity at endpoint 2. A node of any other type adds nothing, unlike the fallback
        // above.
        for (TerminalNode item : extraInfo.vaf.tns) {
            int dt = item.dt;
            int index = item.eid;
            if (dt == TempHumidityPathSlotTransform.TEMPERATURE_PRODUCT) {
                PathSlot temperature = new PathSlot(index, 1026L, ClusterIDMapping.TemperatureMeasurement.Attribute.MeasuredValue.getID());
                list.add(temperature);
            } else if (dt == TempHumidityPathSlotTransform.HUMIDITY_PRODUCT) {
                PathSlot humidity = new PathSlot(index, 1029L, ClusterIDMapping.RelativeHumidityMeasurement.Attribute.MeasuredValue.getID());
                list.add(humidity);
            }
        }

        return list;
    }

    /**
     * Type codes compared against the device-level dt and against each terminal node's dt.
     */
    private static final int TEMPERATURE_PRODUCT = 770;
    private static final int HUMIDITY_PRODUCT = 775;
}
