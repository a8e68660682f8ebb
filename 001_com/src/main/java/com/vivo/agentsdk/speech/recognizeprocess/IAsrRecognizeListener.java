/*
 * Outside listener for recognition events. Each event is tagged with the engine type the process
 * held when it fired. BaseRecognizeProcess forwards results, speech and record boundaries, volume,
 * audio, errors and events here, but it does not call onWordList or onParallelText.
 */
package com.vivo.agentsdk.speech.recognizeprocess;

import android.os.Bundle;

import com.vivo.agentsdk.speech.iflyoffline.recognize.result.AsrResult;
import com.vivo.agentsdk.speech.iflyoffline.recognize.result.WordResult;

import java.util.List;

public interface IAsrRecognizeListener {
    void onAsrResult(int engineType, AsrInformation asrInfo);

    void onNluResult(int engineType, NluInformation nluInfo);

    /**
     * Also called when the engine raises event 5005.
     */
    void onSpeechStart(int engineType);

    void onSpeechEnd(int engineType);

    void onEnd(int engineType);

    void onEvent(int engineType, int what, Bundle params);

    void onError(int engineType, int errorCode, String errorMsg);

    void onVolumeChanged(int engineType, int volume);

    void onAudioProcess(int engineType, byte[] audioBuffer, int length);

    void onRecordStart(int engineType);

    void onRecordEnd(int engineType);

    void onWordList(int engineType, List<WordResult> list);

    void onParallelText(int engineType, AsrResult asrResult);
}
