/*
 * Holds the given view as a CardDismissCallback; the constructor's cast throws ClassCastException
 * for any other view type.
 */
package com.vivo.agentsdk.presenter;

import com.vivo.agentsdk.view.CardDismissCallback;
import com.vivo.agentsdk.view.ViewCallback;

public class PanelPresenter extends BasePresenter {
    private static long serialVersionUID;
    private CardDismissCallback view;

    public PanelPresenter(ViewCallback view) {
        this.view = (CardDismissCallback) view;
    }
}
