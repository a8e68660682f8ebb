package com.vivo.agentsdk.intentparser;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.location.Position;
import com.vivo.agentsdk.location.LocationUtil;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.model.carddata.AnswerCardData;
import com.vivo.agentsdk.model.carddata.Schedule;
import com.vivo.agentsdk.model.carddata.WeatherCardData;
import com.vivo.agentsdk.reflect.ReflectionHelper;
import com.vivo.agentsdk.util.BroadcastUtil;
import com.vivo.agentsdk.util.TimeSceneUtils;
import com.vivo.agentsdk.util.FileUtil2;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.util.PreferenceUtil;
import com.vivo.agentsdk.util.WeatherUtil;
import com.vivo.weather.base.AlertEntry;
import com.vivo.weather.base.WeatherAgentEntry;
import com.vivo.weather.base.WeatherInfo;
import com.vivo.weather.base.toolbox.WeatherTool;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONObject;

import vivo.log.VLog2;

/**
 * Answers the passive-remind intent with one reminder per request. The persisted remind_status
 * picks the step to start from, and each step that speaks stores the next one, so repeated
 * requests rotate through the reminder kinds. The per-day flags in preferences keep any single
 * kind from repeating within one calendar day.
 */
public class RemindCommandBuilder extends CommandBuilder
{
  private final String TAG = "RemindCommandBuilder";
  public static final String INTENT_PASSIVE_REMIND = "intelligent_reminder.passive_remind";
  public static final String ASSISTANT_PACKAGE_NAME = "com.vivo.assistant";
  public static final String ASSISTANT_SERVICE = "com.vivo.assistant.action.MessengerService";
  public static final String LBS_REMOTE_SERVICE_NAME = "com.vivo.assistant.LbsRemoteService";
  private final String REMIND_STATUS = "remind_status";
  private final String DATE_TIME = "date_time";
  private final String CALENDAR_ID = "calendar_id";
  private final String REMIND_WEATHER = "remind_weather";
  private final String REMIND_LEAVE_HOME = "remind_leave_home";
  private final String REMIND_EXPRESS = "remind_express";
  public static final String REMIND_WECHAT = "remind_wechat";
  public static final String REMIND_DIALER = "remind_dialer";
  public static final String ENTER_ASSISTANT_ACTION = "com.vivo.assistant.action.ENTER_MAIN_PAGE";
  private final Uri LAUNCHER_CONTENT_URI = Uri.parse("content://com.evmerel.launcher2.settings/favorites");
  private final String LAUNCHER_NOTIFICATION_NUM = "notificationNum";
  private final String QUERY_WECHAT = "intent=\"com.tencent.mm/com.tencent.mm.ui.LauncherUI\"";
  private final String QUERY_DIALER = "intent=\"com.android.dialer/com.android.dialer.TwelveKeyDialer\"";
  public static final String REMIND_WECHAT_CLONE = "remind_wechat_clone";
  private long mTodayLeaveTime = 0L;
  private long mNormalLeaveTime = 0L;
  private int mExpressCount = 0;
  /**
   * The value is in milliseconds: 600000 ms is ten minutes.
   */
  private final long TEN_MINUTES_SECONDS = 600000L;
  private final int AT_HOME_FLAG = 1;
  private final int HOME_PALCE = 0;
  private static final int OK = 0;
  private static final int MSG_ID_EXPRESS = 1;
  public static final int MSG_ID_LEAVE_HOME_TIME = 2;
  public static final int MSG_ID_IS_HOME = 3;
  public static final String MSG_KEY_EXPRESS = "key_express";
  public static final String MSG_KEY_LEAVE_HOME_TIME = "key_leave_home_time";
  public static final String MSG_KEY_IS_HOME = "key_is_home";
  public static final String MSG_KEY_LATITUDE = "latitude";
  public static final String MSG_KEY_LONGITUDE = "longitude";
  private RemindState mStatus = RemindState.NOTHING;
  /**
   * Replies from the assistant service arrive on the main looper. The what codes 1, 2 and 3 match
   * MSG_ID_EXPRESS, MSG_ID_LEAVE_HOME_TIME and MSG_ID_IS_HOME, and each reply carries its value
   * under the matching MSG_KEY_* bundle key.
   */
  Messenger mClientMessenger = new Messenger(new Handler(Looper.getMainLooper())
  {
    @Override
    public void handleMessage(Message msg)
    {
      super.handleMessage(msg);
      if ((msg != null) && (msg.what == 1))
      {
        LogUtils2.i("RemindCommandBuilder", "ClientMessenger MESSAGE_EXPRESS");
        if (msg.getData() == null)
        {
          return;
        }
        mExpressCount = ((Integer)msg.getData().get("key_express")).intValue();
        LogUtils2.i("RemindCommandBuilder", "the expressCount is " + mExpressCount);
      }
      else if ((msg != null) && (msg.what == 2))
      {
        LogUtils2.i("RemindCommandBuilder", "ClientMessenger LEAVE HOME TIME");
        if (msg.getData() == null)
        {
          return;
        }
        mNormalLeaveTime = ((Long)msg.getData().get("key_leave_home_time")).longValue();
        LogUtils2.i("RemindCommandBuilder", "the normal leaveTime is " + mNormalLeaveTime);
      }
      else if ((msg != null) && (msg.what == 3))
      {
        LogUtils2.i("RemindCommandBuilder", "ClientMessenger IS HOME");
        if (msg.getData() == null)
        {
          return;
        }
        boolean isHome = ((Boolean)msg.getData().get("key_is_home")).booleanValue();
        LogUtils2.i("RemindCommandBuilder", "the is home " + isHome);
        // This refreshes mTodayLeaveTime from the leave time last stored, which remindLeaveHome
        // relies on.
        boolean isMatchTime = isMatchLeaveHomeCondition(mNormalLeaveTime);
        LogUtils2.i("RemindCommandBuilder", "the isMatchTime " + isMatchTime);
        if (isHome && isMatchTime)
        {
          remindHomeCondition();
        }
        else
        {
          // Normal reminders start from CALENDAR; remindNormalCondition has no branch for WEATHER
          // or LEAVEHOME.
          mStatus = RemindState.CALENDAR;
          remindNormalCondition();
        }
      }
    }
  });
  private ServiceConnection mMessengerConnection = new ServiceConnection()
  {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service)
    {
      mServerMessenger = new Messenger(service);
      LogUtils2.i("RemindCommandBuilder", "service connected");
      // The express count is always requested. Leave-home time and at-home position are asked only
      // when location is not restricted, so with restricted location the IS_HOME reply never
      // comes.
      if (mServerMessenger != null)
      {
        sendMessageExpress();
        if (!BroadcastUtil.isLocationRestricted())
        {
          sendMessageLeaveHomeTime();
          startLocation();
        }
      }
      else
      {
        mStatus = RemindState.CALENDAR;
        remindNormalCondition();
      }
    }
    
    @Override
    public void onServiceDisconnected(ComponentName name)
    {
      LogUtils2.i("RemindCommandBuilder", "service disconnected");
      mServerMessenger = null;
    }
    
    // If the binding dies, the reply-driven path cannot finish, so the normal reminder chain runs
    // directly.
    @Override
    public void onBindingDied(ComponentName name)
    {
      mStatus = RemindState.CALENDAR;
      remindNormalCondition();
    }
  };
  private Messenger mServerMessenger;
  
  public RemindCommandBuilder(Context context)
  {
    super(context);
  }
  
  @Override
  public void buildCommand(LocalSceneItem item, String intent)
  {
    buildCommand(item, intent, "");
  }
  
  @Override
  public void buildCommand(LocalSceneItem item, String intent, String resultSource)
  {
    generateCommand(item, item.getAction());
  }
  
  @Override
  public void generateCommand(LocalSceneItem item, String action)
  {
    VLog2.info("RemindCommandBuilder", "generateCommand : " + item);
    if ((item != null) && (!TextUtils.isEmpty(action)))
    {
      Map<String, String> nlg = item.getNlg();
      int transfer = 0;
      try
      {
        // A missing or non-numeric executable leaves transfer at 0, which takes the reminder path.
        transfer = Integer.parseInt(item.getExecutable());
      }
      catch (Exception e) {}
      // Executable 1 means only the NLG "text" is spoken and success is reported; no reminder
      // state is read or written.
      if (transfer == 1)
      {
        if (nlg != null) {
          String answerStr = nlg.get("text");
          EventDispatcher.getInstance().requestAsk(answerStr);
        }
        EventDispatcher.getInstance().onRespone("success");
        return;
      }
      try
      {
        // This must run before remind_status is read, so a new day has cleared the per-day flags
        // first. remind_status itself is kept across days.
        initDataStatus();
        mStatus = RemindState.fromValue(((Integer)PreferenceUtil.getValue(mContext, "remind_status", Integer.valueOf(0))).intValue());
        // fromValue returns null for an unknown stored value; both null and NOTHING restart the
        // cycle at WEATHER.
        if ((mStatus == RemindState.NOTHING) || (mStatus == null)) {
          mStatus = RemindState.WEATHER;
        }
        LogUtils2.i("RemindCommandBuilder", "the status is " + mStatus);
        if ("intelligent_reminder.passive_remind".equals(action))
        {
          // The service binding starts the asynchronous messenger path; queryHomeMessage then
          // answers at once from the content providers.
          bindMessengerService();
          queryHomeMessage();
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    EventDispatcher.getInstance().onRespone("failure");
  }
  
  public void queryHomeMessage()
  {
    boolean homeFlag = false;
    Cursor cursor = null;boolean mNormalLeaveTimeFlag = false;
    double getLocatedLatiude = 0.0D;double getLocatedLongitude = 0.0D;
    
    Position locatedInfo = LocationUtil.getInstance().getLocation();
    // -1 marks a saved location that is not usable; the query then sends lat 0 and lng 0.
    if ((locatedInfo != null) && (locatedInfo.getLatitude() != -1.0D) && (locatedInfo.getLongitude() != -1.0D))
    {
      getLocatedLatiude = locatedInfo.getLatitude();
      getLocatedLongitude = locatedInfo.getLongitude();
    }
    int home;
    try
    {
      JSONObject selection = new JSONObject();
      selection.put("lat", getLocatedLatiude);
      selection.put("lng", getLocatedLongitude);
      String selections = selection.toString();
      // The selection argument is the JSON text {"lat":…,"lng":…} rather than an SQL clause.
      cursor = mContext.getContentResolver().query(TimeSceneUtils.LBS_AT_HOME_URI, null, selections, null, null);
      if ((cursor != null) && (cursor.moveToFirst())) {
        home = cursor.getInt(cursor.getColumnIndex("is_at_home"));
      } else {
        // -1 means unknown, whether no row came back or the query failed. Only AT_HOME_FLAG (1)
        // counts as being at home.
        home = -1;
      }
    }
    catch (Exception e)
    {
      LogUtils2.e("RemindCommandBuilder", e.getMessage());
      home = -1;
    }
    finally
    {
      if (cursor != null) {
        cursor.close();
      }
    }
    if (home == 1) {
      homeFlag = true;
    }
    try
    {
      cursor = mContext.getContentResolver().query(TimeSceneUtils.LBS_LEAVE_HOME_TIME_URI, null, null, null, null);
      if ((cursor != null) && (cursor.moveToFirst())) {
        // If no row is found, the leave time from the last query or messenger reply is kept, or 0
        // if none arrived.
        mNormalLeaveTime = cursor.getLong(cursor.getColumnIndex("leave_home_time"));
      }
    }
    catch (Exception e)
    {
      LogUtils2.e("RemindCommandBuilder", e.getMessage());
    }
    finally
    {
      if (cursor != null) {
        cursor.close();
      }
    }
    mNormalLeaveTimeFlag = isMatchLeaveHomeCondition(mNormalLeaveTime);
    if ((homeFlag) && (mNormalLeaveTimeFlag))
    {
      remindHomeCondition();
    }
    else
    {
      mStatus = RemindState.CALENDAR;
      remindNormalCondition();
    }
  }
  
  private void bindMessengerService()
  {
    LogUtils2.d("RemindCommandBuilder", "bindService");
    Intent intent = new Intent();
    intent.setPackage("com.vivo.assistant");
    intent.setAction("com.vivo.assistant.action.MessengerService");
    // Flag 1 is Context.BIND_AUTO_CREATE.
    mContext.bindService(intent, this.mMessengerConnection, 1);
    LogUtils2.i("RemindCommandBuilder", "bindMessengerService");
  }
  
  public void sendMessageExpress()
  {
    LogUtils2.i("RemindCommandBuilder", "sendMessage");
    Message message = Message.obtain();
    message.what = 1;
    message.replyTo = this.mClientMessenger;
    try
    {
      this.mServerMessenger.send(message);
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * The service answers with what 3 (MSG_ID_IS_HOME), which decides between home and normal
   * reminders.
   */
  public void sendMessageAtHome(double mLatitude, double mLongitude)
  {
    Message message = Message.obtain();
    message.what = 3;
    Bundle latibundle = new Bundle();
    latibundle.putDouble("latitude", mLatitude);
    latibundle.putDouble("longitude", mLongitude);
    message.setData(latibundle);
    message.replyTo = this.mClientMessenger;
    try
    {
      this.mServerMessenger.send(message);
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
    }
  }
  
  public void sendMessageLeaveHomeTime()
  {
    Message message = Message.obtain();
    message.what = 2;
    message.replyTo = this.mClientMessenger;
    try
    {
      this.mServerMessenger.send(message);
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * The per-day flags are cleared when the stored day differs from today in day of year or year.
   * The default -1 never matches the current date, so the first run also resets them.
   */
  private void initDataStatus()
  {
    long last = ((Long)PreferenceUtil.getValue(mContext, "date_time", Long.valueOf(-1L))).longValue();
    Calendar calendar = Calendar.getInstance();
    long cur = System.currentTimeMillis();
    calendar.setTimeInMillis(cur);
    int todayOfYear = calendar.get(6);
    int yearOfNow = calendar.get(1);
    calendar.setTimeInMillis(last);
    int lastOfYear = calendar.get(6);
    int yearOfLast = calendar.get(1);
    if ((todayOfYear != lastOfYear) || (yearOfNow != yearOfLast))
    {
      PreferenceUtil.putValue(mContext, "date_time", Long.valueOf(cur));
      PreferenceUtil.removeValue(mContext, "remind_weather");
      PreferenceUtil.removeValue(mContext, "remind_leave_home");
      PreferenceUtil.removeValue(mContext, "calendar_id");
      PreferenceUtil.removeValue(mContext, "remind_express");
    }
  }
  
  private void unbindLbsService(Context context)
  {
    LogUtils2.i("RemindCommandBuilder", "unbindLbsService");
    if (context != null) {
      context.unbindService(this.mMessengerConnection);
    }
  }
  
  public void remindWeather(Context context)
  {
    LogUtils2.i("RemindCommandBuilder", "remindWeather");
    // The weather is checked only once a day, and only when the lookup status is 0 (OK).
    boolean weatherFlag = ((Boolean)PreferenceUtil.getValue(mContext, "remind_weather", Boolean.valueOf(false))).booleanValue();
    WeatherTool tool = new WeatherTool(context);
    String info = "";
    String condition = "";String reason = "";
    WeatherAgentEntry entry = tool.getWeatherForAgent(context.getString(R.string.weather_local), null);
    WeatherInfo weatherinfo = entry.getWeatherInfo();
    LogUtils2.i("RemindCommandBuilder", "the remindFlag is " + weatherFlag);
    LogUtils2.i("RemindCommandBuilder", "the weatherinfo is " + weatherinfo);
    LogUtils2.i("RemindCommandBuilder", "the getStatus is " + entry.getStatus());
    LogUtils2.i("RemindCommandBuilder", "the alert list is " + weatherinfo.getAlertEntryList());
    LogUtils2.i("RemindCommandBuilder", "the size is  " + weatherinfo.getAlertEntryList().size());
    if ((!weatherFlag) && (entry.getStatus() == 0))
    {
      condition = weatherinfo.getLiveEntry().getCondition();
      if ((weatherinfo.getAlertEntryList() != null) && (weatherinfo.getAlertEntryList().size() > 0))
      {
        reason = ((AlertEntry)weatherinfo.getAlertEntryList().get(0)).getDescription();
        LogUtils2.i("RemindCommandBuilder", "the alert dscription is " + reason);
      }
      LogUtils2.i("RemindCommandBuilder", "the condition is " + condition);
      if (Pattern.matches(context.getString(R.string.rain_regex), condition)) {
        info = context.getString(R.string.remind_rain);
      } else if (Pattern.matches(context.getString(R.string.haze_regex), condition)) {
        info = context.getString(R.string.remind_haze);
      }
      // A temperature alert is checked after rain and haze, so it replaces either of those texts.
      if (Pattern.matches(context.getString(R.string.low_tempreture_regex), reason)) {
        info = context.getString(R.string.remind_low_temperature);
      } else if (Pattern.matches(context.getString(R.string.high_tempreture_regex), reason)) {
        info = context.getString(R.string.remind_high_temperature);
      }
      if (!info.equals(""))
      {
        PreferenceUtil.putValue(mContext, "remind_weather", Boolean.valueOf(true));
        // After a weather reminder the next request starts at LEAVEHOME.
        mStatus = RemindState.LEAVEHOME;
        PreferenceUtil.putValue(mContext, "remind_status", Integer.valueOf(mStatus.ordinal()));
        requestWeather(entry, info);
      }
      else
      {
        remindLeaveHome();
      }
    }
    else
    {
      remindLeaveHome();
    }
  }
  
  /**
   * Returns -1 when the date does not parse with the NLU date pattern.
   */
  private long getTime(String date)
  {
    DateFormat dateFormat = new SimpleDateFormat(mContext.getString(R.string.weather_date_from_nlu));
    long dateTime = -1L;
    try
    {
      dateTime = dateFormat.parse(date).getTime();
    }
    catch (ParseException e)
    {
      e.printStackTrace();
    }
    return dateTime;
  }
  
  private void requestWeather(WeatherAgentEntry entry, String info)
  {
    // Today is formatted and parsed back through the same pattern, so the card gets the time only
    // at that pattern's precision.
    String date = WeatherUtil.getTimeText(System.currentTimeMillis(), mContext.getString(R.string.weather_date_from_nlu));
    EventDispatcher.getInstance().requestCardView(new WeatherCardData(entry.getWeatherInfo(), 0, getTime(date), info, Boolean.valueOf(false), -1L, null));
    EventDispatcher.getInstance().requestNlg(info, true);
    EventDispatcher.getInstance().onRespone("success");
    unbindLbsService(mContext);
  }
  
  /**
   * Every request* method ends the turn with success and then unbinds from the assistant service.
   */
  private void requestAnswer(String text)
  {
    EventDispatcher.getInstance().requestCardView(new AnswerCardData(text));
    EventDispatcher.getInstance().requestNlg(text, true);
    EventDispatcher.getInstance().onRespone("success");
    unbindLbsService(mContext);
  }
  
  private void requestCalendar(List<Schedule.ScheduleData> scheduleDataList, String text)
  {
    EventDispatcher.getInstance().requestCardView(new Schedule(Schedule.ScheduleType.BUILDCARD, text, scheduleDataList));
    EventDispatcher.getInstance().requestNlg(text, true);
    EventDispatcher.getInstance().onRespone("success");
    unbindLbsService(mContext);
  }
  
  public void remindLeaveHome()
  {
    LogUtils2.i("RemindCommandBuilder", "remindLeaveHome");
    boolean leaveFlag = ((Boolean)PreferenceUtil.getValue(mContext, "remind_leave_home", Boolean.valueOf(false))).booleanValue();
    long currentTime = System.currentTimeMillis();
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(currentTime);
    int nowHour = calendar.get(11);
    int nowMinute = calendar.get(12);
    // A leave-home reminder needs at least ten minutes past today's leave time, a leave time
    // already set by isMatchLeaveHomeCondition, and no earlier reminder today.
    long tenMinutesTime = 600000L + mTodayLeaveTime;
    LogUtils2.i("RemindCommandBuilder", "the diffMinute is " + (currentTime - tenMinutesTime) / 60000L % 60L);
    if ((leaveFlag) || (currentTime < tenMinutesTime) || (mTodayLeaveTime == 0L))
    {
      mStatus = RemindState.CALENDAR;
      remindNormalCondition();
    }
    else
    {
      // Whole minutes since the leave time, wrapped at 60. For example, 08:30 to 08:47 gives 17,
      // while exactly one hour gives 0.
      int diffMinute = (int)((currentTime - mTodayLeaveTime) / 60000L % 60L);
      LogUtils2.i("RemindCommandBuilder", "the diffMinute is " + diffMinute);
      // CALENDAR is stored as the next step whether or not this reminder fires.
      mStatus = RemindState.CALENDAR;
      PreferenceUtil.putValue(mContext, "remind_leave_home", Boolean.valueOf(true));
      PreferenceUtil.putValue(mContext, "remind_status", Integer.valueOf(mStatus.ordinal()));
      requestAnswer(mContext.getResources().getString(R.string.remind_leave_home, new Object[] { Integer.valueOf(nowHour), Integer.valueOf(nowMinute), Integer.valueOf(diffMinute) }));
    }
  }
  
  /**
   * Without a usable saved location, the at-home question cannot be asked, so the normal chain
   * runs instead.
   */
  public void startLocation()
  {
    boolean locationUseful = false;
    double locatedLatiude = 0.0D;double locatedLongitude = 0.0D;
    
    Position locatedInfo = LocationUtil.getInstance().getLocation();
    if ((locatedInfo != null) && (locatedInfo.getLatitude() != -1.0D) && (locatedInfo.getLongitude() != -1.0D))
    {
      locationUseful = true;
      locatedLatiude = locatedInfo.getLatitude();
      locatedLongitude = locatedInfo.getLongitude();
    }
    if (locationUseful)
    {
      double mLatitude = locatedLatiude;
      double mLongitude = locatedLongitude;
      sendMessageAtHome(mLatitude, mLongitude);
    }
    else
    {
      mStatus = RemindState.CALENDAR;
      remindNormalCondition();
    }
  }
  
  public void remindHomeCondition()
  {
    LogUtils2.i("RemindCommandBuilder", "remindHomeCondition");
    // Only WEATHER and LEAVEHOME belong to the at-home stage; any other state falls to CALENDAR.
    if (mStatus == RemindState.WEATHER) {
      remindWeather(mContext);
    } else if (mStatus == RemindState.LEAVEHOME) {
      remindLeaveHome();
    } else {
      mStatus = RemindState.CALENDAR;
      remindNormalCondition();
    }
  }
  
  /**
   * Each step either speaks and ends the turn, or hands off to the next step. The order is
   * calendar, launcher notifications, express, power, then nothing.
   */
  public void remindNormalCondition()
  {
    LogUtils2.i("RemindCommandBuilder", "remindNormalCondition");
    if (mStatus == RemindState.CALENDAR) {
      remindCalendar();
    } else if (mStatus == RemindState.NOTIFICATION) {
      remindLauncherNotification();
    } else if (mStatus == RemindState.EXPRESS) {
      remindExpress();
    } else if (mStatus == RemindState.POWER) {
      remindPower();
    } else if (mStatus == RemindState.NOTHING) {
      remindNothing();
    }
  }
  
  /**
   * Moves the leave time's hour and minute onto today, keeping today's seconds, and stores the
   * result in mTodayLeaveTime. Returns whether that time lies within one hour either side of now.
   * For example, a leave time of 08:30 checked at 09:10 falls in the window 08:10 to 10:10 and
   * matches.
   */
  public boolean isMatchLeaveHomeCondition(long leaveTime)
  {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(leaveTime);
    int leaveHour = calendar.get(11);
    int leaveMinute = calendar.get(12);
    LogUtils2.i("RemindCommandBuilder", "the levae hour is " + leaveHour);
    LogUtils2.i("RemindCommandBuilder", "the levae min is " + leaveMinute);
    calendar.setTimeInMillis(System.currentTimeMillis());
    calendar.set(11, leaveHour);
    calendar.set(12, leaveMinute);
    mTodayLeaveTime = calendar.getTimeInMillis();
    long beginTime = System.currentTimeMillis() - 3600000L;
    long endTime = System.currentTimeMillis() + 3600000L;
    return (beginTime <= mTodayLeaveTime) && (mTodayLeaveTime <= endTime);
  }
  
  public void remindCalendar()
  {
    LogUtils2.i("RemindCommandBuilder", "remindCalendar");
    long beginTime = System.currentTimeMillis();
    // Events overlapping the next two hours (7200000 ms) are considered.
    long endTime = System.currentTimeMillis() + 7200000L;
    List<Schedule.ScheduleData> list = queryEvents(beginTime, endTime);
    LogUtils2.i("RemindCommandBuilder", "the list is " + list);
    if (list.size() > 0)
    {
      // After a calendar reminder the next request starts at EXPRESS, skipping NOTIFICATION.
      mStatus = RemindState.EXPRESS;
      PreferenceUtil.putValue(mContext, "remind_status", Integer.valueOf(mStatus.ordinal()));
      Schedule.ScheduleData firstData = list.get(0);
      String content = firstData.getContent();
      long start = firstData.getStartTime();
      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(start);
      int hour = calendar.get(11);
      int minute = calendar.get(12);
      requestCalendar(list, mContext.getResources().getString(R.string.remind_calendar, new Object[] { Integer.valueOf(hour), Integer.valueOf(minute), content }));
    }
    else
    {
      remindLauncherNotification();
    }
  }
  
  /**
   * Returns at most one event that is not yet in today's calendar_id set, and records its id
   * there. An empty list means none was found or the query failed.
   */
  public List<Schedule.ScheduleData> queryEvents(long beginTime, long endTime)
  {
    // The stored set is copied before ids are added, then written back whole.
    Set<Long> calSet = new HashSet((Set)PreferenceUtil.getValue(mContext, "calendar_id", Collections.emptySet()));
    ContentResolver resolver = mContext.getContentResolver();
    Cursor cursor = null;
    String[] calEvent = { "_id", "title", "dtstart", "dtend", "allDay" };
    String selection = "";
    // An endTime of 0 means no time filter. Otherwise an event matches if it starts inside the
    // window, ends inside it, or spans all of it. For example, a window from 10:00 to 12:00
    // matches 09:00–10:30, 11:00–13:00 and 08:00–14:00.
    if (endTime != 0L)
    {
      String start = String.format("(%s>%d AND %s<%d)", new Object[] { "dtstart", Long.valueOf(beginTime), "dtstart", Long.valueOf(endTime) }) + String.format("OR (%s>%d AND %s<%d)", new Object[] { "dtend", Long.valueOf(beginTime), "dtend", Long.valueOf(endTime) }) + String.format("OR (%s<=%d AND %s>=%d)", new Object[] { "dtstart", Long.valueOf(beginTime), "dtend", Long.valueOf(endTime) });
      selection = selection + "(" + start + ")";
    }
    List<Schedule.ScheduleData> result = new ArrayList();
    try
    {
      cursor = resolver.query(CalendarContract.Events.CONTENT_URI, calEvent, selection, null, null);
      if ((cursor != null) && (cursor.getCount() > 0))
      {
        Long mCalEvenId;
        String mCalEventTitle;
        long mCalEventstart;
        long mCalEventEnd;
        int event_withAll_tag;
        Schedule.ScheduleData event_Item;
        // Only the first event not reminded yet today is taken.
        while (cursor.moveToNext())
        {
          mCalEvenId = Long.valueOf(cursor.getLong(0));
          mCalEventTitle = cursor.getString(1);
          mCalEventstart = cursor.getLong(2);
          mCalEventEnd = cursor.getLong(3);
          event_withAll_tag = cursor.getInt(4);
          if (!calSet.contains(mCalEvenId))
          {
            event_Item = new Schedule.ScheduleData(mCalEvenId.longValue(), mCalEventTitle, mCalEventstart, mCalEventEnd, event_withAll_tag);
            result.add(event_Item);
            calSet.add(mCalEvenId);
            PreferenceUtil.putValue(mContext, "calendar_id", calSet);
            break;
          }
        }
      }
    }
    catch (Exception mQueryException)
    {
      LogUtils2.exception("RemindCommandBuilder", "quary events exception!", mQueryException);
      mQueryException.printStackTrace();
    }
    finally
    {
      FileUtil2.closeQuietly(cursor);
    }
    LogUtils2.v("RemindCommandBuilder", "query events result is " + result);
    return result;
  }
  
  public void remindExpress()
  {
    LogUtils2.i("RemindCommandBuilder", "remindExpress" + mExpressCount);
    boolean expressFlag = ((Boolean)PreferenceUtil.getValue(mContext, "remind_express", Boolean.valueOf(false))).booleanValue();
    // The count comes from the express reply; it stays 0 if no reply arrived.
    if ((mExpressCount > 0) && (!expressFlag))
    {
      String text = mContext.getString(R.string.remind_express, new Object[] { Integer.valueOf(mExpressCount) });
      EventDispatcher.getInstance().notifyAgent(0);
      requestAnswer(text);
      Intent intent = new Intent();
      intent.setAction("com.vivo.assistant.action.ENTER_MAIN_PAGE");
      intent.setPackage("com.vivo.assistant");
      // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK. It is needed to start an activity from a
      // Context that is not an Activity.
      if (ReflectionHelper.isAndroidPOrLater()) {
        intent.setFlags(268435456);
      }
      mContext.startActivity(intent);
      PreferenceUtil.putValue(mContext, "remind_express", Boolean.valueOf(true));
    }
    else
    {
      remindPower();
    }
  }
  
  /**
   * Adds notificationNum across all launcher rows for this component. Any query failure yields 0.
   */
  public int getWechatNum()
  {
    int num = 0;
    Cursor wechatCursor = null;
    try
    {
      wechatCursor = mContext.getContentResolver().query(this.LAUNCHER_CONTENT_URI, null, "intent=\"com.tencent.mm/com.tencent.mm.ui.LauncherUI\"", null, null);
      if (wechatCursor != null)
      {
        wechatCursor.moveToFirst();
        int index = wechatCursor.getColumnIndex("notificationNum");
        do
        {
          int mNum = wechatCursor.getInt(index);
          VLog2.verbose("RemindCommandBuilder", "the num is " + mNum);
          num += mNum;
        } while (wechatCursor.moveToNext());
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (wechatCursor != null) {
        wechatCursor.close();
      }
    }
    return num;
  }
  
  /**
   * Only the first matching launcher row is read. Any failure yields 0.
   */
  public int getDialerNum()
  {
    int num = 0;
    Cursor dialerCursor = null;
    int index = 0;
    try
    {
      dialerCursor = mContext.getContentResolver().query(this.LAUNCHER_CONTENT_URI, null, "intent=\"com.android.dialer/com.android.dialer.TwelveKeyDialer\"", null, null);
      if (dialerCursor != null)
      {
        index = dialerCursor.getColumnIndex("notificationNum");
        dialerCursor.moveToFirst();
        num = dialerCursor.getInt(index);
      }
    }
    catch (Exception e) {}finally
    {
      if (dialerCursor != null) {
        dialerCursor.close();
      }
    }
    return num;
  }
  
  public void remindLauncherNotification()
  {
    LogUtils2.i("RemindCommandBuilder", "remindLauncherNotification");
    int wechatNum = getWechatNum();
    int dialerNum = getDialerNum();
    LogUtils2.i("RemindCommandBuilder", "the wechatNum:" + wechatNum + " dialerNum: is" + dialerNum);
    // EXPRESS is stored before checking counts, so the next request skips notifications even when
    // one is spoken now.
    mStatus = RemindState.EXPRESS;
    PreferenceUtil.putValue(mContext, "remind_status", Integer.valueOf(mStatus.ordinal()));
    if ((dialerNum != 0) && (wechatNum != 0)) {
      // When both counts are non-zero, one combined text is spoken instead of two.
      requestAnswer(mContext.getString(R.string.remind_all, new Object[] { Integer.valueOf(dialerNum), Integer.valueOf(wechatNum) }));
    } else if (dialerNum != 0) {
      requestAnswer(mContext.getString(R.string.remind_dialer, new Object[] { Integer.valueOf(dialerNum) }));
    } else if (wechatNum != 0) {
      requestAnswer(mContext.getString(R.string.remind_wechat, new Object[] { Integer.valueOf(wechatNum) }));
    } else {
      remindExpress();
    }
  }
  
  public void remindPower()
  {
    LogUtils2.i("RemindCommandBuilder", "remindPower");
    // Registering a null receiver for the sticky BATTERY_CHANGED broadcast returns the last
    // battery state without keeping a registration.
    Intent mBatteryChangedIntent = mContext.getApplicationContext().registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
    int chargeStatus = mBatteryChangedIntent.getIntExtra("status", 0);
    int batteryPercent = mBatteryChangedIntent.getIntExtra("level", 0);
    // Status 2 is BatteryManager.BATTERY_STATUS_CHARGING. The reminder fires only when the phone
    // is not charging and the level is below 30.
    if ((chargeStatus != 2) && (batteryPercent < 30))
    {
      String text = mContext.getString(R.string.remind_power, new Object[] { Integer.valueOf(batteryPercent) });
      // After a power reminder the next request returns to WEATHER, closing the cycle.
      mStatus = RemindState.WEATHER;
      PreferenceUtil.putValue(mContext, "remind_status", Integer.valueOf(mStatus.ordinal()));
      requestAnswer(text);
    }
    else
    {
      remindNothing();
    }
  }
  
  public void remindNothing()
  {
    LogUtils2.i("RemindCommandBuilder", "remindNothing");
    // NOTHING is stored, and generateCommand turns it into WEATHER on the next request.
    mStatus = RemindState.NOTHING;
    PreferenceUtil.putValue(mContext, "remind_status", Integer.valueOf(mStatus.ordinal()));
    requestAnswer(mContext.getString(R.string.remind_nothing));
  }
  
  /**
   * Values are saved with ordinal() but read back by mValue through fromValue. The two agree only
   * while constants stay in declaration order with values 0 to 6, so reordering or renumbering
   * would break stored states.
   */
  public static enum RemindState
  {
    NOTHING(0),
    WEATHER(1),
    LEAVEHOME(2),
    CALENDAR(3),
    NOTIFICATION(4),
    EXPRESS(5),
    POWER(6);
    
    private final int mValue;
    
    private RemindState(int aValue)
    {
      this.mValue = aValue;
    }
    
    public int getValue()
    {
      return this.mValue;
    }
    
    public static RemindState fromValue(int value)
    {
      for (RemindState e : values()) {
        if (e.getValue() == value) {
          return e;
        }
      }
      return null;
    }
  }
}
