/*
 * Turns the layout to the opposite orientation while isResponseState() is true and back to its
 * initial orientation otherwise, on init and on each state change.
 */
package com.vivo.rxui.view.responselayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.vivo.rxui.util.LogUtils2;
import com.vivo.rxui.view.base.BaseResponseLayout;

public class ShiftLinearLayout extends BaseResponseLayout {

    /**
     * Orientation captured at init before any switch; it is the value restored outside the
     * response state and the one getShiftOrientation flips.
     */
    public int originalOrientation;

    /**
     * init views
     */
    @Override
    public void initView(Context context, AttributeSet attrs) {
        super.initView(context, attrs);
        // 初始化配置信息
        this.deviceInfo = getDeviceInfo2(getContext());
        updateResponseState(isResponseShow());
        // Must be read before the setOrientation below, or the flipped value would be kept as the
        // original.
        this.originalOrientation = getOrientation();
        LogUtils2.debugLog("LinearShiftLayout", "init mOrientation : " + originalOrientation);
        if(isResponseState()){
            setOrientation(getShiftOrientation());
        }
        // Reports the initial state only after the orientation has been set.
        if(listener != null) {
            listener.onResponseStateChanged(isResponseState());
        }
    }

    public ShiftLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShiftLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onStateChanged() {
        super.onStateChanged();
        if(isResponseState()){
            setOrientation(getShiftOrientation());
        } else {
            setOrientation(originalOrientation);
        }
    }

    /**
     * VERTICAL gives HORIZONTAL; any other value, HORIZONTAL included, gives VERTICAL.
     */
    public int getShiftOrientation(){
        return originalOrientation == LinearLayout.VERTICAL ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }
}
