package com.vivo.agentsdk.view;

/**
 * 针对卡片生命周期(加载,状态改变)的回调.
 */

public interface CardStateCallback extends ViewCallback{

}
