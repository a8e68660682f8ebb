/*
 * Handler registered for the inclusive range 606 to 607, with one instance serving both IDs. It
 * writes the action, response type 0, operation type 0 and a start control, then picks the text
 * and tool by the ID it was reached under.
 */
package com.vivo.aisdk.net.intents.alarm;

import com.vivo.aisdk.net.intents.BaseIntent;
import com.vivo.aisdk.net.intents.IIntentLoad;
import com.vivo.aisdk.net.intents.IntentClass;
import com.vivo.aisdk.net.intents.IntentLoader;
import com.vivo.aisdk.net.intents.Word;

import java.util.List;
import java.util.Map;

@IntentClass(beginID = 606, endID = 607, action = "alarm.timer_setting")
public class StartTimer extends BaseIntent {
    public StartTimer(IIntentLoad intentLoad) {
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
        operationType.append("0");

        vivoCommandData.put("type", "1");
        reservedCommandData.put("control", "start");
        vivoCommandData.put("asr", words.get(0).word);
        // init maps only 606 and 607 to this handler, so one case always applies. 606 sets the
        // stopwatch tool and 607 the timer tool, both with time 0. Any other ID would leave text
        // and tool unset but still return true.
        switch (intent.id) {
            case 606:  //秒表
                vivoCommandData.put("text", "秒表打开了");
                reservedCommandData.put("time", "0");
                reservedCommandData.put("tool", "stopwatch");
                break;
            case 607:    //定时器
                vivoCommandData.put("text", "计时器打开了");
                reservedCommandData.put("time", "0");
                reservedCommandData.put("tool", "timer");
                break;
        }

        return true;
    }
}
