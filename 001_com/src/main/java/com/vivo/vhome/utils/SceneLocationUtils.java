/*
 * Builds a geofence record from a scene. The scene is checked with SceneManager.isValidScene, and
 * its condition entries are scanned in order. The first entry with location data supplies the
 * scene id, location type, place name and coordinates.
 */
package com.vivo.vhome.utils;

import com.vivo.vhome.db.LocationInfo;
import com.vivo.vhome.scene.SceneManager;
import com.vivo.vhome.scene.model.SceneCondition;
import com.vivo.vhome.scene.model.SceneData;

import java.util.List;

public class SceneLocationUtils {
    private static double defaultRange = 50;

    /**
     * 生成一个围栏
     * @param info 数据
     * @return LocationInfo 围栏信息
     */
    public static LocationInfo buildLocationInfo(SceneData info) {
        // Returns null for an invalid scene, a null or empty condition list, or when no entry
        // carries location data.
        boolean isValid = SceneManager.isValidScene(info);
        if (!isValid) {
            return null;
        }

        //获取条件中的目的地
        List<SceneData.ConditionAndControlListBean> cList = info.getConditionAndControlList();
        if (cList == null || cList.size() < 1) {
            return null;
        }
        for (SceneData.ConditionAndControlListBean conditionBean : cList) {
            SceneCondition condition = null;
            SceneCondition.LocationBean location = null;
            SceneCondition.LocationBean.LocationDataBean locationData = null;
            // The chained assignments keep location set for use below, and locationData is
            // non-null only when condition and location both exist.
            if ((condition = conditionBean.getCondition()) != null && (location = condition.getLocation()) != null) {
                    locationData = location.getLocationData();
            }
            if (locationData == null) {
                continue;
            }

            LocationInfo locationInfo = new LocationInfo();
            locationInfo.setSceneId(info.getSceneId());
            locationInfo.setType(location.getType());
            locationInfo.setName(locationData.getPosition());
            locationInfo.setLatitude(locationData.getLatitude());
            locationInfo.setLongitude(locationData.getLongitude());

            // Later entries are ignored, even if they also hold locations.
            return locationInfo;
        }
        return null;
    }
}
