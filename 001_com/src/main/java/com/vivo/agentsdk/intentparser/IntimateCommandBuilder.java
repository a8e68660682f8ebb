/*
 * Handles find-phone scenes by overriding both buildCommand forms, and leaves generateCommand
 * empty. A pre-scripted scene (executable 1) is only asked back. Otherwise find_phone produces a
 * success response event built from the nlg text and type. Any other non-empty intent gets an
 * unsupported-page message and a failure response. Each path that gets past the pre-scripted check
 * ends with a log line showing the package, the intent and the scene action.
 */
package com.vivo.agentsdk.intentparser;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.actor.sdk.ResponseEventUtil;
import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.util.LogUtils2;

import java.util.Map;

public class IntimateCommandBuilder extends CommandBuilder {
    private String mRes = "";
    private final String INTENT_FIND_PHONE = "intimate_service.find_phone";  //CHECKSTYLE IGNORE

    public IntimateCommandBuilder(Context context) {
        super(context);
    }

    @Override
    public void buildCommand(LocalSceneItem sceneItem, String intent) {
        // Delegates with empty text. Every path that uses text first overwrites it from nlg.
        buildCommand(sceneItem, intent, "");
    }

    @Override
    public void buildCommand(LocalSceneItem sceneItem, String intent, String text) {
        // The scene action is read only for the log line at the end.
        String newIntent = sceneItem.getAction();
        Map<String, String> nlg = sceneItem.getNlg();
        int executable = 0;
        try {
            executable = Integer.parseInt(sceneItem.getExecutable());
        } catch (Exception exp) {

        }
        if (executable == 1) {
            if (nlg != null) {
                text = nlg.get("text");
                EventDispatcher.getInstance().requestAsk(text);
            }
            EventDispatcher.getInstance().onRespone("success");
            return;
        }
        // An empty intent sends no reply and only reaches the log line.
        if (sceneItem != null && !TextUtils.isEmpty(intent)) {
            try {
                text = nlg.get("text");
                mRes = "success";
                switch (intent) {
                    case INTENT_FIND_PHONE:     //找手机
                        LogUtils2.logDebug("CommandBuilder", "finding phone begin");
                        // A missing or non-numeric nlg type throws NumberFormatException, which
                        // the catch below logs, so neither a display nor a response is sent.
                        String message = ResponseEventUtil.createResponseEvent("success",
                                text, Integer.parseInt(nlg.get("type")));
                        EventDispatcher.getInstance().requestDisplay(message);
                        EventDispatcher.getInstance().onRespone("success");
                        break;
                    default:
                        EventDispatcher.getInstance().requestDisplay(AppContext.getContext().getString(R.string.current_page_no_support));  //CHECKSTYLE IGNORE
                        EventDispatcher.getInstance().onRespone("failure");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogUtils2.logDebug("CommandBuilder", "pkg : " + mPackageName + " ; intent : " + intent + " ; newIntent : " + newIntent);
    }

    @Override
    protected void generateCommand(LocalSceneItem sceneItem, String intent) {

    }
}
