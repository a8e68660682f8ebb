/*
 * Fills the send-message reply from the recognized words, branching on the id of the first word.
 * Ids 401 to 404 become a list-selection action with a number for the messaging app. Any other id
 * goes through hasContact, which scans every word for a contact slot. If no contact is found, the
 * reply gets status "1", a prompt and intent state 3; otherwise it gets status "0", the stored
 * contact and state 4.
 */
package com.vivo.aisdk.net.intents.message;

import android.text.TextUtils;

import com.vivo.aisdk.net.intents.BaseIntent;
import com.vivo.aisdk.net.intents.IIntentLoad;
import com.vivo.aisdk.net.intents.IntentClass;
import com.vivo.aisdk.net.intents.IntentLoader;
import com.vivo.aisdk.net.intents.Word;

import java.util.List;
import java.util.Map;

@IntentClass(action = "message.msg_send_message", intentID = 10)
public class SendMessage extends BaseIntent {

    public SendMessage(IIntentLoad intentLoad) {
        super(intentLoad);
    }

    @Override
    public boolean handleIntent(IntentLoader.Intent intent, List<Word> words, StringBuilder out_status, StringBuilder out_action, Map<String, String> out_params, Map<String, String> out_app_store, StringBuilder out_show) {

        // Show "0" is appended before branching, so both paths carry it.
        int is_send_message = words.get(0).id;
        out_show.append("0");
        // Example: first-word id 403 takes this branch, puts action client.select_list and stores
        // number "3" in out_app_store. For each of these four ids the number is the id minus 400,
        // written as text.
        if (is_send_message == 401 || is_send_message == 402 || is_send_message == 403 || is_send_message == 404) {
            out_params.put("text", "");
            out_params.put("type", "0");
            out_action.append("client.select_list");
            out_status.append("0");
            String number = "0";
            switch (is_send_message) {
                case 401:
                    number = "1";
                    break;
                case 402:
                    number = "2";
                    break;
                case 403:
                    number = "3";
                    break;
                case 404:
                    number = "4";
                    break;
                default:
                    break;
            }
            out_app_store.put("intent_app", "com.android.mms");
            out_app_store.put("intent", "message.msg_send_message");
            out_app_store.put("number", number);
        } else {
            out_action.append(intent.action);
            out_params.put("type", "1");

            StringBuilder contact = new StringBuilder();
            // hasContact fills contact as a side effect, so it must run before contact is read
            // below.
            if (!hasContact(words, contact)) {
                out_status.append("1");
                out_params.put("text", "想要发给谁呢？");
                out_params.put("asr", words.get(0).word);
                // With no contact, status "1", the question text and state 3 are set, and nothing
                // goes into out_app_store.
                mIntentLoader.setIntentState(3);
            } else {
                out_status.append("0");
                out_params.put("text", "");
                out_app_store.put("contact", contact.toString());
                // Id 400 rebuilds the asr as 给 + contact + third word, so this path needs at least
                // three words. Other ids prefix the first word only when more than one word
                // exists.
                if (is_send_message == 400) {
                    out_params.put("asr", "给" + contact.toString() + words.get(2).word);
                } else {
                    if (words.size() > 1) {
                        out_params.put("asr", words.get(0).word + "给" + contact.toString());
                    } else {
                        out_params.put("asr", contact.toString());
                    }
                }
                mIntentLoader.setIntentState(4);
            }
        }

        return true;
    }

    /**
     * Appends the word of every contact-slot word to contactName with no separator, using "None"
     * for an empty or null word, and returns whether any was found. Words with a null slot are
     * skipped. Example: contact words "A" then "" yield "ANone" and true.
     */
    private boolean hasContact(List<Word> words, StringBuilder contactName) {
        boolean hasFoundContact = false;
        for (int i = 0; i < words.size(); i++) {
            Word word = words.get(i);
            if (word.slot == null)
                continue;
            switch (word.slot) {
                case "contact":
                    contactName.append(TextUtils.isEmpty(word.word) ? "None" : word.word);
                    hasFoundContact = true;
                    break;
                default:
                    break;
            }
        }
        return hasFoundContact;
    }

}
