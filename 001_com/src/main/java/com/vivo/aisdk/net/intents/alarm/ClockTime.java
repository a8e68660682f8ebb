/*
 * Handler for ID 605 that answers with the current clock time. It writes the action into playTts,
 * response type 0 and operation type 1. It then fills the spoken text and the reserved fields with
 * the time and echoes the first word as asr.
 */
package com.vivo.aisdk.net.intents.alarm;

import com.vivo.aisdk.net.intents.BaseIntent;
import com.vivo.aisdk.net.intents.IIntentLoad;
import com.vivo.aisdk.net.intents.IntentClass;
import com.vivo.aisdk.net.intents.IntentLoader;
import com.vivo.aisdk.net.intents.Word;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@IntentClass(intentID = 605, action = "alarm.world_clock")
public class ClockTime extends BaseIntent {

    public ClockTime(IIntentLoad intentLoad) {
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

        // HH:mm is 24-hour with leading zeros, in the default time zone; 9:05 pm gives 21:05.
        // Locale.US fixes the formatting locale, so the device language does not change it.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.US);
        String time = simpleDateFormat.format(new Date(System.currentTimeMillis()));

        vivoCommandData.put("text", "现在是" + time);
        reservedCommandData.put("clock", "现在");
        reservedCommandData.put("target_clk", time);
        // Assumes at least one word: lookForIntent guarantees this, and a caller reloading to this
        // ID must too.
        vivoCommandData.put("asr", words.get(0).word);

        return true;
    }
}
