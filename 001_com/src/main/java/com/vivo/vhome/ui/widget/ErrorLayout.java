/*
 * Error panel with an icon, a message and two buttons, refresh and network settings. Refresh calls
 * the OnRefreshListener only when NetworkUtils reports a connection; without one it shows a toast
 * if the context is an Activity and otherwise does nothing. The settings button opens the system
 * wireless settings screen. The icon's drawable animation is started from a posted task, and the
 * message and icon can be replaced through the setters.
 */
package com.vivo.vhome.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.utils.ViewAnimUtils;
import com.vivo.vhome.utils.NetworkUtils;
import com.vivo.vhome.utils.ToastUtils;

public class ErrorLayout extends LinearLayout {
    protected Context context = null;
    private ImageView errorIconView;
    private Button refreshButton;
    private Button netSetButton;
    private TextView errorView;
    private OnRefreshListener refreshCallback;

    public ErrorLayout(Context context) {
        this(context, null);
    }

    public ErrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
        initViews();
    }

    private void initContext(Context context) {
        this.context = context;
        // The container itself takes neither focus nor clicks; the buttons inside keep their own
        // listeners.
        setFocusable(false);
        setClickable(false);
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.error_layout, this);
        errorIconView = findViewById(R.id.error_imageview);
        refreshButton = findViewById(R.id.refresh_button);
        netSetButton = findViewById(R.id.net_set_button);
        errorView = findViewById(R.id.error_view);

        // Each button is looked up by id and may be absent from the layout, so a listener is
        // attached only when it is found.
        if (refreshButton != null) {
            refreshButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetworkUtils.isNetworkConnected()) {
                        if (refreshCallback != null) {
                            refreshCallback.onRefresh();
                        }
                    } else if (context instanceof Activity) {
                        ToastUtils.showToast((Activity) context, R.string.network_error_tips);
                    }
                }
            });
        }

        if (netSetButton != null) {
            netSetButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context != null) {
                        context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    }
                }
            });
        }

        // Posting defers the animation to the view's message queue, after construction returns,
        // instead of starting it during inflation.
        post(new Runnable() {
            @Override
            public void run() {
                ViewAnimUtils.startDrawableAnimation(errorIconView);
            }
        });
    }

    /**
     * May be set or replaced at any time, since the refresh click reads the field when tapped.
     */
    public void setRefreshCallback(OnRefreshListener refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    public void setErrorMsg(int resId) {
        if (errorView != null) {
            errorView.setText(resId);
        }
    }

    public void setErrorMsg(String msg) {
        if (errorView != null) {
            errorView.setText(msg);
        }
    }

    public void setErrorIcon(int resId) {
        if (errorIconView != null) {
            errorIconView.setImageResource(resId);
        }
    }

    /**
     * Called on refresh taps only while the network is connected.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }
}
