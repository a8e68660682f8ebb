/*
 * Screen with the activity_scene_no_device layout and a title whose center text is the scene_new
 * string. The left title button closes it. Each time the screen resumes it reports an exposure. A
 * tap on scene_experience opens the scene experience screen and closes this one.
 */
package com.vivo.vhome.scene.ui;

import android.os.Bundle;
import android.view.View;

import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.ui.BaseActivity;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.DimenUtils;
import com.vivo.vhome.utils.NavigationUtils;

public class SceneNoDeviceActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_no_device);
        initTitle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The report is in onResume rather than onCreate, so coming back to this screen from
        // another one counts as a new exposure.
        DataReportHelper.reportSceneNoDeviceExposure();
    }

    private void initTitle() {
        DimenUtils.adjustWindow(getWindow());
        setTitleClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                // Only the left title button acts; right and center taps are ignored.
                finish();
            }

            @Override
            public void onRightClick() {
            }

            @Override
            public void onCenterClick() {
            }
        });
        mTitleView.setCenterText(getString(R.string.scene_new));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scene_experience:
                // finish right after starting the jump takes this screen off the back stack, so
                // leaving the experience screen does not return here.
                NavigationUtils.jumpToSceneExperience(getApplicationContext(), 1);
                finish();
                break;
            default:
                break;
        }
    }
}
