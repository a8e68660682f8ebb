/*
 * Float window contract: updateCardContent hands the view new BaseCardData.
 */
package com.vivo.agentsdk.view;

import com.vivo.agentsdk.model.carddata.BaseCardData;

public interface IFloatWindow extends IView {

    void updateCardContent(BaseCardData data);

}
