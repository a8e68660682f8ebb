package com.vivo.agentsdk.speech;

/**
 * Plain listener, not an IInterface, so it cannot be passed across binder.
 */
public interface ISpeechSdkInitListener {

    /**
     * SDK init succeeded.
     */
    void onInitSuccess();

    /**
     * SDK init failed.
     *
     * @param errorCode error code.
     * @param errorMsg error message.
     */
    void onInitFailed(int errorCode, String errorMsg);
}
