package com.vivo.vcodeimpl.config;

import java.util.List;

/**
 * Stand-in for the data-report SDK's module settings record (its run-time dex, not in the tree;
 * obfuscated accessors kept as the callers name them).
 */
public class ModuleConfig {
    private final Strategy mStrategy;
    private final java.util.Map<String, EventConfig> mEvents;

    public ModuleConfig(Strategy strategy, java.util.Map<String, EventConfig> events) {
        mStrategy = strategy;
        mEvents = events;
    }

    public Strategy getStrategy() {
        return mStrategy;
    }

    public EventConfig getEventConfig(String eventId) {
        return mEvents.get(eventId);
    }

    /** How many events a module sends at once and keeps at most. */
    public static class Strategy {
        private final int mUploadThreshold;
        private final int mMaxCacheCount;

        public Strategy(int uploadThreshold, int maxCacheCount) {
            mUploadThreshold = uploadThreshold;
            mMaxCacheCount = maxCacheCount;
        }

        public int getUploadThreshold() {
            return mUploadThreshold;
        }

        public int getMaxCacheCount() {
            return mMaxCacheCount;
        }
    }

    /** One page of an exposure event: when it fires ("0" before, "1" after) and the page name. */
    public static class PageConfig {
        private final String mTiming;
        private final String mPage;

        public PageConfig(String timing, String page) {
            mTiming = timing;
            mPage = page;
        }

        public String a() {
            return mTiming;
        }

        public String b() {
            return mPage;
        }
    }

    /** One event: whether it is sent automatically ("1"), its pages and its upload delay. */
    public static class EventConfig {
        private final String mAuto;
        private final List<PageConfig> mPages;
        private final long mUploadDelay;

        public EventConfig(String auto, List<PageConfig> pages, long uploadDelay) {
            mAuto = auto;
            mPages = pages;
            mUploadDelay = uploadDelay;
        }

        public long getUploadDelay() {
            return mUploadDelay;
        }

        public String a() {
            return mAuto;
        }

        public List<PageConfig> j() {
            return mPages;
        }
    }
}
