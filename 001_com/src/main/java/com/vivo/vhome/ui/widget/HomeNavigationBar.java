/*
 * Blurred linear container used as the home navigation bar. It stores the responsive state for its
 * Activity at construction, and initDividerPaint only applies ScreenUtils2's bottom inset fitting
 * to this view.
 */
package com.vivo.vhome.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.responsive.ResponsiveState2;
import com.torviria.widget.responsive.ResponsiveUtils;
import com.vivo.vhome.utils.ScreenUtils2;

public class HomeNavigationBar extends VBlurLinearLayout {

    protected Context context;
    private ResponsiveState2 responsiveHelper;

    /**
     * Delegates to the two-argument constructor, so the same Activity requirement applies.
     */
    public HomeNavigationBar(Context context) {
        this(context, null);
    }

    /**
     * Requires an Activity context because of the cast; the result of
     * ResponsiveUtils.getResponsiveState is kept in responsiveHelper.
     */
    public HomeNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        responsiveHelper = ResponsiveUtils.getResponsiveState((Context) (Activity) this.context);
    }

    /**
     * Paints nothing itself; it only calls ScreenUtils2.fitViewBottomInsets on this view.
     */
    public void initDividerPaint() {
        ScreenUtils2.fitViewBottomInsets(this);
    }
}
