/*
 * Pushes a caller's hot-word list to the recognizer's cloud lexicon without blocking the caller.
 * updateHotWord takes the words from the bundle and submits a task to the shared IflySpeechCore
 * thread pool. That task wraps the words in a lexicon bundle named "userword" and passes it to the
 * engine's extended recognizer. The lexicon callback then tells the optional listener whether the
 * update worked and records a matching tracking event. Start, success and failure each upload
 * their own event id with the same engineType "0" parameter.
 */
package com.vivo.speechsdk.core.iflyspeech.recognize.impl;

import android.os.Bundle;

import com.iflytek.speechsdk.ILexiconListener;
import com.iflytek.speechsdk.SpeechException;
import com.vivo.speechsdk.base.utils.LogUtil;
import com.vivo.speechsdk.core.iflyspeech.IflySpeechCore;
import com.vivo.speechsdk.core.iflyspeech.recognize.IflyRecognizeEngine;
import com.vivo.speechsdk.core.internal.datatrack.DataTracker;
import com.vivo.speechsdk.core.portinglayer.service.IUpdateHotWordListener;

import java.util.HashMap;

/**
 * 用于客户端一些辅助功能的帮助类，当前只提供热词更新功能
 */
public class IflyAsrAssitClient {

    private static final String TAG = "IflyAsrAssitClient";

    /**
     * Engine supplied by the caller and shared with it; the recognizer used for lexicon updates is
     * fetched from it at run time, inside the pooled task.
     */
    private IflyRecognizeEngine mIflyRecognizeEngine;


    public IflyAsrAssitClient(IflyRecognizeEngine iflyRecognizeEngine) {
        mIflyRecognizeEngine =iflyRecognizeEngine;
    }


    /**
     * 上报热词更新的一些数据
     */
    private void dataTrackStarUploadHotWords() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("engineType", "0");
        DataTracker.getInstance().upload("S33|10026",paramMap);
    }

    /**
     * 上报热词更新的一些数据
     */
    private void dataTrackUploadSuccess() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("engineType", "0");
        DataTracker.getInstance().upload("S33|10027",paramMap);
    }

    /**
     * 上报热词更新的一些数据
     */
    private void dataTrackUploadFailed() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("engineType", "0");
        DataTracker.getInstance().upload("S33|10028",paramMap);
    }



    /**
     * Always returns 0 at once, before the update finishes, so the real outcome arrives only
     * through the listener. With null params nothing happens. With params but no
     * "key_hotword_content" array, only the start event is recorded and the listener is never
     * called.
     */
    public int updateHotWord(Bundle params, final IUpdateHotWordListener updateHotWordListener) {
        if (params != null ) {
            dataTrackStarUploadHotWords();
            // Read on the caller thread and captured as final, so the pooled task sends exactly
            // this array.
            final String[] content = params.getStringArray("key_hotword_content");
            if (content != null ) {
                //把任务放到线程池里面执行
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {

                        ILexiconListener lexiconListener = new ILexiconListener() {
                            /**
                             * 更新词表事件回调
                             * @param engineType
                             * @param lexiconName
                             * @param se
                             */
                            @Override
                            public void onLexiconResult(String engineType, String lexiconName, SpeechException se) {
                                LogUtil.d(TAG, "onLexiconResult | engineType: " + engineType + " lexiconName: " + lexiconName + " se: " + se);
                                // A null SpeechException from the lexicon callback means the
                                // update worked; any non-null value counts as failure.
                                if (se == null) {
                                    //更新热词成功
                                    if (updateHotWordListener != null) {
                                        updateHotWordListener.onUpdateSuccess();
                                    }
                                    dataTrackUploadSuccess();
                                } else {
                                    //更新热词失败
                                    if (updateHotWordListener != null) {
                                        // Every failure gets the same code 30300, whatever se
                                        // holds; the details of se appear only in the log line
                                        // above.
                                        updateHotWordListener.onUpdateFailed(30300, "更新热词失败");
                                    }
                                    dataTrackUploadFailed();
                                }
                            }
                        };

                        Bundle lexbundle = new Bundle();
                        lexbundle.putString("lexicon_name", "userword");
                        lexbundle.putStringArray("lexicon_content", content);
                        // The lexicon update always targets the cloud engine type.
                        String engineType = "cloud";
                        lexbundle.putString("engine_type", engineType);
                        mIflyRecognizeEngine.getSpeechRecognizerExt().updateLexicon(lexbundle, lexiconListener);
                    }
                };
                IflySpeechCore.getThreadPoolExecutor().submit(runnable);
            }
        }

        // The 0 does not mean success: it is returned even when params or content is null.
        return 0;
    }
}
