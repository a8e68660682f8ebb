/*
 * FrameLayout base that stores its context at construction and keeps the last device info it was
 * given. onDeviceInfoChanged ignores notifications matching the stored rotation, responsive state
 * and device type. Otherwise it stores the new info and calls the empty onDeviceChanged hook for
 * subclasses.
 */
package com.vivo.rxui.view.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.responsivecore.DeviceInfo2;
import com.vivo.responsivecore.DeviceInfoListener;
import com.vivo.rxui.util.LogUtils2;

public class BaseView extends FrameLayout implements DeviceInfoListener {
    private static final String TAG = "BaseView";

    public Context context;
    public DeviceInfo2 deviceInfo = null;
    public BaseViewHolder2 viewHolder;
    public BaseStack stack;

    public void onDeviceChanged(){

    }


    public BaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    /**
     * Called from the constructor, before a subclass's own field initializers run; overrides must
     * call super so the context is stored.
     */
    @CallSuper
    public void initView(Context context, AttributeSet attrs) {
        LogUtils2.debugLog(TAG, "initView context:" + context + ",attrs :" + attrs);
        this.context = context;
    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo2 deviceInfo) {
        // A null argument falls back to info fetched for this view's context.
        if (deviceInfo == null) {
            deviceInfo = getDeviceInfo2(getContext());
        }
        // Until the first notification nothing is stored, so the first call always passes this
        // check.
        if (this.deviceInfo != null && deviceInfo != null && this.deviceInfo.getRotation() == deviceInfo.getRotation() &&
                this.deviceInfo.getResponsiveState() == deviceInfo.getResponsiveState() &&
                TextUtils.equals(this.deviceInfo.getDeviceType(), deviceInfo.getDeviceType())) {
            LogUtils2.warnLog(TAG, "onDisplayChanged is not changed!");
            return;
        }
        LogUtils2.debugLog(TAG, "onDisplayChanged deviceInfo:" + deviceInfo.toString());
        this.deviceInfo = deviceInfo;
        // Runs after the new info is stored, so getDeviceInfo inside the hook returns the new
        // value.
        onDeviceChanged();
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

}
