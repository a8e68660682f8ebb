/*
 * Holds public mutable fields for slide enablement, edit mode, a change flag, a slide state code,
 * animation choices and a message code, with no behaviour.
 */
package com.vivo.rxui.view.sideview;

public class SideState {
    /**
     * 可否滑动
     */
    public boolean slideEnabled;

    /**
     * 编辑模式
     */
    public boolean editing;

    /**
     * 状态是否有变化
     */
    public boolean stateChanged = false;

    /**
     * 处于的状态
     */
    public int slideState;

    public boolean animate;

    public boolean enableSlide;

    public boolean springAnimate;

    public int msgCode;
}
