/*
 * Full-card container that also declares CardBindable; apart from a public tag, all behaviour
 * comes from BaseCardViewContainer, whose constructors are called unchanged.
 */
package com.vivo.agentsdk.view.card;

import android.content.Context;
import android.util.AttributeSet;

public class FullCardViewContainer extends BaseCardViewContainer implements CardBindable {

    public String tag = "FullCardViewContainer";

    public FullCardViewContainer(Context context) {
        super(context);
    }

    public FullCardViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullCardViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
