/*
 * Shows one status sub-view on a card whose device is not connected, chosen from the code and
 * online fields of the device property. The four sub-views are inflated once in the constructor.
 * updateData hides all of them and then makes exactly one visible.
 */
package com.vivo.vhome.connectcenter.card.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.vhome.R;
import com.vivo.vhome.connectcenter.card.bean.CCCardDeviceProperty;

/**
 * @Desc 未连接状态布局
 */

public class CCNotConnectLayout extends RelativeLayout {
    protected Context mContext;
    protected static final String TAG = "CCNotConnectLayout";
    public CCCardDeviceProperty mDeviceProperty;
    private View mNoNetView;//wifi无网连接失败布局
    private View mOfflineView;//离线
    private View mNetExceptionView;//连接异常
    private View mUnAuthView;

    public CCNotConnectLayout(Context context) {
        this(context, null);
    }

    public CCNotConnectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setupViews();
    }

    private void setupViews() {
        LayoutInflater.from(mContext).inflate(R.layout.cc_card_not_connect_layout, this);
        mOfflineView = findViewById(R.id.offline_layout);
        mNoNetView = findViewById(R.id.no_net_layout);
        mNetExceptionView = findViewById(R.id.net_exception_layout);
        mUnAuthView = findViewById(R.id.un_authed_layout);
    }

    /**
     * Expects a non-null property and keeps the reference.
     */
    public void updateData(CCCardDeviceProperty deviceProperty) {
        mDeviceProperty = deviceProperty;
        mNoNetView.setVisibility(GONE);
        mOfflineView.setVisibility(GONE);
        mNetExceptionView.setVisibility(GONE);
        mUnAuthView.setVisibility(GONE);
        // Order matters. 404 selects no-network, then 302 unauthorised, then online == 0 offline,
        // then -1 no-network. Everything else, including 200, shows the exception view. For
        // example, code 404 with online 0 shows no-network, not offline.
        if (mDeviceProperty.code == 404) {
            mNoNetView.setVisibility(VISIBLE);
        } else if (mDeviceProperty.code == 302) {
            mUnAuthView.setVisibility(VISIBLE);
        } else if (mDeviceProperty.online == 0) {
            mOfflineView.setVisibility(VISIBLE);
        } else if (mDeviceProperty.code == -1) {
            mNoNetView.setVisibility(VISIBLE);
        } else if (mDeviceProperty.code != 200) {
            mNetExceptionView.setVisibility(VISIBLE);
        } else {
            mNetExceptionView.setVisibility(VISIBLE);
        }
    }
}
