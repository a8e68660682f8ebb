/*
 * Asks a system service to kill background apps. cleanBackstage builds a service intent that names
 * this agent and carries a list of packages to keep, then starts it with the context shared
 * through AbsSettingHandler.
 */
package com.vivo.agentsdk.executor.apiactor.music;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vivo.agentsdk.event.EventDispatcher;

import java.util.ArrayList;

import vivo.log.VLog2;

public class CleanBackstageHandler extends AbsSettingHandler {
    public CleanBackstageHandler(Context context) {
        super(context);
    }

    public void cleanBackstage() {
        Intent intent = new Intent();
        intent.setAction("com.android.KILL_BG_APPS_SERVICE");
        intent.setPackage("com.vivo.upslide");
        intent.putExtra("PKGNAME", "com.vivo.agent");
        intent.putExtra("INCLUDEWHITE", false);
        ArrayList<String> whiteList = new ArrayList<>();
        String currentApp = EventDispatcher.getInstance().getCurrentApp();
        whiteList.add("com.vivo.agent");
        whiteList.add("com.iflytek.speechsuite");
        VLog2.verbose(tag, "CleanBackstage: " + currentApp);
        // A null or empty current app is left out, so only the two fixed packages are kept;
        // otherwise the foreground app is spared too.
        if (!TextUtils.isEmpty(currentApp)) {
            whiteList.add(currentApp);
        }
        intent.putStringArrayListExtra("reserve_pkgs", whiteList);
        context.startService(intent);
    }
}
