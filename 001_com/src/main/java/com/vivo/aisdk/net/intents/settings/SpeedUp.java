/*
 * Answers the speed-up intent with fixed values: the action from the intent, status "0", show "0",
 * type "1", a fixed reply text and app-store key all set to "True". It returns true.
 */
package com.vivo.aisdk.net.intents.settings;

import com.vivo.aisdk.net.intents.BaseIntent;
import com.vivo.aisdk.net.intents.IIntentLoad;
import com.vivo.aisdk.net.intents.IntentClass;
import com.vivo.aisdk.net.intents.IntentLoader;
import com.vivo.aisdk.net.intents.Word;

import java.util.List;
import java.util.Map;

@IntentClass(action = "setting.speed_up", intentID = 502)
public class SpeedUp extends BaseIntent {

    public SpeedUp(IIntentLoad intentLoad) {
        super(intentLoad);
    }

    @Override
    public boolean handleIntent(IntentLoader.Intent intent, List<Word> words, StringBuilder out_status, StringBuilder out_action, Map<String, String> out_params, Map<String, String> out_app_store, StringBuilder out_show) {
        out_action.append(intent.action);
        out_status.append("0");
        out_show.append("0");
        out_params.put("type", "1");
        out_params.put("text", "已达最佳状态");
        out_app_store.put("all", "True");
        // Echoes the first recognized word as asr, so an empty word list makes get(0) throw.
        out_params.put("asr", words.get(0).word);
        return true;
    }

}
