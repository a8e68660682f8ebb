/*
 * Keeps one process-wide MQTT session for the logged-in account: it subscribes a user topic and at
 * most one device topic, then routes incoming messages either to the RxBus and the device status
 * cache or to a registered IVOptCallback. Connecting needs a broker address and a socket factory
 * built from a downloaded certificate. When either is missing, subscribe starts a broker query
 * that may chain to a certificate download and then connects. Topics are recorded in
 * mSubscribedTopics so onConnected can replay them after each connect, and account and reconnect
 * events reach onNormalEvent through RxBus.
 */
package com.vivo.vhome.push;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.vhome.component.account.AccountFacade;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.utils.CertificateUtils;
import com.vivo.vhome.utils.DeviceIdUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.Random;

import javax.net.SocketFactory;

/**
 * Mqtt连接管理类
 */
public class MqttManager implements MqttClient2.MqttCallback2 {

    private static final String TAG = "MqttManager";

    private static final String TCP_PREFIX = "tcp://";

    private static final String SSL_PREFIX = "ssl://";

    private static final String USER_TOPIC_PREFIX = "/jovi/user/";
    private static final String DEVICE_TOPIC_PREFIX = "/jovi/device/";

    private String mBroker;
    private String mCurrentOpenId = "";
    private String mCurrentDeviceId = "";
    /**
     * Either "/jovi/device/<openId>/" or empty when no user is subscribed; a device topic is this
     * prefix plus a device id.
     */
    private String mCurrentDeviceTopicPrefix = "";

    private MqttClient2 mqttClient;
    private IVOptCallback mQAppCallback;
    private static volatile MqttManager sInstance;

    /**
     * Prevents overlapping broker and certificate fetches; every completion path of
     * fetchMqttBrokers and fetchPublicCert must reset it, or later subscribes would never fetch
     * again.
     */
    private boolean gettingServerInfo;

    private SocketFactory mSocketFactory = null;

    /**
     * Topics the manager wants active, kept without duplicates; all access below synchronizes on
     * the list itself.
     */
    private final ArrayList<String> mSubscribedTopics = new ArrayList<>(2);

    private MqttManager() {
        mqttClient = new MqttHelper();
        mqttClient.setCallback(this);

        // Registering lets RxBus deliver NormalEvent objects to onNormalEvent.
        RxBus.getInstance().register(this);
        gettingServerInfo = false;
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to threads
     * that skip the lock.
     */
    public static MqttManager getInstance() {
        if (sInstance == null) {
            synchronized (MqttManager.class) {
                if (sInstance == null) {
                    sInstance = new MqttManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * For openId "abc" the client id is "abc-1".
     */
    private String getDefaultClientId() {
        return AccountFacade.getInstance().getOpenId() + "-1";
    }

    private String getToken() {
        return AccountFacade.getInstance().getAccessToken();
    }

    /**
     * Passed as the password in connect: openId, a dash, then the IMEI.
     */
    private String getClientIdWithSuffix() {
        return AccountFacade.getInstance().getOpenId() + "-" + DeviceIdUtils.getImei();
    }

    public void connect() {
        // Argument order is client id "openId-1", the access token as user name, and "openId-IMEI"
        // as password. Without both a broker and a factory the call does nothing.
        if (!TextUtils.isEmpty(mBroker) && mSocketFactory != null) {
            mqttClient.connectWithSocketFactory(mBroker, getDefaultClientId(), getToken(), getClientIdWithSuffix(), mSocketFactory);
        }
    }

    public void disconnect() {
        mqttClient.disconnect();
    }

    public void publish(String topic, String msg) {
        mqttClient.publish(topic, msg);
    }

    public void subscribe(String topic) {
        VHomeLog.logDebug(TAG, "[subscribe] is connected = " + mqttClient.isConnected() + ", topic = " + topic);
        synchronized (mSubscribedTopics) {
            if (!mSubscribedTopics.contains(topic)) {
                mSubscribedTopics.add(topic);
            }
        }

        // While offline the topic is only recorded and onConnected subscribes it later. With no
        // broker or socket factory yet, a fetch runs and connects when it finishes.
        if (!mqttClient.isConnected()) {
            if (TextUtils.isEmpty(mBroker) || mSocketFactory == null) {
                fetchMqttBrokers();
            } else {
                connect();
            }
        } else {
            mqttClient.subscribe(topic);
        }
    }

    public void unsubscribe(String topic) {
        VHomeLog.logDebug(TAG, String.format("[unsubscribe] topic = %s", topic));
        synchronized (mSubscribedTopics) {
            if (mSubscribedTopics.contains(topic)) {
                mSubscribedTopics.remove(topic);
            }
        }
        // The client is asked to unsubscribe even when the topic was not in the list.
        mqttClient.unsubscribe(topic);
    }

    public void subscribeUser() {
        VHomeLog.logDebug(TAG, "[subscribeUser]");
        String openId = AccountFacade.getInstance().getOpenId();
        // Switching from one non-empty account to another drops every topic of the previous
        // account and disconnects before the new topic is built.
        if (!TextUtils.equals(openId, mCurrentOpenId) && !TextUtils.isEmpty(mCurrentOpenId)) {
            unsubscribeUser();
        }

        mCurrentOpenId = openId;
        if (TextUtils.isEmpty(mCurrentOpenId)) {
            mCurrentDeviceTopicPrefix = "";
        } else {
            // For example, openId "abc" gives device prefix "/jovi/device/abc/" and user topic
            // "/jovi/user/abc".
            mCurrentDeviceTopicPrefix = DEVICE_TOPIC_PREFIX + mCurrentOpenId + "/";
            String topic = USER_TOPIC_PREFIX + mCurrentOpenId;
            subscribe(topic);
        }
    }

    private void unsubscribeUser() {
        ArrayList<String> topics;
        synchronized (mSubscribedTopics) {
            // Iterates a copy because unsubscribe removes from the same list, which would break
            // iteration over the original.
            topics = new ArrayList<>(mSubscribedTopics);
        }
        for (String topic : topics) {
            unsubscribe(topic);
        }
        disconnect();
        // The state is reset so the next subscribeUser starts from an empty account.
        mCurrentOpenId = "";
        mCurrentDeviceId = "";
        mCurrentDeviceTopicPrefix = "";
    }

    public void subscribeDevice(String deviceId, IVOptCallback callback) {
        VHomeLog.logDebug(TAG, "[subscribeDevice] openId = " + mCurrentOpenId + ", deviceId = " + deviceId);
        // Moving to a different device unsubscribes the old device topic and clears the callback,
        // even when the call returns early below.
        if (!TextUtils.equals(deviceId, mCurrentDeviceId) && !TextUtils.isEmpty(mCurrentDeviceId)) {
            unsubscribeDevice(mCurrentDeviceId);
        }

        // Needs a subscribed user, since the topic is built from the prefix set in subscribeUser.
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(mCurrentOpenId)) {
            return;
        }

        // A null callback keeps the previously registered one, unless the device switch above
        // already cleared it.
        if (callback != null) {
            clearCallback();
            mQAppCallback = callback;
        }

        // With prefix "/jovi/device/abc/" and deviceId "d1" the topic is "/jovi/device/abc/d1".
        String topic = mCurrentDeviceTopicPrefix + deviceId;
        subscribe(topic);
        mCurrentDeviceId = deviceId;
    }

    public void unsubscribeDevice(String deviceId) {
        VHomeLog.logDebug(TAG, "[unsubscribeDevice] deviceId = " + deviceId);
        if (!TextUtils.isEmpty(deviceId)) {
            // Built from the given id rather than mCurrentDeviceId, yet the current device and
            // callback are reset either way.
            String topic = mCurrentDeviceTopicPrefix + deviceId;
            unsubscribe(topic);
        }
        mCurrentDeviceId = "";
        clearCallback();
    }

    private void clearCallback() {
        mQAppCallback = null;
    }

    private void handleMessage(String topic, String msg) {
        if (topic == null || msg == null) {
            return;
        }

        // parseMessage returns null only for text that is not a JSON object.
        MqttMessage2 mqttMsg = MqttParser.parseMessage(msg);
        if (mqttMsg == null) {
            return;
        }

        VHomeLog.logDebug(TAG, "[handleMessage] mCurrentOpenId = " + mCurrentOpenId + ", mCurrentDeviceId = " + mCurrentDeviceId);
        // Routing is by exact topic match, first the current user topic and then the current
        // device topic; messages on any other topic are ignored.
        if (topic.equals(USER_TOPIC_PREFIX + mCurrentOpenId)) { // 用户相关消息
            if (MqttParser.TYPE_HOME_PAGE_DEVICES.equals(mqttMsg.service)) {
                // 首页设备显示状态上报
                if (MqttParser.METHOD_UPDATE.equals(mqttMsg.method)) {
                    // 更新设备状态信息
                    MqttParser.parseDeviceStatus(mqttMsg.payload);
                }
            }
            // 页面上通知
            RxBus.getInstance().post(mqttMsg);
        } else if (topic.equals(mCurrentDeviceTopicPrefix + mCurrentDeviceId)) { // 设备相关消息
            // Device messages other than quickApp with method deviceStatus are dropped.
            if (MqttParser.SERVICE_QUICK_APP.equals(mqttMsg.service)) {
                // 快应用
                if (MqttParser.METHOD_DEVICE_STATUS.equals(mqttMsg.method)) {
                    // 快应用设备状态上报通知
                    sendMsgToQApp(mqttMsg.payload);
                }
            }
        }
    }

    private void sendMsgToQApp(String msg) {
        VHomeLog.logDebug(TAG, "[sendMsgToQApp] msg = " + msg);
        if (mQAppCallback != null) {
            try {
                // Sends result code 0 with the payload text; exceptions from the callback are
                // logged and not rethrown.
                mQAppCallback.onSccuess(0, msg);
            } catch (Exception e) {
                VHomeLog.logError(TAG, "[sendMsgToQApp] error: " + e);
            }
        } else {
            VHomeLog.logError(TAG, "[sendMsgToQApp] mQAppCallback is null");
        }
    }

    private void fetchMqttBrokers() {
        VHomeLog.logDebug(TAG, "[getMqttBrokers] gettingServerInfo = " + gettingServerInfo);
        // Only one fetch runs at a time; later callers return and rely on the running fetch to
        // connect.
        if (gettingServerInfo) {
            return;
        }
        gettingServerInfo = true;

        RequestHelper.queryMqttServer(AccountFacade.getInstance().getOpenId(), AccountFacade.getInstance().getAccessToken(), new RequestHelper.ResultCallback3<String>() {
            @Override
            public void onResult(RequestHelper.RequestResult<String> result) {
                VHomeLog.logDebug(TAG, "[getMqttBrokers] code = " + result.resultCode + ", data = " + result.data);
                if (result.resultCode == 200 && result.data != null && !result.data.isEmpty()) {
                    int index = new Random().nextInt(result.data.size());
                    mBroker = SSL_PREFIX + result.data.get(index);

                    VHomeLog.logDebug(TAG, "[getMqttBrokers] mBroker = " + mBroker);
                    // The flag stays set while the certificate is fetched, so the whole chain
                    // counts as a single fetch.
                    if (mSocketFactory == null) {
                        fetchPublicCert();
                    } else {
                        gettingServerInfo = false;
                        connect();
                    }
                } else {
                    // Nothing retries here; the next subscribe made while offline starts a new
                    // fetch.
                    gettingServerInfo = false;
                }
            }
        });
    }

    /**
     * 获取并处理数字证书
     */
    private void fetchPublicCert() {
        RequestHelper.getPublicCrt(AccountFacade.getInstance().getOpenId(), AccountFacade.getInstance().getAccessToken(), new RequestHelper.ResultCallback3<String>() {
            @Override
            public void onResult(RequestHelper.RequestResult<String> result) {
                VHomeLog.logDebug(TAG, "[getPublicCrt] code = " + result.resultCode);
                if (result.resultCode == 200 && result.data != null && !result.data.isEmpty()) {
                    // Only the first returned entry is used, decoded from Base64 into the
                    // certificate bytes.
                    byte[] bytes = Base64.decode(result.data.get(0), Base64.DEFAULT);
                    // If this yields null, connect below does nothing and the next offline
                    // subscribe fetches the broker and certificate again.
                    mSocketFactory = CertificateUtils.createSocketFactory(bytes);

                    gettingServerInfo = false;
                    connect();
                } else {
                    gettingServerInfo = false;
                }
            }
        });
    }

    @Override
    public void onConnected() {
        VHomeLog.logDebug(TAG, "[onConnected]");
        // subscribe takes this lock again, which Java monitors allow; each topic is already in the
        // list, so nothing is added during iteration, and once connected each topic is sent to the
        // client.
        synchronized (mSubscribedTopics) {
            if (!mSubscribedTopics.isEmpty()) {
                for (String topic : mSubscribedTopics) {
                    subscribe(topic);
                }
            }
        }
    }

    @Override
    public void onDisconnected() {
        VHomeLog.logDebug(TAG, "[onDisconnected]");
        // Reconnecting is left to the client, with a one-second delay.
        mqttClient.scheduleReconnect(1000L);
    }

    @Override
    public void onMessageArrived(String topic, String msg) {
        VHomeLog.logDebug(TAG, String.format("[messageArrived] topic = %s, msg = %s", topic, msg));
        handleMessage(topic, msg);
    }

    @RxBus.Subscribe
    public void onNormalEvent(NormalEvent event) {
        if (event == null) {
            return;
        }

        VHomeLog.logDebug(TAG, "[normalEvent] event type = " + event.getEventType());
        switch (event.getEventType()) {
            // Event 4097 follows the login state: subscribe the user when logged in, otherwise
            // drop every topic and disconnect.
            case 4097:
                if (AccountFacade.getInstance().isLoggedIn()) {
                    subscribeUser();
                } else {
                    unsubscribeUser();
                }
                break;
            // Event 4098 always drops the user's topics and disconnects, 4121 asks the client to
            // reconnect at once, and other types are ignored.
            case 4098:
                unsubscribeUser();
                break;
            case 4121:
                mqttClient.scheduleReconnect(0L);
                break;
        }
    }
}
