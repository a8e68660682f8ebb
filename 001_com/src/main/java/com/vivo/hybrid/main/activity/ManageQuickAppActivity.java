/*
 * Screen that shows a five-column grid of recommended quick apps above a list of quick apps, each
 * driven by its own presenter. launch() starts it with a package-name extra. onCreate inflates the
 * layout and tints the status bar, then creates and starts both presenters. A new intent delivered
 * to a running instance restarts only the list presenter.
 */
package com.vivo.hybrid.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.vivo.hybrid.R;
import com.vivo.hybrid.common.constant.Constants;
import com.vivo.hybrid.common.utils.LogUtils;
import com.vivo.hybrid.common.utils.ThemeUtils;
import com.vivo.hybrid.common.view.BaseRecyclerView;
import com.vivo.hybrid.main.company.manage.HotQuickAppPresenter;
import com.vivo.hybrid.main.company.manage.HotRecommendAppView;
import com.vivo.hybrid.main.company.manage.MyQuickAppPresenter;

/**
 * 快应用管理页面
 */
public class ManageQuickAppActivity extends BaseActivity implements Constants.EVENT_COMPOSE {
    private static final String TAG = "ManageQuickAppActivity";
    private static final String PARAM_PKG_NAME = "PARAM_PKG_NAME";
    private MyQuickAppPresenter mMyQuickAppPresenter;
    HotQuickAppPresenter mHotAppPresenter;

    private String mPkgName;

    /**
     * Logs and returns without starting anything when the name is null or empty, so this entry
     * point never opens the screen without a package name.
     */
    public static void launch(Context context, String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            LogUtils.e(TAG, "pkgName is empty!");
            return;
        }
        Intent startIntent = new Intent(context, ManageQuickAppActivity.class);
        startIntent.putExtra(PARAM_PKG_NAME, pkgName);
        context.startActivity(startIntent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView runs, because the title bar, grid and list are
        // all looked up from it.
        setContentView(R.layout.manage_quick_app_activity);
        ThemeUtils.setStatusBarBlackText(this, R.id.status_bar_background);
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Safe to call because onCreate always creates this presenter before any new intent can
        // arrive; the recommendation presenter is not restarted here.
        mMyQuickAppPresenter.reStart();
    }

    private void initView() {
        // Null when the activity was started without the extra, for example by a path other than
        // launch().
        mPkgName = getIntent().getStringExtra(PARAM_PKG_NAME);

        getTitleBar().setStyleOnly(2);

        BaseRecyclerView baseRecyclerView = findViewById(R.id.hot_recommend_list_apps);
        ListView listView = findViewById(R.id.quick_app_listview);

        GridLayoutManager gridLayoutManager;
        // Five cells per row in the recommendation grid.
        gridLayoutManager = new GridLayoutManager(this, 5);
        baseRecyclerView.setLayoutManager(gridLayoutManager);

        HotRecommendAppView hotRecommendAppView = new HotRecommendAppView(baseRecyclerView);
        mHotAppPresenter = new HotQuickAppPresenter(hotRecommendAppView);

        mHotAppPresenter.start();

        mMyQuickAppPresenter = new MyQuickAppPresenter(this, listView);
        mMyQuickAppPresenter.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
