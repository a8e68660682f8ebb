package com.vivo.actor.sdk;

import android.widget.RemoteViews;

import java.util.Map;

/**
 * What an actor asks of the service that runs it: show or speak text, report to the agent, and hand
 * intent commands on.
 */
public interface ActorManagerApi {
    void onEvent(String msg);

    void requestDisplay(String msg);

    void notifyAgent(int code);

    void requestAsk(String msg);

    void requestContentDisplay(String msg);

    void requestRemoteDisplay(RemoteViews view, String contentDesc);

    void requestRemoteDisplay(RemoteViews view, String contentDesc, String reserved, boolean showAnimation,
                              boolean isContentShowDirectly);

    void reportVivoData(String event, Map params, int type);

    void dispatchIntentCommand(String intentCommand);
}
