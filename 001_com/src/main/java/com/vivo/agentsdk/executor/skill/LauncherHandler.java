package com.vivo.agentsdk.executor.skill;

import android.content.Intent;
import android.text.TextUtils;

import com.vivo.actor.sdk.AccessibilityServiceAPI;
import com.vivo.actor.sdk.ActorEventListener;
import com.vivo.agentsdk.app.AppContext;

import java.net.URISyntaxException;

/**
 * Opens the recorded app from its launcher entry (or the recorded intent), then waits the
 * recorded delay.
 */
class LauncherHandler extends SkillActionHandler {
    private String packageName, className, intentUri;
    private int delay;

    LauncherHandler(AccessibilityServiceAPI asApi, ActorEventListener eventListener) {
        super(asApi, eventListener);
    }

    void setTarget(String packageName, String className) {
        this.packageName = packageName;
        this.className = className;
    }

    void setDelay(int delay) {
        this.delay = delay;
    }

    void setIntentUri(String intentUri) {
        this.intentUri = intentUri;
    }

    @Override
    public void doAction(String command) {
        Intent intent = null;
        try {
            if (!TextUtils.isEmpty(intentUri)) {
                intent = Intent.parseUri(intentUri, 0);
            } else if (!TextUtils.isEmpty(packageName)) {
                intent = AppContext.getContext().getPackageManager().getLaunchIntentForPackage(packageName);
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
        if (delay > 0) {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        respond(true);
    }
}
