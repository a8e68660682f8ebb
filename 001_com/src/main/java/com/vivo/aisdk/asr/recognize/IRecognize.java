package com.vivo.aisdk.asr.recognize;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 作用：识别接口类（对外暴露识别对外接口，语音传给这里的实现类处理）
 */


public interface IRecognize {

    /**
     *
     * @param context 上下文
     * @param bundle 创建识别必要的参数
     * @param initListener 识别初始化结果回调
     */
    void createRecognize(@NonNull Context context, @NonNull Bundle bundle, @NonNull IRecognizeInitListener initListener);

    /**
     *
     * @param bundle 构建语法的bundle
     * @param listener 构建语法结果回调监听
     */
    void buildGrammar(@NonNull Bundle bundle, @NonNull IBuildGrammarListener listener);

    /**
     * @param bundle 开始识别的额外参数
     * @param recognizeListener 识别结果的回调监听器
     */
    void startRecognize(@Nullable Bundle bundle, @NonNull IRecognizeListener recognizeListener);

    /**
     * 喂入识别音频数据
     * @param audioPackage 音频包数据
     */
    void feedAudioData(byte[] audioPackage);

    /**
     * 停止识别
     */
    void stopRecognize();

    /**
     * 取消识别，该种方式识别完成，则不会回调识别结果
     */
    void cancelRecognize();

    /**
     * 释放识别相关资源
     */
    void destroyRecognize();

    /**
     *
     * @param slotType 槽位ID类型
     * @param key 槽位的ID
     * @param value 槽位的用词
     * @param grammarFileName 语法文件名称
     * @param updateSlotListener 更新槽位结果回调
     */
    void updateSlot(int slotType, @NonNull String[] key, @NonNull String[] value,
                    @NonNull String grammarFileName, @NonNull IUpdateSlotListener updateSlotListener);

    /**
     * 更新热词
     */
    void updateHotWord(int hotWordType, @NonNull  String[] value, IUpdateHotWordListener listener);

    /**
     * 识别模块是否初始化完成（识别对外接口SDK调用是否可用）
     * @return 是否初始化完成
     */
    boolean isInit();

}
