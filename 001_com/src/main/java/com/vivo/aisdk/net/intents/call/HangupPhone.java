/*
 * Handles rejecting an incoming call. It writes the intent action, status 0, state 1, reply type 1
 * and a rejection message, then echoes the first recognized word as asr. It always returns true.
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
 * 挂断来电
 */
@IntentClass(action = "phone.phone_refuse", intentID = 101)
public class HangupPhone extends BaseIntent {

    public HangupPhone(IIntentLoad intentLoad) {
        super(intentLoad);
    }

    @Override
    public boolean handleIntent(IntentLoader.Intent intent, List<Word> words, StringBuilder status,
            StringBuilder action, Map<String, String> reply, Map<String, String> outputParams,
            StringBuilder state) {
        action.append(intent.action);
        status.append("0");
        state.append("1");
        reply.put("type", "1");
        reply.put("text", "已拒接来电");
        //nlp 模糊翻译出来的意图，就原样返回
        reply.put("asr", words.get(0).word);
        return true;
    }
}
