package com.vivo.responsivecore.rxuiattrs.api.hover;

/** Host lifecycle events, delivered by LifecycleFragment. */
public interface LifecycleCallback {
    void onCreate();

    void onStart();

    void onStop();
}
