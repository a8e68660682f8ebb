/*
 * Shows the list of devices the signed-in user has shared out. The list is loaded on a background
 * worker, bound to SharerDeviceAdapter on the UI thread, and replaced by an empty-state view when
 * there is nothing to show. A long press enters an edit mode: taps then toggle each item's checked
 * flag, the host ShareManagerActivity switches to its edit bar, and a bottom menu passes the
 * checked devices to the share flow. The activity drives that mode through exitEdit,
 * leftBtnClickWhenEdit and getDevices. Scrolling of the list and its nested layout sets the blur
 * and divider alpha of the activity's top bar.
 */
package com.vivo.vhome.ui.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.vivo.vhome.db.BaseInfo;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.permission.RxBusFragment;
import com.vivo.vhome.share.ShareDeviceManager;
import com.vivo.vhome.share.response.sharemanager.SharerDevice;
import com.vivo.vhome.share.ui.ShareManagerActivity;
import com.vivo.vhome.share.ui.adapter.SharerDeviceAdapter;
import com.vivo.vhome.ui.BlankViewUtils;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;

/**
 * 分享管理-我分享的 fragment
 */
public class ShareManagerShareFragment extends RxBusFragment {
    private static final String TAG = "ShareManagerShareFragment";
    /**
     * Used both as the menu item id handled in onItemPosition and as the index into getListMenu()
     * in updateMarkupView, so the share item must stay at position 0.
     */
    private static final int SHARE_ORDER = 0;
    private Activity mActivity = null;
    private View mContainer = null;
    private VLinearMenuView mMarkupView = null;
    private VBlankView mVBlankView;
    private ListView mListView = null;
    private SharerDeviceAdapter mAdapter = null;
    /**
     * Replaced as a whole by each loadDevices run on the worker thread. The click handlers change
     * the checked flag of its elements in place, and getDevices hands out this same list.
     */
    private ArrayList<SharerDevice> mShareDevices = null;
    /**
     * Local device records, used only to turn a SharerDevice into a full DeviceInfo by matching
     * getDeviceUid against getDeviceId.
     */
    private ArrayList<DeviceInfo> mLocalDevices = null;
    /**
     * True while multi-select is active; only the long-press handler sets it and only exitEdit
     * clears it.
     */
    private boolean mEdit = false;
    /**
     * Time of the last accepted tap; canClick both reads and writes it.
     */
    private long mClickTime = 0;
    /**
     * Lets updateUI send the exposure report only after the first load.
     */
    private boolean mFirst = true;
    private VBlurLinearLayout mTopBar;

    private float mCurtTopbarAlphaPersent = 0.0f;
    /**
     * Set in onPause and cleared in onResume, so the scroll blur callback leaves the shared top
     * bar alone while this fragment is not resumed.
     */
    private boolean mIsHidden = false;

    private VFastNestedScrollView mScrollView;
    private NestedScrollLayout mScrollLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        VHomeLog.logVerbose(TAG, "[onCreateView]");

        // The inflated view is kept across view recreations. If it still hangs on an old parent it
        // is detached first, because a view can have only one parent and adding it again would
        // throw.
        if (null == mContainer) {
            mContainer = inflater.inflate(R.layout.fragment_share_manager, null);
        }
        ViewGroup parent = (ViewGroup) mContainer.getParent();
        if (null != parent) {
            VHomeLog.logVerbose(TAG, "[onCreateView] removeView");
            parent.removeView(mContainer);
        }

        // init registers with RxBus on every onCreateView, matched by the unregister in
        // onDestroyView. setupViews must run before initBlurFeature, because that method uses
        // views that setupViews looks up.
        init(getActivity());
        setupViews();
        initBlurFeature();
        return mContainer;
    }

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
        // The cast assumes the host is ShareManagerActivity; the top bar belongs to the activity
        // and is shared with its other pages.
        mTopBar = ((ShareManagerActivity) getActivity()).getTopBar();
        mListView = mContainer.findViewById(R.id.listview);
        com.vivo.springkit.nestedScroll.NestedScrollUtils.setupNestedScroll(getActivity(), mListView, true);
        // On first creation mShareDevices is still null here; the loaded list reaches the adapter
        // later through setItems in updateUI.
        mAdapter = new SharerDeviceAdapter(mActivity,mShareDevices, mListView);
        mScrollLayout = mContainer.findViewById(R.id.nsl_content);
        mScrollView = mContainer.findViewById(R.id.nested_scroll_view);
        mScrollView.setScrollBarEnabled(true);
        mScrollView.setScrollBarShow(true);
        mListView.setAdapter(mAdapter);
        AccessibilityUtils.hideFromAccessibility(mListView);

        AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View convertView, int position, long id) {
                // A long press acts only outside edit mode. It still returns true in edit mode, so
                // the event is consumed.
                if (!mEdit) {
                    mEdit = true;

                    // Clears any stale selection, then checks only the pressed row when its
                    // position is in range, so edit mode starts with that single item chosen.
                    for (int i = 0; i< mShareDevices.size(); ++i) {
                        mShareDevices.get(i).setChecked(false);
                    }
                    if (position < mShareDevices.size()) {
                        mShareDevices.get(position).setChecked(true);
                    }

                    mAdapter.setCheckMode(mEdit);
                    mAdapter.setItems(mShareDevices);

                    if (mActivity instanceof ShareManagerActivity) {
                        ((ShareManagerActivity) mActivity).enterEditMode();
                    }

                    mMarkupView.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.funtouch_markupview_enter_anim);
                    mMarkupView.startAnimation(animation);

                    updateMarkupView();

                    DataReportHelper.reportShareManagerItemLongClick(1);

                    HapticFeedbackHelper.performHapticFeedback(convertView);
                    convertView.announceForAccessibility(convertView.getContext().getString(R.string.talkback_has_select));
                }
                return true;
            }
        };
        mAdapter.setOnItemLongClickListener(onItemLongClickListener);

        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bound check skips clicks on positions beyond the current list.
                if (position < mShareDevices.size()) {
                    SharerDevice sharerDevice = mShareDevices.get(position);
                    if (!mEdit) {
                        // Outside edit mode a tap opens the share detail page, debounced by
                        // canClick so a quick double tap opens it once.
                        if (!canClick()) {
                            return;
                        }

                        IntentUtils2.gotoShareManagerSub(mActivity, sharerDevice);

                        // Falls back to a fresh DeviceInfo when no local record matches, so the
                        // click report is still sent.
                        DeviceInfo deviceInfo = new DeviceInfo();
                        for (DeviceInfo device : mLocalDevices) {
                            if (TextUtils.equals(device.getDeviceUid(), sharerDevice.getDeviceId())) {
                                deviceInfo = deviceInfo.clone(device);
                                break;
                            }
                        }
                        DataReportHelper.reportShareItemClick(deviceInfo);
                    } else {
                        // In edit mode a tap toggles the row, then the activity's edit bar and the
                        // menu's enabled state are refreshed to match.
                        if (sharerDevice.isChecked()) {
                            sharerDevice.setChecked(false);
                        } else {
                            sharerDevice.setChecked(true);
                        }

                        mAdapter.setItems(mShareDevices);

                        if (mActivity instanceof ShareManagerActivity) {
                            ((ShareManagerActivity) mActivity).refreshEditBar();
                        }

                        updateMarkupView();
                    }
                }
            }
        };
        mAdapter.setOnItemClickListener(onItemClickListener);
        mVBlankView = mContainer.findViewById(R.id.blank_view);

        mMarkupView = mContainer.findViewById(R.id.markup_view);
        // The menu is cleared and rebuilt each time setupViews runs, since mContainer and its menu
        // view can outlive a view recreation.
        mMarkupView.clearMenus();
        mMarkupView.setShowPopItemIcon(true);
        Drawable itemIcon = VResUtils.getDrawable(mActivity, R.drawable.ic_edit_share);
        com.torviria.widget.vlinearmenu.MenuItem2 item = new com.torviria.widget.vlinearmenu.MenuItem2(
                itemIcon, getString(R.string.shared), SHARE_ORDER);
        mMarkupView.addMenuItem(item).addMenuItem(item);
        // Only SHARE_ORDER leads to gotoShare; after any item, the selected state is reset and the
        // view made clickable so it can be tapped again.
        mMarkupView.setMenuItemListener(new VLinearMenuView.MenuItemListener() {
            @Override
            public void onItemPosition(int itemId) {
                switch (itemId) {
                    case SHARE_ORDER:
                        gotoShare();
                        break;
                }
                mMarkupView.setSeletedState(false);
                mMarkupView.setClickable(true);
            }
        });
        mMarkupView.setMode(3);
        mMarkupView.rebuildMenu();
        mMarkupView.setMaxItems(5);
        mMarkupView.setLinearMenuType(0);

        // Loading starts only after the views exist, because updateUI uses mAdapter, mListView and
        // mVBlankView.
        loadDevices();
    }

    private void loadDevices() {
        // Both lists are fetched off the UI thread; updateUI is then called from the worker and
        // moves to the UI thread itself.
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                mShareDevices = ShareDeviceManager.getInstance().getSharerDevices();
                mLocalDevices = DbUtils.loadDeviceList(AccountManager2.getInstance().getOpenId());

                updateUI();
            }
        });
    }

    private void updateUI() {
        // Checked twice: once on the worker to skip posting, and again in the runnable because the
        // activity may finish or the fragment detach while it waits.
        if (null == mActivity || mActivity.isFinishing()) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null == mActivity || mActivity.isFinishing()) {
                    return;
                }

                if (!isAdded()) {
                    return;
                }

                mAdapter.setItems(mShareDevices);
                updateViewFillet();
                // An empty or null list hides the list and shows the animated blank view;
                // otherwise the blank animation is stopped.
                if (CollectionUtils.isCollectionEmpty(mShareDevices)) {
                    mListView.setVisibility(View.GONE);
                    BlankViewUtils.showBlankViewSimple(mVBlankView, R.drawable.icon_no_content, getString(R.string.shared_manager_nocontent_share_tips), getString(R.string.no_content_lotties_path));
                    mVBlankView.startAnimation();
                } else {
                    mListView.setVisibility(View.VISIBLE);
                    mVBlankView.stopAnimation();
                }

                // Runs again after every load so the list's top padding is re-measured against the
                // top bar.
                initBlurFeature();

                // Example: a first load with 3 devices sends an exposure report with count 3;
                // later reloads triggered by events send nothing.
                if (mFirst) {
                    DataReportHelper.reportShareManagerExposure(1, mShareDevices.size());
                }
                mFirst = false;
            }
        });
    }

    /**
     * In edit mode the share item is enabled only if at least one device is checked, so unchecking
     * the last one disables it. Outside edit mode the menu plays its exit animation.
     */
    private void updateMarkupView() {
        if (mEdit) {
            boolean seleced = false;
            for (SharerDevice device : mShareDevices) {
                if (device.isChecked()) {
                    seleced = true;
                    break;
                }
            }
            mMarkupView.getListMenu().get(SHARE_ORDER).setEnabled(seleced);
        } else {
            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.funtouch_markupview_exit_anim);
            mMarkupView.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // GONE is applied only when the exit animation ends, so the slide-out stays
                    // visible until then.
                    mMarkupView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    private void gotoShare() {
        // Collects a DeviceInfo copy for each checked device, looked up by id in mLocalDevices.
        // Only copies with a non-empty name are kept, so the result can be shorter than the
        // selection.
        ArrayList<BaseInfo> items = new ArrayList<>();
        for (SharerDevice item : mShareDevices) {
            if (item.isChecked()) {
                DeviceInfo deviceInfo = new DeviceInfo();
                for (DeviceInfo device : mLocalDevices) {
                    if (TextUtils.equals(device.getDeviceUid(), item.getDeviceId())) {
                        deviceInfo = deviceInfo.clone(device);
                        break;
                    }
                }

                if (!TextUtils.isEmpty(deviceInfo.getName())) {
                    items.add(deviceInfo);
                }
            }
        }
        IntentUtils2.gotoShareDevice(mActivity, items, 2);
    }

    private boolean canClick() {
        boolean ret = false;
        // Accepts a tap only if more than 500 ms have passed since the last accepted one, and then
        // restarts the window. Rejected taps do not move it: taps at 1000, 1300 and 1600 ms give
        // accepted, rejected (300 is not above 500), accepted (600). With mClickTime at 0, the
        // first tap is always accepted.
        if (System.currentTimeMillis() - mClickTime > 500) {
            ret = true;
        }

        if (ret) {
            mClickTime = System.currentTimeMillis();
        }

        return ret;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBus.getInstance().unregister(this);
    }

    /**
     * Called by the activity to leave edit mode: clears every checked flag, turns off check mode
     * and starts the menu's exit. mEdit is reset even if the list or adapter is not ready yet.
     */
    public void exitEdit() {
        mEdit = false;
        if (mShareDevices != null && mAdapter != null) {
            for (SharerDevice item : mShareDevices) {
                item.setChecked(false);
            }
            mAdapter.setCheckMode(mEdit);
            mAdapter.setItems(mShareDevices);
            updateMarkupView();
        }
    }

    /**
     * Select-all toggle for the activity's edit bar. If every device is checked, all are
     * unchecked; otherwise all are checked, so 2 of 3 checked becomes 3 of 3. An empty list counts
     * as all selected.
     */
    public void leftBtnClickWhenEdit() {
        if (mShareDevices != null && mAdapter != null) {
            boolean selectedAll = true;
            for (SharerDevice item : mShareDevices) {
                if (!item.isChecked()) {
                    selectedAll = false;
                    break;
                }
            }
            if (selectedAll) {
                for (SharerDevice item : mShareDevices) {
                    item.setChecked(false);
                }
            } else {
                for (SharerDevice item : mShareDevices) {
                    item.setChecked(true);
                }
            }

            mAdapter.setItems(mShareDevices);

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
     * Returns the live list, so the activity sees the current checked flags; it is null until the
     * first load finishes.
     */
    public ArrayList<SharerDevice> getDevices() {
        return mShareDevices;
    }

    @Override
    @RxBus.Subscribe
    public void normalEvent(NormalEvent event) {
        // Events are ignored once the host activity is gone or finishing. Type 4129 triggers a
        // full reload, and type 4217 only redraws the rows.
        Activity activity = getActivity();
        if (null == activity || activity.isFinishing()) {
            VHomeLog.logVerbose(TAG, "[normalEvent] invalid");
            return;
        }
        if (null == event) {
            return;
        }
        int eventType = event.getEventType();
        if (eventType == 4129) {
            loadDevices();
        } else if (eventType == 4217) {
            updateViewFillet();
        }
    }

    public void scrollToTop() {
        // Does nothing if called before setupViews has found the list.
        if (mListView != null) {
            mListView.smoothScrollToPosition(0);
        }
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
        // Keeps the bottom menu drawn above the list, which scrolls under it.
        mMarkupView.bringToFront();
        if (getActivity() == null) {
            return;
        }
        // Posted so the top bar has been measured before its height is read. With clipping to
        // padding off, rows scroll beneath the top bar, and the 100 dp bottom padding leaves room
        // below the last row.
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
                int paddingTop = mTopBar.getMeasuredHeight();
                mListView.setPadding(mListView.getPaddingLeft(), paddingTop, mListView.getPaddingRight(), ScreenUtils2.dpToPx(100));
            }
        });

        // Applies the alpha from the blur helper to the activity's divider, the top bar's blur,
        // its material and its divider line, but only while the fragment is resumed.
        com.torviria.core.blur.ScrollBlurListener scrollCallback = new com.torviria.core.blur.ScrollBlurListener() {
            @Override
            public void onScrollTopCalculated(float alpha) {
                if (!mIsHidden) {
                    ((ShareManagerActivity)mActivity).getDividerHelper().updateAlpha(0,alpha);
                    VLogUtils.d(TAG, "onScrollTopCalculated " + alpha);
                    mCurtTopbarAlphaPersent = alpha;
                    mTopBar.setBlurAlpha(alpha);
                    VBlurUtils.setMaterialAlpha(mTopBar, alpha);
                    mTopBar.setDividerAlpha(alpha);
                }
            }

            @Override
            public void onScrollBottomCalculated(float alpha) {
                // 底部暂时无需处理滚动模糊事件
            }
        };

        NestedScrollViewScrollBlurHelper scrollBlur = new NestedScrollViewScrollBlurHelper();
        // List scrolls, nested content scrolls and overscroll translation all feed the same
        // helper, measured on mScrollView with a 12 dp offset; the overscroll path also passes the
        // translated distance.
        mListView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                VLogUtils.d(TAG, "onScrollChange " + scrollY);
                scrollBlur.calculateBlur(mScrollView, ScreenUtils2.dpToPx(12), 0, mTopBar, null, scrollCallback);
            }
        });
        // 联动滚动
        mScrollLayout.setNestedListener(new com.vivo.springkit.nestedScroll.NestedScrollListenerAdapter() {
            @Override
            public void onOverScrollTranslated(float scrollY) {
                scrollBlur.calculateBlur(mScrollView, ScreenUtils2.dpToPx(12), 0, mTopBar, null, scrollY, scrollCallback);
            }

            @Override
            public void onContentScrollChanged(View rootContentView, int dx, int dy, int nestedScrollX, int nestedScrollY) {
                scrollBlur.calculateBlur(mScrollView, ScreenUtils2.dpToPx(12), 0, mTopBar, null, scrollCallback);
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
        mVBlankView.post(new Runnable() {
            @Override
            public void run() {
                // Posted so the top bar height is known. The final insets are a top padding of 1
                // and a bottom padding equal to the navigation bar height, with clipping to
                // padding off so content can draw into them.
                if (getActivity() == null) {
                    return;
                }
                int paddingTop = mTopBar.getMeasuredHeight();
                int navigationBarHeight = ScreenUtils2.getNavigationBarHeight(getActivity());
                // 先按顶栏高度和导航栏高度设置内边距，再把顶部内边距改为 1
                mVBlankView.setPadding(mVBlankView.getPaddingLeft(), paddingTop, mVBlankView.getPaddingRight(), navigationBarHeight);

                mVBlankView.setClipToPadding(false);
                mVBlankView.setPadding(mVBlankView.getPaddingLeft(), 1, mVBlankView.getPaddingRight(),mVBlankView.getPaddingBottom());
            }
        });

    }
}
