/*
 * Network error panel built on NoContentLayout's icon, tip text and two buttons, configured by
 * setErrType for one of four error types. The stored type decides what the left button does: with
 * no connection it opens network settings, on error or timeout it asks the OnOperationCallback to
 * reload with true. The right button, shown only for a general network error, always opens network
 * settings. Each shown error and each button click is reported through DataReportHelper. While
 * attached, the view listens on RxBus, and a NormalEvent of one specific type calls the callback
 * with false.
 */
package com.vivo.vhome.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.utils.IntentUtils2;

public class NetErrLayout extends NoContentLayout {
    private static final String TAG = "NetErrLayout";
    /**
     * 初始状态，不显示按钮
     */
    public static final int ERR_TYPE_INIT = 0;
    /**
     * 无网络
     */
    public static final int ERR_TYPE_NOT_CONNECTED = 1;
    /**
     * 网络异常
     */
    public static final int ERR_TYPE_NET_ERR = 2;
    /**
     * 网络超时
     */
    public static final int ERR_TYPE_NET_TIMEOUT = 3;

    /**
     * Read by the button listeners at click time, so setErrType must run before the buttons act;
     * in the initial type the left button does nothing.
     */
    private int mErrType = ERR_TYPE_INIT;
    /**
     * Null until set; each use checks for null.
     */
    private OnOperationCallback mCallback = null;

    public NetErrLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 按钮点击监听事件
        updateBtnListener();
    }

    public NetErrLayout(Context context) {
        this(context, null);
    }

    private void updateBtnListener() {
        mLeftBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The second report argument tells the three actions apart: 1 for settings from
                // the left button, 2 for refresh, 3 for settings from the right button.
                switch (mErrType) {
                    case ERR_TYPE_NOT_CONNECTED:
                        // 前往网络设置
                        IntentUtils2.gotoNetworkSettings(mContext);
                        DataReportHelper.reportNetErrBtnClick(mErrType, 1);
                        break;
                    case ERR_TYPE_NET_ERR:
                    case ERR_TYPE_NET_TIMEOUT:
                        // 刷新重新加载数据
                        if (null != mCallback) {
                            mCallback.onOperationResult(true);
                        }
                        DataReportHelper.reportNetErrBtnClick(mErrType, 2);
                        break;
                }

            }
        });

        mRightBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 前往网络设置
                IntentUtils2.gotoNetworkSettings(mContext);
                DataReportHelper.reportNetErrBtnClick(mErrType, 3);
            }
        });
    }

    /**
     * 设置操作结果回调
     *
     * @param callback
     */
    public void setOperationCallback(OnOperationCallback callback) {
        this.mCallback = callback;
    }

    public interface OnOperationCallback {
        /**
         * 操作结果通知
         *
         * @param isRefreshSuccess 操作结果(true: 点击刷新重新加载数据，false: 收到事件通知)
         */
        void onOperationResult(boolean isRefreshSuccess);
    }

    /**
     * 设置异常类型
     *
     * @param errType
     */
    public void setErrType(int errType) {
        // The icon is shown for every type, including the initial one and any value outside the
        // four constants; for such a value the type is stored but the buttons and tip text keep
        // their previous state.
        mIconIv.setVisibility(VISIBLE);
        mIconIv.setBackgroundResource(R.drawable.icon_net_err_bg);
        mErrType = errType;
        switch (mErrType) {
            case ERR_TYPE_INIT:
                // 按钮不可见
                mLeftBtn.setVisibility(GONE);
                mRightBtn.setVisibility(GONE);
                break;
            case ERR_TYPE_NET_ERR:
                // 网络异常按钮刷新，网络设置，文案
                mTipsTv.setVisibility(VISIBLE);
                mTipsTv.setText(R.string.network_exception);
                mLeftBtn.setVisibility(VISIBLE);
                mLeftBtn.setText(R.string.refresh);
                mRightBtn.setVisibility(VISIBLE);
                mRightBtn.setText(R.string.setting_up_the_network);

                // Exposure is reported on every call with a non-initial type, so repeated calls
                // with the same type report again.
                DataReportHelper.reportNetErrExposure(mErrType);
                break;
            case ERR_TYPE_NET_TIMEOUT:
                // 网络超时按钮刷新,文案
                mTipsTv.setVisibility(VISIBLE);
                mTipsTv.setText(R.string.network_instability);
                mLeftBtn.setVisibility(VISIBLE);
                mLeftBtn.setText(R.string.refresh);
                mRightBtn.setVisibility(GONE);

                DataReportHelper.reportNetErrExposure(mErrType);
                break;
            case ERR_TYPE_NOT_CONNECTED:
                // 无网络按钮设备联网,文案
                mTipsTv.setVisibility(VISIBLE);
                mTipsTv.setText(R.string.network_not_connected);
                mLeftBtn.setVisibility(VISIBLE);
                mLeftBtn.setText(R.string.connect_network);
                mRightBtn.setVisibility(GONE);

                DataReportHelper.reportNetErrExposure(mErrType);
                break;
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregistering on detach, so events reach this view only while it is
        // attached.
        RxBus.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        RxBus.getInstance().unregister(this);
    }

    /**
     * 通用事件订阅方法
     * @param normalEvent
     */
    @RxBus.Subscribe
    public void normalEvent(NormalEvent normalEvent) {
        // Events are ignored unless the context is an Activity that is not finishing and the event
        // is non-null.
        if (mContext == null) {
            return;
        }
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (activity != null && !activity.isFinishing()) {
                if (normalEvent == null) {
                    return;
                }
                // Only this event type reaches the callback, and it always passes false.
                if (normalEvent.getEventType() == 4121) {
                    if (null != mCallback) {
                        mCallback.onOperationResult(false);
                    }
                }
            }
        }
    }
}
