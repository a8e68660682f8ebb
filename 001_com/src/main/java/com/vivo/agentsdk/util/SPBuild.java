/*
 * Batches SharedPreferences writes: the constructor opens a private preferences file and keeps one
 * Editor, addData queues values on it through SPUtils.putAdd, and buildApply applies them
 * asynchronously. removeData and getData go through SPUtils with a Context instead of this editor.
 */
package com.vivo.agentsdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

public class SPBuild {
    private final SharedPreferences.Editor editor;

    public SPBuild(Context context) {
        this(context, "com.vivo.agent_preferences");
    }

    public SPBuild(Context context, @NonNull String name) {
        SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public SPBuild addData(String key, Object value) {
        SPUtils.putAdd(editor, key, value);
        return this;
    }
    public SPBuild removeData(Context context,String key){
        SPUtils.remove(context, key);
        return this;
    }
    public SPBuild getData(Context context,String key, Object defaultObject){
        SPUtils.get(context, key, defaultObject);
        return this;
    }
    public void buildApply(){
        editor.apply();
    }

}
