/*
 * Text payload that passes the directive text to TextPayload and keeps a second command string
 * beside it as subText.
 */
package com.vivo.agentsdk.event;

import com.vivo.aisdk.net.payload.impl.TextPayload;

public class CustomTextPayload extends TextPayload {
    public String subText;

    public CustomTextPayload(String directive, String command, boolean showResult, boolean isExpectSpeech) {
        super(directive, showResult, isExpectSpeech);
        subText = command;
    }

    public String getSubText() {
        return subText;
    }
}
