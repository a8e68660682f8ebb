/*
 * Runs the home screen: a tab strip and a ViewPager2 with one device page per room, led by a
 * synthetic common tab, under a title bar that switches between browsing and a multi-select edit
 * mode. Room lists are read from the database on HeavyWorkerThread and copied into mRoomList on
 * the UI thread. updateRoomList then either refreshes the current page or rebuilds tabs, pages and
 * blur animators, and a server room and device sync follows that feeds back through
 * notifyServerRoomLoadEnd. RxBus events drive most reloads, so the register in onCreateView must
 * stay paired with the unregister in onDestroyView. mOpenId and mToken go into every server
 * request, and mEdit gates title taps, tab swiping and the save path.
 */
package com.vivo.vhome.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.PathInterpolator;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.VCollectionUtils;
import com.torviria.widget.tabs.VTabLayout;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;
import com.torviria.widget.tipscard.TipsCard;
import com.torviria.widget.vlinearmenu.VLinearMenuView;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.ListIsEmptyEvent;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.component.voice.VoiceHelper;
import com.vivo.vhome.controller.CloudTimer;
import com.vivo.vhome.controller.DeviceStatusManager;
import com.vivo.vhome.controller.bluetooth.BleDeviceStatusManager;
import com.vivo.vhome.db.BaseInfo;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.IotCarCardBean;
import com.vivo.vhome.db.MenuItemInfo;
import com.vivo.vhome.db.PropagandaPromotionDeviceInfo;
import com.vivo.vhome.db.RoomInfo;
import com.vivo.vhome.db.SortInfo;
import com.vivo.vhome.db.TwsDeviceInfo;
import com.vivo.vhome.db.UserInfo;
import com.vivo.vhome.devicescan.DlnaDeviceScanner;
import com.vivo.vhome.devicescan.ScanConfigManager;
import com.vivo.vhome.ha.HADeviceManager;
import com.vivo.vhome.ir.IrDataManager;
import com.vivo.vhome.ir.model.IrDeviceInfo;
import com.vivo.vhome.ir.model.IrRecordInfo;
import com.vivo.vhome.permission.PermissionFragment;
import com.vivo.vhome.permission.PermissionManager;
import com.vivo.vhome.push.PushMsgManager;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.server.response.BaseDataResponse;
import com.vivo.vhome.share.ShareDeviceManager;
import com.vivo.vhome.share.response.sharemanager.AccepterDevice;
import com.vivo.vhome.ui.PrivacyDialogHelper;
import com.vivo.vhome.ui.VHomeMainActivity;
import com.vivo.vhome.ui.adapter2.RoomFragmentPagerAdapter;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.DeviceIconLoader;
import com.vivo.vhome.utils.DrawableUtils;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.OsUtils2;
import com.vivo.vhome.utils.PopWindowUtils;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面
 */
public class FamilyFragment extends PermissionFragment implements com.torviria.core.blur.ScrollBlurListener {
    /**
     * Home screen fragment holding one page per room plus a leading common tab. It registers on
     * RxBus in onCreateView and unregisters in onDestroyView. Several methods cast the host to
     * VHomeMainActivity, so it must be hosted there.
     */
    private static final String TAG = "FamilyFragment";
    /**
     * Inflated once and kept across view recreation; onCreateView detaches it from any earlier
     * parent before returning it again.
     */
    private View mContainer = null;
    private VivoTitleView mTitleView = null;
    private VTabLayout mSlideTabLayout = null;
    private ViewPager2 mViewPager = null;
    private RoomFragmentPagerAdapter mPageAdapter = null;
    /**
     * Captured in onCreate. Callbacks post work to it with runOnUiThread after checking
     * isFinishing, and several paths cast it to VHomeMainActivity.
     */
    private FragmentActivity mActivity = null;
    /**
     * Refilled on the UI thread after loading finishes, and read on the UI thread.
     */
    private ArrayList<RoomInfo> mRoomList = new ArrayList<RoomInfo>();
    /**
     * Account open id and token passed to each server request and appended to several preference
     * keys. They stay empty when initData runs while user instructions are showing, and the
     * account branch of normalEvent refreshes them.
     */
    private String mOpenId = "";
    private String mToken = "";
    /**
     * True while the multi-select edit mode is active; written by setEditMode.
     */
    private boolean mEdit = false;
    /**
     * Makes the manufacturer and scan config queries in notifyServerRoomLoadEnd run at most once
     * per fragment instance while logged in.
     */
    private boolean mConfigUpdate = false;//调用相关配置查询
    private TextView mTxtNoticeNoLoginAfterAdded;
    /**
     * Set once a server device sync has finished, whether or not it succeeded. Until then, page
     * changes and onResume skip the device status sync.
     */
    private boolean mDeviceSynced = false;
    /**
     * When true, onResume clears it, retries login if contacts permission is now granted and
     * replays the button recorded in mBtnClickFlag.
     */
    private boolean mGoingToAppSettings = false;
    /**
     * Elapsed-realtime stamp of the last accepted notifyServerRoomLoadEnd call, used for its
     * one-second throttle.
     */
    private long mServerRoomLoadLastTime;
    /**
     * Holds one of the BTN_CLICK_FLAG constants for the last add or voice press, so onResume can
     * replay that action.
     */
    private int mBtnClickFlag = BTN_CLICK_FLAG_NONE;
    /**
     * True when the add action came from event 4102 rather than the title bar; gotoAccountLogin
     * then reports a login started from a card.
     */
    private boolean mIsFromCard = false;
    /**
     * Set in onCreate; onDestroyView reports the time elapsed since then as the stay duration.
     */
    private long mStartTime = 0;
    private VLinearMenuView mVivoEditMarkupView;
    /**
     * Source tag of the current manage session, passed on to the device-manager save report.
     */
    private String mManageFrom;

    private static final int BTN_CLICK_FLAG_NONE = 0;
    private static final int BTN_CLICK_FLAG_RIGHT = 2;
    private static final int BTN_CLICK_FLAG_RIGHT2 = 3;
    /**
     * True when the selected page has nothing to manage; right3BtnClick then shows a toast instead
     * of posting the manage event.
     */
    private boolean mIsCurrentPageNoDevice;
    /**
     * Cached user profile, parsed from the per-account JSON in preferences or filled by
     * queryUserInfo. The old-user tip bubble depends on it.
     */
    private UserInfo mUserInfo;
    /**
     * Top and bottom alpha animators, recreated on every tab rebuild. Each must be unbound from
     * mViewPager before it is replaced or the fragment is destroyed.
     */
    private com.torviria.widget.tabs.TabAlphaAnimator mBlurUtils;
    private com.torviria.widget.tabs.TabAlphaAnimator mBottomBlurUtils;
    /**
     * Steps of the tip bubble chain: STEP_ONE points at a title menu item, and dismissing it shows
     * STEP_TWO on the host tab bar.
     */
    public final static int STEP_ONE = 1;
    public final static int STEP_TWO = 2;
    /**
     * Set in each onResume and cleared after one full exposure report, so card exposure is
     * reported at most once per resume.
     */
    private boolean mNeedReportDevice;
    private VBlurLinearLayout mTopBar;
    private TipsCard mTipsCard;
    /**
     * 当前是 Hidden 还是 Show
     */
    private boolean mIsHidden;

    /**
     * 订阅该注解方法处理相应消息通知.
     *
     * @param event 订阅消息.
     */
    @RxBus.Subscribe
    @Override
    public void normalEvent(NormalEvent event) {
        // Events can arrive while the host is finishing; all handling stops in that case.
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            VHomeLog.logVerbose(TAG, "[normalEvent] invalid");
            return;
        }
        if (event == null) {
            return;
        }
        // Dispatches on the raw event type; types without a branch below are ignored.
        int eventType = event.getEventType();
        // The log below names this the account event. accountChanged stays true unless the stored
        // open id and token both match the current ones and both are non-empty. A match where
        // either value is empty resets the fields to "" and still counts as a change, so a
        // logged-out state reloads too.
        if (eventType == 4097) {
            String openId = AccountManager2.getInstance().getOpenId();
            String token = AccountManager2.getInstance().getAccessToken();
            boolean accountChanged = true;
            if (TextUtils.equals(mOpenId, openId) && TextUtils.equals(mToken, token)) {
                if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(token)) {
                    accountChanged = false;
                }else{
                    mOpenId = "";
                    mToken = "";
                }
            } else {
                mOpenId = openId;
                mToken = token;
                accountChanged = true;
            }
            // The hint shows only when no account is logged in but a device was added earlier;
            // setupViews applies the same rule.
            boolean hasAddedIotDevice = SharedPreferencesUtils.getBoolean3(
                    "HAS_ADDED_IOT_DEVICE",
                    false);
            if (!AccountManager2.getInstance().isLoggedIn() && hasAddedIotDevice) {
                mTxtNoticeNoLoginAfterAdded.setVisibility(View.VISIBLE);
            } else {
                mTxtNoticeNoLoginAfterAdded.setVisibility(View.GONE);
            }

            // Re-runs the current page's blur setup two seconds later, after the title and tab
            // changes from this event have settled.
            mTxtNoticeNoLoginAfterAdded.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getCurFragment() != null) {
                        getCurFragment().initBlurAndRefresh();
                    }
                }
            }, 2000);

            // On a real change: the saved device order is cleared, the profile is requested unless
            // cached for the new open id, tab order, rooms and IR data are reloaded, edit mode
            // closes through its save path and any pull-to-refresh in progress is finished.
            if (accountChanged) {
                VHomeUtils.saveDeviceOrderJson("");
                String hasRequestUserInfo = SharedPreferencesUtils
                        .getString4("key_has_request_userinfo" + mOpenId, "");
                if (TextUtils.isEmpty(hasRequestUserInfo)) {
                    queryUserInfo();
                }
                getCommonTabSortInfo();
                loadRoomInfo();
                loadIrData();
                if (mEdit) {
                    rightBtnClickWhenEditMode();
                }
                //刷新层数据
                if (getCurFragment() != null) {
                    getCurFragment().finishRefresh();
                }
                // refreshData(false) does nothing; only refreshData(true) syncs with the server.
                refreshData(false);
                PushMsgManager.getInstance(getActivity()).sendMessage(mOpenId, mToken);
            }

            if (AccountManager2.getInstance().isLoggedIn()) {
                queryHouseListfInfo();
            }

            VHomeLog.logVerbose(TAG, "[normalEvent] eventType == RxConstants.EVENT_ACCOUNT");
            updateTitle();
            initBlurFeature();
        } else if (eventType == 4100) {
            loadRoomInfo();
            if (mEdit) {
                rightBtnClickWhenEditMode();
            }
        } else if (eventType == 4121) {
            // Reloads only while resumed and not editing, so a background event cannot reorder the
            // list under the user.
            if (isResumed()) {
                if (!mEdit) {
                    // 重新获取下列表再SortInfo
                    loadRoomInfo();
                }
            }
        } else if (eventType == 4129) {
            // Both 4129 and 4130 go through the throttled server-load handler, so two such events
            // within one second cause one rebuild.
            notifyServerRoomLoadEnd();
        } else if (eventType == 4130) {
            notifyServerRoomLoadEnd();
        } else if (eventType == 4196) {
            reportDevicesExposeData();
        } else if (eventType == 4102) {
            // Marks the add action as coming from a card, then runs the same path as the title add
            // button.
            mIsFromCard = true;
            rightBtnClick();
        } else if (eventType == 4152) {
            // Re-posts as 4100 only while attached, so a detached fragment does not start another
            // reload.
            if (!isAdded()) {
                return;
            }
            RxBus.getInstance().post(new NormalEvent(4100));
        } else if (eventType == 4146) {
            // queryHouseListfInfo posts this type when its request returns.
            notifyTitleView();
        } else if (eventType == 4169) {
            gotoAccountLogin();
        } else if (eventType == 4183) {
            // Full server refresh with completion reporting; the house list is queried again only
            // when the OsUtils2 device check is false.
            refreshData(true);
            if(!OsUtils2.isVivoDevice()){
                queryHouseListfInfo();
            }
        } else if (eventType == 4099) {
            // On the common tab (position 0), the sort order is saved before the reload, but only
            // when the event asks for it and one of the edit flags records a change.
            if (mSlideTabLayout.getSelectedTabPosition() == 0 && event.isNeedSaveSortRule()) {
                boolean watchInfoHasMoved = SharedPreferencesUtils.getBoolean3(
                        "key_vhome_edit_model_has_moved", false);
                boolean watchInfoHasUpdated = SharedPreferencesUtils.getBoolean3(
                        "key_vhome_watch_info_has_updated", false);
                if (watchInfoHasMoved || watchInfoHasUpdated) {
                    saveCommonTabSortInfo();
                }
            }
            loadRoomInfo();
            if (mEdit) {
                rightBtnClickWhenEditMode();
            }
        } else if (eventType == 4118) {
            // Device-only sync with no refresh indicator to finish.
            syncServerDevicesData(false);
        } else if (eventType == 4216) {
            // The cast relies on events of this type being ListIsEmptyEvent. Only the page whose
            // room id matches the event updates menu item 0, greying it to 0.3 alpha when the
            // event asks.
            ListIsEmptyEvent listIsEmptyEvent = (ListIsEmptyEvent) event;
            int position = mSlideTabLayout.getSelectedTabPosition();
            if (mPageAdapter.getRooms().get(position).getId() == listIsEmptyEvent.getmCurPage()) {
                mTitleView.setMenuItemViewAlpha(0,
                        listIsEmptyEvent.isNeedGray() ? 0.3F
                                : 1.0F);
                mIsCurrentPageNoDevice = listIsEmptyEvent.isNeedGray();
            }
        }
    }

    /**
     * 上报设备卡片曝光数据
     */
    private void reportDevicesExposeData() {
        // An early return on an empty list leaves mNeedReportDevice set, so a later 4196 event can
        // still report once the page has content.
        if (!mNeedReportDevice) {
            return;
        }
        List<BaseInfo> curFragmentDeviceList = getCurFragmentDeviceList();
        if (CollectionUtils.isCollectionEmpty(curFragmentDeviceList)) {
            return;
        }
        for (BaseInfo baseInfo : curFragmentDeviceList) {
            // IotCarCardBean is excluded here so it reaches its own branch below, even if it also
            // passes the DeviceInfo check. Item type 27 reports under "12" without the item; other
            // device cards report under "1".
            if (baseInfo instanceof DeviceInfo && !(baseInfo instanceof IotCarCardBean)) {
                if (baseInfo.getItemType() == 27) {
                    DataReportHelper.reportCardExpose("12", null);
                } else {
                    // IOT设备卡片开始曝露
                    DataReportHelper.reportCardExpose("1", baseInfo);
                }
            } else if (baseInfo instanceof IrDeviceInfo) {
                // 遥控器设备卡片开始曝露
                DataReportHelper.reportCardExpose("15", baseInfo);
            } else if (baseInfo instanceof IotCarCardBean) {
                IotCarCardBean iotCarCardBean = (IotCarCardBean) baseInfo;
                // Car cards whose card type is -101 report under "13"; all other car cards report
                // under "14".
                if (iotCarCardBean.getCardType() == -101) {
                    DataReportHelper.reportCardExpose("13",
                            iotCarCardBean);
                } else {
                    // 智能车卡片开始曝露
                    DataReportHelper.reportCardExpose("14", iotCarCardBean);
                }
            }
        }
        // Cleared only after a full pass, so one resume gives one report.
        mNeedReportDevice = false;
    }

    private void initData() {
        mStartTime = System.currentTimeMillis();
        // While user instructions are showing, no account is read, so mOpenId and mToken stay ""
        // until the account event fills them.
        if (!VHomeUtils.isShowUserInstructions()) {
            mOpenId = AccountManager2.getInstance().getOpenId();
            mToken = AccountManager2.getInstance().getAccessToken();
        }

        mActivity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs before onCreateView, so mActivity and the account values exist when the
        // views and first loads need them.
        initData();
    }

    public com.torviria.widget.tabs.TabAlphaAnimator getBlurUtils() {
        // Null until updateRoomList has rebuilt the tabs once, and replaced by a new instance on
        // every rebuild.
        return mBlurUtils;
    }

    public com.torviria.widget.tabs.TabAlphaAnimator getBottomBlurUtils() {
        return mBottomBlurUtils;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        VHomeLog.logVerbose(TAG, "[onCreateView]");
        super.onCreateView(inflater, container, savedInstanceState);
        // Gates the global layout listener so it is added once per container, not on each view
        // recreation.
        boolean firstInflate = mContainer == null;
        if (mContainer == null) {
            mContainer = inflater.inflate(R.layout.fragment_family_layout, null);
        }
        // The kept container may still be attached to a previous view's parent. Android rejects
        // adding a view that already has a parent, so it is removed first.
        ViewGroup parent = (ViewGroup) mContainer.getParent();
        if (parent != null) {
            VHomeLog.logVerbose(TAG, "[onCreateView] removeView");
            parent.removeView(mContainer);
        }
        // Views are set up before the RxBus registration, because the event handlers use the title
        // and tab views.
        setupViews();
        RxBus.getInstance().register(this);
        // 获取公共的Tab页顺序信息
        getCommonTabSortInfo();
        loadRoomInfo();
        loadIrData();
        // The profile is requested only when no JSON is cached under this open id; otherwise the
        // cached JSON is parsed with Gson.
        String hasRequestUserInfo = SharedPreferencesUtils
                .getString4("key_has_request_userinfo" + mOpenId, "");
        if (TextUtils.isEmpty(hasRequestUserInfo)) {
            queryUserInfo();
        } else {
            mUserInfo = new com.google.gson.Gson().fromJson(hasRequestUserInfo, UserInfo.class);
        }
        if (firstInflate) {
            // The listener is never removed, so updatetTopAndBottomAlpha runs on every global
            // layout pass of the container.
            mContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // 此处需要调用，以设置好初始alpha值
                            updatetTopAndBottomAlpha();
                        }
                    });
        }
        // Also looks up mTopBar, which onScrollTopCalculated and the tab alpha animators need.
        initBlurFeature();
        return mContainer;
    }

    @SuppressLint("InflateParams")
    private void setupViews() {
        setupTitleView();

        mTxtNoticeNoLoginAfterAdded = mContainer.findViewById(R.id.txt_notice_no_login_after_added);
        boolean hasAddedIotDevice = SharedPreferencesUtils.getBoolean3(
                "HAS_ADDED_IOT_DEVICE", false);

        // The hint is also visible while user instructions are showing, whatever the login state.
        if (VHomeUtils.isShowUserInstructions()) {
            mTxtNoticeNoLoginAfterAdded.setVisibility(View.VISIBLE);
        } else if (!AccountManager2.getInstance().isLoggedIn() && hasAddedIotDevice) {
            mTxtNoticeNoLoginAfterAdded.setVisibility(View.VISIBLE);
        } else {
            mTxtNoticeNoLoginAfterAdded.setVisibility(View.GONE);
        }

        mVivoEditMarkupView = mContainer.findViewById(R.id.edit_markup_view);
        mViewPager = (ViewPager2) mContainer.findViewById(R.id.viewpager);
        mPageAdapter = new RoomFragmentPagerAdapter(this);
        mViewPager.setAdapter(mPageAdapter);
        // On a page change: device status is synced once rooms exist and a device sync has
        // finished, any pending new-device marker is applied, then the selected page is refreshed
        // and the state of menu item 0 is set.
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                VHomeLog.logVerbose(TAG, "[onPageSelected] position = " + position);
                if (!CollectionUtils.isCollectionEmpty(mRoomList) && mDeviceSynced) {
                    DeviceStatusManager.getInstance().syncDeviceStatusIfNeeded(mOpenId, mToken);
                }
                if (position >= 0) {
                    updateNewStatus();
                    FamilyDevicesFragment fragment = mPageAdapter.getFragment(position);
                    List<RoomInfo> rooms = mPageAdapter.getRooms();
                    // Returns when the pager reports a position that the adapter's room list does
                    // not yet cover.
                    if (VCollectionUtils.isEmpty(rooms)
                            || rooms.size() <= position) {
                        return;
                    }
                    RoomInfo roomInfo = rooms.get(position);
                    if (fragment != null && roomInfo != null) {
                        VHomeLog.logVerbose(TAG, "[onPageSelected] fragment.setRoomInfo");
                        fragment.refreshRoom(roomInfo);
                        // Menu item 0 is greyed to 0.3 when the page has no selectable items, or
                        // on the common tab when it has neither device items nor a car card or
                        // phone screen. mIsCurrentPageNoDevice mirrors this.
                        if (CollectionUtils.isCollectionEmpty(fragment.getSelectedItems())) {
                            mIsCurrentPageNoDevice = true;
                            mTitleView.setMenuItemViewAlpha(0, 0.3F);
                        } else if (position == 0
                                && !fragment.hasDeviceItems() && !fragment.hasCarCardOrPhoneScreen()) {
                            mIsCurrentPageNoDevice = true;
                            mTitleView.setMenuItemViewAlpha(0, 0.3F);
                        } else {
                            mIsCurrentPageNoDevice = false;
                            mTitleView.setMenuItemViewAlpha(0, 1.0F);
                        }

                    }
                }
            }
        });


        mSlideTabLayout = mContainer.findViewById(R.id.slide_tablayout);
        AccessibilityUtils.hideFromAccessibility(mSlideTabLayout);

        mSlideTabLayout.setMoveType(0);
        mSlideTabLayout.setFollowSystemColor(true);
        mSlideTabLayout.setBlurEnable(false);
        mSlideTabLayout.setIndicatorColor(
                getResources().getColor(R.color.app_default_theme_color, null));
        mSlideTabLayout
                .setTabItemColors(getResources()
                        .getColorStateList(R.color.f_slide_tablayout_item_textcolor, null));
        mSlideTabLayout.setBackgroundColorResId(R.color.vhome_fragment_bg);
        // The tab configuration callback is empty because updateRoomList adds the tab titles by
        // hand.
        com.torviria.widget.tabs.internal.VTabLayoutMediator mediator =
                new com.torviria.widget.tabs.internal.VTabLayoutMediator(mSlideTabLayout, mViewPager, false,
                        new com.torviria.widget.tabs.internal.VTabLayoutMediator.TabConfigurationStrategy() {
                            @Override
                            public void onConfigureTab(VTabLayoutInternal.Tab tab, int position) {
                            }
                        });
        mediator.attach();
        mSlideTabLayout.replaceTabsAccessibilityAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK,
                getString(R.string.talkback_selected), null);
        com.vivo.springkit.nestedScroll.NestedScrollUtils.setupNestedScroll(mActivity, mSlideTabLayout, true);

        initTipsCard();
    }

    public VLinearMenuView getmVivoEditMarkupView() {
        return mVivoEditMarkupView;
    }

    /**
     * 刷新数据
     *
     * @param refreshIot 是否刷新设备数据
     */
    private void refreshData(boolean refreshIot) {
        // Only the true case does anything: a room sync that reports completion, then a fresh
        // request for the common-tab order.
        if (refreshIot) {
            syncServerRoomData(refreshIot);
            getCommonTabSortInfo();
        }
    }

    @SuppressLint("RestrictedApi")
    private void setupTitleView() {

        mTitleView = (VivoTitleView) mContainer.findViewById(R.id.titleview);
        mTitleView.setBlurEnabled(1, true);
        mTitleView.setRightButtonText(ScreenUtils2.getString5(R.string.complete));
        mTitleView.setLeftButtonText(ScreenUtils2.getString5(R.string.cancel));
        mTitleView.setUseVToolbarOSBackground(false);
        mTitleView.setSuportCustomBackgroundBlur(true);
        mTitleView.setCustomVToolBarBackground(DrawableUtils.createRoundedDrawable(mTitleView, 0f, null, 0,
                getResources().getColorStateList(R.color.vhome_fragment_bg, null)));

        // Three right menu items are built. The add item's talkback hint depends on IR support,
        // which also decides whether the add action opens a popup or goes straight to device add.
        MenuItemInfo more = new MenuItemInfo();
        more.setIconRes(R.drawable.ic_family_manager);
        more.setTalkbackString(getString(R.string.mul_selected));
        more.setTalkbackDoubleClickString(getString(R.string.talkback_enter_manager_mode));

        MenuItemInfo more2 = new MenuItemInfo();
        more2.setIconRes(R.drawable.ic_family_voice);
        more2.setTalkbackString(getString(R.string.talkback_voice));

        MenuItemInfo more3 = new MenuItemInfo();
        more3.setIconRes(R.drawable.ic_family_add);
        more3.setTalkbackString(getString(R.string.add));
        more3.setTalkbackDoubleClickString(com.vivo.cp.ir.IrChecker.checkIrSupport(mActivity)
                ? getString(R.string.talkback_call_out_popup_window)
                : getString(R.string.talkback_enter_add_device_page));
        ArrayList<MenuItemInfo> menuItemInfoList = new ArrayList<>();
        menuItemInfoList.add(more);
        menuItemInfoList.add(more2);
        menuItemInfoList.add(more3);
        mTitleView.setRightMenuItemsWithIcons(menuItemInfoList);

        // The title shows the not-logged-in text while instructions are showing or no account is
        // logged in. The home title is set only once a home name has been saved, and the house
        // list is queried only in the main process.
        if (VHomeUtils.isShowUserInstructions()) {
            mTitleView.setTitle(getString(R.string.not_login));
        } else {
            if (!AccountManager2.getInstance().isLoggedIn()) {
                mTitleView.setTitle(getString(R.string.not_login));
            } else {
                String homeName = SharedPreferencesUtils.getString4("home_name", "");
                if (!TextUtils.isEmpty(homeName)) {
                    mTitleView.setTitle(getResources().getString(R.string.title_home,
                            AccountManager2.getInstance().getDisplayName()));
                    AccessibilityUtils.setClickActionLabel(mTitleView.getTitleTextView(),
                            getString(R.string.talkback_enter_room_manager_page));
                }
                if (AccountManager2.getInstance().isInMainProcess()) {
                    queryHouseListfInfo();
                }
            }
        }
        // Adds a trailing arrow to the title; updateTitle removes it in edit mode and restores it
        // outside.
        mTitleView.getTitleTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                null, mActivity.getResources().getDrawable(R.drawable.ic_home_next_ic, null), null);
        mTitleView.getTitleTextView().setCompoundDrawablePadding(ScreenUtils2.dpToPx(6));

        mTitleView.setOnClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                leftBtnClick();
            }

            @Override
            public void onTitleClick() {
                scrollToTop();
            }


            @Override
            public void onRightClick() {
                // Clearing mIsFromCard here keeps a login started from the title bar from being
                // reported as coming from a card.
                mIsFromCard = false;
                VHomeLog.logInfo(TAG, "[onRightClick]: add");
                rightBtnClick();
            }

            @Override
            public void onRight2Click() {
                VHomeLog.logInfo(TAG, "[onRight2Click]: exec jovi voice");
                right2BtnClick();
            }

            @Override
            public void onRight3Click() {
                VHomeLog.logInfo(TAG, "[onRight3Click]: manage");
                right3BtnClick();
            }
        });
        // A tap on the title text opens the privacy dialog while instructions are showing, shows a
        // toast when offline, starts login when logged out and otherwise opens the room manager.
        // It is ignored in edit mode.
        mTitleView.getTitleTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VHomeUtils.isShowUserInstructions()) {
                    new PrivacyDialogHelper(getActivity()).show();
                    return;
                }

                if (!NetworkUtils2.isNetworkConnected()) {
                    ToastUtils.showToast(getContext(),R.string.network_error_tips);
                    return;
                }

                if (!AccountManager2.getInstance().isLoggedIn()) {
                    gotoAccountLogin();
                } else {
                    if (mEdit) {
                        return;
                    }
                    IntentUtils2.gotoRoomManager((Context) mActivity);
                }
            }
        });
        // updateRightBtn2 sets the visibility of menu item 1, so it must run after the menu items
        // exist.
        updateRightBtn2();
    }

    private void loadRoomInfo() {
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                VHomeLog.logVerbose(TAG, "[loadRoomInfo]");
                // Stays empty while instructions are showing or no account is logged in, which
                // clears mRoomList and leaves only the common tab.
                final ArrayList<RoomInfo> loadedRooms = new ArrayList<RoomInfo>();
                if (!VHomeUtils.isShowUserInstructions()) {
                    if (AccountManager2.getInstance().isLoggedIn()) {
                        ArrayList<RoomInfo> rooms = DbUtils.loadRoomList(mOpenId, false);
                        loadedRooms.addAll(rooms);
                    }
                }
                // Checked after the database read, because the read can outlast the activity.
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // mRoomList is replaced only on the UI thread, so UI code reading it never
                        // sees a half-filled list.
                        mRoomList.clear();
                        mRoomList.addAll(loadedRooms);
                        notifyLocalRoomLoadEnd();
                    }
                });
            }
        });
    }

    private void leftBtnClick() {
        if (mEdit) {
            leftBtnClickWhenEditMode();
        }
    }

    private void rightBtnClick() {
        // Recorded before any early return, so onResume can replay the add action when the user
        // comes back from settings.
        mBtnClickFlag = BTN_CLICK_FLAG_RIGHT;
        if (mEdit) {
            rightBtnClickWhenEditMode();
        } else {
            if (VHomeUtils.isShowUserInstructions()) {
                new PrivacyDialogHelper(getActivity()).show();
                return;
            } else {
                if (!NetworkUtils2.isNetworkConnected()) {
                    ToastUtils.showToast(getContext(),R.string.network_error_tips);
                    return;
                }

                // Without contacts permission, the permission is requested with request code 1 and
                // the add action stops there. Logged-out users are sent to login instead of the
                // add flow.
                if (!PermissionManager.hasContactsPermissionCompat(mActivity)) {
                    PermissionManager.requestContactsPermission(this, 1);
                    return;
                } else {
                    if (!AccountManager2.getInstance().isLoggedIn()) {
                        gotoAccountLogin();
                    } else {
                        if (VHomeUtils.isShowUserInstructions()) {
                            return;
                        }
                        // With IR support, the user chooses between device add and remote add in a
                        // popup; without it, device add opens directly.
                        if (com.vivo.cp.ir.IrChecker.checkIrSupport(mActivity)) {
                            showPopupWindow();
                        } else {
                            IntentUtils2.gotoDeviceAddWithRs((Context) mActivity, 2);
                        }
                    }
                }
            }
            //上报添加到点击数据
            DataReportHelper.reportAddClick("2");

        }
    }

    /**
     * 展示 Popup Window 信息
     */
    private void showPopupWindow() {
        VHomeLog.logInfo(TAG, "[showPopupWindow]");
        String[] items = {
                getString(R.string.device_add),
                getString(R.string.add_remotes)
        };
        PopWindowUtils.showPopupWindow(mActivity, mTitleView.getRightMenuItemView(), items, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is device add and position 1 is remote add, matching the order of
                // items.
                if (position == 0) {
                    IntentUtils2.gotoDeviceAddWithRs((Context) mActivity, 2);
                } else if (position == 1) {
                    IntentUtils2.gotoIrDeviceAdd(mActivity, "vhome_activity", -1);
                }
            }
        });
    }

    private void right2BtnClick() {
        // Recorded so onResume can replay the voice action.
        mBtnClickFlag = BTN_CLICK_FLAG_RIGHT2;
        IntentUtils2.gotoHomeMain(mActivity);
    }

    private void right3BtnClick() {
        // The manage event carries source "2", which is also kept in mManageFrom for the save
        // report.
        if (mIsCurrentPageNoDevice) {
            ToastUtils.showToast(mActivity,
                    getResources().getString(R.string.no_device_in_this_room));
        } else {
            mManageFrom = "2";
            RxBus.getInstance().post(new NormalEvent(4103,
                    mManageFrom));
        }
    }

    private void gotoAccountLogin() {
        // When the account needs a phone binding, only a toast is shown and no login starts.
        if (AccountManager2.getInstance().needsPhoneBind()) {
            ToastUtils.showToast(getActivity(), R.string.logined_and_no_openid);
        } else {
            AccountManager2.getInstance().login(mActivity);
            if (mIsFromCard) {
                DataReportHelper.reportLoginFromCard();
            }
        }
    }

    private void updateRoomList() {
        // Load callbacks can arrive before setupViews has built the pager and adapter.
        if(mPageAdapter ==  null || mViewPager == null){
            return;
        }
        // When the room set is unchanged, only the current page is refreshed with its room; tabs,
        // position and animators stay as they are.
        if (!compareIsRoomUpdated()) {
            int position = mViewPager.getCurrentItem();
            if ((position < 0) || (position >= mPageAdapter.getRooms().size())) {
                return;
            }
            FamilyDevicesFragment fragment = mPageAdapter.getFragment(position);
            if (fragment != null) {
                fragment.refreshRoom(mPageAdapter.getRooms().get(position));
            }
            return;
        }
        VHomeLog.logDebug(TAG, "[updateRoomList]");

        ArrayList<RoomInfo> roomList = new ArrayList<>();
        if (!CollectionUtils.isCollectionEmpty(mRoomList)) {
            Object[] array = mRoomList.toArray();
            for (int i = 0; i < array.length; i++) {
                RoomInfo room = (RoomInfo) array[i];
                // Room id -1 is the shared room; it gets a tab only while accepted shared devices
                // exist.
                if (room.getRoomId() == -1) {
                    List<AccepterDevice> mDeviceInfoList = ShareDeviceManager.getInstance().getAccepterDevices();
                    if (CollectionUtils.isCollectionEmpty(mDeviceInfoList)) {
                        continue;
                    }
                }
                roomList.add(room);
            }
        }

        // The common tab is a synthetic RoomInfo with id -1000 at index 0, so each room's page
        // position is its list index plus one. Example: rooms A and B give pages common, A, B.
        RoomInfo room = new RoomInfo();
        room.setOpenId(mOpenId);
        room.setRoomName(ScreenUtils2.getString5(R.string.common_tab_desc));
        room.setRoomId(-1000);
        roomList.add(0, room);

        // roomList always holds at least the common tab here, so this block runs on every rebuild.
        // It unbinds the old blur helpers, creates fresh ones and one alpha entry per page.
        if (!CollectionUtils.isCollectionEmpty(roomList)) {
            if (mBlurUtils != null) {
                mBlurUtils.unbind(mViewPager);
                mBottomBlurUtils.unbind(mViewPager);
            }
            mBlurUtils = new com.torviria.widget.tabs.TabAlphaAnimator(mActivity);
            mBottomBlurUtils = new com.torviria.widget.tabs.TabAlphaAnimator(mActivity);
            mAlphaList.clear();
            mBottomAlphaList.clear();
            // One alpha entry per page. For the common tab plus three rooms, top is [0,0,0,0] and
            // bottom is [1,0,0,0], so only the first page starts with a visible bottom value.
            for (int i = 0; i < roomList.size(); i++) {
                mAlphaList.add(0f);
                if (i == 0) {
                    mBottomAlphaList.add(1f);
                } else {
                    mBottomAlphaList.add(0f);
                }
            }
            mBlurUtils.bind(mTopBar, mSlideTabLayout, mViewPager, mAlphaList);
            mBlurUtils.setAlphaListener(new com.torviria.widget.tabs.TabAlphaAnimator.OnAlphaChangeListener() {
                @Override
                public void onAlphaChanged(Float alpha) {
                    mTopBar.setDividerAlpha(alpha);
                }
            });
            mBottomBlurUtils.bind(getBottomBar(), mSlideTabLayout, mViewPager, mBottomAlphaList);
            mBottomBlurUtils.setAlphaListener(new com.torviria.widget.tabs.TabAlphaAnimator.OnAlphaChangeListener() {
                @Override
                public void onAlphaChanged(Float alpha) {
                    getBottomBar().setDividerAlpha(alpha);
                }
            });
        }

        // The adapter gets the new rooms before the tabs are rebuilt, and the pager returns to the
        // first page.
        mPageAdapter.setRooms(roomList);
        mViewPager.setCurrentItem(0);
        if (mSlideTabLayout != null) {
            mSlideTabLayout.removeAllTabs();
            for (RoomInfo info : roomList) {
                String roomName = info.getRoomName();
                // Long names are cut to ten characters plus an ellipsis; a twelve-character name
                // becomes eleven characters.
                if (roomName.length() > 10) {
                    roomName = roomName.substring(0, 10) + "\u2026";
                }
                mSlideTabLayout.addTab(roomName);
            }

            // Selection is posted so it runs after the new tabs have been laid out.
            mSlideTabLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSlideTabLayout.selectTab(0, true);
                }
            });

            updateRightBtn2();
        }

        // The first page is refreshed with the common-tab RoomInfo built above.
        FamilyDevicesFragment fragment = mPageAdapter.getFragment(0);
        if (fragment != null) {
            fragment.refreshRoom(room);
        }
    }



    private boolean compareIsRoomUpdated() {
        // An empty local or adapter list always counts as changed, so the first load always
        // rebuilds.
        if (CollectionUtils.isCollectionEmpty(mRoomList) || CollectionUtils.isCollectionEmpty(mPageAdapter.getRooms())) {
            return true;
        }

        List<RoomInfo> newRooms = new ArrayList<>();
        // Works on copies so neither mRoomList nor the adapter's list is altered; finally empties
        // both copies.
        List<RoomInfo> tempRooms = new ArrayList<>(mRoomList);
        try {
            newRooms.addAll(mPageAdapter.getRooms());
            //移除常用tab页
            newRooms.remove(0);

            // 没有分享设备时，分享房间不参与比较
            for (RoomInfo item : mRoomList) {
                if (item.getRoomId() == -1) {
                    List<AccepterDevice> mDeviceInfoList = ShareDeviceManager.getInstance().getAccepterDevices();
                    if (CollectionUtils.isCollectionEmpty(mDeviceInfoList)) {
                        tempRooms.remove(item);
                        break;
                    }
                }
            }

            // Example: local [A, shared, B] with no shared devices becomes [A, B], and adapter
            // [common, A, B] becomes [A, B]. Sizes and RoomInfo.equals match, so false is returned
            // and updateRoomList only refreshes the current page.
            if (tempRooms.size() != newRooms.size()) {
                return true;
            }
            for (int i = 0; i < tempRooms.size(); i++) {
                RoomInfo room = tempRooms.get(i);
                RoomInfo newRoom = newRooms.get(i);
                if (!room.equals(newRoom)) {
                    return true;
                }
            }
            return false;
        } finally {
            newRooms.clear();
            tempRooms.clear();
        }
    }

    /**
     * 加载本地房间列表结束
     */
    private void notifyLocalRoomLoadEnd() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // isAdded is checked again inside the task, because the fragment can detach
                // between posting and running. After the rebuild, a server room sync starts
                // without refresh reporting.
                if (mActivity == null || mActivity.isFinishing() || !isAdded()) {
                    return;
                }
                updateRoomList();
                syncServerRoomData(false);
            }
        });
    }

    /**
     * 加载服务器房间列表和设备列表结束，更新房间和设备列表
     */
    private void notifyServerRoomLoadEnd() {
        if (!isAdded()) {
            return;
        }
        // Calls within one second of the last accepted call are dropped. Example: a call accepted
        // at 5000 ms drops one at 5800 ms, and one at 6200 ms runs, because the stamp moves only
        // on accepted calls.
        if (Math.abs(SystemClock.elapsedRealtime() - mServerRoomLoadLastTime) <= 1000L) {
            return;
        }
        mServerRoomLoadLastTime = SystemClock.elapsedRealtime();
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                updateRoomList();
                DeviceStatusManager.getInstance().syncDeviceStatusIfNeeded(mOpenId, mToken);
                if (AccountManager2.getInstance().isLoggedIn() && !mConfigUpdate) {
                    RequestHelper.queryManufacturers(mOpenId, mToken, null);
                    ScanConfigManager.getInstance().checkAllConfigs(mOpenId, mToken);
                    mConfigUpdate = true;
                }
            }
        });
    }

    /**
     * 刷新完毕
     */
    private void notifyRefreshFinish(boolean success, int errorCode) {
        // Runs on the caller's thread, before the activity checks below.
        updatetTopAndBottomAlpha();

        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mActivity == null || mActivity.isFinishing()
                || !isAdded()) {
                    return;
                }
                // The refresh result is reported only when there is a current page to finish; the
                // error toast shows either way.
                if (getCurFragment() != null) {
                    getCurFragment().finishRefresh();
                    DataReportHelper.reportRefreshResult("1", success);
                }
                if (!success) {
                    ToastUtils.showToast(getActivity(),NetworkUtils2.getNetworkErrorTip(errorCode));
                }
            }
        });
    }

    /**
     * 查询用户信息
     */
    private void queryUserInfo() {
        RequestHelper.queryUserInfo(mOpenId, mToken, new RequestHelper.ResultCallback() {
            @Override
            public void onResponse(int code, Object testParam) {
                if (mActivity == null || mActivity.isFinishing()
                        || mActivity.isDestroyed()) {
                    return;
                }
                // mUserInfo takes any UserInfo payload before the response code is checked.
                if (testParam instanceof UserInfo) {
                    mUserInfo = (UserInfo) testParam;
                }
                if (code == 200) {
                    // 用户信息查询成功时，在此处理投屏手机到桌面的服务
                    if (mUserInfo != null) {
                        // Stores whether the phone projection entry belongs on the home page: true
                        // only when the profile enables it and the scanner supports the needed app
                        // version.
                        if (mUserInfo.isScreen()
                                && DlnaDeviceScanner.getInstance().supportsUpnpAppVersion()) {
                            SharedPreferencesUtils.putBoolean3("add_phone_projection_screen_to_home_page", true);
                        } else {
                            SharedPreferencesUtils.putBoolean3("add_phone_projection_screen_to_home_page", false);
                        }

                        // Old users get the STEP_ONE tip on the first right menu item when the
                        // host is on tab 0. The per-account flag keeps onResume and
                        // onHiddenChanged from showing it again.
                        if (mUserInfo.isOldUser()) {
                            if (((VHomeMainActivity) mActivity).getCurTab() == 0) {
                                showPopupWindow(mTitleView.getFirstRightMenuItemView(), STEP_ONE);
                                SharedPreferencesUtils.putBoolean3("key_has_show_old_user_popupwindow" + mOpenId, true);
                            }
                        }

                        // Caching the payload JSON under the open id lets onCreateView and the
                        // account event skip this request later.
                        SharedPreferencesUtils
                                .putString3("key_has_request_userinfo" + mOpenId, new com.google.gson.Gson().toJson(testParam));
                    }
                } else if (code == 5000) {
                    VHomeLog.logVerbose(TAG, "[queryUserInfo] session check fail.");
                    AccountManager2.getInstance().login(getActivity());
                }
            }
        });
    }

    /**
     * 获取公共的Tab页顺序信息
     */
    private void getCommonTabSortInfo() {
        RequestHelper.getCommonTabSortInfo(mOpenId, mToken, new RequestHelper.ResultCallback() {
            @Override
            public void onResponse(int code, Object testParam) {
                // The login retry does not stop processing; only a null payload ends it.
                if (code == 5000) {
                    VHomeLog.logVerbose(TAG, "[getCommonTabSortInfo] session check fail.");
                    AccountManager2.getInstance().login(getActivity());
                }
                if (testParam == null) {
                    return;
                }
                // The payload is cast unchecked to a SortInfo list; an empty list changes nothing.
                ArrayList<SortInfo> tabSortInfoList = (ArrayList<SortInfo>) testParam;
                if (!CollectionUtils.isCollectionEmpty(tabSortInfoList)) {
                    String originJson = SharedPreferencesUtils.getString4(
                            "key_common_tab_sort_info", "");
                    String newJson = new com.google.gson.Gson().toJson(tabSortInfoList);
                    // Only an order that differs from the stored JSON is saved, and only then are
                    // the tabs rebuilt on the UI thread.
                    if (!TextUtils.equals(originJson, newJson)) {
                        VHomeUtils.saveDeviceOrderJson(newJson);
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mActivity == null || mActivity.isFinishing() || !isAdded()) {
                                    return;
                                }
                                updateRoomList();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 同步服务器房间数据
     *
     * @param updateWhenDone 是否在数据加载完成后刷新房间下数据
     */
    private void syncServerRoomData(final boolean updateWhenDone) {
        if (AccountManager2.getInstance().isLoggedIn() && NetworkUtils2.isNetworkConnected()) {
            // A copy of mRoomList is sent, so later replacements on the UI thread do not affect
            // the request. Only code 200 goes on to the device sync; other codes end a refresh
            // with that code, and offline or logged out ends it with code 0.
            RequestHelper.queryRooms(mOpenId, mToken, new ArrayList<RoomInfo>(mRoomList), new RequestHelper.CodeCallback() {
                @Override
                public void onResponse(int code) {
                    if (code == 200) {
                        syncServerDevicesData(updateWhenDone);
                    } else {
                        if (updateWhenDone) {
                            notifyRefreshFinish(false, code);
                        }
                        if (code == 5000) {
                            VHomeLog.logVerbose(TAG, "[syncServerRoomData] session check fail.");
                            AccountManager2.getInstance().login(getActivity());
                        }
                    }
                }
            });
        } else {
            if (updateWhenDone) {
                notifyRefreshFinish(false, 0);
            }
        }
    }

    /**
     * 同步服务器设备数据
     *
     * @param updateWhenDone 是否在数据加载完成后通知刷新
     */
    private void syncServerDevicesData(final boolean updateWhenDone) {
        if (AccountManager2.getInstance().isLoggedIn() && NetworkUtils2.isNetworkConnected()) {
            final ArrayList<DeviceInfo> deviceList = new ArrayList<>();
            RequestHelper.queryDevices(mOpenId, mToken, 0, deviceList, new RequestHelper.CodeCallback() {
                @Override
                public void onResponse(int code) {
                    // IR data is reloaded on every response. On 200, the fetched devices go to the
                    // database and HADeviceManager, the added-device flag is set if any came back,
                    // and rooms are rebuilt through the throttled handler.
                    boolean success = code == 200;
                    loadIrData();
                    if (success) {
                        DbUtils.syncAddedDevice(mOpenId, deviceList);
                        HADeviceManager.getInstance().update(mOpenId, deviceList);
                        if (!CollectionUtils.isCollectionEmpty(deviceList)) {
                            SharedPreferencesUtils.putBoolean3("HAS_ADDED_IOT_DEVICE", true);
                        }
                        notifyServerRoomLoadEnd();
                    }
                    // Set even on failure, so later page changes and resumes still sync device
                    // status.
                    mDeviceSynced = true;

                    if (updateWhenDone) {
                        notifyRefreshFinish(success, code);
                    }
                }
            });
        } else {
            mDeviceSynced = true;
            if (updateWhenDone) {
                notifyRefreshFinish(false, 0);
            }
        }
    }

    private void notifyTitleView() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // Title updates can come from a request callback, so they move to the UI thread and are
        // dropped once the fragment is detached.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mActivity == null || mActivity.isFinishing() || !isAdded()) {
                    return;
                }

                VHomeLog.logVerbose(TAG, "[notifyTitleView] ");
                updateTitle();
            }
        });
    }

    private void updateRightBtn2() {
        // Menu item 1 is shown only with voice support, instructions accepted and an account
        // logged in.
        if (!VoiceHelper.voiceSupport() || VHomeUtils.isShowUserInstructions() || !AccountManager2.getInstance().isLoggedIn()) {
            mTitleView.setMenuItemViewVisibility(1, false);
        } else {
            mTitleView.setMenuItemViewVisibility(1, true);
        }
    }

    @SuppressLint("RestrictedApi")
    private void updateTitle() {
        mTitleView.setEditMode(mEdit);
        TextView titleTextView = mTitleView.getTitleTextView();
        // In edit mode the title is centred and shows the checked count, or the device_select text
        // when the count is zero. The title container stops taking clicks and the arrow is
        // removed.
        if (mEdit) {
            int selectedCount = getDeviceSelectedCount();
            if (selectedCount == 0) {
                mTitleView.setCenterTitleText(getString(R.string.device_select));
            } else {
                mTitleView.setCenterTitleText(getString(R.string.selected_count, selectedCount));
            }
            titleTextView = mTitleView.getCenterTitleView();
            titleTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                    null, null, null);
            titleTextView.setCompoundDrawablePadding(0);
            ((ViewGroup) titleTextView.getParent()).setClickable(false);
            AccessibilityUtils.resetRoleDescription(titleTextView);
            titleTextView.setEnabled(false);
            // The left button label switches between select all and unselect all, based on
            // isAllSelected.
            if (getCurFragmentItems() != null && isAllSelected()) {
                mTitleView.setLeftButtonText(getString(R.string.unselect_all));
            } else {
                mTitleView.setLeftButtonText(getString(R.string.select_all));
            }
            mTitleView.setTitleStyle(VivoTitleView.TITLE_STYLE_CENTER);
            VHomeLog.logVerbose(TAG, "[updateTitle] setTitleStyle(VivoTitleView.TITLE_STYLE_CENTER)");
        } else {
            // Outside edit mode the title is left-aligned and shows the home text or the
            // not-logged-in text, with a talkback click label that matches what a tap does.
            if (AccountManager2.getInstance().isLoggedIn()) {
                mTitleView.setTitle(getString(R.string.title_home, AccountManager2.getInstance().getDisplayName()));
                AccessibilityUtils.setClickActionLabel(titleTextView,
                        getString(R.string.talkback_enter_room_manager_page));
            } else {
                mTitleView.setTitle(getString(R.string.not_login));
                AccessibilityUtils.setClickActionLabel(titleTextView,
                        getString(R.string.talkback_login));
            }
            titleTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                    null, mActivity.getResources().getDrawable(R.drawable.ic_home_next_ic, null), null);
            titleTextView.setCompoundDrawablePadding(ScreenUtils2.dpToPx(6));
            ((ViewGroup) titleTextView.getParent()).setClickable(true);
            AccessibilityUtils.setRoleDescription(titleTextView,
                    getString(R.string.talkback_button));
            titleTextView.setEnabled(true);
            updateRightBtn2();
            mTitleView.setTitleStyle(VivoTitleView.TITLE_STYLE_LEFT);
            VHomeLog.logVerbose(TAG, "[updateTitle] setTitleStyle(VivoTitleView.TITLE_STYLE_LEFT)");
        }
    }

    private int getDeviceSelectedCount() {
        int selectedCount = 0;
        // Counts checked BaseInfo entries on the current page; entries of other types and a
        // missing page add nothing.
        ArrayList<Object> dataList = getCurFragmentItems();
        if (dataList != null) {
            for (Object object : dataList) {
                if (object instanceof BaseInfo) {
                    if (((BaseInfo) object).isChecked()) {
                        selectedCount++;
                    }
                }
            }
        }

        return selectedCount;

    }

    private boolean isAllSelected() {
        // Example: five items, one of them a TwsDeviceInfo, and four checked devices give 4 == 4,
        // so all count as selected. An empty page gives 0 == 0, which is also true.
        return getDeviceSelectedCount() == getCountDeviceCanSelectedFragment();
    }

    private void leftBtnClickWhenEditMode() {
        // Passes false when everything is selected and true otherwise, so one button both selects
        // all and clears the selection.
        mPageAdapter.setFragmentFlag(mSlideTabLayout.getSelectedTabPosition(),
                !isAllSelected());
    }

    private void rightBtnClickWhenEditMode() {
        if (mPageAdapter == null) {
            return;
        }

        if (mSlideTabLayout == null) {
            return;
        }

        // Read up front so the worker task below uses the position and flags as they were at the
        // tap. The flags record whether items were moved or watch info changed during editing.
        final int selectedTabPosition = mSlideTabLayout.getSelectedTabPosition();
        final boolean hasMoved = SharedPreferencesUtils.getBoolean3(
                "key_vhome_edit_model_has_moved", false);

        VHomeLog.logInfo(TAG, "[rightBtnClickWhenEditMode] hasMoved = " + hasMoved);

        final boolean hasWatchInfoUpdated = SharedPreferencesUtils.getBoolean3(
                "key_vhome_watch_info_has_updated", false);
        // On the common tab with nothing changed, edit mode closes through back. Otherwise the
        // order is saved, both flags are cleared on the UI thread, the save is reported, back is
        // pressed and the page re-sorts.
        if (selectedTabPosition == 0) {
            VHomeLog.logInfo(TAG, "[rightBtnClickWhenEditMode] curPage = 0");
            if (!hasMoved && !hasWatchInfoUpdated) {
                final Activity activity = getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
                return;
            }
            saveCommonTabSortInfo();
            final Activity hostActivity = getActivity();
            if (hostActivity != null && !hostActivity.isFinishing()) {
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (hostActivity == null || hostActivity.isFinishing()) {
                            return;
                        }
                        SharedPreferencesUtils.putBoolean3("key_vhome_edit_model_has_moved", false);
                        SharedPreferencesUtils.putBoolean3("key_vhome_watch_info_has_updated", false);
                        DataReportHelper.reportDeviceManagerSave(null,
                                "5", true, mManageFrom);
                        hostActivity.onBackPressed();
                    }
                });
            }
            mPageAdapter.getFragment(mSlideTabLayout.
                    getSelectedTabPosition()).refreshAfterSort();
            return;
        }
        VHomeLog.logVerbose(TAG, "[rightBtnClickWhenEditMode] curPage != 0");
        // On other tabs, devices are read and the watch flag cleared off the UI thread. Moved
        // devices are written back through the adapter, and both outcomes then clear the moved
        // flag, report the save and press back on the UI thread.
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<DeviceInfo> devices = mPageAdapter.getFragmentDevices(selectedTabPosition);
                SharedPreferencesUtils
                        .putBoolean3("key_vhome_watch_info_has_updated", false);
                if (devices != null && devices.size() > 0 && hasMoved) {
                    if (mPageAdapter != null) {
                        mPageAdapter.setFragmentDevices(selectedTabPosition,
                                devices);

                        final Activity activity = getActivity();
                        if (activity != null && !activity.isFinishing()) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (activity == null || activity.isFinishing()) {
                                        return;
                                    }
                                    SharedPreferencesUtils.putBoolean3(
                                            "key_vhome_edit_model_has_moved",
                                            false);
                                    DataReportHelper.reportDeviceManagerSave(null,
                                            "5",
                                            true, mManageFrom);
                                    activity.onBackPressed();
                                }
                            });
                        }
                    }
                } else {
                    final Activity activity = getActivity();
                    if (activity != null && !activity.isFinishing()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (activity == null || activity.isFinishing()) {
                                    return;
                                }
                                SharedPreferencesUtils.putBoolean3(
                                        "key_vhome_edit_model_has_moved", false);
                                DataReportHelper.reportDeviceManagerSave(null,
                                        "5", true, mManageFrom);
                                activity.onBackPressed();
                            }
                        });
                    }
                }
            }
        });
    }

    private void saveCommonTabSortInfo() {
        ArrayList<Object> dataList = getCurFragmentItems();
        // Nothing is saved for an empty page. The order is stored locally before the server call,
        // so the local order stays even if the request fails.
        if (!CollectionUtils.isCollectionEmpty(dataList)) {
            ArrayList<SortInfo> sortInfoList = DeviceIconLoader.buildSortInfos(dataList);
            String sortJson = new com.google.gson.Gson().toJson(sortInfoList);
            VHomeUtils.saveDeviceOrderJson(sortJson);
            RequestHelper.saveCommonTabSortInfo(mOpenId, mToken, sortJson, new RequestHelper.ResultCallback() {
                @Override
                public void onResponse(int code, Object testParam) {
                    if (code == 5000) {
                        VHomeLog.logVerbose(TAG, "[saveCommonTabSortInfo] session check fail.");
                        AccountManager2.getInstance().login(getActivity());
                    }
                }
            });
        }
    }

    /**
     * 设备操作事件处理
     */
    public void handleItemOperate() {
        VHomeLog.logVerbose(TAG, "[handleItemOperate] updateTitle");
        // Called after an item operation so the checked count and the select-all label stay
        // current.
        updateTitle();
    }

    public boolean setEditMode(boolean edit, String from) {
        VHomeLog.logVerbose(TAG, "[setEditMode] edit = " + edit + ", from = " + from);
        // mManageFrom and mEdit are set before updateTitle, which reads mEdit.
        mManageFrom = from;
        mEdit = edit;
        VHomeLog.logVerbose(TAG, "[setEditMode] updateTitle");
        updateTitle();
        if ((mPageAdapter != null) && (mSlideTabLayout != null)) {
            mPageAdapter.updateFragment(mSlideTabLayout.getSelectedTabPosition(),
                    edit, from);
        }
        // Swiping is disabled in edit mode so the selection stays on one page, and the tab strip
        // is dimmed to 0.3 and disabled.
        mViewPager.setUserInputEnabled(!mEdit);
        updateSlideTableEditStatus();
        return true;
    }

    private void updateSlideTableEditStatus() {
        mSlideTabLayout.setAlpha(mEdit ? 0.3F : 1f);
        mSlideTabLayout.setEnabled(!mEdit);
    }

    /**
     * 获取当前Fragment
     */
    public FamilyDevicesFragment getCurFragment() {
        if (mPageAdapter == null || mSlideTabLayout == null) {
            return null;
        }
        VHomeLog.logInfo(TAG, "mSlideTabLayout.getSelectedTabPosition() = "
                + mSlideTabLayout.getSelectedTabPosition());
        // Uses the tab strip's selection rather than the pager's position; returns null until both
        // views exist.
        return mPageAdapter.getFragment(mSlideTabLayout.getSelectedTabPosition());
    }

    /**
     * 获取当前Fragment内的数据集合
     */
    public ArrayList<Object> getCurFragmentItems() {
        if (mPageAdapter != null && mSlideTabLayout != null) {
            return mPageAdapter.getFragmentData(mSlideTabLayout.getSelectedTabPosition());
        }
        return null;

    }

    /**
     * 获取当前房间Id
     */
    public int getRoomId() {
        if (mPageAdapter != null && mSlideTabLayout != null) {
            // Returns the adapter's fragment type for the selected tab, or 0 before setup.
            return mPageAdapter.getFragmentType(mSlideTabLayout.getSelectedTabPosition());
        }
        return 0;
    }

    @Override
    public void onResume() {
        if (mTitleView == null) {
            return;
        }

        mTitleView.setBackgroundColor(getResources().getColor(R.color.vhome_fragment_bg));
        super.onResume();

        // Allows one exposure report for this resume.
        mNeedReportDevice = true;

        FamilyDevicesFragment curFragment = getCurFragment();
        if (curFragment != null) {
            curFragment.refreshOperationCards();
        }
        // The status sync waits until rooms exist and a server device sync has finished.
        if (!CollectionUtils.isCollectionEmpty(mRoomList) && mDeviceSynced) {
            DeviceStatusManager.getInstance().syncDeviceStatusIfNeeded(mOpenId, mToken);
        }
        if (mGoingToAppSettings) {
            mGoingToAppSettings = false;
            if (PermissionManager.hasContactsPermissionCompat(mActivity)) {
                AccountManager2.getInstance().loginIfPermitted();
            }
            if (mBtnClickFlag == BTN_CLICK_FLAG_RIGHT) {
                rightBtnClick();
            } else if (mBtnClickFlag == BTN_CLICK_FLAG_RIGHT2) {
                right2BtnClick();
            }
        } else {
            updateRightBtn2();
        }
        boolean isQuickControl = false;
        // When CloudTimer reports its limit exceeded, a device sync is forced and recorded in
        // isQuickControl.
        if (CloudTimer.getInstance().isElapsedOverLimit()) {
            VHomeLog.logVerbose(TAG, "[onResume] quickControlExit,syncServerDevicesData.");
            isQuickControl = true;
            syncServerDevicesData(false);
        }

        BleDeviceStatusManager.getInstance().start();

        // consumeSentinelFlag is evaluated first, so the flag is used up even when a sync already
        // ran above, and no second sync starts.
        if (VHomeUtils.consumeSentinelFlag() && !isQuickControl) {
            syncServerDevicesData(false);
        }

        // The old-user tip shows once per account, only on tab 0, with instructions accepted, an
        // account logged in and a profile marked as an old user.
        if (!VHomeUtils.isShowUserInstructions() && AccountManager2.getInstance().isLoggedIn()) { // 用户同意协议、已经登录
            // 老用户在首页（非卡片界面）提示消息气泡
            if (((VHomeMainActivity) mActivity).getCurTab() == 0) {
                if (!SharedPreferencesUtils.getBoolean3("key_has_show_old_user_popupwindow"
                        + mOpenId, false)) {
                    if (mUserInfo != null && mUserInfo.isOldUser()) {
                        showPopupWindow(mTitleView.getFirstRightMenuItemView(), STEP_ONE);
                        SharedPreferencesUtils.putBoolean3("key_has_show_old_user_popupwindow" + mOpenId, true);
                    }
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!VHomeUtils.isShowUserInstructions() && !hidden && AccountManager2.getInstance().isLoggedIn()) { // 用户同意协议、已经登录
            // 老用户在首页（非卡片界面）提示消息气泡
            if (((VHomeMainActivity) mActivity).getCurTab() == 0) {
                if (!SharedPreferencesUtils.getBoolean3("key_has_show_old_user_popupwindow"
                        + mOpenId, false)) {
                    if (mUserInfo != null && mUserInfo.isOldUser()) {
                        showPopupWindow(mTitleView.getFirstRightMenuItemView(), STEP_ONE);
                        SharedPreferencesUtils.putBoolean3("key_has_show_old_user_popupwindow" + mOpenId, true);
                    }
                }
            }
        }
        // Stored before the alpha update so the current page receives the new hidden state.
        mIsHidden = hidden;
        updatetTopAndBottomAlpha();
    }

    /**
     * 更新一下 top 和 bottom 的透明度 alpha
     */
    public void updatetTopAndBottomAlpha() {
        // Only forwards the hidden state; the page computes its own bar alpha from it.
        if (getCurFragment() != null) {
            getCurFragment().setHiddenState(mIsHidden);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the BLE status tracking started in onResume, and applies any pending new-device
        // marker before leaving.
        BleDeviceStatusManager.getInstance().stop();
        updateNewStatus();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        VHomeLog.logVerbose(TAG, "[onDestroyView]");
        // Pairs with the register in onCreateView; a kept instance registers again when its view
        // is recreated.
        RxBus.getInstance().unregister(this);
        if (mPageAdapter != null) {
            mPageAdapter.clear();
        }
        // Example: a fragment created 90000 ms earlier reports a duration of 90000.
        DataReportHelper.reportStayDuration(System.currentTimeMillis() - mStartTime);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds the animators from the pager they were bound to in updateRoomList.
        if (mViewPager != null) {
            if (mBlurUtils != null) {
                mBlurUtils.unbind(mViewPager);
            }
            if (mBottomBlurUtils != null) {
                mBottomBlurUtils.unbind(mViewPager);
            }
        }
        if (mRoomList != null) {
            mRoomList.clear();
        }
        if (mPageAdapter != null) {
            // to release resources associationg with it.
            for (int i = 0; i < mPageAdapter.getItemCount(); i++) {
                mPageAdapter.getFragment(i).releaseData();
            }
            mPageAdapter.clear();
        }
    }

    public void scrollToTop() {
        if (mPageAdapter != null && mSlideTabLayout != null) {
            // Title taps reach this; the adapter refreshes the selected page.
            mPageAdapter.refreshFragment(mSlideTabLayout.getSelectedTabPosition());
        }
    }

    public boolean isEdit() {
        return mEdit;
    }


    /**
     * 编辑和删除后更新到主list
     */
    public void updateNewStatus() {
        // Consumes the pending new-device marker by clearing it, then posts 4100 so normalEvent
        // reloads the rooms.
        DeviceInfo loadNewDeviceInfo = DeviceStatusManager.getInstance().loadNewDeviceInfo();
        if (loadNewDeviceInfo != null) {
            DeviceStatusManager.getInstance().saveNewDeviceInfo(null);
            RxBus.getInstance().post(new NormalEvent(4100));
        }
    }

    private int getCountDeviceCanSelectedFragment() {
        ArrayList<Object> list = getCurFragmentItems();
        int selectedCount = 0;
        if (list != null) {
            for (Object object : list) {
                // Counts every entry except DeviceInfo items with item type 13, device uid "-8" or
                // the manufacturer id literal shown, plus TwsDeviceInfo and
                // PropagandaPromotionDeviceInfo. Entries of any other type, device or not, are
                // counted.
                if (object instanceof DeviceInfo
                        && ((((DeviceInfo) object).getItemType() == 13)
                            || TextUtils.equals(((DeviceInfo) object).getDeviceUid(), "-8")
                        || TextUtils.equals(((DeviceInfo) object).getManufacturerId(), "vivo_watch"))) {
                    continue;
                }
                if(object instanceof  TwsDeviceInfo) {
                    continue;
                }
                if(object instanceof PropagandaPromotionDeviceInfo) {
                    continue;
                }
                selectedCount++;
            }
        }
        return selectedCount;
    }

    //    获取当前页展示的设备信息数据
    private List<BaseInfo> getCurFragmentDeviceList() {
        FamilyDevicesFragment fragment = getCurFragment();
        if (fragment == null) {
            return null;
        }
        // Returns null when there is no page or no data. The copy lets reportDevicesExposeData
        // iterate without touching the page's own list; the raw cast expects every entry to be a
        // BaseInfo.
        List dataList = fragment.getDataList();
        if (CollectionUtils.isCollectionEmpty(dataList)) {
            return null;
        }
        List<BaseInfo> data = new ArrayList<>();
        for (BaseInfo baseInfo : (List<BaseInfo>) dataList) {
            data.add(baseInfo);
        }
        return data;
    }

    /**
     * 查询房间信息
     */
    private void queryHouseListfInfo() {
        // Skipped while instructions are showing, while offline or while logged out.
        if (VHomeUtils.isShowUserInstructions()) {
            return;
        }
        if (!NetworkUtils2.isNetworkConnected()) {
            return;
        }
        if (!AccountManager2.getInstance().isLoggedIn()) {
            return;
        }
        RequestHelper.queryHouseList(new RequestHelper.CodeCallback() {
            @Override
            public void onResponse(int code) {
                // Posts 4146 whatever the response code, so the title refreshes through
                // notifyTitleView.
                RxBus.getInstance().post(new NormalEvent(4146));
            }
        });
    }

    public void updateMarkupView(boolean needShow) {
        if (getCurFragment() != null) {
            getCurFragment().updateMarkupView(needShow);
        }
    }

    /**
     * 同步数据加载红外sdk
     */
    private void loadIrData() {
        if (VHomeUtils.isShowUserInstructions()) {
            return;
        }
        // Starts the IR data sync only for a logged-in account on a device with IR support.
        if (AccountManager2.getInstance().isLoggedIn() && com.vivo.cp.ir.IrChecker.checkIrSupport(mActivity)) {
            IrDataManager.getInstance().startSyncIrData(null);
        }
    }

    /**
     * 设置展示tip气泡
     */
    public void showPopupWindow(View view, int type) {
        // Posted to the UI thread because request callbacks call this method too.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String popStr;
                int gravity;
                int width;
                // STEP_TWO uses the model-moved text, bottom-left gravity, the dp_197_dp width and
                // an arrow offset reduced by 2 dp. Any other type uses the manage-device text,
                // top-right gravity and the dp_160_dp width.
                if (type == STEP_TWO) {
                    popStr = getResources().getString(R.string.model_move_to_here);
                    gravity = Gravity.BOTTOM | Gravity.LEFT;
                    width = ScreenUtils2.getDimensionPixelSize2(getContext(),
                            R.dimen.dp_197_dp);
                } else {
                    popStr = getResources().getString(R.string.click_here_to_manage_device);
                    gravity = Gravity.TOP | Gravity.RIGHT;
                    width = ScreenUtils2.getDimensionPixelSize2(getContext(),
                            R.dimen.dp_160_dp);
                }
                com.torviria.widget.tipspopupwindow.TipsPopupWindow tipsPopupWindow = PopWindowUtils.createCommonPopupWindow(mActivity,
                        width, popStr, gravity);
                if (type == STEP_TWO) {
                    tipsPopupWindow.showPointTo(view, 0, tipsPopupWindow.getArrowHeight() - ScreenUtils2.dpToPx(2));
                } else {
                    tipsPopupWindow.showPointToAnchor(view);
                }

                // Dismissing a STEP_ONE bubble chains a STEP_TWO bubble on child 1 of the host tab
                // layout, only when the OsUtils2 device check passes and the host is
                // VHomeMainActivity.
                tipsPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (type == STEP_ONE && OsUtils2.isVivoDevice()) {
                            if (mActivity instanceof VHomeMainActivity) {
                                showPopupWindow(((VHomeMainActivity) mActivity).getTabLayout().getChildAt(1), STEP_TWO);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 第一次进入需要添加TipCard
     */
    private void initTipsCard() {
        mTipsCard = (TipsCard) mContainer.findViewById(R.id.tips_card);
        // When the OsUtils2 device check fails, the card stays hidden and blur is set up at once.
        if (!OsUtils2.isVivoDevice()) {
            mTipsCard.setVisibility(View.GONE);
            initBlurFeature();
        } else {
            mTipsCard.setCloseButtonClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Close animation: 350 ms, scaling to 0.8 and fading out.
                    mTipsCard.animate().scaleX(0.8f)
                            .scaleY(0.8f).alpha(0f)
                            .setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1f))
                            .setDuration(350)
                            .setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    VHomeLog.logDebug(TAG, "onAnimationUpdate " + animation.getAnimatedFraction());
                                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mTipsCard.getLayoutParams();
                                    // Each frame sets the height to the current height times the
                                    // remaining fraction, so the card's space collapses as it
                                    // fades. Example: height 200 at fraction 0.25 becomes 150.
                                    params.height = (int) (mTipsCard.getHeight() * (1f - animation.getAnimatedFraction()));
                                    mTipsCard.setLayoutParams(params);

                                }
                            })
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    VHomeLog.logDebug(TAG, "onAnimationEnd");
                                    // Scale and alpha are restored after hiding so a later show
                                    // starts at full size. The banner flag is then cleared and
                                    // blur set up again for the changed layout.
                                    mTipsCard.setVisibility(View.GONE);
                                    mTipsCard.setScaleX(1f);
                                    mTipsCard.setScaleY(1f);
                                    mTipsCard.setAlpha(1f);
                                    VHomeUtils.clearBannerWhenIrNotSupported();
                                    initBlurFeature();
                                }
                            }).start();
                }
            });

            // Without IR support and with the banner flag set, the card is shown only when the
            // server reports that an IR record exists.
            if (!com.vivo.cp.ir.IrChecker.checkIrSupport(mActivity) && VHomeUtils.isBannerWhenIrNotSupported()) {
                VHomeLog.logErrorWithTag(TAG, "needShowBannerWhenIrNotSupport");
                RequestHelper.queryIrRecords(new RequestHelper.DataCallback<IrRecordInfo>() {

                    @Override
                    public void onResponse(BaseDataResponse<IrRecordInfo> result) {
                        VHomeLog.logErrorWithTag(TAG, "getIrRecordInfo, result:" + result);
                        if (result.getData() != null && result.getData().isExisted()) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mTipsCard.setVisibility(View.VISIBLE);
                                    initBlurFeature();
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onScrollTopCalculated(float alpha) {
        // The top bar's blur follows the page's scroll; the bottom callback below does nothing.
        if (mTopBar != null) {
            mTopBar.setBlurAlpha(alpha);
        }
    }

    @Override
    public void onScrollBottomCalculated(float alpha) {

    }

    private void initBlurFeature() {
        // Looked up again on each call and brought to front so it draws over the pager. The title
        // gets top padding equal to the status bar height.
        mTopBar = mContainer.findViewById(R.id.top_bar);
        AccessibilityUtils.hideFromAccessibility(mTopBar);
        mTopBar.bringToFront();
        mTopBar.setBlurAlpha(1.0f);
        mTopBar.setDividerBottom(true);
        mTopBar.setBlurEnabled(true);
        mTitleView.setPadding(mTitleView.getPaddingLeft(), ScreenUtils2.getStatusBarHeight(),
                mTitleView.getPaddingRight(), mTitleView.getPaddingBottom());

        // 此处须注意，与模糊相关的，都要重新调用一下onScroll，以防模糊程度设置过低，造成随着状态变化，模糊变化的问题
        if (getCurFragment() != null) {
            getCurFragment().initBlurAndRefresh();
        }
    }

    public VBlurLinearLayout getTopBar() {
        return mTopBar;
    }

    public VBlurLinearLayout getBottomBar() {
        // Casts the host, so this needs VHomeMainActivity as the host activity.
        VHomeMainActivity activity = (VHomeMainActivity) mActivity;
        return activity.getmBottomTabBar();
    }

    /**
     * Per-page alpha lists handed to the two TabAlphaAnimators; updateRoomList refills them in
     * place before binding.
     */
    private List<Float> mAlphaList = new ArrayList<>();
    private List<Float> mBottomAlphaList = new ArrayList<>();

    @Override
    protected int getDialogType() {
        return 1;
    }
}
