/*
 * Handles a request to place a call and picks one of two paths by the first word's id. The ids
 * 401, 105, 402, 106, 403 and 404 select a numbered entry from a list, so the action becomes
 * client.select_list with the dialer package and a 1-based position. Every other id takes the call
 * path. There, hasContact gathers the contact, and the handler either asks who to call and passes
 * 0 to setIntentState, or confirms the call and passes 1. It always returns true.
 */
package com.vivo.aisdk.net.intents.call;

import android.text.TextUtils;

import com.vivo.aisdk.net.intents.BaseIntent;
import com.vivo.aisdk.net.intents.IIntentLoad;
import com.vivo.aisdk.net.intents.IntentClass;
import com.vivo.aisdk.net.intents.IntentLoader;
import com.vivo.aisdk.net.intents.Word;

import java.util.List;
import java.util.Map;

/**
 * 拨打电话
 */
@IntentClass(action = "phone.phone_call", intentID = 104)
public class MakeCallTo extends BaseIntent {

    public MakeCallTo(IIntentLoad intentLoad) {
        super(intentLoad);
    }

    @Override
    public boolean handleIntent(IntentLoader.Intent intent, List<Word> words, StringBuilder status,
            StringBuilder action, Map<String, String> reply, Map<String, String> outputParams,
            StringBuilder state) {
        // State is written before the branch, so both paths report 0.
        state.append("0");
        if (words.get(0).id == 401 || words.get(0).id == 105 || words.get(0).id == 402
                || words.get(0).id == 106 || words.get(0).id == 403 || words.get(0).id == 404) {
            reply.put("text", "");
            reply.put("type","0");
            action.append("client.select_list");
            status.append("0");
            String index = "0";
            // Pairs of ids share a position: 401 or 105 gives 1, and 402 or 106 gives 2, while 403
            // and 404 each map alone. The default keeps 0 but cannot be reached, because the check
            // above admits only these six ids.
            switch (words.get(0).id) {
                case 401:
                case 105:
                    index = "1";
                    break;
                case 402:
                case 106:
                    index = "2";
                    break;
                case 403:
                    index = "3";
                    break;
                case 404:
                    index = "4";
                    break;
                default:
                    break;
            }
            outputParams.put("intent_app", "com.android.dialer");
            outputParams.put("intent", "phone.phone_call");
            outputParams.put("number", index);
        } else {
            action.append(intent.action);
            reply.put("type", "1");
            StringBuilder contact = new StringBuilder();
            if (!hasContact(words, contact)) {
                //没有contact
                status.append("1");
                reply.put("text", "想要打给谁呢？");
                reply.put("asr", words.get(0).word);
                mIntentLoader.setIntentState(0);
            } else {
                status.append("0");
                reply.put("text", "好的，正在拨打{" + contact.toString() + "}中");
                outputParams.put("contact", contact.toString());
                //首词 id 为 400 时，更改asr
                if (words.get(0).id == 400) {
                    // This path reads words.get(2), so it needs at least three words.
                    reply.put("asr", "给" + contact.toString() + words.get(2).word);
                } else {
                    if (words.size() > 1) {
                        // For example, the first word 打给 with the contact X gives the asr 打给X.
                        reply.put("asr", words.get(0).word + contact.toString());
                    } else {
                        reply.put("asr", contact.toString());
                    }
                }
                mIntentLoader.setIntentState(1);
            }
        }
        return true;
    }

    /**
     * Appends the text of every word whose slot is contact, so two contact slots end up joined in
     * one string. An empty word adds None. Returns whether any contact slot was seen.
     */
    private boolean hasContact(List<Word> words, StringBuilder contact) {
        boolean found = false;
        for (int i = 0; i < words.size(); ++i) {
            Word word = words.get(i);
            if (word.slot != null) {
                switch (word.slot) {
                    case "contact":
                        contact.append(TextUtils.isEmpty(word.word) ? "None" : word.word);
                        found = true;
                        break;
                }
            }
        }
        return found;
    }
}
