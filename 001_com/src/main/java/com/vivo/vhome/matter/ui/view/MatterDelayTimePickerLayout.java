/*
 * Shows a delay label, a value text and a 24-hour hour and minute picker that the drop icon opens
 * and closes, and keeps the chosen delay as a count of minutes. The starting delay in minutes is
 * split into hours and minutes to seed both the picker and the text. Each later picker change
 * reformats the text and, in a posted task, stores the total that getDelayValueOfMinute returns.
 */
package com.vivo.vhome.matter.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.widget.timepicker.VTimePicker;
import com.vivo.vhome.R;
import com.vivo.vhome.matter.MatterLog;

import java.util.Locale;

/**
 * 设置延时时间选择器
 */
public class MatterDelayTimePickerLayout extends LinearLayout {
    private static final String TAG = "MatterDelayTimePicker";
    private final Context mContext;
    private TextView mTvDelayLabel;
    private TextView mTvDelayValue;
    private VTimePicker mTimePicker;
    private ImageView mDropIv;
    private boolean mTimePickerHidden;
    /**
     * Total minutes last written to the value text. It stays null until the posted task in
     * updateTimeInputText runs, so with a null starting delay and no picker change the getter
     * returns null.
     */
    private Integer mTimePickerValueOfMinute;

    public MatterDelayTimePickerLayout(Context context) {
        this(context, null, DELAY_TYPE_ENUM.DELAY_TYPE_SWITCH, null);
    }

    public MatterDelayTimePickerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, DELAY_TYPE_ENUM.DELAY_TYPE_SWITCH, null);
    }

    public MatterDelayTimePickerLayout(Context context, DELAY_TYPE_ENUM delayTypeEnum, Integer delayTime) {
        this(context, null, delayTypeEnum, delayTime);
    }

    public MatterDelayTimePickerLayout(Context context, AttributeSet attrs, DELAY_TYPE_ENUM delayTypeEnum, Integer delayTime) {
        super(context, attrs);
        this.mContext = context;
        this.mTimePickerHidden = false;
        init(delayTypeEnum, delayTime);
    }

    /**
     * Inflation attaches the layout to this view, so a second call adds a second set of children.
     */
    public void init(DELAY_TYPE_ENUM delayTypeEnum, Integer delayTime) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.matter_delay_setting_time_picker, this);
        mTimePicker = inflate.findViewById(R.id.delay_vtp);
        mTimePicker.setIs24HourView(true);

        mTvDelayValue = inflate.findViewById(R.id.delay_value_tv);
        int hour = 0;
        int minute = 0;
        // A null delay means none was set: the text shows the not-set string and the picker starts
        // at 0:00.
        if (delayTime == null) {
            mTvDelayValue.setText(mContext.getString(com.vivo.vhome.matter.R.string.str_matter_no_setting));
        } else {
            // Splits whole minutes, e.g. 90 becomes hour 1 and minute 30.
            hour = delayTime / 60;
            minute = delayTime % 60;
            updateTimeInputText(hour, minute);
        }

        MatterLog.d(TAG, String.format(Locale.CHINA, "" + delayTypeEnum + " init %d ,%d,%d", delayTime, hour, minute));
        // The time-change listener is only registered further down, so setting the start time here
        // never reaches updateTimeInputText.
        mTimePicker.setCurrentHour(hour);
        mTimePicker.setCurrentMinute(minute);

        mDropIv = findViewById(R.id.drop_iv);
        mDropIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the picker between gone and visible and swaps the arrow icon to match.
                // What the first tap does depends on the visibility the inflated layout gives the
                // picker.
                if (mTimePicker.getVisibility() == View.GONE) {
                    mDropIv.setImageResource(R.drawable.drop_up);
                    mTimePicker.setVisibility(View.VISIBLE);
                } else {
                    mDropIv.setImageResource(R.drawable.drop_down);
                    mTimePicker.setVisibility(View.GONE);
                }
            }
        });

        mTvDelayLabel = inflate.findViewById(R.id.delay_label_tv);

        switch (delayTypeEnum) {
            case DELAY_TYPE_OPEN:
                mTvDelayLabel.setText(com.vivo.vhome.matter.R.string.str_matter_delay_open);
                break;
            case DELAY_TYPE_CLOSE:
                mTvDelayLabel.setText(com.vivo.vhome.matter.R.string.str_matter_delay_close);
                break;
            default:
                mTvDelayLabel.setText(com.vivo.vhome.matter.R.string.str_matter_delay_switch_label);
                break;
        }

        mTimePicker.setOnTimeChangedListener(new VTimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(VTimePicker vTimePicker, int hour, int minute) {
                MatterLog.d(TAG, String.format(Locale.CHINA, "onTimeChanged %d,%d", hour, minute));
                updateTimeInputText(hour, minute);
            }
        });
    }

    private void updateTimeInputText(int h, int m) {
        // Posted to the text view, so the text and the stored minutes change on a later pass of
        // the UI thread's queue. Until then the getter still returns the previous value.
        mTvDelayValue.post(() -> {
            String format = String.format(Locale.CHINA, mContext.getString(com.vivo.vhome.matter.R.string.str_time_picker_label_format), h, m);
            // Picks one of three formats: hour zero shows minutes only (0:00 included), minute
            // zero shows hours only, and anything else shows both. For example, 1 and 30 use the
            // full format and store 90.
            if (h == 0) {
                format = String.format(Locale.CHINA, mContext.getString(com.vivo.vhome.matter.R.string.str_time_picker_label_0_hour_format), m);
            } else if (m == 0) {
                format = String.format(Locale.CHINA, mContext.getString(com.vivo.vhome.matter.R.string.str_time_picker_label_0_minute_format), h);
            }

            mTvDelayValue.setText(format);
            mTimePickerValueOfMinute = h * 60 + m;
        });
    }

    public Integer getDelayValueOfMinute() {
        return mTimePickerValueOfMinute;
    }

    public enum DELAY_TYPE_ENUM {
        DELAY_TYPE_OPEN,
        DELAY_TYPE_CLOSE,
        DELAY_TYPE_SWITCH
    }

}
