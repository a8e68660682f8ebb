package com.vivo.aisdk.asr.recognize;

/**
 * 作用：更新热词的回调
 */


public interface IUpdateHotWordListener {

    /**
     * @param hotWordType 热词类型
     * @param code 更新热词结果码，可参照 {@link RecognizeConstants.UpdateHotWordCode}
     * @param error 出错时，返回的错误信息
     */
    void onUpdateHotWord(int hotWordType, int code, String error);

}
