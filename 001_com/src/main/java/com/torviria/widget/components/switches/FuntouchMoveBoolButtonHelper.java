/*
 * Wraps the BbkMoveBoolButton from the android.widget package behind BaseHelper; createBaseHelper
 * picks this helper for ROM versions below 13 when compatibility applies. initView builds the
 * button from a system style and stores it in the single field that every other method reads. When
 * the style is absent, the field stays null and each method falls back to a no-op, false or null.
 * Checked and enabled state go through the button's public methods, while loading, colour and
 * animation calls are made by name through VReflectionUtils.invokeMethod. Several BaseHelper
 * features have no counterpart here and are left empty.
 */
package com.torviria.widget.components.switches;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.BbkMoveBoolButton;

import com.torviria.core.utils.VReflectionUtils;

public class FuntouchMoveBoolButtonHelper implements BaseHelper {

    /**
     * Stays null until initView finds the style, and stays null after it if the style is missing,
     * so every method checks it first.
     */
    BbkMoveBoolButton bbkMoveBoolButton;

    @Override
    public View getView() {
        return bbkMoveBoolButton;
    }

    @Override
    public void initView(Context context) {
        //仅在系统提供该样式时创建开关
        int moveBoolButtonLightStyleId = context.getResources().getIdentifier("vivo:style/Vigour.MoveBoolButton.Light", "null", context.getPackageName());
        // getIdentifier returns 0 when no such resource exists, so no button is made and getView
        // keeps returning null.
        if (moveBoolButtonLightStyleId != 0) {
            bbkMoveBoolButton = new BbkMoveBoolButton(context, null, 0, moveBoolButtonLightStyleId);
        }
    }

    @Override
    public void setLoadingStatu(boolean loadingstate) {
        if (bbkMoveBoolButton != null) {
            // The Class array names the primitive boolean parameter so that the method is looked
            // up by that exact signature.
            VReflectionUtils.invokeMethod(bbkMoveBoolButton, "setLoadingStatu", new Class[]{boolean.class}, new Object[]{loadingstate});
        }
    }

    @Override
    public boolean startLoading() {
        if (bbkMoveBoolButton != null) {
            // The reflective result is cast to boolean and unboxed to give the return value;
            // without a button the method reports false.
            return (boolean) VReflectionUtils.invokeMethod(bbkMoveBoolButton, "startLoading", null, null);
        }
        return false;
    }

    @Override
    public boolean endLoading() {
        if (bbkMoveBoolButton != null) {
            return (boolean) VReflectionUtils.invokeMethod(bbkMoveBoolButton, "endLoading", null, null);
        }
        return false;
    }

    @Override
    public boolean isLoading() {
        if (bbkMoveBoolButton != null) {
            return (boolean) VReflectionUtils.invokeMethod(bbkMoveBoolButton, "isLoading", null, null);
        }
        return false;
    }

    @Override
    public boolean setLoadingType(int type) {
        if (bbkMoveBoolButton != null) {
            return (boolean) VReflectionUtils.invokeMethod(bbkMoveBoolButton, "setLoadingType", new Class[]{int.class}, new Object[]{type});
        }
        return false;
    }

    @Override
    public boolean setLoadingType(int type, int progressColor) {
        // Always returns false: this helper has no two-argument loading type, so progressColor is
        // dropped and the type is never changed here.
        return false;
    }

    @Override
    public void setSwitchColors(ColorStateList colorPrimary, ColorStateList colorPrimaryDark,
                                ColorStateList colorWaiting, ColorStateList clearsIconBackgroundTint, ColorStateList colorAccent,
                                ColorStateList progressColor) {
        if (bbkMoveBoolButton != null) {
            // The six ColorStateList arguments are passed by position in the order received, and
            // the Class array must list six ColorStateList entries to match the target signature.
            VReflectionUtils.invokeMethod(bbkMoveBoolButton, "setSwitchColors",
                    new Class[]{ColorStateList.class, ColorStateList.class, ColorStateList.class, ColorStateList.class, ColorStateList.class, ColorStateList.class},
                    new Object[]{colorPrimary, colorPrimaryDark, colorWaiting, clearsIconBackgroundTint, colorAccent, progressColor});
        }
    }

    @Override
    public void setOnBBKCheckedChangeListener(Object listener) {
        // The instanceof check drops a null listener and any listener of another type, including a
        // VMoveBoolButton listener meant for the other helper.
        if (bbkMoveBoolButton != null && listener instanceof BbkMoveBoolButton.OnCheckedChangeListener) {
            bbkMoveBoolButton.setOnBBKCheckedChangeListener((BbkMoveBoolButton.OnCheckedChangeListener) listener);
        }
    }

    @Override
    public void setCheckedCallBack(boolean checkedCallBack) {
        //BbkMoveBoolButton 不支持此功能
    }

    @Override
    public void enableFollowSystemColor(boolean enable) {
        if (bbkMoveBoolButton != null) {
            VReflectionUtils.invokeMethod(bbkMoveBoolButton, "enableFollowSystemColor", new Class[]{boolean.class}, new Object[]{enable});
        }
    }

    @Override
    public boolean isChecked() {
        if (bbkMoveBoolButton == null) {
            return false;
        }
        return bbkMoveBoolButton.isChecked();
    }

    @Override
    public void toggle() {
        if (bbkMoveBoolButton != null) {
            bbkMoveBoolButton.toggle();
        }
    }

    @Override
    public void setChecked(boolean checked) {
        if (bbkMoveBoolButton != null) {
            bbkMoveBoolButton.setChecked(checked);
        }
    }

    @Override
    public void setColorFromSystem() {
        if (bbkMoveBoolButton != null) {
            VReflectionUtils.invokeMethod(bbkMoveBoolButton, "setColorFromSystem", null, null);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (bbkMoveBoolButton != null) {
            bbkMoveBoolButton.setEnabled(enabled);
        }
    }

    @Override
    public boolean isEnabled() {
        if (bbkMoveBoolButton == null) {
            return false;
        }
        return bbkMoveBoolButton.isEnabled();
    }

    @Override
    public void setComptCheckedChangedListener(VLoadingMoveBoolButton.ComptCheckedChangedListener comptCheckedChangedListener) {
        // Wraps the compat listener in a BbkMoveBoolButton listener so it passes the type check in
        // setOnBBKCheckedChangeListener; the wrapper does not null-check the listener it forwards
        // to.
        setOnBBKCheckedChangeListener(new BbkMoveBoolButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(BbkMoveBoolButton moveBoolButton, boolean b) {
                comptCheckedChangedListener.onCheckedChanged(moveBoolButton, b);
            }
        });
    }

    @Override
    public void setNotWait(boolean notWait) {
        //BbkMoveBoolButton 不支持此功能
    }

    @Override
    public void setOnWaitListener(Object listener) {
        //BbkMoveBoolButton 不支持此功能
    }

    @Override
    public void setCheckedDirectly(boolean addAni) {
        if (bbkMoveBoolButton != null) {
            // The argument goes straight to setChecked, so here its value becomes the new checked
            // state.
            bbkMoveBoolButton.setChecked(addAni);
        }
    }

    @Override
    public void setFocusable(boolean focusable) {
        //BbkMoveBoolButton 不支持此功能
    }

    @Override
    public void removeAnimation() {
        if (bbkMoveBoolButton != null) {
            VReflectionUtils.invokeMethod(bbkMoveBoolButton, "removeAnimation", null, null);
        }
    }

    @Override
    public void setCallbackType(int callbackType) {
        //BbkMoveBoolButton 不支持此功能
    }

    @Override
    public void setOnCheckedChangedListener(final OnCheckedChangedListener listener) {
        if (bbkMoveBoolButton != null) {
            // Installs the adapter only when the button exists; a null listener is still accepted
            // and simply makes the callback do nothing.
            bbkMoveBoolButton.setOnBBKCheckedChangeListener(new BbkMoveBoolButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(BbkMoveBoolButton button, boolean isChecked) {
                    if (listener != null) {
                        listener.onCheckChanged(button, isChecked);
                    }
                }
            });
        }
    }

    /**
     * Left empty, like the two methods below, so accessibility announcement, touch interception
     * and night-mode adaptation have no effect with this helper.
     */
    @Override
    public void setAnnounceStatusForAccessibility(boolean announce) {

    }

    @Override
    public void setTouchIntercept(boolean intercept) {

    }

    @Override
    public void setAdaptNightMode(boolean adapt) {

    }
}
