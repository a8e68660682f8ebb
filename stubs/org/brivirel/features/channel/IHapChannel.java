package org.brivirel.features.channel;

import org.brivirel.features.channel.appinfo.HapApplication;
import org.brivirel.features.channel.listener.EventCallBack;

/**
 * Stand-in for an open channel to a quick app or card (org.brivirel.features.channel; not served
 * by any registry). Status 2 means open.
 */
public interface IHapChannel {

    HapApplication getHapApplication();

    int getStatus();

    void send(ChannelMessage message, EventCallBack callback);
}
