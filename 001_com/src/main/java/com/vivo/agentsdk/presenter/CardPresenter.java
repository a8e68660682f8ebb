/*
 * Forwards card data straight to its view. The constructor casts the given ViewCallback to
 * CardBindable, so any other view type throws ClassCastException when constructed.
 */
package com.vivo.agentsdk.presenter;

import com.vivo.agentsdk.model.carddata.BaseCardData;
import com.vivo.agentsdk.view.ViewCallback;
import com.vivo.agentsdk.view.card.CardBindable;

public class CardPresenter extends CardBasePresenter {
    private CardBindable view;

    public CardPresenter(ViewCallback view) {
        this.view = (CardBindable) view;
    }

    public void showCard(BaseCardData cardData) {
        view.bindData(cardData);
    }

}
