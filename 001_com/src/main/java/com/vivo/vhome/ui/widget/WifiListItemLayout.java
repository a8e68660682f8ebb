/*
 * One row of a Wi-Fi list that inflates its own layout holding an SSID label, an arrow icon and a
 * check mark. bind fills the row so the check appears only when the row's SSID matches the
 * connected one.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;

/**
 * @Description 自定义WifiListItemLayout
 */

public class WifiListItemLayout extends RelativeLayout {

    private ImageView arrowView;
    private TextView ssidView;
    private ImageView checkView;

    public WifiListItemLayout(Context context) {
        this(context, null);
    }

    public WifiListItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    private void setupViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.wifi_list_item_layout, this);
        ssidView = findViewById(R.id.ssid_view);
        arrowView = findViewById(R.id.router_arrow_view);
        checkView = findViewById(R.id.item_check_iv);
    }

    /**
     * 绑定SSID
     *
     * @param ssid
     * @param connectedSsid
     */
    public void bind(String ssid, String connectedSsid) {
        // Depends on setupViews having found all three views. A missing id leaves a field null,
        // and bind then fails.
        ssidView.setText(ssid);
        arrowView.setVisibility(VISIBLE);
        arrowView.setImageResource(R.drawable.ic_btn_arrow_svg);
        // TextUtils.equals matches two nulls and treats null against text as different. With
        // "Home" and "Home" the check shows; with "Home" and null it does not.
        if (TextUtils.equals(ssid, connectedSsid)) {
            checkView.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the check's space, so the row's layout stays the
            // same whether or not it is checked.
            checkView.setVisibility(INVISIBLE);
        }
    }

    /**
     * 获取箭头视图
     */
    public View getArrowView() {
        return arrowView;
    }

}
