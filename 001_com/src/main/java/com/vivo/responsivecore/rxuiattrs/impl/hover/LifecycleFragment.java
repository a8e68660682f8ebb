/*
 * Headless fragment that forwards its own onCreate, onStart and onStop to a set of
 * LifecycleCallback objects, so code that is not an Activity can follow an Activity's lifecycle.
 * Each callback is registered once and none is ever removed, so callbacks live as long as the
 * fragment. Every forward runs after the matching super call.
 */
package com.vivo.responsivecore.rxuiattrs.impl.hover;

import android.app.Fragment;
import android.os.Bundle;
import android.util.ArraySet;

import com.vivo.responsivecore.rxuiattrs.api.hover.LifecycleCallback;
import com.vivo.rxui.util.LogUtils2;

public class LifecycleFragment extends Fragment {

    /**
     * Duplicates are kept out by ArraySet and by the contains check in addLifecycleListener.
     */
    public ArraySet<LifecycleCallback> listeners = new ArraySet<>();

    public void notifyCreate() {
        final int size = listeners.size();
        LogUtils2.logCtrlDebug("LifecycleFragment", "notifyCreate size : " + size);
        if (size > 0) {
            for (LifecycleCallback listener : listeners) {
                listener.onCreate();
            }
        }
    }

    /**
     * A callback added after this fragment's onCreate has run misses that event;
     * attachLifecycleListener covers this by calling onCreate itself.
     */
    public void addLifecycleListener(LifecycleCallback lifecycleListener) {
        if (!this.listeners.contains(lifecycleListener)) {
            this.listeners.add(lifecycleListener);
            LogUtils2.logCtrlDebug("LifecycleFragment", "addLifecycleListener listener : " + lifecycleListener + " , size : " + listeners.size());
        }
    }

    public void notifyStart() {
        final int size = listeners.size();
        LogUtils2.logCtrlDebug("LifecycleFragment", "notifyStart size : " + size);
        if (size > 0) {
            for (LifecycleCallback listener : listeners) {
                listener.onStart();
            }
        }
    }

    public void notifyStop() {
        final int size = listeners.size();
        LogUtils2.logCtrlDebug("LifecycleFragment", "notifyStop size : " + size);
        if (size > 0) {
            for (LifecycleCallback listener : listeners) {
                listener.onStop();
            }
        }
    }

    /**
     * super runs first so the fragment is fully created before callbacks see the event.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        notifyCreate();
    }

    @Override
    public void onStart() {
        super.onStart();
        notifyStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        notifyStop();
    }
}
