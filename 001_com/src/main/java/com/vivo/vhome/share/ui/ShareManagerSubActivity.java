/*
 * Shows the people one shared device has been shared with and lets the owner select some of them
 * and revoke their access. onCreate resolves the signed-in account and, from ShareDeviceManager's
 * cached sharer devices, the device named by the intent's device_id, and finishes at once if
 * either is missing; the local device list is loaded on a worker thread for later use. A long
 * press starts a multi-select edit mode, in which row taps, the title bar's buttons and the back
 * key toggle selections, select or clear all, or leave edit mode, each refreshing the adapter,
 * title and bottom bar from the accepterUsers list. The remove button asks for confirmation, sends
 * the checked users to the server, and on success drops them from the list and posts an RxBus
 * event. RxBus events 4129 and 4217 reload the recipient list and reapply corner rounding.
 */
package com.vivo.vhome.share.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.button.VButton;
import com.torviria.widget.listitem.VListHeading;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.db.BaseInfo;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.MenuItemInfo;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.share.ShareDeviceManager;
import com.vivo.vhome.share.response.sharemanager.AccepterUserList;
import com.vivo.vhome.share.response.sharemanager.SharerDevice;
import com.vivo.vhome.share.ui.adapter.AccepterUserAdapter;
import com.vivo.vhome.ui.BaseActivity;
import com.vivo.vhome.ui.BlankViewUtils;
import com.vivo.vhome.ui.widget.HomeNavigationBar;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.G2RoundUtils;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 共享管理二级界面
 */
public class ShareManagerSubActivity extends BaseActivity {
    private static final String TAG = "ShareManagerSubActivity";

    /**
     * Set to this activity in initData and used as the context for the remove dialog.
     */
    private Context activity = null;

    /**移除按钮*/
    private VButton cancelButton = null;
    /**接受人列表*/
    private ListView listView = null;
    /**空白布局*/
    private VBlankView blankView;
    /**抬头*/
    private VListHeading tipsHeading = null;
    /**接受人列表适配器*/
    private AccepterUserAdapter adapter = null;
    /**提示框*/
    private Dialog dialog = null;
    /**当前UserID*/
    private String userId = "";
    /**accessToken*/
    private String accessToken = "";
    /**设备ID*/
    private String deviceId = "";
    /**分享设备信息*/
    private SharerDevice sharerDevice = null;
    /**接受人信息*/
    private ArrayList<AccepterUserList> accepterUsers = new ArrayList<AccepterUserList>();
    /**设备列表*/
    private ArrayList<DeviceInfo> deviceInfos = null;
    /**编辑模式，多选*/
    private boolean editMode = false;

    /**
     * Views found in setupBlurFeature and handed to the base class's blur logic through the
     * getters at the end; they stay null until then.
     */
    private NestedScrollLayout nestedScrollLayout;
    private HomeNavigationBar bottomBar;
    private VFastNestedScrollView nestedScrollView;
    private RelativeLayout scrollContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_manager_sub);

        // initViews and the title bar need sharerDevice and accepterUsers, so they run only when
        // initData succeeds; otherwise the screen closes.
        if (initData()) {
            initViews();
            setupBlurFeature();
            updateViewFillet();
        } else {
            finish();
        }
    }

    /**
     * 初始化数据
     *
     * @return true:查到数据成功
     *         false:遇到问题，需要结束Activity
     */
    private boolean initData() {
        activity = this;
        userId = AccountManager2.getInstance().getOpenId();
        accessToken = AccountManager2.getInstance().getAccessToken();
        // Registration happens before any early return, so the unregister in onDestroy always has
        // a matching register, even when onCreate calls finish().
        RxBus.getInstance().register(this);

        // Without an open id and an access token no server request can be made, so initialisation
        // fails.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(accessToken)) {
            return false;
        }

        Intent intent = getIntent();
        if (intent != null) {
            deviceId = IntentUtils2.getStringExtraSafe(intent, "device_id");

            // Linear search of the cached sharer devices for the one whose id equals the intent's
            // device_id; the first match wins, and a null cache or no match leaves sharerDevice
            // null, so the method returns false.
            ArrayList<SharerDevice> devices = ShareDeviceManager.getInstance().getSharerDevices();
            if (devices != null) {
                for (SharerDevice device : devices) {
                    if (TextUtils.equals(deviceId, device.getDeviceId())) {
                        sharerDevice = device;
                        break;
                    }
                }
            }

            if (sharerDevice != null) {
                accepterUsers = sharerDevice.getAccepterUserList();

                // deviceInfos stays null until this background load finishes; handleRightClick
                // treats null or empty as nothing to share, and onRemoveResult substitutes an
                // empty list.
                HeavyWorkerThread.INSTANCE.execute(new Runnable() {
                    @Override
                    public void run() {
                        deviceInfos = DbUtils.loadDeviceList(userId);
                    }
                });

                // An empty but non-null recipient list still counts as success and leads to the
                // blank view being shown.
                return (accepterUsers != null);
            }
        }

        return false;
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        initTitleBar();

        tipsHeading = (VListHeading) findViewById(R.id.tips_tv);
        tipsHeading.setTitle(getString(R.string.share_to, ""));
        tipsHeading.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));

        bottomBar = (HomeNavigationBar) findViewById(R.id.home_bottom_layout);
        bottomBar.bringToFront();
        bottomBar.setDividerBottom(false);
        bottomBar.setDividerVisible(true);

        // 接受人列表
        listView = (ListView) findViewById(R.id.listview);
        adapter = new AccepterUserAdapter(ShareManagerSubActivity.this, accepterUsers, listView);
        com.vivo.springkit.nestedScroll.NestedScrollUtils.setupNestedScroll(this, listView, true);
        listView.setAdapter(adapter);
        AccessibilityUtils.hideFromAccessibility(listView);

        //Item的点击事件
        AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
                //如果正在编辑模式，记录按下的Item。
                if (editMode && accepterUsers != null && position < accepterUsers.size()) {
                    AccepterUserList user = accepterUsers.get(position);
                    if (user.isChecked()) {
                        user.setChecked(false);
                    } else {
                        user.setChecked(true);
                    }
                    adapter.setItems(accepterUsers);
                    updateTitleBar();
                    updateBottomBar();
                }
            }
        };

        //Item的长按事件
        AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long itemId) {
                //进入编辑状态，更新列表。
                if (!editMode && accepterUsers != null) {
                    editMode = true;
                    for (int i = 0; i < accepterUsers.size(); i++) {
                        accepterUsers.get(i).setChecked(false);
                    }
                    if (position < accepterUsers.size()) {
                        accepterUsers.get(position).setChecked(true);
                    } else {
                        // 异常情况
                        return true;
                    }
                    // The adapter's rows are switched into selectable form before the items are
                    // pushed again.
                    adapter.setCheckMode(editMode);
                    adapter.setItems(accepterUsers);
                    updateTitleBar();
                    updateBottomBar();
                }
                //不返回true返回false都可能会触发onItemClick
                return true;
            }
        };

        adapter.setOnItemClickListener(itemClickListener);
        adapter.setOnItemLongClickListener(itemLongClickListener);

        blankView = (VBlankView) findViewById(R.id.blank_view);
        BlankViewUtils.showBlankViewSimple(blankView, R.drawable.icon_no_contact,
                getString(R.string.shared_to_no_content), getString(R.string.no_contact_lotties_path));

        cancelButton = (VButton) findViewById(R.id.shared_cancel_btn);

        // updateBottomBar is not called here; it first runs when edit mode starts.
        updateTitleBar();
        updateListVisibility();
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        MenuItemInfo rightMenu = new MenuItemInfo();
        rightMenu.setButtonName(getString(R.string.shared));

        ArrayList<MenuItemInfo> rightMenuList = new ArrayList<MenuItemInfo>();
        rightMenuList.add(rightMenu);

        mTitleView.setRightMenuItems(rightMenuList);
        // sharerDevice is non-null here because initViews runs only after initData has succeeded.
        mTitleView.setTitle(getString(R.string.shared_manager, sharerDevice.getDeviceName()));
        mTitleView.setOnClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                handleLeftClick();
            }

            @Override
            public void onRightClick() {
                handleRightClick();
            }

            @Override
            public void onTitleClick() {
                scrollToTop();
            }
        });
    }

    /**
     * 更新标题栏内容
     */
    private void updateTitleBar() {
        if (isFinishing()) {
            return;
        }
        // 更新标题栏的标题，编辑状态的标题
        mTitleView.setEditMode(editMode);
        // For example, with 3 recipients of whom 2 are checked, the centre title gets count 2, and
        // because not all are checked the left button reads select_all; with all 3 checked it
        // reads unselect_all. An empty list counts as fully selected.
        if (editMode) {
            // 更新编辑标题
            int count = 0;
            for (AccepterUserList userList : accepterUsers) {
                if (userList.isChecked()) {
                    count++;
                }
            }
            mTitleView.setCenterTitleText(getString(R.string.selected_count, count));

            //左按钮文字，全选或者全不选
            boolean fullySelected = true;
            for (AccepterUserList user : accepterUsers) {
                if (!user.isChecked()) {
                    fullySelected = false;
                    break;
                }
            }
            mTitleView.setLeftButtonText(getString(fullySelected ? R.string.unselect_all : R.string.select_all));
            mTitleView.setRightButtonText(getString(R.string.cancel));
            mTitleView.setEditButtonsVisible(true);
        } else {
            mTitleView.setEditButtonsVisible(false);
        }
    }

    /**
     * 根据列表项数量是否为0来更新列表的可见性
     */
    private void updateListVisibility() {
        // 更新列表可见性
        if (accepterUsers != null && accepterUsers.size() > 0) {
            tipsHeading.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            blankView.stopAnimation();
            adapter.setItems(accepterUsers);
        } else {
            tipsHeading.setVisibility(View.GONE);
            adapter.setItems(accepterUsers);
            listView.setVisibility(View.GONE);
            blankView.startAnimation();
        }
    }

    /**
     * 更新底部区域的内容
     */
    private void updateBottomBar() {
        // The click listener is reassigned on every call; the button is enabled only while at
        // least one recipient is checked, so the dialog cannot be opened for an empty selection.
        if (editMode) {
            bottomBar.setVisibility(View.VISIBLE);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showRemoveDialog();
                    // 共享取消按钮点击
                    DataReportHelper.reportShareRemoveBtnClick();
                }
            });
            boolean isSelected = false;
            for (AccepterUserList user : accepterUsers) {
                if (user.isChecked()) {
                    isSelected = true;
                    break;
                }
            }
            cancelButton.setEnabled(isSelected);
        } else {
            bottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * In edit mode the left button toggles all rows as a group: if every row is checked they are
     * all cleared, otherwise all become checked, so 2 of 3 checked becomes 3 of 3. Outside edit
     * mode it acts as back.
     */
    private void handleLeftClick() {
        if (editMode) {
            if (accepterUsers == null || adapter == null) {
                return;
            }

            boolean fullySelected = true;
            for (AccepterUserList user : accepterUsers) {
                if (!user.isChecked()) {
                    fullySelected = false;
                    break;
                }
            }

            for (AccepterUserList userList : accepterUsers) {
                userList.setChecked(!fullySelected);
            }
            adapter.setItems(accepterUsers);
            updateTitleBar();
            updateBottomBar();
        } else {
            onBackPressed();
        }
    }

    /**
     * In edit mode the right button is the cancel action and leaves edit mode through
     * onBackPressed; otherwise it opens the share flow for this device again.
     */
    private void handleRightClick() {
        if (editMode) {
            onBackPressed();
        } else {
            // Returns without action while the background load of deviceInfos has not finished or
            // has found nothing.
            if (deviceInfos == null || deviceInfos.size() == 0) {
                return;
            }

            // If no local device matches the shared device's id, this blank DeviceInfo is what
            // gets passed on.
            DeviceInfo newDeviceInfo = new DeviceInfo();
            for (DeviceInfo deviceInfo : deviceInfos) {
                if (TextUtils.equals(deviceInfo.getDeviceUid(), sharerDevice.getDeviceId())) {
                    newDeviceInfo = newDeviceInfo.clone(deviceInfo);
                    break;
                }
            }

            ArrayList<BaseInfo> list = new ArrayList<BaseInfo>();
            list.add(newDeviceInfo);
            IntentUtils2.gotoShareDevice(ShareManagerSubActivity.this, list, 3);
        }
    }

    /**
     * editMode is cleared before the null guard so the mode ends even if the list or adapter is
     * missing; then every check is cleared and the adapter, title, bottom bar and list visibility
     * are refreshed in turn.
     */
    private void exitEditMode() {
        editMode = false;
        if (accepterUsers == null || adapter == null) {
            return;
        }

        for (AccepterUserList userList : accepterUsers) {
            userList.setChecked(false);
        }

        adapter.setCheckMode(editMode);
        adapter.setItems(accepterUsers);
        updateTitleBar();
        updateBottomBar();
        updateListVisibility();
    }

    /**
     * 显示删除对话框
     */
    private void showRemoveDialog() {
        // The dialog is kept in a field so dismissDialog and onDestroy can close it; confirming
        // closes it first and then starts the removal.
        dialog = DialogHelper2.createSharedRemoveDialog(activity, sharerDevice.getDeviceName(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //按确定按钮后的处理
                dismissDialog();
                removeSelectedUsers();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //按取消按钮后的处理
                dismissDialog();
            }
        });
    }

    /**
     * 删除选中的共享人员
     */
    private void removeSelectedUsers() {
        // Copies the checked recipients into a new list for the server request; accepterUsers
        // itself changes only later, in onRemoveResult, and only if the server reports success.
        ArrayList<AccepterUserList> removeList = new ArrayList<AccepterUserList>();
        for (AccepterUserList userList : accepterUsers) {
            if (userList.isChecked()) {
                removeList.add(userList);
            }
        }

        // The callback's thread is not assumed here; onRemoveResult switches to the UI thread
        // before touching views or the list.
        RequestHelper.removeShare(userId, accessToken, removeList, new RequestHelper.CodeCallback() {
            @Override
            public void onResponse(int code) {
                onRemoveResult(code);
            }
        });
    }

    /**
     * 删除共享人员的结果处理
     *
     * @param code
     */
    private void onRemoveResult(final int code) {
        // The finishing check is repeated inside the runnable because the activity may start
        // finishing between posting the runnable and running it.
        if (isFinishing()) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }

                // Only code 200 counts as success; any other value leaves the list and its checks
                // unchanged and shows a failure toast.
                boolean success = (code == 200);
                if (success) {
                    // Checked rows are removed before onBackPressed, because in edit mode that
                    // call goes to exitEditMode, which clears every check and would leave nothing
                    // to mark the removed rows.
                    Iterator<AccepterUserList> iterator = accepterUsers.iterator();
                    while (iterator != null && iterator.hasNext()) {
                        AccepterUserList userList = iterator.next();
                        if (userList.isChecked()) {
                            iterator.remove();
                        }
                    }

                    //删除成功，则返回主界面。
                    onBackPressed();
                    // Posted only on success, after the local list has been trimmed and edit mode
                    // handled.
                    RxBus.getInstance().post(new NormalEvent(4100));
                } else {
                    // 删除失败
                    ToastUtils.showToast(ShareManagerSubActivity.this, R.string.shared_remove_fail_toast);
                }

                // The report is sent for both outcomes and carries the matching local device, or a
                // blank DeviceInfo when deviceInfos is still null or has no match.
                DeviceInfo newDeviceInfo = new DeviceInfo();
                for (DeviceInfo deviceInfo : (deviceInfos != null ? deviceInfos : new ArrayList<DeviceInfo>())) {
                    if (TextUtils.equals(deviceInfo.getDeviceUid(), sharerDevice.getDeviceId())) {
                        newDeviceInfo = newDeviceInfo.clone(deviceInfo);
                        break;
                    }
                }
                // 共享删除完成
                DataReportHelper.reportShareRemoveResult(success, newDeviceInfo);
            }
        });
    }

    /**
     * 取消弹框
     */
    private void dismissDialog() {
        // Does nothing when no dialog was created or it is already closed, so both dialog buttons
        // and onDestroy can call it.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves edit mode; only a back press outside edit mode closes the screen. The
        // title buttons and a successful removal also go through here.
        if (editMode) {
            exitEditMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the dialog keeps it from outliving the activity, and unregistering stops RxBus
        // from delivering events to a destroyed instance.
        dismissDialog();
        RxBus.getInstance().unregister(this);
    }

    @Override
    public void scrollToTop() {
        if (listView != null) {
            listView.smoothScrollToPosition(0);
        }
    }

    @RxBus.Subscribe
    @Override
    public void normalEvent(NormalEvent event) {
        VHomeLog.logVerbose(TAG, "[normalEvent] start.");
        // Events that arrive after the screen has started finishing are ignored.
        if (this.isFinishing()) {
            VHomeLog.logVerbose(TAG, "[normalEvent] invalid");
            return;
        }
        if (event == null) {
            return;
        }
        int eventType = event.getEventType();
        // Event 4129 rebuilds the list on the UI thread from ShareDeviceManager's current cache,
        // looking up the same deviceId as initData; if the device is no longer cached, the list is
        // left as it is.
        if (eventType == 4129) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing() || adapter == null) {
                        return;
                    }

                    SharerDevice newDevice = null;

                    ArrayList<SharerDevice> devices = ShareDeviceManager.getInstance().getSharerDevices();
                    if (devices != null) {
                        for (SharerDevice device : devices) {
                            if (TextUtils.equals(deviceId, device.getDeviceId())) {
                                newDevice = device;
                                break;
                            }
                        }
                    }

                    if (newDevice != null) {
                        // Refilling in place keeps the same list object that the adapter and the
                        // click handlers were given.
                        accepterUsers.clear();
                        accepterUsers.addAll(newDevice.getAccepterUserList());
                        updateListVisibility();
                    }
                }
            });
        } else if (eventType == 4217) {
            // Event 4217 only reapplies corner rounding.
            updateViewFillet();
        }
    }

    @Override
    protected void updateViewFillet() {
        super.updateViewFillet();
        // Rounding is skipped while listView is still null.
        if (listView != null) {
            G2RoundUtils.setDefaultIconRoundCorner(listView);
        }
    }

    @Override
    protected void setupBlurFeature() {
        // The views are looked up before calling super so that the getters below already return
        // them when the base class sets up the blur.
        nestedScrollLayout = (NestedScrollLayout) findViewById(R.id.nested_scroll_layout);
        nestedScrollView = (VFastNestedScrollView) findViewById(R.id.nested_scroll_view);
        nestedScrollView.setScrollBarEnabled(true);
        nestedScrollView.setScrollBarShow(true);
        scrollContentView = (RelativeLayout) findViewById(R.id.scroll_content_view);
        super.setupBlurFeature();
    }

    @Override
    public View getCalcBlurView() {
        return nestedScrollView;
    }

    @Override
    public View getExtendedView() {
        return scrollContentView;
    }

    @Override
    public View getObservedView() {
        return nestedScrollLayout;
    }

    @Override
    protected int getBlurBottomInterval() {
        // The interval is the bar's measured height plus 12dp; for example, a 150px bar at a
        // density where 12dp is 36px gives 186px. Before layout the measured height is 0.
        return bottomBar.getMeasuredHeight() + ScreenUtils2.dpToPx(12);
    }

    @Override
    public HomeNavigationBar getBlurBtottomView() {
        return bottomBar;
    }

    @Override
    public int getBottomInstance() {
        return ScreenUtils2.dpToPx(12);
    }

    @Override
    public int applyScrollType() {
        return 5;
    }
}
