/*
 * Forwards each card data object straight to an IBaseCardView, unchanged.
 */
package com.vivo.agentsdk.presenter;

import com.vivo.agentsdk.model.carddata.BaseCardData;
import com.vivo.agentsdk.view.IView;
import com.vivo.agentsdk.view.card.IBaseCardView;

public class CardViewContainerPresenter extends BaseCardPresenter {
    private IBaseCardView mIView;

    public CardViewContainerPresenter(IView iView) {
        // The cast throws ClassCastException unless the view implements IBaseCardView.
        mIView = (IBaseCardView) iView;
    }

    @Override
    public void updateData(BaseCardData carddata) {
        mIView.loadCardData(carddata);
    }
}
