/*
 * Builds a cached identity record from an already-read attribute map. initClusterData picks out
 * naming, version, serial, reachability and id attributes, then derives a Uuid string from vendor
 * id, part number and unique id or serial number. There are no live read methods; VendorID and
 * Reachable are kept typed rather than as text.
 */
package com.vivo.vhome.matter.cluster;

import android.text.TextUtils;

import chip.devicecontroller.model.AttributeState;

import java.util.Map;

public class BridgedDeviceBasicInformationCluster extends MatterBaseCluster {

    public String VendorName;
    /**
     * Boxed types let VendorID and Reachable stay null when their ids are absent; the Uuid step
     * below relies on the null check for VendorID.
     */
    public Integer VendorID;
    public String ProductName;
    public String SerialNumber;
    public String PartNumber;
    public Boolean Reachable;
    public String Uuid;
    public String UniqueID;
    public String HardwareVersionString;
    public String SoftwareVersionString;

    @Override
    public void initClusterData(Map<Long, AttributeState> states) {
        for (Map.Entry<Long, AttributeState> entry : states.entrySet()) {
            int attributeId = keyToInt(entry.getKey());
            AttributeState state = entry.getValue();
            switch (attributeId) {
                // Only ids 1, 2, 3, 8, 10, 12, 15, 17 and 18 are read; all other ids in the map
                // are ignored.
                case 1:
                    VendorName = String.valueOf(state.getValue());
                    break;
                case 2:
                    VendorID = objectToInt(state.getValue());
                    break;
                case 3:
                    ProductName = String.valueOf(state.getValue());
                    break;
                case 8:
                    HardwareVersionString = String.valueOf(state.getValue());
                    break;
                case 10:
                    SoftwareVersionString = String.valueOf(state.getValue());
                    break;
                case 12:
                    PartNumber = String.valueOf(state.getValue());
                    break;
                case 15:
                    SerialNumber = String.valueOf(state.getValue());
                    break;
                case 17:
                    Reachable = objectToBoolean(state.getValue());
                    break;
                case 18:
                    UniqueID = String.valueOf(state.getValue());
                    break;
                default:
                    break;
            }
        }

        // Uuid = [VendorID_][PartNumber_](UniqueID or SerialNumber)
        if (!TextUtils.isEmpty(UniqueID) || !TextUtils.isEmpty(SerialNumber)) {
            // Runs only when UniqueID or SerialNumber is non-empty; otherwise Uuid keeps its
            // previous value. Example: VendorID 4660, PartNumber "P1", UniqueID null, SerialNumber
            // "S9" gives "4660_P1_S9"; with UniqueID "U7" the result is "4660_P1_U7", so UniqueID
            // takes precedence over SerialNumber.
            StringBuilder stringBuilder = new StringBuilder();
            if (VendorID != null) {
                stringBuilder.append(VendorID);
                stringBuilder.append("_");
            }
            if (!TextUtils.isEmpty(PartNumber)) {
                stringBuilder.append(PartNumber);
                stringBuilder.append("_");
            }
            if (!TextUtils.isEmpty(UniqueID)) {
                stringBuilder.append(UniqueID);
            } else {
                stringBuilder.append(SerialNumber);
            }
            Uuid = stringBuilder.toString();
        }
    }

    /**
     * Prints the ten fields, including the derived Uuid, in an order different from their
     * declaration.
     */
    @Override
    public String toString() {
        return "{"
                + "VendorName='" + VendorName + '\''
                + ", VendorID=" + VendorID
                + ", ProductName='" + ProductName + '\''
                + ", UniqueID='" + UniqueID + '\''
                + ", Reachable=" + Reachable
                + ", Uuid='" + Uuid + '\''
                + ", SerialNumber='" + SerialNumber + '\''
                + ", HardwareVersionString='" + HardwareVersionString + '\''
                + ", SoftwareVersionString='" + SoftwareVersionString + '\''
                + ", PartNumber='" + PartNumber + '\''
                + '}';
    }
}
