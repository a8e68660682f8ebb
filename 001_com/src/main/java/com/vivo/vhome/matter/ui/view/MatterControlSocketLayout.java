/*
 * Control panel for a Matter socket, with an optional level slider and two rows that open delay
 * screens. The slider label follows each progress change as a percent string. Releasing the slider
 * sends the last value through a LevelControl cluster object built on the connected device pointer
 * for the stored node id. The slider panel is hidden when no level cluster is given, and touches
 * are blocked while mIsEnable is false.
 */
package com.vivo.vhome.matter.ui.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import chip.devicecontroller.ChipClusters;

import com.torviria.widget.vgearseekbar.VProgressSeekbarCompat;
import com.vivo.vhome.R;
import com.vivo.vhome.matter.ChipClient;
import com.vivo.vhome.matter.MatterLog;
import com.vivo.vhome.matter.cluster.LevelControlCluster;
import com.vivo.vhome.matter.ui.MatterDelaySettingActivity;
import com.vivo.vhome.matter.ui.MatterDelaySwitchEditActivity;
import com.vivo.vhome.utils.SeekBarStyleUtils;
import com.vivo.vhome.utils.IntentUtils2;

public class MatterControlSocketLayout extends LinearLayout {
    private static final String TAG = "MatterControlSocket";

    private TextView mTvDelaySwitch;

    private TextView mBrightnessValueTv;

    private VProgressSeekbarCompat mSeekbarOfBrightness;

    /**
     * Last progress seen by the listener; it is read on release, so the level sent matches the
     * final position.
     */
    private int mBrightness;

    public boolean mIsEnable = true;

    private Context mContext;

    private long mNodeId;

    private LinearLayout mIndicatorPanel;

    private LevelControlCluster mLevelControlCluster;

    public MatterControlSocketLayout(Context context, long nodeId, LevelControlCluster levelControlCluster) {
        super(context, null);
        mNodeId = nodeId;
        mLevelControlCluster = levelControlCluster;
        mContext = context;
        init();
    }

    public void init() {
        final View rootView = LayoutInflater.from(mContext).inflate(R.layout.matter_control_detail_socket, this);
        mIndicatorPanel = rootView.findViewById(R.id.socket_indicator_llayout);
        mTvDelaySwitch = rootView.findViewById(R.id.delay_switch_tv);
        mBrightnessValueTv = rootView.findViewById(R.id.light_value_tv);
        mSeekbarOfBrightness = rootView.findViewById(R.id.matter_socket_brightness_sb);

        SeekBarStyleUtils.applySeekbarStyle(mSeekbarOfBrightness);

        mSeekbarOfBrightness.setOnSeekBarChangeListener(new VProgressSeekbarCompat.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(VProgressSeekbarCompat bar, int progress, boolean fromUser) {
                mBrightness = progress;
                MatterLog.d(TAG, "[onProgressChanged] progress = " + progress);
                // The label update is posted to the root view, so it runs on the view's message
                // queue after this callback returns.
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Shows the raw progress with a percent sign; the level is not converted
                        // to a percent.
                        mBrightnessValueTv.setText(progress + "%");
                    }
                });

            }

            @Override
            public void onStartTrackingTouch(VProgressSeekbarCompat bar) {

            }

            @Override
            public void onStopTrackingTouch(VProgressSeekbarCompat bar) {
                // Sends the last progress with a delay of 0.
                setLightData(mBrightness, 0);

            }
        });

        rootView.findViewById(R.id.delay_switch_layout).setOnClickListener(view -> {
            Intent intent = new Intent(rootView.getContext(), MatterDelaySwitchEditActivity.class);
            intent.putExtra("nodeId", mNodeId);
            // Only the delay-switch screen receives the "nodeId" extra; both screens are opened
            // through startActivitySafely.
            IntentUtils2.startActivitySafely(mContext, intent);
        });

        rootView.findViewById(R.id.delay_setting_layout).setOnClickListener(view -> {
            Intent intent = new Intent(rootView.getContext(), MatterDelaySettingActivity.class);
            IntentUtils2.startActivitySafely(mContext, intent);
        });

        updateLevelView(mLevelControlCluster);
    }

    /**
     * A null cluster hides the indicator panel; otherwise the slider starts at the cluster's
     * CurrentLevel.
     */
    private void updateLevelView(LevelControlCluster levelControlCluster) {
        mLevelControlCluster = levelControlCluster;
        if(mLevelControlCluster == null) {
            mIndicatorPanel.setVisibility(GONE);
        } else {
            mIndicatorPanel.setVisibility(VISIBLE);
            mLevelControlCluster = levelControlCluster;
            mSeekbarOfBrightness.setProgress(mLevelControlCluster.CurrentLevel);
        }
    }

    private void setLightData(final int lightData, final int delayTime) {
        if(mLevelControlCluster == null) return;
        ChipClient.getConnectedDevicePointer(mContext, mNodeId, new ChipClient.ConnectedDeviceCallback() {
            @Override
            public void onDeviceConnected(long devicePointer) {
                // A new ChipClusters.LevelControlCluster is built on each call from the device
                // pointer and the endpoint id of the stored cluster.
                ChipClusters.LevelControlCluster levelControlCluster = new ChipClusters.LevelControlCluster(devicePointer, mLevelControlCluster.endpointId);
                // Passes the slider progress unchanged as the level, then three fixed 1 arguments
                // and delayTime; the outcome is only logged, and connection failures are ignored.
                levelControlCluster.moveToLevel(new ChipClusters.DefaultClusterCallback() {
                    @Override
                    public void onSuccess() {
                        MatterLog.e(TAG, "[setLightData] onSuccess");
                    }

                    @Override
                    public void onError(Exception ex) {
                        MatterLog.e(TAG, "[setLightData] onError = ", ex);
                    }
                }, lightData, 1, 1, 1, delayTime);
            }

            @Override
            public void onConnectionFailure(String error) {

            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !mIsEnable;
    }

}
