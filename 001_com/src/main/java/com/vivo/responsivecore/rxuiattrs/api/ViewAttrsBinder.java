package com.vivo.responsivecore.rxuiattrs.api;

import android.view.View;

import com.vivo.responsivecore.DeviceInfo2;

/** Walks a view tree and applies or reverts its responsive attributes. */
public interface ViewAttrsBinder {
    void applyResponse(View view);

    void onResponsiveChanged(View changedView, DeviceInfo2 deviceInfo);

    void revertResponse(View parent);
}
