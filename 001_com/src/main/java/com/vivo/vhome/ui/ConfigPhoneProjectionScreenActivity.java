/*
 * Screen that lets the user pin the phone screen-casting entry to the home page. Whether it has
 * been pinned is kept in a shared-preferences flag, which decides the button's look each time the
 * screen opens. Tapping the button switches it to a non-clickable "done" style, stores the flag,
 * sets the home-card refresh flag, reports the action and calls VHomeApplication.dispatchStart.
 */
package com.vivo.vhome.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.torviria.widget.button.VButton;
import com.vivo.springkit.nestedScroll.NestedScrollHelper;
import com.vivo.vhome.R;
import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.ToastUtils;

/**
 * 手机投屏配网界面
 */
public class ConfigPhoneProjectionScreenActivity extends BaseActivity implements View.OnClickListener {
    private VButton addButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.config_phone_projection_screen_activity);
        initViews();
        setupBlurFeature();
    }

    private void initViews() {
        mTitleView.setTitle(getString(R.string.config_phone_projection_screen));
        // Only the left title action is handled, and it closes the screen.
        mTitleView.setOnClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        addButton = findViewById(R.id.add_to_home_page_button);
        addButton.setOnClickListener(this);
        // The flag is read on every open, so a page that was pinned earlier starts in the done
        // state.
        boolean added = SharedPreferencesUtils.getBoolean3("add_phone_projection_screen_to_home_page", false);
        if (added) {
            showAddedState();
        } else {
            // In the not-yet-added state the button is clickable, with theme-colour text and
            // outline.
            addButton.setClickable(true);
            addButton.setText(getResources().getString(R.string.add_to_home_page));
            addButton.setTextColor(getColor(R.color.app_default_theme_color));
            addButton.setDrawType(2);
            addButton.setStrokeColor(getColor(R.color.app_default_theme_color));
            addButton.setAnimType(2);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == addButton) {
            // The button is switched to its done look, and made non-clickable, before the flags
            // are written. This blocks repeated taps.
            showAddedState();
            ToastUtils.showToast(this, R.string.add_to_home_page_done);
            SharedPreferencesUtils.putBoolean3("add_phone_projection_screen_to_home_page", true);
            // The second flag, key_home_page_card_refresh, is set to true along with the screen's
            // own added flag.
            SharedPreferencesUtils.putBoolean3("key_home_page_card_refresh", true);
            //data report
            DataReportHelper.reportAddToHomePage();
            VHomeApplication.getInstance().dispatchStart();
        }
    }

    /**
     * Shared by initViews and onClick, so the stored state and a fresh tap produce the same
     * disabled look.
     */
    private void showAddedState() {
        addButton.setClickable(false);
        addButton.setText(getResources().getString(R.string.add_to_home_page_done));
        addButton.setTextColor(getColor(R.color.gray_33));
        addButton.setFillColor(getColor(R.color.config_device_add_fail_color));
        addButton.setDrawType(3);
        addButton.setAnimType(5);
    }

    private ScrollView scrollView;
    private RelativeLayout contentLayout;

    @Override
    protected void setupBlurFeature() {
        scrollView = findViewById(R.id.scroll_view);
        NestedScrollHelper.setupNestedScroll(this, scrollView, true);
        contentLayout = findViewById(R.id.scroll_content_view);
        super.setupBlurFeature();
    }

    @Override
    public View getCalcBlurView() {
        return scrollView;
    }

    @Override
    public View getExtendedView() {
        return contentLayout;
    }

    @Override
    public View getObservedView() {
        return scrollView;
    }

    @Override
    public int applyScrollType() {
        return 3;
    }

    @Override
    protected int getBgColorResId() {
        return R.color.page_bg2;
    }
}
