/*
 * Wraps a Paho MqttClient behind MqttClient2, running each connect, publish, subscribe,
 * unsubscribe and disconnect as a task posted to the inherited handler, so client calls happen one
 * after another in posting order. connectWithSocketFactory builds the options and the client once,
 * then queues an immediate connect through scheduleReconnect; later calls reuse both. Broker
 * events from the Paho callback are reposted to the same handler and relayed to the inherited
 * callback listener. Requests that run while the client is not connected are logged and dropped,
 * not kept for later.
 */
package com.vivo.vhome.push;

import android.text.TextUtils;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import com.vivo.vhome.utils.VHomeLog;

import javax.net.SocketFactory;

public class MqttHelper extends MqttClient2 {

    private static final String TAG = "MqttHelper";

    /**
     * QoS 1 is MQTT at-least-once delivery: the broker acknowledges each message, and duplicates
     * are possible.
     */
    private static final int DEFAULT_QOS = 1;

    /**
     * Created by the first setup task and then kept; it stays null if creation threw, and then
     * isConnected is false and every later request is only logged.
     */
    private MqttClient client;
    private MqttConnectOptions connectOptions;
    private int qos;

    /**
     * Only fixes the QoS; nothing connects until connectWithSocketFactory is called.
     */
    public MqttHelper() {
        qos = DEFAULT_QOS;
    }

    @Override
    public void connectWithSocketFactory(final String brokerUrl, final String userName, final String password, final String clientId, final SocketFactory socketFactory) {
        VHomeLog.logDebug(TAG, "[createConnection] brokerUrl: " + brokerUrl
                + "\nuserName: " + userName + "\npassword: ***" + "\nclientId: " + clientId);
        // Any empty argument returns before anything is queued, so no client is created and no
        // connect is tried.
        if (TextUtils.isEmpty(brokerUrl) || TextUtils.isEmpty(userName)
                || TextUtils.isEmpty(password) || TextUtils.isEmpty(clientId)) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Built only on the first call; a later call with other credentials or another
                    // socket factory still connects with the first options.
                    if (connectOptions == null) {
                        connectOptions = new MqttConnectOptions();
                        // Version 4 selects MQTT 3.1.1 in Paho.
                        connectOptions.setMqttVersion(4);
                        // With a clean session the broker keeps no subscriptions between
                        // connections, so topics must be subscribed again after each reconnect.
                        connectOptions.setCleanSession(true);
                        // In seconds: the client pings the broker after 30 idle seconds so a dead
                        // link is noticed.
                        connectOptions.setKeepAliveInterval(30);
                        connectOptions.setUserName(userName);
                        connectOptions.setPassword(password.toCharArray());
                        connectOptions.setConnectionTimeout(MqttConnectOptions.CONNECTION_TIMEOUT_DEFAULT);
                        
                        // With no factory, Paho picks its transport from the broker URL scheme.
                        if (null != socketFactory) {
                            connectOptions.setHttpsHostnameVerificationEnabled(true);
                            connectOptions.setSocketFactory(socketFactory);
                        }
                    }
                    // Created once, so brokerUrl and clientId from later calls are ignored.
                    if (client == null) {
                        // In-memory persistence means unacknowledged QoS 1 messages do not survive
                        // the process.
                        MemoryPersistence mp = new MemoryPersistence();
                        client = new MqttClient(brokerUrl, clientId, mp);
                        // callback2 is a field initializer, so it is already set before any method
                        // runs.
                        client.setCallback(callback2);
                    }
                } catch (MqttException e) {
                    VHomeLog.logErrorWithThrowable(TAG, "[createConnection] error: ", e);
                }
                // Runs even if creation failed; the connect task then finds client null and only
                // logs.
                scheduleReconnect(0);
            }
        });
    }

    @Override
    public void publish(final String topic, final String content) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the task runs: a publish called right after
                // connectWithSocketFactory is queued before the connect task, which the setup task
                // only posts when it runs, so it finds no connection and is dropped.
                if (isConnected()) {
                    MqttMessage message = new MqttMessage();
                    message.setPayload(toUtf8Bytes(content));
                    message.setQos(qos);
                    try {
                        // The synchronous client waits here until delivery completes, holding up
                        // later handler tasks.
                        client.publish(topic, message);
                        VHomeLog.logDebug(TAG, "[publish] success");
                    } catch (MqttException e) {
                        VHomeLog.logError(TAG, "[publish] error: " + e);
                    }
                } else {
                    VHomeLog.logError(TAG, "[disconnect] not connected");
                }
            }
        });
    }

    @Override
    public void subscribe(final String topic) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isConnected()) {
                    try {
                        client.subscribe(topic, qos);
                        VHomeLog.logDebug(TAG, "[subscribe] success");
                    } catch (MqttException e) {
                        VHomeLog.logError(TAG, "[subscribe] error: " + e);
                    }
                } else {
                    VHomeLog.logError(TAG, "[disconnect] not connected");
                }
            }
        });
    }

    @Override
    public void unsubscribe(final String topic) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isConnected()) {
                    try {
                        client.unsubscribe(topic);
                        VHomeLog.logDebug(TAG, "[unsubscribe] success");
                    } catch (MqttException e) {
                        VHomeLog.logError(TAG, "[unsubscribe] error: " + e);
                    }
                } else {
                    VHomeLog.logError(TAG, "[disconnect] not connected");
                }
            }
        });
    }

    @Override
    public void scheduleReconnect(long millis) {
        // A delay of 0 runs the connect as soon as the handler reaches it, after tasks already
        // queued.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != client) {
                    // A client that is already connected is left alone, so extra calls only log.
                    if (!client.isConnected()) {
                        try {
                            // Blocks the handler until connected or the connection timeout passes;
                            // a failure is only logged and no retry is scheduled here, so another
                            // scheduleReconnect call is needed.
                            client.connect(connectOptions);

                            // onConnected fires only when connect returned without throwing.
                            if (callback != null) {
                                callback.onConnected();
                            }

                            VHomeLog.logDebug(TAG, "[connect] success");
                        } catch (Exception e) {
                            VHomeLog.logErrorWithThrowable(TAG, "[connect] error: ", e);
                        }
                    } else {
                        VHomeLog.logError(TAG, "[connect] has connected");
                    }
                } else {
                    VHomeLog.logError(TAG, "[connect] client is null");
                }
            }
        }, millis);
    }

    @Override
    public void disconnect() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isConnected()) {
                    try {
                        // The client and options are kept, so scheduleReconnect can connect again
                        // with the same settings.
                        client.disconnect();
                        VHomeLog.logDebug(TAG, "[disconnect] success");
                    } catch (Exception e) {
                        VHomeLog.logError(TAG, "[disconnect] error: " + e);
                    }
                } else {
                    VHomeLog.logError(TAG, "[disconnect] not connected");
                }
            }
        });
    }

    @Override
    public boolean isConnected() {
        // The null check covers the time before the setup task has created the client.
        return (client != null && client.isConnected());
    }

    /**
     * Paho calls these on its own thread; each event is reposted to the handler so listener calls
     * are queued with the client operations.
     */
    private MqttCallback callback2 = new MqttCallback() {

        @Override
        public void connectionLost(Throwable cause) {
            // No reconnect is scheduled here; recovery is left to whoever handles onDisconnected.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onDisconnected();
                    }
                }
            });
        }

        @Override
        public void messageArrived(final String topic, final MqttMessage message) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        // MqttMessage.toString gives the payload as text.
                        callback.onMessageArrived(topic, message.toString());
                    }
                }
            });
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
            // Only logged; no listener is told of completed deliveries.
            VHomeLog.logDebug(TAG, "[deliveryComplete] token: " + token);
        }
    };
}
