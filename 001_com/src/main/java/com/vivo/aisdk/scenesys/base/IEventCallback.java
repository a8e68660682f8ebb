package com.vivo.aisdk.scenesys.base;

import org.json.JSONObject;

/**
 * Receives the events a SceneEventObserver registered for, with the event's data.
 */
public interface IEventCallback {
    void onNotify(int eventId, JSONObject data);
}
