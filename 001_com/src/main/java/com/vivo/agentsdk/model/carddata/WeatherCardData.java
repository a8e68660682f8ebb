/*
 * Builds the weather card's display data from a WeatherInfo snapshot in a single pass of the main
 * constructor; afterwards the fields are only read or overwritten through plain getters and
 * setters. The constructor picks one of three shapes: a day forecast, whose header comes from the
 * matching future entry and whose mTomorrowListData gets up to six later days; a time-point query;
 * or live weather. The last two also walk the hourly list into mTodayListData, weaving in sunrise
 * and sunset marker rows from local sunrise and sunset values that the loop can move to the next
 * day. TodayItem and TomorrowItem format single rows of those two lists.
 */
package com.vivo.agentsdk.model.carddata;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.util.WeatherUtil;
import com.vivo.agentsdk.util.WeekUtil;
import com.vivo.weather.base.AlertEntry;
import com.vivo.weather.base.FutureEntry;
import com.vivo.weather.base.HourEntry;
import com.vivo.weather.base.WeatherInfo;

import java.util.ArrayList;
import java.util.List;

public class WeatherCardData extends BaseCardData {

    private static String TAG = "WeatherCardData";

    private String mText;
    private String mDate;
    private String mAlert;
    private String mCity;//城市
    private String mWeek;//周几
    private int mWeatherIcon;//当前天气icon
    /**
     * Set to 1 by the day-forecast branch and to 0 by both the time-point and live branches, even
     * when a time-point query targets a later day; stays -1 when weatherInfo is null or the
     * no-argument constructor is used.
     */
    private int mFlag = -1; //标志位 0代表查询的是今天   1代表查询的是明天或以后
    private String mCondition;//天气状况
    private String mTempRange;//最高温和最低温的范围
    private String mPollution;//aqi指数
    private int mTemperature;//当前温度
    private String mReleaseTime;//发布时间
    /**
     * Hourly rows plus sunrise and sunset marker rows, filled only by the time-point and live
     * branches and left empty by the day forecast.
     */
    private List<TodayItem> mTodayListData;//今天以后的温度变化
    /**
     * Daily rows for entries dated after the queried day, filled only by the day-forecast branch.
     */
    private List<TomorrowItem> mTomorrowListData;//明天以后的温度变化

    /**
     * Leaves every field unset (both lists null, mFlag -1) so a caller can fill the card through
     * setters.
     */
    public WeatherCardData() {
        super(1);
        mFullShow = true;
    }

    /**
     * timePoint is compared with stamps from WeatherUtil.getTimestamp and formatted into mDate; a
     * currentTime above zero selects a time-point query, and a non-null mCurrentHour names the
     * hour whose icon, condition and temperature fill the header.
     */
    public WeatherCardData(WeatherInfo weatherInfo, int timePointDay, long timePoint, String locationText, Boolean isTomorrow, long currentTime, HourEntry mCurrentHour) {
        super(1);
        mFullShow = true;
        String DATE_FORMAT1 = "yyyyMMdd";
        String DATE_FORMAT2 = "yyyy-MM-dd";
        String TIME_FORMAT = "HH:mm";
        String TIME_FORMAT2 = "yyyy-MM-dd HH:mm:ss";
        String TIME_FORMAT3 = "yyyy-MM-dd HH:mm";
        String TIME_FORMAT4 = "M月d日";
        LogUtils2.logVerbose("WeatherCommandBuilder", "numAfterToday = " + timePointDay);
        // Both lists exist before the null check, so with a null weatherInfo the list getters
        // still return empty lists rather than null.
        mTodayListData = new ArrayList<WeatherCardData.TodayItem>();
        mTomorrowListData = new ArrayList<WeatherCardData.TomorrowItem>();

        long sunrise;
        long sunset;

        if (weatherInfo != null) {
            List<HourEntry> today_list = weatherInfo.getHourEntryList();
            List<FutureEntry> future_list = weatherInfo.getFutureEntryList();
            // Today's sunrise and sunset, parsed as yyyy-MM-dd HH:mm; the hourly loop may later
            // replace them with the next day's times.
            String tem = weatherInfo.getDetailEntry().getSunrise();
            sunrise = WeatherUtil.getTimestamp(tem, "yyyy-MM-dd HH:mm");
            sunset = WeatherUtil.getTimestamp(weatherInfo.getDetailEntry().getSunset(), "yyyy-MM-dd HH:mm");

            mText = locationText;

            // The day forecast runs only when there is no time point (currentTime <= 0) and the
            // query targets another day. For example timePointDay 0, isTomorrow false, currentTime
            // 0 takes the live path, and any currentTime above 0 takes the time-point path.
            if ((timePointDay != 0 || isTomorrow) && currentTime <= 0) { //明天
                mFlag = 1;
                for (FutureEntry f : future_list) {
                    String date = f.getDate();
                    String format = DATE_FORMAT1;
                    // Future dates arrive as either yyyyMMdd or yyyy-MM-dd; a dash selects the
                    // second pattern, and TomorrowItem receives the same pattern to parse the date
                    // again.
                    if (date.contains("-")) {
                        format = DATE_FORMAT2;
                    }
                    // Entries before the queried day are skipped, the entry whose parsed date
                    // equals timePoint fills the header, and each later one becomes a row; if no
                    // entry equals timePoint exactly, the header fields stay unset.
                    if (timePoint > WeatherUtil.getTimestamp(f.getDate(), format))
                        continue;
                    if (timePoint == WeatherUtil.getTimestamp(f.getDate(), format)) {
                        mWeatherIcon = WeatherUtil.getWeatherIconBig(f.getIcon(), 0);
                        mWeek = f.getWeek();
                        mCondition = WeatherUtil.getWeatherCondition(f.getIcon());
                        mCondition = mCondition.replace("*", "转");
                        mPollution = "";
                        // For a future day the header temperature is the high, and mTempRange
                        // carries only the low in its own wording, unlike the "low / high℃" form
                        // of the other branches; parseInt throws NumberFormatException on
                        // non-numeric text.
                        mTemperature = Integer.parseInt(f.getHighTemp());
                        mTempRange = "最低温 " + Integer.parseInt(f.getLowTemp()) + "℃";
                    } else {
                        mTomorrowListData.add(new TomorrowItem(f, format));
                    }
                    // The check runs after every entry and each entry adds at most one row, so the
                    // list never passes six; with timePoint on the first of ten days, days two to
                    // seven are kept and the loop stops.
                    if (mTomorrowListData.size() == 6) //只展示6个数据
                        break;
                }
            } else {
                // Time-point query. Icon and condition are not set here; they come from the hour
                // matching mCurrentHour in the loop below. For a later day, the range uses that day's
                // future entry.
                if (currentTime > 0) { //时间点查询
                    // A later day takes the week name for argument 1 and an empty pollution text;
                    // today takes argument 0 and the AQI level string when an AQI entry exists.
                    if (timePointDay != 0) {
                        mWeek = WeekUtil.getWeekName(1);
                        mPollution = "";
                        // The list may start before today, so the day is counted from its first date.
                        String first = future_list.get(0).getDate();
                        // If the first entry is the day before timePoint's day, the difference is
                        // 86,400,000 ms, which divides to 1.0 and rounds to index 1; Math.round
                        // absorbs offsets of under half a day.
                        int day = Math.round((timePoint - WeatherUtil.getTimestamp(first, first.contains("-") ? DATE_FORMAT2 : DATE_FORMAT1)) / (24 * 60 * 60 * 1000f));
                        mTempRange = Integer.parseInt(future_list.get(day).getLowTemp()) + " / " + Integer.parseInt(future_list.get(day).getHighTemp()) + "℃";
                    } else {
                        mWeek = WeekUtil.getWeekName(0);
                        if (weatherInfo.getAqiEntry() != null) {
                            mPollution = WeatherUtil.getAqiLevelString(null, weatherInfo.getAqiEntry().getAqiLevelCode());
                        } else {
                            mPollution = "";
                        }
                        // Today's range comes from the live entry in the form "low / high℃", e.g.
                        // 18 / 26℃.
                        mTempRange = Integer.parseInt(weatherInfo.getLiveEntry().getLowTemp()) + " / " + Integer.parseInt(weatherInfo.getLiveEntry().getHighTemp()) + "℃";
                    }
                } else {
                    mWeek = WeekUtil.getWeekName(0);
                    // Live weather fills every header field from the live entry, but the hourly
                    // loop below can still overwrite icon, condition and temperature when an hour
                    // matches mCurrentHour.
                    mCondition = WeatherUtil.getWeatherCondition(weatherInfo.getLiveEntry().getLiveConditionIcon());
                    mCondition = mCondition.replace("*", "转");
                    if (weatherInfo.getAqiEntry() != null) {
                        mPollution = WeatherUtil.getAqiLevelString(null, weatherInfo.getAqiEntry().getAqiLevelCode());
                    } else {
                        mPollution = "";
                    }
                    mTemperature = Integer.parseInt(weatherInfo.getLiveEntry().getCurTemp());
                    mTempRange = Integer.parseInt(weatherInfo.getLiveEntry().getLowTemp()) + " / " + Integer.parseInt(weatherInfo.getLiveEntry().getHighTemp()) + "℃";

                    // Variant 1 is chosen when the device clock lies before today's sunrise or
                    // after today's sunset, 0 between them; this check uses
                    // System.currentTimeMillis, not currentTime.
                    if (System.currentTimeMillis() < sunrise || System.currentTimeMillis() > sunset) {
                        mWeatherIcon = WeatherUtil.getWeatherIconBig(weatherInfo.getLiveEntry().getLiveConditionIcon(), 1);
                    } else {
                        mWeatherIcon = WeatherUtil.getWeatherIconBig(weatherInfo.getLiveEntry().getLiveConditionIcon(), 0);
                    }
                }

                // Reached by both the time-point and live paths; count is the 1-based position of
                // the current entry in today_list.
                mFlag = 0;
                int count = 0;
                for (HourEntry f : today_list) {
                    count++;
                    long time = WeatherUtil.getTimestamp(f.getTime(), TIME_FORMAT2);
                    // Hours earlier than currentTime are skipped only while 24 - count >= 6, which
                    // holds for the first 18 entries; from entry 19 on they are kept, so a late
                    // time still shows the last six hours of a 24-entry list. Once mCurrentHour is
                    // matched, currentTime becomes -1 and nothing more is skipped.
                    if (currentTime > 0 && time < currentTime) {
                        if (24 - count >= 6) {
                            continue;
                        }
                    }
                    // After today's sunset the markers move ahead: sunrise becomes future entry
                    // 1's sunrise, and once the hour is past that too, sunset becomes entry 1's
                    // sunset. The future list must hold at least two entries here.
                    if (time > sunset) {
                        sunrise = WeatherUtil.getTimestamp(((FutureEntry) weatherInfo.getFutureEntryList().get(1)).getSunrise(), "yyyy-MM-dd HH:mm");
                        if (time > sunrise) {
                            LogUtils2.logVerbose("WeatherCommandBuilder", "sunset change = " + ((FutureEntry) weatherInfo.getFutureEntryList().get(1)).getSunset());
                            sunset = WeatherUtil.getTimestamp(((FutureEntry) weatherInfo.getFutureEntryList().get(1)).getSunset(), "yyyy-MM-dd HH:mm");
                        }
                    }
                    // An hour that equals sunrise or sunset exactly appears only as its marker
                    // row; its own hourly row is not added and it is not compared with
                    // mCurrentHour.
                    if (sunrise == time) {
                        mTodayListData.add(new TodayItem(WeatherUtil.getTimeText(sunrise, TIME_FORMAT), R.drawable.jovi_va_weather_sunrise_s, "日出"));
                    } else if (sunset == time) {
                        mTodayListData.add(new TodayItem(WeatherUtil.getTimeText(sunset, TIME_FORMAT), R.drawable.jovi_va_weather_sunset_s, "日落"));
                    } else if (sunrise < time && sunrise + 3600 * 1000 > time) {
                        // Sunrise fell within the hour before this entry, so its marker goes first
                        // and the hour row after it, keeping rows in time order; sunrise 06:12 and
                        // an entry at 07:00 give a 06:12 日出 row, then the 07:00 row.
                        mTodayListData.add(new TodayItem(WeatherUtil.getTimeText(sunrise, TIME_FORMAT), R.drawable.jovi_va_weather_sunrise_s, "日出"));
                        if (mTodayListData.size() == 6) {
                            break;//只展示6个数据
                        }
                        // If sunset falls in that same hour as well, its marker follows the
                        // sunrise marker, with its own six-row check.
                        if (sunset < time && sunset + 3600 * 1000 > time) {
                            mTodayListData.add(new TodayItem(WeatherUtil.getTimeText(sunset, TIME_FORMAT), R.drawable.jovi_va_weather_sunset_s, "日落"));
                            if (mTodayListData.size() == 6) //只展示6个数据
                                break;
                        }
                        // 1 when the hour lies outside the sunrise-to-sunset span and 0 inside it,
                        // the same rule the live icon uses; it picks the icon variant for both the
                        // header and the row.
                        int day = time < sunrise || time > sunset ? 1 : 0;
                        if (mCurrentHour != null) {
                            // The hour whose time string equals mCurrentHour's supplies the header
                            // icon, condition and temperature, replacing any live values set
                            // earlier.
                            if (f.getTime().equals(mCurrentHour.getTime())) {
                                mWeatherIcon = WeatherUtil.getWeatherIconBig(mCurrentHour.getIcon(), day);
                                mCondition = WeatherUtil.getWeatherCondition(mCurrentHour.getIcon());
                                mCondition = mCondition.replace("*", "转");
                                mTemperature = Integer.parseInt(mCurrentHour.getTemp());
                                // Clearing currentTime turns off the past-hour skip for all
                                // remaining entries.
                                currentTime = -1;
                            }
                        }
                        mTodayListData.add(new TodayItem(f, day));
                        if (mTodayListData.size() == 6) //只展示6个数据
                            break;
                    } else if (sunset < time && sunset + 3600 * 1000 > time) {
                        // Sunset fell within the hour before this entry: its marker precedes the
                        // hour row, and the six-row check runs after each addition.
                        mTodayListData.add(new TodayItem(WeatherUtil.getTimeText(sunset, TIME_FORMAT), R.drawable.jovi_va_weather_sunset_s, "日落"));
                        if (mTodayListData.size() == 6) //只展示6个数据
                            break;
                        int day = time < sunrise || time > sunset ? 1 : 0;
                        if (mCurrentHour != null) {
                            if (f.getTime().equals(mCurrentHour.getTime())) {
                                mWeatherIcon = WeatherUtil.getWeatherIconBig(mCurrentHour.getIcon(), day);
                                mCondition = WeatherUtil.getWeatherCondition(mCurrentHour.getIcon());
                                mCondition = mCondition.replace("*", "转");
                                mTemperature = Integer.parseInt(mCurrentHour.getTemp());
                                currentTime = -1;
                            }
                        }
                        mTodayListData.add(new TodayItem(f, day));
                        if (mTodayListData.size() == 6) //只展示6个数据
                            break;
                    } else {
                        // Any other hour adds only its own row, after the same mCurrentHour
                        // comparison.
                        int day = time < sunrise || time > sunset ? 1 : 0;
                        if (mCurrentHour != null) {
                            if (f.getTime().equals(mCurrentHour.getTime())) {
                                mWeatherIcon = WeatherUtil.getWeatherIconBig(mCurrentHour.getIcon(), day);
                                mCondition = WeatherUtil.getWeatherCondition(mCurrentHour.getIcon());
                                mCondition = mCondition.replace("*", "转");
                                mTemperature = Integer.parseInt(mCurrentHour.getTemp());
                                currentTime = -1;
                            }
                        }
                        mTodayListData.add(new TodayItem(f, day));
                        if (mTodayListData.size() == 6) //只展示6个数据
                            break;
                    }
                }
            }

            // The release time is parsed as yyyy-MM-dd HH:mm and shown as HH:mm followed by 发布.
            mReleaseTime = WeatherUtil.getTimeText(WeatherUtil.getTimestamp(weatherInfo.getLiveEntry().getReleaseTime(), TIME_FORMAT3), TIME_FORMAT) + "发布";
            // Only queries about today show an alert, and only the first alert's description; in
            // every other case mAlert holds the literal text "Null", not a null reference.
            if (weatherInfo.getAlertEntryList() != null && weatherInfo.getAlertEntryList().size() != 0 && timePointDay <= 0 && !isTomorrow) {
                mAlert = ((AlertEntry) weatherInfo.getAlertEntryList().get(0)).getDescription();
            } else {
                mAlert = "Null";
            }
            mCity = weatherInfo.getCity();
            mDate = WeatherUtil.getTimeText(timePoint, TIME_FORMAT4);

            LogUtils2.logVerbose("WeatherCommandBuilder", "list.size = " + mTodayListData.size());
            LogUtils2.logVerbose("WeatherCommandBuilder", "future_list.size = " + mTomorrowListData.size());
        } else {
            LogUtils2.logDebug(TAG, "WeatherCardData weatherInfo is null !");
        }
    }

    public String getmAlert() {
        return mAlert;
    }

    public void setmAlert(String mAlert) {
        this.mAlert = mAlert;
    }

    public String getmText() {
        return mText;
    }

    public void setmText(String mText) {
        this.mText = mText;
    }

    public String getmDate() {
        return mDate;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }

    public String getmTempRange() {
        return mTempRange;
    }

    public void setmTempRange(String mTempRange) {
        this.mTempRange = mTempRange;
    }

    public void setFlag(int mFlag) {
        this.mFlag = mFlag;
    }

    public int getFlag() {
        return mFlag;
    }

    public void setWeatherIcon(int mWeatherIcon) {
        this.mWeatherIcon = mWeatherIcon;
    }

    public int getWeatherIcon() {
        return mWeatherIcon;
    }

    public void setCity(String mCity) {
        this.mCity = mCity;
    }

    public String getCity() {
        return mCity;
    }

    public void setWeek(String mWeek) {
        this.mWeek = mWeek;
    }

    public String getWeek() {
        return mWeek;
    }

    public void setCondition(String mCondition) {
        this.mCondition = mCondition;
    }

    public String getCondition() {
        return mCondition;
    }

    public void setPollution(String mPollution) {
        this.mPollution = mPollution;
    }

    public String getPollution() {
        return mPollution;
    }

    public void setTemperature(int mTemperature) {
        this.mTemperature = mTemperature;
    }

    public int getTemperature() {
        return mTemperature;
    }

    public void setReleaseTime(String mReleaseTime) {
        this.mReleaseTime = mReleaseTime;
    }

    public String getReleaseTime() {
        return mReleaseTime;
    }

    public void setTodayListData(List<TodayItem> mTodayListData) {
        this.mTodayListData = mTodayListData;
    }

    public List<TodayItem> getTodayListData() {
        return mTodayListData;
    }

    public void setTomorrowListData(List<TomorrowItem> mTomorrowListData) {
        this.mTomorrowListData = mTomorrowListData;
    }

    public List<TomorrowItem> getTomorrowListData() {
        return mTomorrowListData;
    }

    /**
     * One row of mTodayListData: either a marker built from a formatted time, a drawable and a
     * label, or an hourly row built from a HourEntry.
     */
    public class TodayItem {
        private String time;
        private int icon;
        private String temperature;

        /**
         * Marker rows keep their label (日出 or 日落) in the temperature field, so getTemperature2
         * returns that label for them.
         */
        public TodayItem(String time, int icon, String temperature) {
            this.time = time;
            this.icon = icon;
            this.temperature = temperature;
        }

        /**
         * Reformats the hour's yyyy-MM-dd HH:mm:ss time to HH:mm, takes the icon for the given day
         * flag, and appends ℃ to the raw temperature text.
         */
        public TodayItem(HourEntry f, int day) {
            String TIME_FORMAT2 = "yyyy-MM-dd HH:mm:ss";
            String TIME_FORMAT = "HH:mm";
            time = WeatherUtil.getTimeText(WeatherUtil.getTimestamp(f.getTime(), TIME_FORMAT2), TIME_FORMAT);
            icon = WeatherUtil.getWeatherIcon(f.getIcon(), day);
            temperature = f.getTemp() + "℃";
        }

        public String getTime() {
            return time;
        }

        public int getIcon() {
            return icon;
        }

        public String getTemperature2() {
            return temperature;
        }
    }

    /**
     * One row of mTomorrowListData, built from a single FutureEntry.
     */
    public class TomorrowItem {
        private String date;
        private String tempRange;
        private String week;
        private int iconCode;

        /**
         * format must be the pattern matching f's date, as chosen by the caller; the date shows as
         * MM/dd, the icon always uses flag 0, and the range reads "low/high℃" without spaces.
         */
        public TomorrowItem(FutureEntry f, String format) {
            String TIME_FORMAT4 = "MM/dd";
            week = f.getWeek();
            date = WeatherUtil.getTimeText(WeatherUtil.getTimestamp(f.getDate(), format), TIME_FORMAT4);
            iconCode = WeatherUtil.getWeatherIcon(f.getIcon(), 0);
            tempRange = f.getLowTemp() + "/" + f.getHighTemp() + "℃";
        }

        public String getDate() {
            return date;
        }

        public String getTempRange() {
            return tempRange;
        }

        public String getWeek2() {
            return week;
        }

        public int getIcon() {
            return iconCode;
        }
    }
}
