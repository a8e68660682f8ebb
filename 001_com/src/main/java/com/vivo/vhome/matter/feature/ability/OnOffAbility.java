/*
 * Supplies the on-off attribute table for the base filter: the on-off state is always kept, and
 * the other four attributes survive analyze only when bit 0 is set.
 */
package com.vivo.vhome.matter.feature.ability;

import chip.devicecontroller.ClusterIDMapping;

import com.vivo.vhome.matter.feature.ClusterIdAbility;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class OnOffAbility extends ClusterIdAbility {
    @Override
    protected int supplyFeatureBitSize() {
        // Only bit 0 is read, so a bitmap of 1 or 3 keeps all five IDs while 0 or 2 keeps just the
        // on-off state.
        return 1;
    }

    @Override
    protected HashMap<Integer, List<Long>> supplyFullFeatureAttributeMap() {
        HashMap<Integer, List<Long>> map = new HashMap<>();
        map.put(-1,
                Arrays.asList(
                        ClusterIDMapping.OnOff.Attribute.OnOff.getID()
                )
        );

        map.put(0,
                Arrays.asList(
                        ClusterIDMapping.OnOff.Attribute.GlobalSceneControl.getID(),
                        ClusterIDMapping.OnOff.Attribute.OnTime.getID(),
                        ClusterIDMapping.OnOff.Attribute.OffWaitTime.getID(),
                        ClusterIDMapping.OnOff.Attribute.StartUpOnOff.getID()
                )
        );

        return map;
    }
}
