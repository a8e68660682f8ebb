/*
 * Describes one skill with its slots and target apps: ids, a recommend flag, the apps that can run
 * it, a list of SlotBean entries and vertical and slot text. Fields are set and read through
 * accessors with no checks, and toString prints most of them, printing each TargetApp through its
 * own toString.
 */
package com.vivo.agentsdk.model.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SkillSlotBean {
    private String skillId;
    /**
     * An int rather than a boolean, so any value, not just 0 and 1, can be stored and is returned
     * unchanged.
     */
    private int isRecommend;
    private List<TargetApp> appList;
    private String targetApp;
    private int id;
    /**
     * This one field is reached through two pairs of accessors, getSlotList/setSlotList and
     * getList/setList; setting through either replaces what the other returns.
     */
    private List<SlotBean> list;
    private String content;
    private String verticalType;
    private String verticalName;
    private String slotInfor;
    private int slotIndex;
    private String remark;

    public int getSlotIndex() { return slotIndex; }
    public void setSlotIndex(int slotIndex) { this.slotIndex = slotIndex; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public List<SlotBean> getSlotList() { return list; }
    public void setSlotList(List<SlotBean> list) { this.list = list; }

    public String getSkillId() {
        return skillId;
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public List<TargetApp> getAppList() {
        return appList;
    }

    public void setAppList(List<TargetApp> appList) {
        this.appList = appList;
    }

    public String getTargetApp() {
        return targetApp;
    }

    public void setTargetApp(String targetApp) {
        this.targetApp = targetApp;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<SlotBean> getList() {
        return list;
    }

    public void setList(List<SlotBean> list) {
        this.list = list;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVerticalType() {
        return verticalType;
    }

    public void setVerticalType(String verticalType) {
        this.verticalType = verticalType;
    }

    public String getVerticalName() {
        return verticalName;
    }

    public void setVerticalName(String verticalName) {
        this.verticalName = verticalName;
    }

    public String getSlotInfor() {
        return slotInfor;
    }

    public void setSlotInfor(String slotInfor) {
        this.slotInfor = slotInfor;
    }

    @Override
    public String toString() {
        // skillId, isRecommend, slotIndex and remark are left out of this string.
        return "SkillSlotBean{" + "id=" + id + ", content='" + content + '\'' + ", verticalType='" + verticalType
                + '\'' + ", verticalName='" + verticalName + '\'' + ", slotInfor='" + slotInfor + '\''
                + ", targetApp='" + targetApp + '\'' + ", list=" + list + ", appList=" + appList + '}';
    }

    /**
     * A non-static inner class, so creating one in code needs an enclosing SkillSlotBean instance,
     * as in outer.new TargetApp().
     */
    public class TargetApp {

        @Expose
        @SerializedName("appName")
        private String appName;
        @Expose
        @SerializedName("packageName")
        private String packageName;

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        @Override
        public String toString() {
            return "TargetApp{" + "appName='" + appName + '\'' + ", packageName='" + packageName + '\'' + '}';
        }
    }
}
