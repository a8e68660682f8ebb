/*
 * Hosts the weather-condition picker fragment used to edit one condition of a scene, under a
 * cancel/ok title bar whose centre text depends on the "weather_type" extra. The activity stays
 * registered on RxBus from onCreate until onDestroy. Tapping ok asks the fragment to save. On
 * success it posts a ModifyWeatherConditionsEvent carrying the condition set through setCondition
 * and the weather type, returns RESULT_OK with the launching intent, and finishes.
 */
package com.vivo.vhome.scene.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vivo.vhome.R;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.ModifyWeatherConditionsEvent;
import com.vivo.vhome.permission.BasePermissionFragmentActivity;
import com.vivo.vhome.scene.model.SceneData;
import com.vivo.vhome.scene.ui.condition.SceneConditionSelectWeatherFragment;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.IntentUtils2;

/**
 * 场景-修改-天气条件Activity-SceneConditionSelectWeatherFragment
 */

public class SceneModifyWeatherConditionActivity extends BasePermissionFragmentActivity {
    private FragmentManager fragmentManager;
    private VivoTitleView titleView;
    private RelativeLayout contentLayout;

    private SceneConditionSelectWeatherFragment conditionFragment;

    /**
     * Condition sent with the modify event. It stays null unless setCondition is called before ok
     * is tapped.
     */
    private SceneData.ConditionAndControlListBean condition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RxBus.getInstance().register(this);
        setContentView(R.layout.activity_scene_condition_select);

        initViews();
        // Must follow initViews, which assigns contentLayout.
        updateLayoutWithTaskBar(contentLayout);
    }

    private void initViews() {
        fragmentManager = getSupportFragmentManager();

        // Reuses a fragment already in the container, as after the activity is recreated, so a
        // second copy is not added.
        if (fragmentManager.findFragmentById(R.id.fragment) instanceof SceneConditionSelectWeatherFragment) {
            conditionFragment = (SceneConditionSelectWeatherFragment) fragmentManager.findFragmentById(R.id.fragment);
        } else {
            conditionFragment = SceneConditionSelectWeatherFragment.initData();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fragment, conditionFragment);
            transaction.commit();
        }

        contentLayout = findViewById(R.id.content_layout);

        titleView = findViewById(R.id.title_view);
        titleView.setBackgroundColor(getColor(R.color.vhome_fragment_bg));
        titleView.setEditMode(true);
        titleView.setLeftButtonText(getString(R.string.cancel));
        titleView.setRightButtonText(getString(R.string.ok));

        Intent intent = getIntent();
        // Types 1 and 2 get the sunrise and sunset city titles, 3 and 4 the outdoor-temperature
        // title, 5 and 6 humidness, and 7 and 8 pm25. The default 0, used when the extra is
        // absent, and any other value leave the centre title unset.
        final int weatherType = IntentUtils2.getIntExtraSafe(intent, "weather_type", 0);
        switch (weatherType) {
            case 1:
                titleView.setCenterTitleText(getString(R.string.scene_weather_choose_sunrise_city));
                break;
            case 2:
                titleView.setCenterTitleText(getString(R.string.scene_weather_choose_sunset_city));
                break;
            case 3:
            case 4:
                titleView.setCenterTitleText(getString(R.string.scene_weather_choose,
                        getString(R.string.scene_outdoor_temperature)));
                break;
            case 5:
            case 6:
                titleView.setCenterTitleText(getString(R.string.scene_weather_choose, getString(R.string.scene_outdoor_humidness)));
                break;
            case 7:
            case 8:
                titleView.setCenterTitleText(getString(R.string.scene_weather_choose, getString(R.string.scene_outdoor_pm25)));
                break;

            default:
                break;
        }
        titleView.setOnClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                // A failed save keeps the page open and posts nothing.
                if (!conditionFragment.saveSceneData()) {
                    return;
                }
                RxBus.getInstance().post(new ModifyWeatherConditionsEvent(condition, weatherType));
                // Returns the same intent the activity was started with as the result data.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
    * 设置修改的条件
    */
    public void setCondition(SceneData.ConditionAndControlListBean condition) {
        this.condition = condition;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        RxBus.getInstance().unregister(this);
    }

    @Override
    protected int getBgColorResId() {
        return R.color.vhome_fragment_bg;
    }

    public void setTitleEnabled(boolean enabled) {
        // Only menu item 0 changes: it is fully opaque when enabled and set to 0.3 alpha when not.
        titleView.setMenuItemViewAlpha(0, enabled ? 1f : 0.3f);
    }

    public VivoTitleView getTitleView() {
        return titleView;
    }
}
