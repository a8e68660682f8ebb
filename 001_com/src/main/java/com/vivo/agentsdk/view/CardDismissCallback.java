package com.vivo.agentsdk.view;

/**
 * 卡片消失回调
 */

public interface CardDismissCallback extends ViewCallback {
}
