/*
 * Builds a hotword list in the background from filtered contact names followed by a configured
 * word list, then uploads it on the main thread through SmartVoiceService.uploadSlotsToEngines.
 * The configured words come from the saved "hot_words_config" preference when
 * HotWordsUpdateReceiver reports a saved state, and otherwise from the R.array.hotwords resource.
 * collectHotwords stores the merged array in hotWords for notifyResult to read, and
 * combineHotWords does the concatenation.
 */
package com.vivo.agentsdk.speech.upload;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.intentparser.message.ContactUtil;
import com.vivo.agentsdk.receiver.HotWordsUpdateReceiver;
import com.vivo.agentsdk.speech.SmartVoiceService;
import com.vivo.agentsdk.util.FileUtil2;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class HotwordUploader extends AsyncTask<Void, Void, Integer> {
    private final String logTag = "HotwordUploader";
    private String[] hotWords;
    private boolean running = false;

    @Override
    protected Integer doInBackground(Void... params) {
        return collectHotwords(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        notifyResult(result);
    }

    public boolean isRunning() {
        return running;
    }

    protected Integer collectHotwords(Void... params) {
        running = true;
        String[] names = null;
        List<String> contactList = ContactUtil.getAllContactName(AppContext.getContext());
        // An empty contact list is not rejected here. It only leaves names null, and the
        // configured words are still merged.
        if (contactList != null) {
            int length = contactList.size();
            List<String> tmpContacts = new ArrayList<String>();
            for (int i = 0; i < length && !isCancelled(); i++) {
                String contact = FileUtil2.keepChineseChars(contactList.get(i));
                if (!TextUtils.isEmpty(contact)) {
                    tmpContacts.add(contact);
                }
                LogUtils2.logVerbose(logTag, "cotact : " + contact);
            }
            if (tmpContacts.size() > 0) {
                names = new String[tmpContacts.size()];
                tmpContacts.toArray(names);
            }
        }

        //热词处理
        if (HotWordsUpdateReceiver.getSaveStatus()) {
            // The string "null" is the default given to getValueFromFile when the preference is
            // absent. The value passes through splitList before it is merged.
            hotWords = combineHotWords(names, HotWordsUpdateReceiver.splitList(PreferenceUtil.getValueFromFile(AppContext.getContext(), "hot_words_list", "hot_words_config", "null")));
        } else {
            hotWords = combineHotWords(names, AppContext.getContext().getResources().getStringArray(R.array.hotwords));
        }
        // Returns the merged length. For example, 2 contacts plus 3 configured words gives 5.
        return hotWords != null ? hotWords.length : 0;
    }

    protected void notifyResult(Integer result) {
        super.onPostExecute(result);
        if (hotWords != null && !isCancelled() && SmartVoiceService.getInstance() != null) {
            LogUtils2.logVerbose(logTag, "HotwordUploader hotwords " + result);
            SmartVoiceService.getInstance().uploadSlotsToEngines(0, hotWords, null);
        }
        running = false;
    }

    /**
     * Concatenates the given arrays in argument order. Null arrays are skipped, while null items
     * inside an array are copied as they are. Returns null when every array is null or empty, and
     * notifyResult then uploads nothing.
     */
    private String[] combineHotWords(String[]... params) {
        if (params != null) {
            int len = 0;
            // This first pass sizes the output before any copying happens. For example, arrays of
            // 2 and 3 give len 5, with contacts at indexes 0 and 1 and configured words at 2 to 4.
            for (String[] array : params) {
                if (array != null) {
                    len += array.length;
                }
            }
            if (len > 0) {
                String[] combinedHotWords = new String[len];
                int i = 0;
                for (String[] array : params) {
                    if (array != null) {
                        for (String item : array) {
                            // Guards against writing past len. If hit, it logs and leaves only the
                            // current array's loop.
                            if (len > i) {
                                combinedHotWords[i] = item;
                            } else {
                                LogUtils2.logWarn(logTag, "out of range. len = " + len + ", i =" + i);
                                break;
                            }
                            i++;
                        }
                    }
                }
                // At this point i is the number of items copied, which equals len when the guard
                // never fired.
                LogUtils2.logVerbose(logTag, "combineHotWord # len = " + len + ", upload item num " + i);
                return combinedHotWords;
            }
        }
        return null;
    }
}
