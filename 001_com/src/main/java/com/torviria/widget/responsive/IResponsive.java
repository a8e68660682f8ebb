/*
 * Contract for an object that adapts its layout: it is bound to a ResponsiveState2, receives
 * configuration changes with a refresh flag, and returns its Activity. setActivity does nothing
 * unless overridden.
 */
package com.torviria.widget.responsive;

import android.app.Activity;
import android.content.res.Configuration;

public interface IResponsive {
    /**
     * 绑定自适应视图
     */
    void onBindResponsive(ResponsiveState2 state);

    /**
     * 响应策略
     */
    void onResponsiveLayout(Configuration pNewConfig, ResponsiveState2 pState, boolean pRefresh);

    /**
     * 获取代理Activity
     */
    Activity getResponsiveSubject();

    /**
     * 设置Activity
     */
    default void setActivity(Activity activity) {
    }
}
