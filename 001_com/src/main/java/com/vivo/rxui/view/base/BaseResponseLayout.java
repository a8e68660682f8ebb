/*
 * LinearLayout base that tracks device info and a boolean response state. onDeviceInfoChanged
 * drops notifications whose rotation, responsive state and device type match the stored info,
 * stores new info and recomputes the state with isResponseShow. Only when that state flips does it
 * call the onStateChanged hook and then the listener's onResponseChanged. Subclasses change
 * behaviour by overriding onStateChanged, isResponseShow or initView.
 */
package com.vivo.rxui.view.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.responsivecore.DeviceInfo2;
import com.vivo.responsivecore.DeviceInfoListener;
import com.vivo.rxui.util.LogUtils2;

public class BaseResponseLayout extends LinearLayout implements DeviceInfoListener {
    private static final String TAG = "BaseResponseLayout";

    public Context context;
    public BaseViewHolder2 viewHolder;
    public BaseStack stack;
    public DeviceInfo2 deviceInfo = null;
    public boolean responseState;
    public ResponseLayoutListener listener;

    public void onStateChanged() {
    }
    @Override
    public void onDeviceInfoChanged(DeviceInfo2 deviceInfo) {
        // A null argument is replaced by info fetched for this view's context.
        if (deviceInfo == null) {
            deviceInfo = getDeviceInfo2(getContext());
        }
        // Nothing is stored before the first notification, so that one always gets past this
        // check.
        if (this.deviceInfo != null && deviceInfo != null && this.deviceInfo.getRotation() == deviceInfo.getRotation() &&
                this.deviceInfo.getResponsiveState() == deviceInfo.getResponsiveState() &&
                TextUtils.equals(this.deviceInfo.getDeviceType(), deviceInfo.getDeviceType())) {
            LogUtils2.warnLog(TAG, "onDisplayChanged is not changed!");
            return;
        }
        LogUtils2.debugLog(TAG, "onDisplayChanged deviceInfo:" + deviceInfo.toString());
        this.deviceInfo = deviceInfo;
        // responseState starts false, so the first notification fires callbacks only if it yields
        // true.
        boolean responseState = isResponseShow();
        LogUtils2.debugLog(TAG, "onDisplayChanged responseState :" + responseState);
        if (updateResponseState(responseState)) {
            onStateChanged();
            // Both branches only return when there is no listener, so onStateChanged still runs
            // and the listener is told in the same way for either state.
            if (responseState) {
                if (listener == null) {
                    return;
                }
            } else {
                if (listener == null) {
                    return;
                }
            }
            listener.onResponseChanged();
        }
    }

    public BaseResponseLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseResponseLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BaseResponseLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // initView runs inside the constructor, before a subclass's own field initializers, so an
        // override must not rely on its fields being set.
        initView(context, attrs);
    }

    public void initView(Context context, AttributeSet attrs) {
        LogUtils2.debugLog(TAG, "initView context:" + context + ",attrs :" + attrs);
        this.context = context;
    }

    /**
     * Returns true only when the value actually changes, so repeated calls with the same state
     * report no change.
     */
    public boolean updateResponseState(boolean state) {
        LogUtils2.debugLog(TAG, "updateResponseState from :" + responseState + ", to " + state);
        if (responseState != state) {
            responseState = state;
            return true;
        } else {
            return false;
        }
    }

    public boolean isResponseShow() {
        if (deviceInfo != null) {
            LogUtils2.debugLog(TAG, "isResponseShow getDeviceState :" + deviceInfo.getResponsiveState() +
                    ", deviceType :" + deviceInfo.getDeviceType());
            // Only the foldable_unfold device type can report true, and only for states 1, 0xf0,
            // 15 or 16; for example state 15 on a phone gives false.
            if (TextUtils.equals(deviceInfo.getDeviceType(), "foldable_unfold")) {
                int rawState = deviceInfo.getResponsiveState();
                if (rawState == 1 || rawState == 0xf0 || rawState == 15 || rawState == 16) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isResponseState() {
        return responseState;
    }

    public Context getBaseContext() {
        return context;
    }

    public BaseStack getBaseStack() {
        return stack;
    }

    public BaseViewHolder2 getBaseViewHolder() {
        return viewHolder;
    }

    public DeviceInfo2 getDeviceInfo() {
        return deviceInfo;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setOnResponseLayoutListener(ResponseLayoutListener listener) {
        this.listener = listener;
    }
}
