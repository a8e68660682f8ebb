/*
 * Lets the user choose one of three weather views (today, three days or a week) and writes that
 * choice to an NFC tag through the hosting NfcWriteLabelActivity. The activity and its NfcAction
 * are bound in onCreate and again each time the fragment is shown. onClick keeps selectedCheck,
 * selectedIndex and the label text in step. onTagDiscovered turns selectedIndex into a JSON params
 * string, a matching description and a report type, then hands the action and NfcInfo to the
 * activity.
 */
package com.vivo.vhome.nfc.ui.fragment;

import android.nfc.Tag;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.widget.edittext.VEditText;
import com.torviria.widget.listitem.VListHeading;
import com.torviria.widget.selection.VCheckBox;
import com.vivo.vhome.R;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.nfc.command.NfcCodes;
import com.vivo.vhome.nfc.model.NfcAction;
import com.vivo.vhome.nfc.model.NfcDataReport;
import com.vivo.vhome.nfc.model.NfcInfo;
import com.vivo.vhome.nfc.ui.NfcWriteLabelActivity;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.FontSizeUtils;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 查看天气编辑标签
 * </p>
 *
 */
public class NfcWeatherFragment extends NfcLabelBaseFragment implements View.OnClickListener {

    private View rootView = null;
    private LinearLayout todayLayout;
    private LinearLayout threeDayLayout;
    private LinearLayout weekLayout;
    private VCheckBox todayCheck;
    private VCheckBox threeDayCheck;
    private VCheckBox weekCheck;
    private VEditText labelEdit;
    /**
     * Checkbox currently on, so a click can turn it off without testing the other two.
     */
    private VCheckBox selectedCheck;
    /**
     * 0 for today, 1 for three days, 2 for a week. It goes into the tag params and picks the
     * description and report type.
     */
    private int selectedIndex = 0;
    private NfcAction nfcAction;
    private LinearLayout editLayout;
    private LinearLayout checkLayout;
    private VListHeading headingTagName;
    private VListHeading headingWhenTouch;

    public static NfcWeatherFragment newInstance() {
        return new NfcWeatherFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VHomeLog.logInfo("NfcWeatherFragment", "[onCreate] ");
        bindActivity();
    }

    /**
     * Binds only when the host is NfcWriteLabelActivity; otherwise activity and nfcAction keep
     * their previous values.
     */
    private void bindActivity() {
        if (getActivity() instanceof NfcWriteLabelActivity) {
            activity = (NfcWriteLabelActivity) getActivity();
            nfcAction = activity.getNfcAction();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            return;
        }
        bindActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run first, because setupListeners attaches listeners to the rows it
        // finds.
        initViews(inflater);
        setupListeners();
        setRegisterRxBus(true);
        return rootView;
    }

    /**
     * Today starts checked, matching selectedIndex 0. The edit box keeps the text from the layout
     * until an option is clicked.
     */
    private void initViews(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_nfc_weather, null);
        editLayout = rootView.findViewById(R.id.edit_layout);
        checkLayout = rootView.findViewById(R.id.check_layout);
        headingWhenTouch = rootView.findViewById(R.id.heading_when_touch);
        headingWhenTouch.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));
        headingTagName = rootView.findViewById(R.id.heading_tag_name);
        headingTagName.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));
        todayLayout = rootView.findViewById(R.id.look_weather_today);
        threeDayLayout = rootView.findViewById(R.id.look_weather_three);
        weekLayout = rootView.findViewById(R.id.look_weather_week);
        todayCheck = rootView.findViewById(R.id.look_weather_today_iv_remind);
        threeDayCheck = rootView.findViewById(R.id.look_weather_three_iv_remind);
        weekCheck = rootView.findViewById(R.id.look_weather_week_iv_remind);
        selectedCheck = todayCheck;
        selectedCheck.setChecked(true);
        threeDayCheck.setChecked(false);
        weekCheck.setChecked(false);
        labelEdit = rootView.findViewById(R.id.edit_name_text);

        activity.showBottomBar();
        updateViewFillet();
        List<TextView> textViews = new ArrayList<>();
        textViews.add(labelEdit);
        FontSizeUtils.fixFontSize(getContext(), textViews, 6);
    }

    @Override
    @RxBus.Subscribe
    public void normalEvent(NormalEvent event) {
        super.normalEvent(event);
    }

    /**
     * Runs the base styling first, then applies the default card background to the option and edit
     * cards.
     */
    @Override
    protected void updateViewFillet() {
        super.updateViewFillet();
        BackgroundThemeUtils.setCardBackgroundDefault(checkLayout);
        BackgroundThemeUtils.setCardBackgroundDefault(editLayout);
    }

    private void setupListeners() {
        todayLayout.setOnClickListener(this);
        threeDayLayout.setOnClickListener(this);
        weekLayout.setOnClickListener(this);
        // originalName captures the starting label, so the report can later tell whether the user
        // typed over it.
        bindEditText(labelEdit);
        originalName = labelEdit.getText().toString();
    }

    /**
     * An empty label stops the write with only a log entry. The params are JSON holding the index
     * as a string; for example, three days gives {"p":"1"}. The sub-action is always the code61
     * entry. The report has source 6 and type 4, 5 or 6 for index 0, 1 or 2.
     */
    @Override
    public void onTagDiscovered(Tag tag) {
        if (TextUtils.isEmpty(labelEdit.getText().toString())) {
            VHomeLog.logInfo("NfcWeatherFragment", "labelName is null");
            return;
        }
        String params = "{\"p\":\"" + selectedIndex + "\"}";
        nfcAction.setSubAction(NfcCodes.code61[1]);
        nfcAction.setParams(params);
        NfcInfo nfcInfo = new NfcInfo();
        NfcDataReport nfcDataReport = new NfcDataReport();
        nfcDataReport.setFrom(6);
        // selectedIndex is only ever set to 0, 1 or 2, so one of these cases always sets the
        // description and the type.
        switch (selectedIndex) {
            case 0:
                nfcInfo.setCmdDesc(getString(R.string.look_weather_today));
                nfcDataReport.setType(4);
                break;
            case 1:
                nfcInfo.setCmdDesc(getString(R.string.look_weather_three));
                nfcDataReport.setType(5);
                break;
            case 2:
                nfcInfo.setCmdDesc(getString(R.string.look_weather_week));
                nfcDataReport.setType(6);
                break;
        }
        nfcInfo.setCmdName(labelEdit.getText().toString());
        nfcInfo.setDateTime(System.currentTimeMillis());
        nfcInfo.setOpenId(AccountManager2.getInstance().getOpenId());
        nfcDataReport.setChangeName(!TextUtils.equals(originalName, nfcInfo.getCmdName()));
        nfcInfo.setDataReport(nfcDataReport);
        activity.writeNfcTag(nfcAction, nfcInfo);
    }

    /**
     * Choosing another row replaces the label with that option's text, swaps the checked box and
     * updates selectedIndex. Clicking the row already selected leaves everything as it is. Either
     * way originalName is reset to the current text, so only edits made after the last click count
     * as a changed name.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.look_weather_today) {
            if (selectedCheck != todayCheck) {
                labelEdit.setText(getString(R.string.look_weather_today));
                todayCheck.setChecked(true);
                selectedCheck.setChecked(false);
                selectedCheck = todayCheck;
                selectedIndex = 0;
            }
        } else if (id == R.id.look_weather_three) {
            if (selectedCheck != threeDayCheck) {
                labelEdit.setText(getString(R.string.look_weather_three));
                threeDayCheck.setChecked(true);
                selectedCheck.setChecked(false);
                selectedCheck = threeDayCheck;
                selectedIndex = 1;
            }
        } else if (id == R.id.look_weather_week) {
            if (selectedCheck != weekCheck) {
                labelEdit.setText(getString(R.string.look_weather_week));
                weekCheck.setChecked(true);
                selectedCheck.setChecked(false);
                selectedCheck = weekCheck;
                selectedIndex = 2;
            }
        }
        originalName = labelEdit.getText().toString();
    }

    /**
     * Title string resource for this label type.
     */
    @Override
    public int getTitleRes() {
        return R.string.nfc_weather_write_label;
    }

}
