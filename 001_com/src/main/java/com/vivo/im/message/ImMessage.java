/*
 * Models an IM message as a MessageResult plus message fields: content, times, type, session and
 * client ids, a header, a sender, and one slot per payload kind. The constructor calls reset,
 * which fills defaults from the current IMContext, so a message built before any context exists
 * keeps plain Java defaults. duplicate makes a new message by copying the result fields with
 * copyTo and then the message fields, sharing every object reference; clone and copy both go
 * through it. Several interface getters read fields with other names, for example getTimestamp
 * returns serverMsgId.
 */
package com.vivo.im.message;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.im.IMContext;
import com.vivo.im.IMManager;
import com.vivo.im.account.Account2;
import com.vivo.im.channel.SessionInfo;
import com.vivo.im.channel.data.FileReceiveData;
import com.vivo.im.channel.data.H5ReceiveData;
import com.vivo.im.channel.data.LinkReceiveData;
import com.vivo.im.channel.data.MessageHeader;
import com.vivo.im.channel.data.PictureReceiveData;
import com.vivo.im.channel.data.ReceiveData;
import com.vivo.im.channel.data.TextReceiveData;
import com.vivo.im.user.UserData;

import java.util.ArrayList;

public class ImMessage extends MessageResult implements SessionInfo {
    public String content;
    public long time;
    public long expireTime;
    public MessageHeader header;
    public String tag;
    public String sessionId;

    public long serverMsgId;
    public int type;
    public long startTime;
    public int count;
    public String topic;
    public ArrayList<Object> items;
    public UserData source;
    public ReceiveData receiveData;
    public PictureReceiveData pictureData;
    public H5ReceiveData h5Data;
    public TextReceiveData textData;
    public FileReceiveData fileData;
    public LinkReceiveData linkData;
    public int priority2;
    public String clientId;
    public int appId;
    public Object extra2;
    public int flags;
    public Account2 account;

    public ImMessage() {
        reset();
    }

    public Object getExtra() {
        return extra2;
    }

    public String getSessionId2() {
        return sessionId;
    }

    public int getFlags() {
        return flags;
    }

    /**
     * Returns a new message holding the same field values as this one.
     */
    public ImMessage duplicate() {
        // The new message's constructor runs reset first, and every field set below then
        // overwrites those defaults.
        ImMessage result = new ImMessage();
        // copyTo calls result.setPriority, which this class redirects to priority2, so result's
        // inherited priority field stays 0 and priority2 is assigned again on the next line.
        copyTo(result);
        result.priority2 = this.getRetryLimit();

        result.topic = this.getTopic();
        result.type = this.getType();
        result.startTime = this.getStartTime();
        // sessionId and clientId come through different getters: getSessionId2 reads sessionId,
        // while getSessionId reads clientId.
        result.sessionId = this.getSessionId2();

        result.receiveData = this.getReceiveData();
        // serverMsgId is read through getTimestamp, which returns that field.
        result.serverMsgId = this.getTimestamp();
        result.count = this.getCount();
        result.source = this.getSource();
        result.content = this.getContent();
        result.time = this.getTime();
        result.extra2 = this.getExtra();
        result.flags = this.getFlags();
        result.fileData = this.getFileData();
        result.h5Data = this.getH5Data();
        result.linkData = this.getLinkData();
        result.pictureData = this.getPictureData();
        result.tag = this.getToken();
        result.textData = this.getTextData();

        // account and header have no getters and are read directly; like every other object here,
        // the reference is shared, not copied.
        result.account = this.account;
        result.clientId = this.getSessionId();
        result.items = this.getItems();
        result.appId = this.appId;

        result.header = this.header;
        return result;
    }

    /**
     * Returns duplicate instead of calling Object.clone, so no Cloneable is needed and the result
     * is always a full ImMessage.
     */
    @Override
    public Object clone() {
        return duplicate();
    }

    @Override
    public int getRetryLimit() {
        return priority2;
    }

    @Override
    public long getTimestamp() {
        return serverMsgId;
    }

    @Override
    public String getSessionId() {
        return clientId;
    }

    @Override
    public String getToken() {
        return tag;
    }

    /**
     * Overridden so both setPriority and getRetryLimit use priority2 rather than the priority
     * field inherited from MessageResult.
     */
    @Override
    public void setPriority(int priority) {
        this.priority2 = priority;
    }

    @Override
    public MessageResult copy() {
        return duplicate();
    }

    /**
     * Fills only the fields below; header, topic, items, source, tag and the payload slots keep
     * earlier values, which carry over when MessagePool reuses an instance.
     */
    public void reset() {
        IMContext context = IMManager.getManager().getContext();
        // With no context yet, nothing is reset at all, including the fields that do not depend on
        // the context.
        if (context == null) {
            return;
        }

        this.appId  = context.getAppId();
        this.content = "";
        // Wall-clock time, in milliseconds since the epoch.
        this.time = System.currentTimeMillis();
        this.type = 1;
        this.startTime = -1;
        this.serverMsgId = -1L;
        this.clientId = "";
        this.extra2 = null;
        this.networkInfo = null;
        this.request = null;
        this.errMsg = "";
        this.token = "";
        this.code = 0;
    }

    public String getContent() {
        return content;
    }

    /**
     * Null or empty content yields "empty"; otherwise the bytes in the platform default charset
     * are Base64-encoded with DEFAULT flags, so "hi" gives "aGk=" followed by a newline.
     */
    public String getEncodedContent() {
        if (TextUtils.isEmpty(content)) {
            return "empty";
        }
        byte[] bytes = content.getBytes();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getCount() {
        return count;
    }

    public String getTopic() {
        return topic;
    }

    public ArrayList<Object> getItems() {
        return items;
    }

    public UserData getSource() {
        return source;
    }

    public PictureReceiveData getPictureData() {
        return pictureData;
    }

    public ReceiveData getReceiveData() {
        return receiveData;
    }

    @Override
    public String toString() {
        // Example: code 0, errMsg "" and serverMsgId -1 print as "code = 0, errMsg = ,
        // mServerMsgID = -1".
        return super.toString() + ", mServerMsgID = " + this.serverMsgId;
    }

    public FileReceiveData getFileData() {
        return fileData;
    }

    public LinkReceiveData getLinkData() {
        return linkData;
    }

    public H5ReceiveData getH5Data() {
        return h5Data;
    }

    public TextReceiveData getTextData() {
        return textData;
    }

}
