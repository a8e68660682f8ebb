package com.vivo.connect;

/**
 * 传输层切换结果，由连接服务以 JSON 传回后反序列化
 */
public class SwitchLayerResult {
}
