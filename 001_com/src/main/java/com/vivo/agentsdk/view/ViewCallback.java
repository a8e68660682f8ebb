package com.vivo.agentsdk.view;

/**
 * 所有回调基类
 */
public interface ViewCallback extends IView {
}
