/*
 * Handles the voice wake-up switch command. HandleCommandSlot first checks that the wake-up
 * package is installed; if it is not, it opens the engine settings screen with a not-installed
 * message. Otherwise it parses the command, stores the slot, NLG text and "operation" in fields,
 * and records through isFirstTimeWakeup whether a voiceprint is trained. setButton then branches
 * on those fields: an untrained voiceprint leads to the training screen, and a trained one stores
 * the on/off state and requests a switch card. isFirstTimeWakeup must run before setButton,
 * because setButton reads isFirstTime.
 */
package com.vivo.agentsdk.executor.apiactor.settingactor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.actor.sdk.command.IntentCommand;
import com.vivo.agentsdk.R;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.model.carddata.SettingsSwitchCardData;
import com.vivo.agentsdk.util.Logit;
import com.vivo.agentsdk.util.VoiceWakeupUtil;
import com.vivo.agentsdk.view.activities.EngineSettingsMainActivity;

import java.util.Map;

import vivo.log.LogUtil;

public class VoiceWakeUpHandler extends AbsSettingHandler {
    private final String TAG = "VoiceWakeUpHandler";
    private SettingsSwitchCardData settingsSwitchCardData;
    /**
     * -1 means not yet checked. isFirstTimeWakeup sets 0 for untrained and 1 for trained, and the
     * value stays on this instance between commands.
     */
    private int isFirstTime = -1;
    private boolean isBtnOn;
    private Intent mIntent;
    private String mNlgText;
    private String mBtnState;
    private Map<String, String> mSlot;

    public VoiceWakeUpHandler(Context context) {
        super(context);
    }

    @Override
    public void HandleCommandSlot(String command, Map<String, String> slot) {
        Logit.i(TAG, "VoiceWakeUpHandler:handleCommand");
        // The installed check comes before any parsing, so a missing app is handled without
        // reading the command.
        boolean apkExist = checkApkExist(mContext, "com.vivo.voicewakeup");
        if (apkExist) {
            mSlot = slot;
            Gson gson = new Gson();
            IntentCommand intentCommand = gson.fromJson(command, IntentCommand.class);
            mNlgText = intentCommand.getNlg();
            Map<String, String> payload = intentCommand.getPayload();
            mBtnState = payload.get("operation");
            isFirstTimeWakeup();
            startSettingsActivity();
        } else {
            mIntent = new Intent(mContext, EngineSettingsMainActivity.class);
            mContext.startActivity(mIntent);
            EventDispatcher.getInstance().requestDisplay(mContext.getResources()
                    .getString(R.string.voice_wakeup_no_exist));
            // Success is reported here as well, so the caller sees success even when the feature
            // is unavailable.
            EventDispatcher.getInstance().onRespone("success");
        }

    }

    private void startSettingsActivity() {
        notifyClientJumpAc();
        setButton();
    }

    private void setButton() {
        mIntent = new Intent();
        // An empty or missing operation opens engine settings whatever the training state is.
        if (!TextUtils.isEmpty(mBtnState)) {
            // isFirstTime stays -1 only if isFirstTimeWakeup never ran. In the path from
            // HandleCommandSlot it runs first, so this branch only logs.
            if (isFirstTime != -1) {
                // With no trained voiceprint the operation value is ignored: even "close" sends
                // the user to training, with launchType 0 as an extra.
                if (isFirstTime == 0) {
                    isBtnOn = true;
                    mIntent.putExtra("WakeUpWordHandler",
                            "VoiceprintTrainingActivity");
                    mIntent.putExtra("launchType",
                            isFirstTime);
                    mIntent.setComponent(new ComponentName("com.vivo.voicewakeup",
                            "com.vivo.voicewakeup.activities.VoiceprintTrainingActivity"));
                    mContext.startActivity(mIntent);
                    // Shows a fixed prompt string rather than the command's NLG text.
                    EventDispatcher.getInstance().requestDisplay("选择你想用的唤醒词吧");
                } else if (isFirstTime == 1) {
                    // As in the broadcast handler, only "close" gives false; "open" and any
                    // unexpected value give true.
                    if (mBtnState.equals("open")) {
                        isBtnOn = true;
                    } else if (mBtnState.equals("close")) {
                        isBtnOn = false;
                    } else {
                        isBtnOn = true;
                    }
                    mIntent = new Intent(mContext, EngineSettingsMainActivity.class);
                    mIntent.putExtra("VoiceWakeUpHandler",
                            "SettingsMainActivity");
                    mIntent.putExtra("VoiceWakeUpHandler",
                            isBtnOn);
                    // The state is stored through SettingsUtil before the NLG and the card with
                    // type 16 are requested.
                    SettingsUtil.getInstance().putWakeupBtn(isBtnOn);
                    // 16: switch card type for voice wake-up
                    settingsSwitchCardData = new SettingsSwitchCardData(mNlgText,
                            16, isBtnOn);
                    EventDispatcher.getInstance().requestNlg(mNlgText, true);
                    EventDispatcher.getInstance().requestCardView(settingsSwitchCardData, mSlot);
                } else {
                    Logit.i(TAG, "wakeup isFirstTime flag is not yes or no !");
                }
            } else {
                Logit.i(TAG, "wakeup isFirstTime flag is null !");
            }
        } else {
            mIntent = new Intent(mContext, EngineSettingsMainActivity.class);
            mContext.startActivity(mIntent);
            EventDispatcher.getInstance().requestDisplay(mNlgText);
        }
        // Runs after every branch, including the two that only log.
        EventDispatcher.getInstance().onRespone("success");
    }

    // 0: voiceprint not trained yet, 1: already trained
    private void isFirstTimeWakeup() {
        if (!VoiceWakeupUtil.voiceprintIsTrained()) {
            isFirstTime = 0;
        } else {
            isFirstTime = 1;
        }
    }

    private boolean checkApkExist(Context context, String packageName) {
        // A null or empty name returns false without querying the package manager.
        if (packageName == null || "".equals(packageName)) {
            return false;
        }
        try {
            // Only packages that are currently installed are found.
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.error(TAG, "checkApkExist,name not found return false");
            return false;
        }
    }

    @Override
    public void HandleCommand(String command) {

    }
}
