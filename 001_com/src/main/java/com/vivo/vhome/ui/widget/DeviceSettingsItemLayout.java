/*
 * Builds a settings row with a primary label, a summary line, an optional trailing icon and a
 * divider, all configured from XML attributes. The constructor reads the attributes first, then
 * inflates the layout and applies the stored values, so initView depends on readAttributes having
 * run. After construction, only the summary can be changed, through setSummary.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.ui.widget.funtouch.EditControlProvider;

/**
 * 设备设置item
 */


public class DeviceSettingsItemLayout extends BaseListItemLayout implements EditControlProvider {
    private static final String tag = "DeviceSettingsItemLayout";

    private Context context = null;
    private TextView primaryTv = null;
    private TextView summaryTv = null;
    private View divider = null;
    private String primaryText;
    private String summaryText;
    private int iconResId;
    /**
     * Raw View visibility constant taken from XML. The default of 0 equals View.VISIBLE.
     */
    private int dividerVisibility;

    public DeviceSettingsItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initContext(context);
        initView();
    }

    public DeviceSettingsItemLayout(Context context) {
        this(context, null);
    }

    private void initContext(Context context) {
        this.context = context;

        // The row itself is made non-focusable.
        setFocusable(false);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Attributes are read by index within the DeviceSettingsItemLayout styleable: 2 is the
        // primary text, 3 the summary, 1 the icon resource and 0 the divider visibility. The typed
        // array is recycled once the values are copied into fields.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DeviceSettingsItemLayout);
        primaryText = typedArray.getString(2);
        summaryText = typedArray.getString(3);
        iconResId = typedArray.getResourceId(1, 0);
        dividerVisibility = typedArray.getInt(0, 0);
        typedArray.recycle();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.device_settings_item, this);
        primaryTv = findViewById(R.id.item_primary_tv);
        summaryTv = findViewById(R.id.item_summary_tv);
        divider = findViewById(R.id.divider);

        // Empty or missing texts keep whatever the inflated layout already defines.
        if (!TextUtils.isEmpty(primaryText)) {
            primaryTv.setText(primaryText);
        }

        if (!TextUtils.isEmpty(summaryText)) {
            summaryTv.setText(summaryText);
        }

        divider.setVisibility(dividerVisibility);

        // An icon id of 0 means none was given. Otherwise the icon is drawn at the end side of the
        // summary, which is the left side in right-to-left layouts.
        if (iconResId != 0) {
            summaryTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, iconResId, 0);
        }
    }

    public void setSummary(String summary) {
        // Ignored if the layout lacks the summary view.
        if (summaryTv != null) {
            summaryTv.setText(summary);
        }
    }

}
