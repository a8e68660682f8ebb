/*
 * Air-conditioner card content: a temperature row with minus and plus buttons next to the shared
 * power switch, and a subtitle built from self-clean state, mode and temperature. Taps change only
 * a pending value, mViewTemperature, and the shown text. Each tap restarts a 500 ms delayed
 * message, so a burst of taps sends one temperature command once tapping pauses. The base handler
 * forwards that message to handleMessage, which dispatches the command and then, on the UI thread,
 * applies or drops the result and clears the pending value.
 */
package com.vivo.vhome.connectcenter.card.ui;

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
import com.vivo.connectcenter.common.CommonConstant;
import com.vivo.connectcenter.common.utils.TalkbackUtils;
import com.vivo.vhome.R;
import com.vivo.vhome.connectcenter.card.CCConstant;
import com.vivo.vhome.connectcenter.card.CCUtils;
import com.vivo.vhome.connectcenter.card.bean.CCDeviceDispatch;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.VHomeLog;

/**
 * @Description  空调卡片
 */
public class CCAirCardLayout extends CCBaseCardLayout {

    private static final String TAG = "CCAirCardLayout";

    /**
     * Positive codes; the base handler keeps negative codes for its own timeouts and forwards any
     * other code to handleMessage.
     */
    private static final int MSG_TEMPERATURE_MINUS = 1;
    private static final int MSG_TEMPERATURE_PLUS = 2;

    private View mTemperatureLayout;

    private View mTemperatureMinusView;

    private View mTemperaturePlusView;

    private TextView mTemperatureTv;

    /**
     * -1 means no pending change, so the next tap starts from the device temperature rather than
     * from a previous pending value.
     */
    private float mViewTemperature = -1; // 视图展示的温度

    public CCAirCardLayout(Context context) {
        this(context, null);
    }

    public CCAirCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getDeviceInfoLayout() {
        // Runs from the base constructor, before this class's field initializers, so the view
        // fields set here must have no initializer or it would reset them; mContext is already
        // set.
        View root = LayoutInflater.from(mContext).inflate(R.layout.cc_card_air_layout, null);
        mTemperatureLayout = root.findViewById(R.id.temperature_layout);
        mTemperatureTv = root.findViewById(R.id.temperature_tv);
        mTemperatureMinusView = root.findViewById(R.id.temperature_minus_layout);
        mTemperatureMinusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: no network, then a mode that forbids temperature change,
                // each with a toast; a button dimmed by updateTemperatureView at its limit is then
                // ignored silently.
                if (!NetworkUtils2.isNetworkConnectedByContext(mContext)) {
                    CCUtils.showControlToast(mContext, mDeviceCardView.getDeviceParameters().getLoadingType(), mContext.getString(R.string.network_error_tips));
                    return;
                }
                if (!mDeviceProperty.airProperty.enableTemperature) {
                    CCUtils.showControlToast(mContext, mDeviceCardView.getDeviceParameters().getLoadingType(), mContext.getString(R.string.cc_mode_cannot_temperature));
                    return;
                }
                if (v.getAlpha() < 1) return;
                // Example: device at 26, step 1, minimum 16. The first tap gives 25, and a second
                // tap before the result arrives gives 24; anything below 16 is clamped to 16.
                if (mViewTemperature == -1) {
                    mViewTemperature = mDeviceProperty.airProperty.temperature - mDeviceProperty.airProperty.stepLength;
                } else {
                    mViewTemperature -= mDeviceProperty.airProperty.stepLength;
                }
                if (mViewTemperature < mDeviceProperty.airProperty.minTemperature) {
                    mViewTemperature = mDeviceProperty.airProperty.minTemperature;
                }
                updateTemperatureView(mViewTemperature);

                // Replacing the older message with one due in 500 ms dispatches only the last
                // pending value. A pending plus message is not removed, so mixed taps can send two
                // commands, both carrying the current value. arg1 carries the direction for the
                // announcement.
                Message message = getHandler().obtainMessage(MSG_TEMPERATURE_MINUS);
                message.arg1 = MSG_TEMPERATURE_MINUS;
                getHandler().removeMessages(MSG_TEMPERATURE_MINUS);
                getHandler().sendMessageDelayed(message, 500);
            }
        });

        mTemperaturePlusView = root.findViewById(R.id.temperature_plus_layout);
        mTemperaturePlusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils2.isNetworkConnectedByContext(mContext)) {
                    CCUtils.showControlToast(mContext, mDeviceCardView.getDeviceParameters().getLoadingType(), mContext.getString(R.string.network_error_tips));
                    return;
                }
                if (!mDeviceProperty.airProperty.enableTemperature) {
                    CCUtils.showControlToast(mContext, mDeviceCardView.getDeviceParameters().getLoadingType(), mContext.getString(R.string.cc_mode_cannot_temperature));
                    return;
                }
                if (v.getAlpha() < 1) return;
                // Mirror of the minus branch: the step is added, and the result is capped at
                // maxTemperature.
                if (mViewTemperature == -1) {
                    mViewTemperature = mDeviceProperty.airProperty.temperature + mDeviceProperty.airProperty.stepLength;
                } else {
                    mViewTemperature += mDeviceProperty.airProperty.stepLength;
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

        return root;
    }

    @Override
    public String getSubTitle() {
        // Self-clean text wins even when the device is off. Otherwise an off device gets an empty
        // subtitle, and an on device gets its mode, plus the temperature when showTemperature is
        // set.
        if (mDeviceProperty == null) return "";

        if (mDeviceProperty.airProperty.selfClean) { // 自清洁时，显示自清洁
            return mContext.getString(R.string.app_widget_con_self_clean);
        }
        if (!mDeviceProperty.powerOn) {
            return "";
        }
        if (mDeviceProperty.airProperty.showTemperature) { // 非自清洁显示温度
            return mDeviceProperty.airProperty.mode + " " + CommonConstant.CONTEXT.getString(R.string.temp_label, CCUtils.getTemperature(mDeviceProperty.airProperty.temperature));
        }
        return mDeviceProperty.airProperty.mode;
    }

    @Override
    public void updateView() {
        // The row shows only for a device that shows temperature, is on and is not self-cleaning;
        // it draws the confirmed temperature, not the pending value.
        if (mDeviceProperty == null || mDeviceProperty.airProperty == null) return;
        if (!mDeviceProperty.airProperty.showTemperature) {
            mTemperatureLayout.setVisibility(GONE);
            return;
        }

        if (!mDeviceProperty.powerOn) {
            mTemperatureLayout.setVisibility(GONE);
            return;
        }

        if (mDeviceProperty.airProperty.selfClean) {
            mTemperatureLayout.setVisibility(GONE);
            return;
        }

        mTemperatureLayout.setVisibility(VISIBLE);

        updateTemperatureView(mDeviceProperty.airProperty.temperature);
    }


    /**
     * At or past a limit, a button gets alpha 0.3, which the click handlers test. It is also
     * described to screen readers as ended, and its double-click reporting is removed.
     */
    private void updateTemperatureView(float temperature) {
        mTemperatureTv.setText(mContext.getString(R.string.temp_label, CCUtils.getTemperature(temperature)));
        if(mDeviceProperty.airProperty.enableTemperature) {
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
            // The mode forbids temperature change: both buttons are dimmed and described as ended,
            // with the reason appended.
            mTemperatureMinusView.setContentDescription(mContext.getString(R.string.talkback_widget_temperature_minus)
                    + mContext.getString(R.string.talkback_button) + mContext.getString(R.string.terminated)
                    + mContext.getString(R.string.cc_mode_cannot_temperature));
            mTemperaturePlusView.setContentDescription(mContext.getString(R.string.talkback_widget_temperature_plus)
                    + mContext.getString(R.string.talkback_button) + mContext.getString(R.string.terminated)
                    + mContext.getString(R.string.cc_mode_cannot_temperature));
            mTemperatureMinusView.setAlpha(0.3f);
            mTemperaturePlusView.setAlpha(0.3f);
            TalkbackUtils.removeDoubleClickReport(mTemperatureMinusView);
            TalkbackUtils.removeDoubleClickReport(mTemperaturePlusView);
        }
    }

    @Override
    public void updatePowerView() {
        // Self-cleaning hides the power switch; otherwise the base class shows it and redraws it.
        if (mDeviceProperty.airProperty.selfClean) {
            mPowerView.setVisibility(GONE);
            return;
        }
        super.updatePowerView();
    }

    private String createTemperatureDisPatchJson(float temperature) {
        CCDeviceDispatch ccDeviceDispatch = new CCDeviceDispatch(mDeviceInfo);
        ccDeviceDispatch.serviceId = CCConstant.DISPATCH_ACTION.TEMPERATURE;
        // String.valueOf turns 24f into "24.0"; the result check in handleMessage compares against
        // this same format.
        ccDeviceDispatch.option = String.valueOf(temperature);

        return new Gson().toJson(ccDeviceDispatch);
    }


    @Override
    protected void handleMessage(Message msg) {
        CCUtils.reportCardClick("温度", mDeviceCardView.getDeviceParameters().getLoadingType(), mDeviceInfo.getDeviceId(), mDeviceProperty, mDeviceProperty.powerOn);
        if (msg.what == MSG_TEMPERATURE_MINUS || msg.what == MSG_TEMPERATURE_PLUS) {
            long firstMillis = SystemClock.elapsedRealtime();
            final int what = msg.arg1;
            // Sends mViewTemperature as it stands when the delayed message fires. The callback may
            // arrive off the UI thread, so its work is posted.
            ConnCenterCardSdk.getUIHandle(mContext).onServiceDispatch(mDeviceInfo.getDeviceId(), createTemperatureDisPatchJson(mViewTemperature), new ICallbackResult.Stub() {
                @Override
                public void onCallbackResult(int i, String s) throws RemoteException {
                    VHomeLog.logInfo(TAG, "[onCallbackResult] temperature, i = " + i + ", s = " + s + ", mViewTemperature = " + mViewTemperature);
                   post(new Runnable() {
                       @Override
                       public void run() {
                           // A result that does not match the current pending value is dropped
                           // without clearing it. For example, a reply for 25.0 is ignored once
                           // more taps have moved the value to 24.0.
                           if (!TextUtils.equals(s, String.valueOf(mViewTemperature))) return;
                           long secondMillis = SystemClock.elapsedRealtime();
                           CCUtils.reportCardClickResult("温度", mDeviceCardView.getDeviceParameters().getLoadingType(), mDeviceInfo.getDeviceId(), mDeviceProperty, mDeviceProperty.powerOn, secondMillis - firstMillis, i);

                           // On 200, the pending value becomes the device temperature and the
                           // subtitle is rebuilt; 500 shows the network toast, and any other code
                           // the failure toast.
                           if (i == 200) {
                               String temperatureSpeak = CommonConstant.CONTEXT.getString(R.string.temp_label, CCUtils.getTemperature(mViewTemperature));
                               if (what == MSG_TEMPERATURE_MINUS) {
                                   mTemperatureMinusView.announceForAccessibility(temperatureSpeak);
                               } else {
                                   mTemperaturePlusView.announceForAccessibility(temperatureSpeak);
                               }
                               mDeviceProperty.airProperty.temperature = mViewTemperature;
                               mDeviceCardView.setSubTitleString(getSubTitle());
                           } else if (i == 500) {
                               CCUtils.showControlToast(mContext, mDeviceCardView.getDeviceParameters().getLoadingType(), mContext.getString(R.string.network_error_tips));
                           } else {
                               CCUtils.showControlToast(mContext, mDeviceCardView.getDeviceParameters().getLoadingType(), mContext.getString(R.string.app_widget_operation_fail));
                           }
                           // Redraws from the device temperature, so a failure falls back to the
                           // last confirmed value. Clearing the pending value makes the next tap
                           // start from there.
                           updateView();
                           mViewTemperature = -1;
                       }
                   });
                }
            });
        }
    }
}
