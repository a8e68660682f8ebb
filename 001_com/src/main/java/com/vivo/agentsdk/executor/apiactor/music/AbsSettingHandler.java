/*
 * Base for the setting handlers: the constructor stores the application context in a static field,
 * so all handler instances share whichever context was stored last.
 */
package com.vivo.agentsdk.executor.apiactor.music;

import android.content.Context;

public abstract class AbsSettingHandler {
    /**
     *应用的context
     */
    protected static Context context;
    public final String tag = "AbsSettingHandler";

    /**
     * 构造方法，保存应用的context
     * @param context 应用的上下文
     */
    public AbsSettingHandler(Context context) {
        this.context = context.getApplicationContext();
    }

}
