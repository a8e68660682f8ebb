/*
 * Turns a parsed weather intent into a spoken answer and a weather card, or into a city-choice
 * prompt when the place is ambiguous. generateCommand reads the city, date and type slots and asks
 * WeatherTool for cached data. It renders that data at once, or, when the data is stale or the
 * city is unknown locally, calls requestNetWeather; that method's worker thread posts the HTTP
 * body to the main-thread handler, which resumes the same rendering path. getDateText,
 * getHourEntry, splitText, getText, chooseReminder and getReminder read and write shared
 * per-request fields, so getDateText must run before getHourEntry and splitText. A later
 * weather_client turn picks a city by number from the list and slot state saved through
 * WeatherUtil.
 */
package com.vivo.agentsdk.intentparser;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.actor.sdk.ResponseEvent;
import com.vivo.actor.sdk.ResponseEventUtil;
import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.model.carddata.WeatherCardData;
import com.vivo.agentsdk.model.carddata.WeatherCitySelectCardData;
import com.vivo.agentsdk.speech.ParamMaps;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.util.NetUtils;
import com.vivo.agentsdk.util.WeatherUtil;
import com.vivo.weather.base.AlertEntry;
import com.vivo.weather.base.FutureEntry;
import com.vivo.weather.base.HourEntry;
import com.vivo.weather.base.WeatherAgentEntry;
import com.vivo.weather.base.WeatherInfo;
import com.vivo.weather.base.toolbox.WeatherTool;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherCommandBuilder extends CommandBuilder {

    private static final String TAG = "WeatherCommandBuilder";
    /**
     * Status codes compared against WeatherAgentEntry.getStatus() in generateCommand and the
     * handler; PARAM_ERROR is the only negative one.
     */
    private static final int OK = 0;
    private static final int LOCATION_NOT_OPEN = 1;
    private static final int MORE_CITY = 2;
    private static final int NO_LOCALDATA = 3;
    private static final int NO_LOCALCITY = 4;
    private static final int NO_LOCATE_DATA = 5;
    private static final int JSON_PARSE_ERR = 6;
    private static final int PARAM_ERROR = -1;
    /**
     * Request kinds for requestNetWeather. The value is also sent as the message's "type" string,
     * which is why the handler checks for "0" to tell a weather reply from a city search reply.
     */
    private static final int URL_TYPE_CITY = 1;
    private static final int URL_TYPE_WEATHER = 0;
    /**
     * Tells requestDisplay which key set the city maps use: online search results carry
     * LocalizedName and AdministrativeArea, while locally found lists carry city, parentcity and
     * province.
     */
    private static final int CITY_LIST_ONLINE = 0;
    private static final int CITY_LIST_LOCATE = 1;
    /**
     * Type keys matched against the type slot in getTypeText and splitText; TEMP_ERROR is handled
     * exactly like TEMP in both.
     */
    private final String WEATHER = "weather";
    private final String WEATHER_CLEAR = "weather_clear";
    private final String WEATHER_RAIN = "weather_rain";
    private final String WEATHER_SNOW = "weather_snow";
    private final String WEATHER_CLOUDY = "weather_cloudy";
    private final String WIND = "weather_wind";
    private final String AIR_POLLUTION = "air_pollution";
    private final String HUMIDITY = "humidity";
    private final String CLOTHES = "clothes";
    private final String TEMP = "temperature";
    private final String TEMP_ERROR = "temperatrue";
    /**
     * Reply templates loaded from R.array.weather_text. splitText and getText pick them by fixed
     * index from 0 to 25 and fill placeholders such as [L], [T], [C], [LT] and [HT].
     */
    private final String[] RETURN_TEXT;
    /**
     * Millisecond spans. DAY_TIME turns a timestamp difference into whole days in getDateText;
     * TWO_HOURS (7,200,000 ms) is the largest gap between now and the release time before cached
     * data is fetched again.
     */
    public static final Long DAY_TIME = 60 * 60 * 24 * 1000L;
    public static final Long TWO_HOURS = 60 * 60 * 2 * 1000L;
    public static final Long DAY_TIME_LESS = 60*60*23*1000L;
    private static final Long TEN_SECOND_TIME = 10 * 1000L;

    /**
     * Per-request state shared by generateCommand, the handler, getDateText, splitText and
     * getText. It lives on the instance, so a network reply is rendered with whatever values these
     * fields hold when the reply arrives.
     */
    private String city = "";
    private String date = "";
    private String type = "";
    /**
     * Whole days from the live data's release date to the requested date, set by getDateText; 0
     * selects today's templates and 1 to 14 a forecast day.
     */
    private long numAfterToday = -1;
    private String dataText = "";
    private String typeText = "";
    /**
     * True when the date slot is a comma-separated span covering more than one day; splitText then
     * answers with the weather_days string only.
     */
    private Boolean isDays = false;
    /**
     * Epoch ms of a specific queried time, or -1 when the request names no time inside the hourly
     * window; a positive value makes the hour entry in hourEntryDate drive the text and reminders.
     */
    private long startTime = -1;
    /**
     * Copy of the first hourly entry at or after startTime, filled by getHourEntry;
     * generateCommand replaces it with an empty HourEntry on each fresh query.
     */
    private HourEntry hourEntryDate;
    /**
     * Icon code of the queried hour. getText sets it only when startTime is positive, and
     * chooseReminder and getReminder read it; because it is reset to -1 per request, codes 3 to 11
     * force the umbrella reminder only for time-specific queries.
     */
    private int nowCondition = -1;
    /**
     * Index into the future-entry list for the requested day: numAfterToday plus the number of
     * days the list's first entry lies before the release date, as computed in getDateText.
     */
    private long trueNum = -1;

    /**
     * Compared with the level of the first alert in getText to switch to the red-alert template.
     */
    private final String RED_ALERT = "红色";

    private Context context;

    private NetUtils netUtils;

    // 处理网络请求返回的天气数据或城市列表
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Type "0" is a weather reply (URL_TYPE_WEATHER); any other type is treated as the
            // result of the online city search.
            if (msg.getData().get("type").equals("0")) {
                // The body goes through the same WeatherTool parser used for cached data, so the
                // status codes above apply to it.
                WeatherAgentEntry weatherAgentEntry = new WeatherTool(mContext)
                        .parseDataForAgent((String) msg.getData().get("value"));
                int status = weatherAgentEntry.getStatus();
                if (status == OK) {
                    // A first hourly time that cannot be parsed (-1) ends the request silently,
                    // with no display and no onRespone call.
                    if (WeatherUtil.getTimestamp(weatherAgentEntry.getWeatherInfo().getHourEntryList().get(0).getTime(), "yyyy-MM-dd") == -1) {
                        return;
                    }
                    // URL_TYPE_WEATHER makes getDateText read future dates as yyyy-MM-dd. A false
                    // result means getDateText has already sent the failure response.
                    if (!getDateText(weatherAgentEntry.getWeatherInfo(), URL_TYPE_WEATHER, (String) msg.getData().get("value"))) {
                        return;
                    }
                    // Only a time-specific query needs the matching hourly entry, and it must be
                    // filled before splitText and getText read hourEntryDate.
                    if (startTime > 0) {
                        getHourEntry(weatherAgentEntry.getWeatherInfo());
                    }
                    String text = splitText(weatherAgentEntry.getWeatherInfo());
                    EventDispatcher.getInstance().requestCardView(new WeatherCardData(weatherAgentEntry.getWeatherInfo(),
                            (int) numAfterToday, getTime(date), text, isDays, startTime, hourEntryDate));
                    EventDispatcher.getInstance().requestNlg(text, true);
                    EventDispatcher.getInstance().onRespone("success");
                } else if (status == JSON_PARSE_ERR) {
                    EventDispatcher.getInstance().requestDisplay(ResponseEventUtil.createResponseEvent("failure",
                            context.getString(R.string.weather_net_error), 1));
                    EventDispatcher.getInstance().onRespone("failure");
                } else {
                    EventDispatcher.getInstance().requestDisplay(ResponseEventUtil.createResponseEvent("failure",
                            context.getString(R.string.weather_error), 1));
                    EventDispatcher.getInstance().onRespone("failure");
                }
            } else {
                try {
                    // City search reply: an empty data array means no such city, more than one
                    // entry asks the user to pick, and a single entry is queried directly by its
                    // area id. A reply without a data key produces no response at all.
                    JSONObject jsonObject = new JSONObject((String) msg.getData().get("value"));
                    if (jsonObject.has("data")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray.length() < 1) {
                            EventDispatcher.getInstance().requestDisplay(ResponseEventUtil.createResponseEvent("failure",
                                    context.getString(R.string.weather_no_city), 1));
                            EventDispatcher.getInstance().onRespone("failure");
                            return;
                        }
                        if (jsonArray.length() > 1) {
                            List<Map<String, String>> list = new ArrayList<>();
                            list = WeatherUtil.getCityListFromJson(jsonArray);
                            // The online list is shown with its own key set, and requestDisplay
                            // saves it for the numbered follow-up.
                            requestDisplay(list, CITY_LIST_ONLINE);
                        } else {
                            String areaId = WeatherUtil.getCityKey(jsonArray);
                            if (TextUtils.isEmpty(areaId)) {
                                EventDispatcher.getInstance().requestDisplay(ResponseEventUtil.createResponseEvent("failure",
                                        context.getString(R.string.weather_no_city), 1));
                                EventDispatcher.getInstance().onRespone("failure");
                                return;
                            }
                            // Starts a second network round trip, whose reply comes back through
                            // this handler as type "0".
                            requestNetWeather(areaId, URL_TYPE_WEATHER);
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON in the city reply is reported to the user as a network error.
                    e.printStackTrace();
                    EventDispatcher.getInstance().requestDisplay(ResponseEventUtil.createResponseEvent("failure",
                            context.getString(R.string.weather_net_error), 1));
                    EventDispatcher.getInstance().onRespone("failure");
                }
            }
        }
    };

    public WeatherCommandBuilder(Context context) {
        super(context);
        this.context = context;
        // The templates are loaded once here; since splitText and getText index up to 25, the
        // array must hold at least 26 entries.
        RETURN_TEXT = this.context.getResources().getStringArray(R.array.weather_text);
        netUtils = NetUtils.getInstance(context);
    }

    @Override
    protected void generateCommand(LocalSceneItem itemBean, String pkgName) {

        boolean ifAsk;
        Map<String, String> nlg = itemBean.getNlg();
        try {
            // A missing or non-numeric executable value counts as not asking; the value 1 means
            // only the NLG question is spoken back and the turn ends as success.
            ifAsk = Integer.parseInt((itemBean).getExecutable()) == 1;
        } catch (Exception e) {
            ifAsk = false;
        }

        if (ifAsk) {
            if (nlg != null) {
                String nlgText = nlg.get("text");
                EventDispatcher.getInstance().requestAsk(nlgText);
            }
            EventDispatcher.getInstance().onRespone("success");
            return;
        }

        WeatherAgentEntry weatherAgentEntry;
        // Reset on each fresh query so a previous time-specific or multi-day request does not
        // carry over; numAfterToday and dataText are set later by getDateText, and typeText by
        // getTypeText.
        isDays = false;
        startTime = -1;
        nowCondition = -1;
        hourEntryDate = new HourEntry();

        WeatherTool weatherTool = new WeatherTool(context);
        Map<String, String> cityInfo = new HashMap<String, String>();
        if (context.getString(R.string.weather_forecast).equals(pkgName)) {
            nlg = itemBean.getNlg();
            // When the NLU reply asks which city (contains 哪个城市) and is not the
            // location-unavailable prompt (无法获取你的位置), the user is asked to choose within the
            // province slot, or within the city slot if no province was given. The request then
            // ends as failure.
            if (nlg != null && !TextUtils.isEmpty(nlg.get("text")) && nlg.get("text").contains("哪个城市") && !nlg.get("text").contains("无法获取你的位置")) {
                String requestSlot;
                if (!TextUtils.isEmpty(itemBean.getSlot().get("loc_province"))) {
                    requestSlot = String.format(context.getResources().getString(R.string.weather_uncertainty_city),
                            itemBean.getSlot().get("loc_province"));
                } else {
                    requestSlot = String.format(context.getResources().getString(R.string.weather_uncertainty_city),
                            itemBean.getSlot().get("loc_city"));
                }
                EventDispatcher.getInstance().requestDisplay(ResponseEventUtil.createResponseEvent("requestslot", requestSlot, 1));
                EventDispatcher.getInstance().onRespone("failure");
                return;
            }

            // The county slot takes precedence over the city slot.
            city = itemBean.getSlot().get("loc_county");
            if (TextUtils.isEmpty(city)) {
                city = itemBean.getSlot().get("loc_city");
            }

            //去除city末尾的“区”
            if (itemBean.getSlot() != null && !TextUtils.isEmpty(itemBean.getSlot().get("loc_county"))
                    && !TextUtils.isEmpty(itemBean.getSlot().get("loc_city"))
                    && itemBean.getSlot().get("loc_county").replace("区", "")
                    .equals(itemBean.getSlot().get("loc_city").replace("市", ""))) {
                // Example: county "A区" and city "A市" both reduce to "A", so "A" is used; a county
                // that differs from its city keeps its full name.
                city = itemBean.getSlot().get("loc_county").replace("区", "");
            }

            // Any name containing 香港 or 澳门 is collapsed to that name alone.
            if (!TextUtils.isEmpty(city) && city.contains("香港")) {
                city = "香港";
            }
            if (!TextUtils.isEmpty(city) && city.contains("澳门")) {
                city = "澳门";
            }
            // Slot keys come from string resources, and the same keys are used later to save and
            // restore cityInfo.
            date = itemBean.getSlot().get(context.getString(R.string.weather_date_kay));
            type = itemBean.getSlot().get(context.getString(R.string.weather_type_kay));

            //没有识别到具体type关键词时默认为天气
            if (TextUtils.isEmpty(type)) {
                type = WEATHER;
            }

            if (TextUtils.isEmpty(date)) {
                // With no date slot the current day is formatted in the weather_date_from_nlu
                // pattern, the same pattern getTime parses.
                date = WeatherUtil.getTimeText(System.currentTimeMillis(), context.getString(R.string.weather_date_from_nlu));
            }
            LogUtils2.logVerbose(TAG, "city = " + city + ",date = " + date + " ,type = " + type);

            //去除city结尾的“市”
            if (!TextUtils.isEmpty(city) && city.endsWith("市")) {
                // A trailing 市 is removed after the district step; for example "A市" becomes "A".
                city = city.substring(0, city.length() - 1);
            }

            //判断是否连续几天
            if (date.contains(",") && WeatherUtil.getDays(date) > 1) {
                isDays = true;
            }

            LogUtils2.logVerbose(TAG, "dataText = " + dataText);

            //获得type文本
            typeText = getTypeText(type);

            if (TextUtils.isEmpty(city)) {//没有识别到城市
                // With no city the weather_local resource string is passed to WeatherTool. The
                // name is cleared again after the lookup, so the text's [L] placeholder and the
                // saved city are left empty.
                city = context.getString(R.string.weather_local);
            }
            weatherAgentEntry = weatherTool.getWeatherForAgent(city, null);
            // A null entry means no lookup result at all and ends the request.
            if (weatherAgentEntry == null) {
                EventDispatcher.getInstance().requestDisplay(AppContext.getContext().getString(R.string.weather_error_weather));
                EventDispatcher.getInstance().onRespone("failure");
                return;
            } else {
                LogUtils2.logVerbose(TAG, "weatherAgentEntry = " + weatherAgentEntry.getWeatherInfo());
            }

            if (city.equals(context.getString(R.string.weather_local))) {
                city = "";
            }

            LogUtils2.logVerbose(TAG, "weatherAgentEntry.status = " + weatherAgentEntry.getStatus());
            // The slot state is saved in cityInfo so a weather_client turn can restore it when the
            // user picks a city from a list; WeatherUtil.setWeatherData is called only on the list
            // and online-search paths.
            cityInfo.put(context.getString(R.string.weather_city_kay), city);
            cityInfo.put(context.getString(R.string.weather_date_kay), date);
            cityInfo.put(context.getString(R.string.weather_type_kay), type);
            cityInfo.put(context.getString(R.string.weather_numAfterToday_kay), numAfterToday + "");
            cityInfo.put(context.getString(R.string.weather_dataText_kay), dataText);
            cityInfo.put(context.getString(R.string.weather_typeText_kay), typeText);
            cityInfo.put(context.getString(R.string.weather_isdays_kay), isDays + "");
            cityInfo.put(context.getString(R.string.weather_startTime), startTime + "");
            switch (weatherAgentEntry.getStatus()) {
                case PARAM_ERROR://有错误输入
                    EventDispatcher.getInstance().requestDisplay(ResponseEventUtil.createResponseEvent("failure", context.getString(R.string.weather_error), 1));
                    EventDispatcher.getInstance().onRespone("failure");
                    break;
                case OK://城市有当日数据
                    if (weatherAgentEntry.getWeatherInfo() != null) {
                        //判断数据是不是实时的
                        long nowDate = WeatherUtil.getTimestamp(weatherAgentEntry.getWeatherInfo().getHourEntryList().get(0).getTime(), "yyyy-MM-dd");
                        if (nowDate == -1) {
                            //判断实况时间为-1的数据为非法数据，直接忽略
                            return;
                        }

                        // Freshness check on the live entry's release time. Data released on
                        // another calendar day, or more than two hours from now in either
                        // direction, is fetched again by area id; otherwise the cached data is
                        // rendered at once. Example: released at 08:00 and asked at 10:30 gives
                        // 9,000,000 ms, more than TWO_HOURS, so it is refetched.
                        String releaseTime = weatherAgentEntry.getWeatherInfo().getLiveEntry().getReleaseTime();
                        String currentDate = WeatherUtil.getTimeText(WeatherUtil.getTimestamp(releaseTime, "yyyy-MM-dd HH:mm"), "yyyy-MM-dd");
                        String nowCurrentDate = WeatherUtil.getTimeText(System.currentTimeMillis(), "yyyy-MM-dd");
                        long mNowMillis = System.currentTimeMillis();
                        long mOldMillis = WeatherUtil.getTimestamp(releaseTime, "yyyy-MM-dd HH:mm");
                        if (!currentDate.equals(nowCurrentDate)) {
                            //如果更新时间不是今天，就去请求网络数据
                            requestNetWeather(weatherAgentEntry.getWeatherInfo().getAreaId(), URL_TYPE_WEATHER);
                        } else if (Math.abs(mNowMillis-mOldMillis) > TWO_HOURS){
                            requestNetWeather(weatherAgentEntry.getWeatherInfo().getAreaId(), URL_TYPE_WEATHER);
                        } else {
                            // The value 1 tells getDateText that cached future dates use the
                            // yyyyMMdd pattern.
                            if (!getDateText(weatherAgentEntry.getWeatherInfo(), 1, null)) {
                                return;
                            }
                            if (startTime > 0) {
                                getHourEntry(weatherAgentEntry.getWeatherInfo());
                            }

                            String text = splitText(weatherAgentEntry.getWeatherInfo());
                            LogUtils2.logVerbose(TAG, "text = " + text);

                            // The card gets the raw weather info, the day offset, the requested
                            // day's timestamp, the spoken text, the span flag, the queried start
                            // time and the chosen hour entry.
                            EventDispatcher.getInstance().requestCardView(new WeatherCardData(weatherAgentEntry.getWeatherInfo(),
                                            (int) numAfterToday, getTime(date), text, isDays, startTime, hourEntryDate));
                            EventDispatcher.getInstance().requestNlg(text, true);
                            EventDispatcher.getInstance().onRespone("success");
                        }
                    } else {
                        EventDispatcher.getInstance().requestDisplay(AppContext.getContext().getString(R.string.weather_error_weather));
                        EventDispatcher.getInstance().onRespone("failure");
                        return;
                    }
                    break;
                case LOCATION_NOT_OPEN://没打开位置服务
                    EventDispatcher.getInstance().requestDisplay(ResponseEventUtil.createResponseEvent("failure", context.getString(R.string.weather_no_gps), 1));
                    EventDispatcher.getInstance().onRespone("failure");
                    break;
                case NO_LOCATE_DATA://定位数据未找到
                    EventDispatcher.getInstance().requestDisplay(ResponseEventUtil.createResponseEvent("failure", context.getString(R.string.weather_no_local_city), 1));
                    EventDispatcher.getInstance().onRespone("failure");
                    break;
                case NO_LOCALDATA://城市无当日数据
                    // Several candidate cities have no data for today. Each is labeled "city -
                    // province". A single candidate is fetched directly. Otherwise the slot state
                    // and list are saved and the user is asked for a number, with [NUM] in
                    // weather_city_num replaced by the count.
                    List<Map<String, String>> list = weatherAgentEntry.getCityList();
                    String[] names = new String[list.size()];
                    int i = 0;
                    for (Map<String, String> maps : list) {
                        String name = maps.get("city") + " - " + maps.get("province");
                        names[i] = name;
                        LogUtils2.logVerbose(TAG, "city list is "+name);
                        i++;
                    }
                    if (list.size() == 1) {
                        LogUtils2.logVerbose(TAG, "areaid = "+list.get(0).get("areaid"));
                        requestNetWeather(list.get(0).get("areaid"), URL_TYPE_WEATHER);
                        return;
                    }
                    WeatherUtil.setWeatherData(cityInfo);
                    WeatherUtil.setCityList(list);
                    EventDispatcher.getInstance().requestDisplay(ResponseEventUtil.createResponseEvent("requestslot",
                            context.getString(R.string.weather_packagename), mContext.getString(R.string.weather_forecast),
                            context.getString(R.string.weather_city_num)
                                    .replace("[NUM]", list.size() + ""), 1, 3, names, null));
                    break;
                case MORE_CITY://本地存在多个同名城市
                    // Same-name cities found locally are offered for selection; requestDisplay
                    // saves the list and answers, and the slot state is saved right after for the
                    // follow-up.
                    requestDisplay(weatherAgentEntry.getCityList(), CITY_LIST_LOCATE);
                    WeatherUtil.setWeatherData(cityInfo);
                    break;
                case NO_LOCALCITY://本地没有该城市，从网络查询城市
                    // The city is unknown locally, so its name is searched online; the reply
                    // returns through the handler as a city search.
                    WeatherUtil.setWeatherData(cityInfo);
                    requestNetWeather(city, URL_TYPE_CITY);
                    break;
                case JSON_PARSE_ERR://JSON解析异常
                    EventDispatcher.getInstance().requestDisplay(ResponseEventUtil.createResponseEvent("failure", context.getString(R.string.weather_error), 1));
                    EventDispatcher.getInstance().onRespone("failure");
                    break;
                default:
                    EventDispatcher.getInstance().requestDisplay(ResponseEventUtil.createResponseEvent("failure", context.getString(R.string.weather_error), 1));
                    EventDispatcher.getInstance().onRespone("failure");
                    break;
            }
        } else if (context.getString(R.string.weather_client).equals(pkgName)) {
            // Follow-up turn: restore the state saved by the earlier query, then fetch the chosen
            // city. Long.parseLong needs the saved numAfterToday and startTime strings, so this
            // branch relies on setWeatherData having run in an earlier turn.
            Map<String, String> map = WeatherUtil.getWeatherData();
            city = map.get(context.getString(R.string.weather_city_kay));
            date = map.get(context.getString(R.string.weather_date_kay));
            type = map.get(context.getString(R.string.weather_type_kay));
            //恢复numAfterToday,dataText,typeText等信息
            numAfterToday = Long.parseLong(map.get(context.getString(R.string.weather_numAfterToday_kay)));
            dataText = map.get(context.getString(R.string.weather_dataText_kay));
            typeText = map.get(context.getString(R.string.weather_typeText_kay));
            isDays = "true".equals(map.get(context.getString(R.string.weather_isdays_kay)));
            startTime = Long.parseLong(map.get(context.getString(R.string.weather_startTime)));
            // The number slot is 1-based, so "2" picks index 1 of the saved list. A number above
            // the list size, or a missing saved list, is reported with weather_error_num; without
            // a number slot nothing is sent.
            if (!TextUtils.isEmpty(itemBean.getSlot().get("number"))) {
                int num = Integer.parseInt(itemBean.getSlot().get("number"));
                if (WeatherUtil.getCityList() != null && num <= WeatherUtil.getCityList().size()) {
                    requestNetWeather(WeatherUtil.getCityList().get(num - 1).get("areaid"), URL_TYPE_WEATHER);
                } else {
                    EventDispatcher.getInstance().requestDisplay(ResponseEventUtil.createResponseEvent("failure",
                            String.format(AppContext.getContext().getString(R.string.weather_error_num), num), 1));
                    EventDispatcher.getInstance().onRespone("failure");
                }
            }
        }
    }

    /**
     * 判断实况时间，根据时间间隔设置时间
     * @param weatherInfo 天气数据
     * @param urlType 0为网络数据，1为本地数据
     * @return 日期是否有效
     */
    private boolean getDateText(WeatherInfo weatherInfo, int urlType, String jsonData) {
        // today is the release date of the live entry, not the device clock, and numAfterToday
        // counts whole days from it to the requested day. Example: a requested day 259,200,000 ms
        // after it gives 259,200,000 / 86,400,000 = 3, which falls to the date-pattern branch.
        long today = WeatherUtil.getTimestamp(weatherInfo.getLiveEntry().getReleaseTime(), "yyyy-MM-dd");
        LogUtils2.logVerbose(TAG, "today = " + WeatherUtil.getTimeText(today, "yyyy-MM-dd HH:mm"));
        numAfterToday = (getTime(date) - today) / DAY_TIME;
        // Past days and days 15 and beyond are rejected with weather_day_error; 0 to 2 use the
        // today, tomorrow and day-after-tomorrow words.
        if (numAfterToday < 0) {
            EventDispatcher.getInstance().requestDisplay(ResponseEventUtil.createResponseEvent("failure",
                    context.getString(R.string.weather_day_error), 1));
            EventDispatcher.getInstance().onRespone("failure");
            return false;
        } else if (numAfterToday == 0) {
            dataText = context.getString(R.string.weather_today);
        } else if (numAfterToday == 1) {
            dataText = context.getString(R.string.weather_tomorrow);
        } else if (numAfterToday == 2) {
            dataText = context.getString(R.string.weather_the_day_after_tomorrow);
        } else if (numAfterToday >= 15) {
            EventDispatcher.getInstance().requestDisplay(ResponseEventUtil.createResponseEvent("failure",
                    context.getString(R.string.weather_day_error), 1));
            EventDispatcher.getInstance().onRespone("failure");
            return false;
        } else {
            // Days 3 to 14 are written as a date. The year-bearing pattern is used only when the
            // target year string sorts after the current year.
            String todayYear = WeatherUtil.getTimeText(getTime(date), "yyyy");
            String currentYear = WeatherUtil.getTimeText(System.currentTimeMillis(), "yyyy");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
            if (todayYear.compareTo(currentYear) >= 1) {
                simpleDateFormat = new SimpleDateFormat(context.getString(R.string.weather_date_for_text_year));
            } else {
                simpleDateFormat = new SimpleDateFormat(context.getString(R.string.weather_date_for_text));
            }

            dataText = simpleDateFormat.format(getTime(date));
        }
        long truth;
        // truth is how many days the first future entry lies before the release date, so trueNum
        // indexes the future list by the requested day. Example: a list starting the day before
        // release with numAfterToday 2 gives trueNum 3. Network dates use yyyy-MM-dd, cached dates
        // yyyyMMdd.
        if (urlType == URL_TYPE_WEATHER) {
            truth = (today - WeatherUtil.getTimestamp(weatherInfo.getFutureEntryList().get(0).getDate(), "yyyy-MM-dd")) / DAY_TIME;
        } else {
            truth = (today - WeatherUtil.getTimestamp(weatherInfo.getFutureEntryList().get(0).getDate(), "yyyyMMdd")) / DAY_TIME;
        }
        trueNum = numAfterToday + truth;
        WeatherUtil.getTimestamp(weatherInfo.getHourEntryList().get(0).getTime(), "yyyy-MM-dd HH:mm:ss");
        // endTime is the time of the last hourly entry; a queried time must fall before it to get
        // hour-level treatment.
        long endTime = WeatherUtil.getTimestamp(weatherInfo.getHourEntryList().get(weatherInfo.getHourEntryList().size() - 1).getTime(), "yyyy-MM-dd HH:mm:ss");
        // A date with a colon carries a time span written "start,end". The separator between date
        // and time is a space, a bar or a colon, checked in that order, and the same separator is
        // assumed for both parts.
        if (date.contains(":")) {
            long queryTime;
            if (date.contains(" ")) {
                queryTime = WeatherUtil.getTimestamp(date.split(",")[0], "yyyy-MM-dd HH:mm:ss");
            } else if (date.contains("|")) {
                queryTime = WeatherUtil.getTimestamp(date.split(",")[0], "yyyy-MM-dd|HH:mm:ss");
            } else {
                queryTime = WeatherUtil.getTimestamp(date.split(",")[0], "yyyy-MM-dd:HH:mm:ss");
            }
            // Only a time after now and inside the hourly window sets startTime and a concrete
            // time phrase; otherwise startTime keeps -1 and the day-level text stays.
            if (queryTime > System.currentTimeMillis() && queryTime < endTime) {
                if (date.contains(" ")) {
                    long endTime3 = WeatherUtil.getTimestamp(date.split(",")[1], "yyyy-MM-dd HH:mm:ss");
                    dataText = WeatherUtil.getConcreteTimeText(queryTime, endTime3, numAfterToday);
                } else if (date.contains("|")) {
                    long endTime3 = WeatherUtil.getTimestamp(date.split(",")[1], "yyyy-MM-dd|HH:mm:ss");
                    dataText = WeatherUtil.getConcreteTimeText(queryTime, endTime3, numAfterToday);
                } else {
                    long endTime3 = WeatherUtil.getTimestamp(date.split(",")[1], "yyyy-MM-dd:HH:mm:ss");
                    dataText = WeatherUtil.getConcreteTimeText(queryTime, endTime3, numAfterToday);
                }
                startTime = queryTime;
            }
        }
        // The release hour comes from the live entry; -1 remains if it cannot be parsed, which
        // skips the replacement below.
        int nowHour = -1;
        //数据更新时间
        try {
            Date releaseTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(weatherInfo.getLiveEntry().getReleaseTime());
            nowHour = releaseTime.getHours();
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtils2.logVerbose(TAG, "releaseTime = " + nowHour);
        LogUtils2.logVerbose(TAG, "dataText = " + dataText);

        //将日期文本中的今天、明天、后天替换为具体日期
        if (nowHour == 0 || nowHour == 1 || nowHour == 23) {
            String netDate = date;
            String realTime = WeatherUtil.getTimeText(WeatherUtil.getTimestamp(netDate, "yyyy-MM-dd"), "M月d日");
            LogUtils2.logVerbose(TAG, "realTime = " + realTime);
            dataText = dataText.replaceAll("今天", realTime);
            dataText = dataText.replaceAll("明天", realTime);
            dataText = dataText.replaceAll("后天", realTime);
        }
        return true;
    }

    /**
     * Copies time, count, icon and temperature of the first hourly entry (parsed as yyyy-MM-dd
     * HH:mm) that is not before startTime into hourEntryDate. If every entry is earlier,
     * hourEntryDate keeps what it held, which after generateCommand is an empty entry.
     */
    private void getHourEntry(WeatherInfo weatherHourInfo) {
        for (HourEntry hour : weatherHourInfo.getHourEntryList()) {
            if (WeatherUtil.getTimestamp(hour.getTime(), "yyyy-MM-dd HH:mm") < startTime) {
                continue;
            } else {
                hourEntryDate.setTime(hour.getTime());
                hourEntryDate.setCount(hour.getCount());
                hourEntryDate.setIcon(hour.getIcon());
                hourEntryDate.setTemp(hour.getTemp());
                break;
            }
        }
    }

    /**
     * 显示城市列表
     *
     * @param list
     */
    private void requestDisplay(List<Map<String, String>> list, int type) {
        // Three outputs are built per city: names for the card's choice labels, city for the
        // spoken prompt, and jsonArray for the list_content parameter, whose entries join the same
        // place names in several combinations.
        String[] names = new String[list.size()];
        int j = 0;
        String city = "";
        JSONArray jsonArray = new JSONArray();
        for (Map<String, String> map : list) {
            String areas;
            if (type == CITY_LIST_LOCATE) {//通过定位到城市列表
                LogUtils2.logVerbose(TAG, "city : " + map.get("city") + "; country : " + map.get("country") +
                        "; parentcity : " + map.get("parentcity") + "; province : " + map.get("province") + ";");
                //针对首都、直辖市做判断
                String province = map.get("province");
                // When the province contains 北京, 天津, 上海 or 重庆 the label has no parent city and
                // reads "city - province"; otherwise it reads "city - parentcity - province".
                if (!TextUtils.isEmpty(province) && (province.contains("北京") ||
                        province.contains("天津") ||
                        province.contains("上海") ||
                        province.contains("重庆"))) {
                    areas = map.get("city") + " - " + map.get("province");
                    city += map.get("province") + map.get("city") + "，";
                    names[j++] = areas;
                    jsonArray.put(map.get("province") + map.get("city") + map.get("province") + "的");
                } else {
                    areas = map.get("city") + " - " + map.get("parentcity") + " - " + map.get("province");
                    city += map.get("province") + map.get("parentcity") + map.get("city") + "，";

                    names[j++] = areas;
                    jsonArray.put(map.get("province") + map.get("parentcity")
                            + map.get("city") + map.get("province") + "的" + map.get("parentcity") + "的"
                            + map.get("parentcity") + "市的"
                            + map.get("province") + map.get("parentcity") + "市");
                }
            } else {//通过网络请求城市列表
                areas = map.get("LocalizedName") + " - " + map.get("AdministrativeArea");
                city += map.get("AdministrativeArea") + map.get("LocalizedName") + "，";

                names[j++] = areas;
                jsonArray.put(map.get("AdministrativeArea") + map.get("LocalizedName") + map.get("province") + "的");
            }
        }
        // The list is saved so a later weather_client turn can pick an entry by its 1-based
        // number.
        WeatherUtil.setCityList(list);
        String text;
        // Up to three cities are read out by name through [NUM]; more than three only report the
        // count. Example: two entries put "P1C1，P2C2，" into the prompt.
        if (list.size() > 3) {
            text = context.getString(R.string.weather_city_num_more)
                    .replace("[NUM]", list.size() + "");
        } else {
            text = context
                    .getString(R.string.weather_city_num)
                    .replace("[NUM]", city);
        }
        // The response event JSON is built and parsed back with Gson only to obtain its intent and
        // app name for the card parameters.
        String json = ResponseEventUtil.createResponseEvent("userinteraction",
                context.getString(R.string.weather_packagename),
                mContext.getString(R.string.weather_forecast), text, 1, 3,
                names, null);
        ResponseEvent responseEvent = new Gson().fromJson(json, ResponseEvent.class);
        Map<String, String> params = ParamMaps.ExecutableParamMaps.buildCardParams(
                responseEvent.getIntent(),
                responseEvent.getAppName(),
                "",
                0,
                "",
                ""
        );

        WeatherCitySelectCardData weatherCitySelectCardData = new WeatherCitySelectCardData(text, names);
        weatherCitySelectCardData.setFavorFlag(false);
        LogUtils2.logVerbose(TAG, "jsonArray.toString()" + jsonArray.toString());
        params.put("list_content", jsonArray.toString());
        // Speaks the prompt, notifies the agent with code 2, shows the selection card with
        // list_content attached, and reports success.
        EventDispatcher.getInstance().requestNlg(text, true);
        EventDispatcher.getInstance().notifyAgent(2);
        EventDispatcher.getInstance().requestCardView(weatherCitySelectCardData, params);
        EventDispatcher.getInstance().onRespone("success");
    }

    /**
     * 从网络请求数据
     *
     * @param areaId
     * @param urlType
     */
    private void requestNetWeather(final String areaId, final int urlType) {
        // Each call creates a new single-thread executor. The blocking OkHttp call runs there and
        // the body is handed to the main-looper handler under "value" and "type", so rendering
        // happens on the main thread; exceptions are reported from the worker thread itself as a
        // network error.
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = "";
                    // For URL_TYPE_WEATHER the argument is an area id for the weather URL;
                    // otherwise it is a city name for the online city search.
                    if (urlType == URL_TYPE_WEATHER) {
                        url = netUtils.getWeatherLocateUrl(areaId);
                        LogUtils2.logVerbose(TAG, "url = " + url);
                    } else {
                        url = netUtils.getCityOnline(areaId);
                        LogUtils2.logVerbose(TAG, "url = " + url);
                    }
                    OkHttpClient client = new OkHttpClient();
                    Request.Builder builder = new Request.Builder().url(url);
                    builder.method("GET", null);
                    Request request = builder.build();
                    Response response = client.newCall(request).execute();
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    // The body is forwarded whatever the HTTP status code; only an exception, such
                    // as a failed connection, reaches the catch.
                    bundle.putString("value", response.body().string());
                    bundle.putString("type", urlType + "");
                    message.setData(bundle);
                    handler.sendMessage(message);
                } catch (Exception e1) {
                    EventDispatcher.getInstance().requestDisplay(ResponseEventUtil.createResponseEvent("failure",
                            context.getString(R.string.weather_net_error), 1));
                    EventDispatcher.getInstance().onRespone("failure");
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * 将字符串转化为UNIX TIME
     *
     * @return
     */
    private long getTime(String date) {
        // Parses with the weather_date_from_nlu pattern and returns epoch ms, or -1 on
        // ParseException. DateFormat.parse(String) ignores text after the matched part, so a
        // "start,end" span yields the start.
        DateFormat dateFormat = new SimpleDateFormat(context.getString(R.string.weather_date_from_nlu));
        long dateDouble = -1;
        try {
            dateDouble = dateFormat.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateDouble;
    }

    /**
     * 获取type
     */
    private String getTypeText(String type) {
        // Maps a type key to its spoken label for [type]. TEMP_ERROR shares TEMP's label, and any
        // other key, weather_cloudy included, yields an empty string.
        switch (type) {
            case WEATHER:
                return mContext.getString(R.string.weather_value);
            case WEATHER_CLEAR:
                return mContext.getString(R.string.weather_clear_value);
            case WEATHER_RAIN:
                return mContext.getString(R.string.weather_rain_value);
            case WEATHER_SNOW:
                return mContext.getString(R.string.weather_snow_value);
            case WIND:
                return mContext.getString(R.string.wind_value);
            case AIR_POLLUTION:
                return mContext.getString(R.string.air_pollution_value);
            case HUMIDITY:
                return mContext.getString(R.string.humidity_value);
            case CLOTHES:
                return mContext.getString(R.string.clothes_value);
            case TEMP:
                return mContext.getString(R.string.temperature_value);
            case TEMP_ERROR:
                return mContext.getString(R.string.temperature_value);
        }
        return "";
    }

    /**
     * Chooses a template for the current type and day and lets getText fill it. Days beyond 14
     * give weather_out_of_range, and the air, wind, humidity and clothes types answer
     * weather_only_today for any day but today. It relies on getDateText having set numAfterToday,
     * dataText and trueNum.
     */
    private String splitText(WeatherInfo weatherInfo) {
        String text;
        LogUtils2.logVerbose(TAG, "in splitText " + " and " + " type = " + type + " isDays = " + isDays + " startTime = " + startTime);
        if (isDays) {
            //如果日期是一段时间，则直接返回weather_days字段
            text = context.getString(R.string.weather_days);
        } else {
            // A day-level query for today replaces the day words with 当前, so the answer speaks of
            // current conditions.
            if (startTime <= 0 && numAfterToday == 0) {
                //只给今日的天气加“当前”
                dataText = "当前";
            }
            switch (type) {
                case WEATHER:
                    if (numAfterToday == 0) {
                        text = getText(0, RETURN_TEXT[0], weatherInfo);
                    } else if (numAfterToday < 15) {
                        text = getText(1, RETURN_TEXT[0], weatherInfo);
                    } else {
                        text = context.getString(R.string.weather_out_of_range);
                    }
                    break;
                case WEATHER_CLEAR:
                    if (numAfterToday == 0) {
                        // The condition comes from the live icon, or from the queried hour when
                        // startTime is set. An exact 晴 is checked first, then any rain or snow,
                        // then 阴 or 多云, and anything else uses template 8.
                        String clear = WeatherUtil.getWeatherCondition(weatherInfo.getLiveEntry().getLiveConditionIcon());
                        if (startTime > 0) {
                            clear = WeatherUtil.getWeatherCondition(hourEntryDate.getIcon());
                        }
                        if ("晴".equals(clear)) {
                            text = getText(0, RETURN_TEXT[5], weatherInfo);
                        } else if (Pattern.matches(".*雨.*", clear) || Pattern.matches(".*雪.*", clear)) {
                            text = getText(0, RETURN_TEXT[6], weatherInfo);
                        } else if ("阴".equals(clear) || "多云".equals(clear)) {
                            text = getText(0, RETURN_TEXT[7], weatherInfo);
                        } else {
                            text = getText(0, RETURN_TEXT[8], weatherInfo);
                        }
                    } else if (numAfterToday < 15) {
                        // For later days the icon of future entry trueNum replaces the live icon.
                        String clear = WeatherUtil.getWeatherCondition(weatherInfo.getFutureEntryList().get((int)trueNum).getIcon());
                        if (startTime > 0) {
                            clear = WeatherUtil.getWeatherCondition(hourEntryDate.getIcon());
                        }
                        if ("晴".equals(clear)) {
                            text = getText(1, RETURN_TEXT[5], weatherInfo);
                        } else if (Pattern.matches(".*雨.*", clear) || Pattern.matches(".*雪.*", clear)) {
                            text = getText(1, RETURN_TEXT[6], weatherInfo);
                        } else if ("阴".equals(clear) || "多云".equals(clear)) {
                            text = getText(1, RETURN_TEXT[7], weatherInfo);
                        } else {
                            text = getText(1, RETURN_TEXT[8], weatherInfo);
                        }
                    } else {
                        text = context.getString(R.string.weather_out_of_range);
                    }
                    break;
                case WEATHER_RAIN:
                case WEATHER_SNOW:
                    if (numAfterToday == 0) {
                        String rain = WeatherUtil.getWeatherCondition(weatherInfo.getLiveEntry().getLiveConditionIcon());
                        //加上当天所有时段天气以供判断
                        String showText = WeatherUtil.getWeatherConditionFromHour(weatherInfo);
                        if (startTime > 0) {
                            rain = WeatherUtil.getWeatherCondition(hourEntryDate.getIcon());
                        }
                        // When the current or queried condition is 晴, 阴 or 多云 but the day's hourly
                        // conditions include rain or snow, a day-level query uses the later-rain
                        // variants 24 or 25. Any other condition without rain or snow uses
                        // template 4, and rain or snow itself uses template 3.
                        if ("晴".equals(rain)) {
                            if (startTime <= 0 && (Pattern.matches(".*雨.*", showText) || Pattern.matches(".*雪.*", showText))) {
                                text = getText(0, RETURN_TEXT[24], weatherInfo);
                            } else {
                                text = getText(0, RETURN_TEXT[1], weatherInfo);
                            }
                        } else if ("阴".equals(rain) || "多云".equals(rain)) {
                            if (startTime <= 0 && (Pattern.matches(".*雨.*", showText) || Pattern.matches(".*雪.*", showText))) {
                                text = getText(0, RETURN_TEXT[25], weatherInfo);
                            } else {
                                text = getText(0, RETURN_TEXT[2], weatherInfo);
                            }
                        } else if (!Pattern.matches(".*雨.*", rain) && !Pattern.matches(".*雪.*", rain)) {
                            text = getText(0, RETURN_TEXT[4], weatherInfo);
                        } else {
                            text = getText(0, RETURN_TEXT[3], weatherInfo);
                        }
                    } else if (numAfterToday < 15) {
                        String rain = WeatherUtil.getWeatherCondition(weatherInfo.getFutureEntryList().get((int)trueNum).getIcon());
                        if (startTime > 0) {
                            rain = WeatherUtil.getWeatherCondition(hourEntryDate.getIcon());
                        }
                        if ("晴".equals(rain)) {
                            text = getText(1, RETURN_TEXT[1], weatherInfo);
                        } else if ("阴".equals(rain) || "多云".equals(rain)) {
                            text = getText(1, RETURN_TEXT[2], weatherInfo);
                        } else if (!Pattern.matches(".*雨.*", rain) && !Pattern.matches(".*雪.*", rain)) {
                            text = getText(1, RETURN_TEXT[4], weatherInfo);
                        } else {
                            text = getText(1, RETURN_TEXT[3], weatherInfo);
                        }
                    } else {
                        text = context.getString(R.string.weather_out_of_range);
                    }
                    break;
                case WEATHER_CLOUDY:
                    if (numAfterToday == 0) {
                        String cloudy = WeatherUtil.getWeatherCondition(weatherInfo.getLiveEntry().getLiveConditionIcon());
                        if (startTime > 0) {
                            cloudy = WeatherUtil.getWeatherCondition(hourEntryDate.getIcon());
                        }
                        if ("晴".equals(cloudy)) {
                            text = getText(0, RETURN_TEXT[9], weatherInfo);
                        } else if ("阴".equals(cloudy) || "多云".equals(cloudy)) {
                            text = getText(0, RETURN_TEXT[10], weatherInfo);
                        } else if (Pattern.matches(".*雨.*", cloudy) || Pattern.matches(".*雪.*", cloudy)) {
                            text = getText(0, RETURN_TEXT[11], weatherInfo);
                        } else {
                            text = getText(0, RETURN_TEXT[12], weatherInfo);
                        }
                    } else if (numAfterToday < 15) {
                        String cloudy = WeatherUtil.getWeatherCondition(weatherInfo.getFutureEntryList().get((int)trueNum).getIcon());
                        if (startTime > 0) {
                            cloudy = WeatherUtil.getWeatherCondition(hourEntryDate.getIcon());
                        }
                        if ("晴".equals(cloudy)) {
                            text = getText(1, RETURN_TEXT[9], weatherInfo);
                        } else if ("阴".equals(cloudy) || "多云".equals(cloudy)) {
                            text = getText(1, RETURN_TEXT[10], weatherInfo);
                        } else if (Pattern.matches(".*雨.*", cloudy) || Pattern.matches(".*雪.*", cloudy)) {
                            text = getText(1, RETURN_TEXT[11], weatherInfo);
                        } else {
                            text = getText(1, RETURN_TEXT[12], weatherInfo);
                        }
                    } else {
                        text = context.getString(R.string.weather_out_of_range);
                    }
                    break;
                case AIR_POLLUTION:
                    if (numAfterToday == 0) {
                        // A level code of 0 or 1 uses template 14 and higher codes template 15; a
                        // missing AQI entry also picks 15, which getText then swaps for template
                        // 0.
                        if (weatherInfo.getAqiEntry() != null &&
                                weatherInfo.getAqiEntry().getAqiLevelCode() <= 1) {
                            text = getText(0, RETURN_TEXT[14], weatherInfo);
                        } else {
                            text = getText(0, RETURN_TEXT[15], weatherInfo);
                        }
                    } else {
                        // weather_only_today names the type through [type], so typeText must
                        // already be set.
                        text = context.getString(R.string.weather_only_today).replace("[type]", typeText);
                    }
                    break;
                case WIND:
                    if (numAfterToday == 0) {
                        // Wind power codes up to 4 use template 16, 5 to 7 template 17, and 8 or
                        // more template 18. Example: code 6 gives template 17.
                        int wind = weatherInfo.getDetailEntry().getWindPowerCode();
                        if (wind <= 4) {
                            text = getText(0, RETURN_TEXT[16], weatherInfo);
                        } else if (wind <= 7 && wind >= 5) {
                            text = getText(0, RETURN_TEXT[17], weatherInfo);
                        } else {
                            text = getText(0, RETURN_TEXT[18], weatherInfo);
                        }
                    } else {
                        text = context.getString(R.string.weather_only_today).replace("[type]", typeText);
                    }
                    break;
                case HUMIDITY:
                    // The humidity string has its percent sign dropped and is parsed before the
                    // day check. Example: "45%" gives 45, which lies in 30 to 60 and uses template
                    // 19; below 30 uses 20, above 60 uses 21.
                    int humidity = Integer.parseInt(weatherInfo.getDetailEntry().getHumidity().replace("%", ""));
                    if (numAfterToday == 0) {
                        if (humidity < 30) {
                            text = getText(0, RETURN_TEXT[20], weatherInfo);
                        } else if (humidity >= 30 && humidity <= 60) {
                            text = getText(0, RETURN_TEXT[19], weatherInfo);
                        } else {
                            text = getText(0, RETURN_TEXT[21], weatherInfo);
                        }
                    } else {
                        text = context.getString(R.string.weather_only_today).replace("[type]", typeText);
                    }
                    break;
                case CLOTHES:
                    if (numAfterToday == 0) {
                        text = getText(0, RETURN_TEXT[22], weatherInfo);
                    } else {
                        text = context.getString(R.string.weather_only_today).replace("[type]", typeText);
                    }
                    break;
                case TEMP:
                // Both temperature keys share template 13, filled with today's or the forecast
                // day's figures.
                case TEMP_ERROR:
                    if (numAfterToday == 0) {
                        text = getText(0, RETURN_TEXT[13], weatherInfo);
                    } else if (numAfterToday < 15) {
                        text = getText(1, RETURN_TEXT[13], weatherInfo);
                    } else {
                        text = context.getString(R.string.weather_out_of_range);
                    }
                    break;
                default:
                    text = context.getString(R.string.weather_error);
                    break;
            }
        }
        return text;
    }

    /**
     * Fills a template: isToday 0 uses live data, any other value the forecast entry at trueNum.
     * Placeholders are replaced in a fixed order; then any text between the first remaining [ and
     * the last ] is cut, a full stop is added and doubled stops are merged.
     */
    private String getText(int isToday, String content, WeatherInfo weatherInfo) {
        String text = content;
        //判断有没有红色预警
        if (weatherInfo.getAlertEntryList() != null && weatherInfo.getAlertEntryList().size() >= 1
                && RED_ALERT.equals(weatherInfo.getAlertEntryList().get(0).getLevel())
                && content.contains("[W]")) {
            text = RETURN_TEXT[23];
        }
        // aqi为null时使用默认文案，避免空指针异常
        if (weatherInfo.getAqiEntry() == null && AIR_POLLUTION.equals(type)) {
            text = RETURN_TEXT[0];
        }
        LogUtils2.logVerbose(TAG, "text = " + text);
        if (isToday == 0) {
            // For a queried hour the range "到[HT]度" is dropped before [HT] is filled further down,
            // leaving the hour's single temperature in [LT]. nowCondition must be set here, before
            // chooseReminder reads it.
            if (startTime > 0) {
                nowCondition = hourEntryDate.getIcon();
                LogUtils2.logVerbose(TAG, "hourEntryDate = " + hourEntryDate);
                text = text.replace("到[HT]度", "").replace("[LT]", hourEntryDate.getTemp()).replace("[C]", WeatherUtil.getWeatherCondition(hourEntryDate.getIcon())).replace("[RW]", chooseReminder(weatherInfo, isToday) + "");
            } else {
                text = text.replace("[LT]", weatherInfo.getLiveEntry().getLowTemp()).replace("[C]", WeatherUtil.getWeatherCondition(weatherInfo.getLiveEntry().getLiveConditionIcon())).replace("[RW]",chooseReminder(weatherInfo, isToday) + "");
            }
            // Today keeps the text inside full-width parentheses and drops only the brackets,
            // while the forecast branch removes the parenthesised part entirely.
            text = text.replace("（", "").replace("）", "");
            text = text.replace("[L]", city).replace("[T]", dataText).replace("[HT]", weatherInfo.getLiveEntry().getHighTemp());
            // AQI level 0 is left unspoken and other levels are read through getAqiLevelString;
            // [RW3] adds a pollution warning only above level 2.
            if (weatherInfo.getAqiEntry() != null) {
                //空气质量等级为0时不播报
                if (weatherInfo.getAqiEntry().getAqiLevelCode() == 0) {
                    text = text.replace("[A]", "");
                } else {
                    text = text.replace("[A]", "空气质量" + WeatherUtil.getAqiLevelString(context, weatherInfo.getAqiEntry().getAqiLevelCode()));
                }
                text = text.replace("[PM]", weatherInfo.getAqiEntry().getpM25Value());
                text = text.replace("[RW1]", getReminder(1,
                        WeatherUtil.getWeatherCondition(weatherInfo.getLiveEntry().getLiveConditionIcon()),
                        WeatherUtil.getWeatherConditionFromHour(weatherInfo), null, null, null));
                text = text.replace("[RW3]", getReminder(3, null, null, null, null, weatherInfo.getAqiEntry().getAqiLevelCode()));
            } else {
                text = text.replace("[A]", "").replace("[PM]", "");
                text = text.replace("[RW1]", getReminder(1,
                        WeatherUtil.getWeatherCondition(weatherInfo.getLiveEntry().getLiveConditionIcon()),
                        WeatherUtil.getWeatherConditionFromHour(weatherInfo), null, null, null));
                text = text.replace("[RW3]", "");
            }
            // [RW2] uses today's low and high, and both must parse as integers or Integer.parseInt
            // throws.
            text = text.replace("[RW2]", getReminder(2, null, null, Integer.parseInt(weatherInfo.getLiveEntry().getLowTemp()),
                    Integer.parseInt(weatherInfo.getLiveEntry().getHighTemp()), null));
            text = text.replace("[type]", typeText);
            text = text.replace("[F]", WeatherUtil.getWindDirString(context, weatherInfo.getDetailEntry().getWindDirectionCode()) + "风" + weatherInfo.getDetailEntry().getWindPowerCode() + "级");
            if (weatherInfo.getIndexEntry() != null) {
                text = text.replace("[DD]", weatherInfo.getIndexEntry().getDressDetails());
            } else {
                text = text.replace("[DD]", "");
            }
            // With an alert, [W] becomes the first alert's description; without one the whole
            // "[W]，请注意防范" phrase is removed.
            if (weatherInfo.getAlertEntryList() != null && weatherInfo.getAlertEntryList().size() >= 1)
                text = text.replace("[W]", weatherInfo.getAlertEntryList().get(0).getDescription());
            else {
                text = text.replace("[W]，请注意防范", "");
            }
            // Runs of full-width commas left by empty placeholders merge into one, and each * is
            // replaced with 转.
            text = text.replaceAll("[，]+", "，");
            text = text.replace("*","转");
        } else {
            if (startTime > 0) {
                nowCondition = hourEntryDate.getIcon();
                text = text.replace("到[HT]度", "").replace("[LT]", hourEntryDate.getTemp()).replace("[C]", WeatherUtil.getWeatherCondition(hourEntryDate.getIcon())).replace("[RW]", chooseReminder(weatherInfo, isToday) + "");
            } else {
                // Forecast values come from the future entry at trueNum; [A], [PM], [RW3], [F],
                // [DD] and the alert phrase, which are filled from live data for today, are
                // blanked here.
                text = text.replace("[C]", WeatherUtil.getWeatherCondition(weatherInfo.getFutureEntryList().get((int)trueNum).getIcon())).replace("[LT]", weatherInfo.getFutureEntryList().get((int)trueNum).getLowTemp()).replace("[RW]", chooseReminder(weatherInfo, isToday) + "");
            }
            text = text.replaceAll("（.*）", "");
            text = text.replace("[L]", city).replace("[T]", dataText).replace("[HT]", weatherInfo.getFutureEntryList().get((int)trueNum).getHighTemp());
            text = text.replace("[A]", "").replace("[PM]", "");
            text = text.replace("[RW1]", getReminder(1,
                    WeatherUtil.getWeatherCondition(weatherInfo.getFutureEntryList().get((int)trueNum).getIcon()),
                    null, null, null, null));
            text = text.replace("[RW2]", getReminder(2, null, null, Integer.parseInt(weatherInfo.getFutureEntryList().get((int)trueNum).getLowTemp()), Integer.parseInt(weatherInfo.getFutureEntryList().get((int)trueNum).getHighTemp()), null));
            text = text.replace("[RW3]", "");
            text = text.replace("[type]", typeText);
            text = text.replace("[F]", "");
            text = text.replace("[DD]", "");
            text = text.replace("[W]，请注意防范", "");
            text = text.replaceAll("[，]+", "，");
            text = text.replace("*","转");
        }
        // Greedy match: everything from the first remaining [ to the last ] is removed. Example:
        // "A[X]B" becomes "AB".
        text = text.replaceAll("\\[.*\\]", "");
        // A full stop is appended, and a comma or stop just before it merges into a single full
        // stop.
        text = text + "。";
        text = text.replace("，。", "。");
        text = text.replace("。。", "。");
        LogUtils2.logVerbose(TAG, "text = " + text);
        return text;
    }

    /**
     * Picks the [RW] reminder. Icon codes 3 to 11 in nowCondition win first. Otherwise rain or
     * snow in the condition text gives an umbrella or rain/snow reminder, and any other condition
     * falls back to the temperature reminder of getReminder type 2 for day-level queries and to an
     * empty string for time-specific ones.
     */
    private CharSequence chooseReminder(WeatherInfo weatherInfo, int today) {
        LogUtils2.logVerbose(TAG, "chooseReminder isToday = " + today + " nowCondition = " + nowCondition);
        if (today == 0) {
            String condition;
            // For a queried hour the live icon's condition is used; a day-level query checks the
            // conditions of all hourly entries.
            if (startTime > 0) {
                condition = WeatherUtil.getWeatherCondition(weatherInfo.getLiveEntry().getLiveConditionIcon());
            } else {
                //没有时间时，加上当天所有时段天气以供判断
                condition = WeatherUtil.getWeatherConditionFromHour(weatherInfo);
            }
            if (nowCondition >= 3 && nowCondition <= 11) {
                return context.getString(R.string.weather_umbrella);
            } else if (Pattern.matches(".*雨.*", condition) || Pattern.matches(".*雪.*", condition)) {
                // nowCondition is positive only for a queried hour with a positive icon code, and
                // its condition is then named in weather_need_umbrella; a day-level query falls
                // back to the live icon code.
                if (nowCondition > 0) {
                    if (nowCondition >= 3 && nowCondition <= 11) {
                        return context.getString(R.string.weather_umbrella);
                    }
                    return context.getString(R.string.weather_need_umbrella).replace("[C]", condition);
                }
                LogUtils2.logVerbose(TAG, "chooseReminder getLiveConditionIcon = " + weatherInfo.getLiveEntry().getLiveConditionIcon());
                if (weatherInfo.getLiveEntry().getLiveConditionIcon() >= 3 && weatherInfo.getLiveEntry().getLiveConditionIcon() <= 11) {
                    return context.getString(R.string.weather_umbrella);
                } else if (Pattern.matches(".*雨.*", condition)) {
                    return context.getString(R.string.weather_will_rain);
                } else {
                    return context.getString(R.string.weather_will_snow);
                }
            } else {
                int low = Integer.parseInt(weatherInfo.getLiveEntry().getLowTemp());
                int high = Integer.parseInt(weatherInfo.getLiveEntry().getHighTemp());
                if (condition.contains("晴")) {
                    if (startTime > 0) {
                        return "";
                    } else {
                        getReminder(2, null, null, low, high, null);
                    }
                }
                if (startTime < 0) {
                    return getReminder(2, null, null, low, high, null);
                } else {
                    return "";
                }
            }
        }
        // Forecast days use the icon of future entry trueNum; a rain or snow condition without a
        // positive nowCondition ends with weather_umbrella.
        String condition = WeatherUtil.getWeatherCondition(weatherInfo.getFutureEntryList().get((int)trueNum).getIcon());
        if (nowCondition >= 3 && nowCondition <= 11) {
            return context.getString(R.string.weather_umbrella);
        } else if (Pattern.matches(".*雨.*", condition) || Pattern.matches(".*雪.*", condition)) {
            if (nowCondition > 0) {
                if (nowCondition >= 3 && nowCondition <= 11) {
                    return context.getString(R.string.weather_umbrella);
                }
                return context.getString(R.string.weather_need_umbrella).replace("[C]", condition);
            }
            return context.getString(R.string.weather_umbrella);
        } else {
            int low = Integer.parseInt(weatherInfo.getFutureEntryList().get((int)trueNum).getLowTemp());
            int high = Integer.parseInt(weatherInfo.getFutureEntryList().get((int)trueNum).getHighTemp());
            if (condition.contains("晴")) {
                if (startTime > 0) {
                    return "";
                } else {
                    return getReminder(2, null, null, low, high, null);
                }
            } else {
                if (startTime < 0) {
                    return getReminder(2, null, null, low, high, null);
                } else {
                    return "";
                }
            }
        }
    }

    /**
     * Type 1 gives the weather reminder for [RW1], type 2 the temperature reminder and type 3 the
     * air-quality reminder; any other type returns an empty string. Type 1 needs a non-null
     * todayCondition, and types 2 and 3 need non-null numbers because they are unboxed.
     */
    private String getReminder(int type, String todayCondition, String tomorrowCondition, Integer lowTemp, Integer highTemp, Integer aqi) {
        LogUtils2.logVerbose(TAG, "getReminder");
        if (type == 1) {
            if (nowCondition >= 3 && nowCondition <= 11) {
                return context.getString(R.string.weather_umbrella);
            } else {
                // A clear day with rain or snow in tomorrowCondition warns about that condition;
                // otherwise weather_sunny is returned.
                if (todayCondition.equals("晴")) {
                    if (tomorrowCondition != null && (Pattern.matches(".*雨.*", tomorrowCondition) || Pattern.matches(".*雪.*", tomorrowCondition))) {
                        return context.getString(R.string.weather_need_umbrella).replace("[C]", tomorrowCondition);
                    }
                    return context.getString(R.string.weather_sunny);
                } else if (Pattern.matches(".*雨.*", todayCondition) || Pattern.matches(".*雪.*", todayCondition)) {
                    if (nowCondition > 0) {
                        if (nowCondition >= 3 && nowCondition <= 11) {
                            return context.getString(R.string.weather_umbrella);
                        }
                        return context.getString(R.string.weather_need_umbrella).replace("[C]", todayCondition);
                    }
                    return context.getString(R.string.weather_umbrella);
                } else {
                    // A condition neither clear nor wet gives a reminder only when
                    // tomorrowCondition contains rain or snow, with rain checked before snow;
                    // otherwise nothing is added.
                    if (tomorrowCondition != null && (Pattern.matches(".*雨.*", tomorrowCondition) || Pattern.matches(".*雪.*", tomorrowCondition))) {
                        if (Pattern.matches(".*雨.*", todayCondition) || Pattern.matches(".*雪.*", todayCondition)) {
                            return context.getString(R.string.weather_umbrella);
                        } else if (Pattern.matches(".*雨.*", tomorrowCondition)) {
                            return context.getString(R.string.weather_will_rain);
                        } else {
                            return context.getString(R.string.weather_will_snow);
                        }
                    }
                    return "";
                }
            }
        } else if (type == 2) {
            // Bands are checked in order and the first match wins. Example: low 12, high 22 fails
            // the first four bands and matches low 10–24 with high 20–24, giving weather_warm; low
            // 5, high 25 matches none and gets weather_lager_temp_diff.
            if (highTemp <= 0) {
                return context.getString(R.string.weather_very_cold);
            } else if (highTemp <= 9 && highTemp > 0) {
                return context.getString(R.string.weather_cold);
            } else if (lowTemp <= 9 && lowTemp >= 0 && highTemp <= 19 && highTemp >= 10) {
                return context.getString(R.string.weather_little_cold);
            } else if (lowTemp <= 19 && lowTemp >= 10 && highTemp <= 19 && highTemp >= 10) {
                return context.getString(R.string.weather_cool);
            } else if (lowTemp <= 24 && lowTemp >= 10 && highTemp <= 24 && highTemp >= 20) {
                return context.getString(R.string.weather_warm);
            } else if (lowTemp <= 29 && lowTemp >= 20 && highTemp <= 29 && highTemp >= 25) {
                return context.getString(R.string.weather_little_hot);
            } else if (lowTemp <= 29 && lowTemp >= 20 && highTemp >= 30) {
                return context.getString(R.string.weather_very_hot);
            } else if (lowTemp >= 30) {
                return context.getString(R.string.weather_super_hot);
            }
            return context.getString(R.string.weather_lager_temp_diff);
        } else if (type == 3) {
            if (aqi <= 2) {
                //aqi等级不超过2时不播报提醒
                return "";
            } else {
                return context.getString(R.string.weather_pollution);
            }
        } else {
            return "";
        }
    }


}
