/*
 * Models a reply listing skill vertical types: a code plus Datum entries. Each Datum has a
 * classify name, a vertical type and a list of AppInfo entries. Every field is bound to its JSON
 * key with @SerializedName and kept by @Expose for Gson builds that exclude unannotated fields.
 * toString cascades through the lists, so printing the bean prints every Datum and every AppInfo
 * inside it.
 */
package com.vivo.agentsdk.web.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 技能垂类类型、应用指令拼接bean
 */

public class SkillVerTypeJsonBean {

    /**
     * Boxed Integer, so it is null when the reply carries no code, and unboxing a null code
     * throws.
     */
    @SerializedName("code")
    @Expose
    private Integer code;
    /**
     * The explicit null matches the default. getData returns null, not an empty list, when no data
     * was given.
     */
    @SerializedName("data")
    @Expose
    private List<Datum> data = null;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public List<Datum> getData() {
        return data;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "SkillVerTypeJsonBean{" +
                "code=" + code +
                ", data=" + data +
                '}';
    }

    /**
     * Static nested class, so Datum and AppInfo need no enclosing SkillVerTypeJsonBean instance to
     * be created.
     */
    public static class Datum {

        @SerializedName("classifyName")
        @Expose
        private String classifyName;
        @SerializedName("verticalType")
        @Expose
        private String verticalType;
        @SerializedName("appInfos")
        @Expose
        private List<AppInfo> appInfos = null;

        public String getClassifyName() {
            return classifyName;
        }

        public void setClassifyName(String classifyName) {
            this.classifyName = classifyName;
        }

        public String getVerticalType() {
            return verticalType;
        }

        public void setVerticalType(String verticalType) {
            this.verticalType = verticalType;
        }

        /**
         * Returns the stored list itself, so edits through it change this Datum.
         */
        public List<AppInfo> getAppInfos() {
            return appInfos;
        }

        public void setAppInfos(List<AppInfo> appInfos) {
            this.appInfos = appInfos;
        }

        @Override
        public String toString() {
            return "Datum{" +
                    "classifyName='" + classifyName + '\'' +
                    ", verticalType='" + verticalType + '\'' +
                    ", appInfos=" + appInfos +
                    '}';
        }
    }

    /**
     * Describes one app: package and display name, icon URL, a command text, a long commandMt, an
     * int topSortNo and a navigateWord string.
     */
    public static class AppInfo {

        @SerializedName("packageName")
        @Expose
        private String packageName;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("iconUrl")
        @Expose
        private String iconUrl;
        @SerializedName("commandShow")
        @Expose
        private String commandShow;
        /**
         * commandMt and topSortNo are primitives. A missing key leaves them at 0 rather than null,
         * so an absent value cannot be told apart from a zero that was sent.
         */
        @SerializedName("commandMt")
        @Expose
        private long commandMt;
        @SerializedName("topSortNo")
        @Expose
        private int topSortNo;
        @SerializedName("navigateWord")
        @Expose
        private String navigateWord;

        public String getNavigateWord() {
            return navigateWord;
        }

        public void setNavigateWord(String navigateWord) {
            this.navigateWord = navigateWord;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getCommandShow() {
            return commandShow;
        }

        public void setCommandShow(String commandShow) {
            this.commandShow = commandShow;
        }

        public long getCommandMt() {
            return commandMt;
        }

        public void setCommandMt(long commandMt) {
            this.commandMt = commandMt;
        }

        public int getTopSortNo() {
            return topSortNo;
        }

        public void setTopSortNo(int topSortNo) {
            this.topSortNo = topSortNo;
        }

        @Override
        public String toString() {
            // Lists all seven fields, and string fields print null when unset.
            return "AppInfo{" +
                    "packageName='" + packageName + '\'' +
                    ", name='" + name + '\'' +
                    ", iconUrl='" + iconUrl + '\'' +
                    ", commandShow='" + commandShow + '\'' +
                    ", commandMt=" + commandMt +
                    ", topSortNo=" + topSortNo +
                    ", navigateWord='" + navigateWord + '\'' +
                    '}';
        }
    }
}
