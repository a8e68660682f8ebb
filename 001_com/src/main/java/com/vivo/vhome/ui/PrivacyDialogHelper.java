/*
 * Builds and shows a privacy-consent dialog for an Activity and routes the user's answer.
 * initDialog creates the dialog once, with the icon and message chosen by irDevice, and attaches a
 * listener on each call; show() calls it again, so a dialog cleared by release() is rebuilt.
 * Agreeing clears the user-instructions flag, posts an RxBus event, reports, notifies the callback
 * and updates the keyguard widget. Declining or cancelling notifies the callback and then either
 * finishes certain host activities or releases the dialog. Two clickable spans in the message open
 * the user instructions page or swap the dialog for a permission-use dialog that brings it back
 * when dismissed.
 */
package com.vivo.vhome.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.torviria.widget.privacycompliance.ClickableSpanTextView;
import com.torviria.widget.privacycompliance.PrivacyComplianceDialog;
import com.torviria.widget.privacycompliance.PrivacyDialogListener;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.controller.ActivityTracker;
import com.vivo.vhome.smartWidget.WidgetDeviceManager;
import com.vivo.vhome.smartWidget.ui.KeyguardWidgetIrDeviceManagerActivity;
import com.vivo.vhome.smartWidget.ui.KeyguardWidgetSmartDeviceManagerActivity;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.VHomeUtils;

public class PrivacyDialogHelper {

    /**
     * Nulled by handleClose after the host is finished; after that initDialog returns early.
     */
    private Activity activity;
    private PrivacyComplianceDialog privacyDialog;
    private PrivacyCallback callback;
    /**
     * Must be set before initDialog runs, as the second constructor does, because it picks the
     * icon and message only when the dialog is first built.
     */
    private boolean irDevice = false;
    /**
     * The permission-use dialog opened from the second span in the message.
     */
    private Dialog dialog;

    public interface PrivacyCallback {
        void onAgree();
        void onDisagree();
    }

    public PrivacyDialogHelper(Activity activity) {
        this.activity = activity;
        initDialog();

    }

    public PrivacyDialogHelper(Activity activity, boolean irDevice) {
        this.activity = activity;
        this.irDevice = irDevice;
        initDialog();
    }

    /**
     * With no activity nothing is built or changed, and privacyDialog keeps its current value.
     */
    private void initDialog() {
        if (activity == null) {
            return;
        }
        int res = R.drawable.ic_user_privacy;
        if (irDevice) {
            res = R.drawable.ir_remote_app_icon;
        }
        // Built once per instance; later calls reuse it and only re-apply the span colour and the
        // listener.
        if (null == privacyDialog) {
            privacyDialog = new PrivacyComplianceDialog.Builder(activity)
                    .setPositiveButton(activity.getResources().getString(R.string.app_agree))
                    .setNegativeButton(activity.getResources().getString(R.string.app_not_agree))
                    .setMessage(buildPrivacyText())
                    .setIcon(res)
                    .build();
        }
        ClickableSpanTextView clickableSpanTextView = (ClickableSpanTextView) privacyDialog.getPrivacyStateView();
        clickableSpanTextView.setDefaultColor(activity.getResources().getColor(R.color.app_default_theme_color, null));
        // Replaced on every initDialog call, so the dialog only ever has the latest listener.
        privacyDialog.setListener(new PrivacyDialogListener() {
            @Override
            public void onPositiveClicked() {
                PrivacyDialogListener.super.onPositiveClicked();
                VHomeUtils.setShowUserInstructions(false);
                // Posts NormalEvent 4133 on the shared RxBus so subscribers to that id can react
                // to consent.
                RxBus.getInstance().post(new NormalEvent(4133));
                DataReportHelper.reportDAUToServer(ActivityTracker.appFrom);
                if (callback != null) {
                    callback.onAgree();
                }
                DataReportHelper.reportUserPrivacyViewClick(1);
                WidgetDeviceManager.sendBroadcastUpdateKeyguardWidget(AppContextHolder.context);
            }

            @Override
            public void onNegativeClicked() {
                PrivacyDialogListener.super.onNegativeClicked();
                if (callback != null) {
                    callback.onDisagree();
                }
                handleClose();
                DataReportHelper.reportUserPrivacyViewClick(2);
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.onDisagree();
                }
                handleClose();
            }
        });

    }

    private CharSequence buildPrivacyText() {

        // Both branches use the same two fragment strings; only the format resource differs. The
        // fragments are inserted into main_desc and then found again by text to place the spans.
        String click_desc;
        String main_desc;
        String permission_desc;
        if (irDevice) {
            click_desc = activity.getString(R.string.guide_agree_click_text);
            permission_desc = activity.getString(R.string.permission_use_desc);
            main_desc = activity.getString(R.string.app_user_privacy_desc_ir_device, click_desc, permission_desc);
        } else {
            click_desc = activity.getString(R.string.guide_agree_click_text);
            permission_desc = activity.getString(R.string.permission_use_desc);
            main_desc = activity.getString(R.string.app_user_privacy_desc, click_desc, permission_desc);
        }
        SpannableStringBuilder span = new SpannableStringBuilder();
        span.append(main_desc);
        // The first span covers the click_desc fragment and opens the user instructions page.
        int[] range = findSpanRange(main_desc, click_desc);
        int startPosition = range[0];
        int endPosition = range[1];

        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                IntentUtils2.gotoUserInstructionsDirect(activity);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                int color = BackgroundThemeUtils.getResolvedThemeColor();
                // -1 means no resolved theme colour, so the default theme colour is used; the
                // underline is removed either way.
                if (color != -1) {
                    ds.setColor(color);
                } else {
                    ds.setColor(activity.getResources().getColor(R.color.app_default_theme_color, null));
                }
                ds.setUnderlineText(false);
            }
        }, startPosition, endPosition, 0);


        // The second span covers the permission_desc fragment and opens the disagree dialog.
        range = findSpanRange(main_desc, permission_desc);
        startPosition = range[0];
        endPosition = range[1];
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showDisagreeDialog();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                int color = BackgroundThemeUtils.getResolvedThemeColor();
                if (color != -1) {
                    ds.setColor(color);
                } else {
                    ds.setColor(activity.getResources().getColor(R.color.app_default_theme_color));
                }
                ds.setUnderlineText(false);
            }
        }, startPosition, endPosition, 0);
        return span;
    }

    /**
     * indexOf returns the first match and the end is start plus length; for description "Tap Agree
     * to go" and find "Agree" this gives start 4 and end 9. The find text is expected to occur in
     * description.
     */
    private int[] findSpanRange(String description, String find) {
        int startPosition = 0;
        int endPosition = 0;
        startPosition = description.indexOf(find);
        endPosition = startPosition + find.length();
        return new int[]{startPosition, endPosition};
    }

    public void setCallback(PrivacyCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns at once if the dialog is already showing, so it is never shown twice. Otherwise
     * initDialog rebuilds it if needed, and the button colour is applied after show().
     */
    public void show() {
        if (privacyDialog != null && privacyDialog.isShowing()) {
            return;
        }
        initDialog();
        privacyDialog.show();
        privacyDialog.setButtonColor(activity.getResources().getColor(R.color.app_default_theme_color, null));
    }

    /**
     * Also returns true when privacyDialog is null, which happens after release() or when no
     * activity was given.
     */
    public boolean isDialogShowing() {
        return privacyDialog == null || privacyDialog.isShowing();
    }

    /**
     * Unlike dismiss(), this drops the instance, so the next show() builds a new dialog through
     * initDialog.
     */
    public void release() {
        if (privacyDialog != null) {
            privacyDialog.dismiss();
            privacyDialog = null;
        }
    }

    public void dismiss() {
        if (privacyDialog != null) {
            privacyDialog.dismiss();
        }
    }

    /**
     * For these three host types the whole activity is finished and the reference dropped; any
     * other host keeps running and only the dialog is released.
     */
    private void handleClose() {
        if (activity != null) {
            if (activity instanceof InnerJumpActivity ||
                    activity instanceof KeyguardWidgetSmartDeviceManagerActivity ||
                    activity instanceof KeyguardWidgetIrDeviceManagerActivity) {
                activity.finish();
                activity = null;
            } else {
                release();
            }
        }
    }

    /**
     * The privacy dialog is hidden with dismiss() but its instance is kept. The permission
     * dialog's dismiss listener calls show(), so the privacy dialog returns however the permission
     * dialog closes.
     */
    private void showDisagreeDialog() {
        dialog = DialogHelper2.createPermissionUseDialog(activity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The outer field is reached through PrivacyDialogHelper.this because the
                // parameter named dialog hides it.
                PrivacyDialogHelper.this.dialog.dismiss();
            }
        });
        dismiss();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                show();
            }
        });

    }


}
