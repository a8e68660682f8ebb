package com.vivo.rxui.view.compose.contract;

import android.content.Context;
import android.view.View;

import com.vivo.responsivecore.DeviceInfo2;

/** 定义Compose控件的公共行为 */
public interface ComposeHost {

    /**
     * Create Content view, returns null by default.
     */
    default View createView(Context context, View parent, DeviceInfo2 info2) {
        // ComposeView.populate calls this only when isReady is false and does not use the returned
        // view.
        return null;
    }

    /**
     * ComposeView calls this on the outgoing group before replacing it.
     */
    default void release() {

    }
}
