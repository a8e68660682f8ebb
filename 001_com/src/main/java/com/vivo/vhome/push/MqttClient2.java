/*
 * Holds a dedicated handler thread for client work and the callback that receives connection and
 * message events. The connect, subscribe, publish and unsubscribe entry points return without
 * doing anything here, and isConnected always reports false.
 */
package com.vivo.vhome.push;

import android.os.Handler;
import android.os.HandlerThread;

import javax.net.SocketFactory;

public class MqttClient2 {
    protected static final String TAG = "MqttHelper";

    protected HandlerThread handlerThread = new HandlerThread("mqtt-thread");
    protected Handler handler;
    protected MqttCallback2 callback;

    public MqttClient2() {
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public void setCallback(MqttCallback2 callback) {
        // The callback is assigned on the mqtt-thread, so it takes effect only once that thread
        // runs the posted task, not when this call returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                MqttClient2.this.callback = callback;
            }
        });
    }

    public void disconnect() {
        // Dropping queued tasks first means a pending setCallback post cannot run after the
        // callback has been cleared below.
        handler.removeCallbacksAndMessages(null);
        handlerThread.quitSafely();
        callback = null;
    }

    public void connect() {

    }

    public void scheduleReconnect(long delay) {

    }

    public void subscribe(String topic) {

    }

    public void publish(String topic, String msg) {

    }

    public boolean isConnected() {
        return false;
    }

    public void connectWithCredentials(String url, String clientId, String username, String password) {

    }

    public void connectWithSocketFactory(String url, String clientId, String username, String password, SocketFactory factory) {

    }

    public void unsubscribe(String topic) {

    }

    protected byte[] toUtf8Bytes(String str) {
        try {
            return str.getBytes("utf-8");
        } catch (Exception e) {}

        // If encoding throws, a one-byte array holding zero is returned instead of null.
        return new byte[] {0};
    }

    public interface MqttCallback2 {
        void onConnected();
        void onDisconnected();
        void onMessageArrived(String topic, String msg);
    }
}
