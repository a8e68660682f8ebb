/*
 * Gathers all contact names through ContactUtil in the background and runs each through
 * FileUtil2.keepChineseChars. On the main thread it uploads the non-empty results to
 * SmartVoiceService as suite slot 0, without ids. collectContacts fills contactNames and
 * notifyResult reads it, with running marking the span between them.
 */
package com.vivo.agentsdk.speech.upload;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.intentparser.message.ContactUtil;
import com.vivo.agentsdk.speech.SmartVoiceService;
import com.vivo.agentsdk.util.FileUtil2;
import com.vivo.agentsdk.util.LogUtils2;

import java.util.ArrayList;
import java.util.List;

public class ContactUploader extends AsyncTask<Void, Void, Integer> {
    private final String logTag = "ContactUploader";
    private String[] contactNames;
    private boolean running = false;

    @Override
    protected Integer doInBackground(Void... params) {
        return collectContacts(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        notifyResult(result);
    }

    public boolean isRunning() {
        return running;
    }

    protected Integer collectContacts(Void... params) {
        running = true;
        List<String> contactList = ContactUtil.getAllContactName(AppContext.getContext());
        // A null or empty contact list returns 0 and leaves contactNames null, which later skips
        // the upload.
        if (contactList != null && contactList.size() > 0) {
            int length = contactList.size();
            List<String> tmpContacts = new ArrayList<String>();
            for (int i = 0; i < length && !isCancelled(); i++) {
                String contact = FileUtil2.keepChineseChars(contactList.get(i));
                if (!TextUtils.isEmpty(contact)) {
                    tmpContacts.add(contact);
                }
                // Logs every contact, including those filtered to empty.
                LogUtils2.logVerbose(logTag, "contact : " + contact);
            }
            if (tmpContacts.size() > 0) {
                contactNames = new String[tmpContacts.size()];
                tmpContacts.toArray(contactNames);
            }
            // The result counts every contact read, whether it was kept or not.
            return length;
        }
        return 0;
    }

    protected void notifyResult(Integer result) {
        super.onPostExecute(result);
        if (contactNames != null && !isCancelled() && SmartVoiceService.getInstance() != null) {
            LogUtils2.logVerbose(logTag, "ContactUploader contact " + result);
            // Passes null for ids, unlike the app upload, which pairs each name with a package
            // name.
            SmartVoiceService.getInstance().uploadSuiteSlots(0, contactNames, null);
        }
        running = false;
    }
}
