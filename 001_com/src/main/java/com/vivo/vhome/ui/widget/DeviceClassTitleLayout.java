/*
 * Shows a device-class section title and spaces it by list position. bindTitle writes the title
 * text. When the title's name matches the highlighted title, it may start a user-guide overlay on
 * it. It then sets the top margin, so the first section gets its own spacing.
 */
package com.vivo.vhome.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.db.TitleInfo;
import com.vivo.vhome.utils.ScreenUtils2;

public class DeviceClassTitleLayout extends RelativeLayout {
    private Context context = null;
    private TextView titleTv = null;
    private RelativeLayout titleLayout = null;

    public DeviceClassTitleLayout(Context context) {
        this(context, null);
    }

    public DeviceClassTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        saveContext(context);
        initViews();
    }

    private void saveContext(Context context) {
        this.context = context;
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.vh_item_class_title, this);
        titleTv = (TextView) this.findViewById(R.id.title_tv);
        titleLayout = this.findViewById(R.id.class_title_layout);
    }

    public void bindTitle(TitleInfo titleInfo, int pos, String highlightTitleStr, boolean isAddByGuide) {
        // Null info leaves the view unchanged.
        if (titleInfo == null) {
            return;
        }
        if (titleTv != null) {
            titleTv.setText(titleInfo.getTitleName());
            // The guide appears only when highlightTitleStr equals the title name exactly and the
            // add did not come through the guide. The context must then be an Activity for the
            // cast to succeed.
            if (highlightTitleStr != null && context != null) {
                if (titleInfo.getTitleName().equals(highlightTitleStr) && !isAddByGuide) {
                    //用户引导
                    HGuideView.with((Activity) context).setTargetView(titleTv).setType(0).show();
                }
            }
        }
        // Position 0 takes the first-title top margin dimension and every later position takes the
        // regular one, so pos 3 uses vh_class_title_item_title_margin_top.
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) titleLayout.getLayoutParams();
        layoutParams.topMargin = ScreenUtils2.getDimensionPixelSize2(context, pos == 0 ? R.dimen.vh_class_title_item_first_title_margin_top :
                R.dimen.vh_class_title_item_title_margin_top);
        titleLayout.setLayoutParams(layoutParams);
    }
}
