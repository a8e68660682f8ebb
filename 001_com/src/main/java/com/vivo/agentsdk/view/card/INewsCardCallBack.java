/*
 * Callback interface with one no-argument method for refreshing news data.
 */
package com.vivo.agentsdk.view.card;

public interface INewsCardCallBack {
    /**
     * Description: 刷新新闻数据
     */
    void changeData();
}
