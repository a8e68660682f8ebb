/*
 * Declares the contract for card views that display a BaseCardData.
 */
package com.vivo.agentsdk.view.card;

import com.vivo.agentsdk.model.carddata.BaseCardData;
import com.vivo.agentsdk.view.ViewCallback;

public interface CardBindable extends ViewCallback {
    void bindData(BaseCardData data);
}
