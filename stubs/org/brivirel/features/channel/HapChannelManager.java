package org.brivirel.features.channel;

import android.content.Context;

import org.brivirel.features.channel.appinfo.HapApplication;

/**
 * Stand-in for the quick-app engine's channel manager (org.brivirel.features.channel; not served
 * by any registry): holds the handler that vets and serves channels quick apps open to this app.
 * With no engine here, no channel is ever opened.
 */
public class HapChannelManager {

    public interface ChannelHandler {
        boolean accept(HapApplication hapApp);

        void onOpen(IHapChannel channel);

        void onReceiveMessage(IHapChannel channel, ChannelMessage message);

        void onClose(IHapChannel channel, int code, String reason);

        void onError(IHapChannel channel, int errorCode, String errorMessage);
    }

    private static final HapChannelManager INSTANCE = new HapChannelManager();

    private ChannelHandler mDefaultHandler;
    private Context mContext;

    public static HapChannelManager get() {
        return INSTANCE;
    }

    public void setDefaultChannelHandler(ChannelHandler handler) {
        mDefaultHandler = handler;
    }

    public void initialize(Context context) {
        mContext = context.getApplicationContext();
    }
}
