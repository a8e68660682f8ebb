package com.iflytek.speechsdk.pro;

/** 合成事件监听器 */
public interface AisoundListener {
    /**
     * 读数据请求回调
     * 
     * @param context
     *            此读数据调用的上下文描述
     * @param pos
     *            想得到数据的起始点
     * @param want
     *            想得到数据的长度
     * @param format
     *            想得到数据的格式
     * @return 是否继续后续操作
     */
    boolean onAudioRequest(long context, int pos, int want, int format);
    
    /**
     * 事件回调
     * 
     * @param event
     *            事件类型
     * @param obj
     *            事件内容
     */
    void onEvent(int event, String obj);
    
    /**
     * 合成进度
     * 
     * @param pos
     *            正在朗读的位置
     * @param len
     *            正在朗读的长度
     */
    void onProgress(int pos, int len);
    
    /**
     * 合成出数据通知
     * 
     * @param format
     *            格式描述
     * @param data
     *            合成结果数据
     * @param size
     *            本轮合成的起始位置
     */
    void onAudioData(int format, byte[] data, int size);
}
