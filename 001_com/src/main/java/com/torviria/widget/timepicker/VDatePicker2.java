/*
 * Builds a date picker from a layout holding day, month and year scroll number pickers, and keeps
 * them in step with one selected Calendar. The constructor reads the ROM version to choose the row
 * count. init then inflates the layout, looks up the pickers, fills the month labels and ranges,
 * wires each picker's change listener, applies the default 1900–2100 bounds and finally selects
 * today. A picker change flows through onPickerValueChanged into setDate, which clamps the date to
 * the bounds, repositions the spinners and notifies the listener. Four calendars share one locale
 * and are rebuilt together when the configuration locale changes.
 */
package com.torviria.widget.timepicker;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.torviria.widget.timepicker.scroll.DisplayUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import vivo.util.VLog;

public class VDatePicker2 extends FrameLayout {
    /**
     * Seed minYear and maxYear; init turns them into 1 January of the minimum year and 31 December
     * of the maximum year.
     */
    private final int defaultMinYear;
    private final int defaultMaxYear;
    /**
     * Static, so every instance shares the clamped ROM version last read in init; it gates month
     * labels, unit texts, gaps and padding.
     */
    private static float osVersion;
    /**
     * When true, init leaves the per-unit pick texts unset on ROM versions below 3.6.
     */
    private static boolean customPickText;
    /**
     * Rows each picker shows: 5 from ROM 14 on, otherwise 3. setVisibleItemCount pushes later
     * changes to the pickers.
     */
    private int visibleItemCount;
    /**
     * Added to Gregorian years for display when the Thai calendar setting is on, and removed when
     * a year is picked, so 2024 shows as 2567.
     */
    private final int thaiYearOffset;

    private VScrollNumberPicker yearPicker;
    private VScrollNumberPicker monthPicker;
    private VScrollNumberPicker dayPicker;

    private LinearLayout yearParent;
    private LinearLayout monthParent;
    private LinearLayout dayParent;

    private Locale locale;
    /**
     * Scratch calendar for the bound comparisons and for building candidate dates; it never holds
     * the selection itself.
     */
    private Calendar tempCalendar = null;
    private Calendar minCalendar = null;
    private Calendar maxCalendar = null;
    /**
     * Single holder of the selected date; the getters read it and updateSpinners mirrors it into
     * the pickers.
     */
    private Calendar selectedCalendar = null;
    /**
     * Year bounds for the year picker range and for the clamp in dispatchDateChanged; setMinDate
     * and setMaxDate do not change them.
     */
    private int minYear;
    private int maxYear;

    private OnDateChangedListener dateChangedListener;

    /**
     * Labels shown by the month picker, indexed by Calendar month 0–11 and filled by
     * initMonthNames.
     */
    private String[] monthNames = new String[12];  // monthNames={"01","02","03"....},用的是短的月份；
    /**
     * Reverse lookup from a month label to its index as a decimal string, so a month change can be
     * parsed the same way as day and year values.
     */
    private Map<String, String> monthNameToIndex = new HashMap<String, String>();
    /**
     * Computed once in the constructor from the hide mode at that moment; only initPickers reads
     * it.
     */
    private String datePattern;

    /**
     * Static, so a setHideWhichPicker call on one instance also sets the mode read by every later
     * constructor and layout.
     */
    private static int hiddenPicker = 3;  //0_年月,1_年日,2_月日,3_年月日;

    /**
     * The callback used to indicate the user changed the date.
     */
    public interface OnDateChangedListener {

        /**
         * Called upon a date change.
         *
         * @param view        The view associated with this listener.
         * @param year        The year that was set.
         * @param monthOfYear The month that was set (0-11) for compatibility
         *                    with {@link Calendar}.
         * @param dayOfMonth  The day of the month that was set.
         */
        void onDateChanged(VDatePicker2 view, int year, int monthOfYear, int dayOfMonth);
    }

    public VDatePicker2(Context context) {
        this(context, null);
    }

    /**
     * Used when inflating from XML; passes a default style attribute of 0.
     */
    public VDatePicker2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VDatePicker2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        defaultMinYear = 1900;
        defaultMaxYear = 2100;
        visibleItemCount = 3;
        thaiYearOffset = 543;
        tempCalendar = null;
        minCalendar = null;
        maxCalendar = null;
        selectedCalendar = null;
        minYear = defaultMinYear;
        maxYear = defaultMaxYear;
        monthNames = new String[12];
        monthNameToIndex = new HashMap<String, String>();
        visibleItemCount = DisplayUtils.getClampedRomVersion(context) >= 14.0f ? 5 : 3;
        datePattern = getDatePattern(hiddenPicker);  //获取年月日之间的连接格式
        // Must run before init: all four calendars are still null here, and copyCalendar creates
        // each one. this.locale is null too, so the equality check cannot skip the call.
        setCurrentLocale(Locale.getDefault());
        init(context, attrs, defStyleAttr);
    }

    public long getMinDate() {
        return minCalendar.getTimeInMillis();
    }

    /**
     * Sets the minimal date supported by this DatePicker in milliseconds since January 1, 1970
     * 00:00:00 in {@link TimeZone#getDefault()} time zone.
     * <p/>
     * Note: The default minimal date is 01/01/1900.
     * <p/>
     *
     * @param minDate the minimal supported date.
     */
    public void setMinDate(long minDate) {
        // The candidate goes into tempCalendar so the comparison leaves the current minimum
        // untouched.
        tempCalendar.setTimeInMillis(minDate);
        // A new minimum on the same year and day of year as the current one is ignored. During
        // init the minimum is still the current date, so 1900-01-01 passes because the years
        // differ.
        if (tempCalendar.get(Calendar.YEAR) == minCalendar.get(Calendar.YEAR) && tempCalendar.get(Calendar.DAY_OF_YEAR) == minCalendar.get(Calendar.DAY_OF_YEAR)) {
            return;
        }
        // The selection is pulled up to the new minimum first, so a raised minimum never leaves an
        // earlier date selected.
        minCalendar.setTimeInMillis(minDate);
        if (selectedCalendar.before(minCalendar)) {
            selectedCalendar.setTimeInMillis(minCalendar.getTimeInMillis());
        }
        // Repositions the spinners only; the listener is not called even when the selection moved.
        updateSpinners();
    }

    public long getMaxDate() {
        return maxCalendar.getTimeInMillis();
    }

    /**
     * Sets the maximal date supported by this {@link android.widget.DatePicker} in milliseconds
     * since January 1, 1970 00:00:00 in {@link TimeZone#getDefault()} time zone.
     * <p/>
     * Note: The default maximal date is 12/31/2100.
     * <p/>
     *
     * @param maxDate the maximal supported date.
     */
    public void setMaxDate(long maxDate) {
        tempCalendar.setTimeInMillis(maxDate);
        // Same rule as setMinDate: a new maximum on the current maximum's year and day of year is
        // ignored.
        if (tempCalendar.get(Calendar.YEAR) == maxCalendar.get(Calendar.YEAR) && tempCalendar.get(Calendar.DAY_OF_YEAR) == maxCalendar.get(Calendar.DAY_OF_YEAR)) {
            // Maximal date cannot be set.
            return;
        }
        // Mirror of setMinDate: a lowered maximum pulls a later selection back to it, then the
        // spinners refresh without notifying the listener.
        maxCalendar.setTimeInMillis(maxDate);
        if (selectedCalendar.after(maxCalendar)) {
            selectedCalendar.setTimeInMillis(maxCalendar.getTimeInMillis());
        }
        updateSpinners();
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        // Sends only this view's own text, the formatted date, instead of the children's, and
        // always reports the event as handled.
        onPopulateAccessibilityEvent(event);
        return true;
    }

    @Override
    public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
        super.onPopulateAccessibilityEvent(event);
        // Formats the selected instant with date and year, so accessibility services get one whole
        // date rather than three separate picker values.
        String selectedDateUtterance = DateUtils.formatDateTime(getContext(), selectedCalendar.getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
        event.getText().add(selectedDateUtterance);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the calendars follow the new locale; month labels and pick texts keep the values
        // built in init.
        setCurrentLocale(newConfig.locale);
    }

    private void setCurrentLocale(Locale locale) {

        // An unchanged locale keeps the existing calendars. Otherwise each calendar is replaced by
        // one in the new locale holding the same instant, so week rules and display names change
        // but the dates do not.
        if (locale.equals(this.locale)) {
            return;
        }

        this.locale = locale;

        tempCalendar = copyCalendar(tempCalendar, locale);
        minCalendar = copyCalendar(minCalendar, locale);
        maxCalendar = copyCalendar(maxCalendar, locale);
        selectedCalendar = copyCalendar(selectedCalendar, locale);
    }

    private Calendar copyCalendar(Calendar calendar, Locale locale) {
        // A null input yields a fresh calendar at the current time, which is how the first locale
        // call creates all four calendars.
        if (calendar == null) {
            return Calendar.getInstance(locale);
        }
        final long currentTimeMillis = calendar.getTimeInMillis();
        final Calendar newCalendar = Calendar.getInstance(locale);
        newCalendar.setTimeInMillis(currentTimeMillis);
        return newCalendar;
    }

    /**
     * Sets the current date and notifies the listener if the date changed.
     *
     * @param year       The current year.
     * @param month      The current month starting from 0.
     * @param dayOfMonth The current day of the month.
     */
    public void setDate(int year, int month, int dayOfMonth) {
        // An unchanged year, month and day returns at once: no repositioning, no accessibility
        // event and no listener call.
        if (!isDateChanged(year, month, dayOfMonth)) {
            return;
        }
        // The requested date may be clamped, so the spinners and the listener see the clamped
        // value rather than the arguments.
        setCalendarDate(year, month, dayOfMonth);
        updateSpinners();
        notifyDataChanged();
        dispatchDateChanged();
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // Thaws only this view, not the child pickers; onRestoreInstanceState then repositions
        // them from the saved date.
        dispatchThawSelfOnly(container);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Only year, month and day are saved; the bounds, hide mode and listener are not part of
        // the state.
        return new SavedState(superState, getYear(), getMonth(), getDayOfMonth());
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {

        // The state must be one produced by onSaveInstanceState here; any other Parcelable fails
        // the cast.
        SavedState ss = (SavedState) state;

        super.onRestoreInstanceState(ss.getSuperState());

        // Restoring goes through the same clamp as setDate, but no listener is called.
        setCalendarDate(ss.mYear, ss.mMonth, ss.mDay);
        updateSpinners();

        notifyDataChanged();
    }

    /**
     * Sets the current date.
     *
     * @param year        The current year.
     * @param month       The current month starting from 0.
     * @param dayOfMonth  The current day of the month.
     * @param onDateChanged The date changed callback.
     */
    public void setDateWithListener(int year, int month, int dayOfMonth, OnDateChangedListener onDateChanged) {
        // Unlike setDate, this always applies and repositions, even for an unchanged date. The
        // listener is set afterwards, so this call never notifies it, and passing null removes it.
        setCalendarDate(year, month, dayOfMonth);
        updateSpinners();
        notifyDataChanged();
        dateChangedListener = onDateChanged;
    }

    public static boolean isThaiCalendar(Context context) {
        // Reads the system setting on every call, and only the exact string "1" counts, so a
        // missing setting means Gregorian years.
        return "1".equals(Settings.System.getString(context.getContentResolver(), "use_thai_calendar"));
    }

    //datePickType:0_年月,1_年日,2_月日,3_年月日（默认）
    public static String getDatePattern(int datePickType) {
        String str;
        //中文版的年月日格式
        if ("zh".equals(Locale.getDefault().getLanguage())) {
            if (datePickType == 0) {
                str = "yyyy年M月";
            } else if (datePickType == 1) {
                str = "yyyy年d日";
            } else if (datePickType == 2) {
                str = "M月d日";
            } else {
                // Full dates use the locale's medium DateFormat pattern; the cast expects that
                // instance to be a SimpleDateFormat.
                str = ((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.MEDIUM)).toPattern();
            }
        } else {
            if (datePickType == 0) {
                str = "M, yyyy";
            } else if (datePickType == 1) {
                str = "d, yyyy";
            } else if (datePickType == 2) {
                str = "d, M";
            } else {
                //其他语言，先出mediun格式再说
                str = ((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.MEDIUM)).toPattern();
            }
        }
        VLog.d("VDatePicker2", "DateFormat : " + str);
        return str;
    }

    private boolean isDateChanged(int year, int month, int dayOfMonth) {
        // Month is compared 0-based, as Calendar stores it.
        return selectedCalendar.get(Calendar.YEAR) != year || selectedCalendar.get(Calendar.MONTH) != month
                || selectedCalendar.get(Calendar.DAY_OF_MONTH) != dayOfMonth;
    }

    private void setCalendarDate(int year, int monthOfYear, int dayOfMonth) {

        // Calendar is lenient by default, so an out-of-range day rolls forward before the bound
        // check: 31 February 2023 becomes 3 March 2023. A date outside the bounds then takes the
        // bound's exact instant, time of day included.
        selectedCalendar.set(year, monthOfYear, dayOfMonth);

        if (selectedCalendar.before(minCalendar)) {
            selectedCalendar.setTimeInMillis(minCalendar.getTimeInMillis());
        } else if (selectedCalendar.after(maxCalendar)) {
            selectedCalendar.setTimeInMillis(maxCalendar.getTimeInMillis());
        }
    }

    private void updateSpinners() {
        // The day range is rebuilt from the selected month's length, for example 1–29 for February
        // 2024. This step is skipped while the day picker is still scrolling.
        if (dayPicker.isScrollerFinished()) {
            dayPicker.setNumberRange(1, selectedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH), visibleItemCount);
            dayPicker.setScrollItemPositionByRange(selectedCalendar.get(Calendar.DATE));
        }
        // Looks up the label by Calendar month index, so monthNames must already be filled before
        // the first call.
        monthPicker.setScrollItemPositionByRange(monthNames[selectedCalendar.get(Calendar.MONTH)]);
        if (isThaiCalendar(getContext())) {
            // In Thai mode the picker holds offset years, so 2024 is positioned as 2567.
            yearPicker.setScrollItemPositionByRange(selectedCalendar.get(Calendar.YEAR) + thaiYearOffset);
        } else {
            yearPicker.setScrollItemPositionByRange(selectedCalendar.get(Calendar.YEAR));
        }
    }

    public int getYear() {
        return selectedCalendar.get(Calendar.YEAR);
    }

    public int getMonth() {
        return selectedCalendar.get(Calendar.MONTH);
    }

    public int getDayOfMonth() {
        return selectedCalendar.get(Calendar.DATE);
    }

    private void dispatchDateChanged() {
        // The accessibility event is sent even when no listener is set.
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
        if (dateChangedListener != null) {
            // A year above maxYear is pulled back in the selection itself, so the listener and
            // later getters both see the clamped year. This happens only when a listener is set.
            if (getYear() > maxYear) {
                selectedCalendar.set(Calendar.YEAR, maxYear);
            }
            dateChangedListener.onDateChanged(this, getYear(), getMonth(), getDayOfMonth());
        }
    }

    /**
     * Tells onPickerValueChanged which field a picker change targets.
     */
    private enum DateType { YEAR, MONTH, DAY}

    private void onPickerValueChanged(String lastVal, String val, DateType dateType) {
        // Both values must be decimal strings, or Integer.valueOf throws; month labels are mapped
        // to index strings before this call.
        int last_idx = Integer.valueOf(lastVal);
        int cur_idx = Integer.valueOf(val);
        // Only the picked field changes, on a copy of the selection, and the normalized fields go
        // to setDate. Picking February on 31 January 2023 yields 28 February 2023.
        this.tempCalendar.setTimeInMillis(this.selectedCalendar.getTimeInMillis());
        if (dateType == DateType.DAY) {
            // The day picker's range always matches the current month, so setting the day alone
            // cannot roll into the next month.
            this.tempCalendar.set(Calendar.DATE, cur_idx);
        } else if (dateType == DateType.MONTH) {
            // Day 1 is set before the month so a long day cannot roll over. Without it, 31 January
            // with MONTH set to 1 would become 3 March; the old day is then capped at the new
            // month's length.
            this.tempCalendar.set(Calendar.DATE, 1);
            this.tempCalendar.set(Calendar.MONTH, cur_idx);
            this.tempCalendar.set(Calendar.DATE, Math.min(this.selectedCalendar.get(Calendar.DATE), this.tempCalendar.getActualMaximum(Calendar.DATE)));
        } else if (dateType == DateType.YEAR) {
            // The year picker shows Thai years when the setting is on, so the offset is removed
            // here: 2567 becomes 2024. The day is kept, so 29 February 2024 moved to 2023 rolls to
            // 1 March 2023.
            if (isThaiCalendar(getContext())) {
                this.tempCalendar.set(Calendar.YEAR, cur_idx-thaiYearOffset);
            } else {
                this.tempCalendar.set(Calendar.YEAR, cur_idx);
            }
        }
        // setDate clamps to the bounds, repositions every spinner and fires the listener only if
        // some field actually changed.
        setDate(this.tempCalendar.get(Calendar.YEAR), this.tempCalendar.get(Calendar.MONTH), this.tempCalendar.get(Calendar.DATE));
    }

    private void initPickers() {
        // day
        dayPicker = (VScrollNumberPicker) findViewById(R.id.bbk_day);
        // month
        monthPicker = (VScrollNumberPicker) findViewById(R.id.bbk_month);
        // year
        yearPicker = (VScrollNumberPicker) findViewById(R.id.bbk_year);
        dayParent = (LinearLayout) findViewById(R.id.day_parent);
        monthParent = (LinearLayout) findViewById(R.id.month_parent);
        yearParent = (LinearLayout) findViewById(R.id.year_parent);
        // Needs all six views found above, because it sets visibility on each picker and its
        // parent.
        updatePickerVisibility();

        yearPicker.setVibrateNumber(101);
        monthPicker.setVibrateNumber(102);
        dayPicker.setVibrateNumber(103);

        if (isRtlDefault()) {
        }
        // Positions of the day, month and year letters in the uppercased pattern, which are
        // logged. For Arabic they are mirrored against the pattern length, so index 0 in a
        // 10-character pattern becomes 9.
        String formatDate = datePattern.toUpperCase();
        int dayIndex = formatDate.indexOf('D');
        int monthIndex = formatDate.indexOf('M');
        int yearIndex = formatDate.indexOf('Y');

        VLog.d("VDatePicker2", "dayIndex[" + dayIndex + "] monthIndex[" + monthIndex + "] yearIndex[" + yearIndex + "]");

        if (this.locale.getLanguage().equals("ar")) {
            VLog.d("VDatePicker2", "revert date sequence anim at Arabic");
            dayIndex = formatDate.length() - dayIndex - 1;
            monthIndex = formatDate.length() - monthIndex - 1;
            yearIndex = formatDate.length() - yearIndex - 1;
        }
    }

    public static boolean isRtlDefault() {
        return isRtlLocale(Locale.getDefault());
    }

    public static boolean isRtlLocale(Locale locale) {
        // Judges direction from the first character of the locale's display name in the default
        // locale; a name that starts with a Hebrew or Arabic letter counts as right-to-left.
        final int directionality = Character.getDirectionality(locale.getDisplayName().charAt(0));
        return directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT
                || directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
    }

    /**
     * Attaches the layout directly under this FrameLayout. A subclass overriding this must still
     * supply every id that initPickers looks up.
     */
    protected void inflateLayout(Context context) {
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.torviria_timepicker_date_picker2_rom13_5, this, true);
    }

    private void initMonthNames() {
        // On ROM 3.6 and above outside Chinese, labels are the locale's short month names;
        // otherwise they are the numbers 1 to 12. A single digit gets a leading zero, so 1 becomes
        // 01.
        boolean useLocalName = false;
        if (osVersion >= 3.6f) {
            if (!this.locale.getLanguage().equals("zh")) {
                useLocalName = true;
            }
        }
        final Calendar calendar = Calendar.getInstance(this.locale);
        // Day 1 first, so stepping through the months never lands on a missing day such as 31
        // February and rolls into the next month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Numeric labels count from 1. For local names it starts at the calendar's minimum month,
        // so each pass sets the month it is labeling.
        int localNumber = 1;
        if (useLocalName) {
            //在非中文环境下，获取local的月份，0是JANUARY这个索引位置
            localNumber = calendar.getActualMinimum(Calendar.MONTH);
        }

        // Prepare month names
        for (int i = 0; i < 12; i++) {
            if (useLocalName) {
                calendar.set(Calendar.MONTH, localNumber);
                this.monthNames[i] = calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, this.locale);
            } else {
                this.monthNames[i] = Integer.toString(localNumber);
            }
            // A missing display name falls back to the counter's number and is logged as an error.
            if (this.monthNames[i] == null) {
                this.monthNames[i] = Integer.toString(localNumber);
                VLog.e("VDatePicker2", "get locale name for month " + localNumber + " failed");
            }
            if (this.monthNames[i].matches("^[1-9]$")) {
                this.monthNames[i] = "0" + this.monthNames[i];
            }
            // Maps each label to its loop index, so the month picker can give back a 0-based
            // Calendar month.
            this.monthNameToIndex.put(this.monthNames[i], Integer.toString(i));
            localNumber+=1;
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Set before inflating, because updatePickerVisibility and initMonthNames both read it.
        osVersion = DisplayUtils.getClampedRomVersion(context);
        this.inflateLayout(context);
        this.initPickers();

        // Must follow initPickers and come before setDisplayValues below, which shows these
        // labels.
        this.initMonthNames();

        // Initial day range comes from the current month; updateSpinners rebuilds it on later
        // changes.
        dayPicker.setNumberRange(1, this.selectedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH), visibleItemCount);
        dayPicker.setOnSelectChangedListener(new VScrollNumberPicker.OnSelectChangedListener() {

            @Override
            public void onSelectChanged(String lastVal, String val) {
                onPickerValueChanged(lastVal, val, DateType.DAY);
            }
        });


        monthPicker.setDisplayValues(monthNames, visibleItemCount);
        monthPicker.setOnSelectChangedListener(new VScrollNumberPicker.OnSelectChangedListener() {

            @Override
            public void onSelectChanged(String lastVal, String val) {
                // Labels are turned back into index strings before parsing, so both labels must be
                // keys in monthNameToIndex.
                onPickerValueChanged(monthNameToIndex.get(lastVal), monthNameToIndex.get(val), DateType.MONTH);
            }
        });

        if (isThaiCalendar(context)) {
            // Thai mode shifts the whole range, so 1900–2100 becomes 2443–2643. The range is fixed
            // here, while updateSpinners and onPickerValueChanged re-read the setting on each
            // call.
            yearPicker.setNumberRange(minYear + thaiYearOffset, maxYear + thaiYearOffset, visibleItemCount);
        } else {
            yearPicker.setNumberRange(minYear, maxYear, visibleItemCount);
        }
        yearPicker.setOnSelectChangedListener(new VScrollNumberPicker.OnSelectChangedListener() {

            @Override
            public void onSelectChanged(String lastVal, String val) {
                onPickerValueChanged(lastVal, val, DateType.YEAR);
            }
        });
        if (osVersion < 3.6f) {
            if (!customPickText) {
                dayPicker.setPickText(context.getString(R.string.torviria_timepicker_per_day));
                monthPicker.setPickText(context.getString(R.string.torviria_timepicker_per_month));
                yearPicker.setPickText(context.getString(R.string.torviria_timepicker_per_year));
            }
        } else {
            // From ROM 3.6 on, unit texts appear only for Chinese, and ROM 14 and above also turns
            // on whole-unit text.
            if (locale.getLanguage().equals("zh")) {
                dayPicker.setPickText(context.getString(R.string.torviria_timepicker_per_day));
                monthPicker.setPickText(context.getString(R.string.torviria_timepicker_per_month));
                yearPicker.setPickText(context.getString(R.string.torviria_timepicker_per_year));
                if (osVersion >= 14.0f) {
                    dayPicker.setWholeUnitText(true);
                    monthPicker.setWholeUnitText(true);
                    yearPicker.setWholeUnitText(true);
                }
            }
            if (osVersion >= 13.0f) {
                // The gap between value and unit is 4 dp from ROM 14 on and 0 dp on 13.x.
                dayPicker.setUnitTextGap(osVersion >= 14.0f ? DisplayUtils.dpToPx(context, 4) : DisplayUtils.dpToPx(context, 0));
                monthPicker.setUnitTextGap(osVersion >= 14.0f ? DisplayUtils.dpToPx(context, 4) : DisplayUtils.dpToPx(context, 0));
                yearPicker.setUnitTextGap(osVersion >= 14.0f ? DisplayUtils.dpToPx(context, 4) : DisplayUtils.dpToPx(context, 0));
            }
        }
        // clear() drops the time of day, so the minimum becomes midnight at the start of 1 January
        // of minYear.
        this.tempCalendar.clear();
        this.tempCalendar.set(minYear, 0, 1); //注意这里的设置为 1900 0 1
        setMinDate(this.tempCalendar.getTimeInMillis());

        this.tempCalendar.clear();
        // The maximum is midnight at the start of 31 December of maxYear, so a selection later
        // that day is clamped to that midnight.
        this.tempCalendar.set(maxYear, 11, 31); //注意这里的设置为 2100 11 31
        setMaxDate(this.tempCalendar.getTimeInMillis());

        // initialize to current date
        selectedCalendar.setTimeInMillis(System.currentTimeMillis());
        // Passing null positions every spinner and leaves no listener, so nothing is notified
        // during construction.
        this.setDateWithListener(selectedCalendar.get(Calendar.YEAR), selectedCalendar.get(Calendar.MONTH), selectedCalendar.get(Calendar.DAY_OF_MONTH), null);
    }

    private void notifyDataChanged() {
    }

    public void setDatePickerTopBackgroundResource(int res) {

    }

    public VScrollNumberPicker getDayPicker() {
        return dayPicker;
    }

    public VScrollNumberPicker getMonthPicker() {
        return monthPicker;
    }

    public VScrollNumberPicker getYearPicker() {
        return yearPicker;
    }

    public void setSelectedItemTextColor(int color) {
        dayPicker.setSelectedItemTextColor(color);
        monthPicker.setSelectedItemTextColor(color);
        yearPicker.setSelectedItemTextColor(color);
    }

    public int getVisibleItemCount() {
        return visibleItemCount;
    }

    public void setVisibleItemCount(int visibleItemCount) {
        // Stored for later use and forwarded to whichever pickers exist; the null checks guard
        // calls made before initPickers.
        this.visibleItemCount = visibleItemCount;
        if (yearPicker != null) yearPicker.setVisibleItemCount(visibleItemCount);
        if (monthPicker != null) monthPicker.setVisibleItemCount(visibleItemCount);
        if (dayPicker != null) dayPicker.setVisibleItemCount(visibleItemCount);
    }


    /**
     * 设置隐藏某个Picker
     *
     * @param hideWhich 0_隐藏日，保留年月;
     *                  1_隐藏月，保留年日;
     *                  2_隐藏年，保留月日;
     *                  其他_全部显示，默认3；
     */
    public void setHideWhichPicker(int hideWhich) {
        // Because hiddenPicker is static, this check and the change apply across instances;
        // datePattern is not recomputed.
        if (hiddenPicker == hideWhich) {
            return;
        }
        hiddenPicker = hideWhich;
        updatePickerVisibility();
    }

    private void updatePickerVisibility() {
        // Twice the start padding dimension goes on the outer edges of the two remaining pickers.
        // Mode 0 applies it only below ROM 14, and any value other than 0, 1 or 2 shows all three
        // columns.
        int paddingS = getContext().getResources().getDimensionPixelSize(R.dimen.time_picker_padding_start) * 2;
        switch (hiddenPicker) {
            case 0:
                // Each column is hidden together with its parent, so no empty slot stays in the
                // row.
                dayParent.setVisibility(View.GONE);
                dayPicker.setVisibility(View.GONE);
                monthParent.setVisibility(View.VISIBLE);
                monthPicker.setVisibility(View.VISIBLE);
                yearParent.setVisibility(View.VISIBLE);
                yearPicker.setVisibility(View.VISIBLE);
                if (osVersion < 14.0) {
                    yearPicker.setPaddingRelative(paddingS, getPaddingTop(), getPaddingEnd(), getPaddingBottom());
                    monthPicker.setPaddingRelative(getPaddingEnd(), getPaddingTop(), paddingS, getPaddingBottom());
                }
                yearPicker.setItemAlign(3);
                monthPicker.setItemAlign(3);
                break;
            case 1:
                dayParent.setVisibility(View.VISIBLE);
                dayPicker.setVisibility(View.VISIBLE);
                monthParent.setVisibility(View.GONE);
                monthPicker.setVisibility(View.GONE);
                yearParent.setVisibility(View.VISIBLE);
                yearPicker.setVisibility(View.VISIBLE);
                yearPicker.setPaddingRelative(paddingS, getPaddingTop(), getPaddingEnd(), getPaddingBottom());
                dayPicker.setPaddingRelative(getPaddingEnd(), getPaddingTop(), paddingS, getPaddingBottom());
                yearPicker.setItemAlign(3);
                dayPicker.setItemAlign(3);
                break;
            case 2:
                dayParent.setVisibility(View.VISIBLE);
                dayPicker.setVisibility(View.VISIBLE);
                monthParent.setVisibility(View.VISIBLE);
                monthPicker.setVisibility(View.VISIBLE);
                yearParent.setVisibility(View.GONE);
                yearPicker.setVisibility(View.GONE);
                monthPicker.setPaddingRelative(paddingS, getPaddingTop(), getPaddingEnd(), getPaddingBottom());
                dayPicker.setPaddingRelative(getPaddingEnd(), getPaddingTop(), paddingS, getPaddingBottom());
                monthPicker.setItemAlign(3);
                dayPicker.setItemAlign(3);
                break;
            default:
                dayParent.setVisibility(View.VISIBLE);
                dayPicker.setVisibility(View.VISIBLE);
                monthParent.setVisibility(View.VISIBLE);
                monthPicker.setVisibility(View.VISIBLE);
                yearParent.setVisibility(View.VISIBLE);
                yearPicker.setVisibility(View.VISIBLE);
                yearPicker.setItemAlign(3);
                monthPicker.setItemAlign(3);
                dayPicker.setItemAlign(3);
                break;
        }
    }

    /**
     * Saved state holding the selected date.
     */
    private static class SavedState extends BaseSavedState {

        private final int mYear;
        private final int mMonth;
        private final int mDay;

        /**
         * Constructor called from {@link VDatePicker2#onSaveInstanceState()}
         */
        private SavedState(Parcelable superState, int year, int month, int day) {
            super(superState);
            mYear = year;
            mMonth = month;
            mDay = day;
        }

        /**
         * Constructor called from {@link #CREATOR}
         */
        private SavedState(Parcel in) {
            super(in);
            // Fields are read in the same order writeToParcel writes them: year, month, day. The
            // two must stay in step.
            mYear = in.readInt();
            mMonth = in.readInt();
            mDay = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(mYear);
            dest.writeInt(mMonth);
            dest.writeInt(mDay);
        }

        @SuppressWarnings("all")
        // suppress unused and hiding
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {

            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

}
