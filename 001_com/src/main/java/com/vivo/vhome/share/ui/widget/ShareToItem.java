/*
 * Row view with an icon and a label that picks one of three share targets by an integer code. The
 * constructors inflate the icon and label at once, but neither shows a target until setShareType
 * is called. Each call replaces the drawable and title for the new code.
 */
package com.vivo.vhome.share.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;

/**
 * 分享的项
 */
public class ShareToItem extends RelativeLayout {
    private static final String TAG = "ShareToItem";

    private Context context = null;

    // 分享图标
    private ImageView iconImageView = null;
    // 分享项名称
    private TextView nameTextView = null;
    // 当前分享类型
    private int shareType = 1;

    public ShareToItem(Context context) {
        this(context, null);
    }

    public ShareToItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
        initViews();
    }

    //-----------------------------------------------------------------------
    // private methods
    //-----------------------------------------------------------------------
    private void setContext(Context context) {
        this.context = context;
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.share_to_item, this);
        iconImageView = findViewById(R.id.icon_iv);
        nameTextView = findViewById(R.id.name_tv);
    }

    //-----------------------------------------------------------------------
    // public methods
    //-----------------------------------------------------------------------
    public void setShareType(int type) {
        // If either view was not found after inflation, the call returns early and the type is not
        // stored.
        if (iconImageView == null || nameTextView == null) {
            return;
        }
        shareType = type;
        // Codes 1, 2 and 3 select icon_wx, icon_qq and icon_mms with their matching titles; any
        // other code is stored but leaves the current icon and text unchanged.
        switch (shareType) {
            case 1:
                iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_wx, null));
                nameTextView.setText(R.string.shared_wx_title);
                break;
            case 2:
                iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_qq, null));
                nameTextView.setText(R.string.shared_qq_title);
                break;
            case 3:
                iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_mms, null));
                nameTextView.setText(R.string.shared_mms_title);
                break;
        }
    }
}
