/*
 * Plain data holder for an app notification relayed from SmartLife. Gson fills it from the
 * request's data field and serializes it back to JSON for the plugin.
 */
package com.vivo.vhome.vipc.server.smartlife;

/**
 * <p>Description: 应用消息状态</p>
 */
public class AppNotifyReponse {

    public static final int STATUS_POSTED = 1; // 收到消息
    public static final int STATUS_REMOVED = 2; // 清除消息

    /**
     * Expected to hold STATUS_POSTED or STATUS_REMOVED; Gson leaves it 0 when absent.
     */
    public int status;
    public String pkg;
    public String title;
    public String content;


    @Override
    public String toString() {
        return "AppNotifyReponse{" +
                "status=" + status +
                ", pkg='" + pkg + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
