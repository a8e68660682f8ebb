package com.vivo.connect.center.plugins;

import android.content.Context;

/**
 * 连接中心加载的插件：宿主创建时传入宿主与插件的 Context，卸载时销毁
 */
public interface Plugin {

    default void onCreate(Context hostContext, Context pluginContext) {
    }

    default void onDestroy() {
    }
}
