/*
 * Maps one slot from JSON through Gson: its type, name, default value, index, state and a list of
 * AppInfo2 choices. After parsing, only the default and priority can be changed, through their
 * setters.
 */
package com.vivo.agentsdk.model.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SlotBean {

    @SerializedName("type")
    @Expose
    private int type; //槽位类型
    @SerializedName("chooseContent")
    @Expose
    private List<AppInfo2> chooseContent; //可选择槽位的信息内容
    @SerializedName("slotName")
    @Expose
    private String slotName;
    @SerializedName("slotDefault")
    @Expose
    private String slotDefault; //槽位的默认值
    @SerializedName("index")
    @Expose
    private int index;
    private int priority = 1;
    /**
     * 0 while the slot has no chosen value.
     */
    @SerializedName("state")
    @Expose
    private int state;

    public int getState() {
        return state;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getSlotDefault() {
        return slotDefault;
    }

    public void setSlotDefault(String slotDefault) {
        this.slotDefault = slotDefault;
    }

    public String getSlotName() {
        return slotName;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        // Prints type, choices, name, default and index; state and priority are left out.
        return "SlotBean{" +
                "type=" + type +
                ", chooseContent=" + chooseContent +
                ", slotName='" + slotName + '\'' +
                ", slotDefault='" + slotDefault + '\'' +
                ", index=" + index +
                '}';
    }
}
