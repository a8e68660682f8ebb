/*
 * Handles intents that have no supported action: either buildCommand overload displays the
 * configured unsupported text, reports "failure" and, when a data callback is registered, passes
 * it the recognized speech text.
 */
package com.vivo.agentsdk.intentparser;

import android.content.Context;

import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.util.SettingEngine;

public class UnsupportCommandBuilder extends CommandBuilder {

    public UnsupportCommandBuilder(Context context) {
        super(context);
    }

    @Override
    public void buildCommand(LocalSceneItem sceneItem, String intent) {
        // Routes to the three-argument overload with an empty declaim, so both entry points behave
        // identically.
        buildCommand(sceneItem,intent,"");
    }

    @Override
    protected void generateCommand(LocalSceneItem sceneItem, String intent) {

    }

    @Override
    public void buildCommand(LocalSceneItem sceneItem, String intent,String declaim) {
        LogUtils2.logDebug("UnsupportCommand", "intent: " + intent);
        EventDispatcher.getInstance().requestDisplay(SettingEngine.getInstance().getUnsupportText());
        EventDispatcher.getInstance().onRespone("failure");
        // The callback is optional; without one only the display and the failure report happen.
        if(SettingEngine.getInstance().getDataCallback() != null){
            SettingEngine.getInstance().getDataCallback().onUnSupport(SettingEngine.getInstance().getASRText());
        }
    }
}
