/*
 * Supplies the level-control attribute table for the base filter, which keeps the nine common IDs
 * under key -1 and adds per-bit lists for bits 1 and 2. analyze is inherited, so IDs outside that
 * union are removed from the caller's collection.
 */
package com.vivo.vhome.matter.feature.ability;

import chip.devicecontroller.ClusterIDMapping;

import com.vivo.vhome.matter.feature.ClusterIdAbility;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class LevelControllerAbility extends ClusterIdAbility {

    @Override
    protected int supplyFeatureBitSize() {
        // Three bits are read, yet the map has no key 0, so bit 0 adds nothing: a bitmap of 3
        // keeps the common list plus remaining time and start-up level, while 4 adds the three
        // frequency IDs instead.
        return 3;
    }

    @Override
    protected HashMap<Integer, List<Long>> supplyFullFeatureAttributeMap() {
        HashMap<Integer, List<Long>> map = new HashMap<>();
        map.put(-1, Arrays.asList(
                    ClusterIDMapping.LevelControl.Attribute.CurrentLevel.getID(),
                    ClusterIDMapping.LevelControl.Attribute.MinLevel.getID(),
                    ClusterIDMapping.LevelControl.Attribute.MaxLevel.getID(),
                    ClusterIDMapping.LevelControl.Attribute.OnOffTransitionTime.getID(),
                    ClusterIDMapping.LevelControl.Attribute.OnLevel.getID(),
                    ClusterIDMapping.LevelControl.Attribute.OnTransitionTime.getID(),
                    ClusterIDMapping.LevelControl.Attribute.OffTransitionTime.getID(),
                    ClusterIDMapping.LevelControl.Attribute.DefaultMoveRate.getID(),
                    ClusterIDMapping.LevelControl.Attribute.Options.getID()
                )
        );
        map.put(1, Arrays.asList(
                ClusterIDMapping.LevelControl.Attribute.RemainingTime.getID(),
                ClusterIDMapping.LevelControl.Attribute.StartUpCurrentLevel.getID()
                )
        );
        map.put(2, Arrays.asList(
                ClusterIDMapping.LevelControl.Attribute.CurrentFrequency.getID(),
                ClusterIDMapping.LevelControl.Attribute.MinFrequency.getID(),
                ClusterIDMapping.LevelControl.Attribute.MaxFrequency.getID()
                )
        );
        return map;
    }
}
