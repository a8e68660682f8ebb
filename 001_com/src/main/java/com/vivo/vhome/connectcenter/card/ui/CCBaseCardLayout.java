/*
 * Base card layout: it inflates a common frame holding a power switch and a slot for the
 * subclass's getDeviceInfoLayout view, and sends power commands through the connect-center SDK.
 * updateData stores the device info and property that the other methods read, then redraws through
 * the overridable updateView and updatePowerView. A lazily created handler that holds the card
 * weakly runs two 20-second timeouts, for power and for data load, and passes every other message
 * code to the subclass's handleMessage.
 */
package com.vivo.vhome.connectcenter.card.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.vivo.connect.center.utils.ThemeIconManagerUtils;
import com.vivo.connectcenter.ConnCenterCardSdk;
import com.vivo.connectcenter.ICallbackResult;
import com.vivo.connectcenter.bean.DeviceInfo;
import com.vivo.vhome.R;
import com.vivo.vhome.connectcenter.card.CCConstant;
import com.vivo.vhome.connectcenter.card.CCDeviceCardView;
import com.vivo.vhome.connectcenter.card.CCUtils;
import com.vivo.vhome.connectcenter.card.bean.CCCardDeviceProperty;
import com.vivo.vhome.connectcenter.card.bean.CCDeviceDispatch;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.VHomeLog;

import java.lang.ref.WeakReference;

/**
 * @Description  卡片开关事件
 */
public class CCBaseCardLayout extends RelativeLayout {

    /**
     * Negative, so these never match a subclass's own codes.
     */
    private static final int MSG_POWER_TIMEOUT = -1; // 开关超时
    private static final int MSG_LOAD_DATA_TIMEOUT = -2; // 数据加载超时

    private static final String TAG = "CCBaseCardLayout";
    private FrameLayout mDeviceInfoLayout;
    private TextView mPowerStatusTv;
    protected DeviceInfo mDeviceInfo;

    /**
     * Set by updateData; updatePowerView and createPowerDisPatchJson read it directly, so they
     * need a non-null value supplied first.
     */
    public CCCardDeviceProperty mDeviceProperty; // 设备属性
    private CCDevicePowerView mDevicePowerView; // 开关控件
    protected View mPowerView; // 操作开关的父View
    protected Context mContext;
    protected CCDeviceCardView mDeviceCardView;
    /**
     * Created on the first getHandler call.
     */
    public CCBaseCardLayout.MyHandler mHandler;

    public CCBaseCardLayout(Context context) {
        this(context, null);
    }

    public CCBaseCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must be set before setupViews, because setupViews calls the subclass's
        // getDeviceInfoLayout, which uses mContext before the subclass's fields are initialized.
        mContext = context;
        setupViews();
    }

    public void setDeviceCardView(CCDeviceCardView deviceCardView) {
        mDeviceCardView = deviceCardView;
    }

    private void setupViews() {
        // Inflates into this layout, so findViewById on this finds the base views.
        View root = LayoutInflater.from(mContext).inflate(R.layout.cc_base_card_layout, this);

        // 开关
        mPowerView = root.findViewById(R.id.power_layout);
        mPowerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until updateData supplies a device, and while the switch
                // animation runs.
                if (mDeviceInfo == null) return;
                VHomeLog.logDebug(TAG, "[mPowerView] onClick, isAnimating = " + mDevicePowerView.isAnimating());
                if (mDevicePowerView.isAnimating()) return;
                // 没有网络提示
                if (!NetworkUtils2.isNetworkConnectedByContext(mContext)) {
                    CCUtils.showControlToast(mContext, mDeviceCardView.getDeviceParameters().getLoadingType(), mContext.getString(R.string.network_error_tips));
                    return;
                }
                // 开关超时
                getHandler().removeMessages(MSG_POWER_TIMEOUT);
                // The timeout is armed before dispatch; if no callback removes it,
                // handleBaseMessage redraws the switch from the stored state.
                getHandler().sendEmptyMessageDelayed(MSG_POWER_TIMEOUT, 20000);

                // 上报
                CCUtils.reportCardClick("开关", mDeviceCardView.getDeviceParameters().getLoadingType(), mDeviceInfo.getDeviceId(), mDeviceProperty, mDeviceProperty.powerOn);
                // 开启开关动画
                mDevicePowerView.frameAnimStart();
                onPowerClick();
            }
        });

        // 设备信息
        mDeviceInfoLayout = (FrameLayout) findViewById(R.id.cc_device_info_layout);
        mDeviceInfoLayout.addView(getDeviceInfoLayout());

        // 开关
        mPowerStatusTv = (TextView) findViewById(R.id.power_status_tv);
        mDevicePowerView = (CCDevicePowerView) findViewById(R.id.device_power_view);
    }

    /**
     * Sends the power switch to the device; subclasses with their own command override it.
     */
    protected void onPowerClick() {
        // 调用开关
        long firstMillis = SystemClock.elapsedRealtime();
        // The option reflects mDeviceProperty.powerOn at tap time. The timeout is cancelled on the
        // callback thread before the UI work is posted.
        ConnCenterCardSdk.getUIHandle(mContext).onServiceDispatch(mDeviceInfo.getDeviceId(), createPowerDisPatchJson(), new ICallbackResult.Stub() {
            @Override
            public void onCallbackResult(int i, String s) throws RemoteException {
                VHomeLog.logInfo(TAG, "[onCallbackResult], ccId = " + mDeviceInfo.getDeviceId() + ", i = " + i);
                getHandler().removeMessages(MSG_POWER_TIMEOUT);
                post(new Runnable() {
                    @Override
                    public void run() {
                        long secondMillis = SystemClock.elapsedRealtime();
                        CCUtils.reportCardClickResult("开关", mDeviceCardView.getDeviceParameters().getLoadingType(), mDeviceInfo.getDeviceId(), mDeviceProperty, mDeviceProperty.powerOn, secondMillis - firstMillis, i);
                        // 开关成功，用返回的数据更新卡片
                        if (i == 200) {
                            // The result string is parsed as a DeviceInfo and handed to the card
                            // view. The announcement after it reads mDeviceProperty.powerOn.
                            DeviceInfo deviceInfo = new Gson().fromJson(s, DeviceInfo.class);
                            mDeviceCardView.updateCard(deviceInfo);
                            // 读屏，开关已开
                            if (mDeviceProperty.powerOn) {
                                mPowerView.announceForAccessibility(mContext.getString(R.string.talkback_switch_has_turn_on));
                            } else {
                                // 读屏，开关已关
                                mPowerView.announceForAccessibility(mContext.getString(R.string.talkback_switch_has_turn_off));
                            }
                        } else {
                            // 恢复开关状态
                            updatePowerView();
                            // 开关失败
                            if (i == 500) {
                                // The switch has already been redrawn from the unchanged property;
                                // 500 gets the network toast, and every other code the failure
                                // toast.
                                CCUtils.showControlToast(mContext, mDeviceCardView.getDeviceParameters().getLoadingType(), mContext.getString(R.string.network_error_tips));
                            } else {
                                CCUtils.showControlToast(mContext, mDeviceCardView.getDeviceParameters().getLoadingType(), mContext.getString(R.string.app_widget_operation_fail));
                            }
                        }
                    }
                });
            }
        });
    }

    protected String createPowerDisPatchJson() {
        CCDeviceDispatch ccDeviceDispatch = new CCDeviceDispatch(mDeviceInfo);
        ccDeviceDispatch.serviceId = CCConstant.DISPATCH_ACTION.POWER;
        ccDeviceDispatch.option = mDeviceProperty.powerOn ? "on" : "off";

        return new Gson().toJson(ccDeviceDispatch);
    }

    /**
     * The default adds nothing useful; setupViews puts the returned view into the info frame
     * during construction.
     */
    public View getDeviceInfoLayout() {
        return null;
    }

    public String getSubTitle() {
        return "";
    }

    @Override
    public void finalize() {
        // Clears queued messages, including pending timeouts, when the card is collected; an error
        // from the parent finalize is logged and does not skip this step.
        try {
            super.finalize();
        } catch (Throwable e) {
            VHomeLog.logErrorWithThrowable(TAG, "[finalize], e = ", e);
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }


    public void updateData(DeviceInfo deviceInfo, CCCardDeviceProperty deviceProperty) {
        mDeviceInfo = deviceInfo;
        mDeviceProperty = deviceProperty;
        // 开关隐藏，显示设备信息
        mPowerView.setVisibility(GONE);
        mDeviceInfoLayout.setVisibility(VISIBLE);
        if (mDeviceProperty != null) {
            updateView();
            if (showPowerView()) {
                updatePowerView();
            }
        }
        // New data ends both waits, so a pending timeout cannot later redraw the switch or report
        // a load timeout for data already received.
        getHandler().removeMessages(MSG_POWER_TIMEOUT);
        getHandler().removeMessages(MSG_LOAD_DATA_TIMEOUT);
    }


    protected void updateView() {

    }

    /**
     * Told when the card header opens or closes the content.
     */
    public void onHeaderClick(boolean isContentOpen) {

    }

    /**
     * Told when the card's background layer is shown or hidden.
     */
    public void setBackgroundLayerVisible(boolean isVisible) {

    }

    /**
     * Whether the single power switch is shown; layouts with their own switches return false.
     */
    protected boolean showPowerView() {
        return true;
    }

    public void updatePowerView() {
        mPowerView.setVisibility(VISIBLE);
        // loadType is null before setDeviceCardView; a system color of -1 falls back to the fixed
        // color resource.
        String loadType = mDeviceCardView != null ? mDeviceCardView.mLoadType : null;

        mDevicePowerView.updateView(mDeviceProperty.powerOn);

        if (mDeviceProperty.powerOn) { // 已开
            // When the device is on, the description names the power-off action; when off, the
            // power-on action.
            mPowerView.setContentDescription(mContext.getString(R.string.talkback_widget_device_power_off) + mContext.getString(R.string.talkback_button));
            mPowerStatusTv.setText(mContext.getString(R.string.talkback_switch_has_turn_on));
            int systemColor = ThemeIconManagerUtils.getSystemColor(loadType);
            if (systemColor == -1) {
                mPowerStatusTv.setTextColor(mContext.getColor(R.color.color_4495FF));
            } else {
                mPowerStatusTv.setTextColor(systemColor);
            }
        } else { // 已关
            mPowerView.setContentDescription(mContext.getString(R.string.talkback_widget_device_power_on) + mContext.getString(R.string.talkback_button));
            mPowerStatusTv.setText(mContext.getString(R.string.talkback_switch_has_turn_off));
            mPowerStatusTv.setTextColor(mContext.getColor(R.color.color_80_percent_000000));
        }
    }

    protected void handleMessage(Message msg) {

    }


    /**
     * @Description 通用消息处理，在不同子类中，可实现handleMessage方法来处理自己特有的消息
     */
    @Override
    public CCBaseCardLayout.MyHandler getHandler() {
        // Overrides View.getHandler with a lazily created MyHandler. The no-argument Handler
        // constructor binds it to the Looper of the thread that makes the first call.
        if (mHandler == null) {
            mHandler = new CCBaseCardLayout.MyHandler(this);
        }
        return mHandler;
    }

    /**
     * @Description 实现静态，避免内存泄漏
     */
    public static class MyHandler extends Handler {

        /**
         * Weak, so delayed messages of up to 20 seconds do not keep a discarded card alive; once
         * the card is collected, its messages are dropped.
         */
        WeakReference<CCBaseCardLayout> mActivityRef;

        public MyHandler(CCBaseCardLayout card) {
            super();
            mActivityRef = new WeakReference<>(card);
        }

        @Override
        public void handleMessage(Message msg) {

            CCBaseCardLayout card = mActivityRef.get();
            if (card != null) {
                card.handleBaseMessage(msg);
            }
        }
    }

    private void handleBaseMessage(Message msg) {
        // A power timeout redraws the switch from the stored property, replacing the animation
        // state; a load timeout is reported to the card view.
        if (msg.what == MSG_POWER_TIMEOUT) {
            VHomeLog.logErrorWithTag(TAG, "MSG_POWER_TIMEOUT");
            updatePowerView();
        } else if (msg.what == MSG_LOAD_DATA_TIMEOUT) {
            VHomeLog.logErrorWithTag(TAG, "MSG_LOAD_DATA_TIMEOUT");
            mDeviceCardView.onLoadDataTimeOut();
        } else {
            handleMessage(msg);
        }
    }

    public void sendLoadDataTimeout() {
        // Removing first keeps at most one pending load timeout and restarts the 20-second window
        // on each call; updateData and removeLoadDataTimeout cancel it.
        getHandler().removeMessages(MSG_LOAD_DATA_TIMEOUT);
        getHandler().sendEmptyMessageDelayed(MSG_LOAD_DATA_TIMEOUT, 20000);
    }

    public void removeLoadDataTimeout() {
        getHandler().removeMessages(MSG_LOAD_DATA_TIMEOUT);
    }


}
