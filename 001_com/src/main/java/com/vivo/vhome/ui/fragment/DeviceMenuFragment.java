/*
 * Shows a two-pane device picker: a one-column menu of device kinds beside a three-column grid of
 * devices grouped by class, and keeps the two panes in step. Rows are built from the local
 * database on a background worker and handed to the UI thread, which alone swaps the adapters'
 * items and the kind-to-position maps. Tapping a kind jumps the grid to that kind's section.
 * Scrolling the grid highlights and centers the kind of a visible device through a cancellable
 * task. When online, a product query can update the local database and trigger a rebuild.
 */
package com.vivo.vhome.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.component.stat.DataReportHelper;
import com.vivo.vhome.db.BaseInfo;
import com.vivo.vhome.db.CombineInfo;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.TitleInfo;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.ui.DeviceAddActivity;
import com.vivo.vhome.ui.adapter2.DeviceListRecyclerViewAdapter;
import com.vivo.vhome.ui.widget.AiScanWidget;
import com.vivo.vhome.ui.widget.decoration.DeviceGridItemDecoration;
import com.vivo.vhome.component.account.AccountFacade;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.wifi.DeviceConfigNetworkPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 *  主设备列表数据刷新
 *
 */
public class DeviceMenuFragment extends Fragment {
    /**
     * 搜索栏
     */
    private TextView searchView = null;
    private AiScanWidget aiScanWidget = null;
    private RecyclerView deviceRecyclerView = null;
    private DeviceListRecyclerViewAdapter deviceAdapter = null;

    private RecyclerView menuRecyclerView = null;
    private DeviceListRecyclerViewAdapter menuAdapter = null;
    private DeviceConfigNetworkPresenter presenter = null;
    /**
     * Maps each kind name to its index in the menu adapter. It is replaced only in updateLists,
     * together with the menu items, so the indices always refer to the current list.
     */
    private Map<String, Integer> menuPositionMap  = new HashMap<>();
    /**
     * Maps each kind name to the index of that kind's first class title in the device adapter's
     * items, not to its first device.
     */
    private Map<String, Integer> devicePositionMap = new HashMap<>();
    /**
     * Index of the highlighted menu row. It is set by a menu tap and by scrollMenuToIndex when the
     * target row is on screen.
     */
    private int currentMenuIndex = 0;
    /**
     * Set by a menu tap just before it jumps the grid, so that the next onScrolled call, caused by
     * the jump itself, is skipped instead of recomputing the highlight.
     */
    private boolean scrollingToTarget = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so no layout params from the container are applied to the
        // root.
        View root = inflater.inflate(R.layout.fragment_device_menu, null);
        root.setBackgroundColor(getContext().getColor(R.color.white));
        // The presenter exists before any click can reach it. The local list is loaded first, and
        // the network fetch may later rebuild it if the database changes.
        initPresenter();
        initViews(root);
        loadDevicesAsync();
        fetchProductList();
        return root;
    }

    private void initPresenter() {
        presenter = new DeviceConfigNetworkPresenter(getActivity(), 0, 1);
    }

    private void initViews(View root) {
        initSearchBar(root);
        initMenuList(root);
        initDeviceList(root);
    }

    private void initSearchBar(@NonNull View root) {
        searchView = root.findViewById(R.id.search_tv);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes empty strings and -1 where the combine-entry click below passes its
                // manufacturer id, class id and title.
                IntentUtils2.gotoDeviceSearch(getActivity(), "", -1L, "");
                DataReportHelper.reportAddManullySearchBtnClick();
            }
        });
        aiScanWidget = root.findViewById(R.id.ai_scan_widget);
        View aiScanView = aiScanWidget.getAiScanIcon();
        // The widget may return no icon, in which case the scan entry is simply not wired.
        if (aiScanView != null) {
            aiScanView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyDeviceAddActivity(2);
                    DataReportHelper.reportAiScanEntryClick();
                }
            });
        }
    }

    private void initMenuList(View root) {
        menuRecyclerView = root.findViewById(R.id.device_main_menu_list);
        menuAdapter = new DeviceListRecyclerViewAdapter();
        menuAdapter.setItemClickListener(new DeviceListRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseInfo baseInfo) {
                // Only kind titles in the menu react; taps on any other item type are ignored.
                if (baseInfo == null || !(baseInfo instanceof TitleInfo)) {
                    return;
                }
                TitleInfo titleInfo = (TitleInfo) baseInfo;
                final String deviceKind = titleInfo.getTitleName();
                // Kinds missing from the map are ignored. This covers every tap before the first
                // updateLists has run, because the map starts empty.
                if (!menuPositionMap.containsKey(deviceKind)) {
                    return;
                }
                DataReportHelper.reportAddManullyKindClick(deviceKind);
                // Selection flags are changed before the device-map check, but they are redrawn
                // only by the notify calls below, inside that check.
                currentMenuIndex = menuPositionMap.get(deviceKind);
                ArrayList<Object> menuList = menuAdapter.getItems();
                for (int i = 0; i < menuList.size(); i++) {
                    Object obj = menuList.get(i);
                    if (obj instanceof TitleInfo) {
                        if (i != currentMenuIndex) {
                            ((TitleInfo) obj).setSelected(false);
                        } else {
                            ((TitleInfo) obj).setSelected(true);
                        }
                    }
                }
                if (deviceKind != null && devicePositionMap.containsKey(deviceKind)) {
                    int deviceIndex = devicePositionMap.get(deviceKind);
                    int deviceCount = deviceAdapter.getItems().size();
                    // Bounds are checked against the live device items in case the index is out of
                    // range for them.
                    if (deviceIndex < 0 || deviceIndex >= deviceCount) {
                        return;
                    }
                    // Must be set before scrolling, because scrollToPositionWithOffset triggers
                    // onScrolled.
                    scrollingToTarget = true;
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) deviceRecyclerView.getLayoutManager();
                    //TOP
                    gridLayoutManager.scrollToPositionWithOffset(deviceIndex, 0);
                    scrollMenuToIndex(currentMenuIndex);
                    menuAdapter.notifyDataSetChanged();
                }
            }
        });
        // A one-column grid, so each kind title takes a full row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        menuRecyclerView.setLayoutManager(gridLayoutManager);
        menuRecyclerView.setAdapter(menuAdapter);
    }

    private void initDeviceList(View root) {
        deviceRecyclerView = root.findViewById(R.id.recyclerview);
        deviceAdapter = new DeviceListRecyclerViewAdapter();
        deviceAdapter.setItemClickListener(new DeviceListRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseInfo baseInfo) {
                if (baseInfo instanceof DeviceInfo) {
                    // The activity is notified before configuration starts. The presenter may be
                    // absent if initPresenter has not run.
                    notifyDeviceAddActivity(3);
                    if (presenter != null) {
                        presenter.startConfig((DeviceInfo) baseInfo, true, "");
                    }
                    DataReportHelper.reportAddManullyListItemClick((DeviceInfo) baseInfo, "1");
                } else if (baseInfo instanceof CombineInfo) {
                    CombineInfo combineInfo = (CombineInfo) baseInfo;
                    // The title is the manufacturer name followed directly by the class name, so
                    // "X" and "Y" give "XY". If either name is empty, an empty title is sent.
                    StringBuilder sb = new StringBuilder();
                    if (!TextUtils.isEmpty(combineInfo.getManufacturerName())
                            && !TextUtils.isEmpty(combineInfo.getClassName())) {
                        sb.append(combineInfo.getManufacturerName());
                        sb.append(combineInfo.getClassName());
                    }
                    IntentUtils2.gotoDeviceSearch(getActivity(),
                            combineInfo.getManufacturerId(),
                            combineInfo.getClassId(),
                            sb.toString());
                    DataReportHelper.reportAddManullyCombineClick(combineInfo.getKindName(),
                            combineInfo.getClassName(),
                            combineInfo.getManufacturerName());
                }
            }
        });
        deviceAdapter.setHasStableIds(true);

        // Three cells per row. The span lookup below decides how many cells each item takes.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Class titles (type 1001) and combine entries (1002), as built in
                // loadDevicesAsync, fill a whole row, as does type -1. Devices (5) and any other
                // type take one cell.
                switch (deviceAdapter.getItemViewType(position)) {
                    case -1:
                        return 3;
                    case 1001:
                        return 3;
                    case 1002:
                        return 3;
                    case 5:
                    default:
                        return 1;
                }
            }
        });
        deviceRecyclerView.setLayoutManager(layoutManager);
        deviceRecyclerView.addItemDecoration(new DeviceGridItemDecoration());
        deviceRecyclerView.setAdapter(deviceAdapter);
        deviceRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The flag is consumed here, so only the single callback right after a menu jump
                // is skipped.
                if (scrollingToTarget) {
                    scrollingToTarget = false;
                    return;
                }
                GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
                // The first position counts partly visible rows, but the last counts only fully
                // visible ones. At the bottom of the list, the last fully visible item is the
                // final adapter item.
                int lastVisibleItem = gridLayoutManager.findLastCompletelyVisibleItemPosition();
                if (firstVisibleItem == RecyclerView.NO_POSITION
                        || lastVisibleItem == RecyclerView.NO_POSITION) {
                    return;
                }
                DeviceListRecyclerViewAdapter adapter = (DeviceListRecyclerViewAdapter) recyclerView.getAdapter();
                BaseInfo baseInfo = null;
                // At the bottom of the grid, the reference item is the last visible one, walking
                // backward. Otherwise it is the first visible one, walking forward past title,
                // blank and combine rows until a DeviceInfo appears.
                if (lastVisibleItem == deviceAdapter.getItemCount() - 1 || firstVisibleItem >= adapter.getItems().size()) {
                    if (lastVisibleItem < adapter.getItems().size()) {
                        baseInfo = (BaseInfo) adapter.getItems().get(lastVisibleItem);
                        // 有可能是空格等辅助信息，向上找到正确的第一项
                        while (!(baseInfo instanceof DeviceInfo) && lastVisibleItem > 0) {
                            baseInfo = (BaseInfo) adapter.getItems().get(lastVisibleItem);
                            lastVisibleItem--;
                        }
                    }
                } else {
                    baseInfo = (BaseInfo) adapter.getItems().get(firstVisibleItem);
                    // 有可能是空格等辅助信息，向下找到正确的第一项
                    while (!(baseInfo instanceof DeviceInfo)
                            && firstVisibleItem < adapter.getItems().size()) {
                        baseInfo = (BaseInfo) adapter.getItems().get(firstVisibleItem);
                        firstVisibleItem++;
                    }
                }
                if (baseInfo != null) {
                    String deviceKind = ((DeviceInfo) baseInfo).getKind();
                    // Scrolling within one kind posts nothing, which avoids a new task for every
                    // scrolled pixel.
                    if (deviceKind != null && deviceKind.equals(lastDeviceKind)) {
                        return;
                    }
                    // A pending task for an older kind is cancelled. If it has not started, it
                    // will stop before flipping any flags.
                    if (highlightTask != null) {
                        highlightTask.cancel();
                    }
                    highlightTask = new TitleHighlightTask(baseInfo);
                    // Run on the UI thread, which alone writes the menu lists and position maps.
                    recyclerView.post(highlightTask);
                }
            }
        });
    }

    /**
     * Highlights the menu title matching one device's kind and then scrolls the menu to it. The
     * cancel counter lets a newer scroll stop an older task.
     */
    private class TitleHighlightTask implements Runnable {

        BaseInfo baseInfo;
        /**
         * A non-zero value means the task was cancelled. findTitleIndex checks it on each loop
         * step.
         */
        int cancelCount = 0;
        public TitleHighlightTask(BaseInfo baseInfo) {
            this.baseInfo = baseInfo;
        }
        @Override
        public void run() {
            // run is posted with recyclerView.post, so it already runs on the UI thread.
            // runOnUiThread in postToUiThread therefore runs the scroll at once, unless the
            // fragment has no activity.
            int index = findTitleIndex();
            if (index != -1) {
                postToUiThread(new Runnable() {
                    @Override
                    public void run() {
                        scrollMenuToIndex(index);
                    }
                });
            }
        }
        private int findTitleIndex() {
            if (baseInfo != null) {
                String deviceKind = ((DeviceInfo) baseInfo).getKind();
                // Checked again because lastDeviceKind may have changed between posting and
                // running.
                if (deviceKind != null && deviceKind.equals(lastDeviceKind)) {
                    return -1;
                }
                // The kind is recorded before the map lookup, so a kind missing from the menu is
                // not retried until the top device's kind changes.
                lastDeviceKind = deviceKind;
                if (deviceKind != null) {
                    // 当前可以显示的第一个设备Kind
                    if (menuPositionMap.containsKey(deviceKind)) {
                        //设备种类
                        int kindPosition = menuPositionMap.get(deviceKind);
                        //遍历菜单
                        ArrayList<Object> menuList = menuAdapter.getItems();
                        for (int i = 0; i < menuList.size(); i++) {
                            // The counter is checked before each menu entry, so a cancelled task
                            // returns -1 and no scroll follows.
                            if (cancelCount != 0) {
                                return -1;
                            }
                            Object obj = menuList.get(i);
                            if (obj instanceof TitleInfo) {
                                if (i != kindPosition) {
                                    ((TitleInfo) obj).setSelected(false);
                                } else {
                                    ((TitleInfo) obj).setSelected(true);
                                }
                            }
                        }
                        // The menu index is returned, and run then scrolls the menu to it. Nothing
                        // is redrawn here.
                        return kindPosition;
                    }
                }
            }
            return -1;
        }

        /**
         * Only increments the counter. A task that has already finished is unaffected.
         */
        public void cancel() {
            cancelCount++;
        }
    }

    /**
     * Kind of the device last used to set the highlight. It is read by the scroll listener and by
     * each task, and it is written only by tasks on the UI thread.
     */
    String lastDeviceKind = null;
    /**
     * The most recently posted highlight task, kept so that the next scroll can cancel it.
     */
    TitleHighlightTask highlightTask = null;

    private void scrollMenuToIndex(int index) {
        // Does nothing while the menu is hidden or not yet created.
        if (menuRecyclerView == null || menuRecyclerView.getVisibility() != View.VISIBLE) {
            return;
        }
        // 先检查目标项是否在有效范围内
        if (index < 0 || index >= menuAdapter.getItems().size()) {
            return;
        }
        // 获取LayoutManager以便查找ViewHolder
        GridLayoutManager layoutManager = (GridLayoutManager) menuRecyclerView.getLayoutManager();
        // getChildAt counts from the first laid-out child, so with first = 4 and index = 6 the
        // target is child 2. A null child means the row is not laid out.
        int first = layoutManager.findFirstVisibleItemPosition();
        // 检查目标项是否已经滚动到当前可视范围
        View targetView = menuRecyclerView.getChildAt(index - first);
        if (targetView != null) {
            // Scrolls so the row's top sits at mid-height: top 600 in an 800-pixel list gives a
            // scroll of 200 pixels down. Only this branch redraws the menu and records
            // currentMenuIndex. The off-screen branch relies on smoothScrollToPosition.
            int scrollY = targetView.getTop() - menuRecyclerView.getHeight() / 2;
            menuRecyclerView.smoothScrollBy(0, scrollY);
            menuAdapter.notifyDataSetChanged();
            currentMenuIndex = index;
        } else {
            // 如果目标项不在当前可视范围内，使用RecyclerView自带的平滑滚动
            menuRecyclerView.smoothScrollToPosition(index);
        }
    }

    /**
     * Builds both lists in a single pass. Grouping relies on equal kinds, classes and
     * manufacturers being adjacent in the database order. A kind that reappears later gets a
     * second title and overwrites its map entries.
     */
    private void loadDevicesAsync() {
        HeavyWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                BaseInfo baseInfo;
                //key--设备种类
                //value--在菜单列表中的位置
                Map<String, Integer> productKindPositionMap = new HashMap<>();
                //key--设备种类
                //value--在设备列表中的位置
                Map<String, Integer> devicesKindPositionMap = new HashMap<>();
                ArrayList<DeviceInfo> devices = DbUtils.loadLocalDeviceList();
                ArrayList<TitleInfo> menuInfos = new ArrayList<>();
                ArrayList<BaseInfo> deviceInfos = new ArrayList<>();
                // Empty start values make the first complete device open a new kind and class. The
                // empty preKind also marks that first kind as selected.
                String preKind = "";
                String preClassName = "";
                int preClassCount = 0;
                String preManuName = "";
                int kindIndex = 0;
                for (DeviceInfo deviceInfo : devices) {
                    String kind = deviceInfo.getKind();
                    String varCLassName = deviceInfo.getClassName();
                    String manufacturerName = deviceInfo.getManufacturerName();
                    // Devices missing a kind, class or manufacturer are left out of both lists.
                    if (TextUtils.isEmpty(kind) || TextUtils.isEmpty(varCLassName) || TextUtils.isEmpty(manufacturerName)) {
                        continue;
                    }
                    if (!TextUtils.equals(kind, preKind)) {
                        TitleInfo titleInfo = new TitleInfo(kind);
                        titleInfo.setItemType(1003);
                        menuInfos.add(titleInfo);
                        if (TextUtils.isEmpty(preKind)) {
                            titleInfo.setSelected(true);
                        }
                        preKind = kind;
                        preClassName = "";
                        productKindPositionMap.put(kind, kindIndex);
                        kindIndex++;
                        // Points at the class title that is added next, so a menu tap scrolls the
                        // grid to the section heading.
                        devicesKindPositionMap.put(kind, deviceInfos.size());
                    }
                    // preClassName is reset on each new kind, so every kind begins with a class
                    // title even when the class name repeats.
                    if (!TextUtils.equals(varCLassName, preClassName)) {
                        TitleInfo titleInfo = new TitleInfo(varCLassName);
                        titleInfo.setItemType(1001);
                        deviceInfos.add(titleInfo);
                        preClassName = varCLassName;
                        preManuName = "";
                        preClassCount = 0;
                    }
                    // Counts consecutive devices from one manufacturer within a class. Example: A,
                    // A, B, A gives counts 1, 2, 1, 1.
                    if (TextUtils.equals(manufacturerName, preManuName)) {
                        preClassCount++;
                    } else {
                        preClassCount = 1;
                        preManuName = manufacturerName;
                    }
                    // At most nine devices per manufacturer run are shown. The tenth and later
                    // ones are dropped.
                    if (preClassCount <= 9) {
                        deviceInfo.setItemType(5);
                        deviceInfos.add(deviceInfo);
                        // On the ninth device, all nine are the last nine entries. A blank title
                        // is inserted just before them and a combine entry after them. With the
                        // class title at 0 and devices at 1–9, the blank goes to 1, the devices
                        // shift to 2–10 and the combine entry lands at 11.
                        if (preClassCount == 9) {
                            baseInfo = new TitleInfo();
                            // space
                            deviceInfos.add(deviceInfos.size() - 9, baseInfo);
                            baseInfo = new CombineInfo();
                            baseInfo.setItemType(1002);
                            ((CombineInfo) baseInfo).setKindName(deviceInfo.getKind())
                                    .setManufacturerName(deviceInfo.getManufacturerName())
                                    .setManufacturerId(deviceInfo.getManufacturerId())
                                    .setClassName(deviceInfo.getClassName())
                                    .setClassId(deviceInfo.getClassId());
                            deviceInfos.add(baseInfo);
                        }
                    }
                }
                // The lists and maps are built in local objects on the worker thread, and only
                // updateLists installs them on the UI thread.
                updateLists(menuInfos, deviceInfos, productKindPositionMap, devicesKindPositionMap);
            }
        });
    }

    private void fetchProductList() {
        // Offline, the fragment keeps the local list and makes no query.
        if (!NetworkUtils2.isNetworkConnected()) {
            return;
        }
        final ArrayList<DeviceInfo> products = new ArrayList<>();
        // queryProducts fills the products list before the callback runs. Only code 200 leads to a
        // sync.
        RequestHelper.queryProducts(products, new RequestHelper.CodeCallback() {
            @Override
            public void onCode(int code) {
                if (code != 200) {
                    return;
                }
                // 如果数据更新，需要替换列表
                final ArrayList<DeviceInfo> localDevices = DbUtils.loadLocalDeviceList();
                // The list is rebuilt only when the sync reports a change to the local devices.
                boolean updated = DbUtils.syncLocalDevice(localDevices, products);
                if (updated) {
                    loadDevicesAsync();
                    String openId = AccountFacade.getInstance().getOpenId();
                    String accessToken = AccountFacade.getInstance().getAccessToken();
                    // Manufacturers are refreshed only when the account holds both an open id and
                    // an access token. The result is not awaited, because the callback is null.
                    if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(accessToken)) {
                        RequestHelper.queryManufacturers(openId, accessToken, (RequestHelper.CodeCallback) null);
                    }
                }
            }
        });
    }

    private void updateLists(final ArrayList<TitleInfo> menuList,
                             final ArrayList<BaseInfo> deviceList,
                             @NonNull final Map<String, Integer> menuMap,
                             @NonNull final Map<String, Integer> deviceMap) {
        postToUiThread(new Runnable() {
            @Override
            public void run() {
                // Results that arrive after detach, or before the adapters exist, are dropped.
                if (isDetached() || deviceAdapter == null || menuAdapter == null) {
                    return;
                }
                // Items and maps are swapped in one UI-thread step, so click and scroll handlers
                // never see positions from a different build.
                menuAdapter.setItems(menuList);
                deviceAdapter.setItems(deviceList);
                menuPositionMap.clear();
                menuPositionMap.putAll(menuMap);
                devicePositionMap.clear();
                devicePositionMap.putAll(deviceMap);
            }
        });
    }

    private void postToUiThread(Runnable runnable) {
        // With no activity, for example after detach, the runnable is dropped silently.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(runnable);
    }

    private void notifyDeviceAddActivity(int action) {
        FragmentActivity activity = getActivity();
        // Only DeviceAddActivity takes the action code. Any other host ignores it.
        if (activity instanceof DeviceAddActivity) {
            ((DeviceAddActivity) activity).requestPermissionThenScan(action);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lifecycle calls are forwarded to the presenter created in onCreateView.
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Forwards the host activity's permission results to the presenter, if one exists.
     */
    public void onPermissionChecked(String connectType, boolean hasLocationPermission, boolean hasNotificationPermission) {
        if (presenter != null) {
            presenter.onPermissionChecked(connectType, hasLocationPermission, hasNotificationPermission);
        }
    }

    public void scrollToTop() {
        // Safe to call before the view exists; the call is then ignored.
        if (deviceRecyclerView != null) {
            deviceRecyclerView.smoothScrollToPosition(0);
        }
    }
}
