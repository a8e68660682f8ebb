/*
 * Builds the about screen: the title, version text, a bold app name, two rows opening the
 * personal-information and third-party-sharing lists, a filing-number link, and privacy and
 * open-source links wired from the layout. onCreate fills the views in setupViews and then calls
 * setupBlurFeature. That method looks up the scroll views that the three getters hand to the base
 * class's blur support. RxBus registration in onCreate is paired with unregistration in onDestroy.
 */
package com.vivo.vhome.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.ui.widget.inject.ViewInject;
import com.vivo.vhome.utils.OsUtils2;
import com.vivo.vhome.utils.PackageUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.FontSizeUtils;
import com.vivo.vhome.utils.IntentUtils2;

/**
 * 关于页面
 */
public class AboutActivity extends VivoIocActivity implements View.OnClickListener {
    @ViewInject(id = R.id.app_version)
    TextView appVersion;
    private TextView appName;
    private View peopleRow;
    private View threeRow;

    private NestedScrollLayout nestedLayout;
    private VFastNestedScrollView scrollView;
    private ConstraintLayout scrollContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Paired with the unregister call in onDestroy; removing one without the other leaves the
        // bus registration unbalanced.
        RxBus.getInstance().register(this);

        // 初始化视图
        setupViews();
        // 设置模糊背景
        setupBlurFeature();
    }

    /**
     * 初始化页面值
     */
    private void setupViews() {
        // 设置标题
        mTitleView.setTitle(getString(R.string.local_about));

        mTitleView.setTitleDividerVisibility(true);

        // 显示应用版本名
        appVersion.setText(getString(R.string.current_ver, PackageUtils2.getAppVersionName(this)));
        appName = findViewById(R.id.app_name);
        FontSizeUtils.fixFontSize(appName.getContext(), appName, 5);
        // 修改字体粗体
        ScreenUtils2.setFontWeight(appName, 700);
        // 个人信息收集清单
        peopleRow = findViewById(R.id.peo_rl);
        // 第三方信息共享清单
        threeRow = findViewById(R.id.three_rl);
        // Listeners are attached on every device; the check below only sets the rows to GONE,
        // which also removes their space from the layout.
        peopleRow.setOnClickListener(this);
        threeRow.setOnClickListener(this);
        if (!OsUtils2.isVivoDevice()) {
            peopleRow.setVisibility(View.GONE);
            threeRow.setVisibility(View.GONE);
        }
        // 备案号
        TextView caseNumberTextView = findViewById(R.id.case_number_tv);
        // The fixed filing number is inserted into the case_number format string; tapping the text
        // opens the filing-lookup site below.
        caseNumberTextView.setText(getString(R.string.case_number, "粤ICP备17035209号-33A"));
        caseNumberTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://beian.miit.gov.cn/"));
                // The view intent is limited to one browser package and launched through
                // IntentUtils2.startActivitySafely instead of a direct startActivity call.
                intent.setPackage("com.vivo.browser");
                IntentUtils2.startActivitySafely(AboutActivity.this, intent);
            }
        });
    }

    // 根据xml文件布局的注册确定具体方法
    public void linkToPrivacy(View view) {
        // Must stay public with a single View parameter so the layout's click binding can find it
        // by name; renaming it means changing the layout too.
        IntentUtils2.gotoUserInstructions(AboutActivity.this);
    }

    //  开源协议
    public void linkToOpenSource(View view) {
        IntentUtils2.gotoOpenSourceDeclaration(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id to the two list rows registered in setupViews.
        switch (v.getId()) {
            case R.id.peo_rl:
                IntentUtils2.gotoAboutPersonalInformation(this);
                break;
            case R.id.three_rl:
                IntentUtils2.gotoAboutThreeSdkInformation(this);
            default:
        }
    }

    @Override
    protected void setupBlurFeature() {
        // These are the views returned by getObservedView, getCalcBlurView and getExtendedView, so
        // they are looked up before the base blur setup runs.
        nestedLayout = findViewById(R.id.nsl_content);
        scrollView = findViewById(R.id.scroll_view);
        scrollView.setScrollBarEnabled(true);
        scrollView.setScrollBarShow(true);
        // 可扩展变色区域
        scrollContent = findViewById(R.id.scroll_content_view);

        // 适用于可扩展变色区域模糊的赋值
        super.setupBlurFeature();
        // Applied after the base setup, so the toolbar starts with a blur alpha of zero whatever
        // the base class set.
        mTitleView.setVToolbarBlureAlpha(0);
    }

    @Override
    public View getCalcBlurView() {
        return scrollView;
    }

    @Override
    public View getExtendedView() {
        return scrollContent;
    }

    @Override
    public View getObservedView() {
        return nestedLayout;
    }

    @Override
    public int applyScrollType() {
        return 5;
    }

    @Override
    protected int getBlurBottomInterval() {
        // No extra bottom gap is reserved for the blur area on this page.
        return 0;
    }

    @Override
    protected int getBgColorResId() {
        return R.color.vhome_fragment_bg;
    }
}
