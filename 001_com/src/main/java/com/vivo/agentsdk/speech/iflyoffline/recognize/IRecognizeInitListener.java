/*
 * Receives the outcome of IRecognize.createRecognize as an int and a string.
 */
package com.vivo.agentsdk.speech.iflyoffline.recognize;

/**
 * @Description 初始化监听器
 **/
public interface IRecognizeInitListener {

  void onInit(int initCode, String resultCode);

}
