/*
 * Puts two switch widgets behind one interface, so callers can drive either the android.widget
 * BbkMoveBoolButton (through FuntouchMoveBoolButtonHelper) or the library VMoveBoolButton (through
 * MoveBoolButtonHelper). createBaseHelper picks the implementation, and initView must run before
 * getView returns a view or any other call does more than its null-guard default.
 */
package com.torviria.widget.components.switches;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VLogUtils;

public interface BaseHelper {

    /**
     * The compatibility flag only counts when VDeviceUtils.isVivoPhone() is true. For example,
     * romVersion 12.5 with z true on such a device gives the Funtouch helper, while romVersion
     * 13.0, or z false, gives MoveBoolButtonHelper.
     */
    static BaseHelper createBaseHelper(Context context, float romVersion, boolean z) {
        VLogUtils.d("vcomponents_5.0.0.2 romVersion=" + romVersion + " isCompatible=" + z + " isVivoPhone=" + VDeviceUtils.isVivoPhone());
        if (!VDeviceUtils.isVivoPhone()) {
            z = false;
        }
        if (romVersion < 13.0f && z) {
            return new FuntouchMoveBoolButtonHelper();
        }
        return new MoveBoolButtonHelper();
    }

    View getView();

    /**
     * Both implementations create their button here; until this runs, their view field is null.
     */
    void initView(Context context);

    boolean endLoading();

    boolean isLoading();

    void setLoadingStatu(boolean z);

    boolean setLoadingType(int i);

    boolean setLoadingType(int i, int i2);

    boolean startLoading();

    void enableFollowSystemColor(boolean z);

    void setColorFromSystem();

    void setSwitchColors(ColorStateList colorStateList, ColorStateList colorStateList2, ColorStateList colorStateList3, ColorStateList colorStateList4, ColorStateList colorStateList5, ColorStateList colorStateList6);

    boolean isChecked();

    void setChecked(boolean z);

    void setCheckedDirectly(boolean z);

    void setFocusable(boolean z);

    void toggle();

    boolean isEnabled();

    void setEnabled(boolean z);

    void setOnBBKCheckedChangeListener(Object obj);

    void setCheckedCallBack(boolean z);

    void setComptCheckedChangedListener(VLoadingMoveBoolButton.ComptCheckedChangedListener comptCheckedChangedListener);

    void setNotWait(boolean z);

    void setOnWaitListener(Object obj);

    void removeAnimation();

    void setCallbackType(int i);

    void setTouchIntercept(boolean z);

    void setAdaptNightMode(boolean z);

    void setOnCheckedChangedListener(OnCheckedChangedListener onCheckedChangedListener);

    void setAnnounceStatusForAccessibility(boolean z);
}
