/*
 * Filters a cluster's attribute IDs down to those a device's feature bitmap allows. A subclass
 * supplies a bit count and a map from feature bit index to attribute IDs, with key -1 holding IDs
 * kept whatever the bits are. analyze decodes the bitmap, gathers the matching lists and removes
 * every other ID through the caller's iterator.
 */
package com.vivo.vhome.matter.feature;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public abstract class ClusterIdAbility {
    /**
     * Built during base construction, so the subclass's supplyFullFeatureAttributeMap runs before
     * any subclass field initializer.
     */
    protected HashMap<Integer, List<Long>> mFullFeatureAttributeMap = supplyFullFeatureAttributeMap();

    protected ClusterIdAbility(){}

    /**
     * Only bits 0 to featureBitSize-1 are read; for 22 (binary 10110) with size 5 the result is
     * [1, 2, 4].
     */
    protected List<Integer> parseFeatureBitValue2List(int featureBitValue,int featureBitSize) {
        List<Integer> featureIds = new ArrayList<>();
        for (int i = 0; i < featureBitSize; i++) {
            int cur = featureBitValue >> i;
            if ( (cur&1) == 1) {
                featureIds.add(i);
            }
        }
        return featureIds;
    }

    protected List<Long> findAvailable(int featureBit) {
        List<Long> attributeIds = new ArrayList<>();

        List<Integer> featureIds =
                parseFeatureBitValue2List(
                        featureBit,
                        supplyFeatureBitSize()
                );

        for (int i = 0; i < featureIds.size(); i++) {
            int featureId = featureIds.get(i);
            List<Long> attrIdList = mFullFeatureAttributeMap.get(featureId);
            if (attrIdList == null || attrIdList.size() <= 0) {
                continue;
            }
            attributeIds.addAll(attrIdList);
        }

        return attributeIds;
    }

    /**
     * The iterator must support remove; IDs are compared by Long value, and duplicates in the
     * allowed list are harmless.
     */
    public void analyze(int featureBit, Iterator<Long> all) {
        List<Long> availableIds = findAvailable(featureBit);

        List<Long> commonIds = mFullFeatureAttributeMap.get(-1);
        if (commonIds != null && commonIds.size() > 0) {
            availableIds.addAll(commonIds);
        }

        while (all.hasNext()) {
            Long next = all.next();
            if (availableIds.contains(next)) {
                continue;
            }
            all.remove();
        }
    }

    protected abstract int supplyFeatureBitSize();
    protected abstract HashMap<Integer, List<Long>> supplyFullFeatureAttributeMap();
}
