/*
 * Lists the single attribute path to query for an occupancy sensor: the OccupancySensing Occupancy
 * attribute, on the endpoint parsed from the device's extra info.
 */
package com.vivo.vhome.matter.model.transform;

import chip.devicecontroller.ClusterIDMapping;

import com.vivo.vhome.matter.bean.VivoMatterExtraInfo;
import com.vivo.vhome.matter.model.IQueryPathSlotTransform;
import com.vivo.vhome.matter.repo.bean.PathSlot;
import com.vivo.vhome.matter.utils.MatterUtils;

import java.util.ArrayList;
import java.util.List;

public class OccupancySensorPathSlotTransform implements IQueryPathSlotTransform {
    @Override
    public List<PathSlot> toPathSlotList(VivoMatterExtraInfo extraInfo) {
        int endPointId = MatterUtils.parseEndpointId(extraInfo);
        List<PathSlot> list = new ArrayList<>();
        // Only one slot is produced, so the query covers only the endpoint that parseEndpointId
        // returns.
        PathSlot occupancy = new PathSlot(endPointId, 1030L, ClusterIDMapping.OccupancySensing.Attribute.Occupancy.getID());
        list.add(occupancy);
        return list;
    }
}
