/*
 * Holds the given view as a CardActionCallback; the constructor's cast throws ClassCastException
 * for any other view type.
 */
package com.vivo.agentsdk.presenter;

import com.vivo.agentsdk.view.CardActionCallback;
import com.vivo.agentsdk.view.ViewCallback;

public class InteractionPresenter extends BasePresenter {
    private static long serialVersionUID;
    private CardActionCallback view;

    public InteractionPresenter(ViewCallback view) {
        this.view = (CardActionCallback) view;
    }
}
