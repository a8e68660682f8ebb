/*
 * Edits a scene condition made of two times of day, each shown as a row that expands into a time
 * picker. initTimeData seeds timeOne and timeTwo from the first two condition beans of the scene
 * data, or from the current clock when there are none. It must run before initView because
 * initTimePickers reads both beans. Picker changes write straight into these TimeBean objects,
 * update the row label and announce the time for accessibility. getConditionAndControlList then
 * packs the two beans into exactly two condition entries, reusing the existing beans when present.
 */
package com.vivo.vhome.scene.ui.condition;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviria.widget.scrollbar.VFastScrollView;
import com.torviria.widget.timepicker.VTimePicker;
import com.vivo.vhome.R;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.scene.model.SceneCondition;
import com.vivo.vhome.scene.model.SceneData;
import com.vivo.vhome.scene.ui.SceneCreateActivity;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.CollectionUtils;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;

/**
 * 两个时间点
 */
public class SceneDoubleTimeFragment extends SceneBaseFragment implements View.OnClickListener{
    /**
     * Set from getActivity in initTimeData. It is used for the system 24-hour setting and the
     * second-time label string.
     */
    private SceneCreateActivity activity = null;
    private View rootView = null;
    private VTimePicker timePickerOne = null;
    private VTimePicker timePickerTwo = null;
    private RelativeLayout timeOneLayout;
    private RelativeLayout timeTwoLayout;
    private ImageView timeOneDrop;
    private ImageView timeTwoDrop;
    private VFastScrollView contentScrollView;
    private RelativeLayout timeParentLayout;
    private TextView timeOneText;
    private TextView timeTwoText;

    /**
     * These mutable beans are edited in place by the picker listeners. The same objects are placed
     * into the conditions by getConditionAndControlList.
     */
    private SceneCondition.TimeBean timeOne;
    private SceneCondition.TimeBean timeTwo;
    /**
     * They stay null until initTimeData finds existing data or getConditionAndControlList first
     * creates them.
     */
    private SceneData.ConditionAndControlListBean conditionOne;
    private SceneData.ConditionAndControlListBean conditionTwo;

    /**
     * No arguments are attached. All state comes from getSceneData in onCreateView.
     */
    public static SceneDoubleTimeFragment newInstance() {
        SceneDoubleTimeFragment fragment = new SceneDoubleTimeFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initTimeData must run before initView, since initTimePickers reads timeOne and timeTwo.
        initTimeData(savedInstanceState);
        initView(inflater);
        setRegisterRxBus(true);
        return rootView;
    }

    /**
     * Carries the subscription annotation and passes every event to SceneBaseFragment.
     */
    @Override
    @RxBus.Subscribe
    public void normalEvent(NormalEvent event) {
        super.normalEvent(event);
    }

    /**
     * Called at the end of initView to give the two-row container the default card background.
     */
    @Override
    protected void updateViewFillet() {
        BackgroundThemeUtils.setCardBackgroundDefault(timeParentLayout);
    }

    /**
     * With no existing conditions, both beans start at the current hour and minute with indices 0
     * and 1. For example, at 14:05 both rows show 14:05.
     */
    private void initTimeData(Bundle savedInstanceState) {
        activity = (SceneCreateActivity) getActivity();

        List<SceneData.ConditionAndControlListBean> conditionAndControlList = getSceneData().getConditionAndControlList();

        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        if (conditionAndControlList == null || conditionAndControlList.size() <= 0) {
            //第一个
            timeOne = new SceneCondition.TimeBean();
            timeOne.setHour(mCalendar.get(Calendar.HOUR_OF_DAY));
            timeOne.setMinute(mCalendar.get(Calendar.MINUTE));
            timeOne.setIndex(0);

            //第二个
            timeTwo = new SceneCondition.TimeBean();
            timeTwo.setHour(mCalendar.get(Calendar.HOUR_OF_DAY));
            timeTwo.setMinute(mCalendar.get(Calendar.MINUTE));
            timeTwo.setIndex(1);
        } else {
            // Existing conditions are kept in conditionOne and conditionTwo.
            // getConditionAndControlList updates those beans rather than building new ones, so
            // other fields on them survive a save.
            if (conditionAndControlList.get(0) != null) {
                conditionOne = conditionAndControlList.get(0);
                // A missing stored time falls back to the current clock. No index is set on that
                // fallback.
                timeOne = conditionAndControlList.get(0).getCondition().getTime();
                if (timeOne == null) {
                    timeOne = new SceneCondition.TimeBean();
                    timeOne.setHour(mCalendar.get(Calendar.HOUR_OF_DAY));
                    timeOne.setMinute(mCalendar.get(Calendar.MINUTE));
                }
            }

            if (conditionAndControlList.size() > 1) {
                conditionTwo = conditionAndControlList.get(1);
                timeTwo = conditionAndControlList.get(1).getCondition().getTime();
                if (timeTwo == null) {
                    timeTwo = new SceneCondition.TimeBean();
                    timeTwo.setHour(mCalendar.get(Calendar.HOUR_OF_DAY));
                    timeTwo.setMinute(mCalendar.get(Calendar.MINUTE));
                }
            }
        }
    }

    private void initView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_scene_double_time, null);

        timeOneLayout  = rootView.findViewById(R.id.time_one_layout);
        timeTwoLayout  = rootView.findViewById(R.id.time_two_layout);
        timeOneDrop  = rootView.findViewById(R.id.time_one_drop);
        timeTwoDrop  = rootView.findViewById(R.id.time_two_drop);
        contentScrollView = rootView.findViewById(R.id.content_scrollview);
        contentScrollView.setScrollBarEnabled(true);
        contentScrollView.setScrollBarShow(true);

        timeParentLayout = rootView.findViewById(R.id.time_parent_layout);
        timeOneText = rootView.findViewById(R.id.time_one);
        timeTwoText = rootView.findViewById(R.id.time_two);

        timeOneLayout.setOnClickListener(this);
        timeTwoLayout.setOnClickListener(this);

        // Passes the context through a WeakReference, so the listeners skip the announcement once
        // the reference is cleared.
        initTimePickers(new WeakReference<>(getContext()));

        updateViewFillet();
    }

    /**
     * Each picker follows the system 24-hour setting, starts at its bean's time and writes the
     * bean's formatted text into its row label.
     */
    private void initTimePickers(WeakReference<Context> contextRef) {
        timePickerOne = rootView.findViewById(R.id.time_one_picker);
        timePickerOne.setIs24HourView(DateFormat.is24HourFormat(activity));
        timePickerOne.setCurrentHour(timeOne.getHour());
        timePickerOne.setCurrentMinute(timeOne.getMinute());
        timePickerOne.clearFocus();
        timeOneText.setText(timeOne.format());
        timePickerOne.setOnTimeChangedListener(new VTimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(VTimePicker view, int hour, int minute) {
                // The bean and label are updated before the context check, so a cleared context
                // skips only the spoken announcement.
                timeOne.setHour(hour);
                timeOne.setMinute(minute);
                timeOneText.setText(timeOne.format());
                Context context = contextRef.get();
                if (context == null) {
                    return;
                }
                String timestamp = "";
                if (view.is24HourView()) {
                    timestamp = hour + context.getString(R.string.per_hour) + minute + context.getString(R.string.per_min);
                } else {
                    String time = "";

                    int hourOfDay = hour;
                    if (!CollectionUtils.isCollectionEmpty(timePickerOne.getAmPmPicker().getData())) {
                        // In 12-hour mode the hour is mapped to a 1–12 clock, and the AM/PM entry
                        // index is 0 before noon and 1 from noon on. For example, 15 gives 3 with
                        // index 1, 0 gives 12 with index 0, and 12 stays 12 with index 1. With no
                        // AM/PM data, the hour stays unchanged and no prefix is added.
                        hourOfDay = hour > 12 ? (hour - 12) : (hour == 0 ? 12 : hour);
                        time = timePickerOne.getAmPmPicker().getData().get(hour < 12 ? 0 : 1).toString();
                    }
                    timestamp = time + hourOfDay + context.getString(R.string.per_hour) + minute + context.getString(R.string.per_min);
                }
                view.announceForAccessibility(timestamp);
            }
        });

        timePickerTwo = rootView.findViewById(R.id.time_two_picker);
        timePickerTwo.setIs24HourView(DateFormat.is24HourFormat(activity));
        timePickerTwo.setCurrentHour(timeTwo.getHour());
        timePickerTwo.setCurrentMinute(timeTwo.getMinute());
        timePickerTwo.clearFocus();
        timeTwoText.setText(timeTwo.format());
        timePickerTwo.setOnTimeChangedListener(new VTimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(VTimePicker view, int hour, int minute) {
                timeTwo.setHour(hour);
                timeTwo.setMinute(minute);
                // The label is plain when timeTwo.compare(timeOne) is positive. Otherwise it is
                // formatted with the scene_time_second string. The initial label set in
                // initTimePickers is always plain and changes only after the first change here.
                if (timeTwo.compare(timeOne) > 0) {
                    timeTwoText.setText(timeTwo.format());
                } else {
                    timeTwoText.setText(timeTwo.format(activity.getString(R.string.scene_time_second)));
                }

                Context context = contextRef.get();
                if (context == null) {
                    return;
                }
                String timePick = "";
                if (view.is24HourView()) {
                    timePick = hour + context.getString(R.string.per_hour) + minute + context.getString(R.string.per_min);
                } else {
                    String time = "";

                    int hourOfDay = hour;
                    if (!CollectionUtils.isCollectionEmpty(timePickerOne.getAmPmPicker().getData())) {
                        hourOfDay = hour > 12 ? (hour - 12) : (hour == 0 ? 12 : hour);
                        time = timePickerOne.getAmPmPicker().getData().get(hour < 12 ? 0 : 1).toString();
                    }
                    timePick = time + hourOfDay + context.getString(R.string.per_hour) + minute + context.getString(R.string.per_min);
                }
                view.announceForAccessibility(timePick);
            }
        });
        // Both pickers start collapsed, and onClick expands them.
        timePickerOne.setVisibility(View.GONE);
        timePickerTwo.setVisibility(View.GONE);
    }

    /**
     * Each row toggles its own picker and swaps its arrow between drop_up (open) and drop_down
     * (closed). The two rows are independent, so both can be open at once.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.time_one_layout) {
            if (timePickerOne.getVisibility() == View.GONE) {
                timeOneDrop.setBackgroundResource(R.drawable.drop_up);
                timePickerOne.setVisibility(View.VISIBLE);
            } else {
                timeOneDrop.setBackgroundResource(R.drawable.drop_down);
                timePickerOne.setVisibility(View.GONE);
            }
        } else if (id == R.id.time_two_layout) {
            if (timePickerTwo.getVisibility() == View.GONE) {
                timeTwoDrop.setBackgroundResource(R.drawable.drop_up);
                timePickerTwo.setVisibility(View.VISIBLE);
            } else {
                timeTwoDrop.setBackgroundResource(R.drawable.drop_down);
                timePickerTwo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears the inherited conditionAndControlList and refills it with exactly two entries,
     * conditionOne then conditionTwo. A missing bean gets a new SceneCondition holding its time.
     * An existing bean only has its condition's time replaced. Beans created here are kept in the
     * fields, so later calls reuse them instead of creating more. The returned list is the shared
     * field itself, so the next call clears it.
     */
    @Override
    public List<SceneData.ConditionAndControlListBean> getConditionAndControlList() {
        conditionAndControlList.clear();

        if (conditionOne == null) {
            conditionOne = new SceneData.ConditionAndControlListBean();
            SceneCondition condition = new SceneCondition();
            condition.setTime(timeOne);
            conditionOne.setCondition(condition);
        } else {
            conditionOne.getCondition().setTime(timeOne);
        }
        if (conditionTwo == null) {
            conditionTwo = new SceneData.ConditionAndControlListBean();
            SceneCondition condition = new SceneCondition();
            condition.setTime(timeTwo);
            conditionTwo.setCondition(condition);
        } else {
            conditionTwo.getCondition().setTime(timeTwo);
        }

        conditionAndControlList.add(conditionOne);
        conditionAndControlList.add(conditionTwo);

        return conditionAndControlList;
    }
}
