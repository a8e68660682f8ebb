/*
 * Compound view pairing an icon with a text label, both inflated from a layout into this
 * container. setItem fills the icon background and the label text, and setSelected passes the
 * selected state down to both children instead of keeping it on the container.
 */
package com.vivo.vhome.virtualexperience;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;

/**
 * 控制子项
 *
 */
public class ControlItem extends RelativeLayout {
    private static final String logTag = "ControlItem";

    private Context context = null;

    private ImageView iconView = null;

    private TextView nameView = null;

    /**
     * Does not inflate the layout, so both child views stay null and setItem and setSelected do
     * nothing for an item built this way.
     */
    public ControlItem(Context context) {
        super(context, null);
    }

    public ControlItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
        initViews();
    }

    private void setContext(Context context) {
        this.context = context;
    }

    private void initViews() {
        // Inflating with this as the root attaches the layout's views directly under this
        // RelativeLayout, which is what lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.control_item, this);
        iconView = (ImageView) findViewById(R.id.icon_iv);
        nameView = (TextView) findViewById(R.id.name_tv);
    }

    public void setItem(int drawableId, String item) {
        if (null != iconView) {
            iconView.setBackgroundResource(drawableId);
        }

        if (null != nameView) {
            nameView.setText(item);
        }
    }

    @Override
    public void setSelected(boolean isSelected) {
        if (null != iconView) {
            iconView.setSelected(isSelected);
        }

        if (null != nameView) {
            nameView.setSelected(isSelected);
        }
    }
}
