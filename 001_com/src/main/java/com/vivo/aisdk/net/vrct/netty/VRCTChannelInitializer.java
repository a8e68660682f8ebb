/*
 * Builds the Netty pipeline of each new client socket channel: TLS first, then an idle-state
 * timer, then the VRCT decoder, encoder and VRCTProcess handler. Inbound bytes pass through ssl,
 * keep_alive, decoder and process in that order. Outbound messages pass back through encoder,
 * keep_alive and ssl.
 */
package com.vivo.aisdk.net.vrct.netty;

import com.vivo.aisdk.net.utils.LogUtil;
import com.vivo.aisdk.net.utils.SharedPrefsUtil;

import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.ssl.SslContextBuilder;
import io.netty.handler.ssl.SslHandler;
import io.netty.handler.timeout.IdleStateHandler;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLParameters;

public class VRCTChannelInitializer extends ChannelInitializer<SocketChannel> {
    private static final String TAG = "VRCTChannelInitializer";

    @Override
    protected void initChannel(SocketChannel socketChannel) throws SSLException {
        LogUtil.d(TAG, "initChannel socketChannel: " + socketChannel.localAddress() + "  " + socketChannel.remoteAddress());

        // A fresh client SSL context and engine are built for every channel, for the stored host
        // that VRCTClient connects to; the server certificate must name that host.
        SSLEngine clientSslEngine = SslContextBuilder.forClient().build().newEngine(socketChannel.alloc(),
                SharedPrefsUtil.getInstance().getHost(), SharedPrefsUtil.getInstance().getPort());
        clientSslEngine.setUseClientMode(true);
        SSLParameters sslParameters = clientSslEngine.getSSLParameters();
        sslParameters.setEndpointIdentificationAlgorithm("HTTPS");
        clientSslEngine.setSSLParameters(sslParameters);
        ChannelPipeline pipeline = socketChannel.pipeline();
        // addFirst keeps the SslHandler at the head of the pipeline, so every byte on the socket
        // is encrypted or decrypted there.
        pipeline.addFirst("ssl", new SslHandler(clientSslEngine));
        // Only the writer idle time is set, in seconds, from the stored keep-alive value; a value
        // of 0 or less turns it off. After that long without a write, the handler fires a
        // WRITER_IDLE event to the handlers after it.
        pipeline.addLast("keep_alive", new IdleStateHandler(0,
                SharedPrefsUtil.getInstance().getKeepAlive(),
                0));
        pipeline.addLast("decoder", new VRCTDecoder());
        pipeline.addLast("encoder", new VRCTEncoder());
        pipeline.addLast("process", new VRCTProcess());
    }
}
