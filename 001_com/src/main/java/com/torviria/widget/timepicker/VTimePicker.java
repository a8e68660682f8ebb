package com.torviria.widget.timepicker;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.torviria.widget.timepicker.scroll.DisplayUtils;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/**
 * A view for selecting the time of day, in either 24 hour or AM/PM mode. The hour, the minute and AM/PM are each shown in a scrolling picker.
 */
public class VTimePicker extends FrameLayout {

    /**
     * A callback interface for updating input validity when the user changes the time.
     */
    public interface OnTimeChangedListener {
        /**
         * Called by the picker for updating input validity when the user changes the time number.
         *
         * @param view picker which data was changed.
         * @param hour Selected hour number.
         * @param minute Selected minute number.
         */
        void onTimeChanged(VTimePicker view, int hour, int minute);
    }

    private Context context;
    private float romVersion;

    private static final OnTimeChangedListener emptyListener = new OnTimeChangedListener() {
        @Override
        public void onTimeChanged(VTimePicker view, int hour, int minute) {
        }
    };

    private Locale locale;
    private Calendar calendar;

    // Whether the 24-hour view is shown.
    private boolean is24Hour = false;

    private VScrollNumberPicker hourPicker, minutePicker, amPmPicker;
    private LinearLayout amPmContainer;
    private String[] amPmStrings;
    /**
     * Mirrors the AM/PM column. The hour listener uses it to turn a 1..12 label into 0..23.
     */
    private boolean isAm;
    /**
     * currentHour is always hour of day, 0..23, in both modes. Only the hour column shows 1..12 in
     * 12-hour mode.
     */
    private int currentHour = 0, currentMinute = 0;

    private OnTimeChangedListener timeChangedListener;

    private int visibleItemCount = 3;

    /**
     * If user scrolls or clicks hour to the boundary, let amPmPicker nudge selection to show the animation of picking value.
     */
    private VScrollNumberPicker.OnIndexBoundaryListener boundaryListener = new VScrollNumberPicker.OnIndexBoundaryListener() {
        @Override
        public void onBoundaryReached(boolean isBoundary) {
            // The AM/PM column is hidden in 24-hour mode, so there is nothing to nudge there.
            if (!is24Hour) {
                amPmPicker.nudgeSelection();
            }
        }
    };

    public VTimePicker(Context context) {
        this(context, null);
    }

    public VTimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The item count is chosen before initView because the minute, hour and AM/PM columns are
        // filled with it there: 5 rows on ROM 14 and later, 3 before.
        if (DisplayUtils.getClampedRomVersion(context) >= 14.0F) {
            visibleItemCount = 5;
        } else {
            visibleItemCount = 3;
        }
        // initialize the default current time
        setCurrentLocale(Locale.getDefault());
        initView(context, attrs, defStyleAttr);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setCurrentLocale(newConfig.locale);
    }

    private void setCurrentLocale(Locale locale) {
        if (locale.equals(this.locale)) {
            return;
        }

        this.locale = locale;
        calendar = Calendar.getInstance(locale);
    }

    /**
     * Set the callbacks listener for the time number changed.
     * @param timeChangedListener Listener be called when the time number changed.
     */
    public void setOnTimeChangedListener(OnTimeChangedListener timeChangedListener) {
        this.timeChangedListener = timeChangedListener;
    }

    /**
    * Get current time hour number.
    */
    public Integer getCurrentHour() {
        return currentHour;
    }

    /**
     * Set current time hour number.
     * @param currentHour Target hour number.
     */
    public void setCurrentHour(Integer currentHour) {
        // No range check is done here. The value is expected as hour of day, 0..23.
        this.currentHour = currentHour;
        updateHourPicker();
        updateAmPmPicker();
        notifyTimeChanged();
    }

    /**
     * Set either 12 hour mode or 24 hour mode.
     * @param is24HourView 12 hour mode, false; Or 24 hour mode, true.
     */
    public void setIs24HourView(Boolean is24HourView) {
        // Setting the same mode again skips the layout pass.
        if (this.is24Hour == is24HourView) {
            return;
        }
        this.is24Hour = is24HourView;
        updatePickersLayout();
        updateAmPmPicker();
        updateHourPicker();
    }

    /**
     * @return true if this is 24 hour view else false.
     */
    public boolean is24HourView() {
        return is24Hour;
    }

    /**
    * Get current time minute number.
    */
    public Integer getCurrentMinute() {
        return currentMinute;
    }

    /**
     * Set current time minute number.
     * @param currentMinute Target minute number.
     */
    public void setCurrentMinute(Integer currentMinute) {
        // No range check is done here. The minute column holds the values 0..59.
        this.currentMinute = currentMinute;
        minutePicker.setScrollItemPositionByRange(this.currentMinute);
        notifyTimeChanged();
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        // Returning true reports the event as fully populated, so the text added is only the
        // formatted time.
        onPopulateAccessibilityEvent(event);
        return true;
    }

    @Override
    public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
        super.onPopulateAccessibilityEvent(event);

        final int flags = DateUtils.FORMAT_SHOW_TIME | (is24Hour ? DateUtils.FORMAT_24HOUR : DateUtils.FORMAT_12HOUR);
        // The calendar is always given hour of day. The 12 or 24 hour look comes only from the
        // format flags, for example 15:05 read as a 12-hour time.
        calendar.set(Calendar.HOUR_OF_DAY, getCurrentHour());
        calendar.set(Calendar.MINUTE, getCurrentMinute());

        String selectedDateUtterance = DateUtils.formatDateTime(getContext(), calendar.getTimeInMillis(), flags);
        event.getText().add(selectedDateUtterance);
    }

    private void updateHourPicker() {
        int hour;
        if (is24Hour) {
            hour = currentHour;
        } else {
            // This is the inverse of the mapping in the hour listener. Hour 0 shows as 12, 12
            // stays 12, and 15 shows as 3. The AM/PM column shows the half of the day.
            hour = currentHour > 12 ? currentHour - 12 : (currentHour == 0 ? 12 : currentHour);
        }
        hourPicker.setScrollItemPositionByRange(hour);
    }

    private void updateAmPmPicker() {
        // isAm must follow currentHour because the hour listener reads it to rebuild hour of day
        // from a 1..12 label.
        isAm = (currentHour < 12);
        if (isAm) {
            amPmPicker.setScrollItemPositionByRange(amPmStrings[0]);
        } else {
            amPmPicker.setScrollItemPositionByRange(amPmStrings[1]);
        }
    }

    private void notifyTimeChanged() {
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
        // The listener is null here only if null was set explicitly after construction.
        if (timeChangedListener != null) {
            timeChangedListener.onTimeChanged(this, getCurrentHour(), getCurrentMinute());
        }
    }

    // init layout
    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.torviria_timepicker_time_picker_rom13_5, this, true);

        hourPicker = findViewById(R.id.bbk_hour);
        minutePicker = findViewById(R.id.bbk_minute);
        amPmPicker = findViewById(R.id.bbk_ampm);

        // Macedonian: give the AM/PM column more width and center it
        if ("mk".equals(Locale.getDefault().getLanguage())) {
            LinearLayout.LayoutParams amPmLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.5f);
            amPmLp.gravity = Gravity.CENTER;
            amPmPicker.setLayoutParams(amPmLp);
        }

        amPmContainer = findViewById(R.id.ampm_parent);

        hourPicker.setVibrateNumber(104);
        minutePicker.setVibrateNumber(105);
        amPmPicker.setVibrateNumber(107);
        this.context = context;
        romVersion = DisplayUtils.getClampedRomVersion(context);
        if (romVersion >= 14.0F) {
            hourPicker.setUnitTextSize(DisplayUtils.dpToPx(context, 24));
            minutePicker.setUnitTextSize(DisplayUtils.dpToPx(context, 24));
        }
        hourPicker.setPickText(context.getString(R.string.torviria_timepicker_per_hour));
        hourPicker.setOnSelectChangedListener(new VScrollNumberPicker.OnSelectChangedListener() {
            @Override
            public void onSelectChanged(String oldVal, String newVal) {
                // Labels are zero-padded in 24-hour mode, and Integer.valueOf still parses them in
                // base 10, so "08" gives 8.
                currentHour = Integer.valueOf(newVal);

                // update a/p picker
                if (!is24Hour) {
                    // In 12 hour mode, 12 o'clock maps to hour 0 and PM hours are shifted by 12.
                    if (currentHour == 12) {
                        currentHour = 0;
                    }
                    if (!isAm) {
                        currentHour += 12;
                    }
                }

                notifyTimeChanged();
            }
        });

        final String[] pickValues = new String[60];
        // Two-digit labels "00".."59", so that a single digit like 5 reads "05".
        for (int i = 0; i < pickValues.length; i++) {
            pickValues[i] = i < 10 ? "0" + i : String.valueOf(i);
        }
        minutePicker.setDisplayValues(pickValues, visibleItemCount);
        minutePicker.setPickText(context.getString(R.string.torviria_timepicker_per_min));
        minutePicker.setOnSelectChangedListener(new VScrollNumberPicker.OnSelectChangedListener() {
            @Override
            public void onSelectChanged(String oldValue, String newValue) {
                currentMinute = Integer.valueOf(newValue);
                notifyTimeChanged();
            }
        });

        // update hour picker and pick text by locale and if is24Hour.
        updatePickersLayout();
        // set on time changed listener empty
        setOnTimeChangedListener(emptyListener);

        isAm = (currentHour < 12);
        // This must be assigned before setCurrentHour below, because updateAmPmPicker indexes
        // amPmStrings[0] and [1].
        amPmStrings = new DateFormatSymbols().getAmPmStrings();
        amPmPicker.setDisplayValues(amPmStrings, visibleItemCount);
        if (romVersion >= 14.0F)
            amPmPicker.setItemTextSize(getResources().getDimensionPixelOffset(R.dimen.vigour_scroll_selected_item_text_size));
        if (isAm) {
            amPmPicker.setScrollItemPositionByRange(amPmStrings[0]);
        } else {
            amPmPicker.setScrollItemPositionByRange(amPmStrings[1]);
        }
        amPmPicker.setOnSelectChangedListener(new VScrollNumberPicker.OnSelectChangedListener() {
            @Override
            public void onSelectChanged(String oldVal, String newVal) {
                // AM is the first entry of DateFormatSymbols.getAmPmStrings and PM is the second.
                // Matching is by string equality against that array.
                isAm = newVal.equals(amPmStrings[0]);

                if (isAm) {
                    // AM selected: move an hour of 12 or later back into the morning.
                    if (currentHour >= 12) {
                        currentHour -= 12;
                    }
                } else {
                    // PM selected: move an hour before 12 forward into the afternoon.
                    if (currentHour < 12) {
                        currentHour += 12;
                    }
                }

                notifyTimeChanged();
            }
        });

        // initialize
        setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        setCurrentMinute(calendar.get(Calendar.MINUTE));

        // AM/PM item spacing and unit gaps apply only from ROM 13 on. ROM 14 takes the spacing
        // from a dimension, and earlier ROMs use 21dp.
        if (romVersion >= 13.0F) {
            amPmPicker.setItemSpace(romVersion >= 14.0F ? context.getResources().getDimensionPixelOffset(R.dimen.scroll_unit_text_gap) : DisplayUtils.dpToPx(context, 21));
            hourPicker.setUnitTextGap(DisplayUtils.dpToPx(context, 2));
            minutePicker.setUnitTextGap(DisplayUtils.dpToPx(context, 2));
        }

        hourPicker.setOnIndexBoundaryListener(boundaryListener);
        // The hour picker nudges the AM/PM picker when the selection crosses index 11.
        hourPicker.setBoundaryIndex(11);
    }

    /**
     * Update visibility, padding, ranges and alignment of the pickers for the current 12/24 hour mode.
     */
    private void updatePickersLayout() {
        if (is24Hour) {
            amPmContainer.setVisibility(View.GONE);
            amPmPicker.setVisibility(View.GONE);

            // 计算paddingStart
            int paddingStart = context.getResources().getDimensionPixelSize(R.dimen.time_picker_padding_start) * 2;

            // The hour column gets the doubled padding at its start and the minute column at its
            // end. The view's own end padding goes on the inner sides.
            hourPicker.setPaddingRelative(paddingStart, getPaddingTop(), getPaddingEnd(), getPaddingBottom());
            minutePicker.setPaddingRelative(getPaddingEnd(), getPaddingTop(), paddingStart, getPaddingBottom());
            // Both branches give 24 hour entries, 0..23. From ROM 3 on they are zero-padded labels
            // "00".."23".
            if (romVersion >= 3.0F) {
                String[] hour24Strings = new String[24];
                for (int i = 0; i < hour24Strings.length; i++) {
                    if (i < 10) {
                        hour24Strings[i] = "0" + i;
                    } else {
                        hour24Strings[i] = String.valueOf(i);
                    }
                }
                hourPicker.setDisplayValues(hour24Strings, visibleItemCount);
            } else {
                hourPicker.setNumberRange(0, 23, visibleItemCount);
            }
            hourPicker.setItemAlign(3);
            minutePicker.setItemAlign(3);
        } else {
            amPmContainer.setVisibility(View.VISIBLE);
            amPmPicker.setVisibility(View.VISIBLE);
            // Range 1..12 pairs with the hour mapping in updateHourPicker and in the hour
            // listener.
            hourPicker.setNumberRange(1, 12, visibleItemCount);
            // Resets the padding set by the 24-hour branch so switching back leaves no offset.
            hourPicker.setPaddingRelative(0, getPaddingTop(), 0, getPaddingBottom());
            minutePicker.setPaddingRelative(0, getPaddingTop(), 0, getPaddingBottom());

            // Chinese locale uses its own alignment of hour, minute and AM/PM.
            if ("zh".equals(Locale.getDefault().getLanguage())) {
                if (romVersion < 14.0F) {
                    amPmPicker.setItemAlign(2);
                    hourPicker.setItemAlign(0);
                    minutePicker.setItemAlign(1);
                } else {
                    amPmPicker.setItemAlign(3);
                    hourPicker.setItemAlign(3);
                    minutePicker.setItemAlign(3);
                }
            } else {
                hourPicker.setItemAlign(2);
                minutePicker.setItemAlign(0);
                amPmPicker.setItemAlign(1);
            }
        }
    }

    /**
     * @return hourPicker
     */
    public VScrollNumberPicker getHourPicker() {
        return hourPicker;
    }

    /**
     * @return minutePicker
     */
    public VScrollNumberPicker getMinutePicker() {
        return minutePicker;
    }

    /**
     * @return amPmPicker
     */
    public VScrollNumberPicker getAmPmPicker() {
        return amPmPicker;
    }

    /**
     * set selected item text color.
     */
    public void setSelectedItemTextColor(int color) {
        hourPicker.setSelectedItemTextColor(color);
        minutePicker.setSelectedItemTextColor(color);
        amPmPicker.setSelectedItemTextColor(color);
    }

    /**
     * Used to save / restore state of time picker
     */
    private static class SavedState extends BaseSavedState {

        private final int mHour;

        private final int mMinute;

        private SavedState(Parcelable superState, int hour, int minute) {
            super(superState);
            mHour = hour;
            mMinute = minute;
        }

        private SavedState(Parcel in) {
            super(in);
            // The read order must match writeToParcel: hour, then minute.
            mHour = in.readInt();
            mMinute = in.readInt();
        }

        public int getHour() {
            return mHour;
        }

        public int getMinute() {
            return mMinute;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // The write order must match the Parcel constructor.
            dest.writeInt(mHour);
            dest.writeInt(mMinute);
        }

        public static final Parcelable.Creator<SavedState> CREATOR
                = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        return new VTimePicker.SavedState(superState, getCurrentHour(), getCurrentMinute());
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The state must be the SavedState made by onSaveInstanceState. Any other Parcelable fails
        // this cast.
        VTimePicker.SavedState ss = (VTimePicker.SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Restoring hour and minute notifies the listener once for each.
        setCurrentHour(ss.getHour());
        setCurrentMinute(ss.getMinute());
    }

    /**
     * Get the visible number count of the number picker.
     * @return The visible number count of the number picker.
     */
    public int getVisibleItemCount() {
        return visibleItemCount;
    }

    /**
     * Set the visible number count of the number pickers.
     * @param visibleItemCount The visible item count number.
     */
    public void setVisibleItemCount(int visibleItemCount) {
        this.visibleItemCount = visibleItemCount;
        if (amPmPicker != null) {
            amPmPicker.setVisibleItemCount(this.visibleItemCount);
        }
        if (hourPicker != null) {
            hourPicker.setVisibleItemCount(this.visibleItemCount);
        }
        if (minutePicker != null) {
            minutePicker.setVisibleItemCount(this.visibleItemCount);
        }
    }

    /**
     * Does nothing.
     */
    @Deprecated
    public void setHourPickerText(String hour) {
    }

    /**
     * Does nothing.
     */
    @Deprecated
    public void setMinPickerText(String min) {
    }

    /**
     * Does nothing.
     */
    @Deprecated
    public void setTimePickerTopBackgroundResource(int resid) {
    }
}
