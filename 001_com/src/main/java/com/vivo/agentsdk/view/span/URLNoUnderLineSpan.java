/*
 * A URL span drawn without an underline whose click sends the URL through the speech payload
 * dispatcher instead of URLSpan's default handling.
 */
package com.vivo.agentsdk.view.span;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.vivo.agentsdk.speech.PayloadDispatcher;
import com.vivo.agentsdk.speech.PayloadFactory;
import com.vivo.agentsdk.speech.SmartVoiceEngine;

public class URLNoUnderLineSpan extends URLSpan {

    public URLNoUnderLineSpan(String url) {
        super(url);
    }

    /**
     * Super is not called, so no view intent is started. Speech output and listening are stopped
     * before the open-URL payload is dispatched.
     */
    @Override
    public void onClick(View widget) {
        SmartVoiceEngine.getInstance().stopTts();
        SmartVoiceEngine.getInstance().cancelListening();
        PayloadDispatcher.dispatchPayload(PayloadFactory.openUrlPayload(getURL()));
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Super sets the link colour and underline first, so the underline has to be cleared after
        // that call.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
