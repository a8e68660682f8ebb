/*
 * Holds one selectable type choice, with a name, id, description and a checked flag that can be
 * toggled later.
 */
package com.vivo.agentsdk.model.bean;

public class TypeOption {

    private String typeName;
    private String typeId;
    private String desc;
    boolean checked;

    /**
     * Arguments come in the order name, desc, id, checked, unlike the field order, so swapping
     * desc and id still compiles.
     */
    public TypeOption(String typeName, String desc, String typeId, boolean checked) {
        this.typeName = typeName;
        this.typeId = typeId;
        this.desc = desc;
        this.checked = checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getTypeId() {
        return typeId;
    }

    @Override
    public String toString() {
        return "typeName = " + typeName + "\n"
                + "desc = " + desc + "\n"
                + "isChecked = " + checked;
    }
}
