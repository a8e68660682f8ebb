package com.vivo.rxui.view.sideview;

/**
 * 侧边栏状态
 */
public interface SideViewListener {
    /**
     * 主侧边栏拖动进度
     */
    void onSlideProgress(float fraction);

    /**
     * 开始进入
     */
    void onEnter();

    /**
     * Called from LeftSlideCallback.onStart when the main side panel starts moving.
     */
    void onOpen();

    /**
     * Called from ExitCallback.onEnd after the supply side finishes.
     */
    void onExit();

    /**
     * 退出完毕
     */
    void onClose();

    /**
     * 开始关闭
     */
    void onDismiss();

    /**
     * 关闭完毕
     */
    void onFinish(int slideState);

    /**
     * 重新打开
     */
    void onRestore();

    /**
     * 状态改变
     */
    void onStateChange(int state);

    /**
     * A drag starts opening the main side.
     */
    void onSideOpenStart();

    /**
     * A drag starts closing the main side.
     */
    void onSideCloseStart();

    /**
     * A drag starts opening the supply side.
     */
    void onSupplySideOpenStart();

    /**
     * A drag starts closing the supply side.
     */
    void onSupplySideCloseStart();
}
