/*
 * Lists the third-party SDKs the app shares information with, in a RecyclerView inside a
 * NestedScrollView. loadSdkData fills sdkList before initViews hands that list to the adapter, so
 * the call order in onCreate matters. Each entry is built from a six-field string array plus a
 * privacy-policy label and URL. setupBlurFeature looks up the nested layout and the first and last
 * content views. The base blur setup's extra-interval hook then gives those two views the blur top
 * and bottom intervals as margins.
 */
package com.vivo.vhome.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.db.AboutInfoSDKBean;
import com.vivo.vhome.ui.adapter3.AboutSdkAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 第三方信息共享页面
 */
public class AboutThreeSDKInformationActivity extends BaseActivity {
    private RecyclerView recyclerView;
    /**
     * Created at construction so the adapter always gets a non-null list; it is filled before the
     * adapter is created.
     */
    private List<AboutInfoSDKBean> sdkList = new ArrayList<>();
    private AboutSdkAdapter adapter;
    private NestedScrollView scrollView;

    private NestedScrollLayout nestedLayout;
    private View firstView;
    private View lastView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_three_sdk_info_layout);
        loadSdkData();
        initViews();
        // 设置模糊背景
        setupBlurFeature();
    }

    private void initViews() {
        mTitleView.setTitle("");
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(manager);
        adapter = new AboutSdkAdapter(AboutThreeSDKInformationActivity.this, sdkList);
        recyclerView.setAdapter(adapter);

        scrollView = (NestedScrollView) findViewById(R.id.nested_scroll_view);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The title divider shows only once the content has scrolled. At scrollY 0 it is
                // hidden; at 1 or more it appears.
                mTitleView.setTitleDividerVisibility(scrollY > 0);
            }
        });
    }

    private void loadSdkData() {
        // --------------- 酷控 SDK ---------------
        String[] sdkKukongInfo = getResources().getStringArray(R.array.kukong_sdk_info);
        // Each SDK string array must hold at least six entries, mapped in order: company, service
        // type, shared item, purpose, scene, share type. Missing entries throw
        // ArrayIndexOutOfBoundsException.
        AboutInfoSDKBean infoSDKBean = new AboutInfoSDKBean();
        infoSDKBean.setCompanyName(sdkKukongInfo[0]);
        infoSDKBean.setServerType(sdkKukongInfo[1]);
        infoSDKBean.setShareName(sdkKukongInfo[2]);
        infoSDKBean.setUseIntent(sdkKukongInfo[3]);
        infoSDKBean.setUseScene(sdkKukongInfo[4]);
        infoSDKBean.setShareType(sdkKukongInfo[5]);
        infoSDKBean.setThreePrivacy(getString(R.string.kukong_privacy));
        infoSDKBean.setPrivacyUrl("https://www.seldeno.com/kksdk_privacy_policy.html");
        // Entries are appended in a fixed order, which is their order in sdkList.
        sdkList.add(infoSDKBean);

        // --------------- 百度 SDK ---------------
        String[] sdkBaiduInfo = getResources().getStringArray(R.array.baidu_sdk_info);
        infoSDKBean = new AboutInfoSDKBean();
        infoSDKBean.setCompanyName(sdkBaiduInfo[0]);
        infoSDKBean.setServerType(sdkBaiduInfo[1]);
        infoSDKBean.setShareName(sdkBaiduInfo[2]);
        infoSDKBean.setUseIntent(sdkBaiduInfo[3]);
        infoSDKBean.setUseScene(sdkBaiduInfo[4]);
        infoSDKBean.setShareType(sdkBaiduInfo[5]);
        infoSDKBean.setThreePrivacy(getString(R.string.baidu_privacy));
        infoSDKBean.setPrivacyUrl("https://lbsyun.baidu.com/index.php?title=openprivacy");
        sdkList.add(infoSDKBean);

        // --------------- 微博 SDK ---------------
        String[] sdkWeiboInfo = getResources().getStringArray(R.array.weibo_sdk_info);
        infoSDKBean = new AboutInfoSDKBean();
        infoSDKBean.setCompanyName(sdkWeiboInfo[0]);
        infoSDKBean.setServerType(sdkWeiboInfo[1]);
        infoSDKBean.setShareName(sdkWeiboInfo[2]);
        infoSDKBean.setUseIntent(sdkWeiboInfo[3]);
        infoSDKBean.setUseScene(sdkWeiboInfo[4]);
        infoSDKBean.setShareType(sdkWeiboInfo[5]);
        infoSDKBean.setThreePrivacy(getString(R.string.weibo_privacy));
        infoSDKBean.setPrivacyUrl("https://open.weibo.com/wiki/Sdk/privacy");
        sdkList.add(infoSDKBean);

        // --------------- WJA SDK ---------------
        String[] sdkWjaInfo = getResources().getStringArray(R.array.wja_sdk_info);
        infoSDKBean = new AboutInfoSDKBean();
        infoSDKBean.setCompanyName(sdkWjaInfo[0]);
        infoSDKBean.setServerType(sdkWjaInfo[1]);
        infoSDKBean.setShareName(sdkWjaInfo[2]);
        infoSDKBean.setUseIntent(sdkWjaInfo[3]);
        infoSDKBean.setUseScene(sdkWjaInfo[4]);
        infoSDKBean.setShareType(sdkWjaInfo[5]);
        infoSDKBean.setThreePrivacy(getString(R.string.wja_privacy));
        infoSDKBean.setPrivacyUrl("https://iot.example/h5/199/");
        sdkList.add(infoSDKBean);

        // --------------- 苏泊尔 SDK ---------------
        String[] sdkSuporInfo = getResources().getStringArray(R.array.supor_sdk_info);
        infoSDKBean = new AboutInfoSDKBean();
        infoSDKBean.setCompanyName(sdkSuporInfo[0]);
        infoSDKBean.setServerType(sdkSuporInfo[1]);
        infoSDKBean.setShareName(sdkSuporInfo[2]);
        infoSDKBean.setUseIntent(sdkSuporInfo[3]);
        infoSDKBean.setUseScene(sdkSuporInfo[4]);
        infoSDKBean.setShareType(sdkSuporInfo[5]);
        infoSDKBean.setThreePrivacy(getString(R.string.supor_privacy));
        infoSDKBean.setPrivacyUrl("https://www.supor.com.cn/home/usage/?cid=230");
        sdkList.add(infoSDKBean);
    }

    @Override
    protected void setupBlurFeature() {
        // 获取嵌套扩展包装视图
        nestedLayout = findViewById(R.id.about_nsl);
        // 获取可扩展变色首部/尾部区域
        firstView = findViewById(R.id.scroll_content_first_view);
        lastView = findViewById(R.id.scroll_content_last_view);
        // 适配可扩展首部/尾部区域模糊
        super.setupBlurFeature();
    }
    /**
     * 定制可扩展首部/尾部区域高度
     */
    @Override
    protected void setupExtraExtendedInterval() {
        // Both views must have margin-type layout params or the cast throws. The top view's top
        // margin takes the blur top interval, and the bottom view's bottom margin takes the blur
        // bottom interval.
        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) firstView.getLayoutParams();
        param.topMargin = getBlurTopInterval();
        // Setting the params back asks the view to lay out again with the new margin.
        firstView.setLayoutParams(param);
        param = (ViewGroup.MarginLayoutParams) lastView.getLayoutParams();
        param.bottomMargin = getBlurBottomInterval();
        lastView.setLayoutParams(param);
    }

    @Override
    public View getCalcBlurView() {
        // Assigned in initViews, which onCreate runs before setupBlurFeature.
        return scrollView;
    }
    @Override
    public View getExtendedView() {
        // No single extended view is used here; the first and last views get the blur intervals
        // through setupExtraExtendedInterval instead.
        return null;
    }
    @Override
    public View getObservedView() {
        return nestedLayout;
    }

    @Override
    public void scrollToTop() {
        if (scrollView != null) {
            scrollView.smoothScrollTo(0, 0);
        }
    }

    @Override
    public int applyScrollType() {
        return 5;
    }
}
