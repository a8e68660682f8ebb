/*
 * Supplies the color-control attribute table for the base filter: five feature bits, each mapped
 * to its own attribute IDs, plus a common list under key -1. Because analyze is overridden with an
 * empty body, calling it on this class leaves the caller's collection untouched whatever the
 * bitmap.
 */
package com.vivo.vhome.matter.feature.ability;

import chip.devicecontroller.ClusterIDMapping;

import com.vivo.vhome.matter.feature.ClusterIdAbility;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ColorAbility extends ClusterIdAbility {

    @Override
    protected int supplyFeatureBitSize() {
        // Bits 0 to 4 are read, matching the keys 0 to 4 below; a set bit at position 5 or higher
        // in the bitmap is ignored.
        return 5;
    }

    @Override
    protected HashMap<Integer, List<Long>> supplyFullFeatureAttributeMap() {
        // Called from the base field initializer, so it must rely only on constants, as it does
        // here; a new map is built for each instance.
        HashMap<Integer, List<Long>> map = new HashMap<>();
        // Key -1 is never produced by bit decoding; the base analyze appends this list
        // unconditionally, so these IDs would survive any bitmap. The lists are fixed-size
        // Arrays.asList views, which works because the base class only reads them and copies them
        // with addAll into its own ArrayList.
        map.put(-1, Arrays.asList(
                    ClusterIDMapping.ColorControl.Attribute.RemainingTime.getID(),
                    ClusterIDMapping.ColorControl.Attribute.DriftCompensation.getID(),
                    ClusterIDMapping.ColorControl.Attribute.CompensationText.getID(),
                    ClusterIDMapping.ColorControl.Attribute.ColorMode.getID(),
                    ClusterIDMapping.ColorControl.Attribute.Options.getID(),
                    ClusterIDMapping.ColorControl.Attribute.EnhancedColorMode.getID(),
                    ClusterIDMapping.ColorControl.Attribute.ColorCapabilities.getID(),
                    ClusterIDMapping.ColorControl.Attribute.CoupleColorTempToLevelMinMireds.getID(),
                    ClusterIDMapping.ColorControl.Attribute.StartUpColorTemperatureMireds.getID(),
                    ClusterIDMapping.ColorControl.Attribute.NumberOfPrimaries.getID(),
                    ClusterIDMapping.ColorControl.Attribute.Primary1X.getID(),
                    ClusterIDMapping.ColorControl.Attribute.Primary1Y.getID(),
                    ClusterIDMapping.ColorControl.Attribute.Primary1Intensity.getID(),
                    ClusterIDMapping.ColorControl.Attribute.Primary2X.getID(),
                    ClusterIDMapping.ColorControl.Attribute.Primary2Y.getID(),
                    ClusterIDMapping.ColorControl.Attribute.Primary2Intensity.getID(),
                    ClusterIDMapping.ColorControl.Attribute.Primary3X.getID(),
                    ClusterIDMapping.ColorControl.Attribute.Primary3Y.getID(),
                    ClusterIDMapping.ColorControl.Attribute.Primary3Intensity.getID(),
                    ClusterIDMapping.ColorControl.Attribute.Primary4X.getID(),
                    ClusterIDMapping.ColorControl.Attribute.Primary4Y.getID(),
                    ClusterIDMapping.ColorControl.Attribute.Primary4Intensity.getID(),
                    ClusterIDMapping.ColorControl.Attribute.Primary5X.getID(),
                    ClusterIDMapping.ColorControl.Attribute.Primary5Y.getID(),
                    ClusterIDMapping.ColorControl.Attribute.Primary5Intensity.getID(),
                    ClusterIDMapping.ColorControl.Attribute.Primary6X.getID(),
                    ClusterIDMapping.ColorControl.Attribute.Primary6Y.getID(),
                    ClusterIDMapping.ColorControl.Attribute.Primary6Intensity.getID(),
                    ClusterIDMapping.ColorControl.Attribute.WhitePointX.getID(),
                    ClusterIDMapping.ColorControl.Attribute.WhitePointY.getID(),
                    ClusterIDMapping.ColorControl.Attribute.ColorPointRX.getID(),
                    ClusterIDMapping.ColorControl.Attribute.ColorPointRY.getID(),
                    ClusterIDMapping.ColorControl.Attribute.ColorPointRIntensity.getID(),
                    ClusterIDMapping.ColorControl.Attribute.ColorPointGX.getID(),
                    ClusterIDMapping.ColorControl.Attribute.ColorPointGY.getID(),
                    ClusterIDMapping.ColorControl.Attribute.ColorPointGIntensity.getID(),
                    ClusterIDMapping.ColorControl.Attribute.ColorPointBX.getID(),
                    ClusterIDMapping.ColorControl.Attribute.ColorPointBY.getID(),
                    ClusterIDMapping.ColorControl.Attribute.ColorPointBIntensity.getID()
                )
        );
        // Bit 0, value 1 in the bitmap, brings in current hue and saturation.
        map.put(0, Arrays.asList(
                    ClusterIDMapping.ColorControl.Attribute.CurrentHue.getID(),
                    ClusterIDMapping.ColorControl.Attribute.CurrentSaturation.getID()
                )
        );
        // Bit 1, value 2, adds only the enhanced hue.
        map.put(1, Arrays.asList(
                    ClusterIDMapping.ColorControl.Attribute.EnhancedCurrentHue.getID()
                )
        );
        // Bit 2, value 4, brings in the five color-loop attributes.
        map.put(2, Arrays.asList(
                    ClusterIDMapping.ColorControl.Attribute.ColorLoopActive.getID(),
                    ClusterIDMapping.ColorControl.Attribute.ColorLoopDirection.getID(),
                    ClusterIDMapping.ColorControl.Attribute.ColorLoopTime.getID(),
                    ClusterIDMapping.ColorControl.Attribute.ColorLoopStartEnhancedHue.getID(),
                    ClusterIDMapping.ColorControl.Attribute.ColorLoopStoredEnhancedHue.getID()
                )
        );
        // Bit 3, value 8, brings in the X and Y coordinates. For a bitmap of 25 (binary 11001),
        // findAvailable returns the lists for bits 0, 3 and 4 in that order: hue, saturation, X, Y
        // and the three color-temperature IDs.
        map.put(3, Arrays.asList(
                    ClusterIDMapping.ColorControl.Attribute.CurrentX.getID(),
                    ClusterIDMapping.ColorControl.Attribute.CurrentY.getID()
                )
        );
        // Bit 4, value 16, brings in the color temperature and its physical minimum and maximum.
        map.put(4, Arrays.asList(
                    ClusterIDMapping.ColorControl.Attribute.ColorTemperatureMireds.getID(),
                    ClusterIDMapping.ColorControl.Attribute.ColorTempPhysicalMinMireds.getID(),
                    ClusterIDMapping.ColorControl.Attribute.ColorTempPhysicalMaxMireds.getID()
                )
        );

        return map;
    }

    // No filtering: all attributes are kept.
    @Override
    public void analyze(int featureBit, Iterator<Long> all) {
    }
}
