/*
 * Shared base for hover-mode detectors: it keeps a set of HoverStateListener objects, pushes
 * HoverState updates to them, and can hook a LifecycleCallback to the Activity behind a Context.
 * createHoverModeState picks the concrete detector from the feature type that DisplayManager2
 * reports. Listeners are added once, and no method here removes them; notifications call them
 * synchronously on the caller's thread. Lifecycle hooking adds a headless LifecycleFragment under
 * a single tag to the Activity's fragment manager, and later callers reuse that fragment.
 */
package com.vivo.responsivecore.rxuiattrs.impl.hover;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.ArraySet;

import com.vivo.responsivecore.DisplayManager2;
import com.vivo.responsivecore.rxuiattrs.api.hover.HoverModeState;
import com.vivo.responsivecore.rxuiattrs.api.hover.HoverStateListener;
import com.vivo.responsivecore.rxuiattrs.api.hover.LifecycleCallback;
import com.vivo.rxui.util.LogUtils2;

public class BaseHoverModeState implements HoverModeState{

    /**
     * ArraySet keeps each listener once; the contains check in addHoverStateListener also skips
     * the log for a duplicate.
     */
    public ArraySet<HoverStateListener> hoverStateListeners = new ArraySet<>();

    public Context context;

    /**
     * Only the feature type "flip" selects JetpackHoverModeState; any other value, including null,
     * which TextUtils.equals handles, selects SensorHoverModeState.
     */
    public static HoverModeState createHoverModeState(Context context) {
        if (TextUtils.equals("flip", DisplayManager2.getInstance().getFeatureType())) {
            return new JetpackHoverModeState(context);
        } else {
            return new SensorHoverModeState(context);
        }
    }

    @Override
    public HoverState getHoverState() {
        // The base implementation has no state to report and returns null.
        return null;
    }

    public void initHoverMode() {
        LogUtils2.logCtrlDebug("BaseHoverModeState", "initHoverMode");
    }

    @Override
    public void addHoverStateListener(HoverStateListener hoverStateListener) {
        if (!this.hoverStateListeners.contains(hoverStateListener)) {
            this.hoverStateListeners.add(hoverStateListener);
            LogUtils2.logCtrlDebug("BaseHoverModeState", "addHoverStateListener hoverStateListener : " + hoverStateListener
                    + " , size : " + this.hoverStateListeners.size());
        }
    }

    /**
     * Unwraps the Context to its Activity and, when there is none, logs and returns. When no
     * tagged fragment exists yet, a new one gets the callback and is committed, and the callback's
     * onCreate then arrives from the fragment's own onCreate. When the fragment already exists,
     * onCreate is called directly here instead of waiting on the fragment.
     */
    public void attachLifecycleListener(Context context, LifecycleCallback lifecycleListener) {
        final Activity activity = findActivity(context);
        if (activity == null) {
            LogUtils2.logError("BaseHoverModeState", "addLifecycleFragment activity is null");
            return;
        }
        final FragmentManager fragmentManager = activity.getFragmentManager();
        // The cast requires that any fragment stored under this tag is a LifecycleFragment.
        final LifecycleFragment fragment = (LifecycleFragment) fragmentManager.findFragmentByTag("rxui_lifecycle_fragment");

        if (fragment == null) {
            LogUtils2.logCtrlDebug("BaseHoverModeState","addLifecycleFragment current is null");
            LifecycleFragment lifecycleFragment = new LifecycleFragment();
            lifecycleFragment.addLifecycleListener(lifecycleListener);
            // commitAllowingStateLoss lets the add go through even after the Activity has saved
            // its state, where commit() would throw.
            fragmentManager.beginTransaction().add(lifecycleFragment, "rxui_lifecycle_fragment").commitAllowingStateLoss();
        } else {
            fragment.addLifecycleListener(lifecycleListener);
            lifecycleListener.onCreate();
        }
    }

    /**
     * Passes the same HoverState object to every listener through onHoverStateChange, so a
     * listener that alters it affects the listeners after it.
     */
    public void notifyHoverState(HoverState hoverState) {
        int size = this.hoverStateListeners.size();
        LogUtils2.debugLog("BaseHoverModeState","notifyHoverState ---- " + hoverState);
        if (size > 0) {
            for (HoverStateListener listener : hoverStateListeners) {
                listener.onHoverStateChange(hoverState);
            }
        }
    }

    /**
     * Walks the listeners the same way as notifyHoverState but calls onHoverStateUpdate instead.
     */
    public void notifyHoverStateAngle(HoverState hoverState) {
        int size = this.hoverStateListeners.size();
        LogUtils2.debugLog("BaseHoverModeState", "notifyHoverStateAngle : " + hoverState);
        if (size > 0) {
            for (HoverStateListener listener : hoverStateListeners) {
                listener.onHoverStateUpdate(hoverState);
            }
        }
    }

    /**
     * Follows getBaseContext down through ContextWrapper layers until an Activity appears; returns
     * null when the chain ends without one or the context is null.
     */
    public Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }
}
