package com.vivo.agentsdk.view.card;

import com.vivo.agentsdk.model.carddata.BaseCardData;
import com.vivo.agentsdk.view.IView;

/**
 * FileName : IBaseCardView
 * Description : 提供卡片视图的基本操作，所有卡片视图均要继承该接口
 */
public interface IBaseCardView extends IView {

    /**
     * 加载卡片数据
     * @param cardData
     */
    void  loadCardData(BaseCardData cardData);
}
