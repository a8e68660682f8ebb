/*
 * Shows a confirm dialog whose title, message, button labels and click listeners live in public
 * fields that callers fill in before showing it. onCreate inflates the layout, binds the four
 * views, copies the fields into them through refreshContent and attaches the click forwarders.
 * show refreshes again, so fields changed after creation take effect on the next show.
 * refreshContent needs the bound views, so it must not run before onCreate.
 */
package account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evmerel.account.oauth.R;

/**
 * 带标题、消息和确定/取消按钮的提示对话框
 */
public class AccountAlertDialog2 extends Dialog {

    public TextView titleView;
    public TextView messageView;

    public Button negativeButton;
    public Button positiveButton;

    public String title;
    public String message;

    public String negativeText;
    public String positiveText;

    public DialogInterface.OnClickListener positiveListener;
    public DialogInterface.OnClickListener negativeListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oauth_account_dialog_alert_layout);
        titleView = findViewById(R.id.tv_account_dialog_title);
        messageView = findViewById(R.id.tv_account_dialog_message);
        negativeButton = findViewById(R.id.btn_account_dialog_negative);
        positiveButton = findViewById(R.id.btn_account_dialog_positive);
        // Views are bound first because refreshContent dereferences every one of them.
        refreshContent();
        // The forwarders read the listener fields at click time and never dismiss the dialog,
        // which is left to the listener.
        positiveButton.setOnClickListener(new PositiveClickListener(this));
        negativeButton.setOnClickListener(new NegativeClickListener(this));
    }

    public AccountAlertDialog2(Context context) {
        super(context, R.style.account_oauth_dialog_style);
    }

    /**
     * An empty title hides the title view, an empty message keeps whatever text is already shown,
     * and empty button labels fall back to the default string resources.
     */
    public final void refreshContent() {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            positiveButton.setText(positiveText);
        } else {
            positiveButton.setText(R.string.vivo_account_web_ssl_error_continue);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            negativeButton.setText(negativeText);
        } else {
            negativeButton.setText(R.string.vivo_account_web_ssl_error_exit);
        }
    }

    @Override
    public void show() {
        super.show();
        // super.show runs onCreate on the first show, so the views exist by this point.
        refreshContent();
    }

}
