/*
 * Builds a card from the TwsManager singleton. On construction it inflates the layout, sets fixed
 * device images for the three HeadsetLayouts and reads the current battery levels.
 * onProgressChanged posts new levels and a charging state onto the UI thread, while
 * onDeviceUpdated re-reads the levels on the thread that calls it. Whenever the manager reports no
 * connection, the box reading becomes -1 and its charge indicator is hidden. updateTwsData hides
 * or shows the card's root depending on whether a device is known.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.hybrid.common.utils.UiThreadUtil;
import com.vivo.vhome.R;
import com.vivo.vhome.db.TwsDeviceInfo;
import com.vivo.vhome.tws.TwsManager;
import com.vivo.vhome.utils.LogUtils2;
import com.vivo.vhome.utils.NavigationUtils;

/**
 * Top card showing the left, right and box battery levels and charging states from
 * TwsManager. Clicking it opens the device detail.
 */
public class HomeTopLayout extends LinearLayout implements View.OnClickListener, TwsManager.DeviceDataListener {

    /**
     * Kept for updateMaxWidth, which reads a dimension resource from it.
     */
    private Context context;
    private LinearLayout rootLayout;
    private HeadsetLayout leftHeadset;
    private HeadsetLayout rightHeadset;
    private HeadsetLayout boxHeadset;
    private TextView nameView;

    private TwsManager deviceManager;

    public HomeTopLayout(Context context) {
        super(context, null);
        this.context = context;
        deviceManager = TwsManager.getInstance();
        setupViews(context);
    }

    public HomeTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        deviceManager = TwsManager.getInstance();
        setupViews(context);
    }

    private void setupViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.home_top_layout, this);
        rootLayout = (LinearLayout) findViewById(R.id.home_top_layout);
        nameView = (TextView) findViewById(R.id.name);

        leftHeadset = (HeadsetLayout) findViewById(R.id.left);
        rightHeadset = (HeadsetLayout) findViewById(R.id.right);
        boxHeadset = (HeadsetLayout) findViewById(R.id.box);
        setupDeviceBackgrounds();
        refreshBattery();

        setOnClickListener(this);
    }

    /**
     * Only the box value passes through adjustChargeProgress, so left and right show their raw
     * values even when disconnected.
     */
    private void updateProgress(int left, int right, int box) {
        leftHeadset.setProgress(left);
        rightHeadset.setProgress(right);
        boxHeadset.setProgress(adjustChargeProgress(box));
    }

    private void setupDeviceBackgrounds() {
        leftHeadset.setDeviceBackground(R.drawable.ic_headset_left);
        rightHeadset.setDeviceBackground(R.drawable.ic_headset_right);
        boxHeadset.setDeviceBackground(R.drawable.ic_headset_box_charging);
    }

    public void setName(String name) {
        if (nameView != null) {
            nameView.setText(name);
        }
    }

    public void setChargingState(int chargingState) {
        // Keys 1, 2 and 4 pick the left, right and box flags out of the same charging state; the
        // box is never shown charging while disconnected.
        leftHeadset.setCharging(deviceManager.isChargingAt(1, chargingState));
        rightHeadset.setCharging(deviceManager.isChargingAt(2, chargingState));
        boxHeadset.setCharging(deviceManager.isConnected() ? deviceManager.isChargingAt(4, chargingState) : false);
    }

    public void refreshBattery() {
        leftHeadset.setProgress(deviceManager.getBatteryLevel(1));
        rightHeadset.setProgress(deviceManager.getBatteryLevel(2));
        boxHeadset.setProgress(adjustChargeProgress(deviceManager.getBatteryLevel(4)));
        // When connected, the box keeps its current charge visibility; otherwise it is forced
        // INVISIBLE.
        boxHeadset.setChargeVisibility(deviceManager.isConnected() ? boxHeadset.getChargeVisibility() : View.INVISIBLE);
    }

    @Override
    public void onProgressChanged(int leftProgress, int rightProgress, int chargeProgress, int chargingState) {
        // View changes are posted through UiThreadUtil so they run on the UI thread whatever
        // thread delivers the callback; charging flags are applied before the progress values.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setChargingState(chargingState);
                updateProgress(leftProgress, rightProgress, chargeProgress);
            }
        });

    }

    @Override
    public void onDeviceUpdated() {
        // Unlike onProgressChanged, this refresh is not posted and runs on the calling thread.
        refreshBattery();
    }


    private void setVisibleState(int visible) {
        // Skips the change when the root already has the requested visibility, which also avoids a
        // log line on each update.
        if (rootLayout != null && rootLayout.getVisibility() != visible) {
            LogUtils2.d("HomeTopLayout", "setVisibleState = " + visible);
            rootLayout.setVisibility(visible);
        }
    }


    @Override
    public void onClick(View v) {
        // The device is looked up at click time, so the detail page opens for whichever device
        // TwsManager holds then.
        TwsDeviceInfo deviceInfo = TwsManager.getInstance().getDeviceInfo();
        if (deviceInfo != null) {
            NavigationUtils.jumpDeviceDetail(getContext(), deviceInfo.getDeviceMac());
        } else {
            LogUtils2.d("HomeTopLayout", "onClick deviceInfo is null");
        }
    }

    public void updateTwsData() {
        LogUtils2.d("HomeTopLayout", "updateData tws");
        TwsDeviceInfo deviceInfo = TwsManager.getInstance().getDeviceInfo();
        // With no device only the inner root layout is hidden; this view's own visibility is not
        // changed.
        if (deviceInfo == null) {
            LogUtils2.d("HomeTopLayout", "twsDeviceInfo is null");
            setVisibleState(GONE);
        } else {
            setVisibleState(VISIBLE);
            String name = TwsManager.getInstance().getDeviceName(deviceInfo.getDeviceMac());
            LogUtils2.d("HomeTopLayout", "twsDeviceInfo name=" + name);
            setName(name);
            refreshBattery();
        }
    }

    /**
     * A box level of 80 becomes -1 while disconnected and stays 80 otherwise; how -1 is drawn is
     * left to HeadsetLayout.
     */
    private int adjustChargeProgress(int chargeProgress) {
        if(!deviceManager.isConnected()) {
            chargeProgress = -1;
        }
        return chargeProgress;
    }

    public void updateMaxWidth() {
        if(nameView == null) {
            return;
        }
        // getDimension returns pixels as a float, truncated here to an int.
        nameView.setMaxWidth((int) context.getResources().getDimension(R.dimen.home_top_tws_layout_width));
    }
}
