package com.vivo.agentsdk.view;

/**
 * 卡片选择回调.
 */

public interface CardSelectCallback extends ViewCallback {
}
