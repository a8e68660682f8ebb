/*
 * Handles a request to set up voice wake-up. When the wake-up package is installed, it opens that
 * package's voiceprint training screen with a wake-word slot chosen from the payload's awake_word,
 * then shows the command's nlg. Otherwise it opens EngineSettingsMainActivity and shows a
 * not-installed message. Both paths report success. The intent is built in jumpActivity and
 * finished in startWakeupTrain through the shared mIntent field, so extras set first are carried
 * into the launch.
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
import com.vivo.agentsdk.reflexutil.AndroidPUtils;
import com.vivo.agentsdk.util.Logit;
import com.vivo.agentsdk.util.VoiceWakeupUtil;
import com.vivo.agentsdk.view.activities.EngineSettingsMainActivity;

import java.util.Map;

import vivo.log.VivoLog;

public class WakeUpWordHandler extends AbsSettingHandler {
    private final String TAG = "WakeUpWordHandler";
    /**
     * Shared by jumpActivity and startWakeupTrain and rebuilt on each command, so it must be
     * created before startWakeupTrain adds extras.
     */
    private Intent mIntent;

    /**
     * awake_word from the latest command; null when the payload lacks that key.
     */
    private String mWord;


    public WakeUpWordHandler(Context context) {
        super(context);
    }

    @Override
    public void HandleCommand(String command) {
        Logit.i(TAG, "HandleCommand:" + TAG);
        if (checkApkExist(mContext, "com.vivo.voicewakeup")) {
            Gson gson = new Gson();
            IntentCommand mIntentCommand = gson.fromJson(command, IntentCommand.class);
            String nlg = mIntentCommand.getNlg();
            Map<String, String> map = mIntentCommand.getPayload();
            mWord = map.get("awake_word");
            // Called before requestDisplay, so the training screen is started before the nlg is
            // shown.
            jumpActivity();
            EventDispatcher.getInstance().requestDisplay(nlg);
            EventDispatcher.getInstance().onRespone("success");
        } else {//唤醒引擎未安装时跳转到引擎设置页
            mIntent = new Intent(mContext, EngineSettingsMainActivity.class);
            // NEW_TASK is added only when AndroidPUtils.isAndroidP() returns true.
            if (AndroidPUtils.isAndroidP()) {
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(mIntent);
            EventDispatcher.getInstance().requestDisplay(mContext.getResources().getString(R.string.voice_wakeup_no_exist));
            EventDispatcher.getInstance().onRespone("success");
        }

    }

    private void jumpActivity() {
        notifyClientJumpAc();
        mIntent = new Intent("vivo.intent.action.wakeup.VOICEPRINT_TRAINING");
        mIntent.putExtra(TAG, "VoiceprintTrainingActivity");
        mIntent.setComponent(new
                ComponentName("com.vivo.voicewakeup", "com.vivo.voicewakeup.activities.VoiceprintTrainingActivity"));
        mIntent.putExtra("WakeUpWord", mWord);
        // Matching is exact and case-sensitive apart from the listed forms. "小V小V" and "小v小v"
        // select type 0; "hi jovi" with a space, an ASCII comma or a full-width comma selects 1.
        // Any other non-empty word also falls back to 0.
        if (!TextUtils.isEmpty(mWord)) {
            if (mWord.equals("小V小V") || mWord.equals("小v小v")) {
                startWakeupTrain(0);
            } else if (mWord.equals("hi jovi") || mWord.equals("hi,jovi")
                    || mWord.equals("hi，jovi")) {
                startWakeupTrain(1);
            } else {
                startWakeupTrain(0);
            }

        } else {
            // With no word, the screen opens with launchType 0 and the index VoiceWakeupUtil
            // currently reports, instead of a fixed type.
            try {
                mIntent.putExtra("launchType", 0);
                mIntent.putExtra("key_wakeupword_index", VoiceWakeupUtil.getWakeupWordType());
                if (AndroidPUtils.isAndroidP()) {
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                mContext.startActivity(mIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void startWakeupTrain(int wakeupType) {
        // The unmapped type goes into key_wakeupword_type and only the index is remapped (2 to -1,
        // -1 to 0), so the 0 and 1 passed by jumpActivity reach both extras unchanged.
        mIntent.putExtra("key_wakeupword_type", wakeupType);
        if (wakeupType == 2) {
            wakeupType = -1;
        } else if (wakeupType == -1) {
            wakeupType = 0;
        }
        mIntent.putExtra("launchType", 1);
        mIntent.putExtra("key_wakeupword_index", wakeupType);
        mIntent.putExtra("path", "01");
        // Launch failures are printed and dropped; HandleCommand reports success either way.
        try {
            if (AndroidPUtils.isAndroidP()) {
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void HandleCommandSlot(String command, Map<String, String> map) {

    }

    private boolean checkApkExist(Context context, String packageName) {
        if (packageName == null || "".equals(packageName)) {
            return false;
        }
        try {
            // Only packages that are currently installed are found. A null or
            // empty name returns false before the lookup.
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            VivoLog.e(TAG, "checkApkExist,name not found return false");
            return false;
        }
    }

}
