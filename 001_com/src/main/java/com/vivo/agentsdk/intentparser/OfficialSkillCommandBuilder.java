/*
 * Turns a parsed local scene item into an answer about official skills. generateCommand either
 * asks a follow-up question or reads the app_name slot. With a name, it queries skills through
 * ModelManager, and the callback later starts either an app-specific command screen or the general
 * official-skill screen. Without a name, it shows the tips text and opens the general screen.
 * Answers go through requestAnswer, which shows a card, speaks the text and reports success to
 * EventDispatcher. A null item or an empty action is reported as success with no answer.
 */
package com.vivo.agentsdk.intentparser;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.model.bean.SkillBean;
import com.vivo.agentsdk.model.carddata.AnswerCardData;
import com.vivo.agentsdk.model.ModelManager;
import com.vivo.agentsdk.util.LogUtils2;

import java.util.List;
import java.util.Map;

import vivo.log.VLog2;

public class OfficialSkillCommandBuilder extends CommandBuilder {
    /**
     * Intent action for the general official-skill screen, used when no name was given, no
     * matching skill came back or the lookup failed.
     */
    private final String OFFICIAL_COMMAND_ACTION = "vivo.intent.action.official.command";
    /**
     * Intent action for the screen that opens one app's skill; startOfficialSkillCommand adds the
     * extras it carries.
     */
    private final String OFFICIAL_COMMAND_APP_ACTION = "vivo.intent.action.official.app.command";
    private final String TAG = "OfficialSkillCommandBuilder";

    public OfficialSkillCommandBuilder(Context context) {
        super(context);
    }


    /**
     * 判断是否出结果或者提供追问选项
     */
    @Override
    protected void generateCommand(LocalSceneItem item, String action) {
        if (item != null && !TextUtils.isEmpty(action)) {
            Map<String, String> nlg = item.getNlg();
            int isExecuted = 0;
            // A null or non-numeric executable leaves isExecuted at 0, so such items take the
            // execute path rather than the follow-up path.
            try {
                isExecuted = Integer.parseInt(item.getExecutable());
            } catch (Exception e) {
            }
            // Executable value 1 means more input is needed: the nlg text is asked back to the
            // user, and the turn still ends with success.
            if (isExecuted == 1) {//追问
                if (nlg != null) {
                    String text = nlg.get("text");
                    EventDispatcher.getInstance().requestAsk(text);
                }
                EventDispatcher.getInstance().onRespone("success");
                return;
            }
            Map<String, String> slotMaps = item.getSlot();
            LogUtils2.logInfo(TAG, "the slot map is " + slotMaps);
            String appName = slotMaps.get("app_name");
            // A non-empty app_name starts the asynchronous lookup, and the response is reported
            // from its callback rather than here.
            if (!TextUtils.isEmpty(appName)) {
                queryOfficialSkill(appName);
                return;
            } else {
                // With no app name, the tips text is shown and spoken first, then the general
                // screen is opened.
                String answer = AppContext.getContext().getResources().getString(R.string.official_command_tips);
                requestAnswer(answer);
                startOfficialSkillActivity();
                return;
            }
        }
        EventDispatcher.getInstance().onRespone("success");
    }

    @Override
    public void buildCommand(LocalSceneItem intent, String action) {
        buildCommand(intent, action, "");
    }

    @Override
    public void buildCommand(LocalSceneItem intent, String action, String extro) {
        // Passes on the item's own action; the action and extro arguments given here are not used.
        generateCommand(intent, intent.getAction());
    }

    @Override
    public boolean generateAppName(LocalSceneItem intentNlg, String nlg) {
        return super.generateAppName(intentNlg, nlg);
    }


    /**
     * The lookup result is judged by its first SkillBean only, whose app name must equal appName
     * exactly. For example, if the first result names a different app, the failure text is given
     * and the general screen opens. A load failure gives the tips text instead of the failure
     * text.
     */
    public void queryOfficialSkill(final String appName) {
        ModelManager.getInstance().querySkillsByAppName(appName, new ModelManager.LoadCallback() {
            @Override
            public <T> void onDataLoaded(T data) {
                if (data != null) {
                    // The loaded data is cast unchecked to List<SkillBean>, and only element 0 is
                    // read.
                    SkillBean skillBean = ((List<SkillBean>) data).get(0);
                    if (skillBean != null && (TextUtils.equals(appName, skillBean.getAppName()))) {
                        String answer = AppContext.getContext().getResources().getString(R.string.official_command_sucess);
                        requestAnswer(answer);
                        startOfficialSkillCommand(skillBean);
                    }else{
                        String answer = AppContext.getContext().getResources().getString(R.string.official_command_failure);
                        requestAnswer(answer);
                        startOfficialSkillActivity();
                    }
                } else {
                    String answer = AppContext.getContext().getResources().getString(R.string.official_command_failure);
                    requestAnswer(answer);
                    startOfficialSkillActivity();
                }
            }

            @Override
            public void onDataLoadFail() {
                VLog2.debug(TAG, "onDataLoadFail :");
                String answer = AppContext.getContext().getResources().getString(R.string.official_command_tips);
                requestAnswer(answer);
                startOfficialSkillActivity();
            }
        });
    }

    /**
     * Starts the app-specific screen with the extras "appName", "packageName" and "verticalType"
     * taken from the skill. FLAG_ACTIVITY_NEW_TASK is needed because the start goes through the
     * application context, not an Activity; CLEAR_TASK makes that task start fresh.
     */
    public void startOfficialSkillCommand(SkillBean skillBean){
        LogUtils2.logInfo(TAG, "startOfficialSkillCommand");
        Intent intent = new Intent();
        intent.putExtra("appName", skillBean.getAppName());
        intent.putExtra("packageName", skillBean.getPackageName());
        intent.putExtra("verticalType", skillBean.getvType());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setAction(OFFICIAL_COMMAND_APP_ACTION);
        AppContext.getContext().startActivity(intent);
    }


    public void startOfficialSkillActivity(){
        LogUtils2.logInfo(TAG, "startOfficialSkillActivity");
        Intent intent = new Intent();
        intent.setAction(OFFICIAL_COMMAND_ACTION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        AppContext.getContext().startActivity(intent);
    }

    /**
     * Runs notifyAgent(0), then the card, then the spoken text, then "success". Because the
     * response is always "success", a failure text is still reported as a successful turn.
     */
    private void requestAnswer(String answer) {
        EventDispatcher.getInstance().notifyAgent(0);
        EventDispatcher.getInstance().requestCardView(new AnswerCardData(answer));
        EventDispatcher.getInstance().requestNlg(answer, true);
        EventDispatcher.getInstance().onRespone("success");
    }

}
