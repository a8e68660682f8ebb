/*
 * Speech event asking for a log point to be recorded. It carries a business type, a point number,
 * a message ID and an action, and optionally a session ID and a package name. Both constructors
 * name PointRequestEvent as the source, whichever class creates the event.
 */
package com.vivo.agentsdk.event;

/**
 * 请求日志点
 */
public class PointRequestEvent extends AbsSpeechEvent {
    protected long msgId;
    protected int point;
    protected String type;
    protected String action;
    protected String sessionId;
    protected String packageName;

    /**
     * 请求日志点
     *
     * @param isRealTime 是否实时
     * @param type       业务类型
     * @param point      日志点
     * @param msgId      消息id
     */
    public PointRequestEvent(boolean isRealTime, String type, int point, long msgId, String action) {
        super(isRealTime, PointRequestEvent.class);
        this.type = type;
        this.msgId = msgId;
        this.point = point;
        this.action = action;
    }

    /**
     * Same as the five-argument form plus session and package. The shorter form leaves both null,
     * so readers of getSessionId and getPackageName must accept null.
     */
    public PointRequestEvent(boolean isRealTime, String type, int point, long msgId, String action, String session, String packageName) {
        super(isRealTime, PointRequestEvent.class);
        this.type = type;
        this.msgId = msgId;
        this.point = point;
        this.action = action;
        this.sessionId = session;
        this.packageName = packageName;
    }

    public long getMsgId() {
        return msgId;
    }

    public int getPoint() {
        return point;
    }

    public String getType() {
        return type;
    }

    public String getAction() {
        return action;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getPackageName() {
        return packageName;
    }
}
