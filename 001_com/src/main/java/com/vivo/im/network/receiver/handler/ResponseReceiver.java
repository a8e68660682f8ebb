/*
 * Base for receivers of a generic CSResponse. onPrepared unpacks the response, lets the subclass
 * parse it into result, and then calls buildPayload; encodeWithConfig publishes that result as
 * msg.extra2. response and result are instance state, so they hold the values from the last
 * onPrepared.
 */
package com.vivo.im.network.receiver.handler;

import com.vivo.im.message.Envelope;
import com.vivo.im.message.ImMessage;
import com.vivo.im.message.MessagePool;
import com.vivo.im.network.MessageEncoder;
import com.vivo.im.pb.ImCs;

public abstract class ResponseReceiver<T> extends MessageEncoder {
    public ImCs.CSResponse response;
    public T result;

    @Override
    public void encodeWithConfig(ImMessage msg, Envelope envelope) {
        msg.extra2 = result;
    }

    @Override
    public void onPrepared(Envelope envelope) {
        response = (envelope != null && envelope.payload instanceof ImCs.CSResponse)
                ? (ImCs.CSResponse) envelope.payload
                : null;
        // With no CSResponse, response becomes null but result is not reset and keeps its earlier
        // value.
        if (response != null) {
            result = parseResponse(response);
        }
        // buildPayload runs after parseResponse, so subclasses can read result in it.
        MessagePool.INSTANCE.obtain(buildPayload(envelope));
    }

    /**
     * Called only with a non-null response.
     */
    public abstract T parseResponse(ImCs.CSResponse response);
}
