/*
 * Lists the attribute paths to query for a light or socket: the OnOff state and the LevelControl
 * current level, both on the endpoint parsed from the device's extra info.
 */
package com.vivo.vhome.matter.model.transform;

import chip.devicecontroller.ClusterIDMapping;

import com.vivo.vhome.matter.bean.VivoMatterExtraInfo;
import com.vivo.vhome.matter.model.IQueryPathSlotTransform;
import com.vivo.vhome.matter.repo.bean.PathSlot;
import com.vivo.vhome.matter.utils.MatterUtils;

import java.util.ArrayList;
import java.util.List;

public class LightSocketPathSlotTransform implements IQueryPathSlotTransform {
    @Override
    public List<PathSlot> toPathSlotList(VivoMatterExtraInfo extraInfo) {
        int endPointId = MatterUtils.parseEndpointId(extraInfo);
        List<PathSlot> list = new ArrayList<>();
        // OnOff comes first and CurrentLevel second. Both are requested for every device this
        // transform handles, with no check that it supports level control.
        PathSlot onOff = new PathSlot(endPointId, 6L, ClusterIDMapping.OnOff.Attribute.OnOff.getID());
        list.add(onOff);
        PathSlot currentLevel = new PathSlot(endPointId, 8L, ClusterIDMapping.LevelControl.Attribute.CurrentLevel.getID());
        list.add(currentLevel);
        return list;
    }
}
