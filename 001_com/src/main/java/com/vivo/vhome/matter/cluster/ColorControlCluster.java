/*
 * Caches the attribute values of a Matter Color Control cluster on one endpoint, reads and writes
 * single attributes, and sends color commands through the CHIP device controller library.
 * initClusterData fills the public fields from a map of attribute ID to AttributeState. Every
 * read, write and command method builds a fresh ChipClusters.ColorControlCluster from the caller's
 * devicePtr and the inherited endpointId, and returns nothing. The outcome is handed to the
 * caller's AttributeCallback instead. Read methods never touch the cached fields, and only three
 * methods update the cache after a reported success: writeStartUpColorTemperatureMireds,
 * MoveToHueAndSaturation and MoveToColorTemperature. A successful attribute write reports 0 and a
 * successful command reports 1.
 */
package com.vivo.vhome.matter.cluster;

import chip.devicecontroller.ChipClusters;
import chip.devicecontroller.model.AttributeState;

import com.vivo.vhome.matter.listener.AttributeCallback;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Extends MatterBaseCluster, which supplies the endpointId used by every device call and the
 * keyToInt and objectToInt helpers that initClusterData relies on. The cache fields are public and
 * non-final, so any holder of an instance can read or overwrite them without going through a
 * method.
 */
public class ColorControlCluster extends MatterBaseCluster {
    /**
     * The enhanced-hue and color-loop fields are loaded from attribute IDs 0x4000 to 0x4006. They
     * start at 0, so a 0 here can mean either a reported zero or an ID that initClusterData never
     * saw.
     */
    public int EnhancedCurrentHue; // Uint
    public int EnhancedColorMode; // uint
    public int ColorLoopActive; // uint
    public int ColorLoopDirection; // uint
    public int ColorLoopTime; // uint
    public int ColorLoopStartEnhancedHue; // uint
    public int ColorLoopStoredEnhancedHue; // uint
    /**
     * ColorCapabilities and the three color-temperature limit fields after it come from IDs 0x400A
     * to 0x400D. No method here reads them back to validate command arguments.
     */
    public int ColorCapabilities; // uint 0x400A
    /**
     * ColorTempPhysicalMinMireds and ColorTempPhysicalMaxMireds are the only limit fields that
     * toString prints. They show 0 when the map passed to initClusterData lacked IDs 0x400B or
     * 0x400C.
     */
    public int ColorTempPhysicalMinMireds; // uint 0x400B
    public int ColorTempPhysicalMaxMireds; // uint 0x400C
    public int CoupleColorTempToLevelMinMireds; // uint 0x400D
    /**
     * Besides being loaded from ID 0x4010, this field is overwritten by
     * writeStartUpColorTemperatureMireds once the device accepts a write, so it can change between
     * initClusterData calls.
     */
    public int StartUpColorTemperatureMireds; // uint 0x4010
    /**
     * Six primaries with three fields each, loaded from IDs 0x0011-0x0013, 0x0015-0x0017,
     * 0x0019-0x001B, 0x0020-0x0022, 0x0024-0x0026 and 0x0028-0x002A. IDs in the gaps between these
     * groups, such as 0x0014 or 0x0023, fall to the default case and are dropped.
     */
    public int Primary1X;
    public int Primary1Y;
    public int Primary1Intensity;
    public int Primary2X;
    public int Primary2Y;
    public int Primary2Intensity;
    public int Primary3X;
    public int Primary3Y;
    public int Primary3Intensity;
    public int Primary4X;
    public int Primary4Y;
    public int Primary4Intensity;
    public int Primary5X;
    public int Primary5Y;
    public int Primary5Intensity;
    public int Primary6X;
    public int Primary6Y;
    public int Primary6Intensity;
    /**
     * Loaded from ID 0x0008 only. No command method here updates it, even those that send hue,
     * color or temperature values.
     */
    public int ColorMode;
    /**
     * Set from ID 0x0007 by initClusterData and again by MoveToColorTemperature on success.
     * MoveColorTemperature and StepColorTemperature leave it unchanged.
     */
    public int ColorTemperatureMireds;

    /**
     * The white point and R, G and B color points are loaded from IDs 0x0030 to 0x003C. Each has a
     * write method below that sends to the device without assigning these fields, so they change
     * only through initClusterData or direct assignment.
     */
    public int WhitePointX;
    public int WhitePointY;
    public int ColorPointRX;
    public int ColorPointRY;
    public int ColorPointRIntensity;
    public int ColorPointGX;
    public int ColorPointGY;
    public int ColorPointGIntensity;
    public int ColorPointBX;
    public int ColorPointBY;
    public int ColorPointBIntensity;
    /**
     * Holds String.valueOf of the value reported for ID 0x0006. A null value is therefore stored
     * as the text "null" rather than as a null reference.
     */
    public String CompensationText;


    /**
     * Loaded from ID 0x0010 independently of the primary fields above. Primaries beyond this count
     * are not cleared and keep whatever they held.
     */
    public int NumberOfPrimaries;

    /**
     * Cached as a String from ID 0x000F, while readOptions and writeOptions carry the same
     * attribute as an Integer. Comparing the cache with a read result needs a conversion.
     */
    public String Options;

    /**
     * CurrentHue, CurrentSaturation and RemainingTime start at -1 instead of 0, which lets a
     * caller tell an unloaded value from a reported 0. The other int fields have no such marker.
     */
    public int CurrentHue = -1; // 0x0000
    public int CurrentSaturation = -1; // uint  0x0001
    public int RemainingTime = -1; // uint  0x0002
    /**
     * CurrentX and CurrentY change only through initClusterData. MoveToColor, MoveColor and
     * StepColor do not write them.
     */
    public int CurrentX; // 0x0003
    public int CurrentY; // 0x0004
    public int DriftCompensation; // 0x0005

    /**
     * Copies each map entry into the field matching its attribute ID. Entries whose ID has no case
     * are skipped, and fields whose ID is absent keep their current value, so a partial map
     * updates only those fields and an empty map changes nothing.
     */
    @Override
    public void initClusterData(Map<Long, AttributeState> data) {
        // The raw Iterator drops the map's generic types, which is why the key and the value are
        // cast back on the next lines.
        Iterator iterator = data.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            // Every case label below is an attribute ID, so the switch depends on keyToInt
            // yielding that ID as an int for the Long key.
            int attributeId = keyToInt((Long) entry.getKey());
            // Each handled case calls state.getValue() on this reference, so a handled ID needs a
            // non-null AttributeState. The default case never touches the state, so a null state
            // under an unknown ID passes through.
            AttributeState state = (AttributeState) entry.getValue();

            // Case order does not matter: each ID maps to exactly one field, and since map keys
            // are unique, each field is written at most once per call.
            switch (attributeId) {
                case 0x0000:
                    CurrentHue = objectToInt(state.getValue());
                    break;
                case 0x0001:
                    CurrentSaturation = objectToInt(state.getValue());
                    break;
                case 0x0002:
                    RemainingTime = objectToInt(state.getValue());
                    break;
                case 0x0003:
                    CurrentX = objectToInt(state.getValue());
                    break;
                case 0x0004:
                    CurrentY = objectToInt(state.getValue());
                    break;
                case 0x0005:
                    DriftCompensation = objectToInt(state.getValue());
                    break;
                case 0x0006:
                    // Unlike the numeric cases, this one stores String.valueOf instead of calling
                    // objectToInt, so whatever object the state holds is kept as text.
                    CompensationText = String.valueOf(state.getValue());
                    break;
                case 0x0007:
                    ColorTemperatureMireds = objectToInt(state.getValue());
                    break;
                case 0x0008:
                    ColorMode = objectToInt(state.getValue());
                    break;
                case 0x000F:
                    // Options takes the same String.valueOf route as CompensationText, so a
                    // numeric value is kept as its decimal text; for example, a Long 1 is stored
                    // as "1".
                    Options = String.valueOf(state.getValue());
                    break;

                // The 0x4000 block sits between the low IDs and the 0x0010 primaries. A switch
                // matches by value, so this placement does not affect which case runs.
                case 0x4000:
                    EnhancedCurrentHue = objectToInt(state.getValue());
                    break;
                case 0x4001:
                    EnhancedColorMode = objectToInt(state.getValue());
                    break;
                case 0x4002:
                    ColorLoopActive = objectToInt(state.getValue());
                    break;
                case 0x4003:
                    ColorLoopDirection = objectToInt(state.getValue());
                    break;
                case 0x4004:
                    ColorLoopTime = objectToInt(state.getValue());
                    break;
                case 0x4005:
                    ColorLoopStartEnhancedHue = objectToInt(state.getValue());
                    break;
                case 0x4006:
                    ColorLoopStoredEnhancedHue = objectToInt(state.getValue());
                    break;
                case 0x400A:
                    ColorCapabilities = objectToInt(state.getValue());
                    break;
                case 0x400B:
                    ColorTempPhysicalMinMireds = objectToInt(state.getValue());
                    break;
                case 0x400C:
                    ColorTempPhysicalMaxMireds = objectToInt(state.getValue());
                    break;
                case 0x400D:
                    CoupleColorTempToLevelMinMireds = objectToInt(state.getValue());
                    break;
                case 0x4010:
                    StartUpColorTemperatureMireds = objectToInt(state.getValue());
                    break;
                // NumberOfPrimaries and the primary cases that follow are matched after the 0x4000
                // block only in source order; each ID still reaches its own field.
                case 0x0010:
                    NumberOfPrimaries = objectToInt(state.getValue());
                    break;
                case 0x0011:
                    Primary1X = objectToInt(state.getValue());
                    break;
                case 0x0012:
                    Primary1Y = objectToInt(state.getValue());
                    break;
                case 0x0013:
                    Primary1Intensity = objectToInt(state.getValue());
                    break;
                case 0x0015:
                    Primary2X = objectToInt(state.getValue());
                    break;
                case 0x0016:
                    Primary2Y = objectToInt(state.getValue());
                    break;
                case 0x0017:
                    Primary2Intensity = objectToInt(state.getValue());
                    break;
                case 0x0019:
                    Primary3X = objectToInt(state.getValue());
                    break;
                case 0x001A:
                    Primary3Y = objectToInt(state.getValue());
                    break;
                case 0x001B:
                    Primary3Intensity = objectToInt(state.getValue());
                    break;
                case 0x0020:
                    Primary4X = objectToInt(state.getValue());
                    break;
                case 0x0021:
                    Primary4Y = objectToInt(state.getValue());
                    break;
                case 0x0022:
                    Primary4Intensity = objectToInt(state.getValue());
                    break;
                case 0x0024:
                    Primary5X = objectToInt(state.getValue());
                    break;
                case 0x0025:
                    Primary5Y = objectToInt(state.getValue());
                    break;
                case 0x0026:
                    Primary5Intensity = objectToInt(state.getValue());
                    break;
                case 0x0028:
                    Primary6X = objectToInt(state.getValue());
                    break;
                case 0x0029:
                    Primary6Y = objectToInt(state.getValue());
                    break;
                case 0x002A:
                    Primary6Intensity = objectToInt(state.getValue());
                    break;

                // The white point and color point cases cover 0x0030 to 0x003C with gaps at 0x0035
                // and 0x0039. Those two IDs reach the default case.
                case 0x0030:
                    WhitePointX = objectToInt(state.getValue());
                    break;
                case 0x0031:
                    WhitePointY = objectToInt(state.getValue());
                    break;
                case 0x0032:
                    ColorPointRX = objectToInt(state.getValue());
                    break;
                case 0x0033:
                    ColorPointRY = objectToInt(state.getValue());
                    break;
                case 0x0034:
                    ColorPointRIntensity = objectToInt(state.getValue());
                    break;
                case 0x0036:
                    ColorPointGX = objectToInt(state.getValue());
                    break;
                case 0x0037:
                    ColorPointGY = objectToInt(state.getValue());
                    break;
                case 0x0038:
                    ColorPointGIntensity = objectToInt(state.getValue());
                    break;
                case 0x003A:
                    ColorPointBX = objectToInt(state.getValue());
                    break;
                case 0x003B:
                    ColorPointBY = objectToInt(state.getValue());
                    break;
                case 0x003C:
                    ColorPointBIntensity = objectToInt(state.getValue());
                    break;
                // Any ID not listed above is ignored without reading its value, so new attributes
                // need both a field and a case here before they are cached.
                default:
                    break;
            }
        }
    }

    /**
     * Prints only six cached fields: hue, saturation, remaining time, CurrentX and the two
     * physical color-temperature limits. Instances that differ only in other fields produce the
     * same string, and unloaded hue, saturation and remaining time show as -1.
     */
    @Override
    public String toString() {
        return "ColorControlCluster{" +
                "CurrentHue=" + CurrentHue +
                ", CurrentSaturation=" + CurrentSaturation +
                ", RemainingTime=" + RemainingTime +
                ", CurrentX=" + CurrentX +
                ", ColorTempPhysicalMaxMireds=" + ColorTempPhysicalMaxMireds +
                ", ColorTempPhysicalMinMireds=" + ColorTempPhysicalMinMireds +
                '}';
    }

    // 0x0000 -------------------------0x0000 -------------------------

    public void readCurrentHue(long devicePtr, AttributeCallback<Integer> callback) {
        // Each call builds a new ChipClusters.ColorControlCluster from devicePtr and endpointId,
        // so nothing is held between calls and one instance can read from different device
        // pointers. The hue goes only to the callback; CurrentHue is not updated.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).readCurrentHueAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int reportContent) {
                // The primitive int delivered to IntegerAttributeCallback is boxed to an Integer
                // when handed on to the AttributeCallback.
                callback.onSuccess(reportContent);
            }
            @Override
            public void onError(Exception e) {
                // The exception is forwarded unchanged. There is no retry and no fallback to the
                // cached CurrentHue.
                callback.onError(e);
            }
        });
    }

    // 0x0001 Uint -------------------------0x0001 Uint -------------------------
    public void readCurrentSaturation(long devicePtr, AttributeCallback<Integer> callback) {
        // Same request pattern as readCurrentHue. CurrentSaturation keeps -1 or its last loaded
        // value whatever this read returns, so a caller wanting a fresh cache must assign the
        // result itself.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).readCurrentSaturationAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int reportContent) {
                callback.onSuccess(reportContent);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    // 0x0002 Uint -------------------------0x0002 Uint-------------------------
    public void readRemainingTime(long devicePtr, AttributeCallback<Integer> callback) {
        // The result is not stored, so the cached RemainingTime stays at its initial -1 unless
        // initClusterData saw ID 0x0002.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).readRemainingTimeAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int reportContent) {
                callback.onSuccess(reportContent);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    // 0x0003 Uint -------------------------0x0003 Uint -------------------------
    public void readCurrentX(long devicePtr, AttributeCallback<Integer> callback) {
        // Reads only the X coordinate. Together with readCurrentY these are two separate requests,
        // and nothing here orders their callbacks, so a caller combining them must wait for both.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).readCurrentXAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int reportContent) {
                callback.onSuccess(reportContent);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    // 0x0004 Uint -------------------------0x0004 Uint -------------------------
    public void readCurrentY(long devicePtr, AttributeCallback<Integer> callback) {
        // The counterpart of readCurrentX. The value is passed on as a boxed int and CurrentY is
        // left unchanged.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).readCurrentYAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int reportContent) {
                callback.onSuccess(reportContent);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    // 0x0005 Uint -------------------------0x0005 Uint -------------------------
    public void readDriftCompensation(long devicePtr, AttributeCallback<Integer> callback) {
        // Reads the attribute cached from ID 0x0005. Errors are forwarded unchanged, and the
        // DriftCompensation field is left as it was.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).readDriftCompensationAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int reportContent) {
                callback.onSuccess(reportContent);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    // 0x0007 Uint -------------------------0x0007 Uint -------------------------
    public void readColorTemperatureMireds(long devicePtr, AttributeCallback<Integer> callback) {
        // Unlike MoveToColorTemperature, this read leaves ColorTemperatureMireds unchanged, so
        // refreshing the cache from a read means assigning the result in the callback.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).readColorTemperatureMiredsAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int reportContent) {
                callback.onSuccess(reportContent);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    // 0x0008 Uint -------------------------0x0008 Uint-------------------------
    public void readColorMode(long devicePtr, AttributeCallback<Integer> callback) {
        // Reads the attribute cached from ID 0x0008. The int result is boxed for the callback, and
        // ColorMode is not updated.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).readColorModeAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int reportContent) {
                callback.onSuccess(reportContent);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    // 0x4000 uint -------------------------0x4000 uint-------------------------
    public void readEnhancedCurrentHue(long devicePtr, AttributeCallback<Integer> callback) {
        // Reads the enhanced hue attribute cached from ID 0x4000. None of the enhanced hue
        // commands below update EnhancedCurrentHue either.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).readEnhancedCurrentHueAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int reportContent) {
                callback.onSuccess(reportContent);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    // 0x4001 uint -------------------------0x4001 uint-------------------------
    public void readEnhancedColorMode(long devicePtr, AttributeCallback<Integer> callback) {
        // Reads the attribute cached from ID 0x4001. The value goes to the callback only.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).readEnhancedColorModeAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int reportContent) {
                callback.onSuccess(reportContent);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    // 0x4002 uint -------------------------0x4002 uint-------------------------
    public void readColorLoopActive(long devicePtr, AttributeCallback<Integer> callback) {
        // Reads the attribute cached from ID 0x4002. ColorLoopSet does not update this field after
        // it sends a loop command, so this read is the way to see the device's value.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).readColorLoopActiveAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int reportContent) {
                callback.onSuccess(reportContent);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    // 0x4003 uint -------------------------0x4003 uint-------------------------
    public void readColorLoopDirection(long devicePtr, AttributeCallback<Integer> callback) {
        // Reads the attribute cached from ID 0x4003. It follows the same boxed-int forwarding as
        // the other IntegerAttributeCallback reads.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).readColorLoopDirectionAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int reportContent) {
                callback.onSuccess(reportContent);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    // 0x4004 uint -------------------------0x4004 uint-------------------------
    public void readColorLoopTime(long devicePtr, AttributeCallback<Integer> callback) {
        // Reads the attribute cached from ID 0x4004. The result is forwarded without touching
        // ColorLoopTime.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).readColorLoopTimeAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int reportContent) {
                callback.onSuccess(reportContent);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    // 0x4005 uint -------------------------0x4005 uint-------------------------
    public void readColorLoopStartEnhancedHue(long devicePtr, AttributeCallback<Integer> callback) {
        // Reads the attribute cached from ID 0x4005. It is delivered as an int and boxed for the
        // callback.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).readColorLoopStartEnhancedHueAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int reportContent) {
                callback.onSuccess(reportContent);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    // 0x4006 uint -------------------------0x4006 uint-------------------------
    public void readColorLoopStoredEnhancedHue(long devicePtr, AttributeCallback<Integer> callback) {
        // Reads the attribute cached from ID 0x4006. Errors go to callback.onError unchanged.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).readColorLoopStoredEnhancedHueAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int reportContent) {
                callback.onSuccess(reportContent);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    // 0x400A uint -------------------------0x400A uint-------------------------
    public void readColorCapabilities(long devicePtr, AttributeCallback<Integer> callback) {
        // Reads the attribute cached from ID 0x400A. Commands here are sent without consulting
        // this value, so a caller must check it before choosing a command.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).readColorCapabilitiesAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int reportContent) {
                callback.onSuccess(reportContent);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    // 0x400B uint -------------------------0x400B uint-------------------------
    public void readColorTempPhysicalMinMireds(long devicePtr, AttributeCallback<Integer> callback) {
        // Together with readColorTempPhysicalMaxMireds this gives the device's range.
        // MoveColorTemperature and StepColorTemperature take a minimum from the caller, and this
        // class does not check it against either value.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).readColorTempPhysicalMinMiredsAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int reportContent) {
                callback.onSuccess(reportContent);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    // 0x400C uint -------------------------0x400C uint-------------------------
    public void readColorTempPhysicalMaxMireds(long devicePtr, AttributeCallback<Integer> callback) {
        // Reads the upper physical limit cached from ID 0x400C. The field that toString prints is
        // not refreshed by this read.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).readColorTempPhysicalMaxMiredsAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int reportContent) {
                callback.onSuccess(reportContent);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    // 0x400D uint -------------------------0x400D uint-------------------------
    public void readCoupleColorTempToLevelMinMireds(long devicePtr, AttributeCallback<Integer> callback) {
        // Reads the attribute cached from ID 0x400D. The result is forwarded as a boxed int.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).readCoupleColorTempToLevelMinMiredsAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int reportContent) {
                callback.onSuccess(reportContent);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }
    // 0x4010 uint -------------------------0x4010 uint-------------------------

    public void readStartUpColorTemperatureMireds(long devicePtr,
            AttributeCallback<Integer> callback) {
        // Uses the cluster-specific StartUpColorTemperatureMiredsAttributeCallback, whose
        // onSuccess receives an Integer object rather than an int. That Integer is passed to the
        // callback as received, without unboxing.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).readStartUpColorTemperatureMiredsAttribute(
                new ChipClusters.ColorControlCluster.StartUpColorTemperatureMiredsAttributeCallback() {
            @Override
            public void onSuccess(Integer reportContent) {
                callback.onSuccess(reportContent);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }
    // 0x4010 uint -------------------------0x4010 uint-------------------------

    public void writeStartUpColorTemperatureMireds(long devicePtr, Integer startUpColorTemporary,
            AttributeCallback<Integer> callback) {
        // Sends startUpColorTemporary as the new attribute value. DefaultClusterCallback carries
        // no value, so success is reported to the caller as 0.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).writeStartUpColorTemperatureMiredsAttribute(
                new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(0);
                // The callback runs before this assignment, so a callback that reads
                // StartUpColorTemperatureMireds still sees the old value. The assignment unboxes
                // startUpColorTemporary, which requires it to be non-null.
                StartUpColorTemperatureMireds = startUpColorTemporary;
            }
            @Override
            public void onError(Exception e) {
                // On error the field is not assigned, so the cache keeps its previous value.
                callback.onError(e);
            }
        }, startUpColorTemporary);
    }

    // 0x0006 string -------------------------0x0006 string-------------------------
    public void readCompensationText(long devicePtr, AttributeCallback<String> callback) {
        // The only string read here: CharStringAttributeCallback delivers a String, which is
        // forwarded as is, while the CompensationText field is not updated.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).readCompensationTextAttribute(new ChipClusters.CharStringAttributeCallback() {
            @Override
            public void onSuccess(String reportContent) {
                callback.onSuccess(reportContent);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    // 0x000F uint -------------------------0x000F bitmap8-------------------------
    // read write
    public void readOptions(long devicePtr, AttributeCallback<Integer> callback) {
        // The attribute arrives as an int and is boxed to Integer, while the cached Options field
        // holds a String, so the two forms differ.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).readOptionsAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int reportContent) {
                callback.onSuccess(reportContent);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * Sends optionsOverride as the new value and reports 0 on success. The Options field is not
     * changed, so it keeps the last String from initClusterData.
     */
    public void writeOptions(long devicePtr, Integer optionsOverride, AttributeCallback<Integer> callback) {
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).writeOptionsAttribute(new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(0);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }, optionsOverride);
    }

    public void MoveToHue(final long devicePtr, Integer hue, Integer direction, Integer transitionTime,
            AttributeCallback<Integer> callback) {
        // Sends hue, direction and transitionTime followed by two fixed 0x0 arguments that the
        // caller cannot change. Success is reported as 1, and unlike MoveToHueAndSaturation,
        // CurrentHue is not updated.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).moveToHue(
                new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(1);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }, hue, direction, transitionTime, 0x0, 0x0);
    }

    public void MoveHue(final long devicePtr, Integer moveMode, Integer rate, AttributeCallback<Integer> callback) {
        // Passes moveMode and rate followed by two fixed zeros. Unlike the step and move-to
        // commands there is no transitionTime argument, and no cache field is updated.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).moveHue(
                new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(1);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }, moveMode, rate, 0x0, 0x0);
    }

    public void StepHue(final long devicePtr, Integer stepMode, Integer stepSize, Integer transitionTime,
            AttributeCallback<Integer> callback) {
        // Sends stepMode, stepSize and transitionTime followed by two fixed zeros. CurrentHue is
        // not adjusted by the step size, so the cache does not track relative steps.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).stepHue(
                new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(1);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }, stepMode, stepSize, transitionTime, 0x0, 0x0);
    }

    public void MoveToSaturation(final long devicePtr, Integer saturation, Integer transitionTime,
            AttributeCallback<Integer> callback) {
        // Sends saturation and transitionTime followed by two fixed zeros. CurrentSaturation is
        // not updated, even though the target value is known here.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).moveToSaturation(
                new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(1);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }, saturation, transitionTime, 0x0, 0x0);
    }

    public void MoveSaturation(final long devicePtr, Integer moveMode, Integer rate,
            AttributeCallback<Integer> callback) {
        // Passes moveMode and rate followed by two fixed zeros. Success is reported as 1 with no
        // cache change.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).moveSaturation(
                new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(1);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }, moveMode, rate, 0x0, 0x0);
    }

    public void StepSaturation(final long devicePtr, Integer stepMode, Integer stepSize, Integer transitionTime,
            AttributeCallback<Integer> callback) {
        // Sends stepMode, stepSize and transitionTime followed by two fixed zeros. The cached
        // saturation is left as it was.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).stepSaturation(
                new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(1);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }, stepMode, stepSize, transitionTime, 0x0, 0x0);
    }

    public void MoveToHueAndSaturation(final long devicePtr, Integer hue, Integer saturation, Integer transitionTime,
            AttributeCallback<Integer> callback) {
        // The only hue or saturation command that writes the cache, and only after the callback
        // has reported success.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).moveToHueAndSaturation(
                new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(1);
                // A failed command skips these assignments and leaves both fields as before.
                // Unboxing here requires hue and saturation to be non-null.
                CurrentHue = hue;
                CurrentSaturation = saturation;
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }, hue, saturation, transitionTime, 0x0, 0x0);
    }

    public void MoveToColor(final long devicePtr, Integer colorX, Integer colorY, Integer transitionTime,
            AttributeCallback<Integer> callback) {
        // Sends colorX, colorY and transitionTime followed by two fixed zeros. CurrentX and
        // CurrentY are not updated from these arguments.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).moveToColor(
                new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(1);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }, colorX, colorY, transitionTime, 0x0, 0x0);
    }

    public void MoveColor(final long devicePtr, Integer rateX, Integer rateY, AttributeCallback<Integer> callback) {
        // Passes rateX and rateY followed by two fixed zeros. Success is reported as 1 and the
        // cache is untouched.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).moveColor(
                new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(1);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }, rateX, rateY, 0x0, 0x0);
    }

    public void StepColor(final long devicePtr, Integer stepX, Integer stepY, Integer transitionTime,
            AttributeCallback<Integer> callback) {
        // Sends stepX, stepY and transitionTime followed by two fixed zeros. No cached coordinate
        // is adjusted.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).stepColor(
                new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(1);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }, stepX, stepY, transitionTime, 0x0, 0x0);
    }

    public void MoveToColorTemperature(final long devicePtr, Integer colorTemperatureMireds, Integer transitionTime,
            AttributeCallback<Integer> callback) {
        // Sends colorTemperatureMireds and transitionTime followed by two fixed zeros. On success
        // it stores the target in the cache.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).moveToColorTemperature(
                new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(1);
                // Assigned after the callback, so the callback sees the previous
                // ColorTemperatureMireds. Unboxing requires a non-null colorTemperatureMireds.
                ColorTemperatureMireds = colorTemperatureMireds;
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }, colorTemperatureMireds, transitionTime, 0x0, 0x0);
    }

    // enhanced color commands
    public void EnhancedMoveToHue(final long devicePtr, Integer enhancedHue, Integer direction, Integer transitionTime,
            AttributeCallback<Integer> callback) {
        // Sends enhancedHue, direction and transitionTime followed by two fixed zeros. Neither
        // EnhancedCurrentHue nor CurrentHue is updated.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).enhancedMoveToHue(
                new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(1);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }, enhancedHue, direction, transitionTime, 0x0, 0x0);
    }

    public void EnhancedMoveHue(final long devicePtr, Integer moveMode, Integer rate,
            AttributeCallback<Integer> callback) {
        // Passes moveMode and rate followed by two fixed zeros. Success is reported as 1 with no
        // cache change.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).enhancedMoveHue(
                new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(1);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }, moveMode, rate, 0x0, 0x0);
    }

    public void EnhancedStepHue(final long devicePtr, Integer stepMode, Integer stepSize, Integer transitionTime,
            AttributeCallback<Integer> callback) {
        // Sends stepMode, stepSize and transitionTime followed by two fixed zeros. The enhanced
        // hue cache is not stepped.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).enhancedStepHue(
                new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(1);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }, stepMode, stepSize, transitionTime, 0x0, 0x0);
    }

    public void EnhancedMoveToHueAndSaturation(final long devicePtr, Integer enhancedHue, Integer saturation,
            Integer transitionTime, AttributeCallback<Integer> callback) {
        // Unlike MoveToHueAndSaturation, success here updates neither EnhancedCurrentHue nor
        // CurrentSaturation, so the cache can differ from what was just sent.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).enhancedMoveToHueAndSaturation(
                new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(1);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }, enhancedHue, saturation, transitionTime, 0x0, 0x0);
    }

    public void ColorLoopSet(final long devicePtr, Integer updateFlags, Integer action, Integer direction,
            AttributeCallback<Integer> callback) {
        // Only updateFlags, action and direction come from the caller. The next two arguments are
        // fixed at 0x1E and 0xa0 and the last two at 0x0, so every loop command sent here uses the
        // same values in those positions.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).colorLoopSet(
                new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(1);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }, updateFlags, action, direction, 0x1E, 0xa0, 0x0, 0x0);
    }

    public void StopMoveStep(final long devicePtr, AttributeCallback<Integer> callback) {
        // Takes no command arguments from the caller: only the two fixed zeros are sent. Success
        // is reported as 1.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).stopMoveStep(
                new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(1);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }, 0x0, 0x0);
    }

    public void MoveColorTemperature(final long devicePtr, Integer moveMode, Integer rate, Integer colorTemperatureMin,
            AttributeCallback<Integer> callback) {
        // Only moveMode, rate and colorTemperatureMin come from the caller. The argument after
        // colorTemperatureMin is fixed at 65279, followed by two zeros, and no range check is made
        // here.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).moveColorTemperature(
                new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(1);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }, moveMode, rate, colorTemperatureMin, 65279, 0x0, 0x0);
    }

    public void StepColorTemperature(final long devicePtr, Integer stepMode, Integer stepSize,
            Integer colorTemperatureMin, AttributeCallback<Integer> callback) {
        // Only stepMode, stepSize and colorTemperatureMin come from the caller. The value before
        // colorTemperatureMin is fixed at 0x0000, and the three after it at 65279, 0x0000 and
        // 0x0000, in that order.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).stepColorTemperature(
                new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                // Success is reported as 1 like every command. ColorTemperatureMireds is not
                // updated after a step.
                callback.onSuccess(1);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }, stepMode, stepSize, 0x0000, colorTemperatureMin, 65279, 0x0000, 0x0000);
    }
    //0x0010 uint-------------------------0x0010 uint-------------------------
    public void readNumberOfPrimaries(long devicePtr, AttributeCallback<Integer> callback) {
        // Uses NumberOfPrimariesAttributeCallback, which delivers an Integer object. That object
        // is forwarded without unboxing.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).readNumberOfPrimariesAttribute(
                new ChipClusters.ColorControlCluster.NumberOfPrimariesAttributeCallback() {
            @Override
            public void onSuccess(Integer reportContent) {
                callback.onSuccess(reportContent);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    //0x0011 uint-------------------------0x0011 uint-------------------------
    public void readPrimary1X(long devicePtr, AttributeCallback<Integer> callback) {
        // Reads the first primary's X value, cached from ID 0x0011. It is delivered as an int and
        // boxed for the callback.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).readPrimary1XAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int reportContent) {
                callback.onSuccess(reportContent);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    //0x0012 uint-------------------------0x0012 uint-------------------------
    public void readPrimary1Y(long devicePtr, AttributeCallback<Integer> callback) {
        // Reads the first primary's Y value. It follows the same boxed-int pattern as
        // readPrimary1X.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).readPrimary1YAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int reportContent) {
                callback.onSuccess(reportContent);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    //0x0013 uint-------------------------0x0013 uint-------------------------
    public void readPrimary1Intensity(long devicePtr, AttributeCallback<Integer> callback) {
        // Intensity reads use a cluster-specific callback whose onSuccess takes an Integer instead
        // of an int. The Integer is passed through as received.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).readPrimary1IntensityAttribute(
                new ChipClusters.ColorControlCluster.Primary1IntensityAttributeCallback() {
            @Override
            public void onSuccess(Integer reportContent) {
                callback.onSuccess(reportContent);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }
    //0x0015 uint-------------------------0x0015 uint-------------------------
    public void readPrimary2X(long devicePtr, AttributeCallback<Integer> callback) {
        // Reads the second primary's X value, cached from ID 0x0015. The cache is left untouched.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).readPrimary2XAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int reportContent) {
                callback.onSuccess(reportContent);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }
    //0x0016 uint-------------------------0x0016 uint-------------------------
    public void readPrimary2Y(long devicePtr, AttributeCallback<Integer> callback) {
        // Reads the second primary's Y value, cached from ID 0x0016. The int is boxed for the
        // callback.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).readPrimary2YAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int reportContent) {
                callback.onSuccess(reportContent);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }
    //0x0017 uint-------------------------0x0017 uint-------------------------
    public void readPrimary2Intensity(long devicePtr, AttributeCallback<Integer> callback) {
        // Uses the cluster-specific Integer callback, as the other intensity reads do, with no
        // unboxing.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).readPrimary2IntensityAttribute(
                new ChipClusters.ColorControlCluster.Primary2IntensityAttributeCallback() {
            @Override
            public void onSuccess(Integer reportContent) {
                callback.onSuccess(reportContent);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }
    //0x0019 uint-------------------------0x0019 uint-------------------------
    public void readPrimary3X(long devicePtr, AttributeCallback<Integer> callback) {
        // Reads the third primary's X value, cached from ID 0x0019. The result goes only to the
        // callback.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).readPrimary3XAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int reportContent) {
                callback.onSuccess(reportContent);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }
    //0x001A uint-------------------------0x001A uint-------------------------
    public void readPrimary3Y(long devicePtr, AttributeCallback<Integer> callback) {
        // Reads the third primary's Y value, cached from ID 0x001A. It is delivered as an int and
        // boxed.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).readPrimary3YAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int reportContent) {
                callback.onSuccess(reportContent);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }
    //0x001B uint-------------------------0x001B uint-------------------------
    public void readPrimary3Intensity(long devicePtr, AttributeCallback<Integer> callback) {
        // Integer-typed callback as in the other intensity reads. The Primary3Intensity field
        // stays unchanged.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).readPrimary3IntensityAttribute(
                new ChipClusters.ColorControlCluster.Primary3IntensityAttributeCallback() {
            @Override
            public void onSuccess(Integer reportContent) {
                callback.onSuccess(reportContent);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }
    //0x0020 uint-------------------------0x0020 uint-------------------------
    public void readPrimary4X(long devicePtr, AttributeCallback<Integer> callback) {
        // Reads the fourth primary's X value, cached from ID 0x0020. There is no cache update.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).readPrimary4XAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int reportContent) {
                callback.onSuccess(reportContent);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }
    //0x0021 uint-------------------------0x0021 uint-------------------------
    public void readPrimary4Y(long devicePtr, AttributeCallback<Integer> callback) {
        // Reads the fourth primary's Y value, cached from ID 0x0021. It is delivered as an int and
        // boxed.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).readPrimary4YAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int reportContent) {
                callback.onSuccess(reportContent);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }
    //0x0022 uint-------------------------0x0022 uint-------------------------
    public void readPrimary4Intensity(long devicePtr, AttributeCallback<Integer> callback) {
        // Integer-typed callback, passed through as received.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).readPrimary4IntensityAttribute(
                new ChipClusters.ColorControlCluster.Primary4IntensityAttributeCallback() {
            @Override
            public void onSuccess(Integer reportContent) {
                callback.onSuccess(reportContent);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }
    //0x0024 uint-------------------------0x0024 uint-------------------------
    public void readPrimary5X(long devicePtr, AttributeCallback<Integer> callback) {
        // Reads the fifth primary's X value, cached from ID 0x0024. The result is forwarded
        // without storing it.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).readPrimary5XAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int reportContent) {
                callback.onSuccess(reportContent);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }
    //0x0025 uint-------------------------0x0025 uint-------------------------
    public void readPrimary5Y(long devicePtr, AttributeCallback<Integer> callback) {
        // Reads the fifth primary's Y value, cached from ID 0x0025. The int is boxed for the
        // callback.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).readPrimary5YAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int reportContent) {
                callback.onSuccess(reportContent);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }
    //0x0026 uint-------------------------0x0026 uint-------------------------
    public void readPrimary5Intensity(long devicePtr, AttributeCallback<Integer> callback) {
        // Integer-typed callback as in the other intensity reads, passed through unchanged.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).readPrimary5IntensityAttribute(
                new ChipClusters.ColorControlCluster.Primary5IntensityAttributeCallback() {
            @Override
            public void onSuccess(Integer reportContent) {
                callback.onSuccess(reportContent);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }
    //0x0028 uint-------------------------0x0028 uint-------------------------
    public void readPrimary6X(long devicePtr, AttributeCallback<Integer> callback) {
        // Reads the sixth primary's X value, cached from ID 0x0028. No check is made against
        // NumberOfPrimaries before reading.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).readPrimary6XAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int reportContent) {
                callback.onSuccess(reportContent);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }
    //0x0029 uint-------------------------0x0029 uint-------------------------
    public void readPrimary6Y(long devicePtr, AttributeCallback<Integer> callback) {
        // Reads the sixth primary's Y value, cached from ID 0x0029. It is delivered as an int and
        // boxed.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).readPrimary6YAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int reportContent) {
                callback.onSuccess(reportContent);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }
    //0x002A uint-------------------------0x002A uint-------------------------
    public void readPrimary6Intensity(long devicePtr, AttributeCallback<Integer> callback) {
        // Integer-typed callback; Primary6Intensity in the cache is not updated.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).readPrimary6IntensityAttribute(
                new ChipClusters.ColorControlCluster.Primary6IntensityAttributeCallback() {
            @Override
            public void onSuccess(Integer reportContent) {
                callback.onSuccess(reportContent);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    // 0x0030 uint -------------------------0x0030 uint-------------------------
    public void readWhitePointX(long devicePtr, AttributeCallback<Integer> callback) {
        // Reads the white point X value. The result is not stored in WhitePointX.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).readWhitePointXAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int reportContent) {
                callback.onSuccess(reportContent);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * Writes a new white point X value and reports 0 on success. WhitePointX is not updated, so
     * the cache keeps the old value until initClusterData runs again.
     */
    public void writeWhitePointX(long devicePtr, Integer whitePointXValue, AttributeCallback<Integer> callback) {
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).writeWhitePointXAttribute(new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(0);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }, whitePointXValue);
    }

    // 0x0031 uint -------------------------0x0031 uint -------------------------
    public void readWhitePointY(long devicePtr, AttributeCallback<Integer> callback) {
        // Reads the white point Y value, delivered as an int and boxed for the callback.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).readWhitePointYAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int reportContent) {
                callback.onSuccess(reportContent);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * Writes the white point Y value and reports 0 on success, leaving the WhitePointY field
     * unchanged.
     */
    public void writeWhitePointY(long devicePtr, Integer whitePointYValue, AttributeCallback<Integer> callback) {
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).writeWhitePointYAttribute(new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(0);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }, whitePointYValue);
    }

    // 0x0032 uint -------------------------0x0032 uint -------------------------
    public void readColorPointRX(long devicePtr, AttributeCallback<Integer> callback) {
        // Reads the red point X value. It follows the same boxed-int forwarding as the other
        // reads.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).readColorPointRXAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int reportContent) {
                callback.onSuccess(reportContent);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * Writes the red point X value and reports 0 on success. The ColorPointRX cache is not
     * assigned.
     */
    public void writeColorPointRX(long devicePtr, Integer colorPointRXValue, AttributeCallback<Integer> callback) {
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).writeColorPointRXAttribute(new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(0);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }, colorPointRXValue);
    }

    // 0x0033 uint -------------------------0x0033 uint -------------------------
    public void readColorPointRY(long devicePtr, AttributeCallback<Integer> callback) {
        // Reads the red point Y value. The result goes only to the callback.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).readColorPointRYAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int reportContent) {
                callback.onSuccess(reportContent);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * Writes the red point Y value and reports 0 on success, with no cache update.
     */
    public void writeColorPointRY(long devicePtr, Integer colorPointRYValue, AttributeCallback<Integer> callback) {
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).writeColorPointRYAttribute(new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(0);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }, colorPointRYValue);
    }

    // 0x0034 uint -------------------------0x0034 uint -------------------------
    public void readColorPointRIntensity(long devicePtr, AttributeCallback<Integer> callback) {
        // Uses the cluster-specific ColorPointRIntensityAttributeCallback, which delivers an
        // Integer that is forwarded without unboxing.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).readColorPointRIntensityAttribute(
                new ChipClusters.ColorControlCluster.ColorPointRIntensityAttributeCallback() {
            @Override
            public void onSuccess(Integer reportContent) {
                callback.onSuccess(reportContent);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * Writes the red intensity and reports 0 on success. ColorPointRIntensity keeps its earlier
     * value.
     */
    public void writeColorPointRIntensity(long devicePtr, Integer colorPointRIntensityValue,
            AttributeCallback<Integer> callback) {
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).writeColorPointRIntensityAttribute(
                new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(0);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }, colorPointRIntensityValue);
    }

    // 0x0036 uint -------------------------0x0036 uint -------------------------
    public void readColorPointGX(long devicePtr, AttributeCallback<Integer> callback) {
        // Reads the green point X value. The int is boxed for the callback.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).readColorPointGXAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int reportContent) {
                callback.onSuccess(reportContent);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * Writes the green point X value and reports 0 on success, leaving ColorPointGX unchanged.
     */
    public void writeColorPointGX(long devicePtr, Integer colorPointGXValue, AttributeCallback<Integer> callback) {
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).writeColorPointGXAttribute(new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(0);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }, colorPointGXValue);
    }

    // 0x0037 uint -------------------------0x0037 uint -------------------------
    public void readColorPointGY(long devicePtr, AttributeCallback<Integer> callback) {
        // Reads the green point Y value. The result is not cached.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).readColorPointGYAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int reportContent) {
                callback.onSuccess(reportContent);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * Writes the green point Y value and reports 0 on success, with no cache update.
     */
    public void writeColorPointGY(long devicePtr, Integer colorPointGYValue, AttributeCallback<Integer> callback) {
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).writeColorPointGYAttribute(new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(0);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }, colorPointGYValue);
    }

    // 0x0038 uint -------------------------0x0038 uint -------------------------
    public void readColorPointGIntensity(long devicePtr, AttributeCallback<Integer> callback) {
        // Uses an Integer-typed cluster-specific callback, so the value is passed through as
        // received.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).readColorPointGIntensityAttribute(
                new ChipClusters.ColorControlCluster.ColorPointGIntensityAttributeCallback() {
            @Override
            public void onSuccess(Integer reportContent) {
                callback.onSuccess(reportContent);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * Writes the green intensity and reports 0 on success. ColorPointGIntensity is not updated.
     */
    public void writeColorPointGIntensity(long devicePtr, Integer colorPointGIntensityValue,
            AttributeCallback<Integer> callback) {
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).writeColorPointGIntensityAttribute(
                new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(0);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }, colorPointGIntensityValue);
    }

    // 0x003A uint -------------------------0x003A uint -------------------------
    public void readColorPointBX(long devicePtr, AttributeCallback<Integer> callback) {
        // Reads the blue point X value. The int is boxed and forwarded.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).readColorPointBXAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int reportContent) {
                callback.onSuccess(reportContent);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * Writes the blue point X value and reports 0 on success, leaving ColorPointBX unchanged.
     */
    public void writeColorPointBX(long devicePtr, Integer colorPointBXValue, AttributeCallback<Integer> callback) {
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).writeColorPointBXAttribute(new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(0);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }, colorPointBXValue);
    }

    // 0x003B uint -------------------------0x003B uint -------------------------
    public void readColorPointBY(long devicePtr, AttributeCallback<Integer> callback) {
        // Reads the blue point Y value. The result goes only to the callback.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).readColorPointBYAttribute(new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int reportContent) {
                callback.onSuccess(reportContent);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * Writes the blue point Y value and reports 0 on success, with no cache update.
     */
    public void writeColorPointBY(long devicePtr, Integer colorPointBYValue, AttributeCallback<Integer> callback) {
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).writeColorPointBYAttribute(new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(0);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }, colorPointBYValue);
    }

    // 0x003C uint -------------------------0x003C uint -------------------------
    public void readColorPointBIntensity(long devicePtr, AttributeCallback<Integer> callback) {
        // Uses the Integer-typed ColorPointBIntensityAttributeCallback, forwarding the value
        // without unboxing.
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).readColorPointBIntensityAttribute(
                new ChipClusters.ColorControlCluster.ColorPointBIntensityAttributeCallback() {
            @Override
            public void onSuccess(Integer reportContent) {
                callback.onSuccess(reportContent);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * Writes the blue intensity and reports 0 on success. ColorPointBIntensity keeps its previous
     * value.
     */
    public void writeColorPointBIntensity(long devicePtr, Integer colorPointBIntensityValue,
            AttributeCallback<Integer> callback) {
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).writeColorPointBIntensityAttribute(
                new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(0);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }, colorPointBIntensityValue);
    }

    /**
     * Delivers the library's List<Long> of attribute IDs as is. Nothing here uses it to decide
     * which fields initClusterData fills.
     */
    public void readAttributeList(long devicePtr, AttributeCallback<List<Long>> callback) {
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).readAttributeListAttribute(
                new ChipClusters.ColorControlCluster.AttributeListAttributeCallback() {
            @Override
            public void onSuccess(List<Long> reportContent) {
                callback.onSuccess(reportContent);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * The only read that uses LongAttributeCallback: the value arrives as a primitive long and is
     * boxed to Long for the callback.
     */
    public void readFeatureMap(long devicePtr, AttributeCallback<Long> callback) {
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).readFeatureMapAttribute(new ChipClusters.LongAttributeCallback() {
            @Override
            public void onSuccess(long reportContent) {
                callback.onSuccess(reportContent);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * Reads the revision number as an int, boxed for the callback. Nothing in this class branches
     * on it.
     */
    public void readClusterRevision(long devicePtr, AttributeCallback<Integer> callback) {
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).readClusterRevisionAttribute(
                new ChipClusters.IntegerAttributeCallback() {
            @Override
            public void onSuccess(int reportContent) {
                callback.onSuccess(reportContent);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * Forwards the list of generated command IDs unchanged. No field caches it.
     */
    public void readGeneratedCommandList(long devicePtr, AttributeCallback<List<Long>> callback) {
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).readGeneratedCommandListAttribute(
                new ChipClusters.ColorControlCluster.GeneratedCommandListAttributeCallback() {
            @Override
            public void onSuccess(List<Long> reportContent) {
                callback.onSuccess(reportContent);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * Forwards the list of accepted command IDs unchanged. The command methods above send without
     * consulting it, so a caller wanting to avoid unsupported commands must check this list first.
     */
    public void readAcceptedCommandList(long devicePtr, AttributeCallback<List<Long>> callback) {
        new ChipClusters.ColorControlCluster(devicePtr, endpointId).readAcceptedCommandListAttribute(
                new ChipClusters.ColorControlCluster.AcceptedCommandListAttributeCallback() {
            @Override
            public void onSuccess(List<Long> reportContent) {
                callback.onSuccess(reportContent);
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }
}
