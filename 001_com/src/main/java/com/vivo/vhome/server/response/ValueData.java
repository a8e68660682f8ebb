/*
 * Serializable description of the values a property may take: a min/max range with unit and step,
 * an enumeration list, condition entries and an optional style. getEnumValue hides entries that
 * are marked to be ignored, and getUnit does not return null. clone builds a deep copy through the
 * clone methods of ValueInfo, Condition and StyleBean, and toString renders the object as JSON
 * with Gson.
 */
package com.vivo.vhome.server.response;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

public class ValueData implements Serializable {
    private ValueInfo minValue;
    private ValueInfo maxValue;
    private String unit;
    private int step;
    private ArrayList<Condition> condition;
    private ArrayList<ValueInfo> enumValue;
    private StyleBean style;

    public ValueInfo getMinValue() {
        return minValue;
    }

    public ValueInfo getMaxValue() {
        return maxValue;
    }

    public String getUnit() {
        // A null unit is replaced with "" and stored, so the first read changes the field itself.
        // After that, toString emits "unit":"" where Gson previously left the key out.
        if (this.unit == null) {
            this.unit = "";
        }
        return unit;
    }

    public int getStep() {
        return step;
    }

    public ArrayList<ValueInfo> getEnumValue() {
        // Builds a new list on every call, so editing the result does not touch the stored
        // enumValue. Example: [A with sceneView "1", null, B with sceneView "0"] gives [A], and a
        // null or empty list gives [].
        ArrayList<ValueInfo> filterValue = new ArrayList<>();

        if (enumValue != null && enumValue.size() > 0) {
            for (ValueInfo child : enumValue) {
                if (child != null && !child.ignore()) {
                    filterValue.add(child);
                }
            }
        }

        return filterValue;
    }

    public ArrayList<Condition> getCondition() {
        return condition;
    }

    public void setCondition(ArrayList<Condition> condition) {
        this.condition = condition;
    }

    @Override
    public ValueData clone() {
        ValueData valueData = new ValueData();
        valueData.minValue = this.minValue != null ? this.minValue.clone() : null;
        valueData.maxValue = this.maxValue != null ? this.maxValue.clone() : null;
        valueData.unit = this.unit;
        valueData.step = this.step;
        // The copy gets empty, non-null condition and enumValue lists even when the source lists
        // are null, so null checks on a clone can differ from the same checks on its source.
        valueData.condition = new ArrayList<>();
        if (condition != null) {
            for (Condition conditionVal : condition) {
                valueData.condition.add(conditionVal.clone());
            }
        }
        valueData.enumValue = new ArrayList<>();
        if (enumValue != null) {
            for (ValueInfo valueInfo : enumValue) {
                valueData.enumValue.add(valueInfo.clone());
            }
        }
        // style stays null in the copy when the source has none.
        if (this.style != null) {
            valueData.style = this.style.clone();
        }
        return valueData;
    }

    public StyleBean getStyle() {
        return style;
    }

    public void setStyle(StyleBean style) {
        this.style = style;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public static class StyleBean implements Serializable {
        private int type;
        private String color;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        @Override
        public StyleBean clone() {
            StyleBean mStyleBean = new StyleBean();
            mStyleBean.type = this.type;
            mStyleBean.color = this.color;
            return mStyleBean;
        }
    }

    public class Condition implements Serializable {
        private int value;
        private String valView;

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public String getValView() {
            return valView;
        }

        public void setValView(String valView) {
            this.valView = valView;
        }

        @Override
        public Condition clone() {
            // new Condition() here binds the copy to the same enclosing ValueData as this
            // instance, not to the ValueData being built in ValueData.clone.
            Condition condition = new Condition();
            condition.value = this.value;
            condition.valView = this.valView;
            return condition;
        }
    }
}
