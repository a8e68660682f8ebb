/*
 * Background task that builds one hotword list from the cleaned contact names followed by a
 * configured word list, then uploads it to SmartVoiceService as slot type 0, the same type
 * ContactUploader uses. The word list comes from saved preferences when HotWordsUpdateReceiver
 * reports a saved status, and from the bundled hotwords resource array otherwise. combineHotWord
 * does the joining and skips any null source.
 */
package com.vivo.agentsdk.speech.uploader;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.intentparser.message.ContactUtil;
import com.vivo.agentsdk.receiver.HotWordsUpdateReceiver;
import com.vivo.agentsdk.speech.SmartVoiceService;
import com.vivo.agentsdk.util.FileUtil;
import com.vivo.agentsdk.util.Logit;
import com.vivo.agentsdk.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class HotwordUploader extends AsyncTask<Void,Integer,Integer> {
    private String[] hotwords;
    private final String TAG = "HotwordUploader";
    private boolean isRunning = false;

    public HotwordUploader() {
    }

    public boolean isRunning(){
        return isRunning;
    }

    @Override
    protected Integer doInBackground(Void... Void) {
        isRunning = true;
        // Stays null when there are no contacts or every name cleans to empty; combineHotWord then
        // skips it and the list holds only the configured words.
        String[] contactArr = null;
        List<String> listContact = ContactUtil.getAllContactName(AgentApplication.getAppContext());
        int result = 0;
        if (null != listContact) {
            int contactSize = listContact.size();
            List<String> tmpContacts = new ArrayList<>();
            for (int i = 0; i < contactSize && !isCancelled(); i++) {
                String entry = FileUtil.formatChinese(listContact.get(i));
                if (!TextUtils.isEmpty(entry)) {
                    tmpContacts.add(entry);
                }
                Logit.d(TAG, "cotact : " + entry);
            }
            if (tmpContacts.size() > 0) {
                contactArr = new String[tmpContacts.size()];
                tmpContacts.toArray(contactArr);
            }
        }

        if(HotWordsUpdateReceiver.getSaveStatus()){
            // The saved list is read from the "hot_words_list" preference file under key
            // "hot_words_config", with the string "null" as the default, and is split by
            // HotWordsUpdateReceiver.splitList.
            hotwords = combineHotWord(contactArr,HotWordsUpdateReceiver.splitList(SPUtils.get(AgentApplication.getAppContext(),"hot_words_list","hot_words_config","null")));
        }else{
            hotwords = combineHotWord(contactArr,AgentApplication.getAppContext().getResources().getStringArray(R.array.hotwords));
        }
        if(hotwords != null){
            // Unlike the other uploaders, the result is the length of the combined list, not the
            // raw source count, and it is 0 when nothing was combined.
            result = hotwords.length;
        }

        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        if (hotwords != null && !isCancelled() && SmartVoiceService.getInstance() != null) {
            Logit.d(TAG, "HotwordUploader hotwords " + result);
            SmartVoiceService.getInstance().uploadSlotsToEngines(0, hotwords, null);
        }
        isRunning = false;
    }

    // Joins all non-null arrays into one; returns null when there is nothing to join.
    private String[] combineHotWord(String[]... res) {
        if (null == res) {
            return null;
        }
        int len = 0;
        for (String[] array : res) {
            if (array != null) {
                len += array.length;
            }
        }
        // Returns null when all arrays are null or empty, which makes onPostExecute skip the
        // upload.
        if (len <= 0) {
            return null;
        }

        String[] contents = new String[len];
        int i = 0;
        for (String[] array : res) {
            if (array != null) {
                for (String item : array) {
                    // The bound check stops writing once the preallocated length is reached, and
                    // the final log reports how many items were actually copied.
                    if (len > i) {
                        contents[i] = item;
                        i++;
                    } else {
                        Logit.w(TAG, "out of range. len = " + len + ", i =" + i);
                        break;
                    }
                }
            }
        }

        Logit.d(TAG, "combineHotWord # len = " + len + ", upload item num " + i);
        return contents;
    }
}
