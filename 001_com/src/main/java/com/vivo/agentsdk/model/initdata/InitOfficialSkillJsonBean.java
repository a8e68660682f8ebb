/*
 * Gson target for a JSON object whose "list" array holds skill items, each with content, package
 * name, app name and vertical type strings. The @Expose marks matter only to a Gson built to
 * exclude unmarked fields; a plain new Gson() reads these fields anyway. The SerializedName values
 * equal the field names, so renaming a field keeps the JSON key.
 */
package com.vivo.agentsdk.model.initdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InitOfficialSkillJsonBean {
    @SerializedName( "list")
    @Expose
    private List<SKillItem> list = null;

    /**
     * Returns null when the JSON has no "list" key, so callers must null-check before iterating.
     */
    public List<SKillItem> getList() {
        return list;
    }

    public void setList(List<SKillItem> list) {
        this.list = list;
    }
    public static class SKillItem{
        @SerializedName( "content")
        @Expose
        private String content;
        @SerializedName( "packageName")
        @Expose
        private String packageName;
        @SerializedName( "appName")
        @Expose
        private String appName;
        @SerializedName( "verticalType")
        @Expose
        private String verticalType;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getVerticalType() {
            return verticalType;
        }

        public void setVerticalType(String verticalType) {
            this.verticalType = verticalType;
        }

        /**
         * The label reads "List{" although the text describes a single item.
         */
        @Override
        public String toString() {
            return "List{" +
                    "content='" + content + '\'' +
                    ", packageName='" + packageName + '\'' +
                    ", appName='" + appName + '\'' +
                    ", verticalType='" + verticalType + '\'' +
                    '}';
        }
    }
}
