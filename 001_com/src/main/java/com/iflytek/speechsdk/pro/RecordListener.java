/*
 * Callbacks through which recorders hand out audio chunks and error codes.
 */
package com.iflytek.speechsdk.pro;

public abstract interface RecordListener
{
  public abstract void onRecordError(int errorCode);
  
  public abstract void onRecordData(byte[] data, int offset, int length, long elapsedTime);
}
