/*
 * Describes one skill as Gson maps it from JSON: its id, content text, a recommend flag, slot
 * definitions, the apps it targets, and its vertical name and type. Each field is tied to its JSON
 * key by @SerializedName and marked @Expose. Because of that mark, the field is still read and
 * written when Gson is built to skip fields without the annotation. The nested SlotInfo and
 * TargetApp classes hold the per-slot and per-app details.
 */
package com.vivo.agentsdk.web.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OfficialSkillSlotJsonBean {

    @SerializedName("skillId")
    @Expose
    private String skillId;
    @SerializedName("content")
    @Expose
    private String content;
    /**
     * Boxed Integer, so it stays null when the key is absent, and unboxing it to int then throws.
     */
    @SerializedName("isRecommend")
    @Expose
    private Integer isRecommend;
    /**
     * The getters and setters of both lists hand over the list reference itself. Changes made
     * through a returned list therefore show up in this bean.
     */
    @SerializedName("slotInfo")
    @Expose
    private List<SlotInfo> slotInfo = null;
    @SerializedName("targetApp")
    @Expose
    private List<TargetApp> targetApp = null;
    @SerializedName("verticalName")
    @Expose
    private String verticalName;
    @SerializedName("verticalType")
    @Expose
    private String verticalType;

    public String getSkillId() {
        return skillId;
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(Integer isRecommend) {
        this.isRecommend = isRecommend;
    }

    public List<SlotInfo> getSlotInfo() {
        return slotInfo;
    }

    public void setSlotInfo(List<SlotInfo> slotInfo) {
        this.slotInfo = slotInfo;
    }

    public List<TargetApp> getTargetApp() {
        return targetApp;
    }

    public void setTargetApp(List<TargetApp> targetApp) {
        this.targetApp = targetApp;
    }

    public String getVerticalName() {
        return verticalName;
    }

    public void setVerticalName(String verticalName) {
        this.verticalName = verticalName;
    }

    public String getVerticalType() {
        return verticalType;
    }

    public void setVerticalType(String verticalType) {
        this.verticalType = verticalType;
    }

    @Override
    public String toString() {
        // skillId is left out of this string, so two beans that differ only in id print the same.
        return "OfficialSkillSlotJsonBean{" +
                "content='" + content + '\'' +
                ", isRecommend=" + isRecommend +
                ", slotInfo=" + slotInfo +
                ", targetApp=" + targetApp +
                ", verticalName='" + verticalName + '\'' +
                ", verticalType='" + verticalType + '\'' +
                '}';
    }

    /**
     * Non-static inner class. Each instance keeps a reference to an enclosing bean, and creating
     * one directly needs outer.new SlotInfo().
     */
    public class SlotInfo {
        /**
         * index and type are boxed like isRecommend, so they are null when missing from the JSON.
         */
        @SerializedName("index")
        @Expose
        private Integer index;
        @SerializedName("slotDefault")
        @Expose
        private String slotDefault;
        @SerializedName("type")
        @Expose
        private Integer type;
        @SerializedName("slotName")
        @Expose
        private String slotName;

        public Integer getIndex() {
            return index;
        }

        public void setIndex(Integer index) {
            this.index = index;
        }

        public String getSlotDefault() {
            return slotDefault;
        }

        public void setSlotDefault(String slotDefault) {
            this.slotDefault = slotDefault;
        }

        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public String getSlotName() {
            return slotName;
        }

        public void setSlotName(String slotName) {
            this.slotName = slotName;
        }
    }

    /**
     * Pairs an app's display name with its package name. It is also non-static, with the same
     * creation rule as SlotInfo.
     */
    public class TargetApp {
        @SerializedName("appName")
        @Expose
        private String appName;
        @SerializedName("packageName")
        @Expose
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
    }
}
