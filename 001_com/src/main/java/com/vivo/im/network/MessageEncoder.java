/*
 * Abstract encoder contract around an Envelope: subclasses encode an ImMessage and derive payload
 * type, key and tag from the config; getPayloadKey defaults to buildPayload, and onPrepared is an
 * empty hook.
 */
package com.vivo.im.network;

import com.vivo.im.message.Envelope;
import com.vivo.im.message.ImMessage;

public abstract class MessageEncoder
{
    public Envelope config;

    public abstract void encode(ImMessage message);

    public abstract void encodeWithConfig(ImMessage message, Envelope config);

    public abstract int getPayloadType(Envelope config);

    public String getPayloadKey(Envelope config)
    {
        return buildPayload(config);
    }

    public abstract String buildPayload(Envelope config);

    public abstract String getPayloadTag(Envelope config);

    public void onPrepared(Envelope config)
    {
    }
}
