/*
 * Background task that loads two replacement word lists, source and destination. It reads them
 * from saved preferences when HotWordsUpdateReceiver reports a saved status, and from bundled
 * resource arrays otherwise. It returns their common length, or 0 when either list is missing or
 * the lengths differ. onPostExecute only logs that count and then clears isRunning.
 */
package com.vivo.agentsdk.speech.uploader;

import android.os.AsyncTask;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.receiver.HotWordsUpdateReceiver;
import com.vivo.agentsdk.speech.SmartVoiceService;
import com.vivo.agentsdk.util.Logit;
import com.vivo.agentsdk.util.SPUtils;

public class ReplaceAsrUploader extends AsyncTask<Void,Integer,Integer> {
    private String[] src;
    private String[] dest;
    private final String TAG = "ReplaceAsrUploader";
    private boolean isRunning = false;

    public ReplaceAsrUploader(){
    }

    public boolean isRunning(){
        return isRunning;
    }

    @Override
    protected Integer doInBackground(Void... Void) {
        isRunning = true;
        if(HotWordsUpdateReceiver.getSaveStatus()){
            // Both lists use the "hot_words_list" preference file, with keys
            // "replace_src_asr_config" and "replace_dest_asr_config" and the string "null" as the
            // default, split by splitList.
            src = HotWordsUpdateReceiver.splitList(SPUtils.get(AgentApplication.getAppContext(),"hot_words_list","replace_src_asr_config","null"));
            dest = HotWordsUpdateReceiver.splitList(SPUtils.get(AgentApplication.getAppContext(),"hot_words_list","replace_dest_asr_config","null"));
        }else{
            src = AgentApplication.getAppContext().getResources().getStringArray(R.array.replace_src_asr);
            dest = AgentApplication.getAppContext().getResources().getStringArray(R.array.replace_dest_asr);
        }
        // A mismatch returns 0, for example 4 sources against 3 destinations, but src and dest
        // keep the arrays that were loaded.
        if(src == null || dest == null || src.length != dest.length){
            return 0;
        }
        return src.length;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // The check is on dest only, so a 0 result from mismatched lengths is still logged when
        // dest is non-null.
        if (dest != null && !isCancelled() && SmartVoiceService.getInstance() != null) {
            Logit.d(TAG, "ReplaceAsrUploader " + result);
        }
        isRunning = false;
    }
}
