/*
 * Describes what one device offers to scenes: its id, brand, cpDeviceId and two FunctionData
 * lists, functions and intelligentFunctions. clone deep-copies both lists. getFunctionLevel
 * reduces the function levels to one value from 1 to 3, and getEnable reads the "power" function
 * to report 1 or 0. getProperties turns functions into a JSON object of name to current value,
 * dropping level-2 children whose parentVal disagrees with the preceding level-1 value. The
 * filtering depends on list order, so a parent must come before its children.
 */
package com.vivo.vhome.server.response;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class SceneSupportData implements Serializable {
    private long deviceId;
    private String brand;
    private String cpDeviceId;
    private ArrayList<FunctionData> functions;
    private ArrayList<FunctionData> intelligentFunctions;

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCpDeviceId() {
        return cpDeviceId;
    }

    public void setCpDeviceId(String cpDeviceId) {
        this.cpDeviceId = cpDeviceId;
    }

    public ArrayList<FunctionData> getFunctions() {
        return functions;
    }

    public void setFunctions(ArrayList<FunctionData> functions) {
        this.functions = functions;
    }

    public ArrayList<FunctionData> getIntelligentFunctions() {
        return intelligentFunctions;
    }

    public void setIntelligentFunctions(ArrayList<FunctionData> intelligentFunctions) {
        this.intelligentFunctions = intelligentFunctions;
    }

    /**
     * The copy always gets non-null lists, empty when the source list is null. Each element is
     * copied with FunctionData.clone, so the two objects share no function objects.
     */
    @Override
    public SceneSupportData clone() {
        SceneSupportData sceneSupportData = new SceneSupportData();
        sceneSupportData.setDeviceId(this.deviceId);
        sceneSupportData.setBrand(this.brand);
        sceneSupportData.setCpDeviceId(this.cpDeviceId);
        sceneSupportData.setFunctions(new ArrayList<FunctionData>());
        if (this.functions != null) {
            for (FunctionData functionData : this.functions) {
                sceneSupportData.getFunctions().add(functionData.clone());
            }
        }

        sceneSupportData.setIntelligentFunctions(new ArrayList<FunctionData>());
        if (this.intelligentFunctions != null) {
            for (FunctionData functionData : this.intelligentFunctions) {
                sceneSupportData.getIntelligentFunctions().add(functionData.clone());
            }
        }

        return sceneSupportData;
    }

    /**
     * Uses functions when it is non-empty and otherwise intelligentFunctions; when both are null
     * or empty the result is 1.
     */
    public int getFunctionLevel() {
        ArrayList<FunctionData> functionDatas = null;
        if (functions != null && functions.size() > 0) {
            functionDatas = functions;
        } else if (intelligentFunctions != null && intelligentFunctions.size() > 0) {
            functionDatas = intelligentFunctions;
        }

        if (functionDatas == null) {
            return 1;
        }

        // Starts at 3 and takes the minimum, so levels above 3 never raise it. Example: levels 2
        // and 3 give 2, a single level 5 gives 3, and levels 2 and 0 give 0, which is then clamped
        // to 1.
        int level = 3;
        for (FunctionData functionData : functionDatas) {
            if (level > functionData.getFunctionNewLevel()) {
                level = functionData.getFunctionNewLevel();
            }
        }

        // Keeps the result in the range 1 to 3.
        if (level >= 1) {
            return level;
        } else {
            return 1;
        }
    }

    /**
     * Returns 0 only when the "power" function's curVal equals the val of its second enum entry;
     * every other case returns 1. That includes no functions, no "power" entry, missing value
     * data, or not exactly two entries.
     */
    public int getEnable() {
        if (this.functions == null || this.functions.size() == 0) {
            return 1;
        }
        for (FunctionData func : this.functions) {
            String propertyName = func.getPropertyName();
            String curVal = func.getCurVal();

            if (TextUtils.equals(propertyName, "power")) {
                ValueData valData = func.getValueData();
                if (valData == null) {
                    return 1;
                }
                ArrayList<ValueInfo> vals = valData.getEnumValue();
                // Requires exactly two entries, taken as on at index 0 and off at index 1; any
                // other count counts as enabled.
                if (vals == null || vals.size() != 2) {
                    return 1;
                }
                // Example: entries "1" and "0" with curVal "0" give 0; with curVal "1", or a value
                // matching neither, the loop continues and falls through to 1.
                ValueInfo valOn = vals.get(0);
                ValueInfo valOff = vals.get(1);
                if (valOn == null || valOff == null) {
                    return 1;
                }
                if (TextUtils.equals(valOn.getVal(), curVal)) {
                    return 1;
                }
                if (TextUtils.equals(valOff.getVal(), curVal)) {
                    return 0;
                }
            }
        }
        return 1;
    }

    /**
     * Returns "" rather than "{}" when functions is null or empty. Entries with an empty name or
     * curVal are skipped. Later entries with the same name overwrite earlier ones through putOpt.
     */
    public String getProperties() {
        if (this.functions == null || this.functions.size() == 0) {
            return "";
        }
        try {
            JSONObject jo = new JSONObject();

            // Tracks the curVal of the most recent level-1 function. While it is empty, level-2
            // functions are always kept.
            String parentValue = "";
            for (FunctionData functionData : this.functions) {
                String propertyName = functionData.getPropertyName();
                String curVal = functionData.getCurVal();

                if (!TextUtils.isEmpty(propertyName) && !TextUtils.isEmpty(curVal)) {
                    // Example: mode "cool" at level 1, then fan "high" at level 2 with parentVal
                    // "heat": fan is dropped and the result is {"mode":"cool"}.
                    if (functionData.getFunctionNewLevel() == 2) {
                        if ((!TextUtils.isEmpty(parentValue)) && (!TextUtils.equals(parentValue, functionData.getParentVal()))) {
                            //当有父功能，但curvalue和父功能不一致，该功能不添加到场景中
                            continue;
                        }
                    }
                    jo.putOpt(propertyName, curVal);

                    // Updated after the put, so a level-1 function's own value applies only to the
                    // functions that follow it.
                    if (functionData.getFunctionNewLevel() == 1) {
                        parentValue = functionData.getCurVal();
                    }
                }
            }
            return jo.toString();
        } catch (Exception e) {

        }
        return "";
    }


    /**
     * Writes "null" for missing lists explicitly; list contents are printed through each
     * FunctionData.toString.
     */
    @Override
    public String toString() {
        return "SceneSupportData{" +
                "deviceId=" + deviceId +
                ", brand='" + brand + '\'' +
                ", cpDeviceId='" + cpDeviceId + '\'' +
                ", functions=" + (functions != null ? functions.toString() : "null") +
                ", intelligentFunctions=" + (intelligentFunctions != null ? intelligentFunctions.toString() : "null") +
                '}';
    }
}
