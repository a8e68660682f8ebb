/*
 * Shows a static explanation page from its layout on top of the permission base activity, painting
 * the title bar and navigation bar white; the remaining overrides opt out of the base class's
 * scroll and blur hooks by returning null or zero.
 */
package com.vivo.vhome.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import androidx.annotation.Nullable;

import com.vivo.vhome.R;
import com.vivo.vhome.permission.BasePermissionActivity;
import com.vivo.vhome.utils.ScreenUtils;

public class RouterExplainActivity extends BasePermissionActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_router_explain);
        setLeftIconType(2);
        // mTitleView is inherited from the base class, not assigned here.
        mTitleView.setBackgroundColor(Color.WHITE);
        ScreenUtils.setNavigationBarWhite(getWindow());
    }

    // A static page: nothing scrolls under the title, so there is no blur to follow.
    @Override
    public View getObservedView() {
        return null;
    }

    @Override
    public View getExtendedView() {
        return null;
    }

    @Override
    public int applyScrollType() {
        return 0;
    }

    @Override
    public View getCalcBlurView() {
        return null;
    }
}
