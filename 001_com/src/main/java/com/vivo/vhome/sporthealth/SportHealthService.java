/*
 * Bound service through which a health app queries and controls sport-health devices over
 * Messenger IPC. Incoming messages are handled one at a time on a dedicated HandlerThread. The
 * latest sender's replyTo becomes the reply target, and dispatchMessage routes by message code to
 * connect, disconnect, state, heart data, battery or init handlers. Device handlers load the
 * device by UID and, for plugin-supported devices, ensure the plugin SDK through
 * PluginDownloadHelper before calling HealthPluginManager. Results return under the request's code
 * as a result bundle or a code/msg bundle. An idle timer stops the service 30 seconds after the
 * last bind or client message, and RxBus events or an unbind carrying a UID disconnect devices
 * without replying.
 */
package com.vivo.vhome.sporthealth;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import com.vivo.vhome.callback.OnDevicesLoadedListener;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.BlueDevEvent;
import com.vivo.vhome.controller.PluginInfoManager;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.PluginInfo;
import com.vivo.vhome.server.DeviceSync;
import com.vivo.vhome.sporthealth.a.HealthPluginManager;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;

public class SportHealthService extends Service {
    /** The idle stop timer's own message; the health app's requests use 1 to 9 (1 is device state). */
    private static final int MSG_STOP_SELF = 100;
    /**
     * The worker thread is started in the constructor so the Handler and Messenger exist before
     * onBind returns the binder.
     */
    private HandlerThread workThread;
    private Handler handler;
    /**
     * Shared by all handlers: replies go to this field as it stands when a callback fires, which
     * is the replyTo of the most recent client message.
     */
    private Messenger replyMessenger;
    private Messenger messenger;

    public SportHealthService() {
        workThread = new HandlerThread("SportHealthService");
        workThread.start();
        handler = new Handler(workThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg == null) {
                    return;
                }
                if (msg.what == MSG_STOP_SELF) {
                    stopSelf();
                    return;
                }
                // Messages lacking replyTo are dropped here and do not extend the idle timer.
                replyMessenger = msg.replyTo;
                if (replyMessenger != null) {
                    resetStopTimer();
                    SportHealthService.this.dispatchMessage(msg);
                }
            }
        };
        messenger = new Messenger(handler);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Arms the idle timer on bind, so a client that binds but sends nothing still lets the
        // service stop after 30 seconds.
        resetStopTimer();
        return messenger.getBinder();
    }

    /**
     * If the unbinding intent names a device UID, that device is disconnected with no message, so
     * nothing is sent back.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        VHomeLog.logDebug("SportHealthService", "onUnbind");
        String uid = IntentUtils2.getStringExtraSafe(intent, "uid");
        if (!TextUtils.isEmpty(uid)) {
            VHomeLog.logDebug("SportHealthService", "onUnbind = " + uid);
            disconnectDevice(uid, null);
        }

        return super.onUnbind(intent);
    }

    /**
     * Removing the pending stop before posting a new one keeps at most one stop queued; a message
     * at 25 s pushes the stop to 55 s.
     */
    private void resetStopTimer() {
        if (handler != null) {
            // 三十秒内无消息则自动停止服务
            handler.removeMessages(MSG_STOP_SELF);
            handler.sendEmptyMessageDelayed(MSG_STOP_SELF, 30 * 1000);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        RxBus.getInstance().register(this);
    }

    /**
     * Unregisters first so no bus event reaches the handlers after the thread quits; clearing
     * handler makes later resetStopTimer calls do nothing.
     */
    @Override
    public void onDestroy() {
        VHomeLog.logDebug("SportHealthService", "onDestroy");
        RxBus.getInstance().unregister(this);
        if (workThread != null) {
            workThread.quit();
            workThread = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    /**
     * Replies under the request's own code with "code" and "msg" keys; send errors are caught and
     * only logged.
     */
    private void sendFailure(int msgWhat, int errorCode, String errorMsg) {
        Message msg = Message.obtain();
        msg.what = msgWhat;

        Bundle bundle = new Bundle();
        bundle.putInt("code", errorCode);
        bundle.putString("msg", errorMsg);
        msg.setData(bundle);
        try {
            replyMessenger.send(msg);
            VHomeLog.logDebug("SportHealthService", "sendFailMsg, msgWhat = " + msgWhat + ", errorMsg = " + errorMsg);
        } catch (Exception e) {
            VHomeLog.logErrorWithThrowable("SportHealthService", "sendFailMsg, e = ", e);
        }
    }

    /**
     * Replies under the request's own code with the payload under "result"; failures to send are
     * logged, not rethrown.
     */
    private void sendData(int msgWhat, String result) {
        Message msg = Message.obtain();
        msg.what = msgWhat;

        Bundle bundle = new Bundle();
        bundle.putString("result", result);
        msg.setData(bundle);
        try {
            VHomeLog.logDebug("SportHealthService", "sendDataToClient, msgWhat = " + msgWhat + ", data = " + result);
            replyMessenger.send(msg);
        } catch (Exception e) {
            VHomeLog.logErrorWithThrowable("SportHealthService", "sendDataToClient, e = ", e);
        }
    }

    /**
     * Requests carry the device UID in the data bundle under "uid"; codes without a case here are
     * ignored without a reply.
     */
    private void dispatchMessage(Message msg) {
        Bundle bundle = msg.getData();
        if (bundle == null) {
            VHomeLog.logWarn("SportHealthService", "dealReceiveMsg bundle null!");
            return;
        }
        String uid = bundle.getString("uid");
        int dataType = msg.what;

        VHomeLog.logDebug("SportHealthService", "dealReceiveMsg, dataType = " + dataType + ", deviceUid = " + uid);
        switch (dataType) {
            case 1:
                requestDeviceState(uid, msg);
                break;

            case 3:
            case 4:
                requestHeartData(uid, dataType, msg);
                break;

            case 8:
                connectDevice(uid, msg);
                break;

            case 2:
                disconnectDevice(uid, msg);
                break;

            case 7:
                initService(msg);
                break;

            case 9:
                queryBattery(uid, msg);
                break;
        }
    }

    /**
     * A UID with no stored device fails with code 0. For a plugin-supported device with no plugin
     * info, the helper reports "downLoadPlugin mPluginInfo null", which comes back as a failure.
     */
    private void requestHeartData(String uid, int heartType, Message message) {
        DeviceInfo deviceInfo = DbUtils.queryDeviceWithDeviceUid(uid);
        int msgWhat = message.what;
        if (deviceInfo == null) {
            VHomeLog.logInfo("SportHealthService", "requestHeartData deviceInfo null");
            sendFailure(msgWhat, 0, "deviceInfo null");
            return;
        }
        PluginInfo pluginInfo = PluginInfoManager.getInstance().getPluginInfo(deviceInfo.getManufacturerId());

        // Plugin-supported devices wait for the SDK check or download before the request is sent;
        // others are sent at once.
        if (deviceInfo.isPluginSupport()) {
            VHomeLog.logDebug("SportHealthService", "p1");
            new PluginDownloadHelper(deviceInfo, pluginInfo, new PluginDownloadHelper.Callback2() {
                @Override
                public void onReady() {
                    startHeartData(deviceInfo, pluginInfo, heartType, msgWhat);
                }

                @Override
                public void onError(String msg) {
                    sendFailure(msgWhat, 0, msg);
                }
            }).start();
        } else {
            VHomeLog.logDebug("SportHealthService", "p2");
            startHeartData(deviceInfo, pluginInfo, heartType, msgWhat);
        }
    }

    /**
     * heartType is the request code itself, 3 or 4, passed straight through to the plugin manager.
     */
    private void startHeartData(DeviceInfo deviceInfo, PluginInfo pluginInfo, int heartType, int what) {
        boolean supportManufacturer = HealthPluginManager.sendRequest(heartType, deviceInfo, pluginInfo, new SportCallback() {
            @Override
            public void onData(String dataStr) {
                sendData(what, dataStr);
            }

            // Every status from onResult is relayed through sendFailure, so the client receives a
            // code/msg bundle whatever the status value is.
            @Override
            public void onResult(int onStatus, String msg) {
                VHomeLog.logDebug("SportHealthService", "begingGetHeartData, onStatus = " + onStatus + ", msg = " + msg);
                sendFailure(what, onStatus, msg);
            }
        });
        // A false return means no handler exists for the device's manufacturer, which is reported
        // with code 0.
        if (!supportManufacturer) {
            sendFailure(what, 0, "no support manufacturer");
        }
    }

    /**
     * Same lookup, SDK and dispatch order as requestHeartData, ending in startConnect.
     */
    private void connectDevice(String uid, Message msg) {
        DeviceInfo deviceInfo = DbUtils.queryDeviceWithDeviceUid(uid);
        int what = msg.what;
        if (deviceInfo == null) {
            VHomeLog.logInfo("SportHealthService", "uid=" + uid + " deviceInfo null ; ");
            sendFailure(what, 0, "deviceInfo null");
            return;
        }
        PluginInfo pluginInfo = PluginInfoManager.getInstance().getPluginInfo(deviceInfo.getManufacturerId());

        if (deviceInfo.isPluginSupport()) {
            VHomeLog.logDebug("SportHealthService", "p1");
            new PluginDownloadHelper(deviceInfo, pluginInfo, new PluginDownloadHelper.Callback2() {
                @Override
                public void onReady() {
                    startConnect(deviceInfo, what, pluginInfo);
                }

                @Override
                public void onError(String msg) {
                    sendFailure(what, 0, msg);
                }
            }).start();
        } else {
            VHomeLog.logDebug("SportHealthService", "p2");
            startConnect(deviceInfo, what, pluginInfo);
        }
    }

    /**
     * Passes the device and callback to updateDevice; data replies use "result", and status
     * replies use code/msg under the same code.
     */
    private void startConnect(DeviceInfo deviceInfo, int what, PluginInfo pluginInfo) {

        VHomeLog.logDebug("SportHealthService", "connectDevice");
        boolean supportManufacturer = HealthPluginManager.updateDevice(deviceInfo, new SportCallback() {
            @Override
            public void onData(String result) {
                VHomeLog.logDebug("SportHealthService", "connectDevice, result = " + result);
                sendData(what, result);
            }

            @Override
            public void onResult(int onStatus, String msg) {
                VHomeLog.logDebug("SportHealthService", "connectDevice, what " + what + "onStatus = " + onStatus + ", msg = " + msg);
                sendFailure(what, onStatus, msg);
            }
        }, pluginInfo);
        if (!supportManufacturer) {
            sendFailure(what, 0, "no support manufacturer");
        }
    }

    /**
     * Same lookup and SDK preparation as connectDevice, ending in a status query.
     */
    private void requestDeviceState(String uid, Message msg) {
        DeviceInfo deviceInfo = DbUtils.queryDeviceWithDeviceUid(uid);
        int what = msg.what;
        if (deviceInfo == null) {
            VHomeLog.logInfo("SportHealthService", "uid=" + uid + " deviceInfo null ; ");
            sendFailure(what, 0, "deviceInfo null");
            return;
        }
        PluginInfo pluginInfo = PluginInfoManager.getInstance().getPluginInfo(deviceInfo.getManufacturerId());

        if (deviceInfo.isPluginSupport()) {
            VHomeLog.logDebug("SportHealthService", "p1");
            new PluginDownloadHelper(deviceInfo, pluginInfo, new PluginDownloadHelper.Callback2() {
                @Override
                public void onReady() {
                    startDeviceState(deviceInfo, what, pluginInfo);
                }

                @Override
                public void onError(String msg) {
                    sendFailure(what, 0, msg);
                }
            }).start();
        } else {
            VHomeLog.logDebug("SportHealthService", "p2");
            startDeviceState(deviceInfo, what, pluginInfo);
        }
    }

    /**
     * The return value of queryStatus is not read, so replies come only through the callback.
     */
    private void startDeviceState(DeviceInfo deviceInfo, int what, PluginInfo pluginInfo) {
        HealthPluginManager.queryStatus(deviceInfo, new SportCallback() {
            @Override
            public void onData(String result) {
                VHomeLog.logDebug("SportHealthService", "requestDeviceState, result = " + result);
                sendData(what, result);
            }

            @Override
            public void onResult(int onStatus, String msg2) {
                VHomeLog.logDebug("SportHealthService", "requestDeviceState, onStatus = " + onStatus + ", msg = " + msg2);
                sendFailure(what, onStatus, msg2);
            }
        }, pluginInfo);
    }

    /**
     * A null msg means the call came from onUnbind or a bus event: the disconnect still runs, but
     * no reply is sent and msgWhat stays 0.
     */
    private void disconnectDevice(String uid, Message msg) {
        DeviceInfo deviceInfo = DbUtils.queryDeviceWithDeviceUid(uid);
        int msgWhat = 0;
        if (msg != null) {
            msgWhat = msg.what;
        }
        if (deviceInfo == null) {
            VHomeLog.logInfo("SportHealthService", "disConnectDevice deviceInfo null");
            if (msg != null) {
                sendFailure(msgWhat, 0, "deviceInfo null");
            }
            return;
        }
        // msgWhat is reassigned above, so an effectively final copy is needed for the anonymous
        // callback to capture it.
        int finalMsgWhat = msgWhat;
        HealthPluginManager.stop(deviceInfo, new SportCallback() {
            @Override
            public void onData(String result) {
                if (msg != null) {
                    sendData(finalMsgWhat, result);
                }
            }

            @Override
            public void onResult(int onStatus, String msg3) {
                VHomeLog.logDebug("SportHealthService", "disConnectDevice, onStatus = " + onStatus + ", msg = " + msg3);
                if (msg != null) {
                    sendFailure(finalMsgWhat, onStatus, msg3);
                }
            }
        });
    }

    /**
     * Replies the same success text whether devices were already stored or had to be synced first.
     */
    private void initService(Message msg) {
        ArrayList<DeviceInfo> deviceInfoList = new ArrayList<>();

        int msgWhat = 0;
        if (msg != null) {
            msgWhat = msg.what;
        }
        // The list built above is replaced by the database result; a null or empty result triggers
        // a local device sync.
        deviceInfoList = DbUtils.loadAllDeviceList();
        if (deviceInfoList != null && deviceInfoList.size() > 0) {
            sendData(msgWhat, "init service successs");
        } else {
            final int finalMsgWhat = msgWhat;
            // The reply is sent after the sync whatever its code, so the client is answered even
            // when the sync fails.
            DeviceSync.syncLocalDevices(new OnDevicesLoadedListener() {

                @Override
                public void onResponse(int code, ArrayList<DeviceInfo> deviceInfoList, boolean userRighted) {
                    sendData(finalMsgWhat, "init service successs");
                }
            });
        }
    }

    /**
     * Same lookup and SDK preparation as the other device requests, ending in a battery query.
     */
    private void queryBattery(String uid, Message msg) {
        DeviceInfo deviceInfo = DbUtils.queryDeviceWithDeviceUid(uid);
        int what = msg.what;
        if (deviceInfo == null) {
            VHomeLog.logInfo("SportHealthService", "uid=" + uid + " deviceInfo null ; ");
            sendFailure(what, 0, "deviceInfo null");
            return;
        }
        PluginInfo pluginInfo = PluginInfoManager.getInstance().getPluginInfo(deviceInfo.getManufacturerId());

        if (deviceInfo.isPluginSupport()) {
            VHomeLog.logDebug("SportHealthService", "p1");
            new PluginDownloadHelper(deviceInfo, pluginInfo, new PluginDownloadHelper.Callback2() {
                @Override
                public void onReady() {
                    startQueryBattery(deviceInfo, what, pluginInfo);
                }

                @Override
                public void onError(String msg) {
                    sendFailure(what, 0, msg);
                }
            }).start();
        } else {
            VHomeLog.logDebug("SportHealthService", "p2");
            startQueryBattery(deviceInfo, what, pluginInfo);
        }
    }

    /**
     * As with the status query, only the callback produces replies.
     */
    private void startQueryBattery(DeviceInfo deviceInfo, int what, PluginInfo pluginInfo) {
        HealthPluginManager.queryBattery(deviceInfo, new SportCallback() {
            @Override
            public void onData(String result) {
                VHomeLog.logDebug("SportHealthService", "queryBattery, result = " + result);
                sendData(what, result);
            }

            @Override
            public void onResult(int onStatus, String msg) {
                VHomeLog.logDebug("SportHealthService", "queryBattery, onStatus = " + onStatus + ", msg = " + msg);
                sendFailure(what, onStatus, msg);
            }
        }, pluginInfo);
    }

    /**
     * Only events of type 4145 act, disconnecting the named device without a reply; other event
     * types are ignored.
     */
    @RxBus.Subscribe
    public void blueDevEvent(BlueDevEvent event) {
        if (event.getEventType() == 4145) {
            String deviceUid = event.getDeviceUid();
            VHomeLog.logInfo("SportHealthService", "blueDevEvent = " + event.getEventType() + " ;deviceUid =" + deviceUid);
            disconnectDevice(deviceUid, null);
        }
    }

}
