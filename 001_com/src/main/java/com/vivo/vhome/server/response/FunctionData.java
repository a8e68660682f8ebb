/*
 * Models one controllable device property: its name, title, value type, allowed values (ValueData
 * parsed from a JSON string), current, min, max and default values, and an optional tree of child
 * properties. A child links to its parent through parentKey/parentVal, and functionNewLevel marks
 * the level that SceneSupportData uses to filter children. The power helpers map curVal to and
 * from the enum entry whose valVivo is "on" or "off", and getFilProName looks up the enum entry
 * that matches curVal. clone copies the whole child tree recursively, so edits to a clone do not
 * reach the source's children.
 */
package com.vivo.vhome.server.response;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.io.Serializable;
import java.util.ArrayList;

public class FunctionData implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "FunctionData";
    /**
     * Key used as the JSON property name when SceneSupportData builds its properties string.
     */
    private String propertyName;

    private String propertyTitle;

    /**
     * getFilProName only does its lookup when this is 0; any other value yields "".
     */
    private int valueType;

    private ValueData valueData;

    /**
     * SceneSupportData treats 1 as a parent level and 2 as a child level; its getFunctionLevel
     * takes the minimum across functions, clamped to 1..3.
     */
    private int functionNewLevel;

    /**
     * Holds the enum entry's val (not valVivo); the power helpers and getFilProName match against
     * it.
     */
    private String curVal;

    private String minVal;

    private String maxVal;

    private String defaultVal;

    /**
     * parentKey is copied and printed but nothing in this file reads it for matching; only
     * parentVal is compared, against the preceding level-1 function's curVal.
     */
    private String parentKey;

    private String parentVal;

    /**
     * Null means no children; clone keeps null as null and otherwise builds a new list of cloned
     * children.
     */
    private ArrayList<FunctionData> childrenFunctionData;

    /**
     * Defaults to 0; it is carried through clone but is not part of toString.
     */
    private int valueSymbol = 0;

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getPropertyTitle() {
        return propertyTitle;
    }

    public void setPropertyTitle(String propertyTitle) {
        this.propertyTitle = propertyTitle;
    }

    public int getValueType() {
        return valueType;
    }

    public void setValueType(int valueType) {
        this.valueType = valueType;
    }

    public ValueData getValueData() {
        return valueData;
    }

    /**
     * Takes JSON text, not a ValueData: Gson parses it, a null string gives null, and malformed
     * JSON throws Gson's JsonSyntaxException out of this setter.
     */
    public void setValueData(String valueData) {
        Gson gson = new Gson();
        this.valueData = gson.fromJson(valueData, ValueData.class);
    }

    public int getFunctionNewLevel() {
        return functionNewLevel;
    }

    public void setFunctionNewLevel(int functionNewLevel) {
        this.functionNewLevel = functionNewLevel;
    }

    public String getCurVal() {
        return curVal;
    }

    public void setCurVal(String curVal) {
        this.curVal = curVal;
    }

    public String getDefaultVal() {
        return defaultVal;
    }

    public void setDefaultVal(String defaultVal) {
        this.defaultVal = defaultVal;
    }

    public String getParentVal() {
        return parentVal;
    }

    public void setParentVal(String parentVal) {
        this.parentVal = parentVal;
    }

    /**
     * Builds a new instance field by field rather than using Object.clone; children are cloned
     * recursively, with null entries kept as null.
     */
    @Override
    public FunctionData clone() {
        FunctionData data = new FunctionData();
        data.setPropertyName(this.propertyName);
        data.setPropertyTitle(this.propertyTitle);
        data.setFunctionNewLevel(this.functionNewLevel);
        data.setCurVal(this.curVal);
        data.setDefaultVal(this.defaultVal);
        data.setParentKey(this.parentKey);
        data.setParentVal(this.parentVal);
        data.setValueType(this.valueType);
        data.setMinVal(this.minVal);
        data.setMaxVal(this.maxVal);
        data.setValueSymbol(this.valueSymbol);
        if (this.childrenFunctionData != null) {
            ArrayList<FunctionData> children = new ArrayList<>();
            for (FunctionData child : this.childrenFunctionData) {
                children.add(child == null ? null : child.clone());
            }
            data.setChildrenFunctionData(children);
        }
        // Assigned directly because setValueData expects a JSON string, not a ValueData object.
        data.valueData = this.valueData == null ? null : this.valueData.clone();
        return data;
    }

    @Override
    public String toString() {
        return "FunctionData{" +
                "propertyName='" + propertyName + '\'' +
                ", propertyTitle='" + propertyTitle + '\'' +
                ", valueType=" + valueType +
                ", functionNewLevel=" + functionNewLevel +
                ", curVal='" + curVal + '\'' +
                ", minVal='" + minVal + '\'' +
                ", maxVal='" + maxVal + '\'' +
                ", defaultVal='" + defaultVal + '\'' +
                ", valueData=" + valueData +
                ", parentKey='" + parentKey + '\'' +
                ", parentVal='" + parentVal + '\'' +
                '}';
    }

    public String getMinVal() {
        return minVal;
    }

    public void setMinVal(String minVal) {
        this.minVal = minVal;
    }

    public String getMaxVal() {
        return maxVal;
    }

    public void setMaxVal(String maxVal) {
        this.maxVal = maxVal;
    }

    public int getValueSymbol() {
        return valueSymbol;
    }

    public void setValueSymbol(int valueSymbol) {
        this.valueSymbol = valueSymbol;
    }

    /**
     * True only when valueData exists and CollectionUtils reports its condition collection as
     * non-empty.
     */
    public boolean hasCondition() {
        return valueData != null && !CollectionUtils.isCollectionEmpty(valueData.getCondition());

    }


    public String getParentKey() {
        return parentKey;
    }

    public void setParentKey(String parentKey) {
        this.parentKey = parentKey;
    }

    public ArrayList<FunctionData> getChildrenFunctionData() {
        return childrenFunctionData;
    }

    public void setChildrenFunctionData(ArrayList<FunctionData> childrenFunctionData) {
        this.childrenFunctionData = childrenFunctionData;
    }

    /**
     * Returns true when the first enum entry whose val equals curVal has valVivo "on"; a missing
     * valueData or enum list gives false. Example: with entries {val "1", valVivo "on"} and {val
     * "0", valVivo "off"} and curVal "0", the second entry matches and the result is false.
     */
    public boolean isVivoPowerOn() {
        if (getValueData() == null) {
            VHomeLog.logInfo(TAG, "[isVivoPowerOn] getValueData is null, return");
            return false;
        }

        if (getValueData().getEnumValue() == null) {
            VHomeLog.logInfo(TAG, "[isVivoPowerOn] getEnumValue is null, return");
            return false;
        }

        String curVal = this.getCurVal();
        ArrayList<ValueInfo> valueInfoArrayList = getValueData().getEnumValue();
        // Stops at the first match; null entries are skipped by the null check.
        for (ValueInfo valueInfo : valueInfoArrayList) {
            if (valueInfo != null && TextUtils.equals(valueInfo.getVal(), curVal)) {
                String valVivo = valueInfo.getValVivo();
                return TextUtils.equals(valVivo, "on");
            }
        }
        valueInfoArrayList.clear();
        return false;
    }

    /**
     * The reverse of isVivoPowerOn: it chooses the entry whose valVivo equals "on" or "off" and
     * copies that entry's val into curVal. It does nothing when valueData or its enum list is
     * null.
     */
    public void setPowerOn(boolean isPower) {
        if (getValueData() == null) {
            VHomeLog.logInfo(TAG, "[setPowerOn] getValueData is null, return");
            return;
        }

        if (getValueData().getEnumValue() == null) {
            VHomeLog.logInfo(TAG, "[setPowerOn] getEnumValue is null, return");
            return;
        }

        String val = "off";
        if (isPower) {
            val = "on";
        }

        ArrayList<ValueInfo> valueInfoArrayList = getValueData().getEnumValue();
        // There is no break, so if several entries share the same valVivo, the last one decides
        // curVal; if none match, curVal stays unchanged.
        for (ValueInfo valueInfo : valueInfoArrayList) {
            if (valueInfo == null) {
                continue;
            }
            String vivVal = valueInfo.getValVivo();
            if (TextUtils.equals(vivVal, val)) {
                this.setCurVal(valueInfo.getVal());
            }

        }
        valueInfoArrayList.clear();
    }

    /**
     * 查询对应的filProName
     */
    public String getFilProName() {
        // Only valueType 0 holds enum entries with filProName here; other types return "" at once.
        if (this.getValueType() != 0) {
            return "";
        }
        if (this.getValueData() == null) {
            VHomeLog.logInfo(TAG, "[setPowerOn] getValueData is null, return");
            return "";
        }
        ArrayList<ValueInfo> valueInfoArrayList = getValueData().getEnumValue();
        if (CollectionUtils.isCollectionEmpty(valueInfoArrayList)) {
            return "";
        }
        // Returns the filProName of the first entry whose val equals curVal, which may itself be
        // null.
        for (ValueInfo valueInfo : valueInfoArrayList) {
            if (valueInfo != null && TextUtils.equals(valueInfo.getVal(), this.getCurVal())) {
                return valueInfo.getFilProName();
            }
        }
        valueInfoArrayList.clear();
        return "";
    }
}
