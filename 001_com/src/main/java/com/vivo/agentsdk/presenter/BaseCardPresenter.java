/*
 * Abstract card presenter whose subclasses accept new card data through updateData.
 */
package com.vivo.agentsdk.presenter;

import com.vivo.agentsdk.model.carddata.BaseCardData;

public abstract class BaseCardPresenter extends AbsPresenter {
    public abstract void updateData(BaseCardData carddata);
}
