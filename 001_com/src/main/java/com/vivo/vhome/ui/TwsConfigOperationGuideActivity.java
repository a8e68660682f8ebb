/*
 * Shows a guide page for setting up a TWS earphone, but only when the launching intent carries a
 * DeviceInfo under "device_item"; otherwise it closes at once. Tapping the check text toggles its
 * selected state and its tick icon, and enables or disables the next button to match. The next
 * button goes to the home main screen if TwsManager already holds device info; otherwise it opens
 * Bluetooth settings and closes this page. A result for request code 1000 with a true "finish"
 * extra also closes the page. The blur getters give the base class the scroll view and its content
 * view.
 */
package com.vivo.vhome.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torviria.widget.button.VButton;
import com.vivo.vhome.R;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.tws.TwsManager;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.IntentUtils2;

/**
 * 描述：TWS耳机配网操作引导页面
 */
public class TwsConfigOperationGuideActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout scrollContentView;
    private ScrollView scrollView;
    private TextView checkTextView = null;
    private VButton nextButton = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tws_config_operation_guide);

        // Views are set up only after the extra is validated, so onClick never runs with null view
        // fields.
        if (hasDeviceItem()) {
            initViews();
            setupBlurFeature();
        } else {
            finish();
        }
    }

    /**
     * 检查是否有DeviceInfo数据传过来
     */
    private boolean hasDeviceItem() {
        Intent intent = getIntent();
        // The instanceof test also rejects a missing extra (null) and any serializable extra of
        // another type.
        return intent != null && IntentUtils2.getSerializableExtraSafe(intent, "device_item") instanceof DeviceInfo;
    }

    /**
     * 初始化View
     */
    private void initViews() {
        // Both title buttons just close the page.
        setTitleClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                finish();
            }
        });

        checkTextView = (TextView) findViewById(R.id.check_tv);
        // The next button's enabled state is not set here, so until the first toggle it keeps its
        // layout state.
        checkTextView.setSelected(false);
        checkTextView.setOnClickListener(this);

        nextButton = (VButton) findViewById(R.id.next_tv);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == checkTextView) {
            // Toggle first, then read the state back: unchecked becomes checked, so the "on" icon
            // is shown and the next button is enabled; a second tap reverses both.
            checkTextView.setSelected(!checkTextView.isSelected());
            //设置勾选图标
            Drawable rightDrawable = getDrawable(checkTextView.isSelected() ? R.drawable.vigour_btn_check_on_normal_light_svg : R.drawable.vigour_btn_check_off_normal_light_svg);
            // The icon goes into the left compound slot, and the other slots are cleared.
            checkTextView.setCompoundDrawablesWithIntrinsicBounds(rightDrawable, null, null, null);
            nextButton.setEnabled(checkTextView.isSelected());
        } else if (view == nextButton) {
            // 当前未连接TWS设备时引导系统配对界面，否则直接跳过
            if (null != TwsManager.getInstance().getDeviceInfo()) {
                // This page stays open behind the home screen in this branch.
                IntentUtils2.gotoHomeMain(getApplicationContext());
            } else {
                IntentUtils2.gotoBluetoothSettings(getApplicationContext());
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without result data there is no "finish" flag to read.
        if (null == data) {
            return;
        }

        // The flag defaults to false, so a result without the extra leaves the page open.
        if (requestCode == 1000 && IntentUtils2.getBooleanExtraSafe(data, "finish", false)) {
            finish();
        }
    }

    @Override
    protected void setupBlurFeature() {
        // Both views are assigned before the superclass setup runs, so the getters below return
        // them rather than null by then.
        scrollView = findViewById(R.id.scroll_view);
        scrollContentView = findViewById(R.id.scroll_content_view);
        super.setupBlurFeature();
    }

    @Override
    public View getCalcBlurView() {
        // Blur is calculated on, and scrolling observed on, the same scroll view, while its
        // content view is the one extended.
        return scrollView;
    }

    @Override
    public View getExtendedView() {
        return scrollContentView;
    }

    @Override
    public View getObservedView() {
        return scrollView;
    }

    @Override
    public int applyScrollType() {
        return 3;
    }
}
