/*
 * Reads local music entries from ModelManager in the background. Each song label and singer hint
 * runs through FileUtil2.keepChineseChars. On the main thread the results go to SmartVoiceService
 * as suite slots 2 (songs) and 1 (singers). collectMusic fills songNames and singerNames,
 * notifyResult reads them, and running spans the two.
 */
package com.vivo.agentsdk.speech.upload;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.model.ModelManager;
import com.vivo.agentsdk.model.bean.TextBean;
import com.vivo.agentsdk.speech.SmartVoiceService;
import com.vivo.agentsdk.util.FileUtil2;
import com.vivo.agentsdk.util.LogUtils2;

import java.util.ArrayList;
import java.util.List;

public class MusicUploader extends AsyncTask<Void, Void, Integer> {
    private final String logTag = "MusicUploader";
    /**
     * Not index-aligned with singerNames, because songs and singers are filtered separately. An
     * entry with an empty label but a non-empty hint adds only a singer, so the two arrays can
     * differ in length.
     */
    private String[] songNames;
    private String[] singerNames;
    private boolean running = false;

    @Override
    protected Integer doInBackground(Void... params) {
        return collectMusic(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        notifyResult(result);
    }

    public boolean isRunning() {
        return running;
    }

    protected Integer collectMusic(Void... params) {
        running = true;
        List<TextBean> musicList = ModelManager.getInstance().getLocalMusic(AppContext.getContext());
        // An empty list returns 0 through length and leaves both arrays null.
        if (musicList != null) {
            int length = musicList.size();
            List<String> tmpSongs = new ArrayList<String>();
            List<String> tmpSingers = new ArrayList<String>();
            for (int i = 0; i < length && !isCancelled(); i++) {
                String song = FileUtil2.keepChineseChars(musicList.get(i).getLabel());
                if (!TextUtils.isEmpty(song)) {
                    tmpSongs.add(song);
                }
                String singer = FileUtil2.keepChineseChars(musicList.get(i).getHint());
                if (!TextUtils.isEmpty(singer)) {
                    tmpSingers.add(singer);
                }
                LogUtils2.logVerbose(logTag, "song : " + song + " ; " + singer);
            }
            if (tmpSongs.size() > 0) {
                songNames = new String[tmpSongs.size()];
                tmpSongs.toArray(songNames);
            }
            if (tmpSingers.size() > 0) {
                singerNames = new String[tmpSingers.size()];
                tmpSingers.toArray(singerNames);
            }
            // Counts every music entry read, not the number kept.
            return length;
        }
        return 0;
    }

    protected void notifyResult(Integer result) {
        super.onPostExecute(result);
        // Only songNames gates both uploads. singerNames is passed as it is and is null when no
        // hint survived filtering.
        if (songNames != null && !isCancelled() && SmartVoiceService.getInstance() != null) {
            LogUtils2.logVerbose(logTag, "MusicUploader song & singer " + result);
            SmartVoiceService.getInstance().uploadSuiteSlots(2, songNames, null);
            SmartVoiceService.getInstance().uploadSuiteSlots(1, singerNames, null);
        }
        running = false;
    }
}
