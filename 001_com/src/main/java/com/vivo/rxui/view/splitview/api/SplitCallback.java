/*
 * Extends BaseStack with collapsing the split view and asking whether it is currently expanded.
 */
package com.vivo.rxui.view.splitview.api;

import com.vivo.rxui.view.base.BaseStack;

public interface SplitCallback extends BaseStack {

    /**
     * 收起SplitView
     */
    void collapse();

    /**
     * Split当前状态 true:打开，false:闭合
     *
     * @return boolean
     */
    boolean isExpanded();
}
