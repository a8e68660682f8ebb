/*
 * Answers a spoken question about today's date or weekday. handleIntent writes fixed status, state
 * and reply type into the shared builders and maps, and turns the device's current day of week
 * into a Chinese weekday character. It then branches on the intent id: 700 replies with the full
 * date plus the weekday, and 701 replies with the weekday only. Both branches report a solar
 * calendar lookup for today and set a fixed asr phrase, while any other id keeps only the common
 * fields. It always returns true.
 */
package com.vivo.aisdk.net.intents.calendar;

import com.vivo.aisdk.net.intents.BaseIntent;
import com.vivo.aisdk.net.intents.IIntentLoad;
import com.vivo.aisdk.net.intents.IntentClass;
import com.vivo.aisdk.net.intents.IntentLoader;
import com.vivo.aisdk.net.intents.Word;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Check calendar
 */
@IntentClass(action = "calendar.calendar_search", beginID = 700, endID = 701)
public class CalendarSearch extends BaseIntent {

    public CalendarSearch(IIntentLoad intentLoad) {
        super(intentLoad);
    }

    @Override
    public boolean handleIntent(IntentLoader.Intent intent, List<Word> words, StringBuilder status,
            StringBuilder action, Map<String, String> reply, Map<String, String> outputParams,
            StringBuilder state) {
        action.append(intent.action);
        status.append("0");
        state.append("1");
        reply.put("type", "1");
        Calendar calendar = Calendar.getInstance();
        // Field 7 is Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for Saturday. For
        // example, 1 maps to 天 and gives 星期天 below. The starting value 一 stays only if no case
        // matches.
        int weekDay = calendar.get(7);
        String dayText = "一";
        switch (weekDay) {
            case 1:
                dayText = "天";
                break;
            case 2:
                dayText = "一";
                break;
            case 3:
                dayText = "二";
                break;
            case 4:
                dayText = "三";
                break;
            case 5:
                dayText = "四";
                break;
            case 6:
                dayText = "五";
                break;
            case 7:
                dayText = "六";
                break;
        }
        switch (intent.id) {
            case 700:
                // Formats the current time as a four-digit year, a two-digit month and a two-digit
                // day, each followed by its Chinese unit. Locale.US keeps the digits ASCII.
                String curTime = new SimpleDateFormat("yyyy年MM月dd日",
                        Locale.US).format(
                        new Date(System.currentTimeMillis()));
                reply.put("text", "是" + curTime + "，星期" + dayText);
                outputParams.put("date_and_time_raw", "今天");
                outputParams.put("calendar_type", "solar");
                outputParams.put("date_and_time", curTime);
                outputParams.put("calendar_search_type", "ytd");
                outputParams.put("weekday", "星期" + dayText);
                reply.put("asr", "今天几号");
                break;
            case 701:
                reply.put("text", "是星期" + dayText);
                outputParams.put("calendar_search_type", "mts");
                outputParams.put("weekday", "星期" + dayText);
                outputParams.put("date_and_time_raw", "今天");
                outputParams.put("calendar_type", "solar");
                outputParams.put("date_and_time", "星期" + dayText);
                reply.put("asr", "今天星期几");
                break;
            default:
        }
        return true;
    }
}
