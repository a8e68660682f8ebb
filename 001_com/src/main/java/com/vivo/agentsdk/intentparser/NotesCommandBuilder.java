/*
 * Turns a notes scene and intent into a command for a notes app, and turns the app's reply into a
 * spoken or displayed answer. generateCommand answers executable scenes other than note creation
 * directly with their text. Everything else goes to generateNotes, which sends a SysIntentCommand
 * through SystemAppActor when mPackageName is "com.android.notes" and an IntentCommand through
 * EventDispatcher otherwise. Replies on the system-app path arrive as JSON in mCallback. It maps
 * the status and the numeric notes_result code to a message, rewrites the text for alarm results,
 * and ends each reply it handles with onRespone.
 */
package com.vivo.agentsdk.intentparser;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.actor.sdk.ResponseEventUtil;
import com.vivo.actor.sdk.command.IntentCommand;
import com.vivo.agentsdk.R;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.executor.sysapp.SystemAppActor;
import com.vivo.agentsdk.util.GlobalUtils;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.aivoice.sdk.RpkLauncher;
import com.vivo.aivoice.sdk.command.SysIntentCommand;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotesCommandBuilder extends CommandBuilder {
    private final String TAG = "NotesCommandBuilder";
    /**
     * Holds the nlg text of the last command built by generateBBKNotes.
     */
    private String text = "";

    /**
     * Codes carried in the reply's "notes_result" value. They come in pairs from 1001 to 1014,
     * with the odd code meaning success and the even code meaning failure.
     */
    public static final int CREATE_RESULT_OK = 1001;
    public static final int CREATE_RESULT_FAIL = 1002;
    public static final int CREATE_ALARM_RESULT_OK = 1003;
    public static final int CREATE_ALARM_RESULT_FAIL = 1004;
    public static final int SEARCH_RESULT_OK = 1005;
    public static final int SEARCH_RESULT_FAIL = 1006;
    public static final int SAVE_RESULT_OK = 1007;
    public static final int SAVE_RESULT_FAIL = 1008;
    public static final int SHARE_RESULT_OK = 1009;
    public static final int SHARE_RESULT_FAIL = 1010;
    public static final int CANCEL_RESULT_OK = 1011;
    public static final int CANCEL_RESULT_FAIL = 1012;
    public static final int ADD_ALARM_RESULT_OK = 1013;
    public static final int ADD_ALARM_RESULT_FAIL = 1014;

    /**
     * Receives the JSON reply for each command that sendCommandToSysApp sends.
     */
    private SystemAppActor.ServiceEventListener mCallback = new SystemAppActor.ServiceEventListener() {
        @Override
        public void onEvent(String eventStr) {
            LogUtils2.logDebug(TAG, "event: " + eventStr);
            int nlgType = 0;
            String completeText = null;
            String completeType = null;
            String lastIntent = null;
            String executor = null;
            // An empty or non-JSON reply skips parsing and shows the generic failure text.
            if(!TextUtils.isEmpty(eventStr) && isJsonValid(eventStr)) {
                Gson gson = new Gson();
                RpkLauncher rpkLauncher = gson.fromJson(eventStr, RpkLauncher.class);
                Map<String, String> data = rpkLauncher.getPayload();
                completeText = data.get("nlgtext");
                completeType = data.get("nlgtype");
                String hasSupplementaryContent = data.get("supplementary_content");
                nlgType = 1;
                String resultStr = data.get("notes_result");
                int resultType = CREATE_RESULT_OK;
                // Each value is parsed on its own, and Integer.parseInt(null) also throws. A
                // missing or bad nlgtype sets nlgType to 1, and a missing or bad notes_result sets
                // resultType to CREATE_RESULT_FAIL.
                try {
                    nlgType = Integer.parseInt(completeType);
                } catch (NumberFormatException e) {
                    nlgType = 1;
                }
                try {
                    resultType = Integer.parseInt(resultStr);
                } catch (NumberFormatException e) {
                    LogUtils2.logError(TAG, "parseInt failed");
                    resultType = CREATE_RESULT_FAIL;
                }
                // lastintent and the executor are used only by the confirmation branch, to route
                // the user's answer back.
                lastIntent = data.get("lastintent");
                String datetime = data.get("alarm");
                executor = rpkLauncher.getExecutor();
                if("success".equals(rpkLauncher.getStatus())) {
                    if(TextUtils.isEmpty(completeText)) {
                        completeText = mContext.getString(R.string.notes_music_success_no_response);
                    }
                    if(TextUtils.isEmpty(completeType)) {
                        completeType = "1";
                    }
                    // Alarm results replace the reply text with a time phrase. The "alarm" value
                    // is converted to milliseconds, and its year and day of year are compared with
                    // the current date to pick how much of the date to show.
                    if(!TextUtils.isEmpty(resultStr) && (CREATE_ALARM_RESULT_OK == resultType || ADD_ALARM_RESULT_OK == resultType)) {
                        long timestamp = GlobalUtils.convertTimeStringToTimeMillis(datetime);
                        Date date = new Date(timestamp);
                        Calendar currentCalendar = Calendar.getInstance();
                        int currentYear = currentCalendar.get(Calendar.YEAR);
                        int currentDayOfYear = currentCalendar.get(Calendar.DAY_OF_YEAR);
                        currentCalendar.setTimeInMillis(timestamp);
                        int alarmYear = currentCalendar.get(Calendar.YEAR);
                        int alarmDayOfYear = currentCalendar.get(Calendar.DAY_OF_YEAR);
                        String hhmm;
                        if(currentYear == alarmYear) {
                            if(currentDayOfYear == alarmDayOfYear) {
                                // With the alarm on the same day, only the hour and minute are
                                // shown, so 9:30 formats as "9点30分". An alarm on another day of
                                // the same year also gets the month and day, and an alarm in
                                // another year also gets the year.
                                hhmm = new SimpleDateFormat("H点mm分").format(date);
                            } else {
                                hhmm = new SimpleDateFormat("M月d日H点mm分").format(date);
                            }
                        } else {
                            hhmm = new SimpleDateFormat("yyyy年M月d日H点mm分").format(date);
                        }
                        // A whole-hour time drops its minutes, so "9点00分" becomes "9点".
                        if(hhmm.contains("00分")) {
                            hhmm = hhmm.replace("00分", "");
                        }
                        completeText = String.format(mContext.getString(R.string.notes_with_alarm), hhmm);
                    }
                    // A "supplementary_content" value of "1" asks with the text instead of only
                    // displaying it; both branches report success.
                    if("1".equals(hasSupplementaryContent)) {
                        EventDispatcher.getInstance().requestAsk(completeText);
                        EventDispatcher.getInstance().onRespone("success");
                    } else {
                        EventDispatcher.getInstance().requestDisplay(ResponseEventUtil.createResponseEvent(
                                "success",
                                completeText,
                                nlgType));
                        EventDispatcher.getInstance().onRespone("success");
                    }
                } else if("userconfirmaction".equals(rpkLauncher.getStatus())) {
                    // Unlike the music handler, the button labels come from fixed yes/no string
                    // resources rather than from the payload.
                    Map<String, String> extras = new HashMap<>();
                    extras.put("pbtn", mContext.getString(R.string.confirm_yes));
                    extras.put("nbtn", mContext.getString(R.string.confirm_no));
                    String jsonData = ResponseEventUtil.createResponseEvent(
                            "userinteraction",
                            executor,
                            lastIntent,
                            completeText,
                            nlgType,
                            2,
                            null,
                            extras);
                    EventDispatcher.getInstance().requestDisplay(jsonData);
                    EventDispatcher.getInstance().onRespone("success");
                } else {
                    int msgId;
                    // The failure message depends only on the result code, and the reply's nlgtext
                    // is ignored here. A missing notes_result, an unlisted code, or a non-numeric
                    // one (parsed to CREATE_RESULT_FAIL above) all give notes_music_failed.
                    if(!TextUtils.isEmpty(resultStr)) {
                        switch (resultType) {
                            case CREATE_ALARM_RESULT_FAIL:
                            case CANCEL_RESULT_FAIL:
                            case ADD_ALARM_RESULT_FAIL:
                                msgId = R.string.notes_music_failed;
                                break;
                            case SEARCH_RESULT_FAIL:
                                msgId = R.string.notes_not_found;
                                break;
                            case SAVE_RESULT_FAIL:
                            case SHARE_RESULT_FAIL:
                                msgId = R.string.notes_not_support;
                                break;
                            default:
                                msgId = R.string.notes_music_failed;
                        }
                    } else {
                        msgId = R.string.notes_music_failed;
                    }
                    String jsonData = ResponseEventUtil.createResponseEvent(
                            "failure",
                            mContext.getString(msgId),
                            nlgType);
                    EventDispatcher.getInstance().requestDisplay(jsonData);
                    EventDispatcher.getInstance().onRespone("failure");
                }
            } else {
                EventDispatcher.getInstance().requestDisplay(mContext.getString(R.string.notes_music_failed));
                EventDispatcher.getInstance().onRespone("failure");
            }
        }

        @Override
        public void onServiceConnected() {
        }
    };

    public NotesCommandBuilder(Context context) {
        super(context);
    }


    @Override
    protected void generateCommand(LocalSceneItem scene, String intent) {
        if (scene == null || TextUtils.isEmpty(intent)){
            return;
        }
        Map<String, String> nlg = scene.getNlg();
        try {
            // A missing or non-numeric executable value throws, and the empty catch sends the
            // scene to generateNotes.
            int executable = Integer.parseInt(scene.getExecutable());  //是否可执行
            if (executable == 1 && nlg != null){
                // "notes.create_note" is always sent to the app, even when the scene is
                // executable. Other executable intents with an nlg are answered locally and report
                // success.
                if(!"notes.create_note".equals(intent)) {
                    String nlgText = nlg.get("text");
                    EventDispatcher.getInstance().requestAsk(nlgText);
                    EventDispatcher.getInstance().onRespone("success");
                    return;
                }
            }
        } catch (Exception e){
        }
        generateNotes(scene, intent);
    }

    private void generateNotes(LocalSceneItem scene, String intent) {
        // Selects the transport. The "com.android.notes" package goes through SystemAppActor and
        // gets its reply in mCallback; any other package gets an IntentCommand through
        // EventDispatcher.
        if (mPackageName.equals("com.android.notes")) {
            generateBBKNotes(scene, intent);
        } else {
            generateOtherNotes(scene, intent);
        }
    }

    /**
     * Builds an IntentCommand whose domain is "text,type" from nlg, or "null,null" when nlg is
     * missing. The slot map is a copy of the scene's slots, plus nlgtext and nlgtype when
     * non-empty, plus appisalive from mProcessState.
     */
    private void generateOtherNotes(LocalSceneItem scene, String intent) {
        Map<String, String> nlg = scene.getNlg();
        if (nlg == null) {
            nlg = new HashMap<>();
        }
        String domain = nlg.get("text") + "," + nlg.get("type");
        Map<String, String> slot = new HashMap<>();
        if(scene.getSlot() != null) {
            slot.putAll(scene.getSlot());
        }
        if(!TextUtils.isEmpty(nlg.get("text"))) {
            slot.put("nlgtext", nlg.get("text"));
        }
        if(!TextUtils.isEmpty(nlg.get("type"))) {
            slot.put("nlgtype", nlg.get("type"));
        }
        slot.put("appisalive", String.valueOf(mProcessState));
        IntentCommand cmd = new IntentCommand(0, 0, domain, intent, slot, mPackageName, mExecutorAppName, false);
        EventDispatcher.getInstance().sendIntentCommand(cmd);
    }

    /**
     * Calls notifyAgent(0) first and records the nlg text in the text field. It writes nlgtext and
     * nlgtype into the map returned by scene.getSlot() and adds no appisalive.
     */
    private void generateBBKNotes(LocalSceneItem scene, String intent) {
        EventDispatcher.getInstance().notifyAgent(0);
        Map<String, String> nlg = scene.getNlg();
        if (nlg == null) {
            nlg = new HashMap<>();
        }
        String domain = nlg.get("text") + "," + nlg.get("type");
        text = nlg.get("text");
        Map<String, String> slot = scene.getSlot() != null ? scene.getSlot() : new HashMap<String, String>();
        if(scene.getSlot() != null) {
            slot.putAll(scene.getSlot());
        }
        if(!TextUtils.isEmpty(nlg.get("text"))) {
            slot.put("nlgtext", nlg.get("text"));
        }
        if(!TextUtils.isEmpty(nlg.get("type"))) {
            slot.put("nlgtype", nlg.get("type"));
        }
        SysIntentCommand cmd = new SysIntentCommand(0, 0, domain, intent, slot, mPackageName, mExecutorAppName, false);
        sendCommandToSysApp(cmd);
    }

    /**
     * The command is serialized to JSON with Gson and sent with mCallback, which receives the
     * reply.
     */
    private void sendCommandToSysApp(SysIntentCommand command) {
        Gson gson = new Gson();
        String jsonCommand = gson.toJson(command);
        LogUtils2.logDebug(TAG, "jsonCommand : " + jsonCommand);
        SystemAppActor.getInstance().handleCommand(jsonCommand, this.mCallback);
    }

    /**
     * Accepts text that parses as a JSON object or as a JSON array; anything else returns false,
     * and onEvent then shows the generic failure.
     */
    private boolean isJsonValid(String json) {
        try {
            new JSONObject(json);
        } catch (JSONException ex) {
            try {
                new JSONArray(json);
            } catch (JSONException ex1) {
                LogUtils2.logVerbose(TAG, "isJsonValid: false");
                return false;
            }
        }
        LogUtils2.logVerbose(TAG, "isJsonValid: true");
        return true;
    }
}
