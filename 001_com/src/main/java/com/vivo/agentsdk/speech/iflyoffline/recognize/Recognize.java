/*
 * Base IRecognize that drives the shared Recorder and holds protected settings, so subclasses can
 * use them: sample rate, channel, VAD times, engine, result score and local scene. createRecognize
 * only fetches Recorder.getInstance(). start, stop and cancel forward to startRecord, stopRecord
 * and cancelRecord once that recorder is set.
 */
package com.vivo.agentsdk.speech.iflyoffline.recognize;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.vivo.agentsdk.speech.audio.Recorder;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @Description Recognize检测类，抽离识别行为抽象方法
 **/
public class Recognize implements IRecognize {

  private static final String TAG = "Recognize";

  protected volatile boolean isInit = false;

  protected IRecognizeListener mCallback;

  protected String mText;

  protected String mTmpText;

  protected volatile int mAudioSource;

  protected Recorder mRecorder;

  protected volatile boolean mDenoise;


  protected volatile int mSessionId;

  // 采样率
  protected volatile int mSampleRateHZ;

  protected volatile int mChannelConfig;

  protected volatile Bundle mBundle;

  protected volatile int mVadFrontTime;

  protected volatile int mVadEndTime;

  protected volatile int mCloudEngine;

  protected volatile boolean mIsOnlyLocal;

  // 本地识别结果置信度阈值
  protected volatile int mResultScore;

  // 本地离线识别场景
  protected volatile String mLocalScene;

  protected AtomicBoolean isRecordStart = new AtomicBoolean(false);


  protected volatile boolean isFeedAudio = false;

  @Override
  public void createRecognize(Context context, Bundle bundle,
      IRecognizeInitListener listener) {
    // 获取Recoder实例
    mRecorder = Recorder.getInstance();

  }

  @Override
  public void startRecognize(Bundle bundle, IRecognizeListener callback) {
    // mRecorder stays null until createRecognize has run, so calling start, stop or cancel before
    // it does nothing.
    if (mRecorder != null) {
      mRecorder.startRecord();
    }
  }

  @Override
  public void feedAudioData(byte[] audio) {

  }

  @Override
  public void stopRecognize() {
    if (mRecorder != null) {
      mRecorder.stopRecord();
    }
  }

  @Override
  public void cancelRecognize() {
    if (mRecorder != null) {
      mRecorder.cancelRecord();
    }
  }

  @Override
  public void destroyRecognize() {

  }

  @Override
  public boolean isInit() {
    return false;
  }

  @Override
  public void updateSlot(@HotWords.HotWordType int type, @NonNull String[] words,
      @NonNull String[] words1, String scene,
      IUpdateSlotListener listener) {
  }

}
