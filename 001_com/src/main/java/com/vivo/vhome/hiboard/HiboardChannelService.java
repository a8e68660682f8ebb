/*
 * Android service that, on creation, connects the desktop card channel through the shared manager.
 */
package com.vivo.vhome.hiboard;

import org.brivirel.features.channel.ChannelService;

public class HiboardChannelService extends ChannelService {

    @Override
    public void onCreate() {
        super.onCreate();
        HiboardChannelManager.getInstance().initChannel(this);
    }
}
