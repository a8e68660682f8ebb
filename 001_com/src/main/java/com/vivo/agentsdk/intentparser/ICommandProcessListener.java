/*
 * Declares what a command processor exposes: current action, session, server and message ids, the
 * last scene item, response reporting and reset.
 */
package com.vivo.agentsdk.intentparser;

public interface ICommandProcessListener {

    public String getCurrentAction();
    public String getCurrentSessionId();
    public String getServerId();
    public void setServerId(String serverId);
    public LocalSceneItem getLastSceneItem();
    public void postRunnableSceneItem(LocalSceneItem localSceneItem);
    public void clearLastSceneItem();
    public void hangUpTime();
    void onRespone(String respone);
    void reset();
     long getCurrentMsgId();
}
