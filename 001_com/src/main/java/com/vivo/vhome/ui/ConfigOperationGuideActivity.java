/*
 * Guide step shown before automatic setup starts. The user must tick an acknowledgement row before
 * tapping Next, which enables the Next button. When the device is online, Next opens
 * ConfigDeviceAddActivity with request code 1000, passing on the DeviceInfo and request source
 * taken from this screen's intent. The time spent on the page is reported at most once. The screen
 * closes itself when the setup screen returns a "finish" flag.
 */
package com.vivo.vhome.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torviria.widget.button.VButton;
import com.torviria.widget.selection.VCheckBox;
import com.vivo.iot.sdk.utils.DensityUtils;
import com.vivo.springkit.nestedScroll.NestedScrollHelper;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.MenuItemInfo;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 配网操作引导界面
 */
public class ConfigOperationGuideActivity extends BaseActivity implements View.OnClickListener {
    private TextView checkTv = null;
    private VCheckBox checkBox = null;
    private RelativeLayout checkTvLayout = null;
    private VButton nextBtn = null;
    private DeviceInfo deviceItem = null;
    private long openTime = 0;

    //要求配网的页面来源标识，不传固定常量[1]
    private int requestSource = 1;

    @Override
    protected void attachBaseContext(Context newBase) {
        // DensityUtils.disabledDisplayDpiChange is applied when the base context is attached,
        // before the layout is inflated in onCreate.
        super.attachBaseContext(newBase);
        DensityUtils.disabledDisplayDpiChange(this, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_operation_guide);
        boolean result = readIntentExtras();
        if(result) {
            initViews();
            setupBlurFeature();
        } else {
            finish();
        }
    }

    /**
     * Succeeds only when "device_item" holds a DeviceInfo. Otherwise onCreate finishes
     * immediately.
     */
    private boolean readIntentExtras() {
        boolean result = false;
        Intent intent = getIntent();
        if(intent != null) {
            requestSource = IntentUtils2.getIntExtraSafe(intent, "rs", 1);

            Serializable item = IntentUtils2.getSerializableExtraSafe(intent, "device_item");
            if(item instanceof DeviceInfo) {
                result = true;
                this.deviceItem = (DeviceInfo)item;
            }
        }
        return result;
    }

    private void initViews() {
        mTitleView.setTitle("");
        mTitleView.setNavigationViewVisiable(View.GONE);
        ArrayList<MenuItemInfo> menuList = new ArrayList<>();
        MenuItemInfo menuItem = new MenuItemInfo();
        menuItem.setIconRes(3913);
        menuList.add(menuItem);
        mTitleView.setRightMenuItemsWithIcons(menuList);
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

        checkTv = findViewById(R.id.check_tv);
        checkBox = findViewById(R.id.checkbox);
        checkTvLayout = findViewById(R.id.check_tv_layout);
        // checkTv's selected state is the single source for the acknowledgement. The checkbox and
        // the Next button's enabled state are derived from it.
        checkTv.setSelected(false);
        checkBox.setChecked(checkTv.isSelected());
        checkTvLayout.setOnClickListener(this);

        nextBtn = findViewById(R.id.next_tv);
        nextBtn.setOnClickListener(this);

        // elapsedRealtime is a monotonic clock, so changing the wall clock cannot distort the
        // measured stay time.
        openTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onClick(View v) {
        if(v == checkTvLayout) {
            // Each tap on the row flips the acknowledgement and mirrors it to the checkbox. Next
            // is enabled only while the row is ticked.
            checkTv.setSelected(!checkTv.isSelected());
            checkBox.setChecked(checkTv.isSelected());
            nextBtn.setEnabled(checkTv.isSelected());
        } else if(v == nextBtn) {
            if(NetworkUtils2.isNetworkConnected()) {
                // Request code 1000 is matched again in onActivityResult. When offline, the setup
                // screen is not opened and a toast is shown instead.
                IntentUtils2.gotoConfigDeviceAdd(this, deviceItem, 1000, requestSource);

                //data report
                if (openTime > 0) {
                    // Example: page opened at 5000 ms and Next tapped at 12000 ms reports 7000 ms.
                    // openTime is then set to 0, so returning and tapping Next again does not
                    // report a second time.
                    DataReportHelper.reportGuideStayTime(SystemClock.elapsedRealtime() - openTime);
                    openTime = 0;
                }
            } else {
                ToastUtils.showToast(this, R.string.network_error_tips);
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data == null) {
            return;
        }

        // Closes this screen only when the setup screen set "finish" to true. A plain back from
        // setup leaves the guide open for another try.
        if(requestCode == 1000) {
            boolean result = IntentUtils2.getBooleanExtraSafe(data, "finish", false);
            if(result) {
                finish();
            }
        }
    }

    private ScrollView scrollView;
    private RelativeLayout scrollContentView;

    @Override
    protected void setupBlurFeature() {
        scrollView = findViewById(R.id.scroll_view);
        NestedScrollHelper.setupNestedScroll(this, scrollView, true);
        scrollContentView = findViewById(R.id.scroll_content_view);
        super.setupBlurFeature();
    }

    @Override
    public View getCalcBlurView() {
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
