package com.vivo.aisdk.scenesys.api;

/**
 * 预留占位类
 */
class ReservedI {
}
