/*
 * Edits a scene's effective time: a set of repeat days plus an optional daily start/end window,
 * passed in and returned as a serialized SceneData.EffectiveTimeBean under "sceneTimeBean".
 * parseArguments reads the bean and a setting type, fills in missing nested parts with defaults
 * and prepares the repeat dialog helper; only then does initViews build the title bar, repeat row,
 * time pickers and scroll blur, because those read the prepared times. Repeat dialog callbacks
 * replace mRepeatDays and push them into the bean, and the time pickers write into mStartTime and
 * mEndTime. The confirm button puts the times back on mTimeBean and hands the bean to the host
 * activity as the result.
 */
package com.vivo.vhome.scene.ui.condition;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.dividerline.VDivider;
import com.torviria.widget.scrollbar.VFastScrollView;
import com.torviria.widget.timepicker.VTimePicker;
import com.vivo.vhome.R;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.db.TimeRepeatInfo;
import com.vivo.vhome.permission.RxBusFragment;
import com.vivo.vhome.scene.SceneUtils;
import com.vivo.vhome.scene.TimeRepeatDialogHelper;
import com.vivo.vhome.scene.model.SceneData;
import com.vivo.vhome.scene.ui.EffectiveTimeChooseActivity;
import com.vivo.vhome.ui.widget.funtouch.VivoMoveBoolButton;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.DrawableUtils;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.VHomeLog;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

public class SceneEffectiveTimeFragment extends RxBusFragment implements View.OnClickListener {

    private View mRootView = null;
    private RelativeLayout mContentLayout;
    private RelativeLayout mTimeContentLayout;
    private VFastScrollView mScrollView;
    private VivoTitleView mTitleView = null;

    private RelativeLayout mRepeatTypeLayout = null;
    private TimeRepeatDialogHelper mRepeatPicker = null;
    private VDivider mRepeatDivider;

    private RelativeLayout mTimePeriodLayout = null;
    private VivoMoveBoolButton mTimeSwitch = null;
    private VDivider mTimePeriodDivider;
    private RelativeLayout mTimeLayout = null;
    private RelativeLayout mStartLayout, mEndLayout;
    private ImageView mStartDrop, mEndDrop;
    private TextView mStartTimeText, mEndTimeText;
    private RelativeLayout mStartPickerLayout, mEndPickerLayout;
    private VTimePicker mStartPicker = null;
    private VTimePicker mEndPicker = null;

    private String[] mRepeatDays;
    /**
     * The bean returned on confirm; mTimeBean, mStartTime and mEndTime below are its nested parts,
     * and after initEffectiveTime none of the four is null.
     */
    private SceneData.EffectiveTimeBean mEffectiveTimeBean = null;
    private SceneData.EffectiveTimeBean.TimeBean mTimeBean = null;
    private SceneData.EffectiveTimeBean.TimeBean.HMTimeBean mStartTime = null;
    private SceneData.EffectiveTimeBean.TimeBean.HMTimeBean mEndTime = null;
    // 为1时只设置周期，隐藏时段设置
    private int mSettingType;
    /**
     * True only when the incoming bean already carried both a start and an end; it decides whether
     * the time switch starts on.
     */
    private boolean mHasExistingTime;

    public SceneEffectiveTimeFragment() {
    }

    public static SceneEffectiveTimeFragment newInstance() {
        return new SceneEffectiveTimeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 获取传递的参数
        parseArguments(savedInstanceState);

        // 初始化控件
        initViews(inflater);

        setRegisterRxBus(true);

        return mRootView;
    }

    @RxBus.Subscribe
    @Override
    public void normalEvent(NormalEvent event) {
        super.normalEvent(event);
    }

    @Override
    protected void updateViewFillet() {
        super.updateViewFillet();
        // Gives the time card the default card background; initViews also calls this once after
        // the views exist.
        BackgroundThemeUtils.setCardBackgroundDefault(mTimeContentLayout);
    }

    private void parseArguments(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // A missing value or one of another type leaves mEffectiveTimeBean null, and
            // initEffectiveTime then creates an empty bean.
            Serializable param = getArguments().getSerializable("sceneTimeBean");
            if (param instanceof SceneData.EffectiveTimeBean) {
                mEffectiveTimeBean = (SceneData.EffectiveTimeBean) param;
            }
            // Defaults to 2 when absent; setupTimeViews treats only the value 1 specially.
            mSettingType = getArguments().getInt(
                "sceneTimeSettingType", 2);
        }
        VHomeLog.logDebug("SceneConditionSelectEffectiveTimeFragment", "[init] mEffectiveTimeBean "
            + mEffectiveTimeBean + ", type " + mSettingType);

        // 初始化数据
        initEffectiveTime();
        initRepeatDays();
        initRepeatPicker();
    }

    private void initEffectiveTime() {
        // Works down the nesting: a missing bean or TimeBean is created and attached, so later
        // code can write into them without null checks.
        if (mEffectiveTimeBean != null) {
            mTimeBean = mEffectiveTimeBean.getTime();
        } else {
            // 初始化EffectiveTimeBean
            mEffectiveTimeBean = new SceneData.EffectiveTimeBean();
        }
        if (mTimeBean != null) {
            mStartTime = mTimeBean.getStart();
            mEndTime = mTimeBean.getEnd();
        } else {
            // 初始化TimeBean
            mTimeBean = new SceneData.EffectiveTimeBean.TimeBean();
            mEffectiveTimeBean.setTime(mTimeBean);
        }
        // Both ends must be present to keep the incoming window; if either one is missing, both
        // are replaced.
        if (mStartTime != null && mEndTime != null) {
            mHasExistingTime = true;
        } else {
            // 默认时间
            mStartTime = new SceneData.EffectiveTimeBean.TimeBean.HMTimeBean();
            mEndTime = new SceneData.EffectiveTimeBean.TimeBean.HMTimeBean();
            // 初始化HMTimeBean
            mTimeBean.setStart(mStartTime);
            mTimeBean.setEnd(mEndTime);
            // The default window starts now and ends one hour later, wrapping past midnight; e.g.
            // at 23:40 the start is 23:40 and the end hour is (23 + 1) % 24 = 0, giving 00:40,
            // which setupTimeViews marks as next day.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            mStartTime.setHour(calendar.get(Calendar.HOUR_OF_DAY));
            mStartTime.setMinute(calendar.get(Calendar.MINUTE));
            mEndTime.setHour((calendar.get(Calendar.HOUR_OF_DAY) + 1) % 24);
            mEndTime.setMinute(calendar.get(Calendar.MINUTE));
        }
    }

    private void initRepeatDays() {
        // Falls back to a one-element array holding the first entry of the no-custom repeat list
        // when the bean has no days or an empty array.
        if (mEffectiveTimeBean != null && mEffectiveTimeBean.getDays() != null) {
            mRepeatDays = mEffectiveTimeBean.getDays();
        }
        if (mRepeatDays == null || mRepeatDays.length == 0) {
            String[] timeRepeatList = getResources().getStringArray(R.array.time_repeat_style_nocustom_list);
            mRepeatDays = new String[1];
            mRepeatDays[0] = timeRepeatList[0];
        }
    }

    private void initRepeatPicker() {
        mRepeatPicker = new TimeRepeatDialogHelper(new TimeRepeatDialogHelper.RepeatSelectListener() {
            @Override
            public void onRepeatSelected(TimeRepeatInfo repeatInfo) {
                if (repeatInfo == null) {
                    return;
                }
                // A "CUSTOM" choice is ignored here because custom days arrive separately through
                // onCustomRepeatConfirmed.
                if (TextUtils.equals(repeatInfo.getValue(), "CUSTOM")) {
                    return;
                }
                String value = repeatInfo.getValue();
                // A preset choice replaces all days with a single value, and updateRepeatSummary
                // copies it into the bean and refreshes the text.
                mRepeatDays = new String[1];
                mRepeatDays[0] = value;
                updateRepeatSummary();
            }

            @Override
            public void onCustomRepeatConfirmed(List<TimeRepeatInfo> checkedRepeatList) {
                // An empty or null custom selection leaves the previous days unchanged.
                if (checkedRepeatList == null || checkedRepeatList.size() == 0) {
                    return;
                }
                // 组装自定义重复周期
                String[] selectedArray = SceneUtils.getRepeatValues(checkedRepeatList);
                mRepeatDays = selectedArray;
                updateRepeatSummary();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void initViews(LayoutInflater inflater) {
        mRootView = inflater.inflate(R.layout.fragment_scene_condition_select_repeat_time, null);
        mRepeatDivider = mRootView.findViewById(R.id.repeat_divider);
        mTimeContentLayout = mRootView.findViewById(R.id.time_content_layout);
        // Order matters: setupRepeatRow finds mTimePeriodDivider, which setupTimeViews uses, and
        // setupToolbar needs mTitleView, mContentLayout and mScrollView from the two earlier
        // steps.
        setupTitleBar();
        setupRepeatRow();
        setupTimeViews();
        setupToolbar();
        updateViewFillet();
    }

    // 给titleView下的scrollView添加 paddingTop
    private void setupToolbar() {
        // The content is padded to sit under the title and can scroll behind it, so the title is
        // raised above it and starts with a fully transparent blur.
        mTitleView.bringToFront();
        mTitleView.setUseVToolbarOSBackground(false);
        mTitleView.setSuportCustomBackgroundBlur(true);
        mTitleView.setVToolbarBlureAlpha(0);
        mTitleView.setCustomVToolBarBackground(DrawableUtils.createRoundedDrawable(mTitleView, 0, null, 0,
            getResources().getColorStateList(R.color.page_bg, null)));
        // Delayed by 50 ms so the title view has a measured height; that height becomes the
        // content's top padding, and clipToPadding false lets content draw behind the title while
        // scrolling.
        mContentLayout.postDelayed(() -> {
            mContentLayout.setPadding(mContentLayout.getPaddingStart(), mTitleView.getMeasuredHeight(),
                    mContentLayout.getPaddingEnd(), mContentLayout.getPaddingBottom());
            mScrollView.setClipToPadding(false);
            com.torviria.core.blur.ScrollBlurListener cb = new com.torviria.core.blur.ScrollBlurListener() {
                @Override
                public void onScrollTopCalculated(float alpha) {
                    mTitleView.setVToolbarBlureAlpha(alpha);
                    mTitleView.setTitleDividerAlpha(alpha);
                }

                @Override
                public void onScrollBottomCalculated(float alpha) {
                }
            };
            com.torviria.core.blur.ScrollViewScrollBlur viewscrollBlur = new com.torviria.core.blur.ScrollViewScrollBlur();
            mScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int i, int i1, int i2, int i3) {
                    // Recalculates the blur on every scroll change, using a 12 dp value and the
                    // title view as the blurred target.
                    viewscrollBlur.calculateScroll(mScrollView, ScreenUtils2.dpToPx(12), 0, mTitleView, null, cb);
                }
            });
        }, 50);
    }

    private void setupTitleBar() {
        mTitleView = mRootView.findViewById(R.id.title_view);
        mTitleView.setEditMode(true);
        mTitleView.setCenterTitleText(getString(R.string.scene_condition_effective_time));
        mTitleView.setLeftButtonText(getString(R.string.cancel));
        mTitleView.setRightButtonText(getString(R.string.ok));
        mTitleView.setTitleDividerVisibility(true);
        // Top padding equals the status bar height so the title sits below it.
        mTitleView.setPadding(mTitleView.getPaddingLeft(), ScreenUtils2.getStatusBarHeight(), mTitleView.getPaddingRight(), mTitleView.getPaddingBottom());
        mTitleView.setOnClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                // Cancel finishes the activity without setting a result.
                Activity ctx = getActivity();
                if (ctx != null) {
                    ctx.finish();
                }
            }

            @Override
            public void onRightClick() {
                // With the switch off, the bean's time is cleared so only the repeat days are
                // returned; the set calls below then only affect the detached mTimeBean.
                if (!mTimeSwitch.isOn()) {
                    mEffectiveTimeBean.setTime(null);
                }
                // 再赋值一次，带上已改变的值
                mTimeBean.setStart(mStartTime);
                mTimeBean.setEnd(mEndTime);
                // The result is only delivered when the host is EffectiveTimeChooseActivity; in
                // any other host, confirm does nothing.
                if (getActivity() instanceof EffectiveTimeChooseActivity) {
                    VHomeLog.logDebug("SceneConditionSelectEffectiveTimeFragment", "onRightClick setResult " + mEffectiveTimeBean);
                    Intent intent = new Intent();
                    // Uses the same key that parseArguments reads, so the caller can read the
                    // result the same way.
                    intent.putExtra("sceneTimeBean", mEffectiveTimeBean);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            }
        });
    }

    private void setupRepeatRow() {
        mRepeatTypeLayout = mRootView.findViewById(R.id.repeat_type);
        mRepeatTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRepeatPicker != null) {
                    // Current days are passed in so the dialog can show the existing selection.
                    mRepeatPicker.showRepeatDialog(getActivity(), mRepeatDays);
                }
            }
        });
        mTimePeriodDivider = mRootView.findViewById(R.id.time_period_divider);
        mScrollView = mRootView.findViewById(R.id.scroll_view);
        mScrollView.setScrollBarEnabled(true);
        mScrollView.setScrollBarShow(true);
        com.vivo.springkit.nestedScroll.NestedScrollUtils.setupNestedScroll(
                getContext(), mScrollView, true);
        mContentLayout = mRootView.findViewById(R.id.content_layout);
        // Shows the initial summary; this also writes the initial days into the bean.
        updateRepeatSummary();
    }

    private void updateRepeatSummary() {
        if (mEffectiveTimeBean != null) {
            // Keeps the bean's days in step with every change, so confirm needs no extra copy of
            // the days.
            mEffectiveTimeBean.setDays(mRepeatDays);
        }
        TextView tv = (TextView) mRootView.findViewById(R.id.repeat_time_summary);
        tv.setText(SceneUtils.getRepeatDescription(getActivity(), mRepeatDays));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mRepeatPicker != null) {
            // Releases the dialog helper along with the views; it is created in parseArguments on
            // each onCreateView.
            mRepeatPicker.release();
        }
    }

    private void setupTimeViews() {
        mTimePeriodLayout = mRootView.findViewById(R.id.time_period);
        mTimeSwitch = mRootView.findViewById(R.id.time_switch);
        mTimeLayout = mRootView.findViewById(R.id.ll_time);
        // Turning the switch on or off shows or hides the time rows, the start picker and the
        // divider.
        mTimeSwitch.setCompatCheckedChangedListener(new VLoadingMoveBoolButton.CompatCheckedChangedAdapter() {
            @Override
            public void onCompatCheckedChanged(VLoadingMoveBoolButton buttonView, boolean isChecked) {
                setTimeSectionVisible(isChecked);
                if (isChecked) {
                    mTimePeriodDivider.setVisibility(View.VISIBLE);
                } else {
                    mTimePeriodDivider.setVisibility(View.GONE);
                }
            }
        });
        mStartLayout = mRootView.findViewById(R.id.time_start_layout);
        mEndLayout = mRootView.findViewById(R.id.time_end_layout);
        mStartDrop = mRootView.findViewById(R.id.time_start_drop);
        mEndDrop = mRootView.findViewById(R.id.time_end_drop);
        mStartTimeText = mRootView.findViewById(R.id.time_start);
        mEndTimeText = mRootView.findViewById(R.id.time_end);
        mStartLayout.setOnClickListener(this);
        mEndLayout.setOnClickListener(this);
        // Times are shown as zero-padded HH:mm, e.g. hour 9 and minute 5 become "09:05".
        mStartTimeText.setText(String.format("%02d", mStartTime.getHour()) + ":"
            + String.format("%02d", mStartTime.getMinute()));

        // Both times are turned into minutes since midnight; an end at or before the start gets
        // the next-day prefix, e.g. start 23:40 = 1420, end 00:40 = 40, so 40 <= 1420 adds the
        // prefix. Equal times count as a full day.
        int initEndMinutes = (mEndTime.getHour() * 60) + mEndTime.getMinute();
        int initStartMinutes = (mStartTime.getHour() * 60) + mStartTime.getMinute();
        mEndTimeText.setText((initEndMinutes <= initStartMinutes ? getString(R.string.scene_time_second) : "")
            + String.format("%02d", mEndTime.getHour()) + ":"
            + String.format("%02d", mEndTime.getMinute()));
        // 初始化开始时间选择控件
        mStartPickerLayout = mRootView.findViewById(R.id.time_start_rl);
        mStartPicker = mRootView.findViewById(R.id.time_start_picker);
        // The 12/24-hour mode follows the system setting.
        mStartPicker.setIs24HourView(DateFormat.is24HourFormat(getActivity()));
        mStartPicker.setCurrentHour(mStartTime.getHour());
        mStartPicker.setCurrentMinute(mStartTime.getMinute());
        mStartPicker.clearFocus();
        mStartPicker.getHourPicker().setUnitTextSize(
            ScreenUtils2.dpToPx(18));
        mStartPicker.getHourPicker().setItemTextSize(
            ScreenUtils2.dpToPx(24));
        mStartPicker.getMinutePicker().setUnitTextSize(
            ScreenUtils2.dpToPx(18));
        mStartPicker.getMinutePicker().setItemTextSize(
            ScreenUtils2.dpToPx(24));
        mStartPicker.setOnTimeChangedListener(new VTimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(VTimePicker view, int hourOfDay, int minute) {
                // Writes straight into the shared mStartTime and refreshes only the start text.
                mStartTime.setHour(hourOfDay);
                mStartTime.setMinute(minute);
                mStartTimeText.setText(String.format("%02d", mStartTime.getHour()) + ":"
                    + String.format("%02d", mStartTime.getMinute()));
            }
        });
        // 初始化结束时间选择控件
        mEndPickerLayout = mRootView.findViewById(R.id.time_end_rl);
        mEndPicker = mRootView.findViewById(R.id.time_end_picker);
        mEndPicker.setIs24HourView(DateFormat.is24HourFormat(getActivity()));
        mEndPicker.setCurrentHour(mEndTime.getHour());
        mEndPicker.setCurrentMinute(mEndTime.getMinute());
        mEndPicker.clearFocus();
        // 设置单位和项目字体大小
        mEndPicker.getHourPicker().setUnitTextSize(
            ScreenUtils2.dpToPx(18));
        mEndPicker.getHourPicker().setItemTextSize(
            ScreenUtils2.dpToPx(24));
        mEndPicker.getMinutePicker().setUnitTextSize(
            ScreenUtils2.dpToPx(18));
        mEndPicker.getMinutePicker().setItemTextSize(
            ScreenUtils2.dpToPx(24));
        mEndPicker.setOnTimeChangedListener(new VTimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(VTimePicker view, int hourOfDay, int minute) {
                mEndTime.setHour(hourOfDay);
                mEndTime.setMinute(minute);
                String hour = String.format("%02d", mEndTime.getHour());
                String min = String.format("%02d", mEndTime.getMinute());
                // The same minutes-since-midnight comparison as at setup decides whether the new
                // end time gets the next-day prefix.
                int endTime = (hourOfDay * 60) + minute;
                int startTime = (mStartTime.getHour() * 60) + mStartTime.getMinute();
                if (endTime <= startTime) {
                    String day = getActivity().getString(R.string.scene_time_second);
                    mEndTimeText.setText(day + hour + ":" + min);
                } else {
                    mEndTimeText.setText(hour + ":" + min);
                }
            }
        });
        // Both pickers start collapsed; setTimeSectionVisible below may expand the start picker
        // again.
        mStartPickerLayout.setVisibility(View.GONE);
        mEndPickerLayout.setVisibility(View.GONE);

        // 默认是否开启有效期
        if (mSettingType == 1) {
            mTimePeriodLayout.setVisibility(View.GONE);
            mRepeatDivider.setVisibility(View.GONE);
        } else {
            mTimeSwitch.setChecked(mHasExistingTime);
            setTimeSectionVisible(mHasExistingTime);
        }
    }

    private void setTimeSectionVisible(boolean visible) {
        // Showing the section also expands the start picker and flips its arrow up; the end picker
        // stays as it was.
        mTimeLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        mTimePeriodDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
        mStartPickerLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        mStartDrop.setBackgroundResource(visible ? R.drawable.drop_up : R.drawable.drop_down);
    }

    @Override
    public void onClick(View v) {
        // Each time row toggles its own picker and flips its arrow; start and end toggle
        // independently, so both can be open at once.
        int id = v.getId();
        switch (id) {
            case R.id.time_start_layout:
                if (mStartPickerLayout.getVisibility() == View.GONE) {
                    mStartDrop.setBackgroundResource(R.drawable.drop_up);
                    mStartPickerLayout.setVisibility(View.VISIBLE);
                } else {
                    mStartDrop.setBackgroundResource(R.drawable.drop_down);
                    mStartPickerLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.time_end_layout:
                if (mEndPickerLayout.getVisibility() == View.GONE) {
                    mEndDrop.setBackgroundResource(R.drawable.drop_up);
                    mEndPickerLayout.setVisibility(View.VISIBLE);
                } else {
                    mEndDrop.setBackgroundResource(R.drawable.drop_down);
                    mEndPickerLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }
}
