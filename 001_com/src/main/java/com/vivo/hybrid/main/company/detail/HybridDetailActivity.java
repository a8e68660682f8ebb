/*
 * Hosts the app detail screen. onCreate sets the layout and title bar, then builds a DetailView
 * over the root layout with the package name and game flag from the intent, and starts loading at
 * once. onDestroy tears down the view so that later results are ignored. The static launch helper
 * starts the screen for a package name and sets no game flag, so the flag reads false.
 */
package com.vivo.hybrid.main.company.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.vivo.hybrid.R;
import com.vivo.hybrid.common.utils.ThemeUtils;
import com.vivo.hybrid.main.activity.BaseActivity;

/**
 * 应用的详情页Activity
 */
public class HybridDetailActivity extends BaseActivity {
    public static final String DETAIL_APP = "DETAIL_APP";
    public static final String DETAIL_IS_GAME = "DETAIL_IS_GAME";

    private DetailView mDetailView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detail);
        ThemeUtils.setStatusBarBlackText(this, R.id.status_bar_background);

        getTitleBar().setStyleAndTitle(1, "");

        // A missing package extra reaches the view as null; a missing game extra becomes false.
        mDetailView = new DetailView((ViewGroup)findViewById(R.id.detail_layout_root),
            getIntent().getStringExtra(DETAIL_APP),
            getIntent().getBooleanExtra(DETAIL_IS_GAME, false));
        mDetailView.load();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mDetailView != null) {
            mDetailView.destroy();
        }
    }

    public static void launch(Context context, String pkgName) {
        // A null context or an empty package name starts nothing.
        if ((context == null) || TextUtils.isEmpty(pkgName)) {
            return;
        }

        Intent intent = new Intent(context, HybridDetailActivity.class);
        intent.putExtra(DETAIL_APP, pkgName);
        context.startActivity(intent);
    }
}
