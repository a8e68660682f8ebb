package com.vivo.speechsdk.core.vivospeech.net.bean;

import java.io.Serializable;

/**
 * WebSocket消息解析结果的公共父类
 */
public abstract class AbsWsMsgResult implements Serializable {
}
