/*
 * Shows the signed-in account's saved scenes in a one-column list and lets the user reorder,
 * delete and rename them. loadScenes reads the database on a worker thread, groups the rows, and
 * hands them to showScenes. showScenes swaps them into sceneList on the UI thread and then calls
 * syncScenes to start a server query. Bus events delivered to onRxEvent change the stored id and
 * key or trigger reloads. The syncing flag that some of those events reset keeps syncScenes from
 * sending another query in the meantime. All dialogs share the loadingDialog slot, and the edit
 * actions work on the items in sceneList whose flag mode is 2.
 */
package com.vivo.vhome.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.a.l;
import com.vivo.vhome.R;
import com.vivo.vhome.aiengine.AiEngineHelper;
import com.vivo.vhome.component.account.AccountFacade;
import com.vivo.vhome.component.stat.DataReportHelper;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.SceneInfo;
import com.vivo.vhome.scene.SceneSupportManager;
import com.vivo.vhome.scene.SceneTextUtils;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.ui.adapter2.DeviceListRecyclerViewAdapter;
import com.vivo.vhome.ui.widget.NoContentLayout;
import com.vivo.vhome.ui.widget.drag.SceneItemTouchCallback;
import com.vivo.vhome.ui.widget.funtouch.BottomDialog;
import com.vivo.vhome.utils.DialogHelper;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;

/**
 * 场景 - 我的
 */
public class SceneMineFragment extends Fragment {
    
    private static final String TAG = "SceneMineFragment";

    /**
     * Taken from getActivity in onCreate. Every callback that hops to the UI thread first checks
     * that it is non-null and not finishing, and does nothing otherwise.
     */
    private Activity activity = null;

    /**
     * Inflated once and reused when the view is recreated, so initView runs only for the first
     * inflation.
     */
    private View rootView = null;

    /**
     * Null until initView runs; updateRefreshState, onRefreshFinished and onRxEvent check it
     * before use.
     */
    private l refreshLayout;
    private RecyclerView recyclerView = null;
    /**
     * Shown in place of the list when there is no open id or the loaded list is empty.
     */
    private NoContentLayout noContentLayout;
    /**
     * Single slot shared by the progress, delete-confirm and rename dialogs. A new dialog
     * overwrites the reference, so most callers dismiss the old one first.
     */
    private BottomDialog loadingDialog = null;
    private BottomDialog tipDialog = null;
    private AccountFacade homeSession = AccountFacade.getInstance();

    private DeviceListRecyclerViewAdapter sceneAdapter = null;
    private ItemTouchHelper itemTouchHelper = null;
    //  在场景数据集合
    private ArrayList<SceneInfo> sceneList = new ArrayList<>();
    /**
     * Open id and access token of the account, set in initData and afterwards changed only by
     * event 4097. An empty id or key skips server queries and pull refreshes, and an empty id also
     * skips the database load.
     */
    private String homeId = "";
    private String homeKey = "";

    /**
     * While true, pull refresh is disabled and event 4121 does not reload the list.
     */
    private boolean editMode = false;

    /**
     * Set when a query starts, from either a pull refresh or syncScenes, and cleared only by
     * events 4100 and 4116. Until one of those arrives, syncScenes sends no second query.
     */
    private boolean syncing = false;
    /**
     * Set by event 4131 and cleared in onPause; onResume passes it to loadScenes, so the reload on
     * the next resume still marks the last scene new.
     */
    private boolean newSceneAdded = false;

    public static SceneMineFragment newInstance() {
        return new SceneMineFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so homeId and homeKey are set before initView and the first
        // loadScenes.
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        VHomeLog.logInfo(TAG, "[onCreateView]");
        // Only the first call inflates and wires the views; later calls return the cached tree.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_mine_layout, null);
            initView();
        }
        // 缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (null != parent) {
            VHomeLog.logInfo(TAG, "[onCreateView] removeView");
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the database on every resume; the flag is true only if event 4131 arrived
        // after the last onPause.
        loadScenes(newSceneAdded);
        DataReportHelper.reportSceneVisit(homeId, getString(R.string.scence_mine_by_class_title));
    }

    @Override
    public void onPause() {
        super.onPause();
        newSceneAdded = false;
    }

    /**
     * Reads the id and key once; later account changes arrive through event 4097. Registering here
     * pairs with the unregister in onDestroy.
     */
    private void initData() {
        activity = getActivity();
        homeId = homeSession.getOpenId();
        homeKey = homeSession.getAccessToken();
        RxBus.getInstance().register(this);
    }

    private void initView() {
        noContentLayout = rootView.findViewById(R.id.no_content_layout);
        noContentLayout.updateIcon(R.drawable.icon_no_device);
        noContentLayout.updateTips(getString(R.string.no_scene));
        noContentLayout.updateSubTips(getString(R.string.no_scene_desc));
        recyclerView = rootView.findViewById(R.id.scene_recyclerview);
        sceneAdapter = new DeviceListRecyclerViewAdapter();
        sceneAdapter.setListType(1);
        // A span count of 1 makes the grid a single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity,1);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(sceneAdapter);
        // Attaches an ItemTouchHelper whose callback is built on the adapter; saveOrderAndExit
        // later asks the adapter through isItemsMoved whether items were moved.
        itemTouchHelper = new ItemTouchHelper(new SceneItemTouchCallback(sceneAdapter));
        itemTouchHelper.attachToRecyclerView(recyclerView);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        refreshLayout.b(new com.scwang.smartrefresh.layout.c.d() {

            @Override
            public void b(@NonNull l refreshLayout1) {
                // Without an id, a key or a network connection the refresh ends at once as a
                // failure with code 0, which onRefreshFinished turns into a network error toast.
                if (TextUtils.isEmpty(homeId) || TextUtils.isEmpty(homeKey) || !NetworkUtils2.isNetworkConnected()) {
                    onRefreshFinished(false, 0);
                    return;
                }
                // Marking a sync in progress keeps the syncScenes call that follows each
                // showScenes from sending a duplicate query.
                syncing = true;
                RequestHelper.queryScenes(homeId, homeKey, new RequestHelper.CodeCallback() {

                    @Override
                    public void onCode(int code) {
                        // Only code 200 counts as success; any other code is shown through
                        // getNetworkErrorMessage.
                        onRefreshFinished(code == 200, code);
                    }
                });
            }
        });
        updateRefreshState();
    }

    /**
     * Refresh is enabled only outside edit mode and while the account facade reports a login, not
     * when homeId is set; the same value is passed to P, O and G.
     */
    private void updateRefreshState() {
        if (refreshLayout != null) {
            boolean enable = !editMode && AccountFacade.getInstance().isLoggedIn();
            refreshLayout.A(false);
            refreshLayout.P(enable);
            refreshLayout.O(enable);
            refreshLayout.G(enable);
        }
    }

    /**
     * Runs entirely on the heavy worker thread and ends in showScenes, which moves to the UI
     * thread; with an empty id it shows an empty list.
     */
    private void loadScenes(final boolean isNewAdded) {
        HeavyWorkerThread.getInstance().post(new Runnable() {

            @Override
            public void run() {
                ArrayList<SceneInfo> dbList = new ArrayList<>();
                if (!TextUtils.isEmpty(homeId)) {
                    // Rows come back in database order, and each group keeps that order.
                    ArrayList<SceneInfo> needSortScene = DbUtils.loadSceneList(homeId);
                    ArrayList<SceneInfo> quickList = new ArrayList<>();
                    ArrayList<SceneInfo> autoLinkList = new ArrayList<>();
                    if (needSortScene != null && needSortScene.size() > 0) {
                        for (int i = 0; i < needSortScene.size(); i++) {
                            SceneInfo item = needSortScene.get(i);
                            // Type 4 goes to quickList. Type 5 and every other type go to
                            // autoLinkList after taking the logo of a matching database device as
                            // their icon.
                            if (item.getType() == 4) {
                                quickList.add(item);
                            } else if (item.getType() == 5) {
                                // Type 5 looks up the device of the first entry in the condition's
                                // smart support list, other types that of the first action. The
                                // icon stays unchanged when no device matches.
                                if (item.getConditionInfo() != null && item.getConditionInfo().getSmartSupportList() != null) {
                                    DeviceInfo deviceInfo = DbUtils.queryDeviceWithDeviceUid(item.getConditionInfo()
                                            .getSmartSupportList().get(0).getDeviceUid());
                                    if (deviceInfo != null) {
                                        item.setIcon(deviceInfo.getLogoUrl());
                                    }
                                }
                                autoLinkList.add(item);
                            } else {
                                if (item.getActionInfos() != null) {
                                    DeviceInfo deviceInfo = DbUtils.queryDeviceWithDeviceUid(item.getActionInfos().get(0).getDeviceId());
                                    if (deviceInfo != null) {
                                        item.setIcon(deviceInfo.getLogoUrl());
                                    }
                                }
                                autoLinkList.add(item);
                            }
                            // 最后排序后的item.
                            if (i == needSortScene.size() - 1) {
                                if (isNewAdded) {
                                    item.setNew(true);
                                }
                            }
                        }
                    }
                    // Only the first row of each non-empty group gets setShowTitle(true); the
                    // other rows keep the value they were loaded with.
                    if (quickList.size() > 0) {
                        quickList.get(0).setShowTitle(true);
                    }
                    if (autoLinkList.size() > 0) {
                        autoLinkList.get(0).setShowTitle(true);
                    }
                    // All type 4 rows come before all others, each group in database order.
                    ArrayList<SceneInfo> sorted = new ArrayList<>();
                    sorted.addAll(quickList);
                    sorted.addAll(autoLinkList);
                    AiEngineHelper.updateScenes(activity, sorted);
                    dbList.addAll(sorted);
                    SceneTextUtils.updateTexts(dbList);
                    showScenes(dbList);
                } else {
                    // An empty id yields an empty list, so showScenes shows the no-content layout.
                    showScenes(dbList);
                }
            }
        });
    }

    /**
     * sceneList is replaced even when the fragment is no longer added, and syncScenes runs after
     * every show once the activity check passes.
     */
    private void showScenes(final ArrayList<SceneInfo> list) {
        if (null != activity && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    sceneList.clear();
                    sceneList.addAll(list);
                    if (null != activity && !activity.isFinishing() && null != sceneAdapter && isAdded()) {
                        // With no id the adapter is left untouched and only the no-content layout
                        // is shown.
                        if (TextUtils.isEmpty(homeId)) {
                            recyclerView.setVisibility(View.GONE);
                            noContentLayout.setVisibility(View.VISIBLE);
                        } else {
                            sceneAdapter.setItems(sceneList);
                            if (sceneList.size() == 0) {
                                recyclerView.setVisibility(View.GONE);
                                noContentLayout.setVisibility(View.VISIBLE);
                            } else {
                                noContentLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    syncScenes();
                }
            });
        }
    }

    /**
     * On the UI thread, dismisses the progress dialog, reloads from the database, shows a success
     * or failure toast, and presses back whatever the result.
     */
    private void onDeleteFinished(final boolean success) {
        if (null != activity && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (null != activity && !activity.isFinishing() && isAdded()) {
                        dismissDialog(loadingDialog);
                        loadScenes(false);
                        ToastUtils.show(getString(success ? R.string.del_success : R.string.del_fail));
                        if (activity != null) {
                            activity.onBackPressed();
                        }
                    }
                }
            });
        }
    }

    /**
     * Passes the result to A on the refresh layout and reports it. Failures also show the error
     * message for the code, so code 0 from the offline path gets a toast too.
     */
    private void onRefreshFinished(final boolean success, final int code) {
        if (null != activity && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (null != activity && !activity.isFinishing() && isAdded()) {
                        if (refreshLayout != null) {
                            refreshLayout.A(success);
                            DataReportHelper.reportPageSlideDownRefresh("2", success);
                        }
                        if (!success) {
                            ToastUtils.show(NetworkUtils2.getNetworkErrorMessage(code));
                        }
                    }
                }
            });
        }
    }

    /**
     * Needs both id and key, no query in flight and a network connection. The query's code is not
     * acted on, and syncing stays true until event 4100 or 4116. The device list read here feeds
     * the scene support request.
     */
    private void syncScenes() {
        if (TextUtils.isEmpty(homeId) || TextUtils.isEmpty(homeKey)) {
            return;
        }

        if (!syncing && NetworkUtils2.isNetworkConnected()) {
            syncing = true;
            RequestHelper.queryScenes(homeId, homeKey, new RequestHelper.CodeCallback() {

                @Override
                public void onCode(int code) {
                    switch (code) {
                        case 200:
                            // 更新场景成功！
                            break;
                    }
                }
            });
            ArrayList<DeviceInfo> deviceInfos = DbUtils.loadDeviceList(homeId);
            SceneSupportManager.getInstance().requestScenesSupportIfNeeded(homeId, homeKey, deviceInfos, null);
        }
    }

    /**
     * Returns the adapter's item list; sceneAdapter is null until initView runs, so this needs the
     * view to have been created.
     */
    public ArrayList<Object> getSceneItems() {
        return sceneAdapter.getItems();
    }

    /**
     * A flag mode of 2 is what every edit action treats as selected; this count feeds the delete
     * confirmation dialog.
     */
    private int countSelectedScenes() {
        int counter = 0;
        for (Object object : sceneList) {
            if (object instanceof SceneInfo) {
                SceneInfo sceneInfo = (SceneInfo) object;
                if (sceneInfo.getFlagMode() == 2) {
                    counter++;
                }
            }
        }
        return counter;
    }

    /**
     * When the adapter reports moved items, each SceneInfo gets an order id counting down from the
     * current time plus the item count. The ids are written on the worker thread before the list
     * is shown and back is pressed; otherwise back is pressed at once.
     */
    public void saveOrderAndExit() {
        if (null == activity || activity.isFinishing()) {
            return;
        }
        if (sceneAdapter.isItemsMoved()) {
            long systemTime = System.currentTimeMillis();
            int count = sceneAdapter.getItems().size();
            final ArrayList<SceneInfo> allList = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                Object object = sceneAdapter.getItems().get(i);
                if (object instanceof SceneInfo) {
                    SceneInfo sceneInfo = (SceneInfo) object;
                    // The first row gets the largest value: at time T with 3 items, rows 0, 1 and
                    // 2 get T+3, T+2 and T+1. Non-scene items still use up an index.
                    sceneInfo.setOrderId(systemTime + (count - i));
                    allList.add(sceneInfo);
                }
            }
            if (allList.size() > 0) {
                HeavyWorkerThread.getInstance().post(new Runnable() {

                    @Override
                    public void run() {
                        DbUtils.updateSceneOrders(allList);
                        if (null != activity && !activity.isFinishing() && null != sceneAdapter) {
                            activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    if (null != sceneAdapter && null != activity && !activity.isFinishing() && isAdded()) {
                                        showScenes(allList);
                                        activity.onBackPressed();
                                    }
                                }
                            });
                        }
                    }
                });
                // Returning here leaves the back press to the UI callback, which runs after the
                // database write.
                return;
            }
        }
        activity.onBackPressed();
    }

    /**
     * Needs a network connection; with no flagged scenes nothing happens and no dialog is shown.
     */
    private void deleteSelectedScenes() {
        // 联网校验
        if (!NetworkUtils2.isNetworkConnected()) {
            ToastUtils.showResId(R.string.toast_network_not_connected);
            return;
        }

        final ArrayList<SceneInfo> selectedList = new ArrayList<>();
        for (Object object : sceneList) {
            if (object instanceof SceneInfo) {
                SceneInfo sceneInfo = (SceneInfo) object;
                if (sceneInfo.getFlagMode() == 2) {
                    selectedList.add(sceneInfo);
                }
            }
        }
        if (selectedList.size() > 0) {
            // The previous dialog is closed before the slot is reused for the progress dialog.
            dismissDialog(loadingDialog);
            loadingDialog = DialogHelper.showProgressDialog(activity, getString(R.string.del_ing));
            RequestHelper.deleteScenes(homeId, homeKey, selectedList, new RequestHelper.CodeCallback() {

                @Override
                public void onCode(final int code) {
                    boolean result;
                    // Local rows are deleted only after the server answers 200, and the delete is
                    // reported only when the database delete also succeeds.
                    if (code == 200) {
                        result = DbUtils.deleteScenes(selectedList);
                    } else {
                        result = false;
                    }
                    if (result) {
                        DataReportHelper.reportSceneDelete(selectedList, AccountFacade.getInstance().getOpenId());
                    }
                    onDeleteFinished(result);
                }
            });
        }
    }

    /**
     * Null-safe; cancels only a dialog that is still showing.
     */
    private void dismissDialog(BottomDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    public void showDeleteDialog() {
        if (null == activity || activity.isFinishing()) {
            return;
        }
        dismissDialog(loadingDialog);
        // Shows a confirmation with the flagged count; position 1 starts the delete, and any other
        // position only closes the dialog.
        loadingDialog = DialogHelper.showDeleteSceneCountDialog(activity, countSelectedScenes(), new DialogHelper.TagClickListener() {

            @Override
            protected void onTagClick(int position) {
                super.onTagClick(position);
                dismissDialog(loadingDialog);
                if (position == 1) {
                    deleteSelectedScenes();
                }
            }
        });
    }

    /**
     * Renames the first flagged scene in list order; with none flagged it does nothing.
     */
    public void renameSelectedScene() {
        SceneInfo selectedSceneInfo = null;
        for (Object object : sceneList) {
            if (object instanceof SceneInfo) {
                SceneInfo sceneInfo = (SceneInfo) object;
                if (sceneInfo.getFlagMode() == 2) {
                    selectedSceneInfo = sceneInfo;
                    break;
                }
            }
        }
        if (null == selectedSceneInfo) {
            return;
        }
        showRenameDialog(selectedSceneInfo);
    }

    private void showRenameDialog(final SceneInfo sceneInfo) {
        // The old name is kept to restore the scene if the rename fails and to report the change
        // when it succeeds.
        final String name = sceneInfo.getName();
        loadingDialog = DialogHelper.showSetNameDialog(activity, name, new DialogHelper.TagClickListener() {

            @Override
            protected void onTagClick(int position) {
                if (position == 1) {
                    final String newName = getText();
                    // An empty name closes the dialog without sending any request.
                    if (TextUtils.isEmpty(newName)) {
                        if (null != loadingDialog) {
                            dismissDialog(loadingDialog);
                        }
                        return;
                    }
                    dismissDialog(loadingDialog);
                    if (!NetworkUtils2.isNetworkConnected()) {
                        ToastUtils.showResId(R.string.toast_network_not_connected);
                        return;
                    }
                    // The name is set on the scene object before the request so managerScene sends
                    // it; the callback puts the old name back when the server or database step
                    // fails.
                    sceneInfo.setName(newName);
                    loadingDialog = DialogHelper.showProgressDialog(activity, getString(R.string.rename_ing));
                    // Uses the id and token read from the account facade at this moment rather
                    // than the stored fields.
                    RequestHelper.managerScene(AccountFacade.getInstance().getOpenId(),
                            AccountFacade.getInstance().getAccessToken(), sceneInfo, new RequestHelper.CodeCallback() {

                        @Override
                        public void onCode(int code) {
                            boolean result;
                            if (code == 200) {
                                result = DbUtils.updateScene(sceneInfo);
                                if (result) {
                                    // 修改了才上报
                                    DataReportHelper.reportRenameSceneClick(name, newName);
                                }
                            } else {
                                result = false;
                            }
                            if(!result) {
                                sceneInfo.setName(name);
                            }
                            onRenameFinished(code, result);
                        }
                    });
                } else {
                    dismissDialog(loadingDialog);
                }
            }
        });
    }

    /**
     * Code 6010 shows the repeated-name toast and keeps the screen open. Any other code shows a
     * success or failure toast, and back is pressed only for code 200 with a successful database
     * update.
     */
    private void onRenameFinished(final int code, final boolean result) {
        if (null != activity && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    dismissDialog(loadingDialog);
                    if (null != activity && !activity.isFinishing() && isAdded()) {
                        if (code == 6010) {
                            ToastUtils.showResId(R.string.device_name_repeat_toast);
                        } else {
                            ToastUtils.showResId(result ? R.string.rename_success : R.string.rename_fail);
                            if (activity != null && code == 200 && result) {
                                activity.onBackPressed();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Rebuilds the adapter items from sceneList with the new mode, then re-evaluates pull refresh,
     * which is off while editing.
     */
    public void setEditMode(boolean isEditMode) {
        editMode = isEditMode;
        if (null != sceneAdapter) {
            ArrayList<Object> sceneArray = new ArrayList<>();
            sceneArray.addAll(sceneList);
            sceneAdapter.resetItems(editMode, sceneArray);
        }
        updateRefreshState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes any dialog still open so it does not outlive the view.
        dismissDialog(loadingDialog);
        dismissDialog(tipDialog);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unregister(this);
    }

    @RxBus.Subscribe
    public void onRxEvent(NormalEvent event) {
        // Ignores null events and events that arrive while the fragment is detached.
        if (null == event || isDetached()) {
            return;
        }
        int eventType = event.getEventType();
        switch (eventType) {
            case 4097:

                // Fresh values from the account facade, compared with the stored pair below.
                String newHomeId = homeSession.getOpenId();
                String newHomeKey = homeSession.getAccessToken();

                // A changed id replaces both id and key. The same id with an empty id or key
                // clears both. Either way the list is reloaded and the refresh state is updated.
                // The same id with a changed non-empty key replaces the key only.
                if (!TextUtils.equals(homeId, newHomeId)) {
                    // 最新的用户id 和家庭id和之前保存的比较
                    homeId = newHomeId;
                    homeKey = newHomeKey;
                    loadScenes(false);
                    updateRefreshState();
                } else if (TextUtils.isEmpty(newHomeId) || TextUtils.isEmpty(newHomeKey)) {
                    homeId = "";
                    homeKey = "";
                    loadScenes(false);
                    updateRefreshState();
                } else if (!TextUtils.equals(homeKey, newHomeKey)) {
                    homeKey = newHomeKey;
                }
                break;
            case 4100:
            case 4116:
                // The only place syncing is cleared, so these events let the next syncScenes call
                // query the server again.
                syncing = false;
                loadScenes(false);
                break;
            case 4101:
            case 4131:
                // 4131 also records newSceneAdded and marks the last database row new; both events
                // then call C on the refresh layout.
                if (eventType == 4131) {
                    // 新建场景
                    newSceneAdded = true;
                    loadScenes(true);
                } else {
                    loadScenes(false);
                }
                if (refreshLayout != null) {
                    refreshLayout.C();
                }
                break;
            case 4121:
                // Reloads only while resumed and outside edit mode, because a reload passes a
                // fresh list to setItems on the adapter.
                if (isResumed() && !editMode) {
                    loadScenes(false);
                }
                break;
        }
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Delegates to the adapter and does nothing before initView has created it.
     */
    public void setAllSelected(boolean isAll) {
        if (sceneAdapter != null) {
            sceneAdapter.setAllSelectMode(isAll);
        }
    }
}
