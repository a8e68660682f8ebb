/*
 * A list row with a check box, an icon, main and secondary text, an arrow and a divider, all taken
 * from one inflated layout. Selection mode is driven by setCheckVisible: the arrow is shown
 * exactly when the check box is not set to VISIBLE.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.widget.dividerline.VDivider;
import com.torviria.widget.selection.VCheckBox;
import com.vivo.vhome.R;
import com.vivo.vhome.utils.ImageLoadUtils;

/**
 * 列表item布局类
 *
 */

public class StarListItem extends BaseListItemLayout {
    private Context context = null;
    private VCheckBox checkBox = null;
    private ImageView iconView = null;
    private TextView mainTextView = null;
    private TextView subTextView = null;
    private ImageView arrowView = null;
    private VDivider dividerView = null;

    public StarListItem(Context context) {
        this(context, null);
    }

    public StarListItem(Context context, AttributeSet attrs) {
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
        inflater.inflate(R.layout.star_list_item, this);
        checkBox = (VCheckBox)findViewById(R.id.checkbox);
        iconView = (ImageView) findViewById(R.id.icon_iv);
        mainTextView = (TextView)findViewById(R.id.main_tv);
        subTextView = (TextView)findViewById(R.id.sub_tv);
        arrowView = (ImageView) findViewById(R.id.arrow_iv);
        dividerView = (VDivider) findViewById(R.id.divider);
    }

    public void setIconUrl(String url) {
        // The URL and the icon view go to ImageLoadUtils with a null third argument.
        ImageLoadUtils.loadDefaultImage(url ,iconView, null);
    }

    public void setMainText(String text) {
        if (mainTextView != null) {
            mainTextView.setText(text);
        }
    }

    public void setSubText(String text) {
        if (subTextView != null) {
            // Null or empty text hides the line with GONE; any other text shows it.
            subTextView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
            subTextView.setText(text);
        }
    }

    public void setItemChecked(boolean checked) {
        if (checkBox != null) {
            // Sets only the check state; no spoken description is set here.
            checkBox.setChecked(checked);
        }
    }

    public void setCheckVisible(int visibility) {
        if (checkBox != null) {
            checkBox.setVisibility(visibility);
        }
        // The arrow takes the opposite state. For example, VISIBLE shows the check box and makes
        // the arrow GONE, while INVISIBLE or GONE leaves the arrow VISIBLE.
        arrowView.setVisibility(visibility == VISIBLE ? GONE : VISIBLE);
    }

    public void setDividerVisible(int visibility) {
        dividerView.setVisibility(visibility);
    }

}
