/*
 * A selectable list row for device sharing, built from one inflated layout that holds a check box,
 * a round icon, main and secondary text, an arrow and a divider. Each setter works on one of those
 * views and does nothing when that view was not found. The three visibility setters take the View
 * visibility constants.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torviria.widget.dividerline.VDivider;
import com.torviria.widget.selection.VCheckBox;
import com.vivo.vhome.R;
import com.vivo.vhome.utils.ImageLoadUtils;

/**
 * 自定义共享设备列表item布局类
 *
 */

public class ShareDeviceListItem extends BaseListItemLayout {
    private Context context = null;
    private VCheckBox checkBox = null;
    private CircleImageView iconView = null;
    private TextView mainTextView = null;

    private TextView subTextView = null;
    private View arrowView = null;
    private VDivider dividerView = null;

    public ShareDeviceListItem(Context context) {
        this(context, null);
    }

    public ShareDeviceListItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The context is stored before initViews, which inflates with it.
        setContext(context);
        initViews();
    }

    private void setContext(Context context) {
        this.context = context;
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.share_device_list_item, this);
        checkBox = (VCheckBox)findViewById(R.id.check_iv);
        iconView = (CircleImageView)findViewById(R.id.icon_iv);
        mainTextView = (TextView)findViewById(R.id.main_tv);
        subTextView = (TextView)findViewById(R.id.sub_tv);
        arrowView = findViewById(R.id.arrow_iv);
        dividerView = (VDivider)findViewById(R.id.divider);
    }

    public void setIconUrl(String url) {
        // Loading is left to ImageLoadUtils with the URL and the round icon view; the last
        // argument is null.
        ImageLoadUtils.loadDefaultImage(url ,iconView, null);
    }

    public void setIconResource(int resId) {
        if (iconView != null) {
            // Loads the drawable through the stored context, so resId must name a drawable
            // resource.
            iconView.setImageDrawable(context.getDrawable(resId));
        }
    }

    public void setMainText(String text) {
        if (mainTextView != null) {
            mainTextView.setText(text);
        }
    }

    public void setSubText(String text) {
        if (subTextView != null) {
            // Null or empty text hides the line with GONE, so the row takes no room for it; any
            // other text shows the line.
            subTextView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
            subTextView.setText(text);
        }
    }

    public void setItemChecked(boolean checked) {
        if (checkBox != null) {
            checkBox.setChecked(checked);
            // The spoken description follows the check state, selected or not selected, so a
            // screen reader announces the state along with the box.
            if (checked) {
                checkBox.setContentDescription(checkBox.getContext().getString(R.string.talkback_has_select));
            } else {
                checkBox.setContentDescription(checkBox.getContext().getString(R.string.talkback_no_select));
            }
        }
    }

    /**
     * Takes VISIBLE, INVISIBLE or GONE; only the check box changes, while the arrow keeps its own
     * visibility.
     */
    public void setCheckVisible(int visibility) {
        if (checkBox != null) {
            checkBox.setVisibility(visibility);
        }
    }

    public void setDividerVisible(int visibility) {
        if (dividerView != null) {
            dividerView.setVisibility(visibility);
        }
    }

    public void setArrowVisible(int visibility) {
        if (arrowView != null) {
            arrowView.setVisibility(visibility);
        }
    }


}
