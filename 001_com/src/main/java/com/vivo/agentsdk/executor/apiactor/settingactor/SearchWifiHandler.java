/*
 * Handles a "search Wi-Fi" command: openWifi asks WifiManager to scan and to enable Wi-Fi,
 * startWifiActivity notifies the client and opens the screen matching a Wi-Fi settings action, and
 * the command's NLG is then shown with a "success" reply.
 */
package com.vivo.agentsdk.executor.apiactor.settingactor;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.google.gson.Gson;
import com.vivo.actor.sdk.command.IntentCommand;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.reflexutil.AndroidPUtils;

import java.util.Map;

public class SearchWifiHandler extends AbsSettingHandler {

    public SearchWifiHandler(Context mContext) {
        super(mContext);
    }

    @Override
    public void HandleCommand(String event) {
        // 解析event
        IntentCommand command = new Gson().fromJson(event, IntentCommand.class);
        String nlg = command.getNlg();
        openWifi();
        startWifiActivity();
        //播报和显示
        EventDispatcher.getInstance().requestDisplay(nlg);
        // Nothing catches exceptions, so a failed startActivity leaves HandleCommand with no
        // reply; the WifiManager return values are not checked.
        EventDispatcher.getInstance().onRespone("success");
    }

    private void openWifi() {
        WifiManager wifiManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
        wifiManager.startScan();//开启wifi搜索
        wifiManager.setWifiEnabled(true);//开启Wifi
    }

    private void startWifiActivity() {
        Intent intent = new Intent();
        // The intent names only an action, so it starts only if some installed activity handles
        // it.
        intent.setAction("android.settings.VIVO_WIFI_SETTINGS");
        notifyClientJumpAc();
        if(AndroidPUtils.isAndroidP()){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }


    @Override
    public void HandleCommandSlot(String event, Map<String, String> params) {

    }
}
