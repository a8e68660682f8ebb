/*
 * Handles the schedule search intent. It writes fixed status, action and state values and a reply
 * saying the schedule was opened, then echoes the first recognized word back as asr. It always
 * returns true.
 */
package com.vivo.aisdk.net.intents.calendar;

import com.vivo.aisdk.net.intents.BaseIntent;
import com.vivo.aisdk.net.intents.IIntentLoad;
import com.vivo.aisdk.net.intents.IntentClass;
import com.vivo.aisdk.net.intents.IntentLoader;
import com.vivo.aisdk.net.intents.Word;

import java.util.List;
import java.util.Map;

/**
 * Open calendar
 */
@IntentClass(action = "schedule.schedule_search", intentID = 702)
public class OpenSchedule extends BaseIntent {

    public OpenSchedule(IIntentLoad intentLoad) {
        super(intentLoad);
    }

    @Override
    public boolean handleIntent(IntentLoader.Intent intent, List<Word> words, StringBuilder status,
            StringBuilder action, Map<String, String> reply, Map<String, String> outputParams,
            StringBuilder state) {
        action.append(intent.action);
        status.append("0");
        state.append("0");
        reply.put("type", "1");
        reply.put("text", "帮你打开了日程");
        //nlp 模糊翻译出来的意图，就原样返回
        outputParams.put("asr", words.get(0).word);
        return true;
    }
}
