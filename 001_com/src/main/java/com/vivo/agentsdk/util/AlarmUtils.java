/*
 * Connects the agent to the device clock app and its alarm content provider. Launcher methods send
 * explicit intents to the clock package's activity, with an index extra that picks the alarm,
 * world clock, stopwatch or timer view. Query and write methods read and change rows of the alarm
 * provider, and each write then calls notifyAlarmChanged to broadcast the operation and the
 * affected ids to the clock package. Repeat days are a bit mask with bit 0 for Monday through bit
 * 6 for Sunday, following DAY_MAP; toBinaryString turns that mask into a seven-character string
 * whose index 0 is Monday. Formatting helpers build localized text from string resources.
 * calculateAlarm and getNextAlarm compute the trigger time that addAlarm stores.
 */
package com.vivo.agentsdk.util;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.reflexutil.AndroidPUtils;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import vivo.a.AgentLog;

public class AlarmUtils {

    private static final String TAG = "AlarmUtils";

    public static final String ACTION_ALARM_ALERT_BEGIN = "com.cn.google.AlertClock.ALARM_ALERT_begin";

    public static final String ACTION_ALARM_ALERT_END = "com.cn.google.AlertClock.ALARM_ALERT_end";

    public static final String M12 = "h:mm";

    public static final String M24 = "HH:mm";

    /**
     * Explicit target of every launch intent in this class. It is passed with PACKAGE_NAME_ALARM
     * to setClassName, so the launches name one component directly instead of relying on intent
     * resolution.
     */
    public static final String ALARM_CLASS_NAME = "com.android.BBKClock.Timer";

    public static final String PACKAGE_NAME_ALARM = "com.android.BBKClock";

    /**
     * Extra keys put on the launch intents: clock_index carries one of the ALARM_ACTIVITY_*
     * values, clockid an alarm id, type a control string and time a long duration for the timer.
     */
    public static final String ALARM_EXTRAS_KEY_INDEX = "clock_index";

    public static final String ALARM_EXTRAS_KEY_CLOCK_ID = "clockid";

    public static final String ALARM_EXTRAS_KEY_OPERATION_TYPE = "type";

    public static final String ALARM_EXTRAS_KEY_TIME = "time";

    public static final String ALARM_DISMISS_ACTION_DONE = "com.vivo.BBKClock.ALARM_DISMISS_DONE";

    /**
     * Values for ALARM_EXTRAS_KEY_INDEX. Each launcher sends a fixed one: both startAlarmActivity
     * forms send 0, startWorldClockActivity 1, startStopWatchActivity 2 and startTimerActivity 3.
     */
    public static final int ALARM_ACTIVITY_NORMAL = 0;

    public static final int ALARM_ACTIVITY_WORLD_CLOCK = 1;

    public static final int ALARM_ACTIVITY_STOP_WATCH = 2;

    public static final int ALARM_ACTIVITY_TIMER = 3;

    /**
     * System property read by isAlarmRinging. Only the exact value ALARM_STATUS_ON counts as
     * ringing; any other value, or the empty default, counts as not ringing.
     */
    public static final String PROP_KEY_ALARM_STATUS = "persist.vivo.clock.alarm_status";

    public static final String ALARM_STATUS_ON = "on";

    public static final String ALARM_STATUS_OFF = "off";

    /**
     * Provider table that every query, insert, update and delete here targets. Single rows are
     * addressed by appending an _id with ContentUris.withAppendedId, and the batch methods reuse
     * this URI's authority for applyBatch.
     */
    public static final Uri ALARM_CONTENT_URI = Uri.parse("content://com.cn.google.AlertClock/alarm");

    public static final String ALARM_CONTENT_KEY_ID = "_id";

    public static final String ALARM_CONTENT_KEY_HOUR = "hour";

    public static final String ALARM_CONTENT_KEY_MINUTES = "minutes";

    /**
     * Repeat-day bit mask: bit 0 is Monday through bit 6 Sunday, as in DAY_MAP. A value of 0 means
     * no repeat days, which getNextAlarm reports as -1.
     */
    public static final String ALARM_CONTENT_KEY_DAYSOFWEEK = "daysofweek";

    /**
     * Stored as 1 or 0; every enabled filter and update in this class writes or compares exactly
     * those two values.
     */
    public static final String ALARM_CONTENT_KEY_ENABLE = "enabled";

    /**
     * Absolute trigger time in epoch milliseconds. Only addAlarm writes it, taking the value from
     * calculateAlarm.
     */
    public static final String ALARM_CONTENT_KEY_ALARM_TIME = "alarmtime";

    public static final String ALARM_PAYLOAD_KEY_ALARM_ID = "alarm_id";

    // Maps the bit index of daysofweek (Monday first) to Calendar day-of-week constants
    // in Alarm use MON,TUE,WED,THR,FRI,SAT,SUN
    private static int[] DAY_MAP = {
            Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY,
            Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY,
            Calendar.SUNDAY,
    };

    /**
     * Reads the property through ReflectionUtils with an empty default. Calling equals on the
     * constant means a null return yields false instead of throwing.
     */
    public static boolean isAlarmRinging() {
        return ALARM_STATUS_ON.equals(ReflectionUtils.getSystemProperties(PROP_KEY_ALARM_STATUS, ""));
    }

    public static void startAlarmActivity() {
        // Delegates with isNormal true, so event 0 goes to EventDispatcher before the launch.
        startAlarmActivity(true);
    }

    public static void startAlarmActivity(int clockId) {
        // Same as the no-argument form, but the intent also carries the alarm id in the clockid
        // extra.
        startAlarmActivity(clockId, true);
    }

    public static void startAlarmActivity(boolean isNormal) {
        // isNormal only changes which event code goes to EventDispatcher before the launch; the
        // intent is built the same way in both cases.
        AgentLog.info(TAG, "startAlarmActivity");
        if (isNormal) {
            EventDispatcher.getInstance().notifyAgent(0);
        } else {
            EventDispatcher.getInstance().notifyAgent(5);
        }
        Intent intent = new Intent();
        // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK on
        // Android P and later. The flag is set here when AndroidPUtils reports P and added again
        // below from SDK_INT, so either check alone puts the flag on the intent.
        if (AndroidPUtils.isAndroidP()) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClassName(PACKAGE_NAME_ALARM, ALARM_CLASS_NAME);
        // Index 0 selects the normal alarm view. No clock id is sent here, unlike the overload
        // that takes one.
        intent.putExtra(ALARM_EXTRAS_KEY_INDEX, ALARM_ACTIVITY_NORMAL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Launches through the application context rather than a caller's activity, which is why
        // the new-task flag above is needed.
        AgentApplication.getAppContext().startActivity(intent);
    }

    public static void startAlarmActivity(int clockId, boolean isNormal) {
        AgentLog.info(TAG, "startAlarmActivity : " + clockId);
        if (isNormal) {
            EventDispatcher.getInstance().notifyAgent(0);
        } else {
            EventDispatcher.getInstance().notifyAgent(5);
        }
        Intent intent = new Intent();
        if (AndroidPUtils.isAndroidP()) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClassName(PACKAGE_NAME_ALARM, ALARM_CLASS_NAME);
        intent.putExtra(ALARM_EXTRAS_KEY_INDEX, ALARM_ACTIVITY_NORMAL);
        // clockId is passed on as given; nothing here checks that a provider row with that id
        // exists.
        intent.putExtra(ALARM_EXTRAS_KEY_CLOCK_ID, clockId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        AgentLog.info(TAG, "startAlarmActivity intent : " + intent);
        AgentApplication.getAppContext().startActivity(intent);
    }

    public static void startTimerActivity(long time, String control) {
        // Always sends event 0 before the launch; this method has no isNormal choice.
        EventDispatcher.getInstance().notifyAgent(0);
        Intent intent = new Intent();
        intent.setClassName(PACKAGE_NAME_ALARM, ALARM_CLASS_NAME);
        AgentLog.info(TAG, "time : " + time + "; control : " + control);
        // Optional extras are sent only when they carry a value: control when it is non-empty, and
        // time when it is positive. A zero or negative time leaves the time extra off entirely.
        if (!TextUtils.isEmpty(control)) {
            intent.putExtra(ALARM_EXTRAS_KEY_OPERATION_TYPE, control);
        }
        if (time > 0) {
            intent.putExtra(ALARM_EXTRAS_KEY_TIME, time);
        }

        intent.putExtra(ALARM_EXTRAS_KEY_INDEX, ALARM_ACTIVITY_TIMER);
        // Unlike startAlarmActivity, only the SDK_INT check guards the new-task flag here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        AgentApplication.getAppContext().startActivity(intent);
    }

    public static void startStopWatchActivity(String control) {
        EventDispatcher.getInstance().notifyAgent(0);
        Intent intent = new Intent();
        intent.setClassName(PACKAGE_NAME_ALARM, ALARM_CLASS_NAME);
        AgentLog.info(TAG, "control : " + control);
        // A null or empty control leaves the type extra off, so the intent carries only the
        // stopwatch index.
        if (!TextUtils.isEmpty(control)) {
            intent.putExtra(ALARM_EXTRAS_KEY_OPERATION_TYPE, control);
        }
        intent.putExtra(ALARM_EXTRAS_KEY_INDEX, ALARM_ACTIVITY_STOP_WATCH);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        AgentApplication.getAppContext().startActivity(intent);
    }

    public static void startWorldClockActivity() {
        EventDispatcher.getInstance().notifyAgent(0);
        Intent intent = new Intent();
        intent.setClassName(PACKAGE_NAME_ALARM, ALARM_CLASS_NAME);
        // Only the index extra is sent; the world clock launch takes no parameters.
        intent.putExtra(ALARM_EXTRAS_KEY_INDEX, ALARM_ACTIVITY_WORLD_CLOCK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        AgentApplication.getAppContext().startActivity(intent);
    }

    public static int[] getHourAndMinutes(String time) {

        // Returns null for null or empty input. Otherwise it always returns a two-element array,
        // which stays {0, 0} when no colon-separated pair is found.
        if (!TextUtils.isEmpty(time)) {

            // Keeps only the text after the last space, so a leading word is dropped: "pm 7:05"
            // becomes "7:05".
            if (time.trim().contains(" ")) {
                time = time.substring(time.lastIndexOf(" ") + 1, time.length());
            }
            int[] hourAndMinute = new int[2];
            String[] hourStrs = time.split(" ");
            // After the cut above, the split usually gives one token. The two-token branch is
            // reached with a single leading space: " 7:05" trims to "7:05", which has no space, so
            // no cut is made; the split then gives "" and "7:05", and the second token is parsed.
            if (hourStrs.length == 1) {
                String[] timeHourStrs = time.split(":");
                if (timeHourStrs.length > 1) {
                    // Integer.parseInt throws NumberFormatException on non-digit parts, and this
                    // method does not catch it. "7:05" gives {7, 5}; "07:30:00" gives {7, 30}
                    // because later parts are ignored.
                    hourAndMinute[0] = Integer.parseInt(timeHourStrs[0]);
                    hourAndMinute[1] = Integer.parseInt(timeHourStrs[1]);
                }
            } else if (hourStrs.length == 2) {
                String timeHour = hourStrs[1];
                String[] timeHourStrs = timeHour.split(":");
                if (timeHourStrs.length > 1) {

                    hourAndMinute[0] = Integer.parseInt(timeHourStrs[0]);
                    hourAndMinute[1] = Integer.parseInt(timeHourStrs[1]);
                }
            }
            return hourAndMinute;
        }

        return null;
    }

    public static int appendDaysofWeek(String daysofweek) {

        AgentLog.info(TAG, "appendDaysofWeek : " + daysofweek);
        // Reads the string as binary with the last character as bit 0: each '1' at index i adds
        // 2^(length-1-i). So "0000101" gives 4 + 1 = 5. Math.pow returns a double, and += narrows
        // it back to int. Any character other than '1' counts as 0, and a null argument throws at
        // length().
        int daysOfWeek = 0;

        for (int i = daysofweek.length() - 1; i >= 0; i--) {


            if (daysofweek.charAt(i) == '1') {
                daysOfWeek += Math.pow(2, daysofweek.length() - i - 1);
            }
        }
        return daysOfWeek;
    }

    public static String[] appendTimeFormat(String time) {

        StringBuilder builder = new StringBuilder();
        String result = "";
        int hours = 0;
        int minutes = 0;

        // A non-empty time must contain a colon with numeric hour and minute parts. timeArray[1]
        // is read straight away, so "7" throws ArrayIndexOutOfBoundsException and non-digits throw
        // NumberFormatException; neither is caught here.
        if (!TextUtils.isEmpty(time)) {

            String[] timeArray = time.split(":");

            hours = Integer.parseInt(timeArray[0]);
            minutes = Integer.parseInt(timeArray[1]);

            if (timeArray != null) {

                int total = 0;

                // Keeps at most the first two parts, so "07:30:00" is rebuilt as "07:30" and the
                // seconds are dropped.
                total = 2 > timeArray.length ? timeArray.length : 2;

                for (int i = 0; i < total; i++) {

                    if (i < (total - 1)) {
                        builder.append(timeArray[i]);
                        builder.append(":");
                    } else {
                        builder.append(timeArray[i]);
                    }
                }
            }
        }

        // The builder is empty only when time was null or empty; that case goes to the else
        // branch, which returns {"", time}.
        if (!TextUtils.isEmpty(builder)) {
            result = builder.toString();

            // The result is {flag, text}. In 24-hour mode it is {"", "07:30"}. In 12-hour mode the
            // hour and minute are formatted again with M12, and the flag is the am or pm string
            // chosen by hours < 12, so 19:05 gives {pm, "7:05"}.
            boolean is24Hour = DateFormat.is24HourFormat(AgentApplication.getAppContext());

            String flags = "";
            if (!is24Hour) {

                // Only the hour and minute of a Date for the current moment are changed. M12
                // prints just those fields, so the date part has no effect on the text.
                Date date = new Date();
                date.setHours(hours);
                date.setMinutes(minutes);
                result = new SimpleDateFormat(M12).format(date);

                boolean morning = hours < 12;
                flags = morning ? AgentApplication.getAppContext().getResources().getString(R.string.alarm_am)
                        : AgentApplication.getAppContext().getResources().getString(R.string.alarm_pm);
            }

            return new String[]
                    {
                            flags, result,
                    };

        } else {
            return new String[]
                    {
                            "", time,
                    };
        }
    }

    public static String appendAlarmTimeString(int hour, int minute) {

        StringBuilder builder = new StringBuilder();
        boolean is24Hour = DateFormat.is24HourFormat(AgentApplication.getAppContext());

        // When the system clock uses 24-hour format, the text gets an am or pm prefix, and hours
        // from 12 up are reduced by 12: (14, 5) gives pm, the hour text with 2, then the minute
        // text with 5. Otherwise the hour goes in unchanged: (14, 5) gives the hour text with 14,
        // then the minutes.
        if (is24Hour) {
            String preFix = "";

            if (hour < 12) {
                preFix = AgentApplication.getAppContext().getResources().getString(R.string.alarm_am);
            } else {
                preFix = AgentApplication.getAppContext().getResources().getString(R.string.alarm_pm);
                hour -= 12;
            }

            builder.append(preFix);
            builder.append(AgentApplication.getAppContext().getResources().getString(R.string.alarm_hour, String.valueOf(hour)));
        } else {
            builder.append(AgentApplication.getAppContext().getResources().getString(R.string.alarm_hour, String.valueOf(hour)));
        }

        // A zero minute adds nothing, so (8, 0) gives only the hour text.
        if (minute > 0) {
            builder.append(AgentApplication.getAppContext().getResources().getString(R.string.alarm_minutes, String.valueOf(minute)));
        }
        return builder.toString();
    }

    public static String appendTimeSpanString(int totalMinutes) {

        // Splits a minute count into whole hours and a remainder: 125 gives 2 hours and 5 minutes,
        // 60 gives only the hour part, and 0 gives an empty string. Negative input also gives an
        // empty string, because neither part is then above zero.
        int hour = totalMinutes / 60;
        int minute = totalMinutes % 60;
        StringBuilder builder = new StringBuilder();
        if (hour > 0) {
            builder.append(AgentApplication.getAppContext().getResources().getString(R.string.alarm_time_span_hour, String.valueOf(hour)));
        }
        if (minute > 0) {
            builder.append(AgentApplication.getAppContext().getResources().getString(R.string.alarm_time_span_minutes, String.valueOf(minute)));
        }
        return builder.toString();
    }

    public static String appendNearestTimeString(long times) {

        // Takes the hour and minute of the epoch-millisecond time in the default time zone and
        // turns them into text through appendAlarmTimeString.
        Date date = new Date(times);

        SimpleDateFormat formater = new SimpleDateFormat("yyyy年MM月dd日 hh:mm:ss SSS a");
        formater.format(date);

        return appendAlarmTimeString(date.getHours(), date.getMinutes());
    }

    public static int[] appendNearestTime(long times) {
        // Returns the local {hour, minute} of the epoch-millisecond time, using the default time
        // zone.
        Date date = new Date(times);

        new SimpleDateFormat("yyyy年MM月dd日 hh:mm:ss SSS a");
        return new int[]{date.getHours(), date.getMinutes()};
    }

    public static String appendTimeString(StringBuffer timeStringBuffer) {

        // Changes the caller's buffer. The alarm_of string is appended only when the buffer is
        // non-empty and does not already end with it, so repeated calls do not stack the suffix.
        // An empty buffer comes back as an empty string.
        if (timeStringBuffer.length() > 0) {

            if (!timeStringBuffer.toString().endsWith(AgentApplication.getAppContext().getString(R.string.alarm_of))) {
                timeStringBuffer.append(AgentApplication.getAppContext().getString(R.string.alarm_of));
            }
        }

        return timeStringBuffer.toString();
    }

    public static int addAlarm(Context context, int hour,
                               int minute, int daysOfWeek, int enable) {

        // The next trigger time is computed before the insert and stored in the alarmtime column.
        // For example, a non-repeating 7:00 alarm requested at 8:00 is stored as 7:00 tomorrow.
        Calendar alarm = calculateAlarm(hour, minute, daysOfWeek);
        long time = alarm.getTimeInMillis();
        AgentLog.info(TAG, "HOUR : " + hour + " ; minutes : " + minute + " ; repeat : " + daysOfWeek + " ; enable : " + enable + " ; alarm time : " + time);
        ArrayList<Integer> ids = new ArrayList<>();

        int id = -1;
        try {

            ContentValues values = new ContentValues();

            values.put(ALARM_CONTENT_KEY_HOUR, hour);
            values.put(ALARM_CONTENT_KEY_MINUTES, minute);
            values.put(ALARM_CONTENT_KEY_DAYSOFWEEK, daysOfWeek);
            values.put(ALARM_CONTENT_KEY_ENABLE, enable);
            values.put(ALARM_CONTENT_KEY_ALARM_TIME, time);

            // The new row id is parsed from the returned URI and broadcast with the operation add.
            // Any exception is printed and swallowed; the result stays -1 only when the exception
            // comes before the id is assigned, and in that case no broadcast is sent.
            Uri uri = context.getContentResolver().insert(ALARM_CONTENT_URI, values);
            id = (int) ContentUris.parseId(uri);
            ids.add(id);
            notifyAlarmChanged(context, "add", ids);
            AgentLog.info(TAG, "uri : " + uri);

        } catch (Exception e) {

            e.printStackTrace();
        }

        return id;
    }

    public static boolean deleteAlarm(Context context, int alarmId) {

        AgentLog.info(TAG, "deleteAlarm : " + alarmId);
        boolean result = false;
        ArrayList<Integer> ids = new ArrayList<>();
        try {
            // Any delete count of zero or more counts as success, so an id with no row still
            // returns true and still broadcasts delete. Only an exception from the resolver gives
            // false, and that also skips the broadcast.
            result = context.getContentResolver().delete(ContentUris.withAppendedId(ALARM_CONTENT_URI, alarmId), null, null) >= 0;
            ids.add(alarmId);
            notifyAlarmChanged(context, "delete", ids);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static boolean enableAlarm(Context context, int alarmId, boolean isOpen) {
        AgentLog.info(TAG, "enableAlarm : " + alarmId);

        boolean result = false;
        ArrayList<Integer> ids = new ArrayList<>();
        try {
            ContentValues values = new ContentValues();

            // Writes 1 or 0 to enabled, and the broadcast operation is open or close to match.
            values.put(ALARM_CONTENT_KEY_ENABLE, isOpen ? 1 : 0);

            // Same success rule as deleteAlarm: any non-negative update count, including zero
            // rows, returns true.
            result = context.getContentResolver().update(ContentUris.withAppendedId(ALARM_CONTENT_URI, alarmId), values, null, null) >= 0;
            ids.add(alarmId);
            notifyAlarmChanged(context, isOpen ? "open" : "close", ids);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean deleteAllAlarm(Context context, List<Alarm> alarms) {

        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        ArrayList<Integer> ids = new ArrayList<>();

        // Builds one delete operation per alarm id; they are applied together in a single
        // applyBatch call.
        for (Alarm alarm : alarms) {
            AgentLog.info(TAG, "deleteAllAlarm : " + alarm.id);
            operations.add(ContentProviderOperation.newDelete(ContentUris.withAppendedId(ALARM_CONTENT_URI, alarm.id)).build());
            ids.add(alarm.id);
        }

        int size = operations.size();
        boolean result = false;
        // An empty list sends nothing and returns false. Otherwise the delete broadcast goes out
        // after the batch whether it succeeded or failed, and only the return value tells the two
        // apart. Exceptions other than RemoteException and OperationApplicationException are not
        // caught and reach the caller.
        if (size > 0) {

            try {
                // applyBatch takes an authority string, taken here from ALARM_CONTENT_URI so batch
                // calls and single-row calls reach the same provider.
                context.getContentResolver().applyBatch(ALARM_CONTENT_URI.getAuthority().toString(), operations);
                result = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            }
            notifyAlarmChanged(context, "delete", ids);
        }
        return result;
    }

    public static boolean enableAllAlarm(Context context, List<Alarm> alarms, boolean isOpen) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        ArrayList<Integer> ids = new ArrayList<>();
        for (Alarm alarm : alarms) {
            AgentLog.info(TAG, "enableAllAlarm : " + alarm.id);
            // Each update sets enabled to the same 1 or 0 value. As in deleteAllAlarm, the open or
            // close broadcast follows the batch whatever its outcome, and an empty list does
            // nothing and returns false.
            operations.add(ContentProviderOperation.newUpdate(ContentUris.withAppendedId(ALARM_CONTENT_URI, alarm.id))
                    .withValue(ALARM_CONTENT_KEY_ENABLE, isOpen ? 1 : 0).build());
            ids.add(alarm.id);
        }

        int size = operations.size();
        boolean result = false;

        if (size > 0) {
            try {
                context.getContentResolver().applyBatch(ALARM_CONTENT_URI.getAuthority().toString(), operations);
                result = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            }
            notifyAlarmChanged(context, isOpen ? "open" : "close", ids);
        }
        return result;
    }

    public static List<Alarm> getAllAlarm(Context context) {

        List<Alarm> alarms = new ArrayList<>();

        Cursor cursor = null;

        try {
            // Reads every row with no selection, and a null cursor gives an empty list. Any
            // exception is printed and the rows read so far are returned. The finally block closes
            // the cursor on every path.
            cursor = context.getContentResolver().query(ALARM_CONTENT_URI, null, null, null, null);

            while (cursor != null && cursor.moveToNext()) {

                // Columns are looked up by name for each row. Each row becomes an Alarm whose
                // repeat string is derived from daysofweek.
                int id = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_ID));
                int hour = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_HOUR));
                int minute = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_MINUTES));
                int daysofweek = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_DAYSOFWEEK));
                int enable = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_ENABLE));


                Alarm alarm = new Alarm(id, hour, minute, daysofweek, enable);
                alarms.add(alarm);
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return alarms;
    }

    public static List<Alarm> getAllAlarm(Context context, boolean isOpen) {

        List<Alarm> alarms = new ArrayList<>();

        Cursor cursor = null;

        try {

            // Filters on enabled = 1 or 0 in SQL. The cursor loop and error handling are the same
            // as in getAllAlarm.
            String selection = ALARM_CONTENT_KEY_ENABLE + "=" + (isOpen ? 1 : 0);
            cursor = context.getContentResolver().query(ALARM_CONTENT_URI, null, selection, null, null);

            while (cursor != null && cursor.moveToNext()) {

                int id = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_ID));
                int hour = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_HOUR));
                int minute = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_MINUTES));
                int daysofweek = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_DAYSOFWEEK));
                int enable = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_ENABLE));

                Alarm alarm = new Alarm(id, hour, minute, daysofweek, enable);
                alarms.add(alarm);
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return alarms;
    }

    public static List<Alarm> getAlarmInfoById(Context context, int id) {
        List<Alarm> alarms = new ArrayList<>();

        Cursor cursor = null;

        try {

            // Selects by _id, and each Alarm stores the id parameter rather than a value read from
            // the cursor. An empty list means either no row with that id or a failed query.
            String selection = ALARM_CONTENT_KEY_ID + "=" + id;
            cursor = context.getContentResolver().query(ALARM_CONTENT_URI, null, selection, null, null);

            while (cursor != null && cursor.moveToNext()) {

                int hour = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_HOUR));
                int minute = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_MINUTES));
                int daysofweek = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_DAYSOFWEEK));
                int enable = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_ENABLE));

                Alarm alarm = new Alarm(id, hour, minute, daysofweek, enable);
                alarms.add(alarm);
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return alarms;
    }

    public static List<Alarm> getAlarmInfoByTime(Context context, int hour, int minute) {
        List<Alarm> alarms = new ArrayList<>();

        Cursor cursor = null;

        try {

            // Matches the exact hour and minute in SQL, across every repeat mask and enabled
            // state.
            String selection = ALARM_CONTENT_KEY_HOUR + "=" + hour + " AND " + ALARM_CONTENT_KEY_MINUTES + "=" + minute;
            cursor = context.getContentResolver().query(ALARM_CONTENT_URI, null, selection, null, null);

            while (cursor != null && cursor.moveToNext()) {

                int id = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_ID));
                int theHour = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_HOUR));
                int minutes = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_MINUTES));
                int daysofweek = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_DAYSOFWEEK));
                int enable = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_ENABLE));
                AgentLog.info(TAG, "HOUR : " + hour);
                Alarm alarm = new Alarm(id, theHour, minutes, daysofweek, enable);
                alarms.add(alarm);
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return alarms;
    }

    public static List<Alarm> getAlarmInfoByTime(Context context, int hour, int minute, boolean enable) {
        List<Alarm> alarms = new ArrayList<>();

        Cursor cursor = null;

        try {

            // Adds enabled = 1 or 0 to the exact hour and minute match.
            String selection = ALARM_CONTENT_KEY_HOUR + "=" + hour + " AND " + ALARM_CONTENT_KEY_MINUTES + "=" + minute
                    + " AND " + ALARM_CONTENT_KEY_ENABLE + "=" + (enable ? 1 : 0);
            cursor = context.getContentResolver().query(ALARM_CONTENT_URI, null, selection, null, null);

            while (cursor != null && cursor.moveToNext()) {

                int id = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_ID));
                int theHour = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_HOUR));
                int minutes = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_MINUTES));
                int daysofweek = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_DAYSOFWEEK));
                int isEnable = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_ENABLE));
                AgentLog.info(TAG, "HOUR : " + hour);
                Alarm alarm = new Alarm(id, theHour, minutes, daysofweek, isEnable);
                alarms.add(alarm);
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return alarms;
    }

    public static List<Alarm> getAlarmByDaysofWeek(Context context, int daysOfWeek) {
        List<Alarm> alarms = new ArrayList<>();

        Cursor cursor = null;

        try {

            // Matches the whole mask exactly, so a query for 3 (Monday and Tuesday) does not
            // return an alarm stored with 1. getAlarmContainDaysofWeek matches any overlap
            // instead.
            String selection = ALARM_CONTENT_KEY_DAYSOFWEEK + "=" + daysOfWeek;
            cursor = context.getContentResolver().query(ALARM_CONTENT_URI, null, selection, null, null);

            while (cursor != null && cursor.moveToNext()) {

                int id = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_ID));
                int hour = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_HOUR));
                int minute = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_MINUTES));
                int daysofweek = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_DAYSOFWEEK));
                int enable = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_ENABLE));
                AgentLog.info(TAG, "daysofweek : " + daysOfWeek);
                Alarm alarm = new Alarm(id, hour, minute, daysofweek, enable);
                alarms.add(alarm);
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return alarms;
    }

    public static List<Alarm> getAlarmByDaysofWeek(Context context, int daysOfWeek, boolean enable) {
        List<Alarm> alarms = new ArrayList<>();

        Cursor cursor = null;

        try {

            // Matches the exact mask and the enabled state together.
            String selection = ALARM_CONTENT_KEY_DAYSOFWEEK + "=" + daysOfWeek + " AND " + ALARM_CONTENT_KEY_ENABLE + "=" + (enable ? 1 : 0);
            cursor = context.getContentResolver().query(ALARM_CONTENT_URI, null, selection, null, null);

            while (cursor != null && cursor.moveToNext()) {

                int id = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_ID));
                int hour = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_HOUR));
                int minute = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_MINUTES));
                int daysofweek = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_DAYSOFWEEK));
                int isEnable = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_ENABLE));
                AgentLog.info(TAG, "daysofweek : " + daysOfWeek);
                Alarm alarm = new Alarm(id, hour, minute, daysofweek, isEnable);
                alarms.add(alarm);
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return alarms;
    }

    public static List<Alarm> getAlarmContainDaysofWeek(Context context, int daysOfWeek) {

        List<Alarm> alarms = new ArrayList<>();

        Cursor cursor = null;

        try {

            // Reads all rows and filters them in Java by bit overlap. A query mask of 3 matches
            // stored masks 1, 2 or 7, while a stored 0, an alarm with no repeat days, never
            // matches.
            cursor = context.getContentResolver().query(ALARM_CONTENT_URI, null, null, null, null);

            while (cursor != null && cursor.moveToNext()) {

                int id = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_ID));
                int hour = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_HOUR));
                int minute = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_MINUTES));
                int daysofweek = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_DAYSOFWEEK));
                int enable = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_ENABLE));
                AgentLog.info(TAG, "daysofweek : " + daysOfWeek);

                if ((daysofweek & daysOfWeek) != 0) {

                    Alarm alarm = new Alarm(id, hour, minute, daysofweek, enable);
                    alarms.add(alarm);
                }

            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return alarms;
    }

    public static List<Alarm> getAlarmBetweenTimesAndContainRepeat(Context context, int startTime, int endTime, int repeat) {

        List<Alarm> alarms = new ArrayList<>();

        Cursor cursor = null;

        try {

            AgentLog.info(TAG, "getAlarmBetweenTimesAndContainRepeat : " + startTime + " ; endTime : " + endTime + " ; repeat : " + repeat);

            cursor = context.getContentResolver().query(ALARM_CONTENT_URI, null, null, null, null);

            while (cursor != null && cursor.moveToNext()) {


                int daysofweek = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_DAYSOFWEEK));
                int id = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_ID));
                int hour = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_HOUR));
                int minutes = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_MINUTES));
                int enable = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_ENABLE));

                // Times are compared as minutes since midnight: 7:30 is 450, so a range of 420 to
                // 480 (7:00 to 8:00) includes it. Both ends are inclusive.
                int time = hour * 60 + minutes;

                AgentLog.info(TAG, "TIME : " + time);
                // The day test passes when the alarm shares any bit with repeat or has no repeat
                // days at all. So alarms with no repeat days that fall in range are always
                // returned, and a repeat of 0 returns only those.
                if (startTime <= time && time <= endTime && ((repeat & daysofweek) != 0 || daysofweek == 0)) {
                    Alarm alarm = new Alarm(id, hour, minutes, daysofweek, enable);
                    alarms.add(alarm);
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return alarms;
    }

    public static List<Alarm> getAlarmBetweenTimesAndContainRepeat(Context context, int startTime, int endTime, int repeat, boolean isEnable) {

        List<Alarm> alarms = new ArrayList<>();

        Cursor cursor = null;

        try {

            AgentLog.info(TAG, "getAlarmBetweenTimesAndContainRepeat : " + startTime + " ; endTime : " + endTime + " ; repeat : " + repeat);

            // Same as the overload above, except the enabled state is filtered in SQL before the
            // time and day test in Java.
            String selection = ALARM_CONTENT_KEY_ENABLE + "=" + (isEnable ? 1 : 0);
            cursor = context.getContentResolver().query(ALARM_CONTENT_URI, null, selection, null, null);

            while (cursor != null && cursor.moveToNext()) {


                int daysofweek = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_DAYSOFWEEK));
                int id = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_ID));
                int hour = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_HOUR));
                int minutes = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_MINUTES));
                int enable = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_ENABLE));

                int time = hour * 60 + minutes;

                AgentLog.info(TAG, "TIME : " + time);
                if (startTime <= time && time <= endTime && ((repeat & daysofweek) != 0 || daysofweek == 0)) {
                    Alarm alarm = new Alarm(id, hour, minutes, daysofweek, enable);
                    alarms.add(alarm);
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return alarms;
    }

    public static List<Alarm> getAlarmByDaysofWeekAndEnable(Context context, int daysOfWeek, int enable) {
        List<Alarm> alarms = new ArrayList<>();

        Cursor cursor = null;

        try {

            // Like getAlarmByDaysofWeek, but enable is the raw 1 or 0 value instead of a boolean,
            // and it is put into the selection as given.
            String selection = ALARM_CONTENT_KEY_DAYSOFWEEK + "=" + daysOfWeek + " AND " + ALARM_CONTENT_KEY_ENABLE + "=" + enable;
            cursor = context.getContentResolver().query(ALARM_CONTENT_URI, null, selection, null, null);

            while (cursor != null && cursor.moveToNext()) {

                int id = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_ID));
                int hour = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_HOUR));
                int minute = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_MINUTES));
                int daysofweek = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_DAYSOFWEEK));
                int enable1 = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_ENABLE));
                AgentLog.info(TAG, "daysofweek : " + daysOfWeek);
                Alarm alarm = new Alarm(id, hour, minute, daysofweek, enable1);
                alarms.add(alarm);
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return alarms;
    }

    public static List<Alarm> getAlarmBetweenTimes(Context context, int startTime, int endTime) {

        // A repeat of -1 turns off the day filter in getAlarmBetweenTimesAndRepeat, leaving only
        // the minute range test.
        return getAlarmBetweenTimesAndRepeat(context, startTime, endTime, -1);
    }

    public static List<Alarm> getAlarmBetweenTimes(Context context, int startTime, int endTime, boolean isEnable) {

        // A repeat of -1 leaves only the enabled state in SQL and the minute range test in Java.
        return getAlarmBetweenTimesAndRepeat(context, startTime, endTime, -1, isEnable);
    }

    public static List<Alarm> getAlarmBetweenTimesAndRepeat(Context context, int startTime, int endTime, int repeat) {

        List<Alarm> alarms = new ArrayList<>();

        Cursor cursor = null;

        try {

            AgentLog.info(TAG, "getAlarmBetweenTimesAndRepeat : " + startTime + " ; endTime : " + endTime + " ; repeat : " + repeat);
            String selection = null;
            // Any non-negative repeat, including 0 for alarms with no repeat days, becomes an
            // exact daysofweek match; a negative value queries all rows. The minute range is then
            // checked in Java, inclusive at both ends.
            if (repeat >= 0) {
                selection = ALARM_CONTENT_KEY_DAYSOFWEEK + "=" + repeat;
            }

            cursor = context.getContentResolver().query(ALARM_CONTENT_URI, null, selection, null, null);

            while (cursor != null && cursor.moveToNext()) {


                int daysofweek = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_DAYSOFWEEK));
                int id = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_ID));
                int hour = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_HOUR));
                int minutes = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_MINUTES));
                int enable = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_ENABLE));

                int time = hour * 60 + minutes;

                AgentLog.info(TAG, "TIME : " + time);
                if (startTime <= time && time <= endTime) {
                    Alarm alarm = new Alarm(id, hour, minutes, daysofweek, enable);
                    alarms.add(alarm);
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return alarms;
    }

    public static List<Alarm> getAlarmBetweenTimesAndRepeat(Context context, int startTime, int endTime, int repeat, boolean isEnable) {

        List<Alarm> alarms = new ArrayList<>();

        Cursor cursor = null;

        try {

            AgentLog.info(TAG, "getAlarmBetweenTimesAndRepeat : " + startTime + " ; endTime : " + endTime + " ; repeat : " + repeat + " ; enbale : " + isEnable);
            String selection = null;
            // The enabled state is always part of the selection; the exact mask is added only when
            // repeat is non-negative.
            if (repeat >= 0) {
                selection = ALARM_CONTENT_KEY_DAYSOFWEEK + "=" + repeat + " AND " + ALARM_CONTENT_KEY_ENABLE + "=" + (isEnable ? 1 : 0);
            } else {
                selection = ALARM_CONTENT_KEY_ENABLE + "=" + (isEnable ? 1 : 0);
            }

            cursor = context.getContentResolver().query(ALARM_CONTENT_URI, null, selection, null, null);

            while (cursor != null && cursor.moveToNext()) {


                int daysofweek = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_DAYSOFWEEK));
                int id = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_ID));
                int hour = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_HOUR));
                int minutes = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_MINUTES));
                int enable = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_ENABLE));

                int time = hour * 60 + minutes;

                AgentLog.info(TAG, "TIME : " + time);
                if (startTime <= time && time <= endTime) {
                    Alarm alarm = new Alarm(id, hour, minutes, daysofweek, enable);
                    alarms.add(alarm);
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return alarms;
    }

    public static List<Alarm> getAlarmInfoByTimeAndRepeatPrecise(Context context, int hour, int minutes, int repeat) {

        List<Alarm> alarms = new ArrayList<>();
        AgentLog.info(TAG, "getAlarmInfoByTimeAndRepeat : " + hour + " ; minutes : " + minutes + " ; repeat : " + repeat);

        Cursor cursor = null;

        try {

            // Exact match on hour, minutes and the whole repeat mask, ignoring the enabled state.
            // This selection is the same one getAlarmInfoByTimeAndRepeat builds.
            String selection = ALARM_CONTENT_KEY_HOUR + "=" + hour + " AND " + ALARM_CONTENT_KEY_MINUTES + "=" + minutes
                    + " AND " + ALARM_CONTENT_KEY_DAYSOFWEEK + "=" + repeat;
            cursor = context.getContentResolver().query(ALARM_CONTENT_URI, null, selection, null, null);

            while (cursor != null && cursor.moveToNext()) {

                int id = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_ID));
                int alarmHour = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_HOUR));
                int alarmMinutes = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_MINUTES));
                int daysofweek = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_DAYSOFWEEK));
                int enable = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_ENABLE));

                Alarm alarm = new Alarm(id, alarmHour, alarmMinutes, daysofweek, enable);
                alarms.add(alarm);
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return alarms;
    }

    public static List<Alarm> getAlarmInfoByTimeAndRepeat(Context context, int hour, int minutes, int repeat) {

        List<Alarm> alarms = new ArrayList<>();
        AgentLog.info(TAG, "getAlarmInfoByTimeAndRepeat : " + hour + " ; minutes : " + minutes + " ; repeat : " + repeat);

        Cursor cursor = null;

        try {

            // Exact match on all three values, so a repeat of 0 finds only alarms at that time
            // with no repeat days.
            String selection = ALARM_CONTENT_KEY_HOUR + "=" + hour + " AND " + ALARM_CONTENT_KEY_MINUTES + "=" + minutes
                    + " AND " + ALARM_CONTENT_KEY_DAYSOFWEEK + "=" + repeat;


            cursor = context.getContentResolver().query(ALARM_CONTENT_URI, null, selection, null, null);

            while (cursor != null && cursor.moveToNext()) {

                int id = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_ID));
                int alarmHour = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_HOUR));
                int alarmMinutes = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_MINUTES));
                int daysofweek = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_DAYSOFWEEK));
                int enable = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_ENABLE));

                Alarm alarm = new Alarm(id, alarmHour, alarmMinutes, daysofweek, enable);
                alarms.add(alarm);
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return alarms;
    }

    public static List<Alarm> getAlarmInfoByTimeAndRepeat(Context context, int hour, int minutes, int repeat, boolean isEnable) {

        List<Alarm> alarms = new ArrayList<>();
        AgentLog.info(TAG, "getAlarmInfoByTimeAndRepeat : " + hour + " ; minutes : " + minutes + " ; repeat : " + repeat);

        Cursor cursor = null;

        try {

            // Adds the enabled state to the exact time and mask match.
            String selection = ALARM_CONTENT_KEY_HOUR + "=" + hour + " AND " + ALARM_CONTENT_KEY_MINUTES + "=" + minutes
                    + " AND " + ALARM_CONTENT_KEY_DAYSOFWEEK + "=" + repeat + " AND " + ALARM_CONTENT_KEY_ENABLE + "=" + (isEnable ? 1 : 0);

            cursor = context.getContentResolver().query(ALARM_CONTENT_URI, null, selection, null, null);

            while (cursor != null && cursor.moveToNext()) {

                int id = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_ID));
                int alarmHour = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_HOUR));
                int alarmMinutes = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_MINUTES));
                int daysofweek = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_DAYSOFWEEK));
                int enable = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_ENABLE));

                Alarm alarm = new Alarm(id, alarmHour, alarmMinutes, daysofweek, enable);
                alarms.add(alarm);
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return alarms;
    }

    public static boolean updateAlarm(Context context, int id, int hour, int minute, int daysOfWeek) {

        AgentLog.info(TAG, "updateAlarm : " + hour + " ; minutes : " + minute + " ; repeat : " + daysOfWeek);
        boolean result = false;
        ArrayList<Integer> ids = new ArrayList<>();
        try {

            // Writes hour, minutes and mask only; enabled and alarmtime keep their stored values.
            // Like deleteAlarm, it returns true for any non-negative row count and broadcasts
            // update.
            ContentValues values = new ContentValues();

            values.put(ALARM_CONTENT_KEY_HOUR, hour);
            values.put(ALARM_CONTENT_KEY_MINUTES, minute);
            values.put(ALARM_CONTENT_KEY_DAYSOFWEEK, daysOfWeek);

            result = context.getContentResolver().update(ContentUris.withAppendedId(ALARM_CONTENT_URI, id), values, null, null) >= 0;
            ids.add(id);
            notifyAlarmChanged(context, "update", ids);
        } catch (Exception e) {

            e.printStackTrace();
        }

        return result;
    }

    public static boolean updateAlarm(Context context, int id, int hour, int minute) {

        AgentLog.info(TAG, "updateAlarm : " + hour + " ; minutes : " + minute);
        boolean result = false;
        ArrayList<Integer> ids = new ArrayList<>();
        try {

            // Changes only the time; the repeat mask and the other columns keep their values.
            ContentValues values = new ContentValues();

            values.put(ALARM_CONTENT_KEY_HOUR, hour);
            values.put(ALARM_CONTENT_KEY_MINUTES, minute);

            result = context.getContentResolver().update(ContentUris.withAppendedId(ALARM_CONTENT_URI, id), values, null, null) >= 0;
            ids.add(id);
            notifyAlarmChanged(context, "update", ids);
        } catch (Exception e) {

            e.printStackTrace();
        }

        return result;
    }

    public static boolean updateAlarm(Context context, int id, int daysOfWeek) {


        AgentLog.info(TAG, "updateAlarm repeat : " + daysOfWeek);
        boolean result = false;

        ArrayList<Integer> ids = new ArrayList<>();
        try {

            // Changes only the repeat mask; the time and the other columns keep their values.
            ContentValues values = new ContentValues();

            values.put(ALARM_CONTENT_KEY_DAYSOFWEEK, daysOfWeek);

            result = context.getContentResolver().update(ContentUris.withAppendedId(ALARM_CONTENT_URI, id), values, null, null) >= 0;
            ids.add(id);
            notifyAlarmChanged(context, "update", ids);
        } catch (Exception e) {

            e.printStackTrace();
        }

        return result;
    }

    //--------------------------------assistant method-------------------------------------------//
    public static String appendDaysofWeek(Context context, int daysOfWeek) {

        StringBuilder builder = new StringBuilder();

        // A mask of 0 gives an empty string, and 0x7f, with all seven day bits set, gives the
        // every-day string. Any other mask is written out day by day.
        if (daysOfWeek == 0) {
            return "";
        }
        if (daysOfWeek == 0x7f) {
            return context.getResources().getString(R.string.alarm_every_day);
        }

        // getShortWeekdays is indexed by Calendar day constants (1 for Sunday through 7 for
        // Saturday), so each bit index goes through DAY_MAP before the lookup. The names follow
        // the default locale.
        String[] days = new DateFormatSymbols().getShortWeekdays();
        // Count how many days are enabled.
        int numEnabledDays = 0;
        // Counts the set bits by shifting right: 5 (binary 101) counts 2. The loop below uses this
        // count to know when it has written the last day, so no separator follows it.
        for (int i = daysOfWeek; i > 0; i >>= 1) {
            numEnabledDays += i & 1;
        }

        // Walks bits 0 to 6 in order, Monday first: a mask of 5 gives Monday, the comma string,
        // then Wednesday.
        for (int i = 0; i < 7; i++) {
            if ((daysOfWeek & (1 << i)) == 0) continue;
            // DAY_MAP turns the Monday-first bit index into the Calendar index the array expects,
            // so bit 6 reads days[Calendar.SUNDAY].
            builder.append(days[DAY_MAP[i]]);
            if (--numEnabledDays > 0)
                builder.append(context.getText(R.string.alarm_comma));
        }

        return builder.toString();

    }

    public static String appendNlgDaysofWeek(Context context, String daysOfWeek) {

        // Reads a seven-character day string, index 0 for Monday as toBinaryString produces, and
        // compresses runs of consecutive days into ranges. numEnabledDays is the length of the
        // current run. The first day of a run is written when the run starts; the run is closed at
        // the next '0' or, for Sunday, in the last-index branch.
        StringBuilder builder = new StringBuilder();
        String[] days = new DateFormatSymbols().getShortWeekdays();

        int numEnabledDays = 0;
        for (int i = 0; i < daysOfWeek.length(); i++) {
            if (daysOfWeek.charAt(i) == '1') {

                // Sunday has no character after it to close a run, so it is handled here. A new
                // run writes just Sunday; a one-day run before it adds a comma and Sunday; a
                // longer run adds a fixed range literal and Sunday. "0000011" gives Saturday,
                // comma, Sunday.
                if (i == daysOfWeek.length() - 1) {

                    // handle sunday
                    if (numEnabledDays == 0) {
                        if (builder.length() > 0) {
                            builder.append(context.getText(R.string.alarm_comma));
                        }
                        builder.append(days[DAY_MAP[i]]);
                    } else if (numEnabledDays == 1) {
                        builder.append(context.getText(R.string.alarm_comma));
                        builder.append(days[DAY_MAP[i]]);
                    } else if (numEnabledDays > 1) {
                        builder.append("到");
                        builder.append(days[DAY_MAP[i]]);
                    }
                } else if (builder.length() > 0) {

                    // Nothing is written for days inside a run; only a day that starts a new run
                    // after earlier output gets the comma and its name.
                    if (numEnabledDays == 0) {
                        builder.append(context.getText(R.string.alarm_comma));
                        builder.append(days[DAY_MAP[i]]);
                    }
                } else {
                    builder.append(days[DAY_MAP[i]]);
                }

                numEnabledDays++;
            } else {

                if (numEnabledDays == 1) {
                    builder.append(context.getText(R.string.alarm_comma));
                    builder.append(days[DAY_MAP[i - 1]]);
                } else if (numEnabledDays > 1) {

                    // A run of two or more days closes with the alarm_to string and the run's last
                    // day, so "1111100" gives Monday, alarm_to, Friday.
                    builder.append(context.getString(R.string.alarm_to));
                    builder.append(days[DAY_MAP[i - 1]]);
                }

                // Reset so that the next '1' starts a new run.
                numEnabledDays = 0;

            }
        }

        return builder.toString();
    }

    public static String toBinaryString(int daysofweek) {

        // Pads the binary form to seven digits and reverses it, so index 0 is bit 0, Monday: 5
        // becomes "101", then "0000101", then "1010000". Masks above 127 give longer strings, and
        // negative values give 32 characters.
        String originStr = Integer.toBinaryString(daysofweek);

        AgentLog.debug(TAG, "toBinaryString: originStr:" + originStr);
        StringBuffer buffer = new StringBuffer(originStr);
        if (originStr.length() < 7) {
            for (int i = 0; i < 7 - originStr.length(); i++) {
                buffer.insert(0, '0');
            }
        }

        return buffer.reverse().toString();
    }

    public static List<Alarm> getAlarmByRangeAndDay(Context context, int startTime, int endTime, String targetRepeatStr) {

        AgentLog.info(TAG, "getAlarmByRangeAndDay : startTime:" + startTime + " ; endTime : " + endTime + " ; targetRepeatStr : " + targetRepeatStr);
        List<Alarm> alarms = new ArrayList<>();

        Cursor cursor = null;

        try {

            cursor = context.getContentResolver().query(ALARM_CONTENT_URI, null, null, null, null);
            while (cursor != null && cursor.moveToNext()) {


                int daysofweek = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_DAYSOFWEEK));
                int id = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_ID));
                int hour = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_HOUR));
                int minutes = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_MINUTES));
                int enable = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_ENABLE));

                int time = hour * 60 + minutes;

                // Each row's mask becomes a day string so it can be indexed by the target day's
                // position.
                String daysOfweek = toBinaryString(daysofweek);
                // Only the first '1' in targetRepeatStr is used, so "0110000" tests Tuesday alone.
                // A string with no '1' gives index -1; charAt then throws on the first row, and
                // the catch returns the empty list.
                int index = targetRepeatStr.indexOf('1');

                AgentLog.debug(TAG, "getAlarmByRangeAndDay: time in db:" + hour + ":" + minutes + "  time:" + time + " ; repeat:" + daysOfweek + " ;daysOfWeek:" + daysofweek);
                // Keeps rows whose minute of the day lies in the inclusive range and whose own day
                // string has the target day set. Alarms with no repeat days (all zeros) never
                // match.
                if (startTime <= time && time <= endTime && daysOfweek.charAt(index) == '1') {
                    // Passes in the day string already built, so the constructor does not convert
                    // the mask again.
                    Alarm alarm = new Alarm(id, hour, minutes, daysofweek, enable, daysOfweek);
                    alarms.add(alarm);
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return alarms;
    }

    /**
     * 根据范围及重复程度获取闹钟
     */
    public static List<Alarm> getAlarmByRangeAndDay(Context context, int startHour, int startMinute,
                                                    int endHour, int endMinute, String targetRepeatStr) {
        // Converts both ends to minutes since midnight, so 7:00 to 8:30 becomes 420 to 510, then
        // delegates.
        AgentLog.info(TAG, "getAlarmByRangeAndDay : startTime:" + startHour + ":" + startMinute +
                " ; endTime : " + endHour + ":" + endMinute +
                " ; targetRepeatStr : " + targetRepeatStr);

        int startTime = startHour * 60 + startMinute;
        int endTime = endHour * 60 + endMinute;

        return getAlarmByRangeAndDay(context, startTime, endTime, targetRepeatStr);
    }

    /**
     * 根据指定时间及重复程度获取闹钟
     */
    public static List<Alarm> getAlarmByTimeAndDay(Context context, int hour, int minutes, String targetRepeatStr) {
        // Matches the exact hour and minute in SQL, then applies the same first-'1' day test as
        // getAlarmByRangeAndDay in Java.
        AgentLog.debug(TAG, "getAlarmByTimeAndDay: hour:" + hour + " minutes:" + minutes + " targetRepeatStr:" + targetRepeatStr);
        List<Alarm> alarms = new ArrayList<>();
        Cursor cursor = null;
        try {
            String selection = ALARM_CONTENT_KEY_HOUR + "=" + hour + " AND " + ALARM_CONTENT_KEY_MINUTES + "=" + minutes;
            cursor = context.getContentResolver().query(ALARM_CONTENT_URI, null, selection, null, null);
            while (cursor != null && cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_ID));
                int hourg = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_HOUR));
                int minutesDB = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_MINUTES));
                int daysofweek = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_DAYSOFWEEK));
                int enable = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_ENABLE));

                String daysOfweek = toBinaryString(daysofweek);
                AgentLog.debug(TAG, "getAlarmByRangeAndDay: time in db:" + hourg + ":" + minutesDB + "; repeat:" + daysOfweek + " ;daysOfWeek:" + daysofweek);
                if (daysOfweek.charAt(targetRepeatStr.indexOf('1')) == '1') {
                    Alarm alarm = new Alarm(id, hourg, minutesDB, daysofweek, enable, daysOfweek);
                    alarms.add(alarm);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return alarms;
    }

    /**
     * 根据指定重复程度获取闹钟
     *
     * @param targetRepeatStr 指定响铃的日子的二进制串
     */
    public static List<Alarm> getAlarmByDay(Context context, String targetRepeatStr) {
        AgentLog.debug(TAG, "getAlarmByTimeAndDay: targetRepeatStr:" + targetRepeatStr);
        List<Alarm> alarms = new ArrayList<>();
        Cursor cursor = null;
        try {
            AgentLog.info(TAG, "getAlarmBetweenTimesByDays :  ; repeat : " + targetRepeatStr);

            // No time condition: every row is read, and a row is kept when its day string has the
            // first day set in targetRepeatStr.
            cursor = context.getContentResolver().query(ALARM_CONTENT_URI, null, null, null, null);

            while (cursor != null && cursor.moveToNext()) {


                int daysofweek = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_DAYSOFWEEK));
                int id = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_ID));
                int hour = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_HOUR));
                int minutes = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_MINUTES));
                int enable = cursor.getInt(cursor.getColumnIndex(ALARM_CONTENT_KEY_ENABLE));

                String daysOfweek = toBinaryString(daysofweek);
                AgentLog.debug(TAG, "getAlarmByRangeAndDay: time in db:" + hour + ":" + minutes + "; repeat:" + daysOfweek + " ;daysOfWeek:" + daysofweek);
                if (daysOfweek.charAt(targetRepeatStr.indexOf('1')) == '1') {
                    Alarm alarm = new Alarm(id, hour, minutes, daysofweek, enable, daysOfweek);
                    alarms.add(alarm);
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return alarms;
    }

    public static void notifyAlarmChanged(Context context, String opertion, ArrayList<Integer> ids) {

        AgentLog.info(TAG, "notifyAlarmChanged");
        // Sends the operation name and the affected ids in one broadcast. The callers here pass
        // add, delete, open, close or update. setPackage limits delivery to receivers in the clock
        // package.
        Intent intent = new Intent("vivo.aiagent.action.notify_alarm_data_changed");
        intent.setPackage("com.android.BBKClock");
        intent.putExtra("operation", opertion);
        intent.putIntegerArrayListExtra("ids", ids);
        context.sendBroadcast(intent);
    }

    /**
     * Holds one provider row. repeat is the seven-character day string, either derived from
     * daysofweek or passed in when the caller has already built it. The fields are public and
     * mutable except repeat, which only toString reads.
     */
    public static class Alarm {

        public int	id;

        public int	hour;

        public int	minutes;

        public int	daysofweek;

        public int	enable;

        private String	repeat;

        public Alarm(int id, int hour, int minute, int daysofweek, int enable) {
            super();
            this.id = id;
            this.hour = hour;
            this.minutes = minute;
            this.daysofweek = daysofweek;
            this.enable = enable;
            // Derives the day string from the mask, so toString shows the days as well as the
            // number.
            this.repeat = AlarmUtils.toBinaryString(daysofweek);
        }

        public Alarm(int id, int hour, int minute, int daysofweek, int enable, String repeat) {
            super();
            this.id = id;
            this.hour = hour;
            this.minutes = minute;
            this.daysofweek = daysofweek;
            this.enable = enable;
            this.repeat = repeat;
        }

        @Override
        public String toString() {
            // Ends with a newline, so a logged list of alarms prints one per line.
            return "Alarm{" +
                    "id=" + id +
                    ", hour=" + hour +
                    ", minutes=" + minutes +
                    ", daysofweek=" + daysofweek +
                    ", enable=" + enable +
                    ", repeat='" + repeat + '\'' +
                    '}' + "\n";
        }
    }

    /**
     * 计算指定时分及重复日子对应的下次响铃时间
     * @param hourOfDay 时
     * @param minute    分
     */
    public static Calendar calculateAlarm(int hourOfDay, int minute, int daysOfWeek) {
        // start with now
        Calendar nextTime = Calendar.getInstance();
        nextTime.setTimeInMillis(System.currentTimeMillis());

        // Starts from the current time in the default time zone. If the requested time is at or
        // before now, the date moves to tomorrow: asking at 10:30 for 10:30 gives 10:30 tomorrow.
        int nowHour = nextTime.get(Calendar.HOUR_OF_DAY);
        int nowMinute = nextTime.get(Calendar.MINUTE);

        // if alarm is behind current time, advance one day
        if (hourOfDay < nowHour  ||
                hourOfDay == nowHour && minute <= nowMinute) {
            nextTime.add(Calendar.DAY_OF_YEAR, 1);
        }
        // Zeroes seconds and milliseconds so the trigger falls exactly on the minute.
        nextTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
        nextTime.set(Calendar.MINUTE, minute);
        nextTime.set(Calendar.SECOND, 0);
        nextTime.set(Calendar.MILLISECOND, 0);
        // getNextAlarm counts from the chosen day, not from today, so a time already past today is
        // checked against tomorrow's day bit first. It returns -1 for no repeat days and 0 when
        // that day is set; only a positive count moves the date.
        int addDays = getNextAlarm(nextTime, daysOfWeek);
        AgentLog.verbose(TAG, "calculateAlarm = the addDays is " + addDays);
        if (addDays > 0) {
            // Adding to DAY_OF_WEEK moves the date forward that many days, rolling into the next
            // week or month: Wednesday plus 5 gives the following Monday.
            nextTime.add(Calendar.DAY_OF_WEEK, addDays);
        }
        return nextTime;
    }

    private static boolean isSet(int daysOfWeek, int day) {
        // Tests one bit of the mask, 0 for Monday through 6 for Sunday.
        return (daysOfWeek & (1 << day)) > 0;
    }

    //得到下次提醒要增加的天数
    public static int getNextAlarm(Calendar c, int daysOfWeek) {

        // A mask of 0 means no repeat days; -1 tells calculateAlarm to keep the date as it is.
        if (daysOfWeek == 0) {
            // No repeat days set.
            return -1;
        }

        int addDays = 0;
        // Start with the day of the week corresponding to today.
        //MAP[0] is monday, so we have to compare the day with the DAY_MAP first.
        //DAY_MAP[0] = 2, DAY_MAP[1] = 3, DAY_MAP[2] = 4, DAY_MAP[3] = 5,
        //DAY_MAP[4] = 6, DAY_MAP[5] = 7, DAY_MAP[6] = 1;
        int today = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // The shift above maps Calendar day constants to mask bits: Monday (2) becomes 0 and
        // Sunday (1) becomes 6. The loop steps forward a day at a time, wrapping after bit 6,
        // until it finds a set bit. From Wednesday (bit 2) with only Monday set, it checks bits 2
        // to 6 and then 0, returning 5. A non-zero mask with no bits in 0..6 ends after a full
        // week with 7.
        int day = today;
        do {
            if (isSet(daysOfWeek, day)) {
                break;
            }
            addDays++;
            day = (day + 1) % 7;
        } while (day != today);
        return addDays;
    }

    public static String stamp2Date(long timestamp,Context context) {
        if(context != null){
            // Treats timestamp as a duration in milliseconds, not a date, and adds one minute
            // before splitting it. So 59 minutes (3,540,000 ms) becomes 3,600,000 and prints as 1
            // hour with no minutes part. A duration under one minute prints as 1 minute, and parts
            // that come out as zero are skipped.
            timestamp += 60000;
            int days = (int) (timestamp / 1000 / 60 / 60 / 24);
            int hours = (int) ((timestamp - days * 1000 * 60 * 60 * 24) / 1000 / 60 / 60);
            int minutes = (int) ((timestamp - days * 1000 * 60 * 60 * 24 - hours * 1000 * 60 * 60) / 1000 / 60);

            StringBuffer buffer = new StringBuffer();
            if (days > 0) {
                buffer.append(days).append(context.getString(R.string.alarm_date_diff_days));
            }

            if (hours > 0) {
                buffer.append(hours).append(context.getString(R.string.alarm_date_diff_hours));
            }

            if (minutes > 0) {
                buffer.append(minutes).append(context.getString(R.string.alarm_date_diff_minutes));
            }

            return buffer.toString();
        }
       // A null context gives null rather than an empty string.
       return null;
    }

}
