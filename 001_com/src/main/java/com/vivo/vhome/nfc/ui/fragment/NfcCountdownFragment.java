/*
 * Edits a countdown duration with hour, minute and second pickers plus a name, offers saved and
 * three preset durations in a grid, and writes the chosen duration to an NFC tag. onCreate
 * prepares the value arrays, the list of stored entries followed by presets, and a pattern for
 * generated names; onCreateView then inflates the views and wires the pickers, grid and name
 * field. Picking a grid row fills the pickers and name. Moving a picker regenerates the name while
 * it is empty or still matches the pattern, and clears the row highlight. The write control shows
 * only while the name is non-empty and some picker is off zero; a successful write prepends the
 * duration to the stored list unless an equal one is stored, and a long press opens a delete mode.
 */
package com.vivo.vhome.nfc.ui.fragment;

import android.nfc.Tag;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.edittext.VEditText;
import com.torviria.widget.listitem.VListHeading;
import com.torviria.widget.timepicker.VScrollNumberPicker;
import com.vivo.vhome.R;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.nfc.NfcWriteCallback;
import com.vivo.vhome.nfc.adapter.NfcTimeAdapter;
import com.vivo.vhome.nfc.command.DateFormatUtils;
import com.vivo.vhome.nfc.command.NfcCodes;
import com.vivo.vhome.nfc.command.NfcCountDownStore;
import com.vivo.vhome.nfc.model.NfcAction;
import com.vivo.vhome.nfc.model.NfcDataReport;
import com.vivo.vhome.nfc.model.NfcInfo;
import com.vivo.vhome.nfc.model.NfcTime;
import com.vivo.vhome.nfc.ui.NfcWriteLabelActivity;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.FontSizeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * tag数据之时间编辑界面.
 */
public class NfcCountdownFragment extends NfcLabelBaseFragment {

    private VEditText labelEditText;

    /**
     * Grid contents: stored entries first, then the three presets. loadNfcTimes rebuilds it as a
     * new list.
     */
    private ArrayList<NfcTime> nfcTimes;
    /**
     * The stored list as returned by NfcCountDownStore. New durations are prepended here and
     * persisted after a successful write.
     */
    private ArrayList<NfcTime> localNfcTimes;

    private VScrollNumberPicker hourPicker,minutePicker,secondPicker;
    /**
     * Two-digit labels whose index equals their value, so a picker position is the number of
     * hours, minutes or seconds.
     */
    private String[] hourValues,minuteValues,secondValues;

    private NfcTimeAdapter timeAdapter;

    private RecyclerView recyclerView;
    private String timeRegex;
    private LinearLayout timePickerLayout;
    private LinearLayout editLayout;
    private View pickerLayout,editBackView,deleteView;
    private VListHeading titleHeading;
    private VListHeading nameHeading;

    /**
     * True once a picker moved after the last row pick; it picks the report type in
     * onTagDiscovered.
     */
    private boolean pickerChanged = false;

    public static NfcCountdownFragment newInstance() {
        return new NfcCountdownFragment();
    }

    private View rootView = null;

    private NfcAction nfcAction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VHomeLog.logInfo(NfcCountdownFragment.class.getSimpleName(), "[onCreate] ");
        initData();
        // Matches the countdown prefix followed by optional two-digit hour, minute and second
        // parts, each with its unit string, for example prefix + "01" + hour unit + "30" + minute
        // unit. It reads activity, so initData must run first.
        timeRegex = String.format("%s([0-2][0-9]%s)?([0-5][0-9]%s)?([0-5][0-9]%s)?",
                activity.getString(R.string.nfc_countdown),
                activity.getString(R.string.nfc_hour),
                activity.getString(R.string.nfc_minute),
                activity.getString(R.string.per_second));
    }

    @Override
    public void setLabelChanged(boolean bEdit) {
        pickerLayout.setVisibility(bEdit ? View.VISIBLE : View.GONE);
        labelChanged = bEdit;
        if (!bEdit) {
            for (NfcTime label : nfcTimes) {
                label.setCanCheck(false);
            }
        }
        timeAdapter.setEditable(bEdit);
        timeAdapter.setItems(nfcTimes);
        labelEditText.setAlpha(bEdit ? 0.5f : 1f);
        hourPicker.setAlpha(bEdit ? 0.5f : 1f);
        minutePicker.setAlpha(bEdit ? 0.5f : 1f);
        secondPicker.setAlpha(!bEdit ? 1f : 0.5f);
        setWriteEnabled(!bEdit);
    }

    private void initData() {
        VHomeLog.logInfo(NfcCountdownFragment.class.getSimpleName(), "[initData]");
        if (getActivity() instanceof NfcWriteLabelActivity) {
            activity = (NfcWriteLabelActivity) getActivity();
            nfcAction = activity.getNfcAction();
        }
        initTimeValues();
        loadNfcTimes();
    }

    private void initTimeValues() {
        // Index i holds i padded to two digits: 24 hour labels 00 to 23, and 60 labels 00 to 59
        // each for minutes and seconds.
        hourValues = new String[24];
        for (int i = 0; i < hourValues.length; ++i) {
            hourValues[i] = String.format("%02d", i);
        }
        minuteValues = new String[60];
        secondValues = new String[60];
        for (int i = 0; i < minuteValues.length; ++i) {
            minuteValues[i] = String.format("%02d", i);
            secondValues[i] = String.format("%02d", i);
        }
    }

    private void loadNfcTimes() {
        // Always a new list. The three presets of 25, 15 and 3 minutes are appended on every load
        // rather than taken from the store.
        nfcTimes = new ArrayList<>();
        localNfcTimes = NfcCountDownStore.loadCountdownList();
        // A null or empty stored list leaves only the presets.
        if (localNfcTimes != null && localNfcTimes.size() > 0) {
            nfcTimes.addAll(localNfcTimes);
        }
        nfcTimes.add(new NfcTime(activity.getString(R.string.countdown_1),
                true, "00", "25", "00"));
        nfcTimes.add(new NfcTime(activity.getString(R.string.countdown_2),
                true, "00", "15", "00"));
        nfcTimes.add(new NfcTime(activity.getString(R.string.countdown_3),
                true, "00", "03", "00"));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Re-reads the host activity, the value arrays and the stored list each time the
            // fragment is shown again.
            initData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run first, because initListeners uses the pickers, grid and adapter it
        // sets up.
        initViews(inflater);
        initListeners();
        setRegisterRxBus(true);
        return rootView;
    }

    private void initViews(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_nfc_countdown, null);
        timePickerLayout = rootView.findViewById(R.id.timepicker_layout);
        labelEditText = rootView.findViewById(R.id.edit_name_text);
        hourPicker = rootView.findViewById(R.id.bbk_hour);
        minutePicker = rootView.findViewById(R.id.bbk_minute);
        secondPicker = rootView.findViewById(R.id.bbk_second);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        editLayout = rootView.findViewById(R.id.edit_layout);

        timeAdapter = new NfcTimeAdapter(activity);
        // Hidden until a non-empty name and a non-zero duration make writing possible.
        activity.hideBottomBar();
        pickerLayout = rootView.findViewById(R.id.recycler_edit_layout);
        editBackView = rootView.findViewById(R.id.edit_back_view);
        titleHeading = rootView.findViewById(R.id.heading_title);
        titleHeading.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));
        nameHeading = rootView.findViewById(R.id.heading_name_tag);
        nameHeading.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));

        updateViewFillet();
        editBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NfcCountdownFragment.this.setLabelChanged(false);
            }
        });
        deleteView = rootView.findViewById(R.id.edit_delete_view);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps only stored entries that are not presets and were not checked, saves them
                // as the new stored list, and reloads so the presets return at the end. Example:
                // stored A and B with B checked saves just A.
                ArrayList<NfcTime> updateLoacalLabels = new ArrayList<>();
                for (NfcTime local : nfcTimes) {
                    if (!local.isDefault() && !local.isChecked()) {
                        updateLoacalLabels.add(local);
                    }
                }
                NfcCountDownStore.saveCountdownList(updateLoacalLabels);
                nfcTimes.clear();
                loadNfcTimes();
                // Leaves delete mode after the reload, and setLabelChanged hands the rebuilt list
                // to the adapter.
                setLabelChanged(false);
                updateLoacalLabels.clear();
            }
        });

        List<TextView> list = new ArrayList<>();
        list.add(labelEditText);
        FontSizeUtils.fixFontSize(getContext(),list,6);
    }

    @Override
    @RxBus.Subscribe
    public void normalEvent(NormalEvent event) {
        super.normalEvent(event);
    }

    @Override
    protected void updateViewFillet() {
        BackgroundThemeUtils.setCardBackgroundDefault(timePickerLayout);
        BackgroundThemeUtils.setCardBackgroundDefault(editLayout);
        if (timeAdapter != null) {
            timeAdapter.notifyDataSetChanged();
        }
    }

    private void initListeners() {
        // Also stores the field in the base-class editText reference.
        editText = labelEditText;
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same gate as onPickerChanged and refreshWriteState. A non-empty name with at
                // least one picker off position 0 passes the text to onLabelTextChanged; anything
                // else hides the write control.
                if (!TextUtils.isEmpty(labelEditText.getText().toString())) {
                    if (hourPicker.getCurrentItemPosition() != 0 || minutePicker.getCurrentItemPosition() != 0 || secondPicker.getCurrentItemPosition() != 0) {
                        onLabelTextChanged(s);
                    } else {
                        activity.hideBottomBar();
                    }
                } else {
                    activity.hideBottomBar();
                }
            }
        });
        hourPicker.setDisplayValues(hourValues, 5);
        minutePicker.setDisplayValues(minuteValues, 5);
        secondPicker.setDisplayValues(secondValues, 5);
        hourPicker.setPickText(getString(R.string.per_hour));
        minutePicker.setPickText(getString(R.string.per_min));
        secondPicker.setPickText(getString(R.string.per_second));
        GridLayoutManager layoutManager = new GridLayoutManager(activity, getSpanCount());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(timeAdapter);
        timeAdapter.setItems(nfcTimes);
        timeAdapter.setListener(new NfcTimeAdapter.OnTimeActionListener() {
            @Override
            public void onTimeClick(NfcTime time) {
                // Taps are ignored while in delete mode.
                if (labelChanged) {
                    return;
                }
                selectTime(time);
                // Cleared after selectTime, which moves the pickers, so a row pick is reported as
                // type 8 unless a picker is moved afterwards.
                pickerChanged = false;
            }

            @Override
            public void onTimeLongClick(NfcTime time) {
                // Unchecks every row, then checks only the pressed one, so delete mode starts with
                // a single entry marked.
                for (NfcTime label : nfcTimes) {
                    label.setChecked(false);
                }
                time.setCanCheck(true);
                time.setChecked(true);
                setLabelChanged(true);
            }
        });
        hourPicker.setOnItemSelectedListener(new VScrollNumberPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(VScrollNumberPicker picker, Object o, int item) {
                onPickerChanged();
                AccessibilityUtils.sendAccessibilityFocusEvent(hourPicker);
            }
        });
        minutePicker.setOnItemSelectedListener(new VScrollNumberPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(VScrollNumberPicker picker, Object o, int item) {
                onPickerChanged();
                AccessibilityUtils.sendAccessibilityFocusEvent(minutePicker);
            }
        });
        secondPicker.setOnItemSelectedListener(new VScrollNumberPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(VScrollNumberPicker picker, Object o, int item) {
                onPickerChanged();
                AccessibilityUtils.sendAccessibilityFocusEvent(secondPicker);
            }
        });
    }

    private void selectTime(NfcTime time) {
        // Clears canCheck on all rows so only the picked one is highlighted, then scrolls the
        // pickers to its stored strings. Entries whose isTemplate is true get their name wrapped
        // in the start template; others use their saved name as is. originalName keeps that text
        // for the edited-name check.
        if (nfcTimes == null || nfcTimes.size() == 0) {
            return;
        }
        for (int i = 0; i < nfcTimes.size(); i++) {
            nfcTimes.get(i).setCanCheck(false);
        }
        time.setCanCheck(true);
        time.setChecked(true);
        timeAdapter.setItems(nfcTimes);
        hourPicker.setScrollItemPositionByRange(time.getHourTime());
        minutePicker.setScrollItemPositionByRange(time.getMinTime());
        secondPicker.setScrollItemPositionByRange(time.getSecTime());
        originalName = time.isTemplate() ? getString(R.string.countdown_name_start, time.getName()) : time.getName();
        labelEditText.setText(originalName);
    }

    private void clearCheckedState() {
        // Called after a picker moves, when the pickers may no longer show the highlighted row's
        // duration. Only canCheck is cleared; checked flags stay as they are.
        if (nfcTimes == null || nfcTimes.size() == 0) {
            return;
        }
        for (int i = 0; i < nfcTimes.size(); i++) {
            if (nfcTimes.get(i).isCanCheck()) {
                nfcTimes.get(i).setCanCheck(false);
            }
        }
        timeAdapter.setItems(nfcTimes);
    }

    private void onPickerChanged() {
        // Set before the isAdded check, so the move is recorded even when the name can't be
        // updated.
        pickerChanged = true;
        if (!isAdded()) {
            return;
        }
        // Only an empty name, or one matching timeRegex, is regenerated from the picker texts; a
        // typed name that doesn't match is kept. originalName follows the new text, so it still
        // counts as unedited.
        if (TextUtils.isEmpty(labelEditText.getText().toString())
                || labelEditText.getText().toString().matches(timeRegex)) {
            originalName = getString(R.string.countdown_name_end,
                    DateFormatUtils.formatCountdown(hourPicker.getSelectItemText(),
                            minutePicker.getSelectItemText(),
                            secondPicker.getSelectItemText()));
            labelEditText.setText(originalName);
        }
        if (!TextUtils.isEmpty(labelEditText.getText().toString())) {
            if (hourPicker.getCurrentItemPosition() != 0 || minutePicker.getCurrentItemPosition() != 0 || secondPicker.getCurrentItemPosition() != 0) {
                onLabelTextChanged(labelEditText.getText());
            } else {
                activity.hideBottomBar();
            }
        } else {
            activity.hideBottomBar();
        }
        clearCheckedState();
    }

    @Override
    public void onTagDiscovered(Tag tag) {
        final String labelName = labelEditText.getText().toString();
        if (TextUtils.isEmpty(labelName)) {
            VHomeLog.logInfo(NfcCountdownFragment.class.getSimpleName(), "labelName is null");
            return;
        }
        // Picker positions equal their values, so 1 h 30 min 0 s gives the bytes {1, 30, 0}.
        byte[] payload = new byte[]{(byte) hourPicker.getCurrentItemPosition(), (byte) minutePicker.getCurrentItemPosition(),
                (byte) secondPicker.getCurrentItemPosition()};
        // A zero duration is never written.
        if (payload[0] == 0 && payload[1] == 0 && payload[2] == 0) {
            return;
        }
        nfcAction.setSubAction(NfcCodes.code21[1]);
        // Each byte is below 60, so with Android's UTF-8 default each becomes one character and
        // the params string has three characters.
        nfcAction.setParams(new String(payload));
        final NfcInfo info = new NfcInfo();
        info.setCmdName(labelEditText.getText().toString());
        info.setCmdDesc(getString(R.string.nfc_touch_countdown_time));
        info.setDateTime(System.currentTimeMillis());
        info.setOpenId(AccountManager2.getInstance().getOpenId());
        // 数据埋点上报
        NfcDataReport nfcDataReport = new NfcDataReport();
        nfcDataReport.setFrom(7);
        // 7 when a picker moved since the last row pick, 8 when the pickers still show the picked
        // row.
        nfcDataReport.setType(pickerChanged ? 7 : 8);
        // True when the written name differs from the one last generated or filled in.
        nfcDataReport.setChangeName(!TextUtils.equals(originalName, info.getCmdName()));
        info.setDataReport(nfcDataReport);
        activity.writeNfcTagWithCallback(nfcAction, info, new NfcWriteCallback() {
            @Override
            public void onError(int statusCode, String strMsg) {
            }

            @Override
            public void onSuccess(int statusCode, String strMsg) {
                // Reads the picker texts at success time and files them under the written name.
                // The new entry goes to index 0 of both the stored list, which is then saved, and
                // the grid list, unless isTimeSaved reports an equal stored duration.
                NfcTime nfcTime = new NfcTime();
                nfcTime.setName(info.getCmdName());
                nfcTime.setHourTime(hourPicker.getSelectItemText());
                nfcTime.setMinTime(minutePicker.getSelectItemText());
                nfcTime.setSecTime(secondPicker.getSelectItemText());
                if (!isTimeSaved(nfcTime)) {
                    localNfcTimes.add(0, nfcTime);
                    NfcCountDownStore.saveCountdownList(localNfcTimes);
                    nfcTimes.add(0, nfcTime);
                    timeAdapter.setItems(nfcTimes);
                }
            }
        });
    }

    /**
     * Returns true only when the name ends in '-' plus digits and a stored entry has the same
     * hour, minute and second texts; the name itself is not compared. With no '-' the whole name
     * is tested, so "Tea" returns false and is saved. "Tea-2" at 00:25:00 returns true if 00:25:00
     * is already stored. A name ending in '-' leaves an empty part and returns false.
     */
    private boolean isTimeSaved(NfcTime nfcTime) {
        if (nfcTime == null) {
            VHomeLog.logInfo(NfcCountdownFragment.class.getSimpleName(), "isExistNfc nfcTime is null");
            return false;
        } else {
            final int lastIndexStart = nfcTime.getName().lastIndexOf("-");
            String number = nfcTime.getName().substring(lastIndexStart + 1);
            final boolean isNum = number.matches("[0-9]+");
            if (TextUtils.isEmpty(number) || !isNum) {
                VHomeLog.logInfo(NfcCountdownFragment.class.getSimpleName(), "number is null or isNum =" + isNum);
                return false;
            }
            // With no stored entries nothing can match, so the duration counts as new.
            if (localNfcTimes == null || localNfcTimes.size() == 0) {
                VHomeLog.logInfo(NfcCountdownFragment.class.getSimpleName(), "mLocalNfcTimes is null");
                return false;
            }
            for (int i = 0; i < localNfcTimes.size(); i++) {
                NfcTime bean = localNfcTimes.get(i);
                if (isNum && TextUtils.equals(bean.getHourTime(), nfcTime.getHourTime())
                        && TextUtils.equals(bean.getMinTime(), nfcTime.getMinTime())
                        && TextUtils.equals(bean.getSecTime(), nfcTime.getSecTime())){
                    VHomeLog.logInfo(NfcCountdownFragment.class.getSimpleName(), "match object nfcTime");
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void refreshWriteState() {
        if (!TextUtils.isEmpty(labelEditText.getText().toString())) {
            if (hourPicker.getCurrentItemPosition() != 0 || minutePicker.getCurrentItemPosition() != 0 || secondPicker.getCurrentItemPosition() != 0) {
                activity.showBottomBar();
            } else {
                activity.hideBottomBar();
            }
        } else {
            activity.hideBottomBar();
        }
    }

    @Override
    public int getTitleRes() {
        return R.string.nfc_clock_des;
    }

    @Override
    protected int getSpanCount() {
        // Fixed at three columns whatever the screen size, unlike the control fragment.
        return 3;
    }

}
