/*
 * Reacts to connection state changes from NetManager once IMManager is ready, recording each state
 * in IMNetManager.connectState and driving reconnects through MessageDispatcher. Connect failures
 * are retried up to IMNetManager.maxRetries times, after which the retry count is reset and the IP
 * list is fetched again; a success also resets the count. A disconnect or dead socket leads to a
 * reconnect only when a current user is set. A dead socket also flips the heartbeat calculator's
 * stable flag, adjusts its interval, reports the change and saves it.
 */
package com.vivo.im.network;

import android.text.TextUtils;

import com.vivo.im.IMContext;
import com.vivo.im.IMManager;
import com.vivo.im.StringBuilderUtils;
import com.vivo.im.controller.HeartbeatController;
import com.vivo.im.dispatch.IpManager;
import com.vivo.im.dispatch2.MessageDispatcher;
import com.vivo.im.heartbeat.HeartbeatManager;
import com.vivo.im.heartbeat.calc.HeartbeatCalculator;
import com.vivo.im.heartbeat.model.NetworkInfoIdentity;
import com.vivo.im.log.LogRecorder;
import com.vivo.im.log.Logger;
import com.vivo.im.report.event.StableReport;
import com.vivo.libnet.core.ConnectState;
import com.vivo.libnet.core.ConnectStateListener;

/**
 * 用于处理由于网络链接重试逻辑
 */
class IMNetStateListener implements ConnectStateListener {
    private static final String TAG = "IMNetManager";

    public final IMNetManager netManager;

    public IMNetStateListener(IMNetManager netManager) {
        this.netManager = netManager;
    }

    @Override
    public void onStateChanged(ConnectState netState) {
        // States that arrive before IMManager is ready are dropped without updating connectState.
        if (!IMManager.getManager().isReady()) {
            return;
        }

        Logger.d(TAG, StringBuilderUtils.obtain("onNetStateChanged: ").append(netState.name()).toString());
        synchronized (netManager) {
            netManager.connectState = netState;
        }
        // Worked example with maxRetries 3: failures one to three raise retryCount to 1, 2 and 3,
        // and each dispatches 4099; the fourth sees 3, resets the count to 0 and refetches IPs
        // without dispatching 4099.
        if (netState == ConnectState.SOCKET_CONNECT_FAIL) {
            int count = netManager.retryCount;
            if (count < netManager.maxRetries) {
                netManager.retryCount = count + 1;
                MessageDispatcher.getInstance().sendMessage(4099);
            } else {
                netManager.retryCount = 0;
                Logger.i(TAG, StringBuilderUtils.obtain("onNetStateChanged: 连续").append(netManager.maxRetries)
                        .append("次重连失败，重新获取IP").toString());
                IpManager.getInstance().fetchIpsFromNet();
            }
        } else if (netState == ConnectState.SOCKET_DISCONNECTED) {
            if (!TextUtils.isEmpty(IMManager.getManager().getUserInfo().getCurrentUser())) {
                Logger.i(TAG, StringBuilderUtils.obtain("onNetStateChanged: getCurrentUser:")
                        .append(IMManager.getManager().getUserInfo().getCurrentUser()).toString());
                MessageDispatcher.getInstance().sendMessage(4099);
            }
        } else if (netState == ConnectState.SOCKET_CONNECT_SUCCESS) {
            // Clearing the count here means the failure limit counts only consecutive failures.
            netManager.retryCount = 0;
            Logger.i(TAG, "onNetStateChanged: SOCKET_CONNECT_SUCCESS");
            MessageDispatcher.getInstance().sendMessage(4100);
        } else if (netState == ConnectState.SOCKET_DEAD) {
            String gotUser = IMManager.getManager().getUserInfo().getCurrentUser();
            if (!TextUtils.isEmpty(gotUser)) {
                Logger.i(TAG, "onNetStateChanged: getCurrentUser:" + gotUser);
                // 通知心跳算法组件更新稳定性状态
                IMContext context = IMManager.getManager().getContext();
                HeartbeatController controller;
                // The lookup chain is read under the context and controller locks; a null link
                // anywhere skips the stability update, but 4099 is still dispatched.
                synchronized (context) {
                    controller = context.dataStore;
                }
                if (controller != null) {
                    synchronized (controller) {
                        HeartbeatManager heartbeatManager = controller.manager;
                        if (heartbeatManager != null) {
                            HeartbeatCalculator calculator = heartbeatManager.calculator;
                            if (calculator != null) {
                                NetworkInfoIdentity identity = calculator.currentInfo;
                                if (identity != null) {
                                    // The flag toggles on each dead socket: a stable state drops
                                    // to unstable, recordTime is reset to the minimum heartbeat,
                                    // and status 1 is reported.
                                    if (identity.stable) {
                                        Logger.i("HBCalculator", "更新心跳状态, 由稳定态更新为不稳定态");
                                        LogRecorder.getInstance().record("更新心跳状态, 由稳定态更新为不稳定态", 0);
                                        NetworkInfoIdentity current = calculator.currentInfo;
                                        current.stable = false;
                                        current.recordTime = calculator.config.getMinHeartbeat();
                                        StableReport report = new StableReport();
                                        report.eventId = "00002|153";
                                        report.code = String.valueOf(3001);
                                        report.status = String.valueOf(1);
                                        report.report();
                                    } else {
                                        Logger.i("HBCalculator", "更新心跳状态为稳定态");
                                        LogRecorder.getInstance().record("更新心跳状态为稳定态", 0);
                                        NetworkInfoIdentity current = calculator.currentInfo;
                                        current.stable = true;
                                        // 稳定态下心跳间隔减小一个步长，但不低于最小间隔
                                        long interval = Math.max(current.recordTime - calculator.config.getStepInterval(),
                                                calculator.config.getMinHeartbeat());
                                        // For example, recordTime 240000, step 30000 and minimum
                                        // 180000 give 210000, while recordTime 190000 is clamped
                                        // to 180000.
                                        calculator.currentInfo.recordTime = interval;
                                        StableReport report = new StableReport();
                                        report.eventId = "00002|153";
                                        report.code = String.valueOf(3001);
                                        report.status = String.valueOf(2);
                                        report.interval = String.valueOf(interval);
                                        report.report();
                                    }
                                    // Both branches persist the updated identity through the
                                    // calculator's store.
                                    calculator.store.save(calculator.currentInfo);
                                }
                            }
                        }
                    }
                }
                MessageDispatcher.getInstance().sendMessage(4099);
            } else {
                Logger.i(TAG, "onNetStateChanged: getCurrentUser is empty");
            }
        }
    }
}
