/*
 * Wires a HeartbeatManager from a scheduler, fixed settings, a send hook, a store and a time
 * source, then starts and stops it under the controller's lock. setup must run first, or start and
 * stop do nothing because the manager is still null. Each heartbeat sends a HeartbeatRequest whose
 * success or failure is passed back to the manager's callback. A failure on a connected channel
 * stops the heartbeat and asks ConnectControl to connect again.
 */
package com.vivo.im.controller;

import com.vivo.im.callback.SendCallback;
import com.vivo.im.channel.ChannelInfo;
import com.vivo.im.channel.SessionInfo;
import com.vivo.im.config.DefaultHeartbeatSettings;
import com.vivo.im.heartbeat.HeartbeatManager;
import com.vivo.im.heartbeat.calc.HeartbeatCalculator;
import com.vivo.im.heartbeat.model.HeartbeatCallback;
import com.vivo.im.heartbeat.model.HeartbeatConfig;
import com.vivo.im.heartbeat.model.HeartbeatSender;
import com.vivo.im.heartbeat.model.HeartbeatStore;
import com.vivo.im.heartbeat.model.TaskScheduler;
import com.vivo.im.heartbeat.model.TimeProvider;
import com.vivo.im.log.LogHelper;
import com.vivo.im.network.BaseSender;
import com.vivo.im.network.ConnectControl;
import com.vivo.im.network.IMNetManager;
import com.vivo.im.network.ImReadController;
import com.vivo.im.network.receiver.HeartbeatRequest;
import com.vivo.im.storage.prefs.HeartBeatStorageImpl;
import com.vivo.im.timer.impl.SchedulerImpl;
import com.vivo.im.util.Logger;

public class HeartbeatController {
    /**
     * These fields are all null until setup assigns them.
     */
    public TaskScheduler scheduler;
    public HeartbeatConfig heartbeatSettings;
    public HeartbeatSender sender;
    public HeartbeatStore store;
    public HeartbeatManager manager;
    /**
     * Supplies the network handler's last receive time, not a timeout value.
     */
    public TimeProvider networkTimeout;

    public void setup() {
        this.scheduler = new SchedulerImpl();
        this.heartbeatSettings = new DefaultHeartbeatSettings();
        this.networkTimeout = new TimeProvider() {
            @Override // com.vivo.im.heartbeat.model.TimeProvider
            public long getCurrentTime() {
                // Returns -1 when no network handler exists yet, so consumers must treat negative
                // values as unknown.
                ImReadController readController = IMNetManager.getInstance().networkHandler;
                if (readController != null) {
                    return readController.lastReceiveTime;
                }
                return -1L;
            }
        };
        this.sender = new HeartbeatSender() {
            @Override // com.vivo.im.heartbeat.model.HeartbeatSender
            public int send(final HeartbeatCallback heartbeatCallback) {
                BaseSender heartbeatRequest = new HeartbeatRequest(new SendCallback() {
                    @Override // com.vivo.im.callback.SendCallback
                    public void onSuccess(SessionInfo sessionInfo) {
                        HeartbeatCallback callback = heartbeatCallback;
                        if (callback != null) {
                            // Success and failure both report through onHeartbeatResult, using the
                            // session's or the channel's priority and name.
                            callback.onHeartbeatResult(sessionInfo.getPriority(), sessionInfo.getName());
                        }
                    }

                    @Override // com.vivo.im.callback.SendCallback
                    public void onFailure(ChannelInfo channelInfo) {
                        HeartbeatCallback callback = heartbeatCallback;
                        if (callback != null) {
                            callback.onHeartbeatResult(channelInfo.getPriority(), channelInfo.getName());
                        }
                        // Stops the heartbeat before reconnecting; a failure on a channel that is
                        // not connected only reports the result. stopHeartbeat takes the
                        // controller lock from the callback's thread.
                        if (channelInfo.isConnected()) {
                            HeartbeatController.this.stopHeartbeat();
                            ConnectControl.INSTANCE.connect();
                        }
                    }
                });
                // Each heartbeat request gets a 3000 timeout.
                heartbeatRequest.timeoutMs = 3000;
                heartbeatRequest.send();
                return 0;
            }
        };
        this.store = new HeartBeatStorageImpl();
        // Built last because it needs all five collaborators created above.
        this.manager = new HeartbeatManager(this.scheduler, this.heartbeatSettings, this.sender, this.store, this.networkTimeout);
    }

    public synchronized void startHeartbeat() {
        LogHelper.verbose("HBController", "startHB mManager = " + this.manager);
        HeartbeatManager heartbeatManager = this.manager;
        if (heartbeatManager != null) {
            // Clear the calculator's pending state before restarting
            HeartbeatCalculator calculator = heartbeatManager.calculator;
            if (calculator != null) {
                // Nested locking here goes controller first, then calculator; any other code that
                // takes both locks should keep this order.
                synchronized (calculator) {
                    calculator.currentInfo = null;
                }
            }
            this.manager.startHeartBeat();
        }
    }

    public synchronized void stopHeartbeat() {
        Logger.log("HBController", "stopHB");
        HeartbeatManager heartbeatManager = this.manager;
        if (heartbeatManager != null) {
            heartbeatManager.stop();
        }
    }
}
