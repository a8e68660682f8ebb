/*
 * Shows article categories as tabs over a ViewPager of fragments. onCreate sets the layout,
 * records a start time, sets up the window and views, then asks MentalHealthManager for article
 * types. The result is applied on the UI thread as an "all" tab followed by one tab per type. When
 * the list is null and there is no network, an error layout is shown, and its refresh reloads.
 * onDestroy reports how long the page stayed open.
 */
package com.vivo.vhome.mentalHealth.article;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.mentalHealth.MentalTagHelper;
import com.vivo.vhome.mentalHealth.manager.ExamLocalRecordCallback;
import com.vivo.vhome.mentalHealth.data.MentalHealthManager;
import com.vivo.vhome.mentalHealth.bean.ArticleType;
import com.vivo.vhome.ui.widget.ErrorLayout;
import com.vivo.vhome.ui.widget.VivoViewPager;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.DimenUtils;
import com.vivo.vhome.utils.LogUtils2;
import com.vivo.vhome.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 文章列表页面
 */
public class MentalArticleActivity extends FragmentActivity {

    private ErrorLayout errorLayout;


    private TabLayout tabLayout;
    private VivoViewPager viewPager;
    private ArticlePagerAdapter pagerAdapter;
    private VivoTitleView titleView;

    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Holds elapsedRealtime, which wall-clock changes do not affect, so the stay time in onDestroy
     * stays consistent.
     */
    private long startTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mental_article); //加载根布局
        startTime = SystemClock.elapsedRealtime();
        setupWindow();
        initViews();
        loadArticleTypes();
    }

    private void setupWindow() {
        Window window = getWindow();
        if (null == window) {
            return;
        }
        View decorView = window.getDecorView();
        if (decorView != null) {
            // Passing only this flag replaces any other system UI visibility flags on the decor
            // view.
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
        }
        DimenUtils.adaptWindow(window);
    }

    private void initViews() {
        titleView = findViewById(R.id.vivo_title_view);

        tabLayout = findViewById(R.id.slide_tablayout);
        viewPager = findViewById(R.id.viewpager);
        // Keeps up to three pages on each side of the current one alive, so nearby fragments are
        // not recreated while swiping.
        viewPager.setOffscreenPageLimit(3);
        errorLayout = findViewById(R.id.error_layout);

        // The adapter is given the same fragments list that loadArticleTypes clears and updateTabs
        // fills, so changes take effect after notifyDataSetChanged.
        pagerAdapter = new ArticlePagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        titleView.setTitleStyle(1);
        titleView.showBackButton();
        titleView.setCenterText(getString(R.string.mental_health_article));//设置标题
        titleView.hideRightButton();
        titleView.setOnClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onTitleClick() {
                onBackPressed();
            }
        });

        errorLayout.setRefreshCallback(new ErrorLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadArticleTypes();
            }
        });
    }

    private void loadArticleTypes() {
        // Clearing before each load lets a refresh start empty instead of appending a second set
        // of tabs; the notify drops the old pages.
        titles.clear();
        fragments.clear();
        pagerAdapter.notifyDataSetChanged();
        MentalHealthManager.getInstance().getArticleTypes(new ExamLocalRecordCallback.ArticleTypeCallback<List<ArticleType>>() {
            @Override
            public void onResult(final List<ArticleType> articleTypeList) {
                // Checked here and again on the UI thread, because the activity can finish between
                // posting the Runnable and running it.
                if (isFinishing()) {
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        updateTabs(articleTypeList);
                    }
                });

            }
        });
    }

    private void updateTabs(List<ArticleType> articleTypes){
        LogUtils2.d("MentalArticleActivity", "[updateTabs]");
        //最前面添加全部
        titles.add(getString(R.string.all));
        // The "all" page always comes first and uses id 0L. For example, two returned types give
        // three tabs: "all" followed by those two in list order.
        fragments.add(ArticleFragmentFactory.newInstance(0L,titles.get(0)));

        // A null list leaves only the "all" tab. The error layout is shown only when the network
        // is down, and otherwise its visibility is left as it was.
        if (articleTypes != null) {
            errorLayout.setVisibility(View.GONE);

            MentalTagHelper.updateArticleTypes(articleTypes);
            LogUtils2.i("MentalArticleActivity", "onGetAllMentalTag list:" + articleTypes);
            for(ArticleType articleType:articleTypes){
                titles.add(articleType.getArticleTypeName());
                fragments.add(ArticleFragmentFactory.newInstance(articleType.getArticleTypeId(),articleType.getArticleTypeName()));
            }
        } else if (!NetworkUtils.isNetworkConnected()) {
            //无网络
            errorLayout.setVisibility(View.VISIBLE);
        }
        // The tabs are then cleared and rebuilt from titles with the custom item layout, so each
        // tab shows its title in the same order as the fragments.
        pagerAdapter.notifyDataSetChanged();
        //更新tab名称
        tabLayout.removeAllTabs();
        for (String title : titles) {
            View customTabView = getLayoutInflater().inflate(R.layout.slide_tab_item, tabLayout, false);
            TextView textView = customTabView.findViewById(R.id.item_tv);
            textView.setText(title);
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(customTabView);
            tabLayout.addTab(tab);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Milliseconds since onCreate, sent with page code 4.
        long stayTime = SystemClock.elapsedRealtime() - startTime;
        DataReportHelper.reportPageDuration(4, stayTime);
    }
}
