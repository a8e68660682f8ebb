/*
 * Maps a music playback-control intent to an operation keyword for the player. The common fields
 * and the asr echo are set first. The intent id then chooses pause, stop, continue, previous_song
 * or next_song, each with the same short reply text. It returns true on every path.
 */
package com.vivo.aisdk.net.intents.music;

import com.vivo.aisdk.net.intents.BaseIntent;
import com.vivo.aisdk.net.intents.IIntentLoad;
import com.vivo.aisdk.net.intents.IntentClass;
import com.vivo.aisdk.net.intents.IntentLoader;
import com.vivo.aisdk.net.intents.Word;

import java.util.List;
import java.util.Map;

@IntentClass(action = "music.play_control", beginID = 201, endID = 209)
public class MusicControl extends BaseIntent {

    public MusicControl(IIntentLoad intentLoad) {
        super(intentLoad);
    }

    @Override
    public boolean handleIntent(IntentLoader.Intent intent, List<Word> words, StringBuilder out_status, StringBuilder out_action, Map<String, String> out_params, Map<String, String> out_app_store, StringBuilder out_show) {

        out_action.append(intent.action);
        out_status.append("0");
        out_show.append("1");
        out_params.put("type", "1");
        // The first recognized word is echoed as asr, so words must not be empty.
        out_params.put("asr", words.get(0).word);
        // Ids 201 to 205 each map to one operation. An id in the annotated range 201-209 that has
        // no case leaves out_app_store without an operation key and out_params without text.
        switch (intent.id) {
            case 201:
                out_app_store.put("operation", "pause");
                out_params.put("text", "好的");
                break;
            case 202:
                out_app_store.put("operation", "stop");
                out_params.put("text", "好的");
                break;
            case 203:
                out_app_store.put("operation", "continue");
                out_params.put("text", "好的");
                break;
            case 204:
                out_app_store.put("operation", "previous_song");
                out_params.put("text", "好的");
                break;
            case 205:
                out_app_store.put("operation", "next_song");
                out_params.put("text", "好的");
                break;
            default:
                break;
        }

        return true;
    }

}
