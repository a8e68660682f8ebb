/*
 * Base for components that share an application Context and an AiuiScheduler; the session field is
 * left for subclasses to fill.
 */
package com.iflytek.speechsdk.pro;

import android.content.Context;

public abstract class ContextualComponent {
    protected Context context;
    protected SpeechParams session;
    protected AiuiScheduler options;

    public ContextualComponent(Context context, AiuiScheduler options) {
        // Keeps the application context rather than whichever context the caller passed in.
        this.context = context.getApplicationContext();
        this.options = options;
    }

    public AiuiScheduler getOptions() {
        return options;
    }

    public Context getContext() {
        return context;
    }
}
