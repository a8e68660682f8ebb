package com.vivo.im.channel;

import com.vivo.im.callback.MessageSender;
import com.vivo.im.callback.SendCallback;

/**
 * 渠道接口，各个渠道需要实现次接口
 */
public interface ChannelCallback {

    /**
     * 当前渠道是否可用
     *
     * @return boolean
     */
    boolean isReady();

    /**
     * 发送消息
     *
     * @param mid      消息id
     * @param senderId 消息发送方
     * @param sendId   消息接收方
     * @param mode     消息send类型
     * @param content  消息内容
     * @param callback 消息发送结果回调
     */
    void loginAccount(String mid, String senderId, String sendId, int mode, String content, SendCallback callback);

    /**
     * 接收渠道状态回调
     *
     * @param state int
     */
    void onStateChanged(int state);

    /**
     * 设置消息状态监听器
     *
     * @param listener 监听
     */
    void setListener(MessageSender listener);
}
