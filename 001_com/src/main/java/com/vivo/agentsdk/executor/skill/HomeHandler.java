package com.vivo.agentsdk.executor.skill;

import android.view.KeyEvent;

import com.vivo.actor.sdk.AccessibilityServiceAPI;
import com.vivo.actor.sdk.ActorEventListener;

/**
 * Goes to the home screen.
 */
class HomeHandler extends SkillActionHandler {

    HomeHandler(AccessibilityServiceAPI asApi, ActorEventListener eventListener) {
        super(asApi, eventListener);
    }

    @Override
    public void doAction(String command) {
        respond(mAccessibilityApi != null && mAccessibilityApi.sendKeyEvent(KeyEvent.KEYCODE_HOME));
    }
}
