package com.vivo.agentsdk.executor.skill;

import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;

import com.vivo.actor.sdk.AccessibilityServiceAPI;
import com.vivo.actor.sdk.ActorEventListener;

import java.net.URISyntaxException;

/**
 * Starts the recorded screen, by its intent when one was recorded, else by its component.
 */
class StartActivityHandler extends SkillActionHandler {
    private String packageName, className, intentUri;

    StartActivityHandler(AccessibilityServiceAPI asApi, ActorEventListener eventListener) {
        super(asApi, eventListener);
    }

    void setTarget(String packageName, String className, String intentUri) {
        this.packageName = packageName;
        this.className = className;
        this.intentUri = intentUri;
    }

    @Override
    public void doAction(String command) {
        Intent intent;
        try {
            if (!TextUtils.isEmpty(intentUri)) {
                intent = Intent.parseUri(intentUri, 0);
            } else if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)) {
                intent = new Intent().setComponent(new ComponentName(packageName, className));
            } else {
                intent = null;
            }
        } catch (URISyntaxException e) {
            intent = null;
        }
        if (intent == null || mAccessibilityApi == null) {
            respond(false);
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mAccessibilityApi.startActivitySafe(intent);
        respond(true);
    }
}
