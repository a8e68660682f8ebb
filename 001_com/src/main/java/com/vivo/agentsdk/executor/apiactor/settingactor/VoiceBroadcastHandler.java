/*
 * Handles the voice-broadcast switch command through HandleCommandSlot. It parses the JSON command
 * and keeps the slot map, NLG text and "operation" value in fields, which setButton then acts on.
 * With an operation, setButton stores the resulting on/off state through SettingsUtil and requests
 * the NLG and a switch card. Without one, it opens the engine settings screen and shows the NLG
 * text. The fields are overwritten on each call, so setButton must run after HandleCommandSlot
 * fills them.
 */
package com.vivo.agentsdk.executor.apiactor.settingactor;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.actor.sdk.command.IntentCommand;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.model.carddata.SettingsSwitchCardData;
import com.vivo.agentsdk.util.Logit;
import com.vivo.agentsdk.view.activities.EngineSettingsMainActivity;

import java.util.Map;

public class VoiceBroadcastHandler extends AbsSettingHandler {
    public final String TAG = "VoiceBroadcastHandler";
    private boolean isBtnOn;
    private String mBtnState;
    private String mNlgText;
    private Map<String, String> mSlot;
    private SettingsSwitchCardData settingsSwitchCardData;

    public VoiceBroadcastHandler(Context context) {
        super(context);
    }

    @Override
    public void HandleCommandSlot(String command, Map<String, String> slot) {
        Logit.i(TAG, "HandleCommand:" + "VoiceBroadcastHandler");
        Gson gson = new Gson();
        IntentCommand intentCommand = gson.fromJson(command, IntentCommand.class);
        Map<String, String> payload = intentCommand.getPayload();
        mSlot = slot;
        mNlgText = intentCommand.getNlg();
        mBtnState = payload.get("operation");
        Logit.i(TAG, "operation = " + mBtnState);
        startSettingsActivity();
        // Reported after setButton returns, whichever branch it took.
        EventDispatcher.getInstance().onRespone("success");
    }

    private void startSettingsActivity() {
        notifyClientJumpAc();
        setButton();
    }

    private void setButton() {
        Intent mIntent = new Intent(mContext, EngineSettingsMainActivity.class);
        // An empty or missing operation means no change was asked for, so the settings screen
        // opens instead.
        if (!TextUtils.isEmpty(mBtnState)) {
            if (mBtnState.equals("open")) {
                isBtnOn = true;
            } else if (mBtnState.equals("close")) {
                isBtnOn = false;
            } else {
                isBtnOn = true;
            }
            mIntent.putExtra("VoiceBroadcastHandler",
                    "SettingsMainActivity");
            mIntent.putExtra("VoiceBroadcastBtnState",
                    isBtnOn);
            // The state is stored before the NLG and the card are requested, and the card carries
            // the same boolean.
            SettingsUtil.getInstance().putBroadcastBtn(isBtnOn);
            // 15: switch card type for voice broadcast
            settingsSwitchCardData = new SettingsSwitchCardData(mNlgText,
                    15, isBtnOn);
            EventDispatcher.getInstance().requestNlg(mNlgText, true);
            EventDispatcher.getInstance().requestCardView(settingsSwitchCardData, mSlot);
        } else {
            mContext.startActivity(mIntent);
            EventDispatcher.getInstance().requestDisplay(mNlgText);
        }
    }

    @Override
    public void HandleCommand(String command) {

    }
}
