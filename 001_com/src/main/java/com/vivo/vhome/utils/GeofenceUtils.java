/*
 * Groups location-triggered scenes into stored geofences and keeps each scene's geofence id in
 * step with its coordinates. createGeofenceInfo builds one geofence at the average position of a
 * batch of scenes and writes the new id back to them. addGeofenceInfo reuses a stored geofence
 * within the default radius of a scene or inserts a new one. isSceneChanged loads the stored copy
 * of a scene, re-resolves its geofence through syncGeofence when the coordinates moved, and
 * decides whether the scene needs syncing again.
 */
package com.vivo.vhome.utils;

import android.location.Location;
import android.text.TextUtils;

import com.vivo.vhome.aiengine.SceneGeoFenceManager;
import com.vivo.vhome.component.account.AccountFacade;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.LocationInfo;
import com.vivo.vhome.db.SceneActionInfo;
import com.vivo.vhome.db.SceneConditionInfo;
import com.vivo.vhome.db.SceneInfo;

import java.util.ArrayList;

public class GeofenceUtils {

    private static final String TAG = "GeofenceUtils";

    //围栏默认半径50m
    private static double GEOFENCE_RADIUS_METERS = 50;

    /**
     * Out-of-range coordinates give positive infinity, so invalid points never fall inside a
     * radius. Identical points give 0 without a call; otherwise Location.distanceBetween writes
     * the distance in meters into r[0].
     */
    private static double distanceMeters(double lat1, double lng1, double lat2, double lng2) {
        final double invalidDistance = Double.POSITIVE_INFINITY;
        if (lat1 < -90 || lat1 > 90 || lat2 < -90 || lat2 > 90) {
            return invalidDistance;
        }
        if (lng1 < -180 || lng1 > 180 || lng2 < -180 || lng2 > 180) {
            return invalidDistance;
        }
        if (lng1 == lng2 && lat1 == lat2) {
            return 0;
        }
        float[] r = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, r);

        return r.length > 0 ? r[0] : 0;
    }

    /**
     * An empty list, or one where no scene supplies both a city and a position name, yields null
     * without touching the database. The first non-empty city and position names are taken,
     * possibly from different scenes. The coordinate sums are divided by the list size: scenes at
     * latitude 10 and 20 give 15.
     */
    public static LocationInfo createGeofenceInfo(ArrayList<SceneInfo> list) {
        String cityName = "";
        String posName = "";
        double averageLatitude = 0;
        double averageLongitude = 0;
        for (SceneInfo sceneInfo : list) {
            SceneConditionInfo conditionInfo = sceneInfo.getConditionInfo();
            if (conditionInfo == null) {
                continue;
            }
            if (TextUtils.isEmpty(cityName)) {
                cityName = conditionInfo.getCityName();
            }
            if (TextUtils.isEmpty(posName)) {
                posName = conditionInfo.getPosName();
            }
            averageLatitude += conditionInfo.getLatitude();
            averageLongitude += conditionInfo.getLongitude();
        }
        LocationInfo locationInfo = null;
        if (!TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(posName)) {
            LocationInfo newLocationInfo = new LocationInfo();
            newLocationInfo.setCityName(cityName);
            newLocationInfo.setPosName(posName);
            newLocationInfo.setLatitude(averageLatitude / list.size());
            newLocationInfo.setLongitude(averageLongitude / list.size());
            // Only a positive id from the insert is stored into every scene and persisted;
            // otherwise null is returned.
            int geofenceId = (int) DbUtils.addGeofence(newLocationInfo);
            if (geofenceId > 0) {
                for (SceneInfo sceneInfo : list) {
                    sceneInfo.setGeofenceId(geofenceId);
                }
                DbUtils.updateScenes(list);
                locationInfo = newLocationInfo;
            }
        }
        if (VHomeLog.DEBUG_ENABLED) {
            VHomeLog.logDebug(TAG, "[createGeofenceInfo] " + locationInfo);
        }
        return locationInfo;
    }

    public static long addGeofenceInfo(SceneInfo sceneInfo) {
        long geofenceId = sceneInfo.getGeofenceId();
        // Only condition types 1 and 2 are resolved; any other type returns the scene's current
        // geofence id unchanged.
        if ((sceneInfo.getConditionType() == 2) || (sceneInfo.getConditionType() == 1)) {
            SceneConditionInfo conditionInfo = sceneInfo.getConditionInfo();
            boolean find = false;
            ArrayList<LocationInfo> list = DbUtils.getGeofences();
            if (list.size() > 0) {
                // The first stored geofence closer than 50 m wins, even when a later one is
                // nearer.
                for (LocationInfo data : list) {
                    if (distanceMeters(conditionInfo.getLatitude(), conditionInfo.getLongitude(),
                            data.getLatitude(), data.getLongitude()) < GEOFENCE_RADIUS_METERS) {
                        find = true;
                        geofenceId = data.getId();
                        if (VHomeLog.DEBUG_ENABLED) {
                            VHomeLog.logDebug(TAG, "[addGeofenceInfo] the same location is found: " + data);
                        }
                        break;
                    }
                }
            }
            if (!find) {
                LocationInfo locationInfo = new LocationInfo();
                locationInfo.setCityName(conditionInfo.getCityName());
                locationInfo.setPosName(conditionInfo.getPosName());
                locationInfo.setLatitude(conditionInfo.getLatitude());
                locationInfo.setLongitude(conditionInfo.getLongitude());
                geofenceId = DbUtils.addGeofence(locationInfo);
                // A -1 insert result falls back to the existing id, so the id-change branch below
                // is skipped.
                if (geofenceId == -1) {
                    geofenceId = sceneInfo.getGeofenceId();
                }
            }
            // When the scene moves to another geofence, the old one is refreshed in
            // SceneGeoFenceManager before the scene's id is overwritten.
            if (geofenceId != sceneInfo.getGeofenceId()) {
                SceneGeoFenceManager.getInstance().refreshGeofence(sceneInfo.getGeofenceId());
                if (DbUtils.loadDevicesWithClassIdAsc(
                        AccountFacade.getInstance().getOpenId(), sceneInfo.getGeofenceId()).size() == 0) {
                    DbUtils.getGeofence(sceneInfo.getGeofenceId());
                }
            }
            sceneInfo.setGeofenceId((int) geofenceId);
        }
        VHomeLog.logDebug(TAG, "[addGeofenceInfo] id: " + geofenceId);
        return geofenceId;
    }

    /**
     * Copies the stored id first so that an unchanged position keeps it; any difference in
     * coordinates re-runs addGeofenceInfo, which may insert a geofence.
     */
    public static void syncGeofence(SceneInfo oldSceneInfo, SceneInfo newSceneInfo) {
        newSceneInfo.setGeofenceId(oldSceneInfo.getGeofenceId());
        double oldLatitude = oldSceneInfo.getConditionInfo().getLatitude();
        double oldLongitude = oldSceneInfo.getConditionInfo().getLongitude();
        double newLatitude = newSceneInfo.getConditionInfo().getLatitude();
        double newLongitude = newSceneInfo.getConditionInfo().getLongitude();
        if (Math.abs(oldLatitude - newLatitude) > 0 || Math.abs(oldLongitude - newLongitude) > 0) {
            addGeofenceInfo(newSceneInfo);
        }
    }

    public static boolean isSceneChanged(SceneInfo newSceneInfo) {
        boolean changed = false;
        // Only the first stored scene with the same user and scene uid is compared.
        ArrayList<SceneInfo> oldSceneList = DbUtils.loadSceneListByUid(newSceneInfo.getUserId(), newSceneInfo.getSceneUid());
        SceneInfo oldSceneInfo = null;
        if (oldSceneList.size() > 0) {
            oldSceneInfo = oldSceneList.get(0);
            syncGeofence(oldSceneInfo, newSceneInfo);
        }
        // With no stored copy the result is false; a different status or geofence id counts as
        // changed.
        if (null != oldSceneInfo) {
            changed = true;
            if (oldSceneInfo.getStatus() == newSceneInfo.getStatus()
                    && oldSceneInfo.getGeofenceId() == newSceneInfo.getGeofenceId()) {
                ArrayList<SceneActionInfo> oldActionList = oldSceneInfo.getActionList();
                ArrayList<SceneActionInfo> newActionList = newSceneInfo.getActionList();
                // If either list is null or the sizes differ, the result is whether the references
                // differ, so two null lists give false.
                if ((null == oldActionList) || (null == newActionList)
                        || (oldActionList.size() != newActionList.size())) {
                    changed = oldActionList != newActionList;
                } else {
                    changed = false;
                    // Equal-size lists are compared position by position, so reordered actions
                    // count as a change.
                    for (int i = 0; i < oldActionList.size(); i++) {
                        changed |= oldActionList.get(i).getActionValue() != newActionList.get(i).getActionValue();
                    }
                }
            }
            if (changed) {
                newSceneInfo.setSyncFlag(0);
            }
        }
        return changed;
    }
}
