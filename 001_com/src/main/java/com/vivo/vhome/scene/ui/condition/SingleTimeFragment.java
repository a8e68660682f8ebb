/*
 * Lets the user pick one time of day for a scene's time condition and returns it as a one-entry
 * condition list. On view creation it reads the first condition entry from the scene, or starts
 * from the current hour and minute. It then binds that time to the wheel picker and subscribes to
 * bus events. Each picker change writes straight into timeBean, so getConditionAndControlList
 * returns the latest picked value by wrapping that bean in the existing entry or a new one.
 */
package com.vivo.vhome.scene.ui.condition;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torviria.widget.responsive.VGridRelativeLayout;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 时间条件
 * 单个定时
 */
public class SingleTimeFragment extends SceneBaseFragment{

    /**
     * Set by a cast in initActivity, so the host must be a SceneCreateActivity.
     */
    private SceneCreateActivity activity = null;
    private View rootView = null;

    private VGridRelativeLayout timeParentLayout;

    private VTimePicker timePicker;

    /**
     * When loaded from an existing condition this is the object returned by getTime, so picker
     * changes land on it directly.
     */
    private SceneCondition.TimeBean timeBean;

    private SceneData.ConditionAndControlListBean conditionBean;
    /**
     * Cleared and refilled on each call, so callers get the same list instance back each time.
     */
    private List<SceneData.ConditionAndControlListBean> conditionList = new ArrayList<>();

    public static SingleTimeFragment newInstance() {
        SingleTimeFragment fragment = new SingleTimeFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must run before initView, since initTimePicker reads timeBean and activity.
        initActivity(savedInstanceState);
        initView(inflater);
        setRegisterRxBus(true);
        return rootView;
    }

    /**
     * Carries the Subscribe annotation on this class and delegates all handling to the base class.
     */
    @Override
    @RxBus.Subscribe
    public void normalEvent(NormalEvent event){
        super.normalEvent(event);
    }

    @Override
    protected void updateViewFillet() {

        BackgroundThemeUtils.setCardBackgroundDefault(timePicker);

    }

    private void initActivity(Bundle savedInstanceState) {
        activity = (SceneCreateActivity) getActivity();
        loadTimeBean();
    }

    private void loadTimeBean() {
        List<SceneData.ConditionAndControlListBean> beanList = this.getSceneData().getConditionAndControlList();
        // With no entry, or a first entry lacking a condition, a new time set to now with index 0
        // is used. conditionBean then stays null, so a fresh entry is built on save. For example,
        // opening at 08:47 starts the picker at 8 and 47.
        if(beanList == null || beanList.isEmpty() || beanList.get(0).getCondition() == null){
            timeBean = new SceneCondition.TimeBean();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            timeBean.setHour(calendar.get(Calendar.HOUR_OF_DAY));
            timeBean.setMinute(calendar.get(Calendar.MINUTE));
            timeBean.setIndex(0);
        }else{
            conditionBean = beanList.get(0);
            timeBean = conditionBean.getCondition().getTime();
        }
    }

    private void initView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_scene_single_time, null);
        timeParentLayout = (VGridRelativeLayout) rootView.findViewById(R.id.time_parent_layout);
        // The listener holds the context weakly so it does not keep the context alive.
        initTimePicker(new WeakReference<Context>(getContext()));

        updateViewFillet();

    }

    private void initTimePicker(WeakReference<Context> contextWeakReference) {
        timePicker = (VTimePicker) rootView.findViewById(R.id.timepicker);
        // A 12- or 24-hour wheel follows the system time format setting.
        timePicker.setIs24HourView(DateFormat.is24HourFormat(activity));

        timePicker.setCurrentHour(timeBean.getHour());
        timePicker.setCurrentMinute(timeBean.getMinute());
        timePicker.setVisibleItemCount(5);
        timePicker.clearFocus();
        timePicker.setOnTimeChangedListener(new VTimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(VTimePicker view, int hourOfDay, int minute) {
                // The bean is updated before the context check, so the picked time is kept even
                // when the announcement is skipped.
                timeBean.setHour(hourOfDay);
                timeBean.setMinute(minute);
                Context context = contextWeakReference.get();
                if (context == null)
                    return;
                String amTime = "";
                String amPm = "";
                if (view.is24HourView()) {
                    // For example, 9:05 in 24-hour view is read as 9, the hour string, 5, then the
                    // minute string; minutes are not zero-padded.
                    amTime = hourOfDay + context.getString(R.string.per_hour) + minute + context.getString(R.string.per_min);
                } else {
                    if (!CollectionUtils.isCollectionEmpty(view.getAmPmPicker().getData())) {
                        // Label index 0 is used below 12 and index 1 from 12 on. For example,
                        // 15:05 is read as label 1, then 3, then 5, each with its hour and minute
                        // string; 12:30 stays 12 and 0:30 is read as 12.
                        amPm = view.getAmPmPicker().getData().get(hourOfDay < 12 ? 0 : 1).toString();
                        if (hourOfDay > 12) {
                            hourOfDay -= 12;
                        } else if (hourOfDay == 0) {
                            hourOfDay = 12;
                        }

                    }
                    // If the picker has no AM/PM labels, amPm stays empty and the raw 0 to 23 hour
                    // is read.
                    amTime = amPm + hourOfDay + context.getString(R.string.per_hour) + minute + context.getString(R.string.per_min);
                }
                timePicker.announceForAccessibility(amTime);
            }
        });
    }

    @Override
    public List<SceneData.ConditionAndControlListBean> getConditionAndControlList(){
        conditionList.clear();
        // The first save with no loaded entry creates a new entry and condition; later calls reuse
        // that entry and only reset its time.
        if(conditionBean == null){
            conditionBean = new SceneData.ConditionAndControlListBean();
            SceneCondition condition = new SceneCondition();
            condition.setTime(timeBean);
            conditionBean.setCondition(condition);
        }else{
            conditionBean.getCondition().setTime(timeBean);
        }
        conditionList.add(conditionBean);
        return conditionList;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
