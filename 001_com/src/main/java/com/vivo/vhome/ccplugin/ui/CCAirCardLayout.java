/*
 * Shows a device card row with a temperature reading and minus and plus buttons, and sends the
 * chosen temperature to the device. Each tap moves a pending value, mViewTemperature, by the
 * device's step length within its min and max, shows it at once, and restarts a 500 ms delayed
 * handler message. When that message fires, handleMessage dispatches the pending value as JSON
 * through ConnCenterCardSdk. The reply is handled on the UI thread: on success the value is stored
 * into the device property, otherwise an error toast is shown. In both cases the row is redrawn
 * and the pending value is cleared. getDeviceInfoLayout must run before updateView or any tap,
 * because it caches every view those methods use.
 */
package com.vivo.vhome.ccplugin.ui;

import android.content.Context;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.vivo.connectcenter.ConnCenterCardSdk;
import com.vivo.connectcenter.ICallbackResult;
import com.vivo.vhome.R;
import com.vivo.vhome.connectcenter.card.CCConstant;
import com.vivo.vhome.connectcenter.card.CCUtils;
import com.vivo.vhome.connectcenter.card.bean.CCDeviceDispatch;
import com.vivo.vhome.connectcenter.card.ui.CCBaseCardLayout;
import com.vivo.vhome.connectcenter.card.utils.NetworkUtils;
import com.vivo.connectcenter.common.utils.TalkbackUtils;
import com.vivo.vhome.connectcenter.card.utils.VPluginLog;

/**
 * Fields such as mContext, mDeviceProperty, mDeviceInfo, mDeviceCardView and mPowerView are
 * inherited from the base card layout and read here without being assigned.
 */
public class CCAirCardLayout extends CCBaseCardLayout {
    private static final String TAG = "CCAirCardLayout";

    /**
     * Each code is used both as msg.what and as msg.arg1, so the reply callback can tell which
     * button to announce the new temperature from.
     */
    private static final int MSG_TEMPERATURE_MINUS = 1;
    private static final int MSG_TEMPERATURE_PLUS = 2;

    private TextView mTemperatureTv;
    private View mTemperatureMinusView;
    private View mTemperaturePlusView;

    /**
     * Holds the temperature shown on screen but not yet confirmed by the device; -1 means no edit
     * is pending, so the next tap starts from the device's reported temperature.
     */
    private float mViewTemperature = -1;
    private View mTemperatureLayout;


    public CCAirCardLayout(Context context) {
        this(context, null);
    }

    public CCAirCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getDeviceInfoLayout() {
        // These cached views are what updateView and updateTemperatureView write to, so those
        // methods need this to have run first.
        View deviceInfoLayout = LayoutInflater.from(mContext).inflate(R.layout.cc_card_air_layout, null);
        mTemperatureLayout = deviceInfoLayout.findViewById(R.id.temperature_layout);
        mTemperatureTv = (TextView) deviceInfoLayout.findViewById(R.id.temperature_tv);
        mTemperatureMinusView = deviceInfoLayout.findViewById(R.id.temperature_minus_layout);
        mTemperatureMinusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guards run in this order: network first, then whether the current mode
                // allows temperature changes, then the dimmed-button check. An alpha below 1 is
                // set by updateTemperatureView at a limit and acts as the disabled flag.
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    CCUtils.showControlToast(mContext,mDeviceCardView.getDeviceParameters().getLoadingType(), mContext.getString(R.string.network_error_tips));
                    return;
                }
                if (!mDeviceProperty.airProperty.enableTemperature) {
                    CCUtils.showControlToast(mContext, mDeviceCardView.getDeviceParameters().getLoadingType(), mContext.getString(R.string.cc_mode_cannot_temperature));
                    return;
                }
                if(v.getAlpha() < 1) {
                    return;
                }
                // Example: device at 26 with step 0.5, the first tap gives 25.5 and a second tap
                // before dispatch gives 25.0. A result below minTemperature, say 15.5 with min 16,
                // is clamped to 16.
                if (mViewTemperature == -1) {
                    mViewTemperature = mDeviceProperty.airProperty.temperature - mDeviceProperty.airProperty.stepLength;
                } else {
                    mViewTemperature = mViewTemperature - mDeviceProperty.airProperty.stepLength;
                }
                if (mViewTemperature < mDeviceProperty.airProperty.minTemperature) {
                    mViewTemperature = mDeviceProperty.airProperty.minTemperature;
                }
                updateTemperatureView(mViewTemperature);
                // Removing and re-sending delays dispatch until 500 ms after the last tap, so
                // rapid taps send one request with the final value. Only messages with the same
                // code are removed, so a pending plus message still fires.
                Message message = getHandler().obtainMessage(MSG_TEMPERATURE_MINUS);
                message.arg1 = MSG_TEMPERATURE_MINUS;
                getHandler().removeMessages(MSG_TEMPERATURE_MINUS);
                getHandler().sendMessageDelayed(message, 500);
            }
        });
        mTemperaturePlusView = deviceInfoLayout.findViewById(R.id.temperature_plus_layout);
        mTemperaturePlusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    CCUtils.showControlToast(mContext,mDeviceCardView.getDeviceParameters().getLoadingType(), mContext.getString(R.string.network_error_tips));
                    return;
                }
                if (!mDeviceProperty.airProperty.enableTemperature) {
                    CCUtils.showControlToast(mContext, mDeviceCardView.getDeviceParameters().getLoadingType(), mContext.getString(R.string.cc_mode_cannot_temperature));
                    return;
                }
                if(v.getAlpha() < 1) {
                    return;
                }
                // Mirrors the minus handler, adding the step and clamping to maxTemperature
                // instead.
                if (mViewTemperature == -1) {
                    mViewTemperature = mDeviceProperty.airProperty.temperature + mDeviceProperty.airProperty.stepLength;
                } else {
                    mViewTemperature = mViewTemperature + mDeviceProperty.airProperty.stepLength;
                }
                if (mViewTemperature > mDeviceProperty.airProperty.maxTemperature) {
                    mViewTemperature = mDeviceProperty.airProperty.maxTemperature;
                }
                updateTemperatureView(mViewTemperature);
                Message message = getHandler().obtainMessage(MSG_TEMPERATURE_PLUS);
                message.arg1 = MSG_TEMPERATURE_PLUS;
                getHandler().removeMessages(MSG_TEMPERATURE_PLUS);
                getHandler().sendMessageDelayed(message, 500);
            }
        });
        return deviceInfoLayout;
    }

    @Override
    public String getSubTitle() {
        // Self-clean is checked before power, so it is reported even when the device is off.
        // Otherwise the subtitle is the mode, followed by the formatted temperature and the degree
        // Celsius sign when temperatures are shown.
        if (mDeviceProperty == null) {
            return "";
        }
        if (mDeviceProperty.airProperty.selfClean) {
            return mContext.getString(R.string.app_widget_con_self_clean);
        }
        if (!mDeviceProperty.powerOn) {
            return "";
        }
        if (mDeviceProperty.airProperty.showTemperature) {
            return mDeviceProperty.airProperty.mode + " " + CCUtils.getTemperature(mDeviceProperty.airProperty.temperature) + "\u2103";
        } else {
            return mDeviceProperty.airProperty.mode;
        }
    }

    @Override
    public void updateView() {
        // Any one of three conditions hides the row: temperatures not shown, power off, or
        // self-cleaning. Otherwise the row shows the device's confirmed temperature, not the
        // pending one.
        if (mDeviceProperty == null || mDeviceProperty.airProperty == null) {
            return;
        }
        if (!mDeviceProperty.airProperty.showTemperature) {
            mTemperatureLayout.setVisibility(View.GONE);
            return;
        }
        if (!mDeviceProperty.powerOn) {
            mTemperatureLayout.setVisibility(View.GONE);
            return;
        }
        if (mDeviceProperty.airProperty.selfClean) {
            mTemperatureLayout.setVisibility(View.GONE);
            return;
        }
        mTemperatureLayout.setVisibility(View.VISIBLE);
        updateTemperatureView(mDeviceProperty.airProperty.temperature);
    }

    /**
     * At a limit the button is drawn at 0.3 alpha, which the click handlers treat as disabled, and
     * its accessibility label gets the button and terminated suffixes. If the mode forbids
     * temperature changes, both buttons are dimmed with the mode message appended.
     */
    private void updateTemperatureView(float temperature) {
        mTemperatureTv.setText(CCUtils.getTemperature(temperature) + "\u2103");
        if (mDeviceProperty.airProperty.enableTemperature) {
            if (temperature <= mDeviceProperty.airProperty.minTemperature) {
                mTemperatureMinusView.setAlpha(0.3f);
                mTemperatureMinusView.setContentDescription(mContext.getString(R.string.talkback_widget_temperature_minus) + mContext.getString(R.string.talkback_button) + mContext.getString(R.string.terminated));
                TalkbackUtils.removeDoubleClickReport(mTemperatureMinusView);
            } else {
                mTemperatureMinusView.setAlpha(1f);
                mTemperatureMinusView.setContentDescription(mContext.getString(R.string.talkback_widget_temperature_minus));
                TalkbackUtils.recoverDoubleClickReport(mTemperatureMinusView);
            }
            if (temperature >= mDeviceProperty.airProperty.maxTemperature) {
                mTemperaturePlusView.setAlpha(0.3f);
                mTemperaturePlusView.setContentDescription(mContext.getString(R.string.talkback_widget_temperature_plus) + mContext.getString(R.string.talkback_button) + mContext.getString(R.string.terminated));
                TalkbackUtils.removeDoubleClickReport(mTemperaturePlusView);
            } else {
                mTemperaturePlusView.setAlpha(1f);
                mTemperaturePlusView.setContentDescription(mContext.getString(R.string.talkback_widget_temperature_plus));
                TalkbackUtils.recoverDoubleClickReport(mTemperaturePlusView);
            }
        } else {
            mTemperatureMinusView.setContentDescription(mContext.getString(R.string.talkback_widget_temperature_minus) + mContext.getString(R.string.talkback_button) + mContext.getString(R.string.terminated) + mContext.getString(R.string.cc_mode_cannot_temperature));
            mTemperaturePlusView.setContentDescription(mContext.getString(R.string.talkback_widget_temperature_plus) + mContext.getString(R.string.talkback_button) + mContext.getString(R.string.terminated) + mContext.getString(R.string.cc_mode_cannot_temperature));
            mTemperatureMinusView.setAlpha(0.3f);
            mTemperaturePlusView.setAlpha(0.3f);
            TalkbackUtils.removeDoubleClickReport(mTemperatureMinusView);
            TalkbackUtils.removeDoubleClickReport(mTemperaturePlusView);
        }
    }

    @Override
    public void updatePowerView() {
        // During self-clean the power control is hidden instead of drawn by the base class.
        if (mDeviceProperty.airProperty.selfClean) {
            mPowerView.setVisibility(GONE);
        } else {
            super.updatePowerView();
        }
    }

    /**
     * The option is String.valueOf(temperature), for example 25.5f gives "25.5". The reply check
     * compares the echoed string against the same formatting of mViewTemperature.
     */
    private String createTemperatureDisPatchJson(float temperature) {
        CCDeviceDispatch deviceDispatch = new CCDeviceDispatch(mDeviceInfo);
        deviceDispatch.serviceId = CCConstant.DISPATCH_ACTION.TEMPERATURE;
        deviceDispatch.option = String.valueOf(temperature);
        return new Gson().toJson(deviceDispatch);
    }

    @Override
    protected void handleMessage(final Message msg) {
        // A click report with a fixed label is sent for every message handled, before the switch.
        CCUtils.reportCardClick("\u6e29\u5ea6", this.mDeviceCardView
                .getDeviceParameters().getLoadingType(), this.mDeviceInfo.getDeviceId(), this.mDeviceProperty, this.mDeviceProperty
                .powerOn);
        switch (msg.what) {
            case MSG_TEMPERATURE_MINUS:
            case MSG_TEMPERATURE_PLUS:
                // Values are copied out of msg because the Looper recycles the Message once
                // handleMessage returns, while the callback runs later.
                final long startTime = SystemClock.elapsedRealtime();
                final int msgTag = msg.arg1;
                // The request carries mViewTemperature as it is when the delayed message fires,
                // not when the button was tapped.
                ConnCenterCardSdk.getUIHandle(mContext).onServiceDispatch(mDeviceInfo.getDeviceId(), createTemperatureDisPatchJson(mViewTemperature), new ICallbackResult.Stub() {
                    @Override
                    public void onCallbackResult(int i, final String s) throws RemoteException {
                        VPluginLog.i(TAG, "[onCallbackResult] temperature, i = " + i + ", s = " + s + ", mViewTemperature = " + mViewTemperature);
                        final int resultCode = i;
                        // The reply arrives through a binder stub, so post moves the handling onto
                        // the view's UI thread before fields and views are touched.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // Ignore results that do not match the currently selected temperature
                                if (!TextUtils.equals(s, String.valueOf(mViewTemperature))) {
                                    return;
                                }
                                // A stale reply returns above without resetting mViewTemperature,
                                // so a newer pending value stays on screen. Example: "25.0" sent,
                                // then a tap moved the value to 24.5, so a reply of "25.0" is
                                // dropped.
                                long responseTime = SystemClock.elapsedRealtime() - startTime;
                                CCUtils.reportCardClickResult("\u6e29\u5ea6", mDeviceCardView
                                                .getDeviceParameters().getLoadingType(), mDeviceInfo.getDeviceId(), mDeviceProperty, mDeviceProperty
                                        .powerOn, responseTime, resultCode);
                                // Code 200 commits the change, 500 shows the network error toast,
                                // and any other code shows a generic failure toast.
                                if (resultCode == 200) {
                                    int tag = msgTag;
                                    String announceString = mViewTemperature + "\u2103";
                                    if (tag == MSG_TEMPERATURE_MINUS) {
                                        mTemperatureMinusView.announceForAccessibility(announceString);
                                    } else {
                                        mTemperaturePlusView.announceForAccessibility(announceString);
                                    }
                                    // Writing into the local property lets the subtitle and the
                                    // following updateView show the new value without waiting for
                                    // a device refresh.
                                    mDeviceProperty.airProperty.temperature = mViewTemperature;
                                    mDeviceCardView.setSubTitleString(getSubTitle());
                                } else if (resultCode == 500) {
                                    CCUtils.showControlToast(mContext, mDeviceCardView.getDeviceParameters()
                                            .getLoadingType(), mContext.getString(R.string.network_error_tips));
                                } else {
                                    CCUtils.showControlToast(mContext, mDeviceCardView.getDeviceParameters()
                                            .getLoadingType(), mContext.getString(R.string.app_widget_operation_fail));
                                }
                                // updateView redraws from the confirmed temperature, so after a
                                // failure the display reverts to the last known value. Resetting
                                // to -1 makes the next tap start from that value.
                                updateView();
                                mViewTemperature = -1;
                            }
                        });
                    }
                });
                break;
            default:
                break;
        }
    }
}
