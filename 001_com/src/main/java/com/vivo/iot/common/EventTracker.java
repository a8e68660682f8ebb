/*
 * Tracking contract recording page visits and category, action, value events.
 */
package com.vivo.iot.common;

/**
 * 事件埋点
 */
public interface EventTracker {

    void track(String page);

    void trackEvent(String eventCategory, String eventAction, String eventValue);
}
