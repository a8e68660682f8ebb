package com.vivo.vhome.connectcenter.card.presenter;

/**
 * 数据就绪的回调接口
 */
public interface CCPresenterListener {

    /**
     * 数据就绪
     */
    void onSuccess();

}
