/*
 * Lists the window-covering attributes to query on the endpoint parsed from the device's extra
 * info: lift percentage, tilt percentage, feature map and mode, all sharing the same long literal.
 */
package com.vivo.vhome.matter.model.transform;

import chip.devicecontroller.ClusterIDMapping;

import com.vivo.vhome.matter.bean.VivoMatterExtraInfo;
import com.vivo.vhome.matter.model.IQueryPathSlotTransform;
import com.vivo.vhome.matter.repo.bean.PathSlot;
import com.vivo.vhome.matter.utils.MatterUtils;

import java.util.ArrayList;
import java.util.List;

public class WindowCoverPathSlotTransform implements IQueryPathSlotTransform {
    @Override
    public List<PathSlot> toPathSlotList(VivoMatterExtraInfo extraInfo) {
        int endPointId = MatterUtils.parseEndpointId(extraInfo);
        List<PathSlot> list = new ArrayList<>();
        // Lift, tilt and the feature map are all requested. WindowCoveringClusterTransform reads
        // the feature map to decide whether any percentage is reported and whether tilt replaces
        // lift.
        PathSlot currentLift = new PathSlot(endPointId, 258L, ClusterIDMapping.WindowCovering.Attribute.CurrentPositionLiftPercentage.getID());
        list.add(currentLift);
        PathSlot currentTilt = new PathSlot(endPointId, 258L, ClusterIDMapping.WindowCovering.Attribute.CurrentPositionTiltPercentage.getID());
        list.add(currentTilt);
        PathSlot feature = new PathSlot(endPointId, 258L, ClusterIDMapping.WindowCovering.Attribute.FeatureMap.getID());
        list.add(feature);
        PathSlot mode = new PathSlot(endPointId, 258L, ClusterIDMapping.WindowCovering.Attribute.Mode.getID());
        list.add(mode);
        return list;
    }
}
