/*
 * Base request: each instance gets a random non-negative id at construction and owns a Bundle of
 * parameters that callers fill in.
 */
package com.vivo.speechsdk.core.portinglayer.request;

import android.os.Bundle;

import java.io.Serializable;
import java.util.UUID;

public class SpeechRequest implements Serializable {

    private static final long serialVersionUID = -6691027801883879179L;

    private final Bundle mBundle = new Bundle();
    private final long reqId;

    public SpeechRequest() {
        // Set once here and final, so the id never changes over the request's life.
        reqId = makeReqId();
    }

    public long getReqId() {
        return reqId;
    }

    /**
     * Returns the live Bundle, so changes made by the caller change the request.
     */
    public Bundle getBundle() {
        return mBundle;
    }

    /**
     * Merges entries; a key already present is overwritten, and null is ignored.
     */
    public void putBundle(Bundle bundle) {
        if (null != bundle) {
            mBundle.putAll(bundle);
        }
    }

    @Override
    public String toString() {
        return "SpeechRequest{" + "reqId=" + reqId + ", mBundle=" + mBundle.toString() + '}';
    }

    private long makeReqId() {
        // The int hash is widened to long before negation, so Integer.MIN_VALUE becomes
        // 2147483648; ids range from 0 to 2^31, and two requests can get the same id.
        long reqId = UUID.randomUUID().hashCode();
        if (reqId < 0) {
            reqId = -reqId;
        }
        return reqId;
    }
}
