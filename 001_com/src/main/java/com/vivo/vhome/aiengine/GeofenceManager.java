/*
 * Keeps the geofences registered with a remote geofence service in step with a local database
 * table. Every entry point posts its work onto one private handler thread, so the bound service
 * reference and the three pending lists are touched only from that thread and need no locks. While
 * the service is unbound, operations are parked in the pending lists and a bind is requested; when
 * the connection arrives, flushPending replays them. Each applied operation sends a JSON fence
 * description to the service and then writes the same change to the database, which
 * batchRefreshFence later reads to work out adds, updates and removals.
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
import android.text.TextUtils;

import com.vivo.aiengine.remote.IGeofenceManager;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.LocationInfo;
import com.vivo.vhome.scene.model.SceneData;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.AppContextHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeofenceManager {

    private static final String TAG = "SceneGeoFenceManager";

    /**
     * Operation codes for enqueueFence and handleFence; any other value neither queues nor sends
     * anything.
     */
    public static final int OP_ADD = 1;
    public static final int OP_UPDATE = 2;
    public static final int OP_REMOVE = 3;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile GeofenceManager instance;

    /**
     * Started in the constructor and never stopped here; its looper runs all fence work one task
     * at a time.
     */
    private HandlerThread handlerThread;
    private Handler handler;
    /**
     * Remote interface, null until a connection arrives and again after a disconnect; read and
     * written only on the handler thread.
     */
    private IGeofenceManager service;

    /**
     * Operations requested while unbound, kept per type. On flush they replay as all adds, then
     * all updates, then all removes, so their original interleaving is not kept.
     */
    private ArrayList<LocationInfo> pendingAdds = new ArrayList<>();
    private ArrayList<LocationInfo> pendingUpdates = new ArrayList<>();
    private ArrayList<LocationInfo> pendingRemoves = new ArrayList<>();

    public static GeofenceManager getInstance() {
        if (instance == null) {
            synchronized (GeofenceManager.class) {
                if (instance == null) {
                    instance = new GeofenceManager();
                }
            }
        }
        return instance;
    }

    private GeofenceManager() {
        handlerThread = new HandlerThread("VHome-GeoFenceThread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }


    /**
     * Both callbacks hop onto the handler thread, so the service field changes in order with fence
     * work already queued there.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, final IBinder binder) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A null binder leaves the previous value in place, and the flush runs only
                    // once a service is present.
                    if (binder != null) {
                        service = IGeofenceManager.Stub.asInterface(binder);
                    }
                    VHomeLog.logDebug(TAG, "[onServiceConnected] " + String.valueOf(service));
                    if (service != null) {
                        flushPending();
                    }
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    service = null;
                }
            });
        }
    };

    /**
     * If the service vanished again it re-binds and leaves the lists untouched. handleFence cannot
     * append to the list being looped over, because the service stays non-null for the whole pass
     * on this thread; each list is cleared after its loop.
     */
    private void flushPending() {
        if (service == null) {
            bindService();
            return;
        }
        if (pendingAdds != null && pendingAdds.size() > 0) {
            for (LocationInfo info : pendingAdds) {
                handleFence(info, OP_ADD);
            }
            pendingAdds.clear();
        }
        if (pendingUpdates != null && pendingUpdates.size() > 0) {
            for (LocationInfo info : pendingUpdates) {
                handleFence(info, OP_UPDATE);
            }
            pendingUpdates.clear();
        }
        if (pendingRemoves != null && pendingRemoves.size() > 0) {
            for (LocationInfo info : pendingRemoves) {
                handleFence(info, OP_REMOVE);
            }
            pendingRemoves.clear();
        }
    }

    /**
     * Null info is dropped here, since handleFence dereferences it in its first log line; the
     * caller gets no result.
     */
    public void enqueueFence(final LocationInfo info, final int operation) {
        if (info == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                handleFence(info, operation);
            }
        });
    }

    /**
     * Reconciles the given list with stored fences, keyed by scene id. Example: given scenes 1 and
     * 2 with 2 and 3 stored, 1 is added, 2 is updated only if its stored copy differs, and 3 is
     * removed. A null or empty list removes every stored fence; an empty table adds every given
     * fence.
     */
    public void batchRefreshFence(final List<LocationInfo> fences) {
        VHomeLog.logInfo(TAG, "[batchRefreshFence]");
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Read on the handler thread, so it holds every operation already applied;
                // operations still parked in the pending lists are not yet written.
                List<LocationInfo> dbFences = DbUtils.getGeofences();
                if (CollectionUtils.isEmpty(fences)) {
                    if (!CollectionUtils.isEmpty(dbFences)) {
                        for (LocationInfo df : dbFences) {
                            handleFence(df, OP_REMOVE);
                        }
                    }
                    return;
                }

                if (CollectionUtils.isEmpty(dbFences)) {
                    for (LocationInfo f : fences) {
                        handleFence(f, OP_ADD);
                    }
                    return;
                }

                for (LocationInfo f : fences) {
                    LocationInfo dbFence = findMatchingFence(f, dbFences);
                    if (dbFence != null) {
                        handleFence(f, OP_UPDATE);
                        // Matched rows are taken out so that what remains afterwards are stored
                        // fences with no counterpart in the new list.
                        dbFences.remove(dbFence);
                    } else {
                        handleFence(f, OP_ADD);
                    }
                }

                if (!CollectionUtils.isEmpty(dbFences)) {
                    for (LocationInfo df : dbFences) {
                        handleFence(df, OP_REMOVE);
                    }
                    dbFences.clear();
                }
            }
        });

    }

    /**
     * Linear search returning the first stored fence with the same scene id, or null.
     */
    private LocationInfo findMatchingFence(LocationInfo fence, List<LocationInfo> dbFences) {
        if (CollectionUtils.isEmpty(dbFences) || (fence == null)) {
            return null;
        }

        for (LocationInfo info : dbFences) {
            if (info.getSceneId() == fence.getSceneId()) {
                return info;
            }
        }
        return null;
    }

    /**
     * Runs only on the handler thread. With no service it queues the operation and requests a
     * bind, once per queued item until connected. With a service the remote call comes first and
     * the database write follows; a RemoteException is only logged, so the row is written either
     * way.
     */
    private void handleFence(LocationInfo info, int operation) {
        VHomeLog.logInfo(TAG, "[handleFenceInner] " + info.getSceneId() + ", operation " + operation);

        if (service == null) {
            if (operation == OP_ADD) {
                pendingAdds.add(info);
            } else if (operation == OP_UPDATE) {
                pendingUpdates.add(info);
            } else if (operation == OP_REMOVE) {
                pendingRemoves.add(info);
            }
            bindService();
        } else {
            if (operation == OP_ADD) {
                VHomeLog.logInfo(TAG, "[handleFenceInner] add fence " + info.getSceneId());
                addFenceCenter(buildFenceJson(info));
                DbUtils.addGeofence(info);

            } else if (operation == OP_UPDATE) {
                // An update whose stored row equals the new info is skipped entirely, with no
                // remote call.
                if (isFenceChanged(info)) {
                    VHomeLog.logInfo(TAG, "[handleFenceInner] update fence " + info.getSceneId());
                    addFenceCenter(buildFenceJson(info));
                    DbUtils.updateGeofence(info);
                }

            } else if (operation == OP_REMOVE) {
                // The row is deleted by scene id alone, so an info carrying only a scene id is
                // enough.
                VHomeLog.logInfo(TAG, "[handleFenceInner] remove fence " + info.getSceneId());
                removeFenceCenter(buildFenceJson(info));
                DbUtils.delGeofence(info.getSceneId());
            }
        }
    }

    /**
     * Compares against the stored row through LocationInfo.equals; a missing row counts as
     * changed, and so does a null info.
     */
    private boolean isFenceChanged(LocationInfo info) {
        if (info == null) {
            return true;
        }

        LocationInfo oldInfo = DbUtils.getGeofenceBySceneId(info.getSceneId());
        if (!info.equals(oldInfo)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Binds by action and package with BIND_AUTO_CREATE. A false result or an exception is only
     * logged, and pending operations stay queued until a later call connects.
     */
    private void bindService() {
        Intent intent = new Intent();
        intent.setAction("com.vivo.aiengine.GeofenceService");
        intent.setPackage("com.vivo.aiengine");

        boolean isBind = false;
        try {
            isBind = AppContextHolder.context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            VHomeLog.logErrorWithTag(TAG, "[bindService] ex:" + e.getMessage());
        }
        VHomeLog.logDebug(TAG, "[bindService] isBind: " + isBind);
    }

    /**
     * Used for both add and update, so the service receives the full fence description each time.
     */
    private void addFenceCenter(String json) {
        if (VHomeLog.debugBuild) {
            VHomeLog.logDebug(TAG, "[addFenceCenter] json: " + json);
        }
        try {
            service.addFenceCenter(json);
        } catch (RemoteException e) {
            VHomeLog.logErrorWithTag(TAG, "addFenceCenter e " + e);
        }
    }

    private void removeFenceCenter(String json) {
        if (VHomeLog.debugBuild) {
            VHomeLog.logDebug(TAG, "[removeFenceCenter] json: " + json);
        }
        // Skips empty JSON, which buildFenceJson returns only for a null info.
        if ((service == null) || TextUtils.isEmpty(json)) {
            return;
        }

        try {
            service.removeFenceCenter(json);
        } catch (RemoteException e) {
            VHomeLog.logErrorWithTag(TAG, "removeFenceCenter e " + e);
        }
    }

    /**
     * Builds one description of the form {action, pkgName, uniques:[{id, address, lat, lng,
     * coordinate:1}]}, with the scene id as the fence id. A JSONException in either block is
     * logged, and the partly filled object is still returned.
     */
    private String buildFenceJson(LocationInfo info) {
        if (info == null) {
            return "";
        }

        JSONArray uniqArray = new JSONArray();
        JSONObject centerObject = new JSONObject();
        try {
            centerObject.put("id", info.getSceneId());
            centerObject.put("address", info.getAddress());
            centerObject.put("lat", info.getLatitude());
            centerObject.put("lng", info.getLongitude());
            centerObject.put("coordinate", 1);
        } catch (JSONException e) {
            VHomeLog.logErrorWithTag(TAG, "getGeofenceCenter JSONException, e " + e);
        }
        uniqArray.put(centerObject);

        JSONObject fenceJson = new JSONObject();
        try {
            fenceJson.put("action", "com.vivo.aciton.vhome_geofence");
            fenceJson.put("pkgName", AppContextHolder.context.getPackageName());
            fenceJson.put("uniques", uniqArray);
        } catch (JSONException e) {
            VHomeLog.logErrorWithTag(TAG, "getGeofenceCenter 1 JSONException, e " + e);
        }

        return fenceJson.toString();
    }

    /**
     * Returns false when the package is not installed; otherwise true only if its versionCode is
     * at least 1004. A null PackageInfo leaves version at -1 and also yields false.
     */
    public static boolean isSupportGeofence(Context context) {
        int version = -1;
        PackageManager pm = context.getPackageManager();

        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo("com.vivo.aiengine", 0);
        } catch (PackageManager.NameNotFoundException e) {
            VHomeLog.logErrorWithThrowable(TAG, "[isSupportGeofence] ", e);
            return false;
        }

        if (packageInfo != null) {
            version = packageInfo.versionCode;
        }
        VHomeLog.logDebug(TAG, "[isSupportGeofence] AI engine version: " + version);
        return version >= 1004;
    }

    /**
     * When the check fails, removes scenes of type 0 or 1 from the caller's list in place. A null
     * context or an empty list returns at once, without the package lookup.
     */
    public static void filterScenes(Context context, List<SceneData> scenes) {
        if ((context == null) || CollectionUtils.isEmpty(scenes)) {
            return;
        }
        boolean supportGeofence = isSupportGeofence(context);
        VHomeLog.logDebug(TAG, "[filterScenes] before filter: " + scenes.size());
        // 过滤地理围栏
        if (!supportGeofence && (scenes.size() > 0)) {
            for (Iterator<SceneData> iterator = scenes.iterator(); iterator.hasNext(); ) {
                SceneData scene = iterator.next();
                if ((scene.getSceneType() == 1) || (scene.getSceneType() == 0)) {
                    iterator.remove();
                }
            }
            VHomeLog.logDebug(TAG, "[filterScenes] after filter: " + scenes.size());
        }
    }


}
