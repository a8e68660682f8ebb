package com.vivo.agentsdk.view.card;

/**
 * FileName: IScenicRecommendCardView
 * Description: 名胜推荐卡片视图，目前仅提供一些卡片视图的基本操作，继承IBaseCardView
 */
public interface IScenicRecommendCardView extends IBaseCardView {
}
