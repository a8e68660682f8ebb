package com.vivo.agentsdk.speech.iflyoffline.recognize;

/**
 * @Description 热词更新监听器
 **/
public interface IUpdateSlotListener {

  /**
   * Reports the result of one updateSlot call for the given hot-word type.
   */
  void onUpdateSlot(int type, int resultCode, String resultMessage);
}
