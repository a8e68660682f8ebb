package com.vivo.aiarch.easyipc.core.sender;

import com.vivo.aiarch.easyipc.core.channel.IpcChannel;
import com.vivo.aiarch.easyipc.core.channel.IpcChannelManager;
import com.vivo.aiarch.easyipc.core.channel.IpcService;
import com.vivo.aiarch.easyipc.core.wrapper.TargetInfo;

/**
 * Makes the senders of proxies: to a service package's IpcService, or back to a callback.
 */
public class SenderFactory {

    /**
     * Type 0, the only kind, sends over the channel that IpcChannelManager keeps to the service,
     * looked up at each call so that a reconnected channel is used.
     */
    public static IpcSender create(final String servicePkgName, final Class<? extends IpcService> server,
                                   int type, TargetInfo targetInfo) {
        return new IpcSender(targetInfo) {
            @Override
            protected IpcChannel getChannel() {
                return IpcChannelManager.getInstance().getChannel(servicePkgName, server);
            }
        };
    }

    /**
     * Sends over a channel handed in by the other side, a callback's.
     */
    public static IpcSender create(final IpcChannel channel, TargetInfo targetInfo) {
        return new IpcSender(targetInfo) {
            @Override
            protected IpcChannel getChannel() {
                return channel;
            }
        };
    }
}
