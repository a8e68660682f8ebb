/*
 * Keeps a remote geofence service in step with the scenes that depend on each location. Every
 * update is posted to one private HandlerThread, where it loads the scenes and stored
 * LocationInfo, registers or removes the fence over the IGeofenceManager binder, and writes the
 * new state to the database. A LocationInfo is put in a pending map before any remote call and
 * taken out only when the work succeeds; if the binder is absent, a bind starts and the connect
 * callback replays what is pending.
 */
package com.vivo.vhome.aiengine;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.SparseArray;

import com.vivo.aiengine.remote.IGeofenceManager;
import com.vivo.vhome.component.account.AccountFacade;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.LocationInfo;
import com.vivo.vhome.db.SceneInfo;
import com.vivo.vhome.utils.AppContext;
import com.vivo.vhome.utils.GeofenceUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SceneGeoFenceManager {
    private static final String TAG = "SceneGeoFenceManager";

    private static final String GEOFENCE_SERVICE_ACTION = "com.vivo.aiengine.GeofenceService";
    private static final String AI_ENGINE_PACKAGE = "com.vivo.aiengine";
    private static final String GEOFENCE_ACTION = "com.vivo.aciton.vhome_geofence";
    private static final int MIN_ENGINE_VERSION = 1004;

    /**
     * Pending fences keyed by LocationInfo id; a later put for the same id replaces the earlier
     * entry, so each location is pending at most once.
     */
    private SparseArray<LocationInfo> locationInfos = new SparseArray<>();
    /**
     * Null until the service connects and again after it disconnects; while null, updates stay
     * pending instead of calling out.
     */
    private IGeofenceManager geofenceManager;
    private static SceneGeoFenceManager instance;
    private Handler workerHandler;
    /**
     * Serial worker that runs every update and both connection callbacks in posting order, so the
     * binder field and the pending map are only touched here.
     */
    private HandlerThread workerThread;

    /**
     * Lazily creates the single manager, whose constructor starts the worker thread; later calls
     * return the same object.
     */
    public static SceneGeoFenceManager getInstance() {
        if (instance == null) {
            synchronized (SceneGeoFenceManager.class) {
                if (instance == null) {
                    instance = new SceneGeoFenceManager();
                }
            }
        }

        return instance;
    }

    private SceneGeoFenceManager() {
        workerThread = new HandlerThread("VHome-GeoFenceThread");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, final IBinder binder) {
            workerHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A null binder leaves any earlier manager in place; with no manager or
                    // nothing pending, the replay is skipped.
                    if (binder != null) {
                        geofenceManager = IGeofenceManager.Stub.asInterface(binder);
                    }

                    VHomeLog.logDebug(TAG, "[onServiceConnected] " + geofenceManager + ", size: " + locationInfos.size());
                    if (geofenceManager == null || locationInfos.size() <= 0) {
                        return;
                    }

                    // Re-submit the geofences that were pending while the service was not bound
                    for (int i = 0; i < locationInfos.size(); i++) {
                        // Each replay is posted as a new task, so it runs after this one and
                        // re-adds its entry when it loads the location.
                        updateGeofence(locationInfos.valueAt(i).getId(), locationInfos.valueAt(i).isForceUpdate());
                    }

                    // Clearing here loses no work: the posted replays have not run yet and will
                    // put back any entry whose remote call fails again.
                    locationInfos.clear();
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            workerHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Later updates then keep their entries pending and start a fresh bind.
                    geofenceManager = null;
                }
            });
        }
    };

    /**
     * Binds by action and package with BIND_AUTO_CREATE; a failure is only logged, and the pending
     * map keeps the work for the next bind attempt.
     */
    private void bindGeofenceService() {
        Intent intent = new Intent();
        intent.setAction(GEOFENCE_SERVICE_ACTION);
        intent.setPackage(AI_ENGINE_PACKAGE);
        boolean isBind = false;
        try {
            isBind = AppContext.context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (Exception ex) {
            VHomeLog.logError(TAG, "[bindService] ex:" + ex.getMessage());
        }

        VHomeLog.logDebug(TAG, "[bindService] isBind: " + isBind);
    }

    public void refreshGeofence(final int sceneUid) {
        updateGeofence(sceneUid, false);
    }

    /**
     * The second argument is stored as the location's forceUpdate flag: when true, a fence already
     * in state 1 is sent to the service again. Ids of zero or below are dropped before anything is
     * posted.
     */
    public void updateGeofence(final int sceneUid, final boolean isEnabled) {
        if (sceneUid <= 0) {
            return;
        }

        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                // With the engine package missing or older than the minimum version, nothing is
                // queued and no bind is attempted.
                if (!isGeofenceSupported(AppContext.context)) {
                    return;
                }

                String openId = AccountFacade.getInstance().getOpenId();
                // Scenes for the current account that use this location; an empty list sends the
                // stored fence, if any, down the delete branch.
                ArrayList<SceneInfo> sceneInfos = DbUtils.loadSceneListByGeofence(openId, sceneUid);
                LocationInfo info = DbUtils.getGeofence(sceneUid);
                if (sceneInfos.size() > 0) {
                    // With no stored fence, one is built from the scenes; it may still be null,
                    // which skips the remote work.
                    if (info == null) {
                        info = GeofenceUtils.createGeofenceInfo(sceneInfos);
                    }

                    if (info != null){
                        info.setForceUpdate(isEnabled);
                        // Queued before the remote call, so a missing binder or a RemoteException
                        // leaves it pending for replay.
                        addLocation(info);
                        if (geofenceManager != null) {
                            // One scene in state 1 is enough to keep the fence registered; the
                            // loop stops at the first.
                            boolean hasEnabledScene = false;
                            for (SceneInfo sceneInfo : sceneInfos) {
                                VHomeLog.logDebug(TAG, "[updateGeofence] scene: " + sceneInfo.getSceneUid() + ", state: " + sceneInfo.getState() + ", geo fence state: " + info.getState());
                                if (sceneInfo.getState() == 1) {
                                    hasEnabledScene = true;
                                    break;
                                }
                            }

                            if (hasEnabledScene) {
                                // Inactive fence with an active scene: register it, then persist
                                // state 1; if the call throws, the database keeps the old state
                                // and the entry stays pending.
                                if (info.getState() != 1) {
                                    try {
                                        addFenceCenter(buildFenceJson(info));
                                        info.setState(1);
                                        DbUtils.updateGeofence(info);
                                        removeLocation(info);
                                    } catch (RemoteException e) {
                                        VHomeLog.logErrorWithThrowable(TAG, "[updateGeofence] add fence center failed: ", e);
                                    }
                                } else {
                                    // Already active: resend only when forced, otherwise just drop
                                    // it from pending.
                                    if (info.isForceUpdate()) {
                                        try {
                                            addFenceCenter(buildFenceJson(info));
                                            removeLocation(info);
                                        } catch (RemoteException e) {
                                            VHomeLog.logErrorWithThrowable(TAG, "[updateGeofence] add fence center failed: ", e);
                                        }
                                    } else {
                                        removeLocation(info);
                                    }
                                }
                            } else {
                                // No active scene: an active fence is removed from the service and
                                // stored as state 0, while an inactive one needs no call.
                                if (info.getState() == 1) {
                                    try {
                                        removeFenceCenter(buildFenceJson(info));
                                        info.setState(0);
                                        DbUtils.updateGeofence(info);
                                        removeLocation(info);
                                    } catch (RemoteException e) {
                                        VHomeLog.logErrorWithThrowable(TAG, "[updateGeofence] remove fence center failed: ", e);
                                    }
                                } else {
                                    removeLocation(info);
                                }
                            }
                        }
                    }

                    // Anything still pending, from a missing binder or a failed call, starts a
                    // bind whose connect callback replays it.
                    if (locationInfos.size() > 0) {
                        bindGeofenceService();
                    }
                } else {
                    // Location with no remaining scenes: it is removed from the service if active
                    // and its row deleted; without a binder it waits in pending.
                    if (info != null) {
                        VHomeLog.logDebug(TAG, "[updateGeofence] geo fence: " + info.getId() + ", state: " + info.getState());
                        addLocation(info);
                        if (geofenceManager != null) {
                            try {
                                if (info.getState() == 1) {
                                    removeFenceCenter(buildFenceJson(info));
                                }
                                DbUtils.delGeofence(info.getId());
                                removeLocation(info);
                            } catch (RemoteException e) {
                                VHomeLog.logErrorWithThrowable(TAG, "[updateGeofence] remove fence center failed: ", e);
                            }
                        }

                        if (locationInfos.size() > 0) {
                            bindGeofenceService();
                        }
                    }
                }
            }
        });
    }


    private void addLocation(LocationInfo info) {
        locationInfos.put(info.getId(), info);
    }

    private void removeLocation(LocationInfo info) {
        locationInfos.remove(info.getId());
    }

    /**
     * Reached only with a non-null binder; a RemoteException propagates so the caller keeps the
     * entry pending.
     */
    private void addFenceCenter(String json) throws RemoteException {
        if (VHomeLog.DEBUG_ENABLED) {
            VHomeLog.logDebug(TAG, "[addFenceCenter] json: " + json);
        }

        geofenceManager.addFenceCenter(json);
    }

    private void removeFenceCenter(String json) throws RemoteException {
        if (VHomeLog.DEBUG_ENABLED) {
            VHomeLog.logDebug(TAG, "[removeFenceCenter] json: " + json);
        }

        geofenceManager.removeFenceCenter(json);
    }

    /**
     * Drops queued updates, stops the worker and unbinds; unbinding when no bind took effect
     * throws IllegalArgumentException, which is only logged.
     */
    public void release() {
        workerHandler.removeCallbacksAndMessages(null);
        workerThread.quitSafely();
        try {
            AppContext.context.unbindService(connection);
        } catch (IllegalArgumentException ex) {
            VHomeLog.logError(TAG, "[release] unbindService ex:" + ex.getMessage());
        }
    }

    /**
     * Builds the request used for both add and remove: an object with the action string, this
     * app's package name and a one-element "uniques" array holding id, address, lat, lng and
     * coordinate 1. A JSONException is printed and the keys after it in that block are skipped.
     */
    private String buildFenceJson(LocationInfo info) {
        JSONArray modeTypeArray = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            object.put("id", info.getId());
            object.put("address", info.getAddress());
            object.put("lat", info.getLatitude());
            object.put("lng", info.getLongitude());
            object.put("coordinate", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        modeTypeArray.put(object);
        JSONObject json = new JSONObject();
        try {
            json.put("action", GEOFENCE_ACTION);
            json.put("pkgName", AppContext.context.getPackageName());
            json.put("uniques", modeTypeArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    /**
     * 判断AI引擎版本是否支持地理围栏
     */
    public static boolean isGeofenceSupported(Context context) {
        // Engine version 1004 or higher means supported: 1003 gives false, 1004 true, and an
        // uninstalled engine also gives false.
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(AI_ENGINE_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            VHomeLog.logErrorWithThrowable(TAG, "[isSupportGeofence] ", e);
            return false;
        }

        int versionCode = -1;
        if (packageInfo != null) {
            versionCode = packageInfo.versionCode;
        }

        VHomeLog.logDebug(TAG, "[isSupportGeofence] AI engine version: " + versionCode);

        return versionCode >= MIN_ENGINE_VERSION;
    }

    /**
     * Removes, in place, scenes of type 1 or 2 when geofences are unsupported; with a null context
     * or a supported engine the list is unchanged.
     */
    public static void filterScenes(Context context, ArrayList<SceneInfo> scenes) {
        if(context == null) return;
        boolean isSupport = isGeofenceSupported(context);
        VHomeLog.logDebug(TAG, "[filterScenes] before filter: " + scenes.size());
        if(!isSupport && scenes.size() > 0){
            Iterator<SceneInfo> iterator = scenes.iterator();
            while (iterator.hasNext()) {
                SceneInfo right = iterator.next();
                if (right.getSceneType() == 1 || right.getSceneType() == 2) {
                    iterator.remove();
                }
            }
            VHomeLog.logDebug(TAG, "[filterScenes] after filter: " + scenes.size());
        }
    }
}
