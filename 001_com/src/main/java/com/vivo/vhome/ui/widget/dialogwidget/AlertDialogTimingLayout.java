/*
 * Dialog content for picking a timer delay after which an air conditioner is switched on or off,
 * stepping through a given list of delays in minutes. The minus and plus buttons move index
 * through timingList, redraw the hours and minutes, and update the status line with the resulting
 * clock time. They also report the new delay through OnTimeChangedListener. Index -1 means no
 * timer: stepping below the first entry shows 00:00, reports 0 and 0, and hides the status line.
 * The listener must be set before a button is pressed, because the clicks call it without a null
 * check.
 */
package com.vivo.vhome.ui.widget.dialogwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.SimpleColorFilter;
import com.vivo.vhome.R;
import com.vivo.vhome.controller.HapticFeedbackHelper;
import com.vivo.vhome.utils.BackgroundThemeUtils;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AlertDialogTimingLayout extends RelativeLayout {
    private Context context = null;
    /**
     * Selects the open or close wording of the status line; the constructor taking an AttributeSet
     * leaves it false.
     */
    private boolean turnOn = false;
    /**
     * Delays in minutes, in the order the buttons step through them; only the second constructor
     * sets it.
     */
    private List<Integer> timingList;
    /**
     * Position in timingList, or -1 for no timer. It starts at 0 whatever hour and minute were
     * passed, so steps count from the first entry, not from the initial time shown.
     */
    private int index = 0;
    private TextView hourNumTv;
    private TextView minuteNumTv;
    /**
     * Initial delay shown; clicks compute and show their own hour and minute without updating
     * these fields.
     */
    private int hour;
    private int minute;
    private OnTimeChangedListener timeChangedListener;

    public interface OnTimeChangedListener {
        void onTimeChanged(int hour, int minute);
    }

    public void setMyOnTimeChangedListener(OnTimeChangedListener listener) {
        this.timeChangedListener = listener;
    }

    public AlertDialogTimingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public AlertDialogTimingLayout(Context context, boolean turnOn, int hours, int miniute, List<Integer> timingList) {
        super(context);
        this.context = context;
        this.turnOn = turnOn;
        this.hour = hours;
        this.minute = miniute;
        this.timingList = timingList;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.dialog_ir_timing, this);
        hourNumTv = (TextView) findViewById(R.id.hour_num_tv);
        minuteNumTv = (TextView) findViewById(R.id.minute_num_tv);
        ImageView reduceIv = (ImageView) findViewById(R.id.reduce_iv);
        ImageView addIv = (ImageView) findViewById(R.id.add_iv);
        TextView timingStatusTv = (TextView) findViewById(R.id.timing_status_tv);
        setTimeText(hour, minute);
        // The status line names the clock time reached by adding the delay to now, not the delay
        // itself.
        timingStatusTv.setText(getContext().getString(turnOn?R.string.it_will_be_open_air_conditioner_at:R.string.it_will_be_close_air_conditioner_at, formatTime(getContext(), hour, minute)));
        // updateButtons reads the size of timingList, so the list must be set before initView
        // runs.
        updateButtons(reduceIv,addIv);
        reduceIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HapticFeedbackHelper.performHapticFeedback(v);
                // From any entry above the first, this steps back one entry and shows it; at the
                // first entry the else branch cancels the timer instead.
                if (index > 0) {
                    index--;
                    int time = timingList.get(index);
                    // Entries are split into hours and minutes: 90 gives 90 / 60 = 1 hour and 90 %
                    // 60 = 30 minutes.
                    int hour = time / 60;
                    int minute = time % 60;
                    setTimeText(hour,minute);
                    timingStatusTv.setText(getContext().getString(turnOn?R.string.it_will_be_open_air_conditioner_at:R.string.it_will_be_close_air_conditioner_at,formatTime(getContext(), hour, minute)));
                    timeChangedListener.onTimeChanged(hour, minute);
                    timingStatusTv.setVisibility(VISIBLE);
                }else {
                    // 取消定时
                    index--;
                    // With index now at -1, the display reads 00:00 and updateButtons below
                    // disables the minus button, so further presses cannot drop index lower.
                    hourNumTv.setText("00");
                    minuteNumTv.setText("00");
                    // 通知定时关闭
                    timeChangedListener.onTimeChanged(0,0);
                    // INVISIBLE rather than GONE keeps the status line's space, so the layout does
                    // not shift when the timer is cancelled.
                    timingStatusTv.setVisibility(INVISIBLE);
                }
                updateButtons(reduceIv,addIv);
            }
        });
        addIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HapticFeedbackHelper.performHapticFeedback(v);
                // Stops at the last entry; from -1, the first press moves to entry 0 and restores
                // a timer.
                if (index < timingList.size() - 1) {
                    index++;
                    int time = timingList.get(index);
                    int hour = time / 60;
                    int minute = time % 60;
                    setTimeText(hour, minute);
                    timingStatusTv.setText(getContext().getString(turnOn?R.string.it_will_be_open_air_conditioner_at:R.string.it_will_be_close_air_conditioner_at,formatTime(getContext(), hour, minute)));
                    timeChangedListener.onTimeChanged(hour, minute);
                    // Unlike the minus handler, buttons are refreshed here only when the index
                    // actually changed.
                    updateButtons(reduceIv,addIv);
                    timingStatusTv.setVisibility(VISIBLE);
                }
            }
        });

        // Both buttons are tinted with the resolved theme color, or with the app default color
        // when the helper returns -1.
        int themeColor = BackgroundThemeUtils.getResolvedThemeColor();
        if(themeColor != -1){
            reduceIv.setColorFilter(new SimpleColorFilter(themeColor));
            addIv.setColorFilter(new SimpleColorFilter(themeColor));
        }else{
            int color = androidx.core.content.ContextCompat.getColor(getContext(), R.color.app_default_theme_color);
            reduceIv.setColorFilter(new SimpleColorFilter(color));
            addIv.setColorFilter(new SimpleColorFilter(color));
        }
    }

    /**
     * Hours are padded to two digits, so 5 shows as 05, but minutes are padded only when zero, so
     * 5 minutes shows as 5 while 0 shows as 00.
     */
    private void setTimeText(int hour, int minute) {
        if (hour == 0) {
            hourNumTv.setText("00");
        } else if (hour < 10) {
            hourNumTv.setText("0" + hour);
        } else {
            hourNumTv.setText(String.valueOf(hour));
        }
        if (minute == 0) {
            minuteNumTv.setText("00");
        } else {
            minuteNumTv.setText(String.valueOf(minute));
        }
    }

    /**
     * The minus button is disabled only at index -1, since at index 0 it still cancels the timer;
     * the plus button is disabled at the last entry. Disabled buttons are dimmed to 30 percent
     * alpha.
     */
    private void updateButtons(ImageView reduceIv, ImageView addIv) {
        if (index < 0) {
            reduceIv.setEnabled(false);
            reduceIv.setAlpha(0.3f);
        } else {
            reduceIv.setEnabled(true);
            reduceIv.setAlpha(1f);
        }
        if (index == timingList.size() - 1) {
            addIv.setEnabled(false);
            addIv.setAlpha(0.3f);
        } else {
            addIv.setEnabled(true);
            addIv.setAlpha(1f);
        }
    }

    /**
     * Returns the current index into timingList, which is -1 after the timer was cancelled.
     */
    public int getLastCount() {
        return index;
    }

    /**
     * Adds the delay to the current time and formats the result as HH:mm, prefixed by the tomorrow
     * string when the day changes: at 22:30, a delay of 2 hours 0 minutes gives 00:30 on the next
     * day, so the result is the tomorrow text followed by 00:30.
     */
    public String formatTime(Context context, int hours, int minutes) {
        Calendar currentTime = Calendar.getInstance();
        Calendar futureTime = (Calendar) currentTime.clone();
        futureTime.add(Calendar.HOUR_OF_DAY, hours);
        futureTime.add(Calendar.MINUTE, minutes);
        String message = "";
        // a different calendar day, also across month and year ends
        if (futureTime.get(Calendar.DAY_OF_YEAR) != currentTime.get(Calendar.DAY_OF_YEAR)) {
            message += context.getString(R.string.tomorrow);
        }
        // A fixed locale keeps the zero-padded digits the same whatever the device locale is.
        message += String.format(Locale.CHINA, "%02d:%02d", futureTime.get(Calendar.HOUR_OF_DAY), futureTime.get(Calendar.MINUTE));
        return message;
    }

}
