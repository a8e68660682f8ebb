/*
 * Shows a help page for a failed device network setup: two string extras from the launching intent
 * become the texts of two text views, and the page's scroll views are handed to the base class's
 * blur handling. When the intent is missing or either extra is empty, the activity finishes right
 * after setting its layout, with no views bound and no blur set up.
 */
package com.vivo.vhome.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.VHomeLog;

/**
 * 设备配网故障解决指导页面
 */
public class DeviceConnectHelpActivity extends BaseActivity {
    // 页面顶部文字
    private TextView tipsTextView = null;
    // 页面主体结构文字
    private TextView msgTextView = null;
    // 具体故障
    private String tips = "";
    // 故障引导内容
    private String msg = "";
    // 嵌套滚动
    private NestedScrollLayout nestedScrollLayout;
    private NestedScrollView nestedScrollView;
    // 滚动内容页
    private RelativeLayout scrollContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_connect_help);
        // Both setup steps depend on the texts read here, so they run only when readIntentExtras
        // returns true.
        if (readIntentExtras()) {
            bindViews();
            setupBlurFeature();
        } else {
            finish();
        }
    }

    private boolean readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            VHomeLog.i("DeviceConnectHelpActivity", "[init] intent null, return.");
            return false;
        }
        tips = IntentUtils2.getStringExtraSafe(intent, "dc_help_tips");
        msg = IntentUtils2.getStringExtraSafe(intent, "dc_help_msg");
        // TextUtils.isEmpty treats null and empty alike, so a missing extra and an empty one both
        // end the page.
        if (!TextUtils.isEmpty(tips) && !TextUtils.isEmpty(msg)) {
            return true;
        }
        // Only tips is appended to the log, so when msg alone is missing the logged tips value is
        // non-empty.
        VHomeLog.i("DeviceConnectHelpActivity", "[init] mTips or mMsg null,return." + tips);
        return false;
    }

    private void bindViews() {
        tipsTextView = (TextView) findViewById(R.id.help_tips_tv);
        msgTextView = (TextView) findViewById(R.id.help_msg_tv);
        tipsTextView.setText(tips);
        msgTextView.setText(msg);
    }

    @Override
    protected void setupBlurFeature() {
        // The getters below return these fields, so they are assigned before the base blur setup
        // runs.
        nestedScrollLayout = findViewById(R.id.nsl_content);
        nestedScrollView = findViewById(R.id.nested_scroll_view);
        scrollContentView = findViewById(R.id.scroll_content_view);
        super.setupBlurFeature();
    }

    /**
     * @return 计算模糊色的View。
     */
    @Override
    public View getCalcBlurView() {
        return nestedScrollView;
    }

    /**
     * @return 可延伸的View
     */
    @Override
    public View getExtendedView() {
        return scrollContentView;
    }

    /**
     * @return {@link NestedScrollLayout}
     */
    @Override
    public View getObservedView() {
        return nestedScrollLayout;
    }

    /**
     * @return 滚动类型
     */
    @Override
    public int applyScrollType() {
        return 5;
    }
}
