/*
 * Callbacks for a session started by IRecognize.startRecognize: record and speech start/end,
 * volume, raw audio chunks with size, errors, numbered events with a Bundle, AsrResult and
 * WordResult lists.
 */
package com.vivo.agentsdk.speech.iflyoffline.recognize;

import android.os.Bundle;

import com.vivo.agentsdk.speech.iflyoffline.recognize.result.AsrResult;
import com.vivo.agentsdk.speech.iflyoffline.recognize.result.WordResult;

import java.util.List;

/**
 * @Description 识别结果监听器
 **/
public interface IRecognizeListener {

  void onRecordStart();

  void onRecordEnd();

  void onVolumeChanged(int volume);

  void onAudioProcess(byte[] data, int size);

  void onSpeechStart();

  void onSpeechEnd();

  void onEnd();

  void onError(int errorCode, String errorDesc);

  void onEvent(int eventId, Bundle bundle);

  void onParallelText(AsrResult result);

  void onWordList(List<WordResult> precourse);


}
