package com.vivo.agentsdk.view;

/**
 * 卡片刷新数据回调.
 */
public interface ListRefreshCallback extends ViewCallback {

}
