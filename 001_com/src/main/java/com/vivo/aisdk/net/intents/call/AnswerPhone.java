/*
 * Handles answering an incoming call. It records the intent action, fixed status and state, reply
 * type 0 and an answered message, marks the speaker as off, and echoes the first word as asr. It
 * always returns true.
 */
package com.vivo.aisdk.net.intents.call;

import com.vivo.aisdk.net.intents.BaseIntent;
import com.vivo.aisdk.net.intents.IIntentLoad;
import com.vivo.aisdk.net.intents.IntentClass;
import com.vivo.aisdk.net.intents.IntentLoader;
import com.vivo.aisdk.net.intents.Word;

import java.util.List;
import java.util.Map;

/**
 * 接听来电
 */
@IntentClass(action = "phone.phone_answer", intentID = 100)
public class AnswerPhone extends BaseIntent {

    public AnswerPhone(IIntentLoad intentLoad) {
        super(intentLoad);
    }

    @Override
    public boolean handleIntent(IntentLoader.Intent intent, List<Word> words, StringBuilder status,
            StringBuilder action, Map<String, String> reply, Map<String, String> outputParams,
            StringBuilder state) {
        action.append(intent.action);
        status.append("0");
        state.append("1");
        reply.put("type", "0");
        reply.put("text", "已接听");
        // The value is the string False, not a boolean, because outputParams holds only strings.
        outputParams.put("speaker", "False");
        //nlp 模糊翻译出来的意图，就原样返回
        reply.put("asr", words.get(0).word);
        return true;
    }
}
