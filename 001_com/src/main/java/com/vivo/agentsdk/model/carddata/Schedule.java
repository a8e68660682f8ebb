/*
 * Builds calendar schedule cards: each ScheduleData holds one event's text, start and end millis,
 * all-day flag and a view Intent. ScheduleTime turns a timestamp into localized date and time
 * pieces. getDuration makes a ScheduleTime for the start and for the end, then joins their pieces
 * into one range string. It picks 12- or 24-hour form from the system setting and uses today,
 * yesterday or tomorrow labels for near dates. The outer Schedule holds the event list, a
 * ScheduleType, the nlg text kept in the inherited titleText and optional keywords, and passes
 * type code 3 to its base. Text building reads resources through AppContext.getContext, so that
 * context must be available first.
 */
package com.vivo.agentsdk.model.carddata;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.Settings;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AppContext;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Schedule extends BaseCardData {

    public enum RecentDay {
        YESTERDAY,
        TODAY,
        TOMORROW,
        OTHER
    }

    /**
     * Snapshot of one timestamp, with every string and the recent-day tag computed once in the
     * constructor using the default time zone. An instance kept past midnight therefore keeps its
     * old today or tomorrow tag.
     */
    public static class ScheduleTime {
        private Date date;
        private Calendar calendar;

        private String year;
        private String monthDay;
        private RecentDay recentDay;
        private int amPm;
        private String hourMinute12;
        private String hourMinute24;

        /**
         * Pads single-digit values with a leading zero, so 7 becomes "07" and 10 or more pass
         * through unchanged. Only minutes go through here, so hours are never padded.
         */
        private String formatTwoDigits(int value) {
            String result = String.valueOf(value);
            if (value < 10) {
                result = 0 + result;
            }

            return result;
        }

        /**
         * Builds each display string from calendar fields plus unit suffixes taken from string
         * resources; Calendar.MONTH is zero based, hence the plus one.
         */
        public ScheduleTime(long time) {
            Context app = AppContext.getContext();
            this.date = new Date(time);
            this.calendar = Calendar.getInstance();
            calendar.setTime(date);

            year = calendar.get(Calendar.YEAR) + app.getResources().getString(R.string.year);
            monthDay = (calendar.get(Calendar.MONTH) + 1) + app.getResources().getString(R.string.month)
                    + calendar.get(Calendar.DAY_OF_MONTH) + app.getResources().getString(R.string.day);
            initRecentDay();
            amPm = calendar.get(Calendar.AM_PM);
            // Calendar.HOUR runs 0 to 11, so 0 is shown as 12 for both midnight and noon. At
            // 13:05, HOUR is 1, giving a 12-hour text of 1 and 05, while the 24-hour text uses 13.
            if (calendar.get(Calendar.HOUR) == 0) {
                hourMinute12 = "12" + app.getResources().getString(R.string.hour_to_minute) + formatTwoDigits(calendar.get(Calendar.MINUTE));
            } else {
                hourMinute12 = calendar.get(Calendar.HOUR) + app.getResources().getString(R.string.hour_to_minute) + formatTwoDigits(calendar.get(Calendar.MINUTE));
            }
            hourMinute24 = calendar.get(Calendar.HOUR_OF_DAY) + app.getResources().getString(R.string.hour_to_minute) + formatTwoDigits(calendar.get(Calendar.MINUTE));
        }

        /**
         * Starts from OTHER, then checks today, yesterday and tomorrow in turn, and because the
         * three days differ at most one check matches. Calendar.add rolls over month and year, so
         * on January 1 the yesterday check tests December 31 of the year before.
         */
        private void initRecentDay() {
            recentDay = RecentDay.OTHER;

            Date dateT = new Date(System.currentTimeMillis());
            Calendar calendarT = Calendar.getInstance();
            calendarT.setTime(dateT);

            if (isSameDay(calendarT)) {
                recentDay = RecentDay.TODAY;
            }

            // Moves the reference back one day, so the following add of 2 lands on tomorrow; the
            // two offsets depend on each other.
            calendarT.add(Calendar.DATE, -1);
            if (isSameDay(calendarT)) {
                recentDay = RecentDay.YESTERDAY;
            }

            calendarT.add(Calendar.DATE, 2);
            if (isSameDay(calendarT)) {
                recentDay = RecentDay.TOMORROW;
            }
        }

        /**
         * Compares only year, month and day of month and ignores the time of day, so 00:01 and
         * 23:59 on one date count as the same day.
         */
        public boolean isSameDay(Calendar calendarDest) {
            return calendar.get(Calendar.YEAR) == calendarDest.get(Calendar.YEAR) &&
                    calendar.get(Calendar.MONTH) == calendarDest.get(Calendar.MONTH) &&
                    calendar.get(Calendar.DAY_OF_MONTH) == calendarDest.get(Calendar.DAY_OF_MONTH);
        }

        public boolean isSameYear(Calendar calendarDest) {
            return calendar.get(Calendar.YEAR) == calendarDest.get(Calendar.YEAR);
        }

        public boolean isCurrentYear() {
            Calendar currentCalendar = Calendar.getInstance();
            return calendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR);
        }

        @Override
        public String toString() {
            String scheduleTime = new String();
            scheduleTime += "year:" + year
                    + " month_day:" + monthDay
                    + " recentDay:" + recentDay
                    + " am_or_pm:" + amPm
                    + " hour_minute_12:" + hourMinute12
                    + " hour_minute_24" + hourMinute24;

            return scheduleTime;
        }

        public Calendar getCalendar() {
            return calendar;
        }

        public String getYear() {
            return year;
        }

        public String getMonthDay() {
            return monthDay;
        }

        public RecentDay getRecentDay() {
            return recentDay;
        }

        /**
         * Returns the today, yesterday or tomorrow label, and an empty string for OTHER, so a
         * caller that appends it adds nothing for other dates.
         */
        public String getRecentDayText() {
            String text = new String();

            switch (recentDay) {
                case TODAY:
                    text = "今天";
                    break;
                case YESTERDAY:
                    text = "昨天";
                    break;
                case TOMORROW:
                    text = "明天";
                    break;
                case OTHER:
                    text = "";
                    break;
                default:
                    break;
            }

            return text;
        }

        public int getAmPm(){
            return amPm;
        }

        /**
         * Any value other than Calendar.AM gets the PM resource.
         */
        public String getAmPmText() {
            Context app = AppContext.getContext();
            String text = new String();

            if (amPm == Calendar.AM) {
                text = app.getResources().getString(R.string.am);
            } else {
                text = app.getResources().getString(R.string.pm);
            }

            return text;
        }

        public String getHourMinute12() {
            return hourMinute12;
        }

        public String getHourMinute24() {
            return hourMinute24;
        }
    }

    /**
     * Serializable event row whose Intent is transient; writeObject and readObject below carry it
     * as an intent-scheme URI string instead.
     */
    public static class ScheduleData implements Serializable {
        /**
         * Stays -1 until an id arrives through the first constructor, setIntent or setmEventID.
         */
        private long mEventID = -1;
        private int mAllday = 0; // 0代表非全天，1是代表全天

        private String content;
        private long startTime;
        private long endTime;
        private transient Intent intent;

        /**
         * Builds the calendar view Intent before storing the times, which works because setIntent
         * takes the times as parameters rather than reading the fields.
         */
        public ScheduleData(long eventID, String content, long startTime, long endTime, int allday) {
            this.mAllday = allday;
            setIntent(eventID, startTime, endTime);
            this.content = content;
            this.startTime = startTime;
            this.endTime = endTime;
        }

        /**
         * Takes a ready Intent and leaves mEventID at -1.
         */
        public ScheduleData(String content, int allday, long startTime, long endTime, Intent intent) {
            this.content = content;
            this.mAllday = allday;
            this.startTime = startTime;
            this.endTime = endTime;
            this.intent = intent;
        }

        public String getContent() {
            return content;
        }

        public int getIsAllDay() {
            return mAllday;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public Intent getIntent() {
            return intent;
        }

        @Override
        public String toString() {
            return "ScheduleData{" +
                    "mEventID=" + mEventID +
                    ", mAllday=" + mAllday +
                    ", content='" + content + '\'' +
                    ", startTime=" + startTime +
                    ", endTime=" + endTime +
                    ", intent=" + intent +
                    '}';
        }

        /**
         * Replaces any existing intent with an ACTION_VIEW on the event's URI under
         * CalendarContract.Events, adding the begin and end millis as extras. It overwrites
         * mEventID but not the stored startTime and endTime.
         */
        public void setIntent(long eventId, long startTime, long endTime) {
            this.mEventID = eventId;
            intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, mEventID);
            intent.setData(uri);
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime);
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime);
        }

        /**
         * All-day events show only the start date. Timed events show the start date and time, then
         * the range separator resource. After that comes only the end time when both fall on one
         * calendar day, or else the end date and time. In 12-hour form, 09:00 to 15:30 today gives
         * the today label, a space, AM text with 9 and 00, the separator, then PM text with 3 and
         * 30. Had both times been in the morning, the second AM text would be left out.
         */
        public String getDuration() {
            Context app = AppContext.getContext();
            String text = new String();
            ScheduleTime scheduleStartTime = new ScheduleTime(startTime);
            ScheduleTime scheduleEndTime = new ScheduleTime(endTime);

            if (mAllday == 1) {
                if (scheduleStartTime.getRecentDay() == RecentDay.OTHER) {
                    // Adds the year only when the start is not in the current year.
                    if (!scheduleStartTime.isCurrentYear()) {
                        text += scheduleStartTime.getYear();
                    }

                    text += scheduleStartTime.getMonthDay();
                } else {
                    text += scheduleStartTime.getRecentDayText();
                }
            } else {
                if (scheduleStartTime.getRecentDay() == RecentDay.OTHER) {
                    // Omits the year only when the start is in the current year and the end shares
                    // it. A range from mid-December into mid-January therefore shows the year on
                    // both ends.
                    if (scheduleStartTime.isCurrentYear() && scheduleStartTime.isSameYear(scheduleEndTime.getCalendar())) {
                        //当前年日期，不显示年份
                    } else {
                        text += scheduleStartTime.getYear();
                    }
                    text += scheduleStartTime.getMonthDay();
                } else {
                    text += scheduleStartTime.getRecentDayText();
                }
                text += " ";

                String timeFormat = getTimeFormat(app);
                // Any setting other than "24", such as "12", takes the 12-hour branch.
                if (timeFormat.equals("24")) {
                    text += scheduleStartTime.getHourMinute24();
                } else {
                    text += scheduleStartTime.getAmPmText();
                    text += scheduleStartTime.getHourMinute12();
                }
                text += app.getResources().getString(R.string.day_to_day);

                if (scheduleEndTime.isSameDay(scheduleStartTime.getCalendar())) {
                    if (timeFormat.equals("24")) {
                        text += scheduleEndTime.getHourMinute24();
                    } else {
                        if (scheduleStartTime.getAmPm() != scheduleEndTime.getAmPm()) {
                            text += scheduleEndTime.getAmPmText();
                        }
                        text += scheduleEndTime.getHourMinute12();
                    }
                } else {
                    // For a different end day, the year is added only when it differs from the
                    // start's year, not when it differs from the current year.
                    if (scheduleEndTime.getRecentDay() == RecentDay.OTHER) {
                        if (!scheduleStartTime.isSameYear(scheduleEndTime.getCalendar())) {
                            text += scheduleEndTime.getYear();
                        }
                        text += scheduleEndTime.getMonthDay();
                    } else {
                        text += scheduleEndTime.getRecentDayText();
                    }
                    text += " ";

                    if (timeFormat.equals("24")) {
                        text += scheduleEndTime.getHourMinute24();
                    } else {
                        text += scheduleEndTime.getAmPmText();
                        text += scheduleEndTime.getHourMinute12();
                    }
                }
            }

            return text;
        }

        /**
         * Reads TIME_12_24 from the system settings, and keeps the default "24" when the value is
         * null or the read throws.
         */
        private String getTimeFormat(Context context) {
            String result = "24";
            ContentResolver contentResolver = context.getContentResolver();
            try {
                String value = Settings.System.getString(contentResolver, Settings.System.TIME_12_24);
                // keep the default when the setting is not set
                if (value != null) {
                    result = value;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        /**
         * Returns the text before the first hyphen of getDuration when there is one, otherwise the
         * whole duration. Whether a hyphen appears depends on the separator resource and the date
         * text.
         */
        public String getStartTimeStr(Context context) {
            String duration = getDuration();

            String[] split = duration.split("-");
            if(duration.contains("-")){
                return split[0];
            }
            return duration;
        }

        public long getmEventID() {
            return mEventID;
        }

        public void setmEventID(long mEventID) {
            this.mEventID = mEventID;
        }

        public int getmAllday() {
            return mAllday;
        }

        public void setmAllday(int mAllday) {
            this.mAllday = mAllday;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setIntent(Intent intent) {
            this.intent = intent;
        }

        /**
         * Writes the default fields and then the intent as a URI string or null, and readObject
         * must read them back in this same order.
         */
        private void writeObject(ObjectOutputStream out) throws IOException {
            out.defaultWriteObject();
            out.writeObject(intent == null ? null : intent.toUri(Intent.URI_INTENT_SCHEME));
        }

        /**
         * Reads the default fields and then the URI string. A null string or a URI that fails to
         * parse leaves intent null.
         */
        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
            in.defaultReadObject();
            String uri = (String) in.readObject();
            if (uri != null) {
                try {
                    intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public enum ScheduleType {
        BUILDCARD, QUERYCARD, CHANGECARD, DELETECARD
    }

    /**
     * The empty list is replaced by whatever list a constructor receives, including null.
     */
    private List<ScheduleData> dataList = new ArrayList<>();
    private ScheduleType scheduleType;//判断卡片对应语义功能，如创建日程，日程类
    private String keyWords;
    private boolean hasPlayedVoice = false;

    /**
     * Stores nlgString in the inherited titleText and sets the inherited mFullShow to true; the
     * three-argument form below leaves keyWords null.
     */
    public Schedule(ScheduleType scheduleType, String nlgString, String keyWords, List<ScheduleData> list) {
        super(3);
        this.dataList = list;
        this.titleText = nlgString;
        this.keyWords = keyWords;
        this.scheduleType = scheduleType;
        this.mFullShow = true;
    }

    public Schedule(ScheduleType scheduleType, String nlgString, List<ScheduleData> list) {
        super(3);
        this.dataList = list;
        this.titleText = nlgString;
        this.scheduleType = scheduleType;
        this.mFullShow = true;
    }

    public List<ScheduleData> getDataList() {
        return dataList;
    }

    public ScheduleType getScheduleType() {
        return scheduleType;
    }

    public String getKeyWords() {
        return keyWords;
    }

    public void setDataList(List<ScheduleData> dataList) {
        this.dataList = dataList;
    }

    public void setScheduleType(ScheduleType scheduleType) {
        this.scheduleType = scheduleType;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    public boolean getHasPlayedVoice(){
        return hasPlayedVoice;
    }

    public void setHasPlayedVoice(boolean hasPlayedVoice){
        this.hasPlayedVoice = hasPlayedVoice;
    }

    /**
     * Prints titleText under the label nlgString and leaves out hasPlayedVoice.
     */
    @Override
    public String toString() {
        return "Schedule{" +
                "dataList=" + dataList +
                ", scheduleType=" + scheduleType +
                ", keyWords='" + keyWords + '\'' +
                ", nlgString='" + titleText + '\'' +
                '}';
    }
}
