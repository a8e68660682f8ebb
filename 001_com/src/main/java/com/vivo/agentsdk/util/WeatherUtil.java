/*
 * Turns weather data into things the assistant can show or say: condition codes 0 to 14 become
 * small or large drawables and Chinese text, and wind and air-quality indexes become labels from
 * string arrays. Date strings are parsed to epoch milliseconds and back, and the same parser also
 * works out day counts and today/tomorrow phrases. City search JSON arrays are turned into maps of
 * area, name and key. A last city list and weather map are held in static fields for other code to
 * store and read back. A date that fails to parse reports a failure through EventDispatcher rather
 * than throwing.
 */
package com.vivo.agentsdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.actor.sdk.ResponseEventUtil;
import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.intentparser.WeatherCommandBuilder;
import com.vivo.weather.base.HourEntry;
import com.vivo.weather.base.WeatherInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherUtil {
    /**
     * Holds whatever list setCityList last stored, or null before the first call; it is shared by
     * every caller in the process.
     */
    private static List<Map<String, String>> CITY_LIST;    //天气城市列表
    private static Map<String, String> WEATHER_DATA;
    /**
     * One hour in milliseconds (3,600,000), used by getConcreteTimeText to tell an exact hour from
     * a part of the day.
     */
    private static long HOUR = 3600 * 1000;

    /**
     * Code 0 is clear and 1 is cloudy; only these two have a night variant, chosen when isNight is
     * exactly 1. Any code outside 0 to 14 returns -1, so callers must check before using the
     * result as a resource id.
     */
    public static int getWeatherIcon(int condition, int isNight) {
        switch (condition) {
            case 0:
                return isNight == 1 ? R.drawable.jovi_va_weather_sun_night_s : R.drawable.jovi_va_weather_sun_s;//晴
            case 1:
                return isNight == 1 ? R.drawable.jovi_va_weather_cloudy_night_s : R.drawable.jovi_va_weather_cloudy_s;//多云
            case 2:
                return R.drawable.jovi_va_weather_overcast_s;//阴
            case 3:
                return R.drawable.jovi_va_weather_thundershower_s;//雷阵雨
            case 4:
                return R.drawable.jovi_va_weather_hail_s;//雷阵雨伴有冰雹
            case 5:
                return R.drawable.jovi_va_weather_rain_small_s;//小雨
            case 6:
                return R.drawable.jovi_va_weather_rain_big_s;//大雨	
            case 7:
                return R.drawable.jovi_va_weather_snow_s;//小雪
            case 8:
                return R.drawable.jovi_va_weather_snowheavy_s;//大雪	
            case 9:
                return R.drawable.jovi_va_weather_sleet_s;//雨夹雪
            case 10:
                return R.drawable.jovi_va_weather_rain_frezzing_s;//冻雨
            case 11:
                return R.drawable.jovi_va_weather_snowice_s;//冻雪
            case 12:
                return R.drawable.jovi_va_weather_fog_s;//雾	
            case 13:
                return R.drawable.jovi_va_weather_sandstorm_s;//沙尘
            case 14:
                return R.drawable.jovi_va_weather_flyash_s;//扬尘
            default:
                return -1;
        }
    }

    /**
     * Uses the same code table and night rule as getWeatherIcon but returns the large drawables,
     * so the two methods must be changed together.
     */
    public static int getWeatherIconBig(int condition, int isNight) {
        switch (condition) {
            case 0:
                return isNight == 1 ? R.drawable.jovi_va_weather_sun_night : R.drawable.jovi_va_weather_sun;//晴
            case 1:
                return isNight == 1 ? R.drawable.jovi_va_weather_cloudy_night : R.drawable.jovi_va_weather_cloudy;//多云
            case 2:
                return R.drawable.jovi_va_weather_overcast;//阴
            case 3:
                return R.drawable.jovi_va_weather_thundershower;//雷阵雨
            case 4:
                return R.drawable.jovi_va_weather_hail;//雷阵雨伴有冰雹
            case 5:
                return R.drawable.jovi_va_weather_rain_small;//小雨
            case 6:
                return R.drawable.jovi_va_weather_rain_big;//大雨	
            case 7:
                return R.drawable.jovi_va_weather_snow;//小雪
            case 8:
                return R.drawable.jovi_va_weather_snowheavy;//大雪	
            case 9:
                return R.drawable.jovi_va_weather_sleet;//雨夹雪
            case 10:
                return R.drawable.jovi_va_weather_rain_frezzing;//冻雨
            case 11:
                return R.drawable.jovi_va_weather_snowice;//冻雪
            case 12:
                return R.drawable.jovi_va_weather_fog;//雾	
            case 13:
                return R.drawable.jovi_va_weather_sandstorm;//沙尘
            case 14:
                return R.drawable.jovi_va_weather_flyash;//扬尘
            default:
                return -1;
        }
    }

    /**
     * Returns milliseconds since the epoch, read in the default time zone. If parsing fails, it
     * shows a generic weather error, sends a "failure" response and returns -1, so callers get -1
     * after the user has already been told.
     */
    public static long getTimestamp(String time, String parttern) {
        SimpleDateFormat simple = new SimpleDateFormat(parttern);
        Date date = new Date();
        try {
            date = simple.parse(time);
            return date.getTime();

        } catch (ParseException e) {
            EventDispatcher.getInstance().requestDisplay(ResponseEventUtil.createResponseEvent("failure",
                    AgentApplication.getAppContext().getString(R.string.weather_error_weather),1));
            EventDispatcher.getInstance().onRespone("failure");
        }

        return -1;
    }

    public static String getTimeText(long time, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(time);
    }

    /**
     * Reports rain or snow that is coming soon before the current sky. It checks at most the first
     * six hour entries and returns the first code from 3 to 11 (thunder through frozen snow). For
     * example, hourly codes 1, 1, 5 give "小雨". If none match, it uses the live condition code; a
     * null weatherInfo gives "".
     */
    public static String getWeatherConditionFromHour(WeatherInfo weatherInfo) {
        if(weatherInfo != null) {
            int num = 0;
            for (HourEntry hourEntry : (List<HourEntry>) (List) weatherInfo.getHourEntryList()) {
                if(num >= 6) {
                    break;
                }
                if (hourEntry.getIcon() >= 3 && hourEntry.getIcon() <= 11) {
                    return getWeatherCondition(hourEntry.getIcon());
                }
                num++;
            }
            return getWeatherCondition(weatherInfo.getLiveEntry().getLiveConditionIcon());
        }

        return "";
    }

    /**
     * A null context falls back to the application context. An index out of range, negative
     * included, returns the first array entry instead of throwing.
     */
    public static String getWindDirString(Context context, int index) {
        if (context == null) {
            context = AgentApplication.getAppContext();
        }
        String[] winds = context.getResources().getStringArray(R.array.wind_dir_arrays);
        if (index < 0 || index >= winds.length) {
            return winds[0];
        } else {
            return winds[index];
        }
    }

    /**
     * The index is 1-based: index 1 reads aqis[0], and 0 means no level and returns "". Any index
     * outside the array throws inside the try, and the method then also returns "".
     */
    public static String getAqiLevelString(Context context, int index) {
        if (context == null) {
            context = AgentApplication.getAppContext();
        }
        String aqi = "";
        String[] aqis = context.getResources().getStringArray(R.array.aqi_level_arrays);

        try {
            if (index != 0) {
                aqi = aqis[index - 1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aqi;
    }

    public static List<Map<String, String>> getCityList() {
        return CITY_LIST;
    }

    public static void setCityList(List<Map<String, String>> cityList) {
        CITY_LIST = cityList;
    }

    public static Map<String, String> getWeatherData() {
        return WEATHER_DATA;
    }

    public static void setWeatherData(Map<String, String> weatherData) {
        WEATHER_DATA = weatherData;
    }

    /**
     * 获取城市key,location id
     *
     * @param arr 返回城市信息列表
     * @return 如果有多个城市，则默认返回第一个id
     */
    public static String getCityKey(JSONArray arr) {
        // Goes through the array in order and returns the "Key" of the first object that has one;
        // objects without it are skipped, and "" comes back when none has it.
        for (int i = 0; i < arr.length(); i++) {
            JSONObject obj = (JSONObject) arr.opt(i);
            if (obj.has("Key")) {
                try {
                    return (String) obj.get("Key");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return "";
    }

    /**
     * 获取相差的天数
     */
    public static long getDays(String dateConcept) {
        // Expects "start,end", both in the weather_date_from_nlu pattern, and counts both ends.
        // The same date twice gives 0 / DAY_TIME + 1 = 1, and an end two DAY_TIME units later
        // gives 3. If either date fails to parse, getTimestamp has already reported the failure
        // and its -1 goes into the subtraction.
        String[] strings = dateConcept.split(",");
        Long days = 0l;
        if (!TextUtils.isEmpty(strings[0])&& !TextUtils.isEmpty(strings[1] )) {
            long endTime = WeatherUtil.getTimestamp(strings[1], AgentApplication.getAppContext().getString(R.string.weather_date_from_nlu));
            long startTime = WeatherUtil.getTimestamp(strings[0], AgentApplication.getAppContext().getString(R.string.weather_date_from_nlu));
            days = ((endTime - startTime))
                    / (WeatherCommandBuilder.DAY_TIME) + 1;
        }
        return days;
    }


    public static String getConcreteTimeText(long baseTime, long currentTime, long dayTime) {
        // If currentTime is less than an hour after baseTime, the clock hour is used, for example
        // "今天15点" for 15:00 checked at 15:30. Otherwise a part-of-day word is used. A dayTime of 0
        // means today and any other value means tomorrow.
        if (currentTime - baseTime < HOUR) {
            if(dayTime == 0){
                return "今天" + getTimeText(baseTime, "H点");
            } else {
                return "明天" + getTimeText(baseTime, "H点");
            }
        } else {
            if(dayTime == 0) {
                return "今天" + getPartTimeText(baseTime);
            } else {
                return "明天" + getPartTimeText(baseTime);
            }
        }
    }

    private static String getPartTimeText(long baseTime) {
        // Only the starting hours 0, 6, 8, 11, 14 and 18 have a label, read in the default time
        // zone. Any other hour gives "", which leaves only the day word in getConcreteTimeText.
        int timeInt = Integer.parseInt(getTimeText(baseTime, "H"));
        switch (timeInt) {
            case 0:
                return AgentApplication.getAppContext().getString(R.string.weather_early_morning);
            case 6:
                return AgentApplication.getAppContext().getString(R.string.weather_morning);
            case 8:
                return AgentApplication.getAppContext().getString(R.string.weather_forenoon);
            case 11:
                return AgentApplication.getAppContext().getString(R.string.weather_noon);
            case 14:
                return AgentApplication.getAppContext().getString(R.string.weather_afternoon);
            case 18:
                return AgentApplication.getAppContext().getString(R.string.weather_evening);
            default:
                return "";
        }
    }

    /**
     * 解析json，获取城市列表，列表中城市map包含AdministrativeArea:行政区名，LocalizedName:城市名,key:城市编码
     *
     * @param arr json 返回城市列表
     * @return 返回城市列表
     */
    public static List<Map<String, String>> getCityListFromJson(JSONArray arr) {

        // Every element adds one map, even an empty one, so the result lines up index by index
        // with arr. The output key is lowercase "key", not the JSON's "Key".
        List<Map<String, String>> mCityList = new ArrayList<Map<String, String>>();
        for (int i = 0; i < arr.length(); i++) {
            JSONObject obj = (JSONObject) arr.opt(i);
            Map<String, String> map = new HashMap<String, String>();
            if (obj.has("Country")) {
                try {
                    JSONObject country = (JSONObject) obj.get("Country");
                    // For a city outside China (Country.ID other than "CN") the country name fills
                    // AdministrativeArea. For China, or when Country has no ID, the province name
                    // from AdministrativeArea.LocalizedName is used.
                    if (country.has("ID") && !((String) country.get("ID")).equals("CN")) {
                        map.put("AdministrativeArea", (String) country.get("LocalizedName"));
                    } else {
                        if (obj.has("AdministrativeArea")) {
                            try {
                                JSONObject area = (JSONObject) obj.get("AdministrativeArea");
                                if (area.has("LocalizedName")) {
                                    map.put("AdministrativeArea", (String) area.get("LocalizedName"));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (obj.has("LocalizedName")) {
                try {
                    map.put("LocalizedName", (String) obj.get("LocalizedName"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (obj.has("Key")) {
                try {
                    map.put("key", (String) obj.get("Key"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            mCityList.add(map);
        }

        return mCityList;
    }

    public static long getLocalTime(String key, String json) {
        long time = -1;
        if (!TextUtils.isEmpty(json)) {
            try {
                // Reads data.current.localTime and keeps only its yyyy-MM-dd date, so the result
                // is local midnight of that day. A missing "data", "current" or "localTime", or
                // bad JSON, leaves -1.
                JSONObject data = new JSONObject(json).getJSONObject("data");
                if (data.has("current")) {
                    JSONObject current = (JSONObject) data.get("current");
                    time = WeatherUtil.getTimestamp((String) current.get("localTime"), "yyyy-MM-dd");
                }

            } catch (Exception e) {
            }
        }

        return time;

    }


    /**
     * Uses the same 0 to 14 code table as the icon methods and returns "" for unknown codes.
     * getWeatherConditionFromHour depends on codes 3 to 11 staying the precipitation types.
     */
    public static String getWeatherCondition(int icons) {
        switch (icons) {
            case 0:
                return "晴";//晴
            case 1:
                return "多云";//多云
            case 2:
                return "阴";//阴
            case 3:
                return "雷阵雨";//雷阵雨
            case 4:
                return "雷阵雨伴有冰雹";//雷阵雨伴有冰雹
            case 5:
                return "小雨";//小雨
            case 6:
                return "大雨";//大雨
            case 7:
                return "小雪";//小雪
            case 8:
                return "大雪";//大雪
            case 9:
                return "雨夹雪";//雨夹雪
            case 10:
                return "冻雨";//冻雨
            case 11:
                return "冻雪";//冻雪
            case 12:
                return "雾";//雾
            case 13:
                return "沙尘";//沙尘
            case 14:
                return "扬尘";//扬尘
            default:
                return "";
        }
    }

}
