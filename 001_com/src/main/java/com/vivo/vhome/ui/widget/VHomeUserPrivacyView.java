/*
 * Hosts the app's first-run privacy consent screen, built on VPrivacyComplianceView. Setup
 * inflates the screen, sets the button texts and colours, and builds a statement with two
 * clickable spans: one opens the user instructions, the other opens a permission-use dialog.
 * applyIrDeviceContent switches the icon, name, slogan and statement template to the IR-remote
 * variant. The consent callback is registered on attach and removed on detach. After each window
 * focus change the entry animation is started again after a short delay.
 */
package com.vivo.vhome.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.torviria.widget.button.VButton;
import com.torviria.widget.privacycompliance.ClickableSpanTextView;
import com.torviria.widget.privacycompliance.VPrivacyComplianceView;
import com.torviria.widget.privacycompliance.PrivacyStateListener;
import com.vivo.vhome.R;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.smartWidget.WidgetDeviceManager;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.VHomeUtils;
import com.vivo.vhome.utils.ViewAnimUtils;

/**
 * 自定义控件，包含了弹窗部分
 */
public class VHomeUserPrivacyView extends RelativeLayout {
    private VPrivacyComplianceView privacyView;
    private Context context;
    private Dialog dialog;
    private boolean isIrDevice = false;

    public VHomeUserPrivacyView(Context context) {
        this(context, null);
    }

    public VHomeUserPrivacyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    private void setupViews(Context context) {
        this.context = context;
        // Any existing children are removed before inflating, so the view ends up holding only the
        // inflated privacy layout.
        int childCount = getChildCount();
        if (childCount > 0) {
            removeAllViews();
        }
        LayoutInflater.from(context).inflate(R.layout.vhome_userprivacy_view, this);
        privacyView = (VPrivacyComplianceView) findViewById(R.id.privacy_compliance_view);
        //设置距离底部距离
        privacyView.setStartAnimBottom(0);
        //添加应用自定义内容
        privacyView.setAppCustomContentView(R.layout.layout_page_launchersplash_privacy_app);
        //不同意
        privacyView.setNegativeButtonText(getContext().getResources().getString(R.string.app_not_agree));
        //同意
        privacyView.setPositiveButtonText(getContext().getResources().getString(R.string.app_agree));
        //设置ui色彩风格 改变positive按钮和可点击链接文字颜色
        privacyView.setPositiveButtonColor(this.context.getResources().getColor(R.color.app_default_theme_color, null));
        // The cast assumes the component's privacy-state view is a ClickableSpanTextView.
        ClickableSpanTextView privacyStateView = (ClickableSpanTextView) privacyView.getPrivacyStateView();
        privacyStateView.setDefaultColor(this.context.getResources().getColor(R.color.app_default_theme_color, null));
        // isIrDevice is still false at this point, so the statement is first built from the
        // default template.
        privacyView.setPrivacyState(getClickableHtml());
    }

    public void applyIrDeviceContent() {
        privacyView.setAppIcon(R.drawable.ir_remote_app_icon);
        // The flag must be set before the statement is rebuilt. Otherwise getClickableHtml would
        // pick the default template again.
        isIrDevice = true;
        privacyView.setPrivacyState(getClickableHtml());
        privacyView.setAppSlogan(context.getResources().getString(R.string.ir_app_name_desc));
        privacyView.setAppName(context.getResources().getString(R.string.ir_remote));
    }

    /**
     * 查找子串在原文中的起止位置
     */
    private int[] findRange(String source, String searchText) {
        int[] range = new int[2];
        // indexOf finds only the first occurrence. If the text is missing, start is -1 and end
        // becomes searchText.length() - 1, and both values go straight to setSpan.
        int start = source.indexOf(searchText);
        int end = start + searchText.length();
        range[0] = start;
        range[1] = end;
        return range;
    }

    private CharSequence getClickableHtml() {
        String userAgreement;
        String PermissionUseMsg;
        String appUserPrivacyDesc;
        // Both branches load the same two link texts. Only the surrounding template differs. Each
        // template formats the two texts into itself, which is what lets findRange locate them
        // afterwards.
        if (isIrDevice) {
             userAgreement = context.getString(R.string.guide_agree_click_text);
             PermissionUseMsg = context.getString(R.string.permission_use_desc);
            appUserPrivacyDesc = context.getString(R.string.app_user_privacy_desc_ir_device, userAgreement, PermissionUseMsg);
        } else {
             userAgreement = context.getString(R.string.guide_agree_click_text);
             PermissionUseMsg = context.getString(R.string.permission_use_desc);
             appUserPrivacyDesc = context.getString(R.string.app_user_privacy_desc, userAgreement, PermissionUseMsg);
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(appUserPrivacyDesc);
        int[] range = findRange(appUserPrivacyDesc, userAgreement);
        // The span covers exactly the user-agreement text inside the formatted statement. Flag 0
        // is passed as the span flags.
        spannableStringBuilder.setSpan(new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                int color = BackgroundThemeUtils.getResolvedThemeColor();
                // A resolved colour of -1 means no theme colour is available, so the app's default
                // theme colour is used instead. The underline is turned off so the link shows by
                // colour alone.
                if (color != -1) {
                    ds.setColor(color);
                } else {
                    ds.setColor(getResources().getColor(R.color.app_default_theme_color, null));
                }
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                IntentUtils2.gotoUserInstructionsDirect(context);
            }
        }, range[0], range[1], 0);
        // The range is recomputed for the permission-use text and gets its own span. Unlike the
        // first span, this one opens a dialog instead of navigating away.
        range = findRange(appUserPrivacyDesc, PermissionUseMsg);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                showPermissionDialog();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                int color = BackgroundThemeUtils.getResolvedThemeColor();
                if (color != -1) {
                    ds.setColor(color);
                } else {
                    ds.setColor(getResources().getColor(R.color.app_default_theme_color));
                }
                ds.setUnderlineText(false);
            }
        }, range[0], range[1], 0);
        return spannableStringBuilder;
    }

    public VButton getAgreeBtn() {
        return privacyView.getPositiveButton();
    }

    public VPrivacyComplianceView getPrivacyComplianceView() {
        return privacyView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (privacyView != null) {
            //设置回调
            privacyView.setCallback(new PrivacyStateListener() {
                @Override
                public void onCheckStateChanged(String title, boolean isChecked) {
                }

                @Override
                public void onReset() {
                    // After a reset, the user-instructions flag is set to false, an event with
                    // code 4133 is posted on the RxBus, and the lock-screen widget is told to
                    // update.
                    VHomeUtils.setShowUserInstructions(false);
                    RxBus.getInstance().post(new NormalEvent(4133));
                    WidgetDeviceManager.sendBroadcastUpdateKeyguardWidget(AppContextHolder.appContext);
                }

                @Override
                public void onDismissed() {
                    // When the screen is dismissed, an event with code 4134 is posted and the view
                    // fades out.
                    RxBus.getInstance().post(new NormalEvent(4134));
                    ViewAnimUtils.fadeOutAndHide(VHomeUserPrivacyView.this);
                }
            });
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (privacyView != null) {
            // This runs on both gaining and losing focus. Each time, the component's animation is
            // started again 200 ms later on the privacy view's own message queue.
            privacyView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    privacyView.startAnimation();
                }
            }, 200);
        }
    }

    private void showPermissionDialog() {
        // Tapping the link again while the dialog is already showing does nothing, so dialogs
        // don't stack.
        if (null != dialog && dialog.isShowing()) {
            return;
        }
        dialog = DialogHelper2.createPermissionUseDialog(context, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The field is used rather than the callback's parameter, so this dismisses the
                // dialog that the helper returned.
                VHomeUserPrivacyView.this.dialog.dismiss();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (privacyView != null) {
            //清除回调
            privacyView.clearCallback();
            //停止动画
            privacyView.endAnimation();
        }
    }
}
