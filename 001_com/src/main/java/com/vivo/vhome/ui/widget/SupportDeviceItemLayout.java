/*
 * A single row in the supported-device list. The constructor inflates its layout into the view
 * itself and looks up the icon, name, info icon, subtitle and divider children once. Callers then
 * fill the row through the setters. Every setter except loadIcon checks that its child was found
 * before touching it.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.widget.dividerline.VDivider;
import com.vivo.vhome.R;
import com.vivo.vhome.ui.adapter.SupportDeviceAdapter;
import com.vivo.vhome.utils.ImageLoadUtils;

/**
 * 支持设备列表 - 支持的设备
 */
public class SupportDeviceItemLayout extends BaseListItemLayout {
    private Context context = null;
    private ImageView iconView = null;
    private TextView nameView = null;
    private ImageView infoIcon = null;
    private TextView subView = null;
    private VDivider divider;

    public SupportDeviceItemLayout(Context context) {
        this(context, null);
    }

    public SupportDeviceItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be stored before initViews runs, because inflation reads this.context.
        this.setContext(context);
        this.initViews();
    }

    private void setContext(Context context) {
        this.context = context;
    }

    private void initViews() {
        LayoutInflater.from(this.context).inflate(R.layout.support_device_item_layout, this);
        this.iconView = (ImageView) this.findViewById(R.id.icon_iv);
        this.nameView = (TextView) this.findViewById(R.id.name_tv);
        this.infoIcon = (ImageView) this.findViewById(R.id.info_iv);
        this.subView = (TextView) this.findViewById(R.id.sub_tv);
        divider = (VDivider) this.findViewById(R.id.view_divider);
    }

    public void loadIcon(String icon) {
        // Loading and shaping the image is left to ImageLoadUtils. Unlike the other setters, this
        // one has no null check on iconView.
        ImageLoadUtils.loadRoundOrRectImage(icon, iconView, true, null);
    }

    public void setIconResource(int resId) {
        if (this.iconView != null) {
            // The drawable is resolved through the stored context on every call. Nothing is
            // cached.
            this.iconView.setImageDrawable(this.context.getDrawable(resId));
        }
    }

    public void setName(String name) {
        if (this.nameView != null) {
            this.nameView.setText(name);
        }
    }

    public void setDividerLineVisible(int visibility) {
        if (this.divider != null) {
            this.divider.setVisibility(visibility);
        }
    }

    public void setSubText(String name) {
        if (this.subView != null) {
            // A null or empty name uses GONE rather than INVISIBLE, so the row collapses and
            // leaves no blank line where the subtitle would be.
            this.subView.setVisibility(TextUtils.isEmpty(name) ? GONE : VISIBLE);
            this.subView.setText(name);
        }
    }

    public void setInfoIcon(final SupportDeviceAdapter.OnInfoIconClickListener listener) {
        if (this.infoIcon != null) {
            // Nothing in this class hides the info icon again once it is shown. Each call replaces
            // the click listener. A null listener leaves the icon visible, but tapping it does
            // nothing.
            this.infoIcon.setVisibility(VISIBLE);
            this.infoIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onInfoIconClick();
                    }
                }
            });
        }
    }
}
