/*
 * Adapts the library VMoveBoolButton to BaseHelper; createBaseHelper returns it whenever the
 * Funtouch conditions are not all met. initView creates the button and stores it in the one field
 * that every other method reads. Each method forwards to the same-named button method when the
 * field is set, and otherwise does nothing or returns false. Listener setters that take Object are
 * type-checked before forwarding, and the two checked-change setters wrap the caller's listener in
 * a VMoveBoolButton.OnCheckedChangeListener adapter.
 */
package com.torviria.widget.components.switches;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;

public class MoveBoolButtonHelper implements BaseHelper {

    /**
     * Null until initView runs; while it stays null, each call is skipped and boolean queries
     * return false.
     */
    VMoveBoolButton vMoveBoolButton;

    @Override
    public View getView() {
        return vMoveBoolButton;
    }

    @Override
    public void initView(Context context) {
        // Each call makes a fresh button and drops the previous one, so a view already obtained
        // from getView is no longer the one this helper drives.
        vMoveBoolButton = new VMoveBoolButton(context);
    }

    @Override
    public void setLoadingStatu(boolean loadingstate) {
        if (vMoveBoolButton != null) {
            vMoveBoolButton.setLoadingStatu(loadingstate);
        }
    }

    @Override
    public boolean startLoading() {
        if (vMoveBoolButton != null) {
            return vMoveBoolButton.startLoading();
        }
        return false;
    }

    @Override
    public boolean endLoading() {
        if (vMoveBoolButton != null) {
            return vMoveBoolButton.endLoading();
        }
        return false;
    }

    @Override
    public boolean isLoading() {
        if (vMoveBoolButton != null) {
            return vMoveBoolButton.isLoading();
        }
        return false;
    }

    @Override
    public boolean setLoadingType(int type) {
        if (vMoveBoolButton != null) {
            // A false result comes either from the missing button or from the button's own return
            // value.
            return vMoveBoolButton.setLoadingType(type);
        }
        return false;
    }

    @Override
    public boolean setLoadingType(int type, int progressColor) {
        if (vMoveBoolButton != null) {
            // Unlike the Funtouch helper, the two-argument form reaches the button and passes
            // progressColor through unchanged.
            return vMoveBoolButton.setLoadingType(type, progressColor);
        }
        return false;
    }

    @Override
    public void setSwitchColors(ColorStateList colorPrimary, ColorStateList colorPrimaryDark,
                                ColorStateList colorWaiting, ColorStateList clearsIconBackgroundTint,
                                ColorStateList colorAccent, ColorStateList progressColor) {
        if (vMoveBoolButton != null) {
            vMoveBoolButton.setSwitchColors(colorPrimary, colorPrimaryDark, colorWaiting,
                    clearsIconBackgroundTint, colorAccent, progressColor);
        }
    }

    @Override
    public void setOnBBKCheckedChangeListener(Object listener) {
        // The instanceof check silently ignores null and listeners of any other type, such as a
        // BbkMoveBoolButton listener.
        if (vMoveBoolButton != null && listener instanceof VMoveBoolButton.OnCheckedChangeListener) {
            vMoveBoolButton.setOnBBKCheckedChangeListener((VMoveBoolButton.OnCheckedChangeListener) listener);
        }
    }

    @Override
    public void setCheckedCallBack(boolean checkedCallBack) {
        if (vMoveBoolButton != null) {
            vMoveBoolButton.setCheckedCallBack(checkedCallBack);
        }
    }

    @Override
    public void enableFollowSystemColor(boolean enable) {
        if (vMoveBoolButton != null) {
            vMoveBoolButton.enableFollowSystemColor(enable);
        }
    }

    @Override
    public void setNotWait(boolean notWait) {
        if (vMoveBoolButton != null) {
            vMoveBoolButton.setNotWait(notWait);
        }
    }

    @Override
    public void setOnWaitListener(Object listener) {
        // The same kind of check applies here: only a VMoveBoolButton.OnWaitListener is forwarded.
        if (vMoveBoolButton != null && listener instanceof VMoveBoolButton.OnWaitListener) {
            vMoveBoolButton.setOnWaitListener((VMoveBoolButton.OnWaitListener) listener);
        }
    }

    @Override
    public boolean isChecked() {
        if (vMoveBoolButton == null) {
            return false;
        }
        return vMoveBoolButton.isChecked();
    }

    @Override
    public void toggle() {
        if (vMoveBoolButton != null) {
            vMoveBoolButton.toggle();
        }
    }

    @Override
    public void setChecked(boolean checked) {
        if (vMoveBoolButton != null) {
            vMoveBoolButton.setChecked(checked);
        }
    }

    @Override
    public void setColorFromSystem() {
        if (vMoveBoolButton != null) {
            vMoveBoolButton.setColorFromSystem();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (vMoveBoolButton != null) {
            vMoveBoolButton.setEnabled(enabled);
        }
    }

    @Override
    public boolean isEnabled() {
        if (vMoveBoolButton == null) {
            return false;
        }
        return vMoveBoolButton.isEnabled();
    }

    @Override
    public void setComptCheckedChangedListener(VLoadingMoveBoolButton.ComptCheckedChangedListener comptCheckedChangedListener) {
        // Routes through setOnBBKCheckedChangeListener, whose type check the wrapper always
        // passes; the compat listener itself is not null-checked before it is called.
        setOnBBKCheckedChangeListener(new VMoveBoolButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(VMoveBoolButton moveBoolButton, boolean b) {
                comptCheckedChangedListener.onCheckedChanged(moveBoolButton, b);
            }
        });
    }

    @Override
    public void setCheckedDirectly(boolean addAni) {
        if (vMoveBoolButton != null) {
            // Forwarded as is, so the button decides what addAni means.
            vMoveBoolButton.setCheckedDirectly(addAni);
        }
    }

    @Override
    public void setFocusable(boolean focusable) {
        // Forwarded to the button's own setFocusable, which the Funtouch helper leaves empty.
        if (vMoveBoolButton != null) {
            vMoveBoolButton.setFocusable(focusable);
        }
    }

    @Override
    public void removeAnimation() {
        if (vMoveBoolButton != null) {
            vMoveBoolButton.removeAnimation();
        }
    }

    @Override
    public void setCallbackType(int callbackType) {
        if (vMoveBoolButton != null) {
            vMoveBoolButton.setCallbackType(callbackType);
        }
    }

    /**
     * This method, setComptCheckedChangedListener and setOnBBKCheckedChangeListener all reach the
     * button through its setOnBBKCheckedChangeListener.
     */
    @Override
    public void setOnCheckedChangedListener(final OnCheckedChangedListener listener) {
        if (vMoveBoolButton != null) {
            // The adapter is installed even for a null listener; the null check at callback time
            // then turns each state change into a no-op.
            vMoveBoolButton.setOnBBKCheckedChangeListener(new VMoveBoolButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(VMoveBoolButton button, boolean isChecked) {
                    if (listener != null) {
                        listener.onCheckChanged(button, isChecked);
                    }
                }
            });
        }
    }

    @Override
    public void setAnnounceStatusForAccessibility(boolean announce) {
        if (vMoveBoolButton != null) {
            vMoveBoolButton.setAnnounceStatusForAccessibility(announce);
        }
    }

    @Override
    public void setTouchIntercept(boolean intercept) {
        if (vMoveBoolButton != null) {
            vMoveBoolButton.setTouchIntercept(intercept);
        }
    }

    @Override
    public void setAdaptNightMode(boolean adapt) {
        if (vMoveBoolButton != null) {
            vMoveBoolButton.setAdaptNightMode(adapt);
        }
    }
}
