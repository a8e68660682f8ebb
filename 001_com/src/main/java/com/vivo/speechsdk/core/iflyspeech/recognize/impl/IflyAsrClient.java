/*
 * Wraps one recognition session. The constructor gets an IflyAsrServiceImpl from the engine's
 * pool, or builds a new one when the pool has none, and binds it to the request and listener.
 * Every public method then passes straight through to that service object, so any state or
 * ordering rules live there.
 */
package com.vivo.speechsdk.core.iflyspeech.recognize.impl;

import com.vivo.speechsdk.core.iflyspeech.recognize.IflyRecognizeEngine;
import com.vivo.speechsdk.core.portinglayer.request.RecognizeRequest;
import com.vivo.speechsdk.core.portinglayer.service.IRecognizeListener;

public class IflyAsrClient {

    private static final String TAG = "IflyAsrClient";

    private IflyAsrServiceImpl mIflyAsrServiceImpl;

    public  IflyAsrClient(IflyRecognizeEngine iflyRecognizeEngine, RecognizeRequest
            recognizeRequest, IRecognizeListener iRecognizeListener) {

        // acquire returns null when the pool has nothing to hand out, which is what the fallback
        // below handles.
        mIflyAsrServiceImpl = iflyRecognizeEngine.getsIflyRecognizePool().acquire();
        if (mIflyAsrServiceImpl == null) {
            mIflyAsrServiceImpl = new IflyAsrServiceImpl();
        }
        // init runs for pooled and new instances alike, so a reused service is always rebound to
        // this request and listener before use.
        mIflyAsrServiceImpl.init(iflyRecognizeEngine,recognizeRequest,iRecognizeListener);

    }


    public int startRecognize() {
        int ret = mIflyAsrServiceImpl.startRecognize();
        return ret;
    }

    public int stopRecognize() {
        return mIflyAsrServiceImpl.stopRecognize();
    }



    public int cancelRecognize() {
         return mIflyAsrServiceImpl.cancelRecognize();
    }


    /**
     * Audio bytes and length are passed through unchanged; audioLength is not checked against
     * audioData.length here.
     */
    public void feedAudioData(byte[] audioData, int audioLength) {
        mIflyAsrServiceImpl.onFeedAudioData(audioData,audioLength);
    }

}
