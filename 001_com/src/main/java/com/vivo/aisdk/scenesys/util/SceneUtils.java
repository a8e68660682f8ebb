/*
 * Static helpers for the scene client: building and decoding pipe-separated keys, small JSON
 * builders, error responses, reading hour and minute from times, and observer keys.
 */
package com.vivo.aisdk.scenesys.util;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.vivo.aisdk.SdkGlobalHolder;
import com.vivo.aisdk.scenesys.base.SceneEventObserver;
import com.vivo.aisdk.scenesys.model.ApiResponse;
import com.vivo.aisdk.scenesys.model.base.TimePair;
import com.vivo.aisdk.support.AiLogger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * Scene System Util class.
 *
 */
public class SceneUtils {

    /**
     * Joins a 1 or 2 flag, the api number and the param with "|"; buildKey(false, 3, "01") gives
     * "2|3|01", which resolveResultCode maps to 2001. A null param becomes the text "null".
     */
    public static String buildKey(boolean isUpload, int api, String param) {
        StringBuilder builder = new StringBuilder();
        builder.append(isUpload ? 1 : 2).append("|").append(api).append("|").append(param);
        return builder.toString();
    }

    /**
     * Wraps one pair as JSON, so ("level", 2) gives {"level":2}.
     */
    public static String toJsonString(String key, Object value) {
        Map<String, Object> map = new ArrayMap<>();
        map.put(key, value);
        String jsonString = mapToJson(map);
        return jsonString;
    }

    public static String mapToJson(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        JSONObject json = new JSONObject(map);
        return json.toString();
    }

    /**
     * Builds a response with no data; SceneSysConnection uses it for its 401 and 404 failures.
     */
    public static ApiResponse createErrorResponse(String apiType, int code, String msg) {
        ApiResponse response = new ApiResponse();
        response.setApiType(apiType);
        response.setCode(code);
        response.setMsg(msg);
        return response;
    }

    /**
     * The hour is 0 to 23 in the device's default time zone, which Calendar.getInstance uses.
     */
    public static TimePair timePairFromMillis(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return new TimePair(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    /**
     * Null or empty input, or text the pattern cannot parse, returns null. "08:30" with "HH:mm"
     * yields hour 8 and minute 30, since parsing and reading back both use the default zone.
     */
    public static TimePair parseTimePair(String dateString, String pattern) {
        TimePair timePair = null;
        if (!TextUtils.isEmpty(dateString) && !TextUtils.isEmpty(pattern)) {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
                Date date = simpleDateFormat.parse(dateString);
                timePair = timePairFromMillis(date.getTime());
            } catch (Exception e) {
                AiLogger.error("parseTimePairByTimeStr error");
            }
        }
        return timePair;
    }

    /**
     * Keys an observer by the hash of its toString plus the app's package name, so the same
     * observer gives the same key on every call.
     */
    public static int observerKey(SceneEventObserver observer) {
        return (observer.toString() + SdkGlobalHolder.getInstance().getContext().getPackageName())
                .hashCode();
    }

    /**
     * Returns a value from 0 to max-1; max must be positive or nextInt throws.
     */
    public static int randomInt(int max) {
        Random r = new Random();
        return r.nextInt(max);
    }

    /**
     * Only three exact keys map to codes 2001 to 2003; null or any other string gives -1.
     */
    public static int resolveResultCode(String formatValue) {
        if (formatValue == null) {
            return -1;
        }

        int code = -1;
        switch (formatValue) {
            case "2|3|01":
                code = 2001;
                break;
            case "2|3|11":
                code = 2002;
                break;
            case "2|10|1":
                code = 2003;
                break;
            default:
                break;
        }
        return code;
    }
}
