/*
 * Inflates the user privacy dialog body and connects its privacy text view to the hosting
 * activity. The constructor casts the context to Activity, so this view must be built with an
 * Activity context. showIrDevicePrivacy swaps the title icon and delegates the text change. Dialog
 * show-state callbacks are passed straight to the text view.
 */
package com.vivo.vhome.ui.widget.dialogwidget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.vhome.R;
import com.vivo.vhome.ui.widget.UserPrivacyTextView;

public class AlertDialogUserPrivacyLayout extends RelativeLayout {
    private Context mContext;
    private UserPrivacyTextView mPrivacyTextView;

    public AlertDialogUserPrivacyLayout(Context context) {
        this(context, null);
    }

    public AlertDialogUserPrivacyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        inflater.inflate(R.layout.alert_user_privacy_layout, this);
        mPrivacyTextView = findViewById(R.id.user_privacy);
        // The cast throws ClassCastException if the context is not an Activity, for example an
        // application context.
        mPrivacyTextView.setActivity((Activity)mContext);
    }

    public void showIrDevicePrivacy() {
        // The title image is looked up on each call rather than cached, because only this path
        // changes it.
        ImageView titleIv = findViewById(R.id.title_iv);
        titleIv.setImageResource(R.drawable.ir_remote_app_icon);
        mPrivacyTextView.showIrDevicePrivacy();
    }

    /**
     * The listener is handed directly to the privacy text view; this layout keeps no reference to
     * it.
     */
    public void setOnDialogShowStateListener(UserPrivacyTextView.DialogStateListener listener) {
        mPrivacyTextView.setOnDialogShowStateListener(listener);
    }
}
