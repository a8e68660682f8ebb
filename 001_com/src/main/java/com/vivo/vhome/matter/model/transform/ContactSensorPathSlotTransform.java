/*
 * Lists the single attribute path to query for a contact sensor: the BooleanState StateValue
 * attribute, on the endpoint that MatterUtils.parseEndpointId reads from the device's extra info.
 */
package com.vivo.vhome.matter.model.transform;

import chip.devicecontroller.ClusterIDMapping;

import com.vivo.vhome.matter.bean.VivoMatterExtraInfo;
import com.vivo.vhome.matter.model.IQueryPathSlotTransform;
import com.vivo.vhome.matter.repo.bean.PathSlot;
import com.vivo.vhome.matter.utils.MatterUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactSensorPathSlotTransform implements IQueryPathSlotTransform {
    @Override
    public List<PathSlot> toPathSlotList(VivoMatterExtraInfo extraInfo) {
        int endPointId = MatterUtils.parseEndpointId(extraInfo);
        List<PathSlot> list = new ArrayList<>();
        // The returned list is mutable and holds exactly one slot. The long literal is passed next
        // to the attribute ID, as in the other path transforms.
        PathSlot contact = new PathSlot(endPointId, 69L, ClusterIDMapping.BooleanState.Attribute.StateValue.getID());
        list.add(contact);
        return list;
    }
}
