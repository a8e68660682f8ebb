package com.vivo.aisdk.scenesys.model.response;

import com.vivo.aisdk.scenesys.base.SceneSysConstant.WakeSleepKey;
import com.vivo.aisdk.scenesys.model.ApiResponse;
import com.vivo.aisdk.scenesys.model.base.ISceneResult;
import com.vivo.aisdk.scenesys.model.base.TimePair;

import org.json.JSONObject;

/**
 * 起床或睡觉时间
 */
public class WakeSleepInfo extends ISceneResult {

    private TimePair time;

    private boolean overDay;

    public WakeSleepInfo(ApiResponse response) {
        super(response);
    }

    public TimePair getTime() {
        return time;
    }

    public boolean isOverDay() {
        return overDay;
    }

    @Override
    protected void parseData(JSONObject data) {
        int hour = data.optInt(WakeSleepKey.HOUR, -1);
        int minute = data.optInt(WakeSleepKey.MINUTE, -1);
        overDay = data.optBoolean(WakeSleepKey.OVER_DAY, false);
        if (hour < 0 || minute < 0) {
            resultCode = 400;
            return;
        }
        time = new TimePair(hour, minute);
    }
}
