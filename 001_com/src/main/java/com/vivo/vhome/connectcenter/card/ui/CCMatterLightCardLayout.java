/*
 * Shows a dimmable light's brightness on a connect-center device card and sends brightness and
 * on/off changes to the device through ConnCenterCardSdk. getDeviceInfoLayout builds the slider
 * view. The slider's listener stores the dragged value in mViewProgress and schedules a debounced
 * MSG_CHANGE_BRIGHTNESS message, and handleMessage then dispatches a JSON command and applies or
 * rolls back the result on the UI thread. updateView and getSubTitle both read
 * mDeviceProperty.matterLightProperty and hide the brightness when the power bean is missing or
 * off. getDeviceInfoLayout must run before updateView, because updateView uses the views it
 * creates.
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
import com.vivo.connectcenter.bean.DeviceInfo;
import com.vivo.connectcenter.common.CommonConstant;
import com.vivo.vhome.R;
import com.vivo.vhome.connectcenter.card.CCConstant;
import com.torviria.core.utils.VReflectionUtils;
import com.vivo.vhome.connectcenter.card.CCUtils;
import com.vivo.vhome.connectcenter.card.bean.CCDeviceDispatch;
import com.vivo.vhome.connectcenter.card.bean.CCMatterLightProperty;
import com.vivo.vhome.connectcenter.card.bean.MultiPowerBean;
import com.vivo.vhome.connectcenter.card.utils.NetworkUtils;
import com.vivo.vhome.connectcenter.card.utils.VPluginLog;

public class CCMatterLightCardLayout extends CCBaseCardLayout {
    private static final String TAG = "CCMatterLightCardLayout";

    private TextView mBrightNessTv;

    private View mLightRootView;

    private View mProgressBarLayout;

    private CCLightProgressBar mProgressBar;

    /**
     * Latest slider value in raw device units, between minBrightNess and maxBrightNess, not a
     * percent. handleMessage sends it, and the callback compares the response string against it.
     */
    private int mViewProgress;

    private static final int MSG_CHANGE_BRIGHTNESS = 1;

    public CCMatterLightCardLayout(Context context) {
        this(context, null);
    }

    public CCMatterLightCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getDeviceInfoLayout() {
        mLightRootView = LayoutInflater.from(mContext).inflate(R.layout.cc_card_matter_light_layout, null);
        mBrightNessTv = mLightRootView.findViewById(R.id.brightness_tv);
        mProgressBarLayout = mLightRootView.findViewById(R.id.light_progressbar_layout);
        mProgressBar = mLightRootView.findViewById(R.id.light_progressbar);

        VReflectionUtils.setNightMode(mProgressBar, 0);
        mProgressBar.setListener(new CCLightProgressBar.LightProgressListener() {
            @Override
            public void onProgressChanged(int progress) {
                // Drags are ignored until a device property with light data has been set.
                if (null != mDeviceProperty && null != mDeviceProperty.matterLightProperty) {
                    // Without a network the drag is rejected: a toast is shown and updateView
                    // snaps the slider back to the last stored brightness.
                    if (!NetworkUtils.isNetworkAvailable(mContext)) {
                        CCUtils.showControlToast(mContext, mDeviceCardView.getDeviceParameters().getLoadingType(),
                                mContext.getString(R.string.network_error_tips));
                        updateView();
                        return;
                    }
                    mViewProgress = progress;
                    setBrightNessTvData(progress);
                    // Removing any pending message before posting a new one debounces the drag, so
                    // only the value held 500 ms after the last change is sent. For example, moves
                    // at 0, 200 and 400 ms produce a single dispatch at 900 ms.
                    getHandler().removeMessages(MSG_CHANGE_BRIGHTNESS);
                    getHandler().sendEmptyMessageDelayed(MSG_CHANGE_BRIGHTNESS, 500);
                }
            }
        });
        return mLightRootView;
    }

    @Override
    public String getSubTitle() {
        if (mDeviceProperty != null && mDeviceProperty.matterLightProperty != null) {
            // A light without a power bean (no OnOff cluster) counts as off.
            if (mDeviceProperty.matterLightProperty.multiPowerBean == null
                    || !mDeviceProperty.matterLightProperty.multiPowerBean.isPowerOn()) {
                return "";
            }
            // The stored brightness is formatted as a percent through calcBrightnessPercent, so a
            // level at or below the minimum shows as 1 rather than 0.
            return CommonConstant.CONTEXT.getString(R.string.brightness_percent, getBrightnessPercent(mDeviceProperty.matterLightProperty.brightNess)) + "%";
        }
        return "";
    }

    @Override
    public void updateView() {
        if (mDeviceProperty == null || mDeviceProperty.matterLightProperty == null) {
            return;
        }
        // The whole brightness view is hidden when the light is off or has no power bean, which
        // matches getSubTitle returning an empty string in the same case.
        if (mDeviceProperty.matterLightProperty.multiPowerBean == null
                || !mDeviceProperty.matterLightProperty.multiPowerBean.isPowerOn()) {
            mLightRootView.setVisibility(GONE);
            return;
        }
        mLightRootView.setVisibility(VISIBLE);
        mProgressBar.setMaxMinData(mDeviceProperty.matterLightProperty.maxBrightNess, mDeviceProperty.matterLightProperty.minBrightNess);
        mProgressBar.setProgress(mDeviceProperty.matterLightProperty.brightNess);
        setBrightNessTvData(mDeviceProperty.matterLightProperty.brightNess);
        // The bar's own description is cleared and the combined slider text, percent and hint is
        // set on the surrounding layout instead, so accessibility reads one description for the
        // control.
        mProgressBar.setContentDescription("");
        mProgressBarLayout.setContentDescription(
                mContext.getString(R.string.slider) + getBrightnessPercent(mDeviceProperty.matterLightProperty.brightNess)+
                        "%" + mContext.getString(R.string.talkback_cc_light_progress_msg));
    }

    @Override
    protected void onPowerClick() {
        // The start time is captured so the callback can report how long the device took to
        // answer.
        final long startTime = SystemClock.elapsedRealtime();
        // Sends the light's current power bean as the option under the MATTER_SOCKET_POWER service
        // id; matterLightProperty must be non-null here.
        ConnCenterCardSdk.getUIHandle(mContext).onServiceDispatch(mDeviceInfo.getDeviceId(),
                createPowerDisPatchJson(mDeviceProperty.matterLightProperty.multiPowerBean), new ICallbackResult.Stub() {
                    @Override
                    public void onCallbackResult(final int i, final String s) throws RemoteException {
                        // The result is posted to this view's UI thread, since the AIDL stub may
                        // be called on a binder thread.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                VPluginLog.e(TAG, "[onCallbackResult], i = " + i);
                                long loadTime = SystemClock.elapsedRealtime() - startTime;
                                CCUtils.reportCardClickResult("开关",
                                        mDeviceCardView.getDeviceParameters().getLoadingType(),
                                        mDeviceInfo.getDeviceId(), mDeviceProperty,
                                        mDeviceProperty.powerOn, loadTime, i);
                                // On 200 the response string is parsed as a DeviceInfo and the
                                // whole card is refreshed from it. Any other code restores the
                                // power view and shows a toast: the network message for 500, a
                                // generic failure message otherwise.
                                if (i == 200) {
                                    DeviceInfo deviceInfo = new Gson().fromJson(s, DeviceInfo.class);
                                    mDeviceCardView.updateCard(deviceInfo);
                                } else {
                                    updatePowerView();
                                    if (i == 500) {
                                        CCUtils.showControlToast(mContext, mDeviceCardView.getDeviceParameters().getLoadingType(),
                                                mContext.getString(R.string.network_error_tips));
                                    } else {
                                        CCUtils.showControlToast(mContext, mDeviceCardView.getDeviceParameters().getLoadingType(),
                                                mContext.getString(R.string.app_widget_operation_fail));
                                    }
                                }
                            }
                        });

                    }
                });
    }

    /**
     * Converts a raw level to a percent using the current property's min and max, so
     * matterLightProperty must be non-null.
     */
    private int getBrightnessPercent(int brightNess) {
        return calcBrightnessPercent(brightNess, mDeviceProperty.matterLightProperty.minBrightNess,
                mDeviceProperty.matterLightProperty.maxBrightNess);
    }

    private void setBrightNessTvData(int progress) {
        mBrightNessTv.setText(mContext.getString(R.string.brightness_percent, getBrightnessPercent(progress))+"%");
    }

    /**
     * Clamps to 1..100 and rounds up in between. Example: with min 1 and max 254, level 128 gives
     * 127 / 253 * 100 = 50.2, which is ceiled to 51. When min equals max, every level falls into
     * one of the two clamp branches, so the division never sees a zero range.
     */
    private static int calcBrightnessPercent(int level, int minLevel, int maxLevel) {
        if (level <= minLevel) {
            return 1;
        } else if (level >= maxLevel) {
            return 100;
        } else {
            return (int) Math.ceil((double) (level - minLevel) / (maxLevel - minLevel) * 100.0);
        }
    }

    /**
     * Builds the brightness command by setting only brightNess and the stored endpointId on a
     * fresh CCMatterLightProperty. That property is serialized into option as a JSON string before
     * the outer dispatch object is serialized.
     */
    private String createLightDisPatchJson(int brightNess) {
        CCDeviceDispatch deviceDispatch = new CCDeviceDispatch(mDeviceInfo);
        deviceDispatch.serviceId = CCConstant.DISPATCH_ACTION.MATTER_LIGHT_LEVEL;
        CCMatterLightProperty property = new CCMatterLightProperty();
        property.brightNess = brightNess;
        property.endpointId = mDeviceProperty.matterLightProperty.endpointId;
        deviceDispatch.option = new Gson().toJson(property);
        return new Gson().toJson(deviceDispatch);
    }

    @Override
    protected void handleMessage(Message msg) {
        CCUtils.reportCardClick("亮度",
                mDeviceCardView.getDeviceParameters().getLoadingType(),
                mDeviceInfo.getDeviceId(), mDeviceProperty, mDeviceProperty.powerOn);
        if (msg.what == MSG_CHANGE_BRIGHTNESS) {
            final long startTime = SystemClock.elapsedRealtime();
            // Sends mViewProgress as it stands when the debounced message fires, not the value at
            // the moment the message was posted.
            ConnCenterCardSdk.getUIHandle(mContext).onServiceDispatch(mDeviceInfo.getDeviceId(),
                    createLightDisPatchJson(mViewProgress), new ICallbackResult.Stub() {
                        @Override
                        public void onCallbackResult(final int i, final String s) throws RemoteException {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    VPluginLog.e(TAG, "[MSG_CHANGE_BRIGHTNESS], i = " + i + ", s = " + s
                                            + ", mViewProgress = " + mViewProgress);
                                    // Only a response whose string equals the current
                                    // mViewProgress is handled. If the user has dragged again
                                    // since, the older answer no longer matches and is dropped, so
                                    // it neither reports nor overwrites the newer value.
                                    if (!TextUtils.equals(s, String.valueOf(mViewProgress))) {
                                        return;
                                    }
                                    long loadTime = SystemClock.elapsedRealtime() - startTime;
                                    CCUtils.reportCardClickResult("亮度",
                                            mDeviceCardView.getDeviceParameters().getLoadingType(), mDeviceInfo.getDeviceId(),
                                            mDeviceProperty, mDeviceProperty.powerOn, loadTime, i);
                                    if (i == 200) {
                                        // On success the stored brightness is committed first; the
                                        // subtitle is then rebuilt from it and announced for
                                        // accessibility.
                                        mDeviceProperty.matterLightProperty.brightNess = mViewProgress;
                                        String subTitleText = getSubTitle();
                                        mDeviceCardView.setSubTitleString(subTitleText);
                                        mProgressBar.announceForAccessibility(subTitleText);
                                    } else if (i == 500) {
                                        CCUtils.showControlToast(mContext, mDeviceCardView.getDeviceParameters().getLoadingType(),
                                                mContext.getString(R.string.network_error_tips));
                                    } else {
                                        CCUtils.showControlToast(mContext, mDeviceCardView.getDeviceParameters().getLoadingType(),
                                                mContext.getString(R.string.app_widget_operation_fail));
                                    }
                                    // Runs for every matched result, so after a failure the slider
                                    // returns to the stored brightness, which was left unchanged.
                                    updateView();
                                }
                            });

                        }
                    });
        }
    }

    /**
     * Wraps the given power bean, serialized to a JSON string, as the option of a
     * MATTER_SOCKET_POWER dispatch for this device.
     */
    private String createPowerDisPatchJson(MultiPowerBean bean) {
        CCDeviceDispatch deviceDispatch = new CCDeviceDispatch(mDeviceInfo);
        deviceDispatch.serviceId = CCConstant.DISPATCH_ACTION.MATTER_SOCKET_POWER;
        deviceDispatch.option = new Gson().toJson(bean);
        return new Gson().toJson(deviceDispatch);
    }

}
