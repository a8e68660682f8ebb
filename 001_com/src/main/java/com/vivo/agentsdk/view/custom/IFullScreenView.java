package com.vivo.agentsdk.view.custom;

import android.support.v7.widget.RecyclerView;

import com.vivo.agentsdk.view.IView;

/**
 * FileName : IFullScreenView
 * Description : 全屏界面
 */
public interface IFullScreenView extends IView {

    /**
     * Description : 获取list列表，显示卡片
     */
    RecyclerView getCardRecyclerView();


    /**
     * Description : 获取热门recyclerview
     */
    RecyclerView geHotCommandRecyclerView();
}
