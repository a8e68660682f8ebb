/*
 * Background task that reads all contact names through ContactUtil and cleans each with
 * FileUtil.formatChinese, dropping any that become empty. On the main thread it uploads what is
 * left to SmartVoiceService as slot type 0. isRunning marks the span from the start of
 * doInBackground to the end of onPostExecute.
 */
package com.vivo.agentsdk.speech.uploader;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.intentparser.message.ContactUtil;
import com.vivo.agentsdk.speech.SmartVoiceService;
import com.vivo.agentsdk.util.FileUtil;
import com.vivo.agentsdk.util.Logit;

import java.util.ArrayList;
import java.util.List;

public class ContactUploader extends AsyncTask<Void,Integer,Integer> {
    private String[] contacts;
    private final String TAG = "ContactUploader";
    private boolean isRunning = false;

    public ContactUploader(){
    }

    public boolean isRunning(){
        return isRunning;
    }

    @Override
    protected Integer doInBackground(Void ... Void) {
        isRunning = true;
        List<String> listContact = ContactUtil.getAllContactName(AgentApplication.getAppContext());
        int result = 0;
        if (null != listContact && listContact.size() > 0) {
            int contactSize = listContact.size();
            // The result is the raw contact count taken before filtering, so it can be larger than
            // the number of names uploaded.
            result = contactSize;
            List<String> tmpList = new ArrayList<>();
            for (int i = 0; i < contactSize && !isCancelled(); i++) {
                String entry = FileUtil.formatChinese(listContact.get(i));
                if (!TextUtils.isEmpty(entry)) {
                    tmpList.add(entry);
                }
                // Logged for every contact, including entries that were just dropped as empty.
                Logit.d(TAG, "contact : " + entry);
            }
            // If all names clean to empty, contacts stays null and no upload happens.
            if(tmpList.size() > 0){
                contacts = new String[tmpList.size()];
                tmpList.toArray(contacts);
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // Upload needs a non-null array, a task that was not cancelled and a live service
        // instance.
        if (contacts != null && !isCancelled() && SmartVoiceService.getInstance() != null) {
            Logit.d(TAG, "ContactUploader contact " + result);
            SmartVoiceService.getInstance().uploadSlotsToEngines(0, contacts, null);
        }
        isRunning = false;
    }
}
