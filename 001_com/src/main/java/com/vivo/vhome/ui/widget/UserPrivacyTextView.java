/*
 * A text view that shows the privacy consent sentence with two tappable parts. The first opens the
 * user privacy page; the second shows a permission dialog from the activity given to setActivity.
 * The optional DialogStateListener is told when the permission part is tapped and when the dialog
 * closes. The default sentence is built in the constructor, and showIrDevicePrivacy can later swap
 * in a variant with a different link color.
 */
package com.vivo.vhome.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.vivo.vhome.R;
import com.vivo.vhome.ui.widget.funtouch.FuntouchDialog;
import com.vivo.vhome.utils.CommonUtils;
import com.vivo.vhome.utils.DialogUtils;

/**
 * 用户协议布局
 */
public class UserPrivacyTextView extends AppCompatTextView {
    private Activity mActivity;
    private Context mContext;
    private FuntouchDialog mDialog;
    private DialogStateListener mStateListener;
    /**
     * Read by the spans each time they draw, so setting it recolors both links, whether or not
     * they were created after the change.
     */
    private boolean mIrDevice = false;

    public UserPrivacyTextView(Context context) {
        this(context, null);
    }

    public UserPrivacyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initText();
    }



    public DialogStateListener getOnDialogShowStateListener() {
        return mStateListener;
    }

    /**
     * 如果是显示的弹框, 则会回调
     */
    public void setOnDialogShowStateListener(DialogStateListener stateListener) {
        mStateListener = stateListener;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    private void initText() {
        String userPrivacyText = mContext.getString(R.string.guide_agree_click_text);
        String permission = mContext.getString(R.string.permission_use_desc);
        // Both link texts are put into the full sentence through format arguments, so
        // findSpanRange can locate them in it.
        String allText = mContext.getString(R.string.app_user_privacy_desc, userPrivacyText, permission);
        setPrivacySpans(userPrivacyText, permission, allText);
    }

    public void showIrDevicePrivacy() {
        String userPrivacyText = mContext.getString(R.string.guide_agree_click_text);
        String permission = mContext.getString(R.string.permission_use_desc);
        String allText = mContext.getString(R.string.app_user_privacy_desc_ir_device, userPrivacyText, permission);
        // The flag is set before the spans are built, so their first draw already uses the variant
        // color.
        mIrDevice = true;
        setPrivacySpans(userPrivacyText, permission, allText);
    }

    private void setPrivacySpans(String userPrivacyText, String permission, String allText) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(allText);

        // 设置用户协议跳转
        int[] index = findSpanRange(allText, userPrivacyText);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                CommonUtils.openUserPrivacy(mContext);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                if (mIrDevice) {
                    ds.setColor(getResources().getColor(R.color.btn_sel_selector_color2));
                } else {
                    ds.setColor(getResources().getColor(R.color.error_stroke_blue));
                }
                // Links are shown by color alone; the default ClickableSpan underline is turned
                // off.
                ds.setUnderlineText(false);
            }
        }, index[0], index[1], 0);

        // 设置权限说明弹框
        index = findSpanRange(allText, permission);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showDialog();
                // The dialog is shown before the listener is told about the tap, and later the
                // dismiss listener reports its closing.
                if (mStateListener != null) {
                    mStateListener.onPermissionClick();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                if (mIrDevice) {
                    ds.setColor(getResources().getColor(R.color.btn_sel_selector_color2));
                } else {
                    ds.setColor(getResources().getColor(R.color.error_stroke_blue));
                }
                ds.setUnderlineText(false);
            }
        }, index[0], index[1], 0);
        // Without LinkMovementMethod, touches on the text never reach the ClickableSpan onClick
        // handlers.
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(spannableString, TextView.BufferType.SPANNABLE);
        // A transparent highlight stops the tapped link from getting a colored background.
        setHighlightColor(getResources().getColor(android.R.color.transparent, null));
    }


    /**
     * Returns the start index and the end index, where the end is exclusive. For example, "A" in
     * "Read A and B" gives {5, 6}.
     */
    private int[] findSpanRange(String allText, String content) {
        int start = allText.indexOf(content);
        int end = start + content.length();
        return new int[] {start, end};
    }

    private void showDialog() {
        // The dialog is built with the activity from setActivity. Any button dismisses it,
        // whatever the which value is.
        mDialog = DialogUtils.showPermissionDialog(mActivity, new DialogUtils.DialogButtonListener() {
            @Override
            protected void onButtonClick(int which) {
                mDialog.dismiss();
            }
        });
        // The dismiss listener is set after the dialog is built. It reports every way the dialog
        // closes, including closes through the button above.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mStateListener != null) {
                    mStateListener.onDialogDismiss();
                }
            }
        });
    }

    public interface DialogStateListener {
        void onPermissionClick();

        void onDialogDismiss();
    }
}
