/*
 * Drives one casting session to the TV whose device id equals p2pMac, using PushSdkHelper. A start
 * first clears any previous session. If the new SDK is unsupported, it reports failure, speaks a
 * reply and opens the cast server app. Otherwise it binds the SDK with three listeners. On bind it
 * looks for the device and selects it under a 10 s connect timeout. If the device is missing, it
 * starts browsing under an 8 s discovery timeout, and device-list updates can still trigger the
 * select. Connection results and both timers all go through handleEvent to success or failure.
 * Both outcomes report, speak a reply and call resetState, which unbinds and stops the timers. The
 * flags are shared between SDK callbacks and timer threads.
 */
package com.vivo.vhome.controller;

import android.content.Context;

import com.vivo.push.PushSdkHelper;
import com.vivo.upnp.listener.ConnectionListener;
import com.vivo.upnp.listener.DeviceListListener;
import com.vivo.upnp.listener.StateListener;
import com.vivo.upnpserver.sdk.ConnInfo;
import com.vivo.upnpserver.sdk.UpnpDeviceInfo;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.voice.VoiceLocalManger;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * TV投屏管理类
 */
public class ScreenCastManager {
    private Context context;

    /**
     * Discovery window of 8000 ms, armed only after the bound SDK listed no matching device.
     */
    private int timeoutMillis = 8 * 1000;
    private Timer timeoutTimer;
    private TimerTask timeoutTask;
    /**
     * Connect window of 10000 ms, armed when the device is selected and re-armed on every
     * connection result.
     */
    private int connectTimeoutMillis = 10 * 1000;
    private Timer connectTimer;
    private TimerTask connectTimeoutTask;

    private StateListener bindCallback;
    private DeviceListListener deviceListCallback;
    private ConnectionListener connectResultCallback;

    //目标设备标识
    private String p2pMac = null;
    //是否在连接
    private boolean connecting = false;
    //投屏是否成功
    private boolean screenSucceeded = false;
    //upnp服务是否已绑定
    private boolean bound = false;
    //投屏是否失败
    private boolean screenFailed = false;

    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built object.
     */
    private static volatile ScreenCastManager instance;

    private ScreenCastManager(Context context) {
        this.context = context;
    }

    /**
     * 获取ScreenCastManager的单例对象
     * @param context 上下文对象
     * @return ScreenCastManager
     */
    public static ScreenCastManager getInstance(Context context) {
        //进行两次null值检查，以提高性能
        if (instance == null) {
            synchronized (ScreenCastManager.class) {
                if (instance == null) {
                    // Only the context from the first call is kept; contexts passed later are
                    // ignored.
                    instance = new ScreenCastManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 使用目标设备标识开始投屏
     * @param p2pMac 目标设备标识
     */
    public void startScreenWithP2PMac(String p2pMac) {
        VHomeLog.logInfo("ScreenCastManager", "startScreenWithP2PMac");

        // Runs before the flags are overwritten so a still-bound previous session is unbound and
        // its timers stopped while bound still reflects it.
        resetState();

        this.p2pMac = p2pMac;
        connecting = false;
        screenSucceeded = false;
        bound = false;
        screenFailed = false;

        // Without new SDK support the flow ends at once as a failure and hands the user to the
        // cast server app.
        if (!PushSdkHelper.getInstance().isNewSdkSupported(context)) {
            DataReportHelper.reportScreenCastExposure(2, 1);
            VoiceLocalManger.voiceCallback(context.getString(R.string.choose_right_tv), false);

            // bound is already false here, so this only cancels timers.
            resetState();
            IntentUtils2.gotoUpnpServer(context);
        } else {
            bindAndRegister();
        }
    }

    private void bindAndRegister() {
        initCallbacks();
        PushSdkHelper.getInstance().setDeviceListListener(deviceListCallback);
        PushSdkHelper.getInstance().setConnectionListener(connectResultCallback);
        PushSdkHelper.getInstance().setBindListener(bindCallback);
        // Result arrives asynchronously in bindCallback: onStart on success, onStop on failure.
        PushSdkHelper.getInstance().bindSdk2(context, 4, 4);
    }

    private void initCallbacks() {
        bindCallback = new StateListener() {
            @Override
            public void onStart() {
                connecting = false;
                bound = true;
                VHomeLog.logInfo("ScreenCastManager", "BindCallback onSuccess");
                VHomeLog.logInfo("ScreenCastManager", "getNetworkAccess b:" + PushSdkHelper.getInstance().getNetworkAccess());
                List<UpnpDeviceInfo> list = PushSdkHelper.getInstance().queryDevices2(4);
                VHomeLog.logInfo("ScreenCastManager", "UpnpDeviceInfo  list:" + (list == null ? 0 : list.size()));
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        VHomeLog.logInfo("ScreenCastManager", "DeviceType: " + list.get(i).getDeviceType());

                        // Devices of type 0 or 1 are skipped; only other types are compared with
                        // p2pMac.
                        if (list.get(i).getDeviceType() == 0 || list.get(i).getDeviceType() == 1) {
                            continue;
                        }
                        VHomeLog.logInfo("ScreenCastManager", "deviceName: " + list.get(i).getDeviceName() + " getDeviceId:" + list.get(i).getDeviceId());

                        // On a match it returns early so the no-device path below is not reached.
                        // The connecting check stops a second select if the device-list callback
                        // already started one.
                        if (list.get(i).getDeviceId().equals(p2pMac)) {
                            if (!connecting) {
                                VHomeLog.logInfo("ScreenCastManager", "IBindCallback start connect");

                                handleEvent(Event.SCREEN_START_MIRACAST_TV);
                            }
                            return;
                        }
                    }
                }

                // Reached when the list is null, empty or has no match; browsing starts and the 8
                // s discovery timer runs.
                handleEvent(Event.NO_DEVICE_FOUND);
                saveScreenService();
            }

            @Override
            public void onStop() {
                VHomeLog.logInfo("ScreenCastManager", "BindCallback onFail");
                // Skips failure handling if the session already ended, so the user is not told
                // twice.
                if (!screenSucceeded && !screenFailed) {
                    onScreenFail();

                    ToastUtils.showToast(R.string.screen_server_disconnect);
                }
            }
        };

        deviceListCallback = new DeviceListListener() {
            @Override
            public void onDeviceListUpdated(List<UpnpDeviceInfo> devices) {
                VHomeLog.logInfo("ScreenCastManager", "DeviceListCallback onDeviceListUpdate list:" + (devices == null ? 0 : devices.size()));
                if (devices != null) {
                    for (int i = 0; i < devices.size(); i++) {
                        VHomeLog.logInfo("ScreenCastManager", "DeviceType: " + devices.get(i).getDeviceType());

                        if (devices.get(i).getDeviceType() == 0 || devices.get(i).getDeviceType() == 1) {
                            continue;
                        }
                        VHomeLog.logInfo("ScreenCastManager", "deviceName: " + devices.get(i).getDeviceName() + " getDeviceId:" + devices.get(i).getDeviceId());
                        // Unlike the bind path, no match here does nothing; the discovery timer
                        // decides failure.
                        if (devices.get(i).getDeviceId().equals(p2pMac)) {

                            if (!connecting) {
                                VHomeLog.logInfo("ScreenCastManager", "onDeviceListUpdate start connect");

                                handleEvent(Event.SCREEN_START_MIRACAST_TV);
                            }
                            return;
                        }
                    }
                }
            }
        };

        connectResultCallback = new ConnectionListener() {
            @Override
            public void onConnected(ConnInfo connectInfo) {
                VHomeLog.logInfo("ScreenCastManager", "ConnectResultCallback onConnectResult:" + connectInfo.getConnStatus());

                startConnectTimeout();
                // Status 0 or 2 counts as success and any other status as failure; both outcomes
                // then call resetState, which cancels the timer just armed.
                switch (connectInfo.getConnStatus()) {
                    case 0:
                    case 2:
                        handleEvent(Event.CONNECT_SCREEN_SUCCESS);
                        break;

                    default:
                        handleEvent(Event.CONNECT_SCREEN_FAIL);
                        break;
                }
            }

            @Override
            public void onDisconnected() {
                VHomeLog.logInfo("ScreenCastManager", "ConnectResultCallback onConnectCancel");
                handleEvent(Event.CONNECT_SCREEN_FAIL);
            }
        };
    }

    private void saveScreenService() {
        VHomeLog.logInfo("ScreenCastManager", "saveScreenService");

        PushSdkHelper.getInstance().noteNoKill(true, "com.vivo.vhome");
    }

    private void onNoDeviceFound() {
        PushSdkHelper.getInstance().startBrowser2(4);
        startTimeout();
    }

    /**
     * Central dispatcher, called from SDK callbacks and from Timer threads, so it may run on
     * different threads.
     */
    private void handleEvent(int msgId) {
        switch (msgId) {
            case Event.SCREEN_FAIL_TIMEOUT_TV:
            case Event.CONNECT_SCREEN_FAIL:
                onScreenFail();
                break;
            case Event.CONNECT_TIMEOUT:
                onScreenFail();
                break;

            case Event.SCREEN_START_MIRACAST_TV:
                VHomeLog.logInfo("ScreenCastManager", "MSG_SCREEN_START_MIRACAST_TV :" + p2pMac);

                // Device found, so the discovery timer is cancelled. connecting is set so later
                // list updates do not select again.
                cancelTimeout();
                connecting = true;
                startConnectTimeout();
                PushSdkHelper.getInstance().selectDevice2(p2pMac, 2);
                break;

            case Event.NO_DEVICE_FOUND:
                onNoDeviceFound();
                break;

            case Event.CONNECT_SCREEN_SUCCESS:
                VHomeLog.logInfo("ScreenCastManager", "MSG_CONNECT_SCREEN_SUCCESS");

                // Set before onScreenSuccess so a later bind onStop does not report failure.
                screenSucceeded = true;
                onScreenSuccess();
                break;

            default:
                break;
        }
    }

    private void onScreenSuccess() {
        VHomeLog.logInfo("ScreenCastManager", "screenSuccess");
        DataReportHelper.reportScreenCastExposure(1, 1);
        VoiceLocalManger.voiceCallback(context.getString(R.string.cast_screen_success), true);
        DataReportHelper.reportScreenCastReply(1);

        resetState();
    }

    private void onScreenFail() {
        VHomeLog.logInfo("ScreenCastManager", "screenFail");
        // Set before resetState so a later onStop sees the session as finished and skips failure
        // handling.
        screenFailed = true;
        DataReportHelper.reportScreenCastExposure(2, 1);
        VoiceLocalManger.voiceCallback(context.getString(R.string.choose_right_tv), false);
        resetState();

        IntentUtils2.gotoUpnpServer(context);
    }

    private void startTimeout() {
        // Cancelling first keeps at most one discovery timer. Each Timer runs its task on its own
        // background thread.
        cancelTimeout();
        timeoutTimer = new Timer();
        timeoutTask = new TimerTask() {
            @Override
            public void run() {
                // Clears its own timer and task fields before dispatching so the failure's
                // resetState finds nothing left to cancel.
                cancelTimeout();
                VHomeLog.logDebug("ScreenCastManager", "screen case startTime timeout");
                handleEvent(Event.SCREEN_FAIL_TIMEOUT_TV);
            }
        };
        timeoutTimer.schedule(timeoutTask, timeoutMillis);
    }

    private void cancelTimeout() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }
    }

    private void startConnectTimeout() {
        // Restarting replaces any running connect timer, so the 10 s count starts again from this
        // call.
        cancelConnectTimeout();
        connectTimer = new Timer();
        connectTimeoutTask = new TimerTask() {
            @Override
            public void run() {
                cancelConnectTimeout();
                VHomeLog.logDebug("ScreenCastManager", "screen case startConnectTime timeout");
                handleEvent(Event.CONNECT_TIMEOUT);
            }
        };
        connectTimer.schedule(connectTimeoutTask, connectTimeoutMillis);
    }

    private void cancelConnectTimeout() {
        if (connectTimer != null) {
            connectTimer.cancel();
            connectTimer = null;
        }
        if (connectTimeoutTask != null) {
            connectTimeoutTask.cancel();
            connectTimeoutTask = null;
        }
    }

    /**
     * Unbinds only if bindCallback.onStart ran, clearing the flag first so a repeat call does not
     * unbind twice.
     */
    private void resetState() {
        if (bound) {
            bound = false;
            PushSdkHelper.getInstance().unbindSdk2();
        }
        cancelTimeout();
        cancelConnectTimeout();
    }

    /**
     * Message ids handled by handleEvent; any other id falls to its default branch and is ignored.
     */
    private class Event {
        static final int SCREEN_FAIL_TIMEOUT_TV = 10013;

        static final int SCREEN_START_MIRACAST_TV = 10014;

        static final int NO_DEVICE_FOUND = 10015;

        static final int CONNECT_SCREEN_SUCCESS = 10018;

        static final int CONNECT_SCREEN_FAIL = 10019;

        static final int CONNECT_TIMEOUT = 10020;
    }
}
