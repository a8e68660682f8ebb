package com.vivo.agentsdk.executor.skill;

import com.vivo.actor.sdk.AccessibilityServiceAPI;
import com.vivo.actor.sdk.ActorEventListener;

/**
 * Presses the recorded key.
 */
class KeyHandler extends SkillActionHandler {
    private int keyCode;

    KeyHandler(AccessibilityServiceAPI asApi, ActorEventListener eventListener) {
        super(asApi, eventListener);
    }

    void setKeyCode(int keyCode) {
        this.keyCode = keyCode;
    }

    @Override
    public void doAction(String command) {
        respond(mAccessibilityApi != null && mAccessibilityApi.sendKeyEvent(keyCode));
    }
}
