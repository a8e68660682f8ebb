/*
 * Background task that reads all music entries through DataManager and cleans song titles and
 * singer names with FileUtil.formatChinese. Empty values are filtered separately for each of the
 * two lists. Songs are uploaded to SmartVoiceService as slot type 2 and singers as slot type 1,
 * both in onPostExecute on the main thread. isRunning covers the span from the start of
 * doInBackground to the end of onPostExecute.
 */
package com.vivo.agentsdk.speech.uploader;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.model.DataManager;
import com.vivo.agentsdk.model.bean.MusicBean;
import com.vivo.agentsdk.speech.SmartVoiceService;
import com.vivo.agentsdk.util.FileUtil;
import com.vivo.agentsdk.util.Logit;

import java.util.ArrayList;
import java.util.List;

public class MusicUploader extends AsyncTask<Void,Integer,Integer> {
    private String[] songs;
    private String[] singers;
    private final String TAG = "MusicUploader";
    private boolean isRunning = false;

    public MusicUploader() {
    }

    public boolean isRunning(){
        return isRunning;
    }

    @Override
    protected Integer doInBackground(Void... Void) {
        isRunning = true;
        List<MusicBean> listMusic = DataManager.getInstance().getAllMusic(AgentApplication.getAppContext());
        int result = 0;
        // Only null is checked, so an empty list still goes through and gives result 0 with both
        // arrays left null.
        if (null != listMusic) {
            int musicSize = listMusic.size();
            result = musicSize;
            List<String> tmpList = new ArrayList<>();
            List<String> tmpSingerList = new ArrayList<>();
            for (int i = 0; i < musicSize && !isCancelled(); i++) {
                String entry = FileUtil.formatChinese(listMusic.get(i).getSong());
                if (!TextUtils.isEmpty(entry)) {
                    tmpList.add(entry);
                }
                String singer = FileUtil.formatChinese(listMusic.get(i).getSinger());
                if(!TextUtils.isEmpty(singer)){
                    tmpSingerList.add(singer);
                }
                Logit.d(TAG, "song : " + entry + " ; " + singer);
            }
            if(tmpList.size() > 0){
                songs = new String[tmpList.size()];
                tmpList.toArray(songs);
            }
            if(tmpSingerList.size() > 0){
                singers = new String[tmpSingerList.size()];
                tmpSingerList.toArray(singers);
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // Only the songs array decides whether anything is uploaded; when songs exist but every
        // singer was empty, the singer upload receives a null array.
        if (songs != null && !isCancelled() && SmartVoiceService.getInstance() != null) {
            Logit.d(TAG, "MusicUploader song & singer " + result);
            SmartVoiceService.getInstance().uploadSlotsToEngines(2, songs, null);
            SmartVoiceService.getInstance().uploadSlotsToEngines(1, singers, null);
        }
        isRunning = false;
    }
}
