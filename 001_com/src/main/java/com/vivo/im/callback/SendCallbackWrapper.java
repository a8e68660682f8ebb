/*
 * Wraps a SendCallback so that each failure is first reported as a statistics event and logged as
 * a warning, and only then passed on. Success is passed straight through. A null delegate is
 * allowed, and calls then end after the reporting step.
 */
package com.vivo.im.callback;

import com.vivo.im.channel.ChannelInfo;
import com.vivo.im.channel.SessionInfo;
import com.vivo.im.log.Logger;
import com.vivo.im.report.event.MessageReport;

/**
 * 发送回调包装类
 * 对 SendCallback 接口进行包装，在失败回调中添加统计信息上报逻辑
 */
public class SendCallbackWrapper implements SendCallback{

    public SendCallback delegate;

    public SendCallbackWrapper(SendCallback callback){
        this.delegate = callback;
    }

    @Override
    public void onSuccess(SessionInfo sessionInfo) {
        if (delegate != null){
            delegate.onSuccess(sessionInfo);
        }
    }

    @Override
    public void onFailure(ChannelInfo channelInfo) {
        // The report is built and sent before the delegate runs, so it is recorded even if the
        // delegate throws. channelInfo must be non-null here because its getters are called
        // without a check.
        MessageReport messageReport = new MessageReport();
        messageReport.eventId = "00001|153";
        // The report fields and the warning text both take the same three ChannelInfo getters, in
        // the same order.
        messageReport.msgType = String.valueOf(channelInfo.getRetryLimit());
        messageReport.cmdCode = String.valueOf(channelInfo.getState());
        messageReport.errorCode = String.valueOf(channelInfo.getPriority());
        messageReport.report();
        Logger.warn("BaseSendMsgCallback", "消息发送失败：msgType = " + channelInfo.getRetryLimit() + "cmd = " + channelInfo.getState()
                +"errorCode = " + channelInfo.getPriority() );
        if (delegate != null){
            delegate.onFailure(channelInfo);
        }
    }
}
