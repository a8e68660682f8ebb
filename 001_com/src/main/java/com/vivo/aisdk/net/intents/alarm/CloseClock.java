/*
 * Handler for ID 601 that reports the alarm as closed. It writes the action into playTts, response
 * type 0, operation type 1 and a fixed text, with no reserved fields.
 */
package com.vivo.aisdk.net.intents.alarm;

import com.vivo.aisdk.net.intents.BaseIntent;
import com.vivo.aisdk.net.intents.IIntentLoad;
import com.vivo.aisdk.net.intents.IntentClass;
import com.vivo.aisdk.net.intents.IntentLoader;
import com.vivo.aisdk.net.intents.Word;

import java.util.List;
import java.util.Map;

@IntentClass(intentID = 601, action = "alarm.shut_alarm")
public class CloseClock extends BaseIntent {
    public CloseClock(IIntentLoad intentLoad) {
        super(intentLoad);
    }

    @Override
    public boolean handleIntent(IntentLoader.Intent intent,
                                List<Word> words,
                                StringBuilder responseType,
                                StringBuilder playTts,
                                Map<String, String> vivoCommandData,
                                Map<String, String> reservedCommandData,
                                StringBuilder operationType) {

        playTts.append(intent.action);
        responseType.append("0");
        operationType.append("1");

        vivoCommandData.put("type", "1");
        vivoCommandData.put("text", "闹钟已关闭");
        // The first word is echoed as asr, so the list must not be empty. The handler always
        // reports success.
        vivoCommandData.put("asr", words.get(0).word);
        return true;
    }
}
