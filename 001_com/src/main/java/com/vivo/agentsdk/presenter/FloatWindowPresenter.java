/*
 * Relays card data to the IFloatWindow given at construction, which must implement that interface
 * or the cast throws.
 */
package com.vivo.agentsdk.presenter;

import com.vivo.agentsdk.model.carddata.BaseCardData;
import com.vivo.agentsdk.view.IFloatWindow;
import com.vivo.agentsdk.view.IView;

public class FloatWindowPresenter extends AbsPresenter {
    private IFloatWindow mFloatWindow;

    public FloatWindowPresenter(IView iView) {
        mFloatWindow = (IFloatWindow) iView;
    }

    public void handleCardContent(int type, BaseCardData carddata) {
        mFloatWindow.updateCardContent(carddata);
    }
}
