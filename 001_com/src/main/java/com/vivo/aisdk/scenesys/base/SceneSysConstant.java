/*
 * Holds the shared constants of the scene API: module ids that each Api class returns from
 * getModuleId, JSON keys read from responses or written into requests, event ids for
 * subscriptions, and response field names. Nested classes group them by area, so the same name can
 * carry different values in different groups.
 */
package com.vivo.aisdk.scenesys.base;

/**
 * 常量区
 */
public class SceneSysConstant {

    /**
     * Zero is the success code, matching the registerEvent result that means a subscription
     * succeeded.
     */
    public static final int RESULT_OK = 0;

    /**
     * Each value is paired with a request code or built into an api type string such as "2|10|1",
     * so changing one changes what every call of that module asks for.
     */
    public static class ModuleId {

        public static final int HOME_AND_OFFICE = 1;

        public static final int WEATHER = 2;

        public static final int WAKE_SLEEP = 3;

        public static final int APP_USAGE = 4;

        public static final int CAR_MODE = 5;

        /**
         * ModuleId.JSP_INTENTION is 10 while EventId.JSP_INTENTION is 0, so always qualify the
         * name by its nested class.
         */
        public static final int JSP_INTENTION = 10;
    }

    public static class HomeAndOfficeKey{
        public static final String RADIUS = "radius";

        public static final String ENTER_TIME = "enterTime";

        public static final String LEAVE_TIME = "leaveTime";

        public static final String LAT = "lat";

        public static final String LNG = "lng";

        public static final String IS_AT_HOME = "isAtHome";

        public static final String IS_AT_OFFICE = "isAtOffice";

        public static final String COORD = "coordinate";

        public static final String WIFI_BSSID = "wifiBSSID";

        public static final String WIFI_BSSID_LIST = "wifiBSSIDList";
    }

    public static class WeatherKey{
        public static final String TYPE = "type";

        public static final String SUNRISE = "sunrise";

        public static final String SUNSET = "sunset";
    }

    /**
     * YEAR, MONTH and DATE name the same fields that WakeSleepApi writes as literals into schedule
     * requests.
     */
    public static class WakeSleepKey {
        public static final String YEAR = "year";

        public static final String MONTH = "month";

        public static final String DATE = "date";

        public static final String HOUR = "hour";

        public static final String MINUTE = "minute";

        public static final String SECOND = "second";

        public static final String TIME_ZONE = "timezone";

        public static final String OVER_DAY = "overDay";
    }

    public static class CarModeKey {
        public static final String IS_IN_CAR_MODE = "isInCarMode";
    }

    /**
     * Ids are grouped by hundreds: 1xx for home and office, 2xx for custom fences, 3xx for city
     * changes, 4xx for POI, 5xx for wake and 6xx for car mode. The deprecated 1 and 2 and
     * JSP_INTENTION 0 sit below these groups.
     */
    public static class EventId {
        @Deprecated
        public static final int JPS_EVENT = 1;

        @Deprecated
        public static final int JPS_POI_EVENT = 2;

        public static final int JSP_INTENTION = 0;

        public static final int ENTER_HOME = 101;
        public static final int LEAVE_HOME = 102;
        public static final int ENTER_OFFICE = 103;
        public static final int LEAVE_OFFICE = 104;
        public static final int PREDICT_HOME_DISTANCE = 105;
        public static final int PREDICT_OFFICE_DISTANCE = 106;
        public static final int CITY_CHANGED = 301;
        public static final int CITY_CHANGED_HOME_OFFICE = 302;

        public static final int POI_EVENT = 400;
        public static final int POI_METRO_ENTER = 401;
        public static final int POI_METRO_LEAVE = 402;
        public static final int POI_CBD_ENTER = 403;
        public static final int POI_CBD_LEAVE = 404;
        public static final int POI_AIRPORT_ENTER = 405;
        public static final int POI_AIRPORT_LEAVE = 406;

        /* 自定义围栏 */
        public static final int FENCE_ENTER = 201;
        public static final int FENCE_EXIT = 202;

        public static final int WAKE_EVENT = 501;

        public static final int CAR_MODE_ENTER = 601; //进入车载模式
        public static final int CAR_MODE_EXIT = 602;  //退出车载模式

    }

    /**
     * Field names of a raw service response: result code, msg, payload data and the api type it
     * answers.
     */
    public static class ApiResponseKey{
        public static final String CODE = "code";
        public static final String MSG = "msg";
        public static final String DATA = "data";
        public static final String API_TYPE = "apiType";
    }

    /**
     * Levels run from 1 for district up to 4 for country and are read under the level key.
     */
    public static class CityChanged{
        public static final String KEY_LEVEL = "level";
        public static final int LEVEL_DISTRICT = 1;
        public static final int LEVEL_CITY = 2;
        public static final int LEVEL_PROVINCE = 3;
        public static final int LEVEL_COUNTRY = 4;
    }

    public static class JspIntention{
        public static final String INTENTION_ID = "intentionId";
    }
}
