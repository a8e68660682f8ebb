/*
 * Entry screen with two image tiles, a sweeping robot and a lamp. A tap starts the matching
 * control screen, reports which tile was chosen and applies the opening animation. Page exposure
 * is reported on every resume. Both tiles get the same minimum height, scaled from the robot
 * background image to the screen width.
 */
package com.vivo.vhome.virtualexperience;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.vivo.vhome.R;
import com.vivo.vhome.component.stat.DataReportHelper;
import com.vivo.vhome.ui.BaseActivity;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.ScreenUtils;

/**
 * 虚拟体验入口界面
 *
 */
public class VirtualExperienceActivity extends BaseActivity implements View.OnClickListener{
    private ImageView robotView = null;

    private ImageView lampView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_virtual_experience);
        mCheckAccountPermission = false;
        initViews();
    }

    private void initViews() {
        ScreenUtils.setNavigationBarWhite(getWindow());
        if (mTitleView != null) {
            mTitleView.setBackgroundColor(getColor(R.color.transparent));
        }
        setLeftIconType(2);
        robotView = (ImageView) findViewById(R.id.sweeping_robot_iv);
        lampView = (ImageView) findViewById(R.id.lamp_iv);
        robotView.setOnClickListener(this);
        lampView.setOnClickListener(this);
        //按屏幕宽度重新设置控件高度，其余控件高度均跟随机器人控件高度
        robotView.post(new Runnable() {
            @Override
            public void run() {
                // Keeps the image's aspect ratio over the screen width minus both edge margins,
                // multiplying before dividing so integer division loses less. Example: a 1000 x
                // 400 image on a 1080 px screen with 40 px margins gives 400 * 1000 / 1000 = 400.
                Drawable robotDrawable = getDrawable(R.drawable.sweepingrobot_item_bg);
                int originHeight = robotDrawable.getIntrinsicHeight();
                int originWidth = robotDrawable.getIntrinsicWidth();
                int realHeight = originHeight * (ScreenUtils.getScreenWidth() - ScreenUtils.getDimenPixelSize(R.dimen.content_edge_margin_h) * 2) / originWidth;
                robotView.setMinimumHeight(realHeight);
                lampView.setMinimumHeight(realHeight);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        DataReportHelper.reportVEPageExposure();
    }

    @Override
    public void onClick(View v) {
        if (v == robotView) {
            IntentUtils2.startSweepingRobotControl(this);

            // Reports code 0 for the robot tile and 1 for the lamp tile.
            DataReportHelper.reportVEPageItemClick(0);
        } else if (v == lampView) {
            IntentUtils2.startLampControl(this);

            DataReportHelper.reportVEPageItemClick(1);
        }

        // Runs after either launch, since only the two tiles use this listener.
        overridePendingTransition(R.anim.vigour_editor_open_enter, R.anim.vigour_editor_open_exit);
    }
}
