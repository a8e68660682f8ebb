/*
 * Hosts a ClockSelectFragment under an edit-mode title bar with cancel and OK buttons. Cancel just
 * finishes. OK returns the fragment's clock bean as "sceneClockListBean" with RESULT_OK, unless
 * the fragment reports the clock as disabled, in which case a toast asks the user to choose a
 * clock time and the page stays open. The title bar is also exposed through public methods so
 * other code can enable the OK button or reach the view.
 */
package com.vivo.vhome.scene.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vivo.vhome.R;
import com.vivo.vhome.permission.BasePermissionFragmentActivity;
import com.vivo.vhome.scene.ui.condition.ClockSelectFragment;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.ToastUtils;

/**
 * 场景关联闹钟设置
 */
public class SceneClockSelectActivity extends BasePermissionFragmentActivity {

    private VivoTitleView titleView;
    private RelativeLayout contentLayout;
    private ClockSelectFragment clockFragment;
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_condition_select);
        initViews();
        // Called after initViews because contentLayout is only assigned there.
        updateLayoutWithTaskBar(contentLayout);
    }

    private void initViews() {
        titleView = findViewById(R.id.title_view);
        titleView.setBackgroundColor(getColor(R.color.vhome_fragment_bg));
        titleView.setEditMode(true);
        titleView.setLeftButtonText(getString(R.string.cancel));
        titleView.setRightButtonText(getString(R.string.ok));
        titleView.setCenterTitleText(getString(R.string.scene_sleep));
        contentLayout = findViewById(R.id.content_layout);

        fragmentManager = getSupportFragmentManager();
        // A ClockSelectFragment already in R.id.fragment, such as one restored after recreation,
        // is reused so a second copy is not added.
        if (fragmentManager.findFragmentById(R.id.fragment) instanceof ClockSelectFragment) {
            clockFragment = (ClockSelectFragment) fragmentManager.findFragmentById(R.id.fragment);
        } else {
            clockFragment = ClockSelectFragment.initData();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fragment, clockFragment);
            transaction.commit();
        }

        titleView.setOnClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                // The bean is only read once the fragment says the clock is not disabled.
                if (clockFragment.isClockDisabled()) {
                    ToastUtils.showToast(SceneClockSelectActivity.this, R.string.scene_tip_choose_clock_time);
                    return;
                }

                Intent data = new Intent();
                data.putExtra("sceneClockListBean", clockFragment.getClockBean());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    public void setRightButtonEnabled(boolean enable) {
        // titleView is assigned in initViews during onCreate, so calls before that would find it
        // unset.
        titleView.getRightButton().setEnabled(enable);
    }

    public VivoTitleView getTitleView() {
        return this.titleView;
    }

    @Override
    protected int getBgColorResId() {
        return R.color.vhome_fragment_bg;
    }
}
