/*
 * Shows a card of timed or scene-triggered reminder tasks and turns the user's taps into voice
 * events, app launches or command tasks. bindData copies the card's tasks into timeSceneList,
 * shows either the compact floating list or the full list, and sets allFinished and the button
 * styling from each task's app action and enabled state. The listeners read that shared state:
 * confirm and cancel submit a task_timer.select_task event with confirm 1 or 0 and set finishFlag
 * or expiredFlag. When the card leaves the window, a card that showed the confirm/cancel row
 * writes its tasks back through ModelManager, so bindViews and bindData must run before any click
 * or detach.
 */
package com.vivo.agentsdk.view.card;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.event.PayloadCreateEvent;
import com.vivo.agentsdk.intentparser.GlobalCommandBuilder;
import com.vivo.agentsdk.intentparser.TimeSceneCommandBuilder;
import com.vivo.agentsdk.model.bean.CommandStepBean;
import com.vivo.agentsdk.model.bean.ReminderTaskBean;
import com.vivo.agentsdk.model.carddata.BaseCardData;
import com.vivo.agentsdk.model.carddata.TimeSceneCardData;
import com.vivo.agentsdk.model.ModelManager;
import com.vivo.agentsdk.reflect.ReflectionHelper;
import com.vivo.agentsdk.speech.PayloadDispatcher;
import com.vivo.agentsdk.speech.PayloadFactory;
import com.vivo.agentsdk.speech.SmartVoiceManager;
import com.vivo.agentsdk.util.AppInfoUtils;
import com.vivo.agentsdk.util.BroadcastUtil;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.util.SchedulerUtil;
import com.vivo.agentsdk.util.TimeSceneRingUtils;
import com.vivo.agentsdk.view.FloatWindowManager;
import com.vivo.agentsdk.view.MaxHeightListView;
import com.vivo.agentsdk.view.adapter.TimeSceneCardAdapter;
import com.vivo.agentsdk.view.activities.TimeSceneTaskActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimeSceneCardView extends BaseCardView implements CardBindable {
    private final String TAG = "TimeSceneCardView";
    private TextView fullCardText;
    private TextView titleText;
    private TextView tipText;
    private Button cancelButton;
    private Button confirmButton;
    private ListView fullList;
    private MaxHeightListView floatList;
    /**
     * Backing list for the adapter built in bindData; it is cleared and refilled on every bind,
     * and itemClickListener indexes it by list position.
     */
    private ArrayList<ReminderTaskBean> timeSceneList = new ArrayList<ReminderTaskBean>();
    private View selectLayout;
    /**
     * Becomes true once a card that is not card_answer is bound; only then does
     * onDetachedFromWindow write task state back. Nothing in this class sets it back to false.
     */
    private boolean showBottomSelect = false;
    private View bottomLine;
    private TimeSceneCardData cardData;
    private ImageView titleImage;
    /**
     * Only read by the detach log line.
     */
    private boolean isFull = false;
    private View centerDivider;
    private LinearLayout titleLayout;
    /**
     * Set by the cancel button and cleared in markExpired; otherwise only logged, since the detach
     * path decides by finishFlag.
     */
    private boolean expiredFlag = false;
    /**
     * Set by the confirm button; at detach it selects markFinished over markExpired, and
     * markFinished clears it again.
     */
    private boolean finishFlag = false;
    /**
     * True only when every bound task has no app action and is enabled; with it set, confirm
     * closes the float window and item taps only stop the ring.
     */
    private boolean allFinished = false;
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            LogUtils2.logInfo(TAG, "The position is " + position);
            // card_answer opens the tapped task in the timer app; card_remind stops the ring and
            // runs the tapped task's commands unless all tasks are finished.
            if ("card_answer".equals(cardData.getCardRemindType())) {
                // 直接点击对应任务
                Context context = AppContext.getContext();
                Intent intent = new Intent(context, TimeSceneTaskActivity.class);
                ReminderTaskBean item = timeSceneList.get(position);
                intent.putExtra("timescene_id", item.getId());
                // A nonzero remind time marks a timer task, so a task with remindTime 0 is sent
                // with condition scene.
                if (item.getRemindTime() != 0) {
                    intent.putExtra("condition", "timer");
                } else {
                    intent.putExtra("condition", "scene");
                }
                // The intent is left in a static field before the payload goes out, as the
                // open-app payload itself carries only a package name.
                GlobalCommandBuilder.mActivityIntent = intent;
                PayloadDispatcher.dispatchPayload(PayloadFactory.openAppPayload("com.vivo.agent.intelligent.timer"));
            } else if ("card_remind".equals(cardData.getCardRemindType())) {
                TimeSceneRingUtils.getInstance().stopRing();
                if (!allFinished) {
                    ReminderTaskBean item = timeSceneList.get(position);
                    // sendCommandTasks takes a list, so the single tapped task is wrapped in a
                    // one-element list.
                    ArrayList<ReminderTaskBean> list = new ArrayList<ReminderTaskBean>();
                    list.add(item);
                    sendCommandTasks(list);
                }

            }
        }
    };

    private View.OnClickListener tipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openTimerApp();
        }
    };

    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            expiredFlag = true;
            // confirm 0 answers the pending select_task dialog as cancelled; at detach this card
            // still goes through markExpired because finishFlag stays false.
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("confirm", "0");
            SmartVoiceManager.getInstance().submitEvent(new PayloadCreateEvent("task_timer.select_task", paramsMap
                , ""));
            TimeSceneRingUtils.getInstance().stopRing();
        }
    };

    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishFlag = true;
            // With unfinished tasks confirm answers the dialog with confirm 1; when all are
            // finished there is nothing to answer, so the floating window is closed instead.
            if (!allFinished) {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("confirm", "1");
                SmartVoiceManager.getInstance().submitEvent(new PayloadCreateEvent("task_timer.select_task", paramsMap,
                    ""));
            } else {
                FloatWindowManager.getInstance(getContext()).removFloatWindowAndStatus();
            }
            TimeSceneRingUtils.getInstance().stopRing();
        }
    };

    /**
     * Passed to deleteTask in markFinished; both outcomes are ignored.
     */
    private ModelManager.DeleteCallback deleteCallback = new ModelManager.DeleteCallback() {
        @Override
        public <T> void onDataDeleted(T data) {

        }

        @Override
        public void onDataDeleteFail() {

        }
    };
    /**
     * Passed to updateTask in markExpired and markFinished; both outcomes are ignored.
     */
    private ModelManager.UpdateCallback updateCallback = new ModelManager.UpdateCallback() {
        @Override
        public <T> void onDataUpdated(T data) {

        }

        @Override
        public void onDataUpdateFail(int errorCode) {

        }
    };
    private View.OnClickListener titleBarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent mIntent = new Intent(AppContext.getContext(), TimeSceneTaskActivity.class);
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK on
            // Android P and later.
            if (ReflectionHelper.isAndroidPOrLater()) {
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            AppContext.getContext().startActivity(mIntent);
        }
    };

    public TimeSceneCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Caches every child view and attaches the button and tip listeners, so it must run before
     * bindData; it also caps the floating list at the float_max_height dimension.
     */
    @Override
    public void bindViews() {
        centerDivider = findViewById(R.id.center_divider);
        titleImage = (ImageView) findViewById(R.id.time_scene_title_image);
        fullCardText = (TextView) findViewById(R.id.text_full_card);
        titleText = (TextView) findViewById(R.id.timescene_title);
        floatList = (MaxHeightListView) findViewById(R.id.timescene_list_float);
        fullList = (ListView) findViewById(R.id.timescene_list_full);
        cancelButton = (Button) findViewById(R.id.all_cancel);
        confirmButton = (Button) findViewById(R.id.confirm);
        selectLayout = findViewById(R.id.select_layout);
        bottomLine = findViewById(R.id.bottom_line);
        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        tipText = (TextView) findViewById(R.id.tip_text);
        cancelButton.setOnClickListener(cancelClickListener);
        confirmButton.setOnClickListener(confirmClickListener);
        tipText.setOnClickListener(tipClickListener);
        int height = (int) getContext().getResources().getDimension(R.dimen.float_max_height);
        floatList.setListViewHeight(height);
    }

    /**
     * Min cards show the floating list under the title text, full cards show the full list under
     * an app-icon header; a loop over the tasks then sets allFinished and the buttons, the adapter
     * goes to whichever list is visible, and the remind type decides whether the confirm/cancel
     * row shows.
     */
    @Override
    public void bindData(BaseCardData data) {
        LogUtils2.logInfo(TAG, "TimeSceneCardView loadData" + data);
        timeSceneList.clear();
        if (data instanceof TimeSceneCardData) {
            TimeSceneCardData time_data = (TimeSceneCardData) data;
            cardData = time_data;
            LogUtils2.logInfo(TAG, "The timescene list is " + time_data.getTimeSceneList());
            TimeSceneCardAdapter adapter = new TimeSceneCardAdapter(timeSceneList);
            timeSceneList.addAll(time_data.getTimeSceneList());
            if (data.getMinFlag()) {
                titleText.setText(time_data.getTimeSceneTitle());
                titleText.setTextSize(18);
                fullCardText.setVisibility(View.GONE);
                titleImage.setVisibility(View.GONE);
                centerDivider.setVisibility(View.VISIBLE);
                isFull = false;
                fullList.setVisibility(View.GONE);
                bottomLine.setVisibility(View.VISIBLE);
                // Stops at the first task that has an app action or is disabled, so for tasks
                // [enabled with no action, has action] allFinished ends false with cancel visible.
                // An empty list leaves allFinished and the buttons as they were.
                for (ReminderTaskBean bean : timeSceneList) {
                    if (TextUtils.isEmpty(bean.getAppAction()) && bean.isEnabled()) {
                        allFinished = true;
                        cancelButton.setVisibility(View.INVISIBLE);
                        confirmButton
                            .setBackgroundResource(R.drawable.card_timescene_confirm_background);
                        ColorStateList confirmTextColor = getResources().getColorStateList(
                            R.color.full_select_press_color, null);
                        confirmButton.setTextColor(confirmTextColor);
                    } else {
                        allFinished = false;
                        cancelButton.setVisibility(View.VISIBLE);
                        confirmButton.setBackground(null);
                        ColorStateList confirmTextColor = getResources().getColorStateList(
                            R.color.select_press_color, null);
                        confirmButton.setTextColor(confirmTextColor);
                        break;
                    }
                }
                // Min cards clear the title tap so it no longer opens the task list.
                titleLayout.setOnClickListener(null);
            } else {
                bottomLine.setVisibility(View.GONE);
                fullCardText.setVisibility(View.VISIBLE);
                centerDivider.setVisibility(View.VISIBLE);
                titleImage.setVisibility(View.VISIBLE);
                // The header icon is the icon of the package of the context in use, not of the
                // timer app.
                titleImage.setImageDrawable(AppInfoUtils
                    .getInstance().getAppIcon(context.getPackageName()));
                fullCardText.setText(time_data.getTimeSceneTitle());
                String timescene_app_name = AppContext.getContext().getResources()
                    .getString(R.string.time_scene_task);
                titleText.setText(timescene_app_name);
                titleText.setTextSize(14);
                titleLayout.setOnClickListener(titleBarClickListener);
                isFull = true;
                floatList.setVisibility(View.GONE);
                tipText.setVisibility(View.GONE);
                fullList.setVisibility(View.VISIBLE);
                ColorStateList cancelTextColor = getResources().getColorStateList(
                    R.color.select_press_color, null);
                cancelButton.setTextColor(cancelTextColor);
                confirmButton.setTextColor(cancelTextColor);
                // Same rule as the min branch, but here cancel and the center divider are removed
                // from layout rather than made invisible.
                for (ReminderTaskBean bean : timeSceneList) {
                    if (TextUtils.isEmpty(bean.getAppAction()) && bean.isEnabled()) {
                        allFinished = true;
                        cancelButton.setVisibility(View.GONE);
                        centerDivider.setVisibility(View.GONE);
                        confirmButton.setVisibility(View.VISIBLE);
                    } else {
                        allFinished = false;
                        centerDivider.setVisibility(View.VISIBLE);
                        cancelButton.setVisibility(View.VISIBLE);
                        confirmButton.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
            // The visibility set above decides the target: full cards use fullList, min cards
            // floatList.
            if (fullList.getVisibility() == View.VISIBLE) {
                fullList.setAdapter(adapter);
            } else {
                floatList.setAdapter(adapter);
            }
            // More than one task labels the button as cancel-all; one or no task gives plain
            // cancel.
            if (timeSceneList.size() > 1) {
                cancelButton.setText(R.string.all_cancel);
            } else {
                cancelButton.setText(R.string.cancel);
            }
            floatList.setOnItemClickListener(itemClickListener);
            fullList.setOnItemClickListener(itemClickListener);
            LogUtils2.logInfo(TAG, "the data is " + time_data);
            LogUtils2.logInfo(TAG, "the remind type is " + time_data.getCardRemindType());
            // card_answer hides the confirm/cancel row; any other type, null included, shows it
            // and sets showBottomSelect so detach writes task state back.
            if ("card_answer".equals(time_data.getCardRemindType())) {
                selectLayout.setVisibility(View.GONE);
            } else {
                LogUtils2.logInfo(TAG, "show the bottom select");
                bottomLine.setVisibility(View.VISIBLE);
                selectLayout.setVisibility(View.VISIBLE);
                tipText.setVisibility(View.GONE);
                showBottomSelect = true;
            }
        }
    }

    /**
     * Builds an official app-command intent naming the timer app, with flags that clear any
     * existing task, and hands it over through the static field with an open_intent payload.
     */
    private void openTimerApp() {
        String timescene_app_name = AppContext.getContext().getResources()
            .getString(R.string.time_scene_title);
        Intent timescene_intent = new Intent();
        timescene_intent.putExtra("appName", timescene_app_name);
        timescene_intent.putExtra("packageName", "com.vivo.agent.intelligent.timer");
        timescene_intent.putExtra("verticalType", "system");
        timescene_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        timescene_intent.setAction("vivo.intent.action.official.app.command");
        GlobalCommandBuilder.mActivityIntent = timescene_intent;
        PayloadDispatcher.dispatchPayload(PayloadFactory.openAppPayload("open_intent"));
    }

    @Override
    protected void onDetachedFromWindow() {
        LogUtils2.logInfo(TAG, "onDetachedFromWindow finish :" + finishFlag + " full :" + isFull + " expiredFlag "
            + expiredFlag);
        super.onDetachedFromWindow();
        // Confirm leads to markFinished; cancel or no tap at all leads to markExpired.
        if (showBottomSelect) {
            if (!finishFlag) {
                markExpired();
            } else {
                markFinished();
            }
            // Reset so a later bind with an empty list starts from false.
            allFinished = false;
            // cardData is set here, because showBottomSelect only turns true after bindData
            // assigns it; remind cards then send the end and task-update broadcasts through
            // SchedulerUtil.
            if ("card_remind".equals(cardData.getCardRemindType())) {
                SchedulerUtil.getInstance().scheduleTask(new Runnable() {
                    @Override
                    public void run() {
                        BroadcastUtil.sendRemindEndBroadcast();
                        BroadcastUtil.sendTaskUpdateBroadcast();
                    }
                });
            }

        }
    }

    @Override
    protected void onAttachedToWindow() {
        LogUtils2.logInfo(TAG, "onAttachedToWindow");
        super.onAttachedToWindow();
    }

    /**
     * Converts the beans to command steps and passes them to EventDispatcher.
     */
    private void sendCommandTasks(ArrayList<ReminderTaskBean> data) {
        List<CommandStepBean> list = TimeSceneCommandBuilder.getCommandStepBea(data);
        EventDispatcher.getInstance().sendCommandTask(list);
    }

    /**
     * One-off tasks (frequency "0") only get remind type 1. Repeating ones are added with type 1,
     * then set back to type 0 and, with a nonzero remind time, moved one day (86400000 ms) ahead,
     * so 1000 becomes 86401000. Every bean is then saved with updateTask.
     */
    private void markExpired() {
        expiredFlag = false;
        LogUtils2.logInfo(TAG, "set setExpiredTag " + timeSceneList);
        for (int i = 0; i < timeSceneList.size(); i++) {
            ReminderTaskBean bean = timeSceneList.get(i);
            String frequency = bean.getTaskFrequency();
            if ("0".equals(frequency)) {
                bean.setTaskRemindType(1);
            } else {
                bean.setTaskRemindType(1);
                ModelManager.getInstance().addTask(bean);
                bean.setTaskRemindType(0);
                long time = bean.getRemindTime();
                if (time != 0) {
                    bean.setRemindTime(time + 86400000L);
                }
            }
            ModelManager.getInstance().updateTask(bean, updateCallback);
        }
    }

    /**
     * Writes only if allFinished: one-off tasks are deleted, repeating ones get type 0 and a
     * nonzero remind time moves one day ahead. finishFlag is cleared either way.
     */
    private void markFinished() {
        LogUtils2.logInfo(TAG, "set setFinishTag " + allFinished);
        finishFlag = false;
        if (allFinished) {
            for (int i = 0; i < timeSceneList.size(); i++) {
                ReminderTaskBean bean = timeSceneList.get(i);
                String frequency = bean.getTaskFrequency();
                if ("0".equals(frequency)) {
                    ModelManager.getInstance().deleteTask(bean, deleteCallback);
                } else {
                    bean.setTaskRemindType(0);
                    long time = bean.getRemindTime();
                    if (time != 0) {
                        bean.setRemindTime(time + 86400000L);
                    }
                    ModelManager.getInstance().updateTask(bean, updateCallback);
                }
            }
        }
    }

}
