/*
 * Shows one entry of the main message list: an icon, a title, a summary and an unread badge on the
 * icon. The badge is created once when the views are set up and is attached or hidden by
 * setUnreadCount. Each setter skips a missing child view.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviria.widget.vbadgedrawable.BadgeDrawable;
import com.torviria.widget.vbadgedrawable.BadgeUtils;
import com.vivo.vhome.R;

/**
 * 自定义消息主列表项
 */
public class MsgMainItemLayout extends RelativeLayout {
    private Context context = null;
    private ImageView iconView = null;
    private TextView primaryTv = null;
    private TextView summaryTv = null;
    private BadgeDrawable badgeDrawable;

    /**
     * Only the XML constructor is provided. It inflates the layout and builds the badge right
     * away.
     */
    public MsgMainItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
        initViews();
    }

    private void setContext(Context context) {
        this.context = context;
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.msg_main_item_layout, this);
        primaryTv = (TextView)findViewById(R.id.primary_tv);
        summaryTv = (TextView)findViewById(R.id.summary_tv);
        iconView = (ImageView)findViewById(R.id.icon_iv);

        // The badge is created with the value 10 and limited to 3 characters. It sits at the top
        // end corner of its anchor.
        badgeDrawable = BadgeUtils.createDrawable(context, 10);
        badgeDrawable.setMaxCharacterCount(3);
        badgeDrawable.setBadgeGravity(Gravity.TOP | Gravity.END);
    }

    public void setIcon(int resId) {
        if (iconView != null) {
            iconView.setImageResource(resId);
        }
    }

    public void setPrimaryText(int resId) {
        if (primaryTv != null) {
            primaryTv.setText(resId);
        }
    }

    public void setSummaryText(int resId) {
        if (summaryTv != null) {
            summaryTv.setText(resId);
        }
    }

    public void setSummaryText(String text) {
        if (summaryTv != null) {
            summaryTv.setText(text);
        }
    }

    /**
     * Returns "" rather than null when the summary view is missing.
     */
    public String getSummaryText() {
        String result = "";
        if (summaryTv != null) {
            result = summaryTv.getText().toString();
        }
        return result;
    }

    public void setUnreadCount(int count) {
        // Zero hides the badge at once. Any other count, even a negative one, attaches the badge
        // to the icon again and shows that number.
        if (count == 0) {
            BadgeUtils.hideBadgeImmediately(badgeDrawable, iconView);
        } else {
            BadgeUtils.attachBadge(badgeDrawable, iconView);
            badgeDrawable.setNumber(count);
        }
    }


}
