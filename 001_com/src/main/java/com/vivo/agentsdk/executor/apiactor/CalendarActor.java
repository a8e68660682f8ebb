/*
 * Bridges assistant commands to the Android calendar: it opens the calendar app at a parsed day,
 * or falls back to a web search for years outside 1970 to 2037. It also inserts events through the
 * CalendarContract provider, each with a five-minute alert reminder, lists matching events, and
 * opens an events screen. Event listing runs in two passes: timed events are filtered by an SQL
 * selection, while all-day events are filtered in Java after their UTC dates are mapped onto local
 * midnights. Every method works through the application context in mContext and keeps no other
 * state, so calls can come in any order after construction.
 */
package com.vivo.agentsdk.executor.apiactor;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.vivo.agentsdk.model.carddata.Schedule;
import com.vivo.agentsdk.reflexutil.AndroidPUtils;
import com.vivo.agentsdk.util.FileUtil;
import com.vivo.agentsdk.util.Logit;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class CalendarActor {
    private final String TAG = "CalendarActor";
    /**
     * Application context, so this actor never holds on to an activity; used for the content
     * resolver and for activity starts.
     */
    Context mContext;


    public CalendarActor(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Parses date as yyyy-MM-dd in the default time zone. A parse failure returns false and starts
     * nothing; otherwise true is returned after startActivity. req is used only by the search
     * fallback.
     */
    public boolean openCalendar(String req,String date,String isLunar) {
        boolean ret = true;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date calenderDay = null;
        try {
            calenderDay = df.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
        builder.appendPath("time");
        Calendar calendar = Calendar.getInstance();
        long millisTime = calenderDay.getTime();

        Intent intent = null;
        // Example: a date in year 2038 gives 2038 > 2037, so the query text req goes to a web
        // search instead of the calendar.
        if (overTimeRange(calenderDay)) {
            //传入的年份不在日历的支持范围，打开搜索
            intent = new Intent(Intent.ACTION_WEB_SEARCH);
            intent.putExtra(SearchManager.QUERY, req);
        } else {
            // Appends the day's epoch milliseconds after the time path, the form the calendar VIEW
            // intent reads.
            ContentUris.appendId(builder,millisTime);
            intent = new Intent(Intent.ACTION_VIEW)
                    .setData(builder.build());
            // Boolean.valueOf is true only for the text true in any case, so null or any other
            // text picks view type 1, and true picks 3.
            intent.putExtra("viewtype", Boolean.valueOf(isLunar) ? 3 : 1);
        }

        // The new-task flag is set only when the P check passes; otherwise the intent carries no
        // flags.
        if (AndroidPUtils.isAndroidP()) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        mContext.startActivity(intent);
        return ret;
    }

    /**
     * Tests the calendar year in the default time zone; years 1970 through 2037 inclusive count as
     * in range.
     */
    private boolean overTimeRange(Date calenderDay){
        Calendar c = Calendar.getInstance();
        c.setTime(calenderDay);
        boolean before = c.get(Calendar.YEAR)<1970;
        boolean after = c.get(Calendar.YEAR)>2037;
        return before || after;
    }

    /**
     * Writes to calendar id 1 with the alarm flag on, rewrites scheduleData's times in the all-day
     * case, and attaches the new event id through setIntent. Failures are logged, not thrown.
     */
    public void createEvent(Schedule.ScheduleData scheduleData) {
        Logit.d("CalendarActor", "create shedule event " + scheduleData);
        ContentResolver cr = mContext.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.TITLE, scheduleData.getContent());
        values.put(CalendarContract.Events.CALENDAR_ID, 1L);
        values.put(CalendarContract.Events.ALL_DAY, scheduleData.getIsAllDay());
        values.put(CalendarContract.Events.HAS_ALARM, 1);
        // All-day events are stored at UTC midnight and span exactly one day. Example: a start of
        // 90,000,000 ms (01:00 UTC on the second epoch day) truncates to 86,400,000, and the end
        // becomes 172,800,000.
        if (scheduleData.getIsAllDay() == 1) {
            values.put(CalendarContract.Events.EVENT_TIMEZONE, "UTC");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(scheduleData.getStartTime());
            // Setting the zone after the time makes the field sets below act on the UTC day
            // containing the start instant, not the local day.
            calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            scheduleData.setStartTime(calendar.getTimeInMillis());
            scheduleData.setEndTime(scheduleData.getStartTime() + 24 * 60 * 60 * 1000);
            values.put(CalendarContract.Events.DTSTART, scheduleData.getStartTime());
            values.put(CalendarContract.Events.DTEND, scheduleData.getEndTime());
        } else {
            values.put(CalendarContract.Events.DTSTART, scheduleData.getStartTime());
            values.put(CalendarContract.Events.DTEND, scheduleData.getEndTime());
            // Timed events keep the caller's start and end and take the device's current default
            // zone id.
            values.put(CalendarContract.Events.EVENT_TIMEZONE, Calendar.getInstance().getTimeZone().getID());
        }
        try {
            Uri newEvent = cr.insert(CalendarContract.Events.CONTENT_URI, values);
            // The provider returns the new row's URI, whose last segment is the event id. A null
            // URI throws here and lands in the catch, so no reminder is added.
            long eventId = Long.parseLong(newEvent.getLastPathSegment());
            scheduleData.setIntent(eventId, scheduleData.getStartTime(), scheduleData.getEndTime());
            ContentValues cValues = new ContentValues();
            cValues.put(CalendarContract.Reminders.EVENT_ID, eventId);
            // The reminder is tied to the event by EVENT_ID and fires relative to DTSTART.
            cValues.put(CalendarContract.Reminders.MINUTES, 5);    //提前5分钟提醒
            cValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            Uri remindUri = cr.insert(CalendarContract.Reminders.CONTENT_URI, cValues);
            Logit.d("CalendarActor", "add remind return: " + remindUri);
        } catch(Exception e) {
            Logit.e("CalendarActor", "create schedule event failed!", e);
        }

    }

    /**
     * With both bounds at 0, timed events get no time filter. All-day events are likewise not
     * filtered by time.
     */
    public List<Schedule.ScheduleData> queryEvents(String content) {
        return queryEvents(0, 0, content);
    }

    /**
     * Returns timed events from the first query, followed by in-range all-day events from the
     * second. A failure in one query is logged and the other still runs. An endTime of 0 means no
     * time filter.
     */
    public List<Schedule.ScheduleData> queryEvents(long startTime, long endTime, String content) {
        Logit.d("CalendarActor", "startTime is " + startTime + " endtime is " + endTime + " content is " + content);
        ContentResolver cr = mContext.getContentResolver();
        Uri uri = CalendarContract.Events.CONTENT_URI ;
        String[] eventProj = {CalendarContract.Events._ID,
                CalendarContract.Events.TITLE, CalendarContract.Events.DTSTART,
                CalendarContract.Events.DTEND, CalendarContract.Events.ALL_DAY};

        String eventSelection = "";
        String eventSortOrder = null;
        // Overlap test on timed events: the event starts inside [startTime, endTime], ends
        // strictly inside it, or starts at or before startTime and ends after endTime. Example:
        // for the range 1000 to 2000, an event from 500 to 1500 matches by its end and one from
        // 500 to 2500 by the cross condition.
        if (endTime != 0) {
            String startCondition = String.format("(%s>=%d AND %s<=%d)",
                    CalendarContract.Events.DTSTART, startTime,
                    CalendarContract.Events.DTSTART, endTime);
            String endCondition = String.format("OR (%s>%d AND %s<%d)",
                    CalendarContract.Events.DTEND, startTime,
                    CalendarContract.Events.DTEND, endTime);
            String crossCondition = String.format("OR (%s<=%d AND %s>%d)",
                    CalendarContract.Events.DTSTART, startTime,
                    CalendarContract.Events.DTEND, endTime);


            eventSelection = eventSelection + ("(" + startCondition + endCondition + crossCondition + ")");
        }
        // Substring match: content abc matches any title that contains abc. The AND is added only
        // when a time filter was built before it.
        if (!TextUtils.isEmpty(content)) {
            if (endTime != 0) {
                eventSelection = eventSelection + " AND ";
            }
            // 单引号转义，避免拼接出错误的查询语句
            eventSelection = eventSelection + CalendarContract.Events.TITLE + " like " + "'%" + content.replace("'", "''") + "%'";
        }
        Cursor mcur = null;
        List<Schedule.ScheduleData> data = new ArrayList();
        try {
            Logit.d("CalendarActor", "selection is " + eventSelection);
            mcur = cr.query(uri, eventProj,
                    eventSelection,
                    null,
                    eventSortOrder);
            if (mcur != null) {
                if (mcur.getCount() > 0) {
                    while (mcur.moveToNext()) {
                        // Column indexes follow eventProj: 0 id, 1 title, 2 start, 3 end, 4
                        // all-day flag.
                        int allDay = mcur.getInt(4);
                        boolean isAllDay = allDay == 1;
                        if(isAllDay){
                            //全天日程，单独进行查询
                            continue;
                        }
                        long tid = mcur.getLong(0);
                        String content1 = mcur.getString(1);
                        long dtstart = mcur.getLong(2);
                        long dtend = mcur.getLong(3);
                        data.add(new Schedule.ScheduleData(tid, content1, dtstart, dtend, allDay));
                    }
                }
            }
        } catch (Exception e) {
            Logit.e("CalendarActor", "quary events exception!", e);
        } finally {
            // Closed before mcur is reused for the all-day query.
            FileUtil.close(mcur);
        }

        try {
            // No SQL time filter here, because the stored UTC-midnight bounds must first be
            // shifted to local days before they are compared with the caller's range.
            String allDayEventSelection = CalendarContract.Events.ALL_DAY + "==1";
            if (!TextUtils.isEmpty(content)) {
                allDayEventSelection = allDayEventSelection + " AND ";
                allDayEventSelection = allDayEventSelection + CalendarContract.Events.TITLE + " like " + "'%" + content.replace("'", "''") + "%'";
            }
            mcur = cr.query(uri, eventProj,
                    allDayEventSelection,
                    null,
                    eventSortOrder);
            if (mcur != null) {
                if (mcur.getCount() > 0) {
                    while (mcur.moveToNext()) {
                        long dtstart = mcur.getLong(2);
                        long dtend = mcur.getLong(3);

                        long localStart = convertUTCToLocalTimeZoneTime(dtstart);
                        // Subtracting 1 ms moves an exclusive end at the next UTC midnight back
                        // into the event's last day. Example: a one-day event stored from 0 to
                        // 86,400,000 gives localStart and localEnd both at local midnight of day 1
                        // of 1970.
                        long localEnd = convertUTCToLocalTimeZoneTime(dtend - 1);

                        // With endTime 0 every all-day match is kept. Otherwise an event is kept
                        // if its local start lies strictly inside the range, if it ends after
                        // startTime while starting before endTime, or if it spans the whole range.
                        boolean isInrange = endTime == 0;
                        isInrange = isInrange || ((localStart > startTime && localStart < endTime));
                        isInrange = isInrange || ((localEnd > startTime && localStart < endTime));
                        isInrange = isInrange || ((localStart < startTime  && localEnd > endTime));
                        if(isInrange){

                            long tid = mcur.getLong(0);
                            String content1 = mcur.getString(1);
                            int allDay = mcur.getInt(4);
                            // Adds the raw UTC dtstart and dtend, not the local values used for
                            // the range test.
                            data.add(new Schedule.ScheduleData(tid, content1, dtstart, dtend, allDay));

                        }
                    }
                }
            }
        } catch (Exception e) {
            Logit.e("CalendarActor", "quary allday events exception!", e);
        }finally {
            FileUtil.close(mcur);
        }

        Logit.d("CalendarActor", "query events result is " + data);

        return data;
    }


    /**
     * Takes the UTC day-of-year of utc and returns local midnight of that day-of-year. The year
     * is also taken from utc in UTC.
     */
    private long convertUTCToLocalTimeZoneTime(long utc) {
        // Example: in UTC+8, utc 86,399,999 has UTC year 1970 and day-of-year 1, so the result is
        // local midnight of that day, -28,800,000 ms.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(utc);
        // The zone is switched after the time is set, so YEAR and DAY_OF_YEAR are read in UTC.
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Starts from the current local time; setting the year, the day-of-year and zeroed time
        // fields replaces the date and time it carries.
        Calendar localCalendar = Calendar.getInstance();
        localCalendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        localCalendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR));
        localCalendar.set(Calendar.HOUR_OF_DAY, 0);
        localCalendar.set(Calendar.MINUTE, 0);
        localCalendar.set(Calendar.SECOND, 0);
        localCalendar.set(Calendar.MILLISECOND, 0);
        return localCalendar.getTimeInMillis();
    }

    /**
     * Starts a custom view-events action with the new-task flag, which a start from the
     * application context in mContext needs.
     */
    public void openAllEvents() {
        Intent intent = new Intent("com.vivo.action.calendar.VIEW_EVENTS");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    private void queryCalendarId() {
    }
}
