package com.vivo.vcodeimpl.config;

import java.util.List;

/**
 * Stand-in for the data-report SDK's module settings record (its run-time dex, not in the tree;
 * obfuscated accessors kept as the callers name them).
 */
public class ModuleConfig {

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

    /** One event: whether it is sent automatically ("1") and its pages. */
    public static class EventConfig {
        private final String mAuto;
        private final List<PageConfig> mPages;

        public EventConfig(String auto, List<PageConfig> pages) {
            mAuto = auto;
            mPages = pages;
        }

        public String a() {
            return mAuto;
        }

        public List<PageConfig> j() {
            return mPages;
        }
    }
}
