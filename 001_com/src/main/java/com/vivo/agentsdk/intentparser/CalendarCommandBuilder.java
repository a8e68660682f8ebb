/*
 * Serves calendar and schedule intents with a CalendarActor created at construction: opening the
 * calendar, querying events and creating one event. generateCommand first handles the
 * executable-equals-1 follow-up question. It then reads every slot, parses the date slot into
 * milliseconds and dispatches on the intent. Query results go through generateNlg, which builds
 * the spoken summary, and are shown as a schedule card or, when empty, as an answer card. Each
 * handled intent ends with a success or failure response, while an unknown intent sends no
 * response at all.
 */
package com.vivo.agentsdk.intentparser;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.actor.sdk.ResponseEventUtil;
import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.executor.apiactor.CalendarActor;
import com.vivo.agentsdk.model.carddata.AnswerCardData;
import com.vivo.agentsdk.model.carddata.Schedule;
import com.vivo.agentsdk.util.LogUtils2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CalendarCommandBuilder extends CommandBuilder {
    private final String TAG = "CalendarCommandBuilder";

    private CalendarActor mActor;
    public CalendarCommandBuilder(Context context) {
        super(context);
        // The actor is bound to the application-wide context, not the context passed to this
        // builder.
        mActor = new CalendarActor(AppContext.getContext());
    }

    @Override
    public boolean generateAppName(LocalSceneItem localSceneItem, String intent) {
        return true;
    }

    @Override
    public void generateCommand(LocalSceneItem localSceneItem, String intent) {
        LogUtils2.logVerbose(TAG, "generateCommand");
        Map<String, String> nlg = localSceneItem.getNlg();
        int isExecutable = 0;
        try {
            // An unparseable executable flag counts as 0, so the command proceeds normally.
            isExecutable = Integer.parseInt(localSceneItem.getExecutable());
        } catch (Exception e) {
        }
        if (isExecutable == 1) {
            if (nlg != null) {
                String text = nlg.get("text");
                EventDispatcher.getInstance().requestAsk(text);
            }
            EventDispatcher.getInstance().onRespone("success");
            return;
        }
        // A slot map is required, since the first get below would throw on null.
        Map<String, String> slot = localSceneItem.getSlot();
        String text = nlg != null ? nlg.get("text") : null;
        String responseEvent;
        String nlgText = "";
        String date = slot.get("date");
        String asr = nlg != null ? nlg.get("asr") : null;
        String dateStart = slot.get("date_start");
        String dateEnd = slot.get("date_end");
        String isYear = slot.get("is_year");
        String content = slot.get("content");
        String dateAndTime = slot.get("date_and_time");
        String dateAndTimeReference = slot.get("date_and_time_reference");
        String calendarDataType = slot.get("calendar_type");
        String calendarSearchType = slot.get("calendar_search_type");
        String timeSpanType = slot.get("time_span_type");
        int dayType = 0;

        // A day_schedule of 0, the default, gives a one-hour event in schedule_create, and any
        // other number gives a 24-hour one. A non-numeric value is logged and leaves 0.
        if (!TextUtils.isEmpty(slot.get("day_schedule"))) {
            try {
                dayType = Integer.valueOf(slot.get("day_schedule"));
            } catch (NumberFormatException e) {
                LogUtils2.logException(TAG, "wrong number!", e);
            }

        }

        LogUtils2.logVerbose(TAG, "generateCommand date is " + date + " intent is " + intent);

        if (TextUtils.isEmpty(content)) {
            content = "";
        }

        long dateMilliseconds = 0;
        long endDateMilliseconds = 0;
        // Slot dates must match the pattern yyyy-MM-dd HH:mm:ss and are read in the default time
        // zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A missing date leaves 0. A malformed date falls back to the current time, so
        // schedule_create still has a start.
        if (date != null) {
            try {
                dateMilliseconds = dateFormat.parse(date).getTime();
            } catch (ParseException e) {
                dateMilliseconds = System.currentTimeMillis();
                LogUtils2.logException(TAG, "date format error!", e);
            }
        }

        switch (intent) {
            case "calendar.calendar_open":  //打开日历
                if (mActor.openCalendar(asr, date, isYear)) {
                    EventDispatcher.getInstance().requestDisplay(text);
                    EventDispatcher.getInstance().onRespone("success");
                } else {
                    // On failure, the display receives a response event built from the failure
                    // status and the text, not the raw text.
                    responseEvent = ResponseEventUtil.createResponseEvent("failure", text, 0);
                    EventDispatcher.getInstance().requestDisplay(responseEvent);
                    EventDispatcher.getInstance().onRespone("failure");
                }

                break;
            case "calendar.calendar_time_span":
            case "calendar.calendar_search":
                EventDispatcher.getInstance().requestDisplay(text);
                EventDispatcher.getInstance().onRespone("success");
                break;
            case "schedule.schedule_search": //查询日程
                // With neither a date nor content, the builder opens the full event list instead
                // of querying.
                if (TextUtils.isEmpty(date) && TextUtils.isEmpty(content)) {
                    mActor.openAllEvents();
                    EventDispatcher.getInstance().requestDisplay(mContext.getString(R.string.calendar_open_schedule));
                    EventDispatcher.getInstance().onRespone("success");
                    return;
                }
                List<Schedule.ScheduleData> result;
                // A content-only search queries by keyword. Otherwise the range comes from
                // date_start and date_end, not from date itself.
                if (TextUtils.isEmpty(date)) {
                    result = mActor.queryEvents(content);
                } else {

                    // date is non-null here because it is non-empty. A missing or malformed bound
                    // resets both ends to 0, and the query still runs with them.
                    if (date != null) {
                        try {
                            dateMilliseconds = dateFormat.parse(dateStart).getTime();
                            endDateMilliseconds = dateFormat.parse(dateEnd).getTime();
                        } catch (ParseException | NullPointerException e) {
                            LogUtils2.logException(TAG, "dateStart or dateEnd format error!", e);
                            dateMilliseconds = 0;
                            endDateMilliseconds = 0;
                        }
                    }
                    result = mActor.queryEvents(dateMilliseconds, endDateMilliseconds, content);
                }
                nlgText = generateNlg(result, date, content);
                if (!result.isEmpty()) {
                    String reportHead = mContext.getString(R.string.calendar_report_schedule_header);
                    // When the spoken text is the full report, the card title is just the header.
                    // Otherwise, for the content-found line, the whole text is used.
                    String showTips = !nlgText.startsWith(reportHead) ? nlgText : reportHead;
                    EventDispatcher.getInstance().requestCardView(new Schedule(Schedule.ScheduleType.BUILDCARD, showTips, result));
                } else {
                    EventDispatcher.getInstance().requestCardView(new AnswerCardData(nlgText));
                }
                EventDispatcher.getInstance().requestNlg(nlgText, true);
                EventDispatcher.getInstance().onRespone("success");
                break;
            case "schedule.schedule_create": //创建日程
                long startTimes = dateMilliseconds;
                // Example: dayType 0 gives end = start + 3,600,000 ms (one hour), and any other
                // dayType gives start + 86,400,000 ms. With no date slot the start is 0.
                long endTimes  = startTimes + (dayType == 0 ? 3600 * 1000: 3600 * 24 * 1000);
                Schedule.ScheduleData scheduleData = new Schedule.ScheduleData(content, dayType, startTimes, endTimes, null);

                // The card, the NLG and the success response below are sent whatever createEvent
                // does.
                mActor.createEvent(scheduleData);

                ArrayList<Schedule.ScheduleData> scheduleDataArrayList = new ArrayList<Schedule.ScheduleData>();
                scheduleDataArrayList.add(scheduleData);

                Schedule schedule = new Schedule(Schedule.ScheduleType.BUILDCARD, text, scheduleDataArrayList);
                EventDispatcher.getInstance().requestCardView(schedule);
                EventDispatcher.getInstance().requestNlg(text, true);
                EventDispatcher.getInstance().onRespone("success");
                break;
            default:
                break;
        }
    }

    /**
     * Builds the spoken reply. With content and no date, it says the content was found. Otherwise
     * it uses the header plus up to three entries of the form "start time，content。", adding a
     * footer when there are more. With no results, it names the date and/or content, or returns ""
     * when both are empty.
     */
    private String generateNlg(List<Schedule.ScheduleData> result, String date, String content) {
        String resultTemplate;
        LogUtils2.logVerbose(TAG, "date is " + date + " content is " + content + "list is " + result);
        if (!result.isEmpty()) {
            if (!TextUtils.isEmpty(content) && TextUtils.isEmpty(date)) {
                resultTemplate = mContext.getString(R.string.calendar_found_content, content);
            } else {
                final int showCount = 3;
                resultTemplate = mContext.getString(R.string.calendar_report_schedule_header);

                // i and index advance together. Example: 5 results list entries 0 to 2 and then
                // append the footer.
                for (int i = 0, index = 0; index < showCount && index < result.size(); index++, i++) {
                    Schedule.ScheduleData data = result.get(i);
                    resultTemplate = resultTemplate + data.getStartTimeStr(mContext) + "，" + data.getContent() + "。";
                }

                if (result.size() > showCount) {
                    resultTemplate = resultTemplate + mContext.getString(R.string.calendar_report_schedule_footer);
                }
            }
        } else {
            if (!TextUtils.isEmpty(date)) {
                if (!TextUtils.isEmpty(content)) {
                    resultTemplate = mContext.getString(R.string.calendar_not_found_date_content, date, content);
                } else {
                    resultTemplate = mContext.getString(R.string.calendar_not_found_date, date);
                }
            } else {
                if (!TextUtils.isEmpty(content)) {
                    resultTemplate = mContext.getString(R.string.calendar_not_found_content, content);
                } else {
                    resultTemplate = "";
                }
            }
        }

        return resultTemplate;
    }
}
