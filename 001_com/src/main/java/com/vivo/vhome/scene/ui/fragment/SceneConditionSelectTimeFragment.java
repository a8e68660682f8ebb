/*
 * Edits a time-of-day condition and its repeat rule. On view creation, initData recovers a
 * SceneConditionInfo from saved state or arguments, forces its type to 3, and seeds hour and
 * minute from it or from the current clock. Repeat styles come from the info's time rule or
 * default to the first entry of the no-custom list. The time picker and the repeat dialog write
 * into the hour, minute and repeatStyles fields, and each repeat change is copied into the info's
 * time rule. The OK action stores hour and minute, then either hands the info back to the host
 * activity, when one was passed in, or moves on to device selection.
 */
package com.vivo.vhome.scene.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torviria.widget.timepicker.VTimePicker;
import com.vivo.vhome.R;
import com.vivo.vhome.component.stat.DataReportHelper;
import com.vivo.vhome.db.SceneConditionInfo;
import com.vivo.vhome.db.TimeRepeatInfo;
import com.vivo.vhome.scene.SceneTextUtils;
import com.vivo.vhome.scene.SceneTimeRepeatManager;
import com.vivo.vhome.scene.ui.SceneConditionSelectActivity;
import com.vivo.vhome.ui.widget.ListItemLayout;
import com.vivo.vhome.ui.widget.SmallTitleLayout;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.ScreenUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

public class SceneConditionSelectTimeFragment extends Fragment {

    private static final String TAG = "SceneConditionSelectTimeFragment";

    /**
     * Read in initData and used by the picker setup, the repeat dialog and the device-selection
     * intent.
     */
    private Activity activity = null;

    private View rootView = null;
    private VivoTitleView titleView = null;
    private SmallTitleLayout timeTitleLayout = null;
    private VTimePicker timePicker = null;
    private ListItemLayout repeatItem = null;

    private SceneConditionInfo sceneConditionInfo = null;

    /**
     * Created in initData and released in onDestroyView.
     */
    private SceneTimeRepeatManager repeatPicker = null;

    /**
     * Current repeat selection: one element after a preset is picked, or the converted list after
     * onRepeatListChanged.
     */
    private String[] repeatStyles = null;

    /**
     * Working copy of the picker time; copied into the condition only when OK is tapped.
     */
    private int hour = 0;
    private int minute = 0;

    // True when an existing condition was passed in; the result then goes back to the activity
    private boolean fromExistingInfo = false;

    /**
     * A null info is allowed and stored as is; initData then starts from a fresh condition at the
     * current time.
     */
    public static SceneConditionSelectTimeFragment newInstance(SceneConditionInfo sceneConditionInfo) {
        SceneConditionSelectTimeFragment fragment = new SceneConditionSelectTimeFragment();
        Bundle args = new Bundle();
        args.putSerializable("scene_condition_info", sceneConditionInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initData must run before initView, because the picker and repeat item read the hour,
        // minute, repeatStyles and activity set there.
        initData(savedInstanceState);
        initView(inflater);
        DataReportHelper.reportSceneConditionTimeVisit();
        return rootView;
    }

    private void initData(Bundle savedInstanceState) {
        // Arguments are read when there is no saved state or the saved state lacks the key.
        // A null info in the arguments fails the
        // instanceof check, so fromExistingInfo stays false.
        if (savedInstanceState == null || !savedInstanceState.containsKey("scene_condition_info")) {
            // The parameter variable is reused to hold the arguments bundle, so the lookup below
            // serves both sources.
            savedInstanceState = getArguments();
        }
        if (savedInstanceState != null) {
            Serializable temp = savedInstanceState.getSerializable("scene_condition_info");
            if (temp instanceof SceneConditionInfo) {
                sceneConditionInfo = (SceneConditionInfo) temp;
                fromExistingInfo = true;
            }
        }
        activity = getActivity();
        initTime();
        initRepeatStyles();
        initRepeatPicker();
    }

    // Condition type 3: time
    private void initTime() {
        // An info passed in may be the same object the manager also gives to the position
        // fragment, so forcing type 3 here changes it there too.
        if (sceneConditionInfo != null) {
            hour = sceneConditionInfo.getHour();
            minute = sceneConditionInfo.getMinute();
            sceneConditionInfo.setConditionType(3);
        } else {
            sceneConditionInfo = new SceneConditionInfo();
            sceneConditionInfo.setConditionType(3);
            // With no info, the picker starts at the current local time; at 14:05 that gives hour
            // 14 and minute 5.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
        }
    }

    private void initRepeatStyles() {
        // The existing time rule array is reused by reference, not copied.
        if (sceneConditionInfo != null && sceneConditionInfo.getTimeRule() != null) {
            repeatStyles = sceneConditionInfo.getTimeRule();
        }
        // A missing or empty rule falls back to a one-element array holding the first string of
        // the no-custom repeat list.
        if (repeatStyles == null || repeatStyles.length == 0) {
            String[] repeatStrings = getResources().getStringArray(R.array.time_repeat_style_nocustom_list);
            repeatStyles = new String[1];
            repeatStyles[0] = repeatStrings[0];
        }
    }

    private void initRepeatPicker() {
        repeatPicker = new SceneTimeRepeatManager(new SceneTimeRepeatManager.TimeRepeatCallback() {
            @Override
            public void onRepeatSelected(TimeRepeatInfo info) {
                if (info == null) {
                    return;
                }
                // A selected style equal to "CUSTOM" leaves repeatStyles unchanged; any other
                // style replaces it with a one-element array.
                if (TextUtils.equals(info.getStyle(), "CUSTOM")) {
                    return;
                }
                String repeatStyle = info.getStyle();
                repeatStyles = new String[1];
                repeatStyles[0] = repeatStyle;
                updateRepeatSummary();
            }

            @Override
            public void onRepeatListChanged(List<TimeRepeatInfo> timeRepeatInfoList) {
                // A null or empty list is ignored, so the previous repeatStyles are kept.
                if (timeRepeatInfoList == null || timeRepeatInfoList.size() == 0) {
                    return;
                }
                repeatStyles = SceneTextUtils.toRepeatStyles(timeRepeatInfoList);
                updateRepeatSummary();
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    private void initView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_scene_condition_select_time, null);
        initTitleView();
        initTimePicker();
        initRepeatItem();
    }

    private void initTitleView() {
        titleView = (VivoTitleView) rootView.findViewById(R.id.title_view);
        titleView.setDefaultLeftIcon();
        titleView.setSecondaryTitleStyle();
        titleView.setCenterText(getString(R.string.scene_time));
        titleView.setRightText(getString(R.string.ok));
        titleView.setOnClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }

            @Override
            public void onRightClick() {
                // Picker changes reach the condition only here; leaving through the back icon
                // discards them.
                sceneConditionInfo.setHour(hour);
                sceneConditionInfo.setMinute(minute);
                if (fromExistingInfo) {
                    Activity activity = getActivity();
                    // With any other host activity, OK stores the time but sends no result.
                    if (activity instanceof SceneConditionSelectActivity) {
                        ((SceneConditionSelectActivity) activity).result(sceneConditionInfo);
                    }
                } else {
                    // A newly created condition continues to device selection instead of returning
                    // a result.
                    IntentUtils2.startSceneDeviceSelect(activity, sceneConditionInfo);
                }
            }
        });
        titleView.setBackgroundColor(Color.WHITE);
    }

    private void initTimePicker() {
        timeTitleLayout = (SmallTitleLayout) rootView.findViewById(R.id.time_title_layout);
        timeTitleLayout.setTitle(ScreenUtils.getStringById(R.string.scene_condition_select_time_tips));
        timePicker = (VTimePicker) rootView.findViewById(R.id.timepicker);
        // The 24-hour display follows the system time format setting.
        timePicker.setIs24HourView(DateFormat.is24HourFormat(activity));
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
        timePicker.clearFocus();
        timePicker.setOnTimeChangedListener(new VTimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(VTimePicker view, int hourOfDay, int minute) {
                // The listener's minute parameter shadows the field, hence the qualified
                // assignment below.
                hour = hourOfDay;
                SceneConditionSelectTimeFragment.this.minute = minute;
            }
        });
    }

    private void initRepeatItem() {
        repeatItem = (ListItemLayout) rootView.findViewById(R.id.repeat_type);
        repeatItem.setDividerVisible(View.GONE);
        repeatItem.setPrimary(getString(R.string.repeat));
        repeatItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (repeatPicker != null) {
                    // The dialog receives the current repeatStyles; its callbacks above update
                    // them.
                    repeatPicker.showDialog(activity, repeatStyles);
                }
            }
        });
        // Run once at creation, which also writes the initial repeatStyles into the condition's
        // time rule.
        updateRepeatSummary();
    }

    private void updateRepeatSummary() {
        // Keeping the condition's time rule in step with repeatStyles means OK needs to copy only
        // hour and minute.
        if (sceneConditionInfo != null) {
            sceneConditionInfo.setTimeRule(repeatStyles);
        }
        if (repeatItem != null) {
            repeatItem.setSummary(SceneTextUtils.getRepeatText(activity, repeatStyles));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The repeat manager is released along with the view that opened its dialog.
        if (repeatPicker != null) {
            repeatPicker.release();
        }
    }
}
