package app.firstlaunch;

import java.util.ArrayList;

/**
 * 白名单监听器用于FirstLaunchEventReporter接收事件白名单更新通知
 */
public interface WhitelistListener {

    /**
     * 收到白名单更新时回调
     */
    void onWhitelistUpdated(ArrayList<String> whitelist);
}
