/*
 * ViewGroup base with the same device-info filtering as the other base views. A notification that
 * matches the stored rotation, responsive state and device type is dropped silently; otherwise the
 * info is stored and the empty onDeviceChanged hook runs. It does not place children itself.
 */
package com.vivo.rxui.view.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.responsivecore.DeviceInfo2;
import com.vivo.responsivecore.DeviceInfoListener;
import com.vivo.rxui.util.LogUtils2;

public class BaseViewGroup extends ViewGroup implements DeviceInfoListener {
    private static final String TAG = "BaseViewGroup";

    public Context context;

    public DeviceInfo2 deviceInfo = null;


    public void onDeviceChanged(){

    }

    public BaseViewGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseViewGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BaseViewGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    /**
     * Runs inside the constructor, so subclass fields are not yet initialised when an override
     * executes; call super to keep the context.
     */
    @CallSuper
    public void initView(Context context, AttributeSet attrs) {
        this.context = context;
    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo2 deviceInfo) {
        // A null argument is replaced by info looked up from this view's context.
        if (deviceInfo == null) {
            deviceInfo = getDeviceInfo2(getContext());
        }
        if (this.deviceInfo != null && deviceInfo != null && this.deviceInfo.getRotation() == deviceInfo.getRotation() &&
                this.deviceInfo.getResponsiveState() == deviceInfo.getResponsiveState() &&
                TextUtils.equals(this.deviceInfo.getDeviceType(), deviceInfo.getDeviceType())) {
            return;
        }
        LogUtils2.logCtrlDebug(TAG, "onDisplayChanged deviceInfo:" + deviceInfo.toString());
        this.deviceInfo = deviceInfo;
        // The stored info is updated first so the hook sees it through getDeviceInfo.
        onDeviceChanged();
    }

    /**
     * Left empty, so children get no positions unless a subclass overrides it.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    public Context getBaseContext() {
        return context;
    }

    public DeviceInfo2 getDeviceInfo() {
        return deviceInfo;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
