/*
 * Describes one selectable wake-up word option. The type name, keyword name and description are
 * fixed at construction, and only the checked state can change, through setChecked.
 */
package com.vivo.agentsdk.model.bean;

/**
 * des: 唤醒词的类型
 */
public class WakeupWordType {
    // 类型名称
    private String mTypeName;
    // 关键词名称
    private String mKwName;
    // 类型描述
    private String mDesc;
    // 是否选中
    boolean isChecked;

    /**
     * Takes desc before kwName, the reverse of the field order, so check argument order at call
     * sites.
     */
    public WakeupWordType(String typeName, String desc, String kwName, boolean isChecked) {
        mTypeName = typeName;
        mKwName = kwName;
        mDesc = desc;
        this.isChecked = isChecked;
    }
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public String getTypeName() {
        return mTypeName;
    }

    public String getKwName() {
        return mKwName;
    }

    public String getDesc() {
        return mDesc;
    }

    /**
     * Leaves out the keyword name.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("typeName = ").append(mTypeName);
        sb.append("\n");
        sb.append("desc = ").append(mDesc);
        sb.append("\n");
        sb.append("isChecked = ").append(isChecked);
        return sb.toString();
    }
}
