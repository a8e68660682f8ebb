package com.vivo.agentsdk.speech.iflyoffline;

/**
 * @Description 初始化监听器
 **/
public interface ISdkListener {

  /**
   * 初始化监听器，返回错误码和描述信息
   *
   * @param retCode
   * @param retMessage
   */
  void onInit(int retCode, String retMessage);
}
