package com.vivo.agentsdk.view;

/**
 * 针对卡片的执行动作的回调.
 */

public interface CardActionCallback extends ViewCallback {
}
