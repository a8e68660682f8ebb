/*
 * Bound service whose AIDL stub lets another process trigger smart-home scenes by id. The caller
 * passes a JSON array of scene ids to unregisterCallback, and the stub parses it on the binder
 * thread. It then queues work on HeavyWorkerThread that calls SceneManager.executeScene for each
 * id in array order. Each result callback looks the scene up again and may report a scene event.
 */
package com.vivo.vhome.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.vhome.CallBack;
import com.vivo.vhome.ClockAidlInterface;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.scene.SceneManager;
import com.vivo.vhome.scene.SceneUtils;
import com.vivo.vhome.scene.model.SceneData;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.VHomeLog;

public class ClockAidlService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        VHomeLog.logInfo("ClockAidlService", "onCreate");
    }

    @Override
    public IBinder onBind(Intent intent) {
        VHomeLog.logInfo("ClockAidlService", "onBind");
        // Returns a fresh stub. The stub keeps no fields of its own, so any instance behaves the
        // same.
        return new SceneAidlStub();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VHomeLog.logInfo("ClockAidlService", "onStartCommand intent=" + intent);
        return super.onStartCommand(intent, flags, startId);
    }

    private class SceneAidlStub extends ClockAidlInterface.Stub {

        @Override
        public void unregisterCallback(final String json) throws RemoteException {
            try {
                if (VHomeLog.debugBuild) {
                    VHomeLog.logDebug("ClockAidlService", "[doScene] json = " + json);
                }
                // Expects a JSON array such as "[3,7]", which becomes Long[]{3, 7}. Malformed JSON
                // throws and is logged by the catch below, and a null json string parses to null.
                Long[] sceneIds = new Gson().fromJson(json, new TypeToken<Long[]>() {
                }.getType());
                // A null or empty array ends the call before anything is queued; for example, "[]"
                // logs an error and returns.
                if (sceneIds == null || sceneIds.length == 0) {
                    VHomeLog.logErrorWithTag("ClockAidlService", "[doScene] jsonSceneIds is null");
                    return;
                }
                // The work runs later on the worker thread, so the surrounding try/catch does not
                // cover it. The binder call returns before any scene has executed.
                HeavyWorkerThread.INSTANCE.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (VHomeLog.debugBuild) {
                            VHomeLog.logDebug("ClockAidlService", "[doScene] sceneIds = " + json);
                        }
                        // Each Long is unboxed to long here, so a null element, as in "[1,null]",
                        // throws inside the runnable.
                        for (final long sceneId : sceneIds) {
                            SceneManager.getInstance().executeScene(sceneId, new SceneManager.ResultCallback() {
                                @Override
                                public void onResponse(boolean success, String msg) {
                                    // The scene is fetched again after execution. The event is
                                    // reported only when it is still a valid scene with a valid
                                    // clock condition.
                                    SceneData mSceneData = SceneManager.getInstance().getSceneById(sceneId);
                                    if (SceneManager.isValidScene(mSceneData) && SceneUtils.isConditionClockValid(mSceneData.getCondition()))  {
                                        DataReportHelper.reportSceneEvent(success, mSceneData);
                                    }
                                    if (VHomeLog.debugBuild) {
                                        VHomeLog.logDebug("ClockAidlService", "[doScene] toggle scene, success = " + success + ", msg = " + msg);
                                    }
                                }
                            });
                        }
                    }
                });
            } catch (Exception e) {
                VHomeLog.logErrorWithTag("ClockAidlService", "[doScene] ex：" + e);
            }
        }

        @Override
        public void registerCallback(CallBack call) throws RemoteException {

        }

        @Override
        public void registerCallbackForKey(String key, CallBack callBack) throws RemoteException {

        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        VHomeLog.logInfo("ClockAidlService", "unBind");
        return super.onUnbind(intent);
    }
}
