package com.vivo.agentsdk.view;

/**
 * 卡片数据加载回调
 */

public interface CardLoadCallback extends ViewCallback {

}
