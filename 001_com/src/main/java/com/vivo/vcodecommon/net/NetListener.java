package com.vivo.vcodecommon.net;

/**
 * Result of a request: the parsed answer, or a failure code.
 */
public interface NetListener {
    void onSuccess(Object raw);

    void onFailed(int code);
}
