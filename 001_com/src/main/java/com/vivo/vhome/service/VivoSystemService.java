/*
 * Started service that reacts to a focus sleep mode change passed in the focus_sleep_mode extra.
 * For such an intent it first enters the foreground on Android O and later, then checks whether an
 * account is logged in. If one is, it collects the valid scenes of type 12 whose sleep condition
 * matches the new mode and executes them on HeavyWorkerThread. The login callback stops the
 * service whatever the outcome.
 */
package com.vivo.vhome.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.scene.SceneManager;
import com.vivo.vhome.scene.SceneUtils;
import com.vivo.vhome.scene.model.SceneCondition;
import com.vivo.vhome.scene.model.SceneData;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 统一Vivo系统业务相关的服务
 */
public class VivoSystemService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        VHomeLog.logInfo("VivoSystemService", "onCreate");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding yields no interface; work arrives only through onStartCommand.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VHomeLog.logInfo("VivoSystemService", "onStartCommand intent = " + intent);
        // An intent without the focus_sleep_mode extra, or a null intent, does nothing here and
        // does not stop the service.
        if (intent != null && intent.hasExtra("focus_sleep_mode")) {
            createForegroundNotification();
            final boolean focusSleepMode = IntentUtils2.getBooleanExtraSafe(intent, "focus_sleep_mode", false);
            AccountManager2.getInstance().checkLogin(new AccountManager2.LoginStateListener() {
                @Override
                public void onIsLogin(boolean isLogin) {
                    VHomeLog.logInfo("VivoSystemService", "onStartCommand onIsLogin = " + isLogin);
                    try {
                        if (isLogin) {
                            handleFocusModeChange(focusSleepMode);
                        }
                    } finally {
                        // stopSelf sits in finally so the service also stops when the user is not
                        // logged in or handleFocusModeChange throws. It runs as soon as that
                        // method returns, which can be before the queued scene executions finish.
                        VivoSystemService.this.stopSelf();
                    }
                }
            });
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void handleFocusModeChange(boolean focusSleepMode) {
        VHomeLog.logInfo("VivoSystemService", "handleFocusModeChange");
        // Loads the scenes of type 12; an empty result ends the method.
        List<SceneData> SleepScenes = SceneManager.getInstance().getScenesByType(12);
        if (CollectionUtils.isEmpty(SleepScenes)) {
            return;
        }
        final ArrayList<Long> sceneIds = new ArrayList<>();
        for (SceneData mySceneData : SleepScenes) {
            // Invalid scenes and those failing isConditionSleepValid are skipped before getSleep()
            // is read.
            if (SceneManager.isValidScene(mySceneData) && SceneUtils.isConditionSleepValid(mySceneData.getCondition())) {
                SceneCondition.ConditionValue.SleepBean child = mySceneData.getCondition().getConditionValue().getSleep();
                // focusSleepMode true picks scenes with sleepCondition 1, and false picks those
                // with 2. Example: scenes A(1) and B(2) yield [A] when true and [B] when false,
                // and a scene with any other code is not picked.
                if (focusSleepMode && child.getSleepCondition() == 1) {
                    sceneIds.add(mySceneData.getSceneId());
                } else if (!focusSleepMode && child.getSleepCondition() == 2) {
                    sceneIds.add(mySceneData.getSceneId());
                }
            }
        }
        if (CollectionUtils.isEmpty(sceneIds)) {
            VHomeLog.logInfo("VivoSystemService", "[handleFocusModeChange] not have executable scene");
            return;
        }
        // The ids are gathered on the calling thread first, so the runnable only reads a finished
        // list.
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                if (VHomeLog.debugBuild) {
                    VHomeLog.logDebug("VivoSystemService", "[handleFocusModeChange] sceneIds = " + sceneIds);
                }
                for (final long sceneId : sceneIds) {
                    SceneManager.getInstance().executeScene(sceneId, new SceneManager.ResultCallback() {
                        @Override
                        public void onResponse(boolean success, String msg) {
                            // The scene is fetched again after execution, and the event is
                            // reported only if the scene is still valid with a valid sleep
                            // condition.
                            SceneData mSceneData = SceneManager.getInstance().getSceneById(sceneId);
                            if (SceneManager.isValidScene(mSceneData) && SceneUtils.isConditionSleepValid(mSceneData.getCondition())) {
                                DataReportHelper.reportSceneEvent(success, mSceneData);
                            }
                            if (VHomeLog.debugBuild) {
                                VHomeLog.logDebug("VivoSystemService", "[handleFocusModeChange] toggle scene, success = " + success + ", msg = " + msg);
                            }
                        }
                    });
                }
            }
        });
    }

    // 在Android O以上，如果做为前台服务，需要一个前台通知
    private void createForegroundNotification() {
        // Below Android O, no channel or notification is created and startForeground is not
        // called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String channelId = "VivoSystemService";
            final String channelName = "VivoSystemService";
            final NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT); // 前台通知的通知渠道
            final NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
            // 创建前台通知用于保持后台Service的运行
            final Notification builder = new Notification.Builder(this, channelId)
                    .setContentTitle("")
                    .setContentText("")
                    .build();
            // Posts notification id 1 with empty title and text, which keeps the service in the
            // foreground while the login check and scene collection run.
            startForeground(1, builder);
        }
    }
}
