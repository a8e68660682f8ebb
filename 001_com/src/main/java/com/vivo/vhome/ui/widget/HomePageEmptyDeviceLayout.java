/*
 * Builds the home-page card shown when there are no devices: a promotion area plus an add-device
 * button and a second button, all routed through one click handler. Construction inflates the
 * layout, picks the promotion background by screen layout, styles both buttons and sets
 * accessibility text. Every click passes the same gates in order: the editing flag copied in
 * bindInfo, the pending user-instructions dialog, and network connectivity. Only after these does
 * the handler branch by view id into a permission check, a login check for the add button, then
 * navigation and a data report.
 */
package com.vivo.vhome.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviria.widget.button.VButton;
import com.vivo.cp.ir.IrChecker;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.db.BaseInfo;
import com.vivo.vhome.db.PropagandaPromotionDeviceInfo;
import com.vivo.vhome.permission.PermissionManager;
import com.vivo.vhome.ui.PrivacyDialogHelper;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.DrawableUtils;
import com.vivo.vhome.utils.FontSizeUtils;
import com.vivo.vhome.utils.G2RoundUtils;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeUtils;

import java.util.ArrayList;
import java.util.List;

public class HomePageEmptyDeviceLayout extends FrameLayout implements View.OnClickListener {
    private RelativeLayout promotionLayout;
    private TextView guideTitle, guideContent;
    private LinearLayout emptyDeviceLayout;
    private VButton addIotButton, virtualButton;
    /**
     * Copied from the bound info in bindInfo. It starts false, so clicks act even before the first
     * bind, and while it is true every click is dropped.
     */
    private boolean editing = false;

    public HomePageEmptyDeviceLayout(Context context) {
        super(context, null);

        setupViews(context);
    }

    public HomePageEmptyDeviceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupViews(context);
    }

    /**
     * Both constructors end here. The layout is inflated into this view first, because every
     * findViewById below looks inside the inflated children.
     */
    private void setupViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.home_page_empty_device_layout, this);

        guideTitle = findViewById(R.id.homepage_guide_title);
        guideContent = findViewById(R.id.homepage_guide_content);
        promotionLayout = findViewById(R.id.propaganda_promotion_layout);
        emptyDeviceLayout = findViewById(R.id.home_page_empty_device_layout);
        // The background is chosen once, from the layout class at construction. Nothing else in
        // this view sets it again.
        if(ScreenUtils2.isCompactLayout(getContext())) {
            emptyDeviceLayout.setBackground(getResources().getDrawable(R.drawable.image_propaganda_promotion));
        } else {
            emptyDeviceLayout.setBackground(getResources().getDrawable(R.drawable.image_propaganda_promotion_big));
        }
        addIotButton = findViewById(R.id.btn_add_iot_device);
        virtualButton = findViewById(R.id.btn_virtual);
        styleButtons();
        // The second button's visibility comes from IrChecker.checkIrSupport(context) at
        // construction.
        // setIrBtnVisibility can change it later.
        if (IrChecker.checkIrSupport(context)) {
            virtualButton.setVisibility(View.VISIBLE);
        } else {
            virtualButton.setVisibility(GONE);
        }
        addIotButton.setOnClickListener(this);
        virtualButton.setOnClickListener(this);
        promotionLayout.setOnClickListener(this);
        // Collects both guide texts so that FontSizeUtils.fixFontSize, called with the argument 5,
        // applies to them in one call.
        List<TextView> mViews = new ArrayList<>();
        mViews.add(guideTitle);
        mViews.add(guideContent);
        FontSizeUtils.fixFontSize(getContext(), mViews, 5);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // 无障碍
        promotionLayout.setContentDescription(getResources().getString(R.string.nfc_dialog_title) + ","
                + getResources().getString(R.string.vhome_short_desc));
        AccessibilityUtils.setClickActionLabel(promotionLayout, getResources().getString(R.string.talkback_enter_browse));
        AccessibilityUtils.setRoleDescription(addIotButton, getResources().getString(R.string.talkback_button));
        AccessibilityUtils.setRoleDescription(virtualButton, getResources().getString(R.string.talkback_button));
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE. It overrides the value
     * chosen from the IR check at construction.
     */
    public void setIrBtnVisibility(int visibility) {
        if (virtualButton != null) {
            virtualButton.setVisibility(visibility);
        }
    }

    @Override
    public void onClick(View view) {
        // Editing is tested first, so in edit mode not even the user-instructions dialog appears.
        if (editing) {    // 编辑状态不响应
            return;
        }

        // While user instructions still have to be shown, any click opens the privacy dialog
        // instead of acting. The cast requires this view to be hosted directly by an Activity
        // context.
        if (VHomeUtils.isShowUserInstructions()) {    // 用户须知不响应
            PrivacyDialogHelper helper = new PrivacyDialogHelper((Activity) getContext());
            helper.show();
            return;
        }

        // With no connection, all three targets show the same toast and stop.
        if (!NetworkUtils2.isNetworkConnected()) {
            ToastUtils.showToast(getContext(), R.string.network_error_tips);
            return;
        }
        switch (view.getId()) {
            case R.id.btn_add_iot_device:
                // Without the permission, this view and request code 1 go to the request call, and
                // the click ends there. Nothing in this method continues the action afterwards.
                if (!PermissionManager.hasContactsPermissionCompat(getContext())) {
                    PermissionManager.requestContactsPermission(this, 1);
                } else {
                    // Only the add button checks login. The second button goes straight to IR
                    // device adding once the permission is held.
                    if (!AccountManager2.getInstance().isLoggedIn()) {
                        startLogin();
                    } else {
                        IntentUtils2.gotoDeviceAddWithRs(getContext(), 2);
                        DataReportHelper.reportDeviceAddClick("10");
                    }
                }
                break;
            case R.id.btn_virtual:
                if (!PermissionManager.hasContactsPermissionCompat(getContext())) {
                    PermissionManager.requestContactsPermission(this, 1);
                } else {
                    IntentUtils2.gotoIrDeviceAdd(getContext(), "vhome_activity", -1);
                }
                break;
            case R.id.propaganda_promotion_layout:
                if (VHomeUtils.isShowUserInstructions()) {
                    PrivacyDialogHelper helper = new PrivacyDialogHelper((Activity) getContext());
                    helper.show();
                } else {
                    // Opens a fixed deep-link page, then reports the card click with code "11" and
                    // no BaseInfo.
                    IntentUtils2.gotoOperationDetailDeepLink(getContext(),
                            "https://iot.example/h5/179/");
                    DataReportHelper.reportCardClick("11", (BaseInfo) null);
                }
                break;
        }
    }

    /**
     * An account that still needs a phone binding gets a toast instead of a login attempt.
     * Otherwise login starts from the hosting Activity, so the context must be one.
     */
    private void startLogin() {
        if (AccountManager2.getInstance().needsPhoneBind()) {
            ToastUtils.showToast(getContext(), R.string.logined_and_no_openid);
        } else {
            AccountManager2.getInstance().login((Activity) getContext());
        }
    }

    /**
     * Only the edit flag is read from info, so info must not be null. Rounded corners are
     * reapplied on every bind.
     */
    public void bindInfo(PropagandaPromotionDeviceInfo info) {
        editing = info.isEdit();
        G2RoundUtils.setAltIconRoundCorner(emptyDeviceLayout);
    }

    /**
     * Gives both buttons the same white selector background, with the value 23 and the shared
     * DrawableUtils corner radius.
     */
    private void styleButtons() {
        BackgroundThemeUtils.setFilletBackground(addIotButton,
                getResources().getColorStateList(R.color.white_selector_color, null),
                23, DrawableUtils.cornerRadius, false);
        BackgroundThemeUtils.setFilletBackground(virtualButton,
                getResources().getColorStateList(R.color.white_selector_color, null),
                23, DrawableUtils.cornerRadius, false);
    }
}
