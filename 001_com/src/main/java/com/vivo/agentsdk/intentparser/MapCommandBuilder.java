/*
 * Turns a map scene item into an IntentCommand carrying the nlg text and type, the current
 * location when known, and the process state, then sends it through the EventDispatcher. An
 * unparsable executable or a missing nlg shows an error tip and reports failure. An executable of
 * 1 only asks the user the nlg text and reports success, without sending any command.
 */
package com.vivo.agentsdk.intentparser;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.actor.sdk.command.IntentCommand;
import com.vivo.agentsdk.R;
import com.vivo.agentsdk.location.LocationUtil;
import com.vivo.agentsdk.location.Position;
import com.vivo.agentsdk.event.EventDispatcher;

import java.util.Map;

import vivo.log.VLog2;

public class MapCommandBuilder extends CommandBuilder{
    private final String TAG = "MapCommandBuilder";

    public MapCommandBuilder(Context context){
        super(context);
    }

    @Override
    protected void generateCommand(LocalSceneItem payload, String intent) {

        Map<String, String> nlg = payload.getNlg();
        int state = 0;
        try {
                // A null or non-numeric executable ends here: the error tip is shown and failure
                // reported.
                state = Integer.parseInt(payload.getExecutable());
            } catch (Exception e) {
            //字段为空返回该提示
            EventDispatcher.getInstance().requestDisplay(mContext.getResources().getString(R.string.app_error_tips));
            EventDispatcher.getInstance().onRespone("failure");
            return;
            }
        // This branch runs before the nlg null check, so it reports success even without nlg, just
        // without asking anything.
        if (state == 1) {
            if (nlg != null) {
                String text = nlg.get("text");
                EventDispatcher.getInstance().requestAsk(text);
            }
            EventDispatcher.getInstance().onRespone("success");
            return;
        }

        if(nlg == null){
            EventDispatcher.getInstance().requestDisplay(mContext.getResources().getString(R.string.app_error_tips));
            EventDispatcher.getInstance().onRespone("failure");
            return;
        }

        String domainName = nlg.get("text") + "," + nlg.get("type");
        IntentCommand intentCommand = new IntentCommand(0, 0, domainName, intent, payload.getSlot(), mPackageName, mExecutorAppName, false);
        if (!TextUtils.isEmpty(nlg.get("text"))) {
            intentCommand.setNlg(nlg.get("text"));
            ((Map) intentCommand.getPayload()).put("nlgtext", nlg.get("text"));
        }
        // Location is optional: when getLocation returns null, the command goes out without city,
        // lati and longti.
        Position position = LocationUtil.getInstance().getLocation();
        VLog2.info(TAG,"position: " + (position != null ? position.getCity() : null));
        if(position != null){
            intentCommand.getPayload().put("city",position.getCity());
            // The coordinates are turned into strings by concatenation with "".
            intentCommand.getPayload().put("lati",position.getLatitude()+"");
            intentCommand.getPayload().put("longti",position.getLongitude()+"");
        }

        // A non-numeric type throws here, after the location was added but before the command is
        // sent.
        if (!TextUtils.isEmpty(nlg.get("type"))) {
            intentCommand.setNlgType(Integer.parseInt(nlg.get("type")));
            ((Map) intentCommand.getPayload()).put("nlgtype", nlg.get("type"));
        }
        intentCommand.getPayload().put("appisalive", String.valueOf(mProcessState));
        VLog2.info(TAG,"generateCommand: " + intentCommand);
        VLog2.debug(TAG,"generateCommand: " + new Gson().toJson(intentCommand));
        EventDispatcher.getInstance().sendIntentCommand(intentCommand);
    }
}
