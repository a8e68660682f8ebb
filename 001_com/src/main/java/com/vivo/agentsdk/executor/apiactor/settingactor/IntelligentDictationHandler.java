/*
 * Turns a dictation setting on or off from a voice command, on devices that have an AI key.
 * HandleCommandSlot reads the key status from VivoPolicyUtil. It stores the slot map, the reply
 * text and the "operation" value in fields, then calls startSettingActivity, which calls
 * setButton. With an operation, setButton saves the switch state through SettingsUtil and shows a
 * switch card; without one, it opens the settings activity. HandleCommand does nothing.
 */
package com.vivo.agentsdk.executor.apiactor.settingactor;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.actor.sdk.command.IntentCommand;
import com.vivo.agentsdk.R;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.model.carddata.SettingsSwitchCardData;
import com.vivo.agentsdk.reflexutil.AndroidPUtils;
import com.vivo.agentsdk.util.Logit;
import com.vivo.agentsdk.util.VivoPolicyUtil;
import com.vivo.agentsdk.view.activities.EngineSettingsMainActivity;

import java.util.Map;

public class IntelligentDictationHandler extends AbsSettingHandler{
    private final String TAG = "IntelligentDictationHandler";

    /**
     * These fields carry data from HandleCommandSlot into setButton. They are overwritten by each
     * command, so one instance serves one command at a time.
     */
    private boolean isBtnOn;
    private String mNlgText;
    private String mBtnState;
    private Map<String, String> mSlot;
    private SettingsSwitchCardData settingsSwitchCardData;

    public IntelligentDictationHandler(Context context) {
        super(context);
    }

    @Override
    public void HandleCommand(String content) {
    }

    @Override
    public void HandleCommandSlot(String content,Map<String, String> slot) {
        Logit.i(TAG,"IntelligentDictationHandler:HandleCommand");
        //判断是否有AI key
        if(VivoPolicyUtil.getKeycodeAi() == 1){
            mSlot = slot;
            IntentCommand intentCommand = new Gson().fromJson(content, IntentCommand.class);
            mNlgText = intentCommand.getNlg();
            mBtnState = (String)intentCommand.getPayload().get("operation");
            Logit.i(TAG,"operation = " + mBtnState);
            startSettingActivity();
            // Reported after setButton has run, whichever branch it took.
            EventDispatcher.getInstance().onRespone("success");
        }else if(VivoPolicyUtil.getKeycodeAi() == 0){
            //没有AI键
            EventDispatcher.getInstance().requestDisplay(mContext.getResources().getString(R.string.AI_key_no_exist));
            EventDispatcher.getInstance().onRespone("success");
        }else{
            Logit.i(TAG,"AI key judge is error !");
        }
     }

    /**
     * 启动智能听写开关
     */
    private void startSettingActivity() {
        notifyClientJumpAc();
        setButton();
    }

    /**
     * 智能听写开关动作
     */
    private void setButton() {
        Intent intent = new Intent(mContext, EngineSettingsMainActivity.class);
        // Any non-empty operation other than "close" counts as on; for example "toggle" sets true.
        if(!TextUtils.isEmpty(mBtnState)){
            if(mBtnState.equals("open")){
                isBtnOn = true;
            }else if (mBtnState.equals("close")){
                isBtnOn = false;
            }else{
                isBtnOn = true;
            }
            intent.putExtra("IntelligentDictationHandler", "EngineSettingsMainActivity");
            intent.putExtra("IntelligentDictationHandler", isBtnOn);
            SettingsUtil.getInstance().putIntelligentDicBtn(isBtnOn);
            // The card gets the reply text, the card type number 17 and the new state. The reply
            // is spoken through requestNlg before the card and slot data are shown.
            settingsSwitchCardData = new SettingsSwitchCardData(mNlgText,17, isBtnOn);
            EventDispatcher.getInstance().requestNlg(mNlgText,true);
            EventDispatcher.getInstance().requestCardView(settingsSwitchCardData,mSlot);
        }else {
            // No operation given: the settings page is opened and the reply text is displayed.
            if (AndroidPUtils.isAndroidP()) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
            EventDispatcher.getInstance().requestDisplay(mNlgText);
        }
     }
}
