/*
 * Reacts to geofence broadcasts by running the enabled scenes tied to the reported fence. Work
 * moves off the receiver callback onto a shared worker thread. There the payload is parsed and
 * checked against the signed-in account and the stored fence, then tested for each scene. Fences
 * whose stored row or scenes are gone are handed to GeofenceManager for removal instead.
 */
package com.vivo.vhome.aiengine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.LocationInfo;
import com.vivo.vhome.scene.SceneManager;
import com.vivo.vhome.scene.model.SceneData;
import com.vivo.vhome.server.JsonParser2;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.IntentUtils2;

import java.util.ArrayList;

public class SceneGeoFenceReceiver extends BroadcastReceiver {

    private static final String TAG = "SceneGeoFenceReceiver";

    /**
     * Event type codes from the payload; the radius is compared directly with the reported
     * distance.
     */
    private static final int GEOFENCE_ENTER = 0;
    private static final int GEOFENCE_EXIT = 1;
    private static final int GEOFENCE_RADIUS = 200;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // onReceive returns at once; parsing, account and database work run later on the worker
        // thread.
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                String action = intent.getAction();
                String data = IntentUtils2.getStringExtraSafe(intent, "data");
                if (VHomeLog.debugBuild) {
                    VHomeLog.logDebug(TAG, "[onReceive] action: " + action + ", data: " + data);
                } else {
                    VHomeLog.logDebug(TAG, "[onReceive] action: " + action);
                }
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                handleGeofence(data);
            }
        });
    }

    /**
     * Checks run in order: a negative uid (the default when none was set), then a missing account,
     * then a missing stored fence, then no scenes. The last two also unregister the fence.
     */
    private void handleGeofence(String data) {
        GeofenceInfo info = JsonParser2.parseGeoFenceInfo(data);
        long sceneUid = info.getSceneUid();
        if (sceneUid < 0) {
            VHomeLog.logDebug(TAG, "[handleGeofence] sceneUID is empty");
            return;
        }
        String openId = AccountManager2.getInstance().getOpenId();
        String token = AccountManager2.getInstance().getAccessToken();
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token)) {
            VHomeLog.logDebug(TAG, "[handleGeofence] openId or token is empty");
            return;
        }

        // 删除过期围栏
        LocationInfo locationInfo = DbUtils.getGeofenceBySceneId(sceneUid);
        if (locationInfo == null) {
            VHomeLog.logDebug(TAG, "[handleGeofence] locationInfo is not found, so remove the geofence");
            // Only the scene id is set, which is enough for the database delete; the remote
            // request is built from this bare object.
            LocationInfo fence = new LocationInfo();
            fence.setSceneId(sceneUid);
            GeofenceManager.getInstance().enqueueFence(fence, GeofenceManager.OP_REMOVE);
            return;
        }

        // 执行场景
        ArrayList<SceneData> scenes = DbUtils.loadMyScenesByGeofenceID(openId, sceneUid);
        if (scenes == null || scenes.size() < 1) {
            VHomeLog.logDebug(TAG, "[handleGeofence] scene is not found, so remove the geofence");
            GeofenceManager.getInstance().enqueueFence(locationInfo, GeofenceManager.OP_REMOVE);
            return;
        }

        // The distance and type checks depend only on the event and the stored fence, so they give
        // the same answer for every scene; only the enable flag differs per scene.
        for (SceneData scene : scenes) {
            if (scene.getEnable() != 1) {
                continue;
            }
            if (!(isNearMatch(info) || isFarMatch(info))) {
                VHomeLog.logDebug(TAG, "[handleGeofence] scene distance is mismatch");
                continue;
            }
            // A fence stored with type 0 fires only on events of type 0, and likewise for type 1.
            if (locationInfo.getType() != info.getType()) {
                VHomeLog.logDebug(TAG, "[handleGeofence] type is mismatch, type: " + scene.getSceneType());
                continue;
            }
            // The result callback only logs success.
            SceneManager.getInstance().executeScene(scene.getSceneId(), new SceneManager.ResultCallback() {
                @Override
                public void onResponse(boolean success, String data) {
                    VHomeLog.logDebug(TAG, "[handleGeofence]  , onResponse success: " + success);
                }
            });
        }
    }

    /**
     * Example: type 0 at distance 150 matches, while 200 or more does not; a distance left at -1
     * also matches.
     */
    private boolean isNearMatch(GeofenceInfo info) {
        return (info.getType() == GEOFENCE_ENTER) && (info.getDistance() < GEOFENCE_RADIUS);
    }

    /**
     * Example: type 1 at 250 matches. A distance of exactly 200 passes neither check, so such an
     * event runs no scene.
     */
    private boolean isFarMatch(GeofenceInfo info) {
        return (info.getType() == GEOFENCE_EXIT) && (info.getDistance() > GEOFENCE_RADIUS);
    }
}
