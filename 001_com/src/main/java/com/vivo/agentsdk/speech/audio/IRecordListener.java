/*
 * Callbacks a recorder fires when capture starts, for each chunk, and on cancel or stop.
 */
package com.vivo.agentsdk.speech.audio;

/**
 * 录音监听器
 */
public interface IRecordListener {

  void onStart();

  void onAudioProcess(byte[] data, int length);

  void onCancel();

  void onStop();

}
