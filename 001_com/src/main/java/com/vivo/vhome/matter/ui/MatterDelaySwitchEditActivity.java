/*
 * Lets the user set delayed switch-on and switch-off times for one Matter device, picked as minute
 * counts in two time-picker panels. onCreate reads the node id from the intent, starts an
 * asynchronous read of the device's OnTime attribute, and builds one picker panel for on and one
 * for off. Confirming the save dialog reads each panel and sends an OnWithTimedOff command on
 * endpoint 1 of the OnOff cluster for each value, then closes the screen. Every device call first
 * resolves a connected device pointer through ChipClient, and each command's outcome is only
 * logged.
 */
package com.vivo.vhome.matter.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import chip.devicecontroller.ChipClusters;

import com.vivo.springkit.nestedScroll.NestedScrollHelper;
import com.vivo.vhome.R;
import com.vivo.vhome.matter.ChipClient;
import com.vivo.vhome.matter.MatterLog;
import com.vivo.vhome.matter.ui.view.MatterDelayTimePickerLayout;
import com.vivo.vhome.ui.BaseActivity;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.DialogHelper2;

public class MatterDelaySwitchEditActivity extends BaseActivity {

    private static final String TAG = "DelaySwitchEdit";
    /**
     * Open and close pickers are separate instances of one layout class, told apart by their
     * DELAY_TYPE_ENUM value; each is read on save with getDelayValueOfMinute().
     */
    private MatterDelayTimePickerLayout mDelayOpenTimePickerPanel;
    private MatterDelayTimePickerLayout mDelayCloseTimePickerPanel;

    private long mNodeId;
    private Dialog mSaveDialog;
    /**
     * Last confirmed minute counts; null means no value, and they are handed to the panels as
     * their starting values.
     */
    private Integer mDelayOnMinuteForStore = null;
    private Integer mDelayOffMinuteForStore = null;
    private ScrollView mScrollView;
    private LinearLayout mScrollContentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matter_delay_switch_edit);

        mTitleView.setEditMode(true);
        mTitleView.setCenterTitleText(getString(com.vivo.vhome.matter.R.string.str_matter_delay_switch_edit));
        mTitleView.setLeftButtonText(getString(R.string.cancel));
        mTitleView.setRightButtonText(getString(R.string.ok));
        mTitleView.setButtonsEnabled(true);
        // Falls back to -1 when the extra is missing; the same id is reused by every later device
        // request.
        mNodeId = getIntent().getLongExtra("nodeId", -1);
        MatterLog.d(TAG, "nodeId = " + mNodeId);
        // The read runs asynchronously and its callback only logs, so the panels below get the
        // store fields as they stand here, which nothing above has assigned.
        fetchDelayTimeData(mNodeId);
        mDelayOpenTimePickerPanel = new MatterDelayTimePickerLayout(this, MatterDelayTimePickerLayout.DELAY_TYPE_ENUM.DELAY_TYPE_OPEN, mDelayOnMinuteForStore);

        FrameLayout serverAutoDelaySettingFl = findViewById(R.id.delay_open_setting_fl);
        // Each panel is attached only if its container exists in the inflated layout, so a layout
        // without it does not throw.
        if (serverAutoDelaySettingFl != null) {
            serverAutoDelaySettingFl.addView(mDelayOpenTimePickerPanel);
        }

        mDelayCloseTimePickerPanel = new MatterDelayTimePickerLayout(this, MatterDelayTimePickerLayout.DELAY_TYPE_ENUM.DELAY_TYPE_CLOSE, mDelayOffMinuteForStore);
        FrameLayout serverAutoClosedSettingFl = findViewById(R.id.delay_close_setting_fl);
        if (serverAutoClosedSettingFl != null) {
            serverAutoClosedSettingFl.addView(mDelayCloseTimePickerPanel);
        }

        // The right button goes through the save confirmation; the left button closes without
        // sending anything to the device.
        mTitleView.setOnClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onRightClick() {
                rightBtnClick();
            }

            @Override
            public void onLeftClick() {
                finish();
            }
        });
        setupBlurFeature();
    }

    /**
     * Asks ChipClient for a connected device pointer, then reads OnTime from the OnOff cluster on
     * endpoint 1; success, read errors and connection failures are all just logged.
     */
    private void fetchDelayTimeData(long nodeId) {
        MatterLog.w(TAG, "[fetchDelayTimeData] " + nodeId);
        ChipClient.getConnectedDevicePointer(mContext, nodeId, new ChipClient.ConnectedDeviceCallback() {
            @Override
            public void onDeviceConnected(long devicePointer) {
                new ChipClusters.OnOffCluster(devicePointer, 1)
                        .readOnTimeAttribute(new ChipClusters.IntegerAttributeCallback() {
                            @Override
                            public void onSuccess(int result) {
                                MatterLog.w(TAG, "[readOnTimeAttribute] result " + result);
                            }

                            @Override
                            public void onError(Exception ex) {
                                MatterLog.e(TAG, "[readOnTimeAttribute] error " + ex.getMessage());
                            }
                        });
            }

            @Override
            public void onConnectionFailure(String errStr) {
                MatterLog.w(TAG, "[getConnectedDevicePointer][onConnectionFailure] msg = " + errStr);
            }
        });

    }

    /**
     * The first tap creates the save dialog and caches it in mSaveDialog; later taps reuse it and
     * call show() on it.
     */
    private void rightBtnClick() {
        if (mSaveDialog == null) {
            mSaveDialog = DialogHelper2.createMatterSaveDialog(this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The two panels are handled independently: a panel returning null
                            // sends no command, so saving with only one value set sends one
                            // command.
                            if (mDelayOpenTimePickerPanel != null) {
                                Integer num = mDelayOpenTimePickerPanel.getDelayValueOfMinute();
                                if (num != null) {
                                    mDelayOnMinuteForStore = num;
                                    delayTimeOn(mDelayOnMinuteForStore);
                                }
                            }
                            if (mDelayCloseTimePickerPanel != null) {
                                Integer num1 = mDelayCloseTimePickerPanel.getDelayValueOfMinute();
                                if (num1 != null) {
                                    mDelayOffMinuteForStore = num1;
                                    delayTimeOff(mDelayOffMinuteForStore);
                                }
                            }
                            // The dialog is closed and the activity finished as soon as the
                            // commands are dispatched, without waiting for their callbacks.
                            cancelDialog(mSaveDialog);
                            finish();
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelDialog(mSaveDialog);
                            finish();
                        }
                    });
        } else {
            mSaveDialog.show();
        }
    }

    /**
     * Sends OnWithTimedOff to the OnOff cluster on endpoint 1 with the values 0, 1 and num; for
     * example a pick of 30 sends 0, 1, 30.
     */
    private void delayTimeOn(int num) {
        MatterLog.d(TAG, "[delayTimeOn] after " + num);
        ChipClient.getConnectedDevicePointer(mContext, mNodeId, new ChipClient.ConnectedDeviceCallback() {
            @Override
            public void onDeviceConnected(long devicePointer) {
                new ChipClusters.OnOffCluster(devicePointer, 1)
                        .onWithTimedOff(new ChipClusters.DefaultClusterCallback() {
                            @Override
                            public void onSuccess() {
                                MatterLog.d(TAG, "[delayTimeOn] onSuccess");
                            }

                            @Override
                            public void onError(Exception e) {
                                MatterLog.d(TAG, "[delayTimeOn] onError = ", e);
                            }

                        }, 0, 1, num);
            }

            @Override
            public void onConnectionFailure(String errStr) {
                MatterLog.w(TAG, "[delayTimeOn][onConnectionFailure] msg = " + errStr);
            }
        });
    }

    /**
     * Same path as delayTimeOn, but the command values are 1, num, num; a pick of 30 sends 1, 30,
     * 30.
     */
    private void delayTimeOff(int num) {
        MatterLog.d(TAG, "[delayTimeOff] after " + num);
        ChipClient.getConnectedDevicePointer(mContext, mNodeId, new ChipClient.ConnectedDeviceCallback() {
            @Override
            public void onDeviceConnected(long devicePointer) {
                new ChipClusters.OnOffCluster(devicePointer, 1).
                        onWithTimedOff(new ChipClusters.DefaultClusterCallback() {
                            @Override
                            public void onSuccess() {
                                MatterLog.d(TAG, "[delayTimeOff] onSuccess");
                            }

                            @Override
                            public void onError(Exception e) {
                                MatterLog.d(TAG, "[delayTimeOff] onError = ", e);
                            }
                        }, 1, num, num);
            }

            @Override
            public void onConnectionFailure(String errStr) {
                MatterLog.w(TAG, "[delayTimeOff][onConnectionFailure] msg = " + errStr);
            }
        });
    }

    /**
     * Cancels only a dialog that exists and is showing, so it can be called before the dialog is
     * created or after it was dismissed.
     */
    private void cancelDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }


    /**
     * Closing a still-visible dialog before the activity goes away keeps Android from leaking its
     * window.
     */
    @Override
    protected void onDestroy() {
        cancelDialog(mSaveDialog);
        super.onDestroy();
    }

    /**
     * The views are looked up before super.setupBlurFeature() so the getters below already return
     * them if the base class asks for them during that call.
     */
    @Override
    protected void setupBlurFeature() {
        mScrollView = findViewById(R.id.scroll_view);
        NestedScrollHelper.setupNestedScroll(this, mScrollView, true);
        mScrollContentLayout = findViewById(R.id.scroll_content_view);
        super.setupBlurFeature();
    }

    /**
     * The scroll view is both the blur source and the observed view; the content layout is
     * returned as the extended view.
     */
    @Override
    public View getCalcBlurView() {
        return mScrollView;
    }

    @Override
    public View getExtendedView() {
        return mScrollContentLayout;
    }

    @Override
    public View getObservedView() {
        return mScrollView;
    }

    @Override
    public int applyScrollType() {
        return 3;
    }

    @Override
    protected int getBgColorResId() {
        return R.color.gradient_start_page_bg;
    }
}
