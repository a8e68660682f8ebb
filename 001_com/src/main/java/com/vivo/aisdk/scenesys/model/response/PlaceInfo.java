/*
 * Holds one place result: a coordinate pair and its coordinate system, a radius, enter and leave
 * times, and wifi identifiers. parseData fills all of these from the JSON object handed to this
 * ISceneResult override. Missing keys get fallback values instead of raising errors, so the
 * numeric getters always return a number, while the two wifi getters may return null. getLatitude
 * and getLat return the same field, and so do getLongitude and getLng.
 */
package com.vivo.aisdk.scenesys.model.response;

import com.vivo.aisdk.scenesys.util.SceneUtils;
import com.vivo.aisdk.scenesys.model.ApiResponse;
import com.vivo.aisdk.scenesys.model.base.ISceneResult;
import com.vivo.aisdk.scenesys.model.base.TimePair;

import org.json.JSONObject;

/**
 * 地点
 */
public class PlaceInfo extends ISceneResult {

    /**
     * These are the values expected under the "coordinate" key; COOR_TYPE_WGS84 is also what
     * coorType gets when that key is absent.
     */
    public static final int COOR_TYPE_WGS84 = 0;
    public static final int COOR_TYPE_BD09 = 1;

    /**
     * 坐标系类型
     */
    private int coorType;

    /**
     * 纬度
     */
    private double lat;
    /**
     * 经度
     */
    private double lng;
    /**
     * 半径
     */
    private double radius;

    /**
     * 进入时间
     */
    private TimePair enterTime;
    /**
     * 离开时间
     */
    private TimePair leaveTime;

    private String wifiBSSID;
    private String wifiBSSIDList;

    /**
     * 构造方法
     *
     * @param response ApiResponse
     */
    public PlaceInfo(final ApiResponse response) {
        super(response);
    }

    /**
     * @return 坐标系类型
     */
    public int getCoorType() {
        return coorType;
    }

    /**
     * @return 进入时间
     */
    public TimePair getEnterTime() {
        return enterTime;
    }

    /**
     * @return 纬度
     */
    public double getLatitude() {
        return lat;
    }

    /**
     * @return 纬度
     */
    public double getLat() {
        return lat;
    }

    /**
     * @return 离开时间
     */
    public TimePair getLeaveTime() {
        return leaveTime;
    }

    /**
     * @return 经度
     */
    public double getLongitude() {
        return lng;
    }

    /**
     * @return 经度
     */
    public double getLng() {
        return lng;
    }

    /**
     * @return 半径
     */
    public double getRadius() {
        return radius;
    }

    /**
     * @return wifi信息
     */
    public String getWifiBSSID() {
        return wifiBSSID;
    }

    /**
     * @return wifi列表信息
     */
    public String getWifiBSSIDList() {
        return wifiBSSIDList;
    }

    @Override
    protected void parseData(final JSONObject data) {
        // The fallbacks -100 and -200 lie outside the latitude range of -90 to 90 and the
        // longitude range of -180 to 180, so a missing coordinate cannot be mistaken for a real
        // position. A missing radius becomes 100.
        lat = data.optDouble("lat", -100);
        lng = data.optDouble("lng", -200);
        radius = data.optDouble("radius", 100);
        coorType = data.optInt("coordinate", COOR_TYPE_WGS84);
        // A missing time key becomes 0 milliseconds before conversion, so the TimePair that
        // callers see for an absent time is whatever SceneUtils.timePairFromMillis makes of 0.
        enterTime = SceneUtils.timePairFromMillis(data.optLong("enterTime", 0));
        leaveTime = SceneUtils.timePairFromMillis(data.optLong("leaveTime", 0));
        // With a null fallback, a missing key leaves the value null, so both
        // wifi getters can return null.
        wifiBSSID = data.optString("wifiBSSID", null);
        wifiBSSIDList = data.optString("wifiBSSIDList", null);
    }

    @Override
    public String toString() {
        // coorType and the wifi fields are handled differently here: coorType is left out of this
        // text, while a null wifi value prints as 'null' in quotes.
        return "PlaceInfo{" +
                "lat=" + lat +
                ", lng=" + lng +
                ", radius=" + radius +
                ", enterTime=" + enterTime +
                ", leaveTime=" + leaveTime +
                ", wifiBSSID='" + wifiBSSID + '\'' +
                ", wifiBSSIDList='" + wifiBSSIDList + '\'' +
                '}';
    }
}
