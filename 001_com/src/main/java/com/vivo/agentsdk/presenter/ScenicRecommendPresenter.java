/*
 * Card presenter that hands each BaseCardData straight to the scenic recommendation card view,
 * cast from the constructor's view (ClassCastException if it is not an IScenicRecommendCardView).
 */
package com.vivo.agentsdk.presenter;

import com.vivo.agentsdk.model.carddata.BaseCardData;
import com.vivo.agentsdk.view.IView;
import com.vivo.agentsdk.view.card.IScenicRecommendCardView;

public class ScenicRecommendPresenter extends BaseCardPresenter {

    private IScenicRecommendCardView mScenicRecommendCardView;

    public ScenicRecommendPresenter(IView view) {
       mScenicRecommendCardView = (IScenicRecommendCardView) view;
    }

    @Override
    public void updateData(BaseCardData basePresentData) {
       mScenicRecommendCardView.loadCardData(basePresentData);
    }
}
