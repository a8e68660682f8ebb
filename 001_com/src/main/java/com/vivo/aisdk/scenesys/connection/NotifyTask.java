/*
 * Delivers one scene event to its observer as a Runnable; SceneServiceClient.onNotify posts it to
 * the main handler, so the observer runs on that handler's thread.
 */
package com.vivo.aisdk.scenesys.connection;

import com.vivo.aisdk.scenesys.base.SceneEventObserver;

import org.json.JSONObject;

/* package */ class NotifyTask implements Runnable {
    final SceneEventObserver callback;
    final JSONObject data;
    final int eventId;
    final SceneServiceClient client;

    NotifyTask(SceneServiceClient client, SceneEventObserver callback, int eventId, JSONObject data) {
        this.client = client;
        this.callback = callback;
        this.eventId = eventId;
        this.data = data;
    }

    @Override
    public void run() {
        // data may be null when the notification came without a payload.
        callback.onNotify(eventId, data);
    }
}
