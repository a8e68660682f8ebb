/*
 * Lets the user pick the scene-capable devices a scene condition controls, shown in a grid grouped
 * under room headers. onResume calls loadDevices, which builds one flat list. That list starts
 * with a synthetic group for room id -1000 and then has each loaded room, each header followed by
 * its supported devices. updateDeviceList hands the list to the UI thread, which shows either the
 * grid or an empty-state panel. Every check change runs fillSelectedDevices, which writes the
 * checked devices into the controls of sceneData. saveSceneData commits the data to createActivity
 * only when at least one device is checked. The RxBus subscription lives from onCreate to
 * onDestroy and recolors the empty-state links on a theme event.
 */
package com.vivo.vhome.scene.ui.condition;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.blur.ScrollBlurListener;
import com.torviria.core.blur.NestedScrollViewScrollBlurHelper;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.springkit.nestedScroll.NestedScrollListenerAdapter;
import com.vivo.vhome.R;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.controller.DeviceStatusManager;
import com.vivo.vhome.db.BaseInfo;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.RoomInfo;
import com.vivo.vhome.scene.SceneSupportManager;
import com.vivo.vhome.scene.model.DevicesBean;
import com.vivo.vhome.scene.model.SceneAction;
import com.vivo.vhome.scene.model.SceneData;
import com.vivo.vhome.scene.ui.SceneCreateActivity;
import com.vivo.vhome.ui.BlankViewUtils;
import com.vivo.vhome.ui.adapter3.DeviceAdapter;
import com.vivo.vhome.ui.widget.drag.ItemTouchCallback;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 条件设备列表选择
 */
public class SceneDeviceSelectFragment extends BaseSceneEditFragment implements View.OnClickListener {

    private static final String TAG = "u";

    private View rootView;
    private NestedScrollLayout nestedScrollLayout;
    private VFastNestedScrollView scrollView;
    private RecyclerView recyclerView;
    /**
     * Holds the flat header-and-device list. The selection listener and fillSelectedDevices read
     * checked state back from its items.
     */
    private DeviceAdapter adapter = null;
    /**
     * Drag handling comes from ItemTouchCallback and works on the same adapter.
     */
    private ItemTouchHelper itemTouchHelper = null;
    private String userOpenId;
    private View tipLayout;
    /**
     * Keeps the last list built by loadDevices. It is cleared and refilled in place on the UI
     * thread, so adapter.setData is always given this same instance.
     */
    private ArrayList<BaseInfo> supportList = new ArrayList<>();
    /**
     * Holds the last blur fraction from onScrollTopCalculated, so onCancel can reapply it to
     * blurLayout.
     */
    private float scrollTop = 0;
    /**
     * Both link views stay null until showEmptyView looks them up, which is why updateTextColor
     * null-checks addDeviceText.
     */
    private TextView addDeviceText;
    private TextView buyDeviceText;

    /**
     * Attaches an empty Bundle as arguments. No extras are put into it.
     */
    public static SceneDeviceSelectFragment initData() {
        SceneDeviceSelectFragment fragment = new SceneDeviceSelectFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with RxBus here. Unregistering happens in onDestroy.
        initData3();
        // Nothing can be checked yet because the device list has not loaded, so the title's right
        // action starts as false.
        updateTitleRight(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initView(inflater);
        setupScrollBlur();
        return rootView;
    }

    /**
     * The open id is captured once here and reused by every later loadDevices call.
     */
    private void initData3() {
        RxBus.getInstance().register(this);
        userOpenId = AccountManager2.getInstance().getOpenId();
        initExtra();
    }

    /**
     * When the fragment is shown again, the title state is recomputed from the grid. This also
     * rewrites sceneData through fillSelectedDevices. When it is hidden, the title is forced to
     * true.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateTitleRight(fillSelectedDevices());
        } else {
            updateTitleRight(true);
        }
    }

    /**
     * Reloads on every resume. addDevicesToList calls setChecked(false) on each device it adds, so
     * the reloaded grid starts with nothing checked.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadDevices();
    }

    private void initView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_scene_condition_select_device, null);
        tipLayout = rootView.findViewById(R.id.layout_tip);

        nestedScrollLayout = rootView.findViewById(R.id.nested_scroll_layout);

        scrollView = rootView.findViewById(R.id.nested_scroll_view);
        scrollView.setScrollBarEnabled(true);
        scrollView.setScrollBarShow(true);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        adapter = new DeviceAdapter();
        // Columns come from getSpanCount (2 or 3). DeviceSpanSizeLookup widens header rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(createActivity, getSpanCount());
        gridLayoutManager.setSpanSizeLookup(new DeviceSpanSizeLookup());
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        itemTouchHelper = new ItemTouchHelper(new ItemTouchCallback(adapter));
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // Each check toggle immediately rebuilds the device lists in sceneData and refreshes the
        // title's right action from the result.
        adapter.setOnItemSelectedListener(new DeviceAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(BaseInfo baseInfo) {
                updateTitleRight(fillSelectedDevices());
            }
        });
    }

    /**
     * On false the toast is shown and createActivity is not updated, so sceneData stays as
     * fillSelectedDevices last left it.
     */
    @Override
    public boolean saveSceneData() {
        boolean isSelected = fillSelectedDevices();
        if (isSelected) {
            createActivity.updateSceneData(sceneData);
            return true;
        } else {
            ToastUtils.showToast(getActivity(), R.string.please_select_device);
            return false;
        }
    }

    /**
     * Collects checked DeviceInfo items from the adapter, skipping RoomInfo headers through the
     * instanceof test. It returns false for a null item list or when nothing is checked, and in
     * both cases leaves sceneData untouched. It returns true as soon as one or more devices are
     * checked, even if the existing condition list is empty and so receives nothing.
     */
    public boolean fillSelectedDevices() {
        List<Object> dataList = adapter.getItems();
        if (dataList == null) {
            return false;
        }
        List<DeviceInfo> isSelectedDevices = new ArrayList<>();
        for (Object deviceInfo : dataList) {
            if (deviceInfo instanceof  DeviceInfo) {
                if (((DeviceInfo) deviceInfo).isChecked()) {
                    isSelectedDevices.add(((DeviceInfo) deviceInfo));
                }
            }
        }

        VHomeLog.logInfo(TAG, "isSelectedDevices:" + isSelectedDevices.size());
        
        if (isSelectedDevices.size() > 0) {
            List<SceneData.ConditionAndControlListBean> conditionAndControlList = sceneData.getConditionAndControlList();

            // With no list yet, one new bean is created whose control holds every checked device.
            // For example, two checked devices give one bean with two DevicesBean entries.
            if (conditionAndControlList == null) {
                List<SceneData.ConditionAndControlListBean> conditionAndControlListBeans = new ArrayList<>();

                SceneData.ConditionAndControlListBean conditionAndControlList1 = new SceneData.ConditionAndControlListBean();
                SceneAction control = new SceneAction();

                conditionAndControlList1.setControl(control);
                List<DevicesBean> devices1 = new ArrayList<>();

                for (int j = 0; j < isSelectedDevices.size(); j++) {
                    DevicesBean device = new DevicesBean();
                    device.setDeviceId(isSelectedDevices.get(j).getDeviceUid());
                    device.setDeviceName(isSelectedDevices.get(j).getName());
                    device.setProductImg(isSelectedDevices.get(j).getLogoUrl());
                    device.setRoomName(isSelectedDevices.get(j).getRoomName());

                    devices1.add(device);
                }

                control.setDevices(devices1);
                conditionAndControlList1.setControl(control);
                conditionAndControlListBeans.add(conditionAndControlList1);

                sceneData.setConditionAndControlList(conditionAndControlListBeans);
            } else {
                // Each existing bean gets its own freshly built device list, replacing the devices
                // it had. A missing control is created first. For example, two beans and three
                // checked devices leave each control with three DevicesBean entries.
                for (int i = 0; i < conditionAndControlList.size(); i++) {
                    SceneAction control = conditionAndControlList.get(i).getControl();
                    if (control == null) {
                        control = new SceneAction();
                        conditionAndControlList.get(i).setControl(control);
                    }

                    List<DevicesBean> devices1 = new ArrayList<>();

                    for (int j = 0; j < isSelectedDevices.size(); j++) {
                        DevicesBean device = new DevicesBean();
                        device.setDeviceId(isSelectedDevices.get(j).getDeviceUid());
                        device.setDeviceName(isSelectedDevices.get(j).getName());
                        device.setProductImg(isSelectedDevices.get(j).getLogoUrl());
                        device.setRoomName(isSelectedDevices.get(j).getRoomName());

                        devices1.add(device);
                    }

                    control.setDevices(devices1);
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds the list inside a Runnable given to HeavyWorkerThread.INSTANCE.a, then passes the
     * result to updateDeviceList for display.
     */
    private void loadDevices() {
        HeavyWorkerThread.INSTANCE.a(new Runnable() {
            @Override
            public void run() {
                ArrayList<BaseInfo> list = new ArrayList<>();
                // A synthetic header for room id -1000, named by the common_tab_desc string. Its
                // devices come from the same id and go first in the list.
                RoomInfo roomInfo = new RoomInfo();
                roomInfo.setRoomId(-1000);
                roomInfo.setOpenId(userOpenId);
                roomInfo.setRoomName(ScreenUtils2.getString5(R.string.common_tab_desc));
                List<DeviceInfo> unAssigned = DbUtils.loadDeviceListOfRoom(userOpenId, -1000);
                addDevicesToList(list, roomInfo, unAssigned);

                // Each room from loadRoomList carries its own devices. Rooms with an empty device
                // list are skipped before addDevicesToList is called.
                List<RoomInfo> deviceInfos = DbUtils.loadRoomList(userOpenId, false);
                for (RoomInfo room : deviceInfos) {
                    List<DeviceInfo> devices = room.getDevices();

                    VHomeLog.logError(TAG, "[loadDevices], room = " + room.getRoomName() + "deviceInfos = " + devices.size());
                    if (CollectionUtils.isCollectionEmpty(devices)) {
                        continue;
                    }
                    addDevicesToList(list, room, devices);
                }
                updateDeviceList(list);
            }
        });
    }

    /**
     * Appends a room's scene-capable devices after a single header. The header is added lazily,
     * just before the first supported device, so a room with none contributes nothing. For
     * example, [A unsupported, B, C] gives [room(15), B(16), C(16)]. Null entries are skipped.
     * Each kept device is marked common, checkable, unchecked and of item type 16, and gets its
     * state from DeviceStatusManager when a status exists.
     */
    private static void addDevicesToList(ArrayList<BaseInfo> list, RoomInfo roomInfo, List<DeviceInfo> unAssigned) {
        boolean roomDataAdded = false;
        for (DeviceInfo deviceInfo : unAssigned) {
            if (deviceInfo == null) {
                continue;
            }

            boolean sceneSupport = SceneSupportManager.getInstance().hasSupportedFunctions(deviceInfo);
            VHomeLog.logError(TAG, "[loadDevices], sceneSupport = " + sceneSupport
                    + ", deviceInfo = " + deviceInfo.getName());
            if (!sceneSupport) {
                continue;
            }
            if (!roomDataAdded) {
                roomInfo.setItemType(15);
                list.add(roomInfo);
                roomDataAdded = true;
            }
            deviceInfo.setCommonDevice(true);
            deviceInfo.setCanCheck(true);
            deviceInfo.setChecked(false);
            deviceInfo.setItemType(16);
            DeviceStatusManager.StatusInfo statusInfo = DeviceStatusManager.getInstance().getDeviceStatusInfo(deviceInfo);
            if (statusInfo != null) {
                deviceInfo.setStatus(statusInfo.state);
            }

            list.add(deviceInfo);
        }
    }

    /**
     * isFinishing is checked before posting and again inside the posted Runnable, because the
     * activity can start finishing between the two.
     */
    private void updateDeviceList(final ArrayList<BaseInfo> supportList2) {
        if (createActivity.isFinishing()) {
            return;
        }
        createActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (createActivity.isFinishing()) {
                    return;
                }

                supportList.clear();
                supportList.addAll(supportList2);
                VHomeLog.logInfo(TAG, "notifyListUpdate = supportList = " + supportList.size());
                // An empty list swaps the grid for the tip panel. Any non-empty list, even one
                // that is only headers, shows the grid, although addDevicesToList never adds a
                // header without a device.
                if (supportList.isEmpty()) {
                    showEmptyView();
                } else {
                    showDeviceList();
                }
            }
        });
    }

    private void showDeviceList() {
        tipLayout.setVisibility(View.GONE);
        nestedScrollLayout.setVisibility(View.VISIBLE);
        adapter.setData(supportList);
    }

    /**
     * This is the only place the two link views are assigned. updateTextColor is called right
     * after, so they pick up the current theme color.
     */
    private void showEmptyView() {
        tipLayout.setVisibility(View.VISIBLE);
        nestedScrollLayout.setVisibility(View.GONE);

        addDeviceText = rootView.findViewById(R.id.tv_go_add_device);
        buyDeviceText = rootView.findViewById(R.id.tv_go_buy_device);
        updateTextColor();

        VBlankView blankView = rootView.findViewById(R.id.blank_view);
        BlankViewUtils.showBlankViewSimple(blankView, R.drawable.icon_no_content, getString(R.string.scene_no_controlled_device), getString(R.string.no_content_lotties_path));
        blankView.startAnimation();

        addDeviceText.setOnClickListener(this);
        buyDeviceText.setOnClickListener(this);
        // Hides the scene title through SceneCreateActivity, and only when that activity hosts the
        // fragment.
        if (getActivity() instanceof SceneCreateActivity) {
            ((SceneCreateActivity)getActivity()).showSceneTitleView(false);
        }
    }

    @Override
    @RxBus.Subscribe
    public void normalEvent(NormalEvent event) {
        if (event == null) {
            return;
        }

        // Only event type 4224 triggers recoloring. Every other event is ignored.
        if (event.getEventType() == 4224) {
            updateTextColor();
        }
    }

    /**
     * Leaves the link colors alone when getResolvedThemeColor returns -1 or the links have not
     * been looked up. Checking addDeviceText alone is enough because both links are assigned
     * together in showEmptyView.
     */
    private void updateTextColor() {
        int resolvedThemeColor = BackgroundThemeUtils.getResolvedThemeColor();
        if (resolvedThemeColor != -1 && addDeviceText != null) {
            addDeviceText.setTextColor(resolvedThemeColor);
            buyDeviceText.setTextColor(resolvedThemeColor);
        }
    }

    @Override
    public void onClick(View view) {
        // The add link calls gotoDeviceAddWithRs with 12. The buy link calls gotoMainTab with 2.
        // Both use createActivity.
        switch (view.getId()) {
            case R.id.tv_go_add_device:
                IntentUtils2.gotoDeviceAddWithRs(createActivity, 12);
                break;
            case R.id.tv_go_buy_device:
                IntentUtils2.gotoMainTab(createActivity, 2);
                break;
        }
    }

    @Override
    public void onDestroy() {
        RxBus.getInstance().unregister(this);
        super.onDestroy();
    }

    private void initExtra() {
    }

    /**
     * For example, with a span count of 3, a type-15 header fills a row of its own and devices
     * follow three to a row.
     */
    class DeviceSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            // room headers take the whole row
            if (adapter.getItemViewType(position) == 15) {
                return getSpanCount();
            }
            return 1;
        }
    }

    /**
     * Returns 2 columns for a compact layout and 3 otherwise. The value feeds both the
     * GridLayoutManager and the header span.
     */
    @Override
    protected int getSpanCount() {
        boolean isCompactLayout = ScreenUtils2.isCompactLayout(getActivity());
        return isCompactLayout ? 2 : 3;
    }

    /**
     * Posted so that blurLayout has been measured by the time its height is read. The RecyclerView
     * gets a top padding equal to that height and a 48dp bottom padding, with clipToPadding off so
     * items can scroll under the blur bar. Three sources drive calculateBlur: the over-scroll
     * translation, nested content scrolls and plain scrollView changes. The callback stores the
     * fraction in scrollTop and applies it to the blur, material and divider alpha.
     */
    private void setupScrollBlur() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    // 界面已经不可见
                    return;
                }
                if (blurLayout == null) {
                    // 界面已经不可见
                    return;
                }
                final int offset = blurLayout.getMeasuredHeight();
                recyclerView.setClipToPadding(false);
                recyclerView.setPadding(recyclerView.getPaddingLeft(), offset, recyclerView.getPaddingRight(),
                        ScreenUtils2.dpToPx(48));

                recyclerView.scrollBy(0, -offset);

                final ScrollBlurListener scrollBlurCallback = new ScrollBlurListener() {
                    @Override
                    public void onScrollTopCalculated(float paramFloat) {
                        VLogUtils.d(TAG, "onScrollTopCalculated " + paramFloat);
                        scrollTop = paramFloat;
                        blurLayout.setBlurAlpha(paramFloat);
                        VBlurUtils.setMaterialAlpha(blurLayout, paramFloat);
                        blurLayout.setDividerAlpha(paramFloat);
                    }

                    @Override
                    public void onScrollBottomCalculated(float paramFloat) {
                    }
                };

                final NestedScrollViewScrollBlurHelper scrollBlur = new NestedScrollViewScrollBlurHelper();

                nestedScrollLayout.setNestedListener(new NestedScrollListenerAdapter() {
                    @Override
                    public void onOverScrollTranslated(float top) {
                        scrollBlur.calculateBlur(scrollView, ScreenUtils2.dpToPx(12), 0, blurLayout, null, top, scrollBlurCallback);
                    }

                    @Override
                    public void onContentScrollChanged(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
                        scrollBlur.calculateBlur(scrollView, ScreenUtils2.dpToPx(12), 0, blurLayout, null, scrollBlurCallback);
                    }

                    @Override
                    public void onOverScrollStarted() {
                    }

                    @Override
                    public void onOverScrollEnded() {
                    }

                    @Override
                    public void onOverScrollCancelled() {
                    }
                });


                scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        scrollBlur.calculateBlur(scrollView, ScreenUtils2.dpToPx(12), 0, blurLayout, null, scrollBlurCallback);
                    }
                });
            }
        });
    }

    /**
     * Restores the last blur fraction from scrollTop so the bar matches the current scroll
     * position again.
     */
    @Override
    public void onCancel() {
        if (blurLayout != null) {
            blurLayout.setBlurAlpha(scrollTop);
            VBlurUtils.setMaterialAlpha(blurLayout, scrollTop);
            blurLayout.setDividerAlpha(scrollTop);
        }
    }
}
