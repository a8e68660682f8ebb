package com.vivo.agentsdk.speech.iflyoffline.recognize;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * @Description Recognize接口类
 **/
public interface IRecognize {

  /**
   * 创建Recognize
   *
   * @param context 上下文
   * @param bundle 创建所需配置项的键值对
   * @param listener 创建结果回调 
   */
  void createRecognize(Context context, Bundle bundle, IRecognizeInitListener listener);

  /**
   * 判断Recognize是否初始化完成
   *
   * @return true：已初始化完成；false：未初始化完成
   */
  boolean isInit();

  /**
   * 销毁Recognize
   */
  void destroyRecognize();

  /**
   * 开始识别
   *
   * @param bundle  识别所需配置项的键值对
   * @param callback  识别结果回调
   */
  void startRecognize(Bundle bundle, IRecognizeListener callback);

  /**
   * 停止识别
   */
  void stopRecognize();

  /**
   * 取消识别
   */
  void cancelRecognize();

  /**
   * 实时上传语音流
   *
   * @param data  语音流
   */
  void feedAudioData(byte[] data);

  /**
   * 热词更新
   *
   * @param type 热词类型，联系人或用户词
   * @param words 热词列表
   * @param scene 热词识别场景
   * @param listener 热词更新结果回调
   */
  void updateSlot(
      @HotWords.HotWordType int type, @NonNull String[] words,
      @NonNull String[] words1, String scene, IUpdateSlotListener listener);
}
