/*
 * Relays scene service callbacks to a Listener and records in a flag whether the last service
 * event was ready or not ready, so callers can poll isReady() without waiting for a callback.
 */
package com.vivo.aisdk.scenesys.connection;

import com.vivo.aiengine.remote.scenesys.SceneClient;

import java.util.concurrent.atomic.AtomicBoolean;

public class CallbackRelay extends SceneClient.SceneClientStub {
    private Listener listener;
    /**
     * Starts false and changes only through onServiceReady, onServiceNotReady and reset(), so
     * isReady() reports the latest of those.
     */
    private AtomicBoolean ready = new AtomicBoolean(false);

    public CallbackRelay(Listener callback) {
        // The listener is used without a null check in every callback, so it is rejected here.
        if (callback == null)
            throw new NullPointerException("Callback should not be null!");
        this.listener = callback;
    }

    public boolean isReady() {
        return ready.get();
    }

    public void reset() {
        ready.set(false);
    }

    @Override
    public void onJsonResult(String jsonResponse, int serial) {
        listener.onJsonResult(jsonResponse, serial);
    }

    @Override
    public void onNotify(int eventId, int serial, String data) {
        listener.onNotify(eventId, serial, data);
    }

    @Override
    public void onServiceNotReady() {
        // The flag is cleared before the listener runs, so a listener that checks isReady()
        // already sees false.
        ready.set(false);
        listener.onServiceNotReady();
    }

    @Override
    public void onServiceReady() {
        ready.set(true);
        listener.onServiceReady();
    }

    public interface Listener {
        void onJsonResult(String jsonResponse, int requestId);

        void onNotify(int eventId, int serial, String data);

        void onServiceNotReady();

        void onServiceReady();
    }
}
