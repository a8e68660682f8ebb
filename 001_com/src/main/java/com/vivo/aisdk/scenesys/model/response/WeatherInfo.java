/*
 * Extracts either the sunrise or the sunset time from a JSON object, depending on its "type"
 * field, and exposes the result as a single TimePair. If the time cannot be parsed, resultCode is
 * set to 400.
 */
package com.vivo.aisdk.scenesys.model.response;

import com.vivo.aisdk.scenesys.util.SceneUtils;
import com.vivo.aisdk.scenesys.model.ApiResponse;
import com.vivo.aisdk.scenesys.model.base.ISceneResult;
import com.vivo.aisdk.scenesys.model.base.TimePair;

import org.json.JSONObject;

/**
 * 当日天气信息，返回日出日落信息
 */
public class WeatherInfo extends ISceneResult {

    private final int SUNRISE = 0;
    private final int SUNSET = 1;

    private TimePair time;

    /**
     * @param response response
     */
    public WeatherInfo(ApiResponse response) {
        super(response);
    }

    /**
     * @return 日出或日落时间
     */
    public TimePair getTime() {
        return time;
    }

    /**
     * 按type解析日出(0)或日落时间
     *
     * @param data JSONObject
     */
    @Override
    protected void parseData(JSONObject data) {
        String timeString;
        int type = data.optInt("type", -1);
        // Only type 0 selects sunrise. Any other value, including the fallback -1 used when "type"
        // is missing, reads "sunset", so type 1 and type 7 both give the sunset time.
        if (type == SUNRISE) {
            timeString = data.optString("sunrise", null);
            time = SceneUtils.parseTimePair(timeString, "yyyy-MM-dd HH:mm");
        } else {
            timeString = data.optString("sunset", null);
            time = SceneUtils.parseTimePair(timeString, "yyyy-MM-dd HH:mm");
        }

        // resultCode is inherited from ISceneResult. A null TimePair, for example from a missing
        // or malformed time string, turns the result into a 400 failure.
        if (time == null) {
            resultCode = 400;
        }
    }
}
