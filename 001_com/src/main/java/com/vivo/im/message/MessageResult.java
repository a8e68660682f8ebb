/*
 * Carries the outcome of an IM request: code, sub-code, error message, token, extra string,
 * network task and callback. The ChannelInfo getters read fields with other names, for example
 * getPriority returns code and getName returns errMsg. copy builds a new result through copyTo,
 * which sets priority by calling setPriority so that subclasses overriding it redirect the value,
 * and create builds a result from a code and a message.
 */
package com.vivo.im.message;

import com.vivo.im.StringBuilderUtils;
import com.vivo.im.callback.SendCallback;
import com.vivo.im.channel.ChannelInfo;
import com.vivo.im.network.NetTask;

public class MessageResult implements ChannelInfo {
    public SendCallback request;
    public int subCode;
    public String errMsg = "";
    public String token;
    public String extra = "";
    public int code = 0;
    public NetTask networkInfo;
    public int priority;

    @Override
    public String getName() {
        return errMsg;
    }

    @Override
    public int getState() {
        return subCode;
    }

    @Override
    public int getRetryLimit() {
        return priority;
    }

    /**
     * Example: create(1002, "x").isConnected() is true, because getPriority returns code, not
     * priority.
     */
    @Override
    public boolean isConnected() {
        return this.getPriority() == 1002;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public int getPriority() {
        return code;
    }

    /**
     * Goes through copy, so a subclass that overrides copy also changes what clone returns.
     */
    @Override
    public Object clone() {
        return copy();
    }

    public int getCode() {
        return code;
    }

    public String getToken2() {
        return token;
    }

    @Override
    public String toString() {
        return StringBuilderUtils.newStringBuilder("code = ").append(this.getPriority()).append(", errMsg = ").append(this.getName()).toString();
    }

    public MessageResult copy() {
        MessageResult target = new MessageResult();
        copyTo(target);

        return target;
    }

    public void copyTo(MessageResult target) {
        target.request = this.request;
        target.subCode = this.subCode;
        target.errMsg = this.errMsg;
        target.token = this.token;
        target.extra = this.extra;
        target.code = this.code;
        target.networkInfo = this.networkInfo;
        target.setPriority(this.priority);
    }

    /**
     * Only code and errMsg are set; the other fields keep their initial values, such as extra ""
     * and subCode 0.
     */
    public static MessageResult create(int errcode, String errMsg) {
        MessageResult result = new MessageResult();
        result.code = errcode;
        result.errMsg = errMsg;
        return result;
    }
}
