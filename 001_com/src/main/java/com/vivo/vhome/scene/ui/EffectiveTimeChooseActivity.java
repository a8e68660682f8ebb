/*
 * Hosts a SceneEffectiveTimeFragment in R.id.container and forwards the scene effective-time bean
 * and setting type from the launching intent to it as fragment arguments. The fragment is reused
 * after recreation when it is already present, and added otherwise.
 */
package com.vivo.vhome.scene.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import com.vivo.vhome.R;
import com.vivo.vhome.permission.BasePermissionFragmentActivity;
import com.vivo.vhome.scene.model.SceneData;
import com.vivo.vhome.scene.ui.condition.SceneEffectiveTimeFragment;
import com.vivo.vhome.utils.IntentUtils2;

import java.io.Serializable;

/**
 * 场景生效时间选择页面
 */
public class EffectiveTimeChooseActivity extends BasePermissionFragmentActivity {

    private FrameLayout container;
    private SceneEffectiveTimeFragment timeChooseFragment;

    private SceneData.EffectiveTimeBean effectiveTimeBean;
    /**
     * Stays 0 when the activity has no intent; with an intent but no "sceneTimeSettingType" extra
     * it becomes 2.
     */
    private int settingType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effective_time_choose);

        container = findViewById(R.id.container);

        Intent intent = getIntent();
        if (intent != null) {
            Serializable serializableBean = IntentUtils2.getSerializableExtraSafe(intent, "sceneTimeBean");
            // The instanceof check leaves effectiveTimeBean null when the extra is missing or has
            // another type.
            if (serializableBean instanceof SceneData.EffectiveTimeBean) {
                effectiveTimeBean = (SceneData.EffectiveTimeBean) serializableBean;
            }
            settingType = IntentUtils2.getIntExtraSafe(intent, "sceneTimeSettingType", 2);
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A fragment restored into R.id.container is reused; otherwise a new fragment is
        // created and added to R.id.container.
        timeChooseFragment = (SceneEffectiveTimeFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (timeChooseFragment == null) {
            timeChooseFragment = SceneEffectiveTimeFragment.newInstance();
            transaction.add(R.id.container, timeChooseFragment);
        } else {
            transaction.show(timeChooseFragment);
        }

        // Arguments are set only when a bean was read, so a setting type sent without a bean never
        // reaches the fragment.
        if (effectiveTimeBean != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("sceneTimeBean", effectiveTimeBean);
            bundle.putInt("sceneTimeSettingType", settingType);
            timeChooseFragment.setArguments(bundle);
        }
        transaction.commit();

        updateLayoutWithTaskBar(container);
    }
}
