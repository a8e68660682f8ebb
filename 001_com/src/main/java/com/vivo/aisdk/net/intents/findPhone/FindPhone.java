/*
 * Answers the find-phone intent with fixed output: the action copied from the intent, status "0",
 * show "1", type "1" and a fixed reply text. It returns true.
 */
package com.vivo.aisdk.net.intents.findPhone;

import com.vivo.aisdk.net.intents.BaseIntent;
import com.vivo.aisdk.net.intents.IIntentLoad;
import com.vivo.aisdk.net.intents.IntentClass;
import com.vivo.aisdk.net.intents.IntentLoader;
import com.vivo.aisdk.net.intents.Word;

import java.util.List;
import java.util.Map;

@IntentClass(action = "intimate_service.find_phone", intentID = 1000)
public class FindPhone extends BaseIntent {

    public FindPhone(IIntentLoad intentLoad) {
        super(intentLoad);
    }

    @Override
    public boolean handleIntent(IntentLoader.Intent intent, List<Word> words, StringBuilder out_status, StringBuilder out_action, Map<String, String> out_params, Map<String, String> out_app_store, StringBuilder out_show) {
        out_action.append(intent.action);
        out_status.append("0");
        out_show.append("1");
        out_params.put("type", "1");
        out_params.put("text", "我在这里，快点来找我吧");
        // Echoes the first recognized word as the asr text, so words must hold at least one
        // element or get(0) throws IndexOutOfBoundsException.
        out_params.put("asr", words.get(0).word);
        return true;
    }

}
