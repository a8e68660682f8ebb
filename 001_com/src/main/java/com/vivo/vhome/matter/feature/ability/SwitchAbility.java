/*
 * Declares the switch cluster's three common attribute IDs for the base filter, but overrides
 * analyze with an empty body, so the caller's collection is left unchanged whatever bitmap is
 * passed.
 */
package com.vivo.vhome.matter.feature.ability;

import chip.devicecontroller.ClusterIDMapping;

import com.vivo.vhome.matter.feature.ClusterIdAbility;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SwitchAbility extends ClusterIdAbility {
    @Override
    protected int supplyFeatureBitSize() {
        // Five bits are read by findAvailable, but with no per-bit keys in the map it returns an
        // empty list.
        return 5;
    }

    @Override
    protected HashMap<Integer, List<Long>> supplyFullFeatureAttributeMap() {
        HashMap<Integer, List<Long>> map = new HashMap<>();
        map.put(-1, Arrays.asList(
                ClusterIDMapping.Switch.Attribute.NumberOfPositions.getID(),
                ClusterIDMapping.Switch.Attribute.CurrentPosition.getID(),
                ClusterIDMapping.Switch.Attribute.MultiPressMax.getID()
            )
        );

        return map;
    }

    @Override
    public void analyze(int featureBit, Iterator<Long> all) {
    }
}
