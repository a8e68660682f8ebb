/*
 * Builds the tab titled by R.string.tab_local: a scrolling list of entry rows, an account row, an
 * operation-card banner, and two title-bar buttons, one opening messages and one opening sign-in.
 * onCreateView runs init, setupViews, initBlurFeature and updateViewFillet in that order, because
 * each step reads fields the one before it assigns. Account, sign-in, device-count and banner data
 * come from AccountManager2, RequestHelper and DbUtils. Their callbacks check that the fragment is
 * still added, then switch to the UI thread with runOnUiThread before touching views. RxBus
 * events, registered in init and unregistered in onDestroyView, refresh the account row, banner,
 * colors and corner style. Scroll changes feed a blur helper that sets the alpha of the title bar
 * and of the activity's bottom bar.
 */
package com.vivo.vhome.ui.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.airbnb.lottie.SimpleColorFilter;
import com.torviria.core.blur.NestedScrollViewScrollBlurHelper;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.listitem.VListContent;
import com.vivo.iot.sdk.debug.DebugUtils;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.component.upgrade.UpgradeApi;
import com.vivo.vhome.component.upgrade.UpgradeManager;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.MenuItemInfo;
import com.vivo.vhome.db.OperationCardInfo;
import com.vivo.vhome.permission.PermissionFragment;
import com.vivo.vhome.permission.PermissionManager;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.server.response.BaseDataResponse;
import com.vivo.vhome.server.response.SignInfo;
import com.vivo.vhome.ui.PrivacyDialogHelper;
import com.vivo.vhome.ui.VHomeMainActivity;
import com.vivo.vhome.ui.widget.AccountItemLayout;
import com.vivo.vhome.ui.widget.HomeNavigationBar;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.ui.widget.recyclerbanner.RecyclerViewBanner;
import com.vivo.vhome.ui.widget.recyclerbanner.VivoCommonBannerBase;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.DrawableUtils;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.OsUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends PermissionFragment and overrides its updateViewFillet, normalEvent and getDialogType;
 * the contacts-permission requests below pass this fragment so the result comes back through that
 * base class.
 */
public class LocalFragment extends PermissionFragment {
    private static final String TAG = "LocalFragment";

    private TextView mRight2Tv;

    /**
     * Values stored in mBtnClickFlag to name the last click that went down a permission-gated or
     * upgrade path. onResume replays RIGHT, STORE and ACCOUNT (only if contacts permission is now
     * granted) and rechecks upgrades for UPGRADE; SHARE and SMART are recorded but no onResume
     * branch matches them.
     */
    private static final int BTN_CLICK_FLAG_NONE = 0;
    private static final int BTN_CLICK_FLAG_ACCOUNT = 1;
    private static final int BTN_CLICK_FLAG_RIGHT = 2;
    private static final int BTN_CLICK_FLAG_UPGRADE = 3;
    private static final int BTN_CLICK_FLAG_STORE = 4;
    private static final int BTN_CLICK_FLAG_SHARE = 5;
    private static final int BTN_CLICK_FLAG_SMART = 6;

    private Activity mActivity = null;
    private View mContainer = null;
    private VivoTitleView mTitleView = null;
    private AccountItemLayout mAccountItemLayout = null;
    private UpgradeManager mUpgradeManager = null;
    private VListContent virtualExperienceItem;
    /**
     * Wall-clock time in ms of the last click accepted by canClick; starting at 0 lets the very
     * first click through.
     */
    private long mClickTime = 0;
    /**
     * Read and reset to false by onResume, which then rechecks contacts permission and acts on
     * mBtnClickFlag.
     */
    private boolean mGoingToAppSettings = false;
    private int mBtnClickFlag = BTN_CLICK_FLAG_NONE;
    private RecyclerViewBanner mBanner;
    /**
     * Last sign-in state from the server, or null when logged out or when the request failed.
     * signClick needs it for the sign URL, and requestSignInfo skips the request once it reports
     * signed.
     */
    private SignInfo mSignInfo;
    private HomeNavigationBar mBottomBar;
    private VListContent settingsItem;
    private VListContent starItem;
    private VListContent upgradeItem;
    /**
     * Refreshed from VHomeMainActivity.getFromPointMarket() right before launching the
     * play-intelligence page or a banner page, so it always reflects the activity at click time.
     */
    private boolean mIsFromPointMarket = false;
    private NestedScrollView mScrollView;
    private NestedScrollViewScrollBlurHelper vNestScrollViewScrollBlur; // 滑动毛玻璃效果处理类
    private NestedScrollLayout mNestedScrollLayout;
    private float mCurtTopbarAlphaPersent = 0.f; // 顶部栏当前的alpha值
    private float mCurtBottomBarAlphaPersent = 1.f; // 底部栏当前的alpha值
    private com.torviria.core.blur.ScrollBlurListener mOnScrollCalculatedListener;
    private View mDividerView;
    /**
     * Mirrors the last onHiddenChanged value. While true, the blur callbacks only store the alpha
     * values, and updatetTopAndBottomAlpha does nothing.
     */
    private boolean mIsHidden = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: setupViews reads mActivity from init, initBlurFeature needs
        // mTitleView and mScrollView from setupViews, and updateViewFillet dereferences the four
        // list items, which are null before setupViews.
        init();
        setupViews(inflater);
        initBlurFeature();
        updateViewFillet();
        return mContainer;
    }

    private void init() {
        mActivity = getActivity();
        mUpgradeManager = new UpgradeManager(mActivity, this);
        // Registration happens on every view creation and is paired with the unregister in
        // onDestroyView, so events are only delivered while a view exists.
        RxBus.getInstance().register(this);
    }

    @Override
    protected void updateViewFillet() {
        super.updateViewFillet();
        // virtualExperienceItem and settingsItem get the corner flags set in the first two
        // positions, and upgradeItem and starItem in the last two, all with the same radius from
        // getFilletByStyle. Style event 4217 in normalEvent calls this again so the corners follow
        // the current style.
        int fillet = VThemeIconUtils.getFilletByStyle(mActivity, 101, true);
        virtualExperienceItem.setCornerRadius(fillet, true, true, false, false);
        settingsItem.setCornerRadius(fillet, true, true, false, false);
        upgradeItem.setCornerRadius(fillet, false, false, true, true);
        starItem.setCornerRadius(fillet, false, false, true, true);
    }

    private void setupViews(LayoutInflater inflater) {
        // mContainer is what onCreateView returns and the root every findViewById below searches,
        // so it must be assigned before anything else here.
        mContainer = inflater.inflate(R.layout.fragment_local_layout, null);
        mTitleView = mContainer.findViewById(R.id.title_view);
        mTitleView.setHeadingLevel(1);
        mTitleView.setTitle(getString(R.string.tab_local));
        mTitleView.setUseVToolbarOSBackground(false);
        mTitleView.setSuportCustomBackgroundBlur(true);
        mTitleView.setCustomVToolBarBackground(DrawableUtils.createRoundedDrawable(mTitleView, 0, null, 0, getResources().getColorStateList(R.color.vhome_fragment_bg, null)));
        mTitleView.setTitleDividerVisibility(true);

        // Adds the sign-in text button to the title bar before the message icon menu is set. On
        // devices where OsUtils2.isVivoDevice() is false it returns early and mRight2Tv stays
        // null.
        initRight2Btn();

        // A single icon menu item for messages; updateRightBtn later finds it by
        // mTitleView.getRightMenuItemId() to toggle its red dot.
        ArrayList<MenuItemInfo> arrayList = new ArrayList<>();
        MenuItemInfo messageItem = new MenuItemInfo();
        messageItem.setIconRes(3876);
        messageItem.setTalkbackString(getResources().getString(R.string.msg_title));
        messageItem.setTalkbackDoubleClickString(getString(R.string.talkback_into_msg_page));
        arrayList.add(messageItem);
        mTitleView.setRightMenuItemsWithIcons(arrayList);
        // Routes the title bar clicks: the right icon opens messages through rightBtnClick, the
        // custom right2 view opens sign-in through signClick, and tapping the title scrolls the
        // list back to the top.
        mTitleView.setOnClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onRightClick() {
                rightBtnClick();
            }

            @Override
            public void onRight2Click() {
                signClick();
            }

            @Override
            public void onTitleClick() {
                scrollToTop();
            }
        });

        mBanner = mContainer.findViewById(R.id.recycler_banner);
        // Runs after every layout pass that reaches the banner, so the bar alphas are recomputed
        // once the banner's height settles or changes visibility. Before initBlurFeature has run,
        // updatetTopAndBottomAlpha skips because its helper and listener are still null.
        mBanner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updatetTopAndBottomAlpha();
            }
        });

        // Issued during view setup, so the banner can fill in while the rest of the list is built;
        // it is a no-op while user instructions are pending or when OsUtils2.isVivoDevice() is
        // false.
        requestBannerData();

        // Shows the current unread state on the message icon right away rather than waiting for
        // the first onResume.
        if (mActivity != null && mActivity instanceof VHomeMainActivity) {
            updateRightBtn(((VHomeMainActivity)mActivity).hasUnreadMsg());
        }
        mBottomBar = ((VHomeMainActivity)mActivity).getmBottomTabBar();

        mAccountItemLayout = mContainer.findViewById(R.id.account_layout);
        AccessibilityUtils.setClickActionLabel(mAccountItemLayout, getResources()
                .getString(R.string.talkback_into_vivo_account_page));
        mAccountItemLayout.setOnViewClickListener(new AccountItemLayout.ViewClickListener() {
            @Override
            public void onItemClicked() {
                // The same two gates guard most entries. While the user instructions are pending,
                // a privacy dialog is shown instead of the action. The check comes before
                // canClick, so opening the dialog does not use up the 500 ms debounce window.
                if (VHomeUtils.isShowUserInstructions()) {
                    new PrivacyDialogHelper(getActivity()).show();
                    return;
                }

                if (!canClick()) {
                    return;
                }
                accountClick();
            }
        });

        virtualExperienceItem = mContainer.findViewById(R.id.virtual_experience);
        virtualExperienceItem.setDividerVisible(true, true);
        virtualExperienceItem.onBind();
        virtualExperienceItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VHomeUtils.isShowUserInstructions()) {
                    new PrivacyDialogHelper(getActivity()).show();
                    return;
                }

                if (!canClick()) {
                    return;
                }
                virtualExperienceClick();
            }
        });

        AccessibilityUtils.setClickActionLabel(virtualExperienceItem, getResources()
                .getString(R.string.talkback_open));

        VListContent shareManager = mContainer.findViewById(R.id.share_manager);
        // The format string is filled with an empty argument and trimmed, so any whitespace next
        // to the placeholder does not show up in the title.
        shareManager.setTitle(getString(R.string.shared_manager, "").trim());
        shareManager.setDividerVisible(true, true);
        shareManager.onBind();
        Drawable shareManagerDrawable = getResources().getDrawable(R.drawable.icon_share_manager);
        shareManager.setIcon(shareManagerDrawable);
        shareManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VHomeUtils.isShowUserInstructions()) {
                    new PrivacyDialogHelper(getActivity()).show();
                    return;
                }

                if (!canClick()) {
                    return;
                }

                // The click is reported before the network check, so it is counted even when the
                // user only gets the offline toast.
                DataReportHelper.reportLocalShareManagerBtnClick();
                if (!NetworkUtils2.isNetworkConnected()) {
                    ToastUtils.showToast(mActivity, R.string.network_error_tips);
                    return;
                }
                shareManagerClick();
            }
        });

        AccessibilityUtils.setClickActionLabel(shareManager, getResources()
                .getString(R.string.talkback_open));

        VListContent storeManager = mContainer.findViewById(R.id.store_manager);
        storeManager.setDividerVisible(true, true);
        storeManager.onBind();
        storeManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VHomeUtils.isShowUserInstructions()) {
                    new PrivacyDialogHelper(getActivity()).show();
                    return;
                }

                if (!canClick()) {
                    return;
                }
                storeManagerClick();
            }
        });

        AccessibilityUtils.setClickActionLabel(storeManager, getResources()
                .getString(R.string.talkback_open));

        VListContent playIntelligence = mContainer.findViewById(R.id.play_smart);
        playIntelligence.setDividerVisible(true, true);
        playIntelligence.onBind();
        playIntelligence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VHomeUtils.isShowUserInstructions()) {
                    new PrivacyDialogHelper(getActivity()).show();
                    return;
                }

                if (!canClick()) {
                    return;
                }
                playIntelligenceClick();
            }
        });

        AccessibilityUtils.setClickActionLabel(playIntelligence, getResources()
                .getString(R.string.talkback_open));

        VListContent authManager = mContainer.findViewById(R.id.auth_manager);
        authManager.setDividerVisible(true, true);
        authManager.onBind();
        authManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VHomeUtils.isShowUserInstructions()) {
                    new PrivacyDialogHelper(getActivity()).show();
                    return;
                }
                if (!canClick()) {
                    return;
                }
                // Logged-out users are sent to login; only logged-in users reach the authorization
                // page, and only then is the entry click reported.
                if (!AccountManager2.getInstance().isLoggedIn()) {
                    AccountManager2.getInstance().login(getActivity());
                } else {
                    IntentUtils2.gotoAuthManager(mActivity, 2);
                    DataReportHelper.reportAuthEnterClick();
                }
            }
        });

        AccessibilityUtils.setClickActionLabel(authManager, getResources()
                .getString(R.string.talkback_open));

        VListContent feedbackItem = mContainer.findViewById(R.id.feedback_item);
        feedbackItem.setDividerVisible(true, true);
        feedbackItem.onBind();
        feedbackItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VHomeUtils.isShowUserInstructions()) {
                    new PrivacyDialogHelper(getActivity()).show();
                    return;
                }

                if (!canClick()) {
                    return;
                }
                // As with the share entry, the report is sent before the connectivity check, so
                // offline taps are still counted.
                DataReportHelper.reportLocalFaqClick();
                if (!NetworkUtils2.isNetworkConnected()) {
                    ToastUtils.showToast(mActivity, R.string.network_error_tips);
                    return;
                }
                IntentUtils2.gotoFaq(mActivity);
            }
        });
        AccessibilityUtils.setClickActionLabel(feedbackItem, getResources()
                .getString(R.string.talkback_open));

        VListContent aboutItem = mContainer.findViewById(R.id.about_item);
        aboutItem.setDividerVisible(true, true);
        aboutItem.onBind();
        aboutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // About and settings skip the privacy-dialog gate and apply only the debounce, so
                // they stay reachable before the user instructions are accepted.
                if (!canClick()) {
                    return;
                }
                IntentUtils2.gotoAbout(mActivity);
            }
        });
        AccessibilityUtils.setClickActionLabel(aboutItem, getResources()
                .getString(R.string.talkback_open));

        upgradeItem = mContainer.findViewById(R.id.upgrade_item);
        // The summary shows VHomeUtils.getImageCacheLimit() only when the IoT debug app is present
        // and a positive test version code is configured; otherwise it shows the fixed version
        // string.
        if (DebugUtils.iotDebugAppExist(VHomeApplication.getInstance().getApplicationContext(), false)
                && com.vivo.iot.common.config.GlobalConfig.getTestVersionCode() > 0) {
            upgradeItem.setSummary("" + VHomeUtils.getImageCacheLimit());
        } else {
            String localVersionName = "V5.1.2.0";
            upgradeItem.setSummary(localVersionName);
        }
        // The divider set here is overridden by updateUpgradeItem, which turns it off on each
        // onResume.
        upgradeItem.setDividerVisible(true, true);
        upgradeItem.onBind();

        upgradeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VHomeLog.d(TAG, "upgradeItem onClick");
                if (VHomeUtils.isShowUserInstructions()) {
                    new PrivacyDialogHelper(getActivity()).show();
                    return;
                }

                if (!canClick()) {
                    return;
                }

                upgradeClick();
            }
        });
        AccessibilityUtils.setClickActionLabel(upgradeItem, getResources()
                .getString(R.string.talkback_open));

        settingsItem = mContainer.findViewById(R.id.settings_item);
        settingsItem.setDividerVisible(true, true);
        settingsItem.onBind();
        settingsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VHomeLog.d(TAG, "settingsItem onClick");
                if (!canClick()) {
                    return;
                }
                IntentUtils2.gotoSetting(getActivity().getApplicationContext());
                DataReportHelper.reportSettingsClick();
            }
        });
        AccessibilityUtils.setClickActionLabel(settingsItem, getResources()
                .getString(R.string.talkback_open));

        starItem = mContainer.findViewById(R.id.star_item);
        // starItem is the last row of its group, so it gets no divider, unlike every other entry
        // set up above.
        starItem.setDividerVisible(false, false);
        starItem.onBind();
        starItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VHomeLog.d(TAG, "star onClick");
                if (VHomeUtils.isShowUserInstructions()) {
                    new PrivacyDialogHelper(getActivity()).show();
                    return;
                }

                if (!canClick()) {
                    return;
                }

                // The click is reported before the login check, so taps that end in the login flow
                // are counted too.
                DataReportHelper.reportLocalMyCollectionClick();
                if (!AccountManager2.getInstance().isLoggedIn()) {
                    AccountManager2.getInstance().login(mActivity);
                } else {
                    IntentUtils2.gotoStar(mActivity);
                }
            }
        });
        AccessibilityUtils.setClickActionLabel(starItem, getResources()
                .getString(R.string.talkback_open));
        DataReportHelper.reportLocalVisit();

        mScrollView = (NestedScrollView) mContainer.findViewById(R.id.local_scrollview);
        // Hooks the scroll view into the springkit nested-scroll handling; the NestedScrollLayout
        // listener in initBlurFeature depends on this wiring for its over-scroll callbacks.
        com.vivo.springkit.nestedScroll.NestedScrollUtils.setupNestedScroll(getContext(), mScrollView, true);
        mDividerView = mContainer.findViewById(R.id.divider_view);

        // When OsUtils2.isVivoDevice() is false, the account-bound entries and the divider are
        // hidden. When OsUtils2.isHuaweiDevice() is also true, the store entry is hidden as well.
        if (!OsUtils2.isVivoDevice()) {
            virtualExperienceItem.setVisibility(View.GONE);
            shareManager.setVisibility(View.GONE);
            authManager.setVisibility(View.GONE);
            playIntelligence.setVisibility(View.GONE);
            starItem.setVisibility(View.GONE);
            mDividerView.setVisibility(View.GONE);
            if (OsUtils2.isHuaweiDevice()){
                storeManager.setVisibility(View.GONE);
            }
        }
    }

    /**
     * postIfStateChanged is forwarded to refreshAccount: accountEvent passes true after a
     * login-state change, and onResume passes false. Returns without touching the row while the
     * user instructions are pending.
     */
    private void updateAccountInfo(boolean postIfStateChanged) {
        if (VHomeUtils.isShowUserInstructions()) {
            return;
        }

        if (mAccountItemLayout != null) {
            boolean loginState = AccountManager2.getInstance().isLoggedIn();
            boolean setDeviceVisible = false;
            String mobile = "";
            // The logged-in path starts two asynchronous refreshes (device count from the local DB
            // and sign-in state from the server) before the row is redrawn. The logged-out path
            // clears the sign button back to its default text and keeps the device line and phone
            // number empty.
            if (loginState) {
                setDeviceVisible = true;
                loadDeviceCount();
                requestSignInfo();
                mobile = AccountManager2.getInstance().getPhoneNumberFromService(true);
            } else {
                updateRight2Btn(null);
            }
            mAccountItemLayout.setDeviceVisible(setDeviceVisible);
            mAccountItemLayout.refreshAccount(loginState, postIfStateChanged);
            mAccountItemLayout.updatePhoneNumber(loginState, mobile);
        }
    }

    /**
     * Looks the row up again by id and resets divider and bind on each call. The title and badge
     * follow UpgradeApi.isUpdateAvailable() at the moment onResume runs.
     */
    private void updateUpgradeItem() {
        VListContent upgradeItem = mContainer.findViewById(R.id.upgrade_item);
        upgradeItem.setDividerVisible(false, false);
        upgradeItem.onBind();
        if (UpgradeApi.isUpdateAvailable()) {
            upgradeItem.setTitle(getString(R.string.upgrade_new_ver_tips));
            upgradeItem.setBadgeVisible(true);
        } else {
            upgradeItem.setTitle(getString(R.string.local_upgrade));
            upgradeItem.setBadgeVisible(false);
        }
    }

    /**
     * Debounce of 500 ms that only advances mClickTime when a click is accepted. For example, an
     * accepted click at t=1000 is followed by a rejected one at t=1400 (400 is not over 500) and
     * an accepted one at t=1501, counted from 1000, not from 1400.
     */
    private boolean canClick() {
        boolean b = System.currentTimeMillis() - mClickTime > 500;
        if (b) {
            mClickTime = System.currentTimeMillis();
        }
        return b;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }

        // The activity hosts several tabs, so the work below is skipped unless tab index 3 is
        // current; onHiddenChanged covers switching back to this tab.
        if (mActivity instanceof VHomeMainActivity) {
            // 仅当本页为当前页时处理
            if (((VHomeMainActivity)mActivity).getCurTab() != 3) {
                return;
            }

            // The flag is cleared first so the replay below runs at most once per return. A
            // granted contacts permission also triggers loginIfPermitted before the recorded click
            // is replayed.
            if (mGoingToAppSettings) {
                mGoingToAppSettings = false;
                boolean contactPermission = PermissionManager.hasContactsPermissionCompat(mActivity);
                if (contactPermission) {
                    AccountManager2.getInstance().loginIfPermitted();
                }

                if (mBtnClickFlag == BTN_CLICK_FLAG_RIGHT) { // case 1: right btn click
                    if (contactPermission) {
                        rightBtnClick();
                    }
                } else if (mBtnClickFlag == BTN_CLICK_FLAG_STORE) { // case 2: others
                    if (contactPermission) {
                        storeManagerClick();
                    }
                } else if (mBtnClickFlag == BTN_CLICK_FLAG_ACCOUNT) {
                    if (contactPermission) {
                        accountClick();
                    }
                } else if (mBtnClickFlag == BTN_CLICK_FLAG_UPGRADE) {
                    // The upgrade replay does not depend on contacts permission, unlike the three
                    // branches above.
                    mUpgradeManager.checkUpgrade(true);
                }
            }

            // Refreshes everything that can change while the user is on other screens: unread dot,
            // account row, upgrade badge. It also restarts banner auto-play, which onPause stops.
            updateRightBtn(((VHomeMainActivity)mActivity).hasUnreadMsg());
            updateAccountInfo(false);
            updateUpgradeItem();
            startBanner(true);
            updatetTopAndBottomAlpha();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the upgrade manager created in init, then unregisters from RxBus so no event
        // reaches a fragment without a view.
        if (mUpgradeManager != null) {
            mUpgradeManager.onDestroy();
        }

        RxBus.getInstance().unregister(this);
    }

    // 登录态变更刷新账号信息
    @RxBus.Subscribe
    public void accountEvent(NormalEvent event) {
        if (event == null) {
            return;
        }

        // Only event type 4097 is handled here. The account row refreshes whenever the fragment is
        // added, but the server device sync runs only while resumed, so background tabs do not
        // trigger network work.
        if (event.getEventType() == 4097) {
            if (isAdded()) {
                updateAccountInfo(true);
            }
            if (isResumed()) {
                syncServerDevicesData();
            }
        }
    }

    /**
     * Returns early when OsUtils2.isVivoDevice() is false, before the title view exists, or when
     * the title bar reports no right menu id (-1). The talkback description switches between the
     * message title alone and the message title followed by the no-message suffix.
     */
    public void updateRightBtn(boolean hasUnreadMsg) {
        if (!OsUtils2.isVivoDevice()) {
            return;
        }

        if (null == mTitleView) {
            return;
        }

        int menuItemId = mTitleView.getRightMenuItemId();
        if (menuItemId == -1) {
            VHomeLog.logErrorWithTag(TAG, "[updateRightBtn] menuItemId is -1");
            return;
        }
        if (hasUnreadMsg) {
            mTitleView.showMenuItemRedDot(menuItemId);
            mTitleView.setMenuItemContentDescription(menuItemId, getString(R.string.msg_title));
        } else {
            mTitleView.hideMenuItemRedDot(menuItemId);
            mTitleView.setMenuItemContentDescription(menuItemId, getString(R.string.msg_title) + getString(R.string.talkback_current_no_msg));
        }
    }

    /**
     * Builds the sign-in pill as a TextView wrapped in a centered LinearLayout and registers it as
     * a custom title-bar menu view. Its icon sits on the start side: left in left-to-right layouts
     * and right in right-to-left ones.
     */
    private void initRight2Btn() {
        if (!OsUtils2.isVivoDevice()) {
            return;
        }

        mRight2Tv = new TextView(mContainer.getContext());
        ScreenUtils2.setFontWeight(mRight2Tv, 500);
        mRight2Tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.sp_12_sp));
        Drawable icon = getResources().getDrawable(R.drawable.sign_coin,null);
        if(!ScreenUtils2.isRtl()){
            mRight2Tv.setCompoundDrawablesWithIntrinsicBounds(icon,null,null,null);
        }else{
            mRight2Tv.setCompoundDrawablesWithIntrinsicBounds(null,null,icon,null);
        }
        mRight2Tv.setText(R.string.vhome_sign_go);
        // Gives the pill its rounded background before updateColor runs, because updateColor
        // applies a color filter to getBackground(), which must already be set.
        BackgroundThemeUtils.setFilletBackground(mRight2Tv, mActivity.getResources().getColorStateList(R.color.local_sign_bg), 6, 0, true);
        updateColor();
        mRight2Tv.setMaxWidth((int) getResources().getDimension(
                R.dimen.f_titleview_right2_tv_max_width));
        mRight2Tv.setGravity(Gravity.CENTER_VERTICAL);
        mRight2Tv.setCompoundDrawablePadding(ScreenUtils2.dpToPx(2));
        mRight2Tv.setPadding(ScreenUtils2.dpToPx(8), ScreenUtils2.dpToPx(2),
                ScreenUtils2.dpToPx(10), ScreenUtils2.dpToPx(2));

        ViewGroup.LayoutParams textLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mRight2Tv.setLayoutParams(textLayoutParams);

        LinearLayout textParentLayout = new LinearLayout(mContainer.getContext());
        textParentLayout.setGravity(Gravity.CENTER);
        textParentLayout.addView(mRight2Tv);

        // The id returned for the custom view is registered with addMenuItemId, which is how the
        // title bar tracks the view.
        int menuItemId = mTitleView.addCustomMenuView(textParentLayout);
        mTitleView.addMenuItemId(menuItemId);
    }

    /**
     * A resolved theme color of -1 means none is available. In that case only the text falls back
     * to the app default color, and the background keeps its unfiltered color state list.
     */
    private void updateColor() {
        int mainColor = BackgroundThemeUtils.getResolvedThemeColor();
        if (mainColor != -1) {
            mRight2Tv.setTextColor(mainColor);
            mRight2Tv.getBackground().setColorFilter(new SimpleColorFilter(mainColor));
        } else {
            mRight2Tv.setTextColor(mActivity.getResources().getColor(R.color.app_default_theme_color, null));
        }

    }

    /**
     * mSignInfo is stored before the null check on mRight2Tv, so signClick can use it even if the
     * button was never built. The text is reset to the default first, and changes to the signed
     * text only when getIsSign() is 1. A null info therefore always shows the default text.
     */
    private void updateRight2Btn(SignInfo signInfo) {
        if (!OsUtils2.isVivoDevice()) {
            return;
        }

        mSignInfo = signInfo;
        if (null == mRight2Tv) {
            return;
        }
        mRight2Tv.setVisibility(View.VISIBLE);

        mRight2Tv.setText(R.string.vhome_sign_go);

        if (null != mSignInfo) {
            if (mSignInfo.getIsSign() == 1) {
                mRight2Tv.setText(R.string.vhome_sign_true);
            }
        }
    }

    /**
     * Checks run in this order: privacy dialog, network, fragment lifecycle, login, then sign
     * info. Without a sign-in response (mSignInfo null), the click does nothing, because the sign
     * page needs mSignInfo.getSignUrl().
     */
    private void signClick() {
        if (VHomeUtils.isShowUserInstructions()) {
            new PrivacyDialogHelper(getActivity()).show();
            return;
        }
        if (!NetworkUtils2.isNetworkConnected()) {
            ToastUtils.showToast(mActivity, R.string.network_error_tips);
            return;
        }
        if (mActivity == null || mActivity.isFinishing() || !isAdded()) {
            return;
        }
        if (!AccountManager2.getInstance().isLoggedIn()) {
            AccountManager2.getInstance().login(mActivity);
            return;
        }
        if (mSignInfo == null) {
            return;
        }
        IntentUtils2.gotoSign(mActivity, 1, mActivity.getString(R.string.vhome_sign),
                mSignInfo.getSignUrl());
        // The sign page opens in both states, but the point-sign click is reported only when the
        // user has not signed yet (getIsSign() not 1).
        int isSign = mSignInfo.getIsSign();
        if (isSign != 1) {
            DataReportHelper.reportPointSignClick();
        }
    }

    private void rightBtnClick() {
        if (VHomeUtils.isShowUserInstructions()) {
            new PrivacyDialogHelper(getActivity()).show();
            return;
        }

        if (mActivity == null || mActivity.isFinishing() || !isAdded()) {
            return;
        }
        // The flag is recorded before the permission request, so a later onResume can tell which
        // action to replay. Each call goes through at most one step: request permission, log in,
        // or open the message page.
        mBtnClickFlag = BTN_CLICK_FLAG_RIGHT;

        if (!PermissionManager.hasContactsPermissionCompat(mActivity)) {
            PermissionManager.requestContactsPermission(this, 3);
        } else if (!AccountManager2.getInstance().isLoggedIn()) {
            AccountManager2.getInstance().login(mActivity);
        } else {
            IntentUtils2.gotoMsgMain(mActivity);
        }
    }

    private void accountClick() {
        if (mActivity == null || mActivity.isFinishing() || !isAdded()) {
            return;
        }
        mBtnClickFlag = BTN_CLICK_FLAG_ACCOUNT;

        if (!PermissionManager.hasContactsPermissionCompat(mActivity)) {
            PermissionManager.requestContactsPermission(this, 3);
        } else {
            // Once contacts permission is granted, account handling is delegated to loginChecked
            // with the "iot" tag; no separate logged-in branch exists here.
            AccountManager2.getInstance().loginChecked(mActivity, "iot", false);
        }
    }

    private void virtualExperienceClick() {
        IntentUtils2.gotoVirtualExperience(mActivity);
        DataReportHelper.reportLocalVEClick();
    }

    private void shareManagerClick() {
        if (mActivity == null || mActivity.isFinishing() || !isAdded()) {
            return;
        }
        // Same permission-then-login-then-open chain as rightBtnClick and storeManagerClick,
        // ending at the share manager page.
        mBtnClickFlag = BTN_CLICK_FLAG_SHARE;

        if (!PermissionManager.hasContactsPermissionCompat(mActivity)) {
            PermissionManager.requestContactsPermission(this, 3);
        } else if (!AccountManager2.getInstance().isLoggedIn()) {
            AccountManager2.getInstance().login(mActivity);
        } else {
            IntentUtils2.gotoShareManager(mActivity);
        }
    }

    private void playIntelligenceClick() {
        if (mActivity == null || mActivity.isFinishing() || !isAdded()) {
            return;
        }
        // No permission or login check here. The flag is recorded and the page is opened right
        // away with the current point-market origin.
        mBtnClickFlag = BTN_CLICK_FLAG_SMART;
        if (mActivity instanceof VHomeMainActivity) {
            mIsFromPointMarket = ((VHomeMainActivity) mActivity).getFromPointMarket();
            VHomeLog.i(TAG,"playIntelligenceClick: mIsFromPointMarket = " + mIsFromPointMarket);
        }
        IntentUtils2.gotoPlayIntelligence(mActivity, mIsFromPointMarket);
        DataReportHelper.reportPlayIntelligence();
    }

    private void storeManagerClick() {
        if (mActivity == null || mActivity.isFinishing() || !isAdded()) {
            return;
        }
        // The STORE flag set here is the one onResume matches to call this method again once
        // contacts permission is granted.
        mBtnClickFlag = BTN_CLICK_FLAG_STORE;
        if (!PermissionManager.hasContactsPermissionCompat(mActivity)) {
            PermissionManager.requestContactsPermission(this, 3);
        } else if (!AccountManager2.getInstance().isLoggedIn()) {
            AccountManager2.getInstance().login(mActivity);
        } else {
            IntentUtils2.gotoStoreManager(mActivity);
        }
    }

    private void upgradeClick() {
        VHomeLog.d(TAG, "[upgradeClick]");
        if (null != mUpgradeManager) {
            // The flag is set only when mUpgradeManager exists. onResume's UPGRADE branch calls
            // checkUpgrade(true) again after a return.
            mBtnClickFlag = BTN_CLICK_FLAG_UPGRADE;
            mUpgradeManager.checkUpgrade(true);
            DataReportHelper.reportUpgradeClick();
        }
    }

    /**
     * Needs a non-empty open id and access token plus connectivity, otherwise nothing is sent.
     * queryDevices fills the local devices list, and only a 200 result goes on to
     * DbUtils.syncAddedDevice.
     */
    private void syncServerDevicesData() {
        final String accountId = AccountManager2.getInstance().getOpenId();
        String token = AccountManager2.getInstance().getAccessToken();
        if (TextUtils.isEmpty(accountId) || TextUtils.isEmpty(token)) {
            return;
        }

        if (!NetworkUtils2.isNetworkConnected()) {
            return;
        }

        final ArrayList<DeviceInfo> devices = new ArrayList<>();
        RequestHelper.queryDevices(accountId, token, 0, devices, new RequestHelper.CodeCallback() {
            @Override
            public void onResponse(int resultCode) {
                if (resultCode == 200) {
                    boolean deviceSynced = DbUtils.syncAddedDevice(accountId, devices);
                    // The account row count is updated only when syncAddedDevice reports a change,
                    // using the number of devices the server returned.
                    if (deviceSynced) {
                        notifyDeviceCount(devices.size());
                    }
                }
            }
        });
    }

    private void loadDeviceCount() {
        final String accountId = AccountManager2.getInstance().getOpenId();
        if (!TextUtils.isEmpty(accountId)) {
            // Loads the device list on HeavyWorkerThread so the database read stays off the UI
            // thread; notifyDeviceCount switches back. An empty open id hides the device line
            // instead.
            HeavyWorkerThread.INSTANCE.execute(new Runnable() {
                @Override
                public void run() {
                    VHomeLog.vv(TAG, "[loadDeviceCount]");
                    ArrayList<DeviceInfo> list = DbUtils.loadDeviceList(accountId);
                    notifyDeviceCount(list.size());
                }
            });
        } else {
            if (mAccountItemLayout != null) {
                mAccountItemLayout.setDeviceVisible(false);
            }
        }
    }

    /**
     * Called from worker and network threads. The lifecycle check is repeated inside the posted
     * Runnable because the fragment can detach between posting and running.
     */
    private void notifyDeviceCount(final int count) {
        if (mActivity == null || mActivity.isFinishing() || !isAdded()) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mActivity == null || mActivity.isFinishing() || !isAdded()) {
                    return;
                }
                if (mAccountItemLayout != null) {
                    mAccountItemLayout.setDevice(getString(R.string.device_count, String.valueOf(count)));
                }
            }
        });
    }

    /**
     * FOCUS_UP makes fullScroll jump to the top of the content; the title-bar tap handler uses
     * this.
     */
    public void scrollToTop() {
        if (mScrollView != null) {
            mScrollView.fullScroll(ScrollView.FOCUS_UP);
        }
    }

    // ================================
    // 请求用户签到信息
    // ================================
    private void requestSignInfo() {
        // Skips the request when offline, and also once a cached response already reports signed
        // (getIsSign() == 1). After that, repeated account refreshes keep the signed state without
        // asking the server.
        if (!NetworkUtils2.isNetworkConnected()) {
            return;
        }
        if (mSignInfo != null) {
            if (mSignInfo.getIsSign() == 1) {
                return;
            }
        }
        RequestHelper.querySignInfo(new RequestHelper.DataCallback<SignInfo>() {
            @Override
            public void onResponse(final BaseDataResponse<SignInfo> response) {
                updateSignInfo(response);
            }
        });
    }

    /**
     * A null or failed response resets the button through updateRight2Btn(null), which also clears
     * mSignInfo. Like notifyDeviceCount, it checks the lifecycle both before and after switching
     * to the UI thread.
     */
    private void updateSignInfo(final BaseDataResponse<SignInfo> dataResponse) {
        if (mActivity == null || mActivity.isFinishing() || !isAdded()) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mActivity == null || mActivity.isFinishing() || !isAdded()) {
                    return;
                }
                if (null != dataResponse && dataResponse.isSuccess()) {
                    updateRight2Btn(dataResponse.getData());
                } else {
                    updateRight2Btn(null);
                }
            }
        });
    }

    /**
     * Holds the latest banner cards; replaced wholesale by each successful response and read by
     * both updateBannerView and the click listener.
     */
    private List<OperationCardInfo> cardInfos = new ArrayList<>();

    /**
     * Not sent while user instructions are pending or when OsUtils2.isVivoDevice() is false. The
     * query passes the current open id and access token, and the result is handled on the UI
     * thread after lifecycle checks.
     */
    public void requestBannerData() {
        if (VHomeUtils.isShowUserInstructions()) {
            return;
        }

        if (!OsUtils2.isVivoDevice()) {
            return;
        }

        RequestHelper.queryOperationCard(new RequestHelper.ResultCallback3<OperationCardInfo>() {
            @Override
            public void onResult(final RequestHelper.RequestResult<OperationCardInfo> result) {
                if (mActivity == null || mActivity.isFinishing() || !isAdded()) {
                    return;
                }

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (VHomeLog.debugBuild) {
                            VHomeLog.d(TAG, "[requestBannerData.onResponse] result: " + result);
                        }
                        if (mActivity == null || mActivity.isFinishing() || !isAdded()) {
                            return;
                        }

                        // Any non-200 result hides the banner and leaves cardInfos unchanged from
                        // the previous response.
                        if (result.resultCode != HttpURLConnection.HTTP_OK) {
                            mBanner.setVisibility(View.GONE);
                            return;
                        }

                        VHomeLog.d(TAG, " requestBannerData info from server");

                        // Each received card is tagged with setFrom(1) before display; a null or
                        // empty list skips the loop and updateBannerView hides the banner.
                        cardInfos = result.data;

                        if (null != cardInfos && !cardInfos.isEmpty()) {
                            for (OperationCardInfo cardInfo : cardInfos) {
                                cardInfo.setFrom(1);
                            }
                        }

                        updateBannerView();
                    }
                });
            }
        }, 1, AccountManager2.getInstance().getOpenId(), AccountManager2.getInstance().getAccessToken());
    }

    private void updateBannerView() {
        // setData runs even for a null or empty list so the banner drops stale cards, then
        // visibility follows the list size.
        mBanner.setData(cardInfos, mOnBannerItemClickListener);
        if (null == cardInfos || cardInfos.size() <= 0) {
            mBanner.setVisibility(View.GONE);
        } else {
            mBanner.setVisibility(View.VISIBLE);
        }
    }

    VivoCommonBannerBase.BannerClickListener mOnBannerItemClickListener = new VivoCommonBannerBase.BannerClickListener() {
        @Override
        public void onClick(int position) {
            if (null == cardInfos) {
                return;
            }

            // position indexes the same cardInfos list passed to setData, so a list replaced after
            // a response arrives is what the click resolves against.
            final OperationCardInfo info = cardInfos.get(position);
            if (null == info) {
                return;
            }

            if (mActivity instanceof VHomeMainActivity) {
                mIsFromPointMarket = ((VHomeMainActivity) mActivity).getFromPointMarket();
                VHomeLog.i(TAG,"LocalFragment click banner: mIsFromPointMarket = " + mIsFromPointMarket);
            }

            IntentUtils2.gotoBannerPage(getContext(), info, mIsFromPointMarket);
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // mIsHidden is updated first so the blur callbacks and updatetTopAndBottomAlpha see the
        // new state. Auto-play follows visibility, and the bar alphas are recomputed only when the
        // tab becomes visible.
        mIsHidden = hidden;
        startBanner(!hidden);
        if (!hidden) {
            updatetTopAndBottomAlpha();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops banner auto-play and reporting; onResume restarts them only when this tab is
        // current.
        startBanner(false);
    }

    private void startBanner(boolean startAutoPlay) {
        if (null == mBanner) {
            return;
        }
        // Auto-play and banner reporting are switched together, so exposure is reported only while
        // the banner is playing.
        mBanner.setAutoPlaying(startAutoPlay);
        mBanner.setReport(startAutoPlay);
    }

    @RxBus.Subscribe
    @Override
    public void normalEvent(NormalEvent event) {
        if (event == null) {
            return;
        }

        // Events 4133 and 4182 reload the banner, 4224 recolors the sign pill from the theme, and
        // 4217 rebuilds the pill background and list corners. Other types are ignored.
        switch (event.getEventType()) {
            case 4133:
            case 4182:
                requestBannerData();
                break;
            case 4224:
                updateColor();
                break;
            case 4217:
                // Passes 12 where initRight2Btn passed 6, then reapplies the list corners through
                // updateViewFillet.
                BackgroundThemeUtils.setFilletBackground(mRight2Tv, mActivity.getResources().getColorStateList(R.color.local_sign_bg), 12, 0, true);
                updateViewFillet();
                break;
            default:
                break;
        }
    }

    public void updatetTopAndBottomAlpha() {
        // Does nothing until initBlurFeature has created both the helper and the listener, or
        // while the tab is hidden. It uses the same dpToPx(12) and dpToPx(40) arguments as the
        // scroll callbacks, so a recomputation matches a scroll-driven one.
        if (vNestScrollViewScrollBlur != null && mOnScrollCalculatedListener != null && !mIsHidden){
            vNestScrollViewScrollBlur.calculateBlur(mScrollView,
                    ScreenUtils2.dpToPx(12),
                    ScreenUtils2.dpToPx(40),
                    mTitleView,
                    mBottomBar,
                    mOnScrollCalculatedListener);
        }
    }

    /**
     * 初始化毛玻璃功能
     */
    private void initBlurFeature() {
        // The title bar starts fully transparent and is brought to the front so content scrolls
        // underneath it. Its top padding is set to the status bar height so its contents stay
        // below the status bar.
        if (mContainer == null || mActivity == null) return;
        // 先设置透明度为0
        mTitleView.setVToolbarBlureAlpha(0);
        // 设置顶部栏布局最前
        mTitleView.bringToFront();
        // 顶部栏预留状态栏间距
        mTitleView.setPadding(
                mTitleView.getPaddingLeft(),
                ScreenUtils2.getStatusBarHeight(),
                mTitleView.getPaddingRight(),
                mTitleView.getPaddingBottom()
        );

        final HomeNavigationBar navBar = (HomeNavigationBar) mActivity.findViewById(R.id.bottom_layout);
        final LinearLayout contentLayout = (LinearLayout)mContainer.findViewById(R.id.scrollview_content);
        mNestedScrollLayout = (NestedScrollLayout) mContainer.findViewById(R.id.nested_scroll_layout);

        // Posted so the title bar and bottom navigation are measured first; the content then gets
        // top padding equal to the title height and bottom padding equal to the nav height plus 48
        // dp. For example, a 150 px nav at 3 px per dp gives 150 + 144 = 294 px.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                int bottomNavHeight = navBar.getMeasuredHeight();
                contentLayout.setPadding(contentLayout.getPaddingStart(), mTitleView.getMeasuredHeight(),
                        contentLayout.getPaddingEnd(), bottomNavHeight + ScreenUtils2.dpToPx(48));
            }
        });
        // 定义毛玻璃alpha回调
        mOnScrollCalculatedListener = new com.torviria.core.blur.ScrollBlurListener() {
            @Override
            public void onScrollTopCalculated(float v) {
                // Both callbacks store the new alpha before the hidden check, so the latest value
                // is kept even when the views are not updated. The top value drives both the
                // toolbar blur and the title divider.
                mCurtTopbarAlphaPersent = v;
                if (mTitleView != null && !mIsHidden) {
                    VHomeLog.i(TAG, "onScrollTopCalculated: v = " + v);
                    mTitleView.setVToolbarBlureAlpha(v);
                    mTitleView.setTitleDividerAlpha(v);
                }
            }

            @Override
            public void onScrollBottomCalculated(float v) {
                VHomeLog.i(TAG, "onScrollBottomCalculated: v = " + v);
                // The bottom value sets the blur, divider and material alpha of mBottomBar, which
                // setupViews took from the activity.
                mCurtBottomBarAlphaPersent = v;
                if (mBottomBar != null && !mIsHidden) {
                    mBottomBar.setBlurAlpha(v);
                    mBottomBar.setDividerAlpha(v);
                    VBlurUtils.setMaterialAlpha(mBottomBar, v);
                }
            }
        };

        // 初始化滑动毛玻璃功能类
        vNestScrollViewScrollBlur = new NestedScrollViewScrollBlurHelper();

        // 添加NSL监听
        mNestedScrollLayout.setNestedListener(new com.vivo.springkit.nestedScroll.NestedScrollListenerAdapter() {
            @Override
            public void onOverScrollStarted() {
            }

            @Override
            public void onOverScrollTranslated(float nowY) {
                // During over-scroll, the variant that takes nowY is used so the alphas follow the
                // translated position rather than only the scroll offset.
                vNestScrollViewScrollBlur.calculateBlur(mScrollView,
                        ScreenUtils2.dpToPx(12),
                        ScreenUtils2.dpToPx(40),
                        mTitleView,
                        mBottomBar,
                        nowY,
                        mOnScrollCalculatedListener);
            }

            @Override
            public void onContentScrollChanged(View target, int type, int delta, int nowX, int nowY) {
                vNestScrollViewScrollBlur.calculateBlur(mScrollView,
                        ScreenUtils2.dpToPx(12),
                        ScreenUtils2.dpToPx(40),
                        mTitleView,
                        mBottomBar,
                        mOnScrollCalculatedListener);
            }

            @Override
            public void onOverScrollEnded() {
            }

            @Override
            public void onOverScrollCancelled() {
            }
        });

        // Regular scroll changes use the same calculation as onContentScrollChanged, so the bars
        // update whichever path reports the movement.
        mScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                vNestScrollViewScrollBlur.calculateBlur(mScrollView,
                        ScreenUtils2.dpToPx(12),
                        ScreenUtils2.dpToPx(40),
                        mTitleView,
                        mBottomBar,
                        mOnScrollCalculatedListener);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The banner is reset on every configuration change; the rest of the views keep their
        // state.
        mBanner.reset();
    }

    @Override
    protected int getDialogType() {
        // Returns 3 as this fragment's dialog type for PermissionFragment.
        return 3;
    }
}
