/*
 * Lets the user pick one of their smart devices and an action for it (turn it on or open its
 * controls), then writes that choice to an NFC tag through the hosting NfcWriteLabelActivity.
 * onCreate binds the activity and its shared NfcAction. onCreateView builds the views, wires the
 * listeners and calls loadData, which either syncs devices with the server behind a progress
 * dialog or goes straight to resumeLoading. loadDevices builds the list on HeavyWorkerThread and
 * passes it to showDevices on the UI thread, which selects the first device. Item taps and option
 * clicks keep currentDevice, selectedRadio, the NfcAction sub-action and the label text in step,
 * and onTagDiscovered reads them to build what is written.
 */
package com.vivo.vhome.nfc.ui.fragment;

import android.app.Dialog;
import android.content.Context;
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

import com.torviria.widget.button.VButton;
import com.torviria.widget.edittext.VEditText;
import com.torviria.widget.listitem.VListHeading;
import com.torviria.widget.selection.VRadioButton;
import com.vivo.vhome.R;
import com.vivo.vhome.callback.OnDevicesLoadedListener;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.controller.DeviceStatusManager;
import com.vivo.vhome.controller.bluetooth.BleDeviceStatusManager;
import com.vivo.vhome.controller.bluetooth.GamepadHelper;
import com.vivo.vhome.db.BaseInfo;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.MenuItemInfo;
import com.vivo.vhome.devicescan.screencast.ScreenCastDeviceManager;
import com.vivo.vhome.nfc.command.NfcCodes;
import com.vivo.vhome.nfc.model.NfcAction;
import com.vivo.vhome.nfc.model.NfcDataReport;
import com.vivo.vhome.nfc.model.NfcInfo;
import com.vivo.vhome.nfc.ui.NfcWriteLabelActivity;
import com.vivo.vhome.server.DeviceSync;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.ui.adapter3.DeviceAdapter;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.FontSizeUtils;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 智能设备编辑标签
 * </p>
 *
 */
public class NfcSmartDeviceFragment extends NfcLabelBaseFragment implements View.OnClickListener {

    private View rootView = null;
    private RecyclerView recyclerView = null;
    private DeviceAdapter adapter = null;
    /**
     * Progress dialog built on the first server sync and shown again on later ones; onDestroy
     * cancels it.
     */
    private Dialog loadingDialog;
    private AccountManager2 accountManager = AccountManager2.getInstance();
    /**
     * Devices currently shown. showDevices refills this same list in place, and onItemSelected
     * walks it to move the checked flag.
     */
    private ArrayList<DeviceInfo> deviceList = new ArrayList<>();
    private LinearLayout noDeviceLayout;
    private VButton addDeviceButton;
    private VRadioButton powerRadio;
    private VRadioButton controlRadio;
    private VListHeading scwLabel;
    private VListHeading headingTagName;
    private VListHeading headingWhenTouch;
    /**
     * Device the tag will control. It stays null until showDevices receives a non-empty list, and
     * onTagDiscovered does nothing while it is null.
     */
    private DeviceInfo currentDevice;
    /**
     * Action object taken from the activity and shared with it; this fragment only sets its
     * sub-action and params before handing it back in writeNfcTag.
     */
    private NfcAction nfcAction;
    /**
     * Points at whichever of powerRadio and controlRadio is checked, so a click can uncheck the
     * previous one without testing both.
     */
    private VRadioButton selectedRadio;
    private VEditText editName;
    private LinearLayout fragmentContent;
    private LinearLayout radioLayout;
    private LinearLayout editLayout;
    private View powerButton;
    private View controlButton;

    public static NfcSmartDeviceFragment newInstance() {
        return new NfcSmartDeviceFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity and nfcAction are bound only when the host is NfcWriteLabelActivity; every
        // later method uses them directly and relies on this binding.
        if (getActivity() instanceof NfcWriteLabelActivity) {
            activity = (NfcWriteLabelActivity) getActivity();
            nfcAction = activity.getNfcAction();
        }
    }

    /**
     * Clears the activity's load flag, so later loadData calls skip the server sync and read only
     * the local database, then reloads the list. It does nothing once the activity is finishing.
     */
    private void resumeLoading() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.setLoadData(false);
        loadDevices();
    }

    /**
     * Whenever the fragment is shown again the device list is refreshed, with or without a server
     * sync depending on the activity's load flag.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            return;
        }
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: initViews finds the card layouts that updateViewFillet styles,
        // initRecyclerView creates the adapter and the option views before setupListeners uses
        // them, and loadData runs last so showDevices finds every view in place.
        setRegisterRxBus(true);
        initViews(inflater);
        updateViewFillet();
        initRecyclerView();
        setupListeners();
        loadData();
        return rootView;
    }

    /**
     * Overridden only to carry the RxBus subscription annotation; the event handling itself is the
     * base class's.
     */
    @Override
    @RxBus.Subscribe
    public void normalEvent(NormalEvent event) {
        super.normalEvent(event);
    }

    /**
     * Reapplies the default card background to the edit and option cards and redraws the grid. The
     * adapter check matters because onCreateView calls this before initRecyclerView creates the
     * adapter.
     */
    @Override
    protected void updateViewFillet() {
        BackgroundThemeUtils.setCardBackgroundDefault(editLayout);
        BackgroundThemeUtils.setCardBackgroundDefault(radioLayout);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void initViews(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_nfc_write_smart_device, null);
        radioLayout = rootView.findViewById(R.id.radio_layout);
        editLayout = rootView.findViewById(R.id.edit_layout);
        scwLabel = rootView.findViewById(R.id.scw_label);
        scwLabel.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));
        headingTagName = rootView.findViewById(R.id.heading_tag_name);
        headingTagName.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));
        headingWhenTouch = rootView.findViewById(R.id.heading_when_touch);
        headingWhenTouch.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));
        // The bottom bar stays hidden until showDevices has at least one device to list.
        activity.hideBottomBar();
        setupTitleMenu();
    }

    /**
     * Puts a single add-device icon on the right of the title, with spoken talkback labels. Old
     * items are cleared first, so repeated calls from showDevices don't stack icons.
     */
    private void setupTitleMenu() {
        ArrayList<MenuItemInfo> titleRightMenuItemList = new ArrayList<>();
        MenuItemInfo menuItemInfo = new MenuItemInfo();
        menuItemInfo.setIconRes(3874);
        menuItemInfo.setTalkbackString(activity.getString(R.string.device_add));
        menuItemInfo.setTalkbackDoubleClickString(activity.getString(R.string.device_add));
        titleRightMenuItemList.add(menuItemInfo);
        activity.getTitleView().clearRightMenuItems();
        activity.getTitleView().setRightMenuItemsWithIcons(titleRightMenuItemList);
    }

    private void initRecyclerView() {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        adapter = new DeviceAdapter();
        // The grid has getSpanCount columns (2 on compact layouts, 3 otherwise), and
        // SmartDeviceSpanLookup lets some item types fill a whole row.
        int spanCount = getSpanCount();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, spanCount);
        gridLayoutManager.setSpanSizeLookup(new SmartDeviceSpanLookup());
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        gridLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        powerButton = rootView.findViewById(R.id.power_radio_button);
        controlButton = rootView.findViewById(R.id.control_radio_button);
        editName = rootView.findViewById(R.id.edit_name_text);
        editName.setHint(getString(R.string.nfc_control_edit_hint));

        noDeviceLayout = rootView.findViewById(R.id.no_device_layout);
        addDeviceButton = rootView.findViewById(R.id.add_device_layout);
        fragmentContent = rootView.findViewById(R.id.fragment_content_layout);
        powerButton = rootView.findViewById(R.id.power_radio_button);
        controlButton = rootView.findViewById(R.id.control_radio_button);
        powerRadio = rootView.findViewById(R.id.power_radio_button_iv_remind);
        controlRadio = rootView.findViewById(R.id.control_radio_button_iv_remind);
        // The power option starts checked with selectedRadio pointing at it. showDevices and
        // onItemSelected reset this for each device chosen.
        selectedRadio = powerRadio;
        selectedRadio.setChecked(true);
        controlRadio.setChecked(false);
        List<TextView> textViews = new ArrayList<>();
        textViews.add(editName);
        FontSizeUtils.fixFontSize(getContext(), textViews, 6);
        AccessibilityUtils.setRoleDescription(addDeviceButton, getString(R.string.talkback_button));
    }

    /**
     * Builds the default label as room name + device name + the text for the checked option, with
     * no separators. For example, room "Bedroom", device "Lamp" and power checked give
     * "BedroomLamp" followed by the open-device string. If neither option is checked, no action
     * text is added. originalName records the result so onTagDiscovered can tell whether the user
     * edited it. currentDevice must already be set.
     */
    private void updateLabelName() {
        String statusText = "";
        if (powerRadio.isChecked()) {
            statusText = activity.getString(R.string.nfc_open_device);
        } else if (controlRadio.isChecked()) {
            statusText = activity.getString(R.string.nfc_open_control);
        }
        String deviceName = currentDevice.getRoomName() + currentDevice.getName();
        editName.setText(deviceName + statusText);
        originalName = editName.getText().toString();
    }

    private void setupListeners() {
        activity.getTitleView().setOnClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                activity.finish();
            }

            @Override
            public void onRightClick() {
                // The title icon and the empty-state button both open device adding with the same
                // request value and report different click sources.
                DataReportHelper.reportDeviceAddClick("4");
                IntentUtils2.gotoDeviceAddWithRs((Context) activity, 8);
            }
        });
        adapter.setOnItemSelectedListener(new DeviceAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(BaseInfo model) {
                // Tapping the device that is already current does nothing.
                DeviceInfo deviceInfo = (DeviceInfo) model;
                if (currentDevice.getId() != deviceInfo.getId()) {
                    // The options depend on whether the device's status map has a "power" key.
                    // With it, the power option is shown and preselected with the code11
                    // sub-action. Without it, the power option is hidden and control is forced
                    // with the code12 sub-action.
                    if (deviceInfo.getDeviceStatusMap().containsKey("power")) {
                        powerButton.setVisibility(View.VISIBLE);
                        powerRadio.setChecked(true);
                        controlRadio.setChecked(false);
                        selectedRadio = powerRadio;
                        nfcAction.setSubAction(NfcCodes.code11[1]);
                    } else {
                        powerButton.setVisibility(View.GONE);
                        powerRadio.setChecked(false);
                        controlRadio.setChecked(true);
                        selectedRadio = controlRadio;
                        nfcAction.setSubAction(NfcCodes.code12[1]);
                    }
                    // Checks every item whose uid matches the tapped device and unchecks the rest,
                    // then pushes the whole list back to the adapter so the selection redraws.
                    for (DeviceInfo item : deviceList) {
                        if (TextUtils.equals(item.getDeviceUid(), deviceInfo.getDeviceUid())) {
                            item.setChecked(true);
                        } else {
                            item.setChecked(false);
                        }
                    }
                    adapter.setData(deviceList);
                    // currentDevice is updated before updateLabelName, which reads it to build the
                    // label.
                    currentDevice = deviceInfo;
                    updateLabelName();
                }
            }
        });

        bindEditText(editName);
        powerButton.setOnClickListener(this);
        controlButton.setOnClickListener(this);
        addDeviceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataReportHelper.reportDeviceAddClick("5");
                IntentUtils2.gotoDeviceAddWithRs((Context) activity, 8);
            }
        });
    }

    /**
     * When the activity's load flag is set, local devices are synced first. The server device list
     * is then queried into devices and saved with DbUtils.syncAddedDevice, and resumeLoading
     * clears the flag and reads the database. A non-200 code at either step shows a toast (408
     * timeout, 500 network, anything else generic) and leaves the shown list as it was. Without
     * the flag, it goes straight to resumeLoading.
     */
    private void loadData() {
        final String openId = AccountManager2.getInstance().getOpenId();
        final String accessToken = AccountManager2.getInstance().getAccessToken();
        VHomeLog.logInfo("NfcSmartDeviceFragment", "[loadData] isIsNeedLoadData" + activity.isLoadData());
        if (activity.isLoadData()) {
            // Closes any dialog still showing from an earlier call before it is created or shown
            // again.
            dismissDialog(loadingDialog);
            if (loadingDialog == null) {
                loadingDialog = DialogHelper2.createProgressDialog(activity,
                        getString(R.string.progress_loading));
            } else {
                loadingDialog.show();
            }
            final ArrayList<DeviceInfo> devices = new ArrayList<>();
            DeviceSync.syncLocalDevices(new OnDevicesLoadedListener() {
                @Override
                public void onResponse(int code, ArrayList<DeviceInfo> deviceList, boolean isCache) {
                    if (code == 200) {
                        // The nested query runs only after the local sync succeeds. It fills the
                        // devices list declared above, not the list passed to this callback.
                        RequestHelper.queryDevices(openId, accessToken, 0, devices, new RequestHelper.CodeCallback() {
                            @Override
                            public void onResponse(int code) {
                                // On the success path the dialog stays up across both requests and
                                // closes only here.
                                dismissDialog(loadingDialog);
                                if (code == 200) {
                                    DbUtils.syncAddedDevice(openId, devices);
                                    resumeLoading();
                                } else if (code == 408) {
                                    ToastUtils.showToast(R.string.request_time_out);
                                } else if (code == 500) {
                                    ToastUtils.showToast(R.string.net_err);
                                } else {
                                    ToastUtils.showToast(R.string.other_err);
                                }
                            }
                        });
                    } else if (code == 408) {
                        ToastUtils.showToast(R.string.request_time_out);
                    } else if (code == 500) {
                        ToastUtils.showToast(R.string.net_err);
                    } else {
                        ToastUtils.showToast(R.string.other_err);
                    }
                    // On failure of the first step the dialog is closed here, since the nested
                    // query never runs.
                    if (code != 200) {
                        dismissDialog(loadingDialog);
                    }
                }
            });
        } else {
            resumeLoading();
        }
    }

    /**
     * Runs on a background thread. Only a logged-in user gets devices: the database list for their
     * open id, with screen cast devices placed in front, and only when the database list is
     * non-empty. The result, which is empty when logged out or when nothing is stored, goes to
     * showDevices.
     */
    public void loadDevices() {
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<DeviceInfo> deviceInfoList = new ArrayList<>();
                if (accountManager.isLoggedIn()) {
                    ArrayList<DeviceInfo> novaDeviceList = DbUtils.loadDeviceList(accountManager.getOpenId());
                    ArrayList<DeviceInfo> screenCastDevices = ScreenCastDeviceManager.getInstance().getDevices();
                    if (!CollectionUtils.isCollectionEmpty(novaDeviceList)) {
                        deviceInfoList.addAll(novaDeviceList);
                        if (!CollectionUtils.isCollectionEmpty(screenCastDevices)) {
                            deviceInfoList.addAll(0, screenCastDevices);
                        }
                        // BLE status refresh and gamepad binding apply to the database devices
                        // only, not to the screen cast entries.
                        BleDeviceStatusManager.getInstance().refreshStatus(novaDeviceList, 0);
                        GamepadHelper.getInstance().bindGamepads(novaDeviceList);
                        DeviceInfo deviceInfo = DeviceStatusManager.getInstance().loadNewDeviceInfo();
                        // Flags one entry as new. If the first entry has the manufacturer name
                        // tested here, the flag goes to the first database device at index
                        // screenCastDevices.size(); for example, 2 cast devices put it at index 2
                        // if the list has at least 3 entries. Otherwise the first entry is flagged
                        // only when its cp device id matches the newest device.
                        if (deviceInfoList.size() > 0 && deviceInfo != null) {
                            if (TextUtils.equals(deviceInfoList.get(0).getManufacturerName(), "skyworth")) {
                                if (deviceInfoList.size() > screenCastDevices.size()) {
                                    deviceInfoList.get(screenCastDevices.size()).setNew(true);
                                }
                            } else {
                                if (TextUtils.equals(deviceInfoList.get(0).getCpDeviceId(),
                                        deviceInfo.getCpDeviceId())) {
                                    deviceInfoList.get(0).setNew(true);
                                }
                            }
                        }
                        // Every listed device gets item type 20 and the common-device flag; the
                        // loop below may change the type to 10.
                        for (DeviceInfo item : deviceInfoList) {
                            item.setItemType(20);
                            item.setCommonDevice(true);
                        }
                    }
                }
                // Entries with manufacturer id "-1" switch to item type 10. watchPosition ends at
                // the index of the last entry with the manufacturer id tested here, and that one
                // entry is removed before the list is shown.
                int watchPosition = -1;
                for (int i = 0; i < deviceInfoList.size(); i++) {
                    DeviceInfo deviceInfo = deviceInfoList.get(i);
                    if (TextUtils.equals(deviceInfo.getManufacturerId(), "-1")) {
                        deviceInfo.setItemType(10);
                    }
                    if (TextUtils.equals(deviceInfo.getManufacturerId(), "vivo_watch")) {
                        watchPosition = i;
                    }
                }
                if (watchPosition != -1) {
                    deviceInfoList.remove(watchPosition);
                }
                showDevices(deviceInfoList);
            }
        });
    }

    private void showDevices(final ArrayList<DeviceInfo> devices) {
        // The activity is checked both before posting and inside the runnable, since it can start
        // finishing in between.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // deviceList is refilled before the adapter check, so it holds the latest result
                // even if the adapter is missing.
                deviceList.clear();
                deviceList.addAll(devices);
                if (adapter == null) {
                    return;
                }
                // With no devices, the grid and the form are hidden, the empty view with its add
                // button is shown and the title icon is cleared, so adding is offered only from
                // that button.
                if (deviceList.size() == 0) {
                    DataReportHelper.reportNfcSmartDeviceExposure(false);
                    recyclerView.setVisibility(View.GONE);
                    fragmentContent.setVisibility(View.GONE);
                    noDeviceLayout.setVisibility(View.VISIBLE);
                    addDeviceButton.setVisibility(View.VISIBLE);
                    activity.getTitleView().clearRightMenuItems();
                } else {
                    setupTitleMenu();
                    DataReportHelper.reportNfcSmartDeviceExposure(true);
                    activity.showBottomBar();
                    // With more than 5 devices the grid height is fixed at 315dp, so the grid
                    // scrolls instead of pushing the form below it down.
                    if (deviceList.size() > 5) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
                        layoutParams.height = ScreenUtils2.dpToPx(315);
                        recyclerView.setLayoutParams(layoutParams);
                    }
                    // Every item becomes checkable and only the first one is checked, matching
                    // currentDevice set next.
                    for (int i = 0; i < deviceList.size(); i++) {
                        deviceList.get(i).setCanCheck(true);
                        if (i == 0) {
                            deviceList.get(i).setChecked(true);
                        } else {
                            deviceList.get(i).setChecked(false);
                        }
                    }
                    currentDevice = deviceList.get(0);
                    // Same power rule as in onItemSelected: a "power" status key preselects the
                    // power option (code11), and otherwise control is forced (code12) with power
                    // hidden.
                    if (deviceList.get(0).getDeviceStatusMap().containsKey("power")) {
                        powerButton.setVisibility(View.VISIBLE);
                        powerRadio.setChecked(true);
                        controlRadio.setChecked(false);
                        selectedRadio = powerRadio;
                        nfcAction.setSubAction(NfcCodes.code11[1]);
                    } else {
                        powerButton.setVisibility(View.GONE);
                        powerRadio.setChecked(false);
                        controlRadio.setChecked(true);
                        selectedRadio = controlRadio;
                        nfcAction.setSubAction(NfcCodes.code12[1]);
                    }
                    adapter.setData(deviceList);
                    recyclerView.setVisibility(View.VISIBLE);
                    fragmentContent.setVisibility(View.VISIBLE);
                    noDeviceLayout.setVisibility(View.GONE);
                    addDeviceButton.setVisibility(View.GONE);
                    // Runs after currentDevice and the options are set, since the label is built
                    // from both.
                    updateLabelName();
                }
            }
        });
    }

    /**
     * The two option rows toggle by hand. The clicked one is checked and the previous one
     * unchecked, then the sub-action is set (code11 for power, code12 for control). The label is
     * rebuilt even when the same row is clicked again, which replaces any text the user typed.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.power_radio_button) {
            if (selectedRadio != powerRadio) {
                powerRadio.setChecked(true);
                selectedRadio.setChecked(false);
                selectedRadio = powerRadio;
            }
            nfcAction.setSubAction(NfcCodes.code11[1]);
        } else if (id == R.id.control_radio_button) {
            if (selectedRadio != controlRadio) {
                controlRadio.setChecked(true);
                selectedRadio.setChecked(false);
                selectedRadio = controlRadio;
            }
            nfcAction.setSubAction(NfcCodes.code12[1]);
        }
        updateLabelName();
    }

    /**
     * Does nothing until a device has been chosen. The tag params are the device uid. The report
     * has source 2 and type 1 when the sub-action equals the code11 entry, type 2 otherwise.
     * changeName is true when the label differs from the last generated one. The activity performs
     * the write itself.
     */
    @Override
    public void onTagDiscovered(Tag tag) {
        if (activity == null || currentDevice == null) {
            return;
        }
        nfcAction.setParams(currentDevice.getDeviceUid());
        NfcDataReport nfcDataReport = new NfcDataReport();
        nfcDataReport.setFrom(2);
        if (nfcAction.getSubAction() == NfcCodes.code11[1]) {
            nfcDataReport.setType(1);
        } else {
            nfcDataReport.setType(2);
        }
        NfcInfo nfcInfo = new NfcInfo();
        nfcInfo.setCmdDesc(activity.getString(R.string.nfc_control_device));
        nfcInfo.setCmdName(editName.getText().toString());
        nfcInfo.setDateTime(System.currentTimeMillis());
        nfcInfo.setOpenId(AccountManager2.getInstance().getOpenId());
        nfcDataReport.setInfo(currentDevice.getDeviceUid());
        nfcDataReport.setChangeName(!TextUtils.equals(originalName, nfcInfo.getCmdName()));
        nfcInfo.setDataReport(nfcDataReport);
        activity.writeNfcTag(nfcAction, nfcInfo);
    }

    /**
     * Cancels only a dialog that exists and is showing; a dialog never created is ignored.
     */
    private void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    /**
     * Closes the progress dialog so it does not outlive the fragment while a sync is still
     * pending.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissDialog(loadingDialog);
    }

    @Override
    public int getTitleRes() {
        return R.string.nfc_control_device;
    }

    /**
     * Also the span that SmartDeviceSpanLookup gives to full-row items, so those items match the
     * column count: 2 on compact layouts, 3 otherwise.
     */
    @Override
    protected int getSpanCount() {
        return ScreenUtils2.isCompactLayout((Context) getActivity()) ? 2 : 3;
    }

    /**
     * Asks the adapter for each item's view type during layout, so full-row items take
     * getSpanCount() spans and all others take one column.
     */
    class SmartDeviceSpanLookup extends GridLayoutManager.SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            int viewType = adapter.getItemViewType(position);
            // these view types fill the whole row
            if (viewType == 2000000 || viewType == 1000000) {
                return getSpanCount();
            }
            return 1;
        }
    }

}
