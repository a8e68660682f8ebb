/*
 * One tap-to-run scene tile. A tap is ignored while a run is in progress or when offline.
 * Otherwise a scene with id 0 or below opens SceneCreateActivity, and any other scene is run
 * through SceneManager. While a run is pending, a status icon spins without end and the executing
 * flag blocks taps. The response broadcasts a NormalEvent of type 4113, shows a success or failure
 * icon and text, and schedules resetNameRunnable, which restores the idle state. Detaching stops
 * the spin and any pending reset.
 */
package com.vivo.vhome.carNetworking.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.scene.SceneManager;
import com.vivo.vhome.scene.model.SceneData;
import com.vivo.vhome.scene.ui.SceneCreateActivity;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.VHomeLog;

public class SceneItemLayout extends RelativeLayout implements View.OnClickListener {

    private SceneData sceneData;
    /**
     * A new AnimatorSet is created for each run; the response and onDetachedFromWindow cancel it.
     */
    AnimatorSet animatorSet;
    private TextView nameView;
    private ImageView statusView;

    private int position;
    /**
     * True from the start of executeScenes until resetNameRunnable runs; onClick drops every tap
     * in between.
     */
    private boolean executing;

    public SceneItemLayout(Context context) {
        this(context, null);
    }

    public SceneItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.car_scene_item_layout, this);
        nameView = findViewById(R.id.scene_name_view);
        statusView = findViewById(R.id.scene_exe_status);
    }

    @Override
    public void onClick(View v) {
        if (executing) {
            return;
        }

        if (!NetworkUtils2.isNetworkConnected()) {
            Toast.makeText(getContext(), R.string.network_error_tips, Toast.LENGTH_SHORT).show();
            return;
        }

        // An id of 0 or below marks a scene that does not exist yet, for example an id of 0 opens
        // creation instead of running.
        if (sceneData.getSceneId() <= 0) { // 新增
            Toast.makeText(getContext(), R.string.car_toast_create_scene, Toast.LENGTH_SHORT).show();
            openCreateScene();
        } else {
            executeScenes();
        }
    }

    public void openCreateScene() {
        VHomeLog.logInfo("SceneItemLayout", "createSceneOnPhone");
        ActivityOptions mActivityOptions = ActivityOptions.makeBasic();
        // setLaunchDisplayId exists only from API 26, so older devices start the activity with
        // default options; display 0 is the device's default display.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mActivityOptions.setLaunchDisplayId(0);
        }

        Intent toSceneIntent = new Intent();
        toSceneIntent.putExtra("extra", "car");
        toSceneIntent.putExtra("serializable", sceneData);
        toSceneIntent.setClass(getContext(),
                SceneCreateActivity.class);
        // NEW_TASK is needed because getContext() may not be an Activity.
        toSceneIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        IntentUtils2.startActivityWithOptionsSafely(getContext(), toSceneIntent, mActivityOptions.toBundle());
    }

    public void bind(SceneData sceneData, int position) {
        this.sceneData = sceneData;
        this.position = position;
        nameView.setText(sceneData.getSceneName());

        // The listener is set at bind rather than construction, so a tile that was never bound has
        // no listener and onClick never meets a null sceneData.
        setOnClickListener(this);
    }

    private void executeScenes() {
        VHomeLog.logErrorWithTag("SceneItemLayout", "executeScenes");
        // The network check is repeated here because executeScenes is a separate entry point from
        // onClick.
        if (!NetworkUtils2.isNetworkConnected()) {
            Toast.makeText(getContext(), getResources().getString(R.string.network_error_tips),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        executing = true;
        showExecutingState();

        SceneManager.getInstance().executeScene(sceneData.getSceneId(), new SceneManager.ResultCallback() {
            @Override
            public void onResponse(final boolean success, String info) {
                VHomeLog.logErrorWithTag("SceneItemLayout", "executeScenes finish");
                DataReportHelper.reportSceneItemManuRun(success, sceneData, "2");
                // The result callback may arrive off the main thread; post moves all view updates
                // onto this view's UI thread.
                SceneItemLayout.this.post(new Runnable() {
                    @Override
                    public void run() {
                        // Attached CarDeviceItemLayout tiles react to event 4113 by refreshing
                        // their device status after the scene changed them.
                        RxBus.getInstance().post(new NormalEvent(4113));

                        if (animatorSet != null && animatorSet.isRunning()) {
                            animatorSet.cancel();
                        }
                        statusView.setImageResource(success ? R.drawable.anim_common_ok : R.drawable.car_scene_exe_fail);
                        Drawable drawable = statusView.getDrawable();
                        if (drawable instanceof AnimatedVectorDrawable) {
                            AnimatedVectorDrawable animatedVectorDrawable = (AnimatedVectorDrawable) drawable;
                            animatedVectorDrawable.start();
                        }
                        // Cancelling the spin leaves the icon at whatever angle it had reached, so
                        // the rotation is reset before the result icon is shown.
                        statusView.setRotation(0);
                        nameView.setText(success ? R.string.car_scene_exe_status_success : R.string.car_scene_exe_status_fail);

                        // The result stays for 3000 ms, then the name is restored, the icon hidden
                        // and taps re-enabled. Detach applies this pending reset at once.
                        SceneItemLayout.this.postDelayed(resetNameRunnable, 3000);
                    }
                });
            }
        });
    }

    private Runnable resetNameRunnable = new Runnable() {
        @Override
        public void run() {
            nameView.setText(sceneData.getSceneName());
            statusView.setVisibility(GONE);
            executing = false;
        }
    };

    private void showExecutingState() {
        nameView.setText(R.string.car_scene_exe_status_ing);
        statusView.setImageResource(R.drawable.car_scene_exe_ing);
        statusView.setVisibility(VISIBLE);
        animatorSet = new AnimatorSet();
        // Rotates 0 to 360 degrees with a repeat count of -1 (infinite) and a linear interpolator,
        // so it spins steadily until it is cancelled.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(statusView, "rotation", 0.0f, 360.0f);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setRepeatCount(-1);
        animatorSet.play(objectAnimator);
        animatorSet.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        VHomeLog.logErrorWithTag("SceneItemLayout", "dev onDetachedFromWindow");

        // inFlight means the response has not been shown yet. In that case only the spin stops,
        // and executing stays true until the response handler schedules the reset.
        boolean inFlight = animatorSet != null && animatorSet.isRunning();
        if (inFlight) {
            animatorSet.cancel();
        }
        removeCallbacks(resetNameRunnable);
        if (!inFlight && executing) {
            resetNameRunnable.run();
        }
    }
}
