package com.vivo.vhome.ui;

import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;

import com.vivo.vhome.R;
import com.vivo.vhome.permission.BasePermissionActivity;
import com.vivo.vhome.utils.ScreenUtils;

/**
 * Static explanation page. It only sets the layout, a white title bar and a white navigation bar.
 */
public class RouterExplainActivity extends BasePermissionActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_router_explain);
        setLeftIconType(2);
        mTitleView.setBackgroundColor(Color.WHITE);
        ScreenUtils.setNavigationBarWhite(getWindow());
    }
}
