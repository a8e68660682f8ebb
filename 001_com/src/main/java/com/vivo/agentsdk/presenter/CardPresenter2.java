/*
 * Presenter that keeps its view callback cast to CardBindableMarker; passing any other view type
 * throws ClassCastException at construction.
 */
package com.vivo.agentsdk.presenter;

import com.vivo.agentsdk.view.ViewCallback;
import com.vivo.agentsdk.view.card.CardBindableMarker;

public class CardPresenter2 extends CardBasePresenter {
    private CardBindableMarker cardView;
    public CardPresenter2(ViewCallback callbackView) {
        cardView = (CardBindableMarker) callbackView;
    }
}
