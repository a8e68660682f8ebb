/*
 * Reports a voice action's outcome; both methods carry the NfcAction and InnerJumpActivity
 * involved, success adds response, new state and app type, failure an error code and message.
 */
package com.vivo.vhome.component.voice;

import com.vivo.vhome.nfc.model.NfcAction;
import com.vivo.vhome.ui.InnerJumpActivity;

public interface VoiceCallBack {

    /**
     * 回调成功
     *
     * @param response
     */
    void onSuccess(String response, NfcAction nfcAction, int newState, InnerJumpActivity innerJumpActivity, String appType);


    /**
     * 回调失败
     *
     * @param errroCode
     * @param errorMsg
     */
    void onError(int errroCode, String errorMsg, NfcAction nfcAction, InnerJumpActivity innerJumpActivity);

}
