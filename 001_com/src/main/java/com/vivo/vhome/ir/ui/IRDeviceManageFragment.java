/*
 * Shows the saved infrared remote devices from IrDataManager in a grid and lets the user select
 * them for renaming, adding launcher shortcuts or deleting. onCreateView builds the views, fills
 * the shared mIrDeviceInfos list through loadIrDevices and links the title bar's blur to
 * scrolling. A long click enters edit mode. The bottom menu then acts on the checked items through
 * dialogs held in the single mDialog slot, and a flag on the host activity blocks stacked rename
 * or delete dialogs. RxBus events for rename and delete reload the list and post
 * exit_ir_edit_mode.
 */
package com.vivo.vhome.ir.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.blur.ScrollBlurListener;
import com.torviria.core.blur.RecyclerViewScrollBlurHelper;
import com.torviria.core.utils.VResUtils;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.vlinearmenu.MenuItem2;
import com.torviria.widget.vlinearmenu.VLinearMenuView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.springkit.nestedScroll.NestedScrollListenerAdapter;
import com.vivo.vhome.R;
import com.vivo.vhome.callback.OnItemClickListener;
import com.vivo.vhome.callback.OnItemLongClickListener;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.ActionEvent;
import com.vivo.vhome.controller.IconAddedLauncherHelper;
import com.vivo.vhome.ir.IrDataManager;
import com.vivo.vhome.ir.adapter.IrDeviceAdapter;
import com.vivo.vhome.ir.model.IrDeviceInfo;
import com.vivo.vhome.permission.PermissionManager;
import com.vivo.vhome.permission.RxBusFragment;
import com.vivo.vhome.ui.BlankViewUtils;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.BitmapUtils;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.DrawableUtils;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.ShortcutUtils2;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Registers itself as the adapter's click and long-click listener. After its own handling it
 * forwards each click to the host activity when the host implements the same interface.
 */
public class IRDeviceManageFragment extends RxBusFragment implements OnItemClickListener, OnItemLongClickListener {
    private static final String TAG = "IRDeviceManageFragment";

    /**
     * Set by a long click, proceedSelectAll and setEditMode, and cleared by exitEditMode and by
     * loadIrDevices through proceedSelectAll(false, false). It decides whether a click toggles an
     * item's check.
     */
    private boolean mIsEditMode;
    private VBlankView mVBlankView;
    private RecyclerView mRecyclerview;
    private IrDeviceAdapter mAdapter;

    private ViewGroup mContainer = null;
    private Activity mActivity;
    /**
     * Only one dialog is tracked at a time. Each builder first cancels whatever dialog is stored
     * here before replacing it.
     */
    private Dialog mDialog = null;
    private VivoTitleView mTitleView;
    private com.torviria.widget.vlinearmenu.VLinearMenuView mEditMarkupView;
    /**
     * Indexes into the menu's item list, matching the order in which initMarkupView adds the
     * items. refreshActionLayout reads items by these indexes, while onItemPosition compares
     * against the literals 0, 1 and 2.
     */
    private static final int RENAME_ORDER = 0;
    private static final int SHORTCUT_ORDER = 1;
    private static final int DELETE_ORDER = 2;

    /**
     * The same list instance is handed to the adapter in setupViews. It is never reassigned, only
     * cleared and refilled in place.
     */
    private List<IrDeviceInfo> mIrDeviceInfos = new ArrayList<>();
    private NestedScrollLayout mNestedScrollLayout;

    public static IRDeviceManageFragment newInstance() {
        return new IRDeviceManageFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached for dialogs, toasts and getSpanCount. It stays null until onCreate runs.
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContainer = (ViewGroup) inflater.inflate(R.layout.fragment_ir_device_manage, container, false);
        // Registering lets onRxBusEvent receive the rename and delete events. The matching
        // unregister happens in onDestroy, not in onDestroyView.
        RxBus.getInstance().register(this);
        // setupViews must run before loadIrDevices and initBlurFeature, because both of those use
        // mRecyclerview and mNestedScrollLayout, which setupViews assigns.
        setupViews();
        loadIrDevices();
        initBlurFeature();
        VHomeLog.logInfo(TAG,"[onCreateView] end");
        return mContainer;
    }

    private void initBlurFeature() {
        // The title view comes only from an IRDeviceManageActivity host. The calls that follow use
        // mTitleView without a null check, so this fragment expects that host.
        if (mActivity instanceof IRDeviceManageActivity) {
            mTitleView = ((IRDeviceManageActivity) mActivity).getTitleView();
        }
        mTitleView.bringToFront();
        mTitleView.setUseVToolbarOSBackground(false);
        mTitleView.setSuportCustomBackgroundBlur(true);
        mTitleView.setTitleDividerVisibility(true);
        mTitleView.setCustomVToolBarBackground(DrawableUtils.createRoundedDrawable(mTitleView,0f,null,0,
                getResources().getColorStateList(R.color.page_bg2,null)));
        // The 100 ms delay lets the title view be measured first. The top padding then equals the
        // title height, so the first row starts below the overlaid title, and turning off
        // clipToPadding lets rows scroll underneath it.
        mRecyclerview.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecyclerview.setPadding(mRecyclerview.getPaddingStart(), mTitleView.getMeasuredHeight(),
                        mRecyclerview.getPaddingEnd(), mRecyclerview.getPaddingBottom());
                mRecyclerview.setClipToPadding(false);
                // The helper reports one ratio, and it drives both the toolbar blur and the
                // divider alpha so the two change together.
                ScrollBlurListener scrollCallback = new ScrollBlurListener() {
                    @Override
                    public void onScrollTopCalculated(float radio) {
                        mTitleView.setVToolbarBlureAlpha(radio);
                        mTitleView.setTitleDividerAlpha(radio);
                    }

                    @Override
                    public void onScrollBottomCalculated(float radio) {
                    }
                };
                RecyclerViewScrollBlurHelper scrollBlur = new RecyclerViewScrollBlurHelper();
                // Three sources feed the same blur calculation: overscroll translation, which also
                // passes its progress; nested content scroll; and plain RecyclerView scrolling.
                mNestedScrollLayout.setNestedListener(new NestedScrollListenerAdapter() {
                    @Override
                    public void onOverScrollStarted() {

                    }

                    @Override
                    public void onOverScrollTranslated(float progress) {
                        scrollBlur.calculateBlur(mRecyclerview, ScreenUtils2.dpToPx(12),
                                0, mTitleView, null, progress, scrollCallback);
                    }

                    @Override
                    public void onContentScrollChanged(View view, int dx, int dy, int consumedX, int consumedY) {
                        scrollBlur.calculateBlur(mRecyclerview, ScreenUtils2.dpToPx(12), 0, mTitleView, null, scrollCallback);
                    }

                    @Override
                    public void onOverScrollEnded() {

                    }

                    @Override
                    public void onOverScrollCancelled() {

                    }
                });
                mRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        scrollBlur.calculateBlur(mRecyclerview, ScreenUtils2.dpToPx(12), 0, mTitleView, null, scrollCallback);
                    }
                });
            }
        },100);
    }

    private void setupViews() {
        VHomeLog.logInfo(TAG,"[setupViews]");
        mVBlankView = (VBlankView) mContainer.findViewById(R.id.blank_view);//展示一个空view提醒用户
        // The blank view's icon, text and animation are set up once here. Its visibility is
        // switched later by showIrDevices.
        BlankViewUtils.showBlankViewSimple(mVBlankView, R.drawable.icon_no_content, getString(R.string.no_ir_device_tips), getString(R.string.no_content_lotties_path));
        initMarkupView();

        mRecyclerview = (RecyclerView) mContainer.findViewById(R.id.recyclerview);
        // The span count is read once, at view creation: 2 columns in the compact layout and 3
        // otherwise.
        mRecyclerview.setLayoutManager(new GridLayoutManager(mActivity, getSpanCount()));
        AccessibilityUtils.hideFromAccessibility(mRecyclerview);
        mAdapter = new IrDeviceAdapter(mIrDeviceInfos);
        mAdapter.setClickListener(this);
        mAdapter.setLongClickListener(this);
        mRecyclerview.setAdapter(mAdapter);

        mNestedScrollLayout = mContainer.findViewById(R.id.nested_layout);
        mNestedScrollLayout.setAllowedListenOutOfChild(true);

        // When isShowUserInstructions is true, the blank view is shown and animated right away,
        // before the delayed showIrDevices decides between it and the grid.
        if(VHomeUtils.isShowUserInstructions()) {
            mVBlankView.setVisibility(View.VISIBLE);
            mVBlankView.startAnimation();
        }
        VHomeLog.logInfo(TAG,"[setupViews] end");
    }

    private void initMarkupView() {
        mEditMarkupView = (com.torviria.widget.vlinearmenu.VLinearMenuView) mContainer.findViewById(R.id.edit_markup_view);
        // Clearing first means rebuilding the view does not add the three items twice.
        mEditMarkupView.clearMenus();
        mEditMarkupView.setShowPopItemIcon(true);//长按文字弹出对应图标是否显示

        MenuItem2 renameItem = new MenuItem2(VResUtils.getDrawable(mActivity, R.drawable.ic_edit_rename)
                , this.getString(R.string.rename), RENAME_ORDER);
        MenuItem2 addShortcutItem = new MenuItem2(VResUtils.getDrawable(mActivity, R.drawable.ir_add_svg)
                , this.getString(R.string.add_shortcuts), SHORTCUT_ORDER);
        MenuItem2 deleteItem = new MenuItem2(VResUtils.getDrawable(mActivity, R.drawable.ic_edit_del)
                , this.getString(R.string.delete), DELETE_ORDER);
        mEditMarkupView.addMenuItem(renameItem).addMenuItem(addShortcutItem).addMenuItem(deleteItem);

        // Positions 0, 1 and 2 follow the order of the three items added above. Rename and delete
        // return early while the host's dialog flag is set, so a second dialog is not stacked; the
        // shortcut action has no such check. After any handled action the menu's selected state is
        // reset.
        mEditMarkupView.setMenuItemListener(new VLinearMenuView.MenuItemListener() {
            @Override
            public void onItemPosition(int position) {
                if (position == 0) {
                    if (getDelDialogShowing()) {
                        return;
                    }
                    renameIrDevice();
                } else if (position == 1) {
                    addShortcut();
                } else if (position == 2) {
                    if (getDelDialogShowing()) {
                        return;
                    }
                    delIrDevice();
                }
                mEditMarkupView.setSeletedState(false);
                mEditMarkupView.setClickable(true);
            }
        });
        mEditMarkupView.setMode(3);
        mEditMarkupView.rebuildMenu();
        mEditMarkupView.setMaxItems(5);
        mEditMarkupView.setLinearMenuType(0);
    }

    public VLinearMenuView getEditMarkupView(){
        return mEditMarkupView;
    }

    /**
     * Fetches the list, copies check states onto the new objects through keepEditData, and refills
     * the shared list in place. proceedSelectAll(false, false) then turns edit mode off and makes
     * every item uncheckable. The blank-or-grid decision comes 100 ms later.
     */
    public void loadIrDevices() {
        List<IrDeviceInfo> deviceList =IrDataManager.getInstance().getDeviceList();
        keepEditData(deviceList);
        mIrDeviceInfos.clear();
        mIrDeviceInfos.addAll(deviceList);
        proceedSelectAll(false, false);
        mRecyclerview.postDelayed(new Runnable() {
            @Override
            public void run() {
                showIrDevices();
             }
        },100);

    }

    private void showIrDevices() {
        VHomeLog.logInfo(TAG,"[showIrDevices] mIrDeviceInfos size: " + mIrDeviceInfos.size());
        // With an empty list, the animated blank view replaces the grid. Otherwise the animation
        // stops and the adapter gets the current list.
        if (mIrDeviceInfos.isEmpty()) {
            mVBlankView.setVisibility(View.VISIBLE);
            mVBlankView.startAnimation();
            mRecyclerview.setVisibility(View.GONE);
        } else {
            mVBlankView.stopAnimation();
            mVBlankView.setVisibility(View.GONE);
            mRecyclerview.setVisibility(View.VISIBLE);
            mAdapter.updateData(mIrDeviceInfos);
        }
    }

    /**
     * Only in edit mode, and only when both lists are non-empty, the check state is carried over
     * to matching new objects. Matching uses contains and indexOf, that is, IrDeviceInfo.equals.
     * For example, if the old A is checked and the new list holds an equal A', then A' becomes
     * checked.
     */
    public void keepEditData(List<IrDeviceInfo> newData) {
        if (!mIsEditMode) {
            return;
        }
        if (mIrDeviceInfos.isEmpty() || newData.isEmpty()) {
            return;
        }
        for (IrDeviceInfo info : newData) {
            if (mIrDeviceInfos.contains(info)) {
                int mPosition = mIrDeviceInfos.indexOf(info);
                info.setChecked(mIrDeviceInfos.get(mPosition).isChecked());
            }
        }
    }

    /**
     * Only the flag changes. Item canCheck states and the adapter are not refreshed here.
     */
    public void setEditMode(boolean isEditModeNext) {
       mIsEditMode = isEditModeNext;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VHomeLog.logInfo(TAG, "onHiddenChanged hidden=" + hidden);
    }

    @RxBus.Subscribe
    public void onRxBusEvent(ActionEvent event) {
        // Events that arrive after the fragment is detached are dropped, since getActivity-based
        // calls below would fail.
        if (!isAdded()) {
            return;
        }
        VHomeLog.logDebug(TAG, "[onRxBusEvent] action:" + event.getActionName()
                + ", from:" + event.getFrom());

        // Both events do the same thing: reload from the data manager into the shared list and
        // post the exit-edit-mode event. Running on the UI thread keeps changes to the adapter's
        // list on the main thread whichever thread posted the event.
        if (event.isMatch("del_ir_device", IRDeviceManageFragment.class.getName())) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    List<IrDeviceInfo> newData = IrDataManager.getInstance().getDeviceList();
                    mIrDeviceInfos.clear();
                    mIrDeviceInfos.addAll(newData);
                    exitEditMode();
                }
            });
        } else if (event.isMatch("rename_ir_device", IRDeviceManageFragment.class.getName())) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    List<IrDeviceInfo> newData = IrDataManager.getInstance().getDeviceList();
                    mIrDeviceInfos.clear();
                    mIrDeviceInfos.addAll(newData);
                    exitEditMode();
                }
            });
        }
    }

    /**
     * Entering edit mode makes every item checkable and sets all of them to isSelect. Leaving it
     * only clears canCheck and leaves each checked flag unchanged. The adapter refresh is posted
     * 100 ms later.
     */
    public void proceedSelectAll(boolean isSelect, boolean isEditModeNext) {
        mIsEditMode = isEditModeNext;
        for(IrDeviceInfo info : mIrDeviceInfos) {
            if (isEditModeNext) {
                info.setCanCheck(true);
                info.setChecked(isSelect);
            } else {
                info.setCanCheck(false);
            }
        }
        VHomeLog.logInfo(TAG, "proceedSelectAll this: " + this.toString());
        mRecyclerview.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAdapter.updateData(mIrDeviceInfos);
            }
        },100);

    }

    /**
     * Leaves exactly the item at position checked. A position outside the list unchecks
     * everything. The adapter is not refreshed here.
     */
    public void setSelectedIrDevice(int position) {
        VHomeLog.logInfo(TAG, "[setSelectedIrDevice] position=" + position);
        for (int i = 0; i < mIrDeviceInfos.size(); ++i) {
            IrDeviceInfo info = mIrDeviceInfos.get(i);
            info.setChecked(false);
            if (i == position) {
                info.setChecked(true);
            }
        }
    }

    public int getSelectedIrDeviceCount() {
        VHomeLog.logInfo(TAG, "[getSelectedIrDeviceCount]");
        int selectedCount = 0;
        for (IrDeviceInfo info : mIrDeviceInfos) {
            if (info.isChecked()) {
                selectedCount++;
            }
        }

        return selectedCount;
    }

    /**
     * This is also true for an empty list, since 0 equals 0.
     */
    public boolean isAllSelected() {
        return mIrDeviceInfos.size() == getSelectedIrDeviceCount();
    }

    public List<IrDeviceInfo> getSelectedIrDevices() {
        VHomeLog.logInfo(TAG, "[getSelectedIrDevices]");
        List<IrDeviceInfo> selectedList = new ArrayList<>();
        for (IrDeviceInfo info : mIrDeviceInfos) {
            if (info.isChecked()) {
                selectedList.add(info);
            }
        }
        return selectedList;
    }

    /**
     * The click is reported before the selection check, so it is reported even when the action is
     * rejected. Only exactly one selected device proceeds. The host's dialog flag is set here and
     * cleared by the dismiss listener; confirming with empty text just closes the dialog.
     */
    public void renameIrDevice() {
        VHomeLog.logInfo(TAG, "[renameIrDevice]");
        List<IrDeviceInfo> selectedList = getSelectedIrDevices();

        DataReportHelper.reportIrRemoteHomePageClick(2, 4, selectedList);
        if (selectedList.size() != 1) {
            //只允许选择一个设备
            return;
        }

        setDelDialogShowing(true);
        IrDeviceInfo info = selectedList.get(0);
        String oldName = info.getDeviceName();
        cancelDialog(mDialog);
        mDialog = DialogHelper2.createEditTextWithValueDialog(mActivity, getString(R.string.rename), oldName, getString(R.string.ok), new DialogHelper2.CheckBoxListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                cancelDialog(mDialog);
                String deviceName = getText();
                if (TextUtils.isEmpty(deviceName)) {
                    return;
                }
                //点击确定后立刻显示新的名称
                info.setDeviceName(deviceName);
                // The name is changed on the shared object before the update, so the grid can show
                // it at once. renameDevice puts oldName back if the update fails.
                renameDevice(info, oldName);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                cancelDialog(mDialog);
            }
        });

        if (mDialog != null) {
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    setDelDialogShowing(false);
                }
            });
        }
    }

    /**
     * On success it posts rename_ir_device, which this fragment's own onRxBusEvent handles by
     * reloading the list and exiting edit mode. It also refreshes the device's launcher shortcut.
     * Either outcome shows a toast.
     */
    private void renameDevice(IrDeviceInfo info, String oldName) {
        VHomeLog.logInfo(TAG, "[renameIrDevice]");

        if (info == null) {
            return;
        }
        cancelDialog(mDialog);
        IrDataManager.getInstance().updateIrDevice(info, new IrDataManager.ResultCallback() {
            @Override
            public void onResult(boolean success, Object obj) {

                if (success) {
                    VHomeLog.logDebug(TAG, "renameDevice success " + info.toString());
                    RxBus.getInstance().post(new ActionEvent("rename_ir_device", IRDeviceManageFragment.class.getName(), info , null));
                    ShortcutUtils2.refreshIrDeviceShortcut(getContext(), info);
                } else {
                    // recovery old value
                    info.setDeviceName(oldName);
                }

                ToastUtils.showToast(mActivity, success ? R.string.rename_success : R.string.rename_fail);
            }
        });
    }

    public void addShortcut() {
        VHomeLog.logInfo(TAG, "[addShortcut]");

        // All of the work runs on HeavyWorkerThread, including the selection read, the toasts and
        // exitEditMode.
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                List<IrDeviceInfo> selectedList = getSelectedIrDevices();
                DataReportHelper.reportIrRemoteHomePageClick(2, 6, selectedList);
                if (selectedList.isEmpty()) {
                    return;
                }
                if (!checkVhomeIconAdded()) {
                    //检测是否有可见的vhome快捷方式，没有则提示
                    return;
                }

                // Selected devices that already have a pinned shortcut, looked up by their id as a
                // string, are skipped. For example, with 3 selected and 1 already pinned, 2
                // shortcuts are created and the toast reports 2.
                ArrayList<IrDeviceInfo> irDeviceInfos = new ArrayList<>();
                for (IrDeviceInfo info : selectedList) {
                    String shortcutId = String.valueOf(info.getId());
                    if (ShortcutUtils2.hasPinnedShortcut(mActivity, shortcutId)) {
                        continue;
                    }
                    irDeviceInfos.add(info);
                }

                if (irDeviceInfos.size() <= 0) {
                    //表示要添加的对象已经有快捷方式了，所以都不会添加
                    ToastUtils.showToast(mActivity, R.string.toast_shortcut_existed);
                    exitEditMode();
                    return;
                }
                createShortcuts(AppContextHolder.context, irDeviceInfos);
                String firstShortcutId = String.valueOf(irDeviceInfos.get(0).getId());
                // Success is judged only by whether the first newly created shortcut is now
                // pinned.
                boolean afterAddSuccess = ShortcutUtils2.hasPinnedShortcut(AppContextHolder.context, firstShortcutId);
                if (!afterAddSuccess) {
                    // When the first shortcut is not pinned: on API levels above Q, where
                    // getShortcutPermission does not return 1, edit mode is exited quietly.
                    // Otherwise a toast appears and app permission settings open, and edit mode is
                    // kept.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q
                            && ShortcutUtils2.getShortcutPermission(getContext(), null) != 1) {
                        exitEditMode();
                        return;
                    }
                    ToastUtils.showToast(mActivity, R.string.toast_request_shortcut_permission);
                    PermissionManager.openAppPermissionSettings(mActivity);
                    VHomeLog.logDebug(TAG, "gotoPermissionSettings");
                    return;
                }
                if (afterAddSuccess) {
                    ToastUtils.showToast(mActivity, getResources().getString(R.string.toast_shortcut_added, irDeviceInfos.size()));
                }
                exitEditMode();

            }
        });

    }

    /**
     * Only the flag is cleared and an event is posted. Item check and canCheck states are left as
     * they are; whichever listener handles exit_ir_edit_mode updates the UI.
     */
    private void exitEditMode() {
        VHomeLog.logInfo(TAG, "[exitEditMode]");
        mIsEditMode = false;
        RxBus.getInstance().post(new ActionEvent("exit_ir_edit_mode", getClass().getName(), Boolean.valueOf(false)));
    }

    /**
     * The stored id set marks newly added devices. Showing passes those ids to the adapter; hiding
     * empties the set, clears the adapter's marks and saves the empty set back. Nothing happens
     * for an empty list, a missing or empty set, or a finishing activity.
     */
    public void showHideFirstIrDeviceNewFlag(boolean show) {
        VHomeLog.logInfo(TAG, "[showHideFirstIrDeviceNewFlag]");
        if (mIrDeviceInfos.isEmpty()) {
            return;
        }

        Set<String> set = SharedPreferencesUtils.getStringSet3("not_exposed_after_add_ir_ids", null);
        if (set == null || set.isEmpty()) {
            return;
        }
        if (mActivity.isFinishing()) {
            return;
        }
        if (show) {
            mAdapter.updateCheckedNames(new ArrayList<>(set));
        } else {
            set.clear();
            mAdapter.updateCheckedNames(new ArrayList<>(1));
            SharedPreferencesUtils.putStringSet3("not_exposed_after_add_ir_ids", set);
        }
    }

    /**
     * Returns true when the app icon is not hidden. Otherwise it shows a dialog and returns false,
     * which stops addShortcut. The confirm button records the icon as added, waits 400 ms on the
     * thread running the click, and then runs addShortcut again from the start.
     */
    private boolean checkVhomeIconAdded() {
        VHomeLog.logDebug(TAG, "[checkVhomeIconAdded]");
        if (!IconAddedLauncherHelper.isVhomeIconHidden()) {
            return true;
        }
        DataReportHelper.reportAddAppDialogExposure("3");
        mDialog = DialogHelper2.createAddVhomeIconDialog(getContext(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelDialog(mDialog);
                IconAddedLauncherHelper.onAddLauncherSuccess();
                DataReportHelper.reportAddAppDialogClick("0", "3");
                SystemClock.sleep(400);
                addShortcut();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelDialog(mDialog);
                ToastUtils.showToast(mActivity, R.string.toast_add_shortcut_failed);
                DataReportHelper.reportAddAppDialogClick("1", "3");
            }
        });
        return false;
    }

    private void createShortcuts(Context context, ArrayList<IrDeviceInfo> deviceInfos) {
        VHomeLog.logInfo(TAG, "[createShortcuts]");
        for (IrDeviceInfo info : deviceInfos) {
            // -1 from getIconForType means the class has no icon, so the default device icon is
            // used.
            int icon = IrDataManager.getInstance().getIconForType(info.getClassId());
            if (icon == -1) {
                icon = R.drawable.device_icon_default;
            }
            ShortcutUtils2.createIrDeviceShortcut(context, BitmapUtils.getBitmapFromResource(context, icon), info);
            // A 200 ms pause separates each shortcut request.
            SystemClock.sleep(200);
        }
    }

    /**
     * The host's dialog flag is set before the dialog is built. Confirm, cancel and dismiss all
     * clear it. The dialog text uses the selected count, and an empty selection is only caught
     * later, in deleteDevices.
     */
    public void delIrDevice() {
        VHomeLog.logInfo(TAG, "[delIrDevice]");
        setDelDialogShowing(true);
        int selectedCount = getSelectedIrDeviceCount();

        DataReportHelper.reportIrRemoteHomePageClick(2, 7, getSelectedIrDevices());

        cancelDialog(mDialog);
        mDialog = DialogHelper2.createIrRemoveDialog(mActivity, selectedCount, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                cancelDialog(mDialog);
                setDelDialogShowing(false);
                deleteDevices();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                cancelDialog(mDialog);
                setDelDialogShowing(false);
            }
        });
        if (mDialog != null) {
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    setDelDialogShowing(false);
                }
            });
        }
    }

    /**
     * The flag lives on the host activity. With any other host the setter does nothing and the
     * getter returns false.
     */
    private void setDelDialogShowing(boolean isShow) {

        FragmentActivity mFatherActivity = getActivity();
        if (mFatherActivity instanceof IRDeviceManageActivity) {
            ((IRDeviceManageActivity) mFatherActivity).mIsDelDialogShowing = isShow;
        }
    }

    private boolean getDelDialogShowing() {
        FragmentActivity mFatherActivity = getActivity();
        if (mFatherActivity instanceof IRDeviceManageActivity) {
            return ((IRDeviceManageActivity) mFatherActivity).mIsDelDialogShowing;
        } else {
            return false;
        }
    }

    /**
     * Does nothing when nothing is checked. On success only a toast is shown here; the list is
     * reloaded when the del_ir_device event reaches onRxBusEvent.
     */
    private void deleteDevices() {
        VHomeLog.logInfo(TAG, "[deleteDevices]");
        List<IrDeviceInfo> deleteDevices = getSelectedIrDevices();
        if (deleteDevices.isEmpty()) {
            return;
        }
        cancelDialog(mDialog);
        IrDataManager.getInstance().deleteIrDevice(deleteDevices, new IrDataManager.ResultCallback() {
            @Override
            public void onResult(boolean success, Object obj) {
                if (success) {
                    VHomeLog.logDebug(TAG, "onResponse success");
                }
                ToastUtils.showToast(mActivity, success ? R.string.del_success : R.string.del_fail);
            }
        });
   }

    /**
     * Rename is enabled only for exactly one selection, shortcut and delete for one or more. For
     * example, 2 selected disables rename and enables the other two.
     */
    public void refreshActionLayout() {
        int selectedCount = getSelectedIrDeviceCount();
        VHomeLog.logInfo(TAG, "[refreshActionLayout] selectedCount: " + selectedCount);

        setActionLayoutEnable(mEditMarkupView.getListMenu().get(RENAME_ORDER), selectedCount == 1);
        setActionLayoutEnable(mEditMarkupView.getListMenu().get(SHORTCUT_ORDER), selectedCount > 0);
        setActionLayoutEnable(mEditMarkupView.getListMenu().get(DELETE_ORDER), selectedCount > 0);

        VHomeLog.logInfo(TAG, "refreshActionLayout end");
    }

    private void setActionLayoutEnable(MenuItem2 item, boolean isSelect) {
        if(null != item){
            item.setEnabled(isSelect);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        RxBus.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int getSpanCount() {
        return ScreenUtils2.isCompactLayout((Context)mActivity)?  2: 3;
    }

    /**
     * Null or already hidden dialogs are ignored, so this can be called repeatedly on the same
     * slot.
     */
    private void cancelDialog(Dialog dialog) {
        VHomeLog.logInfo(TAG, "[cancelDialog]");
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    /**
     * Toggles one item and redraws only that row.
     */
    private void doInEditMode(int position) {
        VHomeLog.logInfo(TAG, "in edit mode");
        IrDeviceInfo info = mIrDeviceInfos.get(position);
        info.setChecked(!info.isChecked());
        mAdapter.notifyItemChanged(position);

    }

    @Override
    public void onItemClick(View view, int position, Object object) {
        VHomeLog.logInfo(TAG, "[onItemClick] mIsEditMode=" + mIsEditMode);

        // In edit mode the tap toggles the item first. The host is notified in both modes.
        if (mIsEditMode) {
            doInEditMode(position);
        }

        FragmentActivity activity = getActivity();
        if (activity instanceof OnItemClickListener) {
            ((OnItemClickListener) activity).onItemClick(view, position, object);
        }
    }

    @Override
    public void onItemLongClick(View view, int position, Object object) {
        VHomeLog.logInfo(TAG, "[onItemLongClick] mIsEditMode:" + mIsEditMode + ", mIrDeviceInfos size: " + mIrDeviceInfos.size());

        // Outside edit mode, a long click enters it with every item checkable and only the pressed
        // one checked. For example, a long press at position 2 of 5 items checks only index 2, and
        // then the whole adapter is refreshed.
        if (mIsEditMode) {
            doInEditMode(position);
        } else {
            mIsEditMode = true;
            for (int i = 0; i < mIrDeviceInfos.size(); i++) {
                IrDeviceInfo info = mIrDeviceInfos.get(i);
                info.setCanCheck(true);
                info.setChecked(false);
                if (i == position) {
                    info.setChecked(true);
                }
            }
            mAdapter.updateData(mIrDeviceInfos);

        }

        FragmentActivity activity = getActivity();
        if (activity instanceof OnItemLongClickListener) {
            ((OnItemLongClickListener) activity).onItemLongClick(view, position, object);
        }
    }
}
