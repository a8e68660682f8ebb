/*
 * Connects on demand to an external clock AIDL service to read its clock list, or to send the
 * clock conditions of one scene or of scenes to delete, and drops the connection once the single
 * reply has arrived. Each public request checks its arguments, releases any connection still held,
 * stores its context and callback in the singleton's fields and then binds. onServiceConnected
 * reads those fields to decide which request to send. The remote call runs on a dedicated worker
 * thread, and its reply goes to the stored callback. An unbind is then posted to the main thread,
 * where resetState clears every request field.
 */
package com.vivo.vhome.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.vhome.CallBack;
import com.vivo.vhome.ClockAidlInterface;
import com.vivo.vhome.scene.SceneManager;
import com.vivo.vhome.scene.model.ClockInfo;
import com.vivo.vhome.scene.model.SceneData;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ClockManager {

    /**
     * Proxy for the bound service, set in onServiceConnected and cleared in resetState;
     * isConnected is defined purely by whether it is non-null.
     */
    private ClockAidlInterface clockService;
    private Context context;
    /**
     * Static handlers shared by the singleton: workHandler runs the binder calls on the worker
     * thread, off the main thread that delivers onServiceConnected, and mainHandler runs every
     * unbind on the main looper.
     */
    private static Handler workHandler;
    private static Handler mainHandler;
    private static HandlerThread workerThread;
    private static ClockManager instance;
    /**
     * Request state read by onServiceConnected: a non-null clockDataCallback selects a data read,
     * operateCallback with sceneData selects an operate, and operateCallback with a non-empty
     * deleteSceneList selects a delete; resetState nulls all of them.
     */
    private ClockDataCallback clockDataCallback = null;
    private OnOperateResultListener operateCallback = null;
    private SceneData sceneData;
    private ArrayList<SceneData> deleteSceneList;
    private OnUnbindListener unbindCallback = null;

    private ClockManager() {
    }

    /**
     * Lazily creates the singleton together with the worker thread and both handlers, so the
     * handlers exist before any request method or connection callback uses them; later calls
     * return the same instance.
     */
    public static ClockManager getInstance() {
        if (instance == null) {
            instance = new ClockManager();
            workerThread = new HandlerThread("ClockManager");
            workerThread.start();
            workHandler = new Handler(workerThread.getLooper());
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return instance;
    }

    /**
     * The clock list arrives later through onClockData, or failure through onError; a null context
     * or callback returns without calling anything.
     */
    public void getClockData(Context context, ClockDataCallback clockDataCallback) {
        VHomeLog.logInfo("ClockManager", "[getClockData]");
        if (context == null) {
            VHomeLog.logDebug("ClockManager", "[getClockData] context is null");
            return;
        }
        if (clockDataCallback == null) {
            VHomeLog.logDebug("ClockManager", "[getClockData] callback is null");
            return;
        }
        // Must run before the fields are assigned, because unbinding calls resetState, which would
        // otherwise wipe the new context and callback.
        releaseHeldConnection();
        this.context = context;
        this.clockDataCallback = clockDataCallback;

        // A false return means bindService refused, so the stored state is cleared and the caller
        // hears about the failure at once; on true, the work continues in onServiceConnected.
        if (!bindClockService()) {
            resetState();
            clockDataCallback.onError();
        }
    }

    /**
     * Sends one scene's clock conditions and reports the service's isSuccess through callback; a
     * null argument makes it return silently without calling the callback.
     */
    public void operateScene(Context context, SceneData sceneData, OnOperateResultListener callback) {
        VHomeLog.logInfo("ClockManager", "[operateScene]");
        if (context == null) {
            VHomeLog.logInfo("ClockManager", "[operateScene] context is null");
            return;
        }
        if (sceneData == null) {
            VHomeLog.logInfo("ClockManager", "[operateScene] sceneData is null");
            return;
        }
        if (callback == null) {
            VHomeLog.logInfo("ClockManager", "[operateScene] callback is null");
            return;
        }
        releaseHeldConnection();
        this.context = context;
        this.sceneData = sceneData;
        this.operateCallback = callback;

        if (!bindClockService()) {
            resetState();
            callback.onResult(false);
        }
    }

    /**
     * Same flow as operateScene, but for a list of scenes to delete; a null or empty list returns
     * without calling the callback.
     */
    public void deleteScene(Context context, ArrayList<SceneData> deleteSceneList, OnOperateResultListener callback) {
        VHomeLog.logInfo("ClockManager", "[deleteScene]");
        if (context == null) {
            VHomeLog.logInfo("ClockManager", "[deleteScene] context is null");
            return;
        }
        if (CollectionUtils.isCollectionEmpty(deleteSceneList)) {
            VHomeLog.logInfo("ClockManager", "[deleteScene] deleteSceneList is null or empty");
            return;
        }
        if (callback == null) {
            VHomeLog.logInfo("ClockManager", "[deleteScene] callback is null");
            return;
        }
        releaseHeldConnection();
        this.context = context;
        this.deleteSceneList = deleteSceneList;
        this.operateCallback = callback;

        if (!bindClockService()) {
            resetState();
            callback.onResult(false);
        }
    }

    /**
     * Registers a one-shot callback whose onResult receives a JSON array. Gson turns that array
     * into ClockInfo objects, which SceneManager formats with the stored context before they are
     * delivered.
     */
    private void requestClockData() {
        if (clockDataCallback == null) {
            VHomeLog.logInfo("ClockManager", "[getClockDataCallBack] callback is null");
            return;
        }
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    clockService.registerCallback(new CallBack.Stub() {
                        @Override
                        public void onResult(String result) throws RemoteException {
                            try {
                                if (VHomeLog.debugBuild) {
                                    VHomeLog.logDebug("ClockManager", "[getClockDataCallBack] data = " + result);
                                }
                                // A malformed reply or a failure in formatting is caught below and
                                // turned into onError, so the caller always gets exactly one of
                                // the two callbacks here.
                                ArrayList<ClockInfo> data = new Gson().fromJson(result, new TypeToken<List<ClockInfo>>() {
                                }.getType());
                                // Depends on the stored context still being set; the unbind that
                                // clears it is only scheduled after this point.
                                SceneManager.formatClockTimes(context, data);
                                if (clockDataCallback != null) {
                                    clockDataCallback.onClockData(data);
                                }
                            } catch (Exception e) {
                                VHomeLog.logErrorWithTag("ClockManager", "[getClockDataCallBack] ex: " + e);
                                if (clockDataCallback != null) {
                                    clockDataCallback.onError();
                                }
                            }
                            // Posted rather than run here because this runs on a binder thread;
                            // the unbind and its state reset then happen on the main thread after
                            // the callback has been delivered.
                            scheduleUnbind();
                        }
                    });
                } catch (Exception e) {
                    // Reached when the remote call itself throws, for example with a
                    // RemoteException from a dead service; the caller still gets onError, and the
                    // connection is still released.
                    VHomeLog.logErrorWithTag("ClockManager", "[getClockDataCallBack] ex: " + e);
                    if (clockDataCallback != null) {
                        clockDataCallback.onError();
                    }
                    scheduleUnbind();
                }
            }
        });
    }

    /**
     * Serialises the parameter maps built for sceneData to JSON and passes them with a one-shot
     * callback; the reply is a JSON object whose isSuccess boolean is forwarded.
     */
    private void sendOperateScene() {
        VHomeLog.logInfo("ClockManager", "[operateSceneCallback]");
        if (sceneData == null) {
            VHomeLog.logInfo("ClockManager", "[operateSceneCallback] mSceneData is null");
            return;
        }
        if (operateCallback == null) {
            VHomeLog.logInfo("ClockManager", "[operateSceneCallback] callback is null");
            return;
        }
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<Map<String, Object>> paramMaps = SceneManager.getInstance().buildSceneClockConditionMaps(
                            sceneData, operateCallback);
                    // A null result from the builder is turned into an exception, so the catch
                    // below reports false and unbinds.
                    if (paramMaps == null) {
                        throw new Exception("param is exception");
                    }
                    String param = new Gson().toJson(paramMaps);
                    if (VHomeLog.debugBuild) {
                        VHomeLog.logDebug("ClockManager", "[operateSceneCallback] param json = " + param);
                    }
                    clockService.registerCallbackForKey(param, new CallBack.Stub() {
                        @Override
                        public void onResult(String json) throws RemoteException {
                            if (VHomeLog.debugBuild) {
                                VHomeLog.logDebug("ClockManager", "[operateSceneCallback] callback json = " + json);
                            }
                            // Defaults to false, so a reply lacking the key reports failure; for
                            // example, {"isSuccess":true} yields true and {} yields false.
                            boolean isSuccess = false;
                            try {
                                JSONObject callbackObject = new JSONObject(json);
                                if (callbackObject.has("isSuccess")) {
                                    isSuccess = callbackObject.getBoolean("isSuccess");
                                }
                                VHomeLog.logInfo("ClockManager", "[operateSceneCallback] isSuccess = " + isSuccess);
                                if (operateCallback != null) {
                                    operateCallback.onResult(isSuccess);
                                }
                            } catch (JSONException e) {
                                VHomeLog.logErrorWithTag("ClockManager", "[operateSceneCallback] callback ex:" + e);
                                if (operateCallback != null) {
                                    operateCallback.onResult(false);
                                }
                            }
                            scheduleUnbind();
                        }
                    });
                } catch (Exception e) {
                    // Covers a null parameter list, a serialisation error or a failing binder
                    // call; the caller receives false and the connection is released.
                    if (operateCallback != null) {
                        operateCallback.onResult(false);
                    }
                    scheduleUnbind();
                    VHomeLog.logErrorWithTag("ClockManager", "[operateSceneCallback] operateScene ex:" + e);
                }
            }
        });
    }

    /**
     * Same flow as sendOperateScene, except that the parameter maps are built from the whole
     * deleteSceneList.
     */
    private void sendDeleteScene() {
        VHomeLog.logInfo("ClockManager", "[deleteSceneCallback]");
        if (CollectionUtils.isCollectionEmpty(deleteSceneList)) {
            VHomeLog.logInfo("ClockManager", "[deleteSceneCallback] mDeleteSceneList is null or empty");
            return;
        }
        if (operateCallback == null) {
            VHomeLog.logInfo("ClockManager", "[deleteSceneCallback] callback is null");
            return;
        }
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<Map<String, Object>> paramMaps = SceneManager.getInstance().buildClockConditionMaps(deleteSceneList, operateCallback);
                    if (paramMaps == null) {
                        throw new Exception("param is exception");
                    }
                    String param = new Gson().toJson(paramMaps);
                    if (VHomeLog.debugBuild) {
                        VHomeLog.logDebug("ClockManager", "[deleteSceneCallback] param json = " + param);
                    }
                    clockService.registerCallbackForKey(param, new CallBack.Stub() {
                        @Override
                        public void onResult(String json) throws RemoteException {
                            if (VHomeLog.debugBuild) {
                                VHomeLog.logDebug("ClockManager", "[deleteSceneCallback] callback json = " + json);
                            }
                            // A missing isSuccess key again counts as failure.
                            boolean isSuccess = false;
                            try {
                                JSONObject callbackObject = new JSONObject(json);
                                if (callbackObject.has("isSuccess")) {
                                    isSuccess = callbackObject.getBoolean("isSuccess");
                                }
                                VHomeLog.logInfo("ClockManager", "[deleteSceneCallback] isSuccess = " + isSuccess);
                                if (operateCallback != null) {
                                    operateCallback.onResult(isSuccess);
                                }
                            } catch (JSONException e) {
                                VHomeLog.logErrorWithTag("ClockManager", "[deleteSceneCallback] callback ex:" + e);
                                if (operateCallback != null) {
                                    operateCallback.onResult(false);
                                }
                            }
                            scheduleUnbind();
                        }
                    });
                } catch (Exception e) {
                    if (operateCallback != null) {
                        operateCallback.onResult(false);
                    }
                    scheduleUnbind();
                    VHomeLog.logErrorWithTag("ClockManager", "[deleteSceneCallback] operateScene ex:" + e);
                }
            }
        });
    }

    /**
     * Runs on the main thread once binding completes. Operate takes priority over delete when both
     * fields are set, so at most one of them is sent, while a data request is checked on its own.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            VHomeLog.logInfo("ClockManager", "[onServiceConnected]");
            // Storing the proxy makes isConnected true, which is what lets releaseHeldConnection
            // and unbindClockService act later.
            clockService = ClockAidlInterface.Stub.asInterface(service);
            if (clockDataCallback != null) {
                requestClockData();
            }
            if (operateCallback != null && sceneData != null) {
                sendOperateScene();
            } else if (operateCallback != null && !CollectionUtils.isCollectionEmpty(deleteSceneList)) {
                sendDeleteScene();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            VHomeLog.logInfo("ClockManager", "[onServiceDisconnected]");
            // The binding is released and resetState drops the stored callbacks without calling
            // them, so a request in flight when the service disconnects gets no result.
            unbindClockService();
        }
    };

    /**
     * The unbind is only posted, so clockService is still set when unlinkToDeath runs below;
     * unbindCallback is told here and again by resetState when the posted unbind runs.
     */
    private final IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            if (isConnected()) {
                VHomeLog.logDebug("ClockManager", "[binderDied] unbindService");
                scheduleUnbind();
            }
            if (unbindCallback != null) {
                unbindCallback.onUnbind();
            }
            if (clockService != null) {
                clockService.asBinder().unlinkToDeath(deathRecipient, 0);
            }
        }
    };

    /**
     * A bind that has been requested but has not yet reached onServiceConnected counts as not
     * connected.
     */
    public boolean isConnected() {
        boolean isConnected = clockService != null;
        VHomeLog.logInfo("ClockManager", "[isConnected] = " + isConnected);
        return isConnected;
    }

    /**
     * Returns true without binding when a proxy is already held, and otherwise returns
     * bindService's answer. The stored context must already be set; BIND_AUTO_CREATE starts the
     * service if it is not running.
     */
    private boolean bindClockService() {
        boolean isSuccess = true;
        if (!isConnected()) {
            Intent bindIntent = new Intent();
            ComponentName componentName = new ComponentName("com.android.BBKClock", "com.android.BBKClock.alarmclock.service.VhomeAidlService");
            bindIntent.setComponent(componentName);
            isSuccess = context.bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            VHomeLog.logInfo("ClockManager", "[bindClockService] isSuccess = " + isSuccess);
        }
        return isSuccess;
    }

    /**
     * Ends a connection still held from an earlier request, so the next bind delivers a fresh
     * onServiceConnected for the new request.
     */
    private void releaseHeldConnection() {
        if (isConnected()) {
            // Removes pending posted unbinds first, so one left over from the earlier request
            // cannot later tear down the new connection and its state.
            mainHandler.removeCallbacksAndMessages(null);
            unbindClockService();
        }
    }

    /**
     * Post unbind event，unbind service
     */
    private void scheduleUnbind() {
        // Running on the main looper, which also delivers onServiceConnected, means resetState
        // never interleaves with the connection callback.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                unbindClockService();
            }
        });
    }

    /**
     * Does nothing when no proxy is held, and with a proxy but no context it only logs and keeps
     * all state. Otherwise resetState runs in finally, so the fields are cleared even if
     * unbindService throws.
     */
    private void unbindClockService() {
        VHomeLog.logInfo("ClockManager", "[unBindClockService]");
        if (isConnected()) {
            if (context == null) {
                VHomeLog.logErrorWithTag("ClockManager", "[unBindClockService] context = null");
                return;
            }
            try {
                context.unbindService(serviceConnection);
            } catch (Exception e) {
                VHomeLog.logErrorWithTag("ClockManager", "[unBindClockService] ex:" + e);
            } finally {
                resetState();
            }
        }
    }

    /**
     * Replies that come in late find null callbacks and are dropped; unbindCallback itself is kept
     * and notified.
     */
    private void resetState() {
        VHomeLog.logInfo("ClockManager", "[serviceDisconnect]");
        clockService = null;
        clockDataCallback = null;
        operateCallback = null;
        context = null;
        sceneData = null;
        deleteSceneList = null;
        if (unbindCallback != null) {
            unbindCallback.onUnbind();
        }
    }

    /**
     * onClockData runs on a binder thread, while onError may run on the caller's thread, the
     * worker thread or a binder thread.
     */
    public interface ClockDataCallback {

        void onClockData(ArrayList<ClockInfo> data);

        void onError();
    }

    /**
     * Called with false synchronously when binding fails; otherwise it runs on the worker or
     * binder thread.
     */
    public interface OnOperateResultListener {
        void onResult(boolean result);
    }

    /**
     * Notified every time resetState runs and when the service binder dies.
     */
    public interface OnUnbindListener {
        void onUnbind();
    }

}
