/*
 * Handles voice scenes for the clock domain and turns each into alarm queries and edits through
 * AlarmUtils, JSON commands sent to the system app actor, or spoken and card replies through the
 * EventDispatcher singleton. generateCommand stores the scene and hands it to
 * generateAlarmCommand. That method sends scenes for the clock package to a handler chosen by
 * intent, and wraps scenes for any other package in a plain IntentCommand. Multi-turn dialogs rely
 * on shared fields: the last routed command, the last real intent, the scene's NLG text and a
 * timer state. With these, later confirm, list-select or cancel scenes resume the earlier handler.
 * Results from the system app arrive asynchronously through mCallback, and most paths end by
 * reporting success, failure, reset or userinteraction.
 */
package com.vivo.agentsdk.intentparser;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.actor.sdk.command.IntentCommand;
import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.executor.sysapp.SystemAppActor;
import com.vivo.agentsdk.model.carddata.AlarmClockCardData;
import com.vivo.agentsdk.model.carddata.SelectCardData;
import com.vivo.agentsdk.speech.ParamMaps;
import com.vivo.agentsdk.util.AlarmUtils;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.aivoice.sdk.SysResponse;
import com.vivo.aivoice.sdk.command.SysIntentCommand;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class AlarmCommandBuilder extends CommandBuilder {
    private final String TAG = "AlarmCommandBuilder";
    /**
     * Last command sent to the clock handlers. A later confirm or list pick replays it with
     * confirm set, and the timer callback re-runs the timer handler with it after the tool-state
     * probe returns.
     */
    private SysIntentCommand mCurrentCommand;
    /**
     * Step of the timer dialog. It is reset to DEFAULT for each new timer_setting request, set
     * from the probe result in the callback, advanced when a confirm or list pick is asked for,
     * and reset to DEFAULT once a confirmed action runs.
     */
    private int mTimerState = TIMER_STATE_DEFAULT;

    private static final String ALARM_PAYLOAD_KEY_ALARM_REPEAT = "alarm_repeat";
    private static final String ALARM_PAYLOAD_KEY_CLOCK = "clock";
    /**
     * Payload keys read from the structured result of the system app when the callback handles the
     * time-span, timer and world-clock intents.
     */
    private static final String ALARM_PAYLOAD_KEY_TIME_SPAN = "time_span_minutes";
    private static final String ALARM_PAYLOAD_KEY_NEAREST_ALRAM = "nearest_alarm_time";
    private static final String ALARM_PAYLOAD_KEY_HAS_TIMER = "is_has_timer";
    private static final String ALARM_PAYLOAD_KEY_TOOL_STATE = "tool_state";
    private static final String ALARM_PAYLOAD_KEY_HANDLE_RESULT = "handle_result";

    /**
     * Timer dialog states. DEFAULT makes the handler send a probe; CHECK_TIMER marks a probe in
     * flight; the four HAS_* values come from the probe's tool_state; SELECT_WHEN_HAS_TOOL waits
     * for a list pick. The CONFIRM_* values mean the user has already agreed, so the next pass
     * performs the action directly.
     */
    private static final int TIMER_STATE_DEFAULT = 0;
    private static final int TIMER_STATE_CHECK_TIMER = 1;
    private static final int TIMER_STATE_SELECT_WHEN_HAS_TOOL = 2;
    private static final int TIMER_STATE_HAS_NOTHING = 3;
    private static final int TIMER_STATE_HAS_TIMER = 4;
    private static final int TIMER_STATE_HAS_STOP_WATCH = 5;
    private static final int TIMER_STATE_HAS_BOTH = 6;
    private static final int TIMER_STATE_CONFIRM_WHEN_START = 7;
    private static final int TIMER_STATE_CONFIRM_WHEN_HAS_TIMER = 8;
    private static final int TIMER_STATE_CONFIRM_WHEN_HAS_STOPWATCH = 9;

    /**
     * Scene of the latest request, kept so the async callback can still read its clock and city
     * slots after the command has been sent.
     */
    private LocalSceneItem mLocalSceneItem;
    /**
     * Last intent that is not a confirm, select or cancel follow-up. The callback branches on it
     * to phrase the result, so a follow-up keeps the meaning of the request it answers.
     */
    private String mCurrentIntent = "";
    /**
     * NLG text of the latest scene. It is overwritten by every scene, including follow-ups, and is
     * reused by the modify, world-clock and success-callback paths as the reply.
     */
    private String mNlg = "";

    public AlarmCommandBuilder(Context context) {
        super(context);
    }

    @Override
    protected void generateCommand(LocalSceneItem localSceneItem,String intentName){
        LogUtils2.logDebug(TAG, "generateCommand: "+intentName+" ; mPackageName : "+mPackageName);
        mLocalSceneItem = localSceneItem;
        generateAlarmCommand(localSceneItem,intentName);
    }


    /**
     * Decides between a prompt-only reply, follow-up handling, a new clock request and a generic
     * IntentCommand. Follow-ups (confirm, select_list, cancel_frame) replay or finish the earlier
     * command held in mCurrentCommand. New clock requests go to sendCommandToBbkClock. Scenes for
     * other packages are sent through the dispatcher as an IntentCommand with executable 0.
     */
    private void generateAlarmCommand(LocalSceneItem localSceneItem,String item) {
        // Follow-up intents leave mCurrentIntent unchanged, so the callback and requestConfirm
        // still see the intent being confirmed rather than client.confirm.
        if (!"client.confirm".equals(item) && !"client.select_list".equals(item)
            && !"client.cancel_frame".equals(item)) {
            mCurrentIntent = item;
        }
        // A scene without NLG gets an empty map, so the lookups below return null instead of
        // throwing.
        Map<String, String> nlg = localSceneItem.getNlg() != null ? localSceneItem.getNlg() : new HashMap<String, String>();
        mNlg = nlg.get("text");
        String nlgText = nlg.get("text");
        // Executable stays 0 when the field is missing or is not a number, and the scene is then
        // handled as a normal request.
        int executable = 0;
        try {
            executable = Integer.parseInt(localSceneItem.getExecutable());
        } catch (Exception e) {

        }
        // An executable scene that is not a follow-up and not an operate_alarm close, open or
        // delete only needs a spoken prompt. For example, executable "1" with alarm.create_alarm
        // asks the NLG text and returns. The same happens for operate_alarm with operation
        // "query". The one exception is alarm.timer_setting, which calls notifyAgent(2) and then
        // carries on into the normal handling below.
        if (executable == 1 && !"client.confirm".equals(item)
            && !"client.select_list".equals(item)
            && !"client.cancel_frame".equals(item)
            && (!"alarm.operate_alarm".equals(item) || (!"close".equals(localSceneItem.getSlot().get("operation"))
            && !"open".equals(localSceneItem.getSlot().get("operation"))
            && !"delete".equals(localSceneItem.getSlot().get("operation"))))) {

            if (!"alarm.timer_setting".equals(item)) {
                if (nlg != null) {
                    String message = nlg.get("text");
                    EventDispatcher.getInstance().requestAsk(message);
                }
                EventDispatcher.getInstance().onRespone("success");
                return;
            }
            EventDispatcher.getInstance().notifyAgent(2);
        }

        // Only the clock package is handled locally here; every other package name takes the
        // IntentCommand branch at the end.
        Map<String, String> slots = localSceneItem.getSlot();
        if ("com.android.BBKClock".equals(mPackageName)){
            // The command is built with type 0 and the parsed executable flag, and its intent is
            // the scene's intent name, so the checks below compare against item.
            SysIntentCommand systemIntentCommand = new SysIntentCommand(0, executable,
                nlgText, item, slots, mPackageName, mExecutorAppName, false);
            // For a confirm scene, the "intent" slot names the intent being confirmed and
            // "confirm" is "1" for yes. On yes, the stored command is replayed with confirm=true,
            // so the handler skips its own question. The timer is the exception: it takes the
            // current mTimerState, which requestConfirm callers have already set to a CONFIRM_*
            // value. A "no", or having no stored command, shows the cancel text.
            if ("client.confirm".equals(systemIntentCommand.getIntent())) {
                String lastIntent = slots.get("intent");
                String confirm = slots.get("confirm");
                LogUtils2.logDebug(TAG, "confirm : " + confirm + " ; lastIntent : " + lastIntent);
                if ("1".equals(confirm) && mCurrentCommand != null) {
                    if ("alarm.create_alarm".equals(lastIntent)) {
                        handleCreateAlarm(mCurrentCommand, true);
                    } else if ("alarm.operate_alarm".equals(lastIntent)) {
                        handleOperateAlarm(mCurrentCommand, true);
                    } else if ("alarm.timer_setting".equals(lastIntent)) {
                        handleTimerSetting(mCurrentCommand, mTimerState);
                    } else if ("alarm.add_world_clock".equals(lastIntent)) {
                        handleWorldClockAdd(mCurrentCommand, true);
                    } else {
                        EventDispatcher.getInstance().onRespone("success");
                    }
                } else {
                    EventDispatcher.getInstance().requestDisplay(AppContext.getContext().getString(R.string.select_cancel));
                    EventDispatcher.getInstance().onRespone("success");
                }
            } else if ("client.select_list".equals(systemIntentCommand.getIntent())) {
                String lastIntent = localSceneItem.getSlot().get("intent");
                String num = localSceneItem.getSlot().get("number");
                LogUtils2.logDebug(TAG, "num : " + num + " ; lastIntent : " + lastIntent);
                if ("alarm.timer_setting".equals(lastIntent)) {
                    if ("1".equals(num)) { // 对应于handleTimerSetting中发送的列表（秒表，计时器）
                        mTimerState = TIMER_STATE_CONFIRM_WHEN_HAS_STOPWATCH;
                        handleTimerSetting(mCurrentCommand, mTimerState);
                    } else if ("2".equals(num)) {
                        mTimerState = TIMER_STATE_CONFIRM_WHEN_HAS_TIMER;
                        handleTimerSetting(mCurrentCommand, mTimerState);
                    } else {//取消，也就是其他数字都返回取消的nlg
                        // Any other number counts as a cancel. The reply is the scene's NLG when
                        // it has one, and the generic cancel text otherwise.
                        EventDispatcher.getInstance().requestDisplay(
                            !TextUtils.isEmpty(mNlg) ? mNlg : AppContext.getContext().getString(R.string.select_cancel));
                    }
                }
                EventDispatcher.getInstance().onRespone("success");
            } else if ("client.cancel_frame".equals(systemIntentCommand.getIntent())) {
                EventDispatcher.getInstance()
                    .requestDisplay(AppContext.getContext().getString(R.string.select_cancel));
                EventDispatcher.getInstance().onRespone("success");
            } else {
                // A new clock request. It becomes mCurrentCommand before being dispatched by
                // intent.
                sendCommandToBbkClock(systemIntentCommand);
            }
        } else {
            // The generic command always carries executable 0, whatever the scene said. The NLG
            // type defaults to 1 when the type text is present but not numeric.
            IntentCommand intentCommand = new IntentCommand(0, 0,
                nlgText, item, localSceneItem.getSlot(), mPackageName, mExecutorAppName, false);
            if (!TextUtils.isEmpty(nlg.get("text"))) {
                intentCommand.setNlg(nlg.get("text"));
            }
            if (!TextUtils.isEmpty(nlg.get("type"))) {
                int nlgType = 1;
                try {
                    nlgType = Integer.parseInt(nlg.get("type"));
                } catch (Exception e) {

                }
                intentCommand.setNlgType(nlgType);
            }
            EventDispatcher.getInstance().sendIntentCommand(intentCommand);
        }
    }

    /**
     * Stores the command so later confirm or select scenes can replay it, records its intent for
     * the callback, and then picks a handler by intent name. Intents with no local handler are
     * forwarded as JSON to the system app.
     */
    private void sendCommandToBbkClock(SysIntentCommand systemIntentCommand){

        mCurrentCommand = systemIntentCommand;
        String intent = systemIntentCommand.getIntent();
        if (!"client.confirm".equals(intent) && !"client.select_list".equals(intent)
            && !"client.cancel_frame".equals(intent)) {
            mCurrentIntent = intent;
        }
        if ("alarm.create_alarm".equals(intent)) {
            handleCreateAlarm(systemIntentCommand, false);
        }else if ("alarm.operate_alarm".equals(intent)){
            handleOperateAlarm(systemIntentCommand, false);
        }else if ("alarm.timer_setting".equals(intent)) {
            // Resetting to DEFAULT makes handleTimerSetting probe the clock app for running tools
            // first. It does not act directly on a new request.
            mTimerState = TIMER_STATE_DEFAULT;
            handleTimerSetting(systemIntentCommand, mTimerState);
        }else if ("alarm.modify_alarm".equals(intent)) {
            handleModifyAlarm(systemIntentCommand);
        } else if ("alarm.world_clock".equals(intent) || "alarm.time_diff".equals(intent)) {
            handleWorldClockQuery(systemIntentCommand);
        }else if ("alarm.add_world_clock".equals(intent)) {
            handleWorldClockAdd(systemIntentCommand, false);
        }else if ("alarm.shut_alarm".equals(intent)) {
            // A shut-alarm request is forwarded only while an alarm is ringing. Otherwise the
            // reply says the current page is not supported, and nothing is sent.
            if (!AlarmUtils.isAlarmRinging()) {
                EventDispatcher.getInstance().requestDisplay(AppContext.getContext().getString(R.string.current_page_no_support));
                EventDispatcher.getInstance().onRespone("success");
                return;
            }
            sendToSystemApp(systemIntentCommand);
        } else {
            sendToSystemApp(systemIntentCommand);
        }
    }

    private void sendToSystemApp(SysIntentCommand systemIntentCommand) {
        // Serialised with Gson and handed to the system app actor. Its result arrives later
        // through mCallback.onEvent, not as a return value.
        String jsonCommand = new Gson().toJson(systemIntentCommand);
        LogUtils2.logDebug(TAG, "jsonCommand : " + jsonCommand + " systemIntentCommand.getIntent(): "+systemIntentCommand.getIntent());
        SystemAppActor.getInstance().handleCommand(jsonCommand, mCallback);
    }



    /**
     * Creates an alarm or reuses an identical one, then shows a card with its time, weekdays and
     * id. If is_past is "1", the scene's NLG is shown and nothing is created. When the ask slot is
     * "1" and this is the first pass, it asks for confirmation and returns. The confirm scene then
     * calls back here with confirm=true.
     */
    private void handleCreateAlarm(SysIntentCommand systemIntentCommand,boolean confirm) {
        String isPast = systemIntentCommand.getSlot().get("is_past");
        String exsit = systemIntentCommand.getNlg();
        if ("1".equals(isPast)) {
            EventDispatcher.getInstance().requestDisplay(exsit);
            EventDispatcher.getInstance().onRespone("success");
            return;
        } else {

            String clock = systemIntentCommand.getSlot().get("clock");
            String repeat = systemIntentCommand.getSlot().get("repeat");
            String cRet = systemIntentCommand.getSlot().get("c_ret");
            String rRet = systemIntentCommand.getSlot().get("r_ret");
            // The repeat description falls back from r_ret to repeat_raw, and null becomes "".
            // Without that, StringBuffer.append would write the text "null" into the spoken
            // sentence.
            if (TextUtils.isEmpty(rRet)) {
                rRet = systemIntentCommand.getSlot().get("repeat_raw");
            }
            if (rRet == null) {
                rRet = "";
            }
            String ask = systemIntentCommand.getSlot().get("ask");
            boolean isAsk = TextUtils.equals(ask, "1");
            StringBuffer allAlaram = new StringBuffer();
            int[] clocks = AlarmUtils.getHourAndMinutes(clock);
            int reps = AlarmUtils.appendDaysofWeek(repeat);
            String[] splitTime = AlarmUtils.appendTimeFormat(clock);
            allAlaram.append(rRet);
            allAlaram.append(cRet);
            // A clock slot that cannot be split into hour and minutes ends the request as a
            // failure before anything is created.
            if (clocks == null) {
                EventDispatcher.getInstance().onRespone("failure");
                return;
            }
            // The first pass asks before creating. On the replay, confirm is true, so this
            // question is skipped and the alarm is written.
            if (isAsk && !confirm) {
                String saySomething = AppContext.getContext().getString(R.string.alarm_ask_to_create,
                    AlarmUtils.appendTimeString(allAlaram));
                requestConfirm(mCurrentIntent, mPackageName, saySomething, AppContext.getContext().getResources().getString(R.string.alarm_create_pbtn),
                    AppContext.getContext().getResources().getString(R.string.cancel));
                return;
            }
            // The lookup matches hour, minute and repeat mask exactly. With no match, a new alarm
            // is added and its id is used. With a match, the first one is enabled and reused, and
            // the reply becomes the "same alarm already exists" text built from the description.
            int id = -1;
            List<AlarmUtils.Alarm> list = AlarmUtils.getAlarmInfoByTimeAndRepeatPrecise(AppContext.getContext(), clocks[0], clocks[1], reps);
            if (list == null || list.size() <= 0) {
                id = AlarmUtils.addAlarm(AppContext.getContext(), clocks[0], clocks[1], reps, 1);
            }else {
                AlarmUtils.Alarm alarm = list.get(0);
                id = alarm.id;
                exsit = AppContext.getContext().getResources().getString(R.string.alarm_has_same_alarm,allAlaram.toString());
                AlarmUtils.enableAlarm(AppContext.getContext(), alarm.id, true);
            }
            // The card shows the time split into hour and minute text, the weekday string built
            // from the repeat mask, and the alarm id.
            String weekString = AlarmUtils.appendDaysofWeek(AppContext.getContext(), reps);
            AlarmClockCardData alarmClockData = new AlarmClockCardData(exsit, splitTime[0], splitTime[1],weekString, id);
            EventDispatcher.getInstance().requestCardView(alarmClockData);
            EventDispatcher.getInstance().requestNlg(exsit, true);
            EventDispatcher.getInstance().onRespone("success");
        }
    }

    /**
     * Queries, closes, opens or deletes alarms chosen by the slots, then opens the alarm screen.
     * The local index has two jobs. First it selects the lookup overload: 0 passes false, 1 passes
     * true, and 2 uses the overload without a flag. Later it holds the id of the alarm to scroll
     * to, where -1 means no particular alarm. Delete, the all-alarms open, and open that would
     * create an alarm all ask for confirmation first.
     */
    private void handleOperateAlarm(SysIntentCommand systemIntentCommand,boolean confirm) {
        String exsit = systemIntentCommand.getNlg();
        String operation = systemIntentCommand.getSlot().get("operation");
        String clockStart = systemIntentCommand.getSlot().get("clock_start");
        String clockEnd = systemIntentCommand.getSlot().get("clock_end");
        String repeat = systemIntentCommand.getSlot().get("repeat");
        // The confirm button defaults to the generic "determine" label, while open and delete use
        // their own operation label instead.
        String determine = AppContext.getContext().getString(R.string.determine);
        // 查询、关闭：1 打开、删除：2
        int index = 0;
        String operationRet = "";
        if ("query".equals(operation)) {
            operationRet = AppContext.getContext().getString(R.string.alarm_operation_query);
            index = 1;
        } else if ("close".equals(operation)) {
            operationRet = AppContext.getContext().getString(R.string.alarm_operation_close);
            index = 1;
        } else if ("open".equals(operation)) {
            operationRet = AppContext.getContext().getString(R.string.alarm_operation_open);
            determine = operationRet;
            index = 2;
        } else if ("delete".equals(operation)) {
            operationRet = AppContext.getContext().getString(R.string.alarm_operation_delete);
            determine = operationRet;
            index = 2;
        }
        // clock_repeat and all are true only when the slot is exactly "1"; a missing or other
        // value means false.
        boolean clock_repeat = false;
        if (!TextUtils.isEmpty(systemIntentCommand.getSlot().get("clock_repeat"))) {
            clock_repeat = "1".equals(systemIntentCommand.getSlot().get("clock_repeat"));
        }
        boolean all = false;
        if (!TextUtils.isEmpty(systemIntentCommand.getSlot().get("all"))) {
            all = "1".equals(systemIntentCommand.getSlot().get("all"));
        }
        // With no operation, the NLG is shown and index becomes -1. The method then falls through
        // to the tail, which opens the alarm screen without a target.
        if (TextUtils.isEmpty(operation)) {
            EventDispatcher.getInstance().requestDisplay(exsit);
            EventDispatcher.getInstance().onRespone("success");
            index = -1;
        }else if (all && !clock_repeat) { // 操作所有闹钟
			List<AlarmUtils.Alarm> allList;
            if (index == 0) {
                allList = AlarmUtils.getAllAlarm(AppContext.getContext(), false);
            } else if (index == 1) {
                allList = AlarmUtils.getAllAlarm(AppContext.getContext(), true);
            } else {
                allList = AlarmUtils.getAllAlarm(AppContext.getContext());
            }
            int size = allList.size();
            LogUtils2.logDebug(TAG, "alarm size : " + size);
            // An empty lookup skips every operation and reports that there are no alarms.
            if (size > 0) {
                if (confirm) {
                    if ("delete".equals(operation)) {
                        AlarmUtils.deleteAllAlarm(AppContext.getContext(), allList);
                    } else if ("open".equals(operation)) {
                        AlarmUtils.enableAllAlarm(AppContext.getContext(), allList, true);
                    }
                    String saySomthing = AppContext.getContext().getString(R.string.alarm_operate_all,operationRet);
                    EventDispatcher.getInstance().requestDisplay(saySomthing);
                }else {
                    if ("delete".equals(operation) || "open".equals(operation)) {
					    String buttonText = "delete".equals(operation)? AppContext.getContext().getString(R.string.alarm_clear_pbtn):determine;
					    AlarmUtils.startAlarmActivity();
                        requestConfirm(systemIntentCommand.getIntent(), systemIntentCommand.getPackageName(), exsit, buttonText,AppContext.getContext().getString(R.string.cancel));
                        return;
                    }
                    if ("close".equals(operation)) {
                        AlarmUtils.enableAllAlarm(AppContext.getContext(), allList, false);
                    }
                    EventDispatcher.getInstance().requestDisplay(exsit);
                }
            }else {
				String saySomthing = AppContext.getContext().getString(R.string.alarm_has_nothing);
                EventDispatcher.getInstance().requestDisplay(saySomthing);
            }
            index = -1;
        } else {
            // The branches below are tried from most to least specific. A range with clock_repeat
            // comes first, then a range with weekdays, a range alone, a time with weekdays, a time
            // alone, and weekdays alone. Ranges are compared in minutes since midnight; for
            // example 20:24 gives 20*60+24=1224. allAlaram gathers the raw clock and repeat text
            // for the reply, and the order of the two differs by branch.
            String clockRaw = systemIntentCommand.getSlot().get("clock_raw");
            String rRet = systemIntentCommand.getSlot().get("r_ret");
            if (TextUtils.isEmpty(rRet)) {
                rRet = systemIntentCommand.getSlot().get("repeat_raw");
            }
            StringBuffer allAlaram = new StringBuffer();
            List<AlarmUtils.Alarm> list = null;
            if (clock_repeat && !TextUtils.isEmpty(clockStart) && !TextUtils.isEmpty(clockEnd)) { //删除 20:24-21:22 上的闹钟
                int[] start = AlarmUtils.getHourAndMinutes(clockStart);
                int[] end = AlarmUtils.getHourAndMinutes(clockEnd);
                // Either end of the range failing to parse ends the request as a failure before
                // any lookup.
                if (start == null || end == null) {
                    EventDispatcher.getInstance().onRespone("failure");
                    return;
                }
                int startHM = start[0] * 60 + start[1];
                int endHM = end[0] * 60 + end[1];
                int repeats = AlarmUtils.appendDaysofWeek(repeat);
                allAlaram.append(clockRaw);
                allAlaram.append(rRet);
                if (index == 0) {
                    list = AlarmUtils.getAlarmBetweenTimesAndRepeat(AppContext.getContext(), startHM, endHM, repeats, false);
                } else if (index == 1) {
                    list = AlarmUtils.getAlarmBetweenTimesAndRepeat(AppContext.getContext(), startHM, endHM, repeats, true);
                } else {
                    list = AlarmUtils.getAlarmBetweenTimesAndRepeat(AppContext.getContext(), startHM, endHM, repeats);
                }
            }else if (!TextUtils.isEmpty(clockStart) && !TextUtils.isEmpty(clockEnd) && !TextUtils.equals(clockStart, clockEnd) && !TextUtils.isEmpty(repeat)) { // 搜索 10:20-22:10 上，周三、周日的所有闹钟
                int[] start = AlarmUtils.getHourAndMinutes(clockStart);
                int[] end = AlarmUtils.getHourAndMinutes(clockEnd);
                if (start == null || end == null) {
                    EventDispatcher.getInstance().onRespone("failure");
                    return;
                }
                int startHM = start[0] * 60 + start[1];
                int endHM = end[0] * 60 + end[1];
                int repeats = AlarmUtils.appendDaysofWeek(repeat);
                allAlaram.append(rRet);
                allAlaram.append(clockRaw);
                if (index == 0) {
                    list = AlarmUtils.getAlarmBetweenTimesAndContainRepeat(AppContext.getContext(), startHM, endHM, repeats, false);
                } else if (index == 1) {
                    list = AlarmUtils.getAlarmBetweenTimesAndContainRepeat(AppContext.getContext(), startHM, endHM, repeats, true);
                } else {
                    list = AlarmUtils.getAlarmBetweenTimesAndContainRepeat(AppContext.getContext(), startHM, endHM, repeats);
                }
            } else if (!TextUtils.isEmpty(clockStart) && !TextUtils.isEmpty(clockEnd) && !TextUtils.equals(clockStart, clockEnd)){ //查询10：11-20：30上的所有闹钟
                int[] start = AlarmUtils.getHourAndMinutes(clockStart);
                int[] end = AlarmUtils.getHourAndMinutes(clockEnd);
                if (start == null || end == null) {
                    EventDispatcher.getInstance().onRespone("failure");
                    return;
                }
                int startHM = start[0] * 60 + start[1];
                int endHM = end[0] * 60 + end[1];
                allAlaram.append(clockRaw);
                if (index == 0) {
                    list = AlarmUtils.getAlarmBetweenTimes(AppContext.getContext(), startHM, endHM, false);
                } else if (index == 1) {
                    list = AlarmUtils.getAlarmBetweenTimes(AppContext.getContext(), startHM, endHM, true);
                } else {
                    list = AlarmUtils.getAlarmBetweenTimes(AppContext.getContext(), startHM, endHM);
                }
            } else if (!TextUtils.isEmpty(clockStart) && !TextUtils.isEmpty(repeat)) { //搜索 08:20 上，周三、周日的闹钟
                int[] clocks = AlarmUtils.getHourAndMinutes(clockStart);
                if (clocks == null ) {
                    EventDispatcher.getInstance().onRespone("failure");
                    return;
                }
                int reps = AlarmUtils.appendDaysofWeek(repeat);
                allAlaram.append(rRet);
                allAlaram.append(clockRaw);
                if (index == 0) {
                    list = AlarmUtils.getAlarmInfoByTimeAndRepeat(AppContext.getContext(), clocks[0], clocks[1], reps, false);
                } else if (index == 1) {
                    list = AlarmUtils.getAlarmInfoByTimeAndRepeat(AppContext.getContext(), clocks[0], clocks[1], reps, true);
                } else {
                    list = AlarmUtils.getAlarmInfoByTimeAndRepeat(AppContext.getContext(), clocks[0], clocks[1], reps);
                }
            } else if (!TextUtils.isEmpty(clockStart)){ //查询10:20闹钟
                int[] clocks = AlarmUtils.getHourAndMinutes(clockStart);
                if (clocks == null) {
                    EventDispatcher.getInstance().onRespone("failure");
                    return;
                }
                allAlaram.append(clockRaw);
                if (index == 0) {
                    list = AlarmUtils.getAlarmInfoByTime(AppContext.getContext(), clocks[0], clocks[1], false);
                } else if (index == 1) {
                    list = AlarmUtils.getAlarmInfoByTime(AppContext.getContext(), clocks[0], clocks[1], true);
                } else {
                    list = AlarmUtils.getAlarmInfoByTime(AppContext.getContext(), clocks[0], clocks[1]);
                }
            } else if(!TextUtils.isEmpty(repeat)) { // 查询周三、周日所有的闹钟
                int reps = AlarmUtils.appendDaysofWeek(repeat);
                allAlaram.append(rRet);
                if (index == 0) {
                    list = AlarmUtils.getAlarmByDaysofWeek(AppContext.getContext(), reps, false);
                } else if (index == 1) {
                    list = AlarmUtils.getAlarmByDaysofWeek(AppContext.getContext(), reps, true);
                } else {
                    list = AlarmUtils.getAlarmByDaysofWeek(AppContext.getContext(), reps);
                }
            } else if("open".equals(operation) || "delete".equals(operation)) { // 闹钟tab展示所有闹钟并提示
                if (systemIntentCommand.getExecutable() == 1) {
					AlarmUtils.startAlarmActivity();
                    EventDispatcher.getInstance().requestAsk(mNlg);
                    EventDispatcher.getInstance().onRespone("success");
                    return;
                }
            } else if ("close".equals(operation)) { // 如果闹钟正在响铃，则停止闹钟；否则询问
                boolean isAlarmRinging = AlarmUtils.isAlarmRinging();
				LogUtils2.logDebug(TAG,"isAlarmRinging : "+isAlarmRinging);
				if (isAlarmRinging) {
					SysIntentCommand shutAlarmCommand = new SysIntentCommand(0, 0,
						systemIntentCommand.getNlg(),"alarm.shut_alarm",systemIntentCommand.getSlot() , systemIntentCommand.getPackageName(), systemIntentCommand.getAppName(), false);
					sendCommandToBbkClock(shutAlarmCommand);
				}else {
					EventDispatcher.getInstance().requestAsk(exsit);
					EventDispatcher.getInstance().onRespone("success");
				}
				return;
			} else if ("query".equals(operation)) { // 闹钟tab展示所有闹钟
				AlarmUtils.startAlarmActivity();
				EventDispatcher.getInstance().requestDisplay(exsit);
				EventDispatcher.getInstance().onRespone("success");
				return;
            }

            if (list != null && list.size() > 0) {
                int size = list.size();
                // Delete always asks first. One match passes an empty count to the text, and
                // several matches pass the alarm_num text formatted with the count; for example 3
                // matches give it "3". The confirmed replay then deletes the whole list.
                if ("delete".equals(operation)) {
                    if (!confirm) {
                        String saySomething;
                        if (size == 1) {
							saySomething = AppContext.getContext().
                                getString(R.string.alarm_operate_delete_confirm, "", AlarmUtils.appendTimeString(allAlaram));
                        }else {
							saySomething = AppContext.getContext().
                                getString(R.string.alarm_operate_delete_confirm, AppContext.getContext().getString(R.string.alarm_num,""+size),
                                AlarmUtils.appendTimeString(allAlaram));
                        }
						AlarmUtils.startAlarmActivity();
						requestConfirm(systemIntentCommand.getIntent(), systemIntentCommand.getPackageName(), saySomething,
							determine, AppContext.getContext().getString(R.string.cancel));
                        return;
                    }
                    AlarmUtils.deleteAllAlarm(AppContext.getContext(), list);
                    String saySomething;
                    if (size == 1) {
                        saySomething = AppContext.getContext().
                            getString(R.string.alarm_operate_success, operationRet, "",
                                AlarmUtils.appendTimeString(allAlaram));
                    }else {
						saySomething = AppContext.getContext().
                            getString(R.string.alarm_operate_success, operationRet,
                            AppContext.getContext().getString(R.string.alarm_num,""+size),
                            AlarmUtils.appendTimeString(allAlaram));
                    }
                    EventDispatcher.getInstance().requestDisplay(saySomething);
					index = -1;
                }else if (size >= 1) {
					index = -1;
					for (int i = 0; i < list.size(); i++) {
						if ("close".equals(operation)) { // 已关闭闹钟
							index  = list.get(i).id;
							AlarmUtils.enableAlarm(AppContext.getContext(), list.get(i).id, false);
						}else if ("open".equals(operation)) { // 已打开闹钟
							index = list.get(i).id;
							AlarmUtils.enableAlarm(AppContext.getContext(), list.get(i).id, true);
						}else if ("query".equals(operation)) { // 闹钟tab打开，定位到查询的闹钟位置
							index = list.get(i).id;
						}
					}
					if ("close".equals(operation)) { // 已关闭闹钟
						index  = list.get(0).id;
						AlarmUtils.enableAllAlarm(AppContext.getContext(), list, false);
					}else if ("open".equals(operation)) { // 已打开闹钟
						index = list.get(0).id;
						AlarmUtils.enableAllAlarm(AppContext.getContext(), list, true);
					}else if ("query".equals(operation)) { // 闹钟tab打开，定位到查询的闹钟位置
						index  = list.get(0).id;
					}
					// The reply defaults to the NLG. Several matches use a count text. A single
					// opened alarm instead reports the time until it rings: the calculated
					// Calendar minus now gives milliseconds, so a Calendar 30 minutes ahead gives
					// 1,800,000, which is formatted by stamp2Date.
					String saySomething = exsit;
					if (size > 1) {
						if ("query".equals(operation)) {
							saySomething = AppContext.getContext().getString(R.string.alarm_operate_query_success, allAlaram,
								"" + size);
						}else {
							saySomething = AppContext.getContext().getString(R.string.alarm_operate_success, operationRet,
								AppContext.getContext().getString(R.string.alarm_num,""+size),
								AlarmUtils.appendTimeString(allAlaram));
						}
					}else if (size == 1 && "open".equals(operation)){
						Calendar calendar = AlarmUtils.calculateAlarm(list.get(0).hour,
							list.get(0).minutes, list.get(0).daysofweek);
						if (calendar != null) {
							long remainingTimeMillis = calendar.getTimeInMillis() - System.currentTimeMillis();
							String date = AlarmUtils.stamp2Date(remainingTimeMillis, AppContext.getContext());
							LogUtils2.logDebug(TAG,"date : "+date+" ; "+calendar);
							saySomething = AppContext.getContext().getString(R.string.alarm_operate_open_success, date);
						}
					}
					EventDispatcher.getInstance().requestDisplay(saySomething);
                }
            } else {
                // With no matches, an open for one exact time (start equal to end) offers to
                // create that alarm. The confirmed replay adds it with the repeat mask and shows a
                // card. Every other case reports that nothing was found.
                if ("open".equals(operation)) {
                    if (!TextUtils.isEmpty(clockStart) && clockStart.equals(clockEnd)) {
                        if (confirm) {
                            int[] clocks = AlarmUtils.getHourAndMinutes(clockStart);
                            if (clocks == null) {
                                EventDispatcher.getInstance().onRespone("failure");
                                return;
                            }
                            int reps = AlarmUtils.appendDaysofWeek(repeat);
                            int id = AlarmUtils.addAlarm(AppContext.getContext(), clocks[0], clocks[1], reps, 1);
                            String[] headAndMinutes = AlarmUtils.appendTimeFormat(clockStart);
                            String saySomething = AppContext.getContext().getString(R.string.alarm_has_create, rRet, clockRaw);
                            String weekString = AlarmUtils.appendDaysofWeek(AppContext.getContext(), reps);
                            AlarmClockCardData alarmClockData = new AlarmClockCardData(saySomething, headAndMinutes[0],
                                headAndMinutes[1], weekString, id);
                            EventDispatcher.getInstance().requestCardView(alarmClockData);
                            EventDispatcher.getInstance().requestNlg(saySomething, true);
                            EventDispatcher.getInstance().onRespone("success");
                            return;
                        }
                        exsit = AppContext.getContext().getString(R.string.alarm_operate_open_to_create,AlarmUtils.appendTimeString(allAlaram));
                        requestConfirm(systemIntentCommand.getIntent(), systemIntentCommand.getPackageName(),
                            exsit, AppContext.getContext().getString(R.string.alarm_new_pbtn), AppContext.getContext().getString(R.string.cancel));
                        return;
                    }
                    exsit = AppContext.getContext().getResources().getString(R.string.alarm_no_found,AlarmUtils.appendTimeString(allAlaram));
                    EventDispatcher.getInstance().requestDisplay(exsit);
                } else {
                    exsit = AppContext.getContext().getResources().getString(R.string.alarm_no_found,
                        AlarmUtils.appendTimeString(allAlaram));
                    EventDispatcher.getInstance().requestDisplay(exsit);
                }
                index = -1;
            }
        }
        // Every path that reaches this point opens the alarm screen, targeting an id when index
        // holds one, and reports success.
        if (index >= 0) {
			AlarmUtils.startAlarmActivity(index);
		}else {
			AlarmUtils.startAlarmActivity();
		}
        EventDispatcher.getInstance().onRespone("success");
    }

    /**
     * Controls the stopwatch and timer through a small state machine driven by mTimerState. On the
     * first call (DEFAULT) it sends the clock app a probe with tool set to "both", marks
     * CHECK_TIMER and returns. The callback turns the reported tool_state into a HAS_* state and
     * calls this method again. It then resolves which tool is meant, from the current screen, the
     * state and the slots. Finally it either asks for confirmation, a list pick or a missing time,
     * or it performs the action and shows the reply.
     */
    private void handleTimerSetting(SysIntentCommand systemIntentCommand,int state) {
        String nlg = systemIntentCommand.getNlg();
        String control = systemIntentCommand.getSlot().get("control");
        String tool = systemIntentCommand.getSlot().get("tool");
        String time = systemIntentCommand.getSlot().get("time");
        // Minutes default to 0 when the time slot is missing or not a number. A negative value
        // only shows the NLG and stops.
        int minutes = 0;
        if (!TextUtils.isEmpty(time)) {
            try {
                minutes = Integer.parseInt(time);
            }catch (Exception e) {
            }
        }
		if (minutes < 0) {
			EventDispatcher.getInstance().requestDisplay(nlg);
			EventDispatcher.getInstance().onRespone("success");
			return;
		}
		if (state == TIMER_STATE_DEFAULT) {
			mTimerState = TIMER_STATE_CHECK_TIMER;
			// The probe gets its own slot map, so setting tool to "both" leaves the original
			// command untouched. When the callback later replays mCurrentCommand, it still carries
			// the tool the user named.
			SysIntentCommand systemIntentCommand1 = new SysIntentCommand(systemIntentCommand.getType(),
					systemIntentCommand.getExecutable(), systemIntentCommand.getNlg(),
					systemIntentCommand.getIntent(), new HashMap<String, String>(),
					systemIntentCommand.getPackageName(), systemIntentCommand.getAppName(),
					systemIntentCommand.isWaitForResult());
			systemIntentCommand1.getSlot().putAll(systemIntentCommand.getSlot());
			systemIntentCommand1.getSlot().put("tool", "both");
			String jsonCommand = new Gson().toJson(systemIntentCommand1);
			LogUtils2.logDebug(TAG, "handleTimerSetting: send to clock" + jsonCommand);
			SystemAppActor.getInstance().handleCommand(jsonCommand, mCallback);
			return;
		}
		// The current screen reported by the actor steers the tool choice below: "2" selects the
		// stopwatch and "3" selects the timer.
		String currentUI = SystemAppActor.getInstance().getStatus("current_ui");
		// Known controls are replaced by localised labels for the reply sentences; an unknown
		// control stays as its raw slot text.
		String contorlChange = control;
		if ("count".equals(control)) {
			contorlChange = AppContext.getContext().getString(R.string.alarm_timer_control_count);
		}else if ("start".equals(control)) {
			contorlChange = AppContext.getContext().getString(R.string.alarm_timer_control_start);
		}else if ("stop".equals(control)) {
			contorlChange = AppContext.getContext().getString(R.string.alarm_timer_control_stop);
		}else if ("reset".equals(control)) {
			contorlChange = AppContext.getContext().getString(R.string.alarm_timer_control_reset);
		}
		long minutesChange = minutes;
		boolean isStartTimerNoTime = false;
		if (minutes<=0 && "timer".equals(tool) && "start".equals(control)) {
			isStartTimerNoTime = true;
		}
		boolean turnToAlarm = false;
		// When starting, screen "2" forces the stopwatch. Unless a stopwatch was already reported,
		// the local state becomes CONFIRM_WHEN_HAS_STOPWATCH, so the start is carried out without
		// asking. Screen "3" forces the timer and marks turnToAlarm when no minutes were given. On
		// other screens, an empty or "both" tool becomes the stopwatch.
		if ("start".equals(control)) { // 开始
			if ("2".equals(currentUI)) {
				if (state == TIMER_STATE_HAS_STOP_WATCH || state == TIMER_STATE_HAS_BOTH) {
					tool = "stopwatch";
				}else {
					state = TIMER_STATE_CONFIRM_WHEN_HAS_STOPWATCH;
					tool = "stopwatch";
				}
				if (isStartTimerNoTime) {
					nlg = AppContext.getContext().getString(R.string.alarm_stop_watch_ready);
				}
			}else if ("3".equals(currentUI)) {
				if (minutes<=0) {
					turnToAlarm = true;
				}
				tool = "timer";
			}else { // 主界面 或 其他界面
				if (TextUtils.isEmpty(tool) || "both".equals(tool)) {
					tool = "stopwatch";
				}
			}
		}else if ("stop".equals(control)) { // 暂停
			if ("2".equals(currentUI) || state == TIMER_STATE_HAS_STOP_WATCH) {
				tool = "stopwatch";
			}else if ("3".equals(currentUI) || state ==  TIMER_STATE_HAS_TIMER) {
				tool = "timer";
			}else {// 主界面 或 其他界面
				if (TextUtils.isEmpty(tool) || "both".equals(tool)) {
					if (state == TIMER_STATE_CONFIRM_WHEN_HAS_STOPWATCH) {
						tool = "stopwatch";
					}else if (state == TIMER_STATE_CONFIRM_WHEN_HAS_TIMER) {
						tool = "timer";
					}
				}
			}
		}else {
			if ("2".equals(currentUI) || state == TIMER_STATE_HAS_STOP_WATCH) {
				tool = "stopwatch";
			}else if ("3".equals(currentUI) || state == TIMER_STATE_HAS_TIMER) {
				tool = "timer";
			}else { // 主界面 或 其他界面
				if (TextUtils.isEmpty(tool) || "both".equals(tool)) {
					tool = "stopwatch";
				}
			}
		}
		// toolChange stays null when the tool could not be resolved to timer or stopwatch.
		String toolChange = null;
		if ("timer".equals(tool)) {
			toolChange = AppContext.getContext().getString(R.string.alarm_timer);
		} else if ("stopwatch".equals(tool)) {
			toolChange = AppContext.getContext().getString(R.string.alarm_stop_watch);
		}
		LogUtils2.logDebug(TAG, "handleTimerSetting state : " + state + " ; current ui : " + currentUI + " ; tool : " + tool);
		LogUtils2.logDebug(TAG, "handleTimerSetting : " + tool + "; control : " + control);
		// A timer start without minutes, when no timer is already reported, opens the timer
		// screen. If the request came from screen "3", it asks for the "time" slot and waits.
		// Otherwise it speaks the NLG as a question when executable is 1, and displays it when
		// not.
		if (minutesChange <= 0 && "timer".equals(tool) && "start".equals(control) && state != TIMER_STATE_HAS_TIMER && state != TIMER_STATE_HAS_BOTH) { // 开启计时器，但是没有说多少分钟
			AlarmUtils.startTimerActivity(minutesChange, control);
			if (turnToAlarm) { // 需要询问时分
				String saySomething = AppContext.getContext().getString(R.string.alarm_set_timer);
				requestAskSlot(systemIntentCommand.getIntent(), "com.android.BBKClock", saySomething, "time");
				return;
			}
			if (systemIntentCommand.getExecutable() == 1) {
				EventDispatcher.getInstance().requestAsk(nlg);
			}else {
				EventDispatcher.getInstance().requestDisplay(nlg);
			}
			EventDispatcher.getInstance().onRespone("success");
			return;
		}
		// Nothing is running. A start opens the chosen tool's screen and asks for confirmation,
		// with CONFIRM_WHEN_START set so that the confirmed replay performs the start. Stop, count
		// and reset reply with the fitting notice and open the screen.
		if (state == TIMER_STATE_HAS_NOTHING) {
			if ("start".equals(control)) {
				mTimerState = TIMER_STATE_CONFIRM_WHEN_START;
				if ("timer".equals(tool)) {
					AlarmUtils.startTimerActivity(minutesChange, null);
				}else if ("stopwatch".equals(tool)) {
					AlarmUtils.startStopWatchActivity(null);
				}
				String buttonText = AppContext.getContext().getString(R.string.alarm_timer_pbtn_start);
				requestConfirm(systemIntentCommand.getIntent(), systemIntentCommand.getPackageName(), nlg,
					buttonText, AppContext.getContext().getString(R.string.cancel));
				return;
			}else if ("stop".equals(control)) {
				nlg = AppContext.getContext().getString(R.string.alarm_current_no_timer);
				if ("timer".equals(tool)) {
					AlarmUtils.startTimerActivity(0, null);
				}else if ("stopwatch".equals(tool)) {
					AlarmUtils.startStopWatchActivity(control);
				}
			}else if ("count".equals(control)) {
				if ("timer".equals(tool)) {
					nlg = AppContext.getContext().getString(R.string.alarm_current_cannot_count);
					AlarmUtils.startTimerActivity(0, null);
				}else if ("stopwatch".equals(tool)) {
					nlg = AppContext.getContext().getString(R.string.alarm_start_stopwatch_first);
					AlarmUtils.startStopWatchActivity(null);
				}
			}else if ("reset".equals(control)) {
				// Replies on this and similar lines are built as tool label + "has" label +
				// control label; for a stopwatch reset, that gives stopwatch, has, reset.
				nlg = toolChange+AppContext.getContext().getString(R.string.alarm_has)+contorlChange;
				if ("timer".equals(tool)) {
					AlarmUtils.startTimerActivity(0, control);
				}else if ("stopwatch".equals(tool)) {
					AlarmUtils.startStopWatchActivity(control);
				}
			}
		}else if (state == TIMER_STATE_HAS_STOP_WATCH) { // 原来已经有秒表
			if ("timer".equals(tool)) {
				if ("start".equals(control)) {
					mTimerState = TIMER_STATE_CONFIRM_WHEN_START;
					AlarmUtils.startTimerActivity(minutesChange, null);
					String buttonText = AppContext.getContext().getString(R.string.alarm_timer_pbtn_start);
					requestConfirm(systemIntentCommand.getIntent(), systemIntentCommand.getPackageName(), nlg,
						buttonText, AppContext.getContext().getString(R.string.cancel));
					return;
				}else if ("stop".equals(control)){
					nlg = AppContext.getContext().getString(R.string.alarm_current_no_timer);
					AlarmUtils.startTimerActivity(0, null);
				}else if ("count".equals(control)) {
					nlg = AppContext.getContext().getString(R.string.alarm_current_cannot_count);
					AlarmUtils.startTimerActivity(0, null);
				}else if ("reset".equals(control)) {
					nlg = AppContext.getContext().getString(R.string.alarm_current_cannot_reset);
					AlarmUtils.startTimerActivity(0, null);
				}
			}else if ("stopwatch".equals(tool)) {
				if ("start".equals(control)) {
					mTimerState = TIMER_STATE_CONFIRM_WHEN_HAS_STOPWATCH;
					AlarmUtils.startStopWatchActivity(null);
					String saySometing = AppContext.getContext().getString(R.string.alarm_tool_starting_tip,toolChange);
					requestConfirm(systemIntentCommand.getIntent(), systemIntentCommand.getPackageName(), saySometing,
							AppContext.getContext().getString(R.string.alarm_timer_pbtn_start), AppContext.getContext().getString(R.string.cancel));
					return;
				}else if ("reset".equals(control)) {
					nlg = AppContext.getContext().getString(R.string.alarm_current_cannot_reset);
					AlarmUtils.startStopWatchActivity(null);
				}else {
					nlg = toolChange+AppContext.getContext().getString(R.string.alarm_has)+contorlChange;
					AlarmUtils.startStopWatchActivity(control);
				}
			}
		}else if (state == TIMER_STATE_HAS_TIMER) { // 原来已经有计时器
			if ("timer".equals(tool)) {
				if ("start".equals(control)) {
					mTimerState = TIMER_STATE_CONFIRM_WHEN_HAS_TIMER;
					AlarmUtils.startTimerActivity(0, null);
					String saySometing = AppContext.getContext().getString(R.string.alarm_tool_starting_tip,toolChange);
					requestConfirm(systemIntentCommand.getIntent(), systemIntentCommand.getPackageName(), saySometing,
						AppContext.getContext().getString(R.string.alarm_timer_pbtn_start), AppContext.getContext().getString(R.string.cancel));
					return;
				}else if ("count".equals(control)) {
					nlg = AppContext.getContext().getString(R.string.alarm_current_cannot_count);
					AlarmUtils.startTimerActivity(0, null);
				}else {
					nlg = toolChange+AppContext.getContext().getString(R.string.alarm_has)+contorlChange;
					AlarmUtils.startTimerActivity(minutesChange, control);
				}
			}else if ("stopwatch".equals(tool)) {
				if ("start".equals(control)) {
					mTimerState = TIMER_STATE_CONFIRM_WHEN_START;
					AlarmUtils.startStopWatchActivity(null);
					requestConfirm(systemIntentCommand.getIntent(), systemIntentCommand.getPackageName(), nlg,
						AppContext.getContext().getString(R.string.alarm_timer_pbtn_start), AppContext.getContext().getString(R.string.cancel));
					return;
				}else if ("stop".equals(control)){
					nlg = AppContext.getContext().getString(R.string.alarm_current_no_timer);
					AlarmUtils.startStopWatchActivity(null);
				}else if ("count".equals(control)) {
					nlg = AppContext.getContext().getString(R.string.alarm_start_stopwatch_first);
					AlarmUtils.startStopWatchActivity(null);
				}else if ("reset".equals(control)) {
					nlg = toolChange+AppContext.getContext().getString(R.string.alarm_has)+contorlChange;
					AlarmUtils.startStopWatchActivity(control);
				}
			}
		}else if (state == TIMER_STATE_HAS_BOTH) {

			// Both tools are running and a stop named no tool. The user is asked to pick from a
			// list with the stopwatch first and the timer second, matching numbers 1 and 2 in the
			// select_list handling.
			if ("stop".equals(control) && TextUtils.isEmpty(tool)) {
				mTimerState = TIMER_STATE_SELECT_WHEN_HAS_TOOL;
				String saySomething = AppContext.getContext().getString(R.string.alarm_witch_tool_to_operate);
				List<String> list = new ArrayList<>();
				list.add(AppContext.getContext().getString(R.string.alarm_stop_watch));
				list.add(AppContext.getContext().getString(R.string.alarm_timer));
				requestSelectList(systemIntentCommand.getIntent(), systemIntentCommand.getPackageName(), saySomething, list);
				return;
			}

			// A start with both tools running always asks for confirmation first, with a CONFIRM_*
			// state set for the named tool so the replay performs it.
			if ("start".equals(control)) {
				if ("timer".equals(tool)) {
					mTimerState = TIMER_STATE_CONFIRM_WHEN_HAS_TIMER;
					AlarmUtils.startTimerActivity(minutesChange, null);
				}else if ("stopwatch".equals(tool)) {
					mTimerState = TIMER_STATE_CONFIRM_WHEN_HAS_STOPWATCH;
					AlarmUtils.startStopWatchActivity(null);
				}
				String saySometing = AppContext.getContext().getString(R.string.alarm_tool_starting_tip,toolChange);
				requestConfirm(systemIntentCommand.getIntent(), systemIntentCommand.getPackageName(), saySometing,
					AppContext.getContext().getString(R.string.alarm_timer_pbtn_start), AppContext.getContext().getString(R.string.cancel));
				return;
			}else {
				if ("timer".equals(tool)) {
					AlarmUtils.startTimerActivity(minutesChange, control);
				}else if ("stopwatch".equals(tool)) {
					AlarmUtils.startStopWatchActivity(control);
				}
				nlg = toolChange+AppContext.getContext().getString(R.string.alarm_has)+contorlChange;
			}
		}else if (state == TIMER_STATE_SELECT_WHEN_HAS_TOOL) {
			if ("timer".equals(tool)) {
				if ("start".equals(control)) {
					mTimerState = TIMER_STATE_CONFIRM_WHEN_START;
					String saySometing = AppContext.getContext().getString(R.string.alarm_tool_starting_tip,toolChange);
					requestConfirm(systemIntentCommand.getIntent(), systemIntentCommand.getPackageName(), saySometing,
						AppContext.getContext().getString(R.string.alarm_timer_pbtn_start), AppContext.getContext().getString(R.string.cancel));

					return;
				}else if ("count".equals(control)) {
					nlg = AppContext.getContext().getString(R.string.alarm_current_cannot_count);
					AlarmUtils.startTimerActivity(0, null);
				}else {
					nlg = toolChange+AppContext.getContext().getString(R.string.alarm_has)+contorlChange;
					AlarmUtils.startTimerActivity(minutesChange, control);
				}
			}else if ("stopwatch".equals(tool)) {
				if ("start".equals(control)) {
					mTimerState = TIMER_STATE_CONFIRM_WHEN_START;
					String saySometing = AppContext.getContext().getString(R.string.alarm_tool_starting_tip,toolChange);
					requestConfirm(systemIntentCommand.getIntent(), systemIntentCommand.getPackageName(), saySometing,
						AppContext.getContext().getString(R.string.alarm_timer_pbtn_start), AppContext.getContext().getString(R.string.cancel));
					return;
				}else {
					nlg = toolChange+AppContext.getContext().getString(R.string.alarm_has)+contorlChange;
					AlarmUtils.startStopWatchActivity(control);
				}
			}
		}else if (state == TIMER_STATE_CONFIRM_WHEN_START || state == TIMER_STATE_CONFIRM_WHEN_HAS_STOPWATCH
			|| state ==TIMER_STATE_CONFIRM_WHEN_HAS_TIMER) { // 已完成确认
			nlg = toolChange+AppContext.getContext().getString(R.string.alarm_has)+contorlChange;
			if ("timer".equals(tool)) {
				AlarmUtils.startTimerActivity(minutesChange, control);
			}else if ("stopwatch".equals(tool)) {
				AlarmUtils.startStopWatchActivity(control);
			}
			mTimerState = TIMER_STATE_DEFAULT;
		}
		// Every branch that did not return shows its reply and reports success here.
		EventDispatcher.getInstance().requestDisplay(nlg);
		EventDispatcher.getInstance().onRespone("success");
	}

    /**
     * Finds the alarm to change by its old clock_raw and repeat_raw, using mask 0 when repeat_raw
     * is empty. Exactly one match is updated with the new clock, the new repeat, or both,
     * whichever slots are present. Several matches are left unchanged, with the screen scrolled to
     * the first and a "multiple alarms" reply. No match gives a not-found reply.
     */
    private void handleModifyAlarm(SysIntentCommand systemIntentCommand) {
        String clockTextRaw = systemIntentCommand.getSlot().get("clock_text_raw");
        String clockRaw = systemIntentCommand.getSlot().get("clock_raw");
        String repeatRaw = systemIntentCommand.getSlot().get("repeat_raw");
        String clockText = systemIntentCommand.getSlot().get("clock_text");
        String clock = systemIntentCommand.getSlot().get("clock");
        String repeat = systemIntentCommand.getSlot().get("repeat");
        String nlg = mNlg;
        int[] ints = AlarmUtils.getHourAndMinutes(clockRaw);
        if (ints == null) {
            EventDispatcher.getInstance().onRespone("failure");
            return;
        }
        int reps = 0;
        if (!TextUtils.isEmpty(repeatRaw)) {
            reps = AlarmUtils.appendDaysofWeek(repeatRaw);
        }
        List<AlarmUtils.Alarm> list = AlarmUtils.getAlarmInfoByTimeAndRepeatPrecise(AppContext.getContext(), ints[0], ints[1], reps);
        int index = -1;
        if (list != null && list.size() > 0) {
            if (list.size() == 1) {
                index = list.get(0).id;
                // When neither a new clock nor a new repeat is present, nothing is updated, but
                // the screen still scrolls to the match and the NLG is shown.
                if (!TextUtils.isEmpty(clock) && !TextUtils.isEmpty(repeat)) {
                    ints = AlarmUtils.getHourAndMinutes(clock);
                    if (ints == null) {
                        EventDispatcher.getInstance().onRespone("failure");
                        return;
                    }
                    reps = AlarmUtils.appendDaysofWeek(repeat);
                    AlarmUtils.updateAlarm(AppContext.getContext(), list.get(0).id, ints[0], ints[1], reps);
                }else if (!TextUtils.isEmpty(clock)) {
                    ints = AlarmUtils.getHourAndMinutes(clock);
                    if (ints == null) {
                        EventDispatcher.getInstance().onRespone("failure");
                        return;
                    }
                    AlarmUtils.updateAlarm(AppContext.getContext(), list.get(0).id, ints[0], ints[1]);
                }else if (!TextUtils.isEmpty(repeat)){
                    reps = AlarmUtils.appendDaysofWeek(repeat);
                    AlarmUtils.updateAlarm(AppContext.getContext(), list.get(0).id, reps);
                }

            }else if (list.size() > 1) { // 暂时不支持改多个闹钟
                index = list.get(0).id;
                nlg = AppContext.getContext().getString(R.string.alarm_modify_multi);
            }
        }else {
            nlg = AppContext.getContext().getString(R.string.alarm_no_found, AppContext.getContext().getString(R.string.alarm_user_want));
        }
        if (index >= 0) {
            AlarmUtils.startAlarmActivity(index);
        }else {
            AlarmUtils.startAlarmActivity();
        }
        EventDispatcher.getInstance().requestDisplay(nlg);
        EventDispatcher.getInstance().onRespone("success");
    }

    private void handleWorldClockQuery(SysIntentCommand systemIntentCommand) {
        // The reply for world-clock and time-difference queries is the scene's NLG itself; nothing
        // is sent to the clock app.
        EventDispatcher.getInstance().requestDisplay(mNlg);
        EventDispatcher.getInstance().onRespone("success");
    }

    /**
     * Adding a whole country (is_country "1") asks for confirmation first. The confirmed replay,
     * or any other place, is forwarded to the system app, and the callback phrases the result.
     */
    private void handleWorldClockAdd(SysIntentCommand systemIntentCommand,boolean confirm) {
        String isCountry = systemIntentCommand.getSlot().get("is_country");
        String nlg = mNlg;
        if (TextUtils.equals(isCountry, "1") && !confirm) { // 国家 ，是否确定
            requestConfirm(systemIntentCommand.getIntent(), systemIntentCommand.getPackageName(), nlg,
                AppContext.getContext().getString(R.string.determine), AppContext.getContext().getString(R.string.cancel));
        }else {
            sendToSystemApp(systemIntentCommand);
        }
    }

    /**
     * Receives the results of commands sent to the system app. The plain strings success, failure
     * and userresetaction are mapped directly. Any other string is taken as a JSON response and
     * parsed.
     */
    private SystemAppActor.ServiceEventListener mCallback = new SystemAppActor.ServiceEventListener() {
        @Override
        public void onServiceConnected() {

        }

        @Override
        public void onEvent(String paramString) {
            LogUtils2.logDebug(TAG, "onEvent : " + paramString);
            // A plain success shows the scene's NLG when there is one, then reports success.
            if (paramString.equals("success")) {
                if (!TextUtils.isEmpty(mNlg)) {
                    EventDispatcher.getInstance().requestDisplay(mNlg);
                }
                EventDispatcher.getInstance().onRespone("success");
            } else if (paramString.equals("failure")) {
                EventDispatcher.getInstance().onRespone("failure");
            } else if (paramString.equals("userresetaction")) {
                EventDispatcher.getInstance().onRespone("reset");
            } else {
                processBbkClockCallBack(paramString);
            }
        }
    };

    /**
     * Parses the JSON result and phrases a reply from the result string and mCurrentIntent. For
     * timer_setting it does not reply; it records the probed tool state and re-enters
     * handleTimerSetting with the stored command.
     */
    private void processBbkClockCallBack(String data) {
        SysResponse resultData = new Gson().fromJson(data, SysResponse.class);
        String result = resultData.getResult();
        String nlg = "";
        LogUtils2.logDebug(TAG, "res : " + result + " ; mCurrentIntent : " + mCurrentIntent);
        if (result.equals("success")) {
            if ("alarm.add_world_clock".equals(mCurrentIntent) ){
                if (!TextUtils.isEmpty(mNlg)) {
                    EventDispatcher.getInstance().requestDisplay(mNlg);
                }
                AlarmUtils.startWorldClockActivity();
                EventDispatcher.getInstance().onRespone("success");
            } else if ("alarm.delete_world_clock".equals(mCurrentIntent)) {
				if (!TextUtils.isEmpty(mNlg)) {
					EventDispatcher.getInstance().requestDisplay(mNlg);
				}
				AlarmUtils.startWorldClockActivity();
				EventDispatcher.getInstance().onRespone("success");
            }else if ("alarm.shut_alarm".equals(mCurrentIntent)) {
				nlg = AppContext.getContext().getString(R.string.alarm_close);
				EventDispatcher.getInstance().requestDisplay(nlg);
				EventDispatcher.getInstance().onRespone("success");
			}else if ("alarm.snooze".equals(mCurrentIntent)) {
				nlg = AppContext.getContext().getString(R.string.alarm_snooze);
				EventDispatcher.getInstance().requestDisplay(nlg);
				EventDispatcher.getInstance().onRespone("success");
            } else if ("alarm.time_span".equals(mCurrentIntent)) {
                // The reported minutes are increased by one before phrasing. For example, "59"
                // becomes 60 and takes the beyond-one-hour path, while "58" becomes 59 and uses
                // the within-one-hour text. A missing or non-numeric value stays -1 and ends as a
                // failure.
                String minuteSt = (String) resultData.getPayload().get(ALARM_PAYLOAD_KEY_TIME_SPAN);
                String nearest = (String) resultData.getPayload().get(ALARM_PAYLOAD_KEY_NEAREST_ALRAM);
                int minutes = -1;
                try {
                    minutes = Integer.parseInt(minuteSt);
                    minutes++;
                } catch (Exception e) {

                }
                if (minutes < 0) {
                    EventDispatcher.getInstance().onRespone("failure");
                    return;
                }
                String minuteText = AlarmUtils.appendTimeSpanString(minutes);
                String clockStr = mLocalSceneItem.getSlot().get("clock");
                if (minutes < 60) {
                    nlg = AppContext.getContext().getResources().getString(R.string.alarm_in_one_hour, minuteText);
                    EventDispatcher.getInstance().requestDisplay(nlg);
                }else {
                    // When the user asked about a specific clock, its hour and minute are compared
                    // with the nearest alarm time from the payload. A match gives the plain
                    // beyond-one-hour reply. A mismatch names the nearest alarm's time alongside
                    // the span.
                    if (!TextUtils.isEmpty(clockStr)) {
                        int[] ints = AlarmUtils.getHourAndMinutes(clockStr);
                        if (!TextUtils.isEmpty(nearest)) {
                            int[] near = AlarmUtils.appendNearestTime(Long.parseLong(nearest));
                            if (ints[0] == near[0] && ints[1] == near[1]) { // 询问的时间就是最近的闹钟
                                nlg = AppContext.getContext().getResources().getString(R.string.alarm_out_of_one_hour, minuteText);
                            }else { // 询问的时间不是最近的闹钟
								String time = AlarmUtils.appendNearestTimeString(Long.parseLong(nearest));
								nlg = AppContext.getContext().getResources()
									.getString(R.string.alarm_time_span_has_diff_alarm,time,minuteText);
                            }
                        }else {
                            nlg = AppContext.getContext().getResources().getString(R.string.alarm_out_of_one_hour, minuteText);
                        }
                    }else if (!TextUtils.isEmpty(nearest)){
						String time = AlarmUtils.appendNearestTimeString(Long.parseLong(nearest));
						nlg = AppContext.getContext().getResources()
							.getString(R.string.alarm_time_span_has_diff_alarm,time,minuteText);
					}else {
                        nlg = AppContext.getContext().getResources().getString(R.string.alarm_out_of_one_hour, minuteText);
                    }
                    EventDispatcher.getInstance().requestDisplay(nlg);
                }
                EventDispatcher.getInstance().onRespone("success");
            }else if ("alarm.timer_setting".equals(mCurrentIntent)) {
                String tool_state = (String) resultData.getPayload().get(ALARM_PAYLOAD_KEY_TOOL_STATE);
                LogUtils2.logDebug(TAG, "hasTool : " + tool_state);
                // tool_state "0" to "3" maps to nothing, timer, stopwatch and both. Any other
                // value counts as nothing, so the handler treats the tools as idle.
                if ("0".equals(tool_state)) {
                    mTimerState = TIMER_STATE_HAS_NOTHING;
                }else if ("1".equals(tool_state)) {
                    mTimerState = TIMER_STATE_HAS_TIMER;
                }else if ("2".equals(tool_state)) {
                    mTimerState = TIMER_STATE_HAS_STOP_WATCH;
                }else if ("3".equals(tool_state)) {
                    mTimerState = TIMER_STATE_HAS_BOTH;
                }else {
                    mTimerState = TIMER_STATE_HAS_NOTHING;
                }
                handleTimerSetting(mCurrentCommand, mTimerState);
            }
        } else if (result.equals("failure")) {
            // A failed alarm creation adds no reply of its own and reaches the success response at
            // the end.
            if ("alarm.create_alarm".equals(mCurrentIntent)) { // 创建闹钟失败时不播报

            } else if ("alarm.add_world_clock".equals(mCurrentIntent)) {
                // For world-clock add, code "2" gives the "city already exists" text and "3" the
                // "city not found" text. Delete maps "1" and "2" to those same texts. Any other
                // code leaves the reply empty, and the world clock screen is opened either way.
                String handleResult = (String) resultData.getPayload().get(ALARM_PAYLOAD_KEY_HANDLE_RESULT);
                if ("2".equals(handleResult)) {
                    nlg = AppContext.getContext().getResources().getString(R.string.alarm_city_is_exist);
                }else if ("3".equals(handleResult)) {
                    nlg = AppContext.getContext().getResources().getString(R.string.alarm_world_clock_city_no_found);
                }
                AlarmUtils.startWorldClockActivity();
                EventDispatcher.getInstance().requestDisplay(nlg);
            } else if ("alarm.delete_world_clock".equals(mCurrentIntent)) {
                String handleResult = (String) resultData.getPayload().get(ALARM_PAYLOAD_KEY_HANDLE_RESULT);
                if ("1".equals(handleResult)) {
                    nlg = AppContext.getContext().getResources().getString(R.string.alarm_city_is_exist);
                }else if ("2".equals(handleResult)) {
                    nlg = AppContext.getContext().getResources().getString(R.string.alarm_world_clock_city_no_found);
                }
                AlarmUtils.startWorldClockActivity();
                EventDispatcher.getInstance().requestDisplay(nlg);
            }else if ("alarm.operate_alarm".equals(mCurrentIntent)) {
                // For operate_alarm, the city slot is read from the stored scene, since the result
                // payload is not used here.
                String city = mLocalSceneItem.getSlot().get("city");
                nlg = AppContext.getContext().getResources().getString(R.string.alarm_city_no_found,city);
                EventDispatcher.getInstance().requestDisplay(nlg);
            } else if ("alarm.shut_alarm".equals(mCurrentIntent)) {
				// Shut and snooze failures return early with success and show nothing.
				EventDispatcher.getInstance().onRespone("success");
				return;
			} else if ("alarm.snooze".equals(mCurrentIntent)) {
				EventDispatcher.getInstance().onRespone("success");
				return;
            }else if("alarm.time_span".equals(mCurrentIntent)) {
                EventDispatcher.getInstance().requestDisplay(AppContext.getContext().getString(R.string.alarm_open_nothing));
            }
            EventDispatcher.getInstance().onRespone("success");

        } else if (result.equals("userresetaction")) {
            EventDispatcher.getInstance().onRespone("reset");
        }else if(result.equals("userconfirmaction")) {
            EventDispatcher.getInstance().onRespone("success");
        }else if(result.equals("userselectaction")) {
            EventDispatcher.getInstance().onRespone("success");
        }else {
            EventDispatcher.getInstance().onRespone("success");
        }
    }

    /**
     * Speaks the question, shows a card with cancel and confirm buttons, and passes parameters
     * naming the intent and app. Reporting userinteraction keeps the dialog open. The user's
     * answer comes back as a client.confirm scene, and generateAlarmCommand then replays
     * mCurrentCommand.
     */
    private void requestConfirm(String location,String appName,String text, String buttonText,String cancelText) {
        Map<String, String> map = ParamMaps.ExecutableParamMaps.
            buildAppParams(location, appName, "", 0, buttonText,cancelText);
        EventDispatcher.getInstance().requestNlg(text, true);
        SelectCardData selectCardData = new SelectCardData(text, cancelText, buttonText);
        selectCardData.setFavorFlag(false);
        LogUtils2.logVerbose(TAG, "requestConfirm: " + map);
        EventDispatcher.getInstance().requestCardView(selectCardData, map);
        EventDispatcher.getInstance().onRespone("userinteraction");
    }

    private void requestSelectList(String location,String appName,String text, List<String> selectItemList) {
        Map<String, String> map = ParamMaps.ExecutableParamMaps.
            buildCardParams(location, appName, "", 0, "","");
        // The list is sent as a JSON array with its length and list type "0". An empty or null
        // list adds none of these keys, and only the question is asked.
        String type = "0";
        if (selectItemList != null && selectItemList.size() > 0) {
            map.put("listlen", String.valueOf(selectItemList.size()));
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < selectItemList.size(); i++) {
                jsonArray.put(selectItemList.get(i));
            }
            map.put("list_content", jsonArray.toString());
            map.put("list_type", type);
            LogUtils2.logVerbose(TAG, "requestSimSelect: list content:" + jsonArray.toString());
        }
        EventDispatcher.getInstance().refreshNluSlot(map);
        EventDispatcher.getInstance().requestAsk(text);
        EventDispatcher.getInstance().onRespone("userinteraction");
    }

    private void requestAskSlot(String location,String appName,String text,String slotName) {
        // Builds parameters naming the slot still to be filled, refreshes the NLU slots with them,
        // asks the question and keeps the dialog open with userinteraction.
        Map<String, String> map = ParamMaps.ExecutableParamMaps.buildUnfoundSlotParams(location, appName,slotName);
        LogUtils2.logVerbose(TAG, "requestAskSlot: " + map);
        EventDispatcher.getInstance().refreshNluSlot(map);
        EventDispatcher.getInstance().requestAsk(text);
        EventDispatcher.getInstance().onRespone("userinteraction");
    }

}
