/*
 * Loads ASR replacement rules in the background, with source strings in replaceSrc and destination
 * strings in replaceDest. When HotWordsUpdateReceiver reports a saved state they come from the
 * "replace_src_asr_config" and "replace_dest_asr_config" preferences; otherwise they come from
 * resource arrays. On the main thread notifyResult logs the count and clears running, and it sends
 * nothing to SmartVoiceService.
 */
package com.vivo.agentsdk.speech.upload;

import android.os.AsyncTask;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.receiver.HotWordsUpdateReceiver;
import com.vivo.agentsdk.speech.SmartVoiceService;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.util.PreferenceUtil;

public class ReplaceAsrUploader extends AsyncTask<Void, Void, Integer> {
    /**
     * The count below treats entry i here and replaceDest[i] as a pair.
     */
    private String[] replaceSrc;
    private String[] replaceDest;
    private boolean running = false;

    @Override
    protected Integer doInBackground(Void... params) {
        return loadReplaceRules(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        notifyResult(result);
    }

    protected Integer loadReplaceRules(Void... params) {
        running = true;
        // The saved values pass through splitList, with "null" as the default when a preference is
        // absent.
        if (HotWordsUpdateReceiver.getSaveStatus()) {
            replaceSrc = HotWordsUpdateReceiver.splitList(
                        PreferenceUtil.getValueFromFile(AppContext.getContext(), "hot_words_list", "replace_src_asr_config", "null"));
            replaceDest = HotWordsUpdateReceiver.splitList(
                        PreferenceUtil.getValueFromFile(AppContext.getContext(), "hot_words_list", "replace_dest_asr_config", "null"));
        } else {
            replaceSrc = AppContext.getContext().getResources().getStringArray(R.array.replace_src_asr);
            replaceDest = AppContext.getContext().getResources().getStringArray(R.array.replace_dest_asr);
        }
        // The result is the rule count only when both arrays exist and have equal length. For
        // example, 4 sources against 3 destinations gives 0, and the fields keep their values
        // either way.
        return (replaceSrc != null && replaceDest != null && replaceSrc.length == replaceDest.length)
                        ? replaceSrc.length : 0;
    }

    protected void notifyResult(Integer result) {
        super.onPostExecute(result);
        if (replaceDest != null && !isCancelled() && SmartVoiceService.getInstance() != null) {
            LogUtils2.logVerbose("ReplaceAsrUploader", "ReplaceAsrUploader " + result);
        }
        running = false;
    }
}
