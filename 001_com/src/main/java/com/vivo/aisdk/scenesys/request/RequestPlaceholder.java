package com.vivo.aisdk.scenesys.request;

/**
 * 占位类
 */
class RequestPlaceholder {
}
