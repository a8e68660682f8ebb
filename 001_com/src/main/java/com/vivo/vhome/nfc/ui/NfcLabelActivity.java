/*
 * Shows the NFC label home screen: a fast-internet entry, quick-app and system-tool shortcuts, an
 * optional tips card, and a title bar whose right icons depend on whether the current account has
 * saved NFC records. Each shortcut builds an NfcAction with a fixed one-byte action code and hands
 * it to IntentUtils2 to open the write-label page, while clicks and page exposure go to
 * DataReportHelper. The fast-internet entry passes through a chain of checks first: startScan
 * tests Wi-Fi, then the location service, then the location permission, and builds a dialog or
 * requests permission for whichever is missing. onPermissionResult re-enters startScan once
 * permission is granted. hasNfcData is reloaded from the database in onCreate and again in
 * onStart, so reports and title icons follow the latest records.
 */
package com.vivo.vhome.nfc.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;

import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.listitem.VListHeading;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.torviria.widget.tipscard.TipsCard;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.MenuItemInfo;
import com.vivo.vhome.devicescan.WifiDeviceScanner;
import com.vivo.vhome.nfc.command.NfcTagUtils;
import com.vivo.vhome.nfc.model.NfcAction;
import com.vivo.vhome.nfc.model.NfcInfo;
import com.vivo.vhome.permission.BasePermissionActivity;
import com.vivo.vhome.permission.PermissionManager;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;

/**
 * Nfc设置
 */
public class NfcLabelActivity extends BasePermissionActivity {

    /**
     * Source code read from the "rs" intent extra, 0 when absent; every exposure and click report
     * from this page carries it.
     */
    private int entrySource;
    private VListContent fastInternet;
    private VListContent nfcKeyBoost;
    private VListContent nfcControlStatus;
    private VListHeading quickAppHeading;
    private TipsCard tipsCard;
    private VListContent deviceItem, albumsItem, clockItem;
    private VFastNestedScrollView scrollView;
    private VListHeading fastInternetLabel, systemToolsLabel;
    private NestedScrollLayout scrollContentLayout;
    /**
     * hasNfcData is true only when the database query for the current account returned at least
     * one record. isLoadData comes from the "nfc_is_load_data" extra and is forwarded to the
     * quick-app page and the device write flow.
     */
    private boolean hasNfcData, isLoadData = false;
    /**
     * Set only in startScan, and true only when the runtime permission is granted and the system
     * location service is on.
     */
    private boolean hasLocationPermission;//是否授予定位权限
    /**
     * Each dialog field keeps the last instance built, so the matching dismiss method can cancel
     * it before a replacement is assigned.
     */
    private Dialog locateDialog = null;//没有开启定位弹窗
    private Dialog permissionDialog = null;//定位权限提示弹窗
    private Dialog closeDialog = null;//没有开启WiFi弹窗

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfc_label);
        initViews();
        setupBlurFeature();
        // Records are loaded before the exposure report so its second argument is 2 when records
        // exist and 1 otherwise; onStart loads them again right after onCreate.
        loadNfcData();
        DataReportHelper.reportNfcLabelPageExposure(entrySource, hasNfcData ? 2 : 1);
    }

    private void initViews() {
        mTitleView.setTitleDividerVisibility(true);
        mTitleView.setTitle(getResources().getString(R.string.title_activity_nfc_label));
        mTitleView.setOnClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                if (hasNfcData) {//如果有写入记录，跳转NFC标签日志；否则跳转NFC帮助
                    // Action 5 is reported only on the log branch; openNfcSetting sends its own
                    // report on the other branch.
                    reportAction(5);
                    IntentUtils2.gotoNfcTag(getApplicationContext());
                } else {
                    openNfcSetting();
                }
            }

            // The second right icon always goes to the help page, whether or not records exist.
            @Override
            public void onRight2Click() {
                openNfcSetting();
            }
        });

        fastInternet = findViewById(R.id.fast_internet);
        nfcKeyBoost = findViewById(R.id.nfc_key_boost);
        nfcControlStatus = findViewById(R.id.nfc_control_status);
        quickAppHeading = findViewById(R.id.nfc_quick_app_layout);
        // Headings get 4dp start and end margins, converted to pixels for the screen density.
        quickAppHeading.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));
        tipsCard = findViewById(R.id.tips_card);
        deviceItem = findViewById(R.id.nfc_device);
        albumsItem = findViewById(R.id.nfc_albums_screen);
        clockItem = findViewById(R.id.nfc_clock);
        fastInternetLabel = findViewById(R.id.tv_fast_internet_label);
        fastInternetLabel.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));
        systemToolsLabel = findViewById(R.id.tv_system_tools_label);
        systemToolsLabel.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));
        scrollContentLayout = findViewById(R.id.scroll_content_layout);

        fastInternetLabel.setTitleColorResId(R.color.common_text_color);
        systemToolsLabel.setTitleColorResId(R.color.common_text_color);
        // The fast-internet row does not open the write page directly; startScan decides whether a
        // dialog, a permission request or the write page comes first.
        fastInternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScan();
            }
        });
        // onBind and widget type 2 are applied to this row only; no other row in this page
        // receives either call.
        fastInternet.onBind();
        fastInternet.setWidgetType(2);
        quickAppHeading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the navigation and the report read the fields at click time, so the later
                // assignment of isLoadData from the intent still applies.
                IntentUtils2.gotoQuickApp(NfcLabelActivity.this, isLoadData);
                reportAction(2);
            }
        });
        nfcKeyBoost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each system-tool and quick-app row builds a fresh NfcAction, sets its own action
                // code and opens the write-label page. Its report codes are sent separately from
                // the navigation.
                NfcAction action = new NfcAction();
                DataReportHelper.reportNfcSystemToolClick(1);
                action.setAction((byte) 4);
                IntentUtils2.gotoNfcWriteLabel(NfcLabelActivity.this.getApplicationContext(), action);
            }
        });
        nfcControlStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NfcAction action = new NfcAction();
                DataReportHelper.reportNfcSystemToolClick(2);
                action.setAction((byte) 3);
                IntentUtils2.gotoNfcWriteLabel(NfcLabelActivity.this.getApplicationContext(), action);
            }
        });

        deviceItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NfcAction action = new NfcAction();
                action.setAction((byte) 1);
                // Only the device row uses the WithLoad variant and passes isLoadData along with
                // the action.
                IntentUtils2.gotoNfcWriteLabelWithLoad(NfcLabelActivity.this.getApplicationContext(), action, isLoadData);
                DataReportHelper.reportNfcQuickAppClick(1, 1);
            }
        });
        albumsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NfcAction action = new NfcAction();
                action.setAction((byte) 10);
                IntentUtils2.gotoNfcWriteLabel(NfcLabelActivity.this.getApplicationContext(), action);
                DataReportHelper.reportNfcQuickAppClick(6, 8);
            }
        });
        clockItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NfcAction action = new NfcAction();
                action.setAction((byte) 2);
                IntentUtils2.gotoNfcWriteLabel(NfcLabelActivity.this.getApplicationContext(), action);
                DataReportHelper.reportNfcQuickAppClick(4, 6);
            }
        });
        // These are read after the listeners are registered. The listeners and reportAction use
        // the fields only when invoked, and the exposure report in onCreate runs after this
        // method, so both already see the extras.
        entrySource = IntentUtils2.getIntExtraSafe(getIntent(), "rs", 0);
        isLoadData = IntentUtils2.getBooleanExtraSafe(getIntent(), "nfc_is_load_data", false);
        // When album writing is unsupported the album row is hidden, so its listener cannot be
        // triggered.
        if (!NfcTagUtils.isAlbumSupported()) {
            albumsItem.setVisibility(View.GONE);
        }
        setupTipCard();

        // TalkBack click labels: the quick-app heading announces an examine action, and every
        // other row announces a start-write action.
        AccessibilityUtils.setClickActionLabel(fastInternet, getString(R.string.talkback_start_write));
        AccessibilityUtils.setClickActionLabel(quickAppHeading, getString(R.string.talkback_examine));
        AccessibilityUtils.setClickActionLabel(deviceItem, getString(R.string.talkback_start_write));
        AccessibilityUtils.setClickActionLabel(clockItem, getString(R.string.talkback_start_write));
        AccessibilityUtils.setClickActionLabel(albumsItem, getString(R.string.talkback_start_write));
        AccessibilityUtils.setClickActionLabel(nfcKeyBoost, getString(R.string.talkback_start_write));
        AccessibilityUtils.setClickActionLabel(nfcControlStatus, getString(R.string.talkback_start_write));
    }

    /**
     * Opens the FAQ page through gotoFaqWithChannel with channel 3, then reports action 4. It
     * serves both the no-records right click and the second right icon.
     */
    private void openNfcSetting() {
        IntentUtils2.gotoFaqWithChannel(getApplicationContext(), 3);
        reportAction(4);
    }

    private void loadNfcData() {
        // Records are queried by the current account's open id. A null or empty result sets
        // hasNfcData to false.
        ArrayList<NfcInfo> nfcInfos = (ArrayList<NfcInfo>) DbUtils.queryNfcInfo(AccountManager2.getInstance().getOpenId());
        hasNfcData = nfcInfos != null && nfcInfos.size() > 0;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading here refreshes hasNfcData after the user returns from the write or log pages.
        // initMenu then rebuilds the right icons from it, so the log icon appears once a first
        // record exists.
        loadNfcData();
        initMenu();
    }

    private void showCloseDialog() {
        // Any earlier Wi-Fi dialog is cancelled before a new one is built, so repeated taps do not
        // stack two instances.
        dismissCloseDialog();
        // Positive button: reports 2 and opens Wi-Fi settings. Negative button: reports 1. Both
        // cancel the dialog.
        closeDialog = DialogHelper2.createWifiNfcDialog(this, (dialog, which) -> {
            DataReportHelper.reportWifiDialogClick(2);
            IntentUtils2.gotoWifiSettings(NfcLabelActivity.this);
            dismissCloseDialog();
        }, (dialog, which) -> {
            DataReportHelper.reportWifiDialogClick(1);
            dismissCloseDialog();
        });
    }

    /**
     * 关闭wifi弹窗
     */
    private void dismissCloseDialog(){
        // The null and isShowing checks make this a no-op when no dialog was built or it is
        // already gone.
        if (closeDialog != null && closeDialog.isShowing()) {
            closeDialog.cancel();
        }
    }

    private void reportAction(int action) {
        // Click report shared by this page: entry source, then 2 or 1 for records present or
        // absent, then the caller's action code. For example, reportAction(5) from the log branch
        // sends (entrySource, 2, 5).
        DataReportHelper.reportNfcLabelClick(entrySource, hasNfcData ? 2 : 1, action);
    }

    /**
     * 显示定位提示弹窗
     */
    private void showLocateDialog() {
        // Unlike the Wi-Fi dialog, an instance that is still showing is kept, and no new one is
        // built.
        if (locateDialog != null && locateDialog.isShowing()) {
            return;
        }
        // Confirm cancels the dialog, reports (6, 2) and opens location settings; cancel reports
        // (6, 1).
        locateDialog = DialogHelper2.createLocateServiceDialog(this, R.string.dialog_locate_service_close_scan_msg,
                (dialog, which) -> {
                    dismissLocateDialog();
                    DataReportHelper.reportPermissionDialogClick(6, 2);
                    IntentUtils2.gotoLocationSettings(NfcLabelActivity.this, 1);
                }, (dialog, which) -> {
                    dismissLocateDialog();
                    DataReportHelper.reportPermissionDialogClick(6, 1);
                });
        // The show event is reported each time a new dialog is built, not when an existing one is
        // reused.
        DataReportHelper.reportPermissionDialogShow(6, 6);
    }


    /**
     * 关闭定位提示弹窗
     */
    private void dismissLocateDialog() {
        if (locateDialog != null && locateDialog.isShowing()) {
            locateDialog.cancel();
        }
    }

    /**
     * 关闭权限弹窗
     */
    private void dismissPermissionDialog() {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.cancel();
        }
    }

    @Override
    public void onPermissionResult(String permission, boolean isGranted, boolean isPermissionDenyForever) {
        // Only location permission results are handled; results for other permissions have no
        // effect here.
        if (PermissionManager.isLocationPermission(permission)) {
            // There are three outcomes. A grant resumes startScan so the user need not tap again;
            // a permanent denial does nothing; a plain denial builds a settings dialog.
            if (isGranted || isPermissionDenyForever) {
                if (isGranted) {
                    startScan();
                }
            } else {
                // markShownOnce gates the dialog by the "permission_location" key; when it returns
                // false, the method returns before any dialog is built.
                if (!DialogHelper2.markShownOnce("permission_location")) return;
                dismissPermissionDialog();
                // Confirm opens the app detail settings and reports (2, 2); cancel reports (2, 1).
                // Both cancel the dialog first.
                permissionDialog = DialogHelper2.createPermissionDialog(this, permission,
                        (dialog, which) -> {
                            dismissPermissionDialog();
                            DataReportHelper.reportPermissionDialogClick(2, 2);
                            IntentUtils2.gotoAppDetailSettings(NfcLabelActivity.this);
                        }, (dialog, which) -> {
                            dismissPermissionDialog();
                            DataReportHelper.reportPermissionDialogClick(2, 1);
                        });
            }
        }
    }


    private void startScan() {
        // The checks run in order: Wi-Fi, then location service, then location permission. The
        // write page opens only when all three pass.
        if (!WifiDeviceScanner.getInstance().isWifiEnabled()) {
            DataReportHelper.reportWifiDialogShow();
            showCloseDialog();
        } else {
            // Both parts must hold. For example, a granted permission with the location service
            // off still yields false.
            hasLocationPermission = PermissionManager.hasLocationPermission(this) && PermissionManager.isLocationServiceEnabled();

            if (!hasLocationPermission) {
                // Both location dialogs are cancelled first, so at most one of them exists after
                // this branch.
                dismissLocateDialog();
                dismissPermissionDialog();
                // The service check comes first, so a device with location off and the permission
                // missing gets only the service dialog. The permission request follows on a later
                // tap.
                if (!PermissionManager.isLocationServiceEnabled()) {
                    showLocateDialog();
                } else {
                    // Request code 0. The outcome arrives in onPermissionResult, which calls
                    // startScan again when permission is granted.
                    PermissionManager.requestLocationPermission(this, 0);
                }
            } else {
                NfcAction action = new NfcAction();
                // Action code -1 is used for the fast-internet write. Click action 1 is reported
                // after the write page is requested.
                action.setAction((byte) -1);
                IntentUtils2.gotoNfcWriteLabel(this.getApplicationContext(), action);
                reportAction(1);
            }
        }
    }

    private void initMenu() {
        // The icons are cleared first because onStart rebuilds this list on every visit.
        mTitleView.clearRightMenuItems();
        ArrayList<MenuItemInfo> menuItems = new ArrayList<>();
        MenuItemInfo faqMenu = new MenuItemInfo();
        // The help item is always first. The log item is appended only while hasNfcData is true,
        // so the list holds one or two entries.
        faqMenu.setIconRes(3892);
        faqMenu.setTalkbackString(getString(R.string.title_help));
        menuItems.add(faqMenu);
        if (hasNfcData) {
            MenuItemInfo faqMenu2 = new MenuItemInfo();
            faqMenu2.setIconRes(R.drawable.ic_nfc_log);
            menuItems.add(faqMenu2);
        }
        mTitleView.setRightMenuItemsWithIcons(menuItems);
    }


    private void setupTipCard() {
        // The closed flag is stored under "nfc_tip_close", so once the user closes the card it
        // stays hidden on every later visit.
        boolean isTipClosed = SharedPreferencesUtils.getBoolean3("nfc_tip_close", false);
        if (isTipClosed) {
            tipsCard.setVisibility(View.GONE);
            return;
        }

        tipsCard.setVisibility(View.VISIBLE);
        // Close handler: it stores the flag first, shows a toast, then animates the card out
        // rather than hiding it at once.
        tipsCard.setCloseButtonClick(view -> {
            SharedPreferencesUtils.putBoolean3("nfc_tip_close", true);
            ToastUtils.showToast(NfcLabelActivity.this, getString(R.string.nfc_close_tip));
            animateViewOut(tipsCard);
        });
        tipsCard.setContentText(R.string.nfc_use_confirm);

        // A theme color of -1 is treated as unresolved, and the main button falls back to the app
        // default theme color.
        int themeColor = BackgroundThemeUtils.getResolvedThemeColor();
        if (themeColor == -1) {
            themeColor = getColor(R.color.app_default_theme_color);
        }

        // The main button opens the NFC settings page with argument 0.
        tipsCard.setMainButton(getString(R.string.goto_confirm), themeColor,
                view -> IntentUtils2.gotoNfcSettings(NfcLabelActivity.this, 0));

    }

    /**
     * Collapses the view over 350 ms. It scales to 80% and fades to transparent while its height
     * and vertical margins shrink to zero, so the rows below slide up instead of jumping.
     */
    private void animateViewOut(View targetView) {
        final View view = targetView;
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // The original margins and height are captured before the animation starts, because each
        // frame overwrites the layout params. Scaling from the live values would compound frame
        // after frame.
        final int topMargin = mlp.topMargin;
        final int bottomMargin = mlp.bottomMargin;
        final int height = view.getHeight();
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 0.8f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 0.8f),
                PropertyValuesHolder.ofFloat("alpha", 1f, 0f));
        // Cubic Bezier timing curve with control points (0.25, 0.1) and (0.25, 1.0).
        objectAnimator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
        objectAnimator.setDuration(350);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                VHomeLog.logDebug("NfcLabelActivity", "onAnimationEnd");
            }
        });
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                VHomeLog.logDebug("NfcLabelActivity", "onAnimationUpdate");
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams)
                        view.getLayoutParams();
                // Each frame multiplies the captured sizes by 1 minus the fraction. A 300px card
                // at fraction 0.4 becomes 180px and reaches 0 at the end; the margins follow the
                // same ratio.
                mlp.height = (int) (height * (1f - animation.getAnimatedFraction()));
                mlp.topMargin = (int) (topMargin * (1f - animation.getAnimatedFraction()));
                mlp.bottomMargin = (int) (bottomMargin * (1f - animation.getAnimatedFraction()));
                view.setLayoutParams(mlp);
            }
        });
        objectAnimator.start();
    }

    @Override
    protected void setupBlurFeature() {
        // scrollView is assigned before super.setupBlurFeature(), so getCalcBlurView and
        // getExtendedView return it instead of null from then on. scrollContentLayout was already
        // found in initViews, which onCreate runs first.
        scrollView = findViewById(R.id.scroll_view);
        scrollView.setScrollBarEnabled(true);
        scrollView.setScrollBarShow(true);
        super.setupBlurFeature();
        // The toolbar blur alpha is set to 0 after the base setup completes.
        mTitleView.setVToolbarBlureAlpha(0.0F);

    }

    @Override
    public View getCalcBlurView() {
        return scrollView;
    }

    @Override
    public View getExtendedView() {
        return scrollView;
    }

    @Override
    public View getObservedView() {
        return scrollContentLayout;
    }

    @Override
    protected int getBlurBottomInterval() {
        // The bottom blur interval equals the content layout's current bottom padding.
        return scrollContentLayout.getPaddingBottom();
    }

    @Override
    public void setupTopAndBottomInterval() {
        // Pads the scroll view's first child with the blur top and bottom intervals and keeps its
        // start and end padding. If the scroll view has not been found yet, it falls back to
        // setupExtraExtendedInterval.
        if (scrollView != null) {
            scrollView.getChildAt(0).setPadding(scrollView.getChildAt(0).getPaddingStart(),
                    getBlurTopInterval(), scrollView.getChildAt(0).getPaddingEnd(),
                    getBlurBottomInterval());
        } else {
            setupExtraExtendedInterval();
        }
    }

    @Override
    public int applyScrollType() {
        return 5;
    }

    @Override
    protected int getBgColorResId() {
        return R.color.vhome_fragment_bg;
    }
}
