package com.vivo.push.model;

/**
 * Stand-in for the push SDK's notification message (the phone maker's push SDK, served by no
 * registry).
 */
public class UPSNotificationMessage {

    private long mMsgId;
    private String mTitle;
    private String mContent;
    private String mIconUrl;
    private int mSkipType;
    private String mSkipContent;
    private boolean mShowTime;

    public long getMsgId() { return mMsgId; }

    public void setMsgId(long msgId) { mMsgId = msgId; }

    public String getTitle() { return mTitle; }

    public void setTitle(String title) { mTitle = title; }

    public String getContent() { return mContent; }

    public void setContent(String content) { mContent = content; }

    public String getIconUrl() { return mIconUrl; }

    public void setIconUrl(String iconUrl) { mIconUrl = iconUrl; }

    public int getSkipType() { return mSkipType; }

    public void setSkipType(int skipType) { mSkipType = skipType; }

    public String getSkipContent() { return mSkipContent; }

    public void setSkipContent(String skipContent) { mSkipContent = skipContent; }

    public boolean isShowTime() { return mShowTime; }

    public void setShowTime(boolean showTime) { mShowTime = showTime; }

    @Override
    public String toString() {
        return "UPSNotificationMessage{mMsgId=" + mMsgId + ", mTitle='" + mTitle + "', mSkipType=" + mSkipType
                + ", mSkipContent='" + mSkipContent + "'}";
    }
}
