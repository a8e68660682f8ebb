/*
 * Immutable carrier for one self-data record, passed from SelfDataReport to SelfDataWorker in
 * Message.obj. Instances come only from Builder.build, which copies the builder's current fields.
 * Each sender sets only the fields its message kind uses, and the worker reads those fields
 * according to the message code.
 */
package com.vivo.analytics.selfdata;

import java.util.Map;

/**
 * 消息对象
 */
@SuppressWarnings("FieldCanBeLocal")
public final class SelfDataMessage {

    private String appId;

    private long duration;

    /**
     * Holds the database type for count records, and the flag for duration records.
     */
    private int type;

    private int count;

    private Map<String, String> map;

    /**
     * Set only by recordSingleEvent; it stays null in every other message kind built by
     * SelfDataReport.
     */
    private HttpEvent info;

    private SelfDataMessage() { }

    public String getAppId() {
        return appId;
    }

    public int getType() {
        return type;
    }

    public long getDuration() {
        return duration;
    }

    public int getCount() {
        return count;
    }

    public Map<String, String> getMap() {
        return map;
    }

    public HttpEvent getInfo() {
        return info;
    }

    static final class Builder {

        private String appId;

        private long duration;

        private int type;

        private int count;

        private Map<String, String> map;

        private HttpEvent info;

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public Builder setInfo(HttpEvent info) {
            this.info = info;
            return this;
        }

        public Builder setMap(Map<String, String> map) {
            this.map = map;
            return this;
        }

        /**
         * Fields that were never set keep Java defaults: null, 0 or 0L. The map and info
         * references are assigned as they are, so later changes to the caller's map show through
         * in the built message.
         */
        public SelfDataMessage build() {
            SelfDataMessage msg = new SelfDataMessage();
            msg.appId = this.appId;
            msg.duration = this.duration;
            msg.type = this.type;
            msg.count = this.count;
            msg.map = this.map;
            msg.info = this.info;
            return msg;
        }
    }
}
