/*
 * Key names and values for service-type scene actions. These are slot keys for operation, tool,
 * location, duration and date range, the operation and timer-tool value sets, and action names for
 * weather, schedule and alarm. Because the class implements Contract, the shared nlg keys can also
 * be reached through it.
 */
package com.vivo.agent.actions;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ServiceContract implements Contract {

    /**
     * Here the key is "control"; SwitchContract declares a separate REQ_KEY_OP with the value
     * "operation".
     */
    public static final String REQ_KEY_OP = "control";
    public static final String REQ_KEY_TOOL = "tool";
    public static final String REQ_KEY_LOC_PROVINCE = "loc_province";
    public static final String REQ_KEY_LOC_CITY = "loc_city";
    public static final String REQ_KEY_LOC_COUNTY = "loc_county";
    public static final String REQ_KEY_LOC_LONGITUDE = "longitude";
    public static final String REQ_KEY_LOC_LATITUDE = "latitude";
    public static final String REQ_KEY_TIME_DURATION = "time";
    public static final String REQ_KEY_DATE_START = "date_start";
    public static final String REQ_KEY_DATE_END = "date_end";
    public static final String REQ_KEY_JUST_OPEN = "just_open";

    /**
     * 操作类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Operation {
        String OP_START = "start";

        String OP_STOP = "stop";

        String OP_RESET = "reset";

        String OP_DELETE = "delete";

        String OP_OPEN = "open";

        String OP_QUERY = "query";

        String OP_CLOSE = "close";

    }

    /**
     * 定时器工具
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AlarmTool {
        String TOOL_TIMER = "timer";

        String TOOL_STOP_WATCH = "stopwatch";
    }

    public interface Weather {
        /**
         * Each nested interface prefixes its action names with its INTENT, so
         * Weather.ACTION_SEARCH is "weather.weather_forecast_local".
         */
        String INTENT = "weather.";
        String ACTION_SEARCH = INTENT + "weather_forecast_local";
    }

    public interface Schedule {
        String INTENT = "schedule.";

        /**
         * 新增日程
         */
        String ACTION_CREATE = INTENT + "schedule_create";

        /**
         * 查询日程
         */
        String ACTION_SEARCH = INTENT + "schedule_search";
    }

    public interface Alarm {
        String INTENT = "alarm.";
        String ACTION_TIMER_START = INTENT + "timer_setting";
    }
}
