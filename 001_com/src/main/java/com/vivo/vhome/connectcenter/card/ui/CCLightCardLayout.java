/*
 * Shows a light's brightness slider on a card and sends brightness changes to the device through
 * ConnCenterCardSdk. Slider moves are stored in mViewProgress and shown in the label at once. They
 * are only sent once a delayed handler message fires. The SDK result is handled on the view's
 * thread. Results for values the user has since dragged away from are dropped. A success code
 * writes the value into mDeviceProperty. Every accepted result ends with updateView, which redraws
 * the slider from mDeviceProperty.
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
import com.vivo.vhome.R;
import com.vivo.vhome.connectcenter.card.CCConstant;
import com.vivo.vhome.connectcenter.card.CCUtils;
import com.vivo.vhome.connectcenter.card.bean.CCDeviceDispatch;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.VHomeUtils;
import com.vivo.vhome.utils.VHomeLog;

/**
 * @Desc 灯卡片布局
 */

public class CCLightCardLayout extends CCBaseCardLayout {
    /**
     * Id of the delayed brightness message. Removing any pending message with this id before
     * posting a new one restarts the wait.
     */
    private static final int MSG_CHANGE_BRIGHTNESS = 1;
    private static final String TAG = "CCLightCardLayout";
    private View mLightRootView;
    private CCLightProgressBar mProgressBar;
    private View mProgressBarLayout;
    private TextView mBrightNessTv;
    /**
     * Last brightness the user picked on the slider. It is sent in the dispatch and compared with
     * the result string. It can differ from mDeviceProperty's brightness until a 200 result copies
     * it there.
     */
    private int mViewProgress;

    public CCLightCardLayout(Context context) {
        this(context, null);
    }

    public CCLightCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getDeviceInfoLayout() {
        // Inflated without a parent; the root is returned to the caller, which places it in the
        // card.
        mLightRootView = LayoutInflater.from(mContext).inflate(R.layout.cc_card_light_layout, null);
        mBrightNessTv = mLightRootView.findViewById(R.id.brightness_tv);
        mProgressBarLayout = mLightRootView.findViewById(R.id.light_progressbar_layout);
        mProgressBar = (CCLightProgressBar)mLightRootView.findViewById(R.id.light_progressbar);
        VHomeUtils.setViewNightMode(mProgressBar, 0);
        mProgressBar.setListener(new CCLightProgressBar.LightProgressListener() {
            @Override
            public void onProgressChanged(int progressChange) {
                // Touches before a property with light data is set are ignored here. The bar
                // itself has already moved, because CCLightProgressBar sets progress before
                // calling the listener.
                if (mDeviceProperty == null || mDeviceProperty.lightProperty == null) {
                    return;
                }
                // With no network, a toast is shown and updateView puts the bar and label back to
                // the stored brightness, so the drag is discarded.
                if (!NetworkUtils2.isNetworkConnectedByContext(mContext)) {
                    CCUtils.showControlToast(mContext, mDeviceCardView.getDeviceParameters().getLoadingType(),
                            mContext.getString(R.string.network_error_tips));
                    updateView();
                    return;
                }
                // The label follows every move, but only the value present after 500 ms without
                // movement is sent. For example, dragging 30, 45, 60 within 500 ms sends only 60.
                mViewProgress = progressChange;
                setBrightNessTvData(mViewProgress);
                // debounce: dispatch the brightness only after the slider rests for 500 ms
                getHandler().removeMessages(MSG_CHANGE_BRIGHTNESS);
                getHandler().sendEmptyMessageDelayed(MSG_CHANGE_BRIGHTNESS, 500);
            }
        });
        return mLightRootView;
    }

    /**
     * A literal "%" is appended after the formatted brightness_percent text.
     */
    private void setBrightNessTvData(int progress) {
        mBrightNessTv.setText(mContext.getString(
                R.string.brightness_percent, progress) + "%");
    }

    @Override
    public String getSubTitle() {
        // The subtitle is empty when there is no light data or the power is off.
        if (mDeviceProperty == null || mDeviceProperty.lightProperty == null) {
            return "";
        }
        if (!mDeviceProperty.powerOn) {
            return "";
        } else {
            // Joins the light mode and the brightness text with a single space. The space is added
            // only when a mode is present. A brightness of 0 or less is left out entirely.
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(mDeviceProperty.lightProperty.lightMode)) {
                sb.append(mDeviceProperty.lightProperty.lightMode);
            }
            if (mDeviceProperty.lightProperty.brightNess > 0) {
                if (!TextUtils.isEmpty(sb)) {
                    sb.append(" ");
                }
                sb.append(CommonConstant.CONTEXT.getString(R.string.brightness_percent,
                        mDeviceProperty.lightProperty.brightNess) + "%");
            }
            return sb.toString();
        }
    }

    @Override
    public void updateView() {
        if (mDeviceProperty == null || mDeviceProperty.lightProperty == null) {
            return;
        }
        // The whole slider block is hidden when the power is off or the brightness is negative.
        if (!mDeviceProperty.powerOn || mDeviceProperty.lightProperty.brightNess < 0) {
            mLightRootView.setVisibility(View.GONE);
        } else {
            mLightRootView.setVisibility(View.VISIBLE);
            mBrightNessTv.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            // The max is set before the progress, since ProgressBar clamps setProgress to the
            // current max; the reverse order could cut a new value to the old max.
            mProgressBar.setMaxMinData(mDeviceProperty.lightProperty.maxBrightNess,
                    mDeviceProperty.lightProperty.minBrightNess);
            mProgressBar.setProgress(mDeviceProperty.lightProperty.brightNess);
            setBrightNessTvData(mDeviceProperty.lightProperty.brightNess);
            // The bar itself gets an empty description; TalkBack reads the enclosing layout
            // instead: slider text, brightness, "%", then the hint.
            mProgressBar.setContentDescription("");
            mProgressBarLayout.setContentDescription(mContext.getString(R.string.slider)
                    + mDeviceProperty.lightProperty.brightNess + "%"
                    + mContext.getString(R.string.talkback_cc_light_progress_msg));
        }
    }

    /**
     * Builds the JSON request for this device with service LIGHT_LEVEL; the brightness goes in as
     * a decimal string, e.g. 60 becomes "60".
     */
    private String createLightDisPatchJson(int progressChange) {
        CCDeviceDispatch dispatch = new CCDeviceDispatch(mDeviceInfo);
        dispatch.serviceId = CCConstant.DISPATCH_ACTION.LIGHT_LEVEL;
        dispatch.option = String.valueOf(progressChange);
        Gson gson = new Gson();
        return gson.toJson(dispatch);
    }

    @Override
    protected void handleMessage(Message msg) {
        // The click is reported for every handled message, before the switch on msg.what.
        CCUtils.reportCardClick("亮度",
                mDeviceCardView.getDeviceParameters().getLoadingType(),
                mDeviceInfo.getDeviceId(),
                mDeviceProperty, mDeviceProperty.powerOn);
        switch (msg.what) {
            case MSG_CHANGE_BRIGHTNESS:
                // Start time for the duration in the result report; elapsedRealtime is monotonic,
                // so clock changes don't skew it.
                final long startTime = SystemClock.elapsedRealtime();
                ConnCenterCardSdk.getUIHandle(mContext).onServiceDispatch(mDeviceInfo.getDeviceId(),
                        createLightDisPatchJson(mViewProgress), new ICallbackResult.Stub() {
                            @Override
                            public void onCallbackResult(final int code, final String s) throws RemoteException {
                                // ICallbackResult.Stub is a binder callback and can run off the UI
                                // thread, so the work is posted to the view before fields and
                                // views are touched.
                                CCLightCardLayout.this.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        VHomeLog.logErrorWithTag(TAG, "[MSG_CHANGE_BRIGHTNESS], i = "
                                                + code + ", s = " + s + ", mViewProgress = "+ mViewProgress);
                                        // ignore results of outdated requests
                                        if (!TextUtils.equals(s, String.valueOf(mViewProgress))) {
                                            return;
                                        }
                                        // Only a reply equal to the latest mViewProgress gets
                                        // here. For example, with 60 as the latest value, a reply
                                        // of "40" was dropped. The duration is measured from this
                                        // dispatch's own start time.
                                        long duration = SystemClock.elapsedRealtime() - startTime;
                                        CCUtils.reportCardClickResult("亮度",
                                                mDeviceCardView.getDeviceParameters().getLoadingType(),
                                                mDeviceInfo.getDeviceId(),
                                                mDeviceProperty, mDeviceProperty.powerOn,
                                                duration, code);
                                        // 200 commits the brightness, refreshes the subtitle and
                                        // announces it. 500 shows the network toast. Any other
                                        // code shows the generic failure toast.
                                        if (code == 200) {
                                            mDeviceProperty.lightProperty.brightNess = mViewProgress;
                                            mDeviceCardView.setSubTitleString(getSubTitle());
                                            mProgressBar.announceForAccessibility("%" + s);
                                        } else if (code == 500) {
                                            CCUtils.showControlToast(mContext,
                                                    mDeviceCardView.getDeviceParameters().getLoadingType(),
                                                    mContext.getString(R.string.network_error_tips));
                                        } else {
                                            CCUtils.showControlToast(mContext,
                                                    mDeviceCardView.getDeviceParameters().getLoadingType(),
                                                    mContext.getString(R.string.app_widget_operation_fail));
                                        }
                                        // Runs for every accepted result. On failure the stored
                                        // brightness is unchanged, so the bar and label snap back
                                        // to it.
                                        updateView();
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
