/*
 * Gathers the time-scene helpers: getTimeString and the convert* methods turn millisecond
 * timestamps into display strings, and convertTimeStringToTimeMillis parses a string back into
 * millis. calculateNextTime loads every time task through DataManager, moves past recurring
 * reminders forward a day, schedules one exact alarm for the earliest remind time and reports that
 * time with sendToDaemonService. checkAllStatus uses the same broadcast to send an empty value
 * when no timer or wifi tasks remain. Other helpers dispatch remind payloads, start the timer
 * command screen, post the expired-task notification and compare installed version codes against
 * fixed minimums. All Android access goes through AgentApplication.getAppContext(), and
 * DataManager results arrive in callbacks.
 */
package com.vivo.agentsdk.util;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.model.DataManager;
import com.vivo.agentsdk.model.bean.TimeSceneBean;
import com.vivo.agentsdk.reflexutil.AndroidPUtils;
import com.vivo.agentsdk.speech.PayloadBuilder;
import com.vivo.agentsdk.speech.PayloadDispatcher;
import com.vivo.agentsdk.view.activities.TimeSceneTaskExpiredActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Description: 包含时间场景模块的工具函数
 */

public class TimeSceneUtils {

    private static final String TAG = "TimeSceneUtils";

    /**
     * Package that receives the broadcasts built by sendToDaemonService.
     */
    private static final String DAEMONSERVICE_PACKAGE_NAME = "com.vivo.daemonService";

    public static final String ASSISTANT_PACKAGE_NAME = "com.vivo.assistant";

    public static final String AIENGINE_PACKAGE_NAME = "com.vivo.aiengine";

    /**
     * Package name that startTimerCommand passes as an extra.
     */
    public static final String TIME_SCENE_PKG = "com.vivo.agent.intelligent.timer";

    public static final String OFFICIAL_COMMAND_APP_ACTION = "vivo.intent.action.official.app.command";

    public static final String CREATE_FLAG = "time_scene_create";

    public static final String TIME_SCENE_SLOT_SELECT_ADDRESS = "confirm_address";

    /**
     * Each pattern below is applied with a new SimpleDateFormat on every call, so it uses the
     * default locale and time zone; getTimeString uses the YEAR and MONTH patterns for dates
     * outside yesterday to tomorrow.
     */
    public static final String TIME_SCENE_FORMAT_YEAR_TIME = "yyyy年MM月dd日 HH:mm:ss";

    public static final String TIME_SCENE_FORMAT_MONTH_TIME = "MM月dd日 HH:mm";

    /**
     * The only pattern used for parsing, in convertTimeStringToTimeMillis.
     */
    public static final String TTIME_SCENE_FORMAT_FULL = "yyyy-MM-dd HH:mm";

    public static final String TIME_SCENE_FORMAT_SHORT_TIME = "HH:mm";

    public static final String TIME_SCENE_FORMAT_DATE = "yyyy-MM-dd";

    /**
     * Result codes of matchTimeSceneVersion; the daemon service check comes first, so it wins when
     * both versions are too low.
     */
    public static final int MATCH_SUCESS_VER = 0;

    public static final int MATCH_DAEMONSERVICE_VER_ERR = 1;

    public static final int MATCH_ASSISTANT_VER_ERR = 2;

    /**
     * Holds the localized am and pm labels, read from resources when the object is constructed;
     * setIsMorning only picks one of them and changes no state.
     */
    public static class AmPm {
        private Context mContext = null;
        private String mAmString = null;
        private String mPmString = null;

        AmPm() {
            mContext = AgentApplication.getAppContext();
            mAmString = mContext.getString(R.string.am);
            mPmString = mContext.getString(R.string.pm);
        }

        public String setIsMorning(boolean isMorning) {
            return isMorning ? mAmString : mPmString;
        }
    }

    /**
     * Extra keys and action of the broadcast that sendToDaemonService builds.
     */
    private static final String TIME_SCENE_CONDITION = "timescene_condition";
    private static final String TIME_SCENE_VALUE = "timescene_value";
    private static final String AGENT_TIME_SCENE_ACTION = "com.vivo.agent.action.time_scene";

    public static final Uri LBS_AT_HOME_URI = Uri.parse("content://com.vivo.aiengine.AIEstate/lbs/is_at_home");
    public static final Uri LBS_AT_OFFICE_URI = Uri.parse("content://com.vivo.aiengine.AIEstate/lbs/is_at_office");
    public static final Uri LBS_EXIST_HOME_URI = Uri.parse("content://com.vivo.aiengine.AIEstate/lbs/exist_home");
    public static final Uri LBS_EXIST_OFFICE_URI = Uri.parse("content://com.vivo.aiengine.AIEstate/lbs/exist_office");
    public static final Uri LBS_ENTER_HOME_TIME_URI = Uri.parse("content://com.vivo.aiengine.AIEstate/lbs/enter_home_time");
    public static final Uri LBS_LEAVE_HOME_TIME_URI = Uri.parse("content://com.vivo.aiengine.AIEstate/lbs/leave_home_time");
    public static final Uri LBS_ENTER_OFFICE_TIME_URI = Uri.parse("content://com.vivo.aiengine.AIEstate/lbs/enter_office_time");
    public static final Uri LBS_LEAVE_OFFICE_TIME_URI = Uri.parse("content://com.vivo.aiengine.AIEstate/lbs/leave_office_time");
    public static boolean isInterrupt = false;

    public static final String ACTION_REMIND_RESTART = "com.vivo.agent.action.remind_restart";

    public static final String ACTION_POWERSAVE_EXIT = "com.vivo.agent.action.powersave_exit";

    public static final String ACTION_CHILDRENMODE_EXIT = "com.vivo.agent.action.childrenmode_exit";


    /**
     * 时间转换公用方法
     */
    public static String getTimeString(long time, boolean isFrequency) {

        final AmPm amPm = new AmPm();

        Context context = AgentApplication.getAppContext();
        String tomorrowString = null;
        String todayString = null;
        String yesterdayString = null;
        // One Calendar serves two purposes: it first reads the current moment and is then switched
        // to the task time, so the year and millis for today must be read before that switch.
        Calendar tempCalendar = Calendar.getInstance();

        int todayYear = tempCalendar.get(Calendar.YEAR);

        long todayTimeMillis = tempCalendar.getTimeInMillis();
        // Tomorrow and yesterday are found by shifting now by exactly 24 hours and formatting that
        // instant's date. The match is by date string, so a task at 23:59 tonight counts as today
        // and one at 00:01 as tomorrow.
        long tomTimeMillis = tempCalendar.getTimeInMillis() + (24*60*60*1000);
        long yesTimeMillis = tempCalendar.getTimeInMillis() - (24*60*60*1000);

        // From here on tempCalendar describes the task time, and every HOUR_OF_DAY, HOUR, AM_PM
        // and MINUTE read below refers to it, not to now.
        tempCalendar.setTimeInMillis(time);
        int taskYear = tempCalendar.get(Calendar.YEAR);

        // FORMAT_SHOW_DATE gives only the localized day, so comparing it with the three reference
        // strings tells whether the task falls on today, tomorrow or yesterday.
        String dateString = DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_DATE);
        todayString = DateUtils.formatDateTime(context, todayTimeMillis, DateUtils.FORMAT_SHOW_DATE);
        tomorrowString = DateUtils.formatDateTime(context, tomTimeMillis, DateUtils.FORMAT_SHOW_DATE);
        yesterdayString = DateUtils.formatDateTime(context, yesTimeMillis, DateUtils.FORMAT_SHOW_DATE);
        String taskTimeStr;
        // Recurring tasks ignore the date: the result is the frequency label, a space and HH:mm,
        // e.g. label + " 07:30".
        if(isFrequency){
            taskTimeStr = context.getResources().getString(R.string.time_frequency) + " " + convertLongToShorTime(time);
        }else{
            if (dateString.equals(todayString)) {
                String xiedu = null;
                String timeString = convertLongToShorTime(time);
                // The system 12/24-hour setting chooses between plain HH:mm and the am/pm form
                // built by hand below.
                boolean is24H = get24HourMode(AgentApplication.getAppContext());
                // The 24-hour form is the day label, a space and HH:mm, e.g. 14:05 gives label + "
                // 14:05".
                if (is24H) {//24制
                    timeString = convertLongToShorTime(time);
                    xiedu = context.getResources().getString(R.string.today);
                    taskTimeStr = xiedu + " " + timeString;
                } else {
                    // The label comes from AM_PM and the hour from HOUR, 0 after noon shown as
                    // 12, e.g. 14:05 gives the afternoon label + "2:05".
                    if (tempCalendar.get(Calendar.HOUR_OF_DAY) < 12) {
                        xiedu = context.getResources().getString(R.string.today);
                        boolean isMorning = tempCalendar.get(Calendar.AM_PM) == Calendar.AM;
                        // The am/pm label is followed directly by the hour, with no space between
                        // them, e.g. 9:05 in the morning gives today label + " " + am label +
                        // "9:05".
                        timeString = amPm.setIsMorning(isMorning) +
                                tempCalendar.get(Calendar.HOUR) + ":";
                        // Minutes below 10 get a leading zero, so 9:5 prints as 9:05; the hour is
                        // never padded.
                        if ((tempCalendar.get(Calendar.MINUTE)) < 10) {
                            xiedu = xiedu + " " + timeString + "0" + tempCalendar.get(Calendar.MINUTE);
                        } else {
                            xiedu = xiedu + " " + timeString + tempCalendar.get(Calendar.MINUTE);
                        }
                        taskTimeStr = xiedu;
                    } else {
                        xiedu = context.getResources().getString(R.string.today);
                        boolean isMorning = tempCalendar.get(Calendar.AM_PM) == Calendar.AM;
                        timeString = amPm.setIsMorning(isMorning) +
                                (tempCalendar.get(Calendar.HOUR) == 0 ? 12 : tempCalendar.get(Calendar.HOUR)) + ":";
                        if ((tempCalendar.get(Calendar.MINUTE)) < 10) {
                            xiedu = xiedu + " " + timeString + "0" + tempCalendar.get(Calendar.MINUTE);
                        } else {
                            xiedu = xiedu + " " + timeString + tempCalendar.get(Calendar.MINUTE);
                        }
                        taskTimeStr = xiedu;
                    }
                }
            } else if (dateString.equals(tomorrowString)) {
                // The tomorrow and yesterday branches repeat the today logic and differ only in
                // the day label they read.
                String xiedu = null;
                String timeString = convertLongToShorTime(time);
                boolean is24H = get24HourMode(AgentApplication.getAppContext());
                if (is24H) {
                    timeString = convertLongToShorTime(time);
                    xiedu = context.getResources().getString(R.string.tomorrow);
                    taskTimeStr = xiedu + " " + timeString;
                } else {
                    if (tempCalendar.get(Calendar.HOUR_OF_DAY) < 12) {
                        xiedu = context.getResources().getString(R.string.tomorrow);
                        boolean isMorning = tempCalendar.get(Calendar.AM_PM) == Calendar.AM;
                        timeString = amPm.setIsMorning(isMorning) +
                                tempCalendar.get(Calendar.HOUR) + ":";
                        if ((tempCalendar.get(Calendar.MINUTE)) < 10) {
                            xiedu = xiedu + " " + timeString + "0" + tempCalendar.get(Calendar.MINUTE);
                        } else {
                            xiedu = xiedu + " " + timeString + tempCalendar.get(Calendar.MINUTE);
                        }
                        taskTimeStr = xiedu;
                    } else {
                        xiedu = context.getResources().getString(R.string.tomorrow);
                        boolean isMorning = tempCalendar.get(Calendar.AM_PM) == Calendar.AM;
                        timeString = amPm.setIsMorning(isMorning) +
                                (tempCalendar.get(Calendar.HOUR) == 0 ? 12 : tempCalendar.get(Calendar.HOUR)) + ":";
                        if ((tempCalendar.get(Calendar.MINUTE)) < 10) {
                            xiedu = xiedu + " " + timeString + "0" + tempCalendar.get(Calendar.MINUTE);
                        } else {
                            xiedu = xiedu + " " + timeString + tempCalendar.get(Calendar.MINUTE);
                        }
                        taskTimeStr = xiedu;
                    }
                }
            }else if (dateString.equals(yesterdayString)) {
                String xiedu = null;
                String timeString = convertLongToShorTime(time);
                boolean is24H = get24HourMode(AgentApplication.getAppContext());
                if (is24H) {//24制
                    timeString = convertLongToShorTime(time);
                    xiedu = context.getResources().getString(R.string.yesterday);
                    taskTimeStr = xiedu + " " + timeString;
                } else {
                    if (tempCalendar.get(Calendar.HOUR_OF_DAY) < 12) {
                        xiedu = context.getResources().getString(R.string.yesterday);
                        boolean isMorning = tempCalendar.get(Calendar.AM_PM) == Calendar.AM;
                        timeString = amPm.setIsMorning(isMorning) +
                                tempCalendar.get(Calendar.HOUR) + ":";
                        if ((tempCalendar.get(Calendar.MINUTE)) < 10) {
                            xiedu = xiedu + " " + timeString + "0" + tempCalendar.get(Calendar.MINUTE);
                        } else {
                            xiedu = xiedu + " " + timeString + tempCalendar.get(Calendar.MINUTE);
                        }
                        taskTimeStr = xiedu;
                    } else {
                        xiedu = context.getResources().getString(R.string.yesterday);
                        boolean isMorning = tempCalendar.get(Calendar.AM_PM) == Calendar.AM;
                        timeString = amPm.setIsMorning(isMorning) +
                                (tempCalendar.get(Calendar.HOUR) == 0 ? 12 : tempCalendar.get(Calendar.HOUR)) + ":";
                        if ((tempCalendar.get(Calendar.MINUTE)) < 10) {
                            xiedu = xiedu + " " + timeString + "0" + tempCalendar.get(Calendar.MINUTE);
                        } else {
                            xiedu = xiedu + " " + timeString + tempCalendar.get(Calendar.MINUTE);
                        }
                        taskTimeStr = xiedu;
                    }
                }
        } else {
            // Outside the three-day window the year decides how much is shown: a different year
            // shows the full year, month, day and seconds, and the same year shows month, day and
            // HH:mm. The years come from the Calendar fields, not from the strings.
            if (todayYear != taskYear) {
                //不同年
                taskTimeStr = convertTimeMillsToYearTime(time);
        } else {
            //同年
                taskTimeStr = convertTimeMillsToMonthTime(time);
            }
        }
    }
        return taskTimeStr;
    }

    /**
     * 时长转换成年份
     */
    public static String convertTimeMillsToYearTime(long dateTime) {
        // Passing a long goes through Format.format(Object), which accepts a Number; any exception
        // leaves the empty string as the result.
        SimpleDateFormat formatter = new SimpleDateFormat(TIME_SCENE_FORMAT_YEAR_TIME);
        String timeStr = "";
        try {
            timeStr = formatter.format(dateTime);
            Logit.d(TAG, "convert " + dateTime + " to " + timeStr);
        } catch (Exception e) {
            Logit.d(TAG, "convertTimeStringToTimeMillis FAILED!---" + e);
            e.printStackTrace();
        }
        return timeStr;
    }


    /**
     * 时间转换成月份
     */
    public static String convertTimeMillsToMonthTime(long dateTime) {
        // Works like the year variant but shows only month, day and HH:mm; it also returns an
        // empty string on failure.
        SimpleDateFormat formatter = new SimpleDateFormat(TIME_SCENE_FORMAT_MONTH_TIME);
        String timeStr = "";
        try {
            timeStr = formatter.format(dateTime);
            Logit.d(TAG, "convert " + dateTime + " to " + timeStr);
        } catch (Exception e) {
            Logit.d(TAG, "convertTimeStringToTimeMillis FAILED!---" + e);
            e.printStackTrace();
        }
        return timeStr;
    }

    /**
     * 时长转换成短时间格式 HH:mm
     */
    public static String convertLongToShorTime(long dateTime) {
        // Always gives 24-hour HH:mm, whatever the system setting, so getTimeString builds its own
        // am/pm string for 12-hour mode.
        SimpleDateFormat formatter = new SimpleDateFormat(TIME_SCENE_FORMAT_SHORT_TIME);
        String timeStr = "";
        try {
            timeStr = formatter.format(dateTime);
        } catch (Exception e) {
            Logit.d(TAG, "convertTimeStringToTimeMillis FAILED!---" + e);
            e.printStackTrace();
        }
        return timeStr;
    }


    public static String convertTimeMillsToDate(long dateTime) {
        // Gives the date only, as yyyy-MM-dd; returns an empty string on failure.
        SimpleDateFormat formatter = new SimpleDateFormat(TIME_SCENE_FORMAT_DATE);
        String dateString = "";
        try {
            dateString = formatter.format(dateTime);
            Logit.d(TAG, "convert " + dateTime + " to " + dateString);
        } catch (Exception e) {
            Logit.d(TAG, "convertTimeStringToTimeMillis FAILED!---" + e);
            e.printStackTrace();
        }
        return dateString;
    }

    /**
     * Returns -1 when parsing fails, including for null or a string whose start does not match
     * yyyy-MM-dd HH:mm, such as "12:30". Callers must check for -1 before using the result as a
     * time.
     */
    public static long convertTimeStringToTimeMillis(String dateTime) {
        SimpleDateFormat formatter = new SimpleDateFormat(TTIME_SCENE_FORMAT_FULL);
        Date date = null;
        long timeMillis = -1;
        try {
            date = formatter.parse(dateTime);
            timeMillis = date.getTime();
            Logit.d(TAG, "convert " + dateTime + " to " + timeMillis);
        } catch (Exception e) {
            Logit.d(TAG, "convertTimeStringToTimeMillis FAILED!---" + e);
            e.printStackTrace();
        }
        return timeMillis;
    }

    public static void calculateNextTime() {
        Logit.v(TAG, "calculateNextTime");
        // Everything below runs in the load callback, and nothing is scheduled when data is null
        // or loading fails.
        DataManager.getInstance().getAllTimeTaskList(new DataManager.LoadedCallBack() {
            @Override
            public <T> void onDataLoaded(T data) {
                Logit.v(TAG, "the data is " + data);
                if (data != null) {
                    ArrayList<TimeSceneBean> timeSceneBeans = (ArrayList<TimeSceneBean>) data;

                    // The search starts at Long.MAX_VALUE, so the first remind time always
                    // replaces it; with an empty list this value itself is scheduled and sent.
                    long alarmTime = Long.MAX_VALUE;
                    for (TimeSceneBean timeSceneBean : timeSceneBeans) {
                        // Only tasks whose frequency is not "0" and whose remind time is nonzero
                        // are moved forward and written back.
                        if (!"0".equals(timeSceneBean.getTaskFrequency())) {
                            long time = timeSceneBean.getRemindTime();
                            if (time != 0) {
                                if (time <= TimeSceneUtils.getCurrentTimeInMillis()) {//如果下次提醒时间小于当前时间的话 直接加一天
                                    // Worked example: a remind time of 07:30 this morning, checked
                                    // at 09:00, becomes 07:30 tomorrow. The shift is applied once
                                    // and is exactly 24 hours.
                                    time = time + 24 * 60 * 60 * 1000;
                                    timeSceneBean.setRemindTime(time);
                                }
                                // Every qualifying task is written back whether or not its time
                                // changed, and the empty callbacks mean the results are neither
                                // awaited nor checked.
                                DataManager.getInstance().updateTimeScene(timeSceneBean, new DataManager.UpdatedCallBack() {
                                    @Override
                                    public <T> void onDataUpdated(T data) {

                                    }

                                    @Override
                                    public void onDataUpdateFail(int code) {

                                    }
                                });
                            }
                        }
                        // The minimum is taken over all tasks, including those skipped above, and
                        // uses any remind time just moved forward.
                        if (timeSceneBean.getRemindTime() < alarmTime) {
                            alarmTime = timeSceneBean.getRemindTime();
                        }
                    }
                    AlarmManager mAlarmManager = (AlarmManager) AgentApplication.getAppContext()
                            .getSystemService(Context.ALARM_SERVICE);
                    // The broadcast is limited by setPackage to a single package and carries the
                    // chosen time under time_task_remind.
                    Intent intent = new Intent("com.vivo.agent.timescene.action");
                    intent.setPackage("com.vivo.agent");
                    intent.putExtra("time_task_remind", alarmTime);

                    // Request code 0 with FLAG_CANCEL_CURRENT cancels the pending intent made by
                    // an earlier call, because extras are ignored when intents are matched, so
                    // only the latest one stays valid.
                    PendingIntent sender = PendingIntent.getBroadcast(AgentApplication.getAppContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    Logit.v(TAG, "the calculate time is " + (GlobalUtils.convertTimeMillsToTimeString(alarmTime)));
                    //精准闹铃保证提醒时间的准确
                    AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(alarmTime, sender);
                    // sender is used both as the show intent and as the fire intent, and
                    // setAlarmClock makes the system treat this as a user-visible alarm clock.
                    mAlarmManager.setAlarmClock(alarmClockInfo, sender);
                    // The daemon service gets the same time as a decimal string under the "timer"
                    // condition.
                    sendToDaemonService(String.valueOf(alarmTime), "timer");
                }
            }

            @Override
            public void onDataLoadFail() {

            }
        });

    }

    /**
     * Puts the condition and value into extras of a broadcast limited to the daemon service
     * package; callers pass either an alarm time in millis or an empty string when no tasks
     * remain.
     */
    public static void sendToDaemonService(String value, String condition) {
        Logit.v(TAG, "sendToDaemonService");
        Intent intent = new Intent();
        intent.setAction(AGENT_TIME_SCENE_ACTION);
        intent.setPackage(DAEMONSERVICE_PACKAGE_NAME);
        intent.putExtra(TIME_SCENE_CONDITION, condition);
        intent.putExtra(TIME_SCENE_VALUE, value);
        AgentApplication.getAppContext().sendBroadcast(intent);
    }

    public static void checkAllStatus() {
        // Both counts are queried separately, and their callbacks may return in either order. A
        // zero count sends an empty value for "timer" or "wifi"; a nonzero count sends nothing.
        DataManager.getInstance().findTimeTaskCount(new DataManager.CountCallback() {
            @Override
            public void getCount(int count) {
                Logit.v(TAG, "the time count is " + count);
                if (count == 0) {
                    sendToDaemonService("", "timer");
                }
            }
        });
        DataManager.getInstance().findWifiTaskCount(new DataManager.CountCallback() {
            @Override
            public void getCount(int count) {
                Logit.v(TAG, "the wifiCount is " + count);
                if (count == 0) {
                    sendToDaemonService("", "wifi");
                }
            }
        });
    }

    /**
     * 查询系统是否是24小时制
     */
    public static boolean get24HourMode(final Context mContext) {
        // Reads the system 12/24-hour setting and falls back to the locale's default when it is
        // unset.
        return DateFormat.is24HourFormat(mContext);
    }

    /**
     * Dispatches a task_timer.remind payload whose slot map holds only time_scene_slot; the
     * overload below also adds time_scene_slot_time.
     */
    public static void createRemindPayLoader(String slotValue) {
        HashMap<String, String> remindMap = new HashMap<>();
        remindMap.put("time_scene_slot", slotValue);
        PayloadDispatcher.dispatch(PayloadBuilder.createPayload("task_timer.remind",
                "0", "1", null, remindMap));
    }

    public static void createRemindPayLoader(String slotValue, String time) {
        HashMap<String, String> remindMap = new HashMap<>();
        remindMap.put("time_scene_slot", slotValue);
        remindMap.put("time_scene_slot_time", time);
        PayloadDispatcher.dispatch(PayloadBuilder.createPayload("task_timer.remind",
                "0", "1", null, remindMap));
    }

    public static long getCurrentTimeInMillis() {
        // Returns wall-clock millis, the same value as System.currentTimeMillis();
        // calculateNextTime compares remind times against it.
        return Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Starts the activity that handles the official app command action and passes the time scene's
     * title, package and vertical type as extras.
     */
    public static void startTimerCommand() {
        Context context = AgentApplication.getAppContext();
        String appName = context.getResources().getString(R.string.time_scene_title);
        Intent intent = new Intent();
        intent.putExtra("appName", appName);
        intent.putExtra("packageName", TIME_SCENE_PKG);
        intent.putExtra("verticalType", "system");
        intent.setAction(OFFICIAL_COMMAND_APP_ACTION);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK on Android
        // P, and this branch adds it when isAndroidP() reports true.
        if (AndroidPUtils.isAndroidP()) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void sendExpiredNotification() {
        Logit.v(TAG, "sendExpiredNotification");
        Context mContext = AgentApplication.getAppContext();
        // Tapping the notification opens TimeSceneTaskExpiredActivity through a FLAG_ONE_SHOT
        // pending intent, which can be sent only once.
        Notification notification = NotificationUtils.createNotification(mContext,
                mContext.getString(R.string.my_mission), mContext.getString(R.string.expired_notification_tip),
                PendingIntent.getActivity(mContext, 0, new Intent(mContext, TimeSceneTaskExpiredActivity.class), PendingIntent.FLAG_ONE_SHOT));
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is fixed at 1003, so a later call replaces the notification already shown instead
        // of adding a second one.
        notificationManager.notify(1003, notification);
    }

    /**
     * 匹配time_scene库的版本是否匹配
     */
    public static int matchTimeSceneVersion() {
        // Each version stays 0 when its lookup throws, for example when the package is not
        // installed, and a 0 then fails the check.
        int vcDaemonService = 0;
        int vcAssistant = 0;
        try {
            PackageInfo packageInfo = AgentApplication.getAppContext().getPackageManager().getPackageInfo(ASSISTANT_PACKAGE_NAME, PackageManager.GET_CONFIGURATIONS);
            if (packageInfo != null)
                vcAssistant = packageInfo.versionCode;
        } catch (Exception e) {
            Logit.v(TAG, e.getMessage());
        }
        try {
            // The daemon service version is read from the global setting agent_time_scene and
            // defaults to 0 when the setting is absent.
            vcDaemonService = Settings.Global.getInt(AgentApplication.getAppContext().getContentResolver(), "agent_time_scene", 0);
        } catch (Exception e) {
            Logit.v(TAG, e.getMessage());
        }
        // Worked example: a setting of 0 with assistant version 40000 returns 1, a setting of 1
        // with assistant version 33009 returns 2, and a setting of 1 with assistant version 33010
        // returns 0.
        if (vcDaemonService < 1) {
            return TimeSceneUtils.MATCH_DAEMONSERVICE_VER_ERR;
        } else if (vcAssistant < 33010) {
            return TimeSceneUtils.MATCH_ASSISTANT_VER_ERR;
        }
        return TimeSceneUtils.MATCH_SUCESS_VER;
    }



    /**
     * Returns true only when the assistant versionCode is at least 33305 and the
     * AIENGINE_PACKAGE_NAME versionCode is at least 1204; a missing package reads as 0 and fails.
     */
    public static boolean matchAiEngineVersion() {
        boolean isSuccess = false;
        int vcAssistant = 0;
        int vcAiegine = 0;
        try {
            PackageInfo packageInfo = AgentApplication.getAppContext().getPackageManager().getPackageInfo(ASSISTANT_PACKAGE_NAME, PackageManager.GET_CONFIGURATIONS);
            if (packageInfo != null)
                vcAssistant = packageInfo.versionCode;
        } catch (Exception e) {
            Logit.v(TAG, e.getMessage());
        }
        try {
            PackageInfo packageInfo = AgentApplication.getAppContext().getPackageManager().getPackageInfo(AIENGINE_PACKAGE_NAME, PackageManager.GET_CONFIGURATIONS);
            if (packageInfo != null)
                vcAiegine = packageInfo.versionCode;
        } catch (Exception e) {
            Logit.v(TAG, e.getMessage());
        }
        Logit.v(TAG, "the assiatantCode is " + vcAssistant + " the aiengineCode is  " + vcAiegine);
        // Worked example: versions 33305 and 1203 give false, and versions 33305 and 1204 give
        // true.
        if (vcAssistant < 33305) {
            isSuccess = false;
        } else if (vcAiegine < 1204) {
            isSuccess = false;
        } else {
            isSuccess = true;
        }
        return isSuccess;
    }
}
