/*
 * Sets the speaking voice from a voice command. HandleCommand parses the JSON command, stores its
 * NLG text and "role" payload value, and StartVoiceRoleActivity applies them. A named role is
 * matched against two string resources to choose a tone value and a speaker name, which are
 * written to system settings and shared preferences and pushed to SmartVoiceEngine. Without a
 * role, a two-item selection card is requested instead. Both branches end by reporting "success"
 * through EventDispatcher, and HandleCommandSlot is empty.
 */
package com.vivo.agentsdk.executor.apiactor.settingactor;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.actor.sdk.command.IntentCommand;
import com.vivo.agentsdk.R;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.model.carddata.AppellationSelectCardData;
import com.vivo.agentsdk.speech.SmartVoiceEngine;
import com.vivo.agentsdk.util.Constant;
import com.vivo.agentsdk.util.Logit;
import com.vivo.agentsdk.util.SPUtils;
import com.vivo.agentsdk.view.activities.SpeakerSettingsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VoiceRoleSettingHandler extends AbsSettingHandler {
    public final String TAG = "VoiceRoleSettingHandler";
    private String mRoleName;
    private String mNlgText;
    private AppellationSelectCardData mAppellationSelectCardData;
    /**
     * Filled by setListData just before the selection card is built; null until then.
     */
    private List<AppellationSelectCardData.AppellationSelectItemData> mListData;

    public VoiceRoleSettingHandler(Context context) {
        super(context);
    }

    @Override
    public void HandleCommandSlot(String command, Map<String, String> slot) {

    }

    @Override
    public void HandleCommand(String command) {
        Logit.i(TAG, "HandleCommand:" + "VoiceRoleSettingHandler");
        Gson gson = new Gson();
        IntentCommand intentCommand = gson.fromJson(command, IntentCommand.class);
        Map<String, String> payload = intentCommand.getPayload();
        mNlgText = intentCommand.getNlg();
        mRoleName = payload.get("role");
        Logit.i(TAG, "broadcastRole = " + mRoleName);
        StartVoiceRoleActivity();
    }

    private void StartVoiceRoleActivity() {
        notifyClientJumpAc();
        // Tone 0 is the default voice. Only the male role changes it to 1, so the female role and
        // any unrecognized name both end with tone 0 and the default speaker.
        int mToneVal = 0;
        String mSpeakerName;
        Intent mIntent = new Intent();
        mIntent.putExtra("VoiceRoleSettingHandler", "SpeakerSettingsActivity");
        if (!TextUtils.isEmpty(mRoleName)) {
            mIntent.putExtra("VoiceRoleName", mRoleName);
            mIntent.setClass(mContext, SpeakerSettingsActivity.class);
            // Role names are compared with resource strings for the current configuration, so a
            // role matches only when it equals that text exactly.
            if (mRoleName.equals(mContext.getResources().getString(R.string.broadcast_role_female))) {
                mSpeakerName = Constant.Speaker.SPEAKER_NAME_DEFAULT;
            } else if (mRoleName.equals(mContext.getResources().getString(R.string.broadcast_role_male))) {
                mToneVal = 1;
                mSpeakerName = Constant.Speaker.SPEAKER_NAME_MALE;
            } else {
                mSpeakerName = Constant.Speaker.SPEAKER_NAME_DEFAULT;
            }
            // The same tone value goes to the system setting "voice_tone" and to the speaker id
            // preference, which keeps the two in step. The alias keeps the role text as given, so
            // an unrecognized name is saved as the alias while the speaker stays the default.
            Settings.System.putInt(mContext.getContentResolver(), "voice_tone", mToneVal);
            SPUtils.putApply(mContext, Constant.Speaker.SPEAKER_KEY_NAME, mSpeakerName);
            SPUtils.putApply(mContext, Constant.Speaker.SPEAKER_KEY_ALIAS, mRoleName);
            SPUtils.putApply(mContext, Constant.Speaker.SPEAKER_KEY_ID, mToneVal);
            // The engine is switched after the preferences are written, using the same speaker
            // name that was stored.
            SmartVoiceEngine.getInstance().setSpeaker(mSpeakerName);
            EventDispatcher.getInstance().requestDisplay(mNlgText);
        } else {
            Logit.i(TAG, "voice role name is null !");
            // Must run before the card is constructed, because the card is built from mListData.
            setListData();
            mAppellationSelectCardData = new AppellationSelectCardData(mNlgText, mListData);
            // The NLG is requested before the card view, the same order the switch handlers use.
            EventDispatcher.getInstance().requestNlg(mNlgText, true);
            EventDispatcher.getInstance().requestCardView(mAppellationSelectCardData);
        }
        EventDispatcher.getInstance().onRespone("success");
    }

    private void setListData() {
        // Two fixed entries, labelled "1." and "2.", added in that order.
        AppellationSelectCardData.AppellationSelectItemData appellationSelectItemData1 =
                new AppellationSelectCardData.AppellationSelectItemData("1.",
                        "\u5955\u96ef");
        AppellationSelectCardData.AppellationSelectItemData appellationSelectItemData2 =
                new AppellationSelectCardData.AppellationSelectItemData("2.",
                        "\u6653\u4eae");
        mListData = new ArrayList<>();
        mListData.add(appellationSelectItemData1);
        mListData.add(appellationSelectItemData2);
    }
}
