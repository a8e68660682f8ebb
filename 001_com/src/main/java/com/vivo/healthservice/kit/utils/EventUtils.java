/*
 * Converts health kit events to and from Bundles under fixed string keys, and reads a result
 * Bundle into an EventResult. The writer and reader share the key names, so a Bundle produced by
 * eventToBundle round-trips through bundleToEvent. Result Bundles reuse the key_event_data key for
 * their payload.
 */
package com.vivo.healthservice.kit.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.healthservice.kit.bean.event.EventResult;
import com.vivo.healthservice.kit.bean.event.HeathKitEvent;

public final class EventUtils {
    private static final String TAG = "EventUtils";

    /**
     * Type and action are always written, even when null. Target and data are written only when
     * non-empty, so the reader sees those keys as absent rather than empty.
     */
    public static Bundle eventToBundle(HeathKitEvent event) {
        Bundle bundle = new Bundle();
        bundle.putString("key_event_type", event.getEventType());
        if (!TextUtils.isEmpty(event.getEventTo())) {
            bundle.putString("key_event_to", event.getEventTo());
        }

        bundle.putString("key_event_action", event.getEventAction());
        if (!TextUtils.isEmpty(event.getEventData())) {
            bundle.putString("key_event_data", event.getEventData());
        }

        return bundle;
    }

    /**
     * Each field is set only when its key is present, so absent keys leave the HeathKitEvent
     * defaults untouched.
     */
    public static HeathKitEvent bundleToEvent(Bundle bundle) {
        HeathKitEvent event = new HeathKitEvent();
        if (bundle.containsKey("key_event_type")) {
            event.setEventType(bundle.getString("key_event_type"));
        }

        if (bundle.containsKey("key_event_to")) {
            event.setEventTo(bundle.getString("key_event_to"));
        }
        if (bundle.containsKey("key_event_action")) {
            event.setEventAction(bundle.getString("key_event_action"));
        }

        if (bundle.containsKey("key_event_data")) {
            event.setEventData(bundle.getString("key_event_data"));
        }
        return event;
    }


    /**
     * A null Bundle gives a null result rather than an empty EventResult. The code is read as an
     * int, so it must have been stored with putInt for the key to yield its value.
     */
    public static EventResult bundleToEventResult(Bundle bundleResultEvent) {
        if (bundleResultEvent == null) {
            return null;
        }

        EventResult eventResult = new EventResult();
        if (bundleResultEvent.containsKey("key_event_code")) {
            eventResult.setCode(bundleResultEvent.getInt("key_event_code"));
        }
        if (bundleResultEvent.containsKey("key_event_msg")) {
            eventResult.setMsg(bundleResultEvent.getString("key_event_msg"));
        }

        if (bundleResultEvent.containsKey("key_event_data")) {
            eventResult.setData(bundleResultEvent.getString("key_event_data"));
        }
        return eventResult;
    }
}
