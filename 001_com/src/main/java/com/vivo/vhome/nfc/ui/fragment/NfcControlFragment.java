/*
 * Lets the user pick one system switch from a grid of radio options and writes that choice to an
 * NFC tag. onCreate builds the option names, and onCreateView inflates the views and passes that
 * list to the grid adapter. Each pick stores its position and regenerates the label name in the
 * edit field. When a tag is discovered, the chosen position becomes the action's sub-action, and
 * the edited name goes to the host activity with a usage report. Option names are rebuilt each
 * time the fragment is shown again.
 */
package com.vivo.vhome.nfc.ui.fragment;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.nfc.Tag;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.edittext.VEditText;
import com.torviria.widget.listitem.VListHeading;
import com.vivo.vhome.R;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.nfc.adapter.NfcRadioAdapter;
import com.vivo.vhome.nfc.model.NfcAction;
import com.vivo.vhome.nfc.model.NfcDataReport;
import com.vivo.vhome.nfc.model.NfcInfo;
import com.vivo.vhome.nfc.ui.NfcWriteLabelActivity;
import com.vivo.vhome.utils.FontSizeUtils;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.List;

/**
 * tag命令之系统控制.
 */
public class NfcControlFragment extends NfcLabelBaseFragment {

    private LinearLayout editLayout;
    private VEditText labelEditText;
    private RecyclerView recyclerView;
    private TextView labelTextView;

    private VListHeading titleHeading;
    private VListHeading choiceHeading;
    private VListHeading nameHeading;

    private View rootView = null;
    /**
     * Position of the chosen option. It starts at 0 to match the first option's name, which
     * initViews fills in, and becomes sub-action selectedIndex + 1 when a tag is written.
     */
    private int selectedIndex = 0;

    /**
     * Filled in place by loadLabelNames: 7 entries when the sensor below is found, otherwise 8
     * with mute last.
     */
    private List<String> labelNames = new ArrayList<>();
    /**
     * Sensor type looked up in loadLabelNames to decide whether the mute option is listed.
     */
    private final int SENSOR_TYPE_ID = 33171002;
    private NfcAction nfcAction;

    public static NfcControlFragment newInstance() {
        return new NfcControlFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VHomeLog.logInfo(NfcControlFragment.class.getSimpleName(), "[onCreate] ");
        loadLabelNames();
    }

    /**
     * Also picks up the host activity and its NfcAction when the fragment sits in
     * NfcWriteLabelActivity. The order of the adds fixes each option's position and therefore the
     * sub-action it writes.
     */
    private void loadLabelNames() {
        if (getActivity() instanceof NfcWriteLabelActivity) {
            activity = (NfcWriteLabelActivity) getActivity();
            nfcAction = activity.getNfcAction();
        }
        labelNames.add(getString(R.string.nfc_control_wlan));
        labelNames.add(getString(R.string.nfc_control_data));
        labelNames.add(getString(R.string.nfc_control_bluetooth));
        labelNames.add(getString(R.string.nfc_control_flashlight));
        labelNames.add(getString(R.string.nfc_control_disturb_mode));
        labelNames.add(getString(R.string.nfc_control_flight_mode));
        labelNames.add(getString(R.string.nfc_control_vibration));
        // The mute option is only offered on devices without this vendor sensor
        boolean isRegionPadHit = false;
        if (activity != null) {
            SensorManager singleSensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
            if (singleSensorManager != null) {
                // The second argument asks for the wake-up variant of the type, and only a
                // non-null result counts as a hit.
                Sensor defaultSensor = singleSensorManager.getDefaultSensor(SENSOR_TYPE_ID, true);
                if (defaultSensor != null) {
                    isRegionPadHit = true;
                }
            }
        }
        if (isRegionPadHit) {
            return;
        }
        labelNames.add(getString(R.string.nfc_control_mute));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Cleared and refilled in place rather than replaced, so the field keeps the list
            // object handed to the adapter. Without clear(), every show would append a second copy
            // of all names.
            labelNames.clear();
            loadLabelNames();
            if (recyclerView != null && recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: setupRecyclerView uses the recyclerView and labelEditText that initViews
        // finds.
        initViews(inflater);
        setupRecyclerView();
        setRegisterRxBus(true);
        return rootView;
    }

    private void initViews(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_nfc_control, null);
        editLayout = rootView.findViewById(R.id.edit_layout);
        labelEditText = rootView.findViewById(R.id.edit_name_text);
        recyclerView = rootView.findViewById(R.id.radio_rv);

        titleHeading = rootView.findViewById(R.id.heading_title_tag);
        titleHeading.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));
        choiceHeading = rootView.findViewById(R.id.heading_choose_tag);
        choiceHeading.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));
        nameHeading = rootView.findViewById(R.id.heading_tag_name);
        nameHeading.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));
        labelTextView = rootView.findViewById(R.id.nfc_control_label_tv);
        updateViewFillet();
        // The default name is built from the first option so it agrees with selectedIndex 0.
        // originalName records it so onTagDiscovered can tell whether the user edited it.
        String defaultLabelName = getString(R.string.nfc_control_switch, getResources().getString(R.string.nfc_control_wlan));
        labelEditText.setText(defaultLabelName);
        originalName = defaultLabelName;
        activity.showBottomBar();

        List<TextView> list = new ArrayList<>();
        list.add(labelEditText);
        FontSizeUtils.fixFontSize(getContext(), list, 6);
    }

    @Override
    @RxBus.Subscribe
    public void normalEvent(NormalEvent event) {
        super.normalEvent(event);
    }

    @Override
    protected void updateViewFillet() {
        super.updateViewFillet();
        BackgroundThemeUtils.setCardBackgroundDefault(editLayout);
        BackgroundThemeUtils.setCardBackgroundDefault(labelTextView);
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    private void setupRecyclerView() {
        bindEditText(labelEditText);
        // The adapter is given labelNames itself, which is why later in-place reloads only call
        // notifyDataSetChanged.
        NfcRadioAdapter adapter = new NfcRadioAdapter(activity.getApplication(), labelNames);
        adapter.setListener(new NfcRadioAdapter.OnRadioSelectedListener() {
            @Override
            public void onSelected(String holder, int pos) {
                VHomeLog.logInfo("NfcControlFragment", "holder = " + holder + "pos =" + pos);
                NfcControlFragment.this.onOptionSelected(holder, pos);
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(activity.getApplicationContext(), getSpanCount()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Example: picking the third option (pos 2) sets selectedIndex to 2 and replaces the field
     * text with the switch template filled with that option's name, dropping any earlier edit.
     */
    private void onOptionSelected(String holder, int pos) {
        selectedIndex = pos;
        originalName = getString(R.string.nfc_control_switch, holder);
        labelEditText.setText(originalName);
    }

    @Override
    public void onTagDiscovered(Tag tag) {
        // Needs the views from onCreateView. An empty name stops the write with nothing sent.
        String labelName = labelEditText.getText().toString();
        if (TextUtils.isEmpty(labelName)) {
            VHomeLog.logInfo(NfcControlFragment.class.getSimpleName(), "labelName is null");
            return;
        }
        // Positions map to sub-actions offset by one: pos 0 writes 1, pos 2 writes 3, and when
        // mute is listed its position 7 writes 8.
        nfcAction.setSubAction((byte) (selectedIndex + 1));
        NfcInfo nfcInfo = new NfcInfo();
        nfcInfo.setCmdDesc(getString(R.string.nfc_control_label_desc));
        nfcInfo.setCmdName(labelEditText.getText().toString());
        nfcInfo.setDateTime(System.currentTimeMillis());
        nfcInfo.setOpenId(AccountManager2.getInstance().getOpenId());
        // 数据埋点上报
        NfcDataReport nfcDataReport = new NfcDataReport();
        nfcDataReport.setFrom(10);
        nfcDataReport.setInfo(labelName);
        // Passes true when the written name differs from the generated one, that is, when the user
        // edited it.
        nfcDataReport.setChangeName(!TextUtils.equals(originalName, nfcInfo.getCmdName()));
        nfcInfo.setDataReport(nfcDataReport);
        activity.writeNfcTag(nfcAction, nfcInfo);
    }

    @Override
    protected int getSpanCount() {
        // Two columns on compact layouts, three otherwise. This value is read once, when
        // setupRecyclerView creates the grid layout manager.
        return ScreenUtils2.isCompactLayout((Context) getActivity()) ? 2 : 3;
    }

    @Override
    public int getTitleRes() {
        return R.string.nfc_control_status;
    }

}
