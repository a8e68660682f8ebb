/*
 * Turns parsed timed and scene reminder intents into actions: it creates reminder tasks, searches
 * existing ones, shows due reminders and acts on the user's confirm or cancel answer.
 * generateCommand routes each item by its action to doTimeSceneTask, doTimeSceneRemind,
 * doSelectAction or doSearchTimeScene, and every path ends by speaking text, showing a card and
 * reporting a response through EventDispatcher. Task creation keeps its state in instance fields
 * such as mTimeSceneBean, mRemindTime, mCondition, mLocation and mNlg. Later asynchronous
 * ModelManager callbacks, the select-card reply and the messenger replies all read those fields,
 * so a new doTimeSceneTask replaces the state that an unfinished flow still reads. Home and office
 * facts come either from content-provider queries or from a bound messenger service whose
 * at-office reply triggers executeLocation. Reminder cards keep their tasks in
 * mCardTimeSceneBeans, and the confirm or cancel reply that follows consumes that list.
 */
package com.vivo.agentsdk.intentparser;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.location.Position;
import com.vivo.agentsdk.location.LocationUtil;
import com.vivo.agentsdk.model.ModelManager;
import com.vivo.agentsdk.model.bean.CommandBean;
import com.vivo.agentsdk.model.bean.CommandStepBean;
import com.vivo.agentsdk.model.bean.ReminderTaskBean;
import com.vivo.agentsdk.model.carddata.AnswerCardData;
import com.vivo.agentsdk.model.carddata.SelectCardData;
import com.vivo.agentsdk.model.carddata.TimeSceneCardData;
import com.vivo.agentsdk.reflect.ReflectionHelper;
import com.vivo.agentsdk.speech.ParamMaps;
import com.vivo.agentsdk.util.BroadcastUtil;
import com.vivo.agentsdk.util.TimeSceneUtils;
import com.vivo.agentsdk.util.GlobalUtils;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.util.NotificationUtils;
import com.vivo.agentsdk.util.SchedulerUtil;
import com.vivo.agentsdk.util.SpecialStateUtil;
import com.vivo.agentsdk.util.TimeSceneRingUtils;
import com.vivo.agentsdk.view.activities.TimeSceneTaskActivity;
import com.vivo.agentsdk.view.activities.TimeSceneTaskExpiredActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class TimeSceneCommandBuilder extends CommandBuilder {

    private static final String TAG = "TimeSceneCommandBuilder";
    /**
     * Message ids and bundle keys exchanged with the bound messenger service. Each request's what
     * value is matched by the reply handler in mClientMessenger, and the reply bundle is read with
     * the key that belongs to that id. The latitude and longitude keys carry the position in the
     * at-home and at-office requests.
     */
    public static final String MSG_KEY_IS_HOME = "key_is_home";
    private static final String MSG_KEY_IS_OFFICE = "key_is_office";
    private static final String MSG_KEY_USER_SET_HOME = "key_user_set_home";
    private static final String MSG_KEY_USER_SET_OFFICE = "key_user_set_office";
    private static final int MSG_ID_GET_HOME_PLACE = 6;
    private static final int MSG_ID_GET_OFFICE_PLACE = 7;
    private static final String MSG_KEY_GET_HOME_PLACE = "key_get_home_place";
    private static final String MSG_KEY_GET_OFFICE_PLACE = "key_get_office_place";
    public static final int MSG_ID_IS_HOME = 3;
    public static final int MSG_ID_IS_OFFICE = 5;
    public static final String MSG_KEY_LATITUDE = "latitude";
    public static final String MSG_KEY_LONGITUDE = "longitude";
    /**
     * Whether the user has set a home place and an office place. queryHomeOfficeMessage only ever
     * raises these, while the messenger replies overwrite them with whatever the service reports.
     * executeLocation reads them to decide whether the user must first be asked to set a place.
     */
    private boolean mGetHomeFlag = false;
    private boolean mGetOfficeFlag = false;
    /**
     * Whether the current position is at home or at the office, taken from the at-home and
     * at-office queries or replies. executeLocation uses them only to resolve a task whose
     * location is "current".
     */
    private boolean mAtHome;
    private boolean mAtOffice;

    private String mPassString;
    /**
     * Set in onServiceConnected; the send methods use it, and they are only called from that point
     * onward.
     */
    private Messenger mServerMessenger;
    /**
     * Action of the last set_task item; it is passed as the intent parameter of the select card
     * shown by requestAddressSelectCard.
     */
    private String mIntent;
    private String mAppName;
    /**
     * Task built for the current creation flow. doTimeSceneTask creates it fresh, loadTimeScene
     * fills it from the slot fields, and createTimeTask or createSceneTask stores it in the model.
     */
    private ReminderTaskBean mTimeSceneBean;
    private String mAppActionMsg;
    private String mCondition;
    private String mOperation;
    private String mLocation;
    private String mOrientation;
    private String mRepeat;
    /**
     * Reminder time in epoch milliseconds, or 0 for a condition task; createTimeSceneTask branches
     * on whether it is zero.
     */
    private long mRemindTime;
    private String mAppAction;
    private String mContentMsg;
    private String mAppIntention;
    private String mSessionId;
    /**
     * Action of a confirm reply; generateCommand routes it, together with select_task, to
     * doSelectAction.
     */
    private final String CONFIRM_ACTION = "client.confirm";
    /**
     * Repeat slot value for which doTimeSceneTask only speaks the NLG text and creates nothing.
     */
    private final String REPEAT_INV = "-1";

    /**
     * Action used by bindMessengerService to find the external messenger service.
     */
    public static final String ASSISTANT_SERVICE = "com.vivo.assistant.action.MessengerService";

    public TimeSceneCommandBuilder(Context context) {
        super(context);
    }

    /**
     * True while a "mix" task waits for the user's yes or no. doSelectAction builds the task only
     * while it is true and clears it on both confirm and cancel.
     */
    private boolean mTypMix = false;
    /**
     * Tasks shown on the latest remind card. The confirm that follows runs them through
     * setFinishTag, and a cancel resets them through setExpiredTag.
     */
    private ArrayList<ReminderTaskBean> mCardTimeSceneBeans = new ArrayList<ReminderTaskBean>();
    /**
     * Text spoken for the current flow. It starts as the item's NLG text, and the creation paths
     * overwrite it with their own wording.
     */
    String mNlg = "";

    /**
     * Entry point for every task_timer item. Returns at once on a null item or empty action, so no
     * response is reported in that case.
     */
    @Override
    protected void generateCommand(LocalSceneItem item, String action) {
        LogUtils2.logInfo(TAG, "generateCommand" + item + "the intent is " + action);
        if (item == null || TextUtils.isEmpty(action)) {
            return;
        }

        Map<String, String> nlg = item.getNlg();
        // The executable field is parsed as an int, and any parse failure counts as 0. A value of
        // 1 asks the item's NLG text and finishes the item without touching any task.
        int executable = 0;
        try {
            executable = Integer.parseInt(item.getExecutable());
        } catch (Exception e) {
            executable = 0;
        }

        if (1 == executable) {
            if (nlg != null) {
                String nlgText = nlg.get("text");
                EventDispatcher.getInstance().requestAsk(nlgText);
            }
            EventDispatcher.getInstance().onRespone("success");
            return;
        }
        // Version type 1 stops every task_timer action here with the not-supported answer, before
        // any routing by action.
        int type = TimeSceneUtils.matchTimeSceneVersion();
        LogUtils2.logInfo(TAG, "the flag is " + type);
        if (1 == type) {
            String local_disable_time_scene = mContext.getResources().getString(R.string.daemonservice_not_support);
            requestAnswer(local_disable_time_scene);
            return;
        }
        // set_task and search_task fall through to the final success response. remind and select
        // report success first, do their work and return, because their results continue in
        // callbacks or in further cards.
        if ("task_timer.set_task".equals(item.getAction())) {
            doTimeSceneTask(item);
        } else if ("task_timer.remind".equals(item.getAction())) {
            EventDispatcher.getInstance().onRespone("success");
            doTimeSceneRemind(item);
            return;
        } else if (CONFIRM_ACTION.equals(item.getAction())
                || "task_timer.select_task".equals(item.getAction())) {
            EventDispatcher.getInstance().onRespone("success");
            doSelectAction(item);
            return;
        } else if ("task_timer.search_task".equals(item.getAction())) {
            doSearchTimeScene(item);
        } else {
            // Any other action just speaks the item's NLG text.
            String nlgText = nlg.get("text");
            LogUtils2.logInfo(TAG, "the nlgText is " + nlgText);
            requestAnswer(nlgText);
        }

        EventDispatcher.getInstance().onRespone("success");
    }

    /**
     * Looks up pending tasks for a spoken search and opens the first one found. Each query reports
     * back to one of the load callbacks below, which either open the task screen or speak a
     * no-task answer.
     */
    public void doSearchTimeScene(LocalSceneItem item) {
        Map<String, String> nlg = item.getNlg();
        Map<String, String> slot = item.getSlot();
        String nlgText = nlg.get("text");
        String tastType = slot.get("task_type");
        String condition = slot.get("condition");
        String location = slot.get("location");
        String orientation = slot.get("orientation");
        Context context = AppContext.getContext();
        Intent task = new Intent(context, TimeSceneTaskActivity.class);
        // Condition searches: wifi and bluetooth take precedence over location. A home or company
        // location with neither arrive nor leave queries nothing, and any other case lists all
        // untimed pending tasks.
        if ("condition".equals(tastType)) {
            //condition surport onditioin wifi or bluetooth,and location support home or company or other
            if ("wifi".equals(condition)) {
                ModelManager.getInstance().queryUntimedWifiTasks(mWifiCallBack);
            } else if ("bluetooth".equals(condition)) {
                ModelManager.getInstance().queryUntimedBluetoothTasks(mBluetoothCallBack);
            } else if ("home".equals(location)) {
                if ("arrive".equals(orientation)) {
                    ModelManager.getInstance().queryUntimedHomeArriveTasks(mArriveHomeCallBack);
                } else if ("leave".equals(orientation)) {
                    ModelManager.getInstance().queryUntimedHomeLeaveTasks(mLeavHomeCallBack);
                }
            } else if ("company".equals(location)) {
                if ("arrive".equals(orientation)) {
                    ModelManager.getInstance().queryUntimedCompanyArriveTasks(mArriveOfficeCallBack);
                } else if ("leave".equals(orientation)) {
                    ModelManager.getInstance().queryUntimedCompanyLeaveTasks(mLeaveOfficeCallBack);
                }
            } else {
                ModelManager.getInstance().queryUntimedPendingTasks(mSceneTaskCallBack);
            }
        } else if ("timer".equals(tastType)) {
            // Timer search: an empty date defaults to today and an empty time to 00:00. For
            // example, asking only for 08:30 sends today's date plus 08:30 to
            // queryPendingTasksFrom. Giving neither leaves the string blank after trim, so the
            // query starts from time 0.
            String date = slot.get("date");
            String time = slot.get("time");
            String remindString = date + " " + time;
            long remindTime = 0;
            if (TextUtils.isEmpty(remindString.trim())) {
                remindTime = 0;
            } else {
                long curTime = Calendar.getInstance().getTimeInMillis();
                if (date.isEmpty()) {
                    date = GlobalUtils.convertTimeMillsToDate(curTime);
                }
                if (time.isEmpty()) {
                    time = "00:00";
                }
                remindString = date + " " + time;

                remindTime = TimeSceneUtils.convertTimeStringToTimeMillis(remindString);
            }

            LogUtils2.logInfo(TAG, "the remindString is " + remindString);
            LogUtils2.logInfo(TAG, "the remind time is " + remindTime);
            ModelManager.getInstance().queryPendingTasksFrom(remindTime, mTimeTaskCallBack);
        }

    }

    /**
     * Each search callback opens the first task of a non-empty result. An empty list gives no
     * answer at all, while a null result or a load failure speaks that no such task exists.
     */
    private ModelManager.LoadCallback mWifiCallBack = new ModelManager.LoadCallback() {
        @Override
        public <T> void onDataLoaded(T data) {
            if (data != null) {
                // The model is expected to deliver an ArrayList of ReminderTaskBean; the cast is
                // unchecked.
                ArrayList<ReminderTaskBean> timeSceneBeans = (ArrayList<ReminderTaskBean>) data;
                if (timeSceneBeans.size() > 0) {
                    int time_task_id = timeSceneBeans.get(0).getId();
                    startSceneConditionActiviyt(time_task_id);
                }
            } else {
                // card answer no task
                String no_time_task = AppContext.getContext().getString(R.string.no_wifi_task);
                requestAnswer(no_time_task);
            }
        }

        @Override
        public void onDataLoadFail() {
            String no_wifi_task = AppContext.getContext().getString(R.string.no_wifi_task);
            requestAnswer(no_wifi_task);
        }
    };

    private ModelManager.LoadCallback mBluetoothCallBack = new ModelManager.LoadCallback() {
        @Override
        public <T> void onDataLoaded(T data) {
            if (data != null) {
                ArrayList<ReminderTaskBean> timeSceneBeans = (ArrayList<ReminderTaskBean>) data;
                if (timeSceneBeans.size() > 0) {
                    int time_task_id = timeSceneBeans.get(0).getId();
                    startSceneConditionActiviyt(time_task_id);
                }
            } else {
                String no_bluetooth_task = AppContext.getContext().getString(R.string.no_bluetooth_task);
                requestAnswer(no_bluetooth_task);
            }
        }

        @Override
        public void onDataLoadFail() {
            String no_bluetooth_task = AppContext.getContext().getString(R.string.no_bluetooth_task);
            requestAnswer(no_bluetooth_task);
        }
    };

    private ModelManager.LoadCallback mLeavHomeCallBack = new ModelManager.LoadCallback() {
        @Override
        public <T> void onDataLoaded(T data) {
            if (data != null) {
                ArrayList<ReminderTaskBean> timeSceneBeans = (ArrayList<ReminderTaskBean>) data;
                if (timeSceneBeans.size() > 0) {
                    int time_task_id = timeSceneBeans.get(0).getId();
                    startSceneConditionActiviyt(time_task_id);
                }
            } else {
                String no_leave_home_task = AppContext.getContext().getString(R.string.no_leave_home_task);
                requestAnswer(no_leave_home_task);
            }
        }

        @Override
        public void onDataLoadFail() {
            String no_leave_home_task = AppContext.getContext().getString(R.string.no_leave_home_task);
            requestAnswer(no_leave_home_task);
        }
    };

    private ModelManager.LoadCallback mArriveHomeCallBack = new ModelManager.LoadCallback() {
        @Override
        public <T> void onDataLoaded(T data) {
            if (data != null) {
                ArrayList<ReminderTaskBean> timeSceneBeans = (ArrayList<ReminderTaskBean>) data;
                if (timeSceneBeans.size() > 0) {
                    int time_task_id = timeSceneBeans.get(0).getId();
                    startSceneConditionActiviyt(time_task_id);
                }
            } else {
                String no_arrive_office_task = AppContext.getContext().getString(R.string.no_arrive_office_task);
                requestAnswer(no_arrive_office_task);
            }
        }

        @Override
        public void onDataLoadFail() {
            String no_arrive_office_task = AppContext.getContext().getString(R.string.no_arrive_office_task);
            requestAnswer(no_arrive_office_task);
        }
    };

    private ModelManager.LoadCallback mLeaveOfficeCallBack = new ModelManager.LoadCallback() {
        @Override
        public <T> void onDataLoaded(T data) {
            if (data != null) {
                ArrayList<ReminderTaskBean> timeSceneBeans = (ArrayList<ReminderTaskBean>) data;
                if (timeSceneBeans.size() > 0) {
                    int time_task_id = timeSceneBeans.get(0).getId();
                    startSceneConditionActiviyt(time_task_id);
                }
            } else {
                String no_leave_office_task = AppContext.getContext().getString(R.string.no_leave_office_task);
                requestAnswer(no_leave_office_task);
            }
        }

        @Override
        public void onDataLoadFail() {
            String no_leave_office_task = AppContext.getContext().getString(R.string.no_leave_office_task);
            requestAnswer(no_leave_office_task);
        }
    };

    private ModelManager.LoadCallback mArriveOfficeCallBack = new ModelManager.LoadCallback() {
        @Override
        public <T> void onDataLoaded(T data) {
            if (data != null) {
                ArrayList<ReminderTaskBean> timeSceneBeans = (ArrayList<ReminderTaskBean>) data;
                if (timeSceneBeans.size() > 0) {
                    int time_task_id = timeSceneBeans.get(0).getId();
                    startSceneConditionActiviyt(time_task_id);
                }
            } else {
                String no_arrive_office_task = AppContext.getContext().getString(R.string.no_arrive_office_task);
                requestAnswer(no_arrive_office_task);
            }
        }

        @Override
        public void onDataLoadFail() {
            String no_arrive_office_task = AppContext.getContext().getString(R.string.no_arrive_office_task);
            requestAnswer(no_arrive_office_task);
        }
    };

    /**
     * Same handling as the condition callbacks, but the first task opens in timer mode instead of
     * scene mode.
     */
    private ModelManager.LoadCallback mTimeTaskCallBack = new ModelManager.LoadCallback() {
        @Override
        public <T> void onDataLoaded(T data) {
            if (data != null) {
                ArrayList<ReminderTaskBean> timeSceneBeans = (ArrayList<ReminderTaskBean>) data;
                if (timeSceneBeans.size() > 0) {
                    int time_task_id = timeSceneBeans.get(0).getId();
                    startTimeConditionActivity(time_task_id);
                }
            } else {
                // card answer no task
                String no_time_task = AppContext.getContext().getString(R.string.no_time_task);
                requestAnswer(no_time_task);
            }
        }

        @Override
        public void onDataLoadFail() {
            String no_time_task = AppContext.getContext().getString(R.string.no_time_task);
            requestAnswer(no_time_task);
        }
    };

    /**
     * With no result or on failure, one tip is picked at random from the scene tips array, using
     * an index from 0 to 5.
     */
    private ModelManager.LoadCallback mSceneTaskCallBack = new ModelManager.LoadCallback() {
        @Override
        public <T> void onDataLoaded(T data) {
            if (data != null) {
                ArrayList<ReminderTaskBean> timeSceneBeans = (ArrayList<ReminderTaskBean>) data;
                if (timeSceneBeans.size() > 0) {
                    int time_task_id = timeSceneBeans.get(0).getId();
                    startSceneConditionActiviyt(time_task_id);
                }
            } else {
                String[] array = AppContext.getContext().getResources().getStringArray(R.array.scene_random_tips);
                int random = new Random().nextInt(6);
                String local_scene_task = array[random];
                requestAnswer(local_scene_task);
            }
        }

        @Override
        public void onDataLoadFail() {
            String[] array = AppContext.getContext().getResources().getStringArray(R.array.scene_random_tips);
            int random = new Random().nextInt(6);
            String local_scene_task = array[random];
            requestAnswer(local_scene_task);
        }
    };

    /**
     * Speaks the search tip and opens the task screen with condition "scene" and the task id. The
     * NEW_TASK flag is added only when ReflectionHelper reports Android P or later.
     */
    public void startSceneConditionActiviyt(int time_task_id) {
        Intent task = new Intent(AppContext.getContext(), TimeSceneTaskActivity.class);
        task.putExtra("condition", "scene");
        task.putExtra("timescene_id", time_task_id);
        String searchTip = AppContext.getContext().getString(R.string.search_task_tip);
        requestAnswer(searchTip);
        if (ReflectionHelper.isAndroidPOrLater()) {
            task.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(task);
    }

    /**
     * Same as the scene variant, but the task screen is opened with condition "timer".
     */
    public void startTimeConditionActivity(int time_task_id) {
        Intent task = new Intent(AppContext.getContext(), TimeSceneTaskActivity.class);
        task.putExtra("condition", "timer");
        task.putExtra("timescene_id", time_task_id);
        String searchTip = AppContext.getContext().getString(R.string.search_task_tip);
        requestAnswer(searchTip);
        if (ReflectionHelper.isAndroidPOrLater()) {
            task.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(task);
    }

    /**
     * Handles the yes or no reply to a card. With confirm "1", a remind-card reply runs the tasks,
     * a pending mix creation builds the task, and any other yes opens the commute settings. With
     * confirm "0", a remind-card reply cancels the shown tasks; otherwise the mix flag is dropped
     * and cancel is spoken. Any other confirm value does nothing.
     */
    public void doSelectAction(LocalSceneItem item) {
        Map<String, String> slot = item.getSlot();
        String confirm = slot.get("confirm");
        String intent = slot.get("intent");
        String action = item.getAction();
        if ("1".equals(confirm)) {
            if ("task_timer.confirm_task".equals(intent) || "task_timer.select_task".equals(action)) {
                setFinishTag();
            } else if ("task_timer.set_task".equals(intent) && mTypMix) {
                timeSceneCreateSelection();
                mTypMix = false;
            } else {
                commuteSettings();
            }
        } else if ("0".equals(confirm)) {
            if ("task_timer.confirm_task".equals(intent) || "task_timer.select_task".equals(action)) {
                setExpiredTag();
            } else {
                mTypMix = false;
                String cancel_tip = AppContext.getContext().getString(R.string.cancel_tip);
                requestAnswerCard(cancel_tip);
            }
        }
    }

    /**
     * Builds the final NLG and card content for a confirmed mix task from the saved fields, then
     * creates it. Checks run in the order bluetooth, wifi, home, then company. A home or company
     * location with neither arrive nor leave leaves mNlg and the content unchanged.
     */
    private void timeSceneCreateSelection() {
        if ("bluetooth".equals(mCondition)) {
            mNlg = mContext.getString(R.string.bluetooth_scene_create_tip);
            mContentMsg = mContext.getString(R.string.bluetooth_connect_tip, mAppActionMsg);
            mTimeSceneBean.setTimeSceneContent(mContentMsg);
        } else if ("wifi".equals(mCondition)) {
            mNlg = mContext.getString(R.string.wifi_scene_create_tip);
            mContentMsg = mContext.getString(R.string.wifi_connect_tip, mAppActionMsg);
            mTimeSceneBean.setTimeSceneContent(mContentMsg);
        } else if ("home".equals(mLocation)) {
            if ("arrive".equals(mOrientation)) {
                mNlg = mContext.getString(R.string.arrive_home_scene_create_tip);
                mContentMsg = mContext.getString(R.string.arrive_home_tip, mAppActionMsg);
                mTimeSceneBean.setTimeSceneContent(mContentMsg);
            } else if ("leave".equals(mOrientation)) {
                mNlg = mContext.getString(R.string.leave_home_scene_create_tip);
                mContentMsg = mContext.getString(R.string.leave_home_tip, mAppActionMsg);
                mTimeSceneBean.setTimeSceneContent(mContentMsg);
            }
        } else if ("company".equals(mLocation)) {
            if ("arrive".equals(mOrientation)) {
                mNlg = mContext.getString(R.string.arrive_office_scene_create_tip);
                mContentMsg = mContext.getString(R.string.arrive_office_tip, mAppActionMsg);
                mTimeSceneBean.setTimeSceneContent(mContentMsg);
            } else if ("leave".equals(mOrientation)) {
                mNlg = mContext.getString(R.string.leave_office_scene_create_tip);
                mContentMsg = mContext.getString(R.string.leave_office_tip, mAppActionMsg);
                mTimeSceneBean.setTimeSceneContent(mContentMsg);
            }
        } else {
            // A repeat of "0" formats the time as a one-shot reminder, and any other value,
            // including null, formats it as repeating.
            String remindTime = TimeSceneUtils.getTimeString(mTimeSceneBean.getRemindTime(), "0".equals(mRepeat) ? false : true);
            mNlg = mContext.getResources().getString(R.string.time_task_create_tip, remindTime);
            mContentMsg = remindTime + mAppActionMsg;
            mTimeSceneBean.setTimeSceneContent(mContentMsg);
        }

        createTimeSceneTask();
    }

    /**
     * Opens the external work settings screen by its explicit class name, then tells the user to
     * set their commute.
     */
    private void commuteSettings() {
        Intent workIntent = new Intent();
        workIntent.setClassName("com.vivo.assistant", "com.vivo.assistant.ui.WorkActivity");
        if (ReflectionHelper.isAndroidPOrLater()) {
            workIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(workIntent);
        String user_set_commute = AppContext.getContext().getString(R.string.user_set_commute);
        requestAnswerCard(user_set_commute);
    }

    /**
     * Shows due reminders. When SpecialStateUtil reports the helper unavailable, no card is shown
     * at all. If a recording is under way, the user gets the expired notification instead, and the
     * reminded tasks are restored with the result ignored.
     */
    public void doTimeSceneRemind(LocalSceneItem item) {
        LogUtils2.logInfo(TAG, "doTimeSceneRemind");

        Map<String, String> slots = item.getSlot();
        String slotAction = slots.get("time_scene_slot");
        // True only for the remind_time slot action; it is passed on as isBoot and selects the
        // delayed-reminder wording.
        boolean isRemindAction = "com.vivo.agent.action.remind_time".equals(slotAction);
        if (!SpecialStateUtil.joviIsAvailable(AppContext.getContext())) {
            LogUtils2.logInfo(TAG, "jovi is can not use");
            if (SpecialStateUtil.isOnRecording(AppContext.getContext())) {
                sendExpiredNotification();
                ModelManager.getInstance().restoreRemindedTasks(new ModelManager.UpdateCallback() {
                    @Override
                    public <T> void onDataUpdated(T data) {
                    }

                    @Override
                    public void onDataUpdateFail(int failCode) {
                    }
                });
            }
            return;
        } else {
            executeRingTimeSceneAction(isRemindAction);
        }
    }

    /**
     * Posts a notification under id 1003 that opens the expired-task screen. A later post under
     * the same id replaces the earlier one, and setFinishTag cancels it by that id.
     */
    public void sendExpiredNotification() {
        LogUtils2.logInfo(TAG, "sendExpiredNotification");
        Context context = AppContext.getContext();
        String mission = context.getString(R.string.my_mission);
        String missionContent = context.getString(R.string.expired_notification_tip);
        Intent intent = new Intent(context, TimeSceneTaskExpiredActivity.class);
        // FLAG_ONE_SHOT lets the pending intent be sent only once, so the notification opens the
        // screen a single time.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);
        Notification notification = NotificationUtils.createNotification(context, mission, missionContent,
                contentIntent);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(1003, notification);

    }

    /**
     * Starts a creation flow. A fresh bean, the reminder time and every slot field are stored in
     * instance fields, because the asynchronous steps that follow read them from there.
     */
    public void doTimeSceneTask(LocalSceneItem item) {
        mIntent = item.getAction();
        Map<String, String> nlg = item.getNlg();
        Map<String, String> slot = item.getSlot();
        LogUtils2.logInfo(TAG, "the slot map is " + slot);
        mTimeSceneBean = new ReminderTaskBean();

        String date = slot.get("date");
        String time = slot.get("time");
        String tastType = slot.get("task_type");
        // Blank date and time give a condition task with time 0. An empty date alone becomes
        // today's date. Unlike the search path, an empty time is not defaulted here.
        String remindString = date + " " + time;
        if (TextUtils.isEmpty(remindString.trim())) {
            mRemindTime = 0;
        } else {
            long curTime = Calendar.getInstance().getTimeInMillis();
            if (date.isEmpty()) {
                date = GlobalUtils.convertTimeMillsToDate(curTime);
                remindString = date + " " + time;
            }
            LogUtils2.logInfo(TAG, "the remindString is " + remindString);
            mRemindTime = TimeSceneUtils.convertTimeStringToTimeMillis(remindString);
        }

        mRepeat = slot.get("repeat");
        mCondition = slot.get("condition");
        mOperation = slot.get("operation");
        mLocation = slot.get("location");
        mOrientation = slot.get("orientation");
        mAppActionMsg = slot.get("intent_utterance");
        mAppAction = slot.get("action");
        mAppName = slot.get("app");
        mContentMsg = nlg.get("asr");
        mPassString = slot.get("is_past");
        mAppIntention = slot.get("action_CHN");
        mSessionId = item.getSessionId();
        LogUtils2.logInfo(TAG, "The contentMsg is " + mContentMsg);
        LogUtils2.logInfo(TAG, "The SessionId is " + mSessionId);
        // The previous mNlg is kept when the item carries no text.
        if (item.getNlg().get("text") != null) {
            mNlg = item.getNlg().get("text");
        }

        // Repeat "-1" or is_past "1" only speaks the NLG. Otherwise the pending-task count is
        // checked: at 200 or more the limit message is spoken, so 199 pending tasks still allow
        // one more. Below the limit the bean is filled; a mix task then asks for confirmation, and
        // any other type is created at once.
        if (!REPEAT_INV.equals(mRepeat) && !"1".equals(mPassString)) {
            ModelManager.getInstance().countPendingTasks(new ModelManager.CountCallback() {
                @Override
                public void getCount(int count) {
                    if (count >= 200) {
                        mNlg = AppContext.getContext().getString(R.string.task_max);
                        requestAnswer(mNlg);
                    } else {
                        loadTimeScene();
                        if ("mix".equals(tastType)) {
                            mTypMix = true;
                            requestAddressSelectCard(mNlg);
                        } else {
                            createTimeSceneTask();
                        }
                    }
                }
            });

        } else {
            requestAnswer(mNlg);
        }
    }

    //create the task int tha database
    public void createTimeSceneTask() {
        // A non-zero time checks for a task at the same time before creating one; a zero time
        // means a condition task.
        LogUtils2.logInfo(TAG, "createTimeSceneTask" + mRemindTime);
        if (mRemindTime != 0) {
            LogUtils2.logInfo(TAG, "the remind time " + mRemindTime);
            ModelManager.getInstance().queryTasksByRemindTime(mRemindTime, mTimeTaskLoad);
        } else {
            // Version type 2 refuses condition and location tasks here, while timed tasks take the
            // branch above and are still created.
            int type = TimeSceneUtils.matchTimeSceneVersion();
            LogUtils2.logInfo(TAG, "the flag is " + type);
            if (2 == type) {
                String local_disable_time_scene = mContext.getResources().getString(R.string.assiatant_not_support);
                requestAnswer(local_disable_time_scene);
                return;
            }
            // Place tasks need home and office facts. With a matching engine they are read
            // synchronously and executeLocation runs at once. Otherwise the messenger service is
            // bound, and executeLocation runs later from the at-office reply.
            if ("home".equals(mLocation) || "company".equals(mLocation) || "current".equals(mLocation)) {
                if (TimeSceneUtils.matchAiEngineVersion()) {
                    queryHomeOfficeMessage();
                    executeLocation();
                } else {
                    bindMessengerService();
                }
            } else if ("other".equals(mLocation)) {
                // An "other" location only speaks the NLG and creates nothing.
                requestAnswer(mNlg);
            } else {
                // Wifi, bluetooth and other conditions go straight to the duplicate check, which
                // creates the task through mSceneTaskLoad.
                ModelManager.getInstance().queryPendingTasksByFields(mCondition, mLocation, mOrientation, mAppActionMsg, mSceneTaskLoad);
            }
        }
    }

    /**
     * Reads whether home and office places are set and whether the saved position is at either.
     * Each value counts only when the column reads 1; a missing row or a failed query leaves -1.
     * The place-set flags are only ever raised here; the at-home and at-office flags are set on each call.
     */
    private void queryHomeOfficeMessage() {
        Cursor cursor = null;
        int existHome = -1;
        try {
            cursor = mContext.getContentResolver().query(TimeSceneUtils.LBS_EXIST_HOME_URI, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                existHome = cursor.getInt(cursor.getColumnIndex("exist_home"));
            }
        } catch (Exception e) {
            LogUtils2.logError(TAG, e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (existHome == 1) {
            mGetHomeFlag = true;
        }

        int existOffice = -1;
        try {
            cursor = mContext.getContentResolver().query(TimeSceneUtils.LBS_EXIST_OFFICE_URI, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                existOffice = cursor.getInt(cursor.getColumnIndex("exist_office"));
            }
        } catch (Exception e) {
            LogUtils2.logError(TAG, e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (existOffice == 1) {
            mGetOfficeFlag = true;
        }

        // Latitude and longitude stay 0 when no position is known or either value reads -1. The
        // pair is sent as JSON with keys lat and lng in the selection argument of both position
        // queries.
        double mLatiude = 0;
        double mLongitude = 0;
        Position locationInfo2 = LocationUtil.getInstance().getLocation();
        if (locationInfo2 != null && locationInfo2.getLatitude() != -1 && locationInfo2.getLongitude() != -1) {
            mLatiude = locationInfo2.getLatitude();
            mLongitude = locationInfo2.getLongitude();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("lat", mLatiude);
            jsonObject.put("lng", mLongitude);
        } catch (Exception e) {
            LogUtils2.logError(TAG, e.getMessage());
        }

        String params = jsonObject.toString();
        // cursor is reset before each query so that, if the query throws, finally does not close
        // the previous, already closed cursor a second time.
        cursor = null;
        int isAtHome = -1;
        try {
            cursor = mContext.getContentResolver().query(TimeSceneUtils.LBS_AT_HOME_URI, null, params, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                isAtHome = cursor.getInt(cursor.getColumnIndex("is_at_home"));
            }
        } catch (Exception e) {
            LogUtils2.logError(TAG, e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        mAtHome = isAtHome == 1;

        cursor = null;
        int isAtOffice = -1;
        try {
            cursor = mContext.getContentResolver().query(TimeSceneUtils.LBS_AT_OFFICE_URI, null, params, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                isAtOffice = cursor.getInt(cursor.getColumnIndex("is_at_office"));
            }
        } catch (Exception e) {
            LogUtils2.logError(TAG, e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        mAtOffice = isAtOffice == 1;

    }

    @Override
    public void buildCommand(LocalSceneItem localSceneItem, String appKey) {
        // Delegates with an empty version string.
        buildCommand(localSceneItem, appKey, "");
    }

    @Override
    public void buildCommand(LocalSceneItem localSceneItem, String appKey, String version) {
        // The version is not used, and the action passed on is taken from the item itself.
        generateCommand(localSceneItem, localSceneItem.getAction());
    }

    @Override
    public boolean generateAppName(LocalSceneItem localSceneItem, String appKey) {
        return super.generateAppName(localSceneItem, appKey);
    }

    /**
     * Duplicate check for timed tasks. A null result or a failed lookup creates the task, while
     * any non-null result speaks that the same event already exists.
     */
    private ModelManager.LoadCallback mTimeTaskLoad = new ModelManager.LoadCallback() {
        @Override
        public <T> void onDataLoaded(T data) {
            LogUtils2.logInfo(TAG, "onDataLoaded" + data);
            if (data == null) {
                createTimeTask(mRemindTime);
            } else {
                String time_task_happen = AppContext.getContext().getResources().getString(R.string.create_same_event);
                requestAnswer(time_task_happen);
            }
        }

        @Override
        public void onDataLoadFail() {
            LogUtils2.logInfo(TAG, "onDataLoadFail");
            createTimeTask(mRemindTime);
        }
    };

    /**
     * Duplicate check for condition tasks, with the same rule: null or failure creates the task,
     * anything else speaks the same-scene answer.
     */
    private ModelManager.LoadCallback mSceneTaskLoad = new ModelManager.LoadCallback() {
        @Override
        public <T> void onDataLoaded(T data) {
            LogUtils2.logInfo(TAG, "onDtataLoaded" + data);
            if (data == null) {
                createSceneTask();
            } else {
                String scene_task_happen = AppContext.getContext().getResources().getString(R.string.create_same_scene_event);
                requestAnswer(scene_task_happen);
            }
        }

        @Override
        public void onDataLoadFail() {
            createSceneTask();
        }
    };

    /**
     * Stores a timed task: marks it as a timer task, fixes the NLG and card content, shows the
     * card, adds the task to the model, then calls TimeSceneUtils.calculateNextTime.
     */
    private void createTimeTask(long remindTime) {
        LogUtils2.logInfo(TAG, "createTimeTask" + remindTime);
        String remindTimeString = String.valueOf(remindTime);
        // mCondition becomes "timer" for the rest of this flow, while the bean's own condition was
        // already copied earlier by loadTimeScene.
        mCondition = "timer";
        mTimeSceneBean.setTaskRemindType(0);

        ArrayList<ReminderTaskBean> timeBeans = new ArrayList<>();
        timeBeans.add(mTimeSceneBean);

        String remindTimeText = TimeSceneUtils.getTimeString(remindTime, "0".equals(mRepeat) ? false : true);
        // In 24-hour mode the NLG from the item is kept as it is; otherwise it is rebuilt from the
        // formatted time.
        if (!TimeSceneUtils.get24HourMode(mContext)) {
            mNlg = mContext.getResources().getString(R.string.time_task_create_tip, remindTimeText);
        }

        // A leading localized "today" word is dropped from the card content. For example, text
        // like "today 08:00" becomes "08:00", followed directly by the action message.
        String today = mContext.getResources().getString(R.string.today);
        if (remindTimeText.startsWith(today)) {
            remindTimeText = remindTimeText.replace(today, "").trim();
        }
        mContentMsg = remindTimeText + mAppActionMsg;
        mTimeSceneBean.setTimeSceneContent(mContentMsg);

        requestTimeSceneAnswer(timeBeans, mNlg);
        ModelManager.getInstance().addTask(mTimeSceneBean);

        TimeSceneUtils.calculateNextTime();
    }

    /**
     * Stores a condition task with time 0 and passes its trigger to the daemon service with the
     * "connect" command. Wifi and bluetooth are sent by condition, home and company by location,
     * and any other condition sends nothing.
     */
    private void createSceneTask() {
        mTimeSceneBean.setRemindTime(0L);
        mTimeSceneBean.setTaskRemindType(0);

        ArrayList<ReminderTaskBean> timeBeans = new ArrayList<ReminderTaskBean>();
        timeBeans.add(mTimeSceneBean);
        ModelManager.getInstance().addTask(mTimeSceneBean);
        if ("wifi".equals(mCondition)) {
            TimeSceneUtils.sendToDaemonService("connect", mCondition);
        } else if ("bluetooth".equals(mCondition)) {
            TimeSceneUtils.sendToDaemonService("connect", mCondition);
        } else if ("home".equals(mLocation)) {
            TimeSceneUtils.sendToDaemonService("connect", mLocation);
        } else if ("company".equals(mLocation)) {
            TimeSceneUtils.sendToDaemonService("connect", mLocation);
        }

        //check wether the bluetooth is setup
        boolean isBluetoothConnect = checkBluetoothConnect();
        LogUtils2.logInfo(TAG, "isBluetooth connect " + isBluetoothConnect);

        //check wether the wifi is connected
        boolean isWifiConnect = checkWifiConnect();
        LogUtils2.logInfo(TAG, "isWifiConnect " + isWifiConnect);

        // the answer card is only shown when neither condition is already met
        if (!isBluetoothConnect && !isWifiConnect) {
            requestTimeSceneAnswer(timeBeans, mNlg);
        }
    }

    /**
     * Reads the bonded devices and logs their count for a bluetooth connect task. It returns false
     * on every path, so a bluetooth task never stops the answer card in createSceneTask.
     */
    private boolean checkBluetoothConnect() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> blueSet = adapter.getBondedDevices();
        if ("bluetooth".equals(mTimeSceneBean.getCondition()) && "connect".equals(mTimeSceneBean.getOperation())) {
            LogUtils2.logInfo(TAG, "in pared condition");
            LogUtils2.logInfo(TAG, "the paire size is " + blueSet.size());
        }

        return false;
    }

    /**
     * Returns true only for a wifi connect task while the active network is wifi. In that case the
     * wifi tasks are marked done, and once that update succeeds the remind_wifi_connect broadcast
     * goes out.
     */
    private boolean checkWifiConnect() {
        boolean isWifiConnect = false;
        // check the wifi is connect
        ConnectivityManager manager2 = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info2 = manager2.getActiveNetworkInfo();
        if ("wifi".equals(mTimeSceneBean.getCondition()) && "connect".equals(mTimeSceneBean.getOperation()) && info2 != null) {
            if (info2.getType() == ConnectivityManager.TYPE_WIFI) {
                isWifiConnect = true;
                ModelManager.getInstance().setWifiTasksDone(new ModelManager.UpdateCallback() {

                    @Override
                    public <T> void onDataUpdated(T data) {
                        //send broadcast
                        BroadcastUtil.sendBroadcast("com.vivo.agent.action.remind_wifi_connect");
                    }

                    @Override
                    public void onDataUpdateFail(int failCode) {

                    }
                });
            }
        }

        return isWifiConnect;
    }

    /**
     * Copies the stored slot fields into the bean, including the session id as remark and the time
     * parsed in doTimeSceneTask. It runs before the mix card is shown, so the bean is complete
     * when the confirmation arrives.
     */
    private void loadTimeScene() {
        mTimeSceneBean.setCondition(mCondition);
        mTimeSceneBean.setOperation(mOperation);
        mTimeSceneBean.setLocation(mLocation);
        mTimeSceneBean.setOrientation(mOrientation);
        mTimeSceneBean.setTimeSceneContent(mContentMsg);
        mTimeSceneBean.setTaskFrequency(mRepeat);
        mTimeSceneBean.setAppActionMsg(mAppActionMsg);
        mTimeSceneBean.setAppAction(mAppAction);
        mTimeSceneBean.setAppPackage(mAppName);
        mTimeSceneBean.setRemindTime(mRemindTime);
        mTimeSceneBean.setAppPackage(mAppName);
        mTimeSceneBean.setIntention(mAppIntention);
        mTimeSceneBean.setRemark(mSessionId);
        LogUtils2.logInfo(TAG, "the loadTimeScene is " + mTimeSceneBean.toString());
    }

    /**
     * Speaks and shows plain text, then reports success, ending the turn.
     */
    private void requestAnswer(String answerText) {
        EventDispatcher.getInstance().requestNlg(answerText, true);
        EventDispatcher.getInstance().requestCardView(new AnswerCardData(answerText));
        EventDispatcher.getInstance().onRespone("success");
    }

    /**
     * Shows a yes/no card whose parameters carry mIntent and the localized yes and no labels. It
     * reports userinteraction instead of success, and the reply returns as a confirm or select
     * action to doSelectAction.
     */
    private void requestAddressSelectCard(String answerText) {
        LogUtils2.logInfo(TAG, "requestAddressSelectCard");
        Map<String, String> param = ParamMaps.ExecutableParamMaps.buildAppParams(mIntent, "com.vivo.agent.intelligent.timer", "", 0,
                mContext.getResources().getString(R.string.confirm_yes),
                mContext.getResources().getString(R.string.confirm_no));
        EventDispatcher.getInstance().requestNlg(answerText, true);
        EventDispatcher.getInstance().requestCardView(new SelectCardData(answerText), param);
        EventDispatcher.getInstance().onRespone("userinteraction");
    }

    /**
     * Shows the tasks in a card_answer card with the text, speaks the text, then reports success.
     */
    private void requestTimeSceneAnswer(ArrayList<ReminderTaskBean> beans, String answerText) {
        TimeSceneCardData cardData = new TimeSceneCardData(answerText, beans, "card_answer");
        EventDispatcher.getInstance().requestCardView(cardData);
        EventDispatcher.getInstance().requestNlg(answerText, true);
        EventDispatcher.getInstance().onRespone("success");
    }

    /**
     * Decides what a place task needs next, using the home and office flags. On the messenger path
     * it is called from the at-office reply, so it unbinds the service first.
     */
    public void executeLocation() {
        LogUtils2.logInfo(TAG, "executeLocation");
        // 1.check wetther home or office is set by home
        if (!TimeSceneUtils.matchAiEngineVersion()) {
            unbindLbsService();
        }
        // Missing places prompt in this order: home for a home task, office for a company task,
        // then home and then office for a current task. Each prompt shows a select card and ends
        // the call.
        if (!mGetHomeFlag && "home".equals(mLocation)) {
            String user_set_home = AppContext.getContext().getString(R.string.user_set_home_tip);
            requestAddressSelectCard(user_set_home);
            return;
        }

        if (!mGetOfficeFlag && "company".equals(mLocation)) {
            String user_set_office = AppContext.getContext().getString(R.string.user_set_office_tip);
            requestAddressSelectCard(user_set_office);
            return;
        }

        if (!mGetHomeFlag && "current".equals(mLocation)) {
            String user_set_home = AppContext.getContext().getString(R.string.user_set_home_tip);
            requestAddressSelectCard(user_set_home);
            return;
        }

        if (!mGetOfficeFlag && "current".equals(mLocation)) {
            String user_set_home = AppContext.getContext().getString(R.string.user_set_office_tip);
            requestAddressSelectCard(user_set_home);
            return;
        }

        // A current task resolves to home if the user is at home, else to company if at the
        // office. The word "current" in the NLG is replaced with the localized place name. At
        // neither place it becomes other, the user is told, and nothing is created.
        if (mAtHome && "current".equals(mLocation)) {
            mLocation = "home";
            String home = mContext.getString(R.string.home);
            mTimeSceneBean.setLocation(mLocation);
            mNlg = mNlg.replace("current", home);
        } else if (mAtOffice && "current".equals(mLocation)) {
            mLocation = "company";
            String office = mContext.getString(R.string.office);
            mNlg = mNlg.replace("current", office);
            mTimeSceneBean.setLocation(mLocation);
        } else if (!mAtHome && !mAtOffice && "current".equals(mLocation)) {
            mLocation = "other";
            String location_other = mContext.getString(R.string.location_other_tip);
            requestAnswer(location_other);
            return;
        }

        // Reached only with the needed place set. It writes 1 to the agent_location global setting
        // and runs the duplicate check, which creates the task through mSceneTaskLoad.
        if (mGetHomeFlag && "home".equals(mLocation)) {
            Settings.Global.putInt(mContext.getContentResolver(), "agent_location", 1);
            ModelManager.getInstance().queryPendingTasksByFields(mCondition, mLocation, mOrientation, mAppActionMsg, mSceneTaskLoad);
        }

        if (mGetOfficeFlag && "company".equals(mLocation)) {
            Settings.Global.putInt(mContext.getContentResolver(), "agent_location", 1);
            ModelManager.getInstance().queryPendingTasksByFields(mCondition, mLocation, mOrientation, mAppActionMsg, mSceneTaskLoad);
        }

    }

    /*
     * bind the assistant messenger service
     */
    private void bindMessengerService() {
        // Binds with BIND_AUTO_CREATE; onServiceConnected then sends the four queries.
        LogUtils2.logInfo(TAG, "bindMessengerService");
        Intent intent = new Intent();
        intent.setPackage("com.vivo.assistant");
        intent.setAction(ASSISTANT_SERVICE);
        mContext.bindService(intent, mMessengerConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Receives the service replies on the main looper and stores each flag from its bundle key,
     * ignoring replies with no bundle. Only the at-office reply calls executeLocation, so the
     * other three replies count only if they arrive before it.
     */
    Messenger mClientMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null && msg.what == MSG_ID_GET_HOME_PLACE) {
                if (msg.getData() == null) {
                    return;
                }

                mGetHomeFlag = (Boolean) msg.getData().get(MSG_KEY_GET_HOME_PLACE);
                LogUtils2.logInfo(TAG, "handleMessage MSG_ID_GET_HOME_PLACE " + mGetHomeFlag);
            } else if (msg != null && msg.what == MSG_ID_GET_OFFICE_PLACE) {
                if (msg.getData() == null) {
                    return;
                }
                mGetOfficeFlag = (Boolean) msg.getData().get(MSG_KEY_GET_OFFICE_PLACE);
                LogUtils2.logInfo(TAG, "handleMessage MSG_KEY_GET_OFFICE_PLACE " + mGetOfficeFlag);
            } else if (msg != null && msg.what == MSG_ID_IS_HOME) {
                if (msg.getData() == null) {
                    return;
                }
                mAtHome = (Boolean) msg.getData().get(MSG_KEY_IS_HOME);

                LogUtils2.logInfo(TAG, "handleMessage MSG_ID_IS_HOME:" + mAtHome);
            } else if (msg != null && msg.what == MSG_ID_IS_OFFICE) {
                LogUtils2.logInfo(TAG, "handleMessage MSG_ID_IS_OFFICE");
                if (msg.getData() == null) {
                    return;
                }
                mAtOffice = (Boolean) msg.getData().get(MSG_KEY_IS_OFFICE);
                LogUtils2.logInfo(TAG, "handleMessage MSG_ID_IS_OFFICE " + mAtOffice);
                executeLocation();
            }
        }
    });

    /**
     * On connect, wraps the binder, then sends the two place-set queries followed by the two
     * position queries, each with mClientMessenger as replyTo.
     */
    private ServiceConnection mMessengerConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mServerMessenger = new Messenger(service);
            LogUtils2.logInfo(TAG, "service connected:" + mLocation);
            sendMsgGetUserHome();
            sendMsgGetUserOffice();
            sendMessageAtHome();
            sendMessageAtOffice();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils2.logInfo(TAG, "service disconnected");
        }
    };

    /**
     * Unbinds mMessengerConnection; executeLocation calls it under the same engine check that led
     * createTimeSceneTask to bind.
     */
    private void unbindLbsService() {
        LogUtils2.logInfo(TAG, "unbindLbsService");
        if (mContext != null) {
            mContext.unbindService(mMessengerConnection);
        }
    }

    /**
     * Asks whether a home place is set. A send failure is only printed, and then no reply arrives.
     */
    private void sendMsgGetUserHome() {
        Message msg = Message.obtain();
        msg.what = MSG_ID_GET_HOME_PLACE;
        msg.replyTo = mClientMessenger;
        try {
            mServerMessenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks whether an office place is set; failure handling matches the home query.
     */
    private void sendMsgGetUserOffice() {
        Message msg = Message.obtain();
        msg.what = MSG_ID_GET_OFFICE_PLACE;
        msg.replyTo = mClientMessenger;
        try {
            mServerMessenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the current latitude and longitude so the service can answer whether that position is
     * at home.
     */
    public void sendMessageAtHome() {
        double latitude = LocationUtil.getInstance().getLocation().getLatitude();
        double longitude = LocationUtil.getInstance().getLocation().getLongitude();

        Message msg = Message.obtain();
        msg.what = MSG_ID_IS_HOME;
        Bundle tempBundle = new Bundle();
        tempBundle.putDouble(MSG_KEY_LATITUDE, latitude);
        tempBundle.putDouble(MSG_KEY_LONGITUDE, longitude);
        msg.setData(tempBundle);
        msg.replyTo = mClientMessenger;
        try {
            mServerMessenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same position for the at-office check. Its reply is the one that triggers
     * executeLocation.
     */
    public void sendMessageAtOffice() {
        double latitude = LocationUtil.getInstance().getLocation().getLatitude();
        double longitude = LocationUtil.getInstance().getLocation().getLongitude();
        Message msg = Message.obtain();
        msg.what = MSG_ID_IS_OFFICE;
        Bundle tempBundle = new Bundle();
        tempBundle.putDouble(MSG_KEY_LATITUDE, latitude);
        tempBundle.putDouble(MSG_KEY_LONGITUDE, longitude);
        msg.setData(tempBundle);
        msg.replyTo = mClientMessenger;
        try {
            mServerMessenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns each task into one command step of type timer_sence. The step's content is the task's
     * action message, and its session id is the remark, which loadTimeScene fills with the session
     * id. Order and count match the input list.
     */
    public static List<CommandStepBean> getCommandStepBea(List<ReminderTaskBean> timeSceneBeans) {
        List<CommandStepBean> commandStepBeans = new ArrayList<CommandStepBean>();
        for (int i = 0; i < timeSceneBeans.size(); i++) {
            ReminderTaskBean timeSceneBean = timeSceneBeans.get(i);
            CommandStepBean commandStepBean = new CommandStepBean();
            commandStepBean.setContent(timeSceneBean.getAppActionMsg());
            commandStepBean.setType("timer_sence");
            commandStepBean.setSessionId(timeSceneBean.getRemark());
            commandStepBeans.add(commandStepBean);
        }
        LogUtils2.logInfo(TAG, "getCommandStepBea,the commandStepBeans " + commandStepBeans);
        return commandStepBeans;
    }

    /**
     * Loads the pending or fallback tasks and shows the remind card for them; a failed load shows
     * nothing.
     */
    private void executeRingTimeSceneAction(final boolean isBoot) {
        LogUtils2.logInfo(TAG, "executeRingTimeSceneAction");
        ModelManager.getInstance().queryPendingOrFallbackTasks(new ModelManager.LoadCallback() {
            @Override
            public <T> void onDataLoaded(T excutedBeans) {
                requestTimeSceneCard(excutedBeans, isBoot);
            }

            @Override
            public void onDataLoadFail() {
                //do nothing
            }
        });
    }

    private <T> void requestTimeSceneCard(T data, boolean isBoot) {
        LogUtils2.logInfo(TAG, "The requestTimeSceneCard " + data);
        if (data != null) {
            // The card parameters route the answer as task_timer.confirm_task with yes and cancel
            // labels, which doSelectAction uses to run or cancel the card's tasks.
            Map<String, String> param = ParamMaps.ExecutableParamMaps.buildAppParams("task_timer.confirm_task", "", "", 0,
                    AppContext.getContext().getResources().getString(R.string.confirm_yes),
                    AppContext.getContext().getResources().getString(R.string.cancel));

            ArrayList<ReminderTaskBean> excutedBeans = (ArrayList<ReminderTaskBean>) data;
            // Expired one-shot tasks are removed first, so if every task had expired, no card
            // appears.
            update24TimeExpired(excutedBeans);
            String responeText = AppContext.getContext().getResources().getString(R.string.excute_tips);
            if (excutedBeans.size() <= 0) {
                return;
            }
            // A task with no intention and no stored command for its action message is flagged to
            // show tips.
            for (int i = 0; i < excutedBeans.size(); i++) {
                ReminderTaskBean excutedBean = excutedBeans.get(i);
                String time_task_content = excutedBean.getAppActionMsg();
                if (TextUtils.isEmpty(excutedBean.getIntention())
                        && (ModelManager.getInstance().findCommand(time_task_content, true) == null)) {
                    excutedBean.setNeedTips(true);
                }
            }

            // For several tasks the text stays generic, or becomes the delayed wording when isBoot
            // is true.
            if (isBoot) {
                responeText = AppContext.getContext().getResources().getString(R.string.task_more_delay);
            }

            // A single task gets wording picked by condition, then by location: bluetooth, wifi,
            // home, then company. Each has an intention form and a non-intention form, and any
            // orientation other than arrive counts as leave.
            if (excutedBeans.size() == 1) {
                ReminderTaskBean excutedBean = excutedBeans.get(0);
                if ("bluetooth".equals(excutedBean.getCondition())) {
                    responeText = TextUtils.isEmpty(excutedBean.getIntention()) ? mContext.getString(R.string.bluetooth_connect_tips, excutedBean.getAppActionMsg())
                            : mContext.getString(R.string.bluetooth_connect_intention_tips, excutedBean.getAppActionMsg());
                } else if ("wifi".equals(excutedBean.getCondition())) {
                    responeText = TextUtils.isEmpty(excutedBean.getIntention()) ? mContext.getString(R.string.wifi_connect_tips, excutedBean.getAppActionMsg())
                            : mContext.getString(R.string.wifi_connect_intention_tips, excutedBean.getAppActionMsg());
                } else if ("home".equals(excutedBean.getLocation())) {
                    if ("arrive".equals(excutedBean.getOrientation())) {
                        responeText = TextUtils.isEmpty(excutedBean.getIntention()) ? mContext.getString(R.string.home_arrive_tips, excutedBean.getAppActionMsg())
                                : mContext.getString(R.string.home_arrive_intention_tips, excutedBean.getAppActionMsg());
                    } else {
                        responeText = TextUtils.isEmpty(excutedBean.getIntention()) ? mContext.getString(R.string.home_leave_tips, excutedBean.getAppActionMsg())
                                : mContext.getString(R.string.home_leave_intention_tips, excutedBean.getAppActionMsg());
                    }

                } else if ("company".equals(excutedBean.getLocation())) {
                    if ("arrive".equals(excutedBean.getOrientation())) {
                        responeText = TextUtils.isEmpty(excutedBean.getIntention()) ? mContext.getString(R.string.office_arrive_tips, excutedBean.getAppActionMsg())
                                : mContext.getString(R.string.office_arrive_intention_tips, excutedBean.getAppActionMsg());
                    } else {
                        responeText = TextUtils.isEmpty(excutedBean.getIntention()) ? mContext.getString(R.string.office_leave_tips, excutedBean.getAppActionMsg())
                                : mContext.getString(R.string.office_leave_intention_tips, excutedBean.getAppActionMsg());
                    }
                } else {
                    // A single timed task speaks the current time, in 24-hour short form or as the
                    // locale time string; with isBoot it uses the single-delay text instead. A
                    // task with time 0 and no matching condition keeps the earlier text.
                    long remindTime = excutedBean.getRemindTime();
                    if (remindTime != 0) {
                        if (isBoot) {
                            responeText = AppContext.getContext().getResources().getString(R.string.task_single_delay);
                        } else {
                            long curTime = Calendar.getInstance().getTimeInMillis();
                            String curString = "";
                            if (TimeSceneUtils.get24HourMode(mContext)) {
                                curString = TimeSceneUtils.convertLongToShorTime(curTime);
                            } else {
                                curString = TimeSceneUtils.getTimeString(curTime, false);
                            }
                            responeText = TextUtils.isEmpty(excutedBean.getIntention()) ? AppContext.getContext().getResources().getString(R.string.time_tips_remind, curString, excutedBean.getAppActionMsg())
                                    : AppContext.getContext().getResources().getString(R.string.time_tips, curString);
                        }
                    }
                }

            }

            // The shown tasks are kept for the confirm or cancel that follows, and each new card
            // replaces the previous list.
            mCardTimeSceneBeans.clear();
            mCardTimeSceneBeans.addAll(excutedBeans);
            TimeSceneCardData cardData = new TimeSceneCardData(responeText, excutedBeans, "card_remind");
            String sessionId = "";
            for (ReminderTaskBean item : excutedBeans) {
                if (TextUtils.isEmpty(sessionId)) {
                    sessionId = item.getRemark();
                } else {
                    sessionId = sessionId + "^" + item.getRemark();
                }
            }
            EventDispatcher.getInstance().requestCardView(cardData, param);
            // Starts the ringtone and reports userinteraction, leaving the reply to
            // doSelectAction.
            TimeSceneRingUtils.getInstance().startRing();
            EventDispatcher.getInstance().onRespone("userinteraction");
        }
    }

    /**
     * Drops one-shot timed tasks that are 24 hours or more past due. Each is disabled, set to
     * remind type 1, updated, and triggers an expired notification. 24*60*60*1000 is 86,400,000
     * ms, which fits in an int before it is added to the long. A task due at T counts as expired
     * once the clock reads T + 86,400,000. Repeating tasks and tasks with time 0 are kept.
     */
    private void update24TimeExpired(ArrayList<ReminderTaskBean> timeSceneBeans) {
        ArrayList<ReminderTaskBean> excuteCommand = new ArrayList<>();
        for (ReminderTaskBean tempBean : timeSceneBeans) {
            long remindTime = tempBean.getRemindTime();
            if (remindTime != 0) {
                long curTime = TimeSceneUtils.getCurrentTimeInMillis();
                if (((remindTime + (24 * 60 * 60 * 1000)) <= curTime) && ("0".equals(tempBean.getTaskFrequency()))) {
                    tempBean.setEnabled(false);
                    tempBean.setTaskRemindType(1);
                    ModelManager.getInstance().updateTask(tempBean, mUpdateCallBack);
                    sendExpiredNotification();
                    excuteCommand.add(tempBean);
                }
            }
        }

        // Removal happens after the loop, because removing inside a for-each loop throws
        // ConcurrentModificationException.
        timeSceneBeans.removeAll(excuteCommand);
    }

    /**
     * Cancels the tasks from the last remind card, then clears the list and speaks the cancel tip.
     */
    private void setExpiredTag() {
        LogUtils2.logInfo(TAG, "set setExpiredTag ");
        for (int i = 0; i < mCardTimeSceneBeans.size(); i++) {
            ReminderTaskBean reminderTaskBean = mCardTimeSceneBeans.get(i);
            // Cancel sets a one-shot task to state 1 without disabling it and returns a repeating
            // task to state 0. The card list is then emptied, so a second cancel does nothing.
            if ("0".equals(reminderTaskBean.getTaskFrequency())) {
                reminderTaskBean.setTaskRemindType(1);
            } else {
                reminderTaskBean.setTaskRemindType(0);
            }
            ModelManager.getInstance().updateTask(reminderTaskBean, mUpdateCallBack);
        }
        mCardTimeSceneBeans.clear();
        String cancel_tip = AppContext.getContext().getString(R.string.cancel_tip);
        requestAnswerCard(cancel_tip);
    }

    /**
     * Runs the last card's tasks and removes the expired notification posted under the same id,
     * 1003.
     */
    private void setFinishTag() {
        LogUtils2.logInfo(TAG, "set setFinishTag ");
        executeCommand(mCardTimeSceneBeans);
        //cancel the notification
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(1003);
    }

    /**
     * Runs the card's tasks as command steps, then settles each task's state in onFinish once the
     * run reports which steps were not handled.
     */
    private void executeCommand(final ArrayList<ReminderTaskBean> timeSceneBeans) {
        LogUtils2.logInfo(TAG, "the executeCommand is " + timeSceneBeans);
        LogUtils2.logInfo(TAG, "the timeSceneBeans is " + timeSceneBeans);
        final ArrayList<ReminderTaskBean> unExecuteCommand = new ArrayList<>();
        final ArrayList<ReminderTaskBean> reminderTaskBeans = new ArrayList<>();
        final ArrayList<ReminderTaskBean> tipsComand = new ArrayList<>();
        // Tasks with no stored command and an empty intention go to the tips list and are not sent
        // as steps; all other tasks become steps. Every task is set to remind type 3 before the
        // run, and the update result is ignored.
        for (ReminderTaskBean tempBean : timeSceneBeans) {
            CommandBean commandBean = ModelManager.getInstance().findCommand(tempBean.getAppActionMsg(), true);
            LogUtils2.logInfo(TAG, "the commandBean is " + commandBean);
            if (commandBean == null && "".equals(tempBean.getIntention())) {
                tipsComand.add(tempBean);
            } else {
                reminderTaskBeans.add(tempBean);
            }
            tempBean.setTaskRemindType(3);
            ModelManager.getInstance().updateTask(tempBean, new ModelManager.UpdateCallback() {
                @Override
                public <T> void onDataUpdated(T data) {
                    //do nothing
                }

                @Override
                public void onDataUpdateFail(int failCode) {
                    //do nothing
                }
            });
        }


        List<CommandStepBean> commandStepBeans = getCommandStepBea(reminderTaskBeans);
        // Cleared before dispatch. onFinish reads it to choose between disabling and deleting tips
        // tasks, and to skip the delayed tips card.
        TimeSceneUtils.isInterrupt = false;
        EventDispatcher.getInstance().sendCommandTask(commandStepBeans, new EventDispatcher.CmdTaskCallback() {
            @Override
            public void onFinish(List<CommandStepBean> unhandleSteps) {
                LogUtils2.logInfo(TAG, "the unhandleSteps " + unhandleSteps);
                // tasks whose steps were not handled
                for (int i = 0; i < timeSceneBeans.size(); i++) {
                    ReminderTaskBean reminderTask = timeSceneBeans.get(i);
                    for (int j = 0; j < unhandleSteps.size(); j++) {
                        CommandStepBean bean = unhandleSteps.get(j);
                        LogUtils2.logInfo(TAG, "the app action Msg " + reminderTask.getAppActionMsg());
                        LogUtils2.logInfo(TAG, "the commandStepBean content " + bean.getContent());
                        // An unhandled step matches a task with an equal action message. The step
                        // is removed and the inner loop stops, so two tasks with the same message
                        // need two unhandled steps to both match. Matched one-shot tasks are
                        // disabled with type 1, and repeating ones go back to type 0.
                        if (reminderTask.getAppActionMsg().equals(bean.getContent())) {
                            if ("0".equals(reminderTask.getTaskFrequency())) {
                                reminderTask.setEnabled(false);
                                reminderTask.setTaskRemindType(1);
                            } else {
                                reminderTask.setTaskRemindType(0);
                            }
                            ModelManager.getInstance().updateTask(reminderTask, new ModelManager.UpdateCallback() {
                                @Override
                                public <T> void onDataUpdated(T data) {
                                    //do nothing
                                }

                                @Override
                                public void onDataUpdateFail(int failCode) {
                                    //do nothing
                                }
                            });
                            unExecuteCommand.add(reminderTask);
                            unhandleSteps.remove(bean);
                            break;
                        }
                    }
                }

                // The tasks left after this removal are the ones that ran and the tips tasks.
                timeSceneBeans.removeAll(unExecuteCommand);
                LogUtils2.logInfo(TAG, "after remove " + String.valueOf(timeSceneBeans));
                for (ReminderTaskBean tempBean : timeSceneBeans) {
                    // A one-shot task is deleted, unless the run was interrupted and it is a tips
                    // task; then it is disabled with type 1 and kept.
                    if ("0".equals(tempBean.getTaskFrequency())) {
                        LogUtils2.logInfo(TAG, "delete item  is " + tempBean);
                        if (TimeSceneUtils.isInterrupt && tipsComand.contains(tempBean)) {
                            tempBean.setEnabled(false);
                            tempBean.setTaskRemindType(1);
                            ModelManager.getInstance().updateTask(tempBean, mUpdateCallBack);
                            LogUtils2.logInfo(TAG, "update one" + tempBean);
                        } else {
                            ModelManager.getInstance().deleteTask(tempBean, mDeleteCallBack);
                        }
                    } else {
                        // A repeating task returns to type 0, and its time moves one day later: a
                        // task due at T is next due at T + 86,400,000. A time of 0 stays 0.
                        tempBean.setTaskRemindType(0);
                        long reminderTime = tempBean.getRemindTime();
                        // update the remindTime
                        if (reminderTime != 0) {
                            reminderTime = reminderTime + (24 * 60 * 60 * 1000);
                            tempBean.setRemindTime(reminderTime);
                        }
                        ModelManager.getInstance().updateTask(tempBean, mUpdateCallBack);
                    }
                }

                // The tips card appears only when every step was handled, tips tasks exist and the
                // run was not interrupted. It shows 2000 ms later, reusing requestTimeSceneCard
                // with isBoot false.
                if (unhandleSteps.size() == 0) {
                    boolean tip = tipsComand.size() > 0;
                    if (tip && !TimeSceneUtils.isInterrupt) {
                        LogUtils2.logInfo(TAG, "in tips command");
                        SchedulerUtil.getInstance().scheduleDelayedTask(new Runnable() {
                            @Override
                            public void run() {
                                requestTimeSceneCard(tipsComand, false);
                            }
                        }, 2000,
                                TimeUnit.MILLISECONDS);
                    }
                }
            }
        });
    }

    /**
     * Like requestAnswer, but it calls notifyAgent(0) first and shows the card before speaking.
     */
    private void requestAnswerCard(String answerText) {
        EventDispatcher.getInstance().notifyAgent(0);
        EventDispatcher.getInstance().requestCardView(new AnswerCardData(answerText));
        EventDispatcher.getInstance().requestNlg(answerText, true);
        EventDispatcher.getInstance().onRespone("success");
    }

    /**
     * Shared delete handler that ignores both the result and the failure.
     */
    private ModelManager.DeleteCallback mDeleteCallBack = new ModelManager.DeleteCallback() {

        @Override
        public <T> void onDataDeleted(T data) {
            //do nothing
        }

        @Override
        public void onDataDeleteFail() {
            //do nothing
        }
    };

    /**
     * Shared update handler that ignores both the result and the failure code.
     */
    private ModelManager.UpdateCallback mUpdateCallBack = new ModelManager.UpdateCallback() {

        @Override
        public <T> void onDataUpdated(T data) {
            //do nothing
        }

        @Override
        public void onDataUpdateFail(int failCode) {
            //do nothing
        }
    };
}
