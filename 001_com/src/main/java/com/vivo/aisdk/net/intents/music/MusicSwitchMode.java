/*
 * Turns a music play-mode intent into a mode value for the player plus a reply text naming the new
 * mode. The shared fields and the asr echo of the first word are set before the intent id is
 * examined. It returns true on every path.
 */
package com.vivo.aisdk.net.intents.music;

import com.vivo.aisdk.net.intents.BaseIntent;
import com.vivo.aisdk.net.intents.IIntentLoad;
import com.vivo.aisdk.net.intents.IntentClass;
import com.vivo.aisdk.net.intents.IntentLoader;
import com.vivo.aisdk.net.intents.Word;

import java.util.List;
import java.util.Map;

@IntentClass(action = "music.switch_mode", beginID = 210, endID = 219)
public class MusicSwitchMode extends BaseIntent {

    public MusicSwitchMode(IIntentLoad intentLoad) {
        super(intentLoad);
    }

    @Override
    public boolean handleIntent(IntentLoader.Intent intent, List<Word> words, StringBuilder out_status, StringBuilder out_action, Map<String, String> out_params, Map<String, String> out_app_store, StringBuilder out_show) {
        out_action.append(intent.action);
        out_status.append("0");
        out_show.append("1");
        out_params.put("type", "1");
        out_params.put("asr", words.get(0).word);
        // The id alone picks the mode; the words contribute only the asr echo above.
        switch (intent.id) {
            case 210:
                out_app_store.put("mode", "shuffle");
                out_params.put("text", "已切换为随机播放");
                break;
            case 211:
                out_app_store.put("mode", "repeat");
                out_params.put("text", "已切换为单曲循环");
                break;
            // Ids 212 and 213 both store mode "order" and differ only in reply text. An id with no
            // case, such as 214 to 219 in the annotated range, adds neither mode nor text.
            case 212:
                out_app_store.put("mode", "order");
                out_params.put("text", "已切换为全部循环");
                break;
            case 213:
                out_app_store.put("mode", "order");
                out_params.put("text", "已切换为顺序播放");
                break;
        }
        return true;
    }
}
