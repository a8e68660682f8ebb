/*
 * Handles a "search Bluetooth" command: it asks SettingsUtil to turn Bluetooth on, notifies the
 * client of the jump, opens the Bluetooth screen through SettingsUtil, then shows the command's
 * NLG and replies "success".
 */
package com.vivo.agentsdk.executor.apiactor.settingactor;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.google.gson.Gson;
import com.vivo.actor.sdk.command.IntentCommand;
import com.vivo.agentsdk.event.EventDispatcher;

import java.util.Map;

public class SearchBlueToothHandler extends AbsSettingHandler {

    private BluetoothAdapter mAdapter;

    public SearchBlueToothHandler(Context mContext) {
        super(mContext);
        mAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    @Override
    public void HandleCommand(String event) {
        // 解析event
        IntentCommand command = new Gson().fromJson(event, IntentCommand.class);
        String nlg = command.getNlg();

        // Switching on comes before the screen opens; the reply is "success" without checking
        // either call's result, and any exception they throw leaves HandleCommand with no reply.
        SettingsUtil.getInstance().switchBlue(true);

        notifyClientJumpAc();
        SettingsUtil.getInstance().startBlueActivity();

        //播报和显示
        EventDispatcher.getInstance().requestDisplay(nlg);
        EventDispatcher.getInstance().onRespone("success");
    }


    @Override
    public void HandleCommandSlot(String event, Map<String, String> params) {

    }
}
