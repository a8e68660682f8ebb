/*
 * Shows the devices other accounts have shared to this user, and lets the user pick several of
 * them and remove them both on the server and in the local database. A worker thread loads the
 * shared list and the local device list into shared fields. The UI thread then binds them to the
 * list adapter, or shows a blank view when the list is empty. A long press enters edit mode, taps
 * toggle checks, and the bottom menu opens a confirm dialog that leads to the unbind request and
 * to the result handling. Top-bar blur and divider alpha follow the scroll position of the list
 * and of the nested scroll layout.
 */
package com.vivo.vhome.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.blur.NestedScrollViewScrollBlurHelper;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.torviria.widget.vlinearmenu.VLinearMenuView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.controller.HapticFeedbackHelper;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.ha.HADeleteType;
import com.vivo.vhome.permission.RxBusFragment;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.share.ShareDeviceManager;
import com.vivo.vhome.share.response.sharemanager.AccepterDevice;
import com.vivo.vhome.share.ui.ShareManagerActivity;
import com.vivo.vhome.share.ui.adapter.AccepterDeviceAdapter;
import com.vivo.vhome.ui.BlankViewUtils;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;

public class ShareManagerAcceptFragment extends RxBusFragment {
    private static final String TAG = "ShareManagerAcceptFragment";
    /**
     * Order value given to the single delete menu item; the menu listener compares the reported
     * position with it to decide when to start a deletion.
     */
    private static final int DELETE_ORDER = 0;
    private Activity mActivity = null;
    private View mContainer = null;
    private VLinearMenuView mMarkupView = null;
    private ListView mListView = null;
    private AccepterDeviceAdapter mAdapter = null;
    /**
     * Null until the first background load finishes; it is replaced on each reload, and the
     * adapter, the click handlers and the deletion all read and change its checked flags.
     */
    private ArrayList<AccepterDevice> mAccepterDevices = null;
    /**
     * Local database records for the current account; deletion matches checked shared devices
     * against these by uid to get the full DeviceInfo to unbind.
     */
    private ArrayList<DeviceInfo> mLocalDevices = null;
    /**
     * Holds at most one dialog at a time, first the delete confirmation and then the progress
     * dialog; cancelDialog closes whichever is showing before a new one is assigned.
     */
    private Dialog mDialog = null;
    /**
     * True while the list is in multi-select mode; it decides whether a tap toggles a check and
     * whether the bottom menu is shown or animated out.
     */
    private boolean mEdit = false;
    /**
     * Only applied to the list inside setupViews, so setOnScrollListener has to be called before
     * the view is created for the listener to take effect.
     */
    private AbsListView.OnScrollListener mOnScrollListener = null;
    private float mCurtTopbarAlphaPersent = 0;
    private VBlankView mVBlankView;
    /**
     * Starts true and is false only between onResume and onPause; the blur callback ignores scroll
     * updates while it is true.
     */
    private boolean mIsHidden = true;
    private NestedScrollLayout mScrollLayout;
    private VFastNestedScrollView mScrollView;
    private VBlurLinearLayout mTopBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        VHomeLog.logVerbose(TAG, "[onCreateView]");

        // The inflated view is kept across view recreation, so it is inflated only once and reused
        // afterwards.
        if (mContainer == null) {
            mContainer = inflater.inflate(R.layout.fragment_share_manager, null);
        }

        ViewGroup p = (ViewGroup) mContainer.getParent();
        // A reused view may still be attached to its old parent; returning it without detaching
        // would make the new parent throw when it adds a child that already has a parent.
        if (p != null) {
            VHomeLog.logVerbose(TAG, "[onCreateView] removeView");
            p.removeView(mContainer);
        }

        init(this.getActivity());
        setupViews();
        initBlurFeature();
        return mContainer;
    }

    /**
     * Registers with the event bus every time the view is created; onDestroyView unregisters, so
     * the two calls stay paired per view lifetime.
     */
    private void init(Activity activity) {
        mActivity = activity;
        RxBus.getInstance().register(this);
    }

    @Override
    protected void updateViewFillet() {
        super.updateViewFillet();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void setupViews() {
        // Assumes the host is ShareManagerActivity, because the top bar used for blur and padding
        // comes from it.
        mTopBar = ((ShareManagerActivity) getActivity()).getTopBar();
        mListView = (ListView) mContainer.findViewById(R.id.listview);
        com.vivo.springkit.nestedScroll.NestedScrollUtils.setupNestedScroll(getActivity(), mListView, true);
        // At this point the device list may still be null; the real data reaches the adapter later
        // through setItems in updateUI.
        mAdapter = new AccepterDeviceAdapter(mActivity, mAccepterDevices, mListView);
        mListView.setAdapter(mAdapter);
        mScrollLayout = (NestedScrollLayout) mContainer.findViewById(R.id.nsl_content);
        mScrollView = mContainer.findViewById(R.id.nested_scroll_view);
        mScrollView.setScrollBarEnabled(true);
        mScrollView.setScrollBarShow(true);
        AccessibilityUtils.hideFromAccessibility(mListView);
        AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the first long press enters edit mode: it clears every check, then checks
                // just the pressed row, so the selection always starts with exactly that item.
                // Later long presses do nothing but are still consumed by returning true.
                if (!mEdit) {
                    mEdit = true;
                    for (int i = 0; i < mAccepterDevices.size(); i++) {
                        mAccepterDevices.get(i).setChecked(false);
                    }
                    // Guards against a position past the end of the list, which can happen when
                    // the adapter shows extra rows or the data has just changed.
                    if(position < mAccepterDevices.size()) {
                        mAccepterDevices.get(position).setChecked(true);
                    }
                    mAdapter.setCheckMode(mEdit);
                    mAdapter.setItems(mAccepterDevices);
                    if (mActivity instanceof ShareManagerActivity) {
                        ((ShareManagerActivity) mActivity).enterEditMode();
                    }
                    updateMarkupView();

                    mMarkupView.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.funtouch_markupview_enter_anim);
                    mMarkupView.startAnimation(animation);

                    DataReportHelper.reportShareManagerItemLongClick(2);

                    HapticFeedbackHelper.performHapticFeedback(view);
                    view.announceForAccessibility(view.getContext().getString(R.string.talkback_has_select));
                }
                return true;
            }
        };
        mAdapter.setOnItemLongClickListener(longClickListener);

        AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps outside the data range are ignored, and outside edit mode a tap changes
                // nothing.
                if(position < mAccepterDevices.size()) {
                    AccepterDevice device = mAccepterDevices.get(position);
                    if (mEdit) {
                        if (device.isChecked()) {
                            device.setChecked(false);
                        } else {
                            device.setChecked(true);
                        }
                        // The adapter is re-fed the same list so that it redraws the check boxes;
                        // the host's edit bar and the delete button state are then refreshed to
                        // match the new count.
                        mAdapter.setItems(mAccepterDevices);
                        if (mActivity instanceof ShareManagerActivity) {
                            ((ShareManagerActivity) mActivity).refreshEditBar();
                        }
                        updateMarkupView();
                    }
                }
            }
        };
        mAdapter.setOnItemClickListener(clickListener);

        if (mOnScrollListener != null) {
            mListView.setOnScrollListener(mOnScrollListener);
        }
        mVBlankView = (VBlankView) mContainer.findViewById(R.id.blank_view);

        //底部编辑栏
        mMarkupView = (VLinearMenuView) mContainer.findViewById(R.id.markup_view);
        mMarkupView.clearMenus();
        mMarkupView.setShowPopItemIcon(true);
        com.torviria.widget.vlinearmenu.MenuItem2 dateDeviceItem =
                new com.torviria.widget.vlinearmenu.MenuItem2(VResUtils.getDrawable(mActivity, R.drawable.ic_edit_del), getString(R.string.shared_devices_del), DELETE_ORDER);
        mMarkupView.addMenuItem(dateDeviceItem)
                .addMenuItem(dateDeviceItem);

        mMarkupView.setMenuItemListener(new VLinearMenuView.MenuItemListener() {
            @Override
            public void onItemPosition(int which) {
                if (which == DELETE_ORDER) {
                    int checkedCount = 0;
                    for (AccepterDevice device : mAccepterDevices) {
                        if (device.isChecked()) {
                            checkedCount++;
                        }
                    }
                    handleMarkupViewClick(checkedCount);
                }
                //设置底部编辑栏的状态恢复为开始状态
                mMarkupView.setSeletedState(false);
                mMarkupView.setClickable(true);
            }
        });
        mMarkupView.setMode(3);
        mMarkupView.rebuildMenu();
        mMarkupView.setMaxItems(5);
        mMarkupView.setLinearMenuType(0);
        // 获取用户分享设备列表
        loadDevices();
    }

    // 获取用户分享设备列表
    private void loadDevices() {
        // The server-side shared list and the local database query run off the UI thread. Both
        // fields are written from the worker thread, and updateUI then hands the results to the UI
        // thread.
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                // 1.获取分享设备列表
                mAccepterDevices = ShareDeviceManager.getInstance().getAccepterDevices();

                // 2.获取本地设备列表
                mLocalDevices = DbUtils.loadDeviceList(AccountManager2.getInstance().getOpenId());
                updateUI();
            }
        });
    }

    private void updateUI() {
        // The state is checked here and again inside the posted runnable, because the activity may
        // finish or the fragment may be detached before the runnable runs.
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mActivity == null || mActivity.isFinishing() || !isAdded()) {
                        return;
                    }
                    mAdapter.setItems(mAccepterDevices);
                    updateViewFillet();
                    // An empty or null list hides the ListView and shows the blank view with its
                    // animation; otherwise the animation is stopped and the list is shown.
                    if (CollectionUtils.isCollectionEmpty(mAccepterDevices)) {
                        mListView.setVisibility(View.GONE);
                        BlankViewUtils.showBlankViewSimple(mVBlankView, R.drawable.icon_no_content,
                                getString(R.string.shared_manager_nocontent_accept_tips),
                                getString(R.string.no_content_lotties_path));
                        mVBlankView.startAnimation();
                    } else {
                        mListView.setVisibility(View.VISIBLE);
                        mVBlankView.stopAnimation();
                    }
                    // Runs again after the data arrives, so that the list padding and the scroll
                    // blur listeners are set against the laid-out top bar.
                    initBlurFeature();
                }
            });
        }
    }

    private void updateMarkupView() {
        if (mEdit) {
            mMarkupView.setVisibility(View.VISIBLE);
            int checkedCount = 0;
            for (AccepterDevice device : mAccepterDevices) {
                if (device.isChecked()) {
                    checkedCount++;
                }
            }
            // The delete item is enabled only while at least one row is checked; with 0 checked it
            // is disabled, and with 1 or more it is enabled.
            mMarkupView.getListMenu().get(0).setEnabled(checkedCount > 0);
        } else {
            // Outside edit mode the bar slides out first and is only set to GONE in
            // onAnimationEnd, so hiding it does not cut off the exit animation.
            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.funtouch_markupview_exit_anim);
            mMarkupView.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mMarkupView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }


    private void handleMarkupViewClick(int number) {
        // Any earlier dialog is closed before the delete confirmation replaces it in mDialog.
        // Confirm goes on to startDel, and cancel only closes the dialog.
        cancelDialog();
        mDialog = DialogHelper2.createGatewayDeleteDialog(mActivity, false, HADeleteType.NO_HA, "",
            number,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cancelDialog();
                    startDel();
                }
            },
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cancelDialog();
                }
            });
    }

    private void startDel() {
        // With no network nothing is sent, a toast is shown, and the checks and edit mode stay as
        // they were.
        if (!NetworkUtils2.isNetworkConnected()) {
            ToastUtils.showToast(mActivity, R.string.network_error_tips);
            return;
        }

        if (mAccepterDevices != null) {
            final ArrayList<DeviceInfo> devicesToDelete = new ArrayList<>();
            // For each checked shared device the matching local record is looked up by uid and
            // cloned. When there is no match the empty DeviceInfo has no name and is left out by
            // the check below.
            for (AccepterDevice device : mAccepterDevices) {
                if (device.isChecked()) {
                    DeviceInfo dv = new DeviceInfo();
                    for (DeviceInfo d : mLocalDevices) {
                        if (TextUtils.equals(d.getDeviceUid(), device.getDeviceId())) {
                            dv = dv.clone(d);
                            break;
                        }
                    }
                    // 删除有效的设备
                    if (!TextUtils.isEmpty(dv.getName())) {
                        devicesToDelete.add(dv);
                    }
                }
            }

            // When no checked device has a local record, the method returns without a dialog or a
            // toast.
            if (devicesToDelete.size() == 0) {
                return;
            }

            // 先调用接口
            String openId = AccountManager2.getInstance().getOpenId();
            String accessToken = AccountManager2.getInstance().getAccessToken();

            cancelDialog();
            // The progress dialog replaces the confirm dialog and stays until notifyDelEnd cancels
            // it on the UI thread.
            mDialog = DialogHelper2.createProgressDialog(mActivity, getString(R.string.del_ing));

            RequestHelper.unBindDevices(openId, accessToken, devicesToDelete, new RequestHelper.CodeCallback() {
                @Override
                public void onResponse(int code) {
                    // Only HTTP-style code 200 counts as success, and only then are local rows
                    // deleted. For example, 200 followed by a failed DB delete reports the request
                    // as a success but shows the failure toast, while a code of 500 skips the DB
                    // and also shows failure.
                    boolean reqSuccess = (code == 200);
                    boolean delSuccess = false;
                    // 只有服务器保存状态与之一致，本地才同步更新状态
                    if (code == 200) {
                        // 调用接口后，再删除本地记录
                        delSuccess = DbUtils.delDevices(devicesToDelete);
                    }
                    // Every device in the batch is reported with the request result, whether or
                    // not the local deletion worked.
                    for (DeviceInfo device : devicesToDelete) {
                        DataReportHelper.reportDeviceDelete(device, "4", reqSuccess, "");
                    }

                    notifyDelEnd(delSuccess);
                }
            });
        }
    }

    private void notifyDelEnd(final boolean delSuccess) {
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The callback may come back after the screen is gone. In that case nothing is
                    // touched, not even the progress dialog.
                    if (mActivity == null || mActivity.isFinishing() || !isAdded() || mAccepterDevices == null) {
                        return;
                    }
                    cancelDialog();
                    ToastUtils.showToast(mActivity, delSuccess ? R.string.del_success : R.string.del_fail);

                    // On success the checked entries are dropped from the in-memory list and the
                    // lists are reloaded from their sources; then event 4100 is posted on the bus.
                    if (delSuccess) {
                        //从mAccepterDevices中移除已删除设备
                        ShareDeviceManager.getInstance().removeCheckedAccepters(mAccepterDevices);

                        // 重新获取设备列表，刷新列表
                        loadDevices();
                        RxBus.getInstance().post(new NormalEvent(4100));
                    }
                    //返回上一级界面
                    if (mActivity != null) {
                        mActivity.onBackPressed();
                    }
                }
            });
        }
    }

    private void cancelDialog() {
        // Only a showing dialog is cancelled; the reference is kept, so calling this again is
        // harmless.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelDialog();
        RxBus.getInstance().unregister(this);
    }

    /**
     * Clears every check and switches the adapter out of check mode; updateMarkupView then
     * animates the bottom bar away because mEdit is already false.
     */
    public void exitEdit() {
        mEdit = false;
        if ((null != mAccepterDevices) && (null != mAdapter)) {
            for (AccepterDevice device : mAccepterDevices) {
                device.setChecked(false);
            }
            mAdapter.setCheckMode(mEdit);
            mAdapter.setItems(mAccepterDevices);
            updateMarkupView();
        }
    }

    public void leftBtnClickWhenEdit() {
        if ((null != mAccepterDevices) && (null != mAdapter)) {
            // Acts as a select-all toggle: if any row is unchecked, all rows become checked,
            // otherwise all are cleared. For example, 2 of 3 checked gives 3 checked, and pressing
            // again gives 0. On an empty list checkAll stays false and nothing changes.
            boolean checkAll = false;
            for (AccepterDevice device : mAccepterDevices) {
                if (!device.isChecked()) {
                    checkAll = true;
                    break;
                }
            }
            for (AccepterDevice device : mAccepterDevices) {
                device.setChecked(checkAll);
            }
            mAdapter.setItems(mAccepterDevices);
            if (mActivity instanceof ShareManagerActivity) {
                ((ShareManagerActivity) mActivity).refreshEditBar();
            }
            updateMarkupView();
        }
    }

    public boolean isEdit() {
        return mEdit;
    }

    /**
     * Returns the live list, not a copy, so callers see and can change the same checked flags the
     * adapter shows.
     */
    public ArrayList<AccepterDevice> getDevices() {
        return mAccepterDevices;
    }

    @Override
    @RxBus.Subscribe
    public void normalEvent(final NormalEvent event) {
        Activity activity = getActivity();
        // Events that arrive while the fragment has no activity, or while the activity is
        // finishing, are dropped.
        if (activity == null || activity.isFinishing()) {
            VHomeLog.logVerbose(TAG, "[normalEvent] invalid");
            return;
        }

        if (event == null) {
            return;
        }

        int what = event.getEventType();
        switch (what) {
            // Event 4129 reloads both device lists, and 4217 only reapplies the corner styling.
            case 4129:
                loadDevices();
                break;
            case 4217:
                updateViewFillet();
                break;
            default:
                break;
        }
    }

    public void scrollToTop() {
        if (mListView != null) {
            mListView.smoothScrollToPosition(0);
        }
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsHidden = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsHidden = true;
    }

    private void initBlurFeature() {
        // The bottom menu is raised first so it draws above the list, which gets extra bottom
        // padding and scrolls under it.
        mMarkupView.bringToFront();
        if (getActivity() == null) {
            return;
        }

        // Posted so that it runs after layout, when the top bar's measured height is known. The
        // list's top padding equals that height and its bottom padding is 100dp, and with
        // clipToPadding off the rows scroll under both bars.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                if (mTopBar == null) {
                    return;
                }

                mListView.setClipToPadding(false);
                mListView.setPadding(mListView.getPaddingLeft(),
                        mTopBar.getMeasuredHeight(),
                        mListView.getPaddingRight(), ScreenUtils2.dpToPx(100));
            }
        });

        com.torviria.core.blur.ScrollBlurListener overScrollViewScrollCallback = new com.torviria.core.blur.ScrollBlurListener() {
            @Override
            public void onScrollTopCalculated(float scrollDistance) {
                // Scroll updates are applied only while the fragment is resumed. The same value
                // drives the host's divider, the top-bar blur, the material alpha and the bar's
                // own divider, and it is also stored in mCurtTopbarAlphaPersent.
                if (!mIsHidden) {
                    ((ShareManagerActivity) mActivity).getDividerHelper().updateAlpha(1, scrollDistance);
                    VLogUtils.d(TAG, "onScrollTopCalculated " + scrollDistance);
                    mCurtTopbarAlphaPersent = scrollDistance;
                    mTopBar.setBlurAlpha(scrollDistance);
                    VBlurUtils.setMaterialAlpha(mTopBar, scrollDistance);
                    mTopBar.setDividerAlpha(scrollDistance);
                }
            }

            @Override
            public void onScrollBottomCalculated(float scrollDistance) {
            }
        };

        NestedScrollViewScrollBlurHelper overScrollViewScrollBlur = new NestedScrollViewScrollBlurHelper();
        // List scrolling, nested content scrolling and overscroll drag all feed the same helper,
        // measured against mScrollView with a 12dp offset, so the blur follows every kind of
        // movement; the overscroll case also passes the drag height.
        mListView.setOnScrollChangeListener(new View.OnScrollChangeListener() {

            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                VLogUtils.d(TAG, "onScrollChange " + scrollY);

                overScrollViewScrollBlur.calculateBlur(mScrollView, ScreenUtils2.dpToPx(12), 0, mTopBar, null, overScrollViewScrollCallback);
            }
        });

        mScrollLayout.setNestedListener(new com.vivo.springkit.nestedScroll.NestedScrollListenerAdapter() {
            @Override
            public void onOverScrollStarted() {

            }

            @Override
            public void onOverScrollEnded() {

            }

            @Override
            public void onOverScrollCancelled() {

            }

            @Override
            public void onOverScrollTranslated(float dragHeight) {
                overScrollViewScrollBlur.calculateBlur(mScrollView, ScreenUtils2.dpToPx(12), 0, mTopBar, null, dragHeight, overScrollViewScrollCallback);
            }

            @Override
            public void onContentScrollChanged(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                overScrollViewScrollBlur.calculateBlur(mScrollView, ScreenUtils2.dpToPx(12), 0, mTopBar, null, overScrollViewScrollCallback);
            }
        });
        // Posted for the same reason as the list padding: it needs the measured top bar. The first
        // setPadding sets the navigation bar height at the bottom, and the second keeps that
        // bottom value while replacing the top with 1 pixel.
        mVBlankView.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }

                int padding = mTopBar.getMeasuredHeight();
                int navBarHeight = ScreenUtils2.getNavigationBarHeight(getActivity());
                mVBlankView.setPadding(mVBlankView.getPaddingLeft(),
                        padding, mVBlankView.getPaddingRight(), navBarHeight);
                mVBlankView.setClipToPadding(false);
                mVBlankView.setPadding(mVBlankView.getPaddingLeft(),
                        1, mVBlankView.getPaddingRight(), mVBlankView.getPaddingBottom());
            }
        });
    }
}
