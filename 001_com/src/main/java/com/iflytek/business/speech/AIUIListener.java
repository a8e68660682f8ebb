/*
 * Callback that AIUIAgent invokes on the main thread or on its audio thread.
 */
package com.iflytek.business.speech;

public interface AIUIListener {
    void onEvent(AIUIEvent event);
}
