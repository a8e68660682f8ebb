/*
 * Base for setting-command handlers: subclasses parse command JSON in HandleCommand or
 * HandleCommandSlot and share one context.
 */
package com.vivo.agentsdk.executor.apiactor.settingactor;

import android.content.Context;

import com.vivo.agentsdk.event.EventDispatcher;

import java.util.Map;

public abstract class AbsSettingHandler {
    public final String TAG = "AbsSettingHandler";
    /**
     * Static, so every handler sees the application context from the most recently constructed
     * handler.
     */
    protected static Context mContext;

    public AbsSettingHandler(Context context) {
        mContext = context.getApplicationContext();
    }

    public abstract void HandleCommand(String command_json);

    public abstract void HandleCommandSlot(String command_json, Map<String, String> slot);

    public void notifyClientJumpAc() {
        EventDispatcher.getInstance().notifyAgent(0);
    }

}
