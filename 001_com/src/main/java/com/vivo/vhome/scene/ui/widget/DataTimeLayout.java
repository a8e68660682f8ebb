/*
 * Lets the user pick one time, or a start and an end time, for a scene condition, using one
 * VTimePicker per value. The constructor's list sets the mode in bindTimes. One bean, or none,
 * shows only the start picker. Two beans also use a tab bar whose start and end headers, handled
 * in onClick and selectTab, swap which picker is visible. Each picker's change listener writes
 * hour and minute straight into its bound bean, so getSelectTime simply returns those same bean
 * objects with the user's edits.
 */
package com.vivo.vhome.scene.ui.widget;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviria.widget.timepicker.VTimePicker;
import com.vivo.vhome.R;
import com.vivo.vhome.scene.model.SceneCondition;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.List;

public class DataTimeLayout extends RelativeLayout implements View.OnClickListener {

    private Context context;

    private RelativeLayout startLayout;
    private TextView startText;
    private View startDivider;
    private VTimePicker startPicker;
    private SceneCondition.TimeBean startBean;

    private RelativeLayout endLayout;
    private TextView endText;
    private View endDivider;
    private VTimePicker endPicker;
    private SceneCondition.TimeBean endBean;
    private LinearLayout topLayout;
    /**
     * Beans passed to the constructor. The start and end beans taken from this list are edited in
     * place as the pickers move.
     */
    private List<SceneCondition.TimeBean> timeBeans;

    private ArrayList<String> buttonLabels;

    /**
     * Tab indices used by selectTab and onClick: 0 shows the start picker, 1 shows the end picker.
     */
    private final int startTab = 0;
    private final int endTab = 1;

    public DataTimeLayout(Context context, List<SceneCondition.TimeBean> timeBeans) {
        super(context);
        this.timeBeans = timeBeans;
        storeContext(context);
        initViews();
    }

    private void storeContext(Context context) {
        this.context = context;
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.data_time_layout, this);
        startPicker = findViewById(R.id.start_picker);
        endPicker = findViewById(R.id.end_picker);
        topLayout = findViewById(R.id.top_layout);
        startText = findViewById(R.id.scene_time_start);
        startDivider = findViewById(R.id.scene_time_start_divider_view);
        endText = findViewById(R.id.scene_time_end);
        endDivider = findViewById(R.id.scene_time_end_divider_view);
        startLayout = findViewById(R.id.scene_time_start_layout);
        endLayout = findViewById(R.id.scene_time_end_layout);
        // Binding runs during construction, so the pickers show the given times as soon as the
        // view exists.
        bindTimes(timeBeans);
        buttonLabels = new ArrayList<>();
        buttonLabels.add(getResources().getString(R.string.ok));
        buttonLabels.add(getResources().getString(R.string.cancel));
        startLayout.setOnClickListener(this);
        endLayout.setOnClickListener(this);
    }

    /**
     * Builds a new list with the start bean and then the end bean, skipping any that are null.
     * After a one-time binding the list holds a single element.
     */
    public List<SceneCondition.TimeBean> getSelectTime() {
        List<SceneCondition.TimeBean> timeBeans = new ArrayList<>();
        if (startBean != null) {
            timeBeans.add(startBean);
        }
        if (endBean != null) {
            timeBeans.add(endBean);
        }

        return timeBeans;
    }

    public void bindStartTime(SceneCondition.TimeBean timeBean) {
        // A null bean is replaced with a fresh TimeBean, so the picker and getSelectTime always
        // have an object to work with.
        startBean = timeBean != null ? timeBean : new SceneCondition.TimeBean();
        // Follows the device's 12/24-hour setting.
        startPicker.setIs24HourView(DateFormat.is24HourFormat(getContext()));
        startPicker.setCurrentHour(startBean.getHour());
        startPicker.setCurrentMinute(startBean.getMinute());
        VHomeLog.d("DataTimeLayout", "mStartBean = " + startBean.format());
        startPicker.clearFocus();
        // The listener keeps startBean in step with the wheel, so the value never has to be read
        // back from the picker.
        startPicker.setOnTimeChangedListener(new VTimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(VTimePicker timePicker, int newHour, int newMinute) {
                startBean.setHour(newHour);
                startBean.setMinute(newMinute);
            }
        });
    }

    public void bindTimes(List<SceneCondition.TimeBean> timeBeans) {
        // Only lists of size one or two bind times from the list. A null or empty list binds a new
        // bean for the start time.
        if (timeBeans != null && timeBeans.size() != 0) {
            if (timeBeans.size() == 1) {
                bindStartTime(timeBeans.get(0));
            } else if (timeBeans.size() == 2) {
                topLayout.setVisibility(VISIBLE);
                // The start tab is selected before binding, so the start picker is the one shown
                // first.
                selectTab(0);
                bindStartTime(timeBeans.get(0));
                // Unlike the start bean, the end bean is used exactly as given, with no null
                // replacement.
                endBean = timeBeans.get(1);
                endPicker.setIs24HourView(DateFormat.is24HourFormat(getContext()));
                endPicker.setCurrentHour(endBean.getHour());
                endPicker.setCurrentMinute(endBean.getMinute());
                endPicker.clearFocus();
                endPicker.setOnTimeChangedListener(new VTimePicker.OnTimeChangedListener() {
                    @Override
                    public void onTimeChanged(VTimePicker timePicker, int newHour, int newMinute) {
                        endBean.setHour(newHour);
                        endBean.setMinute(newMinute);
                    }
                });
            }
        } else {
            bindStartTime((SceneCondition.TimeBean) null);
        }
    }

    private void selectTab(int tab) {
        if (tab == startTab) {
            startText.setSelected(true);
            startDivider.setVisibility(VISIBLE);
            endText.setSelected(false);
            // INVISIBLE rather than GONE hides the inactive tab's underline while keeping the
            // header row's spacing.
            endDivider.setVisibility(INVISIBLE);
            startPicker.setVisibility(VISIBLE);
            endPicker.setVisibility(GONE);
        } else if (tab == endTab) {
            startText.setSelected(false);
            startDivider.setVisibility(INVISIBLE);
            endText.setSelected(true);
            endDivider.setVisibility(VISIBLE);
            startPicker.setVisibility(GONE);
            endPicker.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scene_time_start_layout:
                selectTab(startTab);
                break;
            case R.id.scene_time_end_layout:
                selectTab(endTab);
                break;
        }

    }
}
