/*
 * Gson data model for one splash ad. The top-level object carries the ad id, snapshot id, title, a
 * redirect URL and an effective start/end window, and it nests a Property object. Property holds
 * the display type, countdown, show count, interval and one asset URL for each device form.
 * Several Java names differ from their JSON keys, and @SerializedName bridges them. The getters
 * and setters only read and write fields with no validation, so unset numbers stay 0 and unset
 * strings stay null.
 */
package com.vivo.vhome.server.response;

import com.google.gson.annotations.SerializedName;

public class SplashBean {
    // 开屏广告ID
    private long id;
    // 快照ID
    private long snapShotId;
    // 素材标题
    private String title;

    // 跳转地址
    @SerializedName("redirectUrl")
    private String skipUrl;

    // 生效时间 起始
    @SerializedName("effectiveStart")
    private long startTime;

    // 生效时间 结束
    @SerializedName("effectiveEnd")
    private long endTime;

    // 开屏广告属性
    private Property properties;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSnapShotId() {
        return snapShotId;
    }

    public void setSnapShotId(long snapShotId) {
        this.snapShotId = snapShotId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSkipUrl() {
        return skipUrl;
    }

    public void setSkipUrl(String skipUrl) {
        this.skipUrl = skipUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public Property getProperties() {
        return properties;
    }

    public void setProperties(Property properties) {
        this.properties = properties;
    }

    /**
     * Property is a non-static inner class, so code outside SplashBean must create it through an
     * enclosing instance, for example splash.new Property().
     */
    public class Property {
        // 开屏类型
        private int dataType;
        // 倒计时时间
        private int countDown;
        // 开屏广告展示次数
        @SerializedName("showTimes")
        private int showCount;
        // 开屏广告展示频次
        @SerializedName("interval")
        private long timeInterval;
        // 开屏广告手机素材url
        private String phoneDataUrl;
        // 开屏广告pad等大屏素材url
        private String tabletDataUrl;
        // 开屏广告折叠屏素材url
        private String foldableDataUrl;

        public String getPhoneDataUrl() {
            return phoneDataUrl;
        }

        public void setPhoneDataUrl(String phoneDataUrl) {
            this.phoneDataUrl = phoneDataUrl;
        }

        public String getTabletDataUrl() {
            return tabletDataUrl;
        }

        public void setTabletDataUrl(String tabletDataUrl) {
            this.tabletDataUrl = tabletDataUrl;
        }

        public String getFoldableDataUrl() {
            return foldableDataUrl;
        }

        public void setFoldableDataUrl(String foldableDataUrl) {
            this.foldableDataUrl = foldableDataUrl;
        }

        public int getDataType() {
            return dataType;
        }

        public void setDataType(int dataType) {
            this.dataType = dataType;
        }

        public int getCountDown() {
            return countDown;
        }

        public void setCountDown(int countDown) {
            this.countDown = countDown;
        }

        public int getShowCount() {
            return showCount;
        }

        public void setShowCount(int showCount) {
            this.showCount = showCount;
        }

        public long getTimeInterval() {
            return timeInterval;
        }

        public void setTimeInterval(long timeInterval) {
            this.timeInterval = timeInterval;
        }
    }
}
