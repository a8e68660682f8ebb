/*
 * Turns a volume intent into app-store degree and value entries. The shared fields and the asr
 * echo of the first word come first, then the id picks the adjustment, and an empty source entry
 * is added last. It returns true on every path.
 */
package com.vivo.aisdk.net.intents.settings;

import com.vivo.aisdk.net.intents.BaseIntent;
import com.vivo.aisdk.net.intents.IIntentLoad;
import com.vivo.aisdk.net.intents.IntentClass;
import com.vivo.aisdk.net.intents.IntentLoader;
import com.vivo.aisdk.net.intents.Word;

import java.util.List;
import java.util.Map;

@IntentClass(action = "setting.adjust_volume", beginID = 301, endID = 303)
public class Volume extends BaseIntent {

    public Volume(IIntentLoad intentLoad) {
        super(intentLoad);
    }

    @Override
    public boolean handleIntent(IntentLoader.Intent intent, List<Word> words, StringBuilder out_status, StringBuilder out_action, Map<String, String> out_params, Map<String, String> out_app_store, StringBuilder out_show) {
        out_action.append(intent.action);
        out_status.append("0");
        out_show.append("1");
        out_params.put("type", "1");
        out_params.put("text", "");
        out_params.put("asr", words.get(0).word);
        switch (intent.id) {

            case 301:
                out_app_store.put("degree", "up");
                out_app_store.put("value", "1");
                break;
            case 302:
                out_app_store.put("degree", "down");
                out_app_store.put("value", "1");
                break;
            // Id 303 stores only value "0" and no degree, while 301 and 302 step up or down by 1.
            case 303:
                out_app_store.put("value", "0");
                break;
        }
        // Put after the switch so source is present for every id, including any without a case.
        out_app_store.put("source", "");
        return true;
    }

}
