/*
 * Adds a reusable privacy-consent dialog on top of BaseLoginActivity. showPrivacyDialog builds its
 * text from a string resource filled with the user-agreement URL and a privacy URL chosen by
 * region, and it makes the links open BannerWebActivity. The dialog is 300dp wide. Either button
 * records the choice in the shared PrivacyAgreeCheckUtil instance, then tells the optional
 * listener, sets the optional checkbox and dismisses.
 */
package com.evmerel.account.base.passport.activity;

import android.app.AlertDialog;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evmerel.account.base.passport.R;
import com.evmerel.account.base.passport.constant.RequestUrlConstants;
import com.evmerel.account.base.passport.listener.HtmlStringClickListener;
import com.evmerel.account.base.passport.utils.CountryConfigManager;
import com.evmerel.account.base.passport.utils.FunctionUtils;
import com.evmerel.account.base.passport.utils.PrivacyAgreeCheckUtil;

public class BaseWhiteActivity extends BaseLoginActivity {
    /**
     * Both listener and checkBox may be null; each one is skipped when absent.
     */
    public void showPrivacyDialog(final OnPrivacyDialogClickListener listener, final CheckBox checkBox) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.privacy_dialog_layout, null);
        TextView textView = (TextView) v.findViewById(R.id.privacy_text);
        Button agreeBtn = (Button) v.findViewById(R.id.agree_btn);
        TextView negativeBtn = (TextView) v.findViewById(R.id.negative_btn);
        // The _EX statement URL is used when CountryConfigManager.isOverSea() is true.
        String policyUrl = CountryConfigManager.isOverSea() ? RequestUrlConstants.PRIVACY_STATEMENT_URL_EX
                : RequestUrlConstants.PRIVACY_STATEMENT_URL;
        // The agreement URL and then the policy URL fill the format arguments of
        // dialog_policy_text, and Html.fromHtml turns the result into spans whose links
        // FunctionUtils makes clickable.
        Spanned privacyText = Html.fromHtml(getString(R.string.dialog_policy_text,
                RequestUrlConstants.ACCOUNT_USER_AGREEMENT, policyUrl));
        FunctionUtils.updateTextWithLink(privacyText, textView, this, null, new HtmlStringClickListener() {
            @Override
            public void onHtmlStringClickedListener(String link) {
                BannerWebActivity.startActivity(BaseWhiteActivity.this, link, false);
            }
        });

        // A transparent highlight leaves no coloured block behind a tapped link.
        textView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        builder.setView(v);
        final AlertDialog dialog = builder.create();
        // Shown first; the outside-touch setting and window width below are applied to the dialog
        // that is already showing.
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawableResource(R.drawable.privacy_dialog_bg);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialogWindow.getAttributes());
            // 300dp converted to pixels; copying the current attributes first keeps the window's
            // other settings.
            lp.width = FunctionUtils.dip2px(300f);
            dialogWindow.setAttributes(lp);
        }

        agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before the callbacks run, so a listener that reads PrivacyAgreeCheckUtil
                // already sees the new choice.
                PrivacyAgreeCheckUtil.getInstance().setChecked(true);
                if (listener != null) {
                    listener.onClickCallback(true);
                }
                if (checkBox != null) {
                    checkBox.setChecked(true);
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyAgreeCheckUtil.getInstance().setChecked(false);
                if (listener != null) {
                    listener.onClickCallback(false);
                }
                if (checkBox != null) {
                    checkBox.setChecked(false);
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Gets true from the agree button and false from the negative button.
     */
    public interface OnPrivacyDialogClickListener {
        void onClickCallback(boolean isChecked);
    }
}
