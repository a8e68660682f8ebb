/*
 * Builds an IntentCommand for social scenes and hands it to the event dispatcher. An executable
 * scene with the go-to action is only asked as a question. For other actions with executable 1,
 * notifyAgent(2) is called first unless the target is one of two messaging packages, and the
 * command is still sent. A declined confirm turn shows the cancel string and ends with success.
 */
package com.vivo.agentsdk.intentparser;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.actor.sdk.command.IntentCommand;
import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.util.LogUtils2;

import java.util.Collections;
import java.util.Map;

public class SocialCommandBuilder extends CommandBuilder {
    private final String TAG = "SocialCommandBuilder";

    public static final String INTENT_SOCIAL_GOTO = "";

    public SocialCommandBuilder(Context context) {
        super(context);
    }

    @Override
    protected void generateCommand(LocalSceneItem sceneItem, String originIntent) {
        Map<String, String> nlgMap = sceneItem.getNlg();
        if (nlgMap == null) {
            // A null nlg map becomes an empty map, so the later get calls return null instead of
            // throwing.
            nlgMap = Collections.emptyMap();
        }
        int executable = 0;
        try {
            // A missing or non-numeric value leaves executable at 0.
            executable = Integer.parseInt(sceneItem.getExecutable());
        } catch (Exception e) {
            // ignore.
        }
        LogUtils2.logDebug(TAG, "sceneItem : " + sceneItem);
        if (executable == 1) {
            // Only the go-to action stops here after asking; other executable actions fall through
            // and are sent with executable 1.
            if (sceneItem.getAction().equals("social.go_to")) {
                String nlg = nlgMap.get("text");
                EventDispatcher.getInstance().requestAsk(nlg);
                EventDispatcher.getInstance().onRespone("success");
                return;
            } else if (!"com.tencent.mm".equals(mPackageName)
                       && !"com.tencent.mobileqq".equals(mPackageName)) {
                // Called only for target packages other than the two compared above, before the
                // command is built.
                EventDispatcher.getInstance().notifyAgent(2);
            }
        } else {
            if ("client.confirm".equals(originIntent)) {
                // Any confirm value other than "1", including an absent one, cancels; the round
                // still reports success.
                String confirm = sceneItem.getSlot().get("confirm");
                if (!"1".equals(confirm)) {
                    EventDispatcher.getInstance().requestDisplay(
                            AppContext.getContext().getString(R.string.select_cancel));
                    EventDispatcher.getInstance().onRespone("success");
                    return;
                }
            }
        }

        String asr = nlgMap.get("asr");

        // The asr, text and type entries may each be null; empty text or type is simply not set on
        // the command.
        IntentCommand intentCommand = new IntentCommand(0,
                executable, asr, originIntent, sceneItem.getSlot(),
                mPackageName, mExecutorAppName, false);
        String nlg = nlgMap.get("text");
        if (!TextUtils.isEmpty(nlg)) {
            intentCommand.setNlg(nlg);
        }
        String nlgType = nlgMap.get("type");
        if (!TextUtils.isEmpty(nlgType)) {
            intentCommand.setNlgType(Integer.parseInt(nlgType));
        }
        EventDispatcher.getInstance().sendIntentCommand(intentCommand);
    }
}
